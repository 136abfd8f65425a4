// Replacement for afinal's FinalHttp, written from the callers: real HTTP through Apache HttpClient on a
// worker thread, callbacks as AjaxCallBack describes. Cookies stay in the client's cookie store.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class FinalHttp {
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final DefaultHttpClient httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void configTimeout(int timeout) {
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		String query = params == null ? "" : params.getParamString();
		send(new HttpGet(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query), callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		HttpPost post = new HttpPost(url);
		if (params != null) {
			post.setEntity(params.getEntity());
		}
		send(post, callBack);
	}

	@SuppressWarnings("unchecked")
	private void send(final HttpUriRequest request, AjaxCallBack<? extends Object> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		executor.execute(new Runnable() {
			public void run() {
				// No onStart call is made before the request, unlike afinal's FinalHttp, which
				// calls the callback's onStart first; here a request ends only in
				// onSuccessInBackground and onSuccess, or in onFailure.
				try {
					HttpResponse response = httpClient.execute(request);
					String body = EntityUtils.toString(response.getEntity(), "UTF-8");
					int status = response.getStatusLine().getStatusCode();
					if (status >= 300) {
						throw new java.io.IOException("HTTP " + status);
					}
					final Object result = cb == null ? body : cb.onSuccessInBackground(body);
					handler.post(new Runnable() {
						public void run() {
							if (cb != null) {
								cb.onSuccess(result);
							}
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							if (cb != null) {
								cb.onFailure(e);
							}
						}
					});
				}
			}
		});
	}
}
