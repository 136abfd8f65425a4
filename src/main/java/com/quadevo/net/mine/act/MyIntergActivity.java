/*
 * Shows the user's point balance and a paged history of point changes in a pull-to-refresh list
 * with a header view. getCustomerPointLogs fetches one page at a time using the shared pageCount
 * and pageSize. Each successful page is appended to dataList, the adapter is notified, and
 * load-more is enabled only after a full page. Pull-to-refresh and returning from the exchange
 * screen both reset paging, clear the list and reload from page 1. The help button fetches help
 * text and shows it in a HelpDialog.
 */
package com.quadevo.net.mine.act;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.BaseResponsePage;
import com.quadevo.net.mine.adapter.CustomerPointsAdapter;
import com.quadevo.net.mine.dialog.HelpDialog;
import com.quadevo.net.mine.entity.CustomerPointsEntity;
import com.quadevo.net.mine.entity.GetBasicHelpEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyIntergActivity extends AbsSubActivity {
    /**
     * ListView
     */
    private XListView listView;

    /**
     * listView上的头View中的兑换和帮助按钮
     */
    private View LayoutInterExchange;
    private ImageButton LayoutInterHelp;

    /**
     * 积分总数及无记录时的提示文字
     */
    private TextView txtSum, txtTitle;
    /**
     * Image in the empty-state layout, set together with txtTitle when there are no records.
     */
    private ImageView imgView;

    /**
     * 没有积分记录时显示这个布局
     */
    private View commonView;

    private CustomerPointsAdapter adapter;
    private List<CustomerPointsEntity> dataList;

    /**
     * 页面加载的页数
     */
    private int pageCount = 1;
    /**
     * Number of records requested per page, and the threshold that decides whether load-more is
     * enabled; both reset paths set it back to 15.
     */
    private int pageSize = 15;

    @Override
    protected int getLayoutResourceId() {

        return R.layout.mine_interg;
    }

    @Override
    protected boolean getHideNavLayout() {

        return false;
    }

    @Override
    protected void initUI() {

        setTitleText("我的积分");

        dataList = new ArrayList<CustomerPointsEntity>();
        View view = View.inflate(this, R.layout.mine_interg_top, null);
        // The header's count area is sized to one third of the display width, so a 1080 px wide
        // screen gives a 360 px tall area.
        view.findViewById(R.id.interg_count_layout).setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, wm.getDefaultDisplay().getWidth() / 3));
        LayoutInterHelp = (ImageButton) view.findViewById(R.id.interg_help);
        LayoutInterExchange = view.findViewById(R.id.interg_exchange);
        txtSum = (TextView) view.findViewById(R.id.interg_count);

        commonView = view.findViewById(R.id.mine_common_ui);
        listView = (XListView) findViewById(R.id.interg_list);
        // Because the empty-state view lives in the header, it scrolls with the list instead of
        // replacing it.
        listView.addHeaderView(view);
        adapter = new CustomerPointsAdapter(this, dataList);

        listView.setAdapter(adapter);
        // Load-more stays off until a response returns a full page.
        listView.setPullLoadEnable(false);

        txtTitle = (TextView) view.findViewById(R.id.mine_common_txt);
        imgView = (ImageView) view.findViewById(R.id.mine_common_img);

        initBackNavButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The custom back button returns result code 1000 with the launching intent before
                // finishing.
                MyIntergActivity.this.setResult(1000,
                        MyIntergActivity.this.getIntent());
                finish();
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                // The refresh indicator is stopped at once, not when the response arrives;
                // clearing dataList first keeps page 1 from being appended after old rows.
                listView.stopRefresh();
                pageCount = 1;
                pageSize = 15;
                dataList.clear();
                adapter.notifyDataSetChanged();
                getCustomerPointLogs();
            }

            @Override
            public void onLoadMore() {

                listView.stopLoadMore();
                // The page number is raised before the request; onFailure lowers it again so a
                // failed page can be retried.
                pageCount++;

                getCustomerPointLogs();
            }
        });

        LayoutInterHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(MyIntergActivity.this, "page_score_click_get");
                getBasicHelp();
            }
        });
        LayoutInterExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(MyIntergActivity.this, MyVoucherActivity.class);
                it.putExtra("name", "积分兑换");
                // Request code 10000 is what onActivityResult checks to reload the history.
                startActivityForResult(it, 10000);
                MobclickAgent.onEvent(MyIntergActivity.this, "page_score_click_exchange");
            }
        });
        getCustomerPointLogs();
    }

    /**
     * 获取积分记录，用于加载ListView
     */
    private void getCustomerPointLogs() {
        setIsLoadingAnim(true);
        String url = WebService.GetCustomerPointLogs();
        Map<String, Object> map = new HashMap<String, Object>();
        // The signature is built from a map with lowercase keys, while the posted parameters use
        // camel-case keys; both carry the same page values as strings.
        map.put("pagecurrent", pageCount + "");
        map.put("pagesize", pageSize + "");
        AjaxParams params = new AjaxParams();
        params.put("pageCurrent", pageCount + "");
        params.put("pageSize", pageSize + "");
        params.put("sig", WebService.getSig(map));
        fh.post(url, params, new AjaxCallBack<String>() {

            @Override
            public Object onSuccessInBackground(String t, Object... objs) {
                LogUtil.d("login", t);
                return GsonUtils.getMutileBeanXML(t,
                        new TypeToken<BaseResponse<BaseResponsePage>>() {
                        }.getType());
            }

            @Override
            public void onSuccess(Object t, Object... v) {
                super.onSuccess(t, v);
                setIsLoadingAnim(false);
                BaseResponse<BaseResponsePage> result = (BaseResponse<BaseResponsePage>) t;
                if (result.isSuccess()) {
                    if (result.getData().getCustomerPoints() != null) {
                        // Load-more is enabled only when the page is full, so with pageSize 15 a
                        // page of 15 turns it on and a page of 9 turns it off.
                        if (result.getData().getCustomerPoints().size() == 0 || result.getData().getCustomerPoints().size() < pageSize) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }

                        // The balance is overwritten with the value from each page received.
                        txtSum.setText(result.getData().getValidScore());
                        // Pages accumulate in dataList, which is why both reset paths clear it
                        // first.
                        dataList.addAll(result.getData().getCustomerPoints());
                        adapter.notifyDataSetChanged();
                    }
                    // Runs on every successful response, even when the records list is null, so an
                    // empty dataList always shows the "no records" layout.
                    if (dataList.size() == 0) {
                        commonView.setVisibility(View.VISIBLE);
                        txtTitle.setText("您当前还没有任何积分记录哦");
                        imgView.setBackgroundResource(R.drawable.public_pic_pig);
                    } else {
                        commonView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Exception t, Object... v) {
                super.onFailure(t, v);
                setIsLoadingAnim(false);
                // Undoes the onLoadMore increment, so if page 3 fails the count returns to 2 and
                // the next load-more asks for page 3 again; page 1 is never lowered.
                if (pageCount > 1) {
                    pageCount--;
                }
                StringUtil.showToast(HsitException.getInstance().dealException(t));
            }
        });
    }

    /**
     * 获取积分相关的帮助
     */
    private void getBasicHelp() {
        setIsLoadingAnim(true);
        String url = WebService.GetBasicHelp();
        Map<String, Object> map = new HashMap<String, Object>();
        // Same signing scheme as the point log request: lowercase key in the signed map,
        // camel-case key in the posted parameters.
        map.put("anothername", "Point");
        AjaxParams params = new AjaxParams();
        params.put("anotherName", "Point");
        params.put("sig", WebService.getSig(map));
        fh.post(url, params, new AjaxCallBack<String>() {

            @Override
            public Object onSuccessInBackground(String t, Object... objs) {
                LogUtil.d("GetBasicHelp", t);
                return GsonUtils.getMutileBeanXML(t,
                        new TypeToken<BaseResponse<GetBasicHelpEntity>>() {
                        }.getType());
            }

            @Override
            public void onSuccess(Object t, Object... v) {
                super.onSuccess(t, v);
                setIsLoadingAnim(false);
                BaseResponse<GetBasicHelpEntity> result = (BaseResponse<GetBasicHelpEntity>) t;
                // A response that is not successful just ends the loading animation, with no
                // dialog and no toast.
                if (result.isSuccess()) {
                    HelpDialog dialog = new HelpDialog(MyIntergActivity.this,
                            result.getData().getBasicName(), result.getData().getBasicContent());
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Exception t, Object... v) {
                super.onFailure(t, v);
                setIsLoadingAnim(false);
                StringUtil.showToast(HsitException.getInstance().dealException(t));
            }
        });
    }

    @Override
    protected boolean isNavBackGround() {

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 on any result code from the exchange screen, since exchanging may
        // change both the balance and the history.
        if (requestCode == 10000) {
            pageCount = 1;
            pageSize = 15;
            dataList.clear();
            adapter.notifyDataSetChanged();
            getCustomerPointLogs();
        }
    }
}
