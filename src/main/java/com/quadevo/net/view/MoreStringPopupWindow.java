/*
 * Shows a full-screen popup with three cascading wheels for province, city and district, fed from
 * the app-wide setting object held by MyApp. Construction loads the province list and, through
 * intData, fills each lower wheel from the first entry of the wheel above it. A shared change
 * listener keeps the three entity lists and the three selected indices in step with the wheels,
 * and refills the lower lists whenever an upper wheel moves. Confirming sends the chosen district
 * entity, serialized to JSON, to the caller's callback and then dismisses the popup.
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

import cn.com.mivemex.mall.R;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.main.entity.GetProCityDisEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.wheel.OnWheelChangedListener;
import com.quadevo.net.wheel.OnWheelScrollListener;
import com.quadevo.net.wheel.WheelView;
import com.quadevo.net.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 多级地址选择pop
 */
public class MoreStringPopupWindow extends PopupWindow {
    private View view;
    private WheelView listView1, listView2, listView3;
    private Button btnOk, btnCancle;
    /**
     * Entity lists behind the three wheels: position i in a wheel maps to element i here, so each
     * list must be refilled whenever its wheel gets a new adapter.
     */
    private List<GetProCityDisEntity> provinceList, cityList, districtList;
    private FullTimeInterface fullTimeInterface;
    private Context context;
    /**
     * Selected positions in the three lists; the OK handler uses selectCount3 as an index into
     * districtList.
     */
    private int selectCount1 = 0, selectCount2 = 0, selectCount3 = 0;

    /**
     * 返回所选区县实体的JSON字符串的接口
     */
    public interface FullTimeInterface {
        /**
         * Receives the JSON of the chosen district entity only, not of the province or city.
         */
        public void getSelectedFullTime(String fullTime);

    }

    public MoreStringPopupWindow(Context context, FullTimeInterface fullTimeInterface) {
        super();
        this.fullTimeInterface = fullTimeInterface;
        this.context = context;
        // The context field must be set before init, because the setViewAdapter methods build
        // their adapters from it.
        init(context);
    }

    /**
     * 设置listView1
     *
     * @param wheelViewAdapter
     * @param selectItem
     */
    public void setViewAdapter1(String[] wheelViewAdapter, int selectItem) {
        // Stores the index before moving the wheel so the shared state matches what is shown;
        // selectItem must be a valid index into the given array.
        selectCount1 = selectItem;
        listView1.setViewAdapter(new ArrayWheelAdapter<String>(context,
                wheelViewAdapter));
        listView1.setCurrentItem(selectCount1);
    }

    /**
     * 设置listView2
     *
     * @param wheelViewAdapter
     * @param selectItem
     */
    public void setViewAdapter2(String[] wheelViewAdapter, int selectItem) {
        selectCount2 = selectItem;
        listView2.setViewAdapter(new ArrayWheelAdapter<String>(context,
                wheelViewAdapter));
        listView2.setCurrentItem(selectCount2);
    }

    /**
     * 设置listView3
     *
     * @param wheelViewAdapter
     * @param selectItem
     */
    public void setViewAdapter3(String[] wheelViewAdapter, int selectItem) {
        selectCount3 = selectItem;
        listView3.setViewAdapter(new ArrayWheelAdapter<String>(context,
                wheelViewAdapter));
        listView3.setCurrentItem(selectCount3);
    }

