/*
 * Fills a pop-up list with the names of PopWindowEntity items, using rows from base_pop_listview
 * and a PopWindowHold in each row's tag so that recycled rows skip the view lookups. The style
 * string passed to setLayoutParm chooses the look. "top" and "topImg" hide the extra divider and
 * pad the row, and "topImg" also shows a colour swatch derived from the item's name. Any other
 * value keeps the plain look, where the extra divider appears only on the row before the last. The
 * row at the index given to setSelected gets orange text and all other rows get blue.
 */
package com.quadevo.net.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.entity.PopWindowEntity;
import com.quadevo.net.util.StringUtil;

import java.util.List;

public class SelectPopWinAdapter extends BaseAdapter {
    private List<PopWindowEntity> dataList;
    private Context context;
    /**
     * -1 matches no row, so until setSelected is called every row uses the blue text colour.
     */
    private int selected = -1;
    private boolean isImg;
    /**
     * getView calls equals on this value for every row, so setLayoutParm must run before the list
     * first renders.
     */
    private String layoutParm;

    public SelectPopWinAdapter(Context context, List<PopWindowEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public boolean isImg() {
        return isImg;
    }

    public void setImg(boolean isImg) {
        this.isImg = isImg;
    }

    public String getLayoutParm() {
        return layoutParm;
    }

    public void setLayoutParm(String layoutParm) {
        this.layoutParm = layoutParm;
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
        PopWindowHold holder = null;
        if (convertView == null) {
            holder = new PopWindowHold();
            convertView = View.inflate(context, R.layout.base_pop_listview, null);
            holder.txt = (TextView) convertView.findViewById(R.id.pop_txt);
            holder.line = (ImageView) convertView.findViewById(R.id.pop_line);
            holder.imgLine = (ImageView) convertView.findViewById(R.id.pop_line_img);
            holder.img = (ImageView) convertView.findViewById(R.id.pop_img);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.pop_layout);
            convertView.setTag(holder);
        } else {
            holder = (PopWindowHold) convertView.getTag();
        }
        // The ordinary divider is hidden only under the last row; with 5 items, position 4 hides
        // it and positions 0 to 3 show it.
        if (dataList.size() - 1 == position) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        if (position == selected) {
            holder.txt.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.txt.setTextColor(context.getResources().getColor(R.color.blue));
        }
        PopWindowEntity info = dataList.get(position);
        holder.txt.setText(info.getName());
        if (getLayoutParm().equals("top") || getLayoutParm().equals("topImg")) {
            holder.imgLine.setVisibility(View.GONE);
            holder.layout.setGravity(Gravity.CENTER_VERTICAL);
            holder.layout.setPadding(25, 15, 0, 0);
            if (getLayoutParm().equals("topImg")) {
                // StringUtil.getColorValue turns the name into a colour string for
                // Color.parseColor. An empty result makes the swatch INVISIBLE rather than GONE,
                // so it still takes up its space and the names stay aligned.
                String imgRes = StringUtil.getColorValue(info.getName());
                if (!imgRes.equals("")) {
                    holder.img.setVisibility(View.VISIBLE);
                    holder.img.setBackgroundColor(Color.parseColor(imgRes));
                } else {
                    holder.img.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.img.setVisibility(View.GONE);
            }
        } else {
            // In the plain style with 5 items, the extra divider shows only at position 3, the row
            // before the last.
            if (dataList.size() - 2 == position) {
                holder.imgLine.setVisibility(View.VISIBLE);
            } else {
                holder.imgLine.setVisibility(View.GONE);
            }
        }


        return convertView;
    }


    /**
     * popWindow item
     */
    static class PopWindowHold {
        ImageView img;
        TextView txt;
        ImageView line;
        ImageView imgLine;
        LinearLayout layout;
    }
}
