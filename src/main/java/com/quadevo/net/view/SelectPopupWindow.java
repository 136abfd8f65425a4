/*
 * List-style selection popup that can be filled from an entity list, from parallel code and name
 * arrays, or from a server request. The first two constructors build the view at once; the request
 * constructor defers init until a successful response, appends its own 其他原因 and 取消 entries, and
 * handles taps itself. init sets the content view, binds SelectPopWinAdapter and picks the panel
 * size from topOrBtm and the item count. Selections from request-built lists reach the caller as
 * the tapped item's name through SelectPopupWindowInterface.
 */
package com.quadevo.net.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.adapter.SelectPopWinAdapter;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.PopWindowEntity;
import com.quadevo.net.mine.act.MyInformationEditActivity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * @description: 列表形式的选择PopupWindow
 */
public class SelectPopupWindow extends PopupWindow {
	private ListView listView;
	private SelectPopWinAdapter adapter;
	private List<PopWindowEntity> dataList = new ArrayList<PopWindowEntity>();
	/**
	 * Used only by the request constructor: when true, an extra 其他原因 entry is appended before 取消.
	 */
	private boolean isAddOther = false;
	private View view;
	private Context context;
	/**
	 * Placement mode: exactly "buttom" pins the panel to the bottom and any other value takes the
	 * top-style sizing. It must not be null, since init calls equals on it.
	 */
	private String topOrBtm;
	private TextView txtTitle;
	/**
	 * Receives the chosen name for request-built lists only; the other two constructors route taps
	 * through their AdapterView listener.
	 */
	private SelectPopupWindowInterface selectPopupWindowInterface;

	public interface SelectPopupWindowInterface {

		/**
		 * name
		 *
		 */
		public void getSelectPopupWindowInterface(String name);
		

	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param onItems
	 *            更多点击列表监听
	 * @param dataList
	 *            数据源
	 */
	public SelectPopupWindow(Context context, AdapterView.OnItemClickListener onItems,
							 List<PopWindowEntity> dataList, String topOrBtm) {
		this.dataList = dataList;
		this.context = context;
		this.topOrBtm = topOrBtm;
		init(context, onItems);
	}


	/**
	 * 构造函数
	 *
	 * @param context
	 *            上下文
	 * @param onItems
	 *            更多点击列表监听
	 * @param txtCode
	 *            选项的code
	 * @param txtName
	 *            选项的name
	 */
	public SelectPopupWindow(Context context, AdapterView.OnItemClickListener onItems,
							 String[] txtCode, String[] txtName, String topOrBtm) {
		this.topOrBtm = topOrBtm;
		this.context = context;
		if (txtName != null) {
			for (int i = 0; i < txtName.length; i++) {
				PopWindowEntity entity = new PopWindowEntity();
				// Codes are copied only when both arrays have the same length; a null name array
				// leaves the list empty.
				if (txtCode.length == txtName.length) {
					entity.setCode(txtCode[i]);
				}
				entity.setName(txtName[i]);
				dataList.add(entity);
			}
		}
		init(context, onItems);
	}


	/**
	 * 构造函数
	 *
	 * @param context
	 *            上下文
	 * @param url
	 *            获取数据的URL
	 * @param params
	 *            获取数据的参数
	 * @param topOrBtm
	 *            pop模式
	 * @param isAddOther
	 *            是否添加其他原因选项
	 */
	public SelectPopupWindow(Context context, String url, AjaxParams params, String topOrBtm, boolean isAddOther, SelectPopupWindowInterface selectPopupWindowInterface) {
		this.selectPopupWindowInterface = selectPopupWindowInterface;
		this.context = context;
		this.topOrBtm = topOrBtm;
		this.isAddOther = isAddOther;
		// No view exists yet: txtTitle, adapter and the content view are assigned only when the
		// request succeeds and calls init.
		initData(url, params);
	}


	/**
	 * 设置标题
	 *
	 * @param title
	 * 			：标题
	 */
	public void setTitle(String title){
		// txtTitle is assigned in init, so this must run after init, which for the request
		// constructor means after the response arrives.
		txtTitle.setText(title);
	}

	public void setVisiTitle(boolean isVisiTitle){
		// Only hides the title; passing true does not bring back a hidden title.
		if (!isVisiTitle)
			txtTitle.setVisibility(View.GONE);
	}

	public void setSelectPopupWindowInterface(SelectPopupWindowInterface selectPopupWindowInterface){
		this.selectPopupWindowInterface = selectPopupWindowInterface;
	}


