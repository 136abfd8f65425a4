package cn.com.mivemex.mall.data;

import cn.com.mivemex.mall.model.HotSpot;

/**
 * The hot spot the hot spot list hands to its detail screen.
 */
public class SettingsCache {

	private static SettingsCache instance;

	private HotSpot hotSpot;

	public static synchronized SettingsCache getInstance() {
		if (instance == null) {
			instance = new SettingsCache();
		}
		return instance;
	}

	public HotSpot getHotSpot() {
		return hotSpot;
	}

	public void setHotSpot(HotSpot hotSpot) {
		this.hotSpot = hotSpot;
	}
}
