/*
 * Shake-for-coupon screen. ShakeDetector reads the accelerometer while the screen is resumed, and
 * each shake reaches onShake. onShake vibrates, plays the shaking sound and animation and sends
 * the shake request. Four requests record which one was sent last in requestState: first-level
 * info sets the remaining-count text and whether shaking is allowed; a shake result shows a
 * coupon, a no-coupon panel or an error; the coupon list fills the ListView; select sends the
 * current coupon and reloads. Animation listeners sequence the rest: the success sound waits for
 * the shaking animation, and the buttons are enabled once the result has faded in.
 */
package cn.com.mivemex.mall.activity.member;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity;
import cn.com.mivemex.mall.manager.CouponManager;
import cn.com.mivemex.mall.model.Coupon;
import cn.com.mivemex.mall.service.CouponService;
import cn.com.mivemex.mall.util.PriceFormatter;
import com.syledex.android.task.ClickListener;
import com.syledex.core.common.log.Logger;

import java.util.ArrayList;
import java.util.List;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

/**
 * the shake activity
 */
public class CouponListActivity extends BaseActivity {
	/**
	 * Tag for the Logger calls in this class.
	 */
	private final String TAG = CouponListActivity.class.getName();

	private ShakeDetector shakeDetector = null;

	private ListView listView;

	private List coupons = new ArrayList();

	Coupon currentCoupon;

	CouponService couponService = new CouponService();

	private CouponManager couponManager = CouponManager.getInstance();

	private CouponAdapter couponAdapter;

	private TextView emptyText;

	@Override
	protected int getLayoutId() {
		return R.layout.shake_list;
	}

	@Override
	protected int getActionBarMode() {
		return 6;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleImage(R.drawable.gp_shake_small_icon);
		listView = (ListView) findViewById(R.id.shake_list);
		couponAdapter = new CouponAdapter(this, R.layout.shake_item, coupons);
		listView.setAdapter(couponAdapter);
		// The extra defaults to true. When it is false, a back arrow is shown, loadDefault runs,
		// and topLeftClick finishes this screen instead of deferring to the base class.
		firstLevel = getIntent().getBooleanExtra("first_level", true);
		if (!firstLevel) {
			this.setTopIcon(R.drawable.gp_back_arrow);
			this.loadDefault();
		}
		emptyText = (TextView) findViewById(R.id.empty_shake_text);
		shakeContainer = findViewById(R.id.shake_container2);
		emptyView = findViewById(R.id.empty_shake_container);
		couponView = findViewById(R.id.shake_coupon_container);
		errorView = findViewById(R.id.shake_failed_container);
		shakeView = findViewById(R.id.shaking_container);
		noCouponLayout = findViewById(R.id.no_coupon_layout);
		couponLayout = findViewById(R.id.coupon_layout);
		priceView = (TextView) findViewById(R.id.shake_coupon_price_out);
		nameView = (TextView) findViewById(R.id.data_time);
		expireView = (TextView) findViewById(R.id.data_time_end );
		leftButton = (Button) findViewById(R.id.drop_coupon_button);
		middleButton = (Button) findViewById(R.id.verify_area);
		rightButton = (Button) findViewById(R.id.try_again_button);
		errorText = (TextView) findViewById(R.id.shake_failed_text);
		countText = (TextView) findViewById(R.id.shake_coupon_count);
		shakeHint = findViewById(R.id.shake_hint);
		// Order matters: views and the vibrator are bound before initAnimations, because that
		// method ends by sending the first-level request. showCouponInfo(null) shows 0 until that
		// answer arrives.
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		shakeDetector = new ShakeDetector(this);
		setupShakeListener();
		initAnimations();
		showCouponInfo(null);
	}

	private void setupShakeListener() {
		shakeDetector.setOnShakeListener(new CouponShakeListener(this));
	}

	/**
	 * Buttons stay disabled while the result panels fade out, ready for another shake.
	 */
	public void retryShake(View view) {
		setButtonsEnabled(false);
		hideEmptyView();
		hideErrorView();
		fadeOutShake();
	}
	public void verificationCode(View view){
		// Marks that the next first-level answer handled by handleCouponUpdate should reset the
		// panels.
		refreshPending = true;
		Intent intent = new Intent(this, VerificationCodeActivity.class);
		startActivity(intent);
	}
	
