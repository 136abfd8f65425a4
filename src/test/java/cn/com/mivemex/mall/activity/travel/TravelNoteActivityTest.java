/*
 * Exercises the travel note screens against ApiServer: the two-tab list, the edit screen, the
 * detail screen with delete, the upload screen and the recommendation screens. Notes written on
 * the device go through TravelNoteService.save into the TravelNoteStore singleton. The list,
 * detail and upload screens read that store, and the tests inspect it directly. freshStore runs
 * before each test: it restarts the server, logs out, empties the store and its recommendations,
 * and clears the location, so every test starts with no member and no local notes. Login and the
 * click and text helpers come from MapActivityTest.
 */
package cn.com.mivemex.mall.activity.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.com.mivemex.mall.activity.map.MapActivityTest.click;
import static cn.com.mivemex.mall.activity.map.MapActivityTest.login;
import static cn.com.mivemex.mall.activity.map.MapActivityTest.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.model.Member;
import cn.com.mivemex.mall.model.TravelNote;
import cn.com.mivemex.mall.model.TravelNoteStore;
import cn.com.mivemex.mall.service.TravelNoteService;

import com.baidu.location.LocationClient;
import com.baidu.location.a_2;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Travel notes: the tabs, writing one with a photo and a place, uploading, deleting, and the recommendations. */
@RunWith(RobolectricTestRunner.class)
public class TravelNoteActivityTest {

	@Before
	public void freshStore() throws Exception {
		// The server has to be running before its data can be reset to the state that the counts
		// below expect.
		ApiServer.start();
		ApiServer.reset();
		AppContext.getInstance().setMember(null);
		TravelNoteStore.getInstance().getAll().clear();
		TravelNoteStore.getInstance().setRecommendData(null);
		// If it were not cleared, a location set by one test would fill in the address on the next
		// test's edit screen.
		LocationClient.setLocation(null);
	}

