package cn.com.mivemex.mall.widget;

/**
 * Hears which choice of a PhotoPickerDialog was picked, by index.
 */
public class PhotoPickerListener {

	public void onPicked(int index) {
	}
}
