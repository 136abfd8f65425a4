/*
 * Renders a list of orders, one row per order, showing its products, status, total, a pickup or
 * order time and up to three action buttons. getView reuses rows through the OrderHold holder,
 * rebuilds the product strip, and then chooses each button's text and visibility from the order's
 * status name. The click handlers test that same status name again to decide what a button does:
 * start an order screen, post an EventMsg on the default EventBus, or call the OrderInterface
 * callback. After every button click, the chosen analytics page id goes to the
 * MobclickAgentInterface. Both interfaces must be set through their setters before any row button
 * is clicked.
 */
package com.quadevo.net.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.main.entity.MyOrdersEntity;
import com.quadevo.net.main.entity.NormalProductsEntity;
import com.quadevo.net.main.entity.SaleRuleProductListEntity;
import com.quadevo.net.mine.act.MyBrandActivity;
import com.quadevo.net.mine.act.MyBrandScrodeActivity;
import com.quadevo.net.mine.act.MyOrderFeedBackActivity;
import com.quadevo.net.mine.act.MyOrderInfoAcivity;
import com.quadevo.net.mine.act.MyOrderLogisticsActivity;
import com.quadevo.net.util.GsonUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OrderAdapter extends BaseAdapter{
	private Context context;
	private List<MyOrdersEntity> dataList;
	private FinalBitmap fb;
	/**
	 * Always gives two decimal places, so a price string "12.5" shows as "12.50" and "3" as
	 * "3.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private OrderInterface orderInterface;
	/**
	 * Shared scratch value for the analytics page id. Each button handler assigns it and then
	 * passes it to mobclickAgentInterface at the end of the same click.
	 */
	private  String mobclickAgent;
	private MobclickAgentInterface mobclickAgentInterface;
	private int index;
	
	public OrderAdapter(List<MyOrdersEntity> dataList,Context context){
		this.context = context;
		this.dataList = dataList;
		// Uses the image loader held in the application settings rather than creating a new one.
		fb = MyApp.getInstance().getSetting().fb;
	}

	@Override
	public int getCount() {
		// Reads the caller's list directly, so changes the caller makes to it show up after
		// notifyDataSetChanged.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they are not stable when orders are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderHold hold;
		final MyOrdersEntity item = dataList.get(position);
		
		// Inflates and looks up the views only for a new row; recycled rows get their views back
		// from the tag.
		if(convertView == null){
			hold = new OrderHold();
			convertView = View.inflate(context, R.layout.order_common_listview, null);
			hold.txtOrderCode = (TextView) convertView.findViewById(R.id.order_common_listview_code);
			hold.txtOrderType = (TextView) convertView.findViewById(R.id.order_common_listview_status);
			hold.txtOrderSum = (TextView) convertView.findViewById(R.id.order_common_listview_count);
			hold.txtOrderPrice = (TextView) convertView.findViewById(R.id.order_common_listview_price);
			hold.txtOrderTime = (TextView) convertView.findViewById(R.id.order_common_listview_time);
			hold.orderImg = (ImageView) convertView.findViewById(R.id.order_common_listview_img);
			hold.btn1 = (Button) convertView.findViewById(R.id.order_common_listview_btn1);
			hold.btn2 = (Button) convertView.findViewById(R.id.order_common_listview_btn2);
			hold.btn3 = (Button) convertView.findViewById(R.id.order_common_listview_btn3);
			// Stores btn3's original size in pixels so every bind can restore it, because the
			// "可以提货" branch shrinks it.
			hold.btn3TextSize = hold.btn3.getTextSize();
			hold.layoutContainer = (LinearLayout) convertView.findViewById(R.id.order_common_listview_container);
			convertView.setTag(hold);
		}else{
			hold = (OrderHold) convertView.getTag();
		}
		
		index = position;
		// A recycled row can still hold product views from another order, so the container is
		// cleared before products are added.
		hold.layoutContainer.removeAllViews();
		
		// An order with exactly one product gets the detailed layout with name and price.
		// Otherwise each product adds a thumbnail; an empty product list adds nothing. The price
		// string goes through Double.parseDouble, which throws if the string is not numeric.
		if(item.getNormalProducts().size() == 1){
			View layout = View.inflate(context, R.layout.order_common_listview_content1, null);
			TextView txtName = (TextView) layout.findViewById(R.id.order_common_listview_content1_name);
			TextView txtPrice = (TextView) layout.findViewById(R.id.order_common_listview_content1_price);
			ImageView img1 = (ImageView) layout.findViewById(R.id.order_common_listview_content1_img);
			fb.display(img1, item.getNormalProducts().get(0).getProductImg());
			txtName.setText(item.getNormalProducts().get(0).getProductName());
			txtPrice.setText("￥"+df.format(Double.parseDouble(item.getNormalProducts().get(0).getPrice())));
			hold.layoutContainer.addView(layout);
		}else{
			for(int i=0;i<item.getNormalProducts().size();i++){
				View layout = View.inflate(context, R.layout.order_common_listview_content2, null);
				ImageView img2 = (ImageView) layout.findViewById(R.id.order_common_listview_content2_img);
				fb.display(img2, item.getNormalProducts().get(i).getProductImg());
				hold.layoutContainer.addView(layout);
			}
		}
		
		// Resets btn1 and btn3's size because an earlier bind may have hidden btn1, renamed it, or
		// shrunk btn3. The status chain below then sets btn2 and btn3 in every branch.
		hold.btn1.setVisibility(View.VISIBLE);
		hold.btn1.setText("还要买");
		hold.btn3.setTextSize(TypedValue.COMPLEX_UNIT_PX, hold.btn3TextSize);
		//判断订单状态
		if(item.getStatusName().equals("待支付")){
			hold.btn3.setText("立即支付");
			hold.btn2.setVisibility(View.VISIBLE);
			hold.btn3.setVisibility(View.VISIBLE);
			hold.btn1.setText("修改订单");
			hold.btn2.setText("取消订单");
		}else if(item.getStatusName().equals("待评价")){
			if(item.isIsReviewed()){
				hold.btn1.setVisibility(View.GONE);
				hold.btn2.setText("我的评价");
				hold.btn2.setVisibility(View.VISIBLE);
				hold.btn3.setVisibility(View.VISIBLE);
				hold.btn3.setText("还要买");
			}else{
				hold.btn3.setText("评价");
				hold.btn2.setVisibility(View.GONE);
				hold.btn3.setVisibility(View.VISIBLE);
			}
		}else if(item.getStatusName().equals("交易成功")){
			hold.btn1.setVisibility(View.GONE);
			hold.btn2.setText("我的评价");
			hold.btn2.setVisibility(View.VISIBLE);
			hold.btn3.setVisibility(View.VISIBLE);
			hold.btn3.setText("还要买");
		}else if(item.getStatusName().equals("已发货")){
			hold.btn2.setText("查看物流");
			hold.btn3.setText("确认收货");
			hold.btn2.setVisibility(View.VISIBLE);
			hold.btn3.setVisibility(View.VISIBLE);
		}else if(item.getStatusName().equals("已提货")){
			hold.btn3.setText("确认提货");
			hold.btn2.setVisibility(View.GONE);
			hold.btn3.setVisibility(View.VISIBLE);
		}else if(item.getStatusName().equals("待审核") && !item.isIsShipTypeDelivery() && item.getPayTypeName().equals("现场支付")){
	          hold.btn2.setVisibility(View.VISIBLE);
		      hold.btn3.setVisibility(View.VISIBLE);
		      hold.btn3.setText("取消订单");
		      hold.btn2.setText("修改订单");
 		}else if(item.getStatusName().equals("可以提货")){
 			if(item.isIsTakeTimeoutOpt()){
	            hold.btn2.setVisibility(View.VISIBLE);
	            hold.btn3.setVisibility(View.VISIBLE);
	            hold.btn2.setText("查看物流");
	            hold.btn3.setText("修改提货时间");
	            // The single-argument setTextSize uses sp units, whereas the reset above restores
	            // the stored pixel value.
	            hold.btn3.setTextSize(13);
 			}else{
 				hold.btn2.setVisibility(View.GONE);
	            hold.btn3.setVisibility(View.VISIBLE);
	            hold.btn3.setText("查看物流");
 			}
		}else if(item.getStatusName().equals("已出库")  || item.getStatusName().equals("拣货配送中")){
			hold.btn2.setVisibility(View.GONE);
			hold.btn3.setVisibility(View.VISIBLE);
			hold.btn3.setText("查看物流");
		}else if(item.getStatusName().equals("已取消")){
			hold.btn1.setText("还要买");
 			hold.btn2.setVisibility(View.GONE);
 			hold.btn3.setVisibility(View.GONE);
		}else{
			// Unlisted statuses keep only btn1, with its "还要买" text.
			hold.btn2.setVisibility(View.GONE);
			hold.btn3.setVisibility(View.GONE);
		}
		
		// Tags carry the row position; the handlers themselves use the captured item.
		hold.btn1.setTag(position);
		hold.btn2.setTag(position);
		hold.btn3.setTag(position);
		
		//设置订单信息
		hold.txtOrderCode.setText(item.getSOID());
		hold.txtOrderType.setText(item.getStatusName());
		// Counts product entries, not their quantities: two entries of three units each read
		// "共2件商品合计".
		hold.txtOrderSum.setText("共"+item.getNormalProducts().size()+"件商品合计");
		hold.txtOrderPrice.setText("￥"+df.format(Double.parseDouble(item.getTotalAmt())));
		// A non-delivery order shows its takeout time, red when overdue and grey otherwise. A
		// delivery order shows its order date in grey. The color is set in both branches because a
		// recycled row may carry the red color.
		hold.txtOrderTime.setVisibility(View.VISIBLE);
		//判断订单配送方式
		if(!item.isIsShipTypeDelivery()){
			hold.orderImg.setImageResource(R.drawable.order_wuliu_plan);
			hold.txtOrderTime.setText(item.getTakeoutTime());
 			if(item.isIsOverdue()){
 			   hold.txtOrderTime.setTextColor(Color.parseColor("#FB5C5B"));	
 			}else{
 			   hold.txtOrderTime.setTextColor(Color.parseColor("#666666"));		
 			}
		}else{
			hold.orderImg.setImageResource(R.drawable.order_wuliu_transport);
			hold.txtOrderTime.setText(item.getOrderDate());
			hold.txtOrderTime.setTextColor(Color.parseColor("#666666"));
		}
		
		//订单进入详情
		convertView.findViewById(R.id.order_common_listview_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the row body and the product container open the order detail screen with
				// the order's soSysNo. Listeners are reattached on every bind so they capture the
				// current item, not the one a recycled row showed before.
				Intent it = new Intent(context,MyOrderInfoAcivity.class);
				it.putExtra("soSysNo", item.getSOSysNo());
				context.startActivity(it);
			}
		});
		
		//订单商品容器进入详情
		hold.layoutContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context,MyOrderInfoAcivity.class);
				it.putExtra("soSysNo", item.getSOSysNo());
				context.startActivity(it);
			}
		});
		
		// btn1 is "修改订单" only for "待支付" and goes to the modify callback; in every other state it
		// reorders the products.
		hold.btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//修改订单
				if(item.getStatusName().equals("待支付")){
					mobclickAgent = "page_orderlist_click_modifyorder";
					orderInterface.getOrderModifInterface(item.getSOSysNo());
				}
				//还要买
				else{
					mobclickAgent = "page_orderlist_click_buy";
					// Rebuilds the order for buying again, keeping only products whose type is
					// "0". A product with no sale-rule list is copied as it is. A product with a
					// sale-rule list is replaced by one new entry per sub-product, copying the
					// listed fields; for example, a product with two sub-products adds two
					// entries. The list is sent as JSON under "order" with event code 10008.
					List<NormalProductsEntity> list = new ArrayList<NormalProductsEntity>();
					for(int i=0;i<item.getNormalProducts().size();i++){
						NormalProductsEntity data = item.getNormalProducts().get(i);
						if(data.getProductType().equals("0")){
							if(data.getSaleRuleProductList() == null || data.getSaleRuleProductList().size() == 0){
								list.add(data);
							}else{
								for(int j=0;j<data.getSaleRuleProductList().size();j++){
									SaleRuleProductListEntity subData = data.getSaleRuleProductList().get(j);
									NormalProductsEntity insertData = new NormalProductsEntity();
									insertData.setSOSysNo(subData.getSOSysNo());
									insertData.setProductSysNo(subData.getProductSysNo());
									insertData.setQuantity(subData.getQuantity());
									insertData.setIsVirtual(subData.getIsVirtual());
									insertData.setProductName(subData.getProductName());
									insertData.setPrice(subData.getPrice());
									insertData.setSaleRuleSysNo(subData.getSaleRuleSysNo());
									insertData.setProductId(subData.getProductId());
									list.add(insertData);
								}
							}
						}
					}
					Bundle data = new Bundle();
					data.putString("order", GsonUtils.toJson(list));
					EventBus.getDefault().post(new EventMsg(10008,data));
				}
				
				// Runs for both branches, so every btn1 click reports one page id.
				mobclickAgentInterface.setMobclickAgentInterface(mobclickAgent);
			}
		});
		hold.btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//查看物流
				if(item.getStatusName().equals("已发货") || item.getStatusName().equals("可以提货")){
					Intent it = new Intent(context,MyOrderLogisticsActivity.class);
					it.putExtra("soSysNo", item.getSOSysNo());
					if(!item.isIsShipTypeDelivery()){
						it.putExtra("flag", "机");
					}else{
						it.putExtra("flag", "递");
					}
					context.startActivity(it);
					mobclickAgent = "page_orderlist_click_logistics";
				}
				//我的评价
				else if(item.getStatusName().equals("交易成功") || item.getStatusName().equals("待评价")){
					Intent it = new Intent(context,MyBrandScrodeActivity.class);
					it.putExtra("soSysNo", item.getSOSysNo());
					context.startActivity(it);
					mobclickAgent = "page_orderlist_click_recv";
				}
	 			//修改订单
				else if(item.getStatusName().equals("待审核")){
					orderInterface.getOrderModifInterface(item.getSOSysNo());
					mobclickAgent = "page_orderlist_click_modifyorder";
				}
				//取消订单
				else{
					mobclickAgent = "page_orderlist_click_cancel";
					Bundle data = new Bundle();
					data.putString("soSysNo", item.getSOSysNo());
					data.putString("flag", "0");
					EventBus.getDefault().post(new EventMsg(10011, data));
				}
				
				mobclickAgentInterface.setMobclickAgentInterface(mobclickAgent);
			}
		});
		
		hold.btn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	 			//去付款
				if(item.getStatusName().equals("待支付")){
					mobclickAgent = "page_orderlist_click_pay";
					Bundle data = new Bundle();
					data.putString("sosysno", item.getSOSysNo());
					// The "pickType" value comes from the ship type, with the same test used
					// elsewhere for delivery versus pickup.
					if(item.isIsShipTypeDelivery()){
						data.putString("pickType", "car");
					}else{
						data.putString("pickType", "air");
					}
					data.putString("payTypeChannelType", item.getPayTypeChannelType());
					data.putString("payInfo", "1");
					data.putBoolean("isLoading", true);
					EventBus.getDefault().post(new EventMsg(10012, data));
					// For payment channel types "21", "22" and "17", a second event with code
					// 100021 is posted, carrying the same bundle.
					if (item.getPayTypeChannelType().equals("21")||item.getPayTypeChannelType().equals("22")||item.getPayTypeChannelType().equals("17")) {
					  EventBus.getDefault().post(new EventMsg(100021,data));
					}
				}
				//确认收货+ 立即评价
				else if((item.getStatusName().equals("待评价") && !item.isIsReviewed()) || item.getStatusName().equals("已发货") || item.getStatusName().equals("已提货")){
					 // Confirming receipt posts code 10019 and immediately sets the local status
					 // to "拣货配送中". It then refreshes the list, so this row's btn3 turns into
					 // "查看物流" without reloading.
					 if(item.getStatusName().equals("已发货") || item.getStatusName().equals("已提货")){
						Bundle data = new Bundle();
					    data.putString("soSysNo", item.getSOSysNo());
					    EventBus.getDefault().post(new EventMsg(10019, data));
					    item.setStatusName("拣货配送中");
					   notifyDataSetChanged();
					    mobclickAgent = "page_orderlist_click_handrecv";
					 }
					//判断是否已评价
					if(item.getSoReviewStatus().equals("1")){
						Intent it = new Intent(context,MyBrandActivity.class);
						it.putExtra("soSysNo", item.getSOSysNo());
						context.startActivity(it);
						mobclickAgent = "page_orderlist_click_mycomment";
					}else{
						Intent it = new Intent(context,MyOrderFeedBackActivity.class);
						it.putExtra("soSysNo", item.getSOSysNo());
						context.startActivity(it);
						mobclickAgent = "page_orderlist_click_comment";
					}
				}
				//查看物流
				else if(item.getStatusName().equals("已出库")  || item.getStatusName().equals("出库中") || item.getStatusName().equals("拣货配送中") || (item.getStatusName().equals("可以提货") && !item.isIsTakeTimeoutOpt())){
					Intent it = new Intent(context,MyOrderLogisticsActivity.class);
					if(!item.isIsShipTypeDelivery()){
						it.putExtra("flag", "机");
					}else{
						it.putExtra("flag", "递");
					}
					it.putExtra("soSysNo", item.getSOSysNo());
					context.startActivity(it);
					
					mobclickAgent = "page_orderlist_click_logistics";
				}
				//修改提货时间
				else if(item.getStatusName().equals("可以提货")){
					mobclickAgent = "page_orderlist_click_modifytime";
					orderInterface.getOrderTimeInterface(item.getSOSysNo());
				}
				//取消订单
				else if(item.getStatusName().equals("待审核")){
					mobclickAgent = "page_orderlist_click_cancel";
					Bundle data = new Bundle();
					data.putString("soSysNo", item.getSOSysNo());
					data.putString("flag", "0");
					EventBus.getDefault().post(new EventMsg(10011, data));
				}
				//再次购买
				else{
					mobclickAgent = "page_orderlist_click_buy";
					List<NormalProductsEntity> list = new ArrayList<NormalProductsEntity>();
					for(int i=0;i<item.getNormalProducts().size();i++){
						NormalProductsEntity data = item.getNormalProducts().get(i);
						if(data.getProductType().equals("0")){
							if(data.getSaleRuleProductList() == null || data.getSaleRuleProductList().size() == 0){
								list.add(data);
							}else{
								for(int j=0;j<data.getSaleRuleProductList().size();j++){
									SaleRuleProductListEntity subData = data.getSaleRuleProductList().get(j);
									NormalProductsEntity insertData = new NormalProductsEntity();
									insertData.setSOSysNo(subData.getSOSysNo());
									insertData.setProductSysNo(subData.getProductSysNo());
									insertData.setQuantity(subData.getQuantity());
									insertData.setIsVirtual(subData.getIsVirtual());
									insertData.setProductName(subData.getProductName());
									insertData.setPrice(subData.getPrice());
									insertData.setSaleRuleSysNo(subData.getSaleRuleSysNo());
									insertData.setProductId(subData.getProductId());
									list.add(insertData);
								}
							}
						}
					}
					Bundle data = new Bundle();
					data.putString("order", GsonUtils.toJson(list));
					EventBus.getDefault().post(new EventMsg(10008,data));
				}
				mobclickAgentInterface.setMobclickAgentInterface(mobclickAgent);
			}
		});
		return convertView;
	}
	
	/**
	 * Must be called before a modify or change-time button is clicked, since those handlers call
	 * orderInterface directly.
	 */
	public void setOrderInterface(OrderInterface orderInterface){
		this.orderInterface = orderInterface;
	}
	
	/**
	 * Row view holder, stored as the row's tag. btn3TextSize is the pixel size captured when the
	 * row was first inflated.
	 */
	static class OrderHold{
		TextView txtOrderCode,txtOrderType,txtOrderSum,txtOrderPrice,txtOrderTime;
		ImageView orderImg;
		Button btn1,btn2,btn3;
		float btn3TextSize;
		LinearLayout layoutContainer;
	}
	
	/**
	 * Callbacks for actions the list does not handle itself. Both receive the order's soSysNo.
	 */
	public interface OrderInterface{
		void getOrderModifInterface(String orderId);
		void getOrderTimeInterface(String id);
	}
	
	public interface MobclickAgentInterface{
		void setMobclickAgentInterface(String PageId);
	}
	
	/**
	 * Must be set before any row button is clicked, because every button handler ends by calling
	 * it.
	 */
	public void setMobclickAgentInterface(MobclickAgentInterface mobclickAgentInterface){
		this.mobclickAgentInterface = mobclickAgentInterface;
	}
}
