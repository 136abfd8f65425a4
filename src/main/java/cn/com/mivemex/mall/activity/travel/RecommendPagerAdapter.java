/*
 * Binds TravelNote objects to rows with a title, a second text line and a photo that FinalBitmap
 * loads from the note's image path. The local flag is fixed at construction and decides the second
 * line: local notes show their address and creation time, and other notes show their content.
 * TravelNotePagerAdapter builds one of these adapters per page and makes only the page 0 adapter
 * local.
 */
package cn.com.mivemex.mall.activity.travel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.TravelNote;

import com.syledex.core.common.util.DateUtils;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * Travel notes with photo, title and text; notes written on this device (local) show where and
 * when instead of the text.
 */
public class RecommendPagerAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List notes;
	private boolean local;

	public RecommendPagerAdapter(Activity activity, int layoutId, List notes, boolean local) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.notes = notes;
		this.local = local;
	}

	public int getCount() {
		return notes.size();
	}

	public Object getItem(int position) {
		return notes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		// For a local note the line is the address, two spaces, then DateUtils.formatDateTime of
		// the creation time; any other note shows its content text.
		TravelNote note = (TravelNote) notes.get(position);
		((TextView) view.findViewById(R.id.note_item_title)).setText(note.getTitle());
		((TextView) view.findViewById(R.id.note_item_text)).setText(local
				? note.getAddress() + "  " + DateUtils.formatDateTime(note.getCreateTime()) : note.getContent());
		FinalBitmap.create(activity).display((ImageView) view.findViewById(R.id.note_item_photo), note.getImagePath());
		return view;
	}
}
