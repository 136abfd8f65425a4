/*
 * Shows CustomerPointsEntity records as rows of type name, creation time and balance amount, using
 * the same row layout and view ids as the points list. Each row keeps its three text views in a
 * holder stored in the view's tag. Recycled rows therefore skip the findViewById lookups and only
 * set text from the entity at their position.
 */
package com.quadevo.net.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.mine.entity.CustomerPointsEntity;

import java.util.List;

public class CustomerBlanceAmtAdapter extends BaseAdapter {

    private List<CustomerPointsEntity> dataList;
    private Context context;

    public CustomerBlanceAmtAdapter(Context context, List<CustomerPointsEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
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
        CustomerPointsHold hold;
        if (convertView == null) {
            hold = new CustomerPointsHold();
            convertView = View.inflate(context, R.layout.mine_interg_listview, null);
            hold.txtName = (TextView) convertView.findViewById(R.id.interg_listview_name);
            hold.txtDate = (TextView) convertView.findViewById(R.id.interg_listview_date);
            hold.txtCount = (TextView) convertView.findViewById(R.id.interg_listview_count);
            convertView.setTag(hold);
        } else {
            hold = (CustomerPointsHold) convertView.getTag();
        }
        CustomerPointsEntity entity = dataList.get(position);

        hold.txtName.setText(entity.getPointLogTypeName());
        hold.txtDate.setText(entity.getCreateTime());
        // Unlike the points list, the count column shows getBlanceAmt exactly as returned, with no
        // sign taken from getFOption.
        hold.txtCount.setText(entity.getBlanceAmt());

        return convertView;
    }

    /**
     * Holder stored in the row's tag. Its fields are filled once when the row is inflated and
     * reused for every later position.
     */
    static class CustomerPointsHold {
        TextView txtName;
        TextView txtDate;
        TextView txtCount;
    }
}
