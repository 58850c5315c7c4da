/*
 * Shows the user's own chat command and lets them open a chat with another user by entering that
 * user's 8-character command. initView injects the annotated views; initData attaches listeners
 * and calls submit, which fetches the user's command and switches between the panel showing it and
 * the panel without one. The status from that reply, kept in commandStatus, decides whether the
 * title-bar button edits the command or adds a friend. submitChat looks up the entered command and
 * opens ChatActivity for the friend it returns. Result codes 5 and 6 from child screens make
 * onActivityResult reload the command or close this screen.
 */
package com.elrarix.miaohui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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

public class PwdSerachActivity extends BaseActivity {

	@ViewInject(R.id.relativeFrist)
	private RelativeLayout relativeFrist;

	@ViewInject(R.id.tvMyCode)
	private TextView tvMyCode;

	@ViewInject(R.id.relativeSecond)
	private RelativeLayout relativeSecond;

	@ViewInject(R.id.btn_set)
	private Button btn_set;

	@ViewInject(R.id.record_back)
	private ImageView record_back;

	@ViewInject(R.id.record_save)
	private TextView record_save;

	@ViewInject(R.id.etCode)
	private EditText etCode;

	@ViewInject(R.id.btn_start_talk)
	private ImageView btn_start_talk;

	@ViewInject(R.id.frameAll)
	private FrameLayout frameAll;

	/**
	 * Read from the Miaohui preferences in initData and sent with both server requests.
	 */
	private String userId;
	/**
	 * Filled with the command record's id when submit's reply has status 1.
	 */
	private String id = "";
	/**
	 * Status string from submit's latest reply; until that reply arrives it is empty, so the
	 * title-bar button then leads to AddFriendActivity.
	 */
	private String commandStatus = "";

	@Override
	protected int setLayout() {
		return R.layout.activity_pwd_serach;
	}

	@Override
	protected void initView() {

		// Every @ViewInject field stays null until this call fills it, so the listeners set in
		// initData need it to have run.
		ViewUtils.inject(this);

	}

	@Override
	protected void initData() {

		// Tapping the root frame hides the keyboard through closeInput.
		frameAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeInput();
				
			}
		});

		userId = PreferencesUtil.getString(this, "Miaohui",
				"userId");

		record_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 修改口令
				Intent intent = new Intent(PwdSerachActivity.this,
						UpdatePwdFriendActivity.class);
				// Opens the command editor with type 1 and request code 5; a result code of 5
				// coming back reloads the command.
				intent.putExtra("type", 1);
				startActivityForResult(intent, 5);
			}
		});

		record_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("tv=" + commandStatus);
				// Status 1 means the user already has a command, so the button opens the editor
				// with type 2; any other status, including the empty value before submit answers,
				// opens AddFriendActivity.
				if ("1".equals(commandStatus)) {
					Intent intent = new Intent(PwdSerachActivity.this,
							UpdatePwdFriendActivity.class);
					intent.putExtra("type", 2);
					startActivityForResult(intent, 5);
				} else {
					// 添加好友
					Intent intent = new Intent(PwdSerachActivity.this,
							AddFriendActivity.class);
					startActivityForResult(intent, 6);
				}

			}
		});

		btn_start_talk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitChat();

			}
		});

		// Fetches the user's command once on entry; it is fetched again when a child returns
		// result code 5.
		submit();
	}

	private void submitChat() {
		String targetCommand = etCode.getText().toString();
		// A blank entry only shows a prompt and sends no request.
		if (CommUtils.isBlank(targetCommand)) {
			UIHelper.Toast(this, "请输入对方口令");
		} else {

			// The command must be exactly 8 characters; for example, 7 or 9 characters show a
			// format error and nothing is sent.
			if (targetCommand.length() != 8) {
				UIHelper.Toast(this, "口令格式不正确");
				return;
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("targetCommand", targetCommand);
			HttpUtils http = new HttpUtils();
			// Posts the user's id and the entered command; the loading dialog opens in onStart and
			// is closed on both success and failure.
			http.send(
					HttpRequest.HttpMethod.POST,
					"http://api.example/glance/mobile/userCommand/friendByCommand",
					params, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
							UIHelper.showLoadingDialog(PwdSerachActivity.this,
									"正在提交中");
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							UIHelper.closeLoadingDialog();
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(
										responseInfo.result);
								// The friend's id, nickname and headImg are read from the data
								// object; if any is missing the JSONException shows the
								// invalid-command toast and the screen stays open.
								jsonObject = jsonObject.getJSONObject("data");
								String miaoId = jsonObject.getString("id");
								Intent intent = new Intent(
										PwdSerachActivity.this,
										ChatActivity.class);

								String friendName = jsonObject
										.getString("nickname");
								String friendheadImg = jsonObject
										.getString("headImg");
								intent.putExtra("miaoId", miaoId);
								intent.putExtra("nickName", friendName);
								// The returned id is passed to ChatActivity as both miaoId and
								// friendId.
								intent.putExtra("friendId", miaoId);
								intent.putExtra("headImgfri", friendheadImg);
								startActivity(intent);
								// Result code 6 is set before finishing, the same code this screen
								// treats as close in its own onActivityResult.
								setResult(6);
								finish();
							} catch (JSONException e) {
								e.printStackTrace();
								UIHelper.Toast(PwdSerachActivity.this, "口令无效或提交失败");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A network failure only closes the dialog; no message is shown.
							UIHelper.closeLoadingDialog();
						}
					});
		}
	}

	private void submit() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST,
				"http://api.example/glance/mobile/userCommand/getCommand",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// Closes the dialog opened in onStart before parsing, so a parse error
							// cannot leave it open.
							UIHelper.closeLoadingDialog();
							System.out
									.println("result=" + responseInfo.result);
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);

							// Both status and tips must be present, or the exception is only
							// printed and the panels and commandStatus stay unchanged.
							String status = jsonObject.getString("status");
							String tips = jsonObject.getString("tips");
							commandStatus = status;
							if ("1".equals(status)) {

								// The data field is read as a string and parsed again as its own
								// JSON object to get id and command.
								String data = jsonObject.getString("data");

								JSONObject js = new JSONObject(data);

								id = js.getString("id");
								String command = js.getString("command");
								tvMyCode.setText(command);

								relativeSecond.setVisibility(View.VISIBLE);
								relativeFrist.setVisibility(View.GONE);
								record_save.setText("修改口令");

							} else if ("0".equals(status)) {

								// Status 0 shows the server's tips and the panel for users without
								// a command; any other status only updates commandStatus.
								UIHelper.Toast(PwdSerachActivity.this, tips);
								relativeSecond.setVisibility(View.GONE);
								relativeFrist.setVisibility(View.VISIBLE);
								record_save.setText("添加朋友");

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onStart() {
						super.onStart();
						UIHelper.showLoadingDialog(PwdSerachActivity.this,
								"正在请求中");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						UIHelper.closeLoadingDialog();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, whatever the request code: 5 reloads the command, 6 closes
		// this screen, and any other value such as a cancel does nothing.
		if (resultCode == 5) {
			submit();

		} else if (resultCode == 6) {
			finish();
		}
	}

	@Override
	public String getPageName() {
		return "PwdSerachActivity";
	}

}
