/*
 * Binds this device's TravelNote objects to rows with a title, a checkbox and an uploaded mark. A
 * checkbox is ticked when the separate ticked list, shared with the caller, contains the note, so
 * the selection lives in that list rather than in the views. The uploaded mark shows only for
 * notes whose isUploaded is true.
 */
package cn.com.mivemex.mall.activity.travel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.TravelNote;

import java.util.List;

/**
 * The notes on this device, each ticked when it is among the notes to upload, or marked uploaded.
 */
public class TravelNoteAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List notes;
	private List ticked;

	public TravelNoteAdapter(Activity activity, int layoutId, List notes, List ticked) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.notes = notes;
		this.ticked = ticked;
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
		TravelNote note = (TravelNote) notes.get(position);
		((TextView) view.findViewById(R.id.note_item_title)).setText(note.getTitle());
		((CheckBox) view.findViewById(R.id.note_item_check)).setChecked(ticked.contains(note));
		view.findViewById(R.id.note_item_uploaded).setVisibility(note.isUploaded() ? View.VISIBLE : View.GONE);
		return view;
	}
}
