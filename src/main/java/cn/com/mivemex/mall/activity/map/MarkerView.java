package cn.com.mivemex.mall.activity.map;

import android.content.Context;
import android.widget.ImageView;

import cn.com.mivemex.mall.model.ShopInfo;

/**
 * A shop's marker on the map; its point is where it is laid out in the marker container.
 */
public class MarkerView extends ImageView {

	private ShopInfo marker;

	public MarkerView(Context context, ShopInfo marker) {
		super(context);
		this.marker = marker;
	}

	public ShopInfo getMarker() {
		return marker;
	}

	public int getLeftPoint() {
		return getLeft();
	}

	public int getTopPoint() {
		return getTop();
	}
}
