/*
 * A map callout that shows a shop's image, name, address and price and places itself above a
 * MarkerView inside an AbsoluteLayout parent. setMarkerView fills the child views from the
 * marker's ShopInfo, looking them up first if needed. layoutMarker then computes the left and top
 * position from the marker's point, the measured height and densityRate. setDensityRate has to
 * come before setMarkerView, because it scales fixWidth, which layoutMarker uses.
 */
package cn.com.mivemex.mall.activity.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.ShopInfo;
import com.syledex.android.widgets.imageview.AsyncImageView;
import com.syledex.core.common.util.DisplayUtils;
import com.syledex.core.common.util.StringUtils;
import com.syledex.core.common.util.model.MapSize;

public class AnnotationView extends RelativeLayout {

	private boolean initialized;
	private AsyncImageView image;
	private TextView titleView;
	private TextView subtitleView;
	private TextView priceView;
	private ImageView icon;
	private float densityRate;
	/**
	 * Given in unscaled pixels until setDensityRate scales it; it is also the width given to the
	 * callout's layout params.
	 */
	private int fixWidth = 433;

	private MarkerView markerView;
	private int leftPoint;
	private int topPoint;
	private AppContext settings = AppContext.getInstance();

	public AnnotationView(Context context) {
		super(context);
	}

	public AnnotationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnnotationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initViews() {
		image = (AsyncImageView) findViewById(R.id.iv);
		image.setLoadingImageResource(R.drawable.default_loading);

		titleView = (TextView) findViewById(R.id.title);
		subtitleView = (TextView) findViewById(R.id.subtitle);
		priceView = (TextView) findViewById(R.id.tv_price);
		icon = (ImageView) findViewById(R.id.ico);
	}

	public void layoutMarker() {
		if (markerView != null) {
			MapSize size = DisplayUtils.measure(this);
			// Centers the callout on the marker's x, then shifts it 40 scaled pixels left. With
			// marker x 300, fixWidth 433 and rate 1, this gives 300 - 216 - 40 = 44, since 433 / 2
			// is integer division.
			leftPoint = (int) (markerView.getLeftPoint() - (fixWidth / 2) - 40.0F * densityRate);
			// The bottom edge ends 20 scaled pixels below the marker's top point. With marker top
			// 500, height 120 and rate 1.5, this gives 500 - 120 + 30 = 410.
			topPoint = (int) (markerView.getTopPoint() - size.height + 20.0F
					* densityRate);

			LayoutParams layoutParams = (LayoutParams) icon.getLayoutParams();
			// Centers the icon vertically in the height that is left after 20 scaled pixels are
			// taken off.
			layoutParams.topMargin = (int) ((size.height - icon.getHeight() - 20.0F
					* densityRate) / 2.0F);
			icon.setLayoutParams(layoutParams);

			// -2 is WRAP_CONTENT, so the height follows the content while the width stays
			// fixWidth.
			AbsoluteLayout.LayoutParams layout = new AbsoluteLayout.LayoutParams(fixWidth, -2, leftPoint,
					topPoint);

			setLayoutParams(layout);
		}
	}

	public int getFixWidth() {
		return fixWidth;
	}

	public int getLeftPoint() {
		return leftPoint;
	}

	public int getTopPoint() {
		return topPoint;
	}

	public void setDensityRate(float densityRate) {
		this.densityRate = densityRate;
		// The width is rounded; with rate 1.5, 433 becomes 649.5, which rounds to 650.
		fixWidth = Math.round(fixWidth * densityRate);
	}

	public void setMarkerView(MarkerView view) {
		if (!initialized) {
			initViews();
		}

		markerView = view;

		ShopInfo store = view.getMarker();

		image.setHasAvailableNetworking(settings.isNetworkAvailable());
		image.setAutoDownload(settings.isAutoDownload());

		// An empty URL skips the download.
		if (StringUtils.isNotEmpty(store.getImageUrl())) {
			image.loadUrl(store.getImageUrl());
		}

		titleView.setText(store.getName());
		subtitleView.setText(store.getAddress());
		priceView.setText(store.getPrice());
		layoutMarker();
	}
}
