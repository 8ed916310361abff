/*
 * Provides static helpers used across the app for thread posting, screen and resource lookups,
 * toasts, camera, gallery and crop intents, image compression and saving, barcode and QR bitmaps,
 * a device id, manifest meta-data, contact phone lookup and the Wx login flow. Many methods hand
 * their arguments straight to ycw.base.AppUtils, AdjUtils or NetworkUtils, and the rest build
 * their results from Android framework and ZXing calls. The only mutable shared state is the
 * cached device id, which the first getDeviceId call fills. The camera, crop and gallery helpers
 * only start activities, so results arrive later in the caller's onActivityResult and the caller
 * must keep the returned path or Uri.
 */
package com.selnora.tuchao.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import almedex.adjcommon.error.CodedException;
import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.utils.AdjUtils;
import almedex.adjcommon.utils.NetworkUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selnora.tuchao.AdjApplication;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.pay.wechat.WechatPayHelper;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.wechat.WxLoginHelper;
import com.selnora.tuchao.modules.auth.activity.LoginActivity;
import com.selnora.tuchao.storage.FileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

import ycw.base.AppUtils;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;
import ycw.base.ui.popup.ContentPopupWindow;

/**
 * Holds only static members, so callers use it without creating an instance.
 */
public class CommonUtils {

    /**
     * Returns the application-wide Context held by AppUtils, which the methods below use when no
     * Context is passed in.
     */
    public static Context getContext() {
        return AppUtils.getContext();
    }

    public static void postToUiThread(Runnable command) {
        AdjApplication.runOnMainThread(command);
    }

    public static void postToUiThreadDelayed(long delayMillis, Runnable command) {
        AdjApplication.runOnMainThreadDelayed(command, delayMillis);
    }

    public static void postToBackground(Runnable command) {
        AdjApplication.runInBackground(command);
    }

    public static void checkAndNotify(String ty, NotifyListener listener) {
        ycw.base.AppUtils.checkAndNotify(ty,listener);
    }

    public static DisplayMetrics getDisplayMetrics(Activity act) {
        return ycw.base.AppUtils.getDisplayMetrics(act);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity act) {
        return ycw.base.AppUtils.getDisplayMetrics(act).widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Activity act) {
        return ycw.base.AppUtils.getDisplayMetrics(act).heightPixels;
    }

