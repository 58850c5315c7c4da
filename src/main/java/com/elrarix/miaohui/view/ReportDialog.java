/*
 * Shows a dialog anchored at the bottom for reporting a user. The first panel offers a report
 * entry and a close button; tapping the entry swaps it for a panel of reasons. A fixed reason is
 * sent through CallServer.reportPerson with the stored userId and miaoId. The JSON reply becomes a
 * success or failure message for a handler that shows a toast and dismisses. The other reason
 * opens ReportActivity with both ids instead. show builds the dialog and must run before any click
 * or reply is handled.
 */
package com.elrarix.miaohui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.activity.ReportActivity;
import com.elrarix.miaohui.bu.CallServer;
import com.elrarix.miaohui.bu.UIHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDialog implements View.OnClickListener{
	private Context context;
	private AlertDialog builder;
	private LinearLayout lltop;
	private TextView jubao;
	private LinearLayout llbottom;
	private TextView topmiss;
	private TextView botmmiss;
	private TextView touxiang;
	private TextView yuyan;
	private TextView seqing;
	private TextView zapian;
	private TextView guanggao;
	private TextView other;
	/**
	 * Only stores the ids; no view is built until show.
	 */
	public ReportDialog(Context context, String miaoId, String userId) {
		super();
		this.context = context;
		this.miaoId = miaoId;
		this.userId = userId;
	}

	private String miaoId;
	private String userId;
	
	public void show(){
		// Each call builds a new dialog and view, replacing the fields that the click and reply
		// handlers use.
		builder = new AlertDialog.Builder(context).create();
		View view = LayoutInflater.from(context).inflate(R.layout.reportview, null);
		lltop = (LinearLayout) view.findViewById(R.id.ll_top);
		jubao = (TextView) view.findViewById(R.id.tv_jubao);
		llbottom = (LinearLayout) view.findViewById(R.id.ll_bottum);
		topmiss = (TextView) view.findViewById(R.id.tv_top_dissmiss);
		botmmiss = (TextView) view.findViewById(R.id.tv_bottom_dismiss);
		touxiang = (TextView) view.findViewById(R.id.tv_touxiang);
		yuyan = (TextView) view.findViewById(R.id.tv_yuyan);
		seqing = (TextView) view.findViewById(R.id.tv_seqing);
		zapian = (TextView) view.findViewById(R.id.tv_zapian);
		guanggao = (TextView) view.findViewById(R.id.tv_guanggao);
		other = (TextView) view.findViewById(R.id.tv_other);
		
		other.setOnClickListener(this);
		seqing.setOnClickListener(this);
		guanggao.setOnClickListener(this);
		zapian.setOnClickListener(this);
		yuyan.setOnClickListener(this);
		touxiang.setOnClickListener(this);
		jubao.setOnClickListener(this);
		topmiss.setOnClickListener(this);
		botmmiss.setOnClickListener(this);
		
		// Zero spacing lets the inflated layout reach the edges of the dialog.
		builder.setView(view, 0, 0, 0, 0);
		Window window = builder.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Bottom gravity pins the dialog to the lower edge of the screen.
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lp);
		builder.show();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_jubao:
			// Switches from the entry panel to the reason list inside the same dialog.
			lltop.setVisibility(View.GONE);
			llbottom.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_top_dissmiss:
			builder.dismiss();
			break;
		case R.id.tv_touxiang:
			//头像、资料作假
			sendRequest("头像、资料作假");
			break;
		case R.id.tv_yuyan:
			sendRequest("恶意骚扰、不文明语言");
			//恶意骚扰、不文明语言
			break;
		case R.id.tv_seqing:
			sendRequest("色情低俗");
			break;
		case R.id.tv_zapian:
			sendRequest("诈骗/托");
			break;
		case R.id.tv_guanggao:
			sendRequest("骚扰广告");
			break;
		case R.id.tv_other:
			// ReportActivity takes the free-form reason, so this dialog closes right after
			// starting it.
			Intent intent = new Intent(context, ReportActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("miaoId", miaoId);
			context.startActivity(intent);
			builder.dismiss();
			break;
		case R.id.tv_bottom_dismiss:
			builder.dismiss();
			break;

		default:
			break;
		}
	}
	/**
	 * No-argument Handler: it runs on the looper of the thread that created the dialog, so the
	 * toast and the dismiss happen there, whatever thread delivers the HTTP callback.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case JUBAOSUCCESS:
				// obj carries the server's tips text, which is shown as the toast.
				String tips = (String) msg.obj;
				UIHelper.Toast(context, tips);
				builder.dismiss();
				break;
			case JUBAOFAIL:
				UIHelper.Toast(context, "举报失败！");
				builder.dismiss();
			default:
				break;
			}
		}
	};
	
	private static final int JUBAOSUCCESS = 0;
	private static final int JUBAOFAIL = 1;
	/**
	 * Shared by every reason request. Only a status of exactly "1" counts as success; a missing
	 * field or malformed JSON is reported as a failure.
	 */
	RequestCallBack<String> callBack = new RequestCallBack<String>() {
		
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				JSONObject jsonObject = new JSONObject(responseInfo.result);
				if(jsonObject.getString("status").equals("1")){
					String tip = jsonObject.getString("tips");
					handler.obtainMessage(JUBAOSUCCESS,tip).sendToTarget();
				}else {
					handler.sendEmptyMessage(JUBAOFAIL);
				}
			} catch (JSONException e) {
				handler.sendEmptyMessage(JUBAOFAIL);
				e.printStackTrace();
			}
			
		}
		
		@Override
		public void onFailure(HttpException error, String msg) {
			// Network or HTTP errors give the same toast and dismiss as a rejected report.
			handler.sendEmptyMessage(JUBAOFAIL);
		}
	};
	
	/**
	 * The reason label is sent as text; the dialog stays open until the reply reaches the handler.
	 */
	private void sendRequest(String reason){
		CallServer.getInstance().reportPerson(userId,miaoId,reason, callBack);
	}
	
}
