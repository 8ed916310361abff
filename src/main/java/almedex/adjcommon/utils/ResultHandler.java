package almedex.adjcommon.utils;

import almedex.adjcommon.base.entity.ResultInfo;
import almedex.adjcommon.base.listener.ResultListener;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows the message of a failed server answer, then lets the listener act on its code.
 */
public class ResultHandler {

    public static void handle(Context context, ResultInfo info, ResultListener listener) {
        if (info != null && !TextUtils.isEmpty(info.getMessage())) {
            Toast.makeText(context, info.getMessage(), Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            listener.onHandled();
        }
    }
}
