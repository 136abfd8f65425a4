/*
 * Binds a customer's saved shipping addresses to rows and handles choosing one. The flag given to
 * the constructor sets the row mode. With "1", each row shows a selection tick driven by the
 * entity's isSelected, plus a default label. With any other value, each row shows a tick that
 * marks the default address. Tapping a row in flag "0" mode makes that entry the only default,
 * copies its receiver details into the UserInfo kept in MyApp's settings, and redraws the list. In
 * every mode the tapped entity is then passed to the GetCustomerAddressInterface callback.
 */
package com.quadevo.net.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.UserInfo;
import com.quadevo.net.mine.entity.GetCustomerAddressEntity;
import com.quadevo.net.util.StringUtil;

import java.util.List;

public class GetCustomerAddressAdapter extends BaseAdapter {

    private List<GetCustomerAddressEntity> dataList;
    private Context context;
    private OnClickListener onClickListener;
    private String flag;
    /**
     * The holder and the row view are kept in fields, but every getView call overwrites them. They
     * only ever refer to the row being bound at that moment.
     */
    private GetHelpCenterHold hold = null;
    private View views;
    private OnClickListener onDeleteClickListener;
    private GetCustomerAddressInterface getCustomerAddressInterface;

    public GetCustomerAddressAdapter(List<GetCustomerAddressEntity> dataList, Context context, String flag) {
        this.context = context;
        this.dataList = dataList;
        this.flag = flag;

    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setDeleteOnClickListener(OnClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        views = convertView;
        if (views == null) {
            hold = new GetHelpCenterHold();
            views = View.inflate(context, R.layout.mine_shop_address_listview, null);
            hold.raiodBtn = (LinearLayout) views.findViewById(R.id.mine_shop_address_selected_layout);
            hold.txtName = (TextView) views.findViewById(R.id.mine_shop_address_name);
            hold.txtPhone = (TextView) views.findViewById(R.id.mine_shop_address_phone);
            hold.txtAddress = (TextView) views.findViewById(R.id.mine_shop_address_txt);
            hold.imgBtn = (ImageButton) views.findViewById(R.id.mine_shop_address_modif);
            hold.btnDelete = (Button) views.findViewById(R.id.mine_shop_address_delete);
            hold.imgAddress = (ImageView) views.findViewById(R.id.mine_shop_address_selecteds);
            hold.txtAddress1 = (TextView) views.findViewById(R.id.mine_shop_address_txts);
            views.setTag(hold);
        } else {
            hold = (GetHelpCenterHold) views.getTag();
        }
        final GetCustomerAddressEntity address = dataList.get(position);
        // Visibility of the four layout parts is set on every bind, not only at inflate, so that a
        // recycled view matches the current mode. In both modes, isDefault "0" (after
        // StringUtil.nullToSpace) marks the default address.
        if (flag.equals("1")) {
            views.findViewById(R.id.mine_shop_address_selected_layouts).setVisibility(View.GONE);
            views.findViewById(R.id.mine_shop_address_selecteds).setVisibility(View.VISIBLE);
            views.findViewById(R.id.mine_shop_address_layouts).setVisibility(View.VISIBLE);
            views.findViewById(R.id.mine_shop_address_layout).setVisibility(View.GONE);
            if (address.isSelected()) {
                hold.imgAddress.setBackgroundResource(R.drawable.public_btn_tick_hl);
            } else {
                hold.imgAddress.setBackgroundResource(R.drawable.public_btn_tick);
            }
            if (StringUtil.nullToSpace(address.getIsDefault()).equals("0")) {
                views.findViewById(R.id.mine_shop_address_defulttxt).setVisibility(View.VISIBLE);
            } else {
                views.findViewById(R.id.mine_shop_address_defulttxt).setVisibility(View.GONE);
            }
        } else {
            views.findViewById(R.id.mine_shop_address_selected_layouts).setVisibility(View.VISIBLE);
            views.findViewById(R.id.mine_shop_address_selecteds).setVisibility(View.GONE);
            views.findViewById(R.id.mine_shop_address_layouts).setVisibility(View.GONE);
            views.findViewById(R.id.mine_shop_address_layout).setVisibility(View.VISIBLE);
            if (StringUtil.nullToSpace(address.getIsDefault()).equals("0")) {
                views.findViewById(R.id.mine_shop_address_selected).setBackgroundResource(R.drawable.public_btn_tick_hl);
            } else {
                views.findViewById(R.id.mine_shop_address_selected).setBackgroundResource(R.drawable.public_btn_tick);
            }
        }
        // A new listener is attached on every bind so that its captured position matches the data
        // the recycled view now shows.
        views.findViewById(R.id.mine_shop_all_address_layout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every entry is first set to "-1", so exactly one default remains once the tapped
                // entry becomes "0". For example, tapping position 2 of three entries leaves
                // isDefault as "-1", "-1", "0".
                if (flag.equals("0")) {
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).setIsDefault("-1");
                    }
                    dataList.get(position).setIsDefault("0");
                    // The chosen address becomes the receiver details on the saved account. The
                    // whole UserInfo is read, changed and written back.
                    UserInfo userInfo = MyApp.getInstance().getSetting().readAccount();
                    userInfo.setReceiveAddress(dataList.get(position).getAddress());
                    userInfo.setReceiveName(dataList.get(position).getName());
                    userInfo.setReceiveCellPhone(dataList.get(position).getCellPhone());
                    userInfo.setReceiveAreaSysNo(dataList.get(position).getAreaSysNo());
                    userInfo.setReceiveAreaName(dataList.get(position).getAreaName());
                    MyApp.getInstance().getSetting().writeAccount(userInfo);
                    notifyDataSetChanged();
                }
                // This runs in every mode, including flag "1", where the default is left
                // unchanged. The callback must be set through setCustomerAddressInterface before
                // any row is tapped.
                getCustomerAddressInterface.getCustomerAddressInterface(dataList.get(position));
            }
        });
        hold.txtName.setText(address.getName());
        hold.txtPhone.setText(address.getCellPhone());
        // Both address views get the same text: the area name, then a space, then the address.
        hold.txtAddress.setText(address.getAreaName() + " " + address.getAddress());
        hold.txtAddress1.setText(address.getAreaName() + " " + address.getAddress());
        // The position tags let the shared edit and delete listeners tell which entry was tapped.
        hold.imgBtn.setTag(position);
        hold.btnDelete.setTag(position);
        hold.imgBtn.setOnClickListener(onClickListener);
        hold.btnDelete.setOnClickListener(onDeleteClickListener);


        return views;
    }

    static class GetHelpCenterHold {
        TextView txtName;
        TextView txtPhone;
        TextView txtAddress;
        TextView txtAddress1;
        TextView txtDefult;
        ImageButton imgBtn;
        ImageView imgAddress;
        Button btnDelete;
        LinearLayout raiodBtn;
    }

    /**
     * Callback through which the adapter hands the tapped address entity to its owner.
     */
    public interface GetCustomerAddressInterface {
        void getCustomerAddressInterface(GetCustomerAddressEntity address);
    }

    public void setCustomerAddressInterface(GetCustomerAddressInterface getCustomerAddressInterface) {
        this.getCustomerAddressInterface = getCustomerAddressInterface;
    }
}
