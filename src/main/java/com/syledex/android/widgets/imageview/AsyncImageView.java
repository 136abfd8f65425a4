package com.syledex.android.widgets.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.tsz.afinal.FinalBitmap;

/**
 * An image view that shows a loading picture and loads its image from a URL when the network is
 * up and automatic download is on.
 */
public class AsyncImageView extends ImageView {

	private boolean networking = true;

	private boolean autoDownload = true;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadingImageResource(int resId) {
		setImageResource(resId);
	}

	public void setHasAvailableNetworking(boolean available) {
		networking = available;
	}

	public void setAutoDownload(boolean autoDownload) {
		this.autoDownload = autoDownload;
	}

	public void loadUrl(String url) {
		if (networking && autoDownload) {
			FinalBitmap.create(getContext()).display(this, url);
		}
	}
}
