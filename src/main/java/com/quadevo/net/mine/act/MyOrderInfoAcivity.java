/*
 * Shows the details of one shop order and lets the user act on it according to its status. initUI
 * binds the views, builds the cancel dialog and the back button, then calls initData to fetch the
 * order. It then calls btnListener, which binds the three bottom buttons. When the fetch succeeds,
 * item and itemJson are stored and txtValue fills every field and sets the bottom buttons for the
 * order's status name. Every button handler branches on item.getStatusName() and records an
 * analytics key in mobclickAgent before sending it. The activity is registered on EventBus from
 * initUI until onDestroy, and onEventMainThread handles loading, reload and cancel-submit
 * messages.
 */
package com.quadevo.net.mine.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.mine.dialog.CancelSoDialog;
import com.quadevo.net.mine.entity.GetOrderDetailsEntity;
import com.quadevo.net.mine.entity.PromotionSOItemEntity;
import com.quadevo.net.mine.entity.SoItemsEntity;
import com.quadevo.net.shop.act.ShopFragment;
import com.quadevo.net.specialty.act.MainJavascriptInterface;
import com.quadevo.net.specialty.act.WebViewActivity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.RSAUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.util.Utility;
import com.quadevo.net.webservice.WebService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each screen value is derived from the GetOrderDetailsEntity held in item, so every handler below
 * expects item to be loaded before the user taps anything.
 */
public class MyOrderInfoAcivity extends AbsSubActivity {
	private TextView txtOrderCode; // 订单号
	private TextView txtOrderStatus; // 订单状态
	private TextView txtName; // 收货人姓名
	private TextView txtPhone; // 联系方式
	private TextView txtAddress; // 收货地址
	private TextView txtPSWay; // 配送方式
	private TextView txtTHWay; // 提货方式
	private TextView txtTHWayName; // 取货地址
	private TextView txtTHWayDate; // 取货时间
	private TextView txtWayDate; // 取货时间
	private TextView txtZFWay; // 支付方式
	private TextView txtFPTT; // 发票抬头
	private TextView txtFPCode; // 发票代码
	private TextView txtFPType; // 发票类型
	private TextView txtFPPerson; // 联系人
	private TextView txtFPPhone; // 联系电话
	private TextView txtFPAddress; // 收票地址
	private TextView txtRemark; // 备注
	private TextView txtShopPrice; // 商品总价格
	private TextView txtYHJE; // 优惠金额
	private TextView txtJFDK; // 积分抵扣（易购币）
	private TextView txtFLD; // 返利金（易购币）
	private TextView txtXHJF; // 消耗积分
	private TextView txtZXTHD; // 在线提货单
	private TextView txtHZSJDYQ; // 荟赠商家抵用券
	private TextView txtFPYF; // 发票邮费
	private TextView txtKDF; // 快递费
	private TextView txtFWF; // 服务费
	private TextView txtYFJE; // 应付金额
	private TextView txtOrderDate; // 下单日期

	private LinearLayout layoutContainer;

	/**
	 * Null until the order-details response succeeds. After that, local actions such as cancelling
	 * or confirming pickup change its status name so later clicks take the new branch.
	 */
	private GetOrderDetailsEntity item;
	/**
	 * Order key read from the "soSysNo" intent extra. It is passed on to the logistics, rating and
	 * cancel screens.
	 */
	private String soSysNo;
	/**
	 * btn1 to btn3 are assigned only in btnListener, yet txtValue and the cancel-dialog callback
	 * change their text and visibility.
	 */
	private Button btn1;
	private Button btn2;
	private Button btn3;
	/**
	 * Analytics event key chosen by the click branch that ran last, then passed to
	 * MobclickAgent.onEvent.
	 */
	private String mobclickAgent;

	/**
	 * Static handle to the live instance. onDestroy clears it only when it still points to this
	 * instance.
	 */
	public static MyOrderInfoAcivity myOrderInfoAcivity;
	/**
	 * Built once in initUI for soSysNo. It is shown from btn2 or btn3 depending on the status.
	 */
	private CancelSoDialog cancelSoDialog;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_info;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected boolean isNavBackGround() {
		return false;
	}

