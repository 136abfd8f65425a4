/*
 * Lists help-center categories, showing each entity's enum type name in a mine_help_listview row.
 * Instead of a holder class, the row's single TextView is stored as the view's tag, so a recycled
 * row skips findViewById.
 */
package com.quadevo.net.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.mine.entity.GetHelpCenterEntity;

import java.util.List;

/**
 * 帮助中心的分类列表
 */
public class GetHelpCenterAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, not copied, so changes made by the caller appear
     * once the adapter is notified.
     */
    private List<GetHelpCenterEntity> dataList;
    private Activity context;

    public GetHelpCenterAdapter(List<GetHelpCenterEntity> dataList, Activity context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txt;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.mine_help_listview, null);
            txt = (TextView) convertView.findViewById(R.id.help_txt);
            convertView.setTag(txt);
        } else {
            txt = (TextView) convertView.getTag();
        }
        // Set on every bind so a recycled row drops the previous category name.
        txt.setText(dataList.get(position).getEnumTypeName());
        return convertView;
    }
}
