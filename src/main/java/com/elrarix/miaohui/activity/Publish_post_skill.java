/*
 * Builds a form for publishing a skill post, made of three radio groups, a price and description
 * field, and up to four image slots. Each radio listener writes its choice into a string field,
 * which the publish button later sends along with the text fields and the userId read from
 * preferences. Tapping an image slot stores the slot number in the static IMGID and opens a
 * gallery-or-camera popup. onActivityResult turns the result into a file path, setPic1 decodes a
 * downsampled bitmap into that slot, and then re-encodes it to JPEG and uploads it with its
 * position. Image uploads run separately from the publish request, and a successful upload reveals
 * the next slot.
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
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.PreferencesUtil;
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
 * Form state lives in fields, not views: the radio strings, cameraFile and IMGID are written by
 * listeners and callbacks and read later by publisPost and setPic1.
 */
public class Publish_post_skill extends Activity {

	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
	 */
	public static final int REQUEST_CODE_PICTURE = 1; // 相册
	public static final int REQUEST_CODE_CAMERA = 2;

	private ImageView skill_back;// 返回
	private TextView tv_center;

	private TextView tv_save;
	private ImageView image1;// 展示图片
	private ImageView image2;// 展示图片
	private ImageView image3;// 展示图片
	private ImageView image4;// 展示图片
	private Bitmap bmp;
	private EditText describe_details_service;// 详细描述服务
	private EditText describe_your_skills;// 描述自己的技能
	private LinearLayout publish_skill_LinearLayout;

	private FlowRadioGroup radioGroup_people;
	private FlowRadioGroup radioGroup_way;
	private FlowRadioGroup radioGroup_day;

	private RadioButton radioPeople1;
	private RadioButton radioPeople2;
	private RadioButton radioPeople3;
	private RadioButton radioPeople4;
	private RadioButton radioPeople5;
	private RadioButton radioPeople6;
	private RadioButton radioPeople7;
	private RadioButton radioPeople8;
	private RadioButton radioWay1;
	private RadioButton radioWay2;
	private RadioButton radioWay3;
	private RadioButton radioTime1;
	private RadioButton radioTime2;
	private RadioButton radioTime3;
	private RadioButton radioTime4;
	private RadioButton radioTime5;
	private RadioButton radioTime6;
	private RadioButton radioTime7;
	private RadioButton radioTime8;

	/**
	 * Each stays null until the user checks a button in its group, and publisPost sends whatever
	 * value it holds at that moment, null included.
	 */
	String radioPeople = null;
	String radioWay = null;
	String radioTime = null;
	private static int RESULT = 1;

	private Button publish_food;
	private EditText ed_money;// 价钱
	/**
	 * Set only when the camera option is chosen and read back in onActivityResult; it always has
	 * the same name, so each capture replaces the previous file.
	 */
	private File cameraFile;
	/**
	 * Static, so every instance of this activity shares it; 0 means no slot has been tapped yet,
	 * and setPic1 then decodes the image but shows and uploads nothing.
	 */
	public static int IMGID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData attaches listeners to views that
		// initView looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_skill2);
		initView();

