/*
 * Shows two switchable paged lists loaded from a web service: travel guides that can be filtered
 * by a tag, and sign-in tracks sorted by one of three tabs. initUI wires the adapters and
 * listeners, then starts the first guide load, the first track load and the tag request. The tag
 * response fills areaList and only then builds the tag popup. Each list request sends a JSON
 * search parameter with a signature, parses the reply on a background thread and appends rows on
 * success. pageCount and pageSize are shared by both lists and all tabs. Each track tab keeps its
 * own cache, which is copied into the shown list when that tab is picked again.
 */
package com.quadevo.net.map.act;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.BaseResponsePage;
import com.quadevo.net.entity.PopWindowEntity;
import com.quadevo.net.main.act.LoginActivity;
import com.quadevo.net.map.adapter.GetScenicSpotSignTracksAdapter;
import com.quadevo.net.map.adapter.GetTravelSearchAdapter;
import com.quadevo.net.map.entity.ScenicSpotSignTrackListEntity;
import com.quadevo.net.map.entity.TravelListEntity;
import com.quadevo.net.map.entity.TravelRelationTagsEntity;
import com.quadevo.net.specialty.act.WebViewActivity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.SelectGridPopWin;
import com.quadevo.net.webservice.WebService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MapGLActivity extends AbsSubActivity {
    private XListView listView;
    private GetTravelSearchAdapter glAdapter;//攻略的适配器
    private List<TravelListEntity> ywList;//攻略模块的集合

    private XListView listViewZJ;
    private GetScenicSpotSignTracksAdapter zjAdapter;//足迹模块列表的适配器
    private List<ScenicSpotSignTrackListEntity> zjList;//足迹
    /**
     * Track rows are cached per tab, keyed by isZJ: "2" uses zjListxb, "0" uses zjListzr and "1"
     * uses zjListzx. zjList only holds the rows of the selected tab, and it is the list the
     * adapter shows. These caches are created in radioZj, not in initUI.
     */
    private List<ScenicSpotSignTrackListEntity> zjListxb;//推荐
    private List<ScenicSpotSignTrackListEntity> zjListzr;//最新
    private List<ScenicSpotSignTrackListEntity> zjListzx;//最热


    /**
     * Set by the top radio group to "0" when the guide layout is shown and to "1" when the track
     * layout is shown.
     */
    private String isFlag = "0";
    /**
     * Both lists share this single page counter and page size. Every reset sets them back to page
     * 1 with 15 rows.
     */
    private int pageCount = 1;
    private int pageSize = 15;
    /**
     * Tag code for the guide filter. "-1" matches the "全部" entry built in GetTravelTags and means
     * no TagSysNo is sent.
     */
    private String areaTxt = "-1";

    /* * 足迹标签*/
    private String isZJ = "2";//足迹标签类型

    private TextView txtGLTxt;//攻略模块标签
    private SelectGridPopWin selectAreaPopWin;//攻略的标签筛选
    private List<PopWindowEntity> areaList;

    //排序筛选
    private SelectGridPopWin selectSortPopWin;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.map_fragment_gl;
    }

    @Override
    protected boolean getHideNavLayout() {
        return true;
    }

    @Override
    protected boolean isNavBackGround() {
        return false;
    }

    @Override
    protected void initUI() {
        ImageButton btnBack = (ImageButton) findViewById(R.id.map_fragment_gl_back);
        txtGLTxt = (TextView) findViewById(R.id.map_fragment_gl_bqtxt);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.map_fragment_gl_radiogroup);
        final RadioButton radioBtn1 = (RadioButton) findViewById(R.id.map_fragment_gl_yw);//攻略
        final RadioButton radioBtn2 = (RadioButton) findViewById(R.id.map_fragment_gl_zj);//足迹

        // The adapters get these exact list instances. Later code only clears or appends to them
        // and then calls notifyDataSetChanged; it never reassigns them.
        ywList = new ArrayList<>();
        zjList = new ArrayList<ScenicSpotSignTrackListEntity>();
        zjAdapter = new GetScenicSpotSignTracksAdapter(this, zjList);
        glAdapter = new GetTravelSearchAdapter(this, ywList);

        listView = (XListView) findViewById(R.id.map_fragment_gl_list);
        listViewZJ = (XListView) findViewById(R.id.map_fragment_zj_lists);
        listView.setAdapter(glAdapter);
        listViewZJ.setAdapter(zjAdapter);

        // Load-more stays off until a response returns a full page; onSuccess turns it back on.
        listView.setPullLoadEnable(false);
        listViewZJ.setPullLoadEnable(false);

        //攻略set监听
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The pull indicator is stopped at once, before the request is sent.
                listView.stopRefresh();
                pageCount = 1;
                pageSize = 15;
                // The old rows are cleared first, so page 1 is not appended after stale rows.
                ywList.clear();
                glAdapter.notifyDataSetChanged();
                initDataGL();
            }

            @Override
            public void onLoadMore() {
                listView.stopLoadMore();
                pageCount = pageCount + 1;
                // Each load-more raises the page number by one and keeps the page size at 15. For
                // example, the second request after a refresh sends PageCurrent 2 and PageSize 15.
                pageSize = 15;
                initDataGL();
            }
        });

        //足迹set监听
        listViewZJ.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                listViewZJ.stopRefresh();
                pageCount = 1;
                pageSize = 15;
                zjList.clear();
                zjAdapter.notifyDataSetChanged();
                // Only the cache of the selected tab is emptied, so the page-1 response in
                // initDataZJ refills that cache from scratch. The other tabs keep their cached
                // rows.
                if (isZJ.equals("0")) {
                    zjListzr.clear();
                } else if (isZJ.equals("1")) {
                    zjListzx.clear();
                } else if (isZJ.equals("2")) {
                    zjListxb.clear();
                }
                initDataZJ();
            }

            @Override
            public void onLoadMore() {
                listViewZJ.stopLoadMore();
                pageCount = pageCount + 1;
                pageSize = 15;
                initDataZJ();
            }
        });
        //攻略列表点击监听

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(MapGLActivity.this, ComWebViewActivity.class);
                // The code reads row position - 1, treating position 0 as the list header. Tapping
                // the first guide gives position 1 and reads ywList.get(0).
                it.putExtra("url", ywList.get(position - 1).getJumpUrl());
                it.putExtra("title", ywList.get(position - 1).getTitle());
                startActivity(it);
            }
        });
        //足迹列表点击监听
        listViewZJ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(MapGLActivity.this, WebViewActivity.class);
                // The detail page URL is built from the tapped row's customer number, using the
                // same one-row offset as the guide list.
                it.putExtra("url", WebService.getZJDetail(zjList.get(position - 1).getCustomerSysNo()));
                startActivity(it);
            }
        });
        //点击监听
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击赞监听
        zjAdapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    // The tapped view's tag is read as the row index into zjList. That index is
                    // passed on so the praise callback can update the same row.
                    scenicSpotSignPraise(zjList.get((Integer) v.getTag()).getSysNo(), (Integer) v.getTag());
                } else {
                    StringUtil.showToast("尚未登录，无法操作");
                    Intent it = new Intent(MapGLActivity.this, LoginActivity.class);
                    startActivity(it);
                }
            }
        });
        //攻略按钮监听
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Switching the top tab only swaps visible layouts and colours. Both lists were
                // already requested in initUI, so no request is made here.
                switch (i) {
                    case R.id.map_fragment_gl_yw:
                        isFlag = "0";
                        findViewById(R.id.map_fragment_gl_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.map_fragment_zj_layout).setVisibility(View.GONE);
                        radioGroup.setBackgroundResource(R.drawable.kuang_left);
                        radioBtn1.setTextColor(Color.parseColor("#FFFFFF"));
                        radioBtn2.setTextColor(Color.parseColor("#F88F33"));
                        break;
                    case R.id.map_fragment_gl_zj:
                        MobclickAgent.onEvent(MapGLActivity.this, "page_strategy_click_tab_foot");
                        isFlag = "1";
                        findViewById(R.id.map_fragment_gl_layout).setVisibility(View.GONE);
                        findViewById(R.id.map_fragment_zj_layout).setVisibility(View.VISIBLE);
                        radioGroup.setBackgroundResource(R.drawable.kuang_right);
                        radioBtn1.setTextColor(Color.parseColor("#F88F33"));
                        radioBtn2.setTextColor(Color.parseColor("#FFFFFF"));
                        break;
                    default:
                        break;
                }
            }
        });
        //足迹添加按钮
        findViewById(R.id.map_fragment_zj_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MapGLActivity.this, "page_foot_list_click_sign");
                if (!isLogin()) {
                    Intent it = new Intent(MapGLActivity.this, WebViewActivity.class);
                    it.putExtra("url", WebService.getJdOrder("0", "0"));
                    startActivity(it);
                } else {
                    StringUtil.showToast("尚未登录，无法操作");
                    Intent it = new Intent(MapGLActivity.this, LoginActivity.class);
                    startActivity(it);
                }
            }
        });
        // areaList must exist before GetTravelTags runs, because its response appends to it. The
        // popup is built from this same list.
        areaList = new ArrayList<PopWindowEntity>();
        initDataGL();
        initDataZJ();
        GetTravelTags();
        // initDataZJ's success handler writes into the caches created in radioZj. radioZj must
        // therefore have run before that response is handled.
        radioZj();
    }


    /**
     * 足迹
     */
    private void radioZj() {
        zjListxb = new ArrayList<ScenicSpotSignTrackListEntity>();
        zjListzr = new ArrayList<ScenicSpotSignTrackListEntity>();
        zjListzx = new ArrayList<ScenicSpotSignTrackListEntity>();
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.zj_radiogroup);
        final RadioButton radioBtn1 = (RadioButton) findViewById(R.id.zj_radio1);
        final RadioButton radioBtn2 = (RadioButton) findViewById(R.id.zj_radio2);
        final RadioButton radioBtn3 = (RadioButton) findViewById(R.id.zj_radio3);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The shown list is emptied on every tab change, then refilled either from the
                // cache or from a new page-1 request.
                zjList.clear();
                zjAdapter.notifyDataSetChanged();
                switch (i) {
                    case R.id.zj_radio1:
                        MobclickAgent.onEvent(MapGLActivity.this, "page_foot_list_click_tab_recommand");
                        //推荐
                        isZJ = "2";
                        // An empty cache means this tab has nothing loaded. In that case page 1 is
                        // fetched. Otherwise the cached rows are shown with no request; for
                        // example, returning to a tab that holds 30 rows shows those 30 at once.
                        if (zjListxb.size() == 0) {
                            pageCount = 1;
                            pageSize = 15;
                            initDataZJ();
                        } else {
                            zjList.addAll(zjListxb);
                            zjAdapter.setIsRec(isZJ);
                            zjAdapter.notifyDataSetChanged();
                        }
                        radioBtn1.setTextColor(Color.parseColor("#F88F33"));
                        radioBtn2.setTextColor(Color.parseColor("#333333"));
                        radioBtn3.setTextColor(Color.parseColor("#333333"));
                        break;
                    case R.id.zj_radio2:
                        MobclickAgent.onEvent(MapGLActivity.this, "page_foot_list_click_tab_new");
                        //最新
                        isZJ = "0";
                        if (zjListzr.size() == 0) {
                            pageCount = 1;
                            pageSize = 15;
                            initDataZJ();
                        } else {
                            zjList.addAll(zjListzr);
                            zjAdapter.setIsRec(isZJ);
                            zjAdapter.notifyDataSetChanged();
                        }

                        radioBtn1.setTextColor(Color.parseColor("#333333"));
                        radioBtn2.setTextColor(Color.parseColor("#F88F33"));
                        radioBtn3.setTextColor(Color.parseColor("#333333"));
                        break;
                    case R.id.zj_radio3:
                        MobclickAgent.onEvent(MapGLActivity.this, "page_foot_list_click_tab_hot");
                        //最热
                        isZJ = "1";
                        if (zjListzx.size() == 0) {
                            pageCount = 1;
                            pageSize = 15;
                            initDataZJ();
                        } else {
                            zjList.addAll(zjListzx);
                            zjAdapter.setIsRec(isZJ);
                            zjAdapter.notifyDataSetChanged();
                        }
                        radioBtn1.setTextColor(Color.parseColor("#333333"));
                        radioBtn2.setTextColor(Color.parseColor("#333333"));
                        radioBtn3.setTextColor(Color.parseColor("#F88F33"));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 攻略标签的点击监听
     */
    private void layoutAreaListener() {
        //区域筛选
        findViewById(R.id.map_fragment_gl_bq_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup exists only after the tag response has been handled. Before that,
                // tapping the tag bar does nothing.
                if (null != selectAreaPopWin) {
                    selectAreaPopWin.showAsDropDown(findViewById(R.id.map_fragment_gl_bq_layouts));
                }
            }
        });
        selectAreaPopWin = new SelectGridPopWin(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int location, long l) {
                // Picking a tag restarts the guide list from page 1 with the new filter.
                ywList.clear();
                glAdapter.notifyDataSetChanged();
                pageCount = 1;
                pageSize = 15;
                selectAreaPopWin.dismiss();
                // The popup is built from areaList, so location indexes it directly, with no
                // header offset.
                PopWindowEntity item = areaList.get(location);
                areaTxt = item.getCode();
                selectAreaPopWin.getAdapter().setSelected(location);
                selectAreaPopWin.getAdapter().notifyDataSetChanged();
                txtGLTxt.setText(item.getName());
                initDataGL();
            }
        }, areaList, false, "");
        // Index 0 is the "全部" entry with code "-1", which matches areaTxt's initial value.
        selectAreaPopWin.getAdapter().setSelected(0);
        selectAreaPopWin.getAdapter().notifyDataSetChanged();
    }

    /**
     * 攻略模块的查询
     */
    private void initDataGL() {
        setIsLoadingAnim(true);
        String url = WebService.GetTravelSearch();
        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, Object> map2 = new LinkedHashMap<String, Object>();
        // With the default "-1" only the paging keys are sent, so the request is unfiltered.
        if (!areaTxt.equals("-1")) {
            map2.put("TagSysNo", areaTxt);
        }
        map2.put("PageCurrent", pageCount + "");
        map2.put("PageSize", pageSize + "");

        // The same JSON string is signed under key "searchparam" and posted as "searchParam".
        // LinkedHashMap keeps the key order fixed, so both toJson calls give identical text.
        map.put("searchparam", GsonUtils.toJson(map2));

        AjaxParams params = new AjaxParams();
        params.put("searchParam", GsonUtils.toJson(map2));
        params.put("sig", WebService.getSig(map));
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String t, Object... objects) {
                LogUtil.d("GetTravelSearch", t);
                // Parsing runs off the UI thread. onSuccess receives the parsed object as o.
                return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse<BaseResponsePage>>() {
                }.getType());
            }

            @Override
            public void onSuccess(Object o, Object... objects) {
                super.onSuccess(o, objects);
                setIsLoadingAnim(false);
                BaseResponse<BaseResponsePage> result = (BaseResponse<BaseResponsePage>) o;
                if (result.isSuccess()) {
                    if (null != result.getData().getTravelList()) {
                        // A page shorter than pageSize is taken as the last one. With pageSize 15,
                        // a reply of 15 rows enables load-more and a reply of 9 disables it. After
                        // an exact 15, the next reply of 0 rows disables it.
                        if (result.getData().getTravelList().size() == 0 || result.getData().getTravelList().size() < pageSize) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        ywList.addAll(result.getData().getTravelList());
                        glAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The server message is shown with a guide prefix; the rows already loaded
                    // stay as they are.
                    StringUtil.showToast("攻略" + result.getError_msg());
                }
            }

            @Override
            public void onFailure(Exception e, Object... objects) {
                super.onFailure(e, objects);
                setIsLoadingAnim(false);
                // On a network failure the list is left unchanged and pageCount is not rolled
                // back.
                StringUtil.showToast(HsitException.getInstance().dealException(e));
            }
        });
    }

    /**
     * 足迹模块的查询
     */
    private void initDataZJ() {
        setIsLoadingAnim(true);
        String url = WebService.GetScenicSpotSignTracks();
        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, Object> map2 = new LinkedHashMap<String, Object>();
        String is;
        // The tab is captured when the request is made, so a reply that arrives after the user
        // switches tabs is still filed under the tab it was fetched for.
        final String tab = isZJ;
        // The recommend tab "2" sends IsRec 1. The other tabs send IsRec 0, and OrderByType
        // carries the tab value. For example, tab "0" sends IsRec 0 and OrderByType 0.
        if (isZJ.equals("2")) {
            is = "1";
        } else {
            is = "0";
        }
        map2.put("IsRec", is);
        map2.put("OrderByType", isZJ);
        map2.put("PageCurrent", pageCount + "");
        map2.put("PageSize", pageSize + "");

        map.put("searchparam", GsonUtils.toJson(map2));

        AjaxParams params = new AjaxParams();
        params.put("searchParam", GsonUtils.toJson(map2));
        params.put("sig", WebService.getSig(map));
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String t, Object... objects) {
                LogUtil.d("GetScenicSpotSignTracks", t);
                return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse<BaseResponsePage>>() {
                }.getType());
            }

            @Override
            public void onSuccess(Object o, Object... objects) {
                super.onSuccess(o, objects);
                setIsLoadingAnim(false);
                BaseResponse<BaseResponsePage> result = (BaseResponse<BaseResponsePage>) o;
                if (result.isSuccess()) {
                    if (null != result.getData().getScenicSpotSignTrackList()) {
                        if (result.getData().getScenicSpotSignTrackList().size() == 0 || result.getData().getScenicSpotSignTrackList().size() < pageSize) {
                            listViewZJ.setPullLoadEnable(false);
                        } else {
                            listViewZJ.setPullLoadEnable(true);
                        }
                        // Rows are appended to the cache of the tab the request was made for, and
                        // then to the shown list if that tab is still selected.
                        if (tab.equals("0")) {
                            zjListzr.addAll(result.getData().getScenicSpotSignTrackList());
                        } else if (tab.equals("1")) {
                            zjListzx.addAll(result.getData().getScenicSpotSignTrackList());
                        } else if (tab.equals("2")) {
                            zjListxb.addAll(result.getData().getScenicSpotSignTrackList());
                        }
                        if (tab.equals(isZJ)) {
                            zjList.addAll(result.getData().getScenicSpotSignTrackList());
                            zjAdapter.setIsRec(isZJ);
                        }
                    }
                    // The adapter is notified even when the reply has no track list, so the
                    // cleared list is redrawn empty. A failed result shows no message here.
                    zjAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Exception e, Object... objects) {
                super.onFailure(e, objects);
                setIsLoadingAnim(false);
                StringUtil.showToast(HsitException.getInstance().dealException(e));
            }
        });
    }

    /**
     * 攻略的标签查询
     */
    private void GetTravelTags() {
        String url = WebService.GetTravelTags();
        AjaxParams params = new AjaxParams();
        // This call has no search parameters, so the signature is computed over an empty map.
        params.put("sig", WebService.getSig(new HashMap<String, Object>()));
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String t, Object... objects) {
                LogUtil.d("GetTravelTags", t);
                return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse<List<TravelRelationTagsEntity>>>() {
                }.getType());
            }

            @Override
            public void onSuccess(Object o, Object... objects) {
                super.onSuccess(o, objects);
                BaseResponse<List<TravelRelationTagsEntity>> result = (BaseResponse<List<TravelRelationTagsEntity>>) o;
                if (result.isSuccess()) {
                    // An "all" entry with code "-1" is put first, so popup index 0 clears the
                    // filter.
                    PopWindowEntity data = new PopWindowEntity();
                    data.setCode("-1");
                    data.setName("全部");
                    areaList.add(data);
                    for (int i = 0; i < result.getData().size(); i++) {
                        PopWindowEntity item = new PopWindowEntity();
                        item.setCode(result.getData().get(i).getSysNo());
                        item.setName(result.getData().get(i).getTagName());
                        areaList.add(item);
                    }
                }
                // This runs whether or not the result succeeded, and it is the only place the
                // popup and the tag bar click are set up. On an unsuccessful result the popup is
                // built from whatever areaList holds.
                layoutAreaListener();//加载点击监听
            }
        });
    }

    /**
     * 足迹点赞
     */
    private void scenicSpotSignPraise(String scenicspotsignsysno, final int position) {
        String url = WebService.ScenicSpotSignPraise();
        Map<String, Object> map = new HashMap<String, Object>();
        // The signed map uses the lowercase key and the posted parameter uses the camel-case key;
        // both carry the same number.
        map.put("scenicspotsignsysno", scenicspotsignsysno);
        AjaxParams params = new AjaxParams();
        params.put("scenicSpotSignSysNo", scenicspotsignsysno);
        params.put("sig", WebService.getSig(map));
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String t, Object... objects) {
                LogUtil.d("ScenicSpotSignPraise", t);
                return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse>() {
                }.getType());
            }

            @Override
            public void onSuccess(Object o, Object... objects) {
                super.onSuccess(o, objects);
                BaseResponse result = (BaseResponse) o;
                if (result.isSuccess()) {
                    StringUtil.showToast("点赞成功");
                    // On success the row is updated in place rather than reloaded. It is found by
                    // the index captured when the praise view was tapped.
                    zjList.get(position).setIsPraise(false);
                    // The count is stored as a string, so it is parsed, incremented and stored
                    // back: "12" becomes "13". A non-numeric value would throw
                    // NumberFormatException.
                    int count = Integer.parseInt(zjList.get(position).getPraiseNum()) + 1;
                    zjList.get(position).setPraiseNum(count + "");
                    zjAdapter.notifyDataSetChanged();
                } else {
                    StringUtil.showToast(result.getError_msg());
                }
            }

            @Override
            public void onFailure(Exception e, Object... objects) {
                super.onFailure(e, objects);
                // On failure no message is shown; only the row's praise flag is set and the list
                // is redrawn.
                zjList.get(position).setIsPraise(true);
                zjAdapter.notifyDataSetChanged();
            }
        });
    }


}
