/*
 * Screen for publishing a coffee-meeting skill offer: the user picks a service way, a weekday and
 * a target person type from three radio groups, types a description and a price, and attaches up
 * to four photos. initView stores each radio choice as a string in a field, and the publish button
 * later posts those fields together with the text inputs. Tapping a photo slot records the slot in
 * the static IMGID before opening a gallery-or-camera popup. onActivityResult then feeds the image
 * through sendPicByUri1 or straight into setPic1, which downsamples it, shows it in that slot,
 * saves it as a JPEG and uploads it with its position. Each photo upload is its own request, and a
 * successful one makes the next empty slot visible.
 */
package com.elrarix.miaohui.activity;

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
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.UserDataInfo;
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

public class Publish_coffee_skill extends Activity {
	/**
	 * Request code for gallery picks; onActivityResult matches it to route the returned Uri
	 * through sendPicByUri1.
	 */
	public static final int REQUEST_CODE_PICTURE = 1;
	/**
	 * Request code for camera captures; onActivityResult matches it to read the image back from
	 * cameraFile.
	 */
	public static final int REQUEST_CODE_CAMERA = 2;
	/**
	 * Set only in the camera branch of selectImage1; onActivityResult checks it is non-null and
	 * exists before decoding, so a gallery-only session never touches it.
	 */
	private File cameraFile;
	private ImageView image1, image2, image3, image4, skill_back;
	private TextView tv_center, tv_save;
	private RadioButton radioTime1, radioTime2, radioTime3, radioTime4,
			radioTime5, radioTime6, radioTime7, radioTime8, radioWay1,
			radioWay2, radioWay3, radioPeople1, radioPeople2, radioPeople3,
			radioPeople4, radioPeople5, radioPeople6, radioPeople7,
			radioPeople8;
	private EditText describe_details_service, describe_your_skills, ed_money;
	private LinearLayout publish_skill_LinearLayout;
	private Button publish_food;
	/**
	 * Each stays null until its group reports a checked button, and publisCoffee sends whatever
	 * value is present at that moment, null included.
	 */
	String radioPeople = null, radioWay = null, radioTime = null;

	private FlowRadioGroup radioGroup_way, radioGroup_day, radioGroup_people;

	private static int RESULT = 1;
	private Bitmap bmp;
	/**
	 * Static, so it is shared by every instance of this screen. A slot's click handler writes it
	 * before the picker opens, and setPic1 reads it when the result returns to choose the
	 * ImageView, the save method and the upload position.
	 */
	public static int IMGID = 0;

