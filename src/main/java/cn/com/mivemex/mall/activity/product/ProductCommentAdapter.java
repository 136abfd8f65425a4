/*
 * Binds ProductComment objects to rows from one layout, showing the title, the star rating, a line
 * that joins the user name and the formatted time, and the comment text. It reads only the
 * comment's fields and sets no click handling, so these rows only display data.
 */
package cn.com.mivemex.mall.activity.product;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.ProductComment;

import com.syledex.core.common.util.DateUtils;

import java.util.List;

/**
 * Comment rows: title, rating, who and when, and the text.
 */
public class ProductCommentAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List comments;

	public ProductCommentAdapter(Activity activity, int layoutId, List comments) {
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
		// The user line is the name, one space, then the time from DateUtils.formatDateTime. With
		// a null time the line ends in that space; for example, the user "bob" with no time gives
		// "bob ".
		ProductComment comment = (ProductComment) comments.get(position);
		((TextView) view.findViewById(R.id.item_name)).setText(comment.getTitle());
		((RatingBar) view.findViewById(R.id.item_rating)).setRating(comment.getRating());
		((TextView) view.findViewById(R.id.item_user)).setText(comment.getUserName() + " "
				+ (comment.getTime() != null ? DateUtils.formatDateTime(comment.getTime()) : ""));
		((TextView) view.findViewById(R.id.item_text)).setText(comment.getContent());
		return view;
	}
}
