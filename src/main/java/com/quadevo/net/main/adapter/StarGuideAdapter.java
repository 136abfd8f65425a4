/*
 * Shows a ViewPager guide in which each page's background is one drawable resource id from the
 * list. In a multi-page guide only the last page shows a button. That button opens LoginActivity
 * when mIsStarPage is true, or MainActivity otherwise, and finishes the host activity. A
 * single-page guide shows no button.
 */
package com.quadevo.net.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.mivemex.mall.R;

import com.quadevo.net.main.act.LoginActivity;
import com.quadevo.net.main.act.MainActivity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class StarGuideAdapter extends PagerAdapter{

	private List<Integer> mList;
	private Activity mContext;
	private boolean mIsStarPage;
	private FinalBitmap fb;
	
	public StarGuideAdapter(Activity context,List<Integer> list,boolean isStarPage){
		this.mList=list;
		this.mContext=context;
		this.mIsStarPage = isStarPage;
		this.fb=FinalBitmap.create(mContext);
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a
		// changed list takes effect at once.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		
		View view =View.inflate(mContext, R.layout.star_guide_item, null);
		View mPage = view.findViewById(R.id.star_guide_item_page);
		Button btnBOk=(Button) view.findViewById(R.id.star_guide_item_ok);
		Button btnSkip = (Button) view.findViewById(R.id.star_guide_item_skip);
		mPage.setBackgroundResource(mList.get(position));
		// With only one image, both buttons stay hidden, so this page offers no way to leave the
		// guide.
		if(mList.size()>1){
			// The last page of a multi-page list is the only one whose OK button is visible and
			// wired.
			if(position==mList.size()-1){
				btnSkip.setVisibility(View.GONE);
				btnBOk.setVisibility(View.VISIBLE);
				btnBOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(mIsStarPage){
							Intent intent=new Intent(mContext, LoginActivity.class);
							mContext.startActivity(intent);
							mContext.finish();
						}else{
							Intent intent=new Intent(mContext, MainActivity.class);
							mContext.startActivity(intent);
							mContext.finish();
						}
					}
				});
			}else{
				// Middle pages and the first page hide both buttons. A listener is still attached
				// to the first page's skip button.
				btnBOk.setVisibility(View.GONE);
				btnSkip.setVisibility(View.GONE);
				if(position==0){
					btnSkip.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if(mIsStarPage){
								Intent intent=new Intent(mContext, LoginActivity.class);
								mContext.startActivity(intent);
								mContext.finish();
							}else{
								Intent intent=new Intent(mContext, MainActivity.class);
								mContext.startActivity(intent);
								mContext.finish();
							}
						}
					});
				}
			}
		}else{
			btnBOk.setVisibility(View.GONE);
			btnSkip.setVisibility(View.GONE);
		}
		((ViewPager)container).addView(view);
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the page view returned by instantiateItem, which is also why
		// isViewFromObject compares by identity.
		container.removeView((View)object);
	}

}
