/*
 * Navigation bar fragment that inflates a bar layout and exposes its background, back button,
 * title and right-side buttons as public fields for the host to configure. The fields are null
 * until onCreateView has run, and the setters also need the fragment attached to an activity
 * because they resolve resources through getActivity().
 */
package com.quadevo.net.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

public class NavFragment extends Fragment {

    public View layout;// 背景
    public ImageButton backNavBtn;// 返回按钮
    public ImageButton rightNavBtn1;// 可以是个人中心按钮，可以是分享等
    public ImageButton rightNavBtn2;// 可以是Search搜索
    public TextView navTitle;// 标题

    public Button rightNavBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View nav = inflater.inflate(R.layout.base_nav, container, false);
        layout = nav.findViewById(R.id.base_nav_layout);
        backNavBtn = (ImageButton) nav.findViewById(R.id.nav_back);
        rightNavBtn1 = (ImageButton) nav.findViewById(R.id.nav_right_btn1);
        navTitle = (TextView) nav.findViewById(R.id.nav_title);
        rightNavBtn2 = (ImageButton) nav.findViewById(R.id.nav_right_btn2);
        rightNavBtn = (Button) nav.findViewById(R.id.nav_right_btn);
        return nav;
    }

    /**
     * 设置主题色
     */
    public void setBackgroundColor(int color) {
        // color is a color resource id looked up through the activity's resources, not a raw ARGB
        // value.
        this.layout.setBackgroundColor(getActivity().getResources().getColor(color));
    }

    /**
     * 设置标题颜色
     *
     * @param color
     */
    public void setTitleColor(int color) {
        // Same rule as setBackgroundColor: the argument is a color resource id.
        navTitle.setTextColor(getActivity().getResources().getColor(color));
    }

    /**
     * 设置返回按钮图标
     *
     * @param rid
     */
    public void setBackIcon(int rid) {
        // rid is a drawable resource id resolved through the activity's resources.
        backNavBtn.setImageDrawable(getActivity().getResources()
                .getDrawable(rid));
    }
}
