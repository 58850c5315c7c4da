/*
 * Edits and publishes the current user's skill listing for one skill type, picked by the
 * "skillType" intent extra, which indexes the arrays held by MeFabuXuqiuActivity. onCreate binds
 * the widgets and their listeners in initView, then initData fetches the saved skill from the
 * server and fills the form with it. The chosen service way, person label and weekdays live in the
 * fields radioWay, radioPeople and boo1–boo8, not in the widgets; publisFood reads those fields
 * when it posts. A tap on one of four image slots stores the slot number in IMGID and opens the
 * gallery or camera. onActivityResult then decodes the returned picture in setPic1, shows it in
 * that slot and uploads it with that position.
 */
package com.elrarix.miaohui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.UIHelper;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.SkillDetail;
import com.elrarix.miaohui.model.UserDataInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each button listener updates both the widget and the matching field, so those fields are the
 * only state that publisFood and the upload requests read.
 */
public class Publish_food_skill extends Activity { //发布基本信息页面，显示编辑页面内容
	/**
	 * REQUEST_CODE_PICTURE and REQUEST_CODE_CAMERA are the two codes that onActivityResult tells
	 * apart. FIXSUCCEED is the result code handed back to the calling screen after a successful
	 * publish.
	 */
	public static final int REQUEST_CODE_PICTURE = 1; // 请求码相当于startActivityResult的标识
	public static final int REQUEST_CODE_CAMERA = 2;
	public static final int FIXSUCCEED = 3;

	/**
	 * Holds the image slot (1 to 4) that the next chosen picture fills. The image click listeners
	 * set it before selectImage1, and setPic1 reads it. Because it is static, every instance of
	 * this activity in the process shares it.
	 */
	public static int IMGID = 0;

	private Button publish_food;
	private EditText describe_details_service, describe_your_skills;
	private ImageView skill_back, image1, image2, image3, image4;
	private TextView tv_center, tv_save;

	private LinearLayout publish_skill_LinearLayout;
	private static int RESULT = 1;

	/**
	 * Target file for the camera capture. It is set just before the camera is launched and read
	 * back in onActivityResult.
	 */
	private File cameraFile;

	/**
	 * Parsed from the skillDetail response. Its getters feed the form fields once loading
	 * succeeds.
	 */
	private SkillDetail skillDetail;

	/**
	 * Taken from MeFabuXuqiuActivity.textsstr in initData, shown in the header and sent as the
	 * "title" field when publishing.
	 */
	private String title;
	private FlowRadioGroup radioGroup_day, radioGroup_way;

	private EditText ed_money;
	private RadioButton radioWay1, radioWay2, radioWay3, radioTime1,
			radioTime2, radioTime3, radioTime4, radioTime5, radioTime6,
			radioTime7, radioTime8, radioPeople1, radioPeople2, radioPeople3,
			radioPeople4, radioPeople5, radioPeople6, radioPeople7,
			radioPeople8;
	private RadioButton xuqiu_price5, xuqiu_price20, xuqiu_price50,
			xuqiu_price80, xuqiu_price100, xuqiu_price150, xuqiu_price180,
			xuqiu_price200;
	// 性别
	String radioPeople = "女神";
	/**
	 * Service way code sent when the user never taps a way button. A tap or the loaded skill
	 * detail overwrites it.
	 */
	String radioWay = "2";
	/**
	 * Overwritten in publisFood by getRadioTimeStr, so its starting value never reaches the
	 * server.
	 */
	String radioTime = "1";
	/**
	 * Selection flags of the eight time buttons, boo1 for radioTime1 through boo8 for radioTime8.
	 * getRadioTimeStr builds the weekday string only from these flags, not from the buttons'
	 * checked state.
	 */
	private boolean boo1, boo2, boo3, boo4, boo5, boo6, boo7, boo8;