    /**
     * Looks up the platform's own "status_bar_height" dimension by name; an id of 0 means the
     * resource is absent, and the method then returns 0 instead of throwing.
     */
    public static int getStatusBarHeight() {
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getContext().getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static void setViewSize(View view, int widthPx, int heightPx) {
        ycw.base.AppUtils.setViewSize(view,widthPx,heightPx);
    }

    public static boolean isResponseOk(HttpResponse res) {
        return ycw.base.AppUtils.isResponseOk(res);
    }

    public static int getResInt(Context ctx, int resId) {
        return ycw.base.AppUtils.getResInt(ctx,resId);
    }

    public static String getResString(Context ctx, int resId) {
        return ycw.base.AppUtils.getResString(ctx,resId);
    }

    public static String formatResString(Context ctx, int resId, String arg) {
        return ycw.base.AppUtils.formatResString(ctx,resId,arg);
    }

    /**
     * 根据屏幕百分比计算尺寸
     */
    public static int getWidthPercent(Activity activity, double percent) {
        // The percent argument is a fraction, not a whole number: on a 1080 px wide screen 0.5
        // gives 540, and the cast truncates, so 0.333 gives 359 (359.64 rounded down).
        int width = getScreenWidth(activity);
        return (int) (width * percent);
    }

    public static void showToastMessage(Context ctx, String msg) {
        AppUtils.showToastMessage(ctx,msg);
    }

    public static boolean isPhoneNumber(String loginName) {
        return AppUtils.isPhoneNumber(loginName);
    }

    public static void putSignParam(Map<String, String> params, String key, String value) {
        AdjUtils.putSignParam(params,key,value);
    }

    public static String md5(String text) {
        return ycw.base.AppUtils.md5(text);
    }

    public static final String toJsonString(Map<String, String> params) {
        // Each map entry becomes a string-valued JSON property, so a map holding token=abc
        // serializes as {"token":"abc"}.
        JSONObject obj = new JSONObject(params);
        return obj.toString();
    }

    public static void openUrl(Context ctx, String url) {
        ycw.base.AppUtils.openUrl(ctx,url);
    }

    public static void showToast(String msg) {
        ycw.base.AppUtils.showToast(msg);
    }

    public static void showToastRes(Context ctx, int str) {
        AppUtils.showToastRes(ctx,str);
    }

    public static void showCenterToast(Context ctx, int strId) {
        AppUtils.showToastWithGravity(ctx, strId, Gravity.CENTER, 0);
    }

    public static void pickImageFromGallery(Activity activity, int requestCode) {
        try {
            // ACTION_PICK on the external images content URI asks a gallery app to return one
            // image Uri, which arrives in the caller's onActivityResult under requestCode.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Any failure to start the picker, such as no app handling the intent, is only
            // printed, so the caller gets no result callback at all.
            e.printStackTrace();
        }
    }

    public static String takePhoto(Activity activity, int requestCode, NotifyListener listener) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in seconds plus ".jpg", so two calls within the same
        // second produce the same path.
        String fileName = "" + TimeUtils.getCurrentSeconds() + ".jpg";
        String path = null;
        try {
            path = FileManager.getCacheDir() + fileName;
            if (listener != null){
                // The listener hears the full output path before the camera starts, because the
                // camera writes to that file and returns no path itself in onActivityResult.
                listener.onNotify(path, "");
            }
            // EXTRA_OUTPUT tells the camera app to save the full-size picture at this file Uri
            // instead of returning a thumbnail.
            Uri uri = Uri.fromFile(new File(path));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, requestCode);
        } catch (CodedException ce) {
            ce.printStackTrace();
            Log.e("takePhoto", "error");
        }
        // The returned path is the same one given to the listener; it stays null only if the
        // CodedException happens before path is assigned.
        return path;
    }

    /**
     * Starts the system crop activity on uri with a square 1:1 frame, scaling the result to
     * groupId by groupId pixels, and returns the Uri where the crop will be written, or null on a
     * CodedException.
     */
    public static Uri cropImage(Activity activity, Uri uri, int groupId, Uri uriTemp, int requestCode) {
        Uri cropImgUri = null;
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("outputX", groupId);
            intent.putExtra("outputY", groupId);
            // Every crop writes to the same fixed file in the cache directory, so a new crop
            // replaces the previous one and the caller must read it before starting another.
            String pathAVATAR = "file:///" + FileManager.getCacheDir() + "adjtemp";
            cropImgUri = Uri.parse(pathAVATAR);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImgUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            activity.startActivityForResult(intent, requestCode);
        } catch (CodedException ce) {
            cropImgUri = null;
            ce.printStackTrace();
        }
        return cropImgUri;
    }

    public static String getAppVersionName() {
        Context context = getContext();
        String version = null;
        PackageManager manager = context.getPackageManager();
        try {
            // Flag 0 asks PackageManager for the basic PackageInfo only, which is enough for
            // versionName; the method returns null if the package lookup fails.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Needs a string of at least seven characters, since substring(7) throws otherwise; for
     * example "12345678901" becomes "123****8901".
     */
    public static String maskPhoneNumber(String pn) {
        // mask the 4 characters at positions 3..6
        return pn.substring(0, 3) + "****" + pn.substring(7);
    }

    public static boolean isNetworkConnected() {
        return NetworkUtils.getInstance(getContext()).isNetworkAvailable();
    }

    public static String compressAndSaveImage(String filePath, String saveName) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile allocates no pixels and returns null, but fills
        // outWidth and outHeight, so the size can be read cheaply before choosing a sample size.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opt);
        opt.inJustDecodeBounds = false;
        int w = opt.outWidth;
        int h = opt.outHeight;
        // inSampleSize divides each side: a 3000x1500 image uses 4 and decodes to 750x375, a
        // 1200x800 image uses 2 and decodes to 600x400, and anything up to 1000 on both sides is
        // decoded at full size.
        if (w > 2000 || h > 2000) {
            opt.inSampleSize = 4;
        } else if (w > 1000 || h > 1000) {
            opt.inSampleSize = 2;
        } else {
            opt.inSampleSize = 1;
        }
        // This second decode returns real pixels at the chosen sample size; it yields null when
        // the file is missing or not an image, and the method then returns null.
        bitmap = BitmapFactory.decodeFile(filePath, opt);
        try {
            // The result goes into the cache directory under saveName exactly as given, so the
            // caller supplies any extension; the path is returned only when the file exists after
            // writing.
            String newFilePath = FileManager.getCacheDir() + saveName;
            if (bitmap != null) {
                saveBitmap(newFilePath, bitmap);
                File file = new File(newFilePath);
                if (file.exists()) {
                    return newFilePath;
                }
            }
        } catch (CodedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the bitmap as JPEG at quality 80, replacing any existing file at filePath; open and
     * write errors are printed and swallowed, so the caller must check the file to know whether it
     * was written.
     */
    public static void saveBitmap(String filePath, Bitmap bitmap) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a watcher that enables target only while et1 has text and, when et2 is not null, et2
     * has text too; the caller must add the watcher to each field it should track.
     */
    public static TextWatcher bindEnableWatcher(final EditText et1, final EditText et2, final View target) {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no second field only et1 matters; target is disabled first and re-enabled
                // when et1 is non-empty, so when et1 is null target stays disabled.
                if (et2 == null) {
                    target.setEnabled(false);

                    if (et1 != null && et1.getText().length() > 0) {
                        target.setEnabled(true);
                    }
                } else {
                    target.setEnabled(false);
                    if (et1 != null && et1.getText().length() > 0 && et2.getText().length() > 0) {
                        target.setEnabled(true);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                // afterTextChanged sees the text after the edit, so this run decides the final
                // enabled state for each change.
                if (et2 == null) {
                    target.setEnabled(false);
                    if (et1 != null && et1.getText().length() > 0) {
                        target.setEnabled(true);
                    }
                } else {
                    target.setEnabled(false);
                    if (et1 != null && et1.getText().length() > 0 && et2.getText().length() > 0) {
                        target.setEnabled(true);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                // beforeTextChanged sees the text before the edit, so the state set here is
                // replaced by the later callbacks of the same change.
                if (et2 == null) {
                    target.setEnabled(false);
                    if (et1 != null && et1.getText().length() > 0) {
                        target.setEnabled(true);
                    }
                } else {
                    target.setEnabled(false);
                    if (et1 != null && et1.getText().length() > 0 && et2.getText().length() > 0) {
                        target.setEnabled(true);
                    }
                }
            }
        };
    }

    /**
     * Enables target only when all three fields have text; et2 and et3 must be non-null whenever
     * et1 is, because their text is read without a null check.
     */
    public static TextWatcher bindEnableWatcherAll(final EditText et1, final EditText et2, final EditText et3, final View target) {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                target.setEnabled(false);
                // The && chain stops at the first empty field, so et3 is read only after et1 and
                // et2 are found non-empty.
                if (et1 != null && et1.getText().length() > 0 && et2.getText().length() > 0 && et3.getText().length() > 0) {
                    target.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                target.setEnabled(false);
                if (et1 != null && et1.getText().length() > 0 && et2.getText().length() > 0 && et3.getText().length() > 0) {
                    target.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                target.setEnabled(false);
                if (et1 != null && et1.getText().length() > 0 && et2.getText().length() > 0 && et3.getText().length() > 0) {
                    target.setEnabled(true);
                }
            }
        };
    }

    public static void hideSoftInput(Activity activity){
        AppUtils.hideSoftInput(activity);
    }

    public static void hideViewKeyboard(Context context, View view) {
        AppUtils.hideViewKeyboard(context,view);
    }

    public static String getFilePath(Context context, String fileUri) {
        // Parses the string into a Uri first, then resolves it the same way getPathFromUri does.
        return ycw.base.AppUtils.getPathFromUri(context,Uri.parse(fileUri));
    }

    public static String getPathFromUri(Context context, Uri fileUri) {
        return ycw.base.AppUtils.getPathFromUri(context,fileUri);
    }

    public static boolean isLocationEnabled(Context context) {
        return AppUtils.isLocationEnabled(context);
    }


    /**
     * Caches the hashed device id for the life of the process; getDeviceId fills it once and later
     * calls return it without querying again.
     */
    private static String deviceId = null;

    public static String getDeviceId() {

        // Only a null cache triggers the lookup, so an empty result is kept and returned on later
        // calls, while a null result is looked up again next time.
        if (deviceId == null) {
            Context context = getContext();
            // Sources are tried in order, each used only when the previous one gave an empty
            // value: the TelephonyManager id, then ANDROID_ID, then Build.SERIAL, then the
            // installation id.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
            if (TextUtils.isEmpty(deviceId)) {
                // try getting android id
                deviceId = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Build.SERIAL;
            }

            if (TextUtils.isEmpty(deviceId)) {
                // read installation id
                deviceId = InstallationId.getInstallationId(context);
            }

            // Every non-empty id is passed through md5 before caching, so callers always see a
            // digest and never the raw hardware or settings value.
            if (!TextUtils.isEmpty(deviceId)) {
                deviceId = deviceId + "";
                deviceId = md5(deviceId);
            }
        }
        return deviceId;
    }

    public static String readStreamToString(InputStream is) {
        return AppUtils.readStreamToString(is);
    }

    public static void openLocationSettings(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context, such as the
        // application context.
        Intent goToSettings = new Intent();
        goToSettings.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        goToSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(goToSettings);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            //ensure you can go to system setting
            goToSettings.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(goToSettings);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Encodes content as a CODE_128 barcode and returns an ARGB_4444 bitmap, or null for null or
     * empty content.
     */
    public static Bitmap createBarcode(String content, int width, int height) {
        if (!TextUtils.isEmpty(content)) {
            BitMatrix result = null;
            try {
                result = new MultiFormatWriter().encode(content,
                        BarcodeFormat.CODE_128, width, height);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            // The bitmap takes the matrix's own width and height, which can differ from the
            // requested ones.
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (result.get(x, y)) {
                        // Only set modules are painted opaque black; the others keep the array's
                        // default 0, which is fully transparent, so the background shows through.
                        pixels[y * w + x] = 0xff000000;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h,
                    Bitmap.Config.ARGB_4444);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        }
        return null;
    }

    public static Bitmap createQrCode(String content, int width, int height) {
        Bitmap bitmap = null;
        try {
            if (content == null || "".equals(content)) {
                return null;
            }

            // 把输入的文本转为二维码
            if (content.length() < 1) {

                return null;
            }
            // The UTF-8 character set hint lets non-ASCII text such as Chinese be encoded in the
            // QR code.
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix b = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hints);

            // The loops index the matrix by the requested width and height, so the method assumes
            // the encoder returned a matrix of exactly that size.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (b.get(x, y)) {
                        // Unlike createBarcode, every pixel is set here: black for set modules and
                        // opaque white for the rest, so the code has a solid background.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_4444);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns a new bitmap rotated by degrees with filtering on; a 90-degree turn of a 400x300
     * bitmap gives 300x400, and the input bitmap is left as it was.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static int calcDistance(float dis, float runtime) {
        return AdjUtils.calcDistance(dis, runtime);
    }

    public static String getUmengChannel() {
        return getMetaData("UMENG_CHANNEL");
    }

    /**
     * Reads a string from the application's manifest meta-data; it returns null for an empty key,
     * a missing package, a missing meta-data block or a missing key.
     */
    public static String getMetaData(String metaDataKey) {
        Context context = getContext();
        if (!TextUtils.isEmpty(metaDataKey)) {
            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null){
                    // GET_META_DATA is required, since without it ApplicationInfo.metaData is not
                    // filled in.
                    ApplicationInfo ai = pm.getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);

                    if (ai != null && ai.metaData != null){
                        // Bundle.getString returns null when the key is missing or its value is
                        // not a string, such as a number written in the manifest.
                        return ai.metaData.getString(metaDataKey);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static int parseInt(String str){
        if (!TextUtils.isEmpty(str)){
            // Parses the text with the JSON deserializer as an int, so "42" gives 42; null or
            // empty input returns 0 without parsing.
            return JsonUtils.fromJson(str, int.class);
        }

        return 0;
    }

    public static int getDimensionPx(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * Shows the Wx login popup at the bottom of the screen; context must be an Activity because it
     * is cast for the isFinishing check and again in doWxLogin.
     */
    public static void showWxLoginDialog(final Context context, final NotifyListener listener) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View contentView = layoutInflater.inflate(com.selnora.tuchao.R.layout.dialog_wxlogin, null);
        final ContentPopupWindow popup = new ContentPopupWindow(contentView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), null);

        popup.setAnimationStyle(R.style.pop_enter_exit_anim);
        popup.setWindowAlpha(0.8f);

        contentView.findViewById(com.selnora.tuchao.R.id.btn_wxlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is passed on so doWxLogin can dismiss it only after a successful
                // login.
                doWxLogin(context, listener, popup);
            }
        });

        // Showing a window on a finishing Activity fails, so the popup is shown only while the
        // Activity is still active.
        if (!((Activity)context).isFinishing()){
            popup.showAtGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Runs the Wx login: without network it returns at once, if the guide has not been shown it
     * opens LoginActivity instead, otherwise it shows a loading indicator and starts
     * WxLoginHelper, whose result goes to listener.
     */
    public static void doWxLogin(final Context context, final NotifyListener listener, final ContentPopupWindow popup) {
        //微信支付接口需要网络
        if (!NetworkUtils.getInstance(context).isNetworkAvailable()) {
            return;
        }

        if (!AppSettings.isGuideShown()){
            ActivityLauncher.startActivity(context, LoginActivity.class);
        }else{
            // Passing true shows the network loading indicator; each path that follows passes
            // false to hide it again.
            DialogUtil.requireNetwork(context, true, null);

            //微信未安装或不支持，设置固定回调
            if (!WechatPayHelper.isWxPayAvailable((Activity) context, new NotifyListener() {
                @Override
                public void onNotify(Object ty, Object data) {
                    if (ty == ErrorCode.WXPAY_NOT_INSTALLED) {
                        CommonUtils.openUrl(context, "");
                    }
                    if (ty == ErrorCode.WXPAY_API_NOT_SUPPORTED) {
                        CommonUtils.openUrl(context, "您当前的微信版本不支持");
                    }
                }
            })) {
                //不支持微信支付，取消菊花框
                DialogUtil.requireNetwork(context, false, null);
            }
            //进行微信登录接口获取微信平台返回code
            WxLoginHelper helper = WxLoginHelper.getInstance(context);
            // The listener is set before login so no result is missed; it replaces any listener
            // set on this helper by an earlier call.
            helper.setListener(new NotifyListener() {
                @Override
                public void onNotify(Object ty, Object data) {
                    //网络请求加载中取消
                    DialogUtil.requireNetwork(context, false, null);

                    // Only a NO_ERROR result with data reaches the caller's listener and closes
                    // the popup; any other result only hides the loading indicator.
                    if (ty == ErrorCode.NO_ERROR && !TextUtils.isEmpty(data + "")) {
                        listener.onNotify(ty, data);
                        if (popup != null){
                            popup.dismiss();
                        }
                    }
                }
            });
            helper.login();
        }
    }

    public static void openAppMarket(Context context, String marketDataUri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The market scheme takes the application id after "id=", so marketDataUri must be a
        // package name, not a full link.
        Uri contentUrl = Uri.parse("market://details?id=" + marketDataUri);
        intent.setData(contentUrl);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

            // When no app store handles the market link, the user sees a toast instead of a crash.
            CommonUtils.showToastRes(context, R.string.please_install_appstore_first);
        }
    }

    public static Point getLocationOnScreen(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // getLocationOnScreen fills the array with the view's left and top in absolute screen
        // pixels, including the status bar area.
        return new Point(loc[0], loc[1]);
    }

    /**
     * 根据系统联系人ID 获取系统联系人 电话
     */

    public static String getContactPhone(final Context context, final Cursor contactCursor) {
        // Reads the phone number of the contact at the cursor's current row; the caller must have
        // moved the cursor to that row, and a null cursor yields an empty string.
        if (contactCursor == null){
            return "";
        }else{
            String phone = "";
            // HAS_PHONE_NUMBER is read from the contact row first, so the phone table is queried
            // only for contacts that have at least one number.
            int phoneColumn = contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
            int phoneNum = contactCursor.getCount();
            // A missing column or an empty cursor is treated as a read failure and shows the
            // permission alert instead of querying.
            if (phoneColumn >= 0 && phoneNum > 0) {
                if (contactCursor.getInt(phoneColumn) > 0) {
                    // The contact's _ID is the key that joins the contact row to its rows in the
                    // phone data table.
                    String contactId = contactCursor.getString(contactCursor
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    // 获取该联系人电话
                    Cursor phones = context.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = " + contactId, null, null);
                    if (phones.moveToFirst()) {
                        while (!phones.isAfterLast()) {
                            int indexPhoneNum = phones
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            int indexPhoneType = phones
                                    .getInt(phones
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                            String _phone = phones.getString(indexPhoneNum);
                            // Only TYPE_MOBILE numbers are kept, and the loop runs to the end, so
                            // with several mobile numbers the last one wins; other types leave
                            // phone as it was.
                            switch (indexPhoneType) {
                                case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                    phone = _phone;
                                    break;
                                default:
                                    break;
                            }

                            phones.moveToNext();
                        }

                        if (!phones.isClosed()) {
                            phones.close();
                        }
                    }
                }
            } else {
                // The alert's click listener does nothing, so the dialog only informs the user
                // about the read failure and the permission.
                ycw.base.AppUtils.showAlertDialog(context, true, CommonUtils
                                .getResString(context, R.string.read_connect_failed),
                        CommonUtils.getResString(context, R.string.read_connect_permission_tip), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
            }
            // An empty string means no mobile number was found or the read failed; callers cannot
            // tell these cases apart from the return value.
            return phone;
        }
    }

    /**
     * Returns the file's path only when it exists under relativeFolderPath and verifyFile accepts
     * it against md5; otherwise it returns an empty string, not null.
     */
    public static String getValidFilePath(String fileName, String relativeFolderPath, String md5) throws FileNotFoundException {
        File file = new File(relativeFolderPath, fileName);
        if (file.exists() && verifyFile(file, md5)) {
            return file.getPath();
        }
        return "";
    }

    public static boolean verifyFile(File file, String md5) {
        return ycw.base.AppUtils.verifyFile(file,md5);
    }

    public static int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 is 28.0, so 28 px.
        return (int) (value * scale + 0.5f);
    }

    public static Drawable tintDrawable(Drawable unwrappedDrawable, ColorStateList tints) {
        // The tint is applied to the wrapped drawable, so callers must use the returned object
        // instead of the one passed in.
        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        DrawableCompat.setTintList(wrappedDrawable, tints);
        return wrappedDrawable;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's user-visible label; the copied content is the text argument.
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
    }

    public static boolean isValidFormat(String s) {
        Pattern pattern;
        Matcher matcher;
        final String PHONE_PATTERN = "^[\u4e00-\u9fa5][A-Z][A-Z0-9]{5,6}$";
        pattern = Pattern.compile(PHONE_PATTERN);
        matcher = pattern.matcher(s);
        // matches() needs the whole string to fit the pattern, so any leading or trailing
        // characters, including spaces, make it return false.
        return matcher.matches();
    }

    // ---- the names other callers use for the members above ----

    public static void showToast(Context ctx, String msg) {
        showToastMessage(ctx, msg);
    }

    public static void showToast(Context ctx, int resId) {
        showToastRes(ctx, resId);
    }

    public static void showToastText(String msg) {
        showToast(msg);
    }

    public static void showTip(Context ctx, String msg) {
        showToastMessage(ctx, msg);
    }

    public static String getString(Context ctx, int resId) {
        return getResString(ctx, resId);
    }

    public static String formatString(Context ctx, int resId, String arg) {
        return formatResString(ctx, resId, arg);
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return getDimensionPx(context, resId);
    }

    public static int compare(float a, float b) {
        // Passes both values unchanged to calcDistance and returns its result.
        return calcDistance(a, b);
    }

    public static String getUdid() {
        // Returns the same cached, md5-hashed id as getDeviceId.
        return getDeviceId();
    }

    public static String getVersionName() {
        return getAppVersionName();
    }

    public static String maskPhone(String pn) {
        return maskPhoneNumber(pn);
    }

    public static void runOnUiThread(Runnable command) {
        postToUiThread(command);
    }

    /**
     * Shows the given layout as a toast.
     */
    public static void showLayoutToast(Context ctx, int layoutId) {
        // A Toast built with its constructor has no view until setView is called, so the inflated
        // layout becomes its entire content.
        android.widget.Toast toast = new android.widget.Toast(ctx);
        toast.setView(LayoutInflater.from(ctx).inflate(layoutId, null));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(android.widget.Toast.LENGTH_SHORT);
        toast.show();
    }
}
