/*
 * Shows one recommendation as an expandable list, with each section as a group and its travel
 * notes as the children. onCreate reads 'recommend_id' (0 when missing) and runs the load. The
 * sections in the 'recommend' result are appended to groups and then every group is expanded.
 * Group clicks are consumed so sections stay open, and a child tap puts that note into the
 * TravelNoteStore singleton before opening TravelNoteDetailActivity, which reads it from there.
 */
package cn.com.mivemex.mall.activity.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.model.RecommendData;
import cn.com.mivemex.mall.service.RecommendService;

import com.syledex.android.task.ClickListener;

import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import cn.com.mivemex.mall.model.TravelNote;
import cn.com.mivemex.mall.model.TravelNoteStore;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class RecommendTravelSectionActivity extends BaseActivity2 {
	private ExpandableListView expandableList;
	private SectionAdapter adapter;
	private View emptyView;
	RecommendService service;
	int recommendId;
	/**
	 * Backing list of SectionAdapter; the child listener indexes into it by group position.
	 */
	List groups = new ArrayList();
	private ClickListener loadCallback = new SectionLoadCallback(this);
	private ExpandableListView.OnGroupClickListener groupClickListener = new SectionGroupClickListener(this);
	private ExpandableListView.OnChildClickListener childClickListener = new SectionChildClickListener(this);

	/**
	 * A null answer or one with no sections shows the empty view. Otherwise the sections are
	 * appended, the adapter is notified, and only then are the groups expanded, so they exist when
	 * expandGroup runs.
	 */
	private void showGroups(RecommendData data) {
		if ((data == null) || (data.getSections().size() == 0))
			this.emptyView.setVisibility(0);
		else {
			this.groups.addAll(data.getSections());
			this.adapter.notifyDataSetChanged();
			expandAll();
		}
	}

	/**
	 * Expands group indexes 0 to groups.size() - 1; an exception ends the loop and is ignored.
	 */
	private void expandAll() {
		try {
			for (int i = 0; i < this.groups.size(); i++)
				this.expandableList.expandGroup(i);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903185);
		setTitleImage(2130838074);

		this.service = new RecommendService();
		this.recommendId = getIntent().getIntExtra("recommend_id", 0);

		this.expandableList = ((ExpandableListView) findViewById(2131427799));
		this.adapter = new SectionAdapter(this, 2130903219, 2130903213, this.groups);
		this.expandableList.setAdapter(this.adapter);
		// No group indicator is drawn, since groups cannot be collapsed.
		this.expandableList.setGroupIndicator(null);
		this.expandableList.setOnGroupClickListener(this.groupClickListener);
		this.expandableList.setOnChildClickListener(this.childClickListener);

		this.emptyView = findViewById(2131427486);

		executeTask(this.loadCallback);
	}

	private class SectionLoadCallback extends ClickListener {

		RecommendTravelSectionActivity activity;

		public SectionLoadCallback(RecommendTravelSectionActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.service.loadSections(activity.recommendId, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.showGroups((RecommendData) result.get("recommend"));
		}
	}

	/**
	 * Groups stay expanded.
	 */
	private class SectionGroupClickListener implements ExpandableListView.OnGroupClickListener {

		RecommendTravelSectionActivity activity;

		public SectionGroupClickListener(RecommendTravelSectionActivity activity) {
			this.activity = activity;
		}

		public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
			// Returning true marks the click as handled, so the list neither collapses nor expands
			// the group.
			return true;
		}
	}

	private class SectionChildClickListener implements ExpandableListView.OnChildClickListener {

		RecommendTravelSectionActivity activity;

		public SectionChildClickListener(RecommendTravelSectionActivity activity) {
			this.activity = activity;
		}

		public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
			// The group position picks the section, and the child position picks the note within
			// that section's travel notes.
			RecommendData section = (RecommendData) activity.groups.get(groupPosition);
			TravelNoteStore.getInstance().setCurrentNote((TravelNote) section.getTravelNotes().get(childPosition));
			activity.startActivity(new Intent(activity, TravelNoteDetailActivity.class));
			// true marks the child click as handled.
			return true;
		}
	}
}
