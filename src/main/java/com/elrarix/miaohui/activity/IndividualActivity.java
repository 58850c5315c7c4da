/*
 * Runs the screen where a user edits their own profile, loads the current profile from the server
 * into views, and posts each change back. initData fetches the profile into idi and fills the six
 * album slots, the text fields, the nature button, six tag rows and the question list. Each tag
 * dialog writes its comma-joined choice into a String field and calls save(). save() fills any
 * field still null from idi and posts every field at once. An album slot tap records the slot in
 * IMGID, then runs the camera or gallery, then the crop step, then sendPicByUri1, then setPic1,
 * which shows and uploads the image for that slot.
 */
package com.elrarix.miaohui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.IndividualInfro;
import com.elrarix.miaohui.model.Quest;
import com.elrarix.miaohui.model.UserDataInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class gets the layout from setLayout and the page name from getPageName. initData reads
 * views that only initView binds, so initView must run first.
 */
public class IndividualActivity extends BaseActivity {
	private static final int NATIVE_THEME = Integer.MIN_VALUE;
	private int mTheme = -1;
	String pai = null;
	private RelativeLayout item_action_layout, item_film_layout,
			item_food_layout, item_reading_layout, item_travel_layout,
			myLableLayout, hometownLayout,addAnswerLayout;
	/**
	 * Check state for the 27 film names; setMultiChoiceItems pairs it with the names by index, and
	 * the confirm loop indexes it up to names.length, so its length must equal that list's length.
	 */
	public boolean[] film_selected = new boolean[27];
	private LinearLayout unselefishLayout, friendlyLayout, honestLayout,
			braveLayout, knowledgeLayout;
	/**
	 * Length 22 matches the food names list index for index; a shorter array would throw in the
	 * confirm loop.
	 */
	public boolean[] food_selected = new boolean[22];
	/**
	 * Length 27 matches the reading names list, which the reading dialog pairs with it by index.
	 */
	public boolean[] read_selected = new boolean[27];
	/**
	 * Length 58 matches the travel names list; the dialog writes each check into this array in
	 * place.
	 */
	public boolean[] travel_selected = new boolean[58];
	/**
	 * Length 46 matches the label names used by the myLableLayout dialog.
	 */
	public boolean[] myLable_selected = new boolean[46];
	/**
	 * Length 20 matches the sports names; all entries start false, and only the dialog sets them.
	 */
	public boolean[] action_selected = new boolean[20];
	private Button but_unselefish, but_friendly, but_honest, but_brave,
			but_knowledge;
	private TextView tv_right, age, sex, nickname, city;
	private EditText pofession, school, usual, weChat;

	/**
	 * Together with the literal 10 (nickname editor) and 20 (crop), these are the four request
	 * codes that onActivityResult dispatches on.
	 */
	public static final int REQUEST_CODE_PICTURE = 1;// 相册
	public static final int REQUEST_CODE_CAMERA = 2;// 相机
	/**
	 * It is set only when the camera option is chosen; the same external-storage path is later
	 * passed to startPhotoZoom as the crop output.
	 */
	private File cameraFile;// 相机拍照得到的图片文件

	private UserDataInfo userDataInfo;
	/**
	 * Only initData's success callback sets this profile; save() returns without sending anything
	 * while it is still null.
	 */
	private IndividualInfro idi;
	private ImageView image1, image2, image3, image4, image5, image6;
	/**
	 * startPhotoZoom sets this to the crop output file, and onActivityResult reads it back when
	 * request 20 returns; the local variable of the same name in onActivityResult does not touch
	 * it.
	 */
	private Uri selectedImage;
	private LinearLayout miao_linearLayout;
	private RelativeLayout nicknameLayout;
	/**
	 * The same list backs qaa, so the long-press delete removes the item here and then notifies
	 * the adapter.
	 */
	private ArrayList<Quest> quests;
	private ListView questListView;
	private QuestArrayAdapter qaa;
	private ScrollView scrollView;
	/**
	 * The slot number, 1 to 6, of the image last tapped. setPic1 reads it only after the picker
	 * and crop activities return, so it decides which view and position the upload fills.
	 */
	public static int IMGID = 0;
	/**
	 * Loop index for the label confirm handler; it is a field, so its value stays at names.length
	 * after that loop.
	 */
	public int ii = 0;
	/**
	 * These six joined strings are shared by the dialogs and save(). null means the user has not
	 * confirmed that dialog yet, so save() rebuilds the value from idi. A confirm with nothing
	 * checked leaves an empty string, which save() sends as is.
	 */
	public String signature = null;
	public String actions = null;
	public String reads = null;
	public String films = null;
	public String travles = null;
	public String foods = null;
	/**
	 * These three hold values from the last tapped question and are forwarded as extras to the
	 * answer activity.
	 */
	private String faqnum;
	private String rePly;
	private String faqId;
	int j = 0;
	/**
	 * initData's loop over the album URLs uses this field as its counter.
	 */
	int i = 0;
	int m = 0;
	private ImageView record_back;
	/**
	 * The tag dialogs assign these when they open; before that they are null when initData passes
	 * them, but each filler looks up its container by the id argument.
	 */
	private FlowLayout myLable, readingFlow, filmFlow, foodFlow, travelFlow;
	private FlowLayout mFlowLayout;
	@Override
	protected int setLayout() {
		return R.layout.miao_revise;
	}

