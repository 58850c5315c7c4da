/*
 * Lets the signed-in user submit an invitation code. initView binds the back image, the code field
 * and the submit button, and reads userId from preferences; initData then wires their clicks. A
 * blank code only shows a prompt toast. Otherwise the code and the user id from the App singleton
 * are POSTed with xUtils HttpUtils, and the status field of the JSON reply decides which toast
 * appears.
 */
package com.elrarix.miaohui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.UIHelper;
import com.elrarix.miaohui.model.App;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码激活
 * 
 */
public class InviteCodeActivity extends BaseActivity {

	private Button btn_tijiao;
	private EditText et_Code;
	private ImageView record_back;
	private String userId;

	@Override
	protected int setLayout() {
		return R.layout.activity_invit_code;
	}

	protected void initView() {
		record_back = (ImageView) findViewById(R.id.record_back);
		et_Code = (EditText) findViewById(R.id.et_Code);
		btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
		userId = PreferencesUtil.getString(this, "Miaohui", "userId");

	}

	@Override
	protected void initData() {
		record_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InviteCodeActivity.this.finish();
			}
		});
		btn_tijiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String code =et_Code.getText().toString();
				// CommUtils.isBlank gates the request, so a blank code is not sent; the user gets
				// a toast and can type again.
				if (CommUtils.isBlank(code)) {
					UIHelper.Toast(InviteCodeActivity.this, "请填写邀请码");
				}else {
					RequestParams params = new RequestParams();
					// The id sent here comes from App's user data, not from the userId field read
					// in initView.
					params.addBodyParameter("userId", App.getInstance().getUserDataInfop().getUserId());
					params.addBodyParameter("inviteCode", code);
					HttpUtils http = new HttpUtils();
					http.send(HttpRequest.HttpMethod.POST,
							"http://www.server.example/glance/mobile/userInvite/add",
							params, new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									try {
										// This local shadows the entered code inside the callback.
										// Only a status of exactly the string "1" counts as
										// success; any other value, e.g. "0", shows the failure
										// toast.
										String code = new JSONObject(responseInfo.result).getString("status");
										System.out.println("CODE"+code);
										if (code.equals("1")) {
											UIHelper.Toast(InviteCodeActivity.this, "邀请成功");
										}else {
											UIHelper.Toast(InviteCodeActivity.this, "邀请失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										UIHelper.Toast(InviteCodeActivity.this, "邀请失败");
									}
								}

								@Override
								public void onFailure(
										HttpException exception, String msg) {
								}

							});
				}
				
			}
		});
	}

	@Override
	public String getPageName() {
		return "InviteCodeActivity";
	}
}
