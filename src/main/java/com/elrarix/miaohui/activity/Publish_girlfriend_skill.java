/*
 * Builds a form for publishing a skill of type 11. Three radio groups each turn the checked button
 * into a code string held in a field, and the publish button posts those codes, two edit-field
 * texts and the stored user id to a server endpoint. Four image slots start with only the first
 * visible. Tapping a slot stores its number in the static IMGID and opens a gallery-or-camera
 * popup. onActivityResult routes the result to setPic1, directly or through sendPicByUri1; setPic1
 * decodes a downsampled bitmap, shows it in the slot IMGID names, saves it as a JPEG and uploads
 * it with that slot's position, revealing the next slot on a status of 1.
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

public class Publish_girlfriend_skill extends Activity {
    private ImageView skill_back;
    private TextView tv_center,tv_save;
    /**
     * Each listener in initView compares the checked id against these buttons' ids to choose the
     * code it stores, so every button must be bound before its group can fire a change.
     */
    private RadioButton radioPeople1, radioPeople2, radioPeople3, radioPeople4, radioPeople5, radioPeople6, radioPeople7, radioPeople8, radioWay1, radioWay2, radioWay3, radioTime1, radioTime2, radioTime3, radioTime4, radioTime5, radioTime6, radioTime7, radioTime8;
    private ImageView image1, image2, image3, image4;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a gallery
     * pick from a camera capture.
     */
    public static final int REQUEST_CODE_PICTURE = 1;
    public static final int REQUEST_CODE_CAMERA = 2;
    private LinearLayout publish_skill_LinearLayout;
    /**
     * Static, so its value is shared by every instance of this screen and outlives it. Each slot's
     * click listener sets it to 1–4 before the picker opens, and setPic1 reads it after the result
     * returns to choose the target slot. With 0 (no slot tapped yet), setPic1 decodes the image
     * but neither shows nor uploads it.
     */
    public static int IMGID = 0;

    /**
     * Each group takes a RadioGroup.OnCheckedChangeListener, and its checked id drives one of the
     * three code fields below.
     */
    private FlowRadioGroup radioGroup_day, radioGroup_people, radioGroup_way;

    /**
     * Each stays null until the user checks a button in the matching group, and publisGirlfriend
     * sends whatever value is current at tap time.
     */
    String radioPeople = null, radioWay = null, radioTime = null;

    /**
     * Set in selectImage1's camera branch just before the capture activity starts;
     * onActivityResult reads it back, so it must still hold the same path when the result arrives.
     */
    private File cameraFile;
    private Bitmap bmp;
    private static int RESULT = 1;
    private EditText describe_details_service, describe_your_skills, ed_money;
    private Button publish_food;

    /**
     * Starts empty and is replaced in initView from preferences; it is sent with the publish
     * request and with every image upload.
     */
    private String userId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_skill2);
        // initView must run first because initData attaches listeners to views that only initView
        // looks up; in the other order those fields would still be null.
        initView();
        initData();
    }

    /**
     * Binds every view, installs the three group listeners and the publish button handler, and
     * loads userId from preferences.
     */
    public void initView() {
        radioGroup_way = (FlowRadioGroup) findViewById(R.id.radioGroup_way);
        radioGroup_day = (FlowRadioGroup) findViewById(R.id.radioGroup_day);
        radioGroup_people = (FlowRadioGroup) findViewById(R.id.radioGroup_people);
        radioWay1 = (RadioButton) findViewById(R.id.radioButton9);
        radioWay2 = (RadioButton) findViewById(R.id.radioButton10);
        radioWay3 = (RadioButton) findViewById(R.id.radioButton11);

        // Maps the three service-way buttons to "1", "2" and "3"; for example, checking
        // radioButton10 sets radioWay to "2". An id that matches none of them leaves the earlier
        // value in place.
        radioGroup_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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

        // Maps the eight day buttons radioButton12–radioButton19 to "1" through "8" in order; for
        // example, radioButton15 gives "4".
        radioGroup_day.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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
                System.out.println("8888888888888888888888888888888888888888999999999999---------------" + radioTime);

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

        // Read here, during setup, so the id is in place before the user can tap publish or choose
        // an image.
        userId = PreferencesUtil.getString(Publish_girlfriend_skill.this, "Miaohui", "userId");

        // Maps the eight people buttons radioButton1–radioButton8 to the label strings below, and
        // the chosen label is sent as the "nature" field. An unmatched id keeps the earlier label.
        radioGroup_people.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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

                System.out.println("8888888888888888888888888888888888888888999999999999---------------" + radioPeople);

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
        // Tapping publish calls publisGirlfriend at once, so the request carries the field values
        // current at that moment.
        publish_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publisGirlfriend();
            }
        });
    }

    //发布我的技能
    public void publisGirlfriend(){
        // Fixed title sent with every publish. The type value "11" below is the same one each
        // image upload sends.
        String titlep="技能发布";

        // Builds the POST body. Each radio value is passed as stored, and the description and
        // price are read from their edit fields at this moment.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("type", "11");
        params.addBodyParameter("title", titlep);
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

        // A new HttpUtils is created per call, and send returns at once; the outcome arrives later
        // in one of the two callbacks below.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.publisher.example/glance/mobile/skill/publish", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    // The body is parsed as JSON, and a "status" of "1" counts as success. A
                    // missing key or invalid JSON throws JSONException, which is only printed, so
                    // the user sees no toast in that case.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();

                        // Read only after the success toast has shown, so a reply with status 1
                        // but no "tips" shows that toast and then ends in the catch without the
                        // second one.
                        String tips=jsonObject.getString("tips");
                        System.out.println("考试了，考试了，考试了！");
                        System.out.println("qqqqqqqqqqqqqqqqqqqqqqqqqtipsqqqqqqqqqqqqqqqqq"+tips);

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

                Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void initData() {
        // The back icon closes the screen.
        skill_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Publish_girlfriend_skill.this.finish();
            }
        });
        tv_center.setText("装女朋友");
        // Hides the save label and image slots 2–4, so the user starts with slot 1 and each
        // successful upload reveals the next slot.
        tv_save.setVisibility(View.INVISIBLE);
        image2.setVisibility(View.GONE);
        image3.setVisibility(View.GONE);
        image4.setVisibility(View.GONE);
        // Each of the four slot listeners sets IMGID to its own number before opening the picker,
        // because setPic1 relies on that value to know where the returned image belongs.
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMGID = 1;
                selectImage1();
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMGID = 2;
                selectImage1();
            }
        });
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMGID = 3;
                selectImage1();
            }
        });
        image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMGID = 4;
                selectImage1();
            }
        });

    }

    /**
     * Shows the picture-source popup anchored on the main layout. Flag 1 opens the gallery and
     * flag 0 opens the camera; any other flag does nothing and leaves the popup showing.
     */
    public void selectImage1() {
        final SelectPicturePopup spp = new SelectPicturePopup(this);
        spp.showPopup(publish_skill_LinearLayout);
        spp.setOnClickFlagDialogListener(new SelectPicturePopup.OnClickFlagDialogListener() {
            @Override
            public void getFlag(int type) {
                if (type == 1) {
                    spp.dismiss();
                    Intent intent;
                    if (Build.VERSION.SDK_INT < 19) {
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                    } else {
                        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    }
                    startActivityForResult(intent, REQUEST_CODE_PICTURE);
                } else if (type == 0) {
                    spp.dismiss();
                    // 隐藏底部弹出层
                    // 判断sd卡是否存在
                    boolean sdCardExist = Environment
                            .getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED);
                    // The camera needs mounted external storage to write into; without it, only a
                    // toast is shown and no capture starts.
                    if (sdCardExist) {
                        // The file name is fixed, so each capture overwrites the last one at the
                        // same path.
                        cameraFile = new File(Environment.getExternalStorageDirectory() + "/loonggg.jpg");
                        // 自定义生成照片地址
                        cameraFile.getParentFile().mkdirs();
                        // EXTRA_OUTPUT makes the camera write the full image to cameraFile, so the
                        // result handler reads that file and ignores the returned intent's data.
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
                    } else {
                        Toast.makeText(Publish_girlfriend_skill.this, "sd卡不存在", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled pick or capture is ignored, and IMGID keeps the
        // slot number for the next attempt.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                // The file is checked because a capture can report OK without having written it;
                // only an existing file is decoded.
                if (cameraFile != null && cameraFile.exists()) {
                    setPic1(cameraFile.getAbsolutePath());
                }
            } else if (requestCode == REQUEST_CODE_PICTURE) {
                if (data != null) {
                    // A null intent or a null data URI ends here silently, with no toast.
                    Uri selectedImage1 = data.getData();
                    if (selectedImage1 != null) {
                        sendPicByUri1(selectedImage1);
                    }
                }
            }
        }
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, reads only the dimensions; the
     * second decodes pixels at a reduced size, which keeps the bitmap small before it is shown and
     * uploaded.
     */
    private void setPic1(String path1) {
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path1, options1);
        // The sample size is the width divided by 300, truncated, and height is not considered.
        // For example, a width of 1200 gives 1200 / 300f = 4.0, so the scale is 4, and a width of
        // 299 gives 0.99, truncated to 0.
        int scale = (int) (options1.outWidth / 300f);
        // Clamps zero or negative results, from narrow images or a failed bounds read, up to 1 so
        // that the second decode runs at full size instead of with an invalid factor.
        if (scale <= 0) {
            scale = 1;
        }
        options1.inSampleSize = scale;
        options1.inJustDecodeBounds = false;
        Bitmap addbmp = BitmapFactory.decodeFile(path1, options1);
        // A second decode that yields null ends here with a toast, before any slot changes or any
        // upload starts.
        if (addbmp == null) {
            Toast.makeText(this, "未能找到任何图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each branch shows the bitmap in its slot and saves the slot's displayed bitmap to a
        // JPEG. It then posts that file as skillImgFile with a position equal to the slot number,
        // so position matches IMGID.
        if (IMGID == 1) {
            image1.setImageBitmap(addbmp);

            RequestParams params = new RequestParams();
            // The JPEG is written here, before send is called, so the file exists by the time the
            // request is built.
            params.addBodyParameter("skillImgFile", saveBitmapFile(((BitmapDrawable) image1.getDrawable()).getBitmap()));
            params.addBodyParameter("userId", userId);
            params.addBodyParameter("position", "1");
            params.addBodyParameter("type", "11");
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, "http://www.publisher.example/glance/mobile/skill/uploadSkillImg",
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                String status = jsonObject.getString("status");
                                // On status 1 slot 2 is made visible, which is the step that lets
                                // the user add a second image.
                                if (status.equals("1")) {
                                    Toast.makeText(getApplicationContext(), "保存成功1", Toast.LENGTH_SHORT).show();

                                    image1.setVisibility(View.VISIBLE);
                                    image2.setVisibility(View.VISIBLE);

                                    String tips=jsonObject.getString("tips");
                                    System.out.println("tips"+tips);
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
            image2.setImageBitmap(addbmp);
            RequestParams params = new RequestParams();
            params.addBodyParameter("skillImgFile", saveBitmapFile2(((BitmapDrawable) image2.getDrawable()).getBitmap()));
            params.addBodyParameter("userId", userId);
            params.addBodyParameter("position", "2");
            params.addBodyParameter("type", "11");
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, "http://www.publisher.example/glance/mobile/skill/uploadSkillImg",
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    Toast.makeText(getApplicationContext(), "保存成功1", Toast.LENGTH_SHORT).show();


                                    // Slots 1 and 2 are already visible; the new effect of this
                                    // success is showing slot 3.
                                    image1.setVisibility(View.VISIBLE);
                                    image2.setVisibility(View.VISIBLE);
                                    image3.setVisibility(View.VISIBLE);

                                    String tips=jsonObject.getString("tips");
                                    System.out.println("tips"+tips);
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
            image3.setImageBitmap(addbmp);
            RequestParams params = new RequestParams();
            params.addBodyParameter("skillImgFile", saveBitmapFile3(((BitmapDrawable) image3.getDrawable()).getBitmap()));
            params.addBodyParameter("userId", userId);
            params.addBodyParameter("position", "3");
            params.addBodyParameter("type", "11");
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, "http://www.publisher.example/glance/mobile/skill/uploadSkillImg",
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    Toast.makeText(getApplicationContext(), "保存成功1", Toast.LENGTH_SHORT).show();

                                    image1.setVisibility(View.VISIBLE);
                                    image2.setVisibility(View.VISIBLE);
                                    image3.setVisibility(View.VISIBLE);
                                    image4.setVisibility(View.VISIBLE);

                                    String tips=jsonObject.getString("tips");
                                    System.out.println("tips"+tips);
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
            image4.setImageBitmap(addbmp);
            RequestParams params = new RequestParams();
            params.addBodyParameter("skillImgFile", saveBitmapFile4(((BitmapDrawable) image4.getDrawable()).getBitmap()));
            params.addBodyParameter("userId", userId);
            params.addBodyParameter("position", "4");
            params.addBodyParameter("type", "11");
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, "http://www.publisher.example/glance/mobile/skill/uploadSkillImg",
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    Toast.makeText(getApplicationContext(), "保存成功1", Toast.LENGTH_SHORT).show();


                                    image1.setVisibility(View.VISIBLE);
                                    image2.setVisibility(View.VISIBLE);
                                    image3.setVisibility(View.VISIBLE);
                                    image4.setVisibility(View.VISIBLE);

                                    String tips=jsonObject.getString("tips");
                                    System.out.println("tips"+tips);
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
     * Turns a gallery URI into a file path for setPic1. It first queries the content resolver for
     * the MediaStore DATA column, and if the query returns no cursor at all, it treats the URI's
     * own path as a file path.
     */
    private void sendPicByUri1(Uri selectedImage1) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage1, filePathColumn, null, null, null);
        String st8 = "未能找到任何图片";
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath1 = null;
            // The path is taken only when there is a first row and the DATA column exists;
            // otherwise it stays null and the toast below is shown.
            if (cursor.moveToFirst() && columnIndex >= 0) {
                picturePath1 = cursor.getString(columnIndex);
            }
            // The cursor is closed before decoding begins, so it is not held open during the slow
            // bitmap work.
            cursor.close();
            // Treats both a null path and the literal text "null" as missing.
            if (!(picturePath1 == null || picturePath1.equals("null"))) {
                setPic1(picturePath1);

            } else {
                Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            // Fallback for when no cursor is returned; the URI path is used directly and accepted
            // only if a file exists there.
            File file1 = new File(selectedImage1.getPath());
            if (!file1.exists()) {
                Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                setPic1(file1.getAbsolutePath());
            }
        }

    }

    /**
     * Compresses the bitmap currently shown in image1 at JPEG quality 100 into a new file under
     * the myimage folder in external storage. The file is named by the current time in
     * milliseconds, so two saves in the same millisecond would share a name.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        Bitmap bitmap1 = ((BitmapDrawable) image1.getDrawable()).getBitmap();
        File file1 = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        // Creates the myimage folder if it is absent, so that the FileOutputStream below can open
        // the file.
        file1.getParentFile().mkdirs();
        try {
            System.out.println("file:" + file1);
            BufferedOutputStream bos1 = new BufferedOutputStream(new FileOutputStream(file1));
            System.out.println("bitmap" + bitmap1);
            System.out.println("bos" + bos1);
            // Writes the encoded JPEG into the buffered stream; flush and close then push it to
            // disk.
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, bos1);
            bos1.flush();
            bos1.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file1;
    }

    /**
     * Same as saveBitmapFile, but it reads from image2 and is used for slot 2. It opens the file
     * without creating the myimage folder first.
     */
    public File saveBitmapFile2(Bitmap bitmap) {
        Bitmap bitmap2 = ((BitmapDrawable) image2.getDrawable()).getBitmap();
        File file2 = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        try {
            System.out.println("file:" + file2);
            BufferedOutputStream bos2 = new BufferedOutputStream(new FileOutputStream(file2));
            System.out.println("bitmap" + bitmap2);
            System.out.println("bos" + bos2);
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, bos2);
            bos2.flush();
            bos2.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file2;
    }

    /**
     * Same as saveBitmapFile, but it reads from image3 and is used for slot 3. It also opens the
     * file without creating the folder first.
     */
    public File saveBitmapFile3(Bitmap bitmap) {
        Bitmap bitmap3 = ((BitmapDrawable) image3.getDrawable()).getBitmap();
        File file3 = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        try {
            System.out.println("file:" + file3);
            BufferedOutputStream bos3 = new BufferedOutputStream(new FileOutputStream(file3));
            System.out.println("bitmap" + bitmap3);
            System.out.println("bos" + bos3);
            bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, bos3);
            bos3.flush();
            bos3.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file3;
    }

    /**
     * Same as saveBitmapFile, but it reads from image4 and is used for slot 4, without the debug
     * prints. It also opens the file without creating the folder first.
     */
    public File saveBitmapFile4(Bitmap bitmap) {
        Bitmap bitmap4 = ((BitmapDrawable) image4.getDrawable()).getBitmap();
        File file4 = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        try {
            BufferedOutputStream bos4 = new BufferedOutputStream(new FileOutputStream(file4));
            bitmap4.compress(Bitmap.CompressFormat.JPEG, 100, bos4);
            bos4.flush();
            bos4.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file4;
    }

    /**
     * Returns the field's current text; an empty field gives "" rather than null.
     */
    private String getEtString(EditText editText) {
        return editText.getText().toString();
    }

    private String getTvString(TextView textView) {
        return textView.getText().toString();
    }
}
