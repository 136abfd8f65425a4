/*
 * Every public method funnels into showDialog; they differ only in whether a cancel button is
 * added. showAlert never adds one, the four-argument showConfirmDialog always does, and the others
 * pass the flag through. The listener hears button1Selected on OK and button2Selected on cancel.
 * It also hears citySelected on each dismissal, with whether OK was pressed.
 */
package cn.com.mivemex.mall.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.com.mivemex.mall.R;

/**
 * Message dialogs with an OK button and, when asked, a cancel button; the answer goes to the
 * listener. Leaving the dialog without OK counts as declining.
 */
public class DialogUtil {

	public static void showDialog(Activity activity, String title, String message, final CitySelectListener listener,
			boolean withCancel) {
		// A one-element array lets the click listener set a flag that the dismiss listener reads
		// later; a captured local must be final and could not change.
		final boolean[] confirmed = new boolean[1];
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						confirmed[0] = true;
						// The listener must not be null, and the cast relies on the dialog being
						// the AlertDialog this builder makes.
						listener.button1Selected((AlertDialog) dialog);
					}
				});
		if (withCancel) {
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.button2Selected((AlertDialog) dialog);
				}
			});
		}
		// Dismissal follows a button click, so citySelected runs after button1Selected or
		// button2Selected. Back or a touch outside leaves confirmed false, which counts as
		// declining.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				listener.citySelected(confirmed[0]);
			}
		});
		builder.show();
	}

	public static void showConfirm(Activity activity, String title, String message, CitySelectListener listener,
			boolean withCancel) {
		showDialog(activity, title, message, listener, withCancel);
	}

	public static void showConfirmDialog(Activity activity, String title, String message, CitySelectListener listener,
			boolean withCancel) {
		showDialog(activity, title, message, listener, withCancel);
	}

	public static void showConfirmDialog(Activity activity, String title, String message, CitySelectListener listener) {
		showDialog(activity, title, message, listener, true);
	}

	public static void showAlert(Activity activity, String title, String message, CitySelectListener listener) {
		showDialog(activity, title, message, listener, false);
	}
}