	public void selectCoupon(View view) {
		// A status-2 placeholder makes the count show 0 while the select request for currentCoupon
		// is in flight. CouponSelectCallback later refreshes the list, and reloadCoupons hides the
		// loading indicator.
		super.showLoading();
		Coupon coupon = new Coupon();
		coupon.setStatus(2);
		showCouponInfo(coupon);
		slideShakeView();
		setButtonsEnabled(false);
		requestSelect();
		hideEmptyView();
		hideCouponView();
	}

	public void dropCoupon(View view) {
		setButtonsEnabled(false);
		hideEmptyView();
		hideCouponView();
		fadeOutShake();
	}

	private void resetState() {
		setButtonsEnabled(false);
		hideEmptyView();
		hideShakeView();
	}

	private void showShakeHint() {
		shakeHint.setVisibility(View.VISIBLE);
		showShakeHintAnim.setFillAfter(true);
		shakeHint.startAnimation(showShakeHintAnim);
	}

	private void showResultHint() {
		shakeHint.setVisibility(View.VISIBLE);
		hideShakeHintAnim.setFillAfter(true);
		shakeHint.startAnimation(hideShakeHintAnim);
	}

	private void playShakeSound() {
		// Stays true until shakeAnim ends and ShakeAnimationListener clears it.
		soundPlaying = true;
		playAudio(shakeSound);
		shakeAnim.setFillAfter(true);
		shakeContainer.startAnimation(shakeAnim);
	}

	boolean soundPlaying;

	boolean stopPending;

	final void playSuccessSound() {
		// The fade-in started here ends in FadeInAnimationListener, which enables the result
		// buttons.
		stopPending = false;
		playAudio(successSound);
		fadeInAnim.setFillAfter(true);
		shakeContainer.startAnimation(fadeInAnim);
	}

	// defers the success sound until the shaking sound has finished
	private void handleShakeEnd() {
		// Example: a result arriving while the shake animation still runs only sets stopPending.
		// ShakeAnimationListener then clears soundPlaying and plays the success sound.
		if (soundPlaying) {
			stopPending = true;
		} else {
			playSuccessSound();
		}
	}

	private void fadeOutShake() {
		fadeOutAnim.setFillAfter(true);
		shakeContainer.startAnimation(fadeOutAnim);
	}

	private void slideShakeView() {
		playAudio(failSound);
		slideAnim.setFillAfter(true);
		shakeContainer.startAnimation(slideAnim);
	}