	private void init(Context context, AdapterView.OnItemClickListener onItems) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 利用layoutInflater获得View
		view = inflater.inflate(R.layout.base_pop, null);

		this.setContentView(view);// 设置View

		listView = (ListView) view.findViewById(R.id.pop_list);
		txtTitle = (TextView) view.findViewById(R.id.pop_title);
		adapter = new SelectPopWinAdapter(context, dataList);
		// The adapter receives the placement mode, so topOrBtm must be set before init runs.
		adapter.setLayoutParm(topOrBtm);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItems);

		// 设置弹出窗体的宽高
		this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);

		// 设置弹出窗体的动画效果
		this.setAnimationStyle(R.anim.push_bottom_in);

		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// "buttom" mode: the panel wraps its content and sits at the bottom of the screen.
		if (topOrBtm.equals("buttom")) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			View layout = view
					.findViewById(R.id.pop_layout);
			layout.setLayoutParams(layoutParams);
		} else {
			// Top mode: up to five items wrap their content; six or more fix the panel at three
			// fifths of the display height, e.g. 1152 pixels on a 1920-pixel screen.
			if (dataList.size() < 6) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				View layout = view
						.findViewById(R.id.pop_layout);
				layout.setLayoutParams(layoutParams);
			} else {
				// 设置弹出内容的高度为屏幕高度的3/5
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				int height = wm.getDefaultDisplay().getHeight() * 3 / 5;
				view.findViewById(R.id.pop_layout).getLayoutParams().height = height;
			}
		}

		// Every touch event that reaches the root view dismisses the popup and is consumed by
		// returning true.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				int height = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
					}
				}
				return true;
			}
		});
	}

	/**
	 * 从网络请求数据并设置listview
	 *
	 * @param url
	 * @param params
	 */
	private void initData(String url, AjaxParams params) {
		// Posts through the shared HTTP client on the app setting; parsing runs in
		// onSuccessInBackground and its return value arrives as t in onSuccess.
		MyApp.getInstance().getSetting().fh.post(url,
				params, new AjaxCallBack<String>() {

					@Override
					public Object onSuccessInBackground(String t,
														Object... objects) {
						LogUtil.d("login", t);
						Type type = new TypeToken<BaseResponse<List<String>>>() {
						}.getType();
						// Parses the body into a BaseResponse whose data is a list of strings.
						return GsonUtils.getMutileBeanXML(t, type);
					}

					@Override
					public void onSuccess(Object t, Object... objects) {
						super.onSuccess(t, objects);
						BaseResponse<List<String>> response = (BaseResponse<List<String>>) t;
						// On an unsuccessful response nothing is built, so the popup has no
						// content.
						if (response.isSuccess()) {
							// Example: data ["A","B"] with isAddOther true gives A, B, 其他原因, 取消,
							// four entries, so top mode wraps its content.
							for (int i = 0; i < response.getData().size(); i++) {
								PopWindowEntity item = new PopWindowEntity();
								item.setName("" + response.getData().get(i));
								dataList.add(item);
							}
							if (isAddOther) {
								PopWindowEntity item = new PopWindowEntity();
								item.setName("其他原因");
								dataList.add(item);
							}

							// 取消 is always the last entry, whatever isAddOther is.
							PopWindowEntity item = new PopWindowEntity();
							item.setName("取消");
							dataList.add(item);

							init(context, new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
														View arg1, int location, long arg3) {
									// Entries are matched by name, so a server item with either
									// label is treated like the built-in one. Tapping 取消 also
									// only dismisses the window.
									if (dataList.get(location).getName().equals("取消"))
										dismiss();
									else if (dataList.get(location).getName()
											.equals("其他原因")) {
										dismiss();
										// Opens MyInformationEditActivity with type 1002 and its
										// TYPE_ORDER_NAME_CANCLE name constant instead of calling
										// the interface.
										Intent it = new Intent(context,
												MyInformationEditActivity.class);
										it.putExtra("type", 1002);
										it.putExtra("name",
												MyInformationEditActivity.TYPE_ORDER_NAME_CANCLE);
										context.startActivity(it);
									} else {
										dismiss();
										// Any other entry is passed on by name, so the interface
										// must have been supplied, either in the constructor or
										// through the setter.
										selectPopupWindowInterface.getSelectPopupWindowInterface(dataList.get(location).getName());
									}
								}
							});
						}
					}

					@Override
					public void onFailure(Exception t, Object... objects) {
						// Failures go only to the base callback: no view is built and the caller
						// is not notified.
						super.onFailure(t, objects);
					}
				});
	}

	public SelectPopWinAdapter getAdapter() {
		return adapter;
	}
}