	@Test
	public void tabsListMyNotesAndTheRecommendedOnesAndMyNoteIsDeleted() throws Exception {
		TravelNote mine = note("环岛路骑行");
		// The guide flag starts off, so tapping addView must be what sets it, as checked after the
		// click.
		AppContext.getInstance().setListGuideShown(false);
		TravelNoteListActivity screen = Robolectric.buildActivity(TravelNoteListActivity.class).setup().get();
		// Page 0 holds the member's own notes and page 1 the recommended ones. The own page is
		// filled at once from the local store, while the recommended page comes from the server
		// and so is waited for.
		ListView myPage = (ListView) screen.pager.getChildAt(0);
		ListView recommendPage = (ListView) screen.pager.getChildAt(1);
		assertEquals(1, myPage.getAdapter().getCount());
		assertTrue(Ui.waitFor(() -> recommendPage.getAdapter().getCount() == 3));
		screen.secondTab.performClick();
		assertEquals(1, screen.pager.getCurrentItem());

		screen.addView.performClick();
		assertTrue(AppContext.getInstance().isListGuideShown());
		assertEquals(EditTravelNoteActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		myPage.performItemClick(null, 0, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		TravelNoteDetailActivity detail = Robolectric.buildActivity(TravelNoteDetailActivity.class, open).setup().get();
		assertEquals("环岛路骑行", text(detail, 2131427800));
		// Deleting asks for confirmation first. The positive button confirms, after which the
		// detail screen finishes and the store is empty.
		click(detail, "删除");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Ui.waitFor(detail::isFinishing));
		assertTrue(TravelNoteStore.getInstance().getAll().isEmpty());
		// The list screen refreshes its own page only when the detail screen's RESULT_OK is handed
		// back; before this, the adapter still counts the deleted note.
		shadowOf(screen).receiveResult(open, Activity.RESULT_OK, null);
		assertEquals(0, myPage.getAdapter().getCount());

		recommendPage.performItemClick(null, 0, 0);
		TravelNoteDetailActivity other = Robolectric.buildActivity(TravelNoteDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		// A recommended note is not the member's, so the checked view is not shown on its detail
		// screen.
		assertFalse(other.findViewById(2131427523).isShown());
	}

	@Test
	public void writingANoteNeedsAPhotoAndATitleAndKeepsThePlace() throws Exception {
		EditTravelNoteActivity screen = Robolectric.buildActivity(EditTravelNoteActivity.class).setup().get();
		click(screen, "保存");
		// Saving before a photo is chosen only shows a toast; the photo is checked before the
		// title.
		assertEquals("请先选择照片", ShadowToast.getTextOfLatestToast());

		ContentValues picture = new ContentValues();
		picture.put(MediaStore.Images.Media.DISPLAY_NAME, "gulangyu.png");
		picture.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// Inserts a row into the shadow MediaStore so that the returned Uri can be passed back as
		// the picked image.
		Uri picked = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
		screen.findViewById(2131427565).performClick();
		// Item 1 of the photo dialog picks from the gallery, which must start an
		// ACTION_GET_CONTENT intent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// Once the picked image has loaded, the photo picker view is hidden.
		assertTrue(Ui.waitFor(() -> screen.findViewById(2131427565).getVisibility() == View.GONE));

		// Setting the location gives the screen its address and coordinates; the address shows at
		// once and the coordinates are saved with the note.
		LocationClient.setLocation(new a_2(24.4536, 118.0819, "厦门市思明区中山路"));
		assertEquals("厦门市思明区中山路", text(screen, 2131427564));
		click(screen, "保存");
		// With a photo but no title, saving stops at the title toast.
		assertEquals("请输入游记标题", ShadowToast.getTextOfLatestToast());
		((TextView) screen.findViewById(2131427567)).setText("中山路夜市");
		click(screen, "保存");
		assertTrue(Ui.waitFor(screen::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		TravelNote saved = (TravelNote) TravelNoteStore.getInstance().getAll().get(0);
		assertEquals("中山路夜市", saved.getTitle());
		// The image path ends with the file name, and that name starts with the stem of the
		// MediaStore row's display name.
		assertTrue(saved.getImagePath().endsWith("/" + saved.getImageName()));
		assertTrue(saved.getImageName().startsWith("gulangyu"));
		// Coordinates are stored as strings, so 24.4536 and 118.0819 from the location come back
		// as "24.4536" and "118.0819".
		assertEquals("24.4536", saved.getLatitude());
		assertEquals("118.0819", saved.getLongitude());
	}

	@Test
	public void uploadAsksForALoginThenSendsTheTickedNotesWithTheirPhotos() throws Exception {
		note("鼓浪屿看日落");
		ActivityController<UploadTravelNoteActivity> controller = Robolectric.buildActivity(UploadTravelNoteActivity.class).setup();
		UploadTravelNoteActivity screen = controller.get();
		click(screen, "上传");
		// With no member logged in, tapping upload shows the login panel instead of sending
		// anything.
		assertTrue(screen.findViewById(cn.com.mivemex.mall.R.id.login_panel).isShown());
		click(screen, "登录");
		// The login button starts the login screen for a result with request code 50.
		assertEquals(50, shadowOf(screen).getNextStartedActivityForResult().requestCode);
		login();
		// After login() sets a member, a pause and resume brings the screen back; with no note
		// ticked, it must report that one has to be chosen.
		controller.pause().resume();
		assertEquals("请选择要上传的游记", ShadowToast.getTextOfLatestToast());

		ListView list = (ListView) screen.findViewById(cn.com.mivemex.mall.R.id.list);
		// Ticks the only local note, the one written by note() above.
		list.performItemClick(null, 0, 0);
		click(screen, "上传");
		assertTrue(Ui.waitFor(() -> "游记已上传".equals(ShadowToast.getTextOfLatestToast())));
		List<JsonObject> uploaded = ApiServer.store().where("Travels", "Title", "鼓浪屿看日落");
		assertEquals(1, uploaded.size());
		// The uploaded record carries Status "1" and the address that note() gives every note.
		assertEquals("1", uploaded.get(0).get("Status").getAsString());
		assertEquals("环岛路", uploaded.get(0).get("Address").getAsString());
		String picture = uploaded.get(0).get("TravelImgSrc").getAsString();
		// The server's copy of the photo is looked up by the last path segment of TravelImgSrc and
		// must have the same byte length as the local photo.
		assertEquals(new File(((TravelNote) screen.travelNotes.get(0)).getImagePath()).length(),
				ApiServer.store().files.get(picture.substring(picture.lastIndexOf('/') + 1)).length);
		// A successful upload removes the note from the local store.
		assertTrue(TravelNoteStore.getInstance().getAll().isEmpty());

		// Ticking row 0 and uploading again must find nothing to send, since the store is now
		// empty. No second record may reach the server.
		list.performItemClick(null, 0, 0);
		click(screen, "上传");
		assertEquals("没有可上传的游记", ShadowToast.getTextOfLatestToast());
		Ui.settle();
		assertEquals(1, ApiServer.store().where("Travels", "Title", "鼓浪屿看日落").size());
	}

	@Test
	public void uploadRefusedByTheServerKeepsTheNotes() throws Exception {
		note("鼓浪屿看日落");
		Member stranger = login();
		// Id 99 is a member the server refuses, so the upload fails with the not-logged-in
		// message.
		stranger.setId(99);
		UploadTravelNoteActivity screen = Robolectric.buildActivity(UploadTravelNoteActivity.class).setup().get();
		((ListView) screen.findViewById(cn.com.mivemex.mall.R.id.list)).performItemClick(null, 0, 0);
		click(screen, "上传");
		assertTrue(Ui.waitFor(() -> "用户未登录".equals(ShadowToast.getTextOfLatestToast())));
		// A refused upload keeps the local note, and the server's Travels table must still hold
		// exactly 3 records.
		assertEquals(1, TravelNoteStore.getInstance().getAll().size());
		assertEquals(3, ApiServer.store().all("Travels").size());
	}

	@Test
	public void recommendationsOpenTheirSectionsAndNotes() throws Exception {
		RecommendTravelListActivity list = Robolectric.buildActivity(RecommendTravelListActivity.class).setup().get();
		ListView places = (ListView) list.refreshView.getRefreshableView();
		assertTrue(Ui.waitFor(() -> places.getAdapter().getCount() == 3));
		places.performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		// The first place must open its sections with recommend_id 1.
		assertEquals(1, open.getIntExtra("recommend_id", 0));

		RecommendTravelSectionActivity sections = Robolectric.buildActivity(RecommendTravelSectionActivity.class, open).setup().get();
		ExpandableListView groups = (ExpandableListView) sections.findViewById(2131427799);
		assertTrue(Ui.waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 2));
		// Group 1 is already expanded without a click. Clicking position 1 must open a note's
		// detail screen, which is built here from the recorded intent.
		assertTrue(groups.isGroupExpanded(1));
		groups.performItemClick(null, 1, 0);
		TravelNoteDetailActivity detail = Robolectric.buildActivity(TravelNoteDetailActivity.class, shadowOf(sections).getNextStartedActivity()).setup().get();
		assertEquals("鼓浪屿一日游", text(detail, 2131427800));

		TravelNoteRecommendActivity notes = Robolectric.buildActivity(TravelNoteRecommendActivity.class).setup().get();
		ListView noteList = (ListView) notes.findViewById(2131427770);
		assertTrue(Ui.waitFor(() -> noteList.getAdapter().getCount() == 3));
	}

	@Test
	public void aRecommendationWithoutNotesShowsItsEmptyMessage() throws Exception {
		// Recommendation 4 has no notes on the server, so the section screen must show its empty
		// view.
		Intent none = new Intent(RuntimeEnvironment.getApplication(), RecommendTravelSectionActivity.class).putExtra("recommend_id", 4);
		RecommendTravelSectionActivity sections = Robolectric.buildActivity(RecommendTravelSectionActivity.class, none).setup().get();
		assertTrue(Ui.waitFor(() -> sections.findViewById(2131427486).isShown()));
	}

	/** A note written on this device, with a photo, where it was written. */
	static TravelNote note(String title) throws Exception {
		// The title doubles as the uuid, so each title gives its own note.
		TravelNote note = new TravelNote();
		note.setTitle(title);
		note.setContent("海风很大");
		note.setAddress("环岛路");
		note.setCreateTime(new Date());
		// Every note points at the same photo file, which photo() rewrites on each call.
		note.setImagePath(photo().getPath());
		note.setImageName("a.png");
		note.setUuid(title);
		// Saved through the service so that the note reaches the TravelNoteStore the screens read.
		new TravelNoteService().save(RuntimeEnvironment.getApplication(), note);
		return note;
	}

	static File photo() throws Exception {
		// Always the same file in the app's files directory, overwritten on each call.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 40 by 30 ARGB bitmap compressed as PNG at quality 100 gives a real image file,
			// whose length the upload test compares with the server's copy.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
