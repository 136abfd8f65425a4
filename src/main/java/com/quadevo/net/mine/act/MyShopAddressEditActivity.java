/*
 * Lets the user add a new delivery address or edit one passed in through the intent, then saves it
 * to the server. initUI fills the form from the incoming entity or creates an empty one. It also
 * wires an area picker popup whose choice sets the area label and area number, and puts submission
 * behind field checks and a confirm dialog. save copies the form text into the shared entity and
 * posts it as JSON with a signature. On success it may update the stored account's receiving
 * address, then returns the entity to the caller with result code 10000.
 */
package com.quadevo.net.mine.act;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.UserInfo;
import com.quadevo.net.main.entity.GetProCityDisEntity;
import com.quadevo.net.mine.entity.GetCustomerAddressEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.AlertDialog;
import com.quadevo.net.view.MoreStringPopupWindow;
import com.quadevo.net.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyShopAddressEditActivity extends AbsSubActivity {

    private EditText editName, editPhone, editAddress;
    private TextView txtCity ;
    /**
     * The address being edited or created, shared by the form, the area picker callback, save and
     * detele, and handed back to the caller after a successful save.
     */
    private GetCustomerAddressEntity getCustomerAddressEntity;
    private MoreStringPopupWindow moreStringPopupWindow;
    
    @Override
    protected int getLayoutResourceId() {
        return R.layout.mine_shop_address_edit;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected boolean isNavBackGround() {
        return false;
    }

    @Override
    protected void initUI() {
        editName = (EditText) findViewById(R.id.mine_shop_address_editname);
        editPhone = (EditText) findViewById(R.id.mine_shop_address_editphone);
        editAddress = (EditText) findViewById(R.id.mine_shop_address_editaddress);
        txtCity = (TextView) findViewById(R.id.mine_shop_address_txtaddress);
        Button btnSubmit = (Button) findViewById(R.id.mine_shop_address_submit);

        // An entity under the extra "GetCustomerAddressEntity" means edit mode; without it the
        // screen starts from a fresh entity.
        if(getIntent().getSerializableExtra("GetCustomerAddressEntity") != null){
            setTitleText("修改地址");
            getCustomerAddressEntity = (GetCustomerAddressEntity) getIntent().getSerializableExtra("GetCustomerAddressEntity");
            
            editName.setText(getCustomerAddressEntity.getName());
            editPhone.setText(getCustomerAddressEntity.getCellPhone());
            editAddress.setText(getCustomerAddressEntity.getAddress());
            txtCity.setText(getCustomerAddressEntity.getAreaName());
            
            // Puts each cursor at the end of the prefilled text, so typing appends rather than
            // inserting at the start.
            editName.setSelection(editName.getText().toString().length());
            editPhone.setSelection(editPhone.getText().toString().length());
            editAddress.setSelection(editAddress.getText().toString().length());
            
          // Only an address that arrives marked selected gets the modified flag set; otherwise the
          // flag keeps the value it arrived with.
          if(getCustomerAddressEntity.isSelected()){ 
            getCustomerAddressEntity.setModif(true);
          }
        }else{
            setTitleText("新增地址");
            getCustomerAddressEntity = new GetCustomerAddressEntity();
            
            // A new address starts with isDefault "-1", so the account update after a successful
            // save, which checks for "0", does not run for it.
            getCustomerAddressEntity.setIsDefault("-1");
            getCustomerAddressEntity.setModif(false);
        }
        
        // The picker hands back the chosen area as a JSON string, which is parsed into province,
        // city and district names plus a system number.
        moreStringPopupWindow = new MoreStringPopupWindow(this, new MoreStringPopupWindow.FullTimeInterface() {
			
			@Override
			public void getSelectedFullTime(String item) {
				GetProCityDisEntity data = GsonUtils.getSingleBean(item, GetProCityDisEntity.class);
				// The label joins the three names with single spaces, e.g. "P C D". save later
				// stores that label as the area name, and only the system number is written to the
				// entity here.
				txtCity.setText(data.getProvinceName() + " " + data.getCityName() + " " + data.getDistrictName());
				getCustomerAddressEntity.setAreaSysNo(data.getSysNo());
				
			}
		});
        
        findViewById(R.id.mine_shop_address_editlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard before showing the picker at the bottom of the screen.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                moreStringPopupWindow.showAtLocation((View) findViewById(R.id.mine_shop_address_editlayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);             
            }
        });
        
        
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order name, phone, address, area. The first value that is
                // blank after trimming shows its message and stops the handler, so each tap shows
                // at most one message.
                if (!StringUtil.isNotNull(editName.getText().toString().trim())) {
                    StringUtil.showToast("收货人姓名不能为空");
                    return;
                }else if (!StringUtil.isNotNull(editPhone.getText().toString().trim())) {
                    StringUtil.showToast("手机不能为空");
                    return;
                }else if (!StringUtil.isNotNull(editAddress.getText().toString().trim())) {
                    StringUtil.showToast("收货地址不能为空");
                    return;
                } else if (!StringUtil.isNotNull(txtCity.getText().toString().trim())) {
                    StringUtil.showToast("所在区域不能为空");
                    return;
                } else {
                    // Only after all four checks pass is the user asked to confirm; save runs from
                    // the confirm button once the dialog is dismissed.
                    final AlertDialog alertDialog = new AlertDialog(MyShopAddressEditActivity.this);
                    alertDialog.setMessage("是否提交?");
                    alertDialog.setButton2("确定", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	alertDialog.dismiss();
                            save();
                        }
                    });
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Copies the raw, untrimmed field text into the entity, because validation trimmed only for
     * its checks. Surrounding spaces are therefore sent as typed.
     */
    private void save() {
        getCustomerAddressEntity.setName(editName.getText().toString());			
        getCustomerAddressEntity.setCellPhone(editPhone.getText().toString());
        getCustomerAddressEntity.setAddress(editAddress.getText().toString());
        getCustomerAddressEntity.setAreaName(txtCity.getText().toString());
        
        
        // Starts the loading indicator; both onSuccess and onFailure below turn it off again.
        setIsLoadingAnim(true);
        String url = WebService.SaveCustomerAddressInfo()  ;
        // The signature is computed from a separate map that carries the same JSON string posted
        // as customerAddressInfo.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("customeraddressinfo", GsonUtils.toJson(getCustomerAddressEntity));

        AjaxParams params = new AjaxParams();
        params.put("customerAddressInfo", GsonUtils.toJson(getCustomerAddressEntity));
        params.put("sig", WebService.getSig(map));
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String t, Object... o) {
                LogUtil.d("login", t);
                // Parses the raw reply into a BaseResponse, which onSuccess then receives as its
                // argument.
                return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse>() {
                }.getType());
            }

            @Override
            public void onSuccess(Object t, Object... o) {
                super.onSuccess(t, o);
                BaseResponse result = (BaseResponse) t;
                setIsLoadingAnim(false);
                if (result.isSuccess()) {
                    // The account's stored receiving address is overwritten only when the caller
                    // passed flag "0" and the entity's isDefault is "0". Name, phone, address,
                    // area number and area name are all copied from the saved entity and written
                    // back.
                    if(getIntent().getStringExtra("flag").equals("0")){
                        if(getCustomerAddressEntity.getIsDefault().equals("0")){
                            UserInfo userInfo = MyApp.getInstance().getSetting().readAccount();
                            userInfo.setReceiveAddress(getCustomerAddressEntity.getAddress());
                            userInfo.setReceiveName(getCustomerAddressEntity.getName());
                            userInfo.setReceiveCellPhone(getCustomerAddressEntity.getCellPhone());
                            userInfo.setReceiveAreaSysNo(getCustomerAddressEntity.getAreaSysNo());
                            userInfo.setReceiveAreaName(getCustomerAddressEntity.getAreaName());
                            MyApp.getInstance().getSetting().writeAccount(userInfo);
                        }
                    }
                    // Puts the saved entity back into the starting intent, so the caller receives
                    // the updated address together with result code 10000.
                    Intent it = getIntent();
                    it.putExtra("GetCustomerAddressEntity", getCustomerAddressEntity);
                    setResult(10000, it);
                    
                    finish();
                    StringUtil.showToast("提交成功");
                } else {
                    // On a server-side failure the screen stays open with the form intact, so the
                    // user can submit again.
                    StringUtil.showToast(result.getError_msg());
                }
            }

            @Override
            public void onFailure(Exception e, Object... o) {
                super.onFailure(e, o);
                setIsLoadingAnim(false);
                // Request exceptions are turned into a user message by HsitException after the
                // indicator stops.
                StringUtil.showToast(HsitException.getInstance().dealException(e));
            }
        });
    }

	@SuppressWarnings("unused")
	private void detele() {
        setIsLoadingAnim(true);
        String url = WebService.DeleteCustomerAddressInfo();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sysno", getCustomerAddressEntity.getSysNo());

        AjaxParams params = new AjaxParams();
        params.put("sysno", getCustomerAddressEntity.getSysNo());
        params.put("sig", WebService.getSig(map));
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String t, Object... o) {
                LogUtil.d("DeleteCustomerAddressInfo", t);
                return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse>() {
                }.getType());
            }

            @Override
            public void onSuccess(Object t, Object... o) {
                super.onSuccess(t, o);
                BaseResponse result = (BaseResponse) t;
                setIsLoadingAnim(false);
                if (result.isSuccess()) {
                    finish();
                    StringUtil.showToast("删除成功");
                } else {
                    StringUtil.showToast(result.getError_msg());
                }
            }

            @Override
            public void onFailure(Exception e, Object... o) {
                super.onFailure(e, o);
                setIsLoadingAnim(false);
                StringUtil.showToast(HsitException.getInstance().dealException(e));
            }
        });
    }
}
