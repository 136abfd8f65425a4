package cn.com.mivemex.mall.activity.order;

/**
 * Hears which delivery option of a StyleItemView was chosen, by index.
 */
public interface StyleSelectListener {

	void styleSelected(int index);
}
