package com.selnora.tuchao.modules.h5;

import android.app.Activity;

import com.selnora.tuchao.R;
import com.selnora.tuchao.view.web.JsBridge;
import com.selnora.tuchao.view.web.JsWebView;

import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the page that a screen's web view was last asked to load, fetched from the
 * gateway replacement with the headers the app sent, and what the page does in the app. A
 * Robolectric web view loads and runs nothing, so taps on the page's links and its script's
 * postMessage calls are handed to the app's web view client and bridge here, and the page counts
 * as loaded in the view's history.
 */
public final class WebPage {
    public final JsWebView view;
    public final String url;
    public final Map<String, String> headers;
    public final String html;

    private WebPage(JsWebView view, String url, Map<String, String> headers, String html) {
        this.view = view;
        this.url = url;
        this.headers = headers;
        this.html = html;
    }

    public static WebPage of(Activity screen) throws IOException {
        JsWebView view = ReflectionHelpers.getField(screen.findViewById(R.id.webview), "webView");
        ShadowWebView shadow = shadowOf(view);
        String url = shadow.getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
        if (headers != null) {
            headers.forEach(connection::setRequestProperty);
        }
        try (InputStream in = connection.getInputStream()) {
            shadow.pushEntryToHistory(url);
            return new WebPage(view, url, headers, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Follows the page's link with that text. */
    public void tap(String text) {
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\">" + Pattern.quote(text) + "</a>").matcher(html);
        assertTrue("no link " + text, link.find());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1).replace("&amp;", "&"));
    }

    /** Runs the postMessage calls of the page's script through the app's bridge. */
    public void runScript() {
        Matcher call = Pattern.compile("android\\.postMessage\\('(.*?)'\\);").matcher(html);
        while (call.find()) {
            post(call.group(1).replace("\\'", "'"));
        }
    }

    public void post(String message) {
        ((JsBridge) shadowOf(view).getJavascriptInterface("android")).postMessage(message);
    }

    /** The last script that the app ran in the page: its answer to the page. */
    public String lastCall() {
        return shadowOf(view).getLastLoadedUrl();
    }
}
