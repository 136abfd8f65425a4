/*
 * Shows a full-screen dimmed popup with a bottom panel of year, month, day, hour and minute
 * wheels, limited to a window between a minimum and a maximum time and to daily opening hours, all
 * read from a JSON string. The constructor parses the JSON into a TakeoutTimeInfoEntity, then init
 * inflates the layout and wires the listeners, and finally initData fills the wheels. One shared
 * change listener keeps the selected* fields and the string arrays minTimeMonths, dayTime,
 * minTimeHours and minTimeMinss in step with what each wheel shows. The OK button builds a
 * "year-month-day hour:minute:00" string from that state and hands it to FullTimeInterface.
 */
package com.quadevo.net.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.main.entity.TakeoutTimeInfoEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.wheel.OnWheelChangedListener;
import com.quadevo.net.wheel.WheelView;
import com.quadevo.net.wheel.adapters.ArrayWheelAdapter;
import com.quadevo.net.wheel.adapters.NumericWheelAdapter;

import java.util.Calendar;

public class TimePopupWindow extends PopupWindow {

    private WheelView hourWheel;
    private WheelView minusWheel;

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView dayOfWeekWheel;
    private Context context;
    /**
     * Set in init to the current calendar year, with 1500 as the lowest value.
     */
    private int maxYear = 0;
    private Button btnOk, btnCancel;
    private FullTimeInterface fullTimeInterface;
    private View view;
    private String selected;
    /**
     * selectedYear and selectedMonth are wheel indexes into minTimeYear and minTimeMonths, while
     * selectedDay mostly holds a day-of-month number rather than an index.
     */
    private int selectedYear = 0;
    private int selectedMonth = 0;
    private int selectedDay = 0;
    /**
     * selectedHour and selectedMinus are wheel indexes into minTimeHours and minTimeMinss, so
     * index i stands for the value at position i of those arrays.
     */
    private int selectedHour = 0;
    private int selectedMinus = 0;
    /**
     * minTimeDay and maxTimeDay hold [year, month, day]; minTimeMins and maxTimeMins hold [hour,
     * minute, ...] split from the time part.
     */
    private String[] minTimeDay = null;//记录最小时间的日期
    private String[] minTimeMins = null;//记录最小时间的时分
    private String[] maxTimeDay = null;//记录最大时间的日期
    private String[] maxTimeMins = null;//记录最大时间的时分
    /**
     * startTime and endTime come from splitting "HH:mm" on ':', so element 0 is the hour and
     * element 1 is the minute.
     */
    private String[] startTime = null;//记录开始营业时间
    private String[] endTime = null;//记录结束营业时间
    private String[] minTimeMonths = null;//记录最小时间到最大时间之间的月份
    private String[] minTimeYear = null;//记录最小时间到最大时间之间的年份
    /**
     * minTimeHours and minTimeMinss must be rebuilt together with the hour and minute wheel
     * adapters so that a wheel index maps to the value actually shown.
     */
    private String[] minTimeHours = null;//记录可选择的时间的小时
    private String[] minTimeMinss = null;//记录可选择的时间的分钟
    private String[] dayTime = null;//记录可选择的日
    private TakeoutTimeInfoEntity takeoutTimeInfoEntity;

    /**
     * If the parsed entity is null, initData fills nothing, so the wheels get no adapters and
     * every array field stays null.
     */
    public TimePopupWindow(Context context, String dateInfo, String selectedTime, FullTimeInterface fullTimeInterface) {
        this.fullTimeInterface = fullTimeInterface;
        this.selected = selectedTime;
        takeoutTimeInfoEntity = GsonUtils.getSingleBean(dateInfo, TakeoutTimeInfoEntity.class);
        this.context = context;
        init();
    }

    /**
     * 设置年 wheel
     * @param minTimeYear
     * @param year_num
     */
    public void setViewAdapterYear(String[] minTimeYear, int year_num) {
        // The array adapter shows the given strings, and year_num is the index to select, not a
        // year value.
        yearWheel.setViewAdapter(new ArrayWheelAdapter<String>(this.context, minTimeYear));
        //默认选中年份
        yearWheel.setCurrentItem(year_num);
    }

