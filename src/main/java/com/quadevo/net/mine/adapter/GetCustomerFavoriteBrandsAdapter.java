/*
 * Lists favorite brands, each row showing a logo loaded through the app's shared FinalBitmap and
 * the brand name. Depending on setIsVISI, a row also shows either a right icon or a checkbox. In
 * checkbox mode, each box writes its state straight into the brand entity's selected flag. The
 * caller can then read the chosen brands from the list it passed in.
 */
package com.quadevo.net.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.mine.entity.FavoriteBrandsEntity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GetCustomerFavoriteBrandsAdapter extends BaseAdapter {

    private List<FavoriteBrandsEntity> dataList;
    private FinalBitmap fb;
    private Context context;
    /**
     * When true, rows show the checkbox and hide the right icon; when false, the reverse. It
     * starts false, and getView reads it, so a change only shows on rows bound after it is set.
     */
    private boolean isVISI;

    public GetCustomerFavoriteBrandsAdapter(List<FavoriteBrandsEntity> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        fb = MyApp.getInstance().getSetting().fb;
    }

    public void setIsVISI(boolean isVISI) {
        this.isVISI = isVISI;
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
        GetFavoriteHold hold;
        if (convertView == null) {
            hold = new GetFavoriteHold();
            convertView = View.inflate(context, R.layout.mine_attention_listview, null);
            hold.Img = (ImageView) convertView.findViewById(R.id.attention_listview_img);
            hold.txtName = (TextView) convertView.findViewById(R.id.attention_listview_name);
            hold.rightIcon = (ImageView) convertView.findViewById(R.id.attention_listview_righticon);
            hold.ck = (CheckBox) convertView.findViewById(R.id.attention_listview_ck);
            convertView.setTag(hold);
        } else {
            hold = (GetFavoriteHold) convertView.getTag();
        }
        final FavoriteBrandsEntity favorite = dataList.get(position);
        fb.display(hold.Img, favorite.getManufacturerImgSrc());
        hold.txtName.setText(favorite.getManufacturerName());
        if (isVISI) {
            hold.ck.setVisibility(View.VISIBLE);
            hold.rightIcon.setVisibility(View.GONE);
        } else {
            hold.ck.setVisibility(View.GONE);
            hold.rightIcon.setVisibility(View.VISIBLE);
        }
        // The old listener is removed before setChecked because a recycled checkbox still holds
        // the listener of the entity it showed before. For example, a view moved from position 0
        // to position 5 would otherwise copy entity 5's state into entity 0.
        hold.ck.setOnCheckedChangeListener(null);
        hold.ck.setChecked(favorite.isSelected());
        hold.ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                favorite.setSelected(isChecked);
            }
        });
        return convertView;
    }

    static class GetFavoriteHold {
        ImageView Img;
        TextView txtName;
        ImageView rightIcon;
        CheckBox ck;

    }

}
