/*
 * Hub page of member and app shortcuts. When the user is logged out, each member page handler
 * stores a code in pendingAction and shows the login prompt. handlePendingAction later maps that
 * code back to the same handler and resets it to 0. The login button also serves as logout:
 * onResume picks its image from the login state, and confirming the logout dialog clears the
 * member through MoreLoginCallback.
 */
package cn.com.mivemex.mall.activity.more;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity;
import cn.com.mivemex.mall.activity.member.CouponListActivity;
import cn.com.mivemex.mall.activity.member.FavoriteActivity;
import cn.com.mivemex.mall.activity.member.MemberInfoActivity;
import cn.com.mivemex.mall.activity.member.MemberLoginActivity;
import cn.com.mivemex.mall.activity.member.MemberRegisterActivity;
import cn.com.mivemex.mall.activity.order.OrderListActivity;
import cn.com.mivemex.mall.activity.product.CommentProductActivity;
import cn.com.mivemex.mall.util.CitySelectListener;
import cn.com.mivemex.mall.util.DialogUtil;

public class MoreActivity extends BaseActivity {

	Button loginButton;
	/**
	 * Codes: 2 member info, 3 orders, 4 favorites, 5 coupons, 6 product comments. 0 means nothing
	 * is pending.
	 */
	private int pendingAction;
	private CitySelectListener loginCallback = new MoreLoginCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIconResource(R.drawable.ic_title_more);

		loginButton = (Button) findViewById(R.id.more_login);
	}

	/**
	 * This runs on every return to the page, so the button image follows a login or logout done on
	 * another page.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 根据登录与否设置按钮图片
		loginButton.setBackgroundResource(appSettings.isLoggedIn() ? R.drawable.bg_logout
				: R.drawable.bg_login);
	}

	@Override
	public void handlePendingAction() {
		// Each handler is called with a null view, which none of them reads. If the user is now
		// logged in, the handler starts its page; if not, it stores the code again and prompts
		// again.
		switch (pendingAction) {
		case 2:
			memberInfo(null);
			break;
		case 3:
			memberOrder(null);
			break;
		case 4:
			memberFavorite(null);
			break;
		case 5:
			showCoupon(null);
			break;
		case 6:
			showCommentProduct(null);
			break;
		default:
			break;
		}
		// The reset comes after dispatch so a later call does not repeat the action. An unknown
		// code only resets.
		pendingAction = 0;
	}

	public void memberFavorite(View target) {
		// 如果未登录则进入登录界面
		if (appSettings.isLoggedIn())
			startActivity(new Intent(this, FavoriteActivity.class));
		else {
			pendingAction = 4;
			showLoginRequired();
		}

	}

	// 商品评论列表
	public void showCommentProduct(View target) {
		// 如果未登录则进入登录界面
		if (appSettings.isLoggedIn())
			startActivity(new Intent(this, CommentProductActivity.class));
		else {
			pendingAction = 6;
			showLoginRequired();
		}

	}

	// 优惠券列表
	public void showCoupon(View target) {
		// 如果未登录则进入登录界面
		if (appSettings.isLoggedIn()) {
			Intent intent = new Intent(this, CouponListActivity.class);
			intent.putExtra("first_level", false);
			startActivity(intent);
		} else {
			pendingAction = 5;
			showLoginRequired();
		}

	}

	public void showSettings(View target) {
		startActivity(new Intent(this, SettingsActivity.class));
	}

	public void showHelp(View target) {
		startActivity(new Intent(this, HelpCenterActivity.class));
	}

	/**
	 * When logged out, this opens the login page without setting pendingAction. When logged in, it
	 * only asks for confirmation; the logout itself happens in button1Selected.
	 */
	public void memberLogin(View target) {
		if (!appSettings.isLoggedIn()) {
			startActivity(new Intent(this, MemberLoginActivity.class));
		} else {
			DialogUtil.showDialog(this, null,
					getString(R.string.alert_confirm_logout), loginCallback,
					true);
		}
	}

	public void memberReigster(View target) {
		startActivity(new Intent(this, MemberRegisterActivity.class));
	}

	public void memberInfo(View target) {
		// 如果未登录则进入登录界面
		if (appSettings.isLoggedIn())
			startActivity(new Intent(this, MemberInfoActivity.class));
		else {
			pendingAction = 2;
			showLoginRequired();
		}

	}

	public void memberOrder(View target) {
		// 如果未登录则进入登录界面
		if (appSettings.isLoggedIn())
			startActivity(new Intent(this, OrderListActivity.class));
		else {
			pendingAction = 3;
			showLoginRequired();
		}
	}

	public void recentlyViewed(View target) {
		startActivity(new Intent(this, RecentlyViewedActivity.class));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.more_page;
	}

	@Override
	protected int getActionBarMode() {
		return 9;
	}

	/**
	 * A confirmed logout forgets the member and shows the login button again.
	 */
	private class MoreLoginCallback implements CitySelectListener {

		public MoreLoginCallback(MoreActivity hostActivity) {
		}

		public void button1Selected(Dialog dialog) {
			appSettings.setMember(null);
			loginButton.setBackgroundResource(R.drawable.bg_login);
		}
	}
}