	/**
	 * Re-read from the App singleton right before each request, so every post carries the user
	 * current at send time.
	 */
	private UserDataInfo userDataInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_skill2);
		initView();
		initData();
	}

	/**
	 * Looks up the views and attaches the listeners. It must run before initData, which uses
	 * skill_back, tv_center, tv_save and the image slots found here.
	 */
	public void initView() {

		radioGroup_way = (FlowRadioGroup) findViewById(R.id.radioGroup_way);
		radioGroup_day = (FlowRadioGroup) findViewById(R.id.radioGroup_day);
		radioGroup_people = (FlowRadioGroup) findViewById(R.id.radioGroup_people);
		radioWay1 = (RadioButton) findViewById(R.id.radioButton9);
		radioWay2 = (RadioButton) findViewById(R.id.radioButton10);
		radioWay3 = (RadioButton) findViewById(R.id.radioButton11);

		radioGroup_way
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// The checked id is compared against each button's id in turn. An id that
						// matches none leaves radioWay at its previous value. Way buttons 9, 10
						// and 11 map to the codes "1", "2" and "3".
						if (checkedId == radioWay1.getId()) {
							radioWay = "1";
						}
						if (checkedId == radioWay2.getId()) {
							radioWay = "2";

						}
						if (checkedId == radioWay3.getId()) {
							radioWay = "3";

						}
					}
				});

		radioTime1 = (RadioButton) findViewById(R.id.radioButton12);
		radioTime2 = (RadioButton) findViewById(R.id.radioButton13);
		radioTime3 = (RadioButton) findViewById(R.id.radioButton14);
		radioTime4 = (RadioButton) findViewById(R.id.radioButton15);
		radioTime5 = (RadioButton) findViewById(R.id.radioButton16);
		radioTime6 = (RadioButton) findViewById(R.id.radioButton17);
		radioTime7 = (RadioButton) findViewById(R.id.radioButton18);
		radioTime8 = (RadioButton) findViewById(R.id.radioButton19);

		radioGroup_day
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Day buttons 12 through 19 map in order to the codes "1" through "8"; for
						// example, checking radioButton15 sets radioTime to "4".
						if (checkedId == radioTime1.getId()) {
							radioTime = "1";

						}
						if (checkedId == radioTime2.getId()) {
							radioTime = "2";

						}
						if (checkedId == radioTime3.getId()) {
							radioTime = "3";

						}
						if (checkedId == radioTime4.getId()) {
							radioTime = "4";

						}
						if (checkedId == radioTime5.getId()) {
							radioTime = "5";

						}
						if (checkedId == radioTime6.getId()) {
							radioTime = "6";

						}
						if (checkedId == radioTime7.getId()) {
							radioTime = "7";

						}
						if (checkedId == radioTime8.getId()) {
							radioTime = "8";

						}
						System.out.println("8888888888888888888888888888888888888888999999999999" + "---------------" + radioTime);
						
					}
				});

		radioPeople1 = (RadioButton) findViewById(R.id.radioButton1);
		radioPeople2 = (RadioButton) findViewById(R.id.radioButton2);
		radioPeople3 = (RadioButton) findViewById(R.id.radioButton3);
		radioPeople4 = (RadioButton) findViewById(R.id.radioButton4);
		radioPeople5 = (RadioButton) findViewById(R.id.radioButton5);
		radioPeople6 = (RadioButton) findViewById(R.id.radioButton6);
		radioPeople7 = (RadioButton) findViewById(R.id.radioButton7);
		radioPeople8 = (RadioButton) findViewById(R.id.radioButton8);

		radioGroup_people
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Unlike the other two groups, this one stores the label text itself
						// rather than a numeric code, and that text is what gets posted as
						// "nature".
						if (checkedId == radioPeople1.getId()) {
							radioPeople = "女神";
						}
						if (checkedId == radioPeople2.getId()) {
							radioPeople = "小萝莉";
						}
						if (checkedId == radioPeople3.getId()) {
							radioPeople = "御姐";
						}
						if (checkedId == radioPeople4.getId()) {
							radioPeople = "文艺女";
						}
						if (checkedId == radioPeople5.getId()) {
							radioPeople = "儒雅男";
						}
						if (checkedId == radioPeople6.getId()) {
							radioPeople = "豪放男";
						}
						if (checkedId == radioPeople7.getId()) {
							radioPeople = "完美男";
						}
						if (checkedId == radioPeople8.getId()) {
							radioPeople = "时尚男2";
						}
						System.out.println("8888888888888888888888888888888888888888999999999999" + "---------------" + radioPeople);
					}
				});

		skill_back = (ImageView) findViewById(R.id.record_back);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_save = (TextView) findViewById(R.id.tv_save);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		image4 = (ImageView) findViewById(R.id.image4);
		describe_details_service = (EditText) findViewById(R.id.describe_details_service);
		describe_your_skills = (EditText) findViewById(R.id.describe_your_skills);
		publish_skill_LinearLayout = (LinearLayout) findViewById(R.id.publish_skill_LinearLayout);
		ed_money = (EditText) findViewById(R.id.ed_money);
		publish_food = (Button) findViewById(R.id.publish_food);
		// Publishing is triggered only by this button. The photos have already been uploaded one
		// by one as they were chosen, so this request carries only text fields.
		publish_food.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publisCoffee();

			}
		});

	}

	/**
	 * Builds a form body from the text inputs and the three radio fields and posts it to the skill
	 * publish endpoint. The type "6" sent here is the same value the photo uploads send. The reply
	 * is handled in the callback, so the method returns before the server answers.
	 */
	public void publisCoffee() {
		String title = "技能发布";
		userDataInfo = App.getInstance().getUserDataInfop();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userDataInfo.getUserId());
		params.addBodyParameter("type", "6");
		params.addBodyParameter("title", title);
		params.addBodyParameter("description", getEtString(describe_details_service));
		// Sent as the raw text of the field. Nothing here checks that it is a number or non-empty,
		// so an empty price goes out as an empty string.
		params.addBodyParameter("price", getEtString(ed_money));
		params.addBodyParameter("nature", radioPeople);
		params.addBodyParameter("serviceType", radioWay);
		params.addBodyParameter("serviceOfWeekDay", radioTime);

		System.out.println("title" + title);
		System.out.println("description" + getEtString(describe_details_service));
		System.out.println("price" + getEtString(ed_money));
		System.out.println("price1" + radioPeople);
		System.out.println("price2" + radioWay);
		System.out.println("price3" + radioTime);
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example/service/mobile/skill/publish",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject jsonObject;
						try {
							// The reply must be a JSON object carrying a "status" string. If
							// "status" is missing, getString throws and control jumps to the catch
							// below, so no toast appears.
							jsonObject = new JSONObject(responseInfo.result);
							// Only status "1" counts as success.
							if (jsonObject.getString("status").equals("1")) {
								Toast.makeText(getApplicationContext(), "保存成功",
										Toast.LENGTH_SHORT).show();

								// Read after the first success toast has already been shown. A
								// reply like {"status":"1"} with no "tips" shows that first toast,
								// then throws here, prints a stack trace and skips the second
								// toast.
								String tips1 = jsonObject.getString("tips");
								System.out.println("考试了，考试了，考试了！");
								System.out.println("qqqqqqqqqqqqqqqqqqqqqqqqqtipsqqqqqqqqqqqqqqqqq" + tips1);
								Toast.makeText(getApplicationContext(), "调用成功1",
										Toast.LENGTH_SHORT).show();

							} else {
								Toast.makeText(getApplicationContext(), "调用失败1",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Toast.makeText(getApplicationContext(), "保存失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Starts the form with only the first photo slot visible. Slots 2 to 4 stay GONE until earlier
	 * uploads succeed and the upload callbacks in setPic1 reveal them. The right-hand save text is
	 * hidden because publishing goes through the button instead.
	 */
	public void initData() {
		skill_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_center.setText("约咖啡");
		tv_save.setVisibility(View.INVISIBLE);
		image2.setVisibility(View.GONE);
		image3.setVisibility(View.GONE);
		image4.setVisibility(View.GONE);
		image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// IMGID has to be set before the popup opens, because the image comes back later
				// in onActivityResult, and setPic1 has no other way to know which slot was tapped.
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
	}

	// 弹出选择图片来源（相册或拍照）的对话框
	public void selectImage1() {

		// The popup is anchored to the root layout and reports the user's choice through getFlag.
		// Flag 1 opens the gallery and flag 0 opens the camera; any other flag does nothing and
		// leaves the popup open.
		final SelectPicturePopup spp = new SelectPicturePopup(this);
		spp.showPopup(publish_skill_LinearLayout);
		spp.setOnClickFlagDialogListener(new SelectPicturePopup.OnClickFlagDialogListener() {
			@Override
			public void getFlag(int flag) {
				if (flag == 1) {
					spp.dismiss();
					Intent intent;
					// Below API 19 a generic GET_CONTENT request filtered to image MIME types is
					// used. From API 19 on, ACTION_PICK targets the external MediaStore images
					// table directly. Both replies reach onActivityResult under
					// REQUEST_CODE_PICTURE.
					if (Build.VERSION.SDK_INT < 19) {
						intent = new Intent();
						intent.setAction(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
					} else {
						intent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					}
					startActivityForResult(intent, REQUEST_CODE_PICTURE);
				} else if (flag == 0) {
					spp.dismiss();
					// The capture is written to external storage, so without mounted media the
					// camera is not launched and only a toast is shown.
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Toast.makeText(Publish_coffee_skill.this, "sd卡不存在", Toast.LENGTH_SHORT).show();

					} else {
						// The name is fixed, so each capture overwrites the previous one. Passing
						// EXTRA_OUTPUT makes the camera write the full image to this file, which
						// is why the camera result is read from the file rather than from the
						// returned intent.
						cameraFile = new File(Environment.getExternalStorageDirectory() + "/capture.jpg");
						cameraFile.getParentFile().mkdirs();
						startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),REQUEST_CODE_CAMERA);
					}
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the slot keeps its old image and IMGID keeps
		// its value.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAMERA) {
				if (cameraFile != null && cameraFile.exists()) {
					setPic1(cameraFile.getAbsolutePath());
				}
			} else if (requestCode == REQUEST_CODE_PICTURE) {
				// A gallery result with no intent or no data Uri is dropped silently, with no
				// toast.
				if (data != null) {
					Uri selectedImage1 = data.getData();
					if (selectedImage1 != null) {
						sendPicByUri1(selectedImage1);
					}
				}
			}
		}
	}

	/**
	 * Decodes the image in two passes: the first reads only the dimensions, and the second decodes
	 * pixels at a reduced sample size so that a large photo is not loaded at full resolution.
	 */
	private void setPic1(String filePath) {
		// 压缩图片
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// The sample size is the width divided by 300, truncated. A 4000 px wide image gives
		// 13.33, so 13; a 200 px image gives 0, which is raised to 1. An unreadable file reports
		// width -1, giving 0, so 1, and the second decode then returns null.
		int scale = (int) (options.outWidth / (float) 300);
		if (scale <= 0) {
			scale = 1;
		}
		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;
		Bitmap addbmp = BitmapFactory.decodeFile(filePath, options);
		// A null decode means the path held no readable image. Nothing is shown or uploaded, and
		// the user sees the not-found toast.
		if (addbmp == null) {
			Toast.makeText(this, "未能找到任何图片", Toast.LENGTH_SHORT).show();
			return;
		}

		// The four branches differ only in the slot, the save method, the "position" value and
		// which slots a success reveals. Slot 1 reveals slot 2, slot 2 reveals slot 3, and slots 3
		// and 4 reveal all four. Any other IMGID, such as 0, shows and uploads nothing.
		if (IMGID == 1) {
			image1.setImageBitmap(addbmp);
			userDataInfo = App.getInstance().getUserDataInfop();
			RequestParams params = new RequestParams();
			// The bitmap just placed in the slot is written to a JPEG file, and passing a File as
			// the body value makes the library send it as a file part. The request also carries
			// userId, position and type.
			params.addBodyParameter("skillImgFile",
					saveBitmapFile(((BitmapDrawable) image1.getDrawable())
							.getBitmap()));
			params.addBodyParameter("userId", userDataInfo.getUserId());
			params.addBodyParameter("position", "1");
			params.addBodyParameter("type", "6");
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					"http://api.example/service/mobile/skill/uploadSkillImg", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(responseInfo.result);
								if (jsonObject.getString("status").equals("1")) {
									Toast.makeText(getApplicationContext(), "保存成功1",
											Toast.LENGTH_SHORT).show();
									// Showing image2 only after slot 1 uploads successfully keeps
									// the user filling slots in order. Failure leaves the next
									// slot hidden.
									image1.setVisibility(View.VISIBLE);
									image2.setVisibility(View.VISIBLE);
									String tips1 = jsonObject
											.getString("tips");
									System.out.println("tips" + tips1);
									Toast.makeText(getApplicationContext(), "调用成功1", Toast.LENGTH_SHORT).show();

								} else {
									Toast.makeText(getApplicationContext(), "调用失败1", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							Toast.makeText(getApplicationContext(), "保存失败1", Toast.LENGTH_SHORT).show();
						}
					});

		} else if (IMGID == 2) {
			// Same flow as slot 1, with position "2" and saveBitmapFile2 reading the bitmap back
			// from image2.
			image2.setImageBitmap(addbmp);
			userDataInfo = App.getInstance().getUserDataInfop();
			RequestParams params = new RequestParams();
			params.addBodyParameter("skillImgFile",
					saveBitmapFile2(((BitmapDrawable) image2.getDrawable())
							.getBitmap()));
			params.addBodyParameter("userId", userDataInfo.getUserId());
			params.addBodyParameter("position", "2");
			params.addBodyParameter("type", "6");
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					"http://api.example/service/mobile/skill/uploadSkillImg", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(responseInfo.result);
								if (jsonObject.getString("status").equals("1")) {
									Toast.makeText(getApplicationContext(), "保存成功1",
											Toast.LENGTH_SHORT).show();
									image1.setVisibility(View.VISIBLE);
									image2.setVisibility(View.VISIBLE);
									image3.setVisibility(View.VISIBLE);
									String tips1 = jsonObject
											.getString("tips");
									System.out.println("tips" + tips1);
									Toast.makeText(getApplicationContext(), "调用成功2", Toast.LENGTH_SHORT).show();

								} else {
									Toast.makeText(getApplicationContext(), "调用失败2", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							Toast.makeText(getApplicationContext(), "保存失败2", Toast.LENGTH_SHORT).show();
						}
					});

		} else if (IMGID == 3) {

			// Same flow with position "3". A successful upload here already makes image4 visible.
			image3.setImageBitmap(addbmp);
			userDataInfo = App.getInstance().getUserDataInfop();
			RequestParams params = new RequestParams();
			params.addBodyParameter("skillImgFile",
					saveBitmapFile3(((BitmapDrawable) image3.getDrawable())
							.getBitmap()));
			params.addBodyParameter("userId", userDataInfo.getUserId());
			params.addBodyParameter("position", "3");
			params.addBodyParameter("type", "6");
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					"http://api.example/service/mobile/skill/uploadSkillImg", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(responseInfo.result);
								if (jsonObject.getString("status").equals("1")) {
									Toast.makeText(getApplicationContext(), "保存成功1",
											Toast.LENGTH_SHORT).show();
									image1.setVisibility(View.VISIBLE);
									image2.setVisibility(View.VISIBLE);
									image3.setVisibility(View.VISIBLE);
									image4.setVisibility(View.VISIBLE);
									String tips1 = jsonObject
											.getString("tips");
									System.out.println("tips" + tips1);
									Toast.makeText(getApplicationContext(), "调用成功3", Toast.LENGTH_SHORT).show();

								} else {
									Toast.makeText(getApplicationContext(), "调用失败3", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							Toast.makeText(getApplicationContext(), "保存失败3", Toast.LENGTH_SHORT).show();
						}
					});
		} else if (IMGID == 4) {

			// The last slot uses position "4". Its success handler reveals the same four slots, so
			// nothing new appears.
			image4.setImageBitmap(addbmp);
			userDataInfo = App.getInstance().getUserDataInfop();
			RequestParams params = new RequestParams();
			params.addBodyParameter("skillImgFile",
					saveBitmapFile4(((BitmapDrawable) image4.getDrawable())
							.getBitmap()));
			params.addBodyParameter("userId", userDataInfo.getUserId());
			params.addBodyParameter("position", "4");
			params.addBodyParameter("type", "6");
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					"http://api.example/service/mobile/skill/uploadSkillImg", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(responseInfo.result);
								if (jsonObject.getString("status").equals("1")) {
									Toast.makeText(getApplicationContext(), "保存成功1",
											Toast.LENGTH_SHORT).show();
									image1.setVisibility(View.VISIBLE);
									image2.setVisibility(View.VISIBLE);
									image3.setVisibility(View.VISIBLE);
									image4.setVisibility(View.VISIBLE);
									String tips1 = jsonObject
											.getString("tips");
									System.out.println("tips" + tips1);
									Toast.makeText(getApplicationContext(), "调用成功4", Toast.LENGTH_SHORT).show();

								} else {
									Toast.makeText(getApplicationContext(), "调用失败4", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							Toast.makeText(getApplicationContext(), "保存失败4", Toast.LENGTH_SHORT).show();
						}
					});

		}

	}

	/**
	 * Turns a gallery Uri into a file path by querying the MediaStore DATA column, then hands that
	 * path to setPic1.
	 */
	private void sendPicByUri1(Uri selectedImage1) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(selectedImage1,
				filePathColumn, null, null, null);
		String notFoundMessage = "未能找到任何图片";
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath1 = null;
			// The path is read only when the cursor has a first row and the column exists;
			// otherwise it stays null and the not-found branch runs.
			if (cursor.moveToFirst() && columnIndex >= 0) {
				picturePath1 = cursor.getString(columnIndex);
			}
			cursor.close();
			// Besides a real null, the literal text "null" is also treated as no path.
			if (picturePath1 == null || picturePath1.equals("null")) {
				Toast toast = Toast.makeText(this, notFoundMessage,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			setPic1(picturePath1);
		} else {
			// When the resolver returns no cursor, the Uri's own path is tried directly as a file
			// path, which fits file-scheme Uris.
			File file = new File(selectedImage1.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, notFoundMessage,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;

			}
			setPic1(file.getAbsolutePath());
		}
	}

	/**
	 * Writes the bitmap currently shown in image1, not the argument, to a new file under myimage
	 * named by the current time in milliseconds. The JPEG is written at quality 100, and the
	 * parent folder is created first. On IOException the stack trace is printed and the File is
	 * still returned, so the caller may upload a missing or partial file.
	 */
	public File saveBitmapFile(Bitmap bitmap) {
		Bitmap bitmapOrg = ((BitmapDrawable) image1.getDrawable()).getBitmap();
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/" + String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		file.getParentFile().mkdirs();
		BufferedOutputStream bos;
		try {
			System.out.println("file:" + file);
			bos = new BufferedOutputStream(new FileOutputStream(file));
			System.out.println("bitmap" + bitmapOrg);
			System.out.println("bos" + bos);
			bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Same as saveBitmapFile, but reads the bitmap from image2.
	 */
	public File saveBitmapFile2(Bitmap bitmap) {
		Bitmap bitmapOrg = ((BitmapDrawable) image2.getDrawable()).getBitmap();
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/" + String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		file.getParentFile().mkdirs();
		BufferedOutputStream bos;
		try {
			System.out.println("file:" + file);
			bos = new BufferedOutputStream(new FileOutputStream(file));
			System.out.println("bitmap" + bitmapOrg);
			System.out.println("bos" + bos);
			bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Same as saveBitmapFile, but reads the bitmap from image3.
	 */
	public File saveBitmapFile3(Bitmap bitmap) {
		Bitmap bitmapOrg = ((BitmapDrawable) image3.getDrawable()).getBitmap();
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/" + String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		file.getParentFile().mkdirs();
		BufferedOutputStream bos;
		try {
			System.out.println("file:" + file);
			bos = new BufferedOutputStream(new FileOutputStream(file));
			System.out.println("bitmap" + bitmapOrg);
			System.out.println("bos" + bos);
			bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Same as saveBitmapFile, but reads the bitmap from image4, without the debug prints.
	 */
	public File saveBitmapFile4(Bitmap bitmap) {
		Bitmap bitmapOrg = ((BitmapDrawable) image4.getDrawable()).getBitmap();
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/" + String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		file.getParentFile().mkdirs();
		BufferedOutputStream bos;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Returns the field's current text; an empty field yields an empty string rather than null.
	 */
	private String getEtString(EditText ed) {
		return ed.getText().toString();
	}

	private String getTvString(TextView tv) {
		return tv.getText().toString();
	}
}
