/*
 * Builds a dialog from a fixed layout with a title, a message taken by the constructor and two
 * buttons. Each button is set up by a chainable setter that sets its label and its click
 * behaviour. The first button closes the dialog when no listener is given. The second runs the
 * caller's listener and then closes the dialog.
 */
package com.quadevo.net.map.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

public class MapSignAddDialog extends Dialog {
	/** 标题 **/
	private TextView txtTitle;
	/** message1 **/
	private TextView txtContent;
	/** button1 **/
	private Button btnOK;
	/** button2 **/
	private Button btnInfo;
	

	public MapSignAddDialog(Context context, String msg) {
		super(context, R.style.Theme_Dialog);
		setContentView(R.layout.map_fragment_sign_add_dialog);
		btnOK = (Button) findViewById(R.id.sign_dialog_ok);
		btnInfo = (Button) findViewById(R.id.sign_dialog_btninfo);
		txtContent = (TextView) findViewById(R.id.sign_dialog_message);
		txtTitle = (TextView) findViewById(R.id.sign_dialog_title);

		txtContent.setText(msg);
	}

	/** 标题 **/
	public void setTitle(String txt) {
		// Overloads rather than overrides Dialog.setTitle(CharSequence), so a String argument
		// writes into the layout's title view while a CharSequence argument goes to the window
		// title.
		txtTitle.setText(txt);
	}

	/** <button1>事件 **/
	public MapSignAddDialog setButton1(String btnTitle,
			final View.OnClickListener listener) {
		btnOK.setText(btnTitle);
		// A non-null listener replaces the dismiss behaviour completely, so the caller's listener
		// has to close the dialog itself.
		if (listener != null)
			btnOK.setOnClickListener(listener);
		else
			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		return this;
	}

	/** <button2>事件 **/
	public MapSignAddDialog setButton2(String btnTitle,
			final OnClickListener listener) {
		btnInfo.setText(btnTitle);
			btnInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// listener is called with no null check, so setButton2 needs a non-null
					// listener; if it throws here, dismiss is not reached.
					listener.onClick(v);
					dismiss();
				}
			});
		return this;
	}

	/**
	 * Declaring this here hides the inherited DialogInterface.OnClickListener name inside the
	 * class, so setButton2 takes this type.
	 */
	public interface OnClickListener {
		public void onClick(View v);
	}
}
