/*
 * Screen-driving helpers for the member tests. They type into a field, press a shown button found
 * by its label, and read the latest toast.
 */
package cn.com.mivemex.mall.activity.member;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.manager.ConsigneeManager;
import cn.com.mivemex.mall.model.Member;

import com.syledex.android.task.ServiceClient;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Test helpers of the member screens: a fresh store (and no cached consignees) with a member logged in through the login service. */
final class Members {

	static Member login(String username, String password) throws Exception {
		ApiServer.start();
		ApiServer.reset();
		// The static instance field of ConsigneeManager is set to null by reflection, so no
		// instance cached by an earlier test is kept.
		Field cached = ConsigneeManager.class.getDeclaredField("instance");
		cached.setAccessible(true);
		cached.set(null, null);
		Map request = new HashMap();
		request.put("username", username);
		request.put("password", password);
		Member member = (Member) ServiceClient.call("login", request, Member.class);
		member.setPassword(password);
		AppContext.getInstance().setMember(member);
		return member;
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Clicks the shown button with that text, as a user would. */
	static void click(Activity activity, String text) {
		View button = find(activity.getWindow().getDecorView(), text);
		// A missing or hidden button fails the test here rather than the click silently doing
		// nothing.
		if (button == null) {
			throw new AssertionError("no button " + text);
		}
		button.performClick();
	}

	/**
	 * Searches depth-first from the given view. A view matches only if it is a Button, is shown,
	 * and its text equals the given text exactly. The first match in child order wins, so when two
	 * shown buttons share a label, the earlier one in the tree is pressed.
	 */
	private static View find(View view, String text) {
		if (view instanceof Button && view.isShown() && text.equals(((Button) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
