/*
 * Builds an AlertDialog from a title, a message and button texts with their listeners, and shows
 * it at once.
 */
package cn.com.mivemex.mall.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with up to two buttons.
 */
public class AlertDialogUtil {

	public static void show(Context context, String title, String message, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, positiveListener);
		// Without negative text the dialog has only the positive button, and the negative listener
		// is not attached.
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		builder.show();
	}
}
