/*
 * Binds RecommendData entries to rows from one layout, setting the title and content text and
 * passing the image to FinalBitmap. No image config is passed here, unlike the pack and grid
 * adapters, so FinalBitmap's default display settings apply.
 */
package cn.com.mivemex.mall.activity.travel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.RecommendData;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * Recommendations: picture, title and description.
 */
public class RecommendAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List items;

	public RecommendAdapter(Activity activity, int layoutId, List items) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		// Elements must be RecommendData; getView casts each one by position.
		RecommendData item = (RecommendData) items.get(position);
		((TextView) view.findViewById(R.id.recommend_title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.recommend_content)).setText(item.getContent());
		FinalBitmap.create(activity).display((ImageView) view.findViewById(R.id.recommend_image), item.getImage());
		return view;
	}
}
