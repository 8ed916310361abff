/*
 * Shows a QR code holding an authorization link for one user, built from an id and a random number
 * that the server returns for that user. onCreate reads the user id and title extras and closes
 * the screen if either is missing. Otherwise it shows the title and requests a code at once, and
 * the top bar's right button requests a fresh one. Each successful response becomes a link string
 * that showQrCode draws as a bitmap. qrBitmap holds the bitmap on screen, so the one it replaces
 * can be recycled and the last one is recycled in onDestroy.
 */
package com.selnora.tuchao.modules.auth.activity;

import almedex.adjcommon.error.ErrorCode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.storage.entity.InvitationCodeReturnInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;
import ycw.base.util.JsonUtils;

public class InvitationAuthActivity extends BaseActivity {

    private TopGuideBar topGuideBar;
    private TextView addressText;
    private ImageView codeImage; // 二维码

    /**
     * -1 means the extra was not passed; onCreate then closes the screen.
     */
    private long authUserId;
    private String title;

    /**
     * The bitmap currently set on codeImage, or null before the first response and after
     * onDestroy.
     */
    private Bitmap qrBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_auth);

        authUserId = ActivityLauncher.getLongExtra(getIntent(), "authUserId", -1L);
        title = ActivityLauncher.getStringExtra(getIntent(), "title");
        // Both extras are required. When one is missing the views are never looked up and no
        // request is made; onDestroy still runs safely because qrBitmap stays null.
        if (authUserId == -1 || TextUtils.isEmpty(title)) {
            finish();
        } else {
            topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
            addressText = (TextView) findViewById(R.id.tv_address);
            codeImage = (ImageView) findViewById(R.id.iv_code);
            addressText.setText(title);
            topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is reported before the request is sent, so every refresh tap is
                    // counted even when the request fails.
                    AnalyticsHelper.reportEvent(InvitationAuthActivity.this, "kumQrcodeRefresh");

                    loadInvitationCode();
                }
            });

            loadInvitationCode();
        }
    }

    @Override
    public void onDestroy() {
        // The isRecycled check stops a second recycle, and the null reference keeps later code
        // from using the freed bitmap.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        super.onDestroy();
    }

    private void loadInvitationCode() {
        ApiRequests.createScanCode(this, authUserId, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object obj) {
                // On any other error code nothing changes, so the code already on screen stays.
                if (errorCode == ErrorCode.NO_ERROR) {
                    InvitationCodeReturnInfo info = JsonUtils.fromJson(obj.toString(), InvitationCodeReturnInfo
                            .class);

                    try {
                        // A link of the app's scheme, which UrlRouter opens after a scan. The title
                        // is URL-encoded so that spaces, '&' or non-ASCII text cannot break the query
                        // string. The id and random number are appended exactly as
                        // the server returned them.
                        String qrUrl = CommonUtils.getResString(InvitationAuthActivity.this, R.string.tuchao_url) + "://authcode?id="
                                + info.getId()
                                + "&random_number="
                                + info.getRandomNum()
                                + "&title="
                                + URLEncoder.encode(title, "utf-8");
                        showQrCode(qrUrl);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showQrCode(String url) {
        // 200 dp converted to pixels and used for both sides; at a density of 2.0 this gives a 400
        // by 400 bitmap.
        int size = CommonUtils.dpToPx(this, 200.0F);
        Bitmap b = CommonUtils.createQrCode(url, size, size);
        codeImage.setImageBitmap(b);
        // The old bitmap is recycled only after the new one is set on the view, so the view never
        // draws a freed bitmap. The identity check keeps the bitmap just shown from being recycled
        // if the same instance comes back.
        if (qrBitmap != null && qrBitmap != b && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }
        qrBitmap = b;
    }
}
