/*
 * Shows a dialog where the user picks a reason and cancels the order identified by soSysNo. The
 * constructor builds the list and calls initData at once. initData posts for the reason list,
 * fills dataList and appends a "其他" entry whose text comes from the adapter's edit field. Tapping
 * a row stores its text in note; the OK button checks note, then dismisses and calls submit, which
 * posts soSysNo and note with a signature and reports success through CancelSoInterface. Both
 * buttons call CancelSoBtnInterface first, so setCancelSoBtnInterface must be called before either
 * button is clicked.
 */
package com.quadevo.net.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.mine.adapter.CancelSoDialogAdapter;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CancelSoDialog extends Dialog {
	/**
	 * Shared FinalHttp client taken from the app settings; both requests in this dialog go through
	 * it.
	 */
	private FinalHttp fh = MyApp.getInstance().getSetting().fh;
	private CancelSoInterface cancelSoInterface;
	private CancelSoBtnInterface cancelSoBtnInterface;
	private TextView txtTitle;
	private CancelSoDialogAdapter adapter;
	/**
	 * Backing list of the adapter. It stays empty until initData's response arrives, then holds
	 * the server reasons followed by "其他".
	 */
	private List<String> dataList;
	private String soSysNo;
	/**
	 * Selected reason. It starts empty, is set only by a row tap, and is overwritten with the
	 * typed text when "其他" is chosen.
	 */
	private String note ="";
	private XListView listView;
	public CancelSoDialog(Context context,String soSysNo, CancelSoInterface cancelSoInterface) {
		super(context, R.style.Theme_Dialog);
		setContentView(R.layout.cancel_so_dialog);
		this.cancelSoInterface =  cancelSoInterface;
		this.soSysNo = soSysNo;
		dataList = new ArrayList<String>();
		adapter = new CancelSoDialogAdapter(context, dataList);
		listView = (XListView) findViewById(R.id.cancel_so_list);
		listView.setAdapter(adapter);
		// Paging and pull refresh are turned off because the reason list is loaded once, in the
		// constructor.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		txtTitle = (TextView) findViewById(R.id.cancel_so_title);
		Button btnCancel = (Button) findViewById(R.id.cancel_so_cancel);
		Button btnOK = (Button) findViewById(R.id.cancel_so_ok);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports false to the button callback and closes; no request is sent.
				cancelSoBtnInterface.setCancelSoBtnInterface(false);
				dismiss();
			}
		});
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The true callback fires before the checks below, so it is reported even when a
				// toast then rejects the choice.
				cancelSoBtnInterface.setCancelSoBtnInterface(true);
				if(!StringUtil.isNotNull(note)){
					StringUtil.showToast("请先选择作废原因");
				}else if(note.equals("其他") && adapter.getEditString().equals("")){
					StringUtil.showToast("请填写作废原因");
				}else{
					if(note.equals("其他")){
					note = adapter.getEditString();
					}
					// The dialog is closed before the request starts. The callbacks in submit
					// still run afterwards because they hold references to the dialog's fields.
					dismiss();
					submit();
				}
				
			}
		});
		adapter.setListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each row's tag carries its Integer position. With reasons ["A","B"] the list is
				// ["A","B","其他"], so a tap on the row tagged 2 sets note to "其他" and highlights
				// that row.
				note = dataList.get((Integer) v.getTag());
				adapter.setSelected((Integer) v.getTag());
				adapter.notifyDataSetChanged();
			}
		});
		initData();
	}

	private void submit() {
		String url = WebService.CancelSo();
		// The signature is computed over a separate map whose keys are lower-case "sosysno" and
		// "note", while the posted fields use "soSysNo" and "note". Keep both in step when adding
		// parameters.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sosysno", soSysNo);
		map.put("note", note);
		AjaxParams params = new AjaxParams();
		params.put("soSysNo", soSysNo);
		params.put("note", note);
		params.put("sig", WebService.getSig(map));
		fh.post(url, params, new AjaxCallBack<String>() {
			// Parses the raw response text into a BaseResponse; onSuccess casts its argument back
			// to that type.
			public Object onSuccessInBackground(java.lang.String t, Object[] o) {
				LogUtil.d("login", t);
				return GsonUtils.getMutileBeanXML(t,
						new TypeToken<BaseResponse>() {}.getType());
			};
			
			public void onSuccess(Object t, Object[] o) {
				super.onSuccess(t, o);
				BaseResponse result = (BaseResponse) t;
				if (result.isSuccess()) {
					// Only a successful response notifies the caller; an unsuccessful one just
					// shows the server error as a toast.
					cancelSoInterface.getCancelSoInterface();
					StringUtil.showToast("订单取消成功");
				}else{
					StringUtil.showToast("订单" + result.getError_msg());
				}
				
			}

			public void onFailure(Exception e, Object[] o) {
				super.onFailure(e, o);
				StringUtil.showToast("订单："+HsitException.getInstance().dealException(e));
			};
		});
	}

	private void initData(){
		String url = WebService.GetCancelSoReason();
		AjaxParams params = new AjaxParams();
		// No fields are posted, so the signature is computed over an empty map.
		params.put("sig", WebService.getSig(new HashMap<String, Object>()));
		fh.post(url, params, new AjaxCallBack<String>() {
			public Object onSuccessInBackground(java.lang.String t, Object[] o) {
				LogUtil.d("login", t);
				return GsonUtils.getMutileBeanXML(t,
						new TypeToken<BaseResponse<List<String>>>() {
						}.getType());
			};

			public void onSuccess(Object t, Object[] o) {
				super.onSuccess(t, o);
				BaseResponse<List<String>> result = (BaseResponse<List<String>>) t;
				if (result.isSuccess()) {
					dataList.addAll(result.getData());
					// "其他" is added after the server reasons, so it is the last row, and it
					// appears only after a successful load.
					dataList.add("其他");
					adapter.notifyDataSetChanged();
				} else {
					StringUtil.showToast("订单" + result.getError_msg());
				}
				
			}

			public void onFailure(Exception e, Object[] o) {
				super.onFailure(e, o);
				StringUtil.showToast("订单："+HsitException.getInstance().dealException(e));
			};
		});
	}
	public void setCancelSoBtnInterface(CancelSoBtnInterface cancelSoBtnInterface) {
		this.cancelSoBtnInterface = cancelSoBtnInterface;
	}

	/**
	 * OK passes true and Cancel passes false.
	 */
	public interface CancelSoBtnInterface{
		void setCancelSoBtnInterface(boolean isOk);
	}
	/**
	 * Called once a cancellation succeeds on the server.
	 */
	public interface CancelSoInterface{
		void getCancelSoInterface();
	}
}
