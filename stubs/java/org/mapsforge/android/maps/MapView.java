// Stand-in for the offline map renderer (a mapsforge fork): a plain panel that draws no tiles; it lays the markers' views out in a grid in the marker container and passes their taps on.
package org.mapsforge.android.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.util.List;

public class MapView extends View {
	public static int a;
	private Object mapFolder;
	private AbsoluteLayout markerContainer;
	private List markerViews;
	private e refresher;
	private f markerClickListener;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD0));
	}

	public void a() {
	}

	/** Scrolls the map, and the markers with it, by the offset. */
	public void a(int dx, int dy) {
		for (Object view : markerViews) {
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) ((View) view).getLayoutParams();
			params.x += dx;
			params.y += dy;
			((View) view).setLayoutParams(params);
		}
	}

	/** Forgets the markers of the map shown before. */
	public void c() {
		markerViews.clear();
	}

	public void g() {
	}

	public void h() {
	}

	public void i() {
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void setMapFolder(Object folder) {
		mapFolder = folder;
	}

	public void setMapInfo(Object info) {
		mapFolder = info;
	}

	public void setMapMarkers(List markers) {
		markerContainer.removeAllViews();
		markerViews.clear();
		for (int i = 0; i < markers.size(); i++) {
			View view = refresher.a(markers.get(i));
			view.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (markerClickListener != null) {
						markerClickListener.a(v);
					}
				}
			});
			markerContainer.addView(view, new AbsoluteLayout.LayoutParams(-2, -2, 60 + i % 3 * 140, 120 + i / 3 * 140));
			markerViews.add(view);
		}
	}

	public void setMapViewRefresher(e refresher) {
		this.refresher = refresher;
	}

	public void setMarkerContainer(AbsoluteLayout container) {
		markerContainer = container;
	}

	public void setMarkerViews(List views) {
		markerViews = views;
	}

	public void setOnMarkerClickListener(f listener) {
		markerClickListener = listener;
	}
}
