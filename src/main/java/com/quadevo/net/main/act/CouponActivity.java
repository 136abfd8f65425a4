/*
 * Shows the coupons that can be applied to the order for the cart named in the "car" extra, split
 * into two tabs by each coupon's isMix flag, and lets the user apply or withdraw each one. The
 * incoming GetOrderConfirmInfoEntity JSON supplies two lists: the coupons available under order
 * confirm info and the coupons already applied under order coupon info. initData merges these into
 * dataNList and dataYList, and dataList, which the adapter draws, holds the entries of whichever
 * tab flagTab names. Tapping a row flips its selected flag at once and posts a signed use or
 * cancel request. The callbacks undo that flip on an error message or a failure, and keep the
 * latest response as JSON in couponInfo, which the back button hands to the caller.
 */
package com.quadevo.net.main.act;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.main.adapter.CouponAdapter;
import com.quadevo.net.main.entity.CouponListEntity;
import com.quadevo.net.main.entity.GetOrderConfirmInfoEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/*
 * 使用优惠劵
 */
public class CouponActivity extends AbsSubActivity {

    private TextView txtTitle;

    private XListView listView;

    private CouponAdapter adapter;

    /**
     * The entries the adapter draws. The adapter is built on this list instance, so every change
     * clears and refills it in place rather than assigning a new list.
     */
    private List<CouponListEntity> dataList;

    private String car;

    /**
     * Parsed order info. initData reads it, and it is replaced by the entity that comes back from
     * AddCouponActivity.
     */
    private GetOrderConfirmInfoEntity getOrderConfirmInfoEntity;

    /**
     * JSON of the last successful use or cancel response, or of the entity returned by the add
     * screen. It stays null until one of those arrives, and while it is null the back button sets
     * no result.
     */
    private String couponInfo;

    private RadioButton radioBtn1;

    private RadioButton radioBtn2;

    /**
     * Coupons whose isMix is anything other than "0". They are shown under the second tab.
     */
    private List<CouponListEntity> dataYList;

    /**
     * Coupons whose isMix is "0". They are shown under the first tab, the default.
     */
    private List<CouponListEntity> dataNList;

    private String flagTab = "1";//1为不能混用的券，2为能混用的券

