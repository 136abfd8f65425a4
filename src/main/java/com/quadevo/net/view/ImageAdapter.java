/*
 * Adapts a list of Images to ImageViews and loads each entry's URL through the FinalBitmap held in
 * the app's shared settings. Each row is sized to the explicit width and height, or to the parent
 * when both are 0.
 */
package com.quadevo.net.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.map.entity.Images;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ImageAdapter extends BaseAdapter {
	private List<Images> list ;
	private FragmentActivity mContext ;
	private FinalBitmap fb;

	private int width = 0 ;
	private int height = 0 ;
	
	public ImageAdapter(FragmentActivity context ,List<Images>list){
		this.mContext = context ;
		this.list = list ;
   		fb = MyApp.getInstance().getSetting().fb;
	}
	public ImageAdapter(FragmentActivity context ,List<Images>list,int width , int height){
		this.mContext = context ;
		this.list = list ;		
		this.width = width;
		this.height = height;
		fb = MyApp.getInstance().getSetting().fb;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Images entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is not reused.
		View view = LayoutInflater.from(mContext).inflate(R.layout.main_images_items, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.main_activity_imageviews);
		
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams() ;
		// Parent sizing applies only when both are 0; a single 0 is used as given.
		if(width == 0 && height == 0){
			layoutParams.width =parent.getWidth();
			layoutParams.height = parent.getHeight();
		}else{
			layoutParams.width = width ;
			layoutParams.height = height ;
		}
		
		imageView.setLayoutParams(layoutParams);
		if(position < list.size()){
	   		fb.display(imageView, list.get(position).getImgURL());
		}
		return view;
	}
}
