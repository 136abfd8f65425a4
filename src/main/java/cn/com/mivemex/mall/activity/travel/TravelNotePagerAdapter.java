/*
 * Drives a two-page ViewPager for travel notes, building one ListView per page, each backed by a
 * RecommendPagerAdapter over a list this class owns. Page 0 is filled synchronously from
 * TravelNoteStore. Page 1 is filled by a RecommendService call through the activity's task runner,
 * and that result also goes into the store. Tapping a note makes it the store's current note and
 * starts TravelNoteDetailActivity for request 5, asking for the delete layout only on page 0.
 * refreshCurrent reloads whichever page setPrimaryItem last reported.
 */
package cn.com.mivemex.mall.activity.travel;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.mivemex.mall.activity.BaseActivity;
import cn.com.mivemex.mall.model.RecommendData;
import cn.com.mivemex.mall.model.TravelNote;
import cn.com.mivemex.mall.model.TravelNoteStore;
import cn.com.mivemex.mall.service.RecommendService;

import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The two tabs of the travel notes: page 0 the notes written on this device, page 1 the
 * recommended notes from the server. A note opens its detail (with delete on page 0) for request 5.
 */
public class TravelNotePagerAdapter extends PagerAdapter {

	private BaseActivity activity;
	private TravelNoteStore noteStore = TravelNoteStore.getInstance();
	/**
	 * One list per page, created once and only cleared and refilled, so the row adapters keep
	 * pointing at the same lists.
	 */
	private List[] notes = { new ArrayList(), new ArrayList() };
	/**
	 * The index matches the page, and only adapter 0 is built with local true.
	 */
	private RecommendPagerAdapter[] adapters = new RecommendPagerAdapter[2];
	/**
	 * The page last reported by setPrimaryItem; it is 0 until the pager reports one.
	 */
	private int current;

	public TravelNotePagerAdapter(BaseActivity activity) {
		this.activity = activity;
		for (int i = 0; i < 2; i++) {
			// Every page adapter gets the same row layout id and its own page's list, with local
			// true only when i is 0.
			adapters[i] = new RecommendPagerAdapter(activity, 2130903215, notes[i], i == 0);
		}
		// Runs after the adapters exist, because load notifies them.
		reloadPages();
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ListView itself as the page key, so a page matches its view
		// by identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ListView list = new ListView(activity);
		list.setAdapter(adapters[position]);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// The note is looked up in this page's own list by row index and is made the
				// store's current note before the screen starts.
				noteStore.setCurrentNote((TravelNote) notes[position].get(index));
				Intent intent = new Intent(activity, TravelNoteDetailActivity.class);
				// True only for page 0, the notes on this device.
				intent.putExtra("show_delete_layout", position == 0);
				activity.startActivityForResult(intent, 5);
			}
		});
		container.addView(list);
		return list;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// ViewPager calls this repeatedly; it only records the index.
		current = position;
	}

	public void refreshCurrent() {
		load(current);
	}

	public void reloadPages() {
		load(0);
		load(1);
	}

	private void load(int page) {
		// Page 0 is read synchronously from the store, with no service call.
		if (page == 0) {
			notes[0].clear();
			notes[0].addAll(noteStore.getAll());
			adapters[0].notifyDataSetChanged();
			return;
		}
		// Page 1 loads asynchronously: its list stays as it was until onSuccess replaces it, and
		// nothing here touches the list on failure.
		activity.executeTask(new ClickListener(activity) {
			protected long execute(ServiceClient client) throws Exception {
				return new RecommendService().loadRecommendData(client);
			}

			protected void onSuccess(long requestId, Message result) {
				RecommendData data = (RecommendData) result.get("recommend");
				// The whole RecommendData is kept in the store before its travel notes fill page
				// 1.
				noteStore.setRecommendData(data);
				notes[1].clear();
				notes[1].addAll(data.getTravelNotes());
				adapters[1].notifyDataSetChanged();
			}
		});
	}
}
