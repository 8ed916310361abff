/*
 * Static helpers shared across the app. init() sets up crash capture, logging and preferences. The
 * rest serve any screen: resource lookups, hashing and file checks, input checks, keyboard
 * control, toasts, dialogs built on AlertWindow, one shared waiting spinner, popups and image
 * display. Image calls share one ImageLoader, configured with defaults on first use, plus per-call
 * options for placeholder, corner radius and scale type. Most overloads only fill in defaults and
 * forward to one full method: toasts to showToast(Context, String), dialogs to showFullDialog, and
 * images to one of two full displayImage methods.
 */
package ycw.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.apache.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import ycw.base.callback.NotifyListener;
import ycw.base.crash.CrashHandler;
import ycw.base.error.ErrorCode;
import ycw.base.log.FileLogger;
import ycw.base.log.LogcatLogger;
import ycw.base.log.Logs;
import ycw.base.prefs.PrefsManager;
import ycw.base.ui.AlertWindow;
import ycw.base.ui.LoadingDialog;
import ycw.base.util.FileUtils;
import ycw.base.util.StreamUtils;

/**
 * The base library's entry: start-up of crash reports, logs and preferences, then resources,
 * toasts, dialogs, keyboard and image loading for the whole app.
 */
public class AppUtils {
    /**
     * 1024 × 1024 = 1,048,576 bytes, handed to FileLogger together with the log path.
     */
    private static final long LOG_FILE_SIZE = 1024 * 1024;
    /**
     * The one spinner shared by every showWaiting call; null while none is up.
     */
    private static LoadingDialog waitingDialog;

    /**
     * Called once at start: crash reports go to crashDir (all in crash.log when singleCrashFile,
     * else one file per crash), logs to logcat and logFile, preferences to the file prefsName.
     */
    public static void init(String crashDir, String logFile, String prefsName, boolean singleCrashFile) {
        CrashHandler.getInstance().init(crashDir, singleCrashFile);
        Logs.init(false, new LogcatLogger(), new FileLogger(logFile, LOG_FILE_SIZE));
        PrefsManager.getInstance().init(getContext(), prefsName);
    }

    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view not yet given layout params gets new ones built from the two sizes.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    public static boolean isResponseOk(HttpResponse response) {
        // Only status 200 counts; other 2xx codes and a null response give false.
        return response != null && response.getStatusLine().getStatusCode() == 200;
    }

