/*
 * Shows a titled help dialog in one of two ways. The first constructor renders the given title as
 * HTML text and loads the content string straight into the WebView. The second stores a URL and
 * request parameters and posts them at once through initData, whose callbacks only clear the title
 * or show a toast. url and params are set only by the second constructor, and only that
 * constructor calls initData.
 */
package com.quadevo.net.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class HelpDialog extends Dialog {
	private FinalHttp fh = MyApp.getInstance().getSetting().fh;
	private WebView txtContent;
	private TextView txtTitle;
	private String url;
	private AjaxParams params;

	public HelpDialog(Context context, String title, String content) {
		super(context, R.style.Theme_Dialog);
		setContentView(R.layout.help_dialog);
		txtContent = (WebView) findViewById(R.id.help_message);
		txtTitle = (TextView) findViewById(R.id.help_title);
		// Appending "" turns a null title into the text "null" before it is parsed as HTML.
		txtTitle.setText(Html.fromHtml(title + ""));
		// With a null base URL the content is loaded as standalone HTML, decoded as UTF-8.
		txtContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	public HelpDialog(Context context, String url, AjaxParams params) {
		super(context, R.style.Theme_Dialog);
		setContentView(R.layout.alert_dialog);
		txtContent = (WebView) findViewById(R.id.help_message);
		txtTitle = (TextView) findViewById(R.id.help_title);
		this.url = url;
		// Both fields must be assigned before initData runs, since the post reads them from the
		// fields.
		this.params = params;
		initData();
	}

	private void initData() {

		fh.post(url, params, new AjaxCallBack<String>() {
			public Object onSuccessInBackground(java.lang.String t, Object[] o) {
				LogUtil.d("login", t);
				// Parses the response text into a BaseResponse, which onSuccess casts back.
				return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse>() {
				}.getType());
			};

			public void onSuccess(Object t, Object[] o) {
				super.onSuccess(t, o);
				BaseResponse result = (BaseResponse) t;
				if (result.isSuccess()) {
					txtTitle.setText("");
				} else {
					StringUtil.showToast(result.getError_msg());
				}
			}

			// A network or parsing failure is turned into a toast message through HsitException.
			public void onFailure(Exception e, Object[] o) {
				super.onFailure(e, o);
				StringUtil.showToast(HsitException.getInstance().dealException(e));
			};

		});
	}

}
