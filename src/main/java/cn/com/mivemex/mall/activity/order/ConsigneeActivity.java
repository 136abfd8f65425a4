/*
 * Lets the buyer set the consignee, delivery style and delivery time for the order held in
 * AppSession. onCreate reads the order and its credit pay info, picks a consignee (the order's own
 * unless its source type is 2, then the one saved in preferences, then a blank one) and draws the
 * style buttons and panels from the pay info's delivery styles. Switching style or picking a
 * first-style delivery option fills orderParams and runs refreshListener, and applyPayInfo merges
 * the returned PayInfo into the session's pay info and updates the visible choice. The first style
 * ends in saveConsignee after field and time checks; the second takes a consignee and option
 * picked on the list screens, which come back through onResume.
 */
package cn.com.mivemex.mall.activity.order;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.AppSession;
import cn.com.mivemex.mall.model.Consignee;
import cn.com.mivemex.mall.model.Coupon;
import cn.com.mivemex.mall.model.CreditInfo;
import cn.com.mivemex.mall.model.DeliveryOption;
import cn.com.mivemex.mall.model.DeliveryStyle;
import cn.com.mivemex.mall.model.Order;
import cn.com.mivemex.mall.model.OrderParams;
import cn.com.mivemex.mall.model.PayInfo;
import cn.com.mivemex.mall.model.TimeRange;
import cn.com.mivemex.mall.service.ShippingService;
import cn.com.mivemex.mall.util.ListSerializer;
import cn.com.mivemex.mall.util.PriceFormatter;
import com.quadevo.net.app.MyApp;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.log.Logger;
import com.syledex.core.common.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 收货人信息页面
 * 
 */
public class ConsigneeActivity extends BaseActivity2 {

	private static final String TAG = Consignee.class.getName();

	private AppSession appSession = AppSession.getInstance();

	private Order order;
	private CreditInfo creditInfo;
	private PayInfo payInfo;

	private RadioGroup radioGroup;
	private RadioButton firstStyleButton;
	private RadioButton secondStyleButton;
	private View firstPanel;
	private View secondPanel;
	private LinearLayout itemContainer;

	private TextView nameText;
	private TextView regionText;
	private TextView addressText;

	private TextView optionNameText;
	private TextView basePriceText;
	private TextView extraPriceText;

	private TextView nameInput;
	private TextView zipInput;
	private TextView phoneInput;
	TextView dateText;
	TextView timeText;
	private TextView summaryText;

	/**
	 * The consignee being edited; the validate methods write the form fields into it, and
	 * saveConsignee stores it and puts it on the order.
	 */
	Consignee consignee;

	/**
	 * Chosen delivery date and time, changed in place by both picker listeners; it starts as the
	 * consignee's saved delivery time and updateSummary fills it when that is null.
	 */
	Date selectedDate;

	/**
	 * Which style is current: 1 for the type-1 style (first button and panel), 2 for the other. It
	 * still holds the old style while a switch is being sent, so commitSelection sends the
	 * opposite one and applyPayInfo flips it after the answer.
	 */
	private int selectedStyle = 1;
	private int firstStyleId;
	private int secondStyleId;

	/**
	 * The first pay-info style of type 1, whose options become the rows built by buildOptionItems.
	 */
	private DeliveryStyle optionStyle;
	private DeliveryOption selectedOption;
	/**
	 * Set when a delivery option row is picked, so applyPayInfo only re-marks the rows instead of
	 * switching style; applyPayInfo clears it after each answer.
	 */
	boolean optionsChanged;

	/**
	 * Index into optionStyle's options of the checked row; it starts at 0, so the first option is
	 * checked by default.
	 */
	int selectedOptionIndex;

	ShippingService shippingService = new ShippingService();
	/**
	 * Request parameters for refreshListener; each caller resets it before filling only the fields
	 * its case needs.
	 */
	OrderParams orderParams = new OrderParams();

	private List styleItemViews = new ArrayList();

	private StyleSelectListener styleSelectListener = new StyleSelectHandler(
			this);

	ClickListener refreshListener = new RefreshHandler(this);

	private class RefreshHandler extends ClickListener {

