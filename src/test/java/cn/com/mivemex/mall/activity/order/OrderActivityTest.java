/*
 * Checks the order screen after checkout of the seeded cart (2 × ¥18, so ¥36.00) through its
 * sub-screens. Each sub-screen is built from the intent the order screen started and writes into
 * the order held in AppSession. Amounts on the order model are in hundredths of a yuan (3600 is
 * ¥36.00). The tests pause and resume the order screen before reading its labels.
 */
package cn.com.mivemex.mall.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.manager.AppSession;
import cn.com.mivemex.mall.model.Consignee;
import cn.com.mivemex.mall.model.Order;
import cn.com.mivemex.mall.model.ShoppingCart;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * populateItems lays out the list's rows so that getChildAt(position) returns a view. The
	 * click then passes that row, its position, and the position again as the row id.
	 */
	private static void tap(ListView list, int position) {
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/**
	 * The order being built lives in AppSession, which the sub-screens update, so tests read it
	 * there rather than from a screen.
	 */
	private static Order order() {
		return AppSession.getInstance().getOrder();
	}

	@Test
	public void placesTheOrderWithATypedConsigneePayModeAndMemo() throws Exception {
		ActivityController<OrderActivity> screen = Buyer.checkout();
		OrderActivity order = screen.get();
		// This is the cart total: 2 × ¥18.00.
		assertEquals("¥36.00", text(order, R.id.order_product_price));

		order.selectConsignee(null);
		ConsigneeActivity form = Buyer.next(order, ConsigneeActivity.class).get();
		ViewGroup options = (ViewGroup) form.findViewById(R.id.timeRangeItemContainer);
		// Picks the second time range option. The placed order's ship type is checked at the end.
		options.getChildAt(1).performClick();
		assertTrue(Ui.waitFor(() -> ((Checkable) options.getChildAt(1)).isChecked()));
		type(form, R.id.name, "张三");
		type(form, R.id.phone, "13912345678");
		Calendar tomorrow = Calendar.getInstance();
		// Tomorrow's date is used so the pick does not depend on the day the test runs.
		tomorrow.add(Calendar.DATE, 1);
		form.showDateSelect(null);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work queued by the dialog's button before the form is
		// used again.
		shadowOf(Looper.getMainLooper()).idle();
		form.showTimeSelect(null);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(10, 0);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(form, R.id.time).endsWith(" 10:00"));
		form.saveConsignee(null);
		assertTrue(form.isFinishing());

		order.selectPayInfo(null);
		OrderPayInfoActivity pay = Buyer.next(order, OrderPayInfoActivity.class).get();
		// Row 1 of the pay list is the pay mode checked on the order screen below.
		tap((ListView) pay.findViewById(R.id.pay_info_list), 1);
		order.setMemo(null);
		OrderMemoActivity memo = Buyer.next(order, OrderMemoActivity.class).get();
		type(memo, R.id.order_memo_edit, "请上午送");
		memo.confirmMemo(null);
		// The order screen sat in the background while the sub-screens ran. Pausing and resuming
		// it lets its labels show the choices made.
		screen.pause().resume();
		assertTrue(text(order, R.id.order_choose_consignee).startsWith("收货人：张三"));
		assertEquals("支付方式：银联在线支付", text(order, R.id.order_choose_pay_mode));
		assertEquals("订单备注：请上午送", text(order, R.id.order_memo));

		// The submit control is the third child of the submit bar, and it must be shown so it can
		// be clicked as a user would.
		View submit = ((ViewGroup) order.findViewById(R.id.order_submit_bar)).getChildAt(2);
		assertTrue(submit.isShown());
		submit.performClick();
		assertTrue(Ui.waitFor(order::isFinishing));
		JsonObject placed = ApiServer.store().find("Orders", "ReceiveName", "张三");
		assertEquals("36.00", placed.get("TotalAmt").getAsString());
		assertEquals("银联在线支付", placed.get("PayTypeName").getAsString());
		assertEquals("请上午送", placed.get("Memo").getAsString());
		assertEquals("准时达", placed.get("ShipTypeName").getAsString());
		// A placed order empties the member's cart both on the server and in the shared cart.
		assertTrue(ApiServer.store().where("ShoppingCarts", "CustomerSysNo", "1").isEmpty());
		assertTrue(ShoppingCart.getInstance().isEmpty());
	}

	/** Express delivery on the consignee screen: the member's consignee and delivery option at the given row. */
	private static ActivityController<ConsigneeActivity> express(OrderActivity order, int row) throws Exception {
		order.selectConsignee(null);
		ActivityController<ConsigneeActivity> screen = Buyer.next(order, ConsigneeActivity.class);
		ConsigneeActivity form = screen.get();
		((RadioButton) form.findViewById(R.id.shippingTypeButton2)).setChecked(true);
		// Checking the second shipping type shows its panel, which holds the entry to the
		// consignee list.
		assertTrue(Ui.waitFor(() -> form.findViewById(R.id.shippingTypePanel2).getVisibility() == View.VISIBLE));
		form.showConsigneeList(null);
		ExpressConsigneeListActivity consignees = Buyer.next(form, ExpressConsigneeListActivity.class).get();
		ListView rows = (ListView) consignees.findViewById(android.R.id.list);
		// The member has two stored consignees.
		assertTrue(Ui.waitFor(() -> rows.getAdapter().getCount() == 2));
		// The same row index is used for the consignee and, afterwards, for the delivery option.
		tap(rows, row);
		assertTrue(Ui.waitFor(() -> AppSession.getInstance().getSelectedConsignee() != null));
		// Choosing a consignee opens the delivery options list straight away.
		DistributionListActivity options = Buyer.next(consignees, DistributionListActivity.class).get();
		tap((ListView) options.findViewById(R.id.distributionOptionList), row);
		assertTrue(Ui.waitFor(options::isFinishing));
		// The consignee form is returned still open, and callers confirm it with selectConsignee.
		return screen;
	}

	@Test
	public void takesAConsigneeFromTheMemberListWithADeliveryOption() throws Exception {
		ActivityController<OrderActivity> orderScreen = Buyer.checkout();
		OrderActivity order = orderScreen.get();
		ActivityController<ConsigneeActivity> screen = express(order, 1);
		ConsigneeActivity form = screen.get();
		// 5600 is the 3600 for goods plus 2000 for the option at row 1, the same 2000 that becomes
		// the freight below.
		assertEquals(3600 + 2000, order().getPayAmount());

		// The form shows the chosen consignee and option once it is paused and resumed.
		screen.pause().resume();
		assertEquals("王大明", text(form, R.id.consigneeName));
		assertEquals("福建省 厦门市", text(form, R.id.consigneeRegion));
		assertEquals("五缘湾道8号", text(form, R.id.consigneeAddress));
		assertEquals("EMS", text(form, R.id.optionName));
		form.selectConsignee(null);
		assertTrue(form.isFinishing());
		assertEquals("王大明", order().getConsignee().getName());
		// This is ¥20.00 of freight, which the pay amount above already counted.
		assertEquals(1500 + 500, order().getFreight());
		orderScreen.pause().resume();
		assertEquals("收货人：王大明 （国内）", text(order, R.id.order_choose_consignee));
	}

	@Test
	public void eachFigureIsShownAndTheOrderPlacedForThePayable() throws Exception {
		ActivityController<OrderActivity> screen = Buyer.checkout();
		OrderActivity order = screen.get();
		// Row 0 gives the first consignee and option, and selectConsignee confirms them at once.
		express(order, 0).get().selectConsignee(null);

		order.useCoupon(null);
		OrderCouponActivity couponScreen = Buyer.next(order, OrderCouponActivity.class).get();
		ListView coupons = (ListView) couponScreen.findViewById(R.id.order_coupons);
		assertTrue(Ui.waitFor(() -> coupons.getAdapter().getCount() == 2));
		tap(coupons, 0);
		assertTrue(Ui.waitFor(() -> order().getCoupon() != null));
		order.useDeliveryTick(null);
		OrderDeliveryTickActivity tickScreen = Buyer.next(order, OrderDeliveryTickActivity.class).get();
		type(tickScreen, R.id.recipient_name, "王小明");
		type(tickScreen, R.id.tick_number, "T1001");
		// The cast picks the View overload of checkDeliveryTick for the null argument.
		tickScreen.checkDeliveryTick((View) null);
		assertTrue(Ui.waitFor(() -> order().getDeliveryTicks().size() == 1));
		order.useCredit(null);
		OrderCreditActivity credit = Buyer.next(order, OrderCreditActivity.class).get();
		// 350 credit points, shown below as −¥3.50.
		type(credit, R.id.credit_count, "350");
		credit.confirmUse(null);
		// Using credit needs the confirm dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Ui.waitFor(credit::isFinishing));
		order.selectPayInfo(null);
		tap((ListView) Buyer.next(order, OrderPayInfoActivity.class).get().findViewById(R.id.pay_info_list), 0);

		screen.pause().resume();
		// Worked through: ¥36.00 − ¥10.00 − ¥5.00 + ¥10.00 − ¥3.50 = ¥27.50. The −¥10.00 matches
		// the 1000 a delivery tick takes off in the delivery tick test, and the −¥5.00 matches
		// what coupon row 0 takes off in the coupon test.
		assertEquals("¥36.00", text(order, R.id.order_product_price));
		assertEquals("-¥10.00", text(order, R.id.order_discount));
		assertEquals("-¥5.00", text(order, R.id.order_coupon_discount));
		assertEquals("+¥10.00", text(order, R.id.order_freight));
		assertEquals("-¥3.50", text(order, R.id.order_credit_deduction));
		assertEquals("¥27.50", text(order, R.id.order_payable));
		assertEquals("¥27.50", text(order, R.id.order_submit_goods_total));
		order.submitOrder(null);
		assertTrue(Ui.waitFor(order::isFinishing));
		List<JsonObject> placed = ApiServer.store().where("Orders", "ReceiveName", "王小明");
		// The last order with that receiver name is taken, in case the store holds more than one.
		assertEquals("27.50", placed.get(placed.size() - 1).get("TotalAmt").getAsString());
	}

	@Test
	public void aCouponIsCheckedChosenAndCancelled() throws Exception {
		OrderActivity order = Buyer.checkout().get();
		order.useCoupon(null);
		OrderCouponActivity screen = Buyer.next(order, OrderCouponActivity.class).get();
		ListView coupons = (ListView) screen.findViewById(R.id.order_coupons);
		assertTrue(Ui.waitFor(() -> coupons.getAdapter().getCount() == 2));

		// C1000003 is refused by the check, which leaves no coupon on the order.
		type(screen, R.id.order_entered_coupon, "C1000003");
		screen.checkCoupon(null);
		Ui.settle();
		assertEquals("该优惠券不能使用", text(screen, R.id.msg_text));
		assertEquals(null, order().getCoupon());

		tap(coupons, 0);
		assertTrue(Ui.waitFor(() -> order().getCoupon() != null));
		assertEquals("C1000002", order().getCoupon().getCode());
		// Coupon C1000002 takes 500 off: 3600 − 500 = 3100.
		assertEquals(3100, order().getAmount());
		assertEquals("优惠券：-¥5.00", text(screen, R.id.order_coupon_discount));
		// Tapping the chosen row again deselects it and restores 3600.
		tap(coupons, 0);
		assertTrue(Ui.waitFor(() -> order().getCoupon() == null));
		assertEquals(3600, order().getAmount());
	}

	@Test
	public void creditIsCappedAndUsedAfterConfirming() throws Exception {
		ActivityController<OrderActivity> order = Buyer.checkout();
		order.get().useCredit(null);
		OrderCreditActivity screen = Buyer.next(order.get(), OrderCreditActivity.class).get();
		assertEquals("800", text(screen, R.id.balance));
		// This is more than the balance of 800.
		type(screen, R.id.credit_count, "1234");
		screen.confirmUse(null);
		// confirmUse caps the typed value at the balance before asking to confirm.
		assertEquals("800", text(screen, R.id.credit_count));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Ui.waitFor(screen::isFinishing));
		assertEquals(800, order().getUsedCredit());
		order.pause().resume();
		// 800 points is ¥8.00 off. No consignee has been chosen, and the freight shows +¥0.00.
		assertEquals("-¥8.00", text(order.get(), R.id.order_credit_deduction));
		assertEquals("+¥0.00", text(order.get(), R.id.order_freight));
	}

	@Test
	public void aDeliveryTickIsCheckedAndDeleted() throws Exception {
		OrderActivity order = Buyer.checkout().get();
		order.useDeliveryTick(null);
		OrderDeliveryTickActivity screen = Buyer.next(order, OrderDeliveryTickActivity.class).get();
		ListView ticks = (ListView) screen.findViewById(R.id.order_delivery_ticks);
		// Ticket T1001 is checked against the recipient name, and with the wrong name it is
		// reported invalid.
		type(screen, R.id.recipient_name, "王大明");
		type(screen, R.id.tick_number, "T1001");
		screen.checkDeliveryTick((View) null);
		assertTrue(Ui.waitFor(() -> "提货券无效".equals(text(screen, R.id.msg_text))));

		type(screen, R.id.recipient_name, "王小明");
		screen.checkDeliveryTick((View) null);
		assertTrue(Ui.waitFor(() -> ticks.getAdapter().getCount() == 1));
		// The valid ticket takes 1000 off: 3600 → 2600.
		assertEquals(2600, order().getAmount());
		// Rows must be laid out before a row's delete button can be reached.
		shadowOf(ticks).populateItems();
		ticks.getChildAt(0).findViewById(R.id.tick_delete).performClick();
		assertTrue(Ui.waitFor(() -> ticks.getAdapter().getCount() == 0));
		assertEquals(3600, order().getAmount());
	}

	@Test
	public void anOrderWithoutConsigneeOrRefusedByTheServerIsNotPlaced() throws Exception {
		OrderActivity screen = Buyer.checkout().get();
		screen.submitOrder(null);
		// The screen refuses an order without a consignee at once, with a toast.
		assertEquals("请选择收货人", ShadowToast.getTextOfLatestToast());

		Consignee consignee = new Consignee();
		consignee.setName("张三");
		// Consignee and pay info are set straight on the shared order, skipping their screens.
		order().setConsignee(consignee);
		order().setPayInfo("支付宝");
		// Product 4's online stock is cut to 1, below the cart's quantity of 2, so the server
		// refuses with a short-stock message.
		ApiServer.store().find("Products", "SysNo", "4").addProperty("OnlineQty", "1");
		screen.submitOrder(null);
		assertTrue(Ui.waitFor(() -> "海蛎酥库存不足".equals(text(screen, R.id.msg_text))));
		// A refusal keeps the screen open, places no order and leaves the cart as it was.
		assertFalse(screen.isFinishing());
		assertEquals(null, ApiServer.store().find("Orders", "ReceiveName", "张三"));
		assertFalse(ShoppingCart.getInstance().isEmpty());
	}
}
