/*
 * A modal dialog that shows a title, a message as plain text or as HTML in a web view, and up to
 * two buttons. The second button stays hidden until setButton2 is called. Back-press and outside
 * taps cannot close it, so it closes only through a button handler that calls dismiss. Both
 * message setters reset the first button to a fixed label that just dismisses the dialog, so a
 * custom first button must be set after the message.
 */
package com.quadevo.net.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

public class AlertDialog extends Dialog {

    private Button btnCancel;
    private Button btnOK;
    private TextView txtContent;
    private TextView txtTitle;
    private WebView webView;

    public AlertDialog(Context context) {
        super(context, R.style.Theme_Dialog);
        setContentView(R.layout.alert_dialog);

        btnCancel = findViewById(R.id.btn_cancel);
        btnOK = findViewById(R.id.btn_ok);
        txtContent = findViewById(R.id.alert_message);
        webView = findViewById(R.id.alert_message_web);
        txtTitle = findViewById(R.id.title);

        setCancelable(false);

        btnOK.setVisibility(View.GONE);
    }


    /**
     * Strips double quotes and turns each literal backslash-n pair into a newline. It then hides
     * the text view and loads the result into the web view as UTF-8 HTML with no base URL.
     */
    public AlertDialog setMessageWeb(String message) {
        String msg = message.toString().replaceAll("\"", "").replace("\\n","\n");
        txtContent.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        float scale =  getContext().getResources().getDisplayMetrics().density;
        int width = webView.getMeasuredWidth();
        float row = (float)width/(280 * scale);
        int iRow = (int)row;
        int lines = iRow==0||row-(int)row!=0?iRow+1:iRow;
        String encoding = "utf-8";
        webView.loadDataWithBaseURL(null, msg, "text/html", encoding,null);

        setButton1("取消", null);

        return this;
    }

    public AlertDialog setMessage(String message) {

        // Literal backslash-n pairs must become newlines before the remaining backslashes are
        // removed; in the other order they would be left as a bare "n".
        String msg = message.toString().replace("\\n","\n").replaceAll("\\\\", "");
        txtContent.measure(0,0);
        float scale =  getContext().getResources().getDisplayMetrics().density;
        int width = txtContent.getMeasuredWidth();
        float row = (float)width/(280 * scale);
        int iRow = (int)row;
        int lines = iRow==0||row-(int)row!=0?iRow+1:iRow;
        // This tests the unmodified message, so a backslash anywhere, even one from a "\n" pair,
        // switches the text to vertical centering.
        if (message.contains("\\")) {
            txtContent.setGravity(Gravity.CENTER_VERTICAL);
        }
        txtContent.setText(msg.replaceAll("\"", ""));
        setButton1("取消", null);

        return this;
    }

    public void setContent(SpannableString spannableString) {
        txtContent.setText(spannableString);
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
     * A null listener installs a default that only dismisses. A non-null listener replaces it and
     * must dismiss the dialog itself if that is wanted.
     */
    public AlertDialog setButton1(String btnTitle, View.OnClickListener listener) {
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
     * Shows the second button. On click, the given listener runs first and the dialog is then
     * dismissed. The listener must not be null, because it is called on every click.
     */
    public AlertDialog setButton2(String btnTitle,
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
