/*
 * Sends one multipart POST for each upload call, on a new thread. Each path in files becomes a
 * binary part under the same field name, and each params entry becomes a UTF-8 text part. The
 * response body is read as UTF-8. A status of 400 or more, or any exception along the way, goes to
 * the listener's onFailure; otherwise the body goes to onSuccess. Both callbacks are posted
 * through a Handler on the main looper, so the listener runs on the UI thread.
 */
package cn.com.mivemex.mall.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Posts files and form fields as one multipart request on a worker thread; the listener hears the
 * answer on the main thread.
 */
public class FileUploader {

	private UploadListener listener;

	/**
	 * Bound to the main looper, so posts from the worker thread run on the UI thread wherever the
	 * uploader was created.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public FileUploader(UploadListener listener) {
		this.listener = listener;
	}

	/**
	 * files holds path strings; params values are written through String.valueOf, so the Integer
	 * 7, for example, is sent as "7".
	 */
	public void upload(final String url, final List files, final String fileField, final Map params) {
		// Each call starts its own thread, so calls can overlap and their callbacks may arrive in
		// any order.
		new Thread() {
			public void run() {
				try {
					MultipartEntityBuilder builder = MultipartEntityBuilder.create();
					for (Iterator it = files.iterator(); it.hasNext(); ) {
						builder.addBinaryBody(fileField, new File((String) it.next()));
					}
					for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
						Map.Entry entry = (Map.Entry) it.next();
						builder.addPart((String) entry.getKey(), new StringBody(String.valueOf(entry.getValue()),
								ContentType.create("text/plain", "UTF-8")));
					}
					HttpPost post = new HttpPost(url);
					post.setEntity(builder.build());
					DefaultHttpClient client = new DefaultHttpClient();
					HttpResponse response;
					final String body;
					try {
						response = client.execute(post);
						body = EntityUtils.toString(response.getEntity(), "UTF-8");
					} finally {
						client.getConnectionManager().shutdown();
					}
					// Checked after the body is read, so the failure carries the server's text; a
					// 404, for example, becomes an Exception whose message is that response's
					// body.
					if (response.getStatusLine().getStatusCode() >= 400) {
						throw new Exception(body);
					}
					handler.post(new Runnable() {
						public void run() {
							listener.onSuccess(body);
						}
					});
				} catch (final Exception e) {
					// This catch also takes the exception thrown by the status check above, so
					// each failed upload ends in a single onFailure call.
					handler.post(new Runnable() {
						public void run() {
							listener.onFailure(e);
						}
					});
				}
			}
		}.start();
	}
}
