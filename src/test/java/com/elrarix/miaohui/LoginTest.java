/*
 * Robolectric tests of logging in, of starting from a saved login, and of the main screen around
 * it: its tabs, the me tab's links, the first-run hint layer, the unread badge and the update
 * dialog. Each test registers its own user through Device and drives the screens from
 * FirstActivity or the launcher. It then checks the current activity, the "Miaohui" preferences,
 * the chat manager's current user or the server's stored rows. The position read at application
 * start comes from three system properties that are set before the class runs and cleared after
 * it.
 */
package com.elrarix.miaohui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elrarix.miaohui.activity.FindPasswordActivity;
import com.elrarix.miaohui.activity.FirstActivity;
import com.elrarix.miaohui.activity.IndividualActivity;
import com.elrarix.miaohui.activity.InviteCodeActivity;
import com.elrarix.miaohui.activity.LoginActivity;
import com.elrarix.miaohui.activity.MainActivity;
import com.elrarix.miaohui.activity.MyPocketActivity;
import com.elrarix.miaohui.activity.SetInformationActivity;
import com.elrarix.miaohui.activity.SkillActivity;
import com.elrarix.miaohui.activity.ViewPagerMyServiceActivity;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.easemob.chat.EMChatManager;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** The position the location stand-in reports in these tests (the application reads it when it starts). */
	@BeforeClass
	public static void position() {
		// These are the values that savedLoginFromLauncherOpensMainAndUploadsThePosition later
		// finds stored on the user.
		System.setProperty("miaohui.latitude", "31.23");
		System.setProperty("miaohui.longitude", "121.47");
		System.setProperty("miaohui.city", "上海");
	}

	@AfterClass
	public static void noPosition() {
		// Clearing them after the class keeps this position out of other test classes run in the
		// same JVM.
		System.clearProperty("miaohui.latitude");
		System.clearProperty("miaohui.longitude");
		System.clearProperty("miaohui.city");
	}

	private static String pref(String key) {
		// Reads a key of the app's "Miaohui" preferences, where a successful login leaves userId,
		// islogin and nickName.
		return PreferencesUtil.getString(RuntimeEnvironment.getApplication(), "Miaohui", key);
	}

	private static Device atLogin() {
		Device device = new Device();
		device.start(new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class));
		// The first screen's login button must lead to LoginActivity; every test using this helper
		// starts from there.
		device.tap("but_login");
		assertEquals(LoginActivity.class, device.current().getClass());
		return device;
	}

	/** A saved login, started from the launcher, lands on MainActivity. */
	private static Device signedIn(JSONObject user) {
		Device.saveLogin(user);
		Device device = new Device();
		// launch goes through the launcher entry instead of starting MainActivity directly, so the
		// saved login alone must carry the user to the main screen.
		device.launch();
		assertEquals(MainActivity.class, device.current().getClass());
		return device;
	}

	@Test
	public void logInOpensMainActivityAndSavesTheUser() throws Exception {
		JSONObject user = Device.register("登录者", "1", 30.5, 114.3);
		Device device = atLogin();
		device.type("phoneNo", user.getString("phoneNum"));
		device.type("password", "secret");
		device.tap("button_login");

		// After a good login the app lands on MainActivity, saves the user id, "1" as islogin and
		// the nickname, and logs the same id into the chat manager.
		assertEquals(MainActivity.class, device.current().getClass());
		assertEquals(user.getString("userId"), pref("userId"));
		assertEquals("1", pref("islogin"));
		assertEquals("登录者", pref("nickName"));
		assertEquals(user.getString("userId"), EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void wrongPasswordShowsTheMessageAndStays() throws Exception {
		JSONObject user = Device.register("输错者", "2", 30.5, 114.3);
		Device device = atLogin();
		device.type("phoneNo", user.getString("phoneNum"));
		device.type("password", "wrong");
		device.tap("button_login");

		assertEquals("用户名或者密码不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, device.current().getClass());
		// An empty userId preference shows that the failed login saved nothing.
		assertEquals("", pref("userId"));
	}

	@Test
	public void forgotPasswordOpensFindPassword() {
		Device device = atLogin();
		device.tap("forget_password");
		assertEquals(FindPasswordActivity.class, device.current().getClass());
	}

	@Test
	public void savedLoginFromLauncherOpensMainAndUploadsThePosition() throws Exception {
		JSONObject user = Device.register("老用户", "1", 30.5, 114.3);
		Device.saveLogin(user);
		Device device = new Device();
		// Settling before launch lets the pending position fix arrive first, so the launch uploads
		// the position set in position(); the doubles are compared within 1e-9.
		device.settle(); // the location stand-in's fix arrives
		device.launch();

		assertEquals(MainActivity.class, device.current().getClass());
		assertEquals(user.getString("userId"), EMChatManager.getInstance().getCurrentUser());
		Map<String, Object> stored = Device.server().store.find("user", "userId", user.getString("userId"));
		assertEquals(31.23, (Double) stored.get("latitude"), 1e-9);
		assertEquals(121.47, (Double) stored.get("longitude"), 1e-9);
		assertEquals("上海", stored.get("city"));
	}

	@Test
	public void tappingEachTabShowsItsFragment() throws Exception {
		Device device = signedIn(Device.register("看标签", "2", 30.5, 114.3));
		// Each pair is a tab button and a view that only that tab's fragment shows.
		String[][] tabs = { { "message_layout", "title_bar" }, { "miao_layout", "frame" },
				{ "like_layout", "likeframe" }, { "me_layout", "me_nickname" } };
		for (String[] tab : tabs) {
			device.tap(tab[0]);
			for (String[] other : tabs) {
				// other == tab compares the arrays themselves, so only the tapped tab's view may
				// be shown: four taps give sixteen checks, four of which expect true.
				assertEquals(tab[0] + " shows " + other[1], other == tab, shown(device, other[1]));
			}
		}
		assertEquals("看标签", ((TextView) device.view("me_nickname")).getText().toString());
	}

	/** Whether a view of that id is on the screen (a tab not yet opened has none). */
	private static boolean shown(Device device, String idName) {
		Application app = RuntimeEnvironment.getApplication();
		// getIdentifier turns the id name into the app's resource id, so views are looked up by
		// the same names the layouts use.
		View view = device.current().findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
		return view != null && view.isShown();
	}

	@Test
	public void meTabOpensThePersonalScreens() throws Exception {
		Device device = signedIn(Device.register("个人中心", "1", 30.5, 114.3));
		device.tap("me_layout");
		Application app = RuntimeEnvironment.getApplication();
		Object[][] entries = { { "me_individual_layout", IndividualActivity.class },
				{ "me_skill_layout", SkillActivity.class }, { "me_pocket_layout", MyPocketActivity.class },
				{ "me_service_layout", ViewPagerMyServiceActivity.class },
				{ "me_invite_layout", InviteCodeActivity.class }, { "me_set_layout", SetInformationActivity.class } };
		for (Object[] entry : entries) {
			// getNextStartedActivity takes the next intent off the application's queue of started
			// activities, so each round reads the intent its own click started; six entries are
			// checked.
			device.view((String) entry[0]).performClick(); // only which screen opens is checked here
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void firstRunHintLayerShowsOncePerTab() throws Exception {
		Device device = signedIn(Device.register("新来的", "2", 30.5, 114.3));
		View layer = device.view("layoutBottom");
		// The hint layer shows on the first visit to the main screen and is dismissed by
		// imageViewbottom.
		assertTrue(layer.isShown());
		device.tap("imageViewbottom");
		assertFalse(layer.isShown());
		device.tap("like_layout");
		// It shows again on the first visit to the like tab, but once dismissed there it stays
		// hidden when the user leaves the tab and comes back.
		assertTrue(layer.isShown());
		device.tap("imageViewbottom");
		device.tap("miao_layout");
		device.tap("like_layout");
		assertFalse(layer.isShown());
	}

	@Test
	public void unreadCountComesFromTheChatService() throws Exception {
		JSONObject me = Device.register("收信人", "1", 30.5, 114.3);
		Device device = signedIn(me);
		// The count is read first and compared as before + 1, because the chat manager is one
		// shared instance whose count may hold messages from earlier tests.
		int before = EMChatManager.getInstance().getUnreadMsgsCount();
		// The message goes from another new user to me through the chat service; settle delivers
		// it and updates the badge.
		Device.send(Device.register("发信人", "2", 30.5, 114.3), me, "type", "TXT", "text", "你好", "attributes", "{}");
		device.settle();

		TextView unread = (TextView) device.view("unread_msg_number");
		assertTrue(unread.isShown());
		assertEquals(String.valueOf(before + 1), unread.getText().toString());
	}

	@Test
	public void updateIsOfferedOnlyForANewerVersion() throws Exception {
		JSONObject user = Device.register("更新者", "1", 30.5, 114.3);
		// A release with versionCode "1" must raise no dialog while "2" must, so the test treats 1
		// as not newer than the installed app.
		Map<String, Object> same = version("1");
		Map<String, Object> newer = null;
		try {
			signedIn(user);
			assertNull(ShadowDialog.getLatestDialog());

			newer = version("2");
			Device device = signedIn(user);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertEquals("立即更新", ((TextView) device.view("btnSubmit")).getText().toString());

			// The download is started only after external storage is reported as mounted.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			device.tap("btnSubmit");
			TextView progress = (TextView) device.view("tvProgress");
			// Polls up to 250 times with 20 ms sleeps, about 5 seconds, and idles the main looper
			// each round so that progress updates posted by the download reach tvProgress.
			for (int i = 0; i < 250 && !"100%".equals(progress.getText().toString()); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("100%", progress.getText().toString());
		} finally {
			// Both releases are removed in finally so later tests see no update offer; newer is
			// still null if the test failed before it was made.
			Device.server().store.table("androidVersion").remove(same);
			Device.server().store.table("androidVersion").remove(newer);
		}
	}

	/** A release published on the server for the app's osType. */
	private static Map<String, Object> version(String code) {
		Map<String, Object> version = Device.server().store.insert("androidVersion", "id");
		version.put("osType", "miaohui_android");
		version.put("versionCode", code);
		// versionName is built from the code, so code "2" gives "1.2".
		version.put("versionName", "1." + code);
		// any address the server answers stands for the package
		version.put("url", "http://www.update-server.example/glance/mobile/user/queryAndroidVersion");
		return version;
	}
}
