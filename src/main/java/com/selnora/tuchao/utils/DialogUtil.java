/*
 * Collects the app's dialog, toast, waiting and popup helpers. Most methods forward to AppUtils,
 * either unchanged or with fixed flags. The popup menu and the action sheet inflate a layout, wrap
 * it in a PopupWindow through showPopupWindow, and fill its ListView with a PopupMenuAdapter that
 * dismisses the window after an item click. The last group adds other names that route to the same
 * helpers.
 */
package com.selnora.tuchao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selnora.tuchao.R;

import java.util.ArrayList;
import java.util.List;

import ycw.base.AppUtils;

public class DialogUtil {

    public static void showAlertDialog(Context context, int resId, View.OnClickListener okListener) {
        AppUtils.showAlertDialog(context, resId, okListener);
    }

    public static void showResourceDialog(Context context, int titleResId, int messageResId, int okResId, View.OnClickListener okListener) {
        AppUtils.showResourceDialog(context, titleResId, messageResId, okResId, okListener);
    }

    public static void showToast(Context context, int resId) {
        AppUtils.showToast(context, resId);
    }

    public static void showMessage(Context context, String message) {
        AppUtils.showMessage(context, message);
    }

    public static void showConfirmDialog(Context context, String title, String message, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        AppUtils.showConfirmDialog(context, title, message, okListener, cancelListener);
    }

    public static void showOptionDialog(Context context, boolean leftButton, String title, String message, String option1, String option2, View.OnClickListener listener1, View.OnClickListener listener2) {
        // Passes true as the first flag and null as the final listener.
        AppUtils.showOptionDialog(context, true, leftButton, title, message, option1, option2, listener1, listener2, null);
    }

    public static void showOptionDialogWithDismiss(Context context, boolean leftButton, String title, String message, String option1, String option2, View.OnClickListener listener1, View.OnClickListener listener2, DialogInterface.OnDismissListener dismissListener) {
        // Routes to showFullDialog with top and middle set to true and leftButton as bottom,
        // adding the dismiss listener that the plain showFullDialog below always leaves null.
        AppUtils.showFullDialog(context, true, true, leftButton, title, message, option1, option2, listener1, listener2, null, dismissListener);
    }

    public static void showFullDialog(Context context, boolean top, boolean middle, boolean bottom, String title, String message, String option1, String option2, View.OnClickListener optionListener1, View.OnClickListener optionListener2, View.OnClickListener optionListener3) {
        AppUtils.showFullDialog(context, top, middle, bottom, title, message, option1, option2, optionListener1, optionListener2, optionListener3, null);
    }

    public static void showItemsDialogRes(Context context, int itemsResId, DialogInterface.OnClickListener clickListener) {
        AppUtils.showItemsDialogRes(context, itemsResId, clickListener);
    }

    public static void showItemsDialog(Context context, CharSequence[] items, DialogInterface.OnClickListener clickListener) {
        AppUtils.showItemsDialog(context, items, clickListener);
    }

    /**
     * 请求网络
     * @param context
     * @param job   等待提示
     * @param remindMsg   等待时文字
     */
    public static boolean requireNetwork(Context context, boolean job, String remindMsg) {
        // Fails only when offline and job is true: a toast asks the user to connect and false is
        // returned. With job false the network is not checked. In the remaining cases job goes to
        // AppUtils.showWaiting in the slot that showLoading fills with its show flag, and true is
        // returned.
        if (!CommonUtils.isNetworkConnected() && job) {
            CommonUtils.showToastRes(context, R.string.please_connect_and_retry);
            return false;
        }
        AppUtils.showWaiting(context, job, remindMsg);
        return true;
    }

    public static PopupWindow showPopupWindow(Context context, View v, boolean fullscreen) {
        PopupWindow popupWindow = AppUtils.showPopupWindow(context, v, fullscreen);
        // The view slides in from the bottom for a full-screen popup and from the top otherwise;
        // the animation starts right after AppUtils creates the window.
        v.startAnimation(AnimationUtils.loadAnimation(context, fullscreen ? R.anim.show_from_bottom : R.anim.show_from_top));
        return popupWindow;
    }

    public static void showPopupMenu(Context context, View anchor, List<String> items, View.OnClickListener listener, int index) {
        showPopupMenuWithGravity(context, anchor, items, listener, index, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    public static void showPopupMenuWithGravity(Context context, View anchor, List<String> items, View.OnClickListener listener, int index, int entriesGravity) {
        // The gravity is set on the adapter before the items are bound, so even the first rows use
        // it. The popup drops below the anchor with a 1-pixel offset.
        View menuView = LayoutInflater.from(context).inflate(R.layout.dialog_from_top, null);
        ListView listView = menuView.findViewById(R.id.lv_menu);
        final PopupWindow popupWindow = showPopupWindow(context, menuView, false);
        PopupMenuAdapter adapter = new PopupMenuAdapter(context, popupWindow);
        adapter.setGravity(entriesGravity);
        listView.setAdapter(adapter);
        adapter.setItemsWithSelection(items, listener, index);
        popupWindow.showAsDropDown(anchor, 0, 1);
    }

    public static void showSingleActionSheet(Context context, String item, View.OnClickListener listener) {
        List<String> itemList = new ArrayList<String>();
        List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
        itemList.add(item);
        listeners.add(listener);
        showActionSheet(context, itemList, listeners);
    }

    /**
     * items and listeners must be the same size; otherwise the adapter ignores them and the sheet
     * shows no rows.
     */
    public static void showActionSheet(Context context, List<String> items, List<View.OnClickListener> listeners) {
        View menuView = LayoutInflater.from(context).inflate(R.layout.dialog_from_bottom, null);
        ListView listView = menuView.findViewById(R.id.lv_menu);
        Button btn_cancel = menuView.findViewById(R.id.btn_cancel);
        // Opened in full-screen mode, so the sheet slides in from the bottom. The cancel button
        // only dismisses the window and calls no item listener.
        final PopupWindow popupWindow = showPopupWindow(context, menuView, true);
        PopupMenuAdapter adapter = new PopupMenuAdapter(context, popupWindow);
        listView.setAdapter(adapter);
        adapter.setItems(items, listeners);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The context must be an Activity. showAsDropDown places the popup below the root view,
        // and the negative offset of the root's height moves it back up onto the window.
        View parent = ((Activity) context).getWindow().getDecorView().getRootView();
        popupWindow.showAsDropDown(parent, 0, -parent.getHeight());
    }

    // ---- the names other callers use for the members above ----

    public static void showAlertDialog(Context context, int arrayResId, DialogInterface.OnClickListener clickListener) {
        // This overload takes a DialogInterface listener and shows an item list from an array
        // resource, the same as showListDialog and showArrayDialog.
        showItemsDialogRes(context, arrayResId, clickListener);
    }

    public static void showListDialog(Context context, int arrayResId, DialogInterface.OnClickListener clickListener) {
        showItemsDialogRes(context, arrayResId, clickListener);
    }

    public static void showArrayDialog(Context context, int arrayResId, DialogInterface.OnClickListener clickListener) {
        showItemsDialogRes(context, arrayResId, clickListener);
    }

    public static void showDialog(Context context, int resId) {
        // The cast selects the overload that takes a View.OnClickListener; a bare null would match
        // both showAlertDialog overloads and fail to compile.
        showAlertDialog(context, resId, (View.OnClickListener) null);
    }

    public static void showLoading(Context context, boolean show, String message) {
        // Makes the same showWaiting call as requireNetwork, without the network check.
        AppUtils.showWaiting(context, show, message);
    }
}
