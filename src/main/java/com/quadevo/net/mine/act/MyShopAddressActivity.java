/*
 * Lists the customer's delivery addresses in a mode set by the "flag" extra: "0" gives the
 * management title, any other value the selection title, and "1" makes picking a row return it to
 * the caller. initUI wires the adapter's add, edit, delete and pick callbacks, then initData
 * fetches every address and marks which one is selected. Add and edit open
 * MyShopAddressEditActivity with request code 10000, and onActivityResult reloads the list when it
 * returns. The field data holds the address handed back to the caller as JSON under "result" with
 * result code 10000, and index holds the row a pending delete refers to.
 */
package com.quadevo.net.mine.act;

import android.content.Intent;
import android.view.View;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.UserInfo;
import com.quadevo.net.mine.adapter.GetCustomerAddressAdapter;
import com.quadevo.net.mine.entity.GetCustomerAddressEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.AlertDialog;
import com.quadevo.net.webservice.WebService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyShopAddressActivity extends AbsSubActivity {

	private List<GetCustomerAddressEntity> dataList;
	private GetCustomerAddressAdapter adapter;
	/**
	 * Being static, this value outlives the activity and is shared by all its instances; it is
	 * assigned only in initData, when the caller passed an entity.
	 */
	private static GetCustomerAddressEntity item;
	/**
	 * The address returned on back or on pick, set by the pick callback or by an edit result that
	 * reports a modification.
	 */
	private GetCustomerAddressEntity data;
	/**
	 * Written by the delete dialog before the request and read in the delete reply to check
	 * whether the removed row was the default.
	 */
	private int index;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.mine_shop_address;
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
		if (getIntent().getStringExtra("flag").equals("0")) {
			setTitleText("收货地址管理");
		} else {
			setTitleText("选择收货地址");
		}
		dataList = new ArrayList<GetCustomerAddressEntity>();
		// The flag is passed to the adapter as well, so its rows can differ by mode.
		adapter = new GetCustomerAddressAdapter(dataList, this, getIntent()
				.getStringExtra("flag"));
		XListView listView = (XListView) findViewById(R.id.mine_shop_address_list);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		findViewById(R.id.mine_shop_address_addbtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent(MyShopAddressActivity.this,
								MyShopAddressEditActivity.class);
						// Add and edit both use request code 10000, so onActivityResult handles
						// their results the same way.
						it.putExtra("flag", getIntent().getStringExtra("flag"));
						startActivityForResult(it, 10000);
					}
				});
		adapter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(MyShopAddressActivity.this,
						MyShopAddressEditActivity.class);
				// The adapter stores each row's position as the view tag; that row's entity is
				// sent as Serializable to prefill the editor.
				it.putExtra("GetCustomerAddressEntity",
						(Serializable) dataList.get((Integer) v.getTag()));
				it.putExtra("flag", getIntent().getStringExtra("flag"));
				startActivityForResult(it, 10000);
			}
		});
		adapter.setDeleteOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final AlertDialog alertDialog = new AlertDialog(
						MyShopAddressActivity.this);
				alertDialog.setMessage("是否删除当前信息?");
				alertDialog.setButton2("确定", new AlertDialog.OnClickListener() {

					@Override
					public void onClick(View vs) {
						alertDialog.dismiss();
						// The delete reply looks up dataList.get(index), so that position must
						// still hold the same row when the reply arrives.
						index = (Integer) v.getTag();
						detele(dataList.get((Integer) v.getTag()).getSysNo());
					}
				});
				alertDialog.show();
			}
		});
		adapter.setCustomerAddressInterface(new GetCustomerAddressAdapter.GetCustomerAddressInterface() {

			@Override
			public void getCustomerAddressInterface(
					GetCustomerAddressEntity getCustomerAddressEntity) {
				data = getCustomerAddressEntity;
				// In mode "1", picking returns the address and closes the screen; in every other
				// mode the address is saved as the default through save and the screen stays open.
				if (getIntent().getStringExtra("flag").equals("1")) {
					if (data != null) {
						Intent it = getIntent();
						it.putExtra("result", GsonUtils.toJson(data));
						setResult(10000, it);
					}
					finish();
				} else {
					save(data);
				}
			}
		});

		initBackNavButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no address was picked or edited, the screen finishes without setting a
				// result.
				if (data != null) {
					Intent it = getIntent();
					it.putExtra("result", GsonUtils.toJson(data));
					setResult(10000, it);
				}
				finish();
			}
		});
		initData();
	}

	private void initData() {
		setIsLoadingAnim(true);
		String url = WebService.GetCustomerAddress();
		AjaxParams params = new AjaxParams();
		// The signature covers an empty map because this request sends no other fields.
		Map<String, Object> map = new HashMap<String, Object>();
		params.put("sig", WebService.getSig(map));
		fh.post(url, params, new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String t, Object... objects) {
				LogUtil.d("GetCustomerAddress", t);
				return GsonUtils
						.getMutileBeanXML(
								t,
								new TypeToken<BaseResponse<List<GetCustomerAddressEntity>>>() {
								}.getType());
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object t, Object... objects) {
				super.onSuccess(t, objects);
				BaseResponse<List<GetCustomerAddressEntity>> result = (BaseResponse<List<GetCustomerAddressEntity>>) t;
				setIsLoadingAnim(false);
				if (result.isSuccess()) {
					dataList.clear();
					dataList.addAll(result.getData());
					// With an "areaSysNo" extra, a row is marked selected when its SysNo equals
					// it, and every other row is cleared. For example, with extra "12" and rows
					// with SysNo "12" and "15", only the first row is selected.
					if (getIntent().getStringExtra("areaSysNo") != null) {
						for (int i = 0; i < dataList.size(); i++) {
							if (getIntent().getStringExtra("areaSysNo").equals(
									dataList.get(i).getSysNo())) {
								dataList.get(i).setSelected(true);
							} else {
								dataList.get(i).setSelected(false);
							}
						}
					} else if (getIntent().getSerializableExtra(
							"GetCustomerAddressEntity") != null) {
						// Without that extra, a passed entity is matched field by field: same
						// AreaSysNo, same name, and areaName plus address equal to the entity's
						// address. For example, a row with area "A" and address "B" matches an
						// entity whose address is "AB".
						item = (GetCustomerAddressEntity) getIntent()
								.getSerializableExtra("GetCustomerAddressEntity");
						for (int i = 0; i < dataList.size(); i++) {
							String address = dataList.get(i).getAreaName()
									+ dataList.get(i).getAddress();
							String address1 = item.getAddress();
							if (dataList.get(i).getAreaSysNo()
									.equals(item.getAreaSysNo())
									&& address.equals(address1) && dataList.get(i)
											.getName().equals(item.getName())) {
								dataList.get(i).setSelected(true);
							} else {
								dataList.get(i).setSelected(false);
							}
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					StringUtil.showToast(result.getError_msg());
				}
			}

			@Override
			public void onFailure(Exception arg0, Object... arg1) {
				super.onFailure(arg0, arg1);
				setIsLoadingAnim(false);
				StringUtil.showToast(HsitException.getInstance().dealException(
						arg0));
			}
		});
	}

	/**
	 * Deletes one address by its sysno and reloads the whole list from the server instead of
	 * removing the row locally.
	 */
	private void detele(String sysno) {
		setIsLoadingAnim(true);
		String url = WebService.DeleteCustomerAddressInfo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sysno", sysno);
		AjaxParams params = new AjaxParams();
		params.put("sysno", sysno);
		params.put("sig", WebService.getSig(map));
		fh.post(url, params, new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String t, Object... objects) {
				LogUtil.d("DeleteCustomerAddressInfo", t);
				return GsonUtils.getMutileBeanXML(t,
						new TypeToken<BaseResponse>() {
						}.getType());
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object t, Object... objects) {
				super.onSuccess(t, objects);
				BaseResponse result = (BaseResponse) t;
				setIsLoadingAnim(false);
				if (result.isSuccess()) {
					StringUtil.showToast("删除成功");
					// "0" is the IsDefault value that save assigns before storing the address
					// locally. Deleting such a row therefore clears the receiver fields in the
					// stored account and empties the "address" setting.
					if (dataList.get(index).getIsDefault().equals("0")) {
						UserInfo userInfo = MyApp.getInstance().getSetting()
								.readAccount();
						userInfo.setReceiveAddress(null);
						userInfo.setReceiveName(null);
						userInfo.setReceiveCellPhone(null);
						userInfo.setReceiveAreaSysNo(null);
						userInfo.setReceiveAreaName(null);
						MyApp.getInstance().getSetting()
								.writeAccount(userInfo);
						MyApp.getInstance().getSetting()
								.writeAddress("address", "");
					}
					initData();
				} else {
					StringUtil.showToast(result.getError_msg());
				}
			}

			@Override
			public void onFailure(Exception arg0, Object... arg1) {
				super.onFailure(arg0, arg1);
				setIsLoadingAnim(false);
				StringUtil.showToast(HsitException.getInstance().dealException(
						arg0));
			}
		});
	}

	/**
	 * The passed entity, which is the adapter's own row, is marked default before being sent as
	 * JSON. As with the other calls, the signature map uses a lowercase key.
	 */
	private void save(final GetCustomerAddressEntity getCustomerAddressEntity) {
		getCustomerAddressEntity.setIsDefault("0");
		String url = WebService.SaveCustomerAddressInfo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("customeraddressinfo",
				GsonUtils.toJson(getCustomerAddressEntity));
		AjaxParams params = new AjaxParams();
		params.put("customerAddressInfo",
				GsonUtils.toJson(getCustomerAddressEntity));
		params.put("sig", WebService.getSig(map));
		fh.post(url, params, new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String t, Object... objects) {
				LogUtil.d("SaveCustomerAddressInfo", t);
				return GsonUtils.getMutileBeanXML(t,
						new TypeToken<BaseResponse>() {
						}.getType());
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object t, Object... objects) {
				super.onSuccess(t, objects);
				BaseResponse result = (BaseResponse) t;
				// On success only the local "address" setting changes and the list is not
				// reloaded. On an error or failure the list is fetched again, so the row marked
				// locally shows the server's state once more.
				if (result.isSuccess()) {
					MyApp.getInstance()
							.getSetting()
							.writeAddress("address",
									getCustomerAddressEntity.getAddress());
				} else {
					StringUtil.showToast(result.getError_msg());
					initData();
				}
			}

			@Override
			public void onFailure(Exception arg0, Object... arg1) {
				super.onFailure(arg0, arg1);
				StringUtil.showToast(HsitException.getInstance().dealException(
						arg0));
				initData();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 10000 from the editor is handled. The editor must put a
		// "GetCustomerAddressEntity" extra, because isModif is called on it directly.
		if (requestCode == 10000 && resultCode == 10000) {
			this.data = (GetCustomerAddressEntity) data
					.getSerializableExtra("GetCustomerAddressEntity");
			// An unmodified result clears data, so pressing back afterwards returns nothing to the
			// caller.
			if (!this.data.isModif()) {
				this.data = null;
			}
			initData();
		}
	}
}
