/*
 * Robolectric tests of the discover tab. Each test registers people around its own point through
 * Device, saves a login, and opens MainActivity on the discover tab with a search radius and a sex
 * filter saved in preferences. It then checks the rendered screen text and the rows in the
 * server's store. Cards show "nickname,sex" with a distance, and liking, passing and reporting are
 * each checked both on screen and in the store.
 */
package com.elrarix.miaohui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elrarix.miaohui.activity.MainActivity;
import com.elrarix.miaohui.activity.PairSuccessActivity;
import com.elrarix.miaohui.activity.PersonalDetails;
import com.elrarix.miaohui.activity.ReportActivity;
import com.elrarix.miaohui.bu.PreferencesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

	/** A spot of its own for each test, so people registered by other tests are far away. */
	private static int spots;
	/**
	 * JUnit makes a new instance for each test, so spots grows by one per test and each point
	 * moves a further 3 degrees north; the nanoTime fraction shifts it by less than one degree
	 * either way, so two tests' points stay over one degree (about 111 km) apart, far beyond the
	 * 10 km radius; the first instance lands between 22 and 24 degrees.
	 */
	private final double lat = 20 + (++spots) * 3 + (System.nanoTime() % 1000) / 1000.0;
	private final double lng = -60.0;

	/** Logs in as user with a search distance of 10 km and both sexes, then opens the main screen on discover. */
	private static Device openDiscover(JSONObject user, String findSex) {
		Device.saveLogin(user);
		// Both preferences are written before MainActivity starts and before the tab is tapped, so
		// the search made when the tab opens uses them.
		PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "Miaohui", "findDistance", "10.0");
		// An empty findSex keeps both sexes in the results, as discoverShowsNearPeopleOnly relies
		// on, while "女" keeps only women, as discoverShowsOnlyTheSexSearchedFor checks.
		PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "Miaohui", "findSex", findSex);
		Device device = new Device();
		device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// Tapping miao_layout switches to the discover tab, which loads cards around the saved
		// user's position.
		device.tap("miao_layout");
		return device;
	}

	@Test
	public void discoverShowsNearPeopleOnly() {
		JSONObject me = Device.register("我", "男", lat, lng);
		// 0.01 degree of latitude is about 1.11 km (0.01 × 111.2 km), which the card shows as
		// "(1.11km)".
		Device.register("近一", "女", lat + 0.01, lng);
		// 0.03 degree is about 3.34 km, still inside the 10 km radius, and a man still shows
		// because the sex filter is empty.
		Device.register("近二", "男", lat + 0.03, lng);
		// 0.5 degree is about 55.6 km, past the 10 km radius, so this person must not show.
		Device.register("远三", "女", lat + 0.5, lng);
		Device device = openDiscover(me, "");
		String screen = device.screen();
		assertTrue(screen, screen.contains("近一,女"));
		assertTrue(screen, screen.contains("(1.11km)"));
		assertTrue(screen, screen.contains("近二,男"));
		assertFalse(screen, screen.contains("远三"));
	}

	@Test
	public void discoverShowsOnlyTheSexSearchedFor() {
		JSONObject me = Device.register("我", "男", lat, lng);
		Device.register("她", "女", lat + 0.01, lng);
		Device.register("他", "男", lat + 0.02, lng);
		// With findSex "女", the man 0.02 degree away is filtered out even though he is inside the
		// radius.
		String screen = openDiscover(me, "女").screen();
		assertTrue(screen, screen.contains("她,女"));
		assertFalse(screen, screen.contains("他,男"));
	}

	@Test
	public void anUnknownUserGetsTheNobodyScreen() throws Exception {
		// The userId matches no registered user and the position is given as strings, as saved
		// logins hold it; discover must then show its waiting text instead of a card.
		JSONObject stranger = new JSONObject().put("userId", "no-such-user").put("latitude", String.valueOf(lat))
				.put("longitude", String.valueOf(lng));
		Device device = openDiscover(stranger, "");
		assertEquals("正在寻找附近的人…", ((TextView) device.view("tvContent")).getText().toString());
		assertTrue(device.view("tvContent").isShown());
		assertFalse(device.screen().contains("miao_center_nickname"));
	}

	@Test
	public void likeByBothSidesOpensPairSuccess() throws Exception {
		JSONObject me = Device.register("甲", "男", lat, lng);
		JSONObject other = Device.register("乙", "女", lat + 0.01, lng);
		// The other person likes me first, straight through the endpoint; status "1" with tips
		// other than the pair message shows that a one-sided like does not yet pair.
		JSONObject first = Device.call("pair/like", "userId", other.getString("userId"), "targetUserId",
				me.getString("userId"));
		assertEquals("1", first.getString("status"));
		assertFalse("配对成功!".equals(first.getString("tips")));

		Device device = openDiscover(me, "");
		assertTrue(device.screen().contains("乙,女"));
		// My like completes the mutual like, so the app moves to PairSuccessActivity naming the
		// other person, and the store gains a pair row with a pairTime.
		device.tap("id_action_love_btn");
		assertEquals(PairSuccessActivity.class, device.current().getClass());
		assertEquals("你与乙互相点赞了对方,聊聊看吧", ((TextView) device.view("tv")).getText().toString());
		assertNotNull(row("pair", me.getString("userId"), other.getString("userId")).get("pairTime"));
	}

	@Test
	public void passRemovesTheCardAndThePersonStaysAwayOnReload() throws Exception {
		JSONObject me = Device.register("丙", "男", lat, lng);
		JSONObject passed = Device.register("丁", "女", lat + 0.01, lng);
		Device device = openDiscover(me, "");
		assertTrue(device.screen().contains("丁,女"));

		// Passing stores a notLike row from me to the passed person and takes the card off; with
		// no other neighbour the stack is left empty.
		device.tap("id_action_hate_btn");
		assertFalse(device.screen().contains("丁,女"));
		assertNotNull(row("notLike", me.getString("userId"), passed.getString("userId")));
		// the empty stack shows the search again: the turning ring round the user's head
		assertTrue(device.view("miao_center_frame_backgroud").isShown());
		assertTrue(device.view("img_add_head_maio").isShown());

		Device.register("戊", "女", lat + 0.02, lng);
		// Tapping the tab again reloads the search: the new neighbour shows, and the stored
		// notLike keeps the passed person out.
		device.tap("miao_layout");
		String screen = device.screen();
		assertTrue(screen, screen.contains("戊,女"));
		assertFalse(screen, screen.contains("丁,女"));
	}

	@Test
	public void personalDetailsShowsNicknameAndDistance() {
		JSONObject me = Device.register("己", "男", lat, lng);
		JSONObject other = Device.register("庚", "女", lat + 0.01, lng);
		// The test edits the record fetched from the store before the details screen loads it.
		Map<String, Object> record = Device.server().store.find("user", "userId", other.optString("userId"));
		// the app saves a birthday with a time
		record.put("birthday", "1995-05-05 20:30");
		// a video cover beside an album without pictures
		record.put("videoImg", "http://www.files.example/cover.jpg");
		Device device = openDiscover(me, "");
		device.tap("frame");
		assertEquals(PersonalDetails.class, device.current().getClass());
		assertEquals("庚", ((TextView) device.view("personal_detail_titlebar")).getText().toString());
		String distance = ((TextView) device.view("personal_detail_distance")).getText().toString();
		// The expected text is an activity time starting "20", the word for active, spaces, then
		// the same 1.11 km distance the card shows.
		assertTrue(distance, distance.matches("20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d活跃 +\\(1.11km\\)"));
		// Age is counted in whole years from the date part of the birthday to today, so the
		// expected value follows the clock and the saved time of day plays no part.
		int age = Period.between(LocalDate.parse("1995-05-05"), LocalDate.now()).getYears();
		assertEquals(age + "岁 ", ((TextView) device.view("personal_detail_nickname")).getText().toString());
	}

	@Test
	public void reportWithAPickedReasonIsStored() throws Exception {
		JSONObject me = Device.register("辛", "男", lat, lng);
		JSONObject bad = Device.register("壬", "女", lat + 0.01, lng);
		Device device = openDiscover(me, "");
		device.tap("frame");
		// iv_jubao opens the report choices, tv_jubao picks reporting, and tv_seqing picks a fixed
		// reason, which is stored as the report's content with the reported user as reportUserId.
		device.tap("iv_jubao");
		device.tap("tv_jubao");
		device.tap("tv_seqing");
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> report = row("report", me.getString("userId"), null);
		assertEquals(bad.getString("userId"), report.get("reportUserId"));
		assertEquals("色情低俗", report.get("content"));

		// "other" asks for the reason in ReportActivity, which wants some text
		device.tap("iv_jubao");
		device.tap("tv_jubao");
		device.tap("tv_other");
		assertEquals(ReportActivity.class, device.current().getClass());
		// Submitting with no text is refused with a toast and stays on ReportActivity; only after
		// text is typed does the submit return to PersonalDetails.
		device.tap("tv_jubao");
		assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
		device.type("tv_neirong", "冒充他人");
		device.tap("tv_jubao");
		assertEquals(PersonalDetails.class, device.current().getClass());
		// Both reports are stored under my userId, and the second holds the typed reason.
		List<Map<String, Object>> reports = Device.server().store.findAll("report", "userId", me.getString("userId"));
		assertEquals(2, reports.size());
		assertEquals("冒充他人", reports.get(1).get("content"));
	}

	/** The row of table made by userId about targetUserId (any target when null), or null. */
	private static Map<String, Object> row(String table, String userId, String targetUserId) {
		for (Map<String, Object> row : Device.server().store.findAll(table, "userId", userId)) {
			// Matching uses equals on the stored targetUserId, so a row whose id is stored as a
			// type other than String is not found here.
			if (targetUserId == null || targetUserId.equals(row.get("targetUserId"))) {
				return row;
			}
		}
		return null;
	}
}
