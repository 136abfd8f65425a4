/*
 * Lists message notice categories fetched once when the screen opens, with refresh and load-more
 * both turned off. initData posts a request signed over an empty parameter map and appends the
 * returned list to dataList for the adapter. Tapping a row opens MyGetNewsWebActivity with a news
 * URL built from that row's typeId.
 */
package com.quadevo.net.mine.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.mine.adapter.GetNewsNoticeNumAdapter;
import com.quadevo.net.mine.entity.GetNewNoticesEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 消息中心类
 */
public class MyMessageCenterActivity extends AbsSubActivity {

    /**
     * 列表数据适配器
     */
    private GetNewsNoticeNumAdapter adapter;

    /**
     * 存入列表数据源
     */
    private List<GetNewNoticesEntity> dataList;

    @Override
    protected int getLayoutResourceId() {

        return R.layout.mine_msg_center;
    }

    @Override
    protected boolean getHideNavLayout() {

        return false;
    }

    @Override
    protected void initUI() {

        setTitleText("消息中心");
        dataList = new ArrayList<GetNewNoticesEntity>();
        adapter = new GetNewsNoticeNumAdapter(dataList, this);
        XListView listView = (XListView) findViewById(R.id.msg_list);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        // With both pull actions disabled, initData runs only once from initUI, so appending to
        // dataList cannot create duplicate rows.
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The click handler treats list positions as one ahead of dataList indexes, so
                // position 1 opens dataList entry 0.
                Intent it = new Intent(MyMessageCenterActivity.this,
                        MyGetNewsWebActivity.class);
                it.putExtra("url",
                        WebService.GetNews(dataList.get(position - 1)
                                .getTypeId()));
                // The typeId is sent both inside the URL and as its own extra.
                it.putExtra("typeId", dataList.get(position - 1).getTypeId());
                startActivity(it);
            }
        });

        initData();

    }

    private void initData() {
        setIsLoadingAnim(true);
        String url = WebService.GetNewNotices();
        AjaxParams params = new AjaxParams();
        // No other parameters are posted, so the signature is computed over an empty map.
        params.put("sig", WebService.getSig(new HashMap<String, Object>()));
        fh.post(url, params, new AjaxCallBack<String>() {

            @Override
            public Object onSuccessInBackground(String t, Object... objs) {
                LogUtil.d("login", t);
                return GsonUtils.getMutileBeanXML(t,
                        new TypeToken<BaseResponse<List<GetNewNoticesEntity>>>() {
                        }.getType());
            }

            @Override
            public void onSuccess(Object t, Object... v) {
                super.onSuccess(t, v);
                BaseResponse<List<GetNewNoticesEntity>> result = (BaseResponse<List<GetNewNoticesEntity>>) t;
                setIsLoadingAnim(false);
                // On a response that is not successful the list stays empty and no message is
                // shown.
                if (result.isSuccess()) {
                    dataList.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Exception t, Object... v) {
                super.onFailure(t, v);
                setIsLoadingAnim(false);
                // The failure toast is prefixed with the screen title so the user can tell which
                // request failed.
                StringUtil.showToast("消息中心"
                        + HsitException.getInstance().dealException(t));
            }
        });
    }

    @Override
    protected boolean isNavBackGround() {

        return false;
    }

}
