/*
 * Exercises the profile screens under Robolectric: nickname and age editing, nature and sports
 * tags, album pictures, question answers, invite codes, voice and video recording, the occupation
 * wheel and the guide pages. Each test logs in a freshly registered user through login, which
 * returns that user's server row, so asserts can read what the screens saved next to what they
 * show. Screens are driven by view id name through one device field, and device hardware output is
 * supplied by writing files at the paths the app reads and by adding Robolectric shadow data for
 * the camera, decoder and player. The surface helper fires a SurfaceView's lifecycle callbacks the
 * way the window system would.
 */
package com.elrarix.miaohui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrarix.miaohui.activity.AddQuestionsActivity;
import com.elrarix.miaohui.activity.GuideItemActivity;
import com.elrarix.miaohui.activity.GuideItemPeopleActivity;
import com.elrarix.miaohui.activity.GuiderActivity;
import com.elrarix.miaohui.activity.GuiderPeopleActivity;
import com.elrarix.miaohui.activity.ImageChoose;
import com.elrarix.miaohui.activity.IndividualActivity;
import com.elrarix.miaohui.activity.InviteCodeActivity;
import com.elrarix.miaohui.activity.MediaPlayerActivity;
import com.elrarix.miaohui.activity.PickerView;
import com.elrarix.miaohui.activity.QuestionsWatchingActivity;
import com.elrarix.miaohui.activity.RecordActivity;
import com.elrarix.miaohui.activity.ReviseInformationActivity;
import com.elrarix.miaohui.activity.SelectWheelViewActivity;
import com.elrarix.miaohui.activity.VideoAutheActivity;
import com.elrarix.miaohui.activity.VideoRecordActivity;
import com.elrarix.miaohui.bu.PreferencesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * JUnit builds a new instance for every test, so each test gets its own Device and nothing
	 * carries over through these fields.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final Device device = new Device();

	/** A fresh user, logged in on this device; answers its record on the server. */
	private Map<String, Object> login(String nickName) {
		// The userId from the register answer is the key for the store lookup whose row is
		// returned.
		JSONObject user = Device.register(nickName, "男", 30.27, 120.15);
		Device.saveLogin(user);
		return Device.server().store.find("user", "userId", user.optString("userId"));
	}

	private String text(String idName) {
		return ((TextView) device.view(idName)).getText().toString();
	}

	private void openProfile() {
		device.start(new Intent(app, IndividualActivity.class));
	}

	/** Taps row position of a list, as a finger on it does. */
	private void tapRow(String listId, int position) {
		// The row view is built fresh from the adapter rather than taken from the list's children,
		// so rows that are not on screen can be tapped too; the position is also passed as the row
		// id.
		ListView list = (ListView) device.view(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		device.settle();
	}

	private void confirmDialog() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		device.settle();
	}

	@Test
	public void nicknameChangedOnReviseScreenShowsAfterReload() {
		Map<String, Object> user = login("小明");
		openProfile();
		assertEquals("小明", text("nickname"));

		device.tap("nicknameLayout");
		assertEquals(ReviseInformationActivity.class, device.current().getClass());
		assertEquals("小明", text("nickname"));
		// With both fields emptied the save is refused with a toast.
		device.type("nickname", "");
		device.type("age", "");
		device.tap("tv_right");
		assertEquals("请完善信息！", ShadowToast.getTextOfLatestToast());
		device.type("age", "25");
		device.tap("tv_right");
		assertEquals(ReviseInformationActivity.class, device.current().getClass()); // the nickname alone is missing
		// The stored nickName is still the registered one, so the refused save wrote nothing.
		assertEquals("小明", user.get("nickName"));

		device.type("nickname", "小红");
		device.type("age", "25");
		device.tap("tv_right");
		// A full save returns to the profile and updates the screen, the server row and the
		// Miaohui preferences entry.
		assertEquals(IndividualActivity.class, device.current().getClass());
		assertEquals("小红", text("nickname"));
		assertEquals("小红", user.get("nickName"));
		assertEquals("小红", PreferencesUtil.getString(app, "Miaohui", "nickName")); // what the 我 tab shows

		// Leaving and reopening loads the profile again, so the age 25 shows only because it was
		// saved.
		device.tap("record_back");
		openProfile();
		assertEquals("小红", text("nickname"));
		assertEquals("25", text("age"));
	}

	@Test
	public void natureAndTagsAreSavedAndShownAfterReload() {
		Map<String, Object> user = login("派别");
		openProfile();
		// One tap shows the badge and saves nature on the server at once, without a confirm step.
		device.tap("friendlyLayout");
		assertEquals(View.VISIBLE, device.view("but_friendly").getVisibility());
		assertEquals("友好派", user.get("nature"));

		device.tap("item_action_layout");
		// Positions 1 and 10 of the multi-choice list are ticked, and the saved list keeps their
		// list order, two entries in all.
		ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		choices.performItemClick(null, 1, 1);
		choices.performItemClick(null, 10, 10);
		confirmDialog();
		assertEquals(Arrays.asList("健身", "游泳"), user.get("sport"));

		device.tap("record_back");
		openProfile();
		assertEquals(View.VISIBLE, device.view("but_friendly").getVisibility());
		ViewGroup sports = (ViewGroup) device.view("id_flowlayout");
		// The reopened profile rebuilds the tag layout with one child per saved sport, in saved
		// order.
		assertEquals(2, sports.getChildCount());
		assertEquals("游泳", ((TextView) sports.getChildAt(1)).getText().toString());

		// ticking a sport and then unticking every sport saves none
		for (int i = 0; i < 2; i++) {
			device.tap("item_action_layout");
			((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
			confirmDialog();
		}
		// The saved value is an empty list, not a missing key, since a null would fail this
		// equality.
		assertEquals(Arrays.asList(), user.get("sport"));
	}

	@Test
	public void albumPictureIsAddedAndDeleted() throws Exception {
		Map<String, Object> user = login("相册");
		openProfile();
		Activity profile = device.current();

		// Tapping the album slot opens a popup whose pick-photo button starts the system picker
		// for a result.
		device.tap("image1");
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A 40x40 JPEG is written into the cache and returned as the picked Uri, so the app has a
		// real file to crop.
		File picture = new File(app.getCacheDir(), "picked.jpg");
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		// the crop screen writes the cropped picture where the request asks
		ShadowActivity.IntentForResult crop = shadowOf(app).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The output extra is the file Uri the crop result must be written to; the result sent
		// back carries no data, so the picture reaches the app only through that file.
		Uri output = crop.intent.getParcelableExtra("output");
		Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);
		device.settle();

		// headAlbum holds URLs, and opening the first one and reading bytes shows the server kept
		// the uploaded picture, not only a name.
		List<?> album = (List<?>) user.get("headAlbum");
		assertEquals(1, album.size());
		try (InputStream in = new URL((String) album.get(0)).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}

		// A long press asks for confirmation; after it the album is empty and the slot's image is
		// cleared.
		device.view("image1").performLongClick();
		confirmDialog();
		assertEquals(0, album.size());
		assertNull(((ImageView) device.view("image1")).getDrawable());
		// a second delete finds no picture there
		assertEquals("0", Device.call("user/deleteHeadAlbum", "userId", (String) user.get("userId"), "position", "1")
				.optString("status"));
	}

	@Test
	public void questionIsAnsweredChangedAndDeleted() {
		Map<String, Object> user = login("问答");
		openProfile();
		device.tap("addAnswerLayout");
		assertEquals(AddQuestionsActivity.class, device.current().getClass());
		// Row 5 is the drama question; the row is built from the adapter, so the list need not be
		// scrolled.
		tapRow("add_listView", 5);
		assertEquals(QuestionsWatchingActivity.class, device.current().getClass());
		assertEquals("最近在追的剧是什么？", text("tv_questions"));
		device.type("et_add_questions", "甄嬛传");
		device.tap("tv_right");
		// Two backs close the answer screen and then the question list.
		device.tap("record_back");
		device.tap("record_back");

		openProfile();
		// The reloaded profile lists a single answer row showing both the question and the saved
		// reply.
		ListView answers = (ListView) device.view("individual_detail_quest_listview");
		assertEquals(1, answers.getAdapter().getCount());
		View row = answers.getAdapter().getView(0, null, answers);
		assertEquals("最近在追的剧是什么？", ((TextView) row.findViewById(R.id.personal_detail_question)).getText().toString());
		assertEquals("甄嬛传", ((TextView) row.findViewById(R.id.personal_detail_reply)).getText().toString());

		// Tapping the answer reopens the answer screen filled with the saved reply, and saving
		// again changes the reply shown in row 0.
		tapRow("individual_detail_quest_listview", 0);
		assertEquals(QuestionsWatchingActivity.class, device.current().getClass());
		assertEquals("甄嬛传", text("et_add_questions"));
		device.type("et_add_questions", "琅琊榜");
		device.tap("tv_right");
		device.tap("record_back");
		openProfile();
		answers = (ListView) device.view("individual_detail_quest_listview");
		assertEquals("琅琊榜", ((TextView) answers.getAdapter().getView(0, null, answers)
				.findViewById(R.id.personal_detail_reply)).getText().toString());

		// The long-click listener is called directly with a row built from the adapter at position
		// 0, then the delete is confirmed.
		answers.getOnItemLongClickListener().onItemLongClick(answers, answers.getAdapter().getView(0, null, answers), 0, 0);
		confirmDialog();
		// Deleting empties both the shown list and the questList on the server row.
		assertEquals(0, answers.getAdapter().getCount());
		assertTrue(((List<?>) user.get("questList")).isEmpty());
	}

	@Test
	public void inviteCodeIsAnExistingUsersPhoneNumber() {
		Map<String, Object> inviter = login("邀请人");
		// The second login replaces the saved login, so the invite code is entered by the
		// newcomer, not the inviter.
		Map<String, Object> user = login("新人");
		device.start(new Intent(app, InviteCodeActivity.class));
		device.tap("btn_tijiao");
		assertEquals("请填写邀请码", ShadowToast.getTextOfLatestToast());

		// A userId is not accepted as a code: the server answers failure and no userInvite row is
		// made for the newcomer.
		device.type("et_Code", (String) inviter.get("userId"));
		device.tap("btn_tijiao");
		assertEquals("邀请失败", ShadowToast.getTextOfLatestToast());
		assertNull(Device.server().store.find("userInvite", "userId", user.get("userId")));

		// The inviter's phone number is the code, and the userInvite row links the newcomer to the
		// inviter's id.
		device.type("et_Code", (String) inviter.get("phoneNum"));
		device.tap("btn_tijiao");
		assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
		assertEquals(inviter.get("userId"), Device.server().store.find("userInvite", "userId", user.get("userId")).get("inviterId"));
	}

	@Test
	public void recordedVoiceIsUploadedAndItsUrlStored() throws Exception {
		Map<String, Object> user = login("声音");
		device.start(new Intent(app, RecordActivity.class));
		// The first tap starts recording and shows the recording hint; the second stops it.
		device.tap("iv_record");
		assertEquals(View.VISIBLE, device.view("textview3").getVisibility());
		device.tap("iv_record");
		assertEquals("录制完成", text("textView04"));
		// the microphone's recording, at the path the recorder was given
		byte[] voice = "#!AMR\n recorded voice".getBytes("UTF-8");
		// The test writes AMR-headed bytes at the path RecordActivity reports, since the upload
		// reads that file.
		Files.write(new File(RecordActivity.getAmrPath()).toPath(), voice);

		device.tap("tv_right");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The stored voiceUrl is fetched and must yield exactly the written bytes, so the upload
		// carried the file's content.
		try (InputStream in = new URL((String) user.get("voiceUrl")).openStream()) {
			assertEquals(new String(voice, "UTF-8"), new String(in.readAllBytes(), "UTF-8"));
		}
	}

	@Test
	public void uploadedVideoGoesUnderReviewAndPlaysOncePassed() throws Exception {
		Map<String, Object> user = login("视频");
		device.start(new Intent(app, VideoAutheActivity.class));
		// Before any upload the retake button is gone.
		assertEquals(View.GONE, device.view("record_save").getVisibility());

		// A back-facing camera 0 is registered with ShadowCamera so the recorder screen has a
		// camera to open.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		device.tap("ima_authe");
		assertEquals(VideoRecordActivity.class, device.current().getClass());
		// The recorder waits for its preview surface, so its callbacks are fired here before
		// recording starts.
		surface("video_surface", true);
		device.tap("btn_video_record");
		// After two seconds of looper time the timer label reads 3s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("3s", text("tv_video_time"));
		// the camera's recording and the frames the decoder finds in it
		String path = Environment.getExternalStorageDirectory() + "/Android/data/miaohui/video.mp4";
		Files.write(new File(path).toPath(), "recorded video".getBytes("UTF-8"));
		// The decoder reports a 5000 ms duration, and one frame is added at each whole second,
		// 1,000,000 to 5,000,000 microseconds, the unit getFrameAtTime uses.
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
		for (int second = 1; second <= 5; second++) {
			ShadowMediaMetadataRetriever.addFrame(path, second * 1000000L, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
		}
		device.tap("btn_video_record");
		// Stopping the recording opens ImageChoose, where a cover frame is chosen.
		assertEquals(ImageChoose.class, device.current().getClass());

		// Saving with the default cover uploads the video: authStatus becomes 0, a videoUrl is
		// stored, and the cover's name ends in 3.jpg.
		device.tap("record_save");
		assertEquals(VideoAutheActivity.class, device.current().getClass());
		assertEquals("0", user.get("authStatus"));
		assertNotNull(user.get("videoUrl"));
		assertTrue(((String) user.get("videoImg")).endsWith("3.jpg"));

		// Reopened after the upload, the retake button shows again with its retake label.
		device.back();
		device.start(new Intent(app, VideoAutheActivity.class));
		assertEquals(View.VISIBLE, device.view("record_save").getVisibility());
		assertEquals("重录", text("record_save"));

		// once the review passes, the video shows and plays from the server
		user.put("authStatus", "1");
		device.back();
		device.start(new Intent(app, VideoAutheActivity.class));
		assertEquals(View.VISIBLE, device.view("thumbVideoPlay").getVisibility());
		// The player downloads to download/shipin under external storage, so a 3000 ms media entry
		// is registered for that path and storage is reported mounted.
		String download = Environment.getExternalStorageDirectory() + "/download/shipin";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(download), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		device.tap("thumbVideoPlay");
		assertEquals(MediaPlayerActivity.class, device.current().getClass());
		surface("mediaplayer_s", true);
		ImageView control = (ImageView) device.view("playviewcontrol");
		// Polls up to 250 times, 20 ms each (5 s), idling the main looper each round, until the
		// control shows the pause icon; the sleep gives the download time to run off the main
		// thread.
		for (int wait = 0; wait < 250 && shadowOf(control.getDrawable()).getCreatedFromResId() != R.drawable.btn_pause; wait++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(R.drawable.btn_pause, shadowOf(control.getDrawable()).getCreatedFromResId());
		// The downloaded file holds the bytes written as the recording, and the seek bar's max is
		// the 3000 ms duration.
		assertEquals("recorded video", new String(Files.readAllBytes(new File(download).toPath()), "UTF-8"));
		assertEquals(3000, ((SeekBar) device.view("playvedioseekbar")).getMax());
		// Tapping the control pauses and switches to the play icon; the surface is then destroyed,
		// closing this playback.
		control.performClick();
		assertEquals(R.drawable.btn_play, shadowOf(control.getDrawable()).getCreatedFromResId());
		surface("mediaplayer_s", false);

		// the surface goes while a download still runs: that download stops without a word
		int toasts = ShadowToast.shownToastCount();
		surface("mediaplayer_s", true);
		surface("mediaplayer_s", false);
		for (int wait = 0; wait < 50; wait++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(toasts, ShadowToast.shownToastCount());
		device.tap("head_back_btn");
		assertEquals(VideoAutheActivity.class, device.current().getClass());
	}

	/** The window system creating or destroying a SurfaceView's surface. */
	private void surface(String idName, boolean created) {
		// Every callback registered on the holder Robolectric keeps for the view is told the
		// surface now exists or is gone; surfaceChanged is never fired.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf((SurfaceView) device.view(idName)))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			if (created) {
				callback.surfaceCreated(holder);
			} else {
				callback.surfaceDestroyed(holder);
			}
		}
	}

	@Test
	public void occupationIsPickedOnTheWheel() {
		device.start(new Intent(app, SelectWheelViewActivity.class));
		PickerView wheel = (PickerView) device.view("time_pv");
		// The row height is taken as 22 sp scaled by density, times 1.8, cut to an int: at
		// scaledDensity 1 that is 39.6, so 39 px.
		float rowHeight = (int) (22 * app.getResources().getDisplayMetrics().scaledDensity * 1.8f);
		// One pixel past a whole number of rows makes each drag cross a row boundary rather than
		// stop on it: first up one row, then down two.
		drag(wheel, 200, 200 - rowHeight - 1);
		assertEquals("您选择了金融保险", ShadowToast.getTextOfLatestToast());
		drag(wheel, 200, 200 + 2 * rowHeight + 1);
		assertEquals("您选择了无业游民", ShadowToast.getTextOfLatestToast());
	}

	private void drag(View view, float fromY, float toY) {
		// A down, one move and an up at 0, 50 and 100 ms of event time, all at x 100, form one
		// complete gesture; settling lets the chosen item's toast show.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, toY, 0));
		device.settle();
	}

	@Test
	public void guidesOpenTheirPictures() {
		device.start(new Intent(app, GuiderActivity.class));
		// Position 7 is the eighth guide, so its picture is drawable p8.
		tapRow("guider_listView", 7);
		assertEquals(GuideItemActivity.class, device.current().getClass());
		assertEquals(R.drawable.p8, shadowOf(device.view("img_guider").getBackground()).getCreatedFromResId());
		device.tap("record_back");
		assertEquals(GuiderActivity.class, device.current().getClass());

		// For the people guides only the first item is opened, and the check is just that some
		// image is set.
		device.start(new Intent(app, GuiderPeopleActivity.class));
		tapRow("guider_listView", 0);
		assertEquals(GuideItemPeopleActivity.class, device.current().getClass());
		assertNotNull(((ImageView) device.view("img_guider")).getDrawable());
	}
}
