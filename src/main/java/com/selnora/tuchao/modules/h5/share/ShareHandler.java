/*
 * Handles the "share" command sent from H5 pages and turns it into WeChat sharing. handle stores
 * the command's URL params, and dispatch chooses a path from "method", "is_group" and "type", but
 * only when params exist and WeChat sharing is supported. "immediately" only calls the registered
 * ShareListener's onConfirm. "manual" opens one of three share UIs: a list dialog that shares with
 * a downloaded bitmap and reports the result back to JavaScript; a popup with a header image; or a
 * group-buy popup with a QR code option. All of them share the decoded text fields, so handle must
 * run before any show method.
 */
package com.selnora.tuchao.modules.h5.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import almedex.adjcommon.error.ErrorCode;

import com.selnora.tuchao.R;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.FeatureSupport;
import com.selnora.tuchao.listener.DismissListener;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.home.adapter.ShareAdapter;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.wechat.WxShareHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import ycw.base.callback.NotifyListener;
import ycw.base.consts.BaseErrorCode;
import ycw.base.ui.AdjImageView;
import ycw.base.ui.popup.ContentPopupWindow;

/**
 * Holds the state of the most recent share command only; each new command overwrites params and
 * the decoded fields the click handlers read later.
 */
public class ShareHandler extends JsPlugin implements DismissListener{
    /**
     * Receives onConfirm for the "immediately" method and onCancel whenever onDismiss is called.
     */
    public interface ShareListener {
        public void onConfirm();

        public void onCancel();
    }

    /**
     * Last params passed to handle; dispatch and every show method read it, so they need handle to
     * have run first.
     */
    private UrlParams params;

    /**
     * URL-decoded copies of the command's params, written when a dialog opens and read when the
     * user later picks a target.
     */
    private String title;
    private String content;
    private String imageUrl;
    private String image1Url;
    private String url;
    /**
     * JavaScript callback name taken from the "callback" param, set only by showShareDialog;
     * shareTo answers it with "1" or "0".
     */
    private String callbackId;

    private ShareListener listener;
    /**
     * Preview image downloaded on the first click after showShareDialog, reset to null there and
     * recycled in onDestroy.
     */
    private Bitmap shareBitmap;

