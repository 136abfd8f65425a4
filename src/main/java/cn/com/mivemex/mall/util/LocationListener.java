package cn.com.mivemex.mall.util;

import com.baidu.location.a_2;

/**
 * Hears each position LocationHelper gets.
 */
public class LocationListener {

	public void onLocationChanged(a_2 location) {
	}
}
