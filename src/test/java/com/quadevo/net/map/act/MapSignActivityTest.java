/*
 * Covers adding a sign through MapSignAddActivity from two entry points: the all-signs list
 * reached from a spot's detail page, and the camera button of the sign list. Each screen is built
 * from the intent the previous one started, and results are fed back by hand with receiveResult.
 * addPhoto repeats the camera round trip that both tests share. Afterwards the stub server's store
 * is read to check what was saved, which bytes were uploaded and which coupon was granted.
 */
package com.quadevo.net.map.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.google.gson.JsonObject;
import com.quadevo.net.map.entity.ScenicSpotSignListEntity;
import com.quadevo.net.mine.act.MyCouponActivity;
import com.quadevo.net.view.PickerImageDialog;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

import static com.quadevo.net.map.act.MapFragmentTest.adapter;
import static com.quadevo.net.map.act.MapFragmentTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapSignActivityTest {

	@Before
	public void server() {
		ApiServer.start();
		// Both tests expect the new sign to get SysNo 5 after four existing ones, so the store is
		// reset each time.
		ApiServer.reset();
	}

	/** Adds a photo as the camera would: PickerImageDialog's capture file, then the camera's OK. */
	static void addPhoto(Activity add) throws Exception {
		// Idling the main looper for a second lets posted work run, so child 0 of the photo grid
		// exists when it is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GridView photos = (GridView) add.findViewById(R.id.sign_add_grid);
		// Item 0 opens the picker dialog, whose camera button starts the capture activity for a
		// result.
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.picker_image_camera).performClick();
		IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
		// The assertion fixes the request code, 2542, that the camera result must come back under.
		assertEquals(2542, camera.requestCode);
		// No camera runs, so an 800x600 JPEG is written to PickerImageDialog.capturePath, the file
		// the add screen is pointed at for the capture.
		try (FileOutputStream out = new FileOutputStream(PickerImageDialog.capturePath)) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// RESULT_OK comes with a null data intent, as a camera returns when it has written to a
		// given output path.
		shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void aSignWithAPhotoIsStoredSharedForACouponAndListed() throws Exception {
		MapFragmentTest.login();
		Intent spot = new Intent(RuntimeEnvironment.getApplication(), MapDetailActivity.class).putExtra("sysOn", "1");
		MapDetailActivity detail = Robolectric.buildActivity(MapDetailActivity.class, spot).setup().get();
		Ui.waitFor(() -> adapter(detail.findViewById(R.id.map_fragment_detail_listview)).getCount() == 2);
		detail.findViewById(R.id.map_fragment_detail_top_qdlayout).performClick();
		// MapAllSignActivity is built from the intent the detail screen started, so spot 1's
		// number travels with it.
		MapAllSignActivity all = Robolectric.buildActivity(MapAllSignActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		final BaseAdapter signs = adapter(all.findViewById(R.id.all_sign_listview));
		Ui.waitFor(() -> signs.getCount() == 2);

		all.findViewById(R.id.all_sign_btnsign).performClick();
		// The add screen is started for a result, and toAdd is kept so that result can be
		// delivered back to the list at the end.
		IntentForResult toAdd = shadowOf(all).getNextStartedActivityForResult();
		MapSignAddActivity add = Robolectric.buildActivity(MapSignAddActivity.class, toAdd.intent).setup().get();
		final GridView tags = (GridView) add.findViewById(R.id.pop_gridview);
		// The three tags of spot 1 must have loaded before tag item 0 can be clicked.
		Ui.waitFor(() -> tags.getAdapter().getCount() == 3);
		addPhoto(add);
		((EditText) add.findViewById(R.id.sign_add_edit)).setText("日光岩上看海");
		tags.performItemClick(null, 0, 0);
		((RatingBar) add.findViewById(R.id.rating_common_rating)).setRating(3);
		add.findViewById(R.id.sign_add_submit).performClick();
		// The confirm dialog is held so the wait below can tell when a newer dialog has replaced
		// it after the upload.
		final android.app.Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_ok).performClick();
		Ui.waitFor(() -> ShadowDialog.getLatestDialog() != confirm);

		JsonObject sign = ApiServer.store().find("Signs", "SysNo", "5");
		// The chosen tag's name is put in front of the typed text, between # marks.
		assertEquals("#风景优美#日光岩上看海", sign.get("Describe").getAsString());
		assertEquals("[\"1\"]", sign.get("Tags").toString());
		// A rating of 3 set on the bar is stored as RatedGradeNo 4.
		assertEquals("4", sign.get("RatedGradeNo").getAsString());
		String pic = sign.getAsJsonArray("ScenicSpotSignPics").get(0).getAsJsonObject().get("PicName").getAsString();
		// The uploaded file must match the JPEG written in addPhoto byte for byte; it is looked up
		// by the PicName the store recorded.
		assertArrayEquals(Files.readAllBytes(Paths.get(PickerImageDialog.capturePath)), ApiServer.store().files.get(pic));

		// OK on the newer dialog asks for the share reward, and the dialog that follows names the
		// coupon granted.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Ui.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.sign_dialog_message) != null);
		assertEquals("分享有礼10元券", text(ShadowDialog.getLatestDialog().findViewById(R.id.sign_dialog_message), R.id.sign_dialog_message));
		// Exactly one coupon row with that name shows the reward was given once.
		assertEquals(1, ApiServer.store().where("Coupons", "CouponName", "分享有礼10元券").size());
		ShadowDialog.getLatestDialog().findViewById(R.id.sign_dialog_ok).performClick();
		// Confirming the coupon dialog finishes the add screen and opens MyCouponActivity.
		assertTrue(add.isFinishing());
		assertEquals(MyCouponActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

		// The add screen's result code and intent are handed to the list by hand, which makes it
		// reload with the new sign on top.
		shadowOf(all).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		Ui.waitFor(() -> signs.getCount() == 3);
		assertEquals("#风景优美#日光岩上看海", ((ScenicSpotSignListEntity) signs.getItem(0)).getDescribe());
	}

	@Test
	public void aSignFromTheSignListNeedsTextAPhotoAndASpotPickedBySearch() throws Exception {
		MapFragmentTest.login();
		MapSignActivity list = Robolectric.buildActivity(MapSignActivity.class).setup().get();
		final BaseAdapter signs = adapter(list.findViewById(R.id.map_fragment_sign_listview));
		// Before anything is added, the sign list shows the four signs the store starts with.
		Ui.waitFor(() -> signs.getCount() == 4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.findViewById(R.id.map_fragment_sign_top_camera).performClick();
		MapSignAddActivity add = Robolectric.buildActivity(MapSignAddActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// A submit with neither photo nor text is refused with a toast.
		add.findViewById(R.id.sign_add_submit).performClick();
		assertEquals("图片和文字要有内容哦~", ShadowToast.getTextOfLatestToast());

		addPhoto(add);
		((EditText) add.findViewById(R.id.sign_add_edit)).setText("素饼真香");
		add.findViewById(R.id.sign_add_submit).performClick();
		// Cancel in this confirm dialog leads to the spot search, which is started for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		IntentForResult toSearch = shadowOf(add).getNextStartedActivityForResult();
		MapSearchSignActivity search = Robolectric.buildActivity(MapSearchSignActivity.class, toSearch.intent).setup().get();
		final GridView hot = (GridView) search.findViewById(R.id.map_fragment_sign_search_gridview);
		Ui.waitFor(() -> hot.getAdapter().getCount() == 5);
		// Picking the hot spot at position 1 sets the search's result, which is then passed back
		// to the add screen by hand.
		hot.performItemClick(null, 1, 1);
		shadowOf(add).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		final GridView tags = (GridView) add.findViewById(R.id.pop_gridview);
		// Once the spot is chosen, the tag grid reloads with that spot's single tag and the
		// address shows its name.
		assertTrue(Ui.waitFor(() -> tags.getAdapter().getCount() == 1));
		assertEquals("南普陀寺", text(add, R.id.sign_add_address));

		((RatingBar) add.findViewById(R.id.rating_common_rating)).setRating(5);
		add.findViewById(R.id.sign_add_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Success on this path is judged on the server, so the wait is for the store to hold five
		// signs.
		Ui.waitFor(() -> ApiServer.store().list("Signs").size() == 5);
		// The hot spot picked above is spot 2, so the new sign is filed under it.
		assertEquals("2", ApiServer.store().find("Signs", "SysNo", "5").get("ScenicSpotSysNo").getAsString());

		Intent spot = new Intent(RuntimeEnvironment.getApplication(), MapDetailActivity.class).putExtra("sysOn", "2");
		MapDetailActivity detail = Robolectric.buildActivity(MapDetailActivity.class, spot).setup().get();
		RatingBar rating = (RatingBar) detail.findViewById(R.id.map_fragment_detail_top_rating);
		// The detail page of spot 2 must come to show the five stars given here.
		assertTrue(Ui.waitFor(() -> rating.getRating() == 5));
	}
}
