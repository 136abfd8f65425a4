/*
 * Hosts two tabs of travel notes in a ViewPager kept in step with a two-button RadioGroup, plus a
 * one-time guide that leads to writing a new note. Swiping checks the matching radio button and
 * checking a button moves the pager, so either control drives the other. The guide starts
 * EditTravelNoteActivity with request 5, and a RESULT_OK answer to that request makes the pager
 * adapter reload its pages; onRefresh only refreshes the current page.
 */
package cn.com.mivemex.mall.activity.travel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.activity.BaseActivity;

public class TravelNoteListActivity extends BaseActivity {
	ViewPager pager;
	private TravelNotePagerAdapter pagerAdapter;
	private RadioGroup tabGroup;
	RadioButton firstTab;
	RadioButton secondTab;
	View addView;
	/**
	 * Pager positions of the two tabs; both listeners map between these and the buttons.
	 */
	private final int firstTabIndex = 0;
	private final int secondTabIndex = 1;
	AppContext appContext = AppContext.getInstance();
	private View.OnClickListener addClickListener = new TabClickListener(this);
	private ViewPager.SimpleOnPageChangeListener pageChangeListener = new TabPageChangeListener(this);
	private RadioGroup.OnCheckedChangeListener checkChangeListener = new TabCheckChangeListener(this);

	@Override
	public void onRefresh() {
		this.pagerAdapter.refreshCurrent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is RESULT_OK; any other request or result is passed to the base class.
		if ((requestCode == 5) && (resultCode == -1))
			this.pagerAdapter.reloadPages();
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleImage(2130838203);

		this.pager = ((ViewPager) findViewById(2131427878));
		this.pagerAdapter = new TravelNotePagerAdapter(e());
		this.pager.setOnPageChangeListener(this.pageChangeListener);
		this.pager.setAdapter(this.pagerAdapter);
		this.tabGroup = ((RadioGroup) findViewById(2131427875));
		this.tabGroup.setOnCheckedChangeListener(this.checkChangeListener);
		this.firstTab = ((RadioButton) findViewById(2131427876));
		this.secondTab = ((RadioButton) findViewById(2131427877));
		this.addView = findViewById(2131427879);
		this.addView.setOnClickListener(this.addClickListener);
		// 8 hides the guide once it has been seen, and 0 shows it.
		this.addView.setVisibility(this.appContext.isListGuideShown() ? 8 : 0);
	}

	@Override
	public void onContentReady() {
	}

	@Override
	protected int getMenuType() {
		return 7;
	}

	@Override
	protected int getLayoutResId() {
		return 2130903212;
	}

	/**
	 * The guide's tap: it is not shown again, and a new note is written.
	 */
	private class TabClickListener implements View.OnClickListener {

		TravelNoteListActivity activity;

		public TabClickListener(TravelNoteListActivity activity) {
			this.activity = activity;
		}

		/**
		 * The guide is marked seen before the editor starts, so it does not reappear even if the
		 * user cancels the edit.
		 */
		public void onClick(View view) {
			activity.appContext.setListGuideShown(true);
			activity.addView.setVisibility(View.GONE);
			activity.startActivityForResult(new Intent(activity, EditTravelNoteActivity.class), 5);
		}
	}

	private class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

		TravelNoteListActivity activity;

		public TabPageChangeListener(TravelNoteListActivity activity) {
			this.activity = activity;
		}

		/**
		 * Any position other than 0 checks the second tab. Checking a button fires
		 * TabCheckChangeListener, which sets the pager to the page it already shows.
		 */
		@Override
		public void onPageSelected(int position) {
			(position == activity.firstTabIndex ? activity.firstTab : activity.secondTab).setChecked(true);
		}
	}

	private class TabCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

		TravelNoteListActivity activity;

		public TabCheckChangeListener(TravelNoteListActivity activity) {
			this.activity = activity;
		}

		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any checked id other than the first button's maps to page 1.
			activity.pager.setCurrentItem(checkedId == activity.firstTab.getId() ? activity.firstTabIndex
					: activity.secondTabIndex);
		}
	}
}
