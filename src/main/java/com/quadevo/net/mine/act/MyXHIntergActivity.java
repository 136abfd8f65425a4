/*
 * Shows the user's point records and their net total, fetched from the server using the user's ESB
 * mobile number. initUI builds a header holding the total and an empty-state view, attaches it to
 * a pull-to-refresh list backed by dataList, and starts the first fetch. Each fetch maps the
 * returned records into CustomerPointsEntity rows and sums them with deductions subtracted. It
 * then shows either the list or the empty state, and pulling down clears the list and fetches
 * again.
 */
package com.quadevo.net.mine.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.mine.adapter.CustomerPointsAdapter;
import com.quadevo.net.mine.entity.CustomerPointsEntity;
import com.quadevo.net.mine.entity.GetESBPoint;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyXHIntergActivity extends AbsSubActivity {

    private XListView listView ;
    private CustomerPointsAdapter adapter ; 
    /**
     * Empty-state container inside the header, shown only when a successful fetch leaves no rows.
     */
    private View commonView ;
    
    private TextView txtSum;
    
    private TextView txtTitle;
    private ImageView imgView;

    /**
     * The pattern "##" prints no fraction digits, so totals show as whole numbers, rounded
     * half-even by default.
     */
    private DecimalFormat df = new DecimalFormat("##");
    
    @Override
    protected int getLayoutResourceId() {
        return R.layout.mine_interg;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected boolean isNavBackGround() {
        return false;
    }
    
    /**
     * Backs the adapter and is cleared before each refill, so repeated fetches don't duplicate
     * rows.
     */
    private List<CustomerPointsEntity> dataList ;
    @Override
    protected void initUI() {
        setTitleText("翔会积分");
        dataList = new ArrayList<CustomerPointsEntity>();
        
        View view = View.inflate(this, R.layout.mine_xh_interg, null);
        // The header's count area is as tall as one third of the display width, e.g. 360 px on a
        // 1080 px wide screen.
        view.findViewById(R.id.xh_count_layout).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, wm.getDefaultDisplay().getWidth() / 3 ));
        txtSum = (TextView) view.findViewById(R.id.xh_count);
        
        commonView = view.findViewById(R.id.mine_common_ui);
        listView = (XListView) findViewById(R.id.interg_list);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(view);
        adapter = new CustomerPointsAdapter(this, dataList);
        listView.setAdapter(adapter);
        // Load-more is switched off, so onLoadMore below is left empty and each fetch loads the
        // whole list at once.
        listView.setPullLoadEnable(false);
        txtTitle = (TextView) view.findViewById(R.id.mine_common_txt);
        imgView = (ImageView) view.findViewById(R.id.mine_common_img);
        
        initBackNavButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns result code 1000 with the starting intent.
                setResult(1000, getIntent());
                finish();
            }
        });
        
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The pull indicator stops right away; the loading animation started by
                // getESBPoint covers the wait instead.
                listView.stopRefresh();
                dataList.clear();
                adapter.notifyDataSetChanged();
                getESBPoint();
            }

            @Override
            public void onLoadMore() {

            }
        });
        
        getESBPoint();
    }
    
    private void getESBPoint() {
      setIsLoadingAnim(true);
      String url = WebService.GetESBPoint() ;
      Map<String, Object> map = new HashMap<String, Object>();
      // The account's ESB mobile number is both signed and posted as code.
      map.put("code", userInfo.getESBMobile());

      AjaxParams params = new AjaxParams();
      params.put("code", userInfo.getESBMobile());
      params.put("sig", WebService.getSig(map));
      fh.post(url, params, new AjaxCallBack<String>() {
          @Override
          public Object onSuccessInBackground(String t, Object... o) {
              LogUtil.d("GetESBPoint", t);
              return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse<List<GetESBPoint>>>() {
              }.getType());
          }

          @Override
          public void onSuccess(Object t, Object... o) {
              super.onSuccess(t, o);
              setIsLoadingAnim(false);
              BaseResponse<List<GetESBPoint>> result = (BaseResponse<List<GetESBPoint>>) t;
              if (result.isSuccess()) {
                  // A null data list leaves dataList as it was, which is empty after a refresh, so
                  // the empty state then shows.
                  if (null != result.getData()) {
                      double sumCount = 0 ;
                      dataList.clear();
                      for(int i=0;i<result.getData().size();i++){
                          CustomerPointsEntity item = new CustomerPointsEntity();
                          item.setCreateTime(result.getData().get(i).getFDate());
                          item.setPointLogTypeName(result.getData().get(i).getFBranchName());
                          item.setPointAmount(result.getData().get(i).getFOperValue());
                          item.setFOption(result.getData().get(i).getFOption());
                          dataList.add(item);
                          
                          // option "-1" marks a deduction, anything else adds to the total
                          if("-1".equals(result.getData().get(i).getFOption())){
                              // Example: records of +100, -1 with 30.6, and +0.2 give 100 - 30.6 +
                              // 0.2 = 69.6, shown as 70. An operation value that isn't a number
                              // makes parseDouble throw.
                              sumCount -= Double.parseDouble(result.getData().get(i).getFOperValue());
                          }else{
                              sumCount += Double.parseDouble(result.getData().get(i).getFOperValue());
                          }
                      }
                      
                      txtSum.setText(""+df.format(sumCount));
                      adapter.notifyDataSetChanged();
                  }
                  
                  // The empty-state check runs after any successful response, including one with
                  // null data; an unsuccessful response changes nothing on screen.
                  if(dataList.size()==0){
                      commonView.setVisibility(View.VISIBLE);
                      txtTitle.setText("您当前还没有任何积分记录哦");
                      imgView.setBackgroundResource(R.drawable.public_pic_pig);
                  }else{
                      commonView.setVisibility(View.GONE);
                  }
              }
          }

          @Override
          public void onFailure(Exception e, Object... o) {
              super.onFailure(e, o);
              setIsLoadingAnim(false);
              // Failures only stop the loader and show HsitException's message, so the list keeps
              // its current rows.
              StringUtil.showToast(HsitException.getInstance().dealException(e));
          }
      });
    }
}
