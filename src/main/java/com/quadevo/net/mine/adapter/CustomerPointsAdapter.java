/*
 * Lists CustomerPointsEntity records as rows of log type name, creation time and point amount,
 * with a minus sign in front of the amount for deductions. Rows are recycled through a holder kept
 * in the view's tag. The three lookups run only when a new row is inflated, and each later bind
 * just sets text from the entity at that position.
 */
package com.quadevo.net.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.mine.entity.CustomerPointsEntity;
import com.quadevo.net.util.StringUtil;

import java.util.List;

public class CustomerPointsAdapter extends BaseAdapter {

    private List<CustomerPointsEntity> dataList;
    private Context context;

    public CustomerPointsAdapter(Context context, List<CustomerPointsEntity> dataList) {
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
        // A "-" is added only when getFOption passes StringUtil.isNotNull and equals "-1". For
        // example, point amount "20" with option "-1" shows "-20", while any other option shows
        // "20". The else branch must also set the text, or a recycled row would keep its old
        // value.
        if (StringUtil.isNotNull(entity.getFOption())&&entity.getFOption().equals("-1")) {
            hold.txtCount.setText("-" + entity.getPointAmount());
        } else {
            hold.txtCount.setText(entity.getPointAmount());
        }

        return convertView;
    }

    static class CustomerPointsHold {
        TextView txtName;
        TextView txtDate;
        TextView txtCount;
    }
}
