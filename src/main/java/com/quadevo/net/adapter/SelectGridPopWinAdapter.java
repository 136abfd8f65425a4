/*
 * Fills a grid of pop-up cells from a list of PopWindowEntity items, keeping each cell's views in
 * a PopWindowHold stored in the view tag so that recycled cells skip the lookups. A cell is
 * highlighted when its entity reports itself selected or when its position equals the index given
 * to setSelected, so more than one cell can be highlighted at once. The image flag fixed in the
 * constructor decides, for every cell alike, whether the image is shown or the row gets a
 * full-width layout with margins.
 */
package com.quadevo.net.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.app.Setting;
import com.quadevo.net.entity.PopWindowEntity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SelectGridPopWinAdapter extends BaseAdapter {
    private List<PopWindowEntity> dataList;
    private Context context;
    private boolean isVisiImg;
    private String classTxt;
    /**
     * Index set by setSelected; -1 matches no position, so until it is changed only the entities'
     * own selected flags highlight cells. setSelected only stores the value, so the grid changes
     * only after the adapter is asked to redraw.
     */
    private int selected = -1;
    private FinalBitmap fb;

    public SelectGridPopWinAdapter(Context context, List<PopWindowEntity> dataList, boolean isVisiImg,
            String classTxt) {
        this.context = context;
        this.dataList = dataList;
        this.isVisiImg = isVisiImg;
        this.classTxt = classTxt;
        // Needs MyApp.onCreate to have built the shared Setting first, because getInstance returns
        // null before then.
        Setting setting = MyApp.getInstance().getSetting();
        fb = setting.fb;
    }

    public void setSelected(int selected) {
        this.selected = selected;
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
        // A new cell inflates the layout and finds its three views once, while a recycled cell
        // takes them back from its tag.
        if (convertView == null) {
            holder = new PopWindowHold();
            convertView = View.inflate(context, R.layout.base_pop_gridview, null);
            holder.txt = (TextView) convertView.findViewById(R.id.pop_grid_txt);
            holder.img = (ImageView) convertView.findViewById(R.id.pop_grid_img);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.pop_grid_layout);
            convertView.setTag(holder);
        } else {
            holder = (PopWindowHold) convertView.getTag();
        }
        PopWindowEntity info = dataList.get(position);
        holder.txt.setText(info.getName());
        // Both highlighted branches apply white text on the orange rounded background. Every other
        // cell gets dark text on the white background, which also resets a recycled cell that was
        // highlighted before.
        if (info.isSelected()) {
            holder.txt.setTextColor(context.getResources().getColor(R.color.white));
            holder.txt.setBackgroundResource(R.drawable.public_btn_org_yuan);
        } else if (position == selected) {
            holder.txt.setTextColor(context.getResources().getColor(R.color.white));
            holder.txt.setBackgroundResource(R.drawable.public_btn_org_yuan);
        } else {
            holder.txt.setTextColor(context.getResources().getColor(R.color.black_3333333));
            holder.txt.setBackgroundResource(R.drawable.public_btn_white_yuan);
        }

        if (isVisiImg) {
            holder.img.setVisibility(View.VISIBLE);
            holder.layout.setBackgroundColor(0);
        } else {
            holder.img.setVisibility(View.GONE);
            // Margins are in pixels: 30 on the right and 20 below, with the row as wide as its
            // parent.
            LinearLayout.LayoutParams paramsTxt = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsTxt.setMargins(0, 0, 30, 20);
            holder.layout.setLayoutParams(paramsTxt);
        }
        return convertView;
    }

    /**
     * popWindow item
     */
    static class PopWindowHold {
        ImageView img;
        TextView txt;
        LinearLayout layout;
    }
}
