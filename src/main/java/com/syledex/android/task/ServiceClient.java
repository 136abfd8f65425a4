package com.syledex.android.task;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.syledex.android.framework.core.ServiceException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Talks to the server that BaseApplication.setServerUrl names. A call is a POST of the request
 * object as JSON to serverUrl/service/method; the answer is the JSON of the result, or an HTTP
 * error with {"error": "..."}. The session cookie the server sets is sent back with later calls.
 */
public class ServiceClient {

	public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	private static String serverUrl;

	private static final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	private static long lastRequestId;

	private Message message = new Message();

	public static void setServerUrl(String url) {
		serverUrl = url;
	}

	public Message getMessage() {
		return message;
	}

	/**
	 * Sends one request and keeps its answer in this client's message under key.
	 */
	public long send(String method, Object request, String key, Type type) throws ServiceException {
		message.put(key, call(method, request, type));
		synchronized (ServiceClient.class) {
			return ++lastRequestId;
		}
	}

	/**
	 * Sends one request and returns its answer. On the main thread the request goes through a
	 * worker thread and the caller waits for it.
	 */
	public static Object call(final String method, final Object request, final Type type) throws ServiceException {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return post(method, request, type);
		}
		Future future = executor.submit(new Callable() {
			public Object call() throws Exception {
				return post(method, request, type);
			}
		});
		try {
			return future.get();
		} catch (Exception e) {
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			if (cause instanceof ServiceException) {
				throw (ServiceException) cause;
			}
			throw new ServiceException(String.valueOf(cause.getMessage()));
		}
	}

	static Object post(String method, Object request, Type type) throws ServiceException {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(serverUrl + "/service/" + method);
			conn = (HttpURLConnection) url.openConnection();
			List<String> sent = cookies.get(url.toURI(), new HashMap<String, List<String>>()).get("Cookie");
			for (int i = 0; sent != null && i < sent.size(); i++) {
				conn.addRequestProperty("Cookie", sent.get(i));
			}
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(GSON.toJson(request != null ? request : new HashMap()).getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			cookies.put(url.toURI(), conn.getHeaderFields());
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			String text = body.toString("UTF-8");
			conn.disconnect();
			if (status >= 400) {
				JsonObject error = GSON.fromJson(text, JsonObject.class);
				throw new ServiceException(error != null && error.has("error") ? error.get("error").getAsString() : "HTTP " + status);
			}
			return type == null ? null : GSON.fromJson(text, type);
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException(String.valueOf(e.getMessage()));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
