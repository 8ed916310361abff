package com.selnora.tuchao.modules.main.life;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnora.tuchao.Waits;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.host.AppHost;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.storage.entity.CommunityReturnInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import almedex.adjcommon.base.entity.UserInfo;
import gateway.Gateway;
import gateway.apis.CoreApis;
import gateway.apis.LifeApis;
import ycw.base.util.JsonUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test driver for the life screens: logs seed user 1 in at community 101 as the app's login and
 * community choice leave it, starts screens the way the app starts them (results go back to the
 * caller), and taps or types into the shown views by id name or text.
 */
public class Flow {
    private final AppHost host = new AppHost();
    public final LifeApis life;

    public Flow() {
        host.out = new PrintStream(new ByteArrayOutputStream());
        Gateway.start();
        Gateway.reset();
        CoreApis core = Gateway.module(CoreApis.class);
        JsonObject user = CoreApis.find(core.users, "id", "1");
        AppCommand.saveLoginData(Gateway.login(user), JsonUtils.fromJson(CoreApis.userOut(user).toString(), UserInfo.class));
        JsonObject community = core.communityOut(CoreApis.find(core.communities, "id", "101"));
        AppSettings.setCityInfo(JsonUtils.fromJson(core.cities.get(0).toString(), CityInfo.class));
        AppSettings.setPoiReturnInfo(JsonUtils.fromJson(community.get("poiInfo").toString(), PoiReturnInfo.class));
        AppSettings.setCommunityReturnInfo(JsonUtils.fromJson(Gateway.obj("community", community).toString(), CommunityReturnInfo.class));
        life = Gateway.module(LifeApis.class);
    }

    public Flow start(Class<? extends Activity> screen, UrlParams extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            ActivityLauncher.putExtras(intent, extras.getMap());
        }
        return start(intent, -1);
    }

    public Flow start(Intent intent, int requestCode) {
        host.start(host.top(), intent, requestCode);
        return this;
    }

    /** Hands the top screen the answer of a screen it started for requestCode (such as a picker). */
    public Flow answer(int requestCode, Intent data) {
        shadowOf(top()).callOnActivityResult(requestCode, Activity.RESULT_OK, data);
        return settle();
    }

    /** The screen on top, or the last one that closed when none is left. */
    public Activity top() {
        return (host.top() != null ? host.top() : host.lastClosed).activity();
    }

    /** Waits.until, for a chain of steps. */
    public Flow until(BooleanSupplier condition) {
        Waits.until(condition);
        return this;
    }

    /** Runs the main looper for half a second of the app's clock. */
    public Flow settle() {
        for (int i = 0; i < 10; i++) {
            step();
        }
        return this;
    }

    private void step() {
        host.settle(50);
    }

    /** Clicks the shown view with that id name or text (or its clickable holder or list row). */
    public Flow tap(String key) {
        AppHost.click(find(key));
        return settle();
    }

    public Flow type(String key, String text) {
        TextView view = (TextView) find(key);
        view.requestFocus();
        view.setText(text);
        return this;
    }

    public boolean shows(String key) {
        try {
            return find(key).isShown();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public View find(String key) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = find(windows.get(i), key, true);
            if (v == null) {
                v = find(windows.get(i), key, false);
            }
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no shown view \"" + key + "\" in " + texts());
    }

    private View find(View view, String key, boolean byId) {
        if (!view.isShown()) {
            return null;
        }
        String id = view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        if (byId ? key.equals(id) : view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(key)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key, byId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown in every window, for messages and asserts. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        for (View root : windows()) {
            out.append(texts(root));
        }
        return out.toString();
    }

    /** The texts shown in the view, each followed by " | ". */
    public static String texts(View view) {
        if (!view.isShown()) {
            return "";
        }
        String out = view instanceof TextView && ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + " | " : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out += texts(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }

    private List<View> windows() {
        List<View> roots = AppHost.shownWindows();
        assertTrue("no window", !roots.isEmpty());
        return roots;
    }
}
