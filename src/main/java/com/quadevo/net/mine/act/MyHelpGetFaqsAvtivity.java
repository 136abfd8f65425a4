/*
 * Shows a paged list of FAQ entries for one help-center category, which arrives in the
 * "getHelpCenterEntity" intent extra; the category's type name becomes the screen title. initUI
 * wires the list, its adapter over dataList and the listeners, then calls initData for the first
 * page. initData posts the category sysno and paging values with a signature, and on success
 * appends the parsed entries to dataList. Pull-to-refresh resets paging and clears the list before
 * fetching; load-more advances pageCurrent first, and a failed request steps it back. Tapping a
 * row opens MyHelpGetFaqsDeatilAvtivity with the category name and that entry's answer.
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
import com.quadevo.net.mine.adapter.GetFaqsAdapter;
import com.quadevo.net.mine.entity.GetFaqsEntity;
import com.quadevo.net.mine.entity.GetHelpCenterEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyHelpGetFaqsAvtivity extends AbsSubActivity {

    private XListView listView;
    private GetFaqsAdapter adapter;
    private List<GetFaqsEntity> dataList;
    private GetHelpCenterEntity getHelpCenterEntity;
    /**
     * One-based page index sent with each request; load-more raises it before fetching, and a
     * failed response lowers it again so a retry asks for the same page.
     */
    private int pageCurrent = 1;
    /**
     * Page size sent with each request, and reset to 15 on refresh.
     */
    private int pageSize = 15;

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
        // The extra must be present: a null here makes the next line throw.
        getHelpCenterEntity = (GetHelpCenterEntity) getIntent().getSerializableExtra("getHelpCenterEntity");
        setTitleText(getHelpCenterEntity.getEnumTypeName());

        // Filled in place by each response and emptied on refresh, each time followed by
        // notifyDataSetChanged; the click handler also reads rows from it.
        dataList = new ArrayList<GetFaqsEntity>();
        adapter = new GetFaqsAdapter(dataList, this);
        listView = (XListView) findViewById(R.id.help_list);
        listView.setAdapter(adapter);
        // Load-more stays off until a response returns a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                listView.stopRefresh();
                pageCurrent = 1;
                pageSize = 15;
                // Old rows are cleared first so that page 1 replaces the list instead of being
                // appended after it.
                dataList.clear();
                adapter.notifyDataSetChanged();
                initData();
            }

            @Override
            public void onLoadMore() {
                listView.stopLoadMore();
                // The page number is advanced before the request; onSuccess and onFailure roll it
                // back if the load fails.
                pageCurrent++;
                initData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(MyHelpGetFaqsAvtivity.this, MyHelpGetFaqsDeatilAvtivity.class);
                it.putExtra("title", getHelpCenterEntity.getEnumTypeName());
                // The list position is one higher than the dataList index, e.g. position 1 reads
                // dataList.get(0); the offset assumes a single row placed ahead of the data.
                it.putExtra("txt", dataList.get(position - 1).getAnswer());
                startActivity(it);
            }
        });

        initData();
    }

    private void initData() {
        setIsLoadingAnim(true);
        String url = WebService.GetFaqs();
        // Holds the same values as params, under lowercase keys, and is used only to compute the
        // sig.
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("sysno", getHelpCenterEntity.getSysNo());
        map1.put("pagesize", "" + pageSize);
        map1.put("pagecurrent", "" + pageCurrent);
        AjaxParams params = new AjaxParams();
        params.put("sysno", getHelpCenterEntity.getSysNo());
        params.put("pageCurrent", "" + pageCurrent);
        params.put("pageSize", "" + pageSize);
        params.put("sig", WebService.getSig(map1));
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String t, Object... objects) {
                LogUtil.d("login", t);
                return GsonUtils.getMutileBeanXML(t,
                        new TypeToken<BaseResponse<List<GetFaqsEntity>>>() {
                        }.getType());
            }

            @Override
            public void onSuccess(Object t, Object... objects) {
                super.onSuccess(t, objects);
                BaseResponse<List<GetFaqsEntity>> result = (BaseResponse<List<GetFaqsEntity>>) t;
                setIsLoadingAnim(false);
                if (result.isSuccess()) {
                    // Fewer than 15 rows, including zero, is taken as the last page, e.g. 7 rows
                    // turn load-more off and 15 turn it on.
                    if (result.getData().size() == 0 || result.getData().size() < 15) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // Rows are appended, so page 2 follows page 1 in the list.
                    dataList.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // Only pages above 1 are rolled back, so the index never drops below 1; e.g. a
                    // failed page 3 sets it to 2, and the next load-more asks for 3 again.
                    if (pageCurrent > 1) {
                        pageCurrent--;
                    }
                    StringUtil.showToast("问题" + result.getError_msg());
                }
            }

            @Override
            public void onFailure(Exception e, Object... objects) {
                super.onFailure(e, objects);
                setIsLoadingAnim(false);
                if (pageCurrent > 1) {
                    pageCurrent--;
                }
                StringUtil.showToast("问题：" + HsitException.getInstance().dealException(e));
            }
        });
    }

    @Override
    protected boolean isNavBackGround() {
        return false;
    }
}
