/*
 * Shows a bottom-anchored wheel picker over a dimmed full-screen popup and reports the chosen
 * string from dataList through FullTimeInterface. The wheel's change listener keeps selectCount
 * current, the OK button passes dataList[selectCount] to the callback and closes the popup, and
 * Cancel or a tap above the panel closes it without a callback.
 */
package com.quadevo.net.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.com.mivemex.mall.R;

import com.quadevo.net.wheel.OnWheelChangedListener;
import com.quadevo.net.wheel.WheelView;
import com.quadevo.net.wheel.adapters.ArrayWheelAdapter;

public class StringPopupWindow extends PopupWindow {
	private Button btnOk;
	private Button btnCancle;
	private WheelView listView;
	private View view;
	/**
	 * Index of the wheel item now shown; it starts at the constructor's value and is changed only
	 * by the wheel listener.
	 */
	private int selectCount = 0;//选择的时间
	private FullTimeInterface fullTimeInterface;
	private String[] dataList;
		
	public  StringPopupWindow(Context context,FullTimeInterface fullTimeInterface,int selectCount,String[] dataList) {
		this.fullTimeInterface=fullTimeInterface;
		this.selectCount = selectCount;
		this.dataList = dataList;
		init(context);
	}
	
	@SuppressWarnings("deprecation")
	private void init(Context context) {
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// Half the screen width, used below as the height of the bottom panel, e.g. a
		// 1080-pixel-wide screen gives a 540-pixel panel.
		int height = wm.getDefaultDisplay().getWidth()/2;
		
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.base_string_pop, null);
		this.setContentView(view);
		btnOk= (Button) view.findViewById(R.id.pop_time_btnok);
		btnCancle = (Button) view.findViewById(R.id.pop_time_btncancel);
		listView = (WheelView)view.findViewById(R.id.pop_time_wheel);
		//设置数据
		listView.setViewAdapter(new ArrayWheelAdapter<String>(context, dataList));
		// selectCount must be a valid index into dataList, because OK reads dataList[selectCount]
		// directly.
		listView.setCurrentItem(selectCount);
		listView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectCount = newValue;
				
			}
		});
		//设置listener
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fullTimeInterface.getSelectedFullTime(dataList[selectCount]);
				dismiss();
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.anim.push_bottom_in);
		// Translucent black fill shown behind the panel across the whole full-screen popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		view.findViewById(R.id.pop_time_layout).setLayoutParams(layoutParams);
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Top edge of the panel: an ACTION_UP above it closes the popup, and returning
				// true consumes every touch so nothing behind the popup reacts.
				int height = view.findViewById(R.id.pop_time_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}
				return true;
			}
		});
	}
	
	/**
	 * Receives the string picked when OK is pressed.
	 */
	public interface FullTimeInterface {
		public void getSelectedFullTime(String time);
	}
}
