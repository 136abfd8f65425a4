/*
 * Shows the user's employee welfare point records and their running total. getESBAmt posts the
 * user's ESB mobile, signed, and converts each returned GetESBPoint into a CustomerPointsEntity
 * row. While building the rows it adds or subtracts each amount into a sum, depending on the
 * record's option flag. A header view inflated into the list holds the total and the empty-state
 * layout. Pull-to-refresh clears the rows and calls getESBAmt again, and pressing back returns
 * result code 1000 to the caller.
 */
package com.quadevo.net.mine.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.mine.adapter.CustomerPointsAdapter;
import com.quadevo.net.mine.entity.CustomerPointsEntity;
import com.quadevo.net.mine.entity.GetESBPoint;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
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
 * 我的E福利
 */
public class MyEWActivity extends AbsSubActivity {

	private XListView listView;
	private CustomerPointsAdapter adapter;
	/**
	 * Shared with the adapter by reference, so it is always cleared and refilled in place.
	 */
	private List<CustomerPointsEntity> dataList;
	/**
	 * Empty-state block inside the header view, shown only when no rows exist.
	 */
	private View commonView;
	private ImageView imgView;
	private TextView txtTitle;
	private TextView txtSum;

	@Override
	protected int getLayoutResourceId() {

		return R.layout.mine_interg;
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

		// 设置标题栏
		setTitleText("员工福利");

		dataList = new ArrayList<CustomerPointsEntity>();

		// Inflated as a list header rather than placed in the layout, so the total scrolls
		// together with the records.
		View view = View.inflate(MyEWActivity.this, R.layout.mine_ew, null);
		// The header's count area is sized to one third of the display width. For example, a
		// 1080-pixel-wide screen gives it a height of 360.
		view.findViewById(R.id.ew_count_layout).setLayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, wm
						.getDefaultDisplay().getWidth() / 3));

		txtSum = (TextView) view.findViewById(R.id.ew_count);
		commonView = view.findViewById(R.id.mine_common_ui);
		listView = (XListView) findViewById(R.id.interg_list);
		listView.addHeaderView(view);

		adapter = new CustomerPointsAdapter(MyEWActivity.this, dataList);
		listView.setAdapter(adapter);

		listView.setPullLoadEnable(false);

		txtTitle = (TextView) view.findViewById(R.id.mine_common_txt);
		imgView = (ImageView) view.findViewById(R.id.mine_common_img);
		listView.setPullLoadEnable(false);
		initBackNavButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击返回时 结果码
				setResult(1000, getIntent());
				finish();
			}
		});

		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				// The refresh indicator stops right away, before the request finishes, and the
				// emptied list stays visible until the response arrives.
				listView.stopRefresh();
				dataList.clear();
				adapter.notifyDataSetChanged();
				getESBAmt();

			}

			@Override
			public void onLoadMore() {

			}
		});
		getESBAmt();
	}

	/*
	 * 获取员购积分分类
	 */
	private void getESBAmt() {

		setIsLoadingAnim(true);

		String url = WebService.GetESBAmt();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// The same ESB mobile is placed both in the signature map and in the posted fields, under
		// the key code.
		paramsMap.put("code", userInfo.getESBMobile());

		AjaxParams params = new AjaxParams();
		params.put("code", userInfo.getESBMobile());
		params.put("sig", WebService.getSig(paramsMap));

		fh.post(url, params, new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String t, Object... o) {

				LogUtil.d("GetESBAmt", t);
				String strJson = t;
				return GsonUtils.getMutileBeanXML(
						strJson,
						new TypeToken<BaseResponse<List<GetESBPoint>>>() {
						}.getType());
			}

			@Override
			public void onSuccess(Object t, Object... o) {

				super.onSuccess(t, o);

				setIsLoadingAnim(false);
				@SuppressWarnings("unchecked")
				BaseResponse<List<GetESBPoint>> result = (BaseResponse<List<GetESBPoint>>) t;

				// When the server reports an error, no toast is shown and the views are left
				// unchanged.
				if (result.isSuccess()) {
					double sumCount = 0;
					// With null data, the rows are neither rebuilt nor cleared here. The emptiness
					// check below then decides on the empty state.
					if (result.getData() != null) {
						dataList.clear();
						for (int i = 0; i < result.getData().size(); i++) {
							CustomerPointsEntity entity = new CustomerPointsEntity();
							entity.setCreateTime(result.getData().get(i).getFDate());
							entity.setPointLogTypeName(result.getData().get(i)
									.getFBranchName());
							entity.setPointAmount(result.getData().get(i)
									.getFOperValue());
							entity.setFOption(result.getData().get(i)
									.getFOption());
						
							dataList.add(entity);
							// A record whose option is "-1" is subtracted, and any other option is
							// added. For example, "10" with option 1 plus "3" with option -1 gives
							// 7.0. A non-numeric amount makes parseDouble throw
							// NumberFormatException.
							if("-1".equals(result.getData().get(i)
									.getFOption())){
								sumCount-=Double.parseDouble(result.getData().get(i)
										.getFOperValue());
							}else{
								sumCount+=Double.parseDouble(result.getData().get(i)
										.getFOperValue());
							}
						}
						// Concatenating the double formats the total with a decimal part, so a sum
						// of 7 shows as 7.0.
						txtSum.setText(""+sumCount);//设置累计积分
						adapter.notifyDataSetChanged();
					}
					if (dataList.size() == 0) {
						commonView.setVisibility(View.VISIBLE);
						txtTitle.setText("您当前还没有任何福利点记录哦");
						imgView.setBackgroundResource(R.drawable.public_pic_pig);
					} else {
						commonView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(Exception e, Object... o) {

				super.onFailure(e, o);

				setIsLoadingAnim(false);
				StringUtil.showToast(HsitException.getInstance().dealException(
						e));
			}

		});
	}

}
