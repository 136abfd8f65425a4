/*
 * Lists the brands the customer follows, loads them page by page through signed POST requests, and
 * lets the user select and delete them. initUI wires the list, the select-all box and the delete
 * button, then calls initData for the first page. initData's callback appends results to dataList,
 * switches between the list and the empty-state view, and installs the 编辑/完成 nav button that
 * toggles edit mode. delete posts the selected brands' ManufacturerSysNo values and, on success,
 * removes those same objects from dataList. The adapter reads dataList directly, so the list shows
 * whatever state that shared list is in.
 */
package com.quadevo.net.mine.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.BaseResponsePage;
import com.quadevo.net.mine.adapter.GetCustomerFavoriteBrandsAdapter;
import com.quadevo.net.mine.entity.FavoriteBrandsEntity;
import com.quadevo.net.specialty.act.WebViewActivity;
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

/**
 * 我的关注
 */
public class MyAttentionActivity extends AbsSubActivity {
	private XListView listView;
	private CheckBox ck;
	private Button btnDelete;
	private List<FavoriteBrandsEntity> dataList;
	/**
	 * Filled by delete() with the entries being removed. Its success callback reads it later to
	 * drop exactly those objects from dataList.
	 */
	private List<FavoriteBrandsEntity> selectList;
	private GetCustomerFavoriteBrandsAdapter adapter;
	private TextView txtTitle;
	/**
	 * Paging state. Each load-more adds 1 to pageCurrent; a failed load takes it back.
	 * Refresh and returning from the detail page reset them to 1 and 50.
	 */
	private int pageCurrent = 1;
	private int pageSize = 50;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.mine_attention;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected void initUI() {
		setTitleText("关注的品牌");
		dataList = new ArrayList<FavoriteBrandsEntity>();
		adapter = new GetCustomerFavoriteBrandsAdapter(dataList, this);
		selectList = new ArrayList<FavoriteBrandsEntity>();

		listView = (XListView) findViewById(R.id.attention_list);
		ck = (CheckBox) findViewById(R.id.attention_ck);
		btnDelete = (Button) findViewById(R.id.attention_btndelete);
		txtTitle = (TextView) findViewById(R.id.mine_common_txt);
		listView.setAdapter(adapter);
		// Load-more starts off and is only switched on once a page comes back with 15 or more
		// brands.
		listView.setPullLoadEnable(false);

		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The pull indicator is stopped straight away rather than when the reload
				// finishes. The list is emptied first so the reloaded page 1 is not appended after
				// the old rows.
				listView.stopRefresh();
				pageCurrent = 1;
				pageSize = 50;
				dataList.clear();
				adapter.notifyDataSetChanged();
				initData();
			}

