/*
 * Shows a bottom-anchored wheel picker for year, month, day, weekday, hour and minute, and writes
 * the choice into an optional button and an optional callback. init builds the wheels, seeds the
 * selected* fields from the current time and wires the listeners. Scrolling updates those fields,
 * and getSelectedFullDate and getSelectedDate format them. In the current year the month and day
 * cannot pass today, and the day range follows the month length.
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
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.wheel.OnWheelChangedListener;
import com.quadevo.net.wheel.OnWheelScrollListener;
import com.quadevo.net.wheel.WheelView;
import com.quadevo.net.wheel.adapters.ArrayWheelAdapter;
import com.quadevo.net.wheel.adapters.NumericWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePopupWindow extends PopupWindow {
	
	// 年
	private WheelView yearWheel;
	// 月
	private WheelView monthWheel;
	// 日
	private WheelView dayWheel;
	// 星期
	private WheelView dayOfWeekWheel;
	private WheelView hourWheel;
	private WheelView minusWheel;
	
	private Button btnOk;
	private Button btnCancel;
	// 上下文
	private Context context;
	
	/**
	 * Last year on the year wheel: the current year, raised to 1500 if lower, so the range
	 * 1500..maxYear is never empty.
	 */
	private int maxYear;
	
	/**
	 * Number of year items, maxYear - 1499; wheel index i maps to year 1500 + i and back.
	 */
	private int yearCount;
	
	// 选中年
	private int selectedYear;

	// 选中月
	private int selectedMonth;

	// 选中日
	private int selectedDay;
	// 选中小时
	private int selectedHour;
	// 选中分钟
	private int selectedMinus;	
	/**
	 * Set to true only by the OK handler from setButtonOkClickListener; init clears it and
	 * setIsChange lets callers reset it.
	 */
	private boolean isChange;
	
	// 拼接按钮
	private Button btnCombine;
	
	private View view;
	
	/**
	 * Only "yyyy", "yyyy-MM" and "yyyy-MM-dd HH:mm" are told apart; any other value gives
	 * yyyy-MM-dd output. It must be non-null, since equals is called on it.
	 */
	private String dateFormat;
	
	// 日期结果接口
	public interface FullTimeInterface{
		void getSelectedFullTime(String fullTime);
	}

	private FullTimeInterface dateInterface;
	
	/**
	 * Fields are assigned before init because init reads context, dateFormat and btnCombine to
	 * fill the button and install the OK handler.
	 */
	public DatePopupWindow(Context context,Button btnCombine,String dateFormat,FullTimeInterface dateInterface){
		this.btnCombine = btnCombine;
		this.dateFormat = dateFormat;
		this.context = context;
		this.dateInterface = dateInterface;
		init();
	}
	
	public DatePopupWindow(Context context,Button btnCombine,String dateFormat){
		this.btnCombine = btnCombine;
		this.dateFormat = dateFormat;
		this.context = context;
		init();
	}
	
	public DatePopupWindow(Context context,FullTimeInterface dateInterface){
		this.dateFormat = "yyyy-MM-dd";
		this.context = context;
		this.dateInterface = dateInterface;
		init();
	}
	
	/**
	 * 初始化控件
	 */
	private void init(){
		isChange = false;
		
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Used as the picker panel's height, so the panel is half the display width tall.
		int height = wm.getDefaultDisplay().getWidth()/2;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.base_date_pop, null);
		setContentView(view);
		
		hourWheel = (WheelView)view.findViewById(R.id.date_picker_dialog_hour);
		minusWheel = (WheelView)view.findViewById(R.id.date_picker_dialog_minus);
		
		yearWheel = (WheelView) view.findViewById(R.id.date_picker_dialog_year);
		monthWheel = (WheelView) view.findViewById(R.id.date_picker_dialog_month);
		dayWheel = (WheelView) view.findViewById(R.id.date_picker_dialog_day);
		dayOfWeekWheel = (WheelView) view.findViewById(R.id.date_picker_dialog_dayofweek);
		
		btnOk = (Button) view.findViewById(R.id.pop_time_btnok);
		btnCancel = (Button) view.findViewById(R.id.pop_time_btncancel);
		
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.anim.push_bottom_in);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		
		// The window fills the screen with the translucent background, and only the panel is
		// pinned to the bottom, leaving a dimmed area above it.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		view.findViewById(R.id.pop_time_layout).setLayoutParams(layoutParams);
		// view添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// This is the panel's top edge. A finger lifted above it dismisses the window, and
				// returning true consumes every touch on the root.
				int height = view.findViewById(R.id.pop_time_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		
		Calendar date = Calendar.getInstance();
		maxYear = date.get(Calendar.YEAR);
		maxYear = maxYear >= 1500 ? maxYear:1500;
		yearWheel.setViewAdapter(new NumericWheelAdapter(context, 1500,
				maxYear));
		yearCount = maxYear - 1500 + 1;
		yearWheel.setCurrentItem(yearCount - 1);
		selectedYear = maxYear;
		
		monthWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 12));
		// Calendar.MONTH is zero-based, so adding 1 gives 1..12; the wheel index is that value
		// minus 1.
		selectedMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		monthWheel.setCurrentItem(selectedMonth - 1);
		
		dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 31));
		selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		dayWheel.setCurrentItem(selectedDay - 1);
		
		hourWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 23));
		selectedHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		hourWheel.setCurrentItem(selectedHour);
		minusWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 59));
		selectedMinus = Calendar.getInstance().get(Calendar.MINUTE);
		minusWheel.setCurrentItem(selectedMinus);	
		
		
		// Labels run Monday first and Sunday last, matching the 1..7 numbering from
		// getCurrentDayOfWeek, so index = dow - 1.
		dayOfWeekWheel.setViewAdapter(new ArrayWheelAdapter<String>(context,new String[]{"星期一","星期二","星期三","星期四","星期五","星期六","星期天"}));
		int dow = getCurrentDayOfWeek(getSelectedFullDate());
		dayOfWeekWheel.setCurrentItem(dow-1);

		// 添加change事件
		OnWheelChangedListener changeListener = new OnWheelChangedListener() {
			// Shared by the year, month and day wheels. Year index i gives 1500 + i, e.g. index 3
			// gives 1503. Every change then clamps the day against today and the month length and
			// rebuilds the day adapter, so a year change alone can shorten February.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 年
				if (wheel == yearWheel)
					selectedYear = maxYear - yearCount + 1 + newValue;
				// 月
				if (wheel == monthWheel) {
					// newValue and Calendar.MONTH are both zero-based, so they compare directly.
					// Example: with the current month at index 4, scrolling to index 7 in the
					// current year stores month 5 and moves the wheel back to index 4.
					if ((selectedYear == maxYear) && newValue > Calendar.getInstance().get(Calendar.MONTH)) {
						selectedMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
						monthWheel.setCurrentItem(selectedMonth - 1);
					} else {
						selectedMonth = newValue + 1;
					}
				}
				// 日
				if (wheel == dayWheel) {
					selectedDay = newValue + 1;
				}
				// In the current year and month, a day after today's day of month is stored as
				// today's day.
				if ((selectedYear == maxYear) && selectedMonth == Calendar.getInstance().get(Calendar.MONTH) + 1
						&& selectedDay > Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
					selectedDay =Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				}
				
				// 设置日
				// 大月
				if (selectedMonth == 1 || selectedMonth == 3 || selectedMonth == 5
						|| selectedMonth == 7 || selectedMonth == 8
						|| selectedMonth == 10 || selectedMonth == 12) {
				  
					dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 31));
				  }else {
						// Leap years get 29 days. Example: day 31 with February of a non-leap year
						// clamps the day to 28, and the wheel goes to index 27.
						if (selectedMonth == 2 && isLeapYear(selectedYear)) {
							dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 29));
							selectedDay = selectedDay > 29 ? 29:selectedDay;
						} else if (selectedMonth == 2 && !isLeapYear(selectedYear)) {
							dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 28));
							selectedDay = selectedDay > 28 ? 28:selectedDay;
						} else {
							dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 30));
							selectedDay = selectedDay > 30 ? 30:selectedDay;
						}			
					 }
				 // Moves the day wheel to match any clamping above; the index is the 1-based day
				 // minus 1.
				 dayWheel.setCurrentItem(selectedDay-1);
				
			}

		};
		
		yearWheel.addChangingListener(changeListener);
		monthWheel.addChangingListener(changeListener);
		dayWheel.addChangingListener(changeListener);
		
		// 添加滑动事件
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			
			}

			// The weekday wheel is recomputed from the selected* fields only when scrolling stops,
			// not on each change event.
			public void onScrollingFinished(WheelView wheel) {
				int dow = getCurrentDayOfWeek(getSelectedFullDate());
				dayOfWeekWheel.setCurrentItem(dow-1);
			}
		};

		yearWheel.addScrollingListener(scrollListener);
		monthWheel.addScrollingListener(scrollListener);
		dayWheel.addScrollingListener(scrollListener);
		
		
		
		// 添加取消按钮监听
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			// Moves each wheel to the index derived from the selected* fields (year index =
			// selectedYear - 1500). It then dismisses without touching the button, the callback or
			// isChange.
			@Override
			public void onClick(View arg0) {
				// 恢复为已选中的日期
				yearWheel.setCurrentItem(selectedYear - maxYear + yearCount - 1);
				monthWheel.setCurrentItem(selectedMonth - 1);
				dayWheel.setCurrentItem(selectedDay - 1);
				hourWheel.setCurrentItem(selectedHour);
				minusWheel.setCurrentItem(selectedMinus);
				
				dismiss();				
			}
		});
		
		// 添加小时、分钟change事件
		hourWheel.addChangingListener(new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedHour = newValue;			
			}
			
		});
		minusWheel.addChangingListener(new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedMinus = newValue;			
			}
			
		});
		
		// 拼接按钮赋值选中日期，并添加OK按钮监听
		setButtonOkClickListener(btnCombine,dateFormat);
	}
	
	/**
	 * 年月日星期的列是否显示
	 * @param yearVisiable
	 * @param monthVisiable
	 * @param dayVisiable
	 * @param weekVisiable
	 */
	public void setDateColumnVisiable(boolean yearVisiable,boolean monthVisiable,boolean dayVisiable,boolean weekVisiable){
		// Each column is hidden first and shown only if its flag is set. Here the day label
		// follows the day flag, while the six-flag overload leaves that label as it is.
		TextView  txtDay = (TextView) view.findViewById(R.id.date_picker_dialog_day_for_day);
		
		yearWheel.setVisibility(View.GONE);
		if(yearVisiable){
			yearWheel.setVisibility(View.VISIBLE);
		}
		monthWheel.setVisibility(View.GONE);
		if(monthVisiable){
			monthWheel.setVisibility(View.VISIBLE);
		}
		dayWheel.setVisibility(View.GONE);
		txtDay.setVisibility(View.GONE);
		if(dayVisiable){
			dayWheel.setVisibility(View.VISIBLE);
			txtDay.setVisibility(View.VISIBLE);
		}
		dayOfWeekWheel.setVisibility(View.GONE);
		if(weekVisiable){
			dayOfWeekWheel.setVisibility(View.VISIBLE);
		}
	}
	
	public void setDateColumnVisiable(boolean yearVisiable,boolean monthVisiable,boolean dayVisiable,boolean weekVisiable,boolean hourVisiable,boolean minusVisiable){
		
		yearWheel.setVisibility(View.GONE);
		if(yearVisiable){
			yearWheel.setVisibility(View.VISIBLE);
		}
		monthWheel.setVisibility(View.GONE);
		if(monthVisiable){
			monthWheel.setVisibility(View.VISIBLE);
		}
		dayWheel.setVisibility(View.GONE);
		if(dayVisiable){
			dayWheel.setVisibility(View.VISIBLE);
		}
		dayOfWeekWheel.setVisibility(View.GONE);
		if(weekVisiable){
			dayOfWeekWheel.setVisibility(View.VISIBLE);
		}
		hourWheel.setVisibility(View.GONE);
		if(hourVisiable){
			hourWheel.setVisibility(View.VISIBLE);
		}
		minusWheel.setVisibility(View.GONE);
		if(minusVisiable){
			minusWheel.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获取被选中的年月日信息串
	 * @return
	 */
	public String getSelectedFullDate(){
		// The year is appended unpadded, and month and day are zero-padded, e.g. 1503, 7, 9 gives
		// "1503-07-09". Callers cut prefixes of 4 and 7 characters, which relies on a four-digit
		// year.
		String fullDate = "";
		fullDate += selectedYear;
		
		if(selectedMonth < 10){
			fullDate += "-0" + selectedMonth;
		}else{
			fullDate += "-" + selectedMonth;
		}
		if(selectedDay < 10){
			fullDate += "-0" + selectedDay;
		}else{
			fullDate += "-" + selectedDay;
		}
		return fullDate;
	}
	
	/**
	 * 获取被选中的年月日信息串，格式化
	 * @return
	 */
	public String getSelectedDate(String dateFormat){
		String fullDate = "";
		if(dateFormat.equals("yyyy")){
			fullDate = getSelectedFullDate().substring(0, 4);
		}else if(dateFormat.equals("yyyy-MM")){
			fullDate = getSelectedFullDate().substring(0, 7);
		} else if (dateFormat.equals("yyyy-MM-dd HH:mm")) {
			// Hour and minute are padded by hand, e.g. hour 8 and minute 5 give "1503-07-09
			// 08:05".
			fullDate = getSelectedFullDate() +" "+
					(selectedHour > 9 ? selectedHour : ("0" + selectedHour))+":" +
					(selectedMinus > 9 ? selectedMinus : ("0" + selectedMinus));
		} else {
			fullDate = getSelectedFullDate();
		}
		return fullDate;
	}
	
	/**
	 * 设置拼接按钮及格式，并添加OK按钮监听
	 * @param combineButton
	 * @param dateFormat
	 */
	public void setButtonOkClickListener(final Button combineButton,final String dateFormat){
		
		// The button text is set now, so it shows the initial selection before the window opens.
		// The OK handler sets it again.
		if(combineButton != null){
			if(dateFormat.equals("yyyy")){
				combineButton.setText(getSelectedFullDate().substring(0, 4));
			}else if(dateFormat.equals("yyyy-MM")){
				combineButton.setText(getSelectedFullDate().substring(0, 7));
			}else if(dateFormat.equals("yyyy-MM-dd HH:mm")){
				combineButton.setText(getSelectedDate(dateFormat));
			}else{
				combineButton.setText(getSelectedFullDate());
			}
		}
		
		this.dateFormat = dateFormat;
		this.btnCombine = combineButton;
		// Replaces any earlier OK listener, including one from setButtonOkListener, and captures
		// this combineButton and dateFormat.
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
				if(combineButton != null){
					if(dateFormat.equals("yyyy")){
						combineButton.setText(getSelectedFullDate().substring(0, 4));
					}else if(dateFormat.equals("yyyy-MM")){
						combineButton.setText(getSelectedFullDate().substring(0, 7));
					}else if(dateFormat.equals("yyyy-MM-dd HH:mm")){
						combineButton.setText(getSelectedDate(dateFormat));
					}else{
						combineButton.setText(getSelectedFullDate());
					}
				}
				isChange = true;
				if(dateInterface != null){
					// The callback gets yyyy-MM-dd without hour and minute, even when the button
					// shows "yyyy-MM-dd HH:mm".
					dateInterface.getSelectedFullTime(getSelectedFullDate());
				}
			}
		});
	}
	
	/**
	 * 设置日期接口
	 * @param dateInterface
	 */
	public void setDateInterface(FullTimeInterface dateInterface) {
		this.dateInterface = dateInterface;
	}

	/**
	 * 设置OK按钮监听
	 * @param listener
	 */
	public void setButtonOkListener(View.OnClickListener listener){
		// Replaces the handler from setButtonOkClickListener, so OK no longer updates the button,
		// isChange or the callback.
		btnOk.setOnClickListener(listener);
	}
	
	/**
	 * 按钮OK赋值
	 * @param title
	 */
	public void setButtonOkTitle(String title){
		btnOk.setText(title);
	}
	

	
	/**
	 * Parses a yyyy-MM-dd string and returns 1 for Monday through 7 for Sunday. If parsing throws
	 * ParseException, the result stays 0.
	 */
	private int getCurrentDayOfWeek(String dateStr){
		int dayofweek = 0; 
        try {
	        SimpleDateFormat  sdf  =   new  SimpleDateFormat( "yyyy-MM-dd" );
	        Calendar cal = Calendar. getInstance();       
	        cal.setTime(sdf.parse(dateStr));
	 
	        // Calendar.DAY_OF_WEEK runs Sunday = 1 to Saturday = 7, so subtracting 1 gives Sunday
	        // = 0, which the next step turns into 7.
	        dayofweek = cal.get(Calendar.DAY_OF_WEEK) - 1 ;
	 
	        if (dayofweek == 0)  
	        	dayofweek = 7 ;
	     } catch (ParseException e) {
	                 e.printStackTrace();
	     }
	        System.out.println(dateStr + " " + dayofweek);
	      return  dayofweek;
	}	
    
	/**
     * 判断当前年是否为 闰年
     * @param year 年
     * @return true为闰年
     */
    private static boolean isLeapYear(int year) {
        // Gregorian rule: 1600 and 1504 are leap years and 1700 is not.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }
    
    /**
     * 设置当前想要显示的日期
     * @param year
     * @param month
     * @param day
     */
    public void setCurrentDate(int year,int month,int day){
		// A year below 1000 is used as a wheel index as is. Otherwise it becomes year - 1500, e.g.
		// 1510 gives index 10. Month and day are 1-based.
		if(year < 1000){
			yearWheel.setCurrentItem(year);
		}else{
			yearWheel.setCurrentItem(year - maxYear + yearCount - 1);
		}		
		monthWheel.setCurrentItem(month - 1);
		dayWheel.setCurrentItem(day - 1);
		// The weekday and the button text come from the selected* fields, not from the arguments.
		int dow = getCurrentDayOfWeek(getSelectedFullDate());
		dayOfWeekWheel.setCurrentItem(dow-1);
		if(btnCombine != null){
			btnCombine.setText(getSelectedDate(dateFormat));
		}
	}
        
    /**
     * 设置当前想要显示的时间
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minus
     */
    public void setCurrentDate(int year,int month,int day,int hour,int minus){
		if(year < 1000){
			yearWheel.setCurrentItem(year);
		}else{
			yearWheel.setCurrentItem(year - maxYear + yearCount - 1);
		}
		monthWheel.setCurrentItem(month - 1);
		dayWheel.setCurrentItem(day - 1);	
		int dow = getCurrentDayOfWeek(getSelectedFullDate());
		dayOfWeekWheel.setCurrentItem(dow-1);
		hourWheel.setCurrentItem(hour);
		minusWheel.setCurrentItem(minus);
		if(btnCombine != null){
			// This overload always formats the button with hours and minutes, whatever dateFormat
			// holds.
			btnCombine.setText(getSelectedDate("yyyy-MM-dd HH:mm"));
		}
	}
    
	public boolean isChange() {
		return isChange;
	}

	public void setIsChange(boolean isChange) {
		this.isChange = isChange;
	}
}
