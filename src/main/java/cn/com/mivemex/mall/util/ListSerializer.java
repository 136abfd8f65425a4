package cn.com.mivemex.mall.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.manager.ProductManager;

import com.quadevo.net.app.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Small helpers: lists kept in storage as comma-separated text (the browse history), the app
 * version, phone numbers, images and zip files.
 */
public class ListSerializer {

	public static String join(List list) {
		StringBuilder text = new StringBuilder();
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			text.append(it.next());
			if (it.hasNext()) {
				text.append(',');
			}
		}
		return text.toString();
	}

	/**
	 * Reads the stored browse history back into ProductManager.
	 */
	public static void load(Activity activity) {
		List history = ProductManager.getInstance().getBrowseHistory();
		history.clear();
		for (String id : AppContext.getInstance().getBrowseHistory().split(",")) {
			if (id.length() > 0) {
				history.add(Integer.valueOf(id));
			}
		}
	}

	public static String getVersionName() {
		try {
			MyApp app = MyApp.getInstance();
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isValidPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/**
	 * Decodes an image file scaled down by powers of two to fit within the given size; a size of 0
	 * (a view not laid out yet) leaves it whole.
	 */
	public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (maxWidth > 0 && maxHeight > 0
				&& (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static void unzip(File zip, String folder) throws IOException {
		ZipFile zipFile = new ZipFile(zip);
		try {
			for (Enumeration entries = zipFile.entries(); entries.hasMoreElements(); ) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				File target = new File(folder, entry.getName());
				String base = new File(folder).getCanonicalPath();
				String path = target.getCanonicalPath();
				if (!path.equals(base) && !path.startsWith(base + File.separator)) {
					throw new IOException("Zip entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				try {
					OutputStream out = new FileOutputStream(target);
					try {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0; ) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			}
		} finally {
			zipFile.close();
		}
	}
}
