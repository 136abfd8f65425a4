/*
 * Drives the account screen of a logged-in customer under Robolectric. Each test starts from the
 * main tabs with the mine tab selected and opens MyInformationActivity through Mine.open. The
 * screens it starts are built by hand from the intents it recorded, and their results are handed
 * back with receiveResult. Changes are checked in ApiServer's store and again on a newly opened
 * account screen or in the locally saved account. The press helper gives each submit a fresh toast
 * to wait on.
 */
package com.quadevo.net.mine.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.main.act.LoginActivityTest;
import com.quadevo.net.main.act.MainActivity;
import com.quadevo.net.view.PickerImageDialog;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyInformationActivityTest {

	/**
	 * Main tabs are built anew for each test and closed through LoginActivityTest.close after it.
	 */
	private ActivityController<MainActivity> tabs;
	private MainActivity main;

	@Before
	public void loggedIn() throws Exception {
		// Login runs before MainActivity is built, so the tabs start with customer 13800000001
		// already signed in.
		LoginActivityTest.fresh();
		LoginActivityTest.login("13800000001", "123456");
		tabs = Robolectric.buildActivity(MainActivity.class).setup();
		main = tabs.get();
		// Selects the mine tab, whose mine_admin_layout entry each test opens through Mine.open.
		main.findViewById(R.id.base_main_minebtn).performClick();
	}

	@After
	public void closeTabs() throws Exception {
		LoginActivityTest.close(tabs);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void press(Activity screen, int id) throws Exception {
		// Clearing the last toast first means the wait only passes on a toast raised by this
		// click. Without it, a toast left from an earlier step would end the wait at once. The
		// assert fails the test if the click raises no toast at all.
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		assertTrue(Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
	}

	@Test
	public void nicknameGenderAndPortraitEditsReachTheServerAndShowAfterReopening() throws Exception {
		MyInformationActivity info = Mine.open(main, R.id.mine_admin_layout, MyInformationActivity.class);
		// The stored nickname of user 1 before any change.
		assertEquals("小明", text(info, R.id.my_information_userName));
		info.findViewById(R.id.my_information_userNameLayout).performClick();
		// The edit screen is not started by Robolectric. Its recorded intent is built below, and
		// its result is passed back by receiveResult.
		ShadowActivity.IntentForResult name = shadowOf(info).getNextStartedActivityForResult();
		MyInformationEditActivity edit = Robolectric.buildActivity(MyInformationEditActivity.class, name.intent).setup().get();
		// Submitting the unchanged name is refused with a no-changes toast, and the edit screen
		// stays open.
		press(edit, R.id.my_information_submit);
		assertEquals("没有修改，无需保存", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.my_information_edit)).setText("阿明");
		press(edit, R.id.my_information_submit);
		assertTrue(edit.isFinishing());
		// Replays the edit screen's result code and intent to the account screen as if it had
		// returned, which updates the name shown there.
		shadowOf(info).receiveResult(name.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("阿明", text(info, R.id.my_information_userName));

		info.findViewById(R.id.my_information_activity_sexView).performClick();
		// The gender choices open in a popup window rather than a dialog, so they are reached
		// through the application's latest popup.
		ListView sexes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list);
		// Position 1 is expected to store Gender "0" on the server and to show 女 on reopening, as
		// asserted at the end.
		sexes.performItemClick(null, 1, 1);
		assertTrue(Ui.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));

		info.findViewById(R.id.my_information_headPicView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.picker_image_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		// The test pins the camera's request code at 2542. The result replayed below is matched to
		// the intent that was started.
		assertEquals(2542, camera.requestCode);
		// Writes a 400 by 400 JPEG at the capture path before RESULT_OK is replayed, so a photo
		// file is there to upload. The returned Intent carries no data.
		try (FileOutputStream out = new FileOutputStream(PickerImageDialog.capturePath)) {
			Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		// The current portrait path is read first, so the wait can tell when the upload replaces
		// it.
		String portrait = ApiServer.store().find("Users", "SysNo", "1").get("PortraitImgSrc").getAsString();
		assertTrue(Ui.waitFor(() -> !portrait.equals(ApiServer.store().find("Users", "SysNo", "1").get("PortraitImgSrc").getAsString())));
		Ui.settle();

		assertEquals("阿明", ApiServer.store().find("Users", "SysNo", "1").get("NickName").getAsString());
		assertEquals("0", ApiServer.store().find("Users", "SysNo", "1").get("Gender").getAsString());
		// A second account screen must show the edited values, so they outlive the first screen.
		MyInformationActivity again = Mine.open(main, R.id.mine_admin_layout, MyInformationActivity.class);
		assertEquals("阿明", text(again, R.id.my_information_userName));
		assertEquals("女", text(again, R.id.my_information_activity_sex));
		// The locally saved account must carry the same portrait path the server now holds.
		assertEquals(ApiServer.store().find("Users", "SysNo", "1").get("PortraitImgSrc").getAsString(),
				MyApp.getInstance().getSetting().readAccount().getPortraitImgSrc());
	}

	@Test
	public void passwordIsChangedFromTheAccountOnlyWithTheRightOldOne() throws Exception {
		MyInformationActivity info = Mine.open(main, R.id.mine_admin_layout, MyInformationActivity.class);
		info.findViewById(R.id.my_information_pwdLayout).performClick();
		MyEditPwdActivity pwd = Robolectric.buildActivity(MyEditPwdActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		// Pressing with every field empty asks for the old password first.
		press(pwd, R.id.edit_pwd_btn);
		assertEquals("请先输入旧密码", ShadowToast.getTextOfLatestToast());
		((EditText) pwd.findViewById(R.id.edit_old_pwd)).setText("bad");
		((EditText) pwd.findViewById(R.id.edit_new_pwd_1)).setText("12345");
		// The new password 12345 has 5 characters, below the 6 to 20 range. It is refused before
		// the wrong old password is even checked.
		press(pwd, R.id.edit_pwd_btn);
		assertEquals("新密码请输入6-20位的字母或数字", ShadowToast.getTextOfLatestToast());
		((EditText) pwd.findViewById(R.id.edit_new_pwd_1)).setText("654321");
		((EditText) pwd.findViewById(R.id.edit_new_pwd_2)).setText("654321");
		// With a valid, matching new password, the server now rejects the old one as wrong.
		press(pwd, R.id.edit_pwd_btn);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		((EditText) pwd.findViewById(R.id.edit_old_pwd)).setText("123456");
		// Only the right old password, 123456, changes the password, closes the screen and stores
		// 654321 for user 1.
		press(pwd, R.id.edit_pwd_btn);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(pwd.isFinishing());
		assertEquals("654321", ApiServer.store().find("Users", "SysNo", "1").get("Password").getAsString());
	}

	@Test
	public void logoutFromTheAccountScreenStaysLoggedOutWhenTheTabsResume() throws Exception {
		MyInformationActivity info = Mine.open(main, R.id.mine_admin_layout, MyInformationActivity.class);
		info.findViewById(R.id.login_out).performClick();
		// Confirming the logout dialog finishes the account screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(info.isFinishing());
		// Pausing and resuming the tabs must not bring the account back. The saved account has no
		// SysNo afterwards.
		tabs.pause().resume();
		Ui.settle();
		assertNull(MyApp.getInstance().getSetting().readAccount().getSysNo());
	}
}