	private void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
		showEmptyAnim.setFillAfter(true);
		emptyView.startAnimation(showEmptyAnim);
	}

	private void hideEmptyView() {
		// Made visible so the fade-out can be seen; FadeOutAnimationListener sets it to GONE when
		// hideEmptyAnim ends.
		emptyView.setVisibility(View.VISIBLE);
		showResultHint();
		hideEmptyAnim.setFillAfter(true);
		emptyView.startAnimation(hideEmptyAnim);
	}

	private void showCouponView() {
		couponView.setVisibility(View.VISIBLE);
		showCouponAnim.setFillAfter(true);
		couponView.startAnimation(showCouponAnim);
	}

	private void hideCouponView() {
		couponView.setVisibility(View.GONE);
		hideCouponAnim.setFillAfter(false);
		couponView.startAnimation(hideCouponAnim);
	}

	private void showErrorView() {
		errorView.setVisibility(View.VISIBLE);
		showErrorAnim.setFillAfter(true);
		errorView.startAnimation(showErrorAnim);
	}

	private void hideErrorView() {
		errorView.setVisibility(View.GONE);
		hideErrorAnim.setFillAfter(false);
		errorView.startAnimation(hideErrorAnim);
	}

	private void playAudio(MediaPlayer mediaPlayer) {
		// Each play rewinds to the start. MediaPlayer.create returns null when a player cannot be
		// made, and any exception here is swallowed, so the screen carries on without that sound.
		Logger.debug(TAG, "playAudio");
		try {
			mediaPlayer.setLooping(false);
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
		} catch (Exception e) {
		}
	}

	/**
	 * Listeners are attached only to shakeAnim, fadeInAnim and hideEmptyAnim. The listener fields
	 * declared near the end of the class are already set, because field initializers run at
	 * construction, before onCreate. The three sound players are also created here, and the method
	 * ends by requesting the first-level info.
	 */
	private void initAnimations() {
		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_slide);
		shakeAnim.setAnimationListener(slideListener);
		fadeInAnim = AnimationUtils.loadAnimation(this,
				R.anim.shake_zoom_in_fade_in);
		fadeInAnim.setAnimationListener(fadeInListener);
		fadeOutAnim = AnimationUtils.loadAnimation(this,
				R.anim.shake_zoom_out_fade_out);
		slideAnim = AnimationUtils.loadAnimation(this, R.anim.shake_fade_out_close4);
		showEmptyAnim = AnimationUtils.loadAnimation(this,
				R.anim.append_fade_in_long);
		hideEmptyAnim = AnimationUtils.loadAnimation(this,
				R.anim.append_fade_out_short);
		hideEmptyAnim.setAnimationListener(fadeOutListener);
		showCouponAnim = AnimationUtils.loadAnimation(this,
				R.anim.fade_in);
		hideCouponAnim = AnimationUtils.loadAnimation(this,
				R.anim.fade_out);
		showErrorAnim = AnimationUtils.loadAnimation(this,
				R.anim.fade_in);
		hideErrorAnim = AnimationUtils.loadAnimation(this,
				R.anim.fade_out);
		showShakeAnim = AnimationUtils.loadAnimation(this,
				R.anim.fade_in);
		hideShakeAnim = AnimationUtils.loadAnimation(this,
				R.anim.fade_out);
		showShakeHintAnim = AnimationUtils.loadAnimation(this,
				R.anim.append_fade_out_short);
		hideShakeHintAnim = AnimationUtils.loadAnimation(this,
				R.anim.append_fade_in_long);
		shakeSound = MediaPlayer.create(this, Uri.parse("android.resource://"
				+ getPackageName() + "/" + R.raw.shaking));
		successSound = MediaPlayer
				.create(this, Uri.parse("android.resource://"
						+ getPackageName() + "/" + R.raw.got_it));
		failSound = MediaPlayer.create(this, Uri.parse("android.resource://"
				+ getPackageName() + "/" + R.raw.slide));
		requestFirstLevel();
	}

	private Vibrator vibrator;

	private View emptyView;

	private View couponView;

	private View noCouponLayout;

	private View shakeView;

	private View errorView;

	private View couponLayout;

	private View shakeHint;

	private TextView priceView;

	private TextView nameView;

	private TextView expireView;

	private Button leftButton;

	private Button middleButton;

	private Button rightButton;

	private TextView errorText;

	private TextView countText;

	private View shakeContainer;

	private Animation slideAnim;

	private Animation fadeInAnim;

	private Animation fadeOutAnim;

	private Animation showEmptyAnim;

	private Animation hideEmptyAnim;

	private Animation showCouponAnim;

	private Animation hideCouponAnim;

	private Animation showErrorAnim;

	private Animation hideErrorAnim;

	private Animation showShakeAnim;

	private Animation hideShakeAnim;

	private Animation showShakeHintAnim;

	private Animation hideShakeHintAnim;

	private Animation shakeAnim;

	private boolean refreshPending;

	private MediaPlayer shakeSound;

	private MediaPlayer successSound;

	private MediaPlayer failSound;

	private boolean firstLevel;

	@Override
	protected void onPause() {
		super.onPause();
		if (shakeDetector != null) {
			shakeDetector.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shakeDetector != null) {
			shakeDetector.start();
		}
		requestCouponList();
		if (couponManager.isUpdated()) {
			couponManager.setUpdated(false);
			couponManager.setCoupon(null);
			requestFirstLevel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			shakeSound.stop();
			shakeSound.release();
			successSound.stop();
			successSound.release();
			failSound.stop();
			failSound.release();
		} catch (Exception e) {
		}
	}

	/**
	 * Set by onShake and cleared by the result, error and empty-state paths. While true, further
	 * shakes are ignored.
	 */
	boolean shaking;

	/**
	 * 1 is first level, 2 is the coupon list, 3 is the shake result and 4 is select. onError only
	 * reacts to 1 and 3.
	 */
	private int requestState = 0;

	final void onShake() {
		// Example: status-2 placeholders or no remaining chances make showEmptyState set
		// firstShake. A shake then only shows the limit message, without vibrating or sending a
		// request.
		if (shaking) {
			return;
		}
		if (firstShake) {
			showMessage(R.string.error_coupon_limit);
			return;
		}
		showShakeHint();
		// Vibrates for 500 ms.
		vibrator.vibrate(500);
		shaking = true;
		playShakeSound();
		requestShakeResult();
	}

	private void requestFirstLevel() {
		requestState = 1;
		execute(shakeCallback);
	}

	private void requestShakeResult() {
		requestState = 3;
		execute(resultCallback);
	}

	private void requestCouponList() {
		requestState = 2;
		execute(errorCallback);
	}
	
	private void requestSelect(){
		requestState = 4;
		execute(failCallback);
	}

	private void setButtonsEnabled(boolean enabled) {
		leftButton.setEnabled(enabled);
		middleButton.setEnabled(enabled);
		rightButton.setEnabled(enabled);
	}

	private void showErrorMessage(String message) {
		// emptyView is hidden first, and then showEmptyView makes it visible again with its
		// fade-in.
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		noCouponLayout.setVisibility(View.VISIBLE);
		couponLayout.setVisibility(View.GONE);
		shakeView.setVisibility(View.GONE);
		couponView.setVisibility(View.GONE);
		showErrorView();
		showEmptyView();
		errorText.setText(message);
	}

	/**
	 * Handles the first-level answer. Example: total 3 and used 1 with status 0 leaves firstShake
	 * false, so shaking is allowed. Total 3 and used 3, or any status other than 0, calls
	 * showEmptyState, which locks shaking again. Status -2 also shows the no-coupon panel.
	 * firstShake is reset to false before these checks, so only they can lock it again.
	 */
	private void handleCouponUpdate(Coupon coupon) {
		showCouponInfo(coupon);
		if (coupon == null) {
			showEmptyState();
			return;
		}
		firstShake = false;
		shaking = false;
		if (coupon.getStatus() == -2) {
			showEmptyState();
			showNoCouponState();
			return;
		}
		if (coupon.getStatus() != 0) {
			showEmptyState();
		}
		if (coupon.getTotalCount() - coupon.getUsedCount() == 0) {
			showEmptyState();
		}
		if (refreshPending) {
			refreshPending = false;
			resetState();
		}
	}

	private void handleCouponResult(Coupon coupon) {
		// handleShakeEnd runs first, so the success sound follows every answer, including a null
		// one. shaking is cleared here only through showEmptyState; otherwise it stays set until a
		// list refresh, a first-level answer or reloadCoupons clears it.
		handleShakeEnd();
		setButtonsEnabled(false);
		if (coupon == null) {
			showErrorMessage(getString(R.string.shake_fail_text));
			return;
		}
		currentCoupon = coupon;
		showCouponInfo(coupon);
		if (coupon.getTotalCount() - coupon.getUsedCount() == 0) {
			showEmptyState();
		}
		// Status 3 shows the won coupon and -2 the no-coupon panel. Status 4 uses the local
		// no-more text, and any other status shows the server's message.
		if (coupon.getStatus() == 3) {
			showCouponState();
		} else if (coupon.getStatus() == -2) {
			showNoCouponState();
		} else {
			String message = coupon.getStatus() == 4 ? getString(R.string.shake_no_more_text)
					: coupon.getMessage();
			showErrorMessage(message);
		}
	}

	private void showCouponState() {
		emptyView.setVisibility(View.GONE);
		noCouponLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		couponLayout.setVisibility(View.VISIBLE);
		shakeView.setVisibility(View.GONE);
		couponView.setVisibility(View.VISIBLE);
		showCouponView();
		showEmptyView();
		// Reads currentCoupon, which handleCouponResult sets just before calling this.
		priceView.setText(PriceFormatter.format(currentCoupon.getPrice()));
		nameView.setText(currentCoupon.getName());
		expireView.setText(currentCoupon.getExpireDate());
	}

	private void showNoCouponState() {
		emptyView.setVisibility(View.GONE);
		noCouponLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		couponLayout.setVisibility(View.GONE);
		shakeView.setVisibility(View.VISIBLE);
		couponView.setVisibility(View.GONE);
		showShakeView();
		showEmptyView();
	}

	private void showEmptyState() {
		// A status-2 placeholder makes showCouponInfo show 0 with the flag off. firstShake then
		// makes onShake refuse until a first-level answer with chances clears it.
		Coupon coupon = new Coupon();
		coupon.setStatus(2);
		showCouponInfo(coupon);
		firstShake = true;
		shaking = false;
	}

	@Override
	protected void onError(Exception e) {
		super.onError(e);
		super.hideLoading();
		// Only the first-level and shake-result requests have an error view. Other failures only
		// hide the loading indicator.
		if (requestState == 1 || requestState == 3) {
			// Clears shaking so another shake is accepted, and still ends the shake sequence
			// through handleShakeEnd.
			shaking = false;
			handleShakeEnd();
			setButtonsEnabled(false);
			showErrorMessage(getString(R.string.shake_fail_text));
		}
	}

	final void reloadCoupons() {
		// Runs after a successful select. Shaking stays locked by showEmptyState until the
		// first-level answer requested here reports chances again.
		super.hideLoading();
		setButtonsEnabled(true);
		showEmptyState();
		Coupon coupon = new Coupon();
		coupon.setStatus(2);
		showCouponInfo(coupon);
		requestFirstLevel();
	}

	private void showShakeView() {
		shakeView.setVisibility(View.VISIBLE);
		showShakeAnim.setFillAfter(true);
		shakeView.startAnimation(showShakeAnim);
	}

	private void hideShakeView() {
		shakeView.setVisibility(View.GONE);
		hideShakeAnim.setFillAfter(false);
		shakeView.startAnimation(hideShakeAnim);
	}

	private boolean firstShake;

	/**
	 * Example: total 5, used 2, status 0 gives remains 3 and flag 1. Status 2 gives 0 and 0. Total
	 * 4, used 4 gives remains 0, which also forces the flag to 0. A null coupon gives 0 and 0.
	 */
	private void showCouponInfo(Coupon coupon) {
		int remains = 0;
		boolean enabled = false;
		if (coupon != null) {
			remains = coupon.getTotalCount() - coupon.getUsedCount();
			Logger.debug(TAG, "coupon status = " + coupon.getStatus());
			if (coupon.getStatus() != 2) {
				enabled = true;
			} else {
				remains = 0;
			}

		}
		if (remains == 0) {
			enabled = false;
		}
		countText.setText(getString(R.string.coupon_info, remains, enabled ? 1
				: 0));
	}

	private ClickListener shakeCallback = new FirstLevelCallback(this);

	private ClickListener resultCallback = new ShakeResultCallback(this);

	private ClickListener errorCallback = new CouponListCallback(this);
	
	private ClickListener failCallback = new CouponSelectCallback(this);

	private void refreshList(List objects) {
		// Old rows are cleared and the adapter told first, so an empty answer shows the empty text
		// with no stale rows.
		coupons.clear();
		couponAdapter.notifyDataSetChanged();
		if (objects == null || objects.size() == 0) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
			coupons.addAll(objects);
			couponAdapter.notifyDataSetChanged();
			shaking = false;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void topLeftClick(View view) {
		if (firstLevel) {
			super.topLeftClick(view);
		} else {
			finish();
		}
	}

	private Animation.AnimationListener slideListener = new ShakeAnimationListener(this);
	
	private Animation.AnimationListener fadeInListener = new FadeInAnimationListener(
			this);

	private Animation.AnimationListener fadeOutListener = new FadeOutAnimationListener(
			this);

	/**
	 * Hears the accelerometer while started and reports a shake: a pull well above gravity, at
	 * most once a second.
	 */
	private class ShakeDetector implements SensorEventListener {

		CouponListActivity activity;

		private SensorManager sensorManager;

		private CouponShakeListener listener;

		private long lastShake;

		public ShakeDetector(CouponListActivity activity) {
			this.activity = activity;
			sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		}

		public void setOnShakeListener(CouponShakeListener listener) {
			this.listener = listener;
		}

		public void start() {
			// Registers only the default accelerometer, at the game delay rate, until stop is
			// called from onPause.
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
		}

		public void stop() {
			sensorManager.unregisterListener(this);
		}

		public void onSensorChanged(SensorEvent event) {
			// force is the acceleration magnitude in units of gravity. Example: at rest, (0, 0,
			// 9.81) gives about 1.0. A reading of (15, 12, 9.81) gives sqrt(465.2) / 9.81 ≈ 2.2,
			// which is above 2, so it counts if more than 1000 ms have passed since the last
			// shake. lastShake starts at 0, so the first strong reading always passes.
			float x = event.values[0], y = event.values[1], z = event.values[2];
			double force = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
			long now = System.currentTimeMillis();
			if (force > 2 && now - lastShake > 1000) {
				lastShake = now;
				listener.onShake();
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}

	private class CouponShakeListener {

		CouponListActivity activity;

		public CouponShakeListener(CouponListActivity activity) {
			this.activity = activity;
		}

		public void onShake() {
			// Forwards to the activity, whose guards decide whether the shake is acted on.
			activity.onShake();
		}
	}

	/**
	 * The member's shake chances; the screen starts from them.
	 */
	private class FirstLevelCallback extends ClickListener {

		CouponListActivity activity;

		public FirstLevelCallback(CouponListActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.couponService.loadShakeInfo(client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			Coupon coupon = (Coupon) result.get("coupon");
			// The coupon is also stored in CouponManager, and onResume clears it when the manager
			// is marked updated.
			activity.couponManager.setCoupon(coupon);
			activity.handleCouponUpdate(coupon);
		}
	}

	private class ShakeResultCallback extends ClickListener {

		CouponListActivity activity;

		public ShakeResultCallback(CouponListActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.couponService.shake(client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.handleCouponResult((Coupon) result.get("coupon"));
		}
	}

	private class CouponListCallback extends ClickListener {

		CouponListActivity activity;

		public CouponListCallback(CouponListActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.couponService.loadShakeCoupons(client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.refreshList((List) result.get("coupons"));
		}
	}

	/**
	 * Keeps the coupon shown, then shows the member's coupons and starts over.
	 */
	private class CouponSelectCallback extends ClickListener {

		CouponListActivity activity;

		public CouponSelectCallback(CouponListActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// currentCoupon is the one the last shake result set.
			return activity.couponService.selectCoupon(activity.currentCoupon, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.refreshList((List) result.get("coupons"));
			activity.reloadCoupons();
		}
	}

	/**
	 * The shaking sound's animation is over: a result that came meanwhile now gets its sound.
	 */
	private class ShakeAnimationListener implements Animation.AnimationListener {

		CouponListActivity activity;

		public ShakeAnimationListener(CouponListActivity activity) {
			this.activity = activity;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			activity.soundPlaying = false;
			if (activity.stopPending) {
				activity.playSuccessSound();
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * The result is in view: its buttons can be used.
	 */
	private class FadeInAnimationListener implements Animation.AnimationListener {

		CouponListActivity activity;

		public FadeInAnimationListener(CouponListActivity activity) {
			this.activity = activity;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			activity.setButtonsEnabled(true);
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	private class FadeOutAnimationListener implements Animation.AnimationListener {

		CouponListActivity activity;

		public FadeOutAnimationListener(CouponListActivity activity) {
			this.activity = activity;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Only hideEmptyAnim uses this listener, so this ends hideEmptyView's fade-out.
			activity.emptyView.setVisibility(View.GONE);
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}
}
