package almedex.adjcommon.base;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.async.PooledAsyncTask;

public abstract class BaseAsyncTask extends PooledAsyncTask {
	@Override
	protected Object doInBackground(Object... params) {
		// The cast throws ClassCastException unless params really is a Void array.
		return loadData((Void[]) params);
	}

	protected ErrorCode loadData(Void... params){
		return null;
	}
}
