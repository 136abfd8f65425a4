/*
 * Binds ShopComment objects into rows, reusing recycled ones, and writes each field straight from
 * the comment's getters.
 */
package cn.com.mivemex.mall.activity.map;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.ShopComment;

import java.util.List;

/**
 * Comments on a shop: title, rating, text, author and date.
 */
public class CommentAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List comments;

	public CommentAdapter(Activity activity, int layoutId, List comments) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.comments = comments;
	}

	public int getCount() {
		return comments.size();
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		// Elements must be ShopComment. The rating goes to the RatingBar as returned, and the
		// author and creation time share one text view, joined by two spaces: for example, an
		// author "Li" and a time "noon" show as "Li  noon".
		ShopComment comment = (ShopComment) comments.get(position);
		((TextView) view.findViewById(R.id.comment_title)).setText(comment.getTitle());
		((RatingBar) view.findViewById(R.id.comment_rating)).setRating(comment.getRating());
		((TextView) view.findViewById(R.id.comment_content)).setText(comment.getContent());
		((TextView) view.findViewById(R.id.comment_author)).setText(comment.getAuthor() + "  " + comment.getCreateTime());
		return view;
	}
}
