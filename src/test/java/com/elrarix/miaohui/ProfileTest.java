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
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrarix.miaohui.activity.AddQuestionsActivity;
import com.elrarix.miaohui.activity.ImageChoose;
import com.elrarix.miaohui.activity.IndividualActivity;
import com.elrarix.miaohui.activity.InviteCodeActivity;
import com.elrarix.miaohui.activity.QuestionsWatchingActivity;
import com.elrarix.miaohui.activity.RecordActivity;
import com.elrarix.miaohui.activity.ReviseInformationActivity;
import com.elrarix.miaohui.activity.VideoAutheActivity;
import com.elrarix.miaohui.activity.VideoRecordActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final Device device = new Device();

	/** A fresh user, logged in on this device; answers its record on the server. */
	private Map<String, Object> login(String nickName) {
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
		device.type("nickname", "");
		device.type("age", "");
		device.tap("tv_right");
		assertEquals("请完善信息！", ShadowToast.getTextOfLatestToast());

		device.type("nickname", "小红");
		device.type("age", "25");
		device.tap("tv_right");
		assertEquals(IndividualActivity.class, device.current().getClass());
		assertEquals("小红", text("nickname"));
		assertEquals("小红", user.get("nickName"));

		device.tap("record_back");
		openProfile();
		assertEquals("小红", text("nickname"));
		assertEquals("25", text("age"));
	}

	@Test
	public void albumPictureIsAddedAndDeleted() throws Exception {
		Map<String, Object> user = login("相册");
		openProfile();
		Activity profile = device.current();

		device.tap("image1");
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picture = new File(app.getCacheDir(), "picked.jpg");
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		// the crop screen writes the cropped picture where the request asks
		ShadowActivity.IntentForResult crop = shadowOf(app).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri output = crop.intent.getParcelableExtra("output");
		Files.copy(picture.toPath(), new File(output.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);
		device.settle();

		List<?> album = (List<?>) user.get("headAlbum");
		assertEquals(1, album.size());
		try (InputStream in = new URL((String) album.get(0)).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}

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
		tapRow("add_listView", 5);
		assertEquals(QuestionsWatchingActivity.class, device.current().getClass());
		assertEquals("最近在追的剧是什么？", text("tv_questions"));
		device.type("et_add_questions", "甄嬛传");
		device.tap("tv_right");
		device.tap("record_back");
		device.tap("record_back");

		openProfile();
		ListView answers = (ListView) device.view("individual_detail_quest_listview");
		assertEquals(1, answers.getAdapter().getCount());
		View row = answers.getAdapter().getView(0, null, answers);
		assertEquals("最近在追的剧是什么？", ((TextView) row.findViewById(R.id.personal_detail_question)).getText().toString());
		assertEquals("甄嬛传", ((TextView) row.findViewById(R.id.personal_detail_reply)).getText().toString());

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

		answers.getOnItemLongClickListener().onItemLongClick(answers, answers.getAdapter().getView(0, null, answers), 0, 0);
		confirmDialog();
		assertEquals(0, answers.getAdapter().getCount());
		assertTrue(((List<?>) user.get("questList")).isEmpty());
	}

	@Test
	public void inviteCodeMustBeAnExistingUser() {
		Map<String, Object> inviter = login("邀请人");
		Map<String, Object> user = login("新人");
		device.start(new Intent(app, InviteCodeActivity.class));
		device.tap("btn_tijiao");
		assertEquals("请填写邀请码", ShadowToast.getTextOfLatestToast());

		device.type("et_Code", "no-such-user");
		device.tap("btn_tijiao");
		assertEquals("邀请失败", ShadowToast.getTextOfLatestToast());
		assertNull(Device.server().store.find("userInvite", "userId", user.get("userId")));

		device.type("et_Code", (String) inviter.get("userId"));
		device.tap("btn_tijiao");
		assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
		assertEquals(inviter.get("userId"), Device.server().store.find("userInvite", "userId", user.get("userId")).get("inviterId"));
	}

	@Test
	public void recordedVoiceIsUploadedAndItsUrlStored() throws Exception {
		Map<String, Object> user = login("声音");
		device.start(new Intent(app, RecordActivity.class));
		device.tap("iv_record");
		assertEquals(View.VISIBLE, device.view("textview3").getVisibility());
		device.tap("iv_record");
		assertEquals("录制完成", text("textView04"));
		// the microphone's recording, at the path the recorder was given
		byte[] voice = "#!AMR\n recorded voice".getBytes("UTF-8");
		Files.write(new File(RecordActivity.getAmrPath()).toPath(), voice);

		device.tap("tv_right");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		try (InputStream in = new URL((String) user.get("voiceUrl")).openStream()) {
			assertEquals(new String(voice, "UTF-8"), new String(in.readAllBytes(), "UTF-8"));
		}
	}

	@Test
	public void uploadedVideoPutsAuthenticationUnderReview() throws Exception {
		Map<String, Object> user = login("视频");
		device.start(new Intent(app, VideoAutheActivity.class));
		assertEquals(View.GONE, device.view("record_save").getVisibility());

		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		device.tap("ima_authe");
		assertEquals(VideoRecordActivity.class, device.current().getClass());
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf((SurfaceView) device.view("video_surface")))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		device.tap("btn_video_record");
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals("3s", text("tv_video_time"));
		// the camera's recording and the frames the decoder finds in it
		String path = android.os.Environment.getExternalStorageDirectory() + "/Android/data/miaohui/video.mp4";
		Files.write(new File(path).toPath(), "recorded video".getBytes("UTF-8"));
		ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
		for (int second = 1; second <= 5; second++) {
			ShadowMediaMetadataRetriever.addFrame(path, second * 1000000L, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
		}
		device.tap("btn_video_record");
		assertEquals(ImageChoose.class, device.current().getClass());

		device.tap("record_save");
		assertEquals(VideoAutheActivity.class, device.current().getClass());
		assertEquals("0", user.get("authStatus"));
		assertNotNull(user.get("videoUrl"));
		assertTrue(((String) user.get("videoImg")).endsWith("3.jpg"));

		device.back();
		device.start(new Intent(app, VideoAutheActivity.class));
		assertEquals(View.VISIBLE, device.view("record_save").getVisibility());
		assertEquals("重录", text("record_save"));
	}
}