    /**
     * 设置的月份 wheel
     * @param minTimeMonths
     * @param month_num
     */
    public void setViewAdapterMonth(String[] minTimeMonths, int month_num) {
        monthWheel.setViewAdapter(new ArrayWheelAdapter<String>(this.context, minTimeMonths));
        //默认选中月份
        monthWheel.setCurrentItem(month_num);
    }

    /**
     * 设置天数的wheel
     * @param min
     * @param max
     */
    public void setViewAdapterDay(int min, int max) {

        // The numeric adapter lists min up to max, so index 0 is min; selectedDay is used here as
        // the item index, which is why callers reset or set it first.
        dayWheel.setViewAdapter(new NumericWheelAdapter(this.context, min, max));
        dayWheel.setCurrentItem(selectedDay);
    }

    /**
     * 设置时间 wheel
     * @param min
     * @param max
     */
    public void setViewAdapterHour(int min, int max) {

        // The listener resets selectedHour to 0 before calling this, so the wheel lands on its
        // first hour.
        hourWheel.setViewAdapter(new NumericWheelAdapter(this.context, min, max));
        hourWheel.setCurrentItem(selectedHour);
    }

    /**
     * 设置分钟 wheel
     * @param min
     * @param max
     */
    public void setViewAdapterMinus(int min, int max) {

        // The listener resets selectedMinus to 0 before calling this, so the wheel lands on its
        // first minute.
        minusWheel.setViewAdapter(new NumericWheelAdapter(this.context, min, max));
        minusWheel.setCurrentItem(selectedMinus);
    }

    /**
     * 初始化控件
     */
    private void init() {
        Calendar calendar = Calendar.getInstance();
        maxYear = calendar.get(Calendar.YEAR);
        maxYear = maxYear >= 1500 ? maxYear : 1500;

        WindowManager pWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The panel height is half the display's width, not its height.
        int height = pWindowManager.getDefaultDisplay().getWidth()/2;

        LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.base_time_pop, null);
        // The content view fills the whole screen through the MATCH_PARENT width and height below;
        // only the inner pop_time_layout panel holds the wheels.
        setContentView(view);

        hourWheel = (WheelView) view.findViewById(R.id.date_picker_dialog_hour);
        minusWheel = (WheelView) view.findViewById(R.id.date_picker_dialog_minus);

        yearWheel = (WheelView) view.findViewById(R.id.date_picker_dialog_year);
        monthWheel = (WheelView) view.findViewById(R.id.date_picker_dialog_month);
        dayWheel = (WheelView) view.findViewById(R.id.date_picker_dialog_day);
        dayOfWeekWheel = (WheelView) view.findViewById(R.id.date_picker_dialog_dayofweek);
        btnOk = (Button) view.findViewById(R.id.pop_time_btnok);
        btnCancel = (Button) view.findViewById(R.id.pop_time_btncancel);

        // 设置弹出窗体的宽
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        setFocusable(true);

        // 设置弹出窗口的动画和背景
        setAnimationStyle(R.anim.push_bottom_in);
        // A semi-transparent black background dims the screen area above the panel.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        // Pins the wheel panel to the bottom with the height computed above, leaving the dimmed
        // area on top.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.findViewById(R.id.pop_time_layout).setLayoutParams(layoutParams);
        // 添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        view.setOnTouchListener(new View.OnTouchListener() {

