// Replacement for afinal's FinalBitmap, written from the callers: loads an image from a URL or a file on a
// worker thread, keeps it in a memory cache and shows it in an ImageView, or as the background of another view.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class FinalBitmap {
	private static FinalBitmap instance;
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	/**
	 * Memory only, capped at 8 MB of bitmap bytes; afinal also keeps a disk cache.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap(context);
		}
		return instance;
	}

	public void display(View view, String uri) {
		display(view, uri, null);
	}

	public void display(final View view, final String uri, final BitmapDisplayConfig config) {
		if (view == null || uri == null || uri.length() == 0) {
			return;
		}
		view.setTag(uri);
		Bitmap cached = cache.get(uri);
		if (cached != null) {
			show(view, cached, null);
			return;
		}
		// Nothing is shown while loading; afinal sets the config's loading image first.
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(uri, config);
				// A failed load leaves the view as it was; afinal shows the config's load-failed
				// image.
				if (bitmap == null) {
					return;
				}
				cache.put(uri, bitmap);
				handler.post(new Runnable() {
					public void run() {
						if (uri.equals(view.getTag())) {
							show(view, bitmap, config);
						}
					}
				});
			}
		});
	}

	public void clearCache(String uri) {
		if (uri != null) {
			// Drops only the memory entry; afinal also removes the disk copy.
			cache.remove(uri);
		}
	}

	private void show(View view, Bitmap bitmap, BitmapDisplayConfig config) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
		if (config != null && config.getAnimation() != null) {
			view.startAnimation(config.getAnimation());
		} else if (config != null && config.getAnimationType() == BitmapDisplayConfig.AnimationType.fadeIn) {
			AlphaAnimation fade = new AlphaAnimation(0f, 1f);
			fade.setDuration(300);
			view.startAnimation(fade);
		}
	}

	private Bitmap load(String uri, BitmapDisplayConfig config) {
		try {
			byte[] data;
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				InputStream in = conn.getInputStream();
				data = readAll(in);
				conn.disconnect();
			} else {
				InputStream in = new java.io.FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
				data = readAll(in);
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			if (config != null && config.getBitmapWidth() > 0 && config.getBitmapHeight() > 0) {
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				int sample = 1;
				while (opts.outWidth / (sample * 2) >= config.getBitmapWidth() && opts.outHeight / (sample * 2) >= config.getBitmapHeight()) {
					sample *= 2;
				}
				opts = new BitmapFactory.Options();
				opts.inSampleSize = sample;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
