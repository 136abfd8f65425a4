/*
 * Fetches the help-center categories once and shows them in an XListView with pull-to-refresh and
 * load-more both switched off. initData posts a signed request with no other fields, and a
 * successful reply replaces the contents of dataList before the adapter is notified. An error
 * reply or a failed request only shows a toast and leaves the list as it was. Tapping a row opens
 * MyHelpGetFaqsAvtivity with the selected GetHelpCenterEntity passed as a Serializable extra.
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
import com.quadevo.net.mine.adapter.GetHelpCenterAdapter;
import com.quadevo.net.mine.entity.GetHelpCenterEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyHelpActivity extends AbsSubActivity {

    /*****
     * 适配器
     *****/
    private GetHelpCenterAdapter adapter;

    /*****
     * 数据UI同步list
     *****/
    private List<GetHelpCenterEntity> dataList;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.mine_help;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected void initUI() {
        setTitleText("帮助中心");
        // The adapter keeps this same list instance, so initData changes its contents instead of
        // assigning a new list.
        dataList = new ArrayList<>();
        adapter = new GetHelpCenterAdapter(dataList, this);
        XListView listView = (XListView) findViewById(R.id.help_list);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        // With both pull actions off, the list is loaded only once, from initUI.
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
                Intent it = new Intent(MyHelpActivity.this, MyHelpGetFaqsAvtivity.class);
                // Positions run one ahead of dataList, so position 1 maps to index 0; the entity
                // must be Serializable for the cast to work.
                it.putExtra("getHelpCenterEntity", (Serializable) dataList.get(location - 1));
                startActivity(it);
            }
        });
        initData();
    }

    private void initData() {
        setIsLoadingAnim(true);
        String url = WebService.GetHelpCenter();

        // The signature is computed over an empty map because the request has no other fields.
        Map<String, Object> map = new HashMap<String, Object>();

        AjaxParams params = new AjaxParams();
        params.put("sig", WebService.getSig(map));

        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String data, Object... values) {
                LogUtil.d("login", data);
                // Parsing into a list of GetHelpCenterEntity runs in the background, and the
                // result arrives in onSuccess as t.
                return GsonUtils.getMutileBeanXML(data,
                        new TypeToken<BaseResponse<List<GetHelpCenterEntity>>>() {
                        }.getType());
            }

            @Override
            public void onSuccess(Object t, Object... values) {
                super.onSuccess(t, values);
                BaseResponse<List<GetHelpCenterEntity>> result = (BaseResponse<List<GetHelpCenterEntity>>) t;
                setIsLoadingAnim(false);
                if (result.isSuccess()) {
                    // Clearing before addAll replaces the shown entries instead of adding a second
                    // copy.
                    dataList.clear();
                    dataList.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // The server's error message is shown after the help-center prefix, and the
                    // list is left unchanged.
                    StringUtil.showToast("帮助中心" + result.getError_msg());
                }
            }

            @Override
            public void onFailure(Exception e, Object... values) {
                super.onFailure(e, values);
                // The spinner is stopped on failure too, and HsitException turns the exception
                // into the message shown in the toast.
                setIsLoadingAnim(false);
                StringUtil.showToast("帮助中心：" + HsitException.getInstance().dealException(e));
            }

        });
    }

    /**
     * 设置 navigation 的背景图
     */
    @Override
    protected boolean isNavBackGround() {
        return false;
    }
}
