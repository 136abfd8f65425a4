// Replacement for the afinal request parameters: form fields, and file parts for a multipart upload.
package net.tsz.afinal.http;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

public class AjaxParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, FilePart> files = new LinkedHashMap<String, FilePart>();

	private static class FilePart {
		InputStream in;
		String fileName;
		String contentType;
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	public void put(String key, InputStream in, String fileName, String contentType) {
		if (key != null && in != null) {
			FilePart part = new FilePart();
			part.in = in;
			part.fileName = fileName;
			part.contentType = contentType;
			files.put(key, part);
		}
	}

	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	public HttpEntity getEntity() {
		if (files.isEmpty()) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> e : params.entrySet()) {
				pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
			try {
				return new UrlEncodedFormEntity(pairs, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		ContentType text = ContentType.create("text/plain", "UTF-8");
		for (Map.Entry<String, String> e : params.entrySet()) {
			builder.addTextBody(e.getKey(), e.getValue(), text);
		}
		for (Map.Entry<String, FilePart> e : files.entrySet()) {
			FilePart part = e.getValue();
			String type = part.contentType != null ? part.contentType : "application/octet-stream";
			builder.addBinaryBody(e.getKey(), part.in, ContentType.create(type), part.fileName);
		}
		return builder.build();
	}
}