    public ShareHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void onDestroy() {
        // Stops resume notifications, then recycles the bitmap and clears the field so no later
        // share passes a recycled bitmap; the isRecycled check avoids recycling twice.
        AppCommand.removeResumeListener(this);
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    /**
     * 操作的类别以及参数
     * 分享功能参数:
     * method:
     * immediately 直接分享
     * manual 弹出分享界面选择
     */
    @Override
    public void handle(String cmd, UrlParams params) {
        // Stored in the field because dispatch and the dialog builders read params from there, not
        // from an argument.
        this.params = params;
        dispatch();
    }

    @Override
    public boolean canHandle(String cmd) {
        // Only the "share" command is routed to this plugin.
        return "share".equals(cmd);
    }

    @Override
    public void onDismiss() {
        // A dismissed UI counts as a cancel; without a listener nothing happens.
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Does nothing when params are null, when WeChat sharing is unsupported, or when "method" is
     * neither value. Example: method=manual, no is_group, type=joybuy leads to showJoyDialog.
     */
    private void dispatch() {
        if (params != null && FeatureSupport.supportsWeixinShare(activity)) {
            String method = (String) params.get("method");
            if ("immediately".equals(method)) {
                if (listener != null) {
                    listener.onConfirm();
                }
            } else if ("manual".equals(method)) {
                String isGroup = (String) params.get("is_group");
                // is_group=yes takes precedence, so the group dialog opens whatever "type" says.
                if (!TextUtils.isEmpty(isGroup)&&isGroup.equals("yes")){
                    showGroupDialog();
                } else {
                    String type = (String) params.get("type");
                    if ("groupbuy".equals(type)) {
                        showGroupDialog();
                    } else if("joybuy".equals(type)) {
                        showJoyDialog();
                    } else{
                        showShareDialog();
                    }
                }
            }
        }
    }

    /**
     * Each null param stays null through the ternaries below instead of reaching URLDecoder.
     */
    public void showShareDialog() {
        String title = (String) params.get("title");
        String content = (String) params.get("content");
        String url = (String) params.get("url");
        String pic = (String) params.get("image");
        String type = (String) params.get("type");
        callbackId = (String) params.get("callback");

        // The "notice" type only adds an analytics event; it shares like any other type.
        if (!TextUtils.isEmpty(type) && type.equals("notice")) {
            AnalyticsHelper.reportEvent(activity, "kumShareAnnouncement");
        }

        // Cleared so a bitmap cached for an earlier command is not sent with this one.
        shareBitmap = null;
        try {
            // UTF-8 is a charset every Java platform supports, so the catch below is not expected
            // to run.
            this.title = title == null ? null : URLDecoder.decode(title, "utf-8");
            this.content = content == null ? null : URLDecoder.decode(content, "utf-8");
            this.imageUrl = pic == null ? null : URLDecoder.decode(pic, "utf-8");

            this.url = url == null ? null : URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // which is the index of the chosen R.array.share item; shareTo turns it into the boolean
        // flag "which == 0".
        DialogUtil.showAlertDialog(activity, R.array.share, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // The preview image is downloaded once per share command and cached in
                // shareBitmap. If the download fails, the share still goes ahead, just without a
                // bitmap.
                if (shareBitmap == null && !TextUtils.isEmpty(imageUrl)) {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // Downloads the image asynchronously; the bitmap is kept only when data is
                        // NO_ERROR, and shareTo runs in both cases, so a failed download still
                        // shares without a picture.
                        CommonUtils.checkAndNotify(imageUrl, new NotifyListener() {
                            @Override
                            public void onNotify(Object data, Object addition) {
                                if (data == BaseErrorCode.NO_ERROR) {
                                    shareBitmap = (Bitmap) addition;
                                }
                                shareTo(which);
                            }
                        });
                    } else {
                        shareTo(which);
                    }
                } else {
                    shareTo(which);
                }
            }
        });
    }

