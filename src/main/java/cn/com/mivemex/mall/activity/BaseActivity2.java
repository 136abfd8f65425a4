/*
 * Wraps every screen's layout inside a shared frame and finds the title bar, cart count, loading
 * indicator and message bar once, in setContentView, so all methods that use them need that call
 * made first. Many methods are aliases that fall into one handler: title modes into setBackType,
 * cart updates into setCartCount, retries down to loadData, task errors down to onTaskFailed, and
 * login results into handlePendingAction. Subclasses override the empty end hooks rather than the
 * aliases. execute shows the indicator and starts a task with this screen as its host, and
 * onTaskFinished hides it and routes any error to the retry bar.
 */
package cn.com.mivemex.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.ShoppingCart;

import com.syledex.android.task.ClickListener;

/**
 * Base of the older screens: a title bar (back button, icon, title image, right buttons and the
 * cart count) above the screen's layout, a loading indicator, messages, a retry bar after a failed
 * task, and the login round trip.
 */
public class BaseActivity2 extends FragmentActivity implements ClickListener.Host {

	/**
	 * Request code that onActivityResult checks to tell a login result from other results.
	 */
	static final int LOGIN_REQUEST = 0x7e1;

	/**
	 * All seven of these fields hold the same singleton under different names.
	 */
	protected AppContext settings = AppContext.getInstance();
	protected AppContext appSettings = settings;
	protected AppContext appContext = settings;
	protected AppContext session = settings;
	protected AppContext account = settings;
	protected AppContext userSession = settings;
	protected AppContext mallApp = settings;

	protected TextView cartNumView;

	private View titleBar;
	private ImageView leftButton;
	private ImageView iconView;
	private ImageView titleView;
	private Button rightButton;
	private Button middleRightButton;
	private View loadingView;
	private TextView loadingText;
	private View messageBar;
	private TextView messageText;

	@Override
	public void setContentView(int layoutResID) {
		// The frame replaces the normal content. The screen's layout is inflated with content as
		// parent, for its layout params, but not attached, and is then added at index 0, ahead of
		// the frame's own children there.
		super.setContentView(R.layout.base_frame);
		ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
		content.addView(getLayoutInflater().inflate(layoutResID, content, false), 0);
		// These lookups happen only here, so any title bar, loading or message method called
		// before setContentView hits a null field.
		titleBar = findViewById(R.id.title_bar);
		leftButton = (ImageView) findViewById(R.id.top_left_button);
		iconView = (ImageView) findViewById(R.id.top_icon);
		titleView = (ImageView) findViewById(R.id.top_title);
		rightButton = (Button) findViewById(R.id.top_right_button);
		middleRightButton = (Button) findViewById(R.id.top_middle_right_button);
		cartNumView = (TextView) findViewById(R.id.cart_num);
		loadingView = findViewById(R.id.loading_view);
		loadingText = (TextView) findViewById(R.id.loading_text);
		messageBar = findViewById(R.id.msg);
		messageText = (TextView) findViewById(R.id.msg_text);
	}

	// ---- title bar

