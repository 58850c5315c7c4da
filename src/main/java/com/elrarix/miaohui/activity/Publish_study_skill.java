/*
 * Builds a form for publishing a study-session skill offer: three option groups, a service
 * description, a price and up to four photos, which it posts to a web service. Radio group
 * listeners write the picked option into string fields, and the submit button reads those fields
 * and the text boxes into one POST. Photos go separately: tapping a slot stores its number in the
 * static IMGID, opens a gallery picker or the camera, and onActivityResult hands the returned file
 * to setPic1, which shows it, saves a JPEG copy and uploads it with that slot number. Slots two to
 * four start hidden and are revealed one at a time as the upload for the slot before succeeds.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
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

public class Publish_study_skill extends Activity {
	private EditText describe_your_skills;
	private EditText describe_details_service;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private ImageView skill_back;
	private TextView tv_center;
	private TextView tv_save;
    private LinearLayout publish_skill_LinearLayout;
	String radioPeople = null;// 性格
	String radioWay = null;// 服务方式
	String radioTime = null;// 工作时间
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
	private EditText ed_money;
	private RadioButton radioPeople1;
	private RadioButton radioPeople2;
	private RadioButton radioPeople3;
	private RadioButton radioPeople4;
	private RadioButton radioPeople5;
	private RadioButton radioPeople6;
	private RadioButton radioPeople7;
	private RadioButton radioPeople8;
	/**
	 * Slot number (1 to 4) of the image view the user last tapped; set before the picker opens and
	 * read in setPic1 after the result comes back, so it links the two halves of the flow. It is
	 * static, so every instance of this screen shares it; any other value makes setPic1 decode the
	 * picture but show and upload nothing.
	 */
	public static int IMGID = 0;
	
	private Button publish_food;
	private  Bitmap bmp;
   	/**
   	 * Target of the last camera request; kept in a field because the camera result arrives in a
   	 * later callback that only gets a request code, not the path.
   	 */
   	private File cameraFile;
   	/**
   	 * Request codes for startActivityForResult; onActivityResult tells gallery and camera results
   	 * apart by these values, so the two must stay distinct.
   	 */
   	public static final int REQUEST_CODE_PICTURE = 1;
    /**
     * Read once in initView from preferences and sent with both the skill post and every image
     * upload.
     */
    private String userId;
   	public static final int REQUEST_CODE_CAMERA = 2;
	private static int RESULT = 1; // 返回的结果码，可以根据需求自己编写
	/**
	 * Each group's listener translates the checked button id into the value sent to the server.
	 */
	private FlowRadioGroup radioGroup_day;
	private FlowRadioGroup radioGroup_people;
	private FlowRadioGroup radioGroup_way;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_skill2);
		
		// initView must run first: initData sets listeners and visibility on views that only
		// initView looks up, and would hit null references otherwise.
		initView();
		initData();
	}
	public void initView() {
		radioGroup_way = (FlowRadioGroup) findViewById(R.id.radioGroup_way);
		radioGroup_day = (FlowRadioGroup) findViewById(R.id.radioGroup_day);
		radioGroup_people = (FlowRadioGroup) findViewById(R.id.radioGroup_people);
		radioWay1 = (RadioButton) findViewById(R.id.radioButton9);
		radioWay2 = (RadioButton) findViewById(R.id.radioButton10);
		radioWay3 = (RadioButton) findViewById(R.id.radioButton11);
		
		// Read before any request can be sent, so later clicks all reuse this one value.
		userId = PreferencesUtil.getString(Publish_study_skill.this,
				"Miaohui", "userId");
		// Maps the three service-way buttons to "1", "2" and "3"; an id that matches none of them
		// leaves radioWay as it was, so it stays null until the user picks one.
		radioGroup_way.setOnCheckedChangeListener(new OnCheckedChangeListener() {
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
		
		// 工作时间单选按钮获取数据
				radioGroup_day
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							// Same scheme for the working-time group: the eight buttons map to "1"
							// through "8" in order, and radioTime stays null until one is checked.
							public void onCheckedChanged(RadioGroup group,
									int checkId) {
								if (checkId == radioTime1.getId()) {
									radioTime = "1";
								}
								if (checkId == radioTime2.getId()) {
									radioTime = "2";
								}
								if (checkId == radioTime3.getId()) {
									radioTime = "3";
								}
								if (checkId == radioTime4.getId()) {
									radioTime = "4";
								}
								if (checkId == radioTime5.getId()) {
									radioTime = "5";
								}
								if (checkId == radioTime6.getId()) {
									radioTime = "6";
								}
								if (checkId == radioTime7.getId()) {
									radioTime = "7";
								}
								if (checkId == radioTime8.getId()) {
									radioTime = "8";
								}
								System.out
										.println("8888888888888888888888888888888888888888999999999999---------------"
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

		// 性格单选按钮获取数据
		radioGroup_people
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					// Unlike the other groups, this one stores a fixed text label per button
					// rather than a number, and that label is what goes to the server as the
					// nature field.
					public void onCheckedChanged(RadioGroup group, int checkId) {
						if (checkId == radioPeople1.getId()) {
							radioPeople = "女神";
						}
						if (checkId == radioPeople2.getId()) {
							radioPeople = "小萝莉";
						}
						if (checkId == radioPeople3.getId()) {
							radioPeople = "御姐";
						}
						if (checkId == radioPeople4.getId()) {
							radioPeople = "文艺女";
						}
						if (checkId == radioPeople5.getId()) {
							radioPeople = "儒雅男";
						}
						if (checkId == radioPeople6.getId()) {
							radioPeople = "豪放男";
						}
						if (checkId == radioPeople7.getId()) {
							radioPeople = "完美男";
						}
						if (checkId == radioPeople8.getId()) {
							radioPeople = "时尚男2";
						}
						System.out
								.println("8888888888888888888888888888888888888888999999999999---------------"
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
		
		//提交按钮
		publish_food.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				publisStudy();
			}

		});
		
	}

	//提交数据方法
	public void publisStudy() {
		// The title and the type "9" are fixed for this screen; type "9" is also sent with each
		// image upload below.
		String titlep = "技能发布";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("type", "9");
		params.addBodyParameter("title", titlep);
		//describe_details_service服务描述
		params.addBodyParameter("description", getEtString(describe_details_service));
		params.addBodyParameter("price", getEtString(ed_money));
		// Any group the user never touched is still null here; nothing checks for that before
		// sending.
		params.addBodyParameter("nature", radioPeople);
		params.addBodyParameter("serviceType", radioWay);
		params.addBodyParameter("serviceOfWeekDay", radioTime);
		System.out.println("title" + titlep);
		System.out
				.println("description" + getEtString(describe_details_service));
		System.out.println("price" + getEtString(ed_money));
		System.out.println("price1" + radioPeople);
		System.out.println("price2" + radioWay);
		System.out.println("price3" + radioTime);
		HttpUtils http = new HttpUtils();
		// The request runs asynchronously, so this method returns at once and the result is
		// reported only through the toasts in the callback.
		http.send(HttpRequest.HttpMethod.POST,
				"http://app.example/mobile/skill/publish", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Only status "1" in the JSON body means the server accepted the post,
						// so the saved toast is shown only then.
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// optString gives "" if the key is missing, which counts as a failure.
							String status = jsonObject.optString("status");
							if (status.equals("1")) {
								Toast.makeText(getApplicationContext(), "保存成功",
										Toast.LENGTH_SHORT).show();
								// getString throws when tips is absent; the saved toast has
								// already been shown by then, so only the second toast is skipped
								// and the exception is caught below.
								String tips = jsonObject.getString("tips");
								System.out
										.println("考试了，考试了，考试了！");
								System.out
										.println("qqqqqqqqqqqqqqqqqqqqqqqqqtipsqqqqqqqqqqqqqqqqq"
												+ tips);

								Toast.makeText(getApplicationContext(),
										"调用成功1", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(),
										"调用失败1", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Covers transport errors such as no network or an HTTP error status; a reply
					// the server sends with a status other than "1" goes to onSuccess instead.
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "保存失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	public void initData() {
		skill_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_center.setText("约上自习");
		// Hidden rather than gone, so the space it takes in the title bar is kept.
		tv_save.setVisibility(View.INVISIBLE);

		// Only the first slot is offered at first; each upload's success handler in setPic1
		// reveals the next slot.
		image2.setVisibility(View.GONE);
		image3.setVisibility(View.GONE);
		image4.setVisibility(View.GONE);
		
		// 上传图片
		image1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				IMGID = 1;
				selectImage1();
			}
		});
		
		image2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				IMGID = 2;
				selectImage1();
			}
		});
		image3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				IMGID = 3;
				selectImage1();
			}
		});
		image4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				IMGID = 4;
				selectImage1();
			}
		});
	}

	
	// 选择图片弹出框
		public void selectImage1() {
			// The popup reports the user's choice through getFlag: 1 means gallery, 0 means
			// camera, and any other value does nothing.
			final SelectPicturePopup spp = new SelectPicturePopup(this);
			spp.showPopup(publish_skill_LinearLayout);
			spp.setOnClickFlagDialogListener(new SelectPicturePopup.OnClickFlagDialogListener() {
						@Override
						public void getFlag(int flag) {
							if (flag == 1) { // 点击了从相册选取
								spp.dismiss();
								Intent intent;
								// Below API 19 a generic content picker filtered to images is
								// used; from 19 on, the pick goes straight to the external image
								// store. Both return a content Uri that sendPicByUri1 resolves.
								if (Build.VERSION.SDK_INT < 19) {
									intent = new Intent(Intent.ACTION_GET_CONTENT);
									intent.setType("image/*");
								} else {
									intent = new Intent(
											Intent.ACTION_PICK,
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								}
								startActivityForResult(intent, REQUEST_CODE_PICTURE);
							} else if (flag == 0) { // 点击了拍照
								spp.dismiss();
								// 先验证手机是否有sdcard
								String status = Environment
										.getExternalStorageState();
								if (status.equals(Environment.MEDIA_MOUNTED)) {
									// Every camera shot goes to this one fixed file, so a new
									// photo overwrites the previous one; the upload below saves a
									// separate timestamped copy each time.
									String path = Environment
											.getExternalStorageDirectory()
											+ "/demo_user.jpg";
									cameraFile = new File(path);
									// Makes sure the directory exists before the camera app is
									// asked to write there.
									cameraFile.getParentFile().mkdirs();
									startActivityForResult(
											new Intent(
													MediaStore.ACTION_IMAGE_CAPTURE)
													.putExtra(
															MediaStore.EXTRA_OUTPUT,
															Uri.fromFile(cameraFile)),
											REQUEST_CODE_CAMERA);
								} else {
									Toast.makeText(Publish_study_skill.this,
											"sd卡不存在", Toast.LENGTH_SHORT).show();
								}
							}
						}
		            });
	}
		/**
		 * Handles results from both pickers, but only when the user completed the action;
		 * cancelled or failed results are ignored without a message.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {
				if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
					// The existence check covers a camera app that returns OK without writing the
					// file.
					if (cameraFile != null && cameraFile.exists())
						setPic1(cameraFile.getAbsolutePath());
				} else if (requestCode == REQUEST_CODE_PICTURE) {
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
		 * Decodes the image in two passes, places it in the slot chosen by IMGID and starts that
		 * slot's upload. The first pass only reads the size; the second decodes at a reduced scale
		 * so a large photo does not need full memory.
		 */
		private void setPic1(String path1) {
			// 缩放图片大小
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path1, options);
			// Aims for a width of about 300 pixels: a 1200 pixel wide photo gives 1200 / 300 = 4,
			// so every fourth pixel is kept. Anything under 300 wide gives 0 and is raised to 1;
			// if the first pass cannot read the file, outWidth is negative, the cast gives 0 and
			// the size also falls back to 1.
			int sampleSize = (int) (options.outWidth / 300.0F);
			if (sampleSize <= 0)
				sampleSize = 1;
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
			// Returns null when the file is missing or not a decodable image, which is caught just
			// below before any view is touched.
			Bitmap addbmp = BitmapFactory.decodeFile(path1, options);
			if (addbmp == null) {
				Toast.makeText(this, "未能找到任何图片", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The four branches differ only in the target view, the save method, the position
			// value and the views revealed on success.
			if (IMGID == 1) {
				image1.setImageBitmap(addbmp);
				// The upload sends the scaled bitmap now shown in the view, not the original file,
				// re-encoded as JPEG by saveBitmapFile.
				RequestParams image = new RequestParams();
				image.addBodyParameter("skillImgFile", saveBitmapFile(((BitmapDrawable) image1
						.getDrawable()).getBitmap()));
				image.addBodyParameter("userId", userId);
				image.addBodyParameter("position", "1");
				image.addBodyParameter("type", "9");
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST,
						"http://app.example/mobile/skill/uploadSkillImg",
						image, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									JSONObject jObj = new JSONObject(
											responseInfo.result);
									String status = jObj.getString("status");
									if (status.equals("1")) {
										Toast.makeText(getApplicationContext(),
												"保存成功1", Toast.LENGTH_SHORT)
												.show();
										// A successful first upload reveals slot two, letting the
										// user add the next picture.
										image1.setVisibility(View.VISIBLE);
										image2.setVisibility(View.VISIBLE);
										String tips = jObj.getString("tips");
										System.out.println("tips" + tips);
										Toast.makeText(getApplicationContext(),
												"调用成功1", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(getApplicationContext(),
												"调用失败1", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Toast.makeText(getApplicationContext(),
										"保存失败1", Toast.LENGTH_SHORT).show();
							}
						});
			} else if (IMGID == 2) {
				image2.setImageBitmap(addbmp);
				RequestParams image = new RequestParams();
				image.addBodyParameter(
						"skillImgFile",
						saveBitmapFile2(((BitmapDrawable) image2.getDrawable())
								.getBitmap()));

				image.addBodyParameter("userId", userId);
				image.addBodyParameter("position", "2");
				// Every slot sends type "9", the same as slot 1.
				image.addBodyParameter("type", "9");
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST,
						"http://app.example/mobile/skill/uploadSkillImg",
						image, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									JSONObject jObj = new JSONObject(
											responseInfo.result);
									String status = jObj.getString("status");
									if (status.equals("1")) {
										Toast.makeText(getApplicationContext(),
												"保存成功1", Toast.LENGTH_SHORT)
												.show();
										image1.setVisibility(View.VISIBLE);
										image2.setVisibility(View.VISIBLE);
										image3.setVisibility(View.VISIBLE);
										String tips = jObj.getString("tips");
										System.out.println("tips" + tips);
										Toast.makeText(getApplicationContext(),
												"调用成功2", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(getApplicationContext(),
												"调用失败2", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Toast.makeText(getApplicationContext(),
										"保存失败2", Toast.LENGTH_SHORT).show();
							}
						});
			} else if (IMGID == 3) {
				image3.setImageBitmap(addbmp);
				RequestParams image = new RequestParams();
				image.addBodyParameter(
						"skillImgFile",
						saveBitmapFile3(((BitmapDrawable) image3.getDrawable())
								.getBitmap()));
				image.addBodyParameter("userId", userId);
				image.addBodyParameter("position", "3");
				image.addBodyParameter("type", "9");
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST,
						"http://app.example/mobile/skill/uploadSkillImg",
						image, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									JSONObject jObj = new JSONObject(
											responseInfo.result);
									String status = jObj.getString("status");
									if (status.equals("1")) {
										Toast.makeText(getApplicationContext(),
												"保存成功1", Toast.LENGTH_SHORT)
												.show();
										image1.setVisibility(View.VISIBLE);
										image2.setVisibility(View.VISIBLE);
										image3.setVisibility(View.VISIBLE);
										image4.setVisibility(View.VISIBLE);
										String tips = jObj.getString("tips");
										System.out.println("tips" + tips);
										Toast.makeText(getApplicationContext(),
												"调用成功3", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(getApplicationContext(),
												"调用失败3", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Toast.makeText(getApplicationContext(),
										"保存失败3", Toast.LENGTH_SHORT).show();
							}
						});

			} else if (IMGID == 4) {
				image4.setImageBitmap(addbmp);
				RequestParams image = new RequestParams();
				image.addBodyParameter(
						"skillImgFile",
						saveBitmapFile4(((BitmapDrawable) image4.getDrawable())
								.getBitmap()));
				image.addBodyParameter("userId", userId);
				image.addBodyParameter("position", "4");
				image.addBodyParameter("type", "9");
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST,
						"http://app.example/mobile/skill/uploadSkillImg",
						image, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									JSONObject jObj = new JSONObject(
											responseInfo.result);
									String status = jObj.getString("status");
									if (status.equals("1")) {
										Toast.makeText(getApplicationContext(),
												"保存成功1", Toast.LENGTH_SHORT)
												.show();
										image1.setVisibility(View.VISIBLE);
										image2.setVisibility(View.VISIBLE);
										image3.setVisibility(View.VISIBLE);
										image4.setVisibility(View.VISIBLE);
										String tips = jObj.getString("tips");
										System.out.println("tips" + tips);
										Toast.makeText(getApplicationContext(),
												"调用成功4", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(getApplicationContext(),
												"调用失败4", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Toast.makeText(getApplicationContext(),
										"保存失败4", Toast.LENGTH_SHORT).show();
							}
						});

			}
			
		}

		/**
		 * Turns a gallery Uri into a file path for setPic1, trying the media store's data column
		 * first and the Uri's own path second.
		 */
		private void sendPicByUri1(Uri selectedImage1) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// A null cursor comes back when the provider does not answer the query; that case is
			// handled by the file branch below.
			Cursor cursor = getContentResolver().query(selectedImage1,
					filePathColumn, null, null, null);
			String st8 = "未能找到任何图片";
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath1 = null;
				// Both checks are needed: an empty result has no first row, and a provider without
				// this column gives an index of -1. In either case the path stays null and the
				// user is told no picture was found.
				if (cursor.moveToFirst() && columnIndex >= 0)
					picturePath1 = cursor.getString(columnIndex);
				cursor.close();
				// Also rejects the literal text "null", which is then treated the same as a
				// missing path.
				if (picturePath1 != null && !picturePath1.equals("null")) {
					setPic1(picturePath1);
				} else {
					Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				// Used for Uris that carry a plain file path; if that path does not exist on disk,
				// the same centered toast is shown.
				File file = new File(selectedImage1.getPath());
				if (!file.exists()) {
					Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					setPic1(file.getAbsolutePath());
				}
			}
		}

		// 保存图片
		public File saveBitmapFile(Bitmap bitmap) {
			// The pixels come from image1's current drawable, so setPic1 has to set that view's
			// bitmap before calling this, as it does.
			Bitmap bitmap1 = ((BitmapDrawable) image1.getDrawable()).getBitmap();
			// The name comes from the current time in milliseconds, so two saves in the same
			// millisecond would write to the same file. The myimage directory is created here
			// if it is missing.
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/myimage/", String.valueOf(System.currentTimeMillis())
					+ ".jpg");// 将要保存图片的路径
			file.getParentFile().mkdirs();
			// If opening or writing the file throws, the stack trace is printed and the method
			// still returns the file object, which may then be empty or absent on disk when it is
			// uploaded.
			try {
				System.out.println("file:" + file);
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(file));
				System.out.println("bitmap" + bitmap1);
				System.out.println("bos" + bos);
				// Quality 100 is the highest JPEG setting, so the saved file can be larger than
				// the decoded image needs.
				bitmap1.compress(CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return file;
		}

		/**
		 * Same steps as saveBitmapFile, except the bitmap is read from image2, so image2 must
		 * already show the new picture.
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
				bitmap.compress(CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return file;
		}

		/**
		 * Same steps as saveBitmapFile, reading the bitmap from image3.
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
				bitmap.compress(CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return file;
		}

		/**
		 * Same steps as saveBitmapFile, reading the bitmap from image4.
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
				bitmap.compress(CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return file;
		}

		// 返回文本框内容
		private String getEtString(EditText editText) {
			// An empty field gives an empty string, not null, so these form values are never null
			// when sent.
			return editText.getText().toString();
		}

		// 返回textview
		private String getTvString(TextView textView) {
			// Same conversion for a TextView: returns its current text as a String.
			return textView.getText().toString();
		}

	}
