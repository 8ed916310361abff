/*
 * Sends log lines to Android logcat instead of a stream, overriding log entirely so the null from
 * openStream is never written to. Lines pass the same level threshold and keep their tag; only the
 * message is forwarded, with no timestamp.
 */
package ycw.base.log;

import android.util.Log;

import java.io.OutputStream;

public class LogcatLogger extends BaseLogger {

    @Override
    protected OutputStream openStream() {
        return null;
    }

    @Override
    public void log(LogLevel logLevel, String tag, String msg) {
        if (logLevel.getValue() >= level.getValue()) {
            String content = new StringBuilder().append(msg).toString();

            switch (logLevel) {
                case D:
                    Log.d(tag, content);
                    break;
                case E:
                    Log.e(tag, content);
                    break;
                case I:
                    Log.i(tag, content);
                    break;
                case V:
                    Log.v(tag, content);
                    break;
                case W:
                    Log.w(tag, content);
                    break;
            }
        }
    }
}
