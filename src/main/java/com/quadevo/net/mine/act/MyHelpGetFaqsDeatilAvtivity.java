/*
 * Displays one FAQ answer: the "title" extra becomes the screen title, and the "txt" extra is
 * parsed as HTML into the help_info_deatil_txt text view.
 */
package com.quadevo.net.mine.act;

import android.text.Html;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.act.AbsSubActivity;

public class MyHelpGetFaqsDeatilAvtivity extends AbsSubActivity {
    @Override
    protected int getLayoutResourceId() {
        return R.layout.help_info_deatil;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected void initUI() {
        setTitleText(getIntent().getStringExtra("title"));
        TextView txt = (TextView) findViewById(R.id.help_info_deatil_txt);
        txt.setText(Html.fromHtml(getIntent().getStringExtra("txt")));

    }

    @Override
    protected boolean isNavBackGround() {
        return false;
    }
}