	private UserDataInfo userDataInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_skill2);

		// Preselects the first time slot for a skill that has no saved detail. initWeekDay clears
		// this default when saved data arrives.
		boo1 = true;

		// initView has to run first because initData uses the views it binds, such as tv_center
		// and the image slots.
		initView();
		initData();
	}

	public void initView() {

		// 服务方式
		radioWay1 = (RadioButton) findViewById(R.id.radioButton9);
		radioWay2 = (RadioButton) findViewById(R.id.radioButton10);
		radioWay3 = (RadioButton) findViewById(R.id.radioButton11);
		// Service way is single choice. initRadioTypeButton unchecks all three and turns their
		// text red, then the tapped button is checked, turned white and its code "1", "2" or "3"
		// is stored.
		radioWay1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 将其余的按钮设置为未选种状态
				initRadioTypeButton();
				radioWay1.setChecked(true);
				radioWay1.setTextColor(Color.rgb(255, 255, 255));
				radioWay = "1";
			}
		});
		radioWay2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initRadioTypeButton();
				radioWay2.setChecked(true);
				radioWay2.setTextColor(Color.rgb(255, 255, 255));
				radioWay = "2";
			}
		});
		radioWay3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initRadioTypeButton();
				radioWay3.setChecked(true);
				radioWay3.setTextColor(Color.rgb(255, 255, 255));
				radioWay = "3";
			}
		});
		// 服务时间
		radioTime1 = (RadioButton) findViewById(R.id.radioButton12);
		radioTime2 = (RadioButton) findViewById(R.id.radioButton13);
		radioTime3 = (RadioButton) findViewById(R.id.radioButton14);
		radioTime4 = (RadioButton) findViewById(R.id.radioButton15);
		radioTime5 = (RadioButton) findViewById(R.id.radioButton16);
		radioTime6 = (RadioButton) findViewById(R.id.radioButton17);
		radioTime7 = (RadioButton) findViewById(R.id.radioButton18);
		radioTime8 = (RadioButton) findViewById(R.id.radioButton19);
		// 时间按钮可多选，点击切换选中状态
		radioTime1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (boo1) {
					radioTime1.setChecked(false);
					boo1 = false;
					radioTime1.setTextColor(Color.rgb(255, 84, 84));
				} else {
					radioTime1.setChecked(true);
					boo1 = true;
					radioTime1.setTextColor(Color.rgb(255, 255, 255));
				}
			}
		});
		radioTime2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (boo2) {
					radioTime2.setChecked(false);
					boo2 = false;
					radioTime2.setTextColor(Color.rgb(255, 84, 84));
				} else {
					radioTime2.setChecked(true);
					boo2 = true;
					radioTime2.setTextColor(Color.rgb(255, 255, 255));
				}
			}
		});
		radioTime3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (boo3) {
					radioTime3.setChecked(false);
					boo3 = false;
					radioTime3.setTextColor(Color.rgb(255, 84, 84));
				} else {
					radioTime3.setChecked(true);
					boo3 = true;
					radioTime3.setTextColor(Color.rgb(255, 255, 255));
				}
			}
		});
		radioTime4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (boo4) {
					radioTime4.setChecked(false);
					boo4 = false;
					radioTime4.setTextColor(Color.rgb(255, 84, 84));
				} else {
					radioTime4.setChecked(true);
					boo4 = true;
					radioTime4.setTextColor(Color.rgb(255, 255, 255));
				}
			}
		});
		radioTime5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (boo5) {
					radioTime5.setChecked(false);
					boo5 = false;
					radioTime5.setTextColor(Color.rgb(255, 84, 84));
				} else {
					radioTime5.setChecked(true);
					boo5 = true;
					radioTime5.setTextColor(Color.rgb(255, 255, 255));
				}
			}
		});
		radioTime6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (boo6) {
					radioTime6.setChecked(false);
					boo6 = false;
					radioTime6.setTextColor(Color.rgb(255, 84, 84));
				} else {
					radioTime6.setChecked(true);
					boo6 = true;
					radioTime6.setTextColor(Color.rgb(255, 255, 255));
				}
			}
		});
		radioTime7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (boo7) {
					radioTime7.setChecked(false);
					boo7 = false;
					radioTime7.setTextColor(Color.rgb(255, 84, 84));
				} else {
					radioTime7.setChecked(true);
					boo7 = true;
					radioTime7.setTextColor(Color.rgb(255, 255, 255));
				}
			}
		});
		radioTime8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (boo8) {
					radioTime8.setChecked(false);
					boo8 = false;
					radioTime8.setTextColor(Color.rgb(255, 84, 84));
				} else {
					radioTime8.setChecked(true);
					boo8 = true;
					radioTime8.setTextColor(Color.rgb(255, 255, 255));
				}

			}
		});
		// 服务者性别
		radioPeople1 = (RadioButton) findViewById(R.id.radioButton1);
		radioPeople2 = (RadioButton) findViewById(R.id.radioButton2);
		radioPeople3 = (RadioButton) findViewById(R.id.radioButton3);
		radioPeople4 = (RadioButton) findViewById(R.id.radioButton4);
		radioPeople5 = (RadioButton) findViewById(R.id.radioButton5);
		radioPeople6 = (RadioButton) findViewById(R.id.radioButton6);
		radioPeople7 = (RadioButton) findViewById(R.id.radioButton7);
		radioPeople8 = (RadioButton) findViewById(R.id.radioButton8);
		// 判断是男是女
		String sex = PreferencesUtil.getString(this, "Miaohui", "sex");

		if (sex.equals("男")) {
			radioPeople1.setText("儒雅男");
			radioPeople2.setText("豪放男");
			radioPeople3.setText("完美男");
			radioPeople4.setText("时尚男");
		} else {
			radioPeople5.setText("野蛮女");
			radioPeople6.setText("温柔女");
			radioPeople7.setText("女汉子");
			radioPeople8.setText("优雅女");
		}
		// Person label is single choice. The stored value is the button's current text, so the
		// labels set above are exactly what gets sent as "nature".
		radioPeople1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 将其余的按钮设置为未选种状态
				initRadioButton();
				radioPeople1.setChecked(true);
				radioPeople1.setTextColor(Color.rgb(255, 255, 255));
				radioPeople = radioPeople1.getText().toString();
			}
		});
		radioPeople2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initRadioButton();
				radioPeople2.setChecked(true);
				radioPeople2.setTextColor(Color.rgb(255, 255, 255));
				radioPeople = radioPeople2.getText().toString();
			}
		});
		radioPeople3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initRadioButton();
				radioPeople3.setChecked(true);
				radioPeople3.setTextColor(Color.rgb(255, 255, 255));
				radioPeople = radioPeople3.getText().toString();
			}
		});
		radioPeople4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initRadioButton();
				radioPeople4.setChecked(true);
				radioPeople4.setTextColor(Color.rgb(255, 255, 255));
				radioPeople = radioPeople4.getText().toString();
			}
		});
		radioPeople5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initRadioButton();
				radioPeople5.setChecked(true);
				radioPeople5.setTextColor(Color.rgb(255, 255, 255));
				radioPeople = radioPeople5.getText().toString();
			}
		});
		radioPeople6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initRadioButton();
				radioPeople6.setChecked(true);
				radioPeople6.setTextColor(Color.rgb(255, 255, 255));
				radioPeople = radioPeople6.getText().toString();
			}
		});
		radioPeople7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initRadioButton();
				radioPeople7.setChecked(true);
				radioPeople7.setTextColor(Color.rgb(255, 255, 255));
				radioPeople = radioPeople7.getText().toString();
			}
		});
		radioPeople8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initRadioButton();
				radioPeople8.setChecked(true);
				radioPeople8.setTextColor(Color.rgb(255, 255, 255));
				radioPeople = radioPeople8.getText().toString();
			}
		});
		// Header and image views. The three image slots after the first are hidden later in
		// initData.
		skill_back = (ImageView) findViewById(R.id.record_back);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_save = (TextView) findViewById(R.id.tv_save);
		ed_money = (EditText) findViewById(R.id.ed_money);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		image4 = (ImageView) findViewById(R.id.image4);
		publish_skill_LinearLayout = (LinearLayout) findViewById(R.id.publish_skill_LinearLayout);

		publish_food = (Button) findViewById(R.id.publish_food);
		// Publishing sends whatever is in the form fields at the moment of the tap. No field is
		// checked for being filled in first.
		publish_food.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publisFood();
			}
		});
		describe_details_service = (EditText) findViewById(R.id.describe_details_service);
		// 发布技能中的其他的布局
		describe_your_skills = (EditText) findViewById(R.id.describe_your_skills);
		// Preset price buttons. Each one only copies its label into the money field; the price
		// that gets sent is read from that field.
		xuqiu_price5 = (RadioButton) findViewById(R.id.xuqiu_price5);
		xuqiu_price20 = (RadioButton) findViewById(R.id.xuqiu_price20);
		xuqiu_price50 = (RadioButton) findViewById(R.id.xuqiu_price50);
		xuqiu_price80 = (RadioButton) findViewById(R.id.xuqiu_price80);
		xuqiu_price100 = (RadioButton) findViewById(R.id.xuqiu_price100);
		xuqiu_price150 = (RadioButton) findViewById(R.id.xuqiu_price150);
		xuqiu_price180 = (RadioButton) findViewById(R.id.xuqiu_price180);
		xuqiu_price200 = (RadioButton) findViewById(R.id.xuqiu_price200);
		// Rebinds ed_money to the ed_need_money field, replacing the binding made above. The price
		// buttons, the loaded price and publisFood all use this later view.
		ed_money = (EditText) findViewById(R.id.ed_need_money);
		// Single choice among the price presets. initPriceButton resets every preset to orange and
		// unchecked, then the tapped one is checked, turned white and its label copied into
		// ed_money, where the user can still edit it.
		xuqiu_price5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 将其余的按钮设置为未选种状态
				initPriceButton();
				xuqiu_price5.setChecked(true);
				xuqiu_price5.setTextColor(Color.rgb(255, 255, 255));
				ed_money.setText(xuqiu_price5.getText());
			}
		});
		xuqiu_price20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initPriceButton();
				xuqiu_price20.setChecked(true);
				xuqiu_price20.setTextColor(Color.rgb(255, 255, 255));
				ed_money.setText(xuqiu_price20.getText());
			}
		});
		xuqiu_price50.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initPriceButton();
				xuqiu_price50.setChecked(true);
				xuqiu_price50.setTextColor(Color.rgb(255, 255, 255));
				ed_money.setText(xuqiu_price50.getText());
			}
		});
		xuqiu_price80.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initPriceButton();
				xuqiu_price80.setChecked(true);
				xuqiu_price80.setTextColor(Color.rgb(255, 255, 255));
				ed_money.setText(xuqiu_price80.getText());
			}
		});
		xuqiu_price100.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initPriceButton();
				xuqiu_price100.setChecked(true);
				xuqiu_price100.setTextColor(Color.rgb(255, 255, 255));
				ed_money.setText(xuqiu_price100.getText());
			}
		});
		xuqiu_price150.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initPriceButton();
				xuqiu_price150.setChecked(true);
				xuqiu_price150.setTextColor(Color.rgb(255, 255, 255));
				ed_money.setText(xuqiu_price150.getText());
			}
		});
		xuqiu_price180.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initPriceButton();
				xuqiu_price180.setChecked(true);
				xuqiu_price180.setTextColor(Color.rgb(255, 255, 255));
				ed_money.setText(xuqiu_price180.getText());
			}
		});
		xuqiu_price200.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initPriceButton();
				xuqiu_price200.setChecked(true);
				xuqiu_price200.setTextColor(Color.rgb(255, 255, 255));
				ed_money.setText(xuqiu_price200.getText());
			}
		});

	}

	// 技能发布接口
	public void publisFood() {

		// Rebuilds the weekday string from boo1–boo8 just before sending. For example, with slots
		// 1, 3 and 8 selected it gives "1,3,8".
		radioTime = getRadioTimeStr();

		// The user id comes from the App singleton's user data, read again on every publish.
		userDataInfo = App.getInstance().getUserDataInfop();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userDataInfo.getUserId());
		// The type id is looked up with the "skillType" extra, which falls back to 0 when it is
		// absent. The same lookup is repeated in initData and in each upload so that all requests
		// agree on the type.
		params.addBodyParameter("type",
				"" + MeFabuXuqiuActivity.skilltypeids[getIntent()
						.getIntExtra("skillType", 0)]);
		// title was set in initData, which onCreate runs before any tap can reach here.
		params.addBodyParameter("title", title);
		params.addBodyParameter("description",
				getEtString(describe_details_service));

		// The price is the raw text of ed_money, whether typed by the user or copied from a
		// preset.
		params.addBodyParameter("price", getEtString(ed_money));
		params.addBodyParameter("nature", radioPeople);
		params.addBodyParameter("serviceType", radioWay);
		params.addBodyParameter("serviceOfWeekDay", radioTime);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://www.skillhub.example/glance/mobile/skill/publish", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						UIHelper.showLoadingDialog(Publish_food_skill.this,
								"正在提交中");

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UIHelper.closeLoadingDialog();
						try {

							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// Status "1" means the publish was accepted. The FIXSUCCEED result is
							// set before finish() so the caller receives it. Any other status
							// shows a failure toast and leaves the form open for another try.
							if (jsonObject.getString("status").equals("1")) {
								String tips = jsonObject.getString("tips");
								setResult(FIXSUCCEED);
								Toast.makeText(getApplicationContext(), "提交成功",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(getApplicationContext(), "提交失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						UIHelper.closeLoadingDialog();
						Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	public void initData() {
		skill_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves without setting a result, so the caller gets the default canceled result.
				finish();
			}
		});

		// The header title uses the same "skillType" index as the type id, so textsstr and
		// skilltypeids must stay aligned position by position.
		title = MeFabuXuqiuActivity.textsstr[getIntent().getIntExtra(
				"skillType", 0)];
		tv_center.setText(title);

		// Only the first image slot starts visible. Later slots appear one at a time as the loaded
		// album or successful uploads fill the earlier ones.
		tv_save.setVisibility(View.INVISIBLE);
		image2.setVisibility(View.GONE);
		image3.setVisibility(View.GONE);
		image4.setVisibility(View.GONE);

		// Each slot records its number in IMGID before the picker opens, so setPic1 knows where
		// the chosen picture goes.
		image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IMGID = 1;
				selectImage1();
			}
		});
		image2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IMGID = 2;
				selectImage1();
			}
		});
		image3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IMGID = 3;
				selectImage1();
			}
		});
		image4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IMGID = 4;
				selectImage1();
			}
		});

		userDataInfo = App.getInstance().getUserDataInfop();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userDataInfo.getUserId());
		// skillId takes two lookups: the "skillType" extra indexes skilltypeids, and that type id
		// then indexes MeFragment.skillid. The type id therefore has to be a valid index into
		// skillid.
		params.addBodyParameter("skillId", MeFragment
				.skillid[MeFabuXuqiuActivity.skilltypeids[getIntent()
				.getIntExtra("skillType", 0)]]);
		params.addBodyParameter("type",
				""
						+ MeFabuXuqiuActivity.skilltypeids[getIntent()
								.getIntExtra("skillType", 0)]);
		HttpUtils http = new HttpUtils();
		// Loads the saved skill so the form opens filled in. Until the reply arrives the form
		// shows its defaults, and if the user publishes before then, those defaults are sent.
		http.send(HttpRequest.HttpMethod.POST,
				"http://www.skillhub.example/glance/mobile/skill/skillDetail", params,
				new RequestCallBack<String>() {
					@Override
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							if (jsonObject.getString("status").equals("1")) {
								// The "data" value is read as a string and parsed again, so it may
								// arrive either as a JSON object or as JSON text.
								JSONObject jsonObject1 = new JSONObject(
										jsonObject.getString("data"));
								skillDetail = SkillDetail.createFromJSON(jsonObject1);
								JSONArray array = jsonObject1
										.getJSONArray("skillAlbum");
								// Copies the album URLs into a plain array. Each entry is cast to
								// String, so a non-string entry throws ClassCastException, which
								// the JSONException catch does not handle.
								String[] images = new String[array.length()];
								for (int i = 0; i < array.length(); i++) {
									images[i] = (String) array.get(i);
								}
								// Each album size from 1 to 3 fills that many slots and also
								// reveals the next, empty slot so another picture can be added.
								// For example, 2 URLs load image1 and image2 and reveal image3. A
								// size of 0 or more than 4 changes no slot.
								if (jsonObject1.getJSONArray("skillAlbum")
										.length() == 1) {
									Picasso.with(Publish_food_skill.this)
											.load(images[0]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image1);
									image2.setVisibility(View.VISIBLE);
								}
								if (jsonObject1.getJSONArray("skillAlbum")
										.length() == 2) {
									Picasso.with(Publish_food_skill.this)
											.load(images[0]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image1);
									Picasso.with(Publish_food_skill.this)
											.load(images[1]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image2);
									image2.setVisibility(View.VISIBLE);
									image3.setVisibility(View.VISIBLE);
								}
								if (jsonObject1.getJSONArray("skillAlbum")
										.length() == 3) {
									Picasso.with(Publish_food_skill.this)
											.load(images[0]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image1);
									Picasso.with(Publish_food_skill.this)
											.load(images[1]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image2);
									Picasso.with(Publish_food_skill.this)
											.load(images[2]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image3);
									image2.setVisibility(View.VISIBLE);
									image3.setVisibility(View.VISIBLE);
									image4.setVisibility(View.VISIBLE);

								}
								// Logs every album URL. It runs before the four-image branch, but
								// has no effect on it.
								for (int i = 0; i < jsonObject1.getJSONArray(
										"skillAlbum").length(); i++) {
									System.out.println("skill=" + images[i]);

								}
								// With four pictures every slot is filled and shown, so no empty
								// slot is left to add to.
								if (jsonObject1.getJSONArray("skillAlbum")
										.length() == 4) {
									Picasso.with(Publish_food_skill.this)
											.load(images[0]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image1);
									Picasso.with(Publish_food_skill.this)
											.load(images[1]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image2);
									Picasso.with(Publish_food_skill.this)
											.load(images[2]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image3);
									Picasso.with(Publish_food_skill.this)
											.load(images[3]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image4);
									image2.setVisibility(View.VISIBLE);
									image3.setVisibility(View.VISIBLE);
									image4.setVisibility(View.VISIBLE);
								}
								// radioPeople is assigned before initNature because initNature
								// compares the button labels against this field, not against its
								// parameter.
								radioPeople = skillDetail.getNature();
								initNature(radioPeople);
								String price = skillDetail.getPrice();
								// The loaded price goes straight into the money field. No preset
								// button is highlighted, even when the price equals a preset.
								ed_money.setText(price);
								// The field is set here because initserviceType only changes the
								// buttons, not radioWay.
								radioWay = skillDetail.getServiceType();
								initserviceType(radioWay);
								String description = skillDetail.getDescription();
								describe_details_service.setText(description);
								// Takes the saved weekdays as a string such as "1,3,8".
								// initWeekDay turns it into button states and flags, which
								// publisFood later reads back through getRadioTimeStr.
								radioTime = skillDetail.getSreviceTime();
								initWeekDay(radioTime);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						// A failed request leaves the defaults from initView in place: first time
						// slot selected, service way "2" and person "女神".
						Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Clears every time button, then selects each one whose digit appears in the string. For
	 * example, "2,5" selects radioTime2 and radioTime5 and leaves boo2 and boo5 as the only true
	 * flags.
	 */
	public void initWeekDay(String weekDay) {
		initTiemButton();
		// Clearing all flags, including the default boo1 set in onCreate, makes the next
		// getRadioTimeStr reflect only the loaded days.
		boo1 = boo2 = boo3 = boo4 = boo5 = boo6 = boo7 = boo8 = false;
		if (weekDay.contains("1")) {
			radioTime1.setChecked(true);
			radioTime1.setTextColor(Color.rgb(255, 255, 255));
			boo1 = true;
		}
		if (weekDay.contains("2")) {
			radioTime2.setChecked(true);
			radioTime2.setTextColor(Color.rgb(255, 255, 255));
			boo2 = true;
		}
		if (weekDay.contains("3")) {
			radioTime3.setChecked(true);
			radioTime3.setTextColor(Color.rgb(255, 255, 255));
			boo3 = true;
		}
		if (weekDay.contains("4")) {
			radioTime4.setChecked(true);
			radioTime4.setTextColor(Color.rgb(255, 255, 255));
			boo4 = true;
		}
		if (weekDay.contains("5")) {
			radioTime5.setChecked(true);
			radioTime5.setTextColor(Color.rgb(255, 255, 255));
			boo5 = true;
		}
		if (weekDay.contains("6")) {
			radioTime6.setChecked(true);
			radioTime6.setTextColor(Color.rgb(255, 255, 255));
			boo6 = true;
		}
		if (weekDay.contains("7")) {
			radioTime7.setChecked(true);
			radioTime7.setTextColor(Color.rgb(255, 255, 255));
			boo7 = true;
		}
		if (weekDay.contains("8")) {
			radioTime8.setChecked(true);
			radioTime8.setTextColor(Color.rgb(255, 255, 255));
			boo8 = true;
		}
	}

	// 初始化服务内容
	public void initserviceType(String serviceType) {
		if ("1".equals(serviceType)) {
			initRadioTypeButton();
			radioWay1.setChecked(true);
			radioWay1.setTextColor(Color.rgb(255, 255, 255));
			serviceType = "1";
		}
		if ("2".equals(serviceType)) {
			initRadioTypeButton();
			radioWay2.setChecked(true);
			radioWay2.setTextColor(Color.rgb(255, 255, 255));
			serviceType = "2";
		}
		if ("3".equals(serviceType)) {
			initRadioTypeButton();
			radioWay3.setChecked(true);
			radioWay3.setTextColor(Color.rgb(255, 255, 255));
		}
	}

	// 初始化性别
	public void initNature(String nature) {
		if (radioPeople1.getText().toString().equals(radioPeople)) {
			initRadioButton();
			radioPeople1.setChecked(true);
			radioPeople1.setTextColor(Color.rgb(255, 255, 255));
			radioPeople = radioPeople1.getText().toString();
		}
		if (radioPeople2.getText().toString().equals(radioPeople)) {
			initRadioButton();
			radioPeople2.setChecked(true);
			radioPeople2.setTextColor(Color.rgb(255, 255, 255));
			radioPeople = radioPeople2.getText().toString();
		}
		if (radioPeople3.getText().toString().equals(radioPeople)) {
			initRadioButton();
			radioPeople3.setChecked(true);
			radioPeople3.setTextColor(Color.rgb(255, 255, 255));
			radioPeople = radioPeople3.getText().toString();
		}
		if (radioPeople4.getText().toString().equals(radioPeople)) {
			initRadioButton();
			radioPeople4.setChecked(true);
			radioPeople4.setTextColor(Color.rgb(255, 255, 255));
			radioPeople = radioPeople4.getText().toString();
		}
		if (radioPeople5.getText().toString().equals(radioPeople)) {
			initRadioButton();
			radioPeople5.setChecked(true);
			radioPeople5.setTextColor(Color.rgb(255, 255, 255));
			radioPeople = radioPeople5.getText().toString();
		}
		if (radioPeople6.getText().toString().equals(radioPeople)) {
			initRadioButton();
			radioPeople6.setChecked(true);
			radioPeople6.setTextColor(Color.rgb(255, 255, 255));
			radioPeople = radioPeople6.getText().toString();
		}
		if (radioPeople7.getText().toString().equals(radioPeople)) {
			initRadioButton();
			radioPeople7.setChecked(true);
			radioPeople7.setTextColor(Color.rgb(255, 255, 255));
			radioPeople = radioPeople7.getText().toString();
		}
		if (radioPeople8.getText().toString().equals(radioPeople)) {
			initRadioButton();
			radioPeople8.setChecked(true);
			radioPeople8.setTextColor(Color.rgb(255, 255, 255));
			radioPeople = radioPeople8.getText().toString();
		}
	}

	/**
	 *
	 * 以下为调用本地相册，拍照需添加的代码
	 */
	@SuppressWarnings("deprecation")
	public void selectImage1() {
		final SelectPicturePopup spp = new SelectPicturePopup(
				Publish_food_skill.this);
		spp.showPopup(publish_skill_LinearLayout);
		spp.setOnClickFlagDialogListener(new SelectPicturePopup.OnClickFlagDialogListener() {
			@Override
			public void getFlag(int flag) {
				// flag==1时为从相册选择，flag==0时为拍照
				if (flag == 1) {
					spp.dismiss();
					Intent intent;
					// Below API 19 a generic image picker is used. From API 19 on, ACTION_PICK on
					// the external MediaStore images is used. Either way the result arrives with
					// REQUEST_CODE_PICTURE.
					if (Build.VERSION.SDK_INT < 19) {
						intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
					} else {
						intent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					}

					startActivityForResult(intent, REQUEST_CODE_PICTURE);
				} else if (flag == 0) {
					spp.dismiss();
					// The camera path needs mounted external storage to hold the output file.
					// Without it a toast is shown and no activity starts.
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Toast.makeText(Publish_food_skill.this, "sd卡不存在", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// The capture always goes to the same file at the root of external storage, so
					// each new photo overwrites the last one.
					cameraFile = new File(Environment
							.getExternalStorageDirectory(), "/camera_photo.jpg");
					cameraFile.getParentFile().mkdirs();
					// With EXTRA_OUTPUT set, the camera writes the image to cameraFile, which is
					// why onActivityResult reads the file rather than the returned intent.
					startActivityForResult(new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
				}
			}
		});

	}

	/**
	 * 这里处理运行结果
	 */

	// 从相册选择后没有调用剪切，直接进入此方法添加图片
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled pick, is ignored, and the slot
		// keeps its previous picture.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CODE_CAMERA) {
			// The file must exist, because the camera can return OK without writing anything.
			if (cameraFile != null && cameraFile.exists()) {
				setPic1(cameraFile.getAbsolutePath());
			}
		} else if (requestCode == REQUEST_CODE_PICTURE) {
			if (data == null) {
				return;
			}
			Uri selectedImage1 = data.getData();
			if (selectedImage1 != null) {
				// A gallery result gives a content URI, which sendPicByUri1 resolves to a file
				// path before decoding.
				sendPicByUri1(selectedImage1);
			}
		}

	}

	/**
	 * Decodes in two passes. The first reads only the bounds to get the width. The sample size is
	 * the width divided by 300, truncated, with a minimum of 1. For example, 4000 px gives 13 (the
	 * decoder rounds this down to a power of two, 8), and 250 px gives 0, which becomes 1.
	 */
	private void setPic1(String path1) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path1, options);

		// 计算缩放比例
		int scale = (int) (options.outWidth / 300.0F);
		if (scale <= 0) {
			scale = 1;
		}
		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;
		Bitmap addbmp = BitmapFactory.decodeFile(path1, options);
		// If the first pass fails, outWidth is -1, which also gives a scale of 1. The second
		// decode then returns null and this toast is shown.
		if (addbmp == null) {
			Toast.makeText(this, "未能找到任何图片", Toast.LENGTH_SHORT).show();
			return;
		}

		// Each branch shows the bitmap in slot IMGID, writes that slot's bitmap to a JPEG and
		// uploads it with "position" equal to the slot number. Any other IMGID value drops the
		// bitmap.
		if (IMGID == 1) {

			image1.setImageBitmap(addbmp);
			userDataInfo = App.getInstance().getUserDataInfop();
			RequestParams params = new RequestParams();
			// The image has to be set on image1 before this call, because saveBitmapFile reads the
			// bitmap from image1's drawable rather than from its argument.
			params.addBodyParameter("skillImgFile",
					saveBitmapFile(((BitmapDrawable) image1.getDrawable())
							.getBitmap()));
			params.addBodyParameter("userId", userDataInfo.getUserId());
			params.addBodyParameter("position", "1");
			params.addBodyParameter("type",
					""
							+ MeFabuXuqiuActivity.skilltypeids[getIntent()
									.getIntExtra("skillType", 0)]);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					"http://www.skillhub.example/glance/mobile/skill/uploadSkillImg", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);

								// A successful upload to slot 1 reveals slot 2 so the next picture
								// can be added. A failure leaves the image shown locally even
								// though the server did not save it.
								if (jsonObject.getString("status").equals("1")) {
									Toast.makeText(getApplicationContext(), "保存成功1", Toast.LENGTH_SHORT)
											.show();
									String tips = jsonObject.getString("tips");
									System.out.println("tips" + tips);
									image1.setVisibility(View.VISIBLE);
									image2.setVisibility(View.VISIBLE);
								} else {
									Toast.makeText(getApplicationContext(), "保存失败1",
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							// Logs the exception and the response message before showing the
							// failure toast.
							Log.d("0.0", e.toString() + "~~~~" + s);
							Toast.makeText(getApplicationContext(), "保存失败1",
									Toast.LENGTH_SHORT).show();
						}
					});

		} else if (IMGID == 2) {

			// Same as slot 1, but with saveBitmapFile2 and position "2".
			image2.setImageBitmap(addbmp);
			userDataInfo = App.getInstance().getUserDataInfop();
			RequestParams params = new RequestParams();
			params.addBodyParameter("skillImgFile",
					saveBitmapFile2(((BitmapDrawable) image2.getDrawable())
							.getBitmap()));
			params.addBodyParameter("userId", userDataInfo.getUserId());
			params.addBodyParameter("position", "2");
			params.addBodyParameter("type",
					""
							+ MeFabuXuqiuActivity.skilltypeids[getIntent()
									.getIntExtra("skillType", 0)]);

			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					"http://www.skillhub.example/glance/mobile/skill/uploadSkillImg", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);

								if (jsonObject.getString("status").equals("1")) {
									Toast.makeText(getApplicationContext(), "保存成功1", Toast.LENGTH_SHORT)
											.show();
									String tips = jsonObject.getString("tips");
									System.out.println("tips" + tips);
									image1.setVisibility(View.VISIBLE);
									image2.setVisibility(View.VISIBLE);
									// Success here reveals slot 3.
									image3.setVisibility(View.VISIBLE);
								} else {
									Toast.makeText(getApplicationContext(), "保存失败2",
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							Toast.makeText(getApplicationContext(), "保存失败2",
									Toast.LENGTH_SHORT).show();
						}
					});
		} else if (IMGID == 3) {

			// Same as slot 1, but with saveBitmapFile3 and position "3". Success reveals slot 4.
			image3.setImageBitmap(addbmp);
			userDataInfo = App.getInstance().getUserDataInfop();
			RequestParams params = new RequestParams();
			params.addBodyParameter("skillImgFile",
					saveBitmapFile3(((BitmapDrawable) image3.getDrawable())
							.getBitmap()));
			params.addBodyParameter("userId", userDataInfo.getUserId());
			params.addBodyParameter("position", "3");
			params.addBodyParameter("type",
					""
							+ MeFabuXuqiuActivity.skilltypeids[getIntent()
									.getIntExtra("skillType", 0)]);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					"http://www.skillhub.example/glance/mobile/skill/uploadSkillImg", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);

								if (jsonObject.getString("status").equals("1")) {
									Toast.makeText(getApplicationContext(), "保存成功1", Toast.LENGTH_SHORT)
											.show();
									String tips = jsonObject.getString("tips");
									System.out.println("tips" + tips);
									image1.setVisibility(View.VISIBLE);
									image2.setVisibility(View.VISIBLE);
									image3.setVisibility(View.VISIBLE);
									image4.setVisibility(View.VISIBLE);
								} else {
									Toast.makeText(getApplicationContext(), "保存失败3",
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							Toast.makeText(getApplicationContext(), "保存失败3",
									Toast.LENGTH_SHORT).show();
						}
					});
		} else if (IMGID == 4) {

			// Last slot: position "4". Success leaves all four slots visible.
			image4.setImageBitmap(addbmp);
			userDataInfo = App.getInstance().getUserDataInfop();
			RequestParams params = new RequestParams();
			params.addBodyParameter("skillImgFile",
					saveBitmapFile4(((BitmapDrawable) image4.getDrawable())
							.getBitmap()));
			params.addBodyParameter("userId", userDataInfo.getUserId());
			params.addBodyParameter("position", "4");
			params.addBodyParameter("type",
					""
							+ MeFabuXuqiuActivity.skilltypeids[getIntent()
									.getIntExtra("skillType", 0)]);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					"http://www.skillhub.example/glance/mobile/skill/uploadSkillImg", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);// 获取result
								if (jsonObject.getString("status").equals("1")) {
									Toast.makeText(getApplicationContext(), "保存成功1", Toast.LENGTH_SHORT)
											.show();
									String tips = jsonObject.getString("tips");
									System.out.println("tips" + tips);
									image1.setVisibility(View.VISIBLE);
									image2.setVisibility(View.VISIBLE);
									image3.setVisibility(View.VISIBLE);
									image4.setVisibility(View.VISIBLE);
								} else {
									Toast.makeText(getApplicationContext(), "保存失败4",
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							Toast.makeText(getApplicationContext(), "保存失败4",
									Toast.LENGTH_SHORT).show();
						}
					});

		}
	}

	/**
	 * Turns a picked URI into a file path by asking the content resolver for the MediaStore DATA
	 * column. If the query gives no cursor, the URI's own path is tried as a file path instead,
	 * which suits file-scheme URIs.
	 */
	@SuppressWarnings("deprecation")
	private void sendPicByUri1(Uri selectedImage1) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor1 = getContentResolver().query(selectedImage1,
				filePathColumn, null, null, null);
		String s = "未能找到任何图片";
		if (cursor1 != null) {
			String picturePath1 = null;
			if (cursor1.moveToFirst()) {
				int columnIndex = cursor1.getColumnIndex(filePathColumn[0]);
				if (columnIndex >= 0) {
					picturePath1 = cursor1.getString(columnIndex);
				}
			}
			// The cursor is closed before decoding, on both the found and the not-found paths.
			cursor1.close();
			// The literal text "null" is treated the same as a missing path.
			if (picturePath1 != null && !picturePath1.equals("null")) {
				setPic1(picturePath1);
			} else {
				Toast toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
				// 可以控制toast显示的位置
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			File file = new File(selectedImage1.getPath());

			if (!file.exists()) {
				Toast toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				setPic1(file.getAbsolutePath());
			}
		}

	}

	/**
	 * Writes image1's current bitmap, not the argument, as a quality-100 JPEG into the myimage
	 * folder on external storage. The file is named with the current time in milliseconds. mkdir
	 * creates only that last folder level. The File is returned even when writing failed, so the
	 * upload may then send an empty or missing file.
	 */
	public File saveBitmapFile(Bitmap bitmap) {
		String ALBUM_PATH = Environment.getExternalStorageDirectory()
				+ "/myimage/"; // sd卡中的路径
		Bitmap bitmap1 = ((BitmapDrawable) image1.getDrawable()).getBitmap();
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		// 将要保存图片的路径
		File file = new File(ALBUM_PATH, String.valueOf(System
				.currentTimeMillis()) + ".jpg");
		try {
			System.out.println("file:" + file);
			if (file.exists()) {
				file.delete();
			}
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			System.out.println("bitmap" + bitmap1);
			System.out.println("bos" + bos);
			try {
				// flush before close pushes the buffered JPEG bytes into the file, and close in
				// finally releases the stream even if compress throws.
				bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} finally {
				bos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Writes image2's bitmap to a new time-stamped JPEG in the same folder. mkdirs creates any
	 * missing parent folders. On IOException only a stack trace is printed and the file is still
	 * returned.
	 */
	public File saveBitmapFile2(Bitmap bitmap2) {
		Bitmap bitmap = ((BitmapDrawable) image2.getDrawable()).getBitmap();
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String.valueOf(System.currentTimeMillis())
				+ ".jpg");// 将要保存图片的路径
		file.getParentFile().mkdirs();
		try {
			System.out.println("file:" + file);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			System.out.println("bitmap" + bitmap);
			System.out.println("bos" + bos);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Writes image3's bitmap the same way as saveBitmapFile2.
	 */
	public File saveBitmapFile3(Bitmap bitmap3) {
		Bitmap bitmap = ((BitmapDrawable) image3.getDrawable()).getBitmap();
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String.valueOf(System.currentTimeMillis())
				+ ".jpg");// 将要保存图片的路径
		file.getParentFile().mkdirs();
		try {
			System.out.println("file:" + file);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			System.out.println("bitmap" + bitmap);
			System.out.println("bos" + bos);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Writes image4's bitmap the same way, without the debug prints.
	 */
	public File saveBitmapFile4(Bitmap bitmap4) {
		Bitmap bitmap = ((BitmapDrawable) image4.getDrawable()).getBitmap();
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String.valueOf(System.currentTimeMillis())
				+ ".jpg");// 将要保存图片的路径
		file.getParentFile().mkdirs();
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Returns the field's current text; an empty field gives an empty string.
	 */
	private String getEtString(EditText et) {
		return et.getText().toString();
	}

	private String getTvString(TextView tv) {
		return tv.getText().toString();
	}

	// 修改性别
	public void initRadioButton() {
		radioPeople1.setChecked(false);
		radioPeople2.setChecked(false);
		radioPeople3.setChecked(false);
		radioPeople4.setChecked(false);
		radioPeople5.setChecked(false);
		radioPeople6.setChecked(false);
		radioPeople7.setChecked(false);
		radioPeople8.setChecked(false);
		radioPeople1.setTextColor(Color.rgb(255, 84, 84));
		radioPeople2.setTextColor(Color.rgb(255, 84, 84));
		radioPeople3.setTextColor(Color.rgb(255, 84, 84));
		radioPeople4.setTextColor(Color.rgb(255, 84, 84));
		radioPeople5.setTextColor(Color.rgb(255, 84, 84));
		radioPeople6.setTextColor(Color.rgb(255, 84, 84));
		radioPeople7.setTextColor(Color.rgb(255, 84, 84));
		radioPeople8.setTextColor(Color.rgb(255, 84, 84));
	}

	// 修改服务方式
	public void initRadioTypeButton() {
		radioWay1.setChecked(false);
		radioWay2.setChecked(false);
		radioWay3.setChecked(false);
		radioWay1.setTextColor(Color.rgb(255, 84, 84));
		radioWay2.setTextColor(Color.rgb(255, 84, 84));
		radioWay3.setTextColor(Color.rgb(255, 84, 84));
	}

	// 修改服务时间
	public void initTiemButton() {
		radioTime1.setChecked(false);
		radioTime2.setChecked(false);
		radioTime3.setChecked(false);
		radioTime4.setChecked(false);
		radioTime5.setChecked(false);
		radioTime6.setChecked(false);
		radioTime7.setChecked(false);
		radioTime8.setChecked(false);
		radioTime1.setTextColor(Color.rgb(255, 84, 84));
		radioTime2.setTextColor(Color.rgb(255, 84, 84));
		radioTime3.setTextColor(Color.rgb(255, 84, 84));
		radioTime4.setTextColor(Color.rgb(255, 84, 84));
		radioTime5.setTextColor(Color.rgb(255, 84, 84));
		radioTime6.setTextColor(Color.rgb(255, 84, 84));
		radioTime7.setTextColor(Color.rgb(255, 84, 84));
		radioTime8.setTextColor(Color.rgb(255, 84, 84));
	}

	// 价格按钮
	public void initPriceButton() {
		xuqiu_price5.setChecked(false);
		xuqiu_price20.setChecked(false);
		xuqiu_price50.setChecked(false);
		xuqiu_price80.setChecked(false);
		xuqiu_price100.setChecked(false);
		xuqiu_price150.setChecked(false);
		xuqiu_price180.setChecked(false);
		xuqiu_price200.setChecked(false);
		xuqiu_price5.setTextColor(Color.rgb(255, 165, 0));
		xuqiu_price20.setTextColor(Color.rgb(255, 165, 0));
		xuqiu_price50.setTextColor(Color.rgb(255, 165, 0));
		xuqiu_price80.setTextColor(Color.rgb(255, 165, 0));
		xuqiu_price100.setTextColor(Color.rgb(255, 165, 0));
		xuqiu_price150.setTextColor(Color.rgb(255, 165, 0));
		xuqiu_price180.setTextColor(Color.rgb(255, 165, 0));
		xuqiu_price200.setTextColor(Color.rgb(255, 165, 0));
	}

	/**
	 * 服务时间段
	 */
	public String getRadioTimeStr() {
		String radioTime = "";
		if (boo1) {
			radioTime = radioTime + "1,";
		}
		if (boo2) {
			radioTime = radioTime + "2,";
		}
		if (boo3) {
			radioTime = radioTime + "3,";
		}
		if (boo4) {
			radioTime = radioTime + "4,";
		}
		if (boo5) {
			radioTime = radioTime + "5,";
		}
		if (boo6) {
			radioTime = radioTime + "6,";
		}
		if (boo7) {
			radioTime = radioTime + "7,";
		}
		if (boo8) {
			radioTime = radioTime + "8";
		}
		if (radioTime.endsWith(",")) {
			radioTime = radioTime.substring(0, radioTime.length() - 1);
		}
		return radioTime;
	}
}
