/*
 * A modal dialog with a title, a plain-text message and up to two buttons. The second button stays
 * hidden until setButton2 is called. It cannot be cancelled by back-press or outside taps, so only
 * button handlers close it. setMessage resets the first button to a fixed label that only
 * dismisses the dialog, so a custom first button must be set after the message.
 */
package com.quadevo.net.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

public class AlertDialog2 extends Dialog {

    private Button btnCancel;
    private Button btnOK;
    private TextView txtContent;
    private TextView txtTitle;

    public AlertDialog2(Context context) {
        super(context, R.style.Theme_Dialog);
        setContentView(R.layout.alert_dialog_2);

        btnCancel = findViewById(R.id.btn_cancel);
        btnOK = findViewById(R.id.btn_ok);
        txtContent = findViewById(R.id.alert_message);
        txtTitle = findViewById(R.id.title);

        setCancelable(false);

        btnOK.setVisibility(View.GONE);
    }

    public AlertDialog2 setMessage(String message) {
        // Literal backslash-n pairs become newlines before all other backslashes are removed; the
        // reverse order would leave a stray "n".
        String msg = message.toString().replace("\\n", "\n").replaceAll("\\\\", "");
        txtContent.measure(0,0);
        float scale =  getContext().getResources().getDisplayMetrics().density;
        int width = txtContent.getMeasuredWidth();
        float row = (float)width/(280 * scale);
        int iRow = (int)row;
        int lines = iRow==0||row-(int)row!=0?iRow+1:iRow;
        // The check uses the original message, so even a "\n" pair triggers vertical centering.
        if (message.contains("\\")) {
            txtContent.setGravity(Gravity.CENTER_VERTICAL);
        }
        txtContent.setText(msg.replaceAll("\"", ""));
        setButton1("取消", null);

        return this;
    }

    public void setTitle(String txt) {
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(txt);
    }

    public void setIsVisiMsg(boolean isvisi) {
        if (isvisi) {
            txtContent.setVisibility(View.VISIBLE);
        } else {
            txtContent.setVisibility(View.GONE);
        }

    }

    /**
     * A null listener installs a handler that only dismisses. A supplied listener replaces it
     * entirely, including the dismiss.
     */
    public AlertDialog2 setButton1(String btnTitle, View.OnClickListener listener) {
        btnCancel.setText(btnTitle);

        if (listener != null) {
            btnCancel.setOnClickListener(listener);
        } else {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        return this;
    }

    /**
     * Makes the second button visible. Each click calls listener, which must be non-null, and then
     * dismisses the dialog.
     */
    public AlertDialog2 setButton2(String btnTitle,
                                  final OnClickListener listener) {
        btnOK.setText(btnTitle);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });

        btnOK.setVisibility(View.VISIBLE);

        return this;
    }

    public interface OnClickListener {
        void onClick(View v);
    }
}
