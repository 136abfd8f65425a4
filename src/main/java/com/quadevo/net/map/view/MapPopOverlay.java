/*
 * Draws a single marker on a Baidu MapView and shows a bubble with a title and text above it. The
 * first constructor builds the marker from a name and content and opens the bubble at once. The
 * second uses a caller-supplied drawable with empty text and shows no bubble until the marker is
 * tapped. Tapping the marker either shows the bubble right away or pans the map there first and
 * posts MSG_SHOW_POP for the handler to show it afterwards. Tapping the map elsewhere resets the
 * marker and clears currentOverlay, which the handler checks before it shows anything.
 */
package com.quadevo.net.map.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 位置标注覆盖物，点击后弹出名称与内容气泡
 */
@SuppressLint("HandlerLeak")
public class MapPopOverlay extends ItemizedOverlay<OverlayItem> {

	private View popView;
	private PopupOverlay popOverlay;

	private TextView txtName;
	private TextView txtContent;

	private Context context;
	private MapView mapView;
	/**
	 * The one item this overlay manages. It is null after a tap on empty map, so the bubble will
	 * not open for a pending pan.
	 */
	private OverlayItem currentOverlay;
	/**
	 * When false, both onTap overrides skip all work. Marker taps still return true and map taps
	 * still return false.
	 */
	private boolean isClieck = true;
	/**
	 * The point the map was last moved to. A tap on the item at this point shows the bubble at
	 * once instead of panning again.
	 */
	private GeoPoint centerPoint = null;

	private final int MSG_SHOW_POP = 1;
	/**
	 * Runs on the thread that built the overlay. It fills the bubble from currentOverlay at
	 * message time, so it uses whatever item was tapped last.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SHOW_POP && currentOverlay != null) {
				txtName.setText(currentOverlay.getTitle());

				txtContent.setText(currentOverlay.getSnippet());
				// The bubble is placed at the item's point with 90 as the offset argument, the
				// same value the first constructor uses.
				popOverlay.showPopup(popView, currentOverlay.getPoint(), 90);
			}
		};
	};

	/**
	 * 
	 * @param context 上下文
	 * @param mapView map
	 * @param name 名称
	 * @param content 内容
	 * @param centerPoint 中心点
	 */
	public MapPopOverlay(Context context, MapView mapView, String name, String content, GeoPoint centerPoint) {
		super(context.getResources().getDrawable(R.drawable.map_overlayer), mapView);

		this.context = context;
		this.mapView = mapView;
		this.centerPoint = centerPoint;

		popView = View.inflate(context, R.layout.map_address_map_pop, null);
		txtName = (TextView) popView.findViewById(R.id.map_pop_info_txtname);
		txtContent = (TextView) popView.findViewById(R.id.map_pop_info_txtcontent);
		txtName.setText(name);
		txtContent.setText(content);
		// The item is created before the null check below, so removeAll always runs and the
		// overlay ends up holding exactly this one item.
		currentOverlay = new OverlayItem(centerPoint, name, content);
		popOverlay = new PopupOverlay(mapView, new PopupClickListener() {

			@Override
			public void onClickedPopup(int index) {

			}
		});

		if (currentOverlay != null) {
			// 清理原来的数据
			removeAll();
		}
		currentOverlay.setMarker(context.getResources().getDrawable(R.drawable.map_overlayer));

		txtName.setText(currentOverlay.getTitle());
		txtContent.setText(currentOverlay.getSnippet());
		// The bubble opens during construction, before the item is added and the map is refreshed.
		popOverlay.showPopup(popView, currentOverlay.getPoint(), 90);

		addItem(currentOverlay);

		mapView.refresh();
	}

	/**
	 * 
	 * @param context 上下文
	 * @param mapView map
	 * @param centerPoint 中心点
	 * @param dra 标注图片资源
	 * @param isClieck 是否可以点击
	 */
	public MapPopOverlay(Context context, MapView mapView, GeoPoint centerPoint, int dra, boolean isClieck) {
		super(context.getResources().getDrawable(dra), mapView);

		this.context = context;
		this.mapView = mapView;
		this.isClieck = isClieck;

		popView = View.inflate(context, R.layout.map_address_map_pop, null);
		txtName = (TextView) popView.findViewById(R.id.map_pop_info_txtname);
		txtContent = (TextView) popView.findViewById(R.id.map_pop_info_txtcontent);
		popOverlay = new PopupOverlay(mapView, new PopupClickListener() {

			@Override
			public void onClickedPopup(int index) {

			}
		});

		// Empty title and snippet, so a later tap shows a bubble with blank text unless the item
		// is replaced. centerPoint stays null here, so the first tap always pans.
		currentOverlay = new OverlayItem(centerPoint, "", "");

		if (currentOverlay != null) {
			// 清理原来的数据
			removeAll();
		}
		currentOverlay.setMarker(context.getResources().getDrawable(dra));
		addItem(currentOverlay);

		mapView.refresh();
	}

	@Override
	public boolean onTap(int index) {
		if (isClieck) {
			currentOverlay = getItem(index);
			// Same point: the bubble can show immediately. Otherwise the controller pans the map
			// and delivers msg to the handler afterwards, so the bubble appears at the new
			// position.
			if (centerPoint != null && currentOverlay.getPoint().equals(centerPoint)) {
				handler.sendEmptyMessage(MSG_SHOW_POP);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = MSG_SHOW_POP;
				mapView.getController().animateTo(currentOverlay.getPoint(), msg);
				// Recorded right after the pan is requested, so a second tap on the same item
				// skips the pan.
				centerPoint = currentOverlay.getPoint();
			}
			super.onTap(index);
		}
		// Returns true even when isClieck is false, which marks every marker tap as consumed.
		return true;
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		// 在此处理MapView的点击事件
		if (isClieck) {
			// 清除上一次的覆盖物
			if (currentOverlay != null) {
				// Removing and re-adding the item is how the marker is swapped back to the default
				// map_overlayer drawable. Items built with a custom drawable also lose it here.
				removeItem(currentOverlay);
				currentOverlay.setMarker(context.getResources().getDrawable(R.drawable.map_overlayer));
				addItem(currentOverlay);
				mapView.refresh();
				// Clearing this makes any MSG_SHOW_POP still queued from a pan do nothing, because
				// the handler requires a non-null item.
				currentOverlay = null;
			}
			super.onTap(pt, mapView);
		}
		// Returns false so the map tap is not consumed.
		return false;
	}
}
