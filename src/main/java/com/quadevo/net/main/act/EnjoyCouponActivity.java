/*
 * Lets the user attach vouchers to the order for the cart in the "car" extra by entering a code
 * and password, and remove vouchers already attached. The list starts from the fliport card list
 * in the incoming GetOrderConfirmInfoEntity JSON, and dataList, which backs the adapter, is always
 * refilled in place. A successful add replaces the whole list with the cards the server returns. A
 * successful delete removes the matching entry locally. Both store the returned entity in
 * getOrderConfirmInfoEntity and its JSON in couponInfo, which the back button returns with result
 * code 10000.
 */
package com.quadevo.net.main.act;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.main.adapter.EnjoyCouponAdapter;
import com.quadevo.net.main.entity.FliportCardListEntity;
import com.quadevo.net.main.entity.GetOrderConfirmInfoEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.AlertDialog;
import com.quadevo.net.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/*
 * 添加尊享提货单
 */
public class EnjoyCouponActivity extends AbsSubActivity {

    private XListView listView;

    private EnjoyCouponAdapter adapter;

    /**
     * The rows the adapter draws. The adapter is built on this instance, so the list is only ever
     * cleared, added to or removed from, never reassigned.
     */
    private List<FliportCardListEntity> dataList;

    private EditText editCode;

    private EditText editPwd;

    private String car;

    private GetOrderConfirmInfoEntity getOrderConfirmInfoEntity;

    /**
     * JSON of the entity returned by the latest successful add or delete. It stays null until one
     * succeeds.
     */
    private String couponInfo;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.enjoy_coupon;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected void initUI() {
        setTitleText("添加尊享提货单");
        car = getIntent().getStringExtra("car");
        getOrderConfirmInfoEntity =
                GsonUtils.getSingleBean(getIntent().getStringExtra("getOrderConfirmInfoEntity"),
                        GetOrderConfirmInfoEntity.class);
        dataList = new ArrayList<FliportCardListEntity>();
        // Each level of the incoming entity is null-checked. A missing or empty card list simply
        // starts the screen with an empty list.
        if (getOrderConfirmInfoEntity != null &&
                getOrderConfirmInfoEntity.getOrderFliportCardInfo() != null &&
                getOrderConfirmInfoEntity.getOrderFliportCardInfo().getFliportCardList() != null &&
                getOrderConfirmInfoEntity.getOrderFliportCardInfo().getFliportCardList().size() !=
                        0) {
            dataList.addAll(getOrderConfirmInfoEntity.getOrderFliportCardInfo()
                    .getFliportCardList());
        }
        adapter = new EnjoyCouponAdapter(dataList, this);
        listView = (XListView) findViewById(R.id.enjoy_coupon_listview);
        listView.setAdapter(adapter);

        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        editCode = (EditText) findViewById(R.id.enjoy_coupon_code);
        editPwd = (EditText) findViewById(R.id.enjoy_coupon_pwd);
        Button btnOk = (Button) findViewById(R.id.enjoy_coupon_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both fields must be non-blank after trimming before any request is sent. The
                // code is checked first, so only one toast appears at a time.
                if (!StringUtil.isNotNull(editCode.getText().toString()
                        .trim())) {
                    StringUtil.showToast("先填写礼券号");
                    return;
                }
                if (!StringUtil.isNotNull(editPwd.getText().toString()
                        .trim())) {
                    StringUtil.showToast("先填写密码");
                    return;
                }

                useFliport();
            }
        });

        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete control's tag is the row position. The item is captured before the
                // dialog opens, and only the confirm button sends the delete request.
                final FliportCardListEntity item = dataList.get((Integer) v.getTag());
                AlertDialog alertDialog = new AlertDialog(EnjoyCouponActivity.this);
                alertDialog.setMessage("确定删除该劵？");
                alertDialog.setButton2("确定", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelFliport(item);
                    }
                });
                alertDialog.show();
            }
        });

        initBackNavButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
     * 使用 fliport
     */
    private void useFliport() {

        // The sig is computed over a map holding the same trimmed code, pwd and car values that
        // are posted as form fields.
        setIsLoadingAnim(true);
        String url = WebService.UseFliport();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", editCode.getText().toString().trim());
        map.put("pwd", editPwd.getText().toString().trim());
        map.put("car", car);
        AjaxParams params = new AjaxParams();
        params.put("code", editCode.getText().toString().trim());
        params.put("pwd", editPwd.getText().toString().trim());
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
                setIsLoadingAnim(false);
                BaseResponse<GetOrderConfirmInfoEntity> result =
                        (BaseResponse<GetOrderConfirmInfoEntity>) t;
                if (StringUtil.isNotNull(result.getError_msg())) {
                    StringUtil.showToast(result.getError_msg());
                }
                // On success the whole list is replaced by the server's card list, the inputs are
                // cleared for the next entry, and result 1000 is set. A later back press that
                // finds couponInfo set replaces that result with 10000.
                if (result.isSuccess()) {
                    dataList.clear();
                    getOrderConfirmInfoEntity = result.getData();
                    dataList.addAll(result.getData()
                            .getOrderFliportCardInfo()
                            .getFliportCardList());
                    couponInfo = GsonUtils.toJson(getOrderConfirmInfoEntity);
                    adapter.notifyDataSetChanged();
                    editCode.setText("");
                    editPwd.setText("");
                    setResult(1000, getIntent());
                }
            }

            @Override
            public void onFailure(Exception e, Object... objects) {
                super.onFailure(e, objects);
                setIsLoadingAnim(false);
                // A network or parse failure is turned into a message by HsitException and shown
                // as a toast. The list and both inputs are left as they were, so the user can
                // retry.
                StringUtil.showToast(HsitException.getInstance().dealException(e));
            }
        });
    }


    /**
     * 删除fliport
     */
    private void cancelFliport(final FliportCardListEntity item) {

        setIsLoadingAnim(true);
        String url = WebService.CancelFliport();
        Map<String, Object> map = new HashMap<String, Object>();
        // The voucher to delete is identified by its coupon ID, both in the sig map and in the
        // posted code field. The local removal below matches by coupon code instead.
        map.put("code", item.getCouponID());
        map.put("car", car);
        AjaxParams params = new AjaxParams();
        params.put("code", item.getCouponID());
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
                }
                if (result.isSuccess()) {
                    // Only the local list changes here. Rows whose coupon code equals the deleted
                    // item's are removed, while the returned entity is kept just for
                    // getOrderConfirmInfoEntity and couponInfo.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getCouponCode().equals(item.getCouponCode())) {
                            dataList.remove(dataList.get(i));
                        }
                    }
                    getOrderConfirmInfoEntity = result.getData();
                    couponInfo = GsonUtils.toJson(getOrderConfirmInfoEntity);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Exception e, Object... objects) {
                super.onFailure(e, objects);
                setIsLoadingAnim(false);
                // A failed delete leaves the row in place and only reports the error, so the user
                // can confirm the delete again.
                StringUtil.showToast(HsitException.getInstance().dealException(e));
            }
        });
    }

    @Override
    protected boolean isNavBackGround() {
        return false;
    }
}
