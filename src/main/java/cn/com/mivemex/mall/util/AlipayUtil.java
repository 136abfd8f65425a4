package cn.com.mivemex.mall.util;

import cn.com.mivemex.mall.model.Order;

import com.quadevo.net.app.MyApp;

/**
 * The Alipay side of paying an order: whether the Alipay app is there, and the order text it is
 * given.
 */
public class AlipayUtil {

	public static boolean isAlipayInstalled() {
		try {
			MyApp.getInstance().getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static String buildOrderInfo(Order order) {
		int fen = order.getPayAmount();
		return "out_trade_no=\"" + order.getOrderNo() + "\"&subject=\"" + order.getName() + "\"&total_fee=\""
				+ fen / 100 + "." + String.format("%02d", fen % 100) + "\"";
	}
}
