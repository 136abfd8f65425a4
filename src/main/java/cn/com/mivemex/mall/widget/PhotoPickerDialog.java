/*
 * Shows the choices as the items of an AlertDialog, each as its String.valueOf text, and tells the
 * listener which index was tapped. Both setters set the same field, so the later call wins. With
 * no listener set, a tap only closes the dialog.
 */
package cn.com.mivemex.mall.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * A dialog offering a list of choices (take a photo, pick one, share to ...).
 */
public class PhotoPickerDialog {

	private Activity activity;

	private List choices;

	private PhotoPickerListener listener;

	public PhotoPickerDialog(Activity activity, List choices) {
		this.activity = activity;
		this.choices = choices;
	}

	public void setChoiceListener(PhotoPickerListener listener) {
		this.listener = listener;
	}

	public void setPickerListener(PhotoPickerListener listener) {
		this.listener = listener;
	}

	public void show() {
		// The texts are read when show runs, so changes to the list made before then appear in the
		// dialog.
		CharSequence[] items = new CharSequence[choices.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.valueOf(choices.get(i));
		}
		new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					// which is the index into choices, because the items keep the list's order.
					listener.onPicked(which);
				}
			}
		}).show();
	}
}
