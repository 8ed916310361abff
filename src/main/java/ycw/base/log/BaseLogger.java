/*
 * Formats and filters log lines for subclasses that only supply an output stream. A line is
 * written when its level value is at least the threshold, which starts at V, so every line passes
 * until setLevel raises it.
 */
package ycw.base.log;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class BaseLogger implements Logger {
    protected LogLevel level = LogLevel.V;
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSS");

    @Override
    public void log(LogLevel logLevel, String tag, String msg) {
        if (logLevel.getValue() >= level.getValue()) {
            String content = "";
            Calendar calendar = Calendar.getInstance();
            String time = timeFormat.format(calendar.getTime());
            content = new StringBuilder().append(time).append(" ")
                    .append(logLevel.getLabel()).append(" ").append(tag)
                    .append(" ").append(msg).append("\r\n").toString();
            try {
                // openStream is called separately for write and for flush, so a subclass can
                // return a new stream in between; failures in either call are ignored.
                openStream().write(content.getBytes("utf-8"));
                openStream().flush();
            } catch (IOException e) {
            }
        }

    }

    protected abstract OutputStream openStream();

    @Override
    public void setLevel(LogLevel level) {
        this.level = level;
    }
}