    @Override
    protected int getLayoutResourceId() {
        return R.layout.coupon;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected void initUI() {
        setTitleText("使用优惠劵");
        // Both extras are required. The entity parsed just below must have non-null confirm and
        // coupon infos with non-null lists, because their sizes are read right away.
        car = getIntent().getStringExtra("car");
        dataList = new ArrayList<CouponListEntity>();
        dataYList = new ArrayList<CouponListEntity>();
        dataNList = new ArrayList<CouponListEntity>();
        getOrderConfirmInfoEntity =
                GsonUtils.getSingleBean(getIntent().getStringExtra("getOrderConfirmInfoEntity"),
                        GetOrderConfirmInfoEntity.class);
        adapter = new CouponAdapter(dataList, this);
        txtTitle = (TextView) findViewById(R.id.mine_common_txt);
        listView = (XListView) findViewById(R.id.coupon_list);
        listView.setAdapter(adapter);

        RadioGroup radioGruop = (RadioGroup) findViewById(R.id.coupon_radiogroup);
        radioBtn1 = (RadioButton) findViewById(R.id.coupon_radio1);
        radioBtn2 = (RadioButton) findViewById(R.id.coupon_radio2);

        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        // The empty-state view is shown only when both the available list and the applied list are
        // empty. In every other case initData splits the coupons into the two tabs.
        if (getOrderConfirmInfoEntity.getOrderConfirmInfo().getCouponList().size() == 0 &&
                getOrderConfirmInfoEntity.getOrderCouponInfo().getCouponList().size() == 0) {
            getOrderConfirmInfoEntity = new GetOrderConfirmInfoEntity();
            findViewById(R.id.mine_common_ui).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            txtTitle.setText("当前暂无可用的优惠券哦");
        } else {
            initData();
        }
        radioGruop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The shown list is cleared on every tab change. A tab with no coupons therefore
                // leaves dataList empty behind the empty-state view, without notifying the
                // adapter.
                dataList.clear();
                switch (checkedId) {
                    case R.id.coupon_radio1:
                        flagTab = "1";
                        if (dataNList.size() != 0) {
                            dataList.addAll(dataNList);
                            adapter.notifyDataSetChanged();
                            findViewById(R.id.mine_common_ui).setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.mine_common_ui).setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            txtTitle.setText("当前暂无可用的优惠券哦");
                        }
                        // The checked tab's label takes the highlight colour and the other tab's
                        // label goes back to the plain colour.
                        radioBtn1.setTextColor(Color.parseColor("#F88F33"));
                        radioBtn2.setTextColor(Color.parseColor("#333333"));
                        break;
                    case R.id.coupon_radio2:
                        flagTab = "2";
                        if (dataYList.size() != 0) {
                            dataList.addAll(dataYList);
                            adapter.notifyDataSetChanged();
                            findViewById(R.id.mine_common_ui).setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.mine_common_ui).setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            txtTitle.setText("当前暂无可用的优惠券哦");
                        }
                        radioBtn1.setTextColor(Color.parseColor("#333333"));
                        radioBtn2.setTextColor(Color.parseColor("#F88F33"));
                        break;
                    default:
                        break;
                }
            }
        });

        adapter.setOnCheckedChangeListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The row view's tag carries the row's position in dataList. A selected coupon is
                // deselected and cancelled, and an unselected one is selected and applied. The
                // flag changes before the request is sent, so the row redraws at once, and the
                // callbacks reverse it if the server reports an error or the call fails.
                if (dataList.get((Integer) arg0.getTag()).isSelected()) {
                    dataList.get((Integer) arg0.getTag()).setSelected(false);
                    cancelCoupon(dataList.get((Integer) arg0.getTag()).getCouponCode());
                } else {
                    dataList.get((Integer) arg0.getTag()).setSelected(true);
                    useCoupon(dataList.get((Integer) arg0.getTag()).getCouponCode());
                }
            }
        });
        // Opens the add screen with request code 1000. onActivityResult reacts only when that
        // screen also finishes with result code 1000.
        initRightNavButton(-1, "添加", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(CouponActivity.this, AddCouponActivity.class);
                it.putExtra("car", car);
                startActivityForResult(it, 1000);
            }
        }, true);
        initBackNavButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Result code 10000 carrying couponInfo is set only after a use, cancel or add has
                // produced JSON. Otherwise the activity finishes without setting a result.
                if (StringUtil.isNotNull(couponInfo)) {
                    Intent it = getIntent();
                    it.putExtra("couponInfo", couponInfo);
                    setResult(10000, it);
                }
                finish();
            }
        });
    }

    /**
     * 使用优惠券
     */
    private void useCoupon(final String couponcode) {

        // The spinner stays on until a callback clears it. The sig is computed over a map holding
        // the same values under the keys "couponcode" and "car", while the posted form field is
        // spelled "couponCode".
        setIsLoadingAnim(true);
        String url = WebService.UseCoupon();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("couponcode", couponcode);
        map.put("car", car);
        AjaxParams params = new AjaxParams();
        params.put("couponCode", couponcode);
        params.put("car", car);
        params.put("sig", WebService.getSig(map));
        fh.post(url, params, new AjaxCallBack<String>() {

            @Override
            public Object onSuccessInBackground(String t, Object... o) {
                LogUtil.d("login", t);
                // The BaseResponse parsed here is the object that onSuccess receives as t and
                // casts back.
                return GsonUtils.getMutileBeanXML(t,
                        new TypeToken<BaseResponse<GetOrderConfirmInfoEntity>>() {
                        }.getType());
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object t, Object... objects) {
                super.onSuccess(t, objects);
                setIsLoadingAnim(false);
                BaseResponse<GetOrderConfirmInfoEntity> result =
                        (BaseResponse<GetOrderConfirmInfoEntity>) t;
                // The error-message check and the success check are independent. An error message
                // shows a toast and deselects every row with this code. A response flagged as a
                // success still updates couponInfo, whether or not it also carries a message.
                if (StringUtil.isNotNull(result.getError_msg())) {
                    StringUtil.showToast(result.getError_msg());
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getCouponCode().equals(couponcode)) {
                            dataList.get(i).setSelected(false);
                        }
                    }
                }
                if (result.isSuccess()) {
                    // The response data is serialized back to JSON. This string is what the caller
                    // receives when the user presses back.
                    couponInfo = GsonUtils.toJson(result.getData());
                }
                // The adapter is notified on every response, so any selection that was rolled back
                // is redrawn.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e, Object... objects) {
                super.onFailure(e, objects);
                // The spinner is reset and the selection toggled by the click handler is undone.
                setIsLoadingAnim(false);
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getCouponCode().equals(couponcode)) {
                        dataList.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 取消使用优惠券
     */
    private void cancelCoupon(final String code) {

        // Sends the same signed request shape as useCoupon, to the cancel endpoint. Its rollback
        // runs the other way: on an error message or a failure, rows with this code are selected
        // again.
        setIsLoadingAnim(true);
        String url = WebService.CancelCoupon();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("couponcode", code);
        map.put("car", car);
        AjaxParams params = new AjaxParams();
        params.put("couponCode", code);
        params.put("car", car);
        params.put("sig", WebService.getSig(map));
        fh.post(url, params, new AjaxCallBack<String>() {

            @Override
            public Object onSuccessInBackground(String t, Object... o) {
                LogUtil.d("login", t);
                return GsonUtils.getMutileBeanXML(t,
                        new TypeToken<BaseResponse<GetOrderConfirmInfoEntity>>() {
                        }.getType());
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object t, Object... objects) {
                super.onSuccess(t, objects);
                BaseResponse<GetOrderConfirmInfoEntity> result =
                        (BaseResponse<GetOrderConfirmInfoEntity>) t;
                setIsLoadingAnim(false);
                if (StringUtil.isNotNull(result.getError_msg())) {
                    StringUtil.showToast(result.getError_msg());
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getCouponCode().equals(code)) {
                            dataList.get(i).setSelected(true);
                        }
                    }
                }
                // A successful cancel also overwrites couponInfo. The caller therefore gets the
                // order state as of the most recent use or cancel, not a running total.
                if (result.isSuccess()) {
                    couponInfo = GsonUtils.toJson(result.getData());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e, Object... objects) {
                super.onFailure(e, objects);
                setIsLoadingAnim(false);
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getCouponCode().equals(code)) {
                        dataList.get(i).setSelected(true);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected boolean isNavBackGround() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add screen's result code 1000 is handled here. Its couponInfo JSON becomes the
        // value returned on back, and it also replaces the order entity before the tab lists are
        // rebuilt.
        if (requestCode == 1000 && resultCode == 1000) {
            couponInfo = data.getStringExtra("couponInfo");
            getOrderConfirmInfoEntity =
                    GsonUtils
                            .getSingleBean(couponInfo, GetOrderConfirmInfoEntity.class);
            initData();
        }
    }

    /**
     * Rebuilds both tab lists from getOrderConfirmInfoEntity. With no available coupons, every
     * applied coupon is marked selected and sorted by isMix. Otherwise the available coupons are
     * sorted first. Then each applied coupon has entries with the same code removed from both tabs
     * and is appended itself, marked selected. Example: available A (isMix "0") and B (isMix "1"),
     * applied A: dataNList becomes [applied A, selected] and dataYList becomes [B].
     */
    private void initData() {
        dataNList.clear();
        dataYList.clear();
        dataList.clear();
        if (getOrderConfirmInfoEntity.getOrderConfirmInfo().getCouponList() == null ||
                getOrderConfirmInfoEntity.getOrderConfirmInfo().getCouponList().size() == 0) {
            for (int i = 0; i < getOrderConfirmInfoEntity.getOrderCouponInfo().getCouponList()
                    .size(); i++) {
                getOrderConfirmInfoEntity.getOrderCouponInfo().getCouponList().get(i)
                        .setSelected(true);
                // isMix "0" sends a coupon to the first tab, and any other value sends it to the
                // second. Every applied coupon in this branch starts out selected.
                if (getOrderConfirmInfoEntity.getOrderCouponInfo().getCouponList().get(i)
                        .getIsMix().equals("0")) {
                    dataNList.add(getOrderConfirmInfoEntity.getOrderCouponInfo()
                            .getCouponList()
                            .get(i));
                } else {
                    dataYList.add(getOrderConfirmInfoEntity.getOrderCouponInfo()
                            .getCouponList()
                            .get(i));
                }
            }
        } else {
            for (int i = 0; i < getOrderConfirmInfoEntity
                    .getOrderConfirmInfo().getCouponList()
                    .size(); i++) {
                CouponListEntity couponListEntity = getOrderConfirmInfoEntity
                        .getOrderConfirmInfo()
                        .getCouponList()
                        .get(i);
                if (getOrderConfirmInfoEntity
                        .getOrderConfirmInfo().getCouponList()
                        .get(i).getIsMix().equals("0")) {
                    dataNList.add(couponListEntity);
                } else {
                    dataYList.add(couponListEntity);
                }
            }
            // Applied coupons are only merged when their list is non-null. Otherwise the tabs hold
            // just the available coupons, all with their flags as parsed.
            if (getOrderConfirmInfoEntity.getOrderCouponInfo().getCouponList() != null) {
                for (int j = 0; j < getOrderConfirmInfoEntity.getOrderCouponInfo().getCouponList()
                        .size(); j++) {
                    for (int i = 0; i < dataNList.size(); i++) {
                        if (dataNList.get(i).getCouponCode().equals(getOrderConfirmInfoEntity.getOrderCouponInfo()
                                .getCouponList()
                                .get(j).getCouponCode())) {
                            dataNList.remove(dataNList.get(i));
                        }
                    }
                    for (int i = 0; i < dataYList.size(); i++) {
                        if (dataYList.get(i).getCouponCode().equals(getOrderConfirmInfoEntity.getOrderCouponInfo()
                                .getCouponList()
                                .get(j).getCouponCode())) {
                            dataYList.remove(dataYList.get(i));
                        }
                    }
                    // The applied entry, not the available one it replaced, is what the tab keeps.
                    // This is why it must be marked selected here for the row to show as in use.
                    getOrderConfirmInfoEntity.getOrderCouponInfo().getCouponList().get(j).setSelected(true);
                    if (getOrderConfirmInfoEntity.getOrderCouponInfo().getCouponList().get(j).getIsMix().equals("0")) {
                        dataNList.add(getOrderConfirmInfoEntity.getOrderCouponInfo()
                                .getCouponList()
                                .get(j));
                    } else {
                        dataYList.add(getOrderConfirmInfoEntity.getOrderCouponInfo()
                                .getCouponList()
                                .get(j));
                    }
                }
            }
        }
        // dataList takes the tab named by flagTab. A rebuild after returning from the add screen
        // therefore keeps showing the tab the user was on.
        if (flagTab.equals("1")) {
            dataList.addAll(dataNList);
        } else {
            dataList.addAll(dataYList);
        }
        // The list view is made visible even if the chosen tab turns out empty.
        findViewById(R.id.mine_common_ui).setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
}