	/**
	 * Posts the whole profile in one request, because the server call replaces every field
	 * together. For each tag group the field is rebuilt from idi only while it is still null. A
	 * value set by a dialog is never overwritten, so after one confirm the user's choice wins.
	 */
	private void save() {
		StringBuilder stringBuilderpName = new StringBuilder();
		StringBuilder sb_one = new StringBuilder();
		StringBuilder sb_two = new StringBuilder();
		StringBuilder sb_three = new StringBuilder();
		StringBuilder sb_four = new StringBuilder();
		StringBuilder sb_five = new StringBuilder();

		// No profile has loaded yet (initData has not succeeded), so there is nothing to merge and
		// no request is sent.
		if (idi == null) {
			return;
		}
		List<String> content = idi.getSignature_arr();
		List<String> sports = idi.getSports2_arr();
		List<String> books = idi.getBooks2_arr();
		List<String> movies = idi.getMovies2_arr();
		List<String> foodList = idi.getFoods2_arr();
		List<String> travels = idi.getTravels2_arr();

		// Each pass appends "item," and trims the last comma into signature. After the final pass
		// it holds the whole list, for example ["宅","文艺"] gives "宅,文艺". An empty list leaves
		// signature null.
		if (signature == null && content != null) {

			String[] paramValuesB = new String[content.size()];
			for (int i = 0; i < content.size(); i++) {
				paramValuesB[i] = content.get(i);
				stringBuilderpName.append(paramValuesB[i] + ",");
				signature = stringBuilderpName.substring(0,
						stringBuilderpName.length() - 1);
			}
		}

		// Same join as above for sports; for example ["健身","跑步"] becomes "健身,跑步".
		if (actions == null && sports != null) {

			String[] paramValuesA = new String[sports.size()];
			for (int i = 0; i < sports.size(); i++) {
				paramValuesA[i] = sports.get(i);
				sb_one.append(paramValuesA[i] + ",");
				actions = sb_one.substring(0, sb_one.length() - 1);
			}
		}

		// Book list joined the same way into reads.
		if (reads == null && books != null) {

			String[] paramValuesR = new String[books.size()];
			for (int i = 0; i < books.size(); i++) {
				paramValuesR[i] = books.get(i);
				sb_two.append(paramValuesR[i] + ",");
				reads = sb_two.substring(0, sb_two.length() - 1);
			}
		}

		// Movie list joined into films with commas between items.
		if (films == null && movies != null) {

			String[] paramValuesf = new String[movies.size()];
			for (int i = 0; i < movies.size(); i++) {
				paramValuesf[i] = movies.get(i);
				sb_three.append(paramValuesf[i] + ",");
				films = sb_three.substring(0, sb_three.length() - 1);
			}
		}

		// Food list joined into foods; a null list from idi leaves the field null and it is posted
		// as such.
		if (foods == null && foodList != null) {

			String[] paramValuesfd = new String[foodList.size()];
			for (int i = 0; i < foodList.size(); i++) {
				paramValuesfd[i] = foodList.get(i);
				sb_four.append(paramValuesfd[i] + ",");
				foods = sb_four.substring(0, sb_four.length() - 1);
			}
		}

		// Travel list joined into travles, the field name the travel dialog also writes.
		if (travles == null && travels != null) {

			String[] paramValuest = new String[travels.size()];
			for (int i = 0; i < travels.size(); i++) {
				paramValuest[i] = travels.get(i);
				sb_five.append(paramValuest[i] + ",");
				travles = sb_five.substring(0, sb_five.length() - 1);
			}
		}

		// Re-read from the app singleton each time, so the userId comes from the current login
		// state rather than a cached copy.
		userDataInfo = App.getInstance().getUserDataInfop();
		RequestParams paramsrevise = new RequestParams();
		paramsrevise.addBodyParameter("userId", userDataInfo.getUserId());
		// The editable fields (school, occupation, usual place, WeChat) reach the server only
		// through this method. Typing alone sends nothing until a dialog confirm, the hometown
		// pick, the nickname return or the top-right button calls save().
		paramsrevise.addBodyParameter("nickName", getTvString(nickname));
		paramsrevise.addBodyParameter("sex", getTvString(sex));
		paramsrevise.addBodyParameter("age", getTvString(age));
		paramsrevise.addBodyParameter("school", getEtString(school));
		paramsrevise.addBodyParameter("occupation", getTvString(pofession));
		paramsrevise.addBodyParameter("oftenPlace", getEtString(usual));
		paramsrevise.addBodyParameter("city", getTvString(city));
		paramsrevise.addBodyParameter("wechatNum", getEtString(weChat));
		paramsrevise.addBodyParameter("signature", signature);
		paramsrevise.addBodyParameter("sport", actions);
		paramsrevise.addBodyParameter("book", reads);
		paramsrevise.addBodyParameter("movie", films);
		paramsrevise.addBodyParameter("food", foods);
		paramsrevise.addBodyParameter("travel", travles);
		// Fire-and-forget request: a success response is not checked, and only a transport failure
		// shows the network-error toast.
		HttpUtils httprevise = new HttpUtils();
		httprevise.send(HttpMethod.POST,
				"http://www.api.example/glance/mobile/user/updateInfo",
				paramsrevise, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

					}

					@Override
					public void onFailure(HttpException e, String s) {
						Toast.makeText(getApplicationContext(), "网络连接失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Compresses the bitmap currently held by image1's drawable to a JPEG at quality 100. It goes
	 * into a myimage folder on external storage, named by the current millisecond time, and the
	 * file is returned for upload. An IOException is only printed, so the returned File may be
	 * empty or missing.
	 */
	public File saveBitmapFile(Bitmap bitmap) {
		Bitmap bitmap1;
		File ALBUM_PATH = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/");
		// mkdir creates only the last level; it works here because the external storage root
		// already exists.
		if (!ALBUM_PATH.exists()) {
			ALBUM_PATH.mkdir();
		}
		// The cast assumes image1 holds a BitmapDrawable, which holds after setPic1 calls
		// setImageBitmap just before this.
		BitmapDrawable bd = (BitmapDrawable) image1.getDrawable();
		bitmap1 = bd.getBitmap();

		// Millisecond names keep uploads in separate files; two saves in the same millisecond
		// would share one name.
		File file = new File(ALBUM_PATH,
				String.valueOf(System.currentTimeMillis()) + ".jpg");
		try {
			System.out.println("file:" + file);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			System.out.println("bitmap" + bitmap1);
			System.out.println("bos" + bos);
			// Quality 100 keeps the largest JPEG; flush and close must follow so the file is
			// complete before upload reads it.
			bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return file;
	}

	/**
	 * Same as saveBitmapFile, but it reads image2's drawable; setPic1 calls it for slot 2.
	 */
	public File saveBitmapFile2(Bitmap bitmap2) {
		Bitmap bitmap;
		File ALBUM_PATH = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/");
		if (!ALBUM_PATH.exists()) {
			ALBUM_PATH.mkdir();
		}
		BitmapDrawable bd = (BitmapDrawable) image2.getDrawable();
		bitmap = bd.getBitmap();

		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/",
				String.valueOf(System.currentTimeMillis()) + ".jpg");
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
	 * Slot 3 version; it reads image3, which setPic1 has just filled with the decoded bitmap.
	 */
	public File saveBitmapFile3(Bitmap bitmap3) {
		Bitmap bitmap;
		File ALBUM_PATH = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/");
		if (!ALBUM_PATH.exists()) {
			ALBUM_PATH.mkdir();
		}
		BitmapDrawable bd = (BitmapDrawable) image3.getDrawable();
		bitmap = bd.getBitmap();

		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/",
				String.valueOf(System.currentTimeMillis()) + ".jpg");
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
	 * Slot 4 version; it reads image4 and does not print the debug lines that the first three
	 * versions print.
	 */
	public File saveBitmapFile4(Bitmap bitmap4) {
		Bitmap bitmap;
		File ALBUM_PATH = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/");
		if (!ALBUM_PATH.exists()) {
			ALBUM_PATH.mkdir();
		}
		BitmapDrawable bd = (BitmapDrawable) image4.getDrawable();
		bitmap = bd.getBitmap();

		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/",
				String.valueOf(System.currentTimeMillis()) + ".jpg");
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
	 * Slot 5 version, reading image5's drawable.
	 */
	public File saveBitmapFile5(Bitmap bitmap5) {
		Bitmap bitmap;
		File ALBUM_PATH = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/");
		if (!ALBUM_PATH.exists()) {
			ALBUM_PATH.mkdir();
		}
		BitmapDrawable bd = (BitmapDrawable) image5.getDrawable();
		bitmap = bd.getBitmap();

		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/",
				String.valueOf(System.currentTimeMillis()) + ".jpg");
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
	 * Slot 6 version, reading image6's drawable; the file goes into the same myimage folder as the
	 * others.
	 */
	public File saveBitmapFile6(Bitmap bitmap6) {
		Bitmap bitmap;
		File ALBUM_PATH = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/");
		if (!ALBUM_PATH.exists()) {
			ALBUM_PATH.mkdir();
		}
		BitmapDrawable bd = (BitmapDrawable) image6.getDrawable();
		bitmap = bd.getBitmap();

		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/",
				String.valueOf(System.currentTimeMillis()) + ".jpg");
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
	 * Text of an editable field as a plain String, used when building the save request.
	 */
	private String getEtString(EditText editText) {
		return editText.getText().toString();
	}

	/**
	 * EditText extends TextView, so save() also uses this for pofession.
	 */
	private String getTvString(TextView textView) {
		return textView.getText().toString();
	}

	@Override
	protected void initView() {
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		// Scrolls to the top so the screen opens at the album grid rather than at a focused field
		// lower down.
		scrollView.smoothScrollTo(0, 0);
		questListView = (ListView) findViewById(R.id.individual_detail_quest_listview);
		weChat = (EditText) findViewById(R.id.et_WeChat);
		addAnswerLayout = (RelativeLayout) findViewById(R.id.addAnswerLayout);
		item_action_layout = (RelativeLayout) findViewById(R.id.item_action_layout);
		item_film_layout = (RelativeLayout) findViewById(R.id.item_film_layout);
		item_food_layout = (RelativeLayout) findViewById(R.id.item_food_layout);
		item_reading_layout = (RelativeLayout) findViewById(R.id.item_reading_layout);
		item_travel_layout = (RelativeLayout) findViewById(R.id.item_travel_layout);
		myLableLayout = (RelativeLayout) findViewById(R.id.myLableLayout);
		unselefishLayout = (LinearLayout) findViewById(R.id.unselefishLayout);
		friendlyLayout = (LinearLayout) findViewById(R.id.friendlyLayout);
		honestLayout = (LinearLayout) findViewById(R.id.honestLayout);
		hometownLayout = (RelativeLayout) findViewById(R.id.hometownLayout);
		braveLayout = (LinearLayout) findViewById(R.id.braveLayout);
		knowledgeLayout = (LinearLayout) findViewById(R.id.knowledgeLayout);
		but_unselefish = (Button) findViewById(R.id.but_unselefish);
		but_friendly = (Button) findViewById(R.id.but_friendly);
		but_honest = (Button) findViewById(R.id.but_honest);
		but_brave = (Button) findViewById(R.id.but_brave);
		but_knowledge = (Button) findViewById(R.id.but_knowledge);
		tv_right = (TextView) findViewById(R.id.tv_right);
		age = (TextView) findViewById(R.id.age);
		sex = (TextView) findViewById(R.id.sex);
		nickname = (TextView) findViewById(R.id.nickname);
		pofession = (EditText) findViewById(R.id.pofession);
		school = (EditText) findViewById(R.id.school);
		city = (TextView) findViewById(R.id.tv_hometown);
		usual = (EditText) findViewById(R.id.usual);

		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		image4 = (ImageView) findViewById(R.id.image4);
		image5 = (ImageView) findViewById(R.id.image5);
		image6 = (ImageView) findViewById(R.id.image6);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The grid is built from thirds of the screen width. With a 1080 px screen, imagewidth is
		// 360, so image1 is 720 by 722. image2 and image3 are 360 each with 1 px margins, stacking
		// to 360 + 1 + 1 + 360 = 722, which lines up with image1.
		int imagewidth = width / 3;
		LinearLayout.LayoutParams para2, para3, para4;
		RelativeLayout.LayoutParams para1;
		para2 = new LinearLayout.LayoutParams(2 * imagewidth,
				2 * imagewidth + 2);
		para3 = new LinearLayout.LayoutParams(imagewidth, imagewidth);
		para4 = new LinearLayout.LayoutParams(imagewidth, imagewidth);

		image1.setLayoutParams(para2);
		para3.setMargins(0, 0, 0, 1);
		para4.setMargins(0, 1, 0, 0);
		image2.setLayoutParams(para3);
		image3.setLayoutParams(para4);
		// One params object is shared by image4 to image6; changing it later would resize all
		// three.
		para1 = new RelativeLayout.LayoutParams(imagewidth, imagewidth);
		image4.setLayoutParams(para1);
		image5.setLayoutParams(para1);
		image6.setLayoutParams(para1);

		record_back = (ImageView) findViewById(R.id.record_back);

		// A long press asks for confirmation and then deletes album position 1 on the server.
		// Returning true consumes the press, so the tap handler that opens the picker does not
		// also fire.
		image1.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				Builder builder1 = new AlertDialog.Builder(
						IndividualActivity.this);
				builder1.setTitle("提示");
				builder1.setMessage("确认删除图片?");
				builder1.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteHeadAlbum(1);
								dialog.dismiss();
							}
						});
				builder1.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder1.create().show();

				return true;
			}
		});

		// Same confirmation flow for slot 2; the number passed to deleteHeadAlbum is the server's
		// position value.
		image2.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				Builder builder1 = new AlertDialog.Builder(
						IndividualActivity.this);
				builder1.setTitle("提示");
				builder1.setMessage("确认删除图片?");
				builder1.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteHeadAlbum(2);
								dialog.dismiss();
							}
						});
				builder1.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder1.create().show();

				return true;
			}
		});

		// Slot 3 delete confirmation; only the position argument differs from the other slots.
		image3.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				Builder builder1 = new AlertDialog.Builder(
						IndividualActivity.this);
				builder1.setTitle("提示");
				builder1.setMessage("确认删除图片?");
				builder1.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteHeadAlbum(3);
								dialog.dismiss();
							}
						});
				builder1.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder1.create().show();

				return true;
			}
		});

		// Slot 4 delete confirmation.
		image4.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				Builder builder1 = new AlertDialog.Builder(
						IndividualActivity.this);
				builder1.setTitle("提示");
				builder1.setMessage("确认删除图片?");
				builder1.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteHeadAlbum(4);
								dialog.dismiss();
							}
						});
				builder1.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder1.create().show();

				return true;
			}
		});

		// Slot 5 delete confirmation.
		image5.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				Builder builder1 = new AlertDialog.Builder(
						IndividualActivity.this);
				builder1.setTitle("提示");
				builder1.setMessage("确认删除图片?");
				builder1.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteHeadAlbum(5);
								dialog.dismiss();
							}
						});
				builder1.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder1.create().show();

				return true;
			}
		});

		// Slot 6 delete confirmation.
		image6.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				Builder builder1 = new AlertDialog.Builder(
						IndividualActivity.this);
				builder1.setTitle("提示");
				builder1.setMessage("确认删除图片?");
				builder1.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteHeadAlbum(6);
								dialog.dismiss();
							}
						});
				builder1.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder1.create().show();

				return true;
			}
		});

		// Opens the sports multi-choice dialog. The dialog writes each tick straight into
		// action_selected, so the empty item listener is enough, and earlier choices are
		// pre-checked on the next open.
		item_action_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The container is looked up on each open; until this runs, mFlowLayout is null.
				mFlowLayout = (FlowLayout) findViewById(R.id.id_flowlayout);
				final String[] names = { "运动户外", "健身", "跑步", "自行车", "羽毛球", "网球",
						"乒乓球", "篮球", "网球", "排球", "游泳", "轮滑", "跑步", "垂钓", "冲浪",
						"马术", "探险", "高尔夫", "滑雪", "攀岩" };
				AlertDialog.Builder builder_reading = new AlertDialog.Builder(
						IndividualActivity.this)
						.setTitle("运动")
						.setMultiChoiceItems(names, action_selected,
								new DialogInterface.OnMultiChoiceClickListener() {

									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i, boolean isChecked) {

									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										// Rebuilds the sports row from action_selected. Suppose
										// only indexes 1 and 3 are checked: two chips are added
										// and actions becomes "健身,自行车". Then save() posts it, and
										// since actions is no longer null, idi's list is not used.
										StringBuilder sb = new StringBuilder();
										LayoutInflater mInflater = LayoutInflater
												.from(IndividualActivity.this);
										// Old chips are removed first so that confirming twice
										// does not stack duplicates.
										mFlowLayout.removeAllViews();
										// Reset to an empty string rather than null so that, with
										// nothing checked, save() sends the cleared value instead
										// of restoring the server list.
										actions = "";
										for (int i1 = 0; i1 < names.length; i1++) {
											if (action_selected[i1]) {
												TextView tv = (TextView) mInflater
														.inflate(
																R.layout.tv_actions,
																mFlowLayout,
																false);
												System.out.println(names[i1]);
												tv.setText(names[i1]);
												mFlowLayout.addView(tv);
												LayoutParams lp = mFlowLayout
														.getLayoutParams();
												// The container's height is set to the chip's
												// declared height after every add; the final height
												// equals one chip's height.
												lp.height = tv
														.getLayoutParams().height;
												mFlowLayout.setLayoutParams(lp);
												action_selected[i1] = true;
												sb.append(names[i1] + ",");
												actions = sb.substring(0,
														sb.length() - 1);
											}
										}
										// Runs only after the loop, so the request carries the
										// complete joined string.
										save();
									}
								}).setNegativeButton("取消", null);
				builder_reading.show();
			}
		});

		// Film dialog; same flow as sports, using film_selected, the filmFlow container and the
		// films field.
		item_film_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filmFlow = (FlowLayout) findViewById(R.id.filmFlow);
				final String[] names = { "爱情片", "剧情片", "喜剧片", "家庭片", "伦理片", "文艺片",
						"音乐片", "歌舞片", "动漫片", "西部片", "武侠片", "古装片", "动作片", "恐怖片",
						"惊悚片", "冒险片", "犯罪片", "悬疑片", "纪录片", "战争片", "历史片", "传纪片",
						"体育片", "科幻片", "魔幻片", "奇幻片", "励志片" };
				AlertDialog.Builder builder_reading = new AlertDialog.Builder(
						IndividualActivity.this)
						.setTitle("电影")
						.setMultiChoiceItems(names, film_selected,
								new DialogInterface.OnMultiChoiceClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i, boolean isChecked) {

									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										StringBuilder sb = new StringBuilder();
										LayoutInflater mInflater = LayoutInflater
												.from(IndividualActivity.this);
										// listValue collects the chosen names but is not sent
										// anywhere; films carries the result to save().
										List<String> listValue = new ArrayList<String>();
										filmFlow.removeAllViews();
										// Empty string, not null, keeps save() from refilling
										// films from the loaded profile.
										films = "";
										for (int i1 = 0; i1 < names.length; i1++) {
											if (film_selected[i1]) {
												listValue.add(names[i1]);
												TextView tv = (TextView) mInflater
														.inflate(
																R.layout.tv_film,
																filmFlow, false);
												System.out.println(names[i1]);
												tv.setText(names[i1]);
												filmFlow.addView(tv);
												LayoutParams lp = filmFlow
														.getLayoutParams();
												lp.height = tv
														.getLayoutParams().height;
												filmFlow.setLayoutParams(lp);
												film_selected[i1] = true;
												sb.append(names[i1] + ",");
												films = sb.substring(0,
														sb.length() - 1);
											}
										}
										save();
									}
								}).setNegativeButton("取消", null);
				builder_reading.show();
			}
		});

		// Food dialog; it rebuilds foodFlow with tv_foods chips and joins the names into foods
		// before calling save().
		item_food_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				foodFlow = (FlowLayout) findViewById(R.id.foodFlow);
				final String[] names = { "江浙菜", "湖北菜", "东北菜", "清蒸", "西北菜",
						"贵州菜", "火锅", "海鲜", "小吃", "日本料理", "韩国料理", "东南亚菜", "西餐",
						"自助餐", "面包", "甜点", "鲁菜", "湘菜", "川菜", "北京菜", "粤菜", "云南菜" };
				AlertDialog.Builder builder_reading = new AlertDialog.Builder(
						IndividualActivity.this)
						.setTitle("美食")
						.setMultiChoiceItems(names, food_selected,
								new DialogInterface.OnMultiChoiceClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i, boolean isChecked) {

									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										StringBuilder sb = new StringBuilder();
										LayoutInflater mInflater = LayoutInflater
												.from(IndividualActivity.this);
										List<String> listValue = new ArrayList<String>();
										foodFlow.removeAllViews();
										// Clearing foods here ensures that unticking every food
										// sends an empty value.
										foods = "";
										for (int i1 = 0; i1 < names.length; i1++) {
											if (food_selected[i1]) {
												TextView tv = (TextView) mInflater
														.inflate(
																R.layout.tv_foods,
																foodFlow, false);
												System.out.println(names[i1]);
												tv.setText(names[i1]);
												listValue.add(names[i1]);
												foodFlow.addView(tv);
												LayoutParams lp = foodFlow
														.getLayoutParams();
												lp.height = tv
														.getLayoutParams().height;
												foodFlow.setLayoutParams(lp);
												food_selected[i1] = true;
												sb.append(names[i1] + ",");
												foods = sb.substring(0,
														sb.length() - 1);
											}
										}
										save();
									}

								}).setNegativeButton("取消", null);
				builder_reading.show();
			}
		});

		// Reading dialog over the 27 names paired with read_selected; confirm rebuilds readingFlow
		// and sets reads.
		item_reading_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				readingFlow = (FlowLayout) findViewById(R.id.readingFlow);
				final String[] names = { "都市言情", "村上春树", "亦舒", "游戏竞技", "历史军事",
						"武侠仙侠", "玄幻奇幻", "青春校园", "穿越时空", "惊悚悬疑", "耽美同人", "文学经典",
						"王小波", "古龙", "鲁迅", "郭敬明", "韩寒", "王朔", "琼瑶", "三毛", "张爱玲",
						"几米", "张嘉佳", "柴静", "高铭", "乐嘉", "南派三叔" };
				AlertDialog.Builder builder_reading = new AlertDialog.Builder(
						IndividualActivity.this)
						.setTitle("读书")
						.setMultiChoiceItems(names, read_selected,
								new DialogInterface.OnMultiChoiceClickListener() {

									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i, boolean isChecked) {

									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										StringBuilder sb = new StringBuilder();
										LayoutInflater mInflater = LayoutInflater
												.from(IndividualActivity.this);
										readingFlow.removeAllViews();
										// Reset before the loop, so reads ends with only the
										// currently checked names, in list order.
										reads = "";
										for (int i1 = 0; i1 < names.length; i1++) {
											if (read_selected[i1]) {
												TextView tv = (TextView) mInflater
														.inflate(
																R.layout.tv_reading,
																readingFlow,
																false);
												System.out.println(names[i1]);
												tv.setText(names[i1]);
												readingFlow.addView(tv);
												LayoutParams lp = readingFlow
														.getLayoutParams();
												lp.height = tv
														.getLayoutParams().height;
												readingFlow.setLayoutParams(lp);
												read_selected[i1] = true;
												sb.append(names[i1] + ",");
												reads = sb.substring(0,
														sb.length() - 1);
											}
										}
										save();
									}

								}).setNegativeButton("取消", null);
				builder_reading.show();
			}
		});

		// Travel dialog over the 58 place names; confirm rebuilds travelFlow and writes the joined
		// names into travles.
		item_travel_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				travelFlow = (FlowLayout) findViewById(R.id.travelFlow);
				final String[] names = { "大理", "台湾", "三亚", "阿里", "珠穆朗玛",
						"香格里拉", "丽江", "桂林", "鼓浪屿", "张家界", "九寨沟", "黄山",
						"长城", "西湖", "喀纳斯", "凤凰", "敦煌", "青海湖", "泰山", "乌镇",
						"布达拉宫", "纳木错", "色达", "稻城亚丁", "垦丁", "加拿大", "澳大利亚",
						"英国", "法国", "意大利", "西班牙", "葡萄牙", "比利时", "荷兰", "芬兰",
						"丹麦", "捷克", "阿根廷", "日本", "北海道", "韩国", "济州岛", "巴厘岛",
						"普吉岛", "新加坡", "马来西亚", "泰国", "巴西", "新西兰", "埃及", "俄罗斯",
						"印度", "越南", "尼泊尔", "迪拜", "土耳其", "希腊", "美国" };
				AlertDialog.Builder builder_reading = new AlertDialog.Builder(
						IndividualActivity.this)
						.setTitle("旅行")
						.setMultiChoiceItems(names, travel_selected,
								new DialogInterface.OnMultiChoiceClickListener() {

									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i, boolean isChecked) {

									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										StringBuilder sb = new StringBuilder();
										LayoutInflater mInflater = LayoutInflater
												.from(IndividualActivity.this);
										travelFlow.removeAllViews();
										// With, say, indexes 0 and 6 checked, travles becomes
										// "大理,丽江" after the loop.
										travles = "";
										for (int i1 = 0; i1 < names.length; i1++) {
											if (travel_selected[i1]) {
												TextView tv = (TextView) mInflater
														.inflate(
																R.layout.tv_travel,
																travelFlow,
																false);
												System.out.println(names[i1]);
												tv.setText(names[i1]);
												travelFlow.addView(tv);
												LayoutParams lp = travelFlow
														.getLayoutParams();
												lp.height = tv
														.getLayoutParams().height;
												travelFlow.setLayoutParams(lp);
												travel_selected[i1] = true;
												sb.append(names[i1] + ",");
												travles = sb.substring(0,
														sb.length() - 1);
											}
										}
										save();
									}

								}).setNegativeButton("取消", null);
				builder_reading.show();
			}
		});
		// Label dialog; the joined labels are stored in signature, which save() posts under the
		// signature key.
		myLableLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myLable = (FlowLayout) findViewById(R.id.myLable);
				final String[] names = { "叫我逗比", "宅", "文艺", "靠谱", "厚道", "极品吃货",
						"萌萌哒", "理想主义", "随性", "女汉子", "强迫症", "拖延症", "双重人格",
						"喜欢简单", "敢爱敢恨", "有面儿", "AJ控", "大叔控", "马甲线", "长发及腰",
						"有钱任性", "假照勿扰", "工作狂", "股神", "LOL", "搞基", "果粉", "怪蜀黍",
						"暖男", "二次元", "夜店", "单身汪", "1024", "星座控", "逻辑控", "励志帝",
						"手机控", "树洞", "段子手", "coser", "夜猫子", "小清新", "文青", "外貌协会",
						"萝莉", "学生旺" };
				AlertDialog.Builder builder_myLable = new AlertDialog.Builder(
						IndividualActivity.this)
						.setTitle("我的标签")
						.setMultiChoiceItems(names, myLable_selected,
								new DialogInterface.OnMultiChoiceClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i, boolean isChecked) {

									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										StringBuilder sb = new StringBuilder();
										LayoutInflater mInflater = LayoutInflater
												.from(IndividualActivity.this);
										myLable.removeAllViews();
										// The empty reset means a confirm with no labels checked
										// posts an empty signature.
										signature = "";
										// The field ii is the loop index here, so after the loop
										// it equals 46, the label count.
										for (ii = 0; ii < names.length; ii++) {
											if (myLable_selected[ii]) {
												TextView tv = (TextView) mInflater
														.inflate(
																R.layout.tv_signature,
																myLable, false);
												System.out.println(names[ii]);
												tv.getText();
												tv.setText(names[ii]);
												myLable.addView(tv);
												LayoutParams lp = myLable
														.getLayoutParams();
												lp.height = tv
														.getLayoutParams().height;
												myLable.setLayoutParams(lp);
												myLable_selected[ii] = true;
												sb.append(names[ii] + ",");
												signature = sb.substring(0,
														sb.length() - 1);
											}
										}
										save();
										System.out.println("+++++++++++++++:"+signature);
									}
								}).setNegativeButton("取消", null);
				builder_myLable.show();
			}
		});
		// Opens the question-adding screen with no result expected; the list here is refreshed
		// only when initData runs.
		addAnswerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent aIntent = new Intent(IndividualActivity.this,
						AddQuestionsActivity.class);
				startActivity(aIntent);
			}
		});
		// Single-choice city dialog. Index 0 is pre-selected, but nothing is written until an item
		// is tapped. Each tap sets the city text and saves immediately, and the "确定" button only
		// closes the dialog.
		hometownLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String[] items = new String[] { "杭州", "上海", "南京", "苏州", "南昌" };
				new AlertDialog.Builder(IndividualActivity.this)
						.setSingleChoiceItems(items, 0,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										// Maps the tapped index to the same string at that index
										// in items; an index outside 0 to 4 changes nothing but
										// still calls save().
										switch (i) {
										case 0:
											city.setText("杭州");
											break;
										case 1:
											city.setText("上海");
											break;
										case 2:
											city.setText("南京");
											break;
										case 3:
											city.setText("苏州");
											break;
										case 4:
											city.setText("南昌");
											break;
										default:
											break;
										}
										save();
									}
								}).setNegativeButton("确定", null).show();
			}
		});
		unselefishLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
		// Selecting a nature shows only its own button, hides the other four, and posts that
		// nature for the user. The response is ignored in both callbacks, so the screen keeps the
		// choice even if the server rejects it.
		unselefishLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				userDataInfo = App.getInstance().getUserDataInfop();
				String pai;
				// view.VISIBLE reads the static View constant through an instance; it is the same
				// as View.VISIBLE.
				but_unselefish.setVisibility(view.VISIBLE);
				pai = "无私派";
				but_friendly.setVisibility(view.GONE);
				but_honest.setVisibility(view.GONE);
				but_brave.setVisibility(view.GONE);
				but_knowledge.setVisibility(view.GONE);

				// The request carries only userId and the nature text; it is separate from save(),
				// so no other field is resent.
				RequestParams paramspai = new RequestParams();
				paramspai.addBodyParameter("userId", userDataInfo.getUserId());
				paramspai.addBodyParameter("nature", pai);

				HttpUtils httpquest = new HttpUtils();
				httpquest
						.send(HttpMethod.POST,
								"http://www.api.example/glance/mobile/user/updateNature",
								paramspai, new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {

									}

									@Override
									public void onFailure(HttpException e,
											String s) {

									}
								});

			}
		});

		// Second nature option; the same show-one, hide-four pattern, then a post of its nature
		// string.
		friendlyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				userDataInfo = App.getInstance().getUserDataInfop();
				String pai;
				but_unselefish.setVisibility(view.GONE);
				but_friendly.setVisibility(view.VISIBLE);
				pai = "友好派";
				but_honest.setVisibility(view.GONE);
				but_brave.setVisibility(view.GONE);
				but_knowledge.setVisibility(view.GONE);

				RequestParams paramspai = new RequestParams();
				paramspai.addBodyParameter("userId", userDataInfo.getUserId());
				paramspai.addBodyParameter("nature", pai);

				HttpUtils httpquest = new HttpUtils();
				httpquest
						.send(HttpMethod.POST,
								"http://www.api.example/glance/mobile/user/updateNature",
								paramspai, new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {

									}

									@Override
									public void onFailure(HttpException e,
											String s) {

									}
								});

			}
		});

		// Third nature option, posted with the same two parameters.
		honestLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				userDataInfo = App.getInstance().getUserDataInfop();
				String pai;
				but_unselefish.setVisibility(view.GONE);
				but_friendly.setVisibility(view.GONE);
				but_honest.setVisibility(view.VISIBLE);
				pai = "诚实派";
				but_brave.setVisibility(view.GONE);
				but_knowledge.setVisibility(view.GONE);

				RequestParams paramspai = new RequestParams();
				paramspai.addBodyParameter("userId", userDataInfo.getUserId());
				paramspai.addBodyParameter("nature", pai);

				HttpUtils httpquest = new HttpUtils();
				httpquest
						.send(HttpMethod.POST,
								"http://www.api.example/glance/mobile/user/updateNature",
								paramspai, new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {

									}

									@Override
									public void onFailure(HttpException e,
											String s) {

									}
								});
			}
		});

		// Fourth nature option; the visible button and the posted text must stay paired, as in the
		// other handlers.
		braveLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				userDataInfo = App.getInstance().getUserDataInfop();
				String pai;
				but_unselefish.setVisibility(view.GONE);
				but_friendly.setVisibility(view.GONE);
				but_honest.setVisibility(view.GONE);
				but_brave.setVisibility(view.VISIBLE);
				pai = "无畏派";
				but_knowledge.setVisibility(view.GONE);

				RequestParams paramspai = new RequestParams();
				paramspai.addBodyParameter("userId", userDataInfo.getUserId());
				paramspai.addBodyParameter("nature", pai);

				HttpUtils httpquest = new HttpUtils();
				httpquest
						.send(HttpMethod.POST,
								"http://www.api.example/glance/mobile/user/updateNature",
								paramspai, new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {

									}

									@Override
									public void onFailure(HttpException e,
											String s) {

									}
								});
			}
		});

		// Fifth nature option. initData matches these same five strings to decide which button to
		// show on load, so the texts here and there must agree.
		knowledgeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				userDataInfo = App.getInstance().getUserDataInfop();
				String pai;
				but_unselefish.setVisibility(view.GONE);
				but_friendly.setVisibility(view.GONE);
				but_honest.setVisibility(view.GONE);
				but_brave.setVisibility(view.GONE);
				but_knowledge.setVisibility(view.VISIBLE);
				pai = "博学派";

				RequestParams paramspai = new RequestParams();
				paramspai.addBodyParameter("userId", userDataInfo.getUserId());
				paramspai.addBodyParameter("nature", pai);

				HttpUtils httpquest = new HttpUtils();
				httpquest
						.send(HttpMethod.POST,
								"http://www.api.example/glance/mobile/user/updateNature",
								paramspai, new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {

									}

									@Override
									public void onFailure(HttpException e,
											String s) {

									}
								});

			}
		});
		miao_linearLayout = (LinearLayout) findViewById(R.id.miao_linearLayout);
		nicknameLayout = (RelativeLayout) findViewById(R.id.nicknameLayout);
		// A tap on a slot records its number before opening the picker, because the result arrives
		// later in onActivityResult, and setPic1 needs the slot.
		image1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Static, so the value is shared by every instance of this activity.
				IMGID = 1;
				selectImage1();
			}

		});
		// Slot 2 tap; the same picker flow, with IMGID set to 2.
		image2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IMGID = 2;
				selectImage1();
			}

		});
		// Slot 3 tap, IMGID 3.
		image3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IMGID = 3;
				selectImage1();
			}

		});
		// Slot 4 tap, IMGID 4.
		image4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IMGID = 4;
				selectImage1();
			}

		});
		// Slot 5 tap, IMGID 5.
		image5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IMGID = 5;
				selectImage1();
			}

		});
		// Slot 6 tap, IMGID 6.
		image6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IMGID = 6;
				selectImage1();
			}

		});
		// Opens the nickname editor for a result; request code 10 is handled in onActivityResult,
		// which copies the returned nickname, age and sex and then saves.
		nicknameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentr = new Intent(IndividualActivity.this,
						ReviseInformationActivity.class);
				startActivityForResult(intentr, 10);
			}
		});
		// Routes a tapped question to the answer screen chosen by its faqnum, passing the current
		// reply and the question id. A faqnum outside "1" to "9" opens nothing.
		questListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						faqnum = quests.get(position).getFaqnum();
						rePly = quests.get(position).getReply();
						faqId = quests.get(position).getFaqid();
						if (faqnum.equals("1")) {
							Intent intent = new Intent(IndividualActivity.this,
									QuestionAppointmentActivity.class);
							intent.putExtra("reply", rePly);
							intent.putExtra("faqId", faqId);
							startActivity(intent);
						} else if (faqnum.equals("2")) {
							Intent intent = new Intent(IndividualActivity.this,
									QuestionsDoWhatActivity.class);
							intent.putExtra("reply", rePly);
							intent.putExtra("faqId", faqId);
							startActivity(intent);
						} else if (faqnum.equals("3")) {
							Intent intent = new Intent(IndividualActivity.this,
									QuestionsLiveCityActivity.class);
							intent.putExtra("reply", rePly);
							intent.putExtra("faqId", faqId);
							startActivity(intent);
						} else if (faqnum.equals("4")) {
							Intent intent = new Intent(IndividualActivity.this,
									QuestionsLoveSongsActivity.class);
							intent.putExtra("reply", rePly);
							intent.putExtra("faqId", faqId);
							startActivity(intent);
						} else if (faqnum.equals("5")) {
							Intent intent = new Intent(IndividualActivity.this,
									QuestionsHeartSpecificActivity.class);
							intent.putExtra("reply", rePly);
							intent.putExtra("faqId", faqId);
							startActivity(intent);
						} else if (faqnum.equals("6")) {
							Intent intent = new Intent(IndividualActivity.this,
									QuestionsWatchingActivity.class);
							intent.putExtra("reply", rePly);
							intent.putExtra("faqId", faqId);
							startActivity(intent);
						} else if (faqnum.equals("7")) {
							Intent intent = new Intent(IndividualActivity.this,
									QuestionsBestHappyActivity.class);
							intent.putExtra("reply", rePly);
							intent.putExtra("faqId", faqId);
							startActivity(intent);
						} else if (faqnum.equals("8")) {
							Intent intent = new Intent(IndividualActivity.this,
									QuestionsSuperAblityActivity.class);
							intent.putExtra("reply", rePly);
							intent.putExtra("faqId", faqId);
							startActivity(intent);
						} else if (faqnum.equals("9")) {
							Intent intent = new Intent(IndividualActivity.this,
									QuestionsDeceptiveActivity.class);
							intent.putExtra("reply", rePly);
							intent.putExtra("faqId", faqId);
							startActivity(intent);
						}
					}
				});
		// A long press confirms and then deletes the question on the server; the row is removed
		// locally only when the response status is "1".
		questListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						userDataInfo = App.getInstance().getUserDataInfop();
						// The position is copied into a final local so that the nested response
						// callback can remove the same row later.
						final int location = position;
						new AlertDialog.Builder(IndividualActivity.this)
								.setMessage("确定要删除此问答吗？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												// 向服务器发送删除
												faqId = quests.get(position)
														.getFaqid();
												// The body carries the userId and the FAQID key with
												// the question's id.
												RequestParams paramsblack = new RequestParams();
												paramsblack
														.addBodyParameter(
																"userId",
																userDataInfo
																		.getUserId());
												paramsblack
														.addBodyParameter(
																"FAQID", faqId);

												HttpUtils httpblack = new HttpUtils();
												httpblack
														.send(HttpMethod.POST,
																"http://www.api.example/glance/mobile/userFAQ/delete",
																paramsblack,
																new RequestCallBack<String>() {
																	@Override
																	public void onSuccess(
																			ResponseInfo<String> responseInfo) {
																		try {
																			JSONObject jsonObjectcode = new JSONObject(
																					responseInfo.result);
																			String coderesult = jsonObjectcode
																					.getString("status");
																			// Only a "1" status removes the item and refreshes
																			// the adapter; any other status or a parse error
																			// leaves the list unchanged.
																			if (coderesult
																					.equals("1")) {
																				quests.remove(location);
																				qaa.notifyDataSetChanged();
																			}
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}
																	}

																	@Override
																	public void onFailure(
																			HttpException e,
																			String s) {

																	}
																});
											}
										})
								.setNegativeButton("取消", null).create().show();
						// Returning true consumes the long press, so the item click that opens the
						// answer screen does not also fire.
						return true;

					}
				});
	}

	/**
	 * Shows the picture-source popup, anchored to miao_linearLayout. Flag 1 opens the gallery and
	 * flag 0 opens the camera; any other flag leaves the popup open.
	 */
	public void selectImage1() {
		final SelectPicturePopup spp = new SelectPicturePopup(
				IndividualActivity.this);
		spp.showPopup(miao_linearLayout);
		spp.setOnClickFlagDialogListener(new SelectPicturePopup.OnClickFlagDialogListener() {

			@Override
			public void getFlag(int flag) {
				if (flag == 1) {
					spp.dismiss();
					Intent intent;
					// Below API 19 a generic content picker is used; from 19 on, the media store
					// pick action is used. Either result arrives under REQUEST_CODE_PICTURE.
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
					// The camera branch needs mounted external storage, because the photo is
					// written to a file there; otherwise a toast is shown and no activity starts.
					spp.dismiss();
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						cameraFile = new File(
								Environment.getExternalStorageDirectory(),
								"crop_temp.jpg");
						// mkdirs on the parent ensures the folder exists before the camera app
						// writes to it.
						cameraFile.getParentFile().mkdirs();
						// EXTRA_OUTPUT makes the camera write the full photo to cameraFile, so the
						// result Intent carries no image and onActivityResult reads the file
						// instead.
						startActivityForResult(new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(cameraFile)),
								REQUEST_CODE_CAMERA);
					} else {
						Toast.makeText(IndividualActivity.this, "sd卡不存在",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
	}

	/**
	 * Drives the image chain: camera or gallery results go to the crop step, the crop result
	 * (request 20) goes to sendPicByUri1, and request 10 copies the nickname editor's values. Any
	 * result other than RESULT_OK is ignored.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// The file check skips the crop when the camera returned OK but wrote nothing.
			if (requestCode == REQUEST_CODE_CAMERA) {
				if (cameraFile != null && cameraFile.exists())
					startPhotoZoom(Uri.fromFile(cameraFile));
			} else if (requestCode == REQUEST_CODE_PICTURE) {
				if (data != null) {
					// This local shadows the field; the gallery Uri is only the crop input, while
					// the field holds the crop output.
					Uri selectedImage = data.getData();
					startPhotoZoom(selectedImage);
				}
			} else if (requestCode == 20) {
				// The field was set in startPhotoZoom to the crop output file, so this uploads the
				// cropped image.
				if (selectedImage != null) {
					sendPicByUri1(selectedImage);
				}
			} else if (requestCode == 10) {
				// The editor may return the literal text "null"; that case is shown as a single
				// space so the view is not blank and does not show the word.
				String nick = data.getStringExtra("nickName");
				if (!"null".equals(nick)) {
					nickname.setText(nick);
				} else {
					nickname.setText(" ");
				}
				String age1 = data.getStringExtra("age");
				if (!"null".equals(age1)) {
					age.setText(age1);
				} else {
					age.setText(" ");
				}
				// Sex is copied without the "null" check that nickname and age get.
				sex.setText(data.getStringExtra("sex"));
				// Saves right away so the new nickname, age and sex reach the server.
				save();
			}
		}
	}

	/**
	 * Decodes the file at a reduced size, shows it in the slot that IMGID names, and uploads it to
	 * that position. A failed decode shows a toast and uploads nothing.
	 */
	private void setPic1(String path) {
		Bitmap addbmp;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels, so the sample size
		// can be chosen.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// Scale is the width divided by 300, truncated. A 300 px crop gives 1, and 1200 px gives
		// 4. Widths under 300 give 0, which is raised to 1 below.
		int scale = (int) (opts.outWidth / ((float) 300));
		if (scale <= 0) {
			scale = 1;
		}
		// The decoder rounds a sample size down to a power of two, so a computed 3 (for example
		// from 1000 px) decodes at half size.
		opts.inSampleSize = scale;
		opts.inJustDecodeBounds = false;
		addbmp = BitmapFactory.decodeFile(path, opts);
		if (addbmp == null) {
			Toast.makeText(this, "未能找到任何图片", Toast.LENGTH_SHORT).show();
			return;
		}

		// IMGID picks the slot; any value other than 1 to 6 decodes the bitmap but does nothing
		// with it.
		if (IMGID == 1) {
			userDataInfo = App.getInstance().getUserDataInfop();
			image1.setImageBitmap(addbmp);
			RequestParams params = new RequestParams();
			// The bitmap is read back from image1 after setImageBitmap and written to a file; the
			// file is what gets posted as img.
			params.addBodyParameter(
					"img",
					saveBitmapFile(((BitmapDrawable) image1.getDrawable())
							.getBitmap()));
			params.addBodyParameter("userId", userDataInfo.getUserId());
			// The position text must match the slot number that deleteHeadAlbum uses for the same
			// view.
			params.addBodyParameter("position", "1");

			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST,
					"http://www.api.example/glance/mobile/user/updateHeadAlbum",
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObjectcode = new JSONObject(
										responseInfo.result);
								String coderesult = jsonObjectcode
										.getString("status");
								// A "1" status needs no action, because the view already shows the
								// new image. Any other status shows the failure toast, but the
								// image stays on screen.
								if (coderesult.equals("1")) {

								} else {
									showUploadFailed();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(HttpException e, String s) {
							showUploadFailed();
						}
					});
		} else if (IMGID == 2) {
			// Slot 2 upload; the same request as slot 1 with position "2", and the file comes from
			// saveBitmapFile2.
			userDataInfo = App.getInstance().getUserDataInfop();
			image2.setImageBitmap(addbmp);

			RequestParams params1 = new RequestParams();
			params1.addBodyParameter(
					"img",
					saveBitmapFile2(((BitmapDrawable) image2.getDrawable())
							.getBitmap()));
			params1.addBodyParameter("userId", userDataInfo.getUserId());
			params1.addBodyParameter("position", "2");

			HttpUtils http1 = new HttpUtils();
			http1.send(HttpMethod.POST,
					"http://www.api.example/glance/mobile/user/updateHeadAlbum",
					params1, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObjectcode = new JSONObject(
										responseInfo.result);
								String coderesult = jsonObjectcode
										.getString("status");
								if (coderesult.equals("1")) {

								} else {
									showUploadFailed();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(HttpException e, String s) {
							showUploadFailed();
						}
					});
		} else if (IMGID == 3) {
			// Slot 3 upload with position "3".
			userDataInfo = App.getInstance().getUserDataInfop();
			image3.setImageBitmap(addbmp);

			RequestParams params2 = new RequestParams();
			params2.addBodyParameter(
					"img",
					saveBitmapFile3(((BitmapDrawable) image3.getDrawable())
							.getBitmap()));
			params2.addBodyParameter("userId", userDataInfo.getUserId());
			params2.addBodyParameter("position", "3");

			HttpUtils http2 = new HttpUtils();
			http2.send(HttpMethod.POST,
					"http://www.api.example/glance/mobile/user/updateHeadAlbum",
					params2, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObjectcode = new JSONObject(
										responseInfo.result);
								String coderesult = jsonObjectcode
										.getString("status");
								if (coderesult.equals("1")) {
								} else {
									showUploadFailed();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							showUploadFailed();
						}
					});
		} else if (IMGID == 4) {
			// Slot 4 upload with position "4".
			userDataInfo = App.getInstance().getUserDataInfop();
			image4.setImageBitmap(addbmp);
			RequestParams params3 = new RequestParams();
			params3.addBodyParameter(
					"img",
					saveBitmapFile4(((BitmapDrawable) image4.getDrawable())
							.getBitmap()));
			params3.addBodyParameter("userId", userDataInfo.getUserId());
			params3.addBodyParameter("position", "4");

			HttpUtils http3 = new HttpUtils();
			http3.send(HttpMethod.POST,
					"http://www.api.example/glance/mobile/user/updateHeadAlbum",
					params3, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObjectcode = new JSONObject(
										responseInfo.result);
								String coderesult = jsonObjectcode
										.getString("status");
								if (coderesult.equals("1")) {
								} else {
									showUploadFailed();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							showUploadFailed();
						}
					});
		} else if (IMGID == 5) {
			// Slot 5 upload with position "5".
			userDataInfo = App.getInstance().getUserDataInfop();
			image5.setImageBitmap(addbmp);
			RequestParams params4 = new RequestParams();
			params4.addBodyParameter(
					"img",
					saveBitmapFile5(((BitmapDrawable) image5.getDrawable())
							.getBitmap()));
			params4.addBodyParameter("userId", userDataInfo.getUserId());
			params4.addBodyParameter("position", "5");

			HttpUtils http4 = new HttpUtils();
			http4.send(HttpMethod.POST,
					"http://www.api.example/glance/mobile/user/updateHeadAlbum",
					params4, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObjectcode = new JSONObject(
										responseInfo.result);
								String coderesult = jsonObjectcode
										.getString("status");
								if (coderesult.equals("1")) {
								} else {
									showUploadFailed();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							showUploadFailed();
						}
					});
		} else if (IMGID == 6) {
			// Slot 6 upload with position "6".
			userDataInfo = App.getInstance().getUserDataInfop();
			image6.setImageBitmap(addbmp);

			RequestParams params5 = new RequestParams();
			params5.addBodyParameter(
					"img",
					saveBitmapFile6(((BitmapDrawable) image6.getDrawable())
							.getBitmap()));
			params5.addBodyParameter("userId", userDataInfo.getUserId());
			params5.addBodyParameter("position", "6");

			HttpUtils http5 = new HttpUtils();
			http5.send(HttpMethod.POST,
					"http://www.api.example/glance/mobile/user/updateHeadAlbum",
					params5, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObjectcode = new JSONObject(
										responseInfo.result);
								String coderesult = jsonObjectcode
										.getString("status");
								if (coderesult.equals("1")) {
								} else {
									showUploadFailed();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							showUploadFailed();
						}
					});
		}
	}

	/**
	 * One toast shared by every upload callback, for both a bad status and a transport failure.
	 */
	private void showUploadFailed() {
		Toast.makeText(getApplicationContext(), "图片上传失败",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Resolves a Uri to a file path and passes it to setPic1.
	 */
	private void sendPicByUri1(Uri selectedImage) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		String st8 = "未能找到任何图片";// 未能找到任何图片的提示语
		// query returns null when no provider serves the Uri, as can happen for a file Uri like
		// the crop output; the else branch then uses the Uri path directly.
		Cursor cursor = getContentResolver()
				.query(selectedImage, filePathColumn, null, null, null);
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = null;
			// An empty cursor or a missing DATA column leaves picturePath null, which leads to the
			// not-found toast below.
			if (cursor.moveToFirst() && columnIndex >= 0) {
				picturePath = cursor.getString(columnIndex);
			}
			cursor.close();
			// The literal "null" string is treated like a missing path.
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			setPic1(picturePath);
		} else {
			// For a file Uri, getPath is a real filesystem path; its absence means the crop wrote
			// no file.
			File file = new File(selectedImage.getPath());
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
	 * Requests the user's profile and, on a "1" status, fills every part of the screen from it; it
	 * also installs the top-right and back button handlers. Any other status leaves the views as
	 * inflated, and idi stays null, so save() does nothing.
	 */
	@Override
	protected void initData() {
		userDataInfo = App.getInstance().getUserDataInfop();
		RequestParams paramspersinfo = new RequestParams();
		paramspersinfo.addBodyParameter("userId", userDataInfo.getUserId());
		HttpUtils httppersinfo = new HttpUtils();
		// The handlers installed after this call are attached at once, so they can fire before the
		// profile arrives.
		httppersinfo.send(
				HttpMethod.POST,
				"http://www.api.example/glance/mobile/user/queryUserInforById",
				paramspersinfo, new RequestCallBack<String>() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObjectcode = new JSONObject(
									responseInfo.result);
							String coderesult = jsonObjectcode
									.getString("status");
							if (coderesult.equals("1")) {
								JSONObject jsonObjectaresult = new JSONObject(
										jsonObjectcode.getString("data"));
								// idi must be set before the view filling below, because save()
								// and the later merges read it.
								idi = IndividualInfro
										.createFromJSON(jsonObjectaresult);

								// The album is a JSON array of image URL strings, copied into
								// srray in server order.
								JSONArray jsonArray = jsonObjectaresult
										.getJSONArray("headAlbum");
								int albumCount = jsonObjectaresult.getJSONArray(
										"headAlbum").length();
								String[] srray = new String[jsonArray.length()];
								for (i = 0; i < jsonArray.length(); i++) {
									srray[i] = (String) jsonArray.get(i);
								}
								// Exactly one branch matches a count from 1 to 6 and fills that
								// many slots in order; an empty array or more than six entries
								// loads no images.
								if (jsonObjectaresult.getJSONArray("headAlbum")
										.length() == 1) {
									// The first slot gets a query suffix with 200 and the others a
									// suffix with 100; Picasso loads each asynchronously into its
									// view.
									Picasso.with(IndividualActivity.this)
											.load(srray[0]
													+ "?imageView2/2/w/200/format/jpg/interlace/1")
											.into(image1);
								}
								// Two images: slots 1 and 2.
								if (jsonObjectaresult.getJSONArray("headAlbum")
										.length() == 2) {
									Picasso.with(IndividualActivity.this)
											.load(srray[0]
													+ "?imageView2/2/w/200/format/jpg/interlace/1")
											.into(image1);
									Picasso.with(IndividualActivity.this)
											.load(srray[1]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image2);

								}
								if (jsonObjectaresult.getJSONArray("headAlbum")
										.length() == 3) {
									Picasso.with(IndividualActivity.this)
											.load(srray[0]
													+ "?imageView2/2/w/200/format/jpg/interlace/1")
											.into(image1);
									Picasso.with(IndividualActivity.this)
											.load(srray[1]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image2);
									Picasso.with(IndividualActivity.this)
											.load(srray[2]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image3);

								}
								if (jsonObjectaresult.getJSONArray("headAlbum")
										.length() == 4) {
									Picasso.with(IndividualActivity.this)
											.load(srray[0]
													+ "?imageView2/2/w/200/format/jpg/interlace/1")
											.into(image1);
									Picasso.with(IndividualActivity.this)
											.load(srray[1]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image2);
									Picasso.with(IndividualActivity.this)
											.load(srray[2]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image3);
									Picasso.with(IndividualActivity.this)
											.load(srray[3]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image4);

								}
								if (jsonObjectaresult.getJSONArray("headAlbum")
										.length() == 5) {
									Picasso.with(IndividualActivity.this)
											.load(srray[0]
													+ "?imageView2/2/w/200/format/jpg/interlace/1")
											.into(image1);
									Picasso.with(IndividualActivity.this)
											.load(srray[1]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image2);
									Picasso.with(IndividualActivity.this)
											.load(srray[2]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image3);
									Picasso.with(IndividualActivity.this)
											.load(srray[3]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image4);
									Picasso.with(IndividualActivity.this)
											.load(srray[4]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image5);

								}
								// Six images fill every slot; the 200 suffix again goes only to
								// the first.
								if (jsonObjectaresult.getJSONArray("headAlbum")
										.length() == 6) {
									Picasso.with(IndividualActivity.this)
											.load(srray[0]
													+ "?imageView2/2/w/200/format/jpg/interlace/1")
											.into(image1);
									Picasso.with(IndividualActivity.this)
											.load(srray[1]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image2);
									Picasso.with(IndividualActivity.this)
											.load(srray[2]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image3);
									Picasso.with(IndividualActivity.this)
											.load(srray[3]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image4);
									Picasso.with(IndividualActivity.this)
											.load(srray[4]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image5);
									Picasso.with(IndividualActivity.this)
											.load(srray[5]
													+ "?imageView2/2/w/100/format/jpg/interlace/1")
											.into(image6);
								}
								// The server may return the text "null" for an empty field; each
								// such field is shown as a single space.
								String nick = idi.getNickName();
								if (!"null".equals(nick)) {
									nickname.setText(nick);
								} else {
									nickname.setText(" ");
								}
								String age1 = idi.getAge();
								if (!"null".equals(age1)) {
									age.setText(age1);
								} else {
									age.setText(" ");
								}
								// Sex is shown as received, without the "null" substitution.
								String sex1 = idi.getSex();
								sex.setText(sex1);
								String usual1 = idi.getOftenPlace();
								if (!"null".equals(usual1)) {
									usual.setText(usual1);
								} else {
									usual.setText(" ");
								}
								String school1 = idi.getSchool();
								if (!"null".equals(school1)) {
									school.setText(school1);
								} else {
									school.setText(" ");
								}
								String city1 = idi.getCity();
								if (!"null".equals(city1)) {
									city.setText(city1);
								} else {
									city.setText(" ");
								}
								String occupation = idi.getOccupation();
								if (!"null".equals(occupation)) {
									pofession.setText(occupation);
								} else {
									pofession.setText(" ");
								}

								String myChat = idi.getWechatAccount();
								if (!"null".equals(myChat)) {
									weChat.setText(myChat);
								} else {
									weChat.setText(" ");
								}
								// Only the button that matches the nature text is made visible
								// here; an unknown text shows none of the five.
								String paibie = idi.getNature();
								if (paibie.equals("无私派")) {

									but_unselefish.setVisibility(View.VISIBLE);
								} else if (paibie.equals("友好派")) {
									but_friendly.setVisibility(View.VISIBLE);
								} else if (paibie.equals("诚实派")) {
									but_honest.setVisibility(View.VISIBLE);
								} else if (paibie.equals("无畏派")) {
									but_brave.setVisibility(View.VISIBLE);

								} else if (paibie.equals("博学派")) {
									but_knowledge.setVisibility(View.VISIBLE);

								}

								// Fills the tag rows from the server lists; each helper returns
								// early on a null or empty list and appends chips without clearing
								// the row.
								List<String> content = idi.getSignature_arr();
								setFlowLayoutContent(content, myLable,
										R.id.myLable);
								List<String> sports = idi.getSports2_arr();
								setFlowLayoutContentAction(sports, mFlowLayout,
										R.id.id_flowlayout);
								List<String> books = idi.getBooks2_arr();
								setFlowLayoutContentReading(books, readingFlow,
										R.id.readingFlow);
								List<String> movies = idi.getMovies2_arr();
								setFlowLayoutContentFlim(movies, filmFlow,
										R.id.filmFlow);
								List<String> foods = idi.getFoods2_arr();
								setFlowLayoutContentFoods(foods, foodFlow,
										R.id.foodFlow);
								List<String> travels = idi.getTravels2_arr();
								setFlowLayoutContentTravel(travels, travelFlow,
										R.id.travelFlow);

								// An adapter is set only for a non-empty list; otherwise quests
								// may be null, and the long-press delete reads this list.
								quests = idi.getQuestList();
								if (quests != null && quests.size() > 0) {
									qaa = new QuestArrayAdapter(quests);
									questListView.setAdapter(qaa);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Toast.makeText(getApplicationContext(), "网络连接失败",
								Toast.LENGTH_SHORT).show();
					}
				});
		// Saves before finishing, so the typed text fields are posted when the user leaves by this
		// button.
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
				finish();
			}
		});

		// The back arrow finishes without calling save(), so unsaved typing is dropped.
		record_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Adds one tv_signature chip per label to the container found by id. After each add, the
	 * container's height is set to the chip's declared height; this filler is the only one that
	 * does so.
	 */
	private void setFlowLayoutContent(List<String> content, FlowLayout layout,
			int id) {
		if (content == null || content.size() <= 0) {
			return;
		}
		FlowLayout layout1 = (FlowLayout) findViewById(id);
		for (String s : content) {
			TextView interestView = (TextView) getLayoutInflater().inflate(
					R.layout.tv_signature, layout1, false);
			interestView.setText(s);
			layout1.addView(interestView);
			LayoutParams lp = layout1.getLayoutParams();
			lp.height = interestView.getLayoutParams().height;
			layout1.setLayoutParams(lp);
		}
	}

	/**
	 * Adds one tv_foods chip per item; unlike the label filler, it leaves the container's height
	 * untouched.
	 */
	private void setFlowLayoutContentFoods(List<String> content,
			FlowLayout layout, int id) {
		if (content == null || content.size() <= 0) {
			return;
		}
		FlowLayout layout1 = (FlowLayout) findViewById(id);
		for (String s : content) {
			TextView interestView = (TextView) getLayoutInflater().inflate(
					R.layout.tv_foods, layout1, false);
			interestView.setText(s);
			layout1.addView(interestView);
		}
	}

	/**
	 * Adds tv_actions chips to the id_flowlayout container, the row the sports dialog rebuilds.
	 */
	private void setFlowLayoutContentAction(List<String> content,
			FlowLayout layout, int id) {
		if (content == null || content.size() <= 0) {
			return;
		}
		FlowLayout layout1 = (FlowLayout) findViewById(id);
		for (String s : content) {
			TextView interestView = (TextView) getLayoutInflater().inflate(
					R.layout.tv_actions, layout1, false);
			interestView.setText(s);
			layout1.addView(interestView);
		}
	}

	/**
	 * Adds tv_film chips to the film row, one per name in server order.
	 */
	private void setFlowLayoutContentFlim(List<String> content,
			FlowLayout layout, int id) {
		if (content == null || content.size() <= 0) {
			return;
		}
		FlowLayout layout1 = (FlowLayout) findViewById(id);
		for (String s : content) {
			TextView interestView = (TextView) getLayoutInflater().inflate(
					R.layout.tv_film, layout1, false);
			interestView.setText(s);
			layout1.addView(interestView);
		}
	}

	/**
	 * Adds tv_reading chips to the reading row.
	 */
	private void setFlowLayoutContentReading(List<String> content,
			FlowLayout layout, int id) {
		if (content == null || content.size() <= 0) {
			return;
		}
		FlowLayout layout1 = (FlowLayout) findViewById(id);
		for (String s : content) {
			TextView interestView = (TextView) getLayoutInflater().inflate(
					R.layout.tv_reading, layout1, false);
			interestView.setText(s);
			layout1.addView(interestView);
		}
	}

	/**
	 * Adds tv_travel chips to the travel row.
	 */
	private void setFlowLayoutContentTravel(List<String> content,
			FlowLayout layout, int id) {
		if (content == null || content.size() <= 0) {
			return;
		}
		FlowLayout layout1 = (FlowLayout) findViewById(id);
		for (String s : content) {
			TextView interestView = (TextView) getLayoutInflater().inflate(
					R.layout.tv_travel, layout1, false);
			interestView.setText(s);
			layout1.addView(interestView);
		}
	}

	/**
	 * Starts the system crop activity on the picked or captured image and stores the crop output
	 * Uri in selectedImage. The result comes back as request 20.
	 */
	public void startPhotoZoom(Uri uri) {
		File newfile = new File(Environment.getExternalStorageDirectory()
				+ "/crop_temp.jpg");
		newfile.getParentFile().mkdirs();
		// The output path is the same crop_temp.jpg the camera writes, so a camera photo is
		// cropped onto its own file.
		selectedImage = Uri.fromFile(newfile);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("output", selectedImage);
		// A 1:1 aspect with a 300 by 300 output matches the 300 divisor in setPic1, so a cropped
		// image decodes with a sample size of 1.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// With return-data false the cropped image is read from the output file, not from the
		// result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 20);
	}

	/**
	 * Shows each question and its reply in a row; it serves both the item click and the long press
	 * on questListView.
	 */
	private class QuestArrayAdapter extends ArrayAdapter<Quest> implements
			View.OnClickListener {

		/**
		 * Resource id 0 is passed because getView inflates its own row layout and the default view
		 * creation is never used.
		 */
		public QuestArrayAdapter(ArrayList<Quest> items) {
			super(IndividualActivity.this, 0, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses a recycled row when the list offers one, so the layout is inflated only for
			// rows not yet created.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.personal_detail_quest_item, parent, false);
			}

			TextView questionTextView = (TextView) convertView
					.findViewById(R.id.personal_detail_question);
			TextView replyTextView = (TextView) convertView
					.findViewById(R.id.personal_detail_reply);
			Quest quest = getItem(position);
			questionTextView.setText(quest.getQuestion());
			replyTextView.setText(quest.getReply());

			return convertView;
		}

		@Override
		public void onClick(View arg0) {
		}

	}

	/**
	 * Asks the server to delete the album image at position where (1 to 6); only a "1" status
	 * clears the matching view, and a transport failure shows the network toast.
	 */
	public void deleteHeadAlbum(int where) {
		userDataInfo = App.getInstance().getUserDataInfop();

		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userDataInfo.getUserId());
		// The position is sent as text, for example 3 becomes "3", the same form setPic1 uses when
		// uploading.
		params.addBodyParameter("position", where + "");

		HttpUtils httpquest = new HttpUtils();
		httpquest.send(
				HttpMethod.POST,
				"http://www.api.example/glance/mobile/user/deleteHeadAlbum",
				params, new RequestCallBack<String>() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObjectcode = new JSONObject(
									responseInfo.result);
							String coderesult = jsonObjectcode
									.getString("status");
							// The loader configuration is built and initialised inside the success
							// path; the library ignores a repeated init on an instance that is
							// already initialised unless destroy is called first.
							if (coderesult.equals("1")) {
								DisplayImageOptions options = new DisplayImageOptions.Builder()
										.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
										.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
										.imageScaleType(
												ImageScaleType.IN_SAMPLE_INT)
										.displayer(new RoundedBitmapDisplayer(
												20)) // 设置成圆角图片
										.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
										.build();// 创建配置过得DisplayImageOption对象

								ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
										getApplicationContext())
										.defaultDisplayImageOptions(options)
										.threadPriority(
												Thread.NORM_PRIORITY - 2)
										.denyCacheImageMultipleSizesInMemory()
										.discCacheFileNameGenerator(
												new Md5FileNameGenerator())
										.tasksProcessingOrder(
												QueueProcessingType.LIFO)
										.build();
								ImageLoader.getInstance().init(config);

								// Calls displayImage with an empty string on the slot's view; a
								// where outside 1 to 6 clears nothing.
								switch (where) {
								case 1:
									ImageLoader.getInstance().displayImage("",
											image1);
									break;
								case 2:
									ImageLoader.getInstance().displayImage("",
											image2);
									break;
								case 3:
									ImageLoader.getInstance().displayImage("",
											image3);
									break;
								case 4:
									ImageLoader.getInstance().displayImage("",
											image4);
									break;
								case 5:
									ImageLoader.getInstance().displayImage("",
											image5);
									break;
								case 6:
									ImageLoader.getInstance().displayImage("",
											image6);
									break;

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Toast.makeText(getApplicationContext(), "网络连接失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * The name this screen reports to the base class.
	 */
	@Override
	public String getPageName() {
		return "IndividualActivity";
	}
}
