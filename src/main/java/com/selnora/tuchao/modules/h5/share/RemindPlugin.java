/*
 * Turns a "remind" action's url params into a RemindInfo and passes it to
 * RemindHelper.processRemind. If isGet is false, the page callback gets "1" once processing
 * notifies. If isGet is true, it gets the notified object cast to String. In both cases no
 * callback is made when the info carries no callback name.
 */
package com.selnora.tuchao.modules.h5.share;

import android.app.Activity;
import android.text.TextUtils;

import com.selnora.tuchao.helper.RemindHelper;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.storage.entity.RemindInfo;

import ycw.base.callback.NotifyListener;

public class RemindPlugin extends JsPlugin {

    public RemindPlugin(Activity activity) {
        super(activity);
    }

    @Override
    public void handle(String action, UrlParams params) {
        final RemindInfo remindInfo = new RemindInfo();
        remindInfo.fromUrlMap(params.getMap());
        if (!remindInfo.isGet()) {
            RemindHelper.processRemind(activity, remindInfo, new NotifyListener() {
                @Override
                public void onNotify(Object o, Object o2) {
                    if (!TextUtils.isEmpty(remindInfo.getCallback())) {
                        callJs(remindInfo.getCallback(), "1");
                    }
                }
            });
        } else {
            RemindHelper.processRemind(activity, remindInfo, new NotifyListener() {
                @Override
                public void onNotify(Object object, Object o2) {
                    if (!TextUtils.isEmpty(remindInfo.getCallback())) {
                        callJs(remindInfo.getCallback(), (String) object);
                    }
                }
            });
        }

    }

    @Override
    public boolean canHandle(String action) {
        return "remind".equals(action);
    }
}
