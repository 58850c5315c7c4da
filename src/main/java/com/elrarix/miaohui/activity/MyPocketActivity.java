/*
 * Shows the signed-in user's account balance and links to the withdrawal and bill screens.
 * initData asks CallServer for the balance of the user held by App, and the reply arrives in
 * callBack, which parses it and posts the balance string through handler. handler's handleMessage
 * stores the string in mymoney and writes it into tv_money. The withdraw row later forwards
 * mymoney to WithdrawDepositActivity, so it carries whatever balance arrived last.
 */
package com.elrarix.miaohui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CallServer;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.MyMoney;
import com.elrarix.miaohui.model.UserDataInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPocketActivity extends BaseActivity {
	
	private RelativeLayout withdraw_depositLayout, billLayout;
	private ImageView iv_back;
	private TextView tv_money;
	/**
	 * Latest balance text from the server. It stays null until a QQ_SUCCESS message has been
	 * handled, so a tap on the withdraw row before then sends a null extra.
	 */
	private String mymoney;
	private static final int QQ_SUCCESS = 1;

	RequestCallBack<String> callBack = new RequestCallBack<String>() {

		public void onSuccess(ResponseInfo<String> responseInfo) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(responseInfo.result);
				System.out.println("我的拿到的数据：" + jsonObject.toString());
				// Only a status of "1" counts as success, and any other status leaves the display
				// unchanged. A missing status or data key throws JSONException, which is caught
				// below.
				if (jsonObject.getString("status").equals("1")) {
					JSONObject jo =  jsonObject.getJSONObject("data"); 
					MyMoney mny = MyMoney.createFromJSON(jo);
					String money = mny.getBalance();
					// Posted rather than set directly, so that the TextView is updated on the
					// thread that created handler.
					handler.obtainMessage(QQ_SUCCESS,money).sendToTarget();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {

		}

	};
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case QQ_SUCCESS:
				mymoney = (String) msg.obj;
				tv_money.setText(mymoney);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected int setLayout() {
		return R.layout.activity_pocket;
	}

	@Override
	protected void initView() {
		withdraw_depositLayout = (RelativeLayout) findViewById(R.id.withdraw_depositLayout);
		billLayout = (RelativeLayout) findViewById(R.id.billLayout);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_money = (TextView) findViewById(R.id.usual);
		withdraw_depositLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MyPocketActivity.this,
						WithdrawDepositActivity.class);
				// Passes the balance as the "mymoney" extra, exactly as MyMoney.getBalance
				// returned it.
				intent.putExtra("mymoney", mymoney);
				startActivity(intent);

			}
		});

		billLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent bIntent = new Intent(MyPocketActivity.this,
						AllorderActivity.class);
				startActivity(bIntent);
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void initData() {
		UserDataInfo userDataInfo = App.getInstance().getUserDataInfop();
		String userId = userDataInfo.getUserId();
		System.out.println("我的饿ID是：" + userId);
		CallServer.getInstance().getRemainderMoney(userId, callBack);
	}

	@Override
	public String getPageName() {
		return "MyPocketActivity";
	}

}
