/*
 * Shows a full-screen, swipeable pager of zoomable images from a list of Images passed in through
 * fragment arguments, opening at a chosen index. newInstance packs the list and index into a
 * Bundle, and onActivityCreated styles the window and sizes the image-loading config to the
 * screen. onCreateView copies the list, attaches the adapter and keeps the counter or caption text
 * in step with the selected page. Each page is a PhotoView loaded through the app's shared
 * FinalBitmap, and tapping any image closes the dialog.
 */
package com.quadevo.net.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.photo.PhotoView;
import com.quadevo.net.photo.PhotoViewAttacher;
import com.quadevo.net.common.view.photo.PhotoViewPager;
import com.quadevo.net.map.entity.Images;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 这是点击图片放大dialog
 * @类名称：ImagesDialog.java
 */
public class ImagesDialog extends DialogFragment {
	
	private static Context mcontext;
	/**
	 * Bitmap loader taken from the application settings when the fragment is constructed, so MyApp
	 * must already be set up.
	 */
	private final FinalBitmap fb =MyApp.getInstance().getSetting().fb;
	private BitmapDisplayConfig config;
	/**
	 * Working copy of the argument list that the adapter and page listener read.
	 */
	private List<Images>  list=new ArrayList<Images>();
	private TextView num,txt;
	
	/**
	 * The list is cast to ArrayList, so callers must pass an ArrayList of Parcelable Images, or a
	 * ClassCastException follows.
	 */
	public static ImagesDialog newInstance(Context context,List<Images> list, int position) {

		// Kept for callers; instantiateItem reads the density from the page's own context.
		mcontext = context;

		ImagesDialog frag = new ImagesDialog();
		Bundle args = new Bundle();
		args.putParcelableArrayList("images", (ArrayList<? extends Parcelable>) list);
		args.putInt("position", position);
		frag.setArguments(args);
		return frag;
	}

	public ImagesDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		@SuppressWarnings("deprecation")
		Display display = getActivity().getWindowManager().getDefaultDisplay();

		// -1 is MATCH_PARENT, so the dialog window fills the screen.
		getDialog().getWindow().setLayout(-1, -1);
		getDialog().setCanceledOnTouchOutside(true);
	    getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; // 设置窗口动画
		
		config = new BitmapDisplayConfig();
        config.setAnimationType(BitmapDisplayConfig.AnimationType.fadeIn);
        config.setPreFix("big_");
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // Decode bounds equal the screen in pixels, e.g. 1080 by 1920, so large images are scaled
        // down to what the display can show.
        int readWidth = (int) Math.floor(dm.widthPixels);
        int readHeight = (int) Math.floor(dm.heightPixels);
        config.setScaleTypeSmart(true);
        config.setBitmapHeight(readHeight);
        config.setBitmapWidth(readWidth);
		
	}

	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.msg_dialog_dishimages, container, false);
		PhotoViewPager itemPager = (PhotoViewPager) v.findViewById(R.id.pager);
		num=(TextView) v.findViewById(R.id.num);
		txt=(TextView) v.findViewById(R.id.txt);
		
		
		final List<Images>  temp=getArguments().getParcelableArrayList("images");
		// Clearing first keeps the list from doubling if the view is recreated, such as after a
		// configuration change.
		list.clear();
		list.addAll(temp);
		
		ItemAdapter itemAdapter = new ItemAdapter();
		itemPager.setAdapter(itemAdapter);
		
		int position=getArguments().getInt("position");
		
		if(temp.size()!=0){
			// Only the first image's description decides the mode for the whole dialog. If it has
			// one, captions are shown and the counter hidden; otherwise the counter is shown and
			// captions hidden.
			if(StringUtil.isNotNull(temp.get(0).getDescribe())){
				txt.setVisibility(View.VISIBLE);
				num.setVisibility(View.GONE);
				txt.setText(""+temp.get(position).getDescribe());
			}else{
				txt.setVisibility(View.GONE);
				num.setVisibility(View.VISIBLE);
			}
			
		}
		// Counter is 1-based, e.g. position 2 of five images shows "3/5".
		num.setText((position+1)+"/"+list.size());
		
		itemPager.setCurrentItem(position);
		itemPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int selected) {
				num.setText((selected+1)+"/"+list.size());
				// Both views are updated on every page change, whichever of them is visible.
				txt.setText(""+temp.get(selected).getDescribe());
			}
			
			@Override
			public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
		return v;
	}
	
	class ItemAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager rebuild every page whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
		
			
			PhotoView imageView = new PhotoView(container.getContext());
			String content = list.get(position).getImgURL();
			Log.d("图片地址:", list.get(position).getImgURL());
			fb.display(imageView, content, config);
			// Minimum zoom scales with screen density: density 3.0 gives 1.0, and density 1.5
			// gives 0.5.
			imageView.setMinScale(container.getContext().getResources().getDisplayMetrics().density/3);
			((ViewPager) container).addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// 按比例居中显示图片
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					// Allowing state loss lets the tap close the dialog even after the host
					// activity has saved its state.
					ImagesDialog.this.dismissAllowingStateLoss();
				}
			});
			return imageView;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page object is the PhotoView returned by instantiateItem, so isViewFromObject's
			// identity check and this cast agree.
			PhotoView image = (PhotoView) object;
			container.removeView(image);
		}

	}
	
	
}
