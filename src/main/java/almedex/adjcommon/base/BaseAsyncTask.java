package almedex.adjcommon.base;

import ycw.base.async.PooledAsyncTask;

/**
 * A background task of the app: loadData runs on the shared pool, onResult gets its result on the
 * UI thread. Started with load() or executeTask().
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends PooledAsyncTask<Void, Progress, Result> {
	@Override
	protected Result doInBackground(Void... params) {
		return loadData(params);
	}

	protected Result loadData(Void... params){
		return null;
	}

	@Override
	protected void onPostExecute(Result result) {
		onResult(result);
	}

	protected void onResult(Result result) {
	}

	public void load() {
		executeParallel();
	}

	public void executeTask(Void... params) {
		executeParallel(params);
	}
}