    /**
     * 数据初始化
     *
     * @param context
     */
    private void init(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The panel height is half the display width, e.g. a 1080-pixel-wide screen gives a
        // 540-pixel panel; it is applied to the wheel layout further down.
        int height = wm.getDefaultDisplay().getWidth() / 2;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 利用layoutInflater获得View
        view = inflater.inflate(R.layout.base_more_string_pop, null);

        this.setContentView(view);// 设置View
        btnOk = (Button) view.findViewById(R.id.pop_more_time_btnok);
        provinceList = new ArrayList<GetProCityDisEntity>();
        cityList = new ArrayList<GetProCityDisEntity>();
        districtList = new ArrayList<GetProCityDisEntity>();

        btnCancle = (Button) view.findViewById(R.id.pop_more_time_btncancel);
        listView1 = (WheelView) view.findViewById(R.id.pop_more_time_wheel_1);
        listView2 = (WheelView) view.findViewById(R.id.pop_more_time_wheel_2);
        listView3 = (WheelView) view.findViewById(R.id.pop_more_time_wheel_3);

        //初始化数据
        if (MyApp.getInstance().getSetting().getProvinceList() != null) {
            provinceList = MyApp.getInstance().getSetting().getProvinceList();
            intData();
        }

        // 添加wheelview改变事件
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // Province changed: city and district go back to their first entries and both
                // lists are reloaded for the new province.
                if (wheel == listView1) {
                    cityList.clear();
                    districtList.clear();
                    selectCount1 = newValue;
                    selectCount2 = 0;
                    selectCount3 = 0;
                    // For example, moving wheel 1 to index 3 loads cities by
                    // provinceList.get(3).getSysNo(), then districts of the first of those cities.
                    cityList.addAll(MyApp.getInstance().getSetting().getCityList(provinceList.get(selectCount1).getSysNo()));

                    if (cityList.size() != 0) {
                        String[] arr = new String[cityList.size()];
                        for (int i = 0; i < cityList.size(); i++) {
                            arr[i] = cityList.get(i).getCityName();
                            // Districts are loaded once, for the first city, because selectCount2
                            // was just reset to 0.
                            if (i == 0) {
                                districtList.addAll(MyApp.getInstance().getSetting().getDistrictList(cityList.get(selectCount2).getSysNo()));
                            }

                        }
                        setViewAdapter2(arr, 0);

                        // When the first city has no districts, districtList stays empty and the
                        // OK handler ignores taps until a choice with districts is made.
                        if (districtList.size() != 0) {
                            String[] arr1 = new String[districtList.size()];
                            for (int i = 0; i < districtList.size(); i++) {
                                arr1[i] = districtList.get(i).getDistrictName();
                            }
                            setViewAdapter3(arr1, 0);
                        }
                    }
                } else if (wheel == listView2) {
                    // City changed: only the district list depends on it, so the province index
                    // and city list are left as they are.
                    selectCount2 = newValue;
                    selectCount3 = 0;
                    districtList.clear();
                    districtList.addAll(MyApp.getInstance().getSetting().getDistrictList(cityList.get(selectCount2).getSysNo()));

                    if (districtList.size() != 0) {
                        String[] arr1 = new String[districtList.size()];
                        for (int i = 0; i < districtList.size(); i++) {
                            arr1[i] = districtList.get(i).getDistrictName();
                        }
                        setViewAdapter3(arr1, 0);
                    }
                } else if (wheel == listView3) {
                    // District changes need no reload; the index is read when OK is tapped.
                    selectCount3 = newValue;
                }
            }
        };

        // 为三个wheelview添加改变事件
        listView1.addChangingListener(listener);
        listView2.addChangingListener(listener);
        listView3.addChangingListener(listener);

        // 添加wheelview滚动事件监听
        OnWheelScrollListener scroll = new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
        };

        // 添加wheel事件
        listView1.addScrollingListener(scroll);
        listView2.addScrollingListener(scroll);
        listView3.addScrollingListener(scroll);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three lists must be non-empty so that districtList.get(selectCount3) has an
                // entry; otherwise the tap is ignored and the popup stays open.
                if (provinceList.size() != 0 && cityList.size() != 0 && districtList.size() != 0) {
                    GetProCityDisEntity sysNo;
                    sysNo = new GetProCityDisEntity();
                    sysNo = districtList.get(selectCount3);
                    fullTimeInterface.getSelectedFullTime(GsonUtils.toJson(sysNo));
                    dismiss();
                }
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 设置弹出窗体的宽高
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        // 设置弹出窗体的动画效果
        this.setAnimationStyle(R.anim.push_bottom_in);

        // Translucent black backdrop behind the panel across the full-screen popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // Pins the wheel panel to the bottom of the full-screen content view, using the height
        // computed from the display width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        View layout = view
                .findViewById(R.id.pop_more_time_layout);
        layout.setLayoutParams(layoutParams);

        // Tapping the dimmed area above the panel closes the popup: on ACTION_UP, a y coordinate
        // smaller than the panel's top edge dismisses it. Returning true consumes every touch that
        // reaches this root view.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = view.findViewById(R.id.pop_more_time_layout)
                        .getTop();
                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Builds the initial cascade: all province names, the cities of province 0 and the districts
     * of city 0, each wheel starting at index 0. It expects provinceList set and cityList and
     * districtList empty, as init leaves them.
     */
    private void intData() {
        String[] arr = new String[provinceList.size()];
        for (int i = 0; i < provinceList.size(); i++) {
            arr[i] = provinceList.get(i).getProvinceName();
            // Only the first province's cities are loaded, matching the initial selection of index
            // 0.
            if (i == 0)
                cityList.addAll(MyApp.getInstance().getSetting().getCityList(provinceList.get(i).getSysNo()));
        }
        setViewAdapter1(arr, 0);

        if (cityList.size() != 0) {
            String[] arr1 = new String[cityList.size()];
            for (int i = 0; i < cityList.size(); i++) {
                arr1[i] = cityList.get(i).getCityName();
                if (i == 0)
                    districtList.addAll(MyApp.getInstance().getSetting().getDistrictList(cityList.get(i).getSysNo()));
            }
            setViewAdapter2(arr1, 0);

            if (districtList.size() != 0) {
                String[] arr2 = new String[districtList.size()];
                for (int i = 0; i < districtList.size(); i++) {
                    arr2[i] = districtList.get(i).getDistrictName();
                }
                setViewAdapter3(arr2, 0);
            }
        }
    }
}
