/*
 * Lists the travel notes of the recommend data and fetches that data from the server only when
 * TravelNoteStore holds none yet. onCreate reads the stored data first and then runs the load
 * callback. When the answer carries 'recommend', it is kept both here and in the store for later
 * screens. In either case the data's travel notes are appended to the list, and a tap puts the
 * note into the store and opens TravelNoteDetailActivity.
 */
package cn.com.mivemex.mall.activity.travel;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.model.RecommendData;
import cn.com.mivemex.mall.model.TravelNoteStore;
import cn.com.mivemex.mall.service.RecommendService;

import com.syledex.android.task.ClickListener;

import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import android.view.View;
import cn.com.mivemex.mall.model.TravelNote;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class TravelNoteRecommendActivity extends BaseActivity2 {
	private ListView listView;
	private RecommendPagerAdapter adapter;
	/**
	 * Backing list of RecommendPagerAdapter; the click listener indexes it by position.
	 */
	List items = new ArrayList();
	RecommendData recommendData;
	private TravelNoteStore noteStore = TravelNoteStore.getInstance();

	RecommendService recommendService = new RecommendService();
	private AdapterView.OnItemClickListener itemClickListener = new RecommendListItemClickListener(this);

	private ClickListener loadCallback = new RecommendLoadCallbackAlt(this);

	/**
	 * A null value leaves the list unchanged.
	 */
	private void showData(RecommendData data) {
		if (data != null) {
			this.items.addAll(data.getTravelNotes());
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903216);
		setTitleImage(2130838074);

		this.listView = ((ListView) findViewById(2131427770));
		this.adapter = new RecommendPagerAdapter(this, 2130903215, this.items, false);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this.itemClickListener);

		// Must be read before executeTask, because execute decides from it whether to call the
		// server.
		this.recommendData = this.noteStore.getRecommendData();
		executeTask(this.loadCallback);
	}

	private class RecommendListItemClickListener implements AdapterView.OnItemClickListener {

		TravelNoteRecommendActivity activity;

		public RecommendListItemClickListener(TravelNoteRecommendActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// TravelNoteDetailActivity reads the note from the store, so it is set before that
			// activity starts.
			activity.noteStore.setCurrentNote((TravelNote) activity.items.get(position));
			activity.startActivity(new Intent(activity, TravelNoteDetailActivity.class));
		}
	}

	/**
	 * Asks the server only when no recommend data is kept yet, and keeps what it answers.
	 */
	private class RecommendLoadCallbackAlt extends ClickListener {

		TravelNoteRecommendActivity activity;

		public RecommendLoadCallbackAlt(TravelNoteRecommendActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// With data already stored, 0 is returned without calling the service, and onSuccess
			// falls back to the stored data when the result has no 'recommend' entry.
			return activity.recommendData != null ? 0 : activity.recommendService.loadRecommendData(client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			if (result.get("recommend") != null) {
				activity.recommendData = (RecommendData) result.get("recommend");
				activity.noteStore.setRecommendData(activity.recommendData);
			}
			activity.showData(activity.recommendData);
		}
	}
}