		initData();

	}

	/**
	 * Stays the empty string until initView reads the stored value; both the publish and the
	 * upload requests send it as is.
	 */
	private String userId = "";

	/**
	 * Looks up every view, reads userId and installs the radio and publish listeners; the
	 * image-slot listeners are added separately in initData.
	 */
	public void initView() {

		radioGroup_way = (FlowRadioGroup) findViewById(R.id.radioGroup_way);
		radioGroup_day = (FlowRadioGroup) findViewById(R.id.radioGroup_day);
		radioGroup_people = (FlowRadioGroup) findViewById(R.id.radioGroup_people);
		radioWay1 = (RadioButton) findViewById(R.id.radioButton9);
		radioWay2 = (RadioButton) findViewById(R.id.radioButton10);
		radioWay3 = (RadioButton) findViewById(R.id.radioButton11);
		// Read once here, so a user id saved after the screen opens is not picked up until the
		// activity is recreated.
		userId = PreferencesUtil.getString(Publish_post_skill.this,
				"Miaohui", "userId");

		// Maps the three service-way buttons to "1", "2" and "3"; any other checked id leaves the
		// previous value unchanged.
		radioGroup_way
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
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

		// Maps the eight day buttons, in order, to "1" through "8"; the resulting string is sent
		// as serviceOfWeekDay.
		radioGroup_day
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == radioTime1.getId()) {
							radioTime = "1";
						}
						if (checkedId == radioTime2.getId()) {
							radioTime = "2";
						}
						if (checkedId == radioTime3.getId()) {
							radioTime = "3";
						}if (checkedId == radioTime4.getId()) {
							radioTime = "4";
						}if (checkedId == radioTime5.getId()) {
							radioTime = "5";
						}if (checkedId == radioTime6.getId()) {
							radioTime = "6";
						}if (checkedId == radioTime7.getId()) {
							radioTime = "7";
						}if (checkedId == radioTime8.getId()) {
							radioTime = "8";
						}
						System.out.println("8888888888888888888888888888888888888888999999999999---------------"
						+ radioTime);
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

		// Unlike the other two groups, this one stores a text label rather than a number, and that
		// label is sent as the nature parameter.
		radioGroup_people
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == radioPeople1.getId()) {
							radioPeople ="女神" ;
						}
						if (checkedId == radioPeople2.getId()) {
							radioPeople = "小萝莉";
						}
						if (checkedId == radioPeople3.getId()) {
							radioPeople = "御姐";
						}if (checkedId == radioPeople4.getId()) {
							radioPeople = "文艺女";
						}if (checkedId == radioPeople5.getId()) {
							radioPeople = "儒雅男";
						}if (checkedId == radioPeople6.getId()) {
							radioPeople = "豪放男";
						}if (checkedId == radioPeople7.getId()) {
							radioPeople = "完美男";
						}if (checkedId == radioPeople8.getId()) {
							radioPeople = "时尚男2";
						}
						System.out.println("8888888888888888888888888888888888888888999999999999---------------"
						+ radioPeople);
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
		// Publishing takes whatever the form holds when it is tapped; no field is checked for
		// emptiness first.
		publish_food.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				publisPost();
			}
		});

	}

	/**
	 * 发布信息
	 */
	public void publisPost() {
		// The title is fixed rather than entered by the user, and type "4" matches the type sent
		// with each image upload.
		String titlep = "技能发布";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("type", "4");

		params.addBodyParameter("title", titlep);
		// Only the detailed-service description and the price are read from the text fields; the
		// radio values are sent as stored by the listeners.
		params.addBodyParameter("description", getEtString(describe_details_service));
		params.addBodyParameter("price", getEtString(ed_money));
		params.addBodyParameter("nature", radioPeople);
		params.addBodyParameter("serviceType", radioWay);
		params.addBodyParameter("serviceOfWeekDay", radioTime);
		System.out.println("title" + titlep);
		System.out.println("description" + getEtString(describe_details_service));
		System.out.println("price" + getEtString(ed_money));
		System.out.println("price1" + radioPeople);
		System.out.println("price2" + radioWay);
		System.out.println("price3" + radioTime);

		// The send is asynchronous, so publisPost returns at once and the result is handled only
		// in the callback below.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.example/glance/mobile/skill/publish", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// Success requires status to be exactly the string "1"; any other
							// value shows the failure toast, and a missing key or non-JSON body
							// raises JSONException, handled below.
							if (jsonObject.getString("status").equals("1")) {

								// On success, tips is read only for logging; the user sees the two
								// toasts.
								String tips = jsonObject.getString("tips");
								Toast.makeText(getApplicationContext(), "保存成功",
										Toast.LENGTH_SHORT).show();
								System.out.println("考试了，考试了，考试了！");
								System.out.println("qqqqqqqqqqqqqqqqqqqqqqqqq"
										+ "tips" + "qqqqqqqqqqqqqqqqq" + tips);
								Toast.makeText(getApplicationContext(),
										"调用成功1", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(),
										"调用失败1", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "保存失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					// Reached on network or HTTP errors, and shows the same save-failed toast as a
					// parse error.
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "保存失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Sets the header text, hides the save button and installs the back and image-slot listeners;
	 * only image1 starts visible, and later slots appear only after uploads succeed.
	 */
	public void initData() {
		skill_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_center.setText("帮递纸条");
		tv_save.setVisibility(View.INVISIBLE);
		// Slots 2–4 start hidden so that images are added in order, each one revealed by the
		// upload callback of the one before.
		image2.setVisibility(View.GONE);
		image3.setVisibility(View.GONE);
		image4.setVisibility(View.GONE);

		image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// IMGID must be set before the popup opens, because setPic1 runs after the picker
				// returns and relies on it to choose the slot and upload position.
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

	/**
	 * Shows the picture-source popup anchored to the page layout; flag 1 opens the gallery, flag 0
	 * opens the camera, and any other flag does nothing and leaves the popup open.
	 */
	public void selectImage1() {
		final SelectPicturePopup spp = new SelectPicturePopup(this);
		spp.showPopup(publish_skill_LinearLayout);
		spp.setOnClickFlagDialogListener(new SelectPicturePopup.OnClickFlagDialogListener() {

			@Override
			public void getFlag(int flag) {
				if (flag == 1) {
					spp.dismiss();
					Intent intent1;
					// Below API 19 a generic GET_CONTENT request filtered to images is used; from
					// 19 on, ACTION_PICK on the MediaStore image table is used, and both come back
					// under REQUEST_CODE_PICTURE.
					if (Build.VERSION.SDK_INT < 19) {
						intent1 = new Intent(Intent.ACTION_GET_CONTENT);
						intent1.setType("image/*");
					} else {
						intent1 = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					}
					startActivityForResult(intent1, REQUEST_CODE_PICTURE); 
				} else if (flag == 0) {
					spp.dismiss();
					// 拍照
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Toast.makeText(Publish_post_skill.this, "sd卡不存在",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// EXTRA_OUTPUT makes the camera app write the full image to this file, which
					// is why the camera branch of onActivityResult reads cameraFile rather than
					// the returned intent.
					cameraFile = new File(Environment
							.getExternalStorageDirectory() + "/skillphoto.jpg");
					// Creates the storage root if it is missing; on an existing directory this has
					// no effect.
					cameraFile.getParentFile().mkdirs();
					startActivityForResult(new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA); 
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored entirely, so the slot keeps its previous image.
		if (resultCode == RESULT_OK) {

			if (requestCode == REQUEST_CODE_CAMERA) { // 拍照
				// The file may be missing if the camera app did not write it, in which case
				// nothing is shown.
				if (cameraFile != null && cameraFile.exists()) {
					setPic1(cameraFile.getAbsolutePath());
				}
			} else if (requestCode == REQUEST_CODE_PICTURE) {
				// 相册
				if (data == null) {
					return;
				}
				Uri selectedImage1 = data.getData(); 
				if (selectedImage1 != null) {
					sendPicByUri1(selectedImage1); 
				}
			}
		}

	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, and the second decodes at a
	 * sample size that brings the width down toward 300 pixels.
	 */
	private void setPic1(String path1) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path1, opts);
		// Integer division of the width by 300: a width of 1200 gives 4, 1000 gives 3 (3.33
		// truncated), and anything under 300 gives 0, which is raised to 1 below.
		int scale = (int) (opts.outWidth / (float) 300);
		if (scale <= 0) {
			scale = 1;
		}
		opts.inSampleSize = scale;
		opts.inJustDecodeBounds = false;
		// Returns null when the file cannot be decoded, for example when it is not an image, and
		// the user is told so.
		Bitmap addbmp = BitmapFactory.decodeFile(path1, opts);
		if (addbmp == null) {
			Toast.makeText(this, "未能找到任何图片", Toast.LENGTH_SHORT).show();
			return;
		}
		// IMGID picks the slot, and the upload position sent to the server is the same number;
		// values outside 1–4 skip every branch.
		if (IMGID == 1) {
			image1.setImageBitmap(addbmp);
			// The uploaded file is re-encoded from the bitmap just placed in image1, so it carries
			// the downsampled size rather than the original image.
			RequestParams params = new RequestParams();
			params.addBodyParameter("skillImgFile",
					saveBitmapFile(((BitmapDrawable) image1.getDrawable())
							.getBitmap()));
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("position", "1");
			params.addBodyParameter("type", "4");
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					"http://api.example/glance/mobile/skill/uploadSkillImg", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								if (jsonObject.getString("status").equals("1")) {
									Toast.makeText(getApplicationContext(), "保存成功1",
											Toast.LENGTH_SHORT).show();
									// After slot 1 uploads, slot 2 becomes visible; slot 2 reveals
									// slot 3, and slots 3 and 4 make all four visible.
									image1.setVisibility(View.VISIBLE);
									image2.setVisibility(View.VISIBLE);
									String tips = jsonObject.getString("tips");
									System.out.println("tips" + tips);
									Toast.makeText(getApplicationContext(),
											"调用成功1", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(),
											"调用失败1", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								// A JSON parse error here is only printed; the user gets no toast
								// in this case.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(getApplicationContext(), "保存失败1",
									Toast.LENGTH_SHORT).show();
						}
					});
		} else if (IMGID == 2) {
			// Same upload as slot 1, with position "2" and the image written by saveBitmapFile2.
			image2.setImageBitmap(addbmp);
			RequestParams params = new RequestParams();
			params.addBodyParameter("skillImgFile",
					saveBitmapFile2(((BitmapDrawable) image2.getDrawable())
							.getBitmap()));
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("position", "2");
			params.addBodyParameter("type", "4");
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					"http://api.example/glance/mobile/skill/uploadSkillImg", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								if (jsonObject.getString("status").equals("1")) {
									Toast.makeText(getApplicationContext(), "保存成功1",
											Toast.LENGTH_SHORT).show();
									image1.setVisibility(View.VISIBLE);
									image2.setVisibility(View.VISIBLE);
									image3.setVisibility(View.VISIBLE);
									String tips = jsonObject.getString("tips");
									System.out.println("tips" + tips);
									Toast.makeText(getApplicationContext(),
											"调用成功2", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(),
											"调用失败2", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(getApplicationContext(), "保存失败2",
									Toast.LENGTH_SHORT).show();
						}
					});
		} else if (IMGID == 3) {
			// Slot 3 upload, with position "3"; on success all four slots become visible.
			image3.setImageBitmap(addbmp);
			RequestParams params = new RequestParams();
			params.addBodyParameter("skillImgFile",
					saveBitmapFile3(((BitmapDrawable) image3.getDrawable())
							.getBitmap()));
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("position", "3");
			params.addBodyParameter("type", "4");
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					"http://api.example/glance/mobile/skill/uploadSkillImg", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								if (jsonObject.getString("status").equals("1")) {
									Toast.makeText(getApplicationContext(), "保存成功1",
											Toast.LENGTH_SHORT).show();
									image1.setVisibility(View.VISIBLE);
									image2.setVisibility(View.VISIBLE);
									image3.setVisibility(View.VISIBLE);
									image4.setVisibility(View.VISIBLE);
									String tips = jsonObject.getString("tips");
									System.out.println("tips" + tips);
									Toast.makeText(getApplicationContext(),
											"调用成功3", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(),
											"调用失败3", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(getApplicationContext(), "保存失败3",
									Toast.LENGTH_SHORT).show();
						}
					});
		} else if (IMGID == 4) {
			// Slot 4 upload, with position "4"; on success it sets the same visibility as slot 3,
			// since there is no further slot to reveal.
			image4.setImageBitmap(addbmp);
			RequestParams params = new RequestParams();
			params.addBodyParameter("skillImgFile",
					saveBitmapFile4(((BitmapDrawable) image4.getDrawable())
							.getBitmap()));
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("position", "4"); // 位置
			params.addBodyParameter("type", "4");
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					"http://api.example/glance/mobile/skill/uploadSkillImg", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								if (jsonObject.getString("status").equals("1")) {
									Toast.makeText(getApplicationContext(), "保存成功1",
											Toast.LENGTH_SHORT).show();
									image1.setVisibility(View.VISIBLE);
									image2.setVisibility(View.VISIBLE);
									image3.setVisibility(View.VISIBLE);
									image4.setVisibility(View.VISIBLE);
									String tips = jsonObject.getString("tips");
									System.out.println("tips" + tips);
									Toast.makeText(getApplicationContext(),
											"调用成功4", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(),
											"调用失败4", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(getApplicationContext(), "保存失败4",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * Resolves a gallery URI to a file path through the MediaStore DATA column, then hands that
	 * path to setPic1.
	 */
	private void sendPicByUri1(Uri selectedImage1) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		Cursor cursor = getContentResolver().query(selectedImage1,
				filePathColumn, null, null, null);
		// The same "image not found" message is used for every failure in this method, shown as a
		// centred toast.
		String st8 = "未能找到任何图片"; 

		if (cursor != null) { 
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath1 = null;
			// The path stays null if the cursor is empty or has no DATA column, and both cases
			// lead to the not-found toast.
			if (cursor.moveToFirst() && columnIndex >= 0) {
				picturePath1 = cursor.getString(columnIndex);
			}
			cursor.close();
			// The literal string "null" is treated the same as a missing path.
			if (picturePath1 == null || picturePath1.equals("null")) {
				Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			setPic1(picturePath1); 
		} else {
			// With no cursor, the URI's own path is used as a file path, which only works when the
			// URI points straight at a file.
			File file = new File(selectedImage1.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			setPic1(file.getAbsolutePath());
		}

	}

	/**
	 * Writes the bitmap currently shown in image1, not the argument, as a JPEG at quality 100 to
	 * myimage/<current millis>.jpg on external storage.
	 */
	public File saveBitmapFile(Bitmap bitmap) {
		Bitmap bitmap1 = ((BitmapDrawable) image1.getDrawable()).getBitmap();
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", System.currentTimeMillis() + ".jpg");
		System.out.println("file:" + file);
		// Creates the myimage directory, so the file can be opened even on first use.
		file.getParentFile().mkdirs();

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(
					new FileOutputStream(file));
			System.out.println("bitmap" + bitmap1);
			System.out.println("bos" + bos);
			bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			// On IOException the trace is printed and the File is still returned, possibly empty
			// or not yet created.
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally, so it is released whether or not compress or flush
			// succeeded.
			CommUtils.closeQuietly(bos);
		}
		return file;
	}

	/**
	 * Same encoding as saveBitmapFile but for image2's bitmap; it does not create myimage itself,
	 * so that directory must already exist.
	 */
	public File saveBitmapFile2(Bitmap bitmap2) {
		Bitmap bitmap = ((BitmapDrawable) image2.getDrawable()).getBitmap();
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", System.currentTimeMillis() + ".jpg");
		System.out.println("file:" + file);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			System.out.println("bitmap" + bitmap);
			System.out.println("bos" + bos);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			// The stream is closed only on the success path; if compress or flush throws, close is
			// skipped.
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Same as saveBitmapFile2 but for image3's bitmap, with the same reliance on an existing
	 * myimage directory.
	 */
	public File saveBitmapFile3(Bitmap bitmap3) {
		Bitmap bitmap = ((BitmapDrawable) image3.getDrawable()).getBitmap();
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", System.currentTimeMillis() + ".jpg");
		System.out.println("file:" + file);
		try {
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
	 * Same as saveBitmapFile3 but for image4's bitmap, without the debug prints; it also relies on
	 * an existing myimage directory.
	 */
	public File saveBitmapFile4(Bitmap bitmap4) {
		Bitmap bitmap = ((BitmapDrawable) image4.getDrawable()).getBitmap();
		// The name comes from System.currentTimeMillis(), so two saves within the same millisecond
		// would write to the same file.
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", System.currentTimeMillis() + ".jpg");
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
	 * Returns the field's current text, which is an empty string when nothing has been typed;
	 * publisPost sends that empty string unchanged.
	 */
	private String getEtString(EditText editText) {
		return editText.getText().toString();
	}

	/**
	 * Text counterpart of getEtString for any TextView.
	 */
	private String getTvString(TextView textView) {
		return textView.getText().toString();
	}
}
