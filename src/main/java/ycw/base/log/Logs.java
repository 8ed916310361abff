/*
 * Static front end that passes verbose, debug and warn messages to a single LogDispatcher. init
 * creates and starts the dispatcher only on its first call; later calls update the disabled flag
 * but ignore their loggers. Messages sent before init, or while disabled, are dropped.
 */
package ycw.base.log;

import java.util.ArrayList;
import java.util.List;

public final class Logs {

    private static LogDispatcher dispatcher = null;
    private static boolean disabled;

    private Logs() {

    }

    public static void init(boolean disable, Logger... loggers) {
        disabled = disable;

        synchronized (Logs.class) {
            if (dispatcher == null) {
                List<Logger> list = new ArrayList<Logger>();
                for (Logger l : loggers)
                    list.add(l);
                dispatcher = new LogDispatcher(list);
                dispatcher.start();
            }
        }
    }

    public static void verbose(String tag, String msg) {
        if (disabled == false && dispatcher != null) {
            dispatcher.dispatch(Logger.LogLevel.V, tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (disabled == false && dispatcher != null) {
            dispatcher.dispatch(Logger.LogLevel.D, tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (disabled == false && dispatcher != null) {
            dispatcher.dispatch(Logger.LogLevel.W, tag, msg);
        }
    }
}
