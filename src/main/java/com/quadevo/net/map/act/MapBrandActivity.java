/*
 * Shows a paged, pull-to-refresh list of shops from a search service, narrowed by up to four
 * filter dropdowns whose options come from a separate group request. initUI wires up the list and
 * starts both requests. When the group reply arrives, each of its first four groups fills one
 * option list, sets its header text and builds a popup through the matching layoutListenerPop
 * method. Choosing an option stores an attribute fragment in the matching areaTxt field, resets
 * paging and calls initData, which joins the fragments into the search parameters and appends the
 * returned page to dataList. A sequence counter shared by all search calls lets a reply be dropped
 * when a newer first-page search has started since it was sent.
 */
package com.quadevo.net.map.act;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.BaseResponsePage;
import com.quadevo.net.entity.PopWindowEntity;
import com.quadevo.net.map.adapter.MapBrandAdapter;
import com.quadevo.net.map.entity.GetScenicSpotShopEntity;
import com.quadevo.net.map.entity.GetScenicSpotShopGroupEntity;
import com.quadevo.net.map.entity.ScenicSpotShopGroupAttrListEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.SelectGridPopWin;
import com.quadevo.net.webservice.WebService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MapBrandActivity extends AbsSubActivity{
	private XListView listView;
	private MapBrandAdapter adapter;
	private List<GetScenicSpotShopEntity> dataList;
	/**
	 * Option lists for the four popups, in grid order, so a clicked position indexes them
	 * directly. Once filled, index 0 is the shared "全部" entry.
	 */
	private List<PopWindowEntity> list1=null;
	private List<PopWindowEntity> list2=null;
	private List<PopWindowEntity> list3=null;
	private List<PopWindowEntity> list4=null;
	private SelectGridPopWin selectPopWin1=null;
	private SelectGridPopWin selectPopWin2=null;
	private SelectGridPopWin selectPopWin3=null;
	private SelectGridPopWin selectPopWin4=null;
	/**
	 * Each filter fragment is either empty, meaning no filter, or "code-typeId;". initData joins
	 * them in order 1 to 4.
	 */
	private String areaTxt1="";
	private String areaTxt2="";
	private String areaTxt3="";
	private String areaTxt4="";
	private TextView txtqy;
   	private TextView txtjd;
   	private TextView txtznsort;
   	private TextView txtsort;
   	/**
   	 * Group names from the group reply, shown in each header when its "全部" entry is picked or on
   	 * refresh.
   	 */
   	private String defultTxt1="";
	private String defultTxt2="";
	private String defultTxt3="";
	private String defultTxt4="";
	/**
	 * pageCount is the 1-based page sent as PageCurrent. pageSize is both sent and compared with
	 * the reply size to decide whether more pages exist.
	 */
	private int pageCount=1;
	private int pageSize=15;
	/**
	 * Raised for each first-page search; a search reply tagged with an older value is ignored.
	 */
	private int searchSeq=0;
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.map_fragment_brand;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected boolean isNavBackGround() {
		return false;
	}
	
	@Override
	protected void initUI() {
		setTitleText("商铺列表");
		
		// Created empty before any request, so the group reply can append to them.
		list1=new ArrayList<PopWindowEntity>();
		list2=new ArrayList<PopWindowEntity>();
		list3=new ArrayList<PopWindowEntity>();
		list4=new ArrayList<PopWindowEntity>();
	
		listView=(XListView)findViewById(R.id.map_brand_list);
		dataList=new ArrayList<GetScenicSpotShopEntity>();
		adapter=new MapBrandAdapter(MapBrandActivity.this, dataList);
		listView.setAdapter(adapter);
		txtqy=(TextView)findViewById(R.id.map_brand_qy_txt);
	 	txtjd=(TextView)findViewById(R.id.map_brand_jd_txt);
	 	txtznsort=(TextView)findViewById(R.id.map_brand_zn_sort_txt);
	 	txtsort=(TextView)findViewById(R.id.map_brand_sort_txt);
		
	    //设置下啦显示纪录
 		listView.setPullLoadEnable(false);
 		listView.setXListViewListener(new XListView.IXListViewListener() {
 			@Override
    		public void onRefresh() {
    			// The pull header is closed at once rather than when the reply arrives;
    			// setIsLoadingAnim in initData shows progress instead.
    			listView.stopRefresh();
    			// Refresh clears all four filters and puts each built popup back on index 0, the
    			// "全部" entry, so the next search is unfiltered. A popup is still null if the group
    			// reply has not arrived or had too few groups.
    			areaTxt1="";
    			areaTxt2="";
    			areaTxt3="";
    			areaTxt4="";
    			if(selectPopWin1!=null){
    				txtqy.setText(defultTxt1);
    				selectPopWin1.getAdapter().setSelected(0);
   				 	selectPopWin1.getAdapter().notifyDataSetChanged();
    			}
    			if(selectPopWin2!=null){
    				txtjd.setText(defultTxt2);
    				selectPopWin2.getAdapter().setSelected(0);
   				 	selectPopWin2.getAdapter().notifyDataSetChanged();
    			}
    			if(selectPopWin3!=null){
    				txtznsort.setText(defultTxt3);
    				selectPopWin3.getAdapter().setSelected(0);
   				 	selectPopWin3.getAdapter().notifyDataSetChanged();
    			}
    			if(selectPopWin4!=null){
    				txtsort.setText(defultTxt4);
    				selectPopWin4.getAdapter().setSelected(0);
   				 	selectPopWin4.getAdapter().notifyDataSetChanged();
    			} 
    			// With pageCount back at 1, initData takes a new sequence number, so any earlier
    			// search reply still in flight is discarded.
    			pageCount=1;
    			pageSize=15;
    			dataList.clear();
    			adapter.notifyDataSetChanged();
    			initData();
    		}
    		@Override
    		public void onLoadMore() {
    			// Because pageCount is above 1, initData keeps the current searchSeq. This page is
    			// kept unless a first-page search starts before it arrives.
    			listView.stopLoadMore();
    			
    			pageCount++;
    			// Only the page number grows; every page keeps the same size.
    			pageSize=15;
    			initData();
    		}
         });
 		// The two requests run independently, so the shop list can fill before the filter headers
 		// appear.
 		GetScenicSpotShopGroup();
 		initData();
	}
	
	private void GetScenicSpotShopGroup(){
		String Url=WebService.GetScenicSpotShopGroup();
	    // The group request has no parameters of its own, so the signature is taken over an empty
	    // map.
	    AjaxParams params=new AjaxParams();
	    Map<String, Object> parms1 = new HashMap<String, Object>();
	    String sig = WebService.getSig(parms1);
	    params.put("sig", sig);
	    fh.post(Url, params, new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String result, Object... values) {
				LogUtil.d("GetScenicSpotShopGroup", result);
				Type type1 = new TypeToken<BaseResponse<List<GetScenicSpotShopGroupEntity>>>() {
				}.getType();
				return GsonUtils.getMutileBeanXML(result, type1);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object t, Object... values) {
				super.onSuccess(t, values);
				BaseResponse<List<GetScenicSpotShopGroupEntity>> info = (BaseResponse<List<GetScenicSpotShopGroupEntity>>) t;
				if (info.isSuccess()) {
					// One "全部" entry object is shared by all four lists. Its code "-1" is the
					// marker the click handlers test to clear a filter.
					PopWindowEntity popchild=new PopWindowEntity();
					popchild.setCode("-1");
   					popchild.setName("全部");
   					popchild.setTypeId("-1");
   					list1.add(popchild);
   					list2.add(popchild);
   					list3.add(popchild);
   					list4.add(popchild);
					// A group's position decides which list and header it fills. A fifth or later
					// group is ignored, and with fewer than four groups the remaining popups stay
					// null and their headers keep their layout text.
					for(int i=0;i<info.getData().size();i++){
						GetScenicSpotShopGroupEntity data=info.getData().get(i);
						if(i==0){
							for(int j=0;j<data.getScenicSpotShopGroupAttrList().size();j++){
								PopWindowEntity child=new PopWindowEntity();
								child.setCode(((ScenicSpotShopGroupAttrListEntity) data.getScenicSpotShopGroupAttrList().get(j)).getSysNo());
		   						child.setName(((ScenicSpotShopGroupAttrListEntity) data.getScenicSpotShopGroupAttrList().get(j)).getName());
		   						child.setTypeId(((ScenicSpotShopGroupAttrListEntity) data.getScenicSpotShopGroupAttrList().get(j)).getTypeId());
		   						list1.add(child);
							}
							defultTxt1=data.getName();
							txtqy.setText(data.getName());
							layoutListenerPop1();
						}else if(i==1){
							for(int j=0;j<data.getScenicSpotShopGroupAttrList().size();j++){
								PopWindowEntity child=new PopWindowEntity();
								child.setCode(((ScenicSpotShopGroupAttrListEntity) data.getScenicSpotShopGroupAttrList().get(j)).getSysNo());
		   						child.setName(((ScenicSpotShopGroupAttrListEntity) data.getScenicSpotShopGroupAttrList().get(j)).getName());
		   						child.setTypeId(((ScenicSpotShopGroupAttrListEntity) data.getScenicSpotShopGroupAttrList().get(j)).getTypeId());
		   						list2.add(child);
							}
							defultTxt2=data.getName();
							txtjd.setText(data.getName());
							layoutListenerPop2();
						}else if(i==2){
							for(int j=0;j<data.getScenicSpotShopGroupAttrList().size();j++){
								PopWindowEntity child=new PopWindowEntity();
								child.setCode(((ScenicSpotShopGroupAttrListEntity) data.getScenicSpotShopGroupAttrList().get(j)).getSysNo());
		   						child.setName(((ScenicSpotShopGroupAttrListEntity) data.getScenicSpotShopGroupAttrList().get(j)).getName());
		   						child.setTypeId(((ScenicSpotShopGroupAttrListEntity) data.getScenicSpotShopGroupAttrList().get(j)).getTypeId());
		   						list3.add(child);
							}
							defultTxt3=data.getName();
							txtznsort.setText(data.getName());
							layoutListenerPop3();
						}else if(i==3){
							for(int j=0;j<data.getScenicSpotShopGroupAttrList().size();j++){
								PopWindowEntity child=new PopWindowEntity();
								child.setCode(((ScenicSpotShopGroupAttrListEntity) data.getScenicSpotShopGroupAttrList().get(j)).getSysNo());
		   						child.setName(((ScenicSpotShopGroupAttrListEntity) data.getScenicSpotShopGroupAttrList().get(j)).getName());
		   						child.setTypeId(((ScenicSpotShopGroupAttrListEntity) data.getScenicSpotShopGroupAttrList().get(j)).getTypeId());
		   						list4.add(child);
							}
							defultTxt4=data.getName();
							txtsort.setText(data.getName());
							layoutListenerPop4();
						}

					}
					
					
				}
			}
		});
	}
	
	/**
	 * Besides its own header, this also shows the container map_brand_type_layouts, which all four
	 * popups drop down beneath.
	 */
	private void layoutListenerPop1(){
		findViewById(R.id.map_brand_type_layouts).setVisibility(View.VISIBLE);
		findViewById(R.id.map_brand_qy_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.map_brand_qy_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guards the window between the click listener being set and the popup being built
				// on the next statement.
				if (selectPopWin1 != null)
					selectPopWin1.showAsDropDown((findViewById(R.id.map_brand_type_layouts)));
			}
		});
		// The popup is built from list1, so arg2 is a valid index into list1.
		selectPopWin1 = new SelectGridPopWin(this, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				selectPopWin1.dismiss();
				PopWindowEntity data = list1.get(arg2);
				areaTxt1="";
				if(!data.getCode().equals("-1")){
					// For example, code "12" with typeId "3" gives "12-3;". The trailing semicolon
					// separates it from the other filters' fragments in Attrs.
					areaTxt1=data.getCode()+"-"+data.getTypeId()+";";
					txtqy.setText(data.getName());
				}else{
					txtqy.setText(defultTxt1);
				}
				selectPopWin1.getAdapter().setSelected(arg2);
				selectPopWin1.getAdapter().notifyDataSetChanged();
				// Results are cleared before the new search because initData appends them, and
				// paging starts again from the first page.
				pageCount=1;
				pageSize=15;
				dataList.clear();
				adapter.notifyDataSetChanged();
				initData();
			}
		}, list1, false, "");
		// Highlights "全部" at first, matching the empty areaTxt1.
		selectPopWin1.getAdapter().setSelected(0);
		selectPopWin1.getAdapter().notifyDataSetChanged();
	}
	
	
	/**
	 * Only runs when a second group exists, which means layoutListenerPop1 already ran earlier in
	 * the same loop and made the shared container visible.
	 */
	private void layoutListenerPop2(){
		findViewById(R.id.map_brand_jd_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.map_brand_jd_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (selectPopWin2 != null)
					selectPopWin2.showAsDropDown((findViewById(R.id.map_brand_type_layouts)));
			}
		});
		selectPopWin2 = new SelectGridPopWin(this, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Resets paging before dismissing, unlike popup 1. Both run on the UI thread and
				// call initData last, so the search sent is the same.
				pageCount=1;
				pageSize=15;
				dataList.clear();
				adapter.notifyDataSetChanged();
				selectPopWin2.dismiss();
				PopWindowEntity data = list2.get(arg2);
				areaTxt2="";
				if(!data.getCode().equals("-1")){
					areaTxt2=data.getCode()+"-"+data.getTypeId()+";";
					txtjd.setText(data.getName());
				}else{
					txtjd.setText(defultTxt2);
				}
				selectPopWin2.getAdapter().setSelected(arg2);
				selectPopWin2.getAdapter().notifyDataSetChanged();
				initData();
			}
		}, list2, false, "");
		selectPopWin2.getAdapter().setSelected(0);
		selectPopWin2.getAdapter().notifyDataSetChanged();
	}
	
	/**
	 * Same pattern as popup 2, for the third group's header and list3.
	 */
	private void layoutListenerPop3(){
		findViewById(R.id.map_brand_zn_sort_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.map_brand_zn_sort_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (selectPopWin3 != null)
					selectPopWin3.showAsDropDown((findViewById(R.id.map_brand_type_layouts)));
			}
		});
		selectPopWin3 = new SelectGridPopWin(this, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				pageCount=1;
				pageSize=15;
				dataList.clear();
				adapter.notifyDataSetChanged();
				selectPopWin3.dismiss();
				PopWindowEntity data = list3.get(arg2);
				areaTxt3="";
				if(!data.getCode().equals("-1")){
					areaTxt3=data.getCode()+"-"+data.getTypeId()+";";
					txtznsort.setText(data.getName());
				}else{
					txtznsort.setText(defultTxt3);
				}
				selectPopWin3.getAdapter().setSelected(arg2);
				selectPopWin3.getAdapter().notifyDataSetChanged();
				initData();
			}
		}, list3, false, "");
		selectPopWin3.getAdapter().setSelected(0);
		selectPopWin3.getAdapter().notifyDataSetChanged();
	}

	
	/**
	 * Same pattern as popup 2, for the fourth group's header and list4.
	 */
	private void layoutListenerPop4(){
		findViewById(R.id.map_brand_sort_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.map_brand_sort_layout).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (selectPopWin4 != null)
							selectPopWin4.showAsDropDown((findViewById(R.id.map_brand_type_layouts)));
					}
				});
			selectPopWin4 = new SelectGridPopWin(this, new AdapterView.OnItemClickListener() {
		
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						pageCount=1;
						pageSize=15;
						dataList.clear();
						adapter.notifyDataSetChanged();
						selectPopWin4.dismiss();
						PopWindowEntity data = list4.get(arg2);
						areaTxt4="";
						if(!data.getCode().equals("-1")){
							areaTxt4=data.getCode()+"-"+data.getTypeId()+";";
							txtsort.setText(data.getName());
						}else{
							txtsort.setText(defultTxt4);
						}
						selectPopWin4.getAdapter().setSelected(arg2);
						selectPopWin4.getAdapter().notifyDataSetChanged();
						initData();
					}
				}, list4, false, "");
				selectPopWin4.getAdapter().setSelected(0);
				selectPopWin4.getAdapter().notifyDataSetChanged();
		}
	
	
	 private void initData() {
	        //转菊花
	        setIsLoadingAnim(true);
	        // Worked through: picking a filter sets pageCount to 1, so searchSeq goes from 3 to 4
	        // and seq is 4. Load-more then sends page 2, still with seq 4. If another filter is
	        // picked before that reply arrives, searchSeq becomes 5 and the page-2 reply is
	        // dropped.
	        final int seq=pageCount==1?++searchSeq:searchSeq;
	        String Url = WebService.ScenicSpotShopSearch();
	        Map<String, Object> parms1 = new HashMap<String, Object>();
	        // Insertion order keeps the JSON keys in a fixed order: Attrs, PageCurrent, PageSize,
	        // then the scenic spot values.
	        Map<String, Object> parms = new LinkedHashMap<String, Object>();
	        // A fragment that is only a separator is treated as no filter.
	        if(areaTxt1.equals(";")){
	        	areaTxt1="";
	        }
	        if(areaTxt2.equals(";")){
	        	areaTxt2="";
	        }
	        if(areaTxt3.equals(";")){
	        	areaTxt3="";
	        }
	        if(areaTxt4.equals(";")){
	        	areaTxt4="";
	        }
	        // Attrs is sent only when at least one filter is set. For example, filters 1 and 3
	        // give "12-3;7-1;", and with none set the key is left out.
	        if(StringUtil.isNotNull(areaTxt1+areaTxt2+areaTxt3+areaTxt4)){
	        	 parms.put("Attrs", areaTxt1+areaTxt2+areaTxt3+areaTxt4);
	        }
	        // Page values are sent as strings.
	        parms.put("PageCurrent", ""+pageCount);
	        parms.put("PageSize", ""+pageSize);
	        // Both scenic spot values are optional and are added only when the launching intent
	        // carries them.
	        if(getIntent().getStringExtra("scenicSpot")!=null){
	        parms.put("ScenicSpot", getIntent().getStringExtra("scenicSpot"));
	        }
	        if(getIntent().getStringExtra("ScenicSpotSysNo")!=null){
	        parms.put("ScenicSpotSysNo", getIntent().getStringExtra("ScenicSpotSysNo"));
	        }
	        // The same JSON string is put into the signed map and into the posted searchParam.
	        parms1.put("searchparam", GsonUtils.toJson(parms));
	        AjaxParams params = new AjaxParams();
	        params.put("searchParam", GsonUtils.toJson(parms));
	        String sig = WebService.getSig(parms1);
	        params.put("sig", sig);
	        fh.post(Url, params, new AjaxCallBack<String>() {

	            @Override
	            public Object onSuccessInBackground(String result, Object... values) {
	                LogUtil.d("ScenicSpotShopSearch", result);
	                Type type = new TypeToken<BaseResponse<BaseResponsePage>>() {
	                }.getType();
	                return GsonUtils.getMutileBeanXML(result, type);
	            }

	            @SuppressWarnings("unchecked")
				@Override
	            public void onSuccess(Object t, Object... values) {
	                super.onSuccess(t, values);
	                // A stale reply returns before clearing the spinner, leaving that to the newer
	                // request that is still pending.
	                if(seq!=searchSeq){
	                	return;
	                }
	                // Cleared before the success check, so an unsuccessful reply also stops the
	                // spinner, but it leaves the list unchanged.
	                setIsLoadingAnim(false);
	                BaseResponse<BaseResponsePage> info = (BaseResponse<BaseResponsePage>) t;
	                if (info.isSuccess()) {
	                	// A null shop list leaves dataList and the load-more state as they were.
	                	if(info.getData().getScenicSpotShop()!=null){
	                        // With pageSize 15, a page of 15 shops turns load-more on, while 9 or
	                        // 0 turns it off because no later page is expected.
	                        if(info.getData().getScenicSpotShop().size()==0||info.getData().getScenicSpotShop().size()<pageSize){
	                        	listView.setPullLoadEnable(false);
	                        }else{
	                        	listView.setPullLoadEnable(true);
	                        }
	                        
	                	// Results are appended, which is why every new search clears dataList
	                	// first.
	                	dataList.addAll(info.getData().getScenicSpotShop());
	        		    adapter.notifyDataSetChanged();
	                	}
	            }
	            }

				@Override
				public void onFailure(Exception t, Object... values) {
					// Failures are not checked against the sequence number. Any failure hides the
					// spinner and shows a toast with the message from HsitException, leaving
					// dataList as it was.
					super.onFailure(t, values);
					setIsLoadingAnim(false);
					StringUtil.showToast(HsitException.getInstance().dealException(t));
				}
	        });
	    }
}
