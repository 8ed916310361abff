/*
 * Shares a web page to a WeChat chat or to Moments, and offers a bottom-sheet share menu.
 * shareWebpageWithImageUrl first loads an image through CommonUtils.checkAndNotify and then calls
 * shareWebpage. shareWebpage checks that WeChat is usable through WechatPayHelper, logs an
 * analytics event, builds a page message with an optional square thumbnail, and sends it through
 * AppCommand.getWxApi(). A static callback lets other code receive an ErrorCode through
 * notifyCallback.
 */
package com.selnora.tuchao.wechat;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.pay.wechat.WechatPayHelper;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.TimeUtils;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.error.BaseError;

public class WxShareHelper {

    /**
     * Holds the loaded image only for the span of one shareWebpage call, and is cleared right
     * after.
     */
    private static Bitmap bitmap;

    // 先加载图片，成功后再分享网页
    public static void shareWebpageWithImageUrl(final Context context, final String shareType, final String webpageUrl, final String title, final boolean toSession, final String description, String imageUrl) {
        CommonUtils.checkAndNotify(imageUrl, new NotifyListener() {
            @Override
            public void onNotify(Object code, Object data) {
                // On any code other than NO_ERROR, nothing is shared and no message is shown.
                if (code == BaseError.NO_ERROR) {
                    bitmap = (Bitmap) data;
                    shareWebpage(context, shareType, webpageUrl, title, toSession, description, bitmap);
                    bitmap = null;
                }
            }
        });
    }


    /**
     * 分享网页到微信
     *
     * @param webpageUrl  网页url
     * @param title       title
     * @param toSession   发到session或timeline
     * @param description 简述
     * @param bmp         图片
     */
    public static void shareWebpage(final Context context, String shareType, String webpageUrl, String title, boolean toSession, String description, Bitmap bmp) {
        // The share runs only when the check returns true. When it fails, the listener is told the
        // reason: WeChat is not installed, or its API is not supported.
        if (WechatPayHelper.isWxPayAvailable((Activity) context, new NotifyListener() {
            @Override
            public void onNotify(Object error, Object data) {
                if (error == ErrorCode.WXPAY_NOT_INSTALLED) {
                    CommonUtils.openUrl(context, "请先安装微信");
                }
                if (error == ErrorCode.WXPAY_API_NOT_SUPPORTED) {
                    CommonUtils.openUrl(context, "您当前的微信版本不支持");
                }
            }
        })) {
            if (toSession) {
                // The event name records the scene, and shareType is the value, for example "good"
                // from the share dialog.
                AnalyticsHelper.reportEventWithValue(context, "kUMWXSceneSession", shareType);
            } else {
                AnalyticsHelper.reportEventWithValue(context, "kUMWXSceneTimeline", shareType);
            }
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            if (bmp != null) {
                // extractThumbnail scales and center-crops to a square. For example, an 800x600
                // image with a size of 120 gives a 120x120 thumbnail cut from the middle.
                int size = CommonUtils.getResInt(context, R.dimen.share_img_size);
                Bitmap thumb = ThumbnailUtils.extractThumbnail(bmp, size, size);
                msg.setThumbImage(thumb);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Uses the time in seconds as the transaction id, so two shares in the same second get
            // the same id.
            req.transaction = String.valueOf(TimeUtils.getCurrentSeconds());
            req.message = msg;
            req.scene = toSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            AppCommand.getWxApi().sendReq(req);
        }
    }


    /**
     * Static, so a registered listener stays until it is replaced.
     */
    public static NotifyListener callback;

    public static void setCallback(NotifyListener listener) {
        callback = listener;
    }

    public static void notifyCallback(ErrorCode error) {
        if (callback != null) {
            callback.onNotify(error, null);
        }
    }


    /**
     * Both WeChat items send the launcher icon as the thumbnail and "good" as the analytics type.
     * The link item copies webpageUrl to the clipboard.
     */
    public static void showShareDialog(final Context context, final String description, final String thumbPath, final String webpageUrl,final String title) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View v = View.inflate(context, R.layout.pop_share_bottom, null);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every click, including cancel, falls through to the dismiss below, so the sheet
                // closes after any choice.
                switch (view.getId()) {
                    //朋友圈
                    case R.id.ll_wx_pyq:
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                        shareWebpage(context, "good", webpageUrl, title, false, description, bitmap);
                        break;
                    case R.id.wx_hy:
                        //微信好友
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                        shareWebpage(context, "good", webpageUrl, title, true, description, bitmap);
                        break;
                    case R.id.ll_lj:
                        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        clip.setText(webpageUrl);
                        Toast.makeText(context,"复制成功",Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.iv_cancel:
                        break;
                    default:
                        break;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        v.findViewById(R.id.ll_wx_pyq).setOnClickListener(click);
        v.findViewById(R.id.wx_hy).setOnClickListener(click);
        v.findViewById(R.id.ll_lj).setOnClickListener(click);
        v.findViewById(R.id.iv_cancel).setOnClickListener(click);
        dialog.setContentView(v);
        dialog.show();
    }
}
