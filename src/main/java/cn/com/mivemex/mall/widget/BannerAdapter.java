/*
 * Adapts a list of URL strings to banner views. Each position's view is reused or inflated from
 * layoutId, and its banner_image is reset to the default picture. The image is then handed to
 * FinalBitmap to load the URL with the given display config. The item is the URL string and the
 * item id is its position.
 */
package cn.com.mivemex.mall.widget;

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
 * The home screen's banner pictures, by URL, with a default picture while each loads.
 */
public class BannerAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List urls;
	private BitmapDisplayConfig options;
	private int defaultImage;

	public BannerAdapter(Activity activity, int layoutId, List urls, BitmapDisplayConfig options, int defaultImage) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.urls = urls;
		this.options = options;
		this.defaultImage = defaultImage;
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
		// Reuses the recycled view when one is given; otherwise it inflates one without attaching
		// it, so the parent can add it.
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		ImageView image = (ImageView) view.findViewById(R.id.banner_image);
		// Setting the default first keeps a recycled view from showing the previous banner while
		// the new one loads.
		image.setImageResource(defaultImage);
		// The list must hold Strings; any other element fails this cast.
		FinalBitmap.create(activity).display(image, (String) urls.get(position), options);
		return view;
	}
}
