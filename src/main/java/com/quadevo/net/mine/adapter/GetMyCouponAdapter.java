/*
 * Renders the user's coupons as two-part rows. The left panel shows either a currency amount or an
 * image; the right panel shows the name, expiry date and coupon code. setFlagTab chooses the look:
 * "1", the default, gives coloured backgrounds and white text, while any other value greys out
 * both panels and all text. Within each look, the coupon type decides the left content and the
 * name's text size. In the "1" look it also decides the background colour and drawable.
 */
package com.quadevo.net.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.mine.entity.GetMyCouponEntity;
import com.quadevo.net.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

public class GetMyCouponAdapter extends BaseAdapter {

    private List<GetMyCouponEntity> dataList;
    private Context context;
    /**
     * Defaults to "1", the coloured look. It is read on every bind, so a changed tab shows on rows
     * drawn afterwards.
     */
    private String flagTab = "1";
    private WindowManager wm;
    private DecimalFormat df;

    public GetMyCouponAdapter(List<GetMyCouponEntity> dataList, Context context) {
        // The "0" pattern prints whole numbers only, rounding with DecimalFormat's default
        // half-even mode. For example, "50.00" gives "50" and "12.5" gives "12".
        df = new DecimalFormat("0");
        this.dataList = dataList;
        this.context = context;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setFlagTab(String flagTab) {
        this.flagTab = flagTab;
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
        GetMyCouponHold hold;
        if (convertView == null) {
            hold = new GetMyCouponHold();
            convertView = View.inflate(context, R.layout.coupon_y_listview, null);
            hold.leftLayout = (LinearLayout) convertView.findViewById(R.id.coupon_listview_left_layout);
            hold.rightLayout = (LinearLayout) convertView.findViewById(R.id.coupon_listview_right_layout);
            hold.txt = (TextView) convertView.findViewById(R.id.coupon_listview_left_txt);
            hold.img = (ImageView) convertView.findViewById(R.id.coupon_listview_left_img);
            hold.txtName = (TextView) convertView.findViewById(R.id.coupon_listview_right_name);
            hold.txtDate = (TextView) convertView.findViewById(R.id.coupon_listview_right_date);
            hold.txtCode = (TextView) convertView.findViewById(R.id.coupon_listview_right_code);
            hold.ck = (CheckBox) convertView.findViewById(R.id.coupon_listview_right_ck);
            // The checkbox is hidden once at inflate and is never shown by this adapter.
            hold.ck.setVisibility(View.GONE);
            // The left panel is fixed at 30% of the display width and fills the row's height. For
            // example, a 1080-pixel-wide display gives 324 pixels. This is only done at inflate,
            // since recycled views keep these layout params.
            android.widget.LinearLayout.LayoutParams params =
                    new android.widget.LinearLayout.LayoutParams((int) (wm.getDefaultDisplay().getWidth() * 0.3), android.widget.LinearLayout.LayoutParams.FILL_PARENT);
            hold.leftLayout.setLayoutParams(params);
            convertView.setTag(hold);
        } else {
            hold = (GetMyCouponHold) convertView.getTag();
        }
        GetMyCouponEntity entity = dataList.get(position);
        if (flagTab.equals("1")) {
            // Colours, text sizes and visibility are set in every branch, so a recycled view never
            // keeps values from the row it showed before.
            hold.txtName.setTextColor(Color.parseColor("#FFFFFF"));
            hold.txtDate.setTextColor(Color.parseColor("#FFFFFF"));
            hold.txtCode.setTextColor(Color.parseColor("#FFFFFF"));
            // Coupon type "1" shows the amount text and every other type shows the image. Both show
            // the expiry date.
            if (StringUtil.nullToSpace(entity.getCouponType()).equals("1")) {
                hold.leftLayout.setBackgroundColor(Color.parseColor("#DA525E"));
                hold.rightLayout.setBackgroundResource(R.drawable.coupon_diyong);
                hold.txtName.setTextSize(12);
                hold.txt.setVisibility(View.VISIBLE);
                hold.img.setVisibility(View.GONE);
                hold.txtName.setText(entity.getCouponName());
                hold.txtDate.setText("截止日期：" + entity.getValidTimeTo());
            } else {
                hold.leftLayout.setBackgroundColor(Color.parseColor("#EEC261"));
                hold.rightLayout.setBackgroundResource(R.drawable.coupon_duihuan);
                hold.txtName.setTextSize(20);
                hold.txt.setVisibility(View.GONE);
                hold.img.setVisibility(View.VISIBLE);
                hold.txtName.setText(entity.getCouponName());
                hold.txtDate.setText("截止日期：" + entity.getValidTimeTo());
            }
        } else {
            // In the greyed look the backgrounds do not depend on coupon type. Only the text size
            // and the left content do.
            hold.leftLayout.setBackgroundColor(Color.parseColor("#E0E0E0"));
            hold.rightLayout.setBackgroundResource(R.drawable.coupon_disable);
            hold.txtName.setTextColor(Color.parseColor("#D5D5D5"));
            hold.txtDate.setTextColor(Color.parseColor("#D5D5D5"));
            hold.txtCode.setTextColor(Color.parseColor("#D5D5D5"));
            if (StringUtil.nullToSpace(entity.getCouponType()).equals("1")) {
                hold.txtName.setTextSize(12);
                hold.txt.setVisibility(View.VISIBLE);
                hold.img.setVisibility(View.GONE);
                hold.txtName.setText(entity.getCouponName());
                hold.txtDate.setText("截止日期：" + entity.getValidTimeTo());
            } else {
                hold.txtName.setTextSize(20);
                hold.txt.setVisibility(View.GONE);
                hold.img.setVisibility(View.VISIBLE);
                hold.txtName.setText(entity.getCouponName());
                hold.txtDate.setText("截止日期：" + entity.getValidTimeTo());
            }
        }
        // The amount is parsed and formatted for every row, even when the amount text is hidden.
        // getCouponAmt must therefore hold a number string, because null or non-numeric text makes
        // Double.parseDouble throw.
        hold.txt.setText("￥" + df.format(Double.parseDouble(entity.getCouponAmt())));
        hold.txtCode.setText("劵码：" + entity.getCouponCode());


        return convertView;
    }

    /**
     * Holder kept in the row's tag, holding the views found once when the row is inflated.
     */
    static class GetMyCouponHold {
        LinearLayout leftLayout;
        LinearLayout rightLayout;
        TextView txt;
        ImageView img;
        TextView txtName;
        TextView txtDate;
        TextView txtCode;
        CheckBox ck;
    }
}
