// Stand-in for the IM SDK's cn.jpush.im.android.api.model.UserInfo: a user of the IM replacement
// (ImServer), with nickname and avatar file.
package cn.jpush.im.android.api.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

public class UserInfo {
    public enum Field {
        nickname
    }

    private final String userName;
    private final String appKey;
    private String nickname;
    File avatar;

    UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** Gives the avatar picture, or code 1 when the user has none. */
    public void getAvatarBitmap(final GetAvatarBitmapCallback callback) {
        final File file = avatar;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Bitmap bitmap = file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
                callback.gotResult(bitmap != null ? 0 : 1, bitmap != null ? "" : "no avatar", bitmap);
            }
        });
    }
}
