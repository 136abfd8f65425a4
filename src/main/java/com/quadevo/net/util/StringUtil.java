/*
 * Groups unrelated static helpers for strings, toasts, colours, distance, grid sizing, cookies and
 * asset copying. The only shared state is lastClickTime, which every caller of quickDoubleClick in
 * the process uses.
 */
package com.quadevo.net.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.webservice.WebService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 字符串及界面常用工具
 */
public class StringUtil {
	/**
	 * Shared by all callers, so a click on one control counts against a click on another.
	 */
	private static long lastClickTime;

	public static boolean isNotNull(String str) {
		// Blank text and the literal text "null", even with surrounding spaces, count as empty.
		return str != null && str.trim().length() > 0 && !"null".equals(str.trim());
	}

	public static String nullToSpace(String str) {
		return isNotNull(str) ? str : "";
	}

	public static String nullToZero(String str) {
		return isNotNull(str) ? str : "0";
	}

	/** 可在任意线程调用（如 onSuccessInBackground），不在主线程时转到主线程显示 */
	public static void showToast(final String msg) {
		// Off the main thread the call reposts itself to the main Looper, where the second call
		// shows the toast.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					showToast(msg);
				}
			});
			return;
		}
		Toast.makeText(MyApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 一秒内的第二次点击返回true
	 */
	public static boolean quickDoubleClick() {
		long now = System.currentTimeMillis();
		// lastClickTime updates even on a quick click: clicks at 0, 500 and 1600 ms give false,
		// true, false.
		boolean quick = now - lastClickTime < 1000;
		lastClickTime = now;
		return quick;
	}

	/**
	 * 颜色名称对应的颜色值，没有对应时返回空字符串
	 */
	public static String getColorValue(String name) {
		String[][] colors = {{"红", "#E53935"}, {"橙", "#FB8C00"}, {"黄", "#FDD835"}, {"绿", "#43A047"},
				{"青", "#00ACC1"}, {"蓝", "#1E88E5"}, {"紫", "#8E24AA"}, {"黑", "#212121"}, {"白", "#FFFFFF"},
				{"灰", "#9E9E9E"}, {"粉", "#EC407A"}, {"棕", "#6D4C41"}};
		if (name == null) {
			return "";
		}
		// A #RRGGBB value passes through unchanged; otherwise the first name in table order that
		// starts the text wins, so 红色 gives #E53935.
		if (name.matches("#[0-9a-fA-F]{6}")) {
			return name;
		}
		for (String[] color : colors) {
			if (name.startsWith(color[0])) {
				return color[1];
			}
		}
		return "";
	}

	/**
	 * 两点间距离（公里，保留两位小数）
	 */
	public static String getDistance(GeoPoint start, GeoPoint end) {
		double lat1 = Math.toRadians(start.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(end.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians((end.getLongitudeE6() - start.getLongitudeE6()) / 1E6);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// Haversine formula with a radius of 6378.137 km, after E6 integer coordinates are divided
		// by 1e6 to get degrees.
		double km = 6378.137 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		// DecimalFormat follows the default locale, so the decimal separator may not be a dot.
		return new DecimalFormat("0.00").format(km);
	}

	/**
	 * 按子项高度设置GridView的高度
	 */
	public static void setListViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int columns = Math.max(1, gridView.getNumColumns());
		int height = 0;
		// One measurement per row, from the first item of each row; measure(0, 0) measures with
		// UNSPECIFIED bounds.
		for (int i = 0; i < adapter.getCount(); i += columns) {
			View item = adapter.getView(i, null, gridView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = height;
		gridView.setLayoutParams(params);
	}

	/**
	 * 把接口的cookie同步到WebView
	 */
	public static void synCookies(Activity activity) {
		// The HTTP client must be a DefaultHttpClient for this cast; each cookie is copied with
		// its domain and the path forced to "/".
		DefaultHttpClient client = (DefaultHttpClient) MyApp.getInstance().getSetting().fh.getHttpClient();
		List<Cookie> cookies = client.getCookieStore().getCookies();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		for (Cookie cookie : cookies) {
			cookieManager.setCookie(WebService.ADDRESS_URL, cookie.getName() + "=" + cookie.getValue()
					+ "; domain=" + cookie.getDomain() + "; path=/");
		}
		cookieManager.flush();
	}

	/**
	 * 把assets中的文件复制到SD卡目录
	 */
	public static void copyAssetsToSD(Context context, String assetName, String dirPath) throws IOException {
		File dir = new File(dirPath);
		// Any existing file with the same name in the directory is overwritten; both streams close
		// in finally blocks even if copying fails.
		dir.mkdirs();
		InputStream in = context.getAssets().open(assetName);
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, assetName));
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