	public void setTitleImage(int resId) {
		titleView.setImageResource(resId);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setCaptionImage(int resId) {
		setTitleImage(resId);
	}

	public void setHeaderTitle(int resId) {
		setTitleImage(resId);
	}

	public void setIconResource(int resId) {
		iconView.setImageResource(resId);
		iconView.setVisibility(View.VISIBLE);
	}

	public void setTopIcon(int resId) {
		leftButton.setImageResource(resId);
		leftButton.setVisibility(View.VISIBLE);
	}

	public void setTopBackground(int resId) {
		titleBar.setBackgroundResource(resId);
	}

	/**
	 * Shows the left button, which goes back; the type only names the screen's place in the app.
	 */
	public void setBackType(int type) {
		// The type is ignored; all the mode and tab setters below end here and only show the
		// button.
		leftButton.setVisibility(View.VISIBLE);
	}

	public void setNavigationMode(int mode) {
		setBackType(mode);
	}

	public void setBarMode(int mode) {
		setBackType(mode);
	}

	public void setTitleMode(int mode) {
		setBackType(mode);
	}

	public void setLeftButtonType(int type) {
		setBackType(type);
	}

	public void setViewState(int state) {
		setBackType(state);
	}

	public void setCurrentTab(int tab) {
		setBackType(tab);
	}

	public void setSelectedTab(int tab) {
		setBackType(tab);
	}

	public void loadDefault() {
		leftButton.setVisibility(View.VISIBLE);
	}

	public void setTopRightButton(int backgroundId) {
		rightButton.setBackgroundResource(backgroundId);
		// Clears any earlier text so that only the background picture shows.
		rightButton.setText("");
		rightButton.setVisibility(View.VISIBLE);
	}

	public void setTopRightButton(int backgroundId, int textId, int colorId) {
		showTopRightButton(backgroundId, getString(textId), colorId);
	}

	public void showTopRightButton(int backgroundId, String text, int colorId) {
		rightButton.setBackgroundResource(backgroundId);
		rightButton.setText(text);
		// colorId is a color resource id, resolved to a color here.
		rightButton.setTextColor(getResources().getColor(colorId));
		rightButton.setVisibility(View.VISIBLE);
	}

	public void hideTopRightButton() {
		rightButton.setVisibility(View.GONE);
	}

	public void setTopRightVisibility(int visibility) {
		rightButton.setVisibility(visibility);
	}

	public void setTopMiddleRightButton(int backgroundId) {
		middleRightButton.setBackgroundResource(backgroundId);
		middleRightButton.setVisibility(View.VISIBLE);
	}

	public void topLeftClick(View view) {
		finish();
	}

	public void topRightClick(View view) {
	}

	public void topMiddleRightClick(View view) {
	}

	public void homeClick(View view) {
	}

	public void mapClick(View view) {
	}

	public void onConfirm() {
	}

	public void onSubmit() {
	}

	// ---- cart count

	/**
	 * Shows the shared cart's quantity on the title bar.
	 */
	public void refreshCart() {
		setCartCount(ShoppingCart.getInstance().getQuantity());
	}

	/**
	 * The added count is ignored; the whole quantity is read again from the shared cart.
	 */
	public void refreshCart(int added) {
		refreshCart();
	}

	public void updateCartInfo() {
		refreshCart();
	}

	public void setCartCount(int count) {
		// A layout without cart_num leaves this null, and the count is skipped. Example: 3 shows
		// "3", while 0 or a negative count hides the badge.
		if (cartNumView != null) {
			cartNumView.setText(String.valueOf(count));
			cartNumView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}

	public void setCartQuantity(int quantity) {
		setCartCount(quantity);
	}

	public void goToCart() {
		// The cart screen is opened by class name string, with no extras.
		startActivity(new Intent().setClassName(this, "cn.com.mivemex.mall.activity.cart.CartActivity"));
	}

	// ---- loading, messages, retry

	public void showProgress() {
		// Hides any text left from an earlier showLoading(int), which shows its text again after
		// this call.
		loadingText.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	public void dismissLoading() {
		loadingView.setVisibility(View.GONE);
	}

	protected void showLoading() {
		showProgress();
	}

	protected void showLoading(int messageId) {
		showProgress();
		loadingText.setText(messageId);
		loadingText.setVisibility(View.VISIBLE);
	}

	protected void hideLoading() {
		dismissLoading();
	}

	protected void onStartLoading() {
		showProgress();
	}

	protected void onStopLoading() {
		dismissLoading();
	}

	public void showMessage(int messageId) {
		showMessage(getString(messageId));
	}

	public void showMessage(String message) {
		// showMessage uses a long toast, while showToast uses a short one.
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public void showText(String text) {
		showMessage(text);
	}

	public void showToast(int messageId) {
		Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The retry bar's button.
	 */
	public void retryClick(View view) {
		// The bar is hidden first; if the retry fails again, onTaskFailed shows it with the new
		// message.
		messageBar.setVisibility(View.GONE);
		onRetry();
	}

	public void requestRetry() {
		onRetry();
	}

	public void onRetry() {
		// Goes reload, retry, refreshData and finally loadData. BaseActivity overrides reload, so
		// in tab screens the chain ends in onRefreshRequested instead.
		reload();
	}

	public void reload() {
		retry();
	}

	public void retry() {
		refreshData();
	}

	public void refreshData() {
		loadData();
	}

	protected void loadData() {
	}

	// ---- tasks

	public void execute(ClickListener task) {
		// The indicator is shown before the task starts, so a task that reports back at once still
		// ends with it hidden.
		onStartLoading();
		task.start(this);
	}

	public void executeTask(ClickListener task) {
		execute(task);
	}

	public void runTask(ClickListener task) {
		execute(task);
	}

	public void startTask(ClickListener task) {
		execute(task);
	}

	public void startLoad(ClickListener task) {
		execute(task);
	}

	/**
	 * Host callback after a task: it hides the indicator, and only a non-null error goes on to
	 * onError.
	 */
	public void onTaskFinished(ClickListener task, Exception error) {
		onStopLoading();
		if (error != null) {
			onError(error);
		}
	}

	protected void onError(Exception e) {
		onLoadFailed(e);
	}

	protected void onLoadFailed(Exception e) {
		onTaskError(e);
	}

	protected void onTaskError(Exception e) {
		onTaskFailed(e);
	}

	/**
	 * Shows the failure in the retry bar.
	 */
	protected void onTaskFailed(Exception e) {
		// Falls back to the error_network string when the exception has no message.
		messageText.setText(e.getMessage() != null ? e.getMessage() : getString(R.string.error_network));
		messageBar.setVisibility(View.VISIBLE);
	}

	// ---- login

	public void showLoginRequired() {
		showToast(R.string.login_required);
		goLogin();
	}

	public void showLogin() {
		goLogin();
	}

	public void goLogin() {
		// The class is named by string, so renaming the login screen needs this string changed
		// too.
		startActivityForResult(new Intent().setClassName(this,
				"cn.com.mivemex.mall.activity.member.MemberLoginActivity"), LOGIN_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful login is handled here; a cancelled login and all other requests go to
		// the superclass.
		if (requestCode == LOGIN_REQUEST && resultCode == RESULT_OK) {
			onLoginSuccess();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onLoginSuccess() {
		// Goes onLoggedIn, then resumeAfterLogin, then the empty handlePendingAction that
		// subclasses override.
		onLoggedIn();
	}

	public void onLoggedIn() {
		resumeAfterLogin();
	}

	public void resumeAfterLogin() {
		handlePendingAction();
	}

	public void handlePendingAction() {
	}

	public void onRegisterSuccess() {
	}
}
