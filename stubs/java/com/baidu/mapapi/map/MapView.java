// Stand-in for the Baidu map view (a map renderer): a plain placeholder panel holding the overlays.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private l controller = new l(this);
	private List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD0));
		TextView label = new TextView(context);
		label.setText("地图");
		label.setTextColor(Color.DKGRAY);
		addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public l getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * The flag is ignored here, while the SDK's MapView shows or hides its built-in zoom buttons
	 * by it.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void destroy() {
		overlays.clear();
	}

	public void a() {
	}

	public void b() {
	}

	public void e() {
		refresh();
	}

	public void f() {
		destroy();
	}
}
