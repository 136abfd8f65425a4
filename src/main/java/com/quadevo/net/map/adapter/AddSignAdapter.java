/*
 * Shows up to six picked photos, given as file paths and decoded with BitmapFactory, in a grid.
 * While fewer than six are held, a trailing "add" tile follows them. getCount decides whether that
 * extra tile exists, and getView uses the same count to choose which cell shows it. Each photo
 * cell's delete button opens a confirmation dialog that removes the path from the shared list and
 * refreshes the grid.
 */
package com.quadevo.net.map.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.view.AlertDialog;

import java.util.List;

public class AddSignAdapter extends BaseAdapter {
	private List<String> dataList;
	private Context context;

	public AddSignAdapter(Context context, List<String> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	public int getCount() {
		// With 5 paths the grid has 6 cells, the last being the add tile; with 6 paths it has
		// exactly 6 cells and no add tile.
		return dataList.size() < 6 ? dataList.size() + 1 : dataList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		AddSignHold hold;
		if (view == null) {
			hold = new AddSignHold();
			view = View.inflate(context, R.layout.map_fragment_sign_add_grid,
					null);
			hold.imgView = (ImageView) view.findViewById(R.id.grid_img);
			hold.imgBtn = (ImageButton) view.findViewById(R.id.grid_delete);
			view.setTag(hold);
		} else {
			hold = (AddSignHold) view.getTag();
		}

		// True only while the add tile is present, that is, with fewer than six paths; the second
		// test always agrees with the first.
		if (getCount() > dataList.size() && getCount() != dataList.size()) {
			// The add tile has no path, so dataList.get is never called for the last position
			// here.
			if (getCount() - 1 == position) {
				hold.imgView.setImageResource(R.drawable.public_addpic);
				hold.imgBtn.setVisibility(View.GONE);
			} else {
				hold.imgView.setImageBitmap(BitmapFactory.decodeFile(dataList
						.get(position)));
				hold.imgBtn.setVisibility(View.VISIBLE);
			}
		} else {
			hold.imgBtn.setVisibility(View.VISIBLE);
			hold.imgView.setImageBitmap(BitmapFactory.decodeFile(dataList
					.get(position)));
		}
		// position is final so the confirm handler removes the path this cell was bound to;
		// notifyDataSetChanged then rebinds the grid, and getCount brings the add tile back once
		// the count drops below six.
		hold.imgBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				final AlertDialog alertDialog = new AlertDialog(context);
				alertDialog.setMessage("是否删除当前照片");
				alertDialog.setButton2("确定",
						new AlertDialog.OnClickListener() {
							public void onClick(View arg0) {
								alertDialog.dismiss();
								dataList.remove(position);
								notifyDataSetChanged();
							}
						});
				alertDialog.show();
			}
		});
		return view;
	}

	static class AddSignHold {
		ImageView imgView;
		ImageButton imgBtn;
	}
}
