/*
 * Full-screen popup that shows selectable options in a grid, built either from a given entity list
 * or from parallel code and name arrays. Both constructors fill the fields first and then call
 * init, which inflates the layout, binds SelectGridPopWinAdapter to the grid and sizes the panel
 * by item count. Item taps go straight to the listener passed in by the caller.
 */
package com.quadevo.net.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.com.mivemex.mall.R;

import com.quadevo.net.adapter.SelectGridPopWinAdapter;
import com.quadevo.net.entity.PopWindowEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 网格形式的选择PopupWindow
 */
@SuppressLint("ViewConstructor")
public class SelectGridPopWin extends PopupWindow {
	private GridView listView;
	private SelectGridPopWinAdapter adapter;
	private List<PopWindowEntity> dataList = new ArrayList<PopWindowEntity>();
	private View view;
	private Context context;
	private String classTxt;

	//设置图片是否显示
	private boolean isVisiImg;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param onItems
	 *            更多点击列表监听
	 * @param dataList
	 *            数据源
	 * @param isVisiImg
	 *            是否为图片界面
	 * @param classTxt
	 *            header txt
	 */
	public SelectGridPopWin(Context context, AdapterView.OnItemClickListener onItems,
			List<PopWindowEntity> dataList, boolean isVisiImg, String classTxt) {
		// The caller's list becomes the adapter's data source in place of the default empty list.
		this.dataList = dataList;
		this.context = context;
		this.isVisiImg = isVisiImg;
		this.classTxt = classTxt;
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
	 * @param isVisiImg
	 *            是否为图片界面
	 * @param classTxt
	 *            header txt
	 */
	public SelectGridPopWin(Context context, AdapterView.OnItemClickListener onItems,
			String[] txtCode, String[] txtName, boolean isVisiImg,
			String classTxt) {
		this.context = context;
		this.isVisiImg = isVisiImg;
		this.classTxt = classTxt;
		// A null name array leaves dataList empty. Codes are set only when both arrays have equal
		// length; for example 3 names with 2 codes give 3 entities with names only.
		if (txtName != null) {
			for (int i = 0; i < txtName.length; i++) {
				PopWindowEntity entity = new PopWindowEntity();
				if (txtCode.length == txtName.length) {
					entity.setCode(txtCode[i]);
				}
				entity.setName(txtName[i]);
				dataList.add(entity);
			}
		}
		init(context, onItems);
	}

	private void init(Context context, AdapterView.OnItemClickListener onItems) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 利用layoutInflater获得View
		view = inflater.inflate(R.layout.base_grid_pop, null);

		this.setContentView(view);// 设置View

		listView = (GridView) view.findViewById(R.id.pop_gridview);
		// isVisiImg and classTxt must be stored before init because the adapter receives them
		// here.
		adapter = new SelectGridPopWinAdapter(context, dataList, isVisiImg,
				classTxt);
		listView.setAdapter(adapter);
		// One or two items are laid out in two columns; larger sets keep the column count from the
		// layout.
		if (dataList.size() <= 2) {
			listView.setNumColumns(2);
		}
		// Image mode adds 40 pixels of top padding to the grid.
		if (isVisiImg)
			listView.setPadding(0, 40, 0, 0);
		
		listView.setOnItemClickListener(onItems);

		// 设置弹出窗体的宽高
		this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);

		// 设置弹出窗体的动画效果
		this.setAnimationStyle(R.anim.push_bottom_in);

		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// Fewer than 16 items let the panel wrap its content; 16 or more fix it at three fifths of
		// the display height, e.g. 1152 pixels on a 1920-pixel-tall screen.
		if (dataList.size() < 16) {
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

	public SelectGridPopWinAdapter getAdapter() {
		return adapter;
	}
}
