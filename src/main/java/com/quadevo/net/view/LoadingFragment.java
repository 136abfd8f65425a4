/*
 * Shows or hides a loading image by toggling the fragment's root visibility and starting or
 * clearing its animation. Each action is skipped while the activity is absent or finishing.
 */
package com.quadevo.net.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.com.mivemex.mall.R;

public class LoadingFragment extends Fragment {
	private View view;
	private ImageView img;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.base_loading, null);
		img = (ImageView) view.findViewById(R.id.loading_img);
		return view;
	}

	public void showLoading() {
		// Skipping when already visible keeps a running animation from restarting.
		if (!isShowing() && getActivity() != null && !getActivity().isFinishing()) {
			img.clearAnimation();
			Animation anim = AnimationUtils.loadAnimation(getActivity(),R.anim.anim_loading);
			img.setAnimation(anim);

			getView().setVisibility(View.VISIBLE);
		}
	}

	public void hideLoading() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			img.clearAnimation();
			getView().setVisibility(View.GONE);
		}
	}

	public boolean isShowing() {
		// Returns false whenever the activity is absent or finishing, even if the root is visible.
		return getActivity() != null && !getActivity().isFinishing() && this.getView().getVisibility() == View.VISIBLE;
	}

}
