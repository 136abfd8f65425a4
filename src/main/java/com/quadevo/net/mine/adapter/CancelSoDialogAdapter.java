/*
 * Turns a list of cancellation-reason strings into rows for a list in a dialog, each row with a
 * tick image, a label and a hidden text field. Every tick image carries its row position as a tag,
 * so one click listener supplied by the caller serves all rows. setSelected records which position
 * draws the checked radio image. When the last string is exactly "其他", that row shows its text
 * field, and getEditString returns the field's trimmed text.
 */
package com.quadevo.net.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import java.util.List;

public class CancelSoDialogAdapter extends BaseAdapter {

    private Context context;
    private List<String> dataList;
    private OnClickListener listener;
    private EditText editString;
    /**
     * Starts at -1000 so that no position matches, because positions are zero or more. Every row
     * shows the unticked image until setSelected is called.
     */
    private int selected = -1000;

    public CancelSoDialogAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public String getEditString() {
        return editString.getText().toString().trim();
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
        CancelSoDialogHold hold;
        if (convertView == null) {
            hold = new CancelSoDialogHold();
            convertView = View.inflate(context, R.layout.cancel_so_dialog_listview, null);
            hold.txtck = (ImageView) convertView.findViewById(R.id.cancel_so_lisview_ck);
            hold.txt = (TextView) convertView.findViewById(R.id.cancel_so_lisview_txt);
            hold.editText = (EditText) convertView.findViewById(R.id.cancel_so_lisview_edit);
            // editString points at the EditText of the row currently showing the free-text field,
            // or at the first inflated row until that row is bound. It stays null until getView
            // has inflated at least one row, so getEditString must not be called before then.
            if (editString == null) {
                editString = hold.editText;
            }
            convertView.setTag(hold);
        } else {
            hold = (CancelSoDialogHold) convertView.getTag();
        }

        // Only the last position can show the text field, and only when its string equals "其他"
        // exactly. A recycled view bound to any other position hides the field again, so the field
        // does not carry over from the row it showed before.
        if (dataList.size() - 1 == position
                && dataList.get(position).equals("其他")) {
            hold.editText.setVisibility(View.VISIBLE);
            editString = hold.editText;
        } else {
            hold.editText.setVisibility(View.GONE);
        }
        hold.txt.setText(dataList.get(position));

        if (selected == position) {
            hold.txtck.setBackgroundResource(R.drawable.public_checked_radio);
        } else {
            hold.txtck.setBackgroundResource(R.drawable.public_btn_tick);
        }
        // The position tag lets the one shared listener tell which row's tick was tapped. The
        // listener is attached again on every bind because a recycled view may now stand for a
        // different position.
        hold.txtck.setTag(position);
        hold.txtck.setOnClickListener(listener);


        return convertView;
    }

    static class CancelSoDialogHold {
        TextView txt;
        ImageView txtck;
        EditText  editText;
    }

}
