/*
 * Feeds an ExpandableListView with RecommendData groups. Each group row shows a section title, and
 * each child row shows one of that group's travel notes with its title and content. Child counts
 * and children are read from the group's getTravelNotes list on every call, so they follow that
 * list as it changes. Ids are positions and are declared unstable, and every child is selectable.
 */
package cn.com.mivemex.mall.activity.travel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.RecommendData;
import cn.com.mivemex.mall.model.TravelNote;

import java.util.List;

/**
 * A recommendation's sections, each with its travel notes.
 */
public class SectionAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	private int groupLayoutId;
	private int childLayoutId;
	private List groups;

	public SectionAdapter(Activity activity, int groupLayoutId, int childLayoutId, List groups) {
		this.activity = activity;
		this.groupLayoutId = groupLayoutId;
		this.childLayoutId = childLayoutId;
		this.groups = groups;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public int getChildrenCount(int groupPosition) {
		// The group's travel note list is read on every call, so every group must return a
		// non-null list.
		return ((RecommendData) groups.get(groupPosition)).getTravelNotes().size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return ((RecommendData) groups.get(groupPosition)).getTravelNotes().get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Unique only within one group; for example, the first note of every group gets id 0,
		// which is why hasStableIds says false.
		return childPosition;
	}

	public boolean hasStableIds() {
		// Ids are positions here, so they are not stable when the data changes.
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(groupLayoutId, parent, false);
		((TextView) view.findViewById(R.id.section_title)).setText(((RecommendData) getGroup(groupPosition)).getTitle());
		return view;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(childLayoutId, parent, false);
		TravelNote note = (TravelNote) getChild(groupPosition, childPosition);
		((TextView) view.findViewById(R.id.note_item_title)).setText(note.getTitle());
		((TextView) view.findViewById(R.id.note_item_text)).setText(note.getContent());
		return view;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// True lets child rows be selected and clicked through the expandable list.
		return true;
	}
}
