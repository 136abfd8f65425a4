package cn.com.mivemex.mall.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Money is kept in fen and shown in yuan with two decimals, e.g. 1250 as "¥12.50". One credit
 * point is worth one fen.
 */
public class PriceFormatter {

	public static String formatPrice(int fen) {
		String sign = fen < 0 ? "-" : "";
		int value = Math.abs(fen);
		return String.format("%s¥%d.%02d", sign, value / 100, value % 100);
	}

	public static String format(int fen) {
		return formatPrice(fen);
	}

	public static String formatCurrentPrice(int fen) {
		return formatPrice(fen);
	}

	public static String formatDiscount(int fen) {
		return formatPrice(fen);
	}

	public static String formatCredit(int credit) {
		return formatPrice(credit);
	}

	public static String formatTime(Date time) {
		return time == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
	}
}
