/*
 * Shows an HTML string passed in the "htmlJson" extra inside a WebView, with a title chosen from
 * the "typeId" extra, "1" to "4"; any other value keeps the default title.
 */
package com.quadevo.net.mine.act;

import android.webkit.WebView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.act.AbsSubActivity;

public class MyGetNewsDetailActivity extends AbsSubActivity {

    /*****
     * web 控件
     *****/
    private WebView webView;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.mine_msg_center_detail;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected void initUI() {

        webView = (WebView) findViewById(R.id.msg_center_detail_content);
        if (getIntent().getStringExtra("typeId").equals("1")) {
            setTitleText("手礼公告详情");
        } else if (getIntent().getStringExtra("typeId").equals("2")) {
            setTitleText("手礼活动详情");
        } else if (getIntent().getStringExtra("typeId").equals("3")) {
            setTitleText("手礼新闻详情");
        } else if (getIntent().getStringExtra("typeId").equals("4")) {
            setTitleText("手礼头条详情");
        }

        // Loads the text as data with no base URL, so relative links in the HTML have no page
        // address to resolve against.
        webView.loadDataWithBaseURL(null,
                getIntent().getStringExtra("htmlJson"), "text/html", "utf-8",
                null);    // 显示html文本

    }

    /**
     * 设置 navigation 的背景图
     */
    @Override
    protected boolean isNavBackGround() {
        return false;
    }

}
