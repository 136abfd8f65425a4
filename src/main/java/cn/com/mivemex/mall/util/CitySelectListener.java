package cn.com.mivemex.mall.util;

import android.app.Dialog;

/**
 * Hears how a DialogUtil dialog was answered: button 1 confirms, button 2 declines.
 */
public interface CitySelectListener {

	default void button1Selected(Dialog dialog) {
	}

	default void button2Selected(Dialog dialog) {
	}

	default void citySelected(boolean confirmed) {
	}
}
