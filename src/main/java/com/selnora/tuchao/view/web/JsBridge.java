/*
 * Receives JSON messages from page scripts through postMessage, which JsWebView exposes to the
 * page under the name "android". Each message is moved onto the UI thread and dispatched on its
 * "type" to JsFeedback callbacks, dialogs, sharing, navigation or keyboard handling. Replies go
 * back through webView.callJs, keyed by the "id" the page sent. A JsFeedback must be installed
 * with setFeedback first; until then every message is ignored. Native code can push results to the
 * page later through onEvent.
 */
package com.selnora.tuchao.view.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import almedex.adjcommon.base.listener.OnResultListener;

import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.modules.main.MainActivity;
import com.selnora.tuchao.modules.main.home.activity.AddAddressActivity;
import com.selnora.tuchao.modules.main.home.activity.AddressHistoryActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyCreditsActivity;
import com.selnora.tuchao.modules.pay.activity.LivingExpensesActivity;
import com.selnora.tuchao.storage.entity.ReturnDatas;
import com.selnora.tuchao.wechat.WxShareHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    JsWebView webView;
    Context context;
    /**
     * Host UI callbacks; null until setFeedback is called, and postMessage ignores every message
     * while it is null.
     */
    JsFeedback feedback;

    public JsBridge(Context context, JsWebView webView) {
        this.context = context;
        this.webView = webView;
    }


    public void setFeedback(JsFeedback feedback) {
        this.feedback = feedback;
    }

    /**
     * Expects a message such as {"type":"toast","option":{"des":"Hi","time":2000},"id":"7"}.
     * "option" is required even for types that never read it, because getJSONObject throws when it
     * is missing.
     */
    @JavascriptInterface
    public void postMessage(final String data) {
        // The page calls in on the web view's bridge thread; dialogs, toasts and the web view
        // itself are handled on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The same string is handed to a second call, which now runs on the main looper and
            // takes the path below.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    postMessage(data);
                }
            });
            return;
        }
        if (feedback != null) {
            // An empty id means the page wants no reply; only showLoading and the error path check
            // this before calling back.
            String id = "";
            try {
                JSONObject jsonData = new JSONObject(data);
                String type = jsonData.getString("type");
                JSONObject option = jsonData.getJSONObject("option");
                // isNull is true both when "id" is absent and when it is JSON null, so either case
                // keeps the empty id.
                if (!jsonData.isNull("id")) {
                    id = jsonData.getString("id");
                }
                // Every incoming message is logged under this tag, not only keyboard requests.
                Log.d("openKeyboard",data);
                switch (type) {
                    case "share":
                        share(id, option);
                        break;
                    case "showLoading":
                        feedback.showLoading();
                        // showLoading is the only type that confirms success right away.
                        if (!TextUtils.isEmpty(id)) {
                            webView.callJs(id, "success", "");
                        }
                        break;
                    case "hideLoading":

                        feedback.hideLoading();
                        break;
                    case "alert":
                        // Missing "des" or "title" throws, and the catch below then replies "fail"
                        // to the page.
                        feedback.showAlert(option.getString("des"), option.getString("title"));
                        break;
                    case "toast":
                        // The int from "time" is widened to the long that showToast takes.
                        feedback.showToast(option.getString("des"), option.getInt("time"));
                        break;
                    case "setTitle":
                        feedback.setTitle(option.getString("title"));
                        break;
                    case "showMenuItems":
                        // The list arrives as a string, either bracketed like ["share"] or bare
                        // like share.
                        String menuList = option.getString("menuList");
                        showMenuItems(menuList);
                        break;
                    case "getData":
                        // The nested option "type" names the data the page wants and is parsed as
                        // a list in sendData.
                        sendData(id, option.getString("type"));
                        break;
                    case "hideOptionMenu":
                        // Clearing the menu title leaves the earlier click listener in place.
                        feedback.setMenuTitle("");
                        break;
                    case "confirm":
                        showConfirm(id, option);
                        break;
                    case "checkJsApi":
                        checkJsApi(id, option);
                        break;
                    // This case and the other empty cases below, along with any unknown type, do
                    // nothing and send no reply.
                    case "hideMenuItems":
                        break;
                    case "disableSlideSwipe":
                        break;
                    case "showOptionMenu":
                        break;
                    case "hideAllNonBaseMenuItem":
                        break;
                    case "disablePullRefresh":
                        feedback.disablePullRefresh();
                        break;
                    case "uploadImage":
                        break;
                    case "showAllNonBaseMenuItem":
                        break;
                    case "gotoWebView":
                        webView.loadUrl(option.getString("url"));
                        break;
                    case "closeWebView":
                        // The window closes only when the bridge was built with an Activity
                        // context.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        break;
                    case "refreshPage":
                        webView.reload();
                        break;
                    case "postData":
                        handlePostData(option);
                        break;
                    case "gotoNative":
                        JSONObject obj = null;
                        // "data" is optional; obj stays null when the page sends none.
                        if(option.has("data")){
                            obj = option.getJSONObject("data");
                        }
                        Intent intent = null;
                        String page = option.getString("page");
                        switch (page) {
                            case "JFDetail":
                                intent = new Intent(context, MyCreditsActivity.class);
                                break;

                            case "JFAddress":
                                // Only the presence of the "noAddress" key matters, not its value;
                                // the new-address screen then gets id "0".
                                if (obj != null && obj.has("noAddress")) {
                                    intent = new Intent(context, AddAddressActivity.class);
                                    intent.putExtra("id", "0");
                                } else {
                                    intent = new Intent(context, AddressHistoryActivity.class);
                                    if(obj != null && obj.has("id")){
                                        intent.putExtra("addr_type", "2");
                                        // The numeric id is sent as a string, so 12 becomes "12".
                                        intent.putExtra("express_id", obj.getInt("id")+"");
                                    }
                                }
                                // The page callback id is passed on as "functionId" to whichever
                                // address screen opens.
                                intent.putExtra("functionId", id);
                                break;
                            case "login":
                                Log.d("jsBridgeTest","跳转到登录界面");
                                // Login opens through AppCommand with request code 165 and leaves
                                // intent null, so nothing further starts below.
                                AppCommand.openLoginForResult(context,165);
                                break;
                            case "billlist":
                                intent = new Intent(context, LivingExpensesActivity.class);
                                break;
                            case "home":
                                intent = new Intent(context, MainActivity.class);
                                break;
                        }
                        // A page name that matches no case leaves intent null and nothing opens.
                        if (intent != null) {
                            ((Activity) context).startActivity(intent);
                        }
                        break;
                    case "openKeyboard":
                        Log.d("openKeyboard","调起系统键盘");
                        InputMethodManager imm = (InputMethodManager) webView.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        // Requests the soft keyboard for the web view with no extra flags.
                        imm.showSoftInput(webView, 0);
                        break;
                }
            } catch (JSONException e) {
                // An id parsed before the failure gets a "fail" reply; a failure while reading
                // "type" or "option" happens before the id is read, so the page hears nothing.
                e.printStackTrace();
                if(!TextUtils.isEmpty(id)){

                    webView.callJs(id, "fail", "");
                }
            }
        }
    }

    private void showMenuItems(String menuListStr) {
        // Brackets are added only when the string neither starts with "[" nor ends with "]", so
        // "share" becomes "[share]" and then the list ["share"].
        if (!menuListStr.startsWith("[") && !menuListStr.endsWith("]")) {
            menuListStr = "[" + menuListStr + "]";
        }
        final List<String> items = parseList(menuListStr);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click acts only for the one-item list ["share"], calling
                // window.moreBtnCallback() in the page; any other menu click does nothing.
                if (items.size() == 1 && items.get(0).equals("share")) {
                    webView.loadUrl("javascript:window.moreBtnCallback()");
                }
            }
        };

        // One item shows its own text as the menu title; two or more collapse to "...".
        if (items.size() == 1) {
            if (items.get(0).equals("share")) {
                feedback.setMenuTitle("share");
            } else {
                feedback.setMenuTitle(items.get(0));
            }

        } else {
            feedback.setMenuTitle("...");
        }
        feedback.setMenuClickListener(listener);
    }

    /**
     * Drops the first and last character, splits on commas and strips surrounding double quotes
     * from each piece, so ["share","copy"] yields share and copy. Spaces are kept, so ["a", "b"]
     * gives a and "b" with its quotes still on, because that piece starts with a space. "[]" gives
     * one empty string, and input shorter than two characters makes substring throw.
     */
    public List<String> parseList(String str) {
        List<String> list = Arrays.asList(str.substring(1, str.length() - 1).split(","));
        List<String> newList = new ArrayList<>();
        for (String item : list) {
            if (item.startsWith("\"") && item.endsWith("\"")) {
                item = item.substring(1, item.length() - 1);
            }
            newList.add(item);
        }
        return newList;
    }

    /**
     * Native code calls this to answer a pending page request; only "address" is handled, and
     * other types are ignored.
     */
    public void onEvent(BridgeEvent event) {
        try {
            switch (event.type) {
                case "address":
                    // A missing address is reported to the page as {"noAddress":true} instead of
                    // null data.
                    if (event.data == null) {
                        JSONObject data = new JSONObject();
                        data.put("noAddress", true);
                        webView.callJs(event.callbackId, "success", data);
                    } else {
                        webView.callJs(event.callbackId, "success", event.data);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handlePostData(JSONObject option) {
    }

    /**
     * "location" is wrapped to "[location]" and parsed to ["location"]; ReturnDatas receives the
     * callback id and the list and is left to answer the page.
     */
    private void sendData(final String callbackId, String type) {
        if (!type.startsWith("[") && !type.endsWith("]")) {
            type = "[" + type + "]";
        }

        final List<String> list = parseList(type);
        new ReturnDatas().sendMessage(webView,callbackId,list);
    }

    /**
     * "des", "url" and "title" are required and "imgUrl" defaults to empty; if any required key is
     * missing the error is only logged, and no reply reaches the page.
     */
    private void share(final String callbackId, JSONObject option) {
        try {
            String imgUrl = "";
            if(option.has("imgUrl")){
                imgUrl =option.getString("imgUrl");
            }
            WxShareHelper.showShareDialog(context, option.getString("des"), imgUrl,option.getString("url"), option.getString("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * "des", "title", "confirm" and "cancel" are all required; a missing one throws back to
     * postMessage, which replies "fail" before any dialog appears.
     */
    private void showConfirm(final String callbackId, JSONObject option) throws JSONException {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(option.getString("des"));
        builder.setTitle(option.getString("title"));

        builder.setPositiveButton(option.getString("confirm"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // callJs parses the string "true" into JSON, so the page receives a boolean true.
                webView.callJs(callbackId, "success", "true");
            }
        });

        builder.setNegativeButton(option.getString("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling reports type "cancel" with data false; closing the dialog without
                // pressing either button sends no reply.
                webView.callJs(callbackId, "cancel", "false");
            }
        });


        // 创建对话框 和 显示对话框
        builder.create().show();
    }

    /**
     * The "api" string must already carry its brackets, because unlike the other callers of
     * parseList no wrapping is done here. Only share_qq, getData_location and showLoading are
     * reported, each as true; other names are left out rather than set to false. For example,
     * ["share_qq","foo"] replies {"share_qq":true}.
     */
    private void checkJsApi(final String callbackId, JSONObject data) {
        JSONObject jsonObject = new JSONObject();
        try {
            List<String> list = parseList(data.getString("api"));
            for(String s : list){
                if(s.equals("share_qq")){
                    jsonObject.put("share_qq",true);
                }else if(s.equals("getData_location")){
                    jsonObject.put("getData_location",true);
                }else if(s.equals("showLoading")){
                    jsonObject.put("showLoading",true);
                }
            }
            webView.callJs(callbackId, "success", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // On error the page still receives whatever entries were collected before the failure.
            webView.callJs(callbackId, "fail", jsonObject.toString());
        }
    }

    /**
     * Reloads the page only when the result is true.
     */
    private  OnResultListener reloadListener  = new OnResultListener(){
        @Override
        public void onResult(boolean b)
        {
            if(b) {
                webView.reload();
            }
        }
    };
}
