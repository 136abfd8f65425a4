/*
 * Loads images by URL for callers on a Handler thread. It returns a cached Drawable at once when
 * one is still held; otherwise it fetches on a new background thread and delivers the result
 * through ImageCallback. A single instance keeps an in-memory map of URL to soft reference,
 * guarded by synchronizing on the map, and the runtime may drop those Drawables when memory runs
 * low. Below it sits a disk cache: each URL maps to a flat file name in CACHE_FOLDER, which is
 * read if present and otherwise filled by downloading. Large files are decoded at reduced
 * resolution.
 */
package com.quadevo.net.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.quadevo.net.app.Setting;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class AsyncImageLoader {

    /**
     * Keys are image URLs, or caller keys via putDrawable; values are soft references, so a key
     * that is present can still yield null once its Drawable is collected.
     */
    private HashMap<String, SoftReference<Drawable>> imageCache;
    private static AsyncImageLoader loader;
    private static String CACHE_FOLDER = Setting.DIR_IMAGE_TEMP;

    private AsyncImageLoader() {
        imageCache = new HashMap<String, SoftReference<Drawable>>();
    }

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static AsyncImageLoader getInstance() {
        if (loader == null) {
            loader = new AsyncImageLoader();
        }
        return loader;
    }

    public void putDrawable(String key, Drawable value) {
        synchronized (imageCache) {
            imageCache.put(key, new SoftReference<Drawable>(value));
        }
    }

    public Drawable getDrawable(String key) {
        synchronized (imageCache) {
            // Returns null both for an unknown key and for a key whose Drawable has been
            // collected.
            return imageCache.containsKey(key) ? imageCache.get(key).get() : null;
        }
    }

    /**
     * 加载图片专用
     * @param tagId
     * @param imageUrl
     * @param imageCallback
     * @return
     */
    public Drawable loadDrawable(final String tagId, final String imageUrl, final ImageCallback imageCallback) {
        Drawable drawable = null;

        // A live cached Drawable is returned at once and no callback is made; a cleared reference
        // falls through to a reload.
        synchronized (imageCache) {
            if (imageCache.containsKey(imageUrl)) {
                SoftReference<Drawable> softReference = imageCache.get(imageUrl);
                drawable = softReference.get();
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        // Null, empty and "/" URLs start no load and get no callback; the method then returns
        // null.
        if (imageUrl != null && !imageUrl.equalsIgnoreCase("") && !imageUrl.equalsIgnoreCase("/")) {
            // The Handler binds to the calling thread's Looper, so this must be called on a thread
            // that has one, and the callback runs on that thread.
            final Handler handler = new Handler() {
                public void handleMessage(Message message) {
                    imageCallback.imageLoaded(tagId, (Drawable) message.obj, imageUrl);
                }
            };

            new Thread() {
                public void run() {
                    Drawable drawable = null;
                    try {
                        String filePath = CACHE_FOLDER + "/" + imageUrl.replaceAll("http://", "").replaceAll("www.", "")
                                .replaceAll("/", "_").replaceAll(":", "_").replaceAll("[?]", "_");
                        filePath.replaceAll("//", "/");

                        File file = new File(filePath);
                        if (file.exists()) {
                            drawable = getDrawableFromPath(filePath);
                        } else {
                            // loadImageFromUrl writes to the same derived file name, so a later
                            // call finds the image on disk.
                            drawable = loadImageFromUrl(imageUrl);
                        }
                        synchronized (imageCache) {
                            // The result is cached even when null, for example a non-http URL with
                            // no file on disk, and the callback then receives null.
                            imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                        }

                        Message message = handler.obtainMessage(0, drawable);
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }.start();
        }
        // Returns null whenever a background load was started or skipped; the image itself arrives
        // only through the callback.
        return drawable;
    }

    /**
     * 加载图片专用
     * @param imageUrl
     * @return
     */
    public static Drawable loadImageFromUrl(String imageUrl) {
        Drawable drawable = null;
        // Only URLs beginning with "http" are fetched; anything else yields null without touching
        // the disk.
        if (!imageUrl.startsWith("http")) {
            return null;
        }
        InputStream is = null;
        FileOutputStream fos = null;

        String filePath = CACHE_FOLDER + "/" + imageUrl.replaceAll("http://", "").replaceAll("www.", "")
                .replaceAll("/", "_").replaceAll(":", "_").replaceAll("[?]", "_");
        filePath.replaceAll("//", "/");
        try {
            URL url = new URL(imageUrl);
            is = (InputStream) url.getContent();

            fos = new FileOutputStream(filePath);

            // Copies the response to the cache file in 1 KB chunks, then decodes from that file
            // rather than from the stream.
            byte[] buf = new byte[1024];
            int ch = -1;
            while ((ch = is.read(buf)) != -1) {
                fos.write(buf, 0, ch);
            }
            fos.flush();
            fos.close();
            is.close();

            drawable = getDrawableFromPath(filePath);

        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(fos);
            closeQuietly(is);
            // fos is non-null only once the file was opened, so a failed download or decode
            // deletes the partial file and the next request downloads again.
            if (fos != null) {
                new File(filePath).delete();
            }
        }

        return drawable;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static Drawable getDrawableFromPath(String path) throws Exception {
        Drawable drawable = null;

        File file = new File(path);
        long length = file.length();
        // Files over 100 KB (102400 bytes) are decoded at half width and height; a 150 KB image of
        // 2000x1000 becomes a 1000x500 bitmap, a quarter of the pixels.
        if (length > 100 * 1024) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only reads the image bounds into options; no pixels are allocated.
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);

            options.inSampleSize = 2;
            options.outHeight /= options.inSampleSize;
            options.outWidth /= options.inSampleSize;

            options.inJustDecodeBounds = false;
            options.inInputShareable = true;
            options.inPurgeable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            bitmap = BitmapFactory.decodeFile(path, options);
            drawable = new BitmapDrawable(bitmap);

        } else {
            // Smaller files are decoded at full size, with the path used as the Drawable's source
            // name.
            FileInputStream is = new FileInputStream(file);
            drawable = Drawable.createFromStream(is, path);
            is.close();
        }

        return drawable;
    }

    public interface ImageCallback {

        /**
         * Receives back the tagId and URL passed to loadDrawable together with the loaded
         * Drawable, which may be null.
         */
        public void imageLoaded(String tagId, Drawable imageDrawable, String imageUrl);
    }
}
