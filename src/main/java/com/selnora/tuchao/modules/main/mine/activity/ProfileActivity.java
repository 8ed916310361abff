/*
 * Screen where the signed-in user views and edits their profile. onCreate fills the rows from the
 * stored UserInfo and seeds one shared PostUpdateUserInfo (updateInfo) with the current name,
 * gender, community and avatar. Each edit changes that object and resends the whole of it through
 * uploadUserInfo, whose success response is saved as the new login data. Name editing, password
 * setting, gallery pick and crop come back through onActivityResult under request codes 3, 12,
 * 1000 and 2000. The cropped image is decoded, cached, compressed, size-checked and uploaded
 * before its URL is submitted. Logout clears saved login and user data and opens the login screen.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import almedex.adjcommon.base.entity.UserInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.api.FeatureSupport;
import com.selnora.tuchao.api.ImHelper;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.auth.activity.LoginActivity;
import com.selnora.tuchao.modules.auth.activity.VerifyActivity;
import com.selnora.tuchao.storage.FileManager;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;
import com.selnora.tuchao.storage.entity.post.PostUpdateUserInfo;
import com.selnora.tuchao.utils.AddressUtil;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import java.io.File;
import java.io.InputStream;

import almedex.adjcommon.auth.AuthState;
import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjImageView;
import ycw.base.ui.config.ConfigCommonItem;
import ycw.base.util.FileUtils;
import ycw.base.util.JsonUtils;

/**
 * 编辑个人信息
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    private AdjImageView avatarView;
    private View avatarLayout;

    private ConfigCommonItem telItem, nameItem, genderItem, addressItem,wechatItem, pwdItem;
    private Button logoutButton;

    /**
     * Shared payload for every profile submit. Each request sends all of its fields, so fields not
     * being edited must already hold current values, which is why onCreate copies them in first.
     */
    private PostUpdateUserInfo updateInfo = new PostUpdateUserInfo();
    /**
     * Passed as an extra to the verification and password screens; it stays null when no user is
     * stored.
     */
    private String mobileNumber;// 手机号码

    /**
     * Written by cropImage when request 1000 returns, and read when the crop returns under request
     * 2000. Its previous value is passed back into cropImage.
     */
    private Uri cropImageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        avatarView = (AdjImageView) findViewById(R.id.iv_icon);
        avatarLayout = findViewById(R.id.ll_avatar);
        telItem = (ConfigCommonItem) findViewById(R.id.cci_tel);
        nameItem = (ConfigCommonItem) findViewById(R.id.cci_name);
        genderItem = (ConfigCommonItem) findViewById(R.id.cci_gender);
        addressItem = (ConfigCommonItem) findViewById(R.id.cci_house_address);
        wechatItem = (ConfigCommonItem) findViewById(R.id.cci_wechat);
        logoutButton = (Button) findViewById(R.id.btn_logout);
        pwdItem = (ConfigCommonItem) findViewById(R.id.cci_pwd);


        avatarLayout.setOnClickListener(this);
        telItem.setOnClickListener(this);
        nameItem.setOnClickListener(this);
        genderItem.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        pwdItem.setOnClickListener(this);
        wechatItem.setOnClickListener(this);

        UserInfo userInfo = AppSettings.getUserInfo();

        if (userInfo != null) {
            telItem.setSubTitle(userInfo.getMobile());
            nameItem.setSubTitle(userInfo.getRealName());
            updateInfo.setName(userInfo.getRealName());
            genderItem.setSubTitle(userInfo.getGender());
            updateInfo.setMale(userInfo.isMale());
            mobileNumber = userInfo.getMobile();
            // Once a stored user exists, the phone row is disabled and its arrow hidden. Its click
            // case still starts VerifyActivity with the stored number.
            telItem.setEnabled(false);
            telItem.hideArrow();

            // A value of 1 shows the "not set" text in the main color; any other value shows the
            // update-password text. Request 12 later sets this flag to 0 locally.
            if (userInfo.getNoPassword() == 1) {
                pwdItem.setSubTitle(CommonUtils.getResString(ProfileActivity.this, R.string.no_set));
                pwdItem.getSubTitleView().setTextColor(this.getResources().getColor(R.color.main));
            } else {
                pwdItem.setSubTitle(CommonUtils.getResString(ProfileActivity.this, R.string.pswd_updata));
                pwdItem.getSubTitleView().setTextColor(this.getResources().getColor(R.color.gray_text3));
            }

            // An empty openid shows the unbound text and keeps the row enabled. Otherwise the row
            // shows the WeChat nickname with no arrow. The click listener stays attached in both
            // cases.
            if (TextUtils.isEmpty(userInfo.getOpenid_app())) {
                wechatItem.setSubTitle(CommonUtils.getResString(ProfileActivity.this, R.string.no_bangding));
                wechatItem.setEnabled(true);
                wechatItem.getSubTitleView().setTextColor(this.getResources().getColor(R.color.main));
            } else {
                wechatItem.setSubTitle(userInfo.getNickName());
                wechatItem.hideArrow();
                wechatItem.getSubTitleView().setTextColor(this.getResources().getColor(R.color.gray_text3));
            }


            CommunityDetailInfo community = AppSettings.getCommunityDetail();
            // The user counts as authenticated if either the boolean flag or the state code says
            // so. The community id is copied into the payload only for an authenticated user whose
            // stored community has a name.
            boolean userAuthSuc = userInfo.isAuthed() || AuthState.isAuthed(userInfo.getState());
            if (community != null && community.getName() != null && userAuthSuc) {
                updateInfo.setCommunityId(community.getId());
            }
            // With no avatar URL, a gendered drawable is shown and the payload's avatar URL is
            // left unset.
            if (userInfo.getAvatar() != null) {
                updateInfo.setAvatarUrl(userInfo.getAvatar());
                avatarView.setImage(userInfo.getAvatar());
            } else {
                avatarView.setImage(userInfo.isMale() ? R.drawable.avatar_male : R.drawable.avatar_female);
            }
            if (userAuthSuc) {
                if (community != null && community.hasProperty()) {
                    addressItem.setSubTitle(AddressUtil.formatUserAddress(this, userInfo));
                } else {
                    addressItem.setVisibility(View.GONE);
                }
            } else {
                addressItem.setVisibility(View.GONE);
            }
        }

        // This check runs even when no user is stored. It hides the address row whenever the
        // payload carries no positive community id, whatever the branches above decided.
        if (updateInfo.getCommunityId() <= 0) {
            addressItem.setVisibility(View.GONE);
        }

        if (!FeatureSupport.supportsWeixinShare(this)) {
            wechatItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                logout();
                break;
            case R.id.ll_avatar:
                // The picked image returns under request 1000, where it is sent on to cropping.
                CommonUtils.pickImageFromGallery(this, 1000);
                break;
            case R.id.cci_name:
                // The edited name comes back under request 3 in the "common_intent_string_extra"
                // extra.
                AppCommand.openEditActivity(this, updateInfo.getName(),
                        CommonUtils.getResString(ProfileActivity.this, R.string.changename), 16,
                        3);
                break;
            case R.id.cci_gender:
                // Picking index 0 of R.array.gender sets male to true, and any other index sets it
                // false. The subtitle changes and the submit starts right away, before the server
                // replies.
                DialogUtil.showListDialog(this, R.array.gender, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] gender = getResources().getStringArray(R.array.gender);
                        genderItem.setSubTitle(gender[which]);
                        updateInfo.setMale(which == 0);
                        submitUserInfo(updateInfo);
                    }
                });
                break;
            case R.id.cci_tel:
                // VerifyActivity is started without asking for a result, so nothing on this screen
                // refreshes when it closes.
                ActivityLauncher.startActivityWithExtras(this, VerifyActivity.class,
                        new UrlParams().put("logintype", true).put("mobilenumber", mobileNumber));
                break;
            case R.id.cci_wechat:
                // The callback treats data containing both "mobile" and "id" as user JSON. It
                // saves that as login data and shows the WeChat nickname. Any other data is handed
                // to openUrl.
                CommonUtils.doWxLogin(this, new NotifyListener() {
                    @Override
                    public void onNotify(Object errorCode, Object data) {
                        DialogUtil.requireNetwork(ProfileActivity.this, false, null);
                        if (data.toString().contains("mobile") && data.toString().contains("id")) {
                            UserInfo info = JsonUtils.fromJson(data.toString(), UserInfo.class);
                            AppCommand.saveLoginData(info.getToken(), info);
                            wechatItem.hideArrow();
                            wechatItem.setSubTitle(info.getNickName());
                            wechatItem.getSubTitleView().setTextColor(getResources().getColor(R.color.gray_text3));
                            CommonUtils.showToastRes(ProfileActivity.this, R.string.wx_loginsuccess);
                        } else {
                            CommonUtils.openUrl(ProfileActivity.this, data.toString());
                        }
                    }
                }, null);
                break;
            case R.id.cci_pwd:
                // The result of request 12 marks the password as set.
                ActivityLauncher.startActivityForResultWithExtras(this, LoginActivity.class,
                        new UrlParams().put("logintype", 5).
                                put("mobilenumber", mobileNumber), 12);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request 2000 continues to the cropped-avatar upload after the switch
        switch (requestCode) {
            // Request 0 returns a community id, defaulting to -1 when the extra is absent. An id
            // equal to the current one returns without submitting.
            case 0:
                if (resultCode == RESULT_OK) {
                    long id = data.getLongExtra("common_intent_long_extra", -1L);
                    data.getStringExtra("common_intent_string_extra");
                    if (updateInfo.getCommunityId() == id) {
                        return;
                    }
                    updateInfo.setCommunityId(id);
                    submitUserInfo(updateInfo);
                }
                return;
            case 12:
                if (resultCode == RESULT_OK) {
                    pwdItem.setSubTitle(CommonUtils.getResString(ProfileActivity.this, R.string.pswd_updata));
                    pwdItem.getSubTitleView().setTextColor(this.getResources().getColor(R.color.gray_text3));

                    // The stored user is marked as having a password and saved again through
                    // saveUserInfo. That parses the JSON back and keeps a token, falling back to
                    // the session id.
                    UserInfo userInfo = AppSettings.getUserInfo();
                    userInfo.setNoPassword(0);
                    this.saveUserInfo(JsonUtils.toJson(userInfo));
                }

                return;
            case 3:
                if (resultCode == RESULT_OK) {
                    // A null name leaves both the row and the payload unchanged.
                    String name = data.getStringExtra("common_intent_string_extra");
                    if (null != name) {
                        nameItem.setSubTitle(name);
                        updateInfo.setName(name);
                        submitUserInfo(updateInfo);
                    }
                }
                return;
            case 1000:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // 获取图库图片，进行裁剪
                        cropImageUri = CommonUtils.cropImage(this, uri, 500, cropImageUri, 2000);
                    }
                }
                return;
            case 2000:
                if (resultCode != RESULT_OK) {
                    return;
                }
                break;
            default:
                return;
        }
        // Only request 2000 reaches here. The crop is decoded to a bitmap, written to "adjtemp" in
        // the cache dir, compressed, then checked against 1048576 bytes. For example, a
        // 1,200,000-byte result shows the size message and is not uploaded.
        if (cropImageUri != null) {
            try {
                InputStream in = getContentResolver().openInputStream(cropImageUri);
                Bitmap bmp;
                try {
                    bmp = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
                String fileName = FileManager.getCacheDir() + "adjtemp";
                CommonUtils.saveBitmap(fileName, bmp);

                File mFile = new File(fileName);
                if (!mFile.exists()) {
                    CommonUtils.showToastRes(ProfileActivity.this,
                            R.string.read_file_failed);
                    return;
                }
                String filePath = CommonUtils.compressAndSaveImage(fileName, "adjtemp");
                if (filePath == null) {
                    CommonUtils.openUrl(this, CommonUtils.getResString(this, R.string.compress_failed));
                } else if (FileUtils.getSize(filePath) > 1048576L) {// 1 MB
                    DialogUtil.showMessage(ProfileActivity.this,
                            CommonUtils.getResString(ProfileActivity.this, R.string.pic_size_not_more_than_1M));

                } else {
                    // The upload counts as a success only if it reports NO_ERROR and returns a
                    // non-empty string, which becomes the avatar URL. uploadUserInfo with true
                    // refreshes the image view only after the server accepts the profile. The
                    // compressed file is deleted after every callback, whether it succeeded or
                    // failed.
                    ApiRequests.uploadQiniuFile(this, filePath, true, new NotifyListener() {
                        @Override
                        public void onNotify(Object errorCode, Object data) {
                            if (errorCode == ErrorCode.NO_ERROR
                                    && !TextUtils.isEmpty(data.toString())) {
                                updateInfo.setAvatarUrl(data.toString());
                                uploadUserInfo(updateInfo, true);
                                ImHelper.updateAvatar(filePath);
                            }
                            FileUtils.delete(filePath);
                        }
                    });
                }

            } catch (Exception e) {
                // Failures in reading, saving or compressing the crop are only logged; the user
                // sees no message.
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by the name, gender and community edits. Their rows are already updated locally, so the
     * avatar view is not touched.
     */
    private void submitUserInfo(PostUpdateUserInfo info) {
        uploadUserInfo(info, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        DialogUtil.requireNetwork(this, false, null);
    }

    /**
     * Only a NO_ERROR reply is handled: its data is saved as login data. On an error nothing is
     * saved, and row text already changed before the call stays as it is.
     */
    private void uploadUserInfo(final PostUpdateUserInfo info, final boolean avatarUpdate) {
        ApiRequests.updateUserInfo(this, info, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object data) {
                if (errorCode == ErrorCode.NO_ERROR) {
                    saveUserInfo(data);
                    if (avatarUpdate)
                        avatarView.setImage(updateInfo.getAvatarUrl());
                }
            }
        });
    }

    private void saveUserInfo(Object data) {
        // When the response has no token, the current session id is used so the saved login data
        // keeps a token.
        UserInfo userInfo = JsonUtils.fromJson(data.toString(), UserInfo.class);
        if (userInfo.getToken() == null) {
            userInfo.setToken(AppSettings.getSessionId());
        }
        AppCommand.saveLoginData(userInfo.getToken(), userInfo);
    }

    private void logout() {
        // Logout happens only after confirmation. Login data is saved as null with a notify, user
        // data is cleared and login opens. Finishing keeps back navigation from returning to this
        // screen.
        DialogUtil.showAlertDialog(this, R.string.tip_login_out, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCommand.saveLoginDataAndNotify(null, null, false);
                AppSettings.clearUserData();
                AppCommand.openLogin(ProfileActivity.this);
                ProfileActivity.this.finish();
            }
        });
    }
}
