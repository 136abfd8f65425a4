/*
 * Shows the travel note currently held by TravelNoteStore: its title, text, address and, when it
 * has an image path, its photo. The photo is displayed only after the image view's layout pass,
 * through a one-shot layout listener. When the screen is launched with 'show_delete_layout' true,
 * a delete control is shown; confirming the dialog deletes the note through TravelNoteService and
 * finishes with RESULT_OK.
 */
package cn.com.mivemex.mall.activity.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.model.TravelNote;
import cn.com.mivemex.mall.model.TravelNoteStore;
import cn.com.mivemex.mall.util.CitySelectListener;
import cn.com.mivemex.mall.util.DialogUtil;

import com.syledex.core.common.log.Logger;
import com.syledex.core.common.util.StringUtils;
import android.app.Dialog;
import android.view.ViewTreeObserver;
import cn.com.mivemex.mall.service.TravelNoteService;

public class TravelNoteDetailActivity extends BaseActivity2 {
	private TextView titleView;
	private TextView contentView;
	ImageView photoView;
	private TextView locationView;
	private TravelNoteStore noteStore;
	TravelNote note;
	private boolean showDelete;
	private View deleteLayout;
	private CitySelectListener deleteCallback = new DetailPhotoListener(this);

	/**
	 * Needs a non-null note; onCreate calls it only in that case.
	 */
	private void showDetail() {
		this.titleView.setText(this.note.getTitle());
		this.contentView.setText(this.note.getContent());
		this.locationView.setText(this.note.getAddress());
		if (StringUtils.isNotEmpty(this.note.getImagePath())) {
			Logger.debug("", "image path = " + this.note.getImagePath());
			// the image is loaded once the view has been laid out and its size is known
			this.photoView.getViewTreeObserver().addOnGlobalLayoutListener(new DetailLayoutListener(this));
		}
	}

	public void deleteTravelNote(View v) {
		DialogUtil.showConfirmDialog(this, "", getString(2131493079), this.deleteCallback, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903214);
		setTitleImage(2130838214);

		this.showDelete = getIntent().getBooleanExtra("show_delete_layout", false);

		this.titleView = ((TextView) findViewById(2131427800));
		this.contentView = ((TextView) findViewById(2131427868));
		this.photoView = ((ImageView) findViewById(2131427566));
		this.locationView = ((TextView) findViewById(2131427564));
		this.deleteLayout = findViewById(2131427523);
		// 0 and 8 are View.VISIBLE and View.GONE; the delete control stays hidden unless the extra
		// asks for it.
		this.deleteLayout.setVisibility(this.showDelete ? 0 : 8);
		this.noteStore = TravelNoteStore.getInstance();
		// The note is not passed in the intent, so the launching screen must set it on the store
		// first.
		this.note = this.noteStore.getCurrentNote();
		if (this.note != null)
			showDetail();
	}

	/**
	 * Loads the photo once the view is laid out.
	 */
	private class DetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		TravelNoteDetailActivity activity;

		public DetailLayoutListener(TravelNoteDetailActivity activity) {
			this.activity = activity;
		}

		public void onGlobalLayout() {
			// Removed first, so the image is requested once rather than on every later layout.
			activity.photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			activity.settings.getImageLoader().display(activity.photoView, activity.note.getImagePath());
		}
	}

	/**
	 * Deletes the note from this device once the user confirms.
	 */
	private class DetailPhotoListener implements CitySelectListener {

		TravelNoteDetailActivity activity;

		public DetailPhotoListener(TravelNoteDetailActivity activity) {
			this.activity = activity;
		}

		public void button1Selected(Dialog dialog) {
			// Deletes by the note's id and reports RESULT_OK to the caller.
			new TravelNoteService().delete(activity, activity.note.getId());
			activity.setResult(RESULT_OK);
			activity.finish();
		}
	}
}
