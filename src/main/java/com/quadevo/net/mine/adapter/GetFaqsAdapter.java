/*
 * Shows FAQ entries as a plain list of question texts, one row per GetFaqsEntity, using the help
 * list row layout. The row holder is stored in the view's tag, so recycled rows only set the
 * question again.
 */
package com.quadevo.net.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.mine.entity.GetFaqsEntity;

import java.util.List;

public class GetFaqsAdapter extends BaseAdapter {

    private List<GetFaqsEntity> dataList;
    private Context context;

    public GetFaqsAdapter(List<GetFaqsEntity> dataList, Context context) {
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
        GetFaqsHold hold;
        if (convertView == null) {
            hold = new GetFaqsHold();
            convertView = View.inflate(context, R.layout.mine_help_listview, null);
            hold.txt = (TextView) convertView.findViewById(R.id.help_txt);
            hold.txtInfo = (TextView) convertView.findViewById(R.id.help_info_txt);
            // The help icon is hidden only when a row is inflated. Recycled rows stay hidden
            // because every row passed back as convertView was created here.
            convertView.findViewById(R.id.help_icon).setVisibility(View.GONE);
            convertView.setTag(hold);
        } else {
            hold = (GetFaqsAdapter.GetFaqsHold) convertView.getTag();
        }
        GetFaqsEntity faqsEntity = dataList.get(position);

        hold.txt.setText(faqsEntity.getQuestion());

        return convertView;
    }

    /**
     * Holder for the two text views found when the row is inflated.
     */
    static class GetFaqsHold {
        TextView txt;
        TextView txtInfo;
    }
}
