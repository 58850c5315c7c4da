/*
 * Startup splash screen that chooses the first real screen from values stored in the "Miaohui"
 * preferences. When a user id is stored, it first posts the last known location to the server in
 * the background, and that upload never holds up navigation. When the stored login flag is "1" and
 * the id is non-empty, it logs into the chat server: success opens MainActivity, and failure goes
 * through the handler to a toast and the Welcome screen. Otherwise a one-second Timer opens
 * Welcome, and onDestroy cancels that timer.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.UIHelper;
import com.elrarix.miaohui.model.App;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_activity);
		// The chat login error callback does no UI work itself; it sends message 1 here, and this
		// handler shows the network toast, opens Welcome and closes the splash.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					UIHelper.Toast(LoadingActivity.this, "登录失败，请检查当前网络");
					startActivity(new Intent(LoadingActivity.this, Welcome.class));
					finish();
					break;
				}
			}
		};
		String islogin = PreferencesUtil
				.getString(LoadingActivity.this, "Miaohui", "islogin");
		String userid = PreferencesUtil.getString(LoadingActivity.this, "Miaohui", "userId");
		String password = PreferencesUtil.getString(LoadingActivity.this, "Miaohui", "password");
		System.out.println("islogin="+App.islogin+"app.user=" + App.userName);
		// The upload starts only when a user id is stored and does not block the branch below.
		if(!CommUtils.isBlank(userid)){
			loadLocation();
		}
		System.out.println("islogin="+islogin+"userid="+userid);
		// Both conditions are needed to skip Welcome; the chat password passed is the constant
		// "1", the same one LoginActivity uses.
		if (islogin.equals("1") && !TextUtils.isEmpty(userid)) {
			EMChatManagerLogin(userid, "1");

		} else {
			// The timer is kept in a field so onDestroy can cancel the pending jump if the
			// activity is destroyed within the 1000 ms.
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					Intent intent = new Intent();
					intent.setClass(LoadingActivity.this, Welcome.class);
					startActivity(intent);
					finish();
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			}, 1000);
		}

	}
	
	/**
	 * 启动的时候，如果定位信息不为空时，上传定位信息
	 */
	private void loadLocation(){
		// A latitude and longitude of exactly 0 are read as no fix yet, so nothing is sent; a fix
		// of 31.2 and 121.5 is sent as the strings "31.2" and "121.5".
		if(App.getInstance().getLastLatiude()==0 && App.getInstance().getLastLongitude()==0){
			return;
		}
		final String userId = PreferencesUtil.getString(LoadingActivity.this, "Miaohui", "userId");
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("city", App.getInstance().getCity());
		dataparams.addBodyParameter("latitude", App.getInstance().getLastLatiude() + "");
		dataparams.addBodyParameter("longitude", App.getInstance().getLastLongitude() + "");
		dataparams.addBodyParameter("longitude", App.getInstance().getLastLongitude() + "");
		HttpUtils httpUtils = new HttpUtils();
		// The response is only printed and a failure is ignored, so this upload never affects what
		// the user sees.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://www.app-server.example/glance/mobile/user/startApp", dataparams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("result===" +responseInfo.result);
					}
				});
	}

	private Handler handler;
	private Timer timer;

	@Override
	protected void onDestroy() {
		// The timer is null when the chat login branch ran, hence the check.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 环信登录
	 */
	private void EMChatManagerLogin(String userId, String password) {
		EMChatManager.getInstance().login(userId, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				// runOnUiThread moves the work onto the main thread; groups and conversations are
				// loaded into memory before MainActivity opens, and App.islogin is set to "1".
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 加载所有群组信息 需要调用一下才能在本地内存加载数据
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						Intent intent = new Intent(getApplicationContext(),
								MainActivity.class);
						startActivity(intent);
						App.islogin = "1";
						LoadingActivity.this.finish();
						Log.d("main", "登陆聊天服务器成功！");

					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
				Log.d("onProcess", "登陆聊天服务器处理中！");
			}

			@Override
			public void onError(int code, String message) {
				// The failure is routed through the handler instead of touching views here.
				handler.sendEmptyMessage(1);
				Log.d("main", "登陆聊天服务器失败！");
			}
		});
	}
}
