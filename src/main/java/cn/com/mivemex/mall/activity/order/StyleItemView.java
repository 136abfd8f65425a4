/*
 * Builds a radio-style CheckedTextView for one delivery option, showing its name and formatted
 * basic payment. A tap reports the index given at creation to the StyleSelectListener. setChecked
 * acts on the view from the latest createView, so createView must be called first.
 */
package cn.com.mivemex.mall.activity.order;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import cn.com.mivemex.mall.model.DeliveryOption;
import cn.com.mivemex.mall.util.PriceFormatter;

/**
 * One delivery option as a checkable row: its name and basic price; a tap chooses it.
 */
public class StyleItemView {

	private Activity activity;

	/**
	 * Holds only the view made by the latest createView call. An earlier view can no longer be
	 * reached through setChecked.
	 */
	private CheckedTextView view;

	private StyleSelectListener listener;

	public StyleItemView(Activity activity) {
		this.activity = activity;
	}

	public void setStyleSelectListener(StyleSelectListener listener) {
		this.listener = listener;
	}

	public View createView(DeliveryOption option, final int index, boolean checked) {
		view = new CheckedTextView(activity);
		view.setCheckMarkDrawable(android.R.drawable.btn_radio);
		// setPadding takes raw pixels, 16 on each side.
		view.setPadding(16, 16, 16, 16);
		view.setText(option.getName() + "  " + PriceFormatter.formatPrice(option.getBasicPayment()));
		view.setChecked(checked);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					// Reports the index captured when the view was built, not a position read at
					// tap time.
					listener.styleSelected(index);
				}
			}
		});
		return view;
	}

	public void setChecked(boolean checked) {
		view.setChecked(checked);
	}
}
