/*
 * Lets the user set or change a command code for the friend circle, with the mode taken from the
 * intent extra "type" (1 sets a new code, 2 changes an existing one). initView reads the stored
 * userId and the mode and fills the hint or current-code text. initData wires the clicks, and the
 * update button calls submit. submit checks the typed code, then POSTs it with userId to the
 * endpoint that matches the mode. When the server reports status "1", it sets result code 5 and
 * finishes.
 */
package com.elrarix.miaohui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.UIHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改口令 朋友圈密码
 */
public class UpdatePwdFriendActivity extends BaseActivity {
	@ViewInject(R.id.relayoutAll)
	private RelativeLayout relayoutAll;
	@ViewInject(R.id.etCode)
	private EditText etCode;
	@ViewInject(R.id.btn_update)
	private Button btn_update;

	/**
	 * Read from the "Miaohui" preferences in initView and sent as the "userId" body parameter on
	 * every submit.
	 */
	private String userId;
	// 1表示设置朋友圈密码，2 修改朋友圈密码
	private int type;
	/**
	 * Filled only in mode 2, from the intent extra "command", and only used to show the current
	 * code.
	 */
	private String command = "";
	@ViewInject(R.id.tvMyCode)
	private TextView tvMyCode;
	@ViewInject(R.id.record_back)
	private ImageView record_back;
	@ViewInject(R.id.update_pwd)
	private TextView update_pwd;

	@Override
	protected int setLayout() {
		return R.layout.activity_update_pwd_friend;
	}

	@Override
	protected void initView() {
		// Must run before any @ViewInject field is touched, because those fields stay null until
		// injection.
		ViewUtils.inject(this);
		userId = PreferencesUtil.getString(this, "Miaohui", "userId");
		// Defaults to -1 when the caller passes no type; neither branch below matches then, so
		// tvMyCode keeps its layout text.
		type = getIntent().getIntExtra("type", -1);

		if (type == 2) {
			command = getIntent().getStringExtra("command");
			if (!CommUtils.isBlank(command)) {
				tvMyCode.setText("我的口令:" + command);
			}
		} else if (type == 1) {
			tvMyCode.setText("支持数字和字母，最长8个字符");
		}
	}

	@Override
	protected void initData() {
		relayoutAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeInput();
			}
		});

		record_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the mode read once in initView, so changing the intent later has no
				// effect here.
				submit(type);
			}
		});
		
	}

	private void submit(int type) {
		String code = etCode.getText().toString();
		// Blank input is rejected first, then anything not exactly 8 characters: "abc" gives the
		// format toast, while "abcd1234" goes on to the request.
		if (CommUtils.isBlank(code)) {
			UIHelper.Toast(this, "口令不能为空");
		} else if (code.length() != 8) {
			UIHelper.Toast(this, "口令格式不正确");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("command", code);
			params.addBodyParameter("userId", userId);
			HttpUtils http = new HttpUtils();
			String url = "";
			// The mode picks the endpoint: 1 uses the set-command path and 2 the alter-command
			// path.
			if (type == 1) {
				url = "http://www.app-server.example/glance/mobile/userCommand/setCommand";
			} else if (type == 2) {
				url = "http://www.app-server.example/glance/mobile/userCommand/alertCommand";
			}
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
							// The dialog opened here is closed in both onSuccess and onFailure, so
							// each finished request clears it.
							UIHelper.showLoadingDialog(
									UpdatePwdFriendActivity.this, "正在上传中");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							UIHelper.closeLoadingDialog();
							System.out.println("result=" + responseInfo.result);
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								String status = jsonObject.getString("status");

								// The server signals the outcome with the string "status", and
								// "tips" carries the message shown in both cases.
								if ("1".equals(status)) {
									UIHelper.Toast(
											UpdatePwdFriendActivity.this,
											jsonObject.getString("tips"));
									// Result code 5 lets the calling screen tell that the code was
									// saved before this screen closes.
									UpdatePwdFriendActivity.this.setResult(5);
									UpdatePwdFriendActivity.this.finish();
								} else {
									UIHelper.Toast(
											UpdatePwdFriendActivity.this,
											jsonObject.getString("tips"));
								}
							} catch (JSONException e) {
								// A body that is not JSON or lacks "status" or "tips" ends here
								// with no toast; the dialog was already closed above.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							UIHelper.closeLoadingDialog();
							UIHelper.Toast(UpdatePwdFriendActivity.this, "网络连接超时");
						}
					});
		}
	}

	@Override
	public String getPageName() {
		return "UpdatePwdFriendActivity";
	}

}
