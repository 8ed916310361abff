/*
 * Runs logging on one background thread. dispatch wraps a message in a task on an unbounded queue,
 * and run executes the tasks in arrival order against a private copy of the logger list. Callers
 * never wait on logger I/O, and the loggers are called from this thread.
 */
package ycw.base.log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LogDispatcher extends Thread {

    private BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    private boolean running = false;
    private List<Logger> loggers = new ArrayList<Logger>();

    public LogDispatcher(List<Logger> list) {
        if (list == null)
            throw new NullPointerException();
        loggers.addAll(list);
    }

    public void run() {
        while (running == false) {
            try {
                // Exceptions from a task, and interruption of take, are swallowed so that one
                // failing logger does not stop the loop.
                queue.take().run();
            } catch (Exception e) {
            }
        }
    }

    public void enqueue(Runnable action) {
        try {
            queue.put(action);
        } catch (InterruptedException e) {
        }
    }

    private String formatMessage(String msg) {
        return String.format("%s %s", String.valueOf(Thread.currentThread().getId()), "" + msg);
    }

    public void dispatch(final Logger.LogLevel level, final String tag, String msg) {
        // Formatted on the caller's thread, so the prefix is the caller's thread id: message ok
        // from thread 12 becomes 12 ok, and a null message becomes null.
        final String formatted = formatMessage(msg);
        Runnable action = new Runnable() {

            @Override
            public void run() {
                for (Iterator<Logger> iterator = loggers.iterator(); iterator.hasNext();) {
                    Logger l = iterator.next();
                    l.log(level, tag, formatted);
                }
            }
        };
        enqueue(action);
    }
}