			@Override
			public void onLoadMore() {
				listView.stopLoadMore();
				// The page number is raised before the request. onFailure lowers it again, so a
				// failed load of page 2 goes back to 1 and can be retried.
				pageCurrent = pageCurrent + 1;
				initData();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int location, long id) {

				Intent it = new Intent(MyAttentionActivity.this, WebViewActivity.class);
				// The clicked position is shifted down by one before indexing dataList, so
				// position 1 opens the first brand. The detail page is opened for a result so that
				// returning reloads the list.
				it.putExtra("url", WebService.getAttentionDetail(dataList.get(location - 1).getManufacturerSysNo()));
				startActivityForResult(it, 0x64);
			}
		});

		ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Sets the flag on every loaded brand, including rows not on screen. A later
				// delete therefore sends them all.
				for (int i = 0; i < dataList.size(); i++) {
					if (isChecked) {
						dataList.get(i).setSelected(true);
					} else {
						dataList.get(i).setSelected(false);
					}
				}
				adapter.notifyDataSetChanged();

			}
		});

		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog alertDialog = new AlertDialog(MyAttentionActivity.this);
				alertDialog.setMessage("确认要删除该品牌吗?");
				alertDialog.setButton2("确定", new AlertDialog.OnClickListener() {

					@Override
					public void onClick(View view) {

						delete();
					}
				});
				alertDialog.show();
			}
		});
		initData();

	}

	private void initData() {
		setIsLoadingAnim(true);
		String url = WebService.GetCustomerFavoriteBrands();
		Map<String, Object> map = new HashMap<String, Object>();
		// The signature is computed from a separate map with lowercase keys carrying the same
		// values as the posted pageCurrent and pageSize parameters.
		map.put("pagesize", "" + pageSize);
		map.put("pagecurrent", "" + pageCurrent);
		AjaxParams params = new AjaxParams();
		params.put("pageCurrent", "" + pageCurrent);
		params.put("pageSize", "" + pageSize);
		params.put("sig", WebService.getSig(map));
		fh.post(url, params, new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String t, Object... objects) {

				LogUtil.d("login", t);
				return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse<BaseResponsePage>>() {
				}.getType());
			}

			@Override
			public void onSuccess(Object o, Object... objects) {

				super.onSuccess(o, objects);
				@SuppressWarnings("unchecked")
				BaseResponse<BaseResponsePage> result = (BaseResponse<BaseResponsePage>) o;
				setIsLoadingAnim(false);
				// A response without success, or with a null brand list, adds nothing. The
				// empty-state check below still runs on what is already loaded.
				if (result.isSuccess()) {
					if (result.getData().getFavoriteBrands() != null) {
						if (result.getData().getFavoriteBrands().size() == 0) {
							listView.setPullLoadEnable(false);
						} else if (result.getData().getFavoriteBrands().size() < 15) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
						dataList.addAll(result.getData().getFavoriteBrands());
						adapter.notifyDataSetChanged();
					}
				}
				if (dataList.size() == 0) {
					findViewById(R.id.mine_common_ui).setVisibility(View.VISIBLE);
					findViewById(R.id.attention_layout).setVisibility(View.GONE);
					txtTitle.setText("当前暂无关注的品牌哦");
				} else {
					findViewById(R.id.mine_common_ui).setVisibility(View.GONE);
					findViewById(R.id.attention_layout).setVisibility(View.VISIBLE);
					// The edit button is reinstalled after every successful non-empty load. Its
					// listener flips on the button's current text, not on a stored flag.
					initRightNavButton(-1, "编辑", new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

							if (getRightNavButtonTxt().equals("编辑")) {
								if (dataList.size() != 0) {
									// Edit mode makes the adapter show selection controls and
									// reveals the delete bar. It is only entered while the list
									// has rows.
									adapter.setIsVISI(true);
									adapter.notifyDataSetChanged();
									setRightNavButtonTxt("完成");
									findViewById(R.id.attention_delete_layout).setVisibility(View.VISIBLE);
								}
							} else {
								adapter.setIsVISI(false);
								adapter.notifyDataSetChanged();
								setRightNavButtonTxt("编辑");
								findViewById(R.id.attention_delete_layout).setVisibility(View.GONE);
								if (dataList.size() == 0) {
									// Leaving edit mode with nothing left hides the right nav
									// button by giving it empty text and no listener.
									initRightNavButton(-1, "", null, false);
								}
							}
						}
					}, true);
				}
			}

			@Override
			public void onFailure(Exception e, Object... objects) {

				super.onFailure(e, objects);
				setIsLoadingAnim(false);
				// Only load-more raises pageCurrent, so only those failures step it back. A failed
				// first page stays at 1.
				if (pageCurrent > 1) {
					pageCurrent--;
				}
				StringUtil.showToast(HsitException.getInstance().dealException(e));
			}
		});
	}

	/**
	 * 删除品牌
	 */
	private void delete() {
		// Cleared first so entries from an earlier delete are not removed a second time.
		selectList.clear();
		setIsLoadingAnim(true);
		String url = WebService.DelFavoriteBrand();
		List<String> manufacturerSysNos = new ArrayList<String>();
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i).isSelected()) {
				manufacturerSysNos.add(dataList.get(i).getManufacturerSysNo());
				selectList.add(dataList.get(i));
			}
		}
		Map<String, Object> maps = new HashMap<String, Object>();
		// The ids are signed as a list, but sent as a JSON array string under manufacturerSysNos.
		maps.put("manufacturersysnos", manufacturerSysNos);
		AjaxParams params = new AjaxParams();
		params.put("manufacturerSysNos", GsonUtils.toJson(manufacturerSysNos));
		params.put("sig", WebService.getSig(maps));
		// The request goes out even when nothing is selected, in which case it carries an empty
		// array.
		fh.post(url, params, new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String t, Object... objects) {

				LogUtil.d("login", t);
				return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse>() {
				}.getType());
			}

			@Override
			public void onSuccess(Object o, Object... objects) {

				super.onSuccess(o, objects);
				BaseResponse result = (BaseResponse) o;
				setIsLoadingAnim(false);
				if (result.isSuccess()) {
					StringUtil.showToast("删除成功");
					for (int i = 0; i < selectList.size(); i++) {
						// Removes the same objects collected before the request, so rows still
						// match after the list changed order or size.
						dataList.remove(selectList.get(i));
					}
					adapter.notifyDataSetChanged();
					if (dataList.size() == 0) {
						findViewById(R.id.mine_common_ui).setVisibility(View.VISIBLE);
						findViewById(R.id.attention_layout).setVisibility(View.GONE);
						txtTitle.setText("当前暂无关注的品牌哦");
					} else {
						findViewById(R.id.mine_common_ui).setVisibility(View.GONE);
						findViewById(R.id.attention_layout).setVisibility(View.VISIBLE);
					}
				} else {
					// On a server-side refusal dataList is left unchanged and the server's message
					// is shown.
					StringUtil.showToast(result.getError_msg());
				}
			}

			@Override
			public void onFailure(Exception e, Object... objects) {

				super.onFailure(e, objects);
				setIsLoadingAnim(false);
				StringUtil.showToast(HsitException.getInstance().dealException(e));
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The detail page is started with request code 0x64, so every return from it matches here
		// and reloads page 1 from scratch.
		if (requestCode == 0x64 || resultCode == 0x64) {
			pageCurrent = 1;
			pageSize = 50;
			dataList.clear();
			initData();
		}
	}

	@Override
	protected boolean isNavBackGround() {
		return false;
	}

}
