/*
 * Turns a list of URL strings into image cells. Each bind inflates or reuses a row, sets a
 * placeholder when one was given, and hands the URL to FinalBitmap with the display config passed
 * in.
 */
package cn.com.mivemex.mall.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.mivemex.mall.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import java.util.List;

/**
 * Pictures by URL for a gallery, each showing the loading picture (when given) until it arrives.
 */
public class GalleryAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List urls;
	private BitmapDisplayConfig options;
	/**
	 * 0 means no placeholder; only the six-argument constructor sets it.
	 */
	private int loadingImage;

	public GalleryAdapter(Activity activity, int layoutId, List urls, BitmapDisplayConfig options) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.urls = urls;
		this.options = options;
	}

	public GalleryAdapter(Activity activity, int layoutId, List urls, BitmapDisplayConfig options, int loadingImage,
			int failedImage) {
		this(activity, layoutId, urls, options);
		this.loadingImage = loadingImage;
	}

	public int getCount() {
		return urls.size();
	}

	public Object getItem(int position) {
		return urls.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		ImageView image = (ImageView) view.findViewById(R.id.item_image);
		// Set before display, so the placeholder shows while FinalBitmap fetches the picture.
		if (loadingImage != 0) {
			image.setImageResource(loadingImage);
		}
		// Elements must be Strings; any other type throws ClassCastException at this cast.
		FinalBitmap.create(activity).display(image, (String) urls.get(position), options);
		return view;
	}
}
