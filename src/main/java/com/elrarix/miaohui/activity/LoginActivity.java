/*
 * Phone-and-password login screen built on BaseActivity's setLayout, initView and initData hooks.
 * Pressing the login button posts the phone number, password, OS type and device id to the server.
 * A JSON status of "1" has its "data" object parsed into a UserDataInfo, which is saved to the
 * "Miaohui" preferences before a chat server login with the user id. A successful chat login opens
 * MainActivity and returns result code 5, while a failure at any stage shows a toast and leaves
 * the user on this screen. Both input fields hide their hint while focused and restore it when
 * focus leaves.
 */
package com.elrarix.miaohui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.UIHelper;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.UserDataInfo;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private TextView tvCancel;// 取消
	private EditText phone;// 手机号
	private EditText password;// 密码
	private Button button_login;// 登录按钮
	private TextView forget_password;// 忘记密码
	private UserDataInfo udi;// 保存数据
	private LinearLayout start_linearLayout;

	/**
	 * This stays at -1 when the caller sets no "type" extra.
	 */
	private int type = -1;

	@Override
	protected int setLayout() {
		return R.layout.miao_login;
	}

	@Override
	protected void initView() {
		type = getIntent().getIntExtra("type", -1);
		phone = (EditText) findViewById(R.id.phoneNo);
		password = (EditText) findViewById(R.id.password);
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		forget_password = (TextView) findViewById(R.id.forget_password);
		button_login = (Button) findViewById(R.id.button_login);
		start_linearLayout = (LinearLayout) findViewById(R.id.start_linearLayout);
		initClick();
	}

	private void initClick() {
		// On focus gain the current hint is stored in the view's tag and then cleared. On focus
		// loss it is restored from that tag, so a restore depends on an earlier focus gain having
		// written it.
		phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText et = (EditText) v;
				if (!hasFocus) {
					et.setHint(et.getTag().toString());
				} else {
					String hint = et.getHint().toString();
					et.setTag(hint);
					et.setHint(null);
				}
			}
		});
		password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText et = (EditText) v;
				if (!hasFocus) {
					et.setHint(et.getTag().toString());
				} else {
					String hint = et.getHint().toString();
					et.setTag(hint);
					et.setHint(null);
				}
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The reset-password screen opens on top of this one, which stays open, and result code 5
		// is set for this activity's caller.
		forget_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开重置密码界面
				Intent fIntent = new Intent(LoginActivity.this,
						FindPasswordActivity.class);
				startActivity(fIntent);
				setResult(5);
			}
		});
		// A tap on the background area closes the soft keyboard.
		start_linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeInput();
			}
		});
	}

	@Override
	protected void initData() {
		button_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is built on every click from the current field text, so empty fields
				// are sent as empty strings.
				RequestParams params = new RequestParams();
				String phoneNum = phone.getText().toString();
				String passWord = password.getText().toString();
				params.addBodyParameter("phoneNum", phoneNum);
				params.addBodyParameter("password", passWord);
				params.addBodyParameter("osType", "android");
				params.addBodyParameter("deviceId", App.deviceid);
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST,
						"http://www.app-server.example/glance/mobile/user/login", params,
						new RequestCallBack<String>() {

							// The loading dialog opens here, and both onSuccess and onFailure
							// close it first.
							@Override
							public void onStart() {
								super.onStart();
								UIHelper.showLoadingDialog(LoginActivity.this,
										"正在提交中");
							}

							@Override
							public void onSuccess(ResponseInfo<String> info) {
								try {
									UIHelper.closeLoadingDialog();
									JSONObject jsonObject = new JSONObject(
											info.result);
									System.out.println("resuklt="+info.result);
									// Only status "1" counts as success, and every other status is
									// reported as a wrong phone number or password. A missing
									// "status" key or a body that is not JSON throws JSONException
									// and ends in the generic retry toast.
									if (jsonObject.getString("status").equals(
											"1")) {
										try {
											JSONObject jsonObject1 = new JSONObject(
													jsonObject
															.getString("data"));
											System.out
													.println("jsonObject1"
															+ jsonObject1);
											udi = UserDataInfo
													.createUserDataInfoFromJSON(jsonObject1);
											// When the data cannot be turned into a user, nothing
											// is saved and no chat login is tried.
											if (udi == null) {
												Toast.makeText(
														getApplicationContext(),
														"登录失败, 请重试.",
														Toast.LENGTH_SHORT)
														.show();
												return;
											}
											// The preferences, including islogin "1", are written
											// before the chat login. If that login then fails,
											// LoadingActivity will still try the chat login with
											// the stored id on the next start.
											saveToSharedPrefences(udi);
											EMChatManagerLogin(
													udi.getUserId(), "1");
										} catch (JSONException e) {
											e.printStackTrace();
											Toast.makeText(getApplicationContext(),
													"登录失败, 请重试.",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(getApplicationContext(),
												"用户名或者密码不正确",
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(getApplicationContext(),
											"登录失败, 请重试.",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(HttpException e, String arg1) {
								try {
									UIHelper.closeLoadingDialog();
									Toast.makeText(getApplicationContext(),
											"无网络连接，请检查网络设置", Toast.LENGTH_SHORT)
											.show();
								} catch (Exception e1) {
									e1.printStackTrace();
								}
							}
						});
			}
		});
	}

	/**
	 * 环信登录
	 */
	private void EMChatManagerLogin(String userId, String password) {
		System.out.println("userid=" + userId);
		// The chat password is the constant "1", not the argument, which matches LoadingActivity's
		// login call.
		EMChatManager.getInstance().login(userId, "1", new EMCallBack() {
			@Override
			public void onSuccess() {
				// runOnUiThread moves the work onto the main thread. setResult(5) runs before
				// finish() so the caller receives code 5 when this screen closes.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 加载所有群组信息 需要调用一下才能在本地内存加载数据
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						Intent intent = new Intent(LoginActivity.this,
								MainActivity.class);
						startActivity(intent);
						setResult(5);
						finish();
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
				Log.d("main", "登陆聊天服务器失败！");
				// The error toast is likewise posted to the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"登录失败, 请重试.", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * The password saved is the text from the field, not a value from the response. Any exception
	 * is printed, and every key after the failing write is skipped.
	 */
	public void saveToSharedPrefences(UserDataInfo udi) {
		if (udi != null) {
			try {
				PreferencesUtil.putString(LoginActivity.this, "Miaohui",
						"phoneNum", udi.getPhoneNum());
				PreferencesUtil.putString(LoginActivity.this, "Miaohui",
						"passWord", password.getText().toString());
				PreferencesUtil.putString(LoginActivity.this, "Miaohui",
						"userId", udi.getUserId());
				// The id is also kept in memory so the running process can use it without reading
				// preferences.
				App.userId = udi.getUserId();
				PreferencesUtil.putString(LoginActivity.this, "Miaohui",
						"islogin", "1");
				PreferencesUtil.putString(LoginActivity.this, "Miaohui", "sex",
						udi.getSex());
				PreferencesUtil.putString(LoginActivity.this, "Miaohui",
						"headImg", udi.getHeadImg());
				PreferencesUtil.putString(LoginActivity.this, "Miaohui",
						"osType", "android");
				PreferencesUtil.putString(LoginActivity.this, "Miaohui",
						"deviceId", App.deviceid);
				PreferencesUtil.putString(LoginActivity.this, "Miaohui",
						"nickName", udi.getNickname());
				String findDistance = PreferencesUtil.getString(LoginActivity.this, "Miaohui",
						"findDistance");
				// An existing search distance is kept, and only a blank one is set to the default:
				// a stored "" becomes "100.0", while a stored "50.0" stays "50.0".
				if(CommUtils.isBlank(findDistance)){
					findDistance="100.0";
				}
				PreferencesUtil.putString(this, "Miaohui",
						"findDistance", findDistance);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getPageName() {
		return "LoginActivity";
	}

}
