/*
 * Shows centered text with the route start's coordinates from the ROUTE_PLAN_NODE extra, or only
 * the heading when no node is passed. onCreate adds this instance to the static activityList of
 * both map activities, and onDestroy removes it from both. The lists therefore hold this activity
 * only while it lives.
 */
package com.quadevo.net.map.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;

/**
 * 导航界面（导航引擎由 Baidu navisdk 绘制；此处只显示起点）。
 * 打开期间记在两个地图界面的 activityList 中，避免重复打开
 */
public class BNDemoGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MapAddressGoToActivity.activityList.add(this);
		MapBrandInfoActivity.activityList.add(this);
		TextView view = new TextView(this);
		view.setGravity(Gravity.CENTER);
		BNRoutePlanNode node = (BNRoutePlanNode) getIntent().getSerializableExtra(MapAddressGoToActivity.ROUTE_PLAN_NODE);
		view.setText(node == null ? "导航" : "导航\n起点：" + node.getLatitude() + "," + node.getLongitude());
		setContentView(view);
	}

	@Override
	protected void onDestroy() {
		MapAddressGoToActivity.activityList.remove(this);
		MapBrandInfoActivity.activityList.remove(this);
		super.onDestroy();
	}
}
