/*
 * Shows a two-level list: the groups are PackList entries and the children come from each group's
 * getPacks list, so child counts and lookups read the group's current list. Group rows show only
 * the name. Child rows show the name, the formatted price and a picture loaded through FinalBitmap
 * with AppContext's shared image config.
 */
package cn.com.mivemex.mall.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.Pack;
import cn.com.mivemex.mall.model.PackList;
import cn.com.mivemex.mall.util.PriceFormatter;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * Pack groups by name, each with its packs (picture, name and price) as children.
 */
public class PackExpandableAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	/**
	 * Raw list whose elements must be PackList, because getGroup casts them.
	 */
	private List groups;
	private int groupLayoutId;
	private int childLayoutId;

	public PackExpandableAdapter(Activity activity, List groups, int groupLayoutId, int childLayoutId) {
		this.activity = activity;
		this.groups = groups;
		this.groupLayoutId = groupLayoutId;
		this.childLayoutId = childLayoutId;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public int getChildrenCount(int groupPosition) {
		// Reads the group's list on each call, so a group with an empty pack list shows no
		// children.
		return getGroup(groupPosition).getPacks().size();
	}

	public PackList getGroup(int groupPosition) {
		return (PackList) groups.get(groupPosition);
	}

	public Pack getChild(int groupPosition, int childPosition) {
		return (Pack) getGroup(groupPosition).getPacks().get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Unique only within one group; hasStableIds returning false tells the list not to rely on
		// these ids across changes.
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
		Pack pack = getChild(groupPosition, childPosition);
		((TextView) view.findViewById(R.id.item_name)).setText(pack.getName());
		((TextView) view.findViewById(R.id.item_price)).setText(PriceFormatter.formatPrice(pack.getPrice()));
		// A new FinalBitmap handle is requested for every child bind.
		FinalBitmap.create(activity).display((ImageView) view.findViewById(R.id.item_image), pack.getImage(),
				AppContext.getInstance().getImageConfig());
		return view;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be tapped, so the list's child click listener receives all of them.
		return true;
	}
}
