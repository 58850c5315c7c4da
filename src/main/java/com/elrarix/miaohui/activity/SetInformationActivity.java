/*
 * A settings screen that edits search filters and device toggles held in the App singleton, and
 * handles logout. initView binds the views and attaches listeners that write most changes straight
 * into App. initData depends on those bound views: it reads App and stored preferences and presets
 * each control, which also fires the listeners already attached. The sex filter is the exception:
 * it is tracked in the man/woman flags and written to App only in onPause. Logout confirms through
 * a dialog, posts the userId to the server, and on success clears the login state and opens
 * FirstActivity.
 */
package com.elrarix.miaohui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.model.App;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class SetInformationActivity extends BaseActivity {
	private ToggleButton btn_wifi, btn_loc;
	private ToggleButton btn_shoke, btn_baojiaxuqiu;
	private ImageView iv_back;
	private TextView tv_title;
	public Button login_out;
	private TextView distanceTextView;

	/**
	 * 0 means this sex is selected in the search filter and 1 means it is not; onPause combines
	 * this flag with woman into one filter string.
	 */
	private int man;
	private int woman;
	private Dialog dialog;
	private ToggleButton mTogBtnmen;
	private ToggleButton mTogBtnwomen;
	private TextView range_textview;
	private static final String TAG = "SetInformationActivity";
	private SeekBar seekBar, range_seekBar;
	private AudioManager mAudioManager;

	@Override
	protected int setLayout() {

		return R.layout.miao_setup;
	}

	@Override
	protected void initView() {
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		seekBar = (SeekBar) findViewById(R.id.seekBar12);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
					boolean fromUser) {
				Log.d(TAG, "changed distance seekbar:" + progress);
				// Progress 99 is labelled "100公里+"; any other value shows progress + 1, for
				// example progress 4 gives "5公里".
				if (progress == 99) {
					distanceTextView.setText((progress + 1) + "公里+");
				} else {
					distanceTextView.setText((progress + 1) + "公里");
				}
				// Concatenating a double yields text such as "5.0" for progress 4, so App receives
				// a decimal string rather than an integer.
				double d = (double) progress + 1;
                App.getInstance().setFindDistance(d+"");
			}

		});

		range_seekBar = (SeekBar) findViewById(R.id.range_seekBar);
		range_seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
					boolean fromUser) {

				// The minimum age is fixed at 12 and the bar sets only the maximum; for example,
				// progress 8 shows "12 - 20" and stores "20".
				int maxAge = progress + 12;
				String range_age = "12 - " + maxAge;
				range_textview.setText(range_age);
				App.getInstance().setFindAge((maxAge) + "");
			}
		});
		login_out = (Button) findViewById(R.id.login_out);
		mTogBtnmen = (ToggleButton) findViewById(R.id.mTogBtnmen);
		mTogBtnwomen = (ToggleButton) findViewById(R.id.mTogBtnwomen);
		btn_baojiaxuqiu = (ToggleButton) findViewById(R.id.btn_baojiaxuqiu);
		btn_wifi = (ToggleButton) findViewById(R.id.btn_wifi);
		btn_loc = (ToggleButton) findViewById(R.id.btn_loc);
		btn_shoke = (ToggleButton) findViewById(R.id.btn_shoke);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		distanceTextView = (TextView) findViewById(R.id.distance_textview);
		range_textview = (TextView) findViewById(R.id.range_textview);
		login_out.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on each click and kept in the field so that onDestroy can
				// dismiss it if it is still showing.
				dialog = new Dialog(SetInformationActivity.this,
						R.style.MyDialogStyle);
				View dialogView = LayoutInflater.from(
						SetInformationActivity.this).inflate(
						R.layout.common_login_out, null);
				final TextView tvno = (TextView) dialogView
						.findViewById(R.id.no);
				TextView tvyes = (TextView) dialogView.findViewById(R.id.yes);
				dialog.setContentView(dialogView);
				dialog.show();
				tvno.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						dialog = null;
					}
				});
				tvyes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						loginOut();

					}
				});

			}
		});

		// Checked means men are included (flag 0); the value reaches App only when onPause runs.
		mTogBtnmen.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					man = 0;
				} else {
					man = 1;
				}
			}
		});

		mTogBtnwomen.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				App.getFindSex();
				if (isChecked) {
					woman = 0;
				} else {
					woman = 1;
				}
			}
		});

		btn_wifi.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                App.getInstance().setbtnWifi(isChecked);
			}

		});

		btn_shoke.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                App.getInstance().setbutShoke(isChecked);
				// This changes the device's ringer mode, not just an app setting, and runs every
				// time the toggle changes, including when initData presets it.
				if (isChecked) {
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				} else {
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				}
			}

		});

		btn_loc.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                App.getInstance().setbtnLoc(isChecked);
			}
		});

		btn_baojiaxuqiu
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean isChecked) {
                        App.getInstance().setbtnBaojiaxuqiu(isChecked);
					}
				});
	}

	private void loginOut() {

		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("userId", App.userId);
		HttpUtils utils = new HttpUtils();
		// Any response that reaches onSuccess counts as a completed logout; the body is never
		// inspected.
		utils.send(HttpRequest.HttpMethod.POST,
		"http://www.service.example/glance/mobile/user/logout",
				reqParams, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error,
							String msg) {
						// On failure, the in-memory and stored login state stay as they were, so
						// the user remains logged in.
						Toast.makeText(SetInformationActivity.this,
								"退出登录失败，请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						// Both the App fields and the "Miaohui" preferences are cleared, then the
						// chat session is ended. FirstActivity opens with logintype 0, and finish
						// removes this screen.
						App.userId = "";
						App.islogin = "0";
						PreferencesUtil.putString(SetInformationActivity.this,
								"Miaohui", "userId", "");
						PreferencesUtil.putString(SetInformationActivity.this,
								"Miaohui", "islogin", "0");
						EMChatManager.getInstance().logout();
						Intent intent = new Intent(SetInformationActivity.this,
								FirstActivity.class);
						intent.putExtra("logintype", 0);
						startActivity(intent);
						finish();
					}

				});
	}

	@Override
	protected void initData() {
		tv_title.setText("设置");
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// findSex maps to the toggles as follows: "男" means men only, "女" means women only, ""
		// means both checked, and any other value, such as the "男女" that onPause writes when both
		// are off, means neither.
		String findSex = App.getFindSex();
		if (findSex.equals("男")) {
			mTogBtnmen.setChecked(true);
			mTogBtnwomen.setChecked(false);
			man = 0;
			woman = 1;
		} else if (findSex.equals("女")) {
			mTogBtnwomen.setChecked(true);
			mTogBtnmen.setChecked(false);
			man = 1;
			woman = 0;
		} else if (findSex.equals("")) {
			mTogBtnmen.setChecked(true);
			mTogBtnwomen.setChecked(true);
			man = 0;
			woman = 0;
		} else {
			mTogBtnmen.setChecked(false);
			mTogBtnwomen.setChecked(false);
			man = 1;
			woman = 1;
		}
        // setChecked fires the listeners attached in initView whenever the state changes, so these
        // calls also write back to App and, for btn_shoke, set the ringer mode.
        btn_wifi.setChecked(App.getInstance().getbtnWifi());
        btn_loc.setChecked(App.getInstance().getbtnLoc());
        btn_shoke.setChecked(App.getInstance().getbtnShoke());
        btn_baojiaxuqiu.setChecked(App.getInstance().getbtnBaojiaxuqiu());
		// The distance is read from preferences, not from App. For example, "5.0" shows "5.0公里"
		// and sets progress 4. The label is set before parsing, so an unparsable value still
		// appears in the label while the progress is left unchanged.
		String findd = PreferencesUtil.getString(this, "Miaohui",
				"findDistance");
		System.out.println("findd="+findd);
		if (!CommUtils.isBlank(findd)) {
			try {
				distanceTextView.setText(findd+"公里");
				double d = Double.parseDouble(findd);
				seekBar.setProgress((int) d - 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// With no stored distance the bar is pushed to 100, which SeekBar clamps to its max;
			// the listener then rewrites the label and App's distance.
			seekBar.setProgress(100);
		}
		String findAge = App.getInstance().getFindAge();
		String range_age = "12 - " + findAge;
		range_textview.setText(range_age);
		// findAge must be an integer string; for example, "20" gives progress 8. Any other text
		// makes parseInt throw, and nothing here catches that exception.
		range_seekBar.setProgress(Integer.parseInt(findAge) - 12);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The sex filter is committed here, so toggle changes take effect only when the screen
		// pauses. Each of the four flag combinations maps to exactly one string.
		if (man == 0 && woman == 0) {
            App.getInstance().setFindSex("");
		} else if (man == 0 && woman == 1) {
            App.getInstance().setFindSex("男");
		} else if (man == 1 && woman == 0) {
            App.getInstance().setFindSex("女");
		} else if (man == 1 && woman == 1) {
            App.getInstance().setFindSex("男女");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the activity is destroyed is dismissed here and the
		// reference is cleared.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public String getPageName() {
		// TAG serves both as the log tag and as the name this page reports.
		return TAG;
	}
}
