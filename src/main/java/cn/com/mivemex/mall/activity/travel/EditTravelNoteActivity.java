/*
 * Lets the user write a travel note with a title, text, one photo and the current location, and
 * saves it on the device. A photo comes either from the camera, written to a timestamped file in
 * the shared photo folder, or from the gallery, whose content URI is turned back into a file path;
 * both routes end in loadPreview. Location lookups start in onCreate and again from getLocation,
 * and each fix is stored in location for save to copy. save checks for a photo and a title, builds
 * the note with a random UUID and the current time, and runs SaveListener, which stores it and
 * finishes with RESULT_OK.
 */
package cn.com.mivemex.mall.activity.travel;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.model.TravelNote;
import cn.com.mivemex.mall.util.ListSerializer;
import cn.com.mivemex.mall.util.LocationHelper;
import cn.com.mivemex.mall.util.LocationListener;
import cn.com.mivemex.mall.service.TravelNoteService;
import cn.com.mivemex.mall.widget.PhotoPickerDialog;
import cn.com.mivemex.mall.widget.PhotoPickerListener;

import com.baidu.location.a_2;
import com.syledex.core.common.util.StringUtils;
import com.syledex.android.task.ClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class EditTravelNoteActivity extends BaseActivity2 {
	/**
	 * Folder under the public DCIM directory; the static block below creates it when the class
	 * loads, and any exception there is ignored.
	 */
	private static final File photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "100MEDIA");
	TextView locationView;
	private ImageView photoView;
	TravelNote note;
	LocationHelper locator;
	a_2 location;
	private String photoName;
	private String photoPath;
	/**
	 * Holds the camera's target path between takePhoto and onActivityResult.
	 */
	private String pendingPhotoPath;
	TravelNoteService noteService;
	private View guideView;
	/**
	 * Taken from the 'travel_note_id' extra, with 1 when the extra is absent.
	 */
	private int travelNoteId;
	private View photoContainer;
	private EditText titleEdit;
	private EditText contentEdit;
	private final int noneRequestCode = 0;

	private final int pickRequestCode = 1;
	private final int pickResultCode = 1;

	private final int cameraRequestCode = 2;

	private ClickListener saveListener = new SaveListener(this);
	private PhotoPickerListener photoChoiceListener = new PhotoChoiceListener(this);
	LocationListener locationListener = new LocationCallback(this);

	static {
		try {
			if (!photoDir.exists())
				photoDir.mkdirs();
		} catch (Exception e) {
		}
	}

	/**
	 * For file URIs the path is returned directly; for content URIs the string in column 1 of the
	 * first row is taken. Other schemes, or a null or empty cursor, give null.
	 */
	private String getPathFromUri(Uri uri) {
		String result = null;
		String scheme = uri.getScheme();
		if (scheme.equals("file"))
			result = uri.getPath();
		else if (scheme.equals("content")) {
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			if ((cursor != null) && (cursor.moveToFirst())) {
				result = cursor.getString(1);
			}
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	/**
	 * The file name is the last segment after '/': for '/sdcard/DCIM/a.jpg' it is 'a.jpg'. A null
	 * or empty path skips naming and preview, but photoPath still holds that value, so save will
	 * ask for a photo.
	 */
	private void handlePickedImage(Uri uri) {
		this.photoPath = getPathFromUri(uri);
		if (!StringUtils.isEmpty(this.photoPath)) {
			String[] arr = this.photoPath.split("/");
			this.photoName = arr[(arr.length - 1)];
			loadPreview();
		}
	}

	final void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 1 is matched to the gallery branch in onActivityResult.
		startActivityForResult(intent, 1);
	}

	private File createPhotoFile() {
		Date now = new Date();
		// The name is the current time in milliseconds plus '.jpg'; a time of 1000 ms would give
		// '1000.jpg'.
		String name = (String.valueOf(now.getTime()) + ".jpg");
		File target = new File(photoDir, name);
		return target;
	}

	final void takePhoto() {
		File destFile = createPhotoFile();
		// The path is kept aside before the camera starts, because the camera result is not used for a
		// path. Request 2 takes this file as the photo and previews it.
		this.pendingPhotoPath = destFile.getAbsolutePath();
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// 'output' is the camera intent's extra for where to write the full image, which is why
		// the result intent is not read for a path.
		cameraIntent.putExtra("output", Uri.fromFile(destFile));

		startActivityForResult(cameraIntent, 2);
	}

	/**
	 * Hides photoContainer (8 is View.GONE) and decodes the file bounded by the image view's
	 * current width and height.
	 */
	private void loadPreview() {
		this.photoContainer.setVisibility(8);
		int maxWidth = this.photoView.getWidth();
		int maxHeight = this.photoView.getHeight();
		Bitmap bitmap = ListSerializer.decodeBitmap(this.photoPath, maxWidth, maxHeight);
		this.photoView.setImageBitmap(bitmap);
	}

	public void cancel(View v) {
		finish();
	}

	/**
	 * Registers the listener and starts the locator again; the progress shown here is dismissed by
	 * LocationCallback when a fix arrives.
	 */
	public void getLocation(View v) {
		showProgress();
		this.locator.addListener(this.locationListener);
		this.locator.start();
	}

	public void hideGuideView(View v) {
		appSettings.setEditGuideShown(true);
		this.guideView.setVisibility(8);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is RESULT_OK, so cancelled results are ignored. The camera branch uses the path saved
		// before launch, and the gallery branch uses the returned URI.
		if ((requestCode == 2) && (resultCode == -1)) {
			this.photoPath = this.pendingPhotoPath;
			this.photoName = new File(this.photoPath).getName();
			loadPreview();
		} else if ((requestCode == 1) && (resultCode == -1))
			handlePickedImage(data.getData());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903109);
		setTitleImage(2130837782);

		this.noteService = new TravelNoteService();
		this.travelNoteId = getIntent().getIntExtra("travel_note_id", 1);

		this.titleEdit = ((EditText) findViewById(2131427567));
		this.contentEdit = ((EditText) findViewById(2131427568));
		this.photoView = ((ImageView) findViewById(2131427566));
		this.photoContainer = findViewById(2131427565);
		this.locationView = ((TextView) findViewById(2131427564));
		this.guideView = findViewById(2131427569);
		// The guide is shown until hideGuideView records it as seen in appSettings.
		boolean firstTime = !appSettings.isEditGuideShown();
		this.guideView.setVisibility(firstTime ? View.VISIBLE : View.GONE);

		this.locator = new LocationHelper(this);
		this.locator.addListener(this.locationListener);
		this.locator.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed and the locator stopped, so no fix reaches this screen after it
		// is destroyed.
		this.locator.removeListener(this.locationListener);
		this.locator.stop();
	}

	/**
	 * The photo is checked before the title, so with both missing only the photo message appears.
	 * Content may be empty, and address and coordinates are set only once a fix has arrived.
	 */
	public void save(View v) {
		if (StringUtils.isEmpty(this.photoPath)) {
			showToast(2131493431);
			return;
		}
		String title = this.titleEdit.getText().toString();
		if (StringUtils.isEmpty(title)) {
			this.titleEdit.requestFocus();
			showToast(2131493429);
			return;
		}
		String content = this.contentEdit.getText().toString();
		this.note = new TravelNote();
		this.note.setTravelNoteId(Integer.valueOf(this.travelNoteId));
		this.note.setTitle(title);
		this.note.setContent(content);
		this.note.setCreateTime(new Date());
		this.note.setImagePath(this.photoPath);
		this.note.setImageName(this.photoName);
		this.note.setUuid(UUID.randomUUID().toString());
		if (this.location != null) {
			this.note.setAddress(this.location.h());
			this.note.setLatitude(String.valueOf(this.location.c()));
			this.note.setLongitude(String.valueOf(this.location.b()));
		}
		// note is built here and read by SaveListener.execute, so it must be assigned before
		// executeTask.
		executeTask(this.saveListener);
	}

	public void showPhoto(View view) {
		List items = new ArrayList();
		// Order matters: index 0 of this list maps to takePhoto and index 1 to pickImage in
		// PhotoChoiceListener.
		items.add(getString(2131493073));
		items.add(getString(2131493070));

		PhotoPickerDialog dialog = new PhotoPickerDialog(this, items);
		dialog.setChoiceListener(this.photoChoiceListener);
		dialog.show();
	}

	/**
	 * Keeps the latest fix and shows its address.
	 */
	private class LocationCallback extends LocationListener {

		EditTravelNoteActivity activity;

		public LocationCallback(EditTravelNoteActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLocationChanged(a_2 location) {
			activity.location = location;
			activity.locationView.setText(location.h());
			activity.dismissLoading();
		}
	}

	/**
	 * Choice 0 takes a photo, choice 1 picks one from the gallery.
	 */
	private class PhotoChoiceListener extends PhotoPickerListener {

		EditTravelNoteActivity activity;

		public PhotoChoiceListener(EditTravelNoteActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPicked(int index) {
			if (index == 0) {
				activity.takePhoto();
			} else {
				activity.pickImage();
			}
		}
	}

	/**
	 * Keeps the note on this device, then closes the screen with RESULT_OK.
	 */
	private class SaveListener extends ClickListener {

		EditTravelNoteActivity activity;

		public SaveListener(EditTravelNoteActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// The note is saved through the service and 0 is returned as the request id; onSuccess
			// then closes the screen.
			activity.noteService.save(activity, activity.note);
			return 0;
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.setResult(RESULT_OK);
			activity.finish();
		}
	}
}
