/*
 * Lets the user enter another user's 8-character code and, if the server finds a match, opens a
 * chat with that user. initView injects the annotated views and reads the stored userId from the
 * "Miaohui" preferences. initData wires the click handlers. submitChat checks the code, posts
 * userId and targetCommand, and turns the response's "data" object into the extras for
 * ChatActivity. A separate link opens the password screen with type 2.
 */
package com.elrarix.miaohui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.UIHelper;
import com.elrarix.miaohui.hx.ChatActivity;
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
 * 添加好友页面
 * 
 */
public class AddFriendActivity extends BaseActivity {

	@ViewInject(R.id.btn_start_talk)
	private ImageView btn_start_talk;
	@ViewInject(R.id.etCode)
	private EditText etCode;
	@ViewInject(R.id.record_back)
	private ImageView record_back;
	@ViewInject(R.id.update_pwd)
	private TextView update_pwd;
	@ViewInject(R.id.relayoutAll)
	private RelativeLayout relayoutAll;
	/**
	 * Empty until initView reads it from preferences; it is sent as the requester's id in
	 * submitChat.
	 */
	private String userId = "";


	@Override
	protected int setLayout() {
		return R.layout.activity_add_friend;
	}

	@Override
	protected void initView() {
		// Fills the @ViewInject fields; the listeners set in initData call methods on these views.
		ViewUtils.inject(this);
		this.userId = PreferencesUtil.getString(this, "Miaohui", "userId");

	}
	@Override
	protected void initData() {
		// Tapping the background of the page hides the soft keyboard.
		relayoutAll.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//收键盘
				closeInput();
			}});
		// 返回
		record_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		// 开始对话按钮
		btn_start_talk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitChat();
			}
		});

		// 密码修改
		update_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddFriendActivity.this,
						UpdatePwdFriendActivity.class);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});
	}

	/**
	 * Checks run in order: a blank code shows one toast, then any length other than 8 shows
	 * another, so "1234567" is rejected without a request. The text is not trimmed, so spaces
	 * count toward the 8.
	 */
	private void submitChat() {
		String targetCommand = etCode.getText().toString();
		if (CommUtils.isBlank(targetCommand)) {
			UIHelper.Toast(this, "请输入对方口令");
			return;
		}
		if (targetCommand.length() != 8) {
			UIHelper.Toast(this, "口令格式不正确");
			return;
		}
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("targetCommand", targetCommand);
		HttpUtils http = new HttpUtils();
		http.send(
				HttpRequest.HttpMethod.POST,
				"http://www.app-server.example/glance/mobile/userCommand/friendByCommand",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						UIHelper.showLoadingDialog(AddFriendActivity.this,
								"正在提交中");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UIHelper.closeLoadingDialog();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							jsonObject = jsonObject.getJSONObject("data");
							String miaoId = jsonObject.getString("id");
							Intent intent = new Intent(AddFriendActivity.this,
									ChatActivity.class);
							String friendName = jsonObject.getString("nickname");
							String friendheadImg = jsonObject.getString("headImg");
							intent.putExtra("miaoId", miaoId);
							intent.putExtra("nickName", friendName);
							intent.putExtra("friendId", miaoId);
							intent.putExtra("headImgfri", friendheadImg);
							startActivity(intent);
							// Result code 6 is set before finish so that the activity that
							// launched this one receives it.
							AddFriendActivity.this.setResult(6);
							finish();
							
						} catch (JSONException e) {
							e.printStackTrace();
							UIHelper.Toast(AddFriendActivity.this, "添加失败，请检查口令");
						}							
						
					}

					@Override
					public void onFailure(HttpException e, String s) {
						UIHelper.closeLoadingDialog();
					}
				});

	}

	@Override
	public String getPageName() {
		return "AddFriendActivity";
	}

}