	/**
	 * Sets up the screen in order: publish the static instance, register on EventBus, read the
	 * order key, bind views, build the dialog, then start loading. txtValue uses btn1 to btn3,
	 * which btnListener assigns right after initData starts the asynchronous request.
	 */
	@Override
	protected void initUI() {
		setTitleText("订单详情");

		myOrderInfoAcivity =this;
		   MyInformationEditActivity.TYPE_ORDER_NAME_CANCLE = "DDINFO";
		// Registration lets onEventMainThread receive EventMsg posts, including ones this activity
		// posts itself. It is undone in onDestroy.
		EventBus.getDefault().register(this);
		soSysNo = getIntent().getStringExtra("soSysNo");

		txtOrderCode = (TextView) findViewById(R.id.order_info_code);
		txtOrderStatus = (TextView) findViewById(R.id.order_info_status);
		txtName = (TextView) findViewById(R.id.order_info_name);
		txtPhone = (TextView) findViewById(R.id.order_info_phone);
		txtAddress = (TextView) findViewById(R.id.order_info_address);
		txtPSWay = (TextView) findViewById(R.id.order_info_psway);
		txtTHWayName = (TextView) findViewById(R.id.order_info_thwayname);
		txtTHWay = (TextView) findViewById(R.id.order_info_thway);
		txtTHWayDate = (TextView) findViewById(R.id.order_info_thdatename);
		txtWayDate = (TextView) findViewById(R.id.order_info_thdate);
		txtZFWay = (TextView) findViewById(R.id.order_info_zfway);
		txtFPTT = (TextView) findViewById(R.id.order_info_fptt);
		txtFPCode = (TextView) findViewById(R.id.order_info_fpcode);
		txtFPType = (TextView) findViewById(R.id.order_info_fptype);
		txtFPPerson = (TextView) findViewById(R.id.order_info_fpperson);
		txtFPPhone = (TextView) findViewById(R.id.order_info_fpphone);
		txtFPAddress = (TextView) findViewById(R.id.order_info_fpaddress);
		txtRemark = (TextView) findViewById(R.id.order_info_remark);
		txtShopPrice = (TextView) findViewById(R.id.order_info_brandprice);
		txtYHJE = (TextView) findViewById(R.id.order_info_yhprice);
		txtJFDK = (TextView) findViewById(R.id.order_info_jfdk);
		txtFLD = (TextView) findViewById(R.id.order_info_fld);
		txtXHJF = (TextView) findViewById(R.id.order_info_xhjf);
		txtZXTHD = (TextView) findViewById(R.id.order_info_zxthd);
		txtHZSJDYQ = (TextView) findViewById(R.id.order_info_hzsjdyj);
		txtFPYF = (TextView) findViewById(R.id.order_info_fpyf);
		txtKDF = (TextView) findViewById(R.id.order_info_kdf);
		txtFWF = (TextView) findViewById(R.id.order_info_fwf);
		txtYFJE = (TextView) findViewById(R.id.order_info_yfje);
		txtOrderDate = (TextView) findViewById(R.id.order_info_orderdate);
		layoutContainer = (LinearLayout) findViewById(R.id.order_info_layout_container);

		WebService.GetCancelSoReason();
		AjaxParams params = new AjaxParams();
		params.put("sig", WebService.getSig(new HashMap<String, Object>()));

		// When the cancel goes through, the screen is updated locally instead of reloaded. The
		// status becomes "已取消", so a later btn1 tap skips the "待支付" branch and runs the rebuy path
		// that btn1 now advertises with "还要买".
		cancelSoDialog = new CancelSoDialog(this, soSysNo,
				new CancelSoDialog.CancelSoInterface() {

					@Override
					public void getCancelSoInterface() {
						btn2.setVisibility(View.GONE);
						item.setStatusName("已取消");
						txtOrderStatus.setText("已取消");
						btn3.setVisibility(View.GONE);
						btn1.setVisibility(View.VISIBLE);
						btn1.setText("还要买");
					}
				});
		// isFlag true logs the submit event and false logs the dismiss event. The local variable
		// shadows the field, so the shared mobclickAgent is left untouched.
		cancelSoDialog.setCancelSoBtnInterface(new CancelSoDialog.CancelSoBtnInterface() {

			@Override
			public void setCancelSoBtnInterface(boolean isFlag) {
				String mobclickAgent;
				if (isFlag) {
					mobclickAgent = "cancel_order_click_summit";
				} else {
					mobclickAgent = "cancel_order_click_cancel";
				}
				MobclickAgent.onEvent(MyOrderInfoAcivity.this, mobclickAgent);
			}
		});

		// Leaving through the back button posts EventMsg 10010 and returns result code 10000 with
		// the original intent before finishing.
		initBackNavButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new EventMsg(10010));
				setResult(10000, getIntent());
				finish();
			}
		});

		initData();
		btnListener();
	}

	/**
	 * Copies item into the views, builds one row per order line, and sets the bottom buttons.
	 * Every amount getter must return a numeric string, because Double.parseDouble throws on null
	 * or non-numeric text.
	 */
	private void txtValue() {
		txtOrderCode.setText(item.getSoId());
		txtOrderStatus.setText(item.getStatusName());
		txtName.setText(item.getReceiveName());
		txtPhone.setText(item.getReceiveCellPhone());
		txtAddress.setText(item.getReceiveAddress());
		txtPSWay.setText(item.getShipTypeName());
		// Pickup orders (not delivery) relabel the second address line as a pickup address and
		// show a pickup time. Delivery orders show the freight amount in the same slot instead.
		if (!item.isIsShipTypeDelivery()) {
			// 提货地址
			txtTHWayName.setText("提货地址：");
			txtTHWay.setText(item.getReceiveAddress());
			txtTHWayDate.setText("提货时间：");
			// The pickup time is drawn red when the timeout flag is set and grey otherwise.
			if(item.isIsTakeTimeoutOpt()){
				txtWayDate.setTextColor(Color.parseColor("#FB5C5B"));
			}else{
				txtWayDate.setTextColor(Color.parseColor("#666666"));
			}
			// Keeps the first 16 characters of the takeout time. A shorter string throws
			// StringIndexOutOfBoundsException.
			txtWayDate.setText(item.getTakeoutTime().substring(0, 16));
		} else {
			// Freight is ShipPrice minus FreeShipFeePay minus ServiceCharge, formatted by df. For
			// example, 12 − 2 − 3 gives "7.00", and a negative result is shown as is.
			txtTHWayName.setText("收货地址：");
			txtTHWay.setText(item.getReceiveAddress());
			txtTHWayDate.setText("运费：");
			// 运费：ShipPrice-FreeShipFeePay-ServiceCharge
			txtWayDate.setText(df.format(Double.parseDouble(item.getShipPrice())
					- Double.parseDouble(item.getFreeShipFeePay())
					- Double.parseDouble(item.getServiceCharge())));
		}
		txtZFWay.setText(item.getPayTypeName());
		// The invoice block appears when either the title or the type is present. Its layout
		// default is kept otherwise, since nothing here hides it.
		if (StringUtil.isNotNull(item.getInvTitle())
				|| StringUtil.isNotNull(item.getInvoiceType())) {
			findViewById(R.id.order_info_fptt_layouts).setVisibility(
					View.VISIBLE);
			findViewById(R.id.order_info_fptt_line).setVisibility(View.VISIBLE);
			txtFPTT.setText(item.getInvTitle());
			// A missing invoice code is shown as "无" rather than left blank.
			if (StringUtil.isNotNull(item.getInvoiceShort())) {
				txtFPCode.setText(item.getInvoiceShort());
			} else {
				txtFPCode.setText("无");
			}
			txtFPType.setText(item.getInvoiceType());
			txtFPPerson.setText(item.getInvReceiveName());
			txtFPPhone.setText(item.getInvReceiveCellPhone());
			txtFPAddress.setText(item.getInvReceiveAddress());
		}
		
		// The delivered-invoice section is hidden only when receiver name, phone and address are
		// all empty. One filled field is enough to keep it.
		if (!StringUtil.isNotNull(item.getInvReceiveName())&&!StringUtil.isNotNull(item.getInvReceiveCellPhone())
				&&!StringUtil.isNotNull(item.getInvReceiveAddress())) {
			findViewById(R.id.order_info_fpisdeliveryinvoice).setVisibility(View.GONE);
		}
		
		// The remark row and its divider appear only for a non-empty memo.
		if (StringUtil.isNotNull(item.getMemo())) {
			findViewById(R.id.order_info_remark_layout).setVisibility(
					View.VISIBLE);
			findViewById(R.id.order_info_remark_line).setVisibility(
					View.VISIBLE);
			txtRemark.setText(item.getMemo());
		}
		txtOrderDate.setText(item.getOrderDate());

		// 优惠金额
		if (Double.parseDouble(item.getCouponAmt())
				+ Double.parseDouble(item.getDiscountAmt()) > 0) {
			findViewById(R.id.order_info_yhprice_layout).setVisibility(
					View.VISIBLE);
		}
		// Each optional amount row is only ever switched to VISIBLE when its value is positive and
		// is never hidden here. A row that appears stays visible if txtValue runs again after a
		// reload with a zero value.
		if (Double.parseDouble(item.getESBPointDeductionAmt()) > 0) {
			findViewById(R.id.order_info_jfdk_layout).setVisibility(
					View.VISIBLE);
		}
		// 返利金
		if (Double.parseDouble(item.getESBAmt()) > 0) {
			findViewById(R.id.order_info_fld_layout).setVisibility(
					View.VISIBLE);
		}
		if (Double.parseDouble(item.getESBPoint()) > 0) {
			findViewById(R.id.order_info_xhjf_layout).setVisibility(
					View.VISIBLE);
		}
		if (Double.parseDouble(item.getFliportPrice()) > 0) {
			findViewById(R.id.order_info_zxthd_layout).setVisibility(
					View.VISIBLE);
		}
		if (Double.parseDouble(item.getApiPayAmt()) > 0) {
			findViewById(R.id.order_info_hzsjdyj_layout).setVisibility(
					View.VISIBLE);
		}
		if (Double.parseDouble(item.getInvShipPrice()) > 0) {
			findViewById(R.id.order_info_fpyf_layout).setVisibility(
					View.VISIBLE);
		}
		if (Double.parseDouble(item.getTotalAmt()) > 0) {
			findViewById(R.id.order_info_yfje_layout).setVisibility(
					View.VISIBLE);
		}
		// Uses the same ShipPrice − FreeShipFeePay − ServiceCharge difference as the freight line,
		// so the express-fee row shows only when that difference is above zero.
		if (Double.parseDouble(item.getShipPrice())
				- Double.parseDouble(item.getFreeShipFeePay())
				- Double.parseDouble(item.getServiceCharge()) > 0) {
			findViewById(R.id.order_info_kdf_layout).setVisibility(
					View.VISIBLE);
		}
		if (Double.parseDouble(item.getServiceCharge()) > 0) {
			findViewById(R.id.order_info_fwf_layout).setVisibility(
					View.VISIBLE);
		}

		txtShopPrice.setText("￥" + df.format(Double.parseDouble(item.getSOAmt())));
		// The discount shown is coupon plus discount. For example, "5" and "3" give "-￥8.00".
		txtYHJE.setText("-￥"
				+ df.format(Double.parseDouble(item.getCouponAmt())
						+ Double.parseDouble(item.getDiscountAmt())));
		// These three amounts are concatenated as raw doubles, not through df. For example, 5.5
		// prints "-￥5.5" and 5 prints "-￥5.0".
		txtJFDK.setText("-￥"
				+ Double.parseDouble(item.getESBPointDeductionAmt()));
		txtFLD.setText("-￥" + Double.parseDouble(item.getESBAmt()));// 返利金
		txtXHJF.setText("-￥" + Double.parseDouble(item.getESBPoint()));// 积分
		txtZXTHD.setText("-￥"
				+ df.format(Double.parseDouble(item.getFliportPrice())));
		txtHZSJDYQ.setText("-￥"
				+ df.format(Double.parseDouble(item.getApiPayAmt())));
		txtFPYF.setText("￥"
				+ df.format(Double.parseDouble(item.getInvShipPrice())));
		txtKDF.setText("￥"
				+ df.format(Double.parseDouble(item.getShipPrice())
						- Double.parseDouble(item.getFreeShipFeePay())
						- Double.parseDouble(item.getServiceCharge())));
		txtFWF.setText("￥"
				+ df.format(Double.parseDouble(item.getServiceCharge())));
		txtYFJE.setText("￥" + df.format(Double.parseDouble(item.getTotalAmt())));
		
		// 添加订单列表
		if (item.getSoItems().size() != 0) {
			layoutContainer.setVisibility(View.VISIBLE);
			// Clearing old rows first keeps a second txtValue call, such as the reload on event
			// 100026, from duplicating the order lines.
			layoutContainer.removeAllViews();
			for (int i = 0; i < item.getSoItems().size(); i++) {
				final View contentView = View.inflate(this,
						R.layout.order_common_listview_content1, null);
				TextView txtName = (TextView) contentView
						.findViewById(R.id.order_common_listview_content1_name);
				TextView txtPrice = (TextView) contentView
						.findViewById(R.id.order_common_listview_content1_price);
				ImageView img1 = (ImageView) contentView
						.findViewById(R.id.order_common_listview_content1_img);
				final ImageButton btnImg = (ImageButton) contentView
						.findViewById(R.id.order_common_listview_content1_imgbtn);
				TextView txtCount = (TextView) contentView
						.findViewById(R.id.order_common_listview_content1_sum);
				final LinearLayout imgUpLayout = (LinearLayout) contentView
						.findViewById(R.id.order_common_listview_info_img_layout);
				final LinearLayout layoutInfo = (LinearLayout) contentView
						.findViewById(R.id.order_common_listview_info_layout);
				txtCount.setVisibility(View.VISIBLE);
				// Every row except the last gets a divider when there is more than one line. With
				// 3 lines, rows 0 and 1 get one and row 2 does not.
				if (item.getSoItems().size() > 1
						&& item.getSoItems().size() - 1 != i) {
					contentView
							.findViewById(R.id.order_common_listview_content1_line)
							.setVisibility(View.VISIBLE);
				}
				// Only lines with promotion sub-items get the expand arrow and a nested list of
				// those sub-items.
				if (item.getSoItems().get(i).getPromotionSOItem() != null
						&& item.getSoItems().get(i).getPromotionSOItem().size() != 0) {
					isVisi = false;
					if(isVisi){
						contentView
						.findViewById(R.id.order_common_listview_content1_line)
						.setVisibility(View.GONE);
					}
					btnImg.setTag(i);
					btnImg.setVisibility(View.VISIBLE);
					// The sub-item rows are added to layoutInfo, which stays at its layout default
					// until the arrow toggles it.
					List<PromotionSOItemEntity> PromotionSOItemList = item
							.getSoItems().get(i).getPromotionSOItem();
					for (int j = 0; j < PromotionSOItemList.size(); j++) {
						View orderLb = View.inflate(this,
								R.layout.order_common_lb, null);
						TextView txtLbTitle = (TextView) orderLb
								.findViewById(R.id.order_common_lb_txt);
						TextView txtLbName = (TextView) orderLb
								.findViewById(R.id.order_common_lb_name);
						ImageView txtLbImg = (ImageView) orderLb
								.findViewById(R.id.order_common_lb_img);
						TextView txtLbSum = (TextView) orderLb
								.findViewById(R.id.order_common_lb_sum);
						// Only the first sub-row carries the header. It shows the sub-item count
						// and the order-level DiscountAmt, not a per-line value. For example, 2
						// sub-items with DiscountAmt "3" show "共2件商品，优惠￥3.00".
						if (j == 0) {
							txtLbTitle.setVisibility(View.VISIBLE);
							txtLbTitle.setText("共"
									+ PromotionSOItemList.size()
									+ "件商品，优惠￥"
									+ df.format(Double.parseDouble(item.getDiscountAmt())));
						} else {
							txtLbTitle.setVisibility(View.GONE);
						}
						// Each sub-row except the last gets a divider line.
						if (PromotionSOItemList.size() - 1 != j) {
							orderLb.findViewById(R.id.order_common_lb_line)
									.setVisibility(View.VISIBLE);
						}

						fb.display(txtLbImg,
								PromotionSOItemList.get(j).getProductSmallImg());
						txtLbName.setText(PromotionSOItemList.get(j).getProductName());
						txtLbSum.setText("x" + PromotionSOItemList.get(j).getQuantity());
						layoutInfo.addView(orderLb);
					}
				} else {
					btnImg.setVisibility(View.GONE);
				}
				fb.display(img1, item.getSoItems().get(i).getProductSmallImg());
				txtName.setText(item.getSoItems().get(i).getProductName());
				txtPrice.setText("￥"
						+ df.format(Double.parseDouble(item.getSoItems().get(i)
								.getPrice())));
				txtCount.setText("数量："
						+ item.getSoItems().get(i).getQuantity());
				
				// The row is added before its listener is set. The listener captures only final
				// locals of this iteration, so each arrow controls its own row.
				layoutContainer.addView(contentView);
				// A one-element array serves as mutable per-row state that the anonymous listener
				// can flip. Each row starts collapsed.
				final boolean[] expanded = { false };
				btnImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Collapsing hides the nested layouts, restores the row divider and points
						// the arrow right. Expanding does the reverse and points the arrow down.
						if (expanded[0]) {
							expanded[0] = false;
							contentView
									.findViewById(
											R.id.order_common_listview_content1_line)
									.setVisibility(View.VISIBLE);
							imgUpLayout.setVisibility(View.GONE);
							layoutInfo.setVisibility(View.GONE);
							btnImg.setBackgroundResource(R.drawable.public_btn_arrow_right);
						} else {
							expanded[0] = true;
							imgUpLayout.setVisibility(View.VISIBLE);
							layoutInfo.setVisibility(View.VISIBLE);
							contentView
									.findViewById(
											R.id.order_common_listview_content1_line)
									.setVisibility(View.GONE);
							btnImg.setBackgroundResource(R.drawable.public_btn_arrow_down);
						}
					}
				});
			}
		}
		
		// btn1 starts visible, and then the status name picks the texts. "待支付" shows all three
		// buttons (modify, cancel, pay). "交易成功" hides btn1 and shows rating and rebuy. An
		// unmatched status leaves only btn1.
		btn1.setVisibility(View.VISIBLE);
		// 按订单状态设置底部按钮
		if (item.getStatusName().equals("待支付")) {
			btn3.setText("立即支付");
			btn2.setVisibility(View.VISIBLE);
			btn3.setVisibility(View.VISIBLE);
			btn1.setText("修改订单");
			btn2.setText("取消订单");
		} else if (item.getStatusName().equals("待评价")) {
			btn3.setText("评价");
			btn2.setVisibility(View.GONE);
			btn3.setVisibility(View.VISIBLE);
		} else if (item.getStatusName().equals("交易成功")) {
			btn1.setVisibility(View.GONE);
			btn2.setText("我的评价");
			btn2.setVisibility(View.VISIBLE);
			btn3.setVisibility(View.VISIBLE);
			btn3.setText("还要买");
		} else if (item.getStatusName().equals("已发货")) {
			// 查看物流
			btn2.setText("查看物流");
			btn3.setText("确认提货");
			btn2.setVisibility(View.VISIBLE);
			btn3.setVisibility(View.VISIBLE);
		} else if (item.getStatusName().equals("已提货")) {
			btn3.setText("确认提货");
			btn2.setVisibility(View.GONE);
			btn3.setVisibility(View.VISIBLE);
		} else if(item.getStatusName().equals("待审核")&&!item.isIsShipTypeDelivery()&&item.getPayTypeName().equals("现场支付")){
			btn2.setVisibility(View.VISIBLE);
			btn3.setVisibility(View.VISIBLE);
			btn3.setText("取消订单");
			btn2.setText("修改订单");
			
		}else if (item.getStatusName().equals("已出库")
				||item.getStatusName().equals("拣货配送中")||item.getStatusName().equals("可以提货")) {
			// 查看物流
			btn2.setVisibility(View.GONE);
			btn3.setVisibility(View.VISIBLE);
			btn3.setText("查看物流");
		} else {
			btn2.setVisibility(View.GONE);
			btn3.setVisibility(View.GONE);
		}
	}

	private boolean isVisi;

	/**
	 * Binds the three buttons once. Each listener reads the current status at click time, so local
	 * status changes made after loading take effect immediately.
	 */
	private void btnListener() {
		btn1 = (Button) findViewById(R.id.order_info_btn1);
		btn2 = (Button) findViewById(R.id.order_info_btn2);
		btn3 = (Button) findViewById(R.id.order_info_btn3);
		// btn1 either opens the order page for an unpaid order or runs the rebuy flow for any
		// other status.
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.getStatusName().equals("待支付")) {
					// quickDoubleClick returning true drops the tap, so a fast double tap opens
					// the page only once.
					if (!StringUtil.quickDoubleClick()) {
						mobclickAgent = "page_orderdetail_click_pay";
						Intent it = new Intent(MyOrderInfoAcivity.this,
								WebViewActivity.class);
						if (!item.isIsShipTypeDelivery()) {
							it.putExtra("url", WebService.JT_ORDER_URL);
						} else {
							it.putExtra("url", WebService.KD_ORDER_URL);
						}
						// itemJson is the raw "data" part of the details response, so the web page
						// receives the order as the server sent it.
						it.putExtra("data", itemJson);
						startActivity(it);
					}
				} else {
					mobclickAgent = "page_orderdetail_click_buy";
					List<SoItemsEntity> list = new ArrayList<SoItemsEntity>();
					for (int i = 0; i < item.getSoItems().size(); i++) {
						SoItemsEntity normalProductsEntity = item.getSoItems().get(i);
						// Only lines whose ProductType is "0" or "-999999" are rebought. For
						// example, lines A (type 0, no promotions), B (type 0, two sub-items) and
						// C (another type) produce [A, B1, B2].
						if (normalProductsEntity.getProductType().equals("0")
								|| normalProductsEntity.getProductType().equals(
										"-999999")) {
							// 判断是否是加价购
							if (normalProductsEntity.getPromotionSOItem() != null
									&& normalProductsEntity.getPromotionSOItem()
											.size() != 0) {
								for (int j = 0; j < normalProductsEntity
										.getPromotionSOItem().size(); j++) {
									PromotionSOItemEntity data = normalProductsEntity
											.getPromotionSOItem().get(j);
									// This local shadows the item field inside the loop. It wraps
									// one promotion sub-item as a standalone order line.
									SoItemsEntity item = new SoItemsEntity();
									item.setProductSysNo(data.getProductSysNo());
									item.setQuantity(data.getQuantity());
									item.setIsVirtual(data.getIsVirtual());
									item.setProductName(data.getProductName());
									item.setPrice(data.getPrice());
									item.setSaleRuleSysNo(data.getSaleRuleSysNo());
									list.add(item);
								}
							} else {
								list.add(normalProductsEntity);
							}
						}
					}
					// The rebuy list is sent as JSON under "order" in EventMsg 10008, and then
					// this screen finishes.
					Bundle data = new Bundle();
					data.putString("order", GsonUtils.toJson(list));
					EventBus.getDefault().post(new EventMsg(10008, data));
					finish();
					MobclickAgent.onEvent(MyOrderInfoAcivity.this, mobclickAgent);
				}
			}
		});
		// btn2 maps the status to logistics, the user's rating, order modification, or, for any
		// other status, the cancel dialog.
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.getStatusName().equals("已发货")) {
					Intent it = new Intent(MyOrderInfoAcivity.this,
							MyOrderLogisticsActivity.class);
					it.putExtra("soSysNo", soSysNo);
					// The logistics screen gets flag "机" for pickup orders and "递" for delivery
					// orders.
					if (!item.isIsShipTypeDelivery()) {
						it.putExtra("flag", "机");
					} else {
						it.putExtra("flag", "递");
					}
					startActivity(it);
					mobclickAgent = "page_orderdetail_click_logistics";
				} else if (item.getStatusName().equals("交易成功")) {
					Intent it = new Intent(MyOrderInfoAcivity.this,
							MyBrandScrodeActivity.class);
					it.putExtra("soSysNo", soSysNo);
					startActivity(it);
					mobclickAgent = "page_orderdetail_click_recv";
				} else if (item.getStatusName().equals("待审核")) {
					// A suppressed double tap returns before the analytics call, so no event is
					// logged for it.
					if (StringUtil.quickDoubleClick()) {
						return;
					}
					mobclickAgent = "page_orderdetail_click_modifyorder";
					Intent it = new Intent(MyOrderInfoAcivity.this,
							WebViewActivity.class);
					if (!item.isIsShipTypeDelivery()) {
						it.putExtra("url", WebService.JT_ORDER_URL);
					} else {
						it.putExtra("url", WebService.KD_ORDER_URL);
					}
					it.putExtra("data", itemJson);
					startActivity(it);
				} else {
					// This is the "待支付" case, where txtValue labelled btn2 "取消订单".
					mobclickAgent = "page_orderdetail_click_cancel";
					cancelSoDialog.show();
				}
				// Logged for every branch that reaches here, using the key that branch just set.
				MobclickAgent.onEvent(MyOrderInfoAcivity.this, mobclickAgent);
			}
		});
		// btn3 handles pay, confirm-pickup then rating, logistics, cancel, or rebuy, depending on
		// the status.
		btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Payment is started through EventMsg 10012 with the order key, pick type ("car"
				// for delivery, "air" for pickup), the pay channel, and isLoading true.
				if (item.getStatusName().equals("待支付")) {
					mobclickAgent = "page_orderdetail_click_pay";
					Bundle data = new Bundle();
					data.putString("sosysno", soSysNo);
					if (item.isIsShipTypeDelivery()) {
						data.putString("pickType", "car");
					} else {
						data.putString("pickType", "air");
					}
					data.putString("payTypeChannelType", item.getPayTypeChannelType());
					data.putString("payInfo", "2");
					data.putBoolean("isLoading", true);

					EventBus.getDefault().post(new EventMsg(10012, data));
					// For channel types "21", "22" and "17", the same bundle is also posted as
					// 100021. This activity receives it itself and turns its loading animation on,
					// because isLoading is true.
					if (item.getPayTypeChannelType().equals("21")||item.getPayTypeChannelType().equals("22")||item.getPayTypeChannelType().equals("17")) {
						EventBus.getDefault().post(new EventMsg(100021, data));
					}
				} else if (item.getStatusName().equals("待评价") || item.getStatusName().equals("已发货")
						|| item.getStatusName().equals("已提货")) {
							// 确认提货
							if(item.getStatusName().equals("已发货") || item.getStatusName().equals("已提货")){
								// Confirming pickup posts EventMsg 10019 with the order key and
								// switches the screen locally to "拣货配送中", leaving btn3 as the
								// logistics button.
								Bundle data = new Bundle();
								data.putString("soSysNo", soSysNo);
								EventBus.getDefault().post(new EventMsg(10019, data));
								item.setStatusName("拣货配送中");
								btn2.setVisibility(View.GONE);
								txtOrderStatus.setText("拣货配送中");
								btn3.setText("查看物流");
								mobclickAgent = "page_orderdetail_click_handrecv";
							}
							// Runs for all three statuses, including right after a pickup
							// confirmation. Delivery orders open MyBrandActivity and pickup orders
							// open MyOrderFeedBackActivity. The key set here replaces the handrecv
							// key before logging.
							if (item.isIsShipTypeDelivery()) {
								Intent it = new Intent(MyOrderInfoAcivity.this,MyBrandActivity.class);
								it.putExtra("soSysNo", soSysNo);
								startActivity(it);
								mobclickAgent = "page_orderdetail_click_mycomment";
							} else {
								mobclickAgent = "page_orderdetail_click_comment";
								Intent it = new Intent(MyOrderInfoAcivity.this,MyOrderFeedBackActivity.class);
								it.putExtra("soSysNo", soSysNo);
								startActivity(it);
							}
						} else if(item.getStatusName().equals("已出库")||item.getStatusName().equals("出库中")||item.getStatusName().equals("可以提货")||item.getStatusName().equals("拣货配送中")){
							// Covers the shipped-out, in-transit and ready-for-pickup statuses,
							// including "出库中", which txtValue never labels.
							Intent it = new Intent(MyOrderInfoAcivity.this,MyOrderLogisticsActivity.class);
							it.putExtra("soSysNo", soSysNo);
							if (!item.isIsShipTypeDelivery()) {
								it.putExtra("flag", "机");
							} else {
								it.putExtra("flag", "递");
							}
							startActivity(it);
							mobclickAgent = "page_orderdetail_click_logistics";
							
						} else if(item.getStatusName().equals("待审核")){
							// 取消订单
							mobclickAgent = "page_orderdetail_click_cancel";
							// For a "待审核" order, txtValue labelled btn3 "取消订单".
							cancelSoDialog.show();
						}
						else {
							// Any remaining status, such as "交易成功" where btn3 reads "还要买", runs
							// the same rebuy collection as btn1.
							mobclickAgent = "page_orderdetail_click_buy";
							List<SoItemsEntity> list = new ArrayList<SoItemsEntity>();
							for (int i = 0; i < item.getSoItems().size(); i++) {
								SoItemsEntity normalProductsEntity = item.getSoItems().get(i);
								if (normalProductsEntity.getProductType().equals("0")|| normalProductsEntity.getProductType()
										.equals("-999999")) {
									// 判断是否是加价购
									if (normalProductsEntity.getPromotionSOItem() != null
											&& normalProductsEntity.getPromotionSOItem()
													.size() != 0) {
										for (int j = 0; j < normalProductsEntity
												.getPromotionSOItem().size(); j++) {
											PromotionSOItemEntity data = normalProductsEntity
													.getPromotionSOItem().get(j);
											SoItemsEntity item = new SoItemsEntity();
											item.setProductSysNo(data.getProductSysNo());
											item.setQuantity(data.getQuantity());
											item.setIsVirtual(data.getIsVirtual());
											item.setProductName(data.getProductName());
											item.setPrice(data.getPrice());
											item.setSaleRuleSysNo(data.getSaleRuleSysNo());
											list.add(item);
										}
									} else {
										list.add(normalProductsEntity);
									}
								}
							}
							Bundle data = new Bundle();
							data.putString("order", GsonUtils.toJson(list));
							EventBus.getDefault().post(new EventMsg(10008, data));
							finish();
								}
				// The event is still sent after finish(), since finish() only schedules the
				// activity's end.
				MobclickAgent.onEvent(MyOrderInfoAcivity.this, mobclickAgent);
			}
		});
	}

	/**
	 * JSON text of the order. It is passed as the "data" extra to the web page when paying or
	 * modifying.
	 */
	private String itemJson;

	/**
	 * Requests the order details with the animation on. The signature is computed over a map keyed
	 * "sosysno", while the posted parameter is "soSysNo".
	 */
	private void initData() {
		setIsLoadingAnim(true);
		String url = WebService.GetOrderDetails();// 获取数据
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sosysno", getIntent().getStringExtra("soSysNo"));
		AjaxParams params = new AjaxParams();
		params.put("soSysNo", getIntent().getStringExtra("soSysNo"));
		params.put("sig", WebService.getSig(map));

		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public Object onSuccessInBackground(String t, Object... objects) {
				LogUtil.d("GetOrderDetails", t);

				try {
					// Takes the first list in the parsed XML, its first string array, and that
					// array's element at index 1 as the JSON body.
					itemJson = ((String[]) ((List) Utility.parseXMLString(t, "string").get(0))
							.get(0))[1];
					JSONObject js = new JSONObject(itemJson);
					// Only when error_code is "2000" is itemJson narrowed to the "data" member. On
					// any parse error it keeps whatever was assigned before the exception.
					if (js.get("error_code").toString().equals("2000")) {
						itemJson = "" + js.get("data");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The full response is parsed again as BaseResponse<GetOrderDetailsEntity>
				// regardless of what the JSON extraction above produced.
				return GsonUtils
						.getMutileBeanXML(
								t,
								new TypeToken<BaseResponse<GetOrderDetailsEntity>>() {
								}.getType());
			}

			@Override
			public void onSuccess(Object t, Object... objects) {
				super.onSuccess(t, objects);
				@SuppressWarnings("unchecked")
				BaseResponse<GetOrderDetailsEntity> result = (BaseResponse<GetOrderDetailsEntity>) t;
				setIsLoadingAnim(false);
				// Only a successful response replaces item and redraws. On failure, the previous
				// values and button states stay on screen.
				if (result.isSuccess()) {
					item = result.getData();
					txtValue();
				} else {
					StringUtil.showToast("订单" + result.getError_msg());
				}
			}

			@Override
			public void onFailure(Exception e, Object... objects) {
				// Network or parse failures end the animation and show the message from
				// HsitException with an "订单：" prefix.
				super.onFailure(e, objects);
				setIsLoadingAnim(false);
				StringUtil.showToast("订单："
						+ HsitException.getInstance().dealException(e));

			}
		});

	}

	/**
	 * Sends the cancel request with the user's note. This is reached through EventMsg 10018, and
	 * the result is reported only by toast.
	 */
	private void submit(String SOSysNo, String strRemark) {
		setIsLoadingAnim(true);
		String url = WebService.CancelSo();// 取消订单
		Map<String, Object> map = new HashMap<String, Object>();
		// The signature map and the posted parameters carry the same two values, differing only in
		// the key case of sosysno.
		map.put("sosysno", SOSysNo);
		map.put("note", strRemark);
		AjaxParams params = new AjaxParams();
		params.put("soSysNo", SOSysNo);
		params.put("note", strRemark);
		params.put("sig", WebService.getSig(map));

		MyApp.getInstance().getSetting().fh
				.post(url, params, new AjaxCallBack<String>() {
					@Override
					public Object onSuccessInBackground(String t,
							Object... objects) {
						LogUtil.d("login", t);
						return GsonUtils
								.getMutileBeanXML(t,
										new TypeToken<BaseResponse>() {
										}.getType());
					}

					@Override
					public void onSuccess(Object t, Object... objects) {
						super.onSuccess(t, objects);

						setIsLoadingAnim(false);

						BaseResponse result = (BaseResponse) t;
						// A successful cancel only shows a toast here. The screen is not reloaded
						// by this method.
						if (result.isSuccess()) {
							StringUtil.showToast("订单取消成功");
						} else {
							StringUtil.showToast(result.getError_msg());
						}

					}

					@Override
					public void onFailure(Exception e, Object... objects) {
						super.onFailure(e, objects);
						setIsLoadingAnim(false);
						StringUtil.showToast(HsitException.getInstance()
								.dealException(e));

					}
				});

	}

	/**
	 * Formats amounts with exactly two decimals. For example, 7 becomes "7.00" and 1.5 becomes
	 * "1.50".
	 */
	private DecimalFormat df=new DecimalFormat("0.00");

	/**
	 * Handles the result of payment request code 10. Other codes, and results that are not
	 * RESULT_OK, are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理银联手机支付控件返回的支付结果
		if (requestCode == 10) {
			if (resultCode == RESULT_OK) {
				setIsLoadingAnim(false);
				if (data != null) {
					// pay_result is compared case-insensitively against "success", "fail" and
					// "cancel". Any other value shows nothing.
					String str = data.getExtras().getString("pay_result");
					if (str.equalsIgnoreCase("success")) {
						if (data.hasExtra("result_data")) {
							String result = data.getExtras().getString(
									"result_data");

							try {
								JSONObject resultJson = new JSONObject(result);
								String sign = resultJson.getString("sign");
								String dataOrg = resultJson.getString("data");
								// Checks the signature over the returned data string. Only a
								// passing check counts as paid. A failed check or malformed JSON
								// shows "支付失败".
								boolean ret = RSAUtil.verify(dataOrg, sign,
										"00");
								if (ret) {
									// 验证通过后，显示支付结果
									StringUtil.showToast("支付成功");
									Intent it = new Intent(this,
											WebViewActivity.class);
									// If ShopFragment.urlUP contains "/pages", everything from the
									// first "/pages" is appended to WebService.WEB_URL. For
									// example, "a/b/pages/x" becomes WEB_URL + "/pages/x".
									// Otherwise the URL is used as is.
									if (ShopFragment.urlUP.contains("/pages")) {
										it.putExtra(
												"url",
												WebService.WEB_URL
														+ ShopFragment.urlUP
																.substring(ShopFragment.urlUP
																		.indexOf("/pages")));
									} else {
										it.putExtra("url", ShopFragment.urlUP);
									}
									
									// The result page opens with request code 10000, and EventMsg
									// 10010 is then posted.
									startActivityForResult(it, 10000);
									 EventBus.getDefault().post(new EventMsg(10010));
									
								} else {
									StringUtil.showToast("支付失败");
								}
							} catch (JSONException e) {
								StringUtil.showToast("支付失败");
							}
						} else {
							// Without result_data, the payment is taken as successful without any
							// signature check. The same result page opens.
							StringUtil.showToast("支付成功");
							Intent it = new Intent(this, WebViewActivity.class);
							if (ShopFragment.urlUP.contains("/pages")) {
								it.putExtra(
										"url",
										WebService.WEB_URL
												+ ShopFragment.urlUP
														.substring(ShopFragment.urlUP
																.indexOf("/pages")));
							} else {
								it.putExtra("url", ShopFragment.urlUP);
							}
							
							startActivityForResult(it, 10000);
							
							// Here EventMsg 10010 is posted only when
							// MainJavascriptInterface.isShopMain is not "1".
							if(!MainJavascriptInterface.isShopMain.equals("1")){
								 EventBus.getDefault().post(new EventMsg(10010));
							}
						}
					} else if (str.equalsIgnoreCase("fail")
							|| str.equalsIgnoreCase("cancel")) {
						StringUtil.showToast("支付失败");

					}
				}
			}
		}
	}

	/**
	 * Unregistering must match the register in initUI, or EventBus keeps delivering to a finished
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// The identity check keeps a newer instance's static reference from being wiped when an
		// older one is destroyed.
		if (myOrderInfoAcivity == this) {
			myOrderInfoAcivity = null;
		}
		super.onDestroy();
	}

	/**
	 * greenrobot EventBus calls this on the main thread for every posted EventMsg. Messages this
	 * activity posts itself, such as 10010 and 10012, also arrive here and match no branch.
	 */
	public void onEventMainThread(EventMsg msg) {
		Bundle data = msg.data;
		// 100021 switches the loading animation by its isLoading flag, so msg.data must be present
		// for this code.
		if (msg.msg == 100021) {
			if (msg.data.getBoolean("isLoading")) {
				setIsLoadingAnim(true);
			} else {
				setIsLoadingAnim(false);
			}
		}else if(msg.msg == 100026){
			// Reload refetches the order. txtValue then clears and rebuilds the line list.
			initData();
		}else if (msg.msg == 10018) {
			// Cancel submit requires a "note" entry in the bundle, because toString() is called on
			// it directly.
			submit(soSysNo, data.get("note").toString());
		} 
	}
}