            // The panel's top is read on each touch, so it follows the current layout.
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_time_layout).getTop();
                int y = (int) event.getY();
                // Only a finger lift above the panel dismisses. For example, with the panel top at
                // 1200, a tap ending at y 300 closes the popup.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the backdrop, including those that do not
                // dismiss.
                return true;
            }
        });

        /**
         * 选择时间的监听
         */
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel == yearWheel) {
                    // A year change only records the index; the month and day wheels are not
                    // rebuilt.
                    selectedYear = newValue;

                } else if (wheel == monthWheel) {
                    selectedMonth = newValue;
                    // Any month change clears the day, hour and minute choices before the wheels
                    // are refilled.
                    selectedDay = 0;
                    selectedHour = 0;
                    selectedMinus = 0;
                    // Only month numbers are compared. When min and max share a month, the day
                    // wheel spans from the min day to the max day.
                    if (Integer.parseInt(minTimeDay[1]) == Integer.parseInt(maxTimeDay[1])) {
                        setViewAdapterDay(Integer.parseInt(minTimeDay[2]), Integer.parseInt(maxTimeDay[2]));

                    } else {
                        // For the first month, days run from the min day to the month's end, hours
                        // run from the min hour to the closing hour, and minutes run from the min
                        // minute to 59.
                        if (Integer.parseInt(minTimeMonths[selectedMonth]) == Integer.parseInt(minTimeDay[1])) {   //当可选择月为最小月的时候
                            setDayWheel(Integer.parseInt(minTimeDay[0]), Integer.parseInt(minTimeDay[1]), Integer.parseInt(minTimeDay[2]));
                            dayWheel.setCurrentItem(0);
                            setViewAdapterHour(Integer.parseInt(minTimeMins[0]), Integer.parseInt(endTime[0]));
                            setViewAdapterMinus(Integer.parseInt(minTimeMins[1]), 59);
                            setHours(Integer.parseInt(minTimeMins[0]), Integer.parseInt(endTime[0]));
                            setMinutes(Integer.parseInt(minTimeMins[1]), 59);
                            // selectedDay becomes today, or tomorrow once the current hour is past
                            // the closing hour. For example, with closing hour 21 at 22:10 on day
                            // 14, it becomes 15.
                            selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > Integer.parseInt(endTime[0]) ? 1 : 0);
                        } else if (Integer.parseInt(minTimeMonths[selectedMonth]) == Integer.parseInt(maxTimeDay[1])) { //当可选择月为最大月的时候
                            // For the last month, dayTime and the day wheel run from 1 to the max
                            // day, and the hours cover the opening hours.
                            setDay(1, Integer.parseInt(maxTimeDay[2]));
                            setViewAdapterDay(1, Integer.parseInt(maxTimeDay[2]));
                            setViewAdapterHour(Integer.parseInt(startTime[0]), Integer.parseInt(endTime[0]));
                            setHours(Integer.parseInt(startTime[0]), Integer.parseInt(endTime[0]));
                            setViewAdapterMinus(Integer.parseInt(startTime[1]), 59);
                            setMinutes(Integer.parseInt(startTime[1]), 59);
                            // dayTime[0] is "1" after setDay(1, ...), so the first day of the
                            // month is selected.
                            selectedDay = Integer.parseInt(dayTime[0]);
                        } else {                                  //当可选择月为中间月的时候
                            Calendar monthCal = Calendar.getInstance();
                            // The calendar is cleared so the fields left unset do not carry over
                            // from now; the month is 0-based, hence the -1.
                            monthCal.clear();
                            monthCal.set(Integer.parseInt(minTimeYear[selectedYear]), Integer.parseInt(minTimeMonths[selectedMonth]) - 1, 1);
                            // getActualMaximum gives the length of that month, for example 29 for
                            // February in a leap year, so dayTime lists 1 to 29.
                            setDay(1, monthCal.getActualMaximum(Calendar.DAY_OF_MONTH));
                            setDayWheelMonth(Integer.parseInt(minTimeYear[selectedYear]), Integer.parseInt(minTimeMonths[selectedMonth]));
                            dayWheel.setCurrentItem(0);
                            selectedDay = 1;
                        }
                    }
                } else if (wheel == dayWheel) {
                    //第一组条件，判断选择的月是否为最小月
                    if (Integer.parseInt(minTimeMonths[selectedMonth]) == Integer.parseInt(minTimeDay[1])) {
                        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > Integer.parseInt(endTime[0])) {
                            // In the first month the day index is an offset from today, plus 1
                            // after closing hour. For example, today 14, hour 22 against closing
                            // hour 21, and index 2 give 17.
                            selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + newValue + 1;
                        } else {
                            selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + newValue;
                        }
                    } else {
                        // In other months dayTime turns the wheel index into the day number; it
                        // must have been filled by setDay during the month change.
                        selectedDay = Integer.parseInt(dayTime[newValue]);
                    }
                    selectedHour = 0;
                    selectedMinus = 0;

                    //第二组条件，判断选择的日，表示的是日的选择
                    if (selectedDay == Integer.parseInt(minTimeDay[2])) {
                        setViewAdapterHour(Integer.parseInt(minTimeMins[0]), Integer.parseInt(endTime[0]));
                        setViewAdapterMinus(Integer.parseInt(minTimeMins[1]), 59);
                        setHours(Integer.parseInt(minTimeMins[0]), Integer.parseInt(endTime[0]));
                        setMinutes(Integer.parseInt(minTimeMins[1]), 59);
                    } else if (selectedDay == Integer.parseInt(maxTimeDay[2])) {
                        setViewAdapterHour(Integer.parseInt(startTime[0]), Integer.parseInt(maxTimeMins[0]));
                        setViewAdapterMinus(Integer.parseInt(startTime[1]), 59);
                        setHours(Integer.parseInt(startTime[0]), Integer.parseInt(maxTimeMins[0]));
                        setMinutes(Integer.parseInt(startTime[1]), 59);
                    } else {
                        setViewAdapterHour(Integer.parseInt(startTime[0]), Integer.parseInt(endTime[0]));
                        setHours(Integer.parseInt(startTime[0]), Integer.parseInt(endTime[0]));
                        //根据营业开始、结束时间的分钟设置可选分钟范围
                        if (Integer.parseInt(startTime[1]) == 0 && Integer.parseInt(endTime[1]) == 0) {
                            setViewAdapterMinus(0, 0);
                            setMinutes(0, 0);
                        } else if (Integer.parseInt(startTime[1]) != 0 && (Integer.parseInt(endTime[1]) == 0 || Integer.parseInt(startTime[1]) > Integer.parseInt(endTime[1]))) {
                            setViewAdapterMinus(Integer.parseInt(startTime[1]), 59);
                            setMinutes(Integer.parseInt(startTime[1]), 59);
                        } else {
                            // Otherwise the wheel spans opening minute to closing minute. For
                            // example, 9:15 to 21:45 gives 15 to 45.
                            setViewAdapterMinus(Integer.parseInt(startTime[1]), Integer.parseInt(endTime[1]));
                            setMinutes(Integer.parseInt(startTime[1]), Integer.parseInt(endTime[1]));
                        }
                    }
                } else if (wheel == hourWheel) {
                    selectedHour = newValue;
                    selectedMinus = 0;
                    //选择最大日且为最大时间的小时时，分钟最多到最大时间的分钟
                    if (selectedDay == Integer.parseInt(maxTimeDay[2]) && Integer.parseInt(minTimeHours[selectedHour]) == Integer.parseInt(maxTimeMins[0])) {
                        setViewAdapterMinus(0, Integer.parseInt(maxTimeMins[1]));
                        setMinutes(0, Integer.parseInt(maxTimeMins[1]));
                    } else if (selectedDay == Integer.parseInt(minTimeDay[2]) && Integer.parseInt(minTimeHours[selectedHour]) == Integer.parseInt(minTimeMins[0])) {
                        setViewAdapterMinus(Integer.parseInt(minTimeMins[1]), 59);
                        setMinutes(Integer.parseInt(minTimeMins[1]), 59);
                    } else if (Integer.parseInt(minTimeHours[selectedHour]) == Integer.parseInt(startTime[0])) {
                        setViewAdapterMinus(Integer.parseInt(startTime[1]), 59);
                        setMinutes(Integer.parseInt(startTime[1]), 59);
                    } else {
                        setViewAdapterMinus(0, 59);
                        setMinutes(0, 59);
                    }
                    selectedMinus = 0;
                } else if (wheel == minusWheel) {
                    selectedMinus = newValue;
                }

            }
        };
        // The same listener serves all five time wheels and tells them apart by identity; the
        // day-of-week wheel gets no listener.
        yearWheel.addChangingListener(wheelListener);
        monthWheel.addChangingListener(wheelListener);
        dayWheel.addChangingListener(wheelListener);
        hourWheel.addChangingListener(wheelListener);
        minusWheel.addChangingListener(wheelListener);

        //确认选择点击时间
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, and the string is then built from the state the listener
                // kept.
                dismiss();
                String getDay = "";
                // Days below 10 get a leading zero, for example 7 gives "-07".
                if (selectedDay < 10) {
                    getDay = "-0" + selectedDay;
                } else {
                    getDay = "-" + selectedDay;
                }
                String getHour = "";
                // The hour and minute are looked up by index and padded, so the value "9" becomes
                // "09".
                if (Integer.parseInt(minTimeHours[selectedHour]) < 10) {
                    getHour = "0" + minTimeHours[selectedHour];
                } else {
                    getHour = minTimeHours[selectedHour];
                }
                String getMinus = "";
                if (Integer.parseInt(minTimeMinss[selectedMinus]) < 10) {
                    getMinus = "0" + minTimeMinss[selectedMinus];
                } else {
                    getMinus = minTimeMinss[selectedMinus];
                }
                // The month text is used as stored in minTimeMonths, with no padding added here.
                String fullTime = minTimeYear[selectedYear] + "-" + minTimeMonths[selectedMonth] + getDay + " " + getHour + ":" + getMinus + ":00";
                fullTimeInterface.getSelectedFullTime(fullTime);
            }
        });

        //关闭时间选择窗口
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        initData();
    }

    /**
     * Receives the finished "year-month-day hour:minute:00" string when OK is pressed.
     */
    public interface FullTimeInterface {
        //回调接口，用于接收时间日期
        void getSelectedFullTime(String fullTime);
    }

    /**
     * 设置日期wheel可查看状态
     * WheelView 年、月、日、周
     * @param year:  false 不可见， true 可见
     * @param month: false 不可见， true 可见
     * @param day:   false 不可见， true 可见
     * @param dayofweek: false 不可见， true 可见
     */
    public void setDateColumnVisiable(boolean year, boolean month, boolean day, boolean dayofweek) {
        // This four-flag variant also switches the day label with the day wheel; the hour and
        // minute wheels keep their state.
        TextView txtDay = (TextView) view.findViewById(R.id.date_picker_dialog_day_for_day);

        // Each wheel is hidden first and shown again only when its flag is true, so false means
        // GONE, not INVISIBLE.
        yearWheel.setVisibility(View.GONE);
        if (year) {
            yearWheel.setVisibility(View.VISIBLE);
        }
        monthWheel.setVisibility(View.GONE);
        if (month) {
            monthWheel.setVisibility(View.VISIBLE);
        }
        dayWheel.setVisibility(View.GONE);
        txtDay.setVisibility(View.GONE);
        if (day) {
            dayWheel.setVisibility(View.VISIBLE);
            txtDay.setVisibility(View.VISIBLE);
        }
        dayOfWeekWheel.setVisibility(View.GONE);
        if (dayofweek) {
            dayOfWeekWheel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置日期wheel可查看状态
     * WheelView 年、月、日、周、时、分
     * @param year:  false 不可见， true 可见
     * @param month: false 不可见， true 可见
     * @param day:   false 不可见， true 可见
     * @param week:  false 不可见， true 可见
     * @param hour:  false 不可见， true 可见
     * @param minus: false 不可见， true 可见
     */
    public void setDateColumnVisiable(boolean year, boolean month, boolean day, boolean week, boolean hour, boolean minus) {
        // The six-flag variant adds the hour and minute wheels but leaves the day label as it is.
        yearWheel.setVisibility(View.GONE);
        if (year) {
            yearWheel.setVisibility(View.VISIBLE);
        }
        monthWheel.setVisibility(View.GONE);
        if (month) {
            monthWheel.setVisibility(View.VISIBLE);
        }
        dayWheel.setVisibility(View.GONE);
        if (day) {
            dayWheel.setVisibility(View.VISIBLE);
        }
        dayOfWeekWheel.setVisibility(View.GONE);
        if (week) {
            dayOfWeekWheel.setVisibility(View.VISIBLE);
        }
        hourWheel.setVisibility(View.GONE);
        if (hour) {
            hourWheel.setVisibility(View.VISIBLE);
        }
        minusWheel.setVisibility(View.GONE);
        if (minus) {
            minusWheel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化时间可选择方式
     */
    private void initData() {

        //判断时间数据是否为空
        if (takeoutTimeInfoEntity != null) {
            // substring(0, 10) takes the "yyyy-MM-dd" part and substring(11) skips the separator
            // at index 10. The time strings must be at least 11 characters long.
            minTimeDay = takeoutTimeInfoEntity.getMinTakeOutTime().substring(0, 10).split("-");
            minTimeMins = takeoutTimeInfoEntity.getMinTakeOutTime().substring(11).split(":");

            maxTimeDay = takeoutTimeInfoEntity.getMaxTakeOutTime().substring(0, 10).split("-");
            maxTimeMins = takeoutTimeInfoEntity.getMaxTakeOutTime().substring(11).split(":");

            startTime = takeoutTimeInfoEntity.getTakeoutWorkStart().split(":");

            endTime = takeoutTimeInfoEntity.getTakeoutWorkEnd().split(":");
            /*************************
             ********设置年份的选择********
             *************************/
            //判断最小时间与最大时间的年份是否相同
            minTimeYear = new String[Integer.parseInt(maxTimeDay[0]) - Integer.parseInt(minTimeDay[0]) + 1];
            //相同则只显示一次，否则全显示
            if ((Integer.parseInt(maxTimeDay[0]) - Integer.parseInt(minTimeDay[0])) == 0) {
                minTimeYear[0] = minTimeDay[0];
            } else {
                minTimeYear[0] = minTimeDay[0];
                minTimeYear[1] = maxTimeDay[0];
            }
            setViewAdapterYear(minTimeYear, 0);
            /*************************
             ********设置月的选择******
             *************************/
            //判断最小时间与最大时间相差的月份,小于0则表示跨年
            //跨年时从最小月份向后列到12月，再加上最大月份，否则正常加
            if ((Integer.parseInt(maxTimeDay[1]) - Integer.parseInt(minTimeDay[1])) < 0) {
                // When the max month is below the min month, the range crosses a year. The length
                // is (12 - min) + max + 1, so a min of 12 and a max of 1 give 2 slots, "12" and
                // then "1".
                int newLength = (12 - Integer.parseInt(minTimeDay[1])) + Integer.parseInt(maxTimeDay[1]) + 1;
                minTimeMonths = new String[newLength];
                for (int i = 0; i < newLength; i++) {
                    //判断最小月份向后循环，超过12月为即为新年
                    if (Integer.parseInt(minTimeDay[1]) + i < 13) {
                        // Month values are written as plain integers, so these entries have no
                        // leading zero.
                        minTimeMonths[i] = (Integer.parseInt(minTimeDay[1]) + i) + "";
                    } else {//超过12月直接添加最大月份
                        minTimeMonths[i] = Integer.parseInt(maxTimeDay[1]) + "";
                    }
                }
            } else {
                int oldLength = 0;
                oldLength = (Integer.parseInt(maxTimeDay[1]) - Integer.parseInt(minTimeDay[1])) + 1;
                minTimeMonths = new String[oldLength];
                if ((Integer.parseInt(maxTimeDay[1]) - Integer.parseInt(minTimeDay[1])) == 0) {
                    // A single month keeps the raw text from the input, including any leading
                    // zero, unlike the looped entries.
                    minTimeMonths[0] = minTimeDay[1] + "";
                } else {
                    for (int i = 0; i <= Integer.parseInt(maxTimeDay[1]) - Integer.parseInt(minTimeDay[1]); i++) {
                        // For example, months 3 to 5 give "3", "4" and "5".
                        minTimeMonths[i] = (Integer.parseInt(minTimeDay[1]) + i) + "";
                    }
                }
            }

            setViewAdapterMonth(minTimeMonths, 0);

            /*************************
             ********设置日的选择********
             *************************/

            if ((Integer.parseInt(maxTimeDay[2]) - Integer.parseInt(minTimeDay[2])) < 0) {
                setDayWheel(Integer.parseInt(minTimeDay[0]), Integer.parseInt(minTimeDay[1]), Integer.parseInt(minTimeDay[2]));
            } else {
                setViewAdapterDay(Integer.parseInt(minTimeDay[2]), Integer.parseInt(maxTimeDay[2]));
            }

            /*************************
             ********设置小时的选择******
             *************************/
            setViewAdapterHour(Integer.parseInt(minTimeMins[0]), Integer.parseInt(endTime[0]));
            setViewAdapterMinus(Integer.parseInt(minTimeMins[1]), 59);
            setHours(Integer.parseInt(minTimeMins[0]), Integer.parseInt(endTime[0]));
            setMinutes(Integer.parseInt(minTimeMins[1]), 59);

            // Same rule as the month handler: before closing the selected day is today, after it
            // tomorrow.
            if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > Integer.parseInt(endTime[0])) {
                selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1;
            } else {
                selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            }
        }
    }

    /**
     * 用于日期的设置
     * @param s
     * @param e
     */
    private void setDay(int s, int e) {
        // Fills dayTime with e - s + 1 day numbers as text. For example, 1 and 30 give "1" to
        // "30"; e equal to s - 1 gives an empty array, and a smaller e throws
        // NegativeArraySizeException.
        dayTime = new String[e - s + 1];
        for (int i = 0; i <= e - s; i++) {
            dayTime[i] = (i + s) + "";
        }
    }

    /**
     * 用于小时的设置
     * @param s
     * @param e
     */
    private void setHours(int s, int e) {
        // Fills the hour values in step with the hour wheel range, so index i holds the value s +
        // i.
        minTimeHours = new String[e - s + 1];
        for (int i = 0; i <= e - s; i++) {
            minTimeHours[i] = (i + s) + "";
        }
    }

    /**
     * 用于分钟的设置
     * @param s
     * @param e
     */
    private void setMinutes(int s, int e) {
        minTimeMinss = new String[e - s + 1];
        // When s equals e, the array holds the single value s.
        if (e - s == 0) {
            minTimeMinss[0] = s + "";
        } else {
            for (int i = 0; i <= e - s; i++) {
                minTimeMinss[i] = (i + s) + "";
            }
        }
    }

    /**
     * Sets the day wheel from the given start day to the month's last day. Months 1, 3, 5, 7, 8,
     * 10 and 12 have 31 days, February has 28 or 29, and the rest have 30.
     */
    private void setDayWheel(int minTimeYear, int minTimeMonth, int minTimeDay) {
        //根据月份设置日的范围，从最小日开始
        switch (minTimeMonth) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                dayWheel.setViewAdapter(new NumericWheelAdapter(this.context, minTimeDay, 31));
                break;

            case 2:
                if (isLeapYear(minTimeYear)) {
                    dayWheel.setViewAdapter(new NumericWheelAdapter(this.context, minTimeDay, 29));
                    // In February selectedDay is clamped to the month length; the 31-day case
                    // needs no clamp.
                    selectedDay = selectedDay > 29 ? 29 : selectedDay;
                } else if (!isLeapYear(minTimeYear)) {
                    dayWheel.setViewAdapter(new NumericWheelAdapter(this.context, minTimeDay, 28));
                    selectedDay = selectedDay > 28 ? 28 : selectedDay;
                }
                break;

            default:
                dayWheel.setViewAdapter(new NumericWheelAdapter(this.context, minTimeDay, 30));
                selectedDay = selectedDay > 30 ? 30 : selectedDay;
                break;
        }
    }

    /**
     * Like setDayWheel, but the days always start at 1.
     */
    private void setDayWheelMonth(int minTimeYear, int minTimeMonth) {
        //根据月份设置日的范围，从1日开始
        switch (minTimeMonth) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                dayWheel.setViewAdapter(new NumericWheelAdapter(this.context, 1, 31));
                break;
            case 2:
                if (isLeapYear(minTimeYear)) {
                    dayWheel.setViewAdapter(new NumericWheelAdapter(this.context, 1, 29));
                    selectedDay = selectedDay > 29 ? 29 : selectedDay;
                } else if (!isLeapYear(minTimeYear)) {
                    dayWheel.setViewAdapter(new NumericWheelAdapter(this.context, 1, 28));
                    selectedDay = selectedDay > 28 ? 28 : selectedDay;
                }
                break;
            default:
                dayWheel.setViewAdapter(new NumericWheelAdapter(this.context, 1, 30));
                selectedDay = selectedDay > 30 ? 30 : selectedDay;
                break;
        }
    }

    /**
     * Uses the Gregorian rule: divisible by 4 but not by 100, or divisible by 400. So 2000 is a
     * leap year and 1900 is not.
     */
    private static boolean isLeapYear(int year_num) {
        return (year_num % 4 == 0 && year_num % 100 != 0) || (year_num % 400 == 0);
    }
}
