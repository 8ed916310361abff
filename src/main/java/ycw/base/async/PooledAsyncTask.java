/*
 * Runs AsyncTask subclasses in parallel on one fixed thread pool shared by every instance. On
 * releases below Honeycomb it uses the plain execute path instead.
 */
package ycw.base.async;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class PooledAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();//CPU数
    /**
     * The pool size is the processor count, with a minimum of three: two processors give 3
     * threads, and eight give 8.
     */
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(Math.max(CPU_COUNT, 3));//开启MAX(3,CPU_COUNT)个线程，用来执行多个异步任务

    public PooledAsyncTask() {
        super();
    }

    //API 11以下直接execute，否则在共享线程池上并行执行
    public AsyncTask<Params, Progress, Result> executeParallel(Params... params) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return super.execute(params);
        } else {
            return super.executeOnExecutor(EXECUTOR, params);
        }
    }
}
