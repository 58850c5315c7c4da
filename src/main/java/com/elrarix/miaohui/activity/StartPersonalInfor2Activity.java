/*
 * Registration screen that gathers an avatar, nickname, password entered twice, birthday, sex and
 * one of five groups, then submits them to the server. An avatar comes either from the gallery,
 * passed through the system crop activity, or from the camera; the picture is decoded at reduced
 * size into im_add. On the finish button the fields are checked in a fixed order, the avatar is
 * written to a JPEG file, and a multipart POST is sent with coordinates read from preferences. A
 * status of "1" leads to a chat-server login with the returned user id. After that login the
 * profile goes into preferences and MainActivity opens. The click handlers and result callbacks
 * share sex, pai, imageType, selectedImage, cameraFile and the static coordinates.
 */
package com.elrarix.miaohui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.UIHelper;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.DateTimePickDialogUtil;
import com.elrarix.miaohui.model.UserDataInfo;
import com.elrarix.miaohui.view.CircularImage;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始写个人信息页面
 */
public class StartPersonalInfor2Activity extends Activity {
	/**
	 * Starts null, but initView sets it to "男" before any listener can fire, so a submitted form
	 * carries either "男" or "女".
	 */
	private String sex=null;
	/**
	 * Matches the group whose marker button initView makes visible at start, so a user who never
	 * taps a group still submits this value.
	 */
	private String pai="无私派";
	/**
	 * Marker buttons: each group click shows its own marker and hides the other four.
	 */
	private Button but_unselefish, but_friendly, but_honest, but_brave, but_knowledge;
	private Button finish;
	private ImageView imageView_left, imageView_right;
	private LinearLayout unselefishLayout, friendlyLayout, honestLayout, braveLayout, knowledgeLayout;
	private EditText ed_nickname, ed_password, ed_parden_password, ed_birthday;
	//相机请求码
	public static final int REQUEST_CODE_CAMERA = 2;
	//相册请求码
	public static final int REQUEST_CODE_PICTURE = 1;
	private LayoutInflater inflater = null;
	/**
	 * Seed value handed to the date-time picker each time the birthday field is tapped.
	 */
	private String initStartDateTime = "1990年11月11日 11:11"; // 初始化开始时间
	/**
	 * File Uri the crop activity writes into; onActivityResult reads it back when request code 20
	 * returns.
	 */
	private Uri selectedImage;
	private RelativeLayout personalinforRelativeLayout;
	/**
	 * 1 means no avatar has been set yet; a camera result or a crop result sets it to 2, and the
	 * finish button refuses to submit while it is 1.
	 */
	private int imageType = 1;
	private CircularImage im_add;
	/**
	 * Assigned just before the camera is launched and checked for existence when the camera result
	 * arrives.
	 */
	private File cameraFile;
	/**
	 * Static, set by parsing the stored preference strings at submit and reassigned from the user
	 * record in saveToSharedPrefences.
	 */
	public static double longitude;
	public static double latitude;
	private String locationProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_write_information);
		// Registers this activity with the App singleton before the views are wired.
		App.getInstance().addActivity(this);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Every findViewById here needs the layout set in onCreate first, so this must run after
	 * setContentView.
	 */
	protected void initView() {
		/**
		 * 初始化各个控件
		 */
		ed_nickname = (EditText) findViewById(R.id.editText_input_usename);
		ed_password = (EditText) findViewById(R.id.editText_input_password);
		ed_parden_password = (EditText) findViewById(R.id.editText_input_password_positive);
		ed_birthday = (EditText) findViewById(R.id.editText_input_birthday);
		unselefishLayout = (LinearLayout) findViewById(R.id.unselefishLayout);
		friendlyLayout = (LinearLayout) findViewById(R.id.friendlyLayout);
		honestLayout = (LinearLayout) findViewById(R.id.honestLayout);
		braveLayout = (LinearLayout) findViewById(R.id.braveLayout);
		knowledgeLayout = (LinearLayout) findViewById(R.id.knowledgeLayout);
		but_unselefish = (Button) findViewById(R.id.but_unselefish);
		but_friendly = (Button) findViewById(R.id.but_friendly);
		but_honest = (Button) findViewById(R.id.but_honest);
		but_brave = (Button) findViewById(R.id.but_brave);
		but_knowledge = (Button) findViewById(R.id.but_knowledge);
		finish = (Button) findViewById(R.id.but_finish);
		imageView_left = (ImageView) findViewById(R.id.imageView_left);
		imageView_right = (ImageView) findViewById(R.id.imageView_right);
		// Default set before the listeners exist, so submitting without touching either icon sends
		// "男".
		sex="男";
        imageView_left.setOnClickListener(new OnClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				// setBackground needs API 16, which the TargetApi annotation covers; each icon
				// swaps its pressed and unpressed drawables so only the chosen sex looks pressed.
				imageView_left.setBackground(getResources().getDrawable(R.drawable.start_write_infor_sex_man_pressed));
				imageView_right.setBackground(getResources().getDrawable(R.drawable.start_write_infor_sex_woman_unpressed));
				sex="男";
			}
		});
		imageView_right.setOnClickListener(new OnClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				imageView_left.setBackground(getResources().getDrawable(R.drawable.start_write_infor_sex_man_unpressed));
                imageView_right.setBackground(getResources().getDrawable(R.drawable.start_write_infor_sex_woman_pressed));
                sex="女";
			}
		});

	System.out.println("sex111111111111111111111111"+sex);

		/**
		 * 生日
		 */
		ed_birthday.setFocusable(false);
		// The field is not focusable, so tapping it does not open the keyboard; the picker dialog
		// writes the chosen date straight into ed_birthday.
		ed_birthday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						StartPersonalInfor2Activity.this, initStartDateTime);
				dateTimePicKDialog.dateTimePicKDialog(ed_birthday);
			}
		});
		/**
		 * 无私派
		 */
		but_unselefish.setVisibility(View.VISIBLE);
		// Same pattern as the four handlers below: record the group text in pai and leave only
		// this group's marker visible.
		unselefishLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				but_unselefish.setVisibility(View.VISIBLE);
				pai="无私派";
				but_friendly.setVisibility(View.GONE);
				but_honest.setVisibility(View.GONE);
				but_brave.setVisibility(View.GONE);
				but_knowledge.setVisibility(View.GONE);
			}
		});
		/**
		 * 友好派
		 */
		friendlyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				but_unselefish.setVisibility(View.GONE);
				but_friendly.setVisibility(View.VISIBLE);
				pai="友好派";
				but_honest.setVisibility(View.GONE);
				but_brave.setVisibility(View.GONE);
				but_knowledge.setVisibility(View.GONE);
			}
		});
		/**
		 * 诚实派
		 */
		honestLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				but_unselefish.setVisibility(View.GONE);
				but_friendly.setVisibility(View.GONE);
				but_honest.setVisibility(View.VISIBLE);
				pai="诚实派";
				but_brave.setVisibility(View.GONE);
				but_knowledge.setVisibility(View.GONE);
			}
		});
		/**
		 * 无畏派
		 */
		braveLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				but_unselefish.setVisibility(View.GONE);
				but_friendly.setVisibility(View.GONE);
				but_honest.setVisibility(View.GONE);
				but_brave.setVisibility(View.VISIBLE);
				pai="无畏派";
				but_knowledge.setVisibility(View.GONE);
			}
		});
		/**
		 * 博学派
		 */
		knowledgeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				but_unselefish.setVisibility(View.GONE);
				but_friendly.setVisibility(View.GONE);
				but_honest.setVisibility(View.GONE);
				but_brave.setVisibility(View.GONE);
				but_knowledge.setVisibility(View.VISIBLE);
				pai="博学派";
			}
		});

		personalinforRelativeLayout = (RelativeLayout) findViewById(R.id.personalinforRelativeLayout);
		im_add = (CircularImage) findViewById(R.id.img_add_head);
		// Tapping the round avatar opens the source chooser popup.
		im_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				selectImage1();
			}
		});
		/**
		 * 点击完成的时候上传数据到服务器
		 */
		finish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation runs top to bottom, and the first failing check shows its toast and
				// stops the submit.
				if (imageType == 1) {
					UIHelper.Toast(StartPersonalInfor2Activity.this,
							"头像不能为空");
				} else {
					// Takes the bitmap from the drawable currently shown in im_add.
					Bitmap bitmap = ((BitmapDrawable) im_add.getDrawable())
							.getBitmap();
					if (bitmap == null) {
						UIHelper.Toast(StartPersonalInfor2Activity.this,
								"头像不能为空");
					} else {
						final String nickname = ed_nickname.getText()
								.toString();
						final String birthday = ed_birthday.getText().toString();
						final String password = ed_password.getText().toString();
						String password_parden = ed_parden_password.getText().toString();
						String butWays = pai;
						final String longit = PreferencesUtil.getString(StartPersonalInfor2Activity.this,
								"Miaohui", "longitude");
						final String latit = PreferencesUtil.getString(StartPersonalInfor2Activity.this,
								"Miaohui", "latitude");
						// Example: nickname "a", password "x", confirmation "y" passes the three
						// emptiness checks and stops at "两次密码不相等".
						if (CommUtils.isBlank(nickname)) {
							UIHelper.Toast(StartPersonalInfor2Activity.this,
									"用户不能为空");
						} else if(TextUtils.isEmpty(ed_password.getText().toString())) {
							Toast.makeText(StartPersonalInfor2Activity.this,"密码不能为空", Toast.LENGTH_LONG).show();
						} else if(TextUtils.isEmpty(password_parden)){
							Toast.makeText(StartPersonalInfor2Activity.this,"二次密码不能为空", Toast.LENGTH_LONG).show();
						} else if(!password.equals(password_parden)){
							UIHelper.Toast(StartPersonalInfor2Activity.this,
									"两次密码不相等");
						} else if (CommUtils.isBlank(birthday)) {
							UIHelper.Toast(StartPersonalInfor2Activity.this,
									"生日不能为空");
						} else if(CommUtils.isBlank(butWays)) {
							UIHelper.Toast(StartPersonalInfor2Activity.this,
									"派别不能为空");
						} else if(CommUtils.isBlank(longit)) {
							UIHelper.Toast(StartPersonalInfor2Activity.this,
									"单前位置不准确，稍后再试");
						} else {
							// The phone number arrives as the "phoneNum" extra of the intent that
							// opened this screen.
							String phone = getIntent().getStringExtra("phoneNum");
							RequestParams params = new RequestParams();
							params.addBodyParameter("phoneNum",phone);
							params.addBodyParameter("password", password);
							// headImg is sent as a File, so xUtils uploads it as a file part of
							// the multipart body.
							params.addBodyParameter("headImg", saveBitmapFile(((BitmapDrawable) im_add.getDrawable()).getBitmap()));
							params.addBodyParameter("nickName", nickname);
							params.addBodyParameter("birthday",birthday);
							params.addBodyParameter("sex", sex);
							params.addBodyParameter("nature",butWays);
							System.out.println("phone="+phone);
							// Parsed into the static fields so the chat-login success handler can
							// copy them into the user record. They are re-sent as strings, e.g.
							// "116.4".
							longitude = Double.parseDouble(longit);
							latitude = Double.parseDouble(latit);

							params.addBodyParameter("longitude",  "" + longitude);
							params.addBodyParameter("latitude", "" + latitude);

							/**
							 *
							 *测试数据
							 */
							System.out.println("phoneNum"+phone);
							System.out.println("headImg"+saveBitmapFile(((BitmapDrawable) im_add.getDrawable()).getBitmap()));
							System.out.println("nickName"+nickname);
							System.out.println("birthday"+birthday);
							System.out.println("sex"+sex);
							/**
							 * api接口
							 */
							HttpUtils http=new HttpUtils();

							// Asynchronous xUtils POST; the outcome arrives only through the
							// callback below.
							http.send(HttpRequest.HttpMethod.POST,
									"http://www.appserver.example/glance/mobile/user/register_v4",params,
									new RequestCallBack<String>() {
										@Override
										public void onStart() {
											super.onStart();
											// The loading dialog opened here is closed in both
											// onSuccess and onFailure.
											UIHelper.showLoadingDialog(
													StartPersonalInfor2Activity.this,
													"正在提交中");
										}

										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {
											UIHelper.closeLoadingDialog();
											try {
												System.out.println("result="+responseInfo.result);
												JSONObject jsonObject=new JSONObject(responseInfo.result);
												String code = jsonObject
														.getString("status");
												// Status "1" means registered, "0" carries a server
												// message in "tips", and any other value gets a
												// generic failure toast.
												if (code.equals("1")) {
													// 注册成功，登录聊天服务器
													JSONObject data = jsonObject
															.optJSONObject("data");
													UserDataInfo udi = UserDataInfo
															.createUserDataInfoFromJSON(data);
													// The chat login uses the user id from the response;
													// screen change and preference saving happen only
													// after that login succeeds.
													EMChatManagerLogin(
															udi.getUserId(),
															"1", udi);

												} else if(code.equals("0")) {
													// 注册失败，显示服务器提示
													String tips=jsonObject.getString("tips");
													Toast.makeText(
															StartPersonalInfor2Activity.this
																	.getApplicationContext(),
															tips,
															Toast.LENGTH_SHORT)
															.show();
												}else{
													Toast.makeText(
															StartPersonalInfor2Activity.this
																	.getApplicationContext(),
															"注册失败",
															Toast.LENGTH_SHORT)
															.show();
												}
											} catch (JSONException e) {
												// Malformed JSON or a missing "status" or "tips" key
												// lands here and shows the generic failure.
												e.printStackTrace();
												Toast.makeText(
														StartPersonalInfor2Activity.this
																.getApplicationContext(),
														"注册失败",
														Toast.LENGTH_SHORT)
														.show();
											}

										}

										@Override
										public void onFailure(HttpException e,
												String s) {
											// Any transport failure is reported as a missing
											// network connection.
											UIHelper.closeLoadingDialog();

											Toast.makeText(
													StartPersonalInfor2Activity.this
															.getApplicationContext(),
													"无网络连接，请检查网络设置",
													Toast.LENGTH_SHORT).show();
										}
									});
						}
					}
				}
			}
		});
	}

	/**
	 * 登录环信聊天服务器
	 */
	private void EMChatManagerLogin(String userId, String password,
			final UserDataInfo udi) {
		System.out.println("userid="+userId);
		// The chat SDK reports through this callback; every UI step is posted with runOnUiThread.
		EMChatManager.getInstance().login(userId, "1", new EMCallBack() {
			// 回调
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 加载所有群
						EMGroupManager.getInstance().loadAllGroups();
						// Groups and conversations are loaded before MainActivity starts.
						EMChatManager.getInstance().loadAllConversations();
						App.getInstance().setUserName(udi.getPhoneNum());
						// Copies the submitted coordinates and sex into the record;
						// saveToSharedPrefences then reads the coordinates back into the statics
						// and stores them.
						udi.setLatitude(latitude);
						udi.setLongitude(longitude);
						udi.setSex(sex);
						saveToSharedPrefences(udi);
						Intent intent = new Intent(
								StartPersonalInfor2Activity.this,
								MainActivity.class);
						startActivity(intent);
						// Result code 5 is set before finish so the screen that started this one
						// receives it.
						setResult(5);
						finish();
						Log.d("main", "登陆聊天服务器成功！");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
				// Progress is only logged.
				Log.d("onProcess", "登陆聊天服务器处理中！");
			}

			@Override
			public void onError(final int code, final String message) {
				System.out.println("mess="+message);
				Log.d("main", "登陆聊天服务器失败！");
				// On failure the user stays on this screen with all fields intact and can submit
				// again.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(StartPersonalInfor2Activity.this,
								"登录聊天服务器失败，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * The popup reports 1 for gallery and 0 for camera; any other value does nothing.
	 */
	public void selectImage1() {
		final SelectPicturePopup spp = new SelectPicturePopup(this);
		spp.showPopup(personalinforRelativeLayout);
		spp.setOnClickFlagDialogListener(new SelectPicturePopup.OnClickFlagDialogListener() {
			@Override
			public void getFlag(int i) {
				if (i == 1) {
					spp.dismiss();
					Intent intent = null;
					// Below API 19 a generic image GET_CONTENT is used; from 19 on, ACTION_PICK on
					// the external media store.
					if (Build.VERSION.SDK_INT < 19) {
						intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
					} else {
						intent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					}
					startActivityForResult(intent, REQUEST_CODE_PICTURE);
				} else if (i == 0) {
					spp.dismiss();
					// The camera needs mounted external storage. EXTRA_OUTPUT makes it write the
					// full image to avatar_tmp.jpg at the storage root.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						cameraFile = new File(
								Environment.getExternalStorageDirectory()
										+ "/avatar_tmp" + ".jpg");
						cameraFile.getParentFile().mkdirs();
						startActivityForResult(new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE)
								.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(cameraFile)),
								REQUEST_CODE_CAMERA);
					} else {
						Toast.makeText(StartPersonalInfor2Activity.this, "sd卡不存在",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so imageType and the shown avatar stay as they
		// were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A camera photo is shown directly without cropping.
			case REQUEST_CODE_CAMERA:
				if (cameraFile != null && cameraFile.exists()) {
					imageType = 2;
					setPic1(cameraFile.getAbsolutePath());
				}
				break;
			// A gallery pick goes to the crop activity, which comes back with request code 20.
			case REQUEST_CODE_PICTURE:
				if (data != null) {
					Uri selectedImage1 = data.getData();
					startPhotoZoom(selectedImage1);
				}
				break;
			// Crop result: the cropped file at selectedImage is loaded into the avatar view.
			case 20:// 裁剪之后设置图片
				imageType = 2;
				System.out.println("ddddddddddd");
				if (selectedImage != null) {
					sendPicByUri1(selectedImage);
				}
				break;
			}
		}
	}

	/**
	 * 裁剪选中的图片
	 */
	public void startPhotoZoom(Uri uri) {
		// Camera and crop both use avatar_tmp.jpg at the storage root, so each new pick overwrites
		// the last.
		File newfile = new File(Environment.getExternalStorageDirectory()
				+ "/avatar_tmp" + ".jpg");
		newfile.getParentFile().mkdirs(); // 创建父路径
		selectedImage = Uri.fromFile(newfile);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImage);
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 20);
	}

	private void setPic1(String path) {
		// 把图片显示在ImageView控件上

		/*
		 * 先只读取图片的宽和高,不加载图片内容,避免OOM;然后通过outWidth
		 * 计算出一个合适的缩放比例(inSampleSize)。
		 */
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);// 此时返回bitmap为空
		// Scale factor is width over 300: a 1200-pixel-wide image gives 4, a 250-pixel one gives
		// 0, raised to 1. The decoder may round a value such as 3 down to a power of two.
		int ww = (int) (options.outWidth / 300f);
		if (ww <= 0) {
			ww = 1;
		}

		options.inSampleSize = ww;
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, options);
		im_add.setImageBitmap(bitmap);
	}

	private void sendPicByUri1(Uri selectedImage) {
		// Looks up the file path behind the Uri through the media DATA column.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null,
				null, null);
		if (cursor != null) {

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = null;
			if (cursor.moveToFirst() && columnIndex >= 0) {
				picturePath = cursor.getString(columnIndex);
			}
			cursor.close();
			// An absent path and the literal text "null" both count as not found.
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, "未能找到任何图片",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			setPic1(picturePath);
		} else {
			// With no cursor, the Uri's own path is treated as a file path.
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, "未能找到任何图片",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;

			}
			setPic1(file.getAbsolutePath());
		}
	}

	// 保存小的图片
	public File saveBitmapFile(Bitmap bitmap) {
		// Writes the bitmap currently in im_add as a quality-100 JPEG to the external storage
		// root. The file object is returned even when writing threw an IOException.
		Bitmap bitmap2 = ((BitmapDrawable) im_add.getDrawable())
				.getBitmap();
		// A millisecond timestamp names the file, so each call creates a new one.
		File file = new File(Environment.getExternalStorageDirectory(), String
				.valueOf(System.currentTimeMillis()) + ".jpg");// 将要保存图片的路径
		BufferedOutputStream bos = null;
		try {
			file.createNewFile();
			bos = new BufferedOutputStream(new FileOutputStream(file));
			System.out.println("bitmap"+bitmap2);
			System.out.println("bos"+bos);
			bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CommUtils.closeQuietly(bos);
		}
		return file;
	}

	protected void initData() {
	}

	/**
	 * A null record saves nothing. Any exception is printed and the puts after it are skipped.
	 */
	public void saveToSharedPrefences(UserDataInfo udi) {
		if (udi != null) {
			try {
				// Reads back the coordinates the login handler copied into the record.
				longitude = udi.getLongitude();
				latitude = udi.getLatitude();
				// 以下数据存到sharedPreferences中
				PreferencesUtil.putString(this, "Miaohui", "phoneNum",
						udi.getPhoneNum());
				// The password is taken from the input field, not from the server response.
				PreferencesUtil.putString(this, "Miaohui", "passWord",
						ed_password.getText().toString());
				PreferencesUtil.putString(this, "Miaohui", "userId",
						udi.getUserId());
				// Also kept in the static App.userId for in-memory use.
				App.userId = udi.getUserId();
				// "1" marks the user as logged in.
				PreferencesUtil.putString(this, "Miaohui", "islogin", "1");
				PreferencesUtil.putString(this, "Miaohui", "sex", udi.getSex());
				PreferencesUtil.putString(this, "Miaohui", "longitude", longitude+"");
				PreferencesUtil.putString(this, "Miaohui", "latitude", latitude+"");
				PreferencesUtil.putString(this, "Miaohui", "headImg",
						udi.getHeadImg());
				PreferencesUtil.putString(this, "Miaohui", "nickName",
						udi.getNickname());
				PreferencesUtil.putString(this, "Miaohui", "osType", "android");
				PreferencesUtil.putString(this, "Miaohui", "deviceId",
						App.deviceid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
