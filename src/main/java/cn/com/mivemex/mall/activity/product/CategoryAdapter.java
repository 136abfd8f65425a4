/*
 * Feeds an expandable list from a list of top-level categories, using each category's own children
 * list for its rows. Groups and children are inflated from separate layouts and show only the
 * name. A click on a child row goes to the CategoryChildListener if one is set. Ids are positions,
 * and hasStableIds reports them as unstable.
 */
package cn.com.mivemex.mall.activity.product;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.Category;

import java.util.List;

/**
 * Categories as groups, their sub-categories as children; a child's click goes to the listener.
 */
public class CategoryAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	/**
	 * Top-level elements must be Category, and each one's children must be Category too. getGroup
	 * and getChild cast without checking.
	 */
	private List categories;
	private int groupLayoutId;
	private int childLayoutId;
	private CategoryChildListener childListener;

	public CategoryAdapter(Activity activity, List categories, int groupLayoutId, int childLayoutId) {
		this.activity = activity;
		this.categories = categories;
		this.groupLayoutId = groupLayoutId;
		this.childLayoutId = childLayoutId;
	}

	public void setChildListener(CategoryChildListener childListener) {
		this.childListener = childListener;
	}

	public int getGroupCount() {
		return categories.size();
	}

	public int getChildrenCount(int groupPosition) {
		// The count is read from the group's children list every time, so a change to that list
		// shows on the next redraw.
		return getGroup(groupPosition).getChildren().size();
	}

	public Category getGroup(int groupPosition) {
		return (Category) categories.get(groupPosition);
	}

	public Category getChild(int groupPosition, int childPosition) {
		return (Category) getGroup(groupPosition).getChildren().get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Each id is the position within its group, so children of different groups share ids. That is
	 * why hasStableIds returns false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(groupLayoutId, parent, false);
		((TextView) view.findViewById(R.id.item_name)).setText(getGroup(groupPosition).getName());
		return view;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(childLayoutId, parent, false);
		final Category child = getChild(groupPosition, childPosition);
		((TextView) view.findViewById(R.id.item_name)).setText(child.getName());
		// A new handler is set on the whole row at each bind, so a recycled child reports the
		// category it now shows.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no listener set, a tap does nothing and raises no error.
				if (childListener != null) {
					childListener.onChildClick(child);
				}
			}
		});
		return view;
	}

	/**
	 * Returning true marks every child as selectable, so the expandable list treats child rows as
	 * enabled.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
