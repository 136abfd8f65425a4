// Replacement for the afinal HTTP callback, written from the callers: onSuccessInBackground runs on the
// worker thread and its result goes to onSuccess on the main thread; onFailure runs on the main thread.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

	public Object onSuccessInBackground(T t, Object... extras) {
		return t;
	}

	public void onSuccess(Object t, Object... extras) {
	}

	public void onFailure(Exception e, Object... extras) {
	}
}
