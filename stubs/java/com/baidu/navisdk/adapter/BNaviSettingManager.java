// Stand-in for the Baidu navigation settings.
package com.baidu.navisdk.adapter;

/**
 * Each setter ignores its mode; the SDK applies it.
 */
public class BNaviSettingManager {
	public static void setDayNightMode(int mode) {
	}

	public static void setShowTotalRoadConditionBar(int mode) {
	}

	public static void setVoiceMode(int mode) {
	}

	public static void setPowerSaveMode(int mode) {
	}

	public static void setRealRoadCondition(int mode) {
	}
}