    private void shareTo(int which) {
        // Sends the decoded fields and the cached bitmap, which may be null, and then registers a
        // callback that maps ErrorCode.NO_ERROR to "1" and anything else to "0" for callbackId.
        WxShareHelper.shareWebpage(activity, "h5", url, title, which == 0, content, shareBitmap);
        WxShareHelper.setCallback(new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object addition) {
                callJs(callbackId, errorCode == ErrorCode.NO_ERROR ? "1" : "0");
            }
        });
    }

    /**
     * Decodes the fields into members and shows a centered popup whose header image comes from the
     * "image1" param; only image1 is null-guarded when decoded.
     */
    private void showJoyDialog() {
        String title = (String) params.get("title");
        String content = (String) params.get("content");
        String url = (String) params.get("url");
        String pic = (String) params.get("image");
        String image1 = (String)params.get("image1");
        try {
            this.title = URLDecoder.decode(title, "utf-8");
            this.content = URLDecoder.decode(content, "utf-8");
            this.imageUrl = URLDecoder.decode(pic, "utf-8");
            this.url = URLDecoder.decode(url, "utf-8");
            this.image1Url = image1 == null ? null : URLDecoder.decode(image1, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_share_hls,null);
        final ContentPopupWindow popup = new ContentPopupWindow(layout,0.8f);
        // Dims the window behind the popup while it shows.
        popup.setWindowAlpha(0.3f);
        popup.setAnimationStyle(R.style.pop_enter_exit_anim);
        AdjImageView adjImageView = (AdjImageView)layout.findViewById(R.id.iv_share);
        adjImageView.setImage(this.image1Url);
        GridView gridView = (GridView) layout.findViewById(R.id.gridview_share);
        final ShareAdapter shareAdapter = new ShareAdapter(activity);
        gridView.setAdapter(shareAdapter);
        // The fields are qualified with ShareHandler.this because the method's locals of the same
        // names hold the raw, undecoded params.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before sharing starts; the analytics label records position 0
                // as WeChat friends and any other position as moments.
                popup.dismiss();
                AnalyticsHelper.reportEventWithValue(activity, "KUMHappyPresentCallVote",
                        position == 0 ? "微信好友" : "朋友圈");
                // This path passes the image URL instead of a downloaded bitmap, and it registers
                // no JavaScript callback.
                WxShareHelper.shareWebpageWithImageUrl(activity, "share", ShareHandler.this.url, ShareHandler.this.title, position == 0, ShareHandler.this.content, ShareHandler.this.imageUrl);
            }
        });
        // Skips showing the window when the activity is finishing, where attaching a popup can
        // fail.
        if (!activity.isFinishing()) {
            popup.showAtGravity(Gravity.CENTER);
        }
    }

    /**
     * 团购分享dialog
     */
    private void showGroupDialog() {
        // Opens a bottom popup with a three-column grid whose adapter includes a QR entry.
        // Positions 0 and 1 share the page, and position 2 shows a QR code for the decoded url.
        String title = (String) params.get("title");
        String content = (String) params.get("content");
        String url = (String) params.get("url");
        String pic = (String) params.get("image");
        try {
            this.title = URLDecoder.decode(title, "utf-8");
            this.content = URLDecoder.decode(content, "utf-8");
            this.imageUrl = URLDecoder.decode(pic, "utf-8");
            this.url = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        final ContentPopupWindow popup = new ContentPopupWindow(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), null);
        popup.setAnimationStyle(R.style.pop_enter_exit_anim);
        GridView gridView = (GridView) layout.findViewById(R.id.gridview_share);
        gridView.setNumColumns(3);
        final ShareAdapter shareAdapter = new ShareAdapter(activity);
        // This local params shadows the UrlParams field; it is the grid's layout params, and the
        // cast needs the grid's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        // Equal left and right margins, each the size of the buy_good_btn_height dimension.
        params.setMargins(CommonUtils.getDimensionPx(activity, R.dimen.buy_good_btn_height), 0, CommonUtils.getDimensionPx(activity, R.dimen.buy_good_btn_height), 0);
        gridView.setLayoutParams(params);
        shareAdapter.setWithQr(true);
        gridView.setAdapter(shareAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                // Positions 0 and 1 share directly, with position 0 giving true for the same
                // boolean flag used elsewhere; any other position outside 2 does nothing.
                switch (position) {
                    case 0:
                    case 1: {
                        WxShareHelper.shareWebpageWithImageUrl(activity, "share", ShareHandler.this.url, ShareHandler.this.title, position == 0, ShareHandler.this.content, ShareHandler.this.imageUrl);
                        break;
                    }
                    case 2: {

                        // A second popup, shadowing the outer one that was just dismissed; its
                        // cancel button closes only this one.
                        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog, null);
                        final ContentPopupWindow popup = new ContentPopupWindow(layout, 0.8f);
                        AdjImageView imgBtnCancel = (AdjImageView) layout.findViewById(R.id.imgBtn_cancel);
                        AdjImageView imgAd = (AdjImageView) layout.findViewById(R.id.img_ad);
                        imgBtnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popup.dismiss();
                            }
                        });
                        // The QR code is a square three quarters of the screen width, e.g. 810 px
                        // on a 1080 px wide screen; when no bitmap is produced, nothing is shown.
                        Bitmap bitmap = CommonUtils.createQrCode(ShareHandler.this.url, CommonUtils.getScreenWidth(activity) * 3 / 4, CommonUtils.getScreenWidth(activity) * 3 / 4);
                        if (null != bitmap) {
                            imgAd.setImageBitmap(bitmap);
                            imgAd.setAdjustViewBounds(true);
                            popup.setWindowAlpha(0.5f);
                            popup.showCenter();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        if (!activity.isFinishing()) {
            // The group dialog slides in at the bottom, unlike the centered joy dialog.
            popup.showAtGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off the confirm and cancel notifications.
     */
    public void setCallback(ShareListener listener) {
        this.listener = listener;
    }
}
