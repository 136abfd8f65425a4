/*
 * Shows pack groups in an expandable list; onCreate loads them once through loadCallback, and
 * every group is opened when they arrive. A tap on a group title stores that group in
 * AddressManager as the pack list and opens PackListActivity. A tap on a pack stores that pack and
 * opens PackInfoActivity. packs is the list the adapter draws from, so it is refilled in place and
 * the adapter is notified.
 */
package cn.com.mivemex.mall.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.activity.PackExpandableAdapter;
import cn.com.mivemex.mall.manager.AddressManager;
import cn.com.mivemex.mall.service.PackGroupService;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.page.CommentResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包列表
 * 
 */
public class PackActivity extends BaseActivity2 {

	/**
	 * Handed to packAdapter in onCreate; showPacks refills it rather than reassigning it, so the
	 * adapter keeps seeing the same list.
	 */
	List packs = new ArrayList();

	PackGroupService packService = new PackGroupService();

	ExpandableListView packListView;
	PackExpandableAdapter packAdapter;

	private ClickListener loadCallback = new PackLoadCallback(this);

	private ExpandableListView.OnGroupClickListener groupClickListener = new PackGroupClickListener(
			this);

	private ExpandableListView.OnChildClickListener childClickListener = new PackChildClickListener(
			this);

	private void showPacks(CommentResult result) {
		// A null or empty result keeps whatever groups were shown before.
		if (result == null || result.getItems().size() == 0)
			return;

		packs.clear();
		packs.addAll(result.getItems());
		packAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_pack_list);
		setTitleImage(R.drawable.titlebar_pack);
		packListView = (ExpandableListView) findViewById(R.id.packs);
		packAdapter = new PackExpandableAdapter(this, packs,
				R.layout.item_subproduct_group, R.layout.item_pack);
		packListView.setAdapter(packAdapter);
		// Removes the default expand arrow, since code expands the groups instead.
		packListView.setGroupIndicator(null);
		packListView.setOnGroupClickListener(groupClickListener);
		packListView.setOnChildClickListener(childClickListener);
		executeTask(loadCallback);
	}

	/**
	 * Shows the groups opened, so their packs show under them.
	 */
	private class PackLoadCallback extends ClickListener {

		public PackLoadCallback(PackActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return packService.loadPackGroups(client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showPacks((CommentResult) result.get("result"));
			// Runs after showPacks so the count covers the new groups; when an empty result is
			// ignored, it re-expands the old ones.
			for (int i = 0; i < packAdapter.getGroupCount(); i++) {
				packListView.expandGroup(i);
			}
		}
	}

	/**
	 * A group's title opens all of its packs.
	 */
	private class PackGroupClickListener implements ExpandableListView.OnGroupClickListener {

		public PackGroupClickListener(PackActivity hostActivity) {
		}

		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			AddressManager.getInstance().setPackList(packAdapter.getGroup(groupPosition));
			startActivity(new Intent(PackActivity.this, PackListActivity.class));
			// Returning true marks the click as handled, so the list does not expand or collapse
			// the group itself.
			return true;
		}
	}

	private class PackChildClickListener implements ExpandableListView.OnChildClickListener {

		public PackChildClickListener(PackActivity hostActivity) {
		}

		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			AddressManager.getInstance().setPack(packAdapter.getChild(groupPosition, childPosition));
			startActivity(new Intent(PackActivity.this, PackInfoActivity.class));
			return true;
		}
	}
}