		public RefreshHandler(BaseActivity2 hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// Returns the id of the refresh request, which the base listener matches to the answer
			// given to onSuccess.
			return shippingService.refreshOrder(orderParams, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			PayInfo info = (PayInfo) result.get("payInfo");
			// The answer carries the refreshed pay info under the key "payInfo".
			applyPayInfo(info);
		}
	};

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new ShippingTypeCheckedHandler(this);

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Moving to day 1 first keeps Date from rolling over: with a current date of January
			// 31, setting the month to February would give February 31, which Date turns into a
			// March date.
			selectedDate.setDate(1);
			// Date keeps the year as an offset from 1900, so a picked 2024 is stored as 124.
			selectedDate.setYear(year - 1900);
			selectedDate.setMonth(monthOfYear);
			selectedDate.setDate(dayOfMonth);
			dateText.setText(DateUtils.formatDate(selectedDate));
		}
	};

	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			selectedDate.setHours(hourOfDay);
			selectedDate.setMinutes(minute);
			// The time text shows the full date as well as the time, so it also reflects a date
			// changed earlier.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			timeText.setText(format.format(selectedDate));
		}
	};

	/**
	 * A retry repeats the last order refresh with the orderParams as they stand.
	 */
	@Override
	public void onRetry() {
		runTask(refreshListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_consignee);

		setHeaderTitle(R.drawable.ms_title_consignee);
		setViewState(4);

		radioGroup = (RadioGroup) findViewById(R.id.shippingTypeGroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);

		firstStyleButton = (RadioButton) findViewById(R.id.shippingTypeButton1);
		secondStyleButton = (RadioButton) findViewById(R.id.shippingTypeButton2);

		firstPanel = findViewById(R.id.shippingTypePanel1);
		secondPanel = findViewById(R.id.shippingTypePanel2);

		itemContainer = (LinearLayout) findViewById(R.id.timeRangeItemContainer);

		nameInput = (TextView) findViewById(R.id.name);
		zipInput = (TextView) findViewById(R.id.zipCode);
		phoneInput = (TextView) findViewById(R.id.phone);
		dateText = (TextView) findViewById(R.id.date);
		timeText = (TextView) findViewById(R.id.time);
		summaryText = (TextView) findViewById(R.id.summary);

		nameText = (TextView) findViewById(R.id.consigneeName);
		regionText = (TextView) findViewById(R.id.consigneeRegion);
		addressText = (TextView) findViewById(R.id.consigneeAddress);

		optionNameText = (TextView) findViewById(R.id.optionName);
		basePriceText = (TextView) findViewById(R.id.basicPayment);
		extraPriceText = (TextView) findViewById(R.id.extraPayment);

		// The session must already hold the order and credit info; a null credit info here would
		// throw at once.
		order = appSession.getOrder();
		creditInfo = appSession.getCreditInfo();
		payInfo = creditInfo.getPayInfo();

		consignee = order.getConsignee();
		// A consignee of source type 2 is not put in the form; the last hand-entered one from
		// preferences is used instead.
		if ((consignee != null) && (consignee.getSourceType() == 2)) {
			consignee = null;
		}

		if (consignee == null) {
			consignee = ConsigneeStore.loadLastConsignee();
		}

		if (consignee == null) {
			consignee = new Consignee();
		}

		// May be null for a new or stored consignee; updateSummary then computes a default time.
		selectedDate = consignee.getDeliveryTime();
		showConsignee();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 1 is the date picker and 2 the time picker, opened by showDateSelect and
		// showTimeSelect; both start from selectedDate.
		if (id == 1) {
			// The picker takes a full year and a zero-based month, which matches Date's month;
			// only the year needs 1900 added back.
			return new DatePickerDialog(this, dateSetListener, (1900 + selectedDate.getYear()), selectedDate.getMonth(), selectedDate.getDate());
		} else if (id == 2) {
			return new TimePickerDialog(this, timeSetListener, selectedDate.getHours(), selectedDate.getMinutes(), true);
		} else {
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The list screens set this flag when a consignee and option were picked; clearing it
		// first keeps the same choice from being redrawn on every later resume.
		if (appSession.isConsigneeChanged()) {
			appSession.setConsigneeChanged(false);
			showSelectedConsignee(appSession.getSelectedConsignee());
			showOptionDetail(appSession.getSelectedOption());
		}
	}

	/**
	 * Sets up the first button and, when this style is marked selected on the server, makes it
	 * current; otherwise the second style is current. It then builds the option rows and form
	 * through updateSummary.
	 */
	private void applyFirstStyle(DeliveryStyle style) {
		firstStyleId = style.getId();
		firstStyleButton.setText(style.getName());
		firstStyleButton.setChecked(style.isSelected());
		if (style.isSelected()) {
			selectedStyle = 1;
		} else {
			selectedStyle = 2;
		}

		updateSummary();

		return;
	}

	/**
	 * Sets up the second button and shows whatever consignee and option the session already holds,
	 * leaving the labels as they are when those are null.
	 */
	private void applySecondStyle(DeliveryStyle style) {
		secondStyleId = style.getId();
		secondStyleButton.setText(style.getName());
		secondStyleButton.setChecked(style.isSelected());

		Consignee selectedConsignee = appSession.getSelectedConsignee();
		showSelectedConsignee(selectedConsignee);

		DeliveryOption deliveryOption = appSession.getSelectedOption();
		showOptionDetail(deliveryOption);
	}

	/**
	 * Only non-null or non-empty parts of the answer replace the stored pay info, so an empty
	 * option list keeps the earlier options.
	 */
	private void applyPayInfo(PayInfo info) {
		if (info.getTimeRange() != null) {
			payInfo.setTimeRange(info.getTimeRange());
		}

		if (info.getDeliveryOptions().size() > 0) {
			payInfo.setDeliveryOptions(info.getDeliveryOptions());
		}

		if (info.getCoupons().size() > 0) {
			// New coupons replace the list and drop the coupon already on the order, since it may
			// not be among them.
			payInfo.setCoupons(info.getCoupons());
			order.setCoupon((Coupon) null);
		}

		// After an option pick only the row marks change; after a style switch the current style
		// and its panel flip, for example from 2 to 1 with the first panel shown and the second
		// hidden.
		if (optionsChanged) {
			updateOptionSelection();
		} else {
			if (selectedStyle == 2) {
				selectedStyle = 1;
				firstPanel.setVisibility(View.VISIBLE);
				secondPanel.setVisibility(View.GONE);
			} else {
				selectedStyle = 2;
				firstPanel.setVisibility(View.GONE);
				secondPanel.setVisibility(View.VISIBLE);
			}
		}

		optionsChanged = false;
	}

	/**
	 * Rebuilds every row from scratch, so the old views and their list are cleared before new ones
	 * are added.
	 */
	private void buildOptionItems() {
		itemContainer.removeAllViews();
		styleItemViews.clear();

		// Only the first style of type 1 is used; the loop stops at it.
		Iterator it = payInfo.getDeliveryStyles().iterator();
		while (it.hasNext()) {
			DeliveryStyle style = (DeliveryStyle) it.next();
			if (style.getType() == 1) {
				optionStyle = style;
				break;
			}
		}

		// With no such style or no options, the container stays empty.
		if ((optionStyle == null) || (optionStyle.getOptions() == null)) {
			return;
		}

		it = optionStyle.getOptions().iterator();
		int index = 0;
		while (it.hasNext()) {
			DeliveryOption option = (DeliveryOption) it.next();
			StyleItemView itemView = new StyleItemView(this);
			styleItemViews.add(itemView);
			itemView.setStyleSelectListener(styleSelectListener);
			// The row at selectedOptionIndex is drawn checked and becomes selectedOption; if the
			// index is past the end, no row is checked and selectedOption keeps its earlier value.
			if (index == selectedOptionIndex) {
				selectedOption = option;
			}
			View item = itemView.createView(option, index, (index == selectedOptionIndex) ? true : false);
			itemContainer.addView(item);
			index++;
		}

		return;
	}

	/**
	 * Re-marks the existing rows after a server answer without rebuilding them.
	 */
	private void updateOptionSelection() {
		for (int index = 0; index < styleItemViews.size(); index++) {
			StyleItemView itemView = (StyleItemView) styleItemViews.get(index);
			itemView.setChecked((index == selectedOptionIndex) ? true : false);
		}

		// Guards against an index past the end of the option list, leaving selectedOption
		// unchanged in that case.
		if (selectedOptionIndex < optionStyle.getOptions().size()) {
			selectedOption = (DeliveryOption) optionStyle.getOptions().get(
					selectedOptionIndex);
		}
	}

	/**
	 * Null leaves the labels as they were; the region is shown as province, a space, then city.
	 */
	private void showSelectedConsignee(Consignee c) {
		if (c != null) {
			nameText.setText(c.getName());
			regionText.setText(new StringBuilder(String.valueOf(c.getProvince()))
					.append(" ").append(c.getCity()).toString());
			addressText.setText(c.getAddress());
		}

		return;
	}

	/**
	 * Null leaves the labels as they were; both fees go through PriceFormatter.
	 */
	private void showOptionDetail(DeliveryOption o) {
		if (o != null) {
			optionNameText.setText(o.getName());
			basePriceText.setText(PriceFormatter.formatPrice(o.getBasicPayment()));
			extraPriceText.setText(PriceFormatter.formatPrice(o.getExtraPayment()));
		}
	}

	/**
	 * Chooses the style layout; a list of exactly one style takes the second branch, any other
	 * size the first.
	 */
	private void showConsignee() {
		Iterator it;
		DeliveryStyle style;
		// With several styles each is applied in list order, and the one marked selected has its
		// id stored in the session.
		if (payInfo.getDeliveryStyles().size() != 1) {
			it = payInfo.getDeliveryStyles().iterator();
			while (it.hasNext()) {
				style = (DeliveryStyle) it.next();
				if (style.getType() == 1) {
					applyFirstStyle(style);
				} else {
					applySecondStyle(style);
				}

				if (style.isSelected()) {
					appSession.setSelectedStyleId(style.getId());
				}
			}

			// The order's own consignee decides the checked button, so a second-style consignee
			// checks the second button even when the server marked the first.
			if (order.getConsignee() != null) {
				if (order.getConsignee().getSourceType() == 2) {
					secondStyleButton.setChecked(true);
				} else {
					firstStyleButton.setChecked(true);
				}
			}
		} else {
			// With one style, the other button is hidden and only this style's panel shown; only
			// the type-1 case fills the form through updateSummary.
			style = (DeliveryStyle) payInfo.getDeliveryStyles().get(0);
			if (style.getType() == 2) {
				selectedStyle = 2;
				secondStyleButton.setChecked(true);
				firstStyleButton.setVisibility(View.GONE);
				secondPanel.setVisibility(View.VISIBLE);
				firstPanel.setVisibility(View.GONE);

				secondStyleId = style.getId();
				appSession.setSelectedStyleId(secondStyleId);
			} else {
				selectedStyle = 1;
				firstStyleButton.setChecked(true);
				secondStyleButton.setVisibility(View.GONE);
				firstPanel.setVisibility(View.VISIBLE);
				secondPanel.setVisibility(View.GONE);

				firstStyleId = style.getId();
				appSession.setSelectedStyleId(firstStyleId);

				updateSummary();
			}
		}
	}

	/**
	 * Rebuilds the option rows, then fills the form from the consignee and selectedDate and writes
	 * the lead-time summary; the pay info must have a time range.
	 */
	private void updateSummary() {
		TimeRange timeRange = payInfo.getTimeRange();
		buildOptionItems();

		// Default time is now plus the lead time plus ten minutes: a lead of 2 hours 30 minutes
		// gives now plus 2 hours 40 minutes.
		if (selectedDate == null) {
			selectedDate = new Date();

			long nextTime = selectedDate.getTime()
					+ (payInfo.getTimeRange().getLeadHours() * 3600 * 1000)
					+ (payInfo.getTimeRange().getLeadMinutes() * 60 * 1000) + 10 * 60 * 1000;
			selectedDate = new Date(nextTime);
		}

		Logger.debug(TAG, "selectDate = " + DateUtils.formatDateTime(selectedDate));

		nameInput.setText(consignee.getName());
		zipInput.setText(consignee.getZipCode());
		phoneInput.setText(consignee.getMobile());
		dateText.setText(DateUtils.formatDate(selectedDate));

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		timeText.setText(format.format(selectedDate));

		// The minutes part is left out when the lead minutes are 0, so the summary then shows
		// hours only.
		String durationDesc = "";
		if (timeRange.getLeadMinutes() > 0) {
			durationDesc = String.format("%d分", timeRange.getLeadMinutes());
		}

		String summary = getString(R.string.delivery_summary, timeRange.getLeadHours(), durationDesc);
		summaryText.setText(summary);
	}

	/**
	 * Accepts 1 to 20 characters and only then writes the name into the consignee.
	 */
	private boolean validateName() {
		String name = nameInput.getText().toString();
		if ((name.length() == 0) || (name.length() > 20)) {
			showToast(R.string.consignee_name_invalid);
			nameInput.requestFocus();
			return false;
		}

		consignee.setName(name);
		return true;
	}

	/**
	 * Every zip code, empty included, is accepted and written to the consignee.
	 */
	private boolean validateZip() {
		String zipCode = zipInput.getText().toString();
		consignee.setZipCode(zipCode);
		return true;
	}

	/**
	 * ListSerializer.isValidPhone decides; on failure the field gets focus and the consignee keeps
	 * its old number.
	 */
	private boolean validatePhone() {
		String phone = phoneInput.getText().toString();
		if (!ListSerializer.isValidPhone(phone)) {
			showToast(R.string.consignee_phone_invalid);
			phoneInput.requestFocus();
			return false;
		}

		consignee.setMobile(phone);
		return true;
	}

	/**
	 * Accepts a time from now plus the lead time up to seven days after that, inside the daily
	 * window. With a window of 9:30 to 18:00, 9:15 and 18:05 fail while 9:30 and 18:00 pass.
	 */
	final boolean validateTime() {
		TimeRange timeRange = payInfo.getTimeRange();
		Date now = new Date();
		long earlyTime = now.getTime() + timeRange.getLeadHours() * 3600 * 1000 + timeRange.getLeadMinutes() * 60 * 1000;
		// Seven days in milliseconds is 604,800,000, which fits in an int.
		long lastTime = earlyTime + 7 * 24 * 3600 * 1000;

		long selectedTime = selectedDate.getTime();
		Logger.debug(TAG, "now = " + DateUtils.formatTime(now));
		Logger.debug(TAG, "set = " + DateUtils.formatTime(selectedDate));

		// Too early a time shows the lead hours and minutes in a dialog; too late a time only
		// shows a toast.
		if (selectedTime < earlyTime) {
			String message = getString(R.string.delivery_time_invalid,
					timeRange.getLeadHours(), timeRange.getLeadMinutes());
			showMessage(message);
			return false;
		}

		if (selectedTime > lastTime) {
			showToast(R.string.last_delivery_time_invalid);
			return false;
		}

		// Hours outside the start and end hours fail at once; the two checks below handle the
		// minutes at the edge hours.
		if ((selectedDate.getHours() < timeRange.getStartHour()) || (selectedDate.getHours() > timeRange.getEndHour())) {
			String message = getString(R.string.send_time_range_invalid,
					timeRange.getStartHour(),
					timeRange.getStartMinute(),
					timeRange.getEndHour(),
					timeRange.getEndMinute());
			showMessage(message);
			return false;
		}

		if ((selectedDate.getHours() == timeRange.getStartHour())
				&& (selectedDate.getMinutes() < timeRange.getStartMinute())) {
			String message = getString(R.string.send_time_range_invalid,
					timeRange.getStartHour(),
					timeRange.getStartMinute(),
					timeRange.getEndHour(),
					timeRange.getEndMinute());
			showMessage(message);
			return false;
		}

		if ((selectedDate.getHours() == timeRange.getEndHour())
				&& (selectedDate.getMinutes() > timeRange.getEndMinute())) {
			String message = getString(R.string.send_time_range_invalid,
					timeRange.getStartHour(),
					timeRange.getStartMinute(),
					timeRange.getEndHour(),
					timeRange.getEndMinute());
			showMessage(message);
			return false;
		}

		// Only a time that passes every check is stored on the consignee.
		consignee.setDeliveryTime(selectedDate);
		return true;
	}

	/**
	 * Called when the other style's button is checked; selectedStyle still names the old style, so
	 * a value of 2 means the first style is being chosen.
	 */
	final void commitSelection() {
		orderParams.reset();

		if (selectedStyle == 2) {
			appSession.setSelectedStyleId(firstStyleId);
			orderParams.setSecondStyle(false);
			orderParams.setStyleId(firstStyleId);
			orderParams.setShipTypeId(firstStyleId);
			// The chosen option is sent only for the first style, and only when the index is in
			// range.
			if ((optionStyle != null)
					&& (selectedOptionIndex < optionStyle.getOptions().size())) {
				orderParams.setOptionId(((DeliveryOption) optionStyle.getOptions().get(
						selectedOptionIndex)).getId());
			}
		} else {
			appSession.setSelectedStyleId(secondStyleId);
			orderParams.setSecondStyle(true);
			orderParams.setStyleId(secondStyleId);
			orderParams.setShipTypeId(secondStyleId);
		}

		Logger.debug(TAG, "selected style id = " + appSession.getSelectedStyleId());

		// The order keeps the new style id before the refresh runs, whatever the server answers.
		appSession.getOrder().setShippingStyleId(appSession.getSelectedStyleId());

		runTask(refreshListener);
	}

	public void saveConsignee(View view) {
		// The checks run in this order and stop at the first failure, so only one message shows,
		// and fields checked before it are already written to the consignee.
		if (validateName() && validateZip() && validatePhone() && validateTime()) {
			// Source type 1 marks a hand-entered consignee, which onCreate will load back from
			// preferences on a later order.
			consignee.setSourceType(1);
			ConsigneeStore.saveLastConsignee(consignee);

			order.setConsignee(consignee);
			order.setDeliveryOption(selectedOption);

			appSession.setConsigneeChanged(true);

			finish();
		}

		return;
	}

	/**
	 * The chain of list screens ends back here through onResume once a consignee and option are
	 * picked.
	 */
	public void showConsigneeList(View view) {
		Intent intent = new Intent(this, ExpressConsigneeListActivity.class);
		startActivity(intent);

		return;
	}

	public void showDateSelect(View view) {
		showDialog(1);
		return;
	}

	public void showTimeSelect(View view) {
		showDialog(2);
		return;
	}

	/**
	 * The option list needs a chosen consignee, since its options come from that choice.
	 */
	public void showShipTypeInfo(View view) {
		if (appSession.getSelectedConsignee() == null) {
			showToast(R.string.consignee_must_choose);
		} else {
			Intent intent = new Intent(this, DistributionListActivity.class);
			startActivity(intent);
		}

		return;
	}

	/**
	 * Ends the second-style path with the session's consignee and option, both required.
	 */
	public void selectConsignee(View view) {
		if (appSession.getSelectedConsignee() == null) {
			showToast(R.string.consignee_choose_required);
		} else if (appSession.getSelectedOption() == null) {
			showToast(R.string.delivery_option_required);

		} else {
			order.setConsignee(appSession.getSelectedConsignee());
			order.setDeliveryOption(appSession.getSelectedOption());
			// The fee is basic plus the extra charge; for example, 20 and 5 give 25.
			order.setDeliveryFee(appSession.getSelectedOption().getBasicPayment() + appSession.getSelectedOption().getExtraPayment());
			appSession.setConsigneeChanged(true);

			finish();
		}

		return;
	}

	/**
	 * The consignee last entered by hand, kept in preferences for the next order.
	 */
	static class ConsigneeStore {
		/**
		 * Returns null when nothing was ever saved; otherwise it parses the stored JSON with the
		 * shared Gson.
		 */
		static Consignee loadLastConsignee() {
			String json = prefs().getString("last_consignee", null);
			return json == null ? null : ServiceClient.GSON.fromJson(json, Consignee.class);
		}

		static void saveLastConsignee(Consignee consignee) {
			// commit writes at once, so the next screen can read the value straight away.
			prefs().edit().putString("last_consignee", ServiceClient.GSON.toJson(consignee)).commit();
		}

		private static SharedPreferences prefs() {
			// Mode 0 is the private mode for the file named "consignee".
			return MyApp.getInstance().getSharedPreferences("consignee", 0);
		}
	}

	/**
	 * Checking the other style's button asks the server for that style.
	 */
	private class ShippingTypeCheckedHandler implements RadioGroup.OnCheckedChangeListener {
		ShippingTypeCheckedHandler(ConsigneeActivity activity) {
		}

		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The two sides of the comparison match only when the checked button is not the
			// current style; checking the current style's own button does nothing.
			if ((checkedId == R.id.shippingTypeButton1) == (selectedStyle == 2)) {
				commitSelection();
			}
		}
	}

	/**
	 * Choosing a delivery option of the first style sends it to the server; the answer marks it.
	 */
	private class StyleSelectHandler implements StyleSelectListener {
		StyleSelectHandler(ConsigneeActivity activity) {
		}

		/**
		 * Picking a row sends only the first style and the picked option; the rows are re-marked
		 * when the answer arrives.
		 */
		public void styleSelected(int index) {
			selectedOptionIndex = index;
			optionsChanged = true;
			orderParams.reset();
			orderParams.setStyleId(firstStyleId);
			orderParams.setShipTypeId(firstStyleId);
			orderParams.setOptionId(((DeliveryOption) optionStyle.getOptions().get(index)).getId());
			runTask(refreshListener);
		}
	}
}