    /** A dimension in whole pixels. */
    public static int getResInt(Context context, int resId) {
        // Same as getDimension; getDimensionPixelSize rounds the dimension to whole pixels.
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getDimension(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static String getResString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static String formatResString(Context context, int resId, String arg) {
        return context.getResources().getString(resId, arg);
    }

    public static String md5(String text) {
        try {
            // Hashes the UTF-8 bytes into 32 lowercase hex digits; any exception, including one
            // from a null text, gives null.
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8")));
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte into 0 to 255, and %02x pads to two digits:
            // byte -1 gives ff, and byte 10 gives 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** True when the file's MD5 equals md5 (case ignored). */
    public static boolean verifyFile(File file, String md5) {
        if (file == null || !file.exists() || TextUtils.isEmpty(md5)) {
            return false;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream is = new FileInputStream(file);
            // Reads in 16 KiB chunks, so the file is hashed without being loaded whole.
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = is.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            is.close();
            // Case is ignored because toHex writes lowercase while the expected hash may come in
            // either case; any read or digest error gives false.
            return md5.equalsIgnoreCase(toHex(digest.digest()));
        } catch (Exception e) {
            return false;
        }
    }

    public static String readStreamToString(InputStream is) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copy(is, out);
            // Decoded as UTF-8 once everything is copied; an IOException gives null.
            return out.toString("utf-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String text) {
        // matches() must cover the whole text: 1 followed by exactly ten digits passes, and any
        // prefix, space or twelfth digit fails.
        return text != null && text.matches("1\\d{10}");
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return FileUtils.getPathFromUri(context, uri);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Counts as enabled when either the GPS provider or the network provider is on.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Puts the soft keyboard away, whichever view has the focus, if any. */
    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token belongs to the whole window, so this works without knowing which
        // field has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Toggles the soft keyboard, as its callers need: called right after an input is shown and
     * focused it brings the keyboard up for it, and called again while it is up it puts it away.
     */
    public static void hideViewKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showKeyboard(Context context, EditText edit) {
        // Focus comes first so the keyboard is shown for this field.
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }

    // ---------- toasts ----------

    public static void showToast(String msg) {
        showToast(getContext(), msg);
    }

    public static void showToast(Context context, String msg) {
        // Null or empty messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        // A string resource that is empty is dropped by the same check.
        showToast(context, context.getString(resId));
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastMessage(Context context, String msg) {
        showToast(context, msg);
    }

    /** Shows a short text; the app passes its messages here under this name. */
    public static void openUrl(Context context, String text) {
        showToast(context, text);
    }

    public static void showToastWithGravity(Context context, int resId, int gravity, int yOffset) {
        // Unlike showToast, this shows even an empty string; the horizontal offset is always 0.
        Toast toast = Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
    }

    // ---------- dialogs ----------

    public static void showAlertDialog(Context context, int resId, View.OnClickListener okListener) {
        // No title, cancelable, no cancel button and default button text, with the message taken
        // from resId.
        showFullDialog(context, false, true, false, null, context.getString(resId), null, null, okListener, null, null, null);
    }

    public static void showAlertDialog(Context context, boolean cancelable, String title, String message, View.OnClickListener okListener) {
        // The title row appears only when title is non-empty.
        showFullDialog(context, !TextUtils.isEmpty(title), cancelable, false, title, message, null, null, okListener, null, null, null);
    }

    public static void showResourceDialog(Context context, int titleResId, int messageResId, int okResId, View.OnClickListener okListener) {
        // The title is always shown, and all three texts come from resources.
        showFullDialog(context, true, true, false, context.getString(titleResId), context.getString(messageResId),
                context.getString(okResId), null, okListener, null, null, null);
    }

    public static void showMessage(Context context, String message) {
        // Message only, with no title and no button listener.
        showFullDialog(context, false, true, false, null, message, null, null, null, null, null, null);
    }

    public static void showDialog(Context context, String title, String message) {
        showFullDialog(context, true, true, false, title, message, null, null, null, null, null, null);
    }

    public static void showConfirmDialog(Context context, String title, String message, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // Has a cancel button, and a title only when title is non-empty; button texts stay
        // default.
        showFullDialog(context, !TextUtils.isEmpty(title), true, true, title, message, null, null, okListener, cancelListener, null, null);
    }

    public static void showOptionDialog(Context context, boolean showTitle, boolean showCancel, String title, String message,
                                        String okText, String cancelText, View.OnClickListener okListener,
                                        View.OnClickListener cancelListener, View.OnClickListener messageListener) {
        // Always cancelable; every other part is chosen by the caller.
        showFullDialog(context, showTitle, true, showCancel, title, message, okText, cancelText, okListener, cancelListener, messageListener, null);
    }

    /**
     * An AlertWindow with a title (showTitle), the message, OK and a cancel button (showCancel);
     * messageListener runs on a tap on the message.
     */
    public static AlertWindow showFullDialog(Context context, boolean showTitle, boolean cancelable, boolean showCancel,
                                             String title, String message, String okText, String cancelText,
                                             View.OnClickListener okListener, View.OnClickListener cancelListener,
                                             View.OnClickListener messageListener, DialogInterface.OnDismissListener dismissListener) {
        // The flags pack the choices: a title adds 0x01 and a cancel button adds 0x04, so both
        // give 0x05 and neither gives 0.
        AlertWindow window = new AlertWindow(context, (showTitle ? 0x01 : 0) | (showCancel ? 0x04 : 0));
        window.setTitle(title);
        // A null message becomes empty text.
        window.setMessage(message == null ? "" : message);
        window.setButtonTexts(okText, cancelText);
        window.setButtonListeners(okListener, cancelListener);
        window.setMessageClickListener(messageListener);
        window.setCancelable2(cancelable);
        window.setOnDismissListener(dismissListener);
        window.show();
        // Returned so the caller can close or change it later.
        return window;
    }

    public static void showItemsDialogRes(Context context, int itemsResId, DialogInterface.OnClickListener listener) {
        // The items come from a string-array resource.
        showItemsDialog(context, context.getResources().getTextArray(itemsResId), listener);
    }

    public static void showItemsDialog(Context context, CharSequence[] items, DialogInterface.OnClickListener listener) {
        // A tap on a row calls listener with its index and closes the list.
        new AlertDialog.Builder(context).setItems(items, listener).show();
    }

    /**
     * Shows the one waiting spinner with msg, or hides it when show is false.
     */
    public static void showWaiting(Context context, boolean show, String msg) {
        // Any spinner already up is closed first, so at most one is ever shown.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        waitingDialog = null;
        // Shown only for an Activity that is not finishing; any other context, or show false,
        // leaves none up.
        if (show && context instanceof Activity && !((Activity) context).isFinishing()) {
            waitingDialog = LoadingDialog.show(context, null, msg, true);
            waitingDialog.show();
        }
    }

    /**
     * A popup holding v, not yet shown: full screen, or as wide as the screen and as high as v.
     */
    public static PopupWindow showPopupWindow(Context context, View v, boolean fullscreen) {
        // The last argument makes the popup focusable, so it receives key events such as back.
        PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background is set so that, together with setOutsideTouchable, a touch
        // outside can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    // ---------- images ----------

    /**
     * Told when an image has loaded into its view, or has failed to.
     */
    public interface ImageLoadListener {
        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

        void onLoadingFailed(String imageUri, View view, FailReason failReason);
    }

    private static ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        // Set up on first use with the library's defaults, so no separate image set-up is needed
        // before any display call.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(getContext()));
        }
        return loader;
    }

    private static DisplayImageOptions options(int defImage, int radius, ImageScaleType scaleType) {
        // defImage is shown while loading, for an empty uri and on failure; results are cached in
        // memory and on disk, and a null scale type falls back to IN_SAMPLE_POWER_OF_2.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(defImage).showImageForEmptyUri(defImage).showImageOnFail(defImage)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(scaleType == null ? ImageScaleType.IN_SAMPLE_POWER_OF_2 : scaleType);
        // A radius of 0 or less keeps square corners; above 0 rounds them by that many pixels.
        if (radius > 0) {
            builder.displayer(new RoundedBitmapDisplayer(radius));
        }
        return builder.build();
    }

    public static void displayImage(String uri, ImageView view, int defImage) {
        // The cast picks the scale-type overload over the listener one, since a bare null fits
        // both.
        displayImage(uri, view, defImage, 0, (ImageScaleType) null);
    }

    public static void displayImage(String uri, ImageView view, int defImage, int radius) {
        displayImage(uri, view, defImage, radius, (ImageScaleType) null);
    }

    public static void displayImage(String uri, ImageView view, int defImage, ImageScaleType scaleType) {
        displayImage(uri, view, defImage, 0, scaleType);
    }

    public static void displayImage(String uri, ImageView view, int defImage, int radius, ImageScaleType scaleType) {
        loader().displayImage(uri, view, options(defImage, radius, scaleType));
    }

    public static void displayImage(String uri, ImageView view, int defImage, ImageLoadListener listener) {
        displayImage(uri, view, defImage, 0, listener);
    }

    public static void displayImage(String uri, ImageView view, int defImage, int radius, final ImageLoadListener listener) {
        // Only completion and failure are forwarded, and a null listener turns both into no-ops.
        loader().displayImage(uri, view, options(defImage, radius, null), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onLoadingFailed(imageUri, view, failReason);
                }
            }
        });
    }

    /**
     * Loads the image at url and hands it on: onNotify(NO_ERROR, bitmap), or onNotify(NET_IO,
     * null) when it can't be had.
     */
    public static void checkAndNotify(String url, final NotifyListener listener) {
        loader().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A completed load without a bitmap is reported as NET_IO too.
                listener.onNotify(loadedImage != null ? ErrorCode.NO_ERROR : ErrorCode.NET_IO, loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onNotify(ErrorCode.NET_IO, null);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load counts as a failure; listener must not be null, since each
                // callback calls it directly.
                listener.onNotify(ErrorCode.NET_IO, null);
            }
        });
    }
}
