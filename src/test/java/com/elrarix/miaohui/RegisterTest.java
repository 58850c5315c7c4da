/*
 * Drives the registration, password reset, settings, logout and user-agreement screens through a
 * Device, which starts activities, taps and types into views by their id names and reports the
 * current activity, while Device.server().store exposes the rows the server side kept. Tests seed
 * state either through the screens or directly with Device.register, Device.saveLogin and
 * Device.call, then assert on toasts, stored user rows, the "Miaohui" preferences and the chat
 * manager's current user. Verification codes are read back with smsCode instead of being typed
 * from a fixed value, so each test needs a fresh number from newPhone.
 */
package com.elrarix.miaohui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elrarix.miaohui.activity.FindPasswordActivity;
import com.elrarix.miaohui.activity.FindPasswordReviseActivity;
import com.elrarix.miaohui.activity.FirstActivity;
import com.elrarix.miaohui.activity.LoginActivity;
import com.elrarix.miaohui.activity.MainActivity;
import com.elrarix.miaohui.activity.RegisterActivity;
import com.elrarix.miaohui.activity.SetInformationActivity;
import com.elrarix.miaohui.activity.StartPersonalInfor2Activity;
import com.elrarix.miaohui.activity.UserReadActivity;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.model.App;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * Counter behind newPhone; being static, it keeps numbers apart across all tests run on this
	 * class.
	 */
	private static int numbers;

	/**
	 * Robolectric's application, the context for intents and for reading and writing the "Miaohui"
	 * preferences.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** A phone number no one has used yet. */
	private static String newPhone() {
		// Each call adds 1000 per counter step plus the remainder of System.nanoTime by 1000, e.g.
		// the first call can give 15900001437, an 11-digit number that the counter separates from
		// earlier calls in the same run and the time part varies between runs.
		return String.valueOf(15900000000L + ++numbers * 1000 + System.nanoTime() % 1000);
	}

	/** The code the server sent to this number by "SMS" (type 0: registration, 1: password). */
	private static String smsCode(String type, String phone) {
		// Rows are keyed "type:phone", so the registration code for 15900001437 sits under
		// "0:15900001437"; a number that never got a code has no row.
		Map<String, Object> row = Device.server().store.find("verCode", "key", type + ":" + phone);
		// Null is what registerActivityKeepsTheUserOnBadInput expects for a number the server
		// refused to send to.
		return row == null ? null : (String) row.get("verCode");
	}

	private static String toast() {
		// Only the latest toast is read, so each check must come right after the tap that should
		// raise it.
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Walks the whole sign-up: entry screen, phone and code, profile with a camera head image,
	 * birthday, sex, nature and passwords, then checks the stored user, the saved login and a
	 * fresh login with the chosen password.
	 */
	@Test
	public void registerANewNumberThroughTheScreensThenLogIn() throws Exception {
		// what App's location listener writes when a position comes in
		PreferencesUtil.putString(app, "Miaohui", "latitude", "39.9");
		PreferencesUtil.putString(app, "Miaohui", "longitude", "116.4");
		String phone = newPhone();
		Device device = new Device();
		device.start(new Intent(app, FirstActivity.class));
		device.tap("but_register");
		assertEquals(RegisterActivity.class, device.current().getClass());
		device.type("phoneNo", phone);
		device.tap("but_achieve");
		assertEquals("验证码已发送", toast());
		// The code the server stored for this number is typed back, so the test never depends on a
		// fixed code.
		device.type("checkCode", smsCode("0", phone));
		device.tap("tv_right");
		Activity info = device.current();
		assertEquals(StartPersonalInfor2Activity.class, info.getClass());

		// head image: the popup's camera row; the camera writes its picture where it was told, then answers OK
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The camera button belongs to a popup window, not the activity's layout, so it is found
		// through the latest popup's content view.
		device.tap("img_add_head");
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		// settle lets the capture request start before a result is delivered to it.
		device.settle();
		// A 40 x 40 RGB image with one orange pixel is enough for a non-empty head picture.
		BufferedImage picture = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		picture.setRGB(10, 10, 0xff8800);
		ImageIO.write(picture, "png", new File(Environment.getExternalStorageDirectory(), "avatar_tmp.jpg"));
		// The result is matched to the pending capture request by its intent; its data is null
		// because the picture is already on disk.
		shadowOf(info).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
		device.settle();

		device.type("editText_input_usename", "小喵");
		// The birthday field opens a date dialog; accepting it unchanged fills in its preset
		// value, which the next assertion expects as 1990-11-11 11:11.
		device.tap("editText_input_birthday");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		device.settle();
		assertEquals("1990-11-11 11:11", ((TextView) device.view("editText_input_birthday")).getText().toString());
		// These two taps choose what the stored user later holds as sex "女" and nature "友好派".
		device.tap("imageView_right");
		device.tap("friendlyLayout");
		device.type("editText_input_password", "pw-one");
		device.type("editText_input_password_positive", "pw-two");
		// Mismatched passwords raise a toast and keep the profile screen open; only matching ones
		// move on.
		device.tap("but_finish");
		assertEquals("两次密码不相等", toast());
		assertEquals(StartPersonalInfor2Activity.class, device.current().getClass());
		device.type("editText_input_password_positive", "pw-one");
		device.tap("but_finish");

		assertEquals(MainActivity.class, device.current().getClass());
		// The row holds what the profile screen sent, including the latitude seeded into the
		// preferences at the start.
		Map<String, Object> user = Device.server().store.find("user", "phoneNum", phone);
		assertEquals("小喵", user.get("nickName"));
		assertEquals("女", user.get("sex"));
		assertEquals("友好派", user.get("nature"));
		assertEquals("1990-11-11 11:11", user.get("birthday"));
		assertEquals(39.9, (Double) user.get("latitude"), 1e-9);
		// headImg must be a URL the test server answers with bytes, and headAlbum a one-element
		// list holding that same URL.
		try (InputStream head = new URL((String) user.get("headImg")).openStream()) {
			assertTrue(head.readAllBytes().length > 0);
		}
		assertEquals(Collections.singletonList(user.get("headImg")), user.get("headAlbum"));
		// A finished sign-up counts as logged in: islogin "1", the userId in preferences, and that
		// id as the chat user.
		assertEquals("1", PreferencesUtil.getString(app, "Miaohui", "islogin"));
		assertEquals(user.get("userId"), PreferencesUtil.getString(app, "Miaohui", "userId"));
		assertEquals(user.get("userId"), EMChatManager.getInstance().getCurrentUser());
		device.tap("me_layout");
		assertEquals("小喵", ((TextView) device.view("me_nickname")).getText().toString());

		// A second Device starts from the login screen, proving the account works with phone and
		// chosen password alone.
		Device again = new Device();
		again.start(new Intent(app, LoginActivity.class));
		again.type("phoneNo", phone);
		again.type("password", "pw-one");
		again.tap("button_login");
		assertEquals(MainActivity.class, again.current().getClass());
	}

	/**
	 * Each refused input must show its toast and leave RegisterActivity open: empty, malformed or
	 * already registered number, then empty or wrong code.
	 */
	@Test
	public void registerActivityKeepsTheUserOnBadInput() {
		String taken = Device.register("老用户", "男", 39.9, 116.4).optString("phoneNum");
		String phone = newPhone();
		Device device = new Device();
		device.start(new Intent(app, RegisterActivity.class));
		device.tap("but_achieve");
		assertEquals("手机号不能为空", toast());
		device.type("phoneNo", "12345");
		device.tap("but_achieve");
		assertEquals("手机号格式不正确", toast());
		device.type("phoneNo", taken);
		device.tap("but_achieve");
		assertEquals("该手机号已注册", toast());
		// No code exists for the taken number, so the check happens before any code is sent.
		assertNull(smsCode("0", taken));

		device.type("phoneNo", phone);
		device.tap("but_achieve");
		device.tap("tv_right");
		assertEquals("验证码不能为空", toast());
		String code = smsCode("0", phone);
		// A code that can never match: "000001" if the real one is "000000", otherwise "000000".
		device.type("checkCode", code.equals("000000") ? "000001" : "000000");
		device.tap("tv_right");
		assertEquals("验证码错误", toast());
		assertEquals(RegisterActivity.class, device.current().getClass());
	}

	/**
	 * Reset refuses unknown numbers and wrong type-1 codes, and the new password replaces the old
	 * one at the server and on the login screen.
	 */
	@Test
	public void resetAPasswordThenLogInWithTheNewOne() throws Exception {
		String phone = Device.register("忘密码", "男", 39.9, 116.4).optString("phoneNum");
		Device device = new Device();
		device.start(new Intent(app, LoginActivity.class));
		device.tap("forget_password");
		assertEquals(FindPasswordActivity.class, device.current().getClass());
		device.type("phoneNo", newPhone());
		device.tap("but_achieve");
		assertEquals("该手机号未注册", toast());

		device.type("phoneNo", phone);
		device.tap("but_achieve");
		assertEquals("验证码已发送", toast());
		device.type("rg_code", smsCode("1", phone).equals("000000") ? "000001" : "000000");
		device.tap("tvNext");
		assertEquals("验证码错误", toast());
		device.type("rg_code", smsCode("1", phone));
		device.tap("tvNext");
		assertEquals(FindPasswordReviseActivity.class, device.current().getClass());
		device.type("rg_password", "brand-new");
		device.tap("btnSubmit");

		assertEquals(LoginActivity.class, device.current().getClass());
		// The old password "secret" now yields status "0", a refused login.
		assertEquals("0", Device.call("user/login", "phoneNum", phone, "password", "secret").getString("status"));
		device.type("phoneNo", phone);
		device.type("password", "brand-new");
		device.tap("button_login");
		assertEquals(MainActivity.class, device.current().getClass());
	}

	/**
	 * SetInformationActivity saves its choices when left and restores them when reopened.
	 */
	@Test
	public void settingsOpenedFromTheMeTabAreKept() {
		Device.saveLogin(Device.register("设置者", "男", 39.9, 116.4));
		Device device = new Device();
		device.start(new Intent(app, MainActivity.class));
		device.tap("me_layout");
		device.tap("me_set_layout");
		assertEquals(SetInformationActivity.class, device.current().getClass());
		((SeekBar) device.view("seekBar12")).setProgress(4);
		((SeekBar) device.view("range_seekBar")).setProgress(18);
		// The asserts expect the saved values one and twelve above the seek bar progress: 4
		// becomes distance "5.0" shown as "5公里", 18 becomes upper age "30" shown as "12 - 30";
		// turning women off leaves findSex "男".
		device.tap("mTogBtnwomen");
		device.tap("btn_wifi");
		// Leaving with back is what writes the preferences checked next.
		device.back();

		assertEquals("5.0", PreferencesUtil.getString(app, "Miaohui", "findDistance"));
		assertEquals("30", PreferencesUtil.getString(app, "Miaohui", "findAge"));
		assertEquals("男", PreferencesUtil.getString(app, "Miaohui", "findSex"));
		assertTrue(PreferencesUtil.getBoolean(app, "Miaohui", "btnWifi"));
		device.tap("me_set_layout");
		assertEquals("5公里", ((TextView) device.view("distance_textview")).getText().toString());
		assertEquals("12 - 30", ((TextView) device.view("range_textview")).getText().toString());
		assertTrue(((ToggleButton) device.view("mTogBtnmen")).isChecked());
		assertFalse(((ToggleButton) device.view("mTogBtnwomen")).isChecked());
		assertTrue(((ToggleButton) device.view("btn_wifi")).isChecked());
		// Reopening the screen must not change the saved distance.
		assertEquals("5.0", PreferencesUtil.getString(app, "Miaohui", "findDistance"));
	}

	/**
	 * Logout asks first: "no" keeps the screen, "yes" ends on FirstActivity with the login cleared
	 * everywhere.
	 */
	@Test
	public void logOutReturnsToFirstActivityWithIsloginCleared() throws Exception {
		JSONObject user = Device.register("要退出", "女", 39.9, 116.4);
		Device.saveLogin(user);
		// Logging in with deviceId "dev-1" puts a device id on the user row, which logout must
		// blank.
		Device.call("user/login", "phoneNum", user.getString("phoneNum"), "password", "secret", "deviceId", "dev-1");
		// A chat login gives logout a current chat user to clear; the callbacks stay empty because
		// nothing waits on them.
		EMChatManager.getInstance().login(user.getString("userId"), "1", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		Device device = new Device();
		device.start(new Intent(app, SetInformationActivity.class));
		device.tap("login_out");
		device.tap("no");
		assertEquals(SetInformationActivity.class, device.current().getClass());
		device.tap("login_out");
		device.tap("yes");

		assertEquals(FirstActivity.class, device.current().getClass());
		// Cleared state: islogin "0" in preferences and App.islogin, empty userId, no chat user,
		// empty server deviceId.
		assertEquals("0", PreferencesUtil.getString(app, "Miaohui", "islogin"));
		assertEquals("", PreferencesUtil.getString(app, "Miaohui", "userId"));
		assertEquals("0", App.islogin);
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertEquals("", Device.server().store.find("user", "userId", user.getString("userId")).get("deviceId"));
	}

	@Test
	public void userAgreementOpensWhenStarted() {
		Device device = new Device();
		device.start(new Intent(app, UserReadActivity.class));
		assertEquals("用户保障协议", ((TextView) device.view("tv_center")).getText().toString());
		assertTrue(((TextView) device.view("user_tv")).getText().toString().startsWith("喵会用户保障协议"));
		// record_back finishes the only activity, so none is current afterwards.
		device.tap("record_back");
		assertNull(device.current());
	}
}
