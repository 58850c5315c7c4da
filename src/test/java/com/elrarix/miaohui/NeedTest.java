/*
 * Robolectric tests of needs: publishing one through the app's screens, refusing an incomplete
 * one, and showing a need to neighbours who accept or refuse it and to its owner, who reads the
 * answers or deletes it. Each test places its people in its own city, so the nearby searches of
 * one test do not see another test's needs. publish creates needs through the userNeed/publish_v4
 * endpoint, while answerOf, rows, text and clickRow read the stored answers and the lists on
 * screen. Answers are checked in the needAnswer rows, where these tests expect opStatus "1" after
 * accepting and "2" after refusing.
 */
package com.elrarix.miaohui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrarix.miaohui.activity.AllNeedsActivity;
import com.elrarix.miaohui.activity.MeFabuXuqiuActivity;
import com.elrarix.miaohui.activity.NearByNeedDetailActivity;
import com.elrarix.miaohui.activity.NeedDetailActvity;
import com.elrarix.miaohui.activity.NeedManageActivity;
import com.elrarix.miaohui.activity.NeedManagerDetailActvity;
import com.elrarix.miaohui.activity.NotifyActivity;
import com.elrarix.miaohui.activity.PublishRequireActivity;
import com.elrarix.miaohui.activity.ViewPagerMyServiceActivity;
import com.elrarix.miaohui.hx.ChatActivity;
import com.socks.zlistview.widget.ZSwipeItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NeedTest {

	/* Each test has a town of its own, more than the needs' reach (100 km) from the others'. */
	private static final double BEIJING_LAT = 39.9042, BEIJING_LNG = 116.4074;
	private static final double XIAN_LAT = 34.3416, XIAN_LNG = 108.9398;
	private static final double CHENGDU_LAT = 30.5728, CHENGDU_LNG = 104.0668;
	private static final double WUHAN_LAT = 30.5928, WUHAN_LNG = 114.3055;
	private static final double GUANGZHOU_LAT = 23.1291, GUANGZHOU_LNG = 113.2644;
	private static final double SHANGHAI_LAT = 31.2304, SHANGHAI_LNG = 121.4737;
	private static final double KUNMING_LAT = 25.0389, KUNMING_LNG = 102.7183;

	@Test
	public void publishesANeedOfTheTypePickedInTheGrid() {
		JSONObject owner = Device.register("小美", "女", KUNMING_LAT, KUNMING_LNG);
		// The neighbour 0.01 degree north, about 1.1 km away, is the one person the published need
		// reaches, so the notify screen gets a head list of size one.
		Device.register("邻居", "男", KUNMING_LAT + 0.01, KUNMING_LNG);
		Device.saveLogin(owner);
		Device device = new Device();
		device.start(new Intent(RuntimeEnvironment.getApplication(), NeedManageActivity.class));
		device.tap("img_publish_requirement");
		assertEquals(MeFabuXuqiuActivity.class, device.current().getClass());

		// Row 0 of the skill grid opens PublishRequireActivity with that skill already chosen in
		// spinner1.
		clickRow(device, (AbsListView) device.view("listview_skills"), 0); // 陪吃饭, type 5
		assertEquals(PublishRequireActivity.class, device.current().getClass());
		assertEquals("陪吃饭", text(device, "spinner1"));
		device.tap("tv_need_time");
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// Accepting the date picker as it opens fills tv_need_time with a "yyyy-MM-dd HH:mm" time,
		// which is stored with ":00" seconds appended.
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		device.settle();
		String time = text(device, "tv_need_time");
		assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
		// These two radio taps, with the price button, produce the nature, serviceType and price
		// asserted on the stored need below.
		device.tap("radioBut3");
		device.tap("radioBut9");
		// The price button writes 50 into ed_need_money.
		device.tap("xuqiu_price50");
		assertEquals("50", text(device, "ed_need_money"));
		device.type("other_need_describe", "找人一起吃火锅");
		device.tap("publish_need");

		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// the radar screen shows the heads of the people told: here the neighbour
		assertEquals(NotifyActivity.class, device.current().getClass());
		assertEquals(1, device.current().getIntent().getStringArrayListExtra("headlist").size());
		// The owner's first stored need is the one just published, since this test makes no other.
		Map<String, Object> need = Device.server().store.findAll("need", "userId", owner.optString("userId")).get(0);
		assertEquals("5", need.get("needType"));
		assertEquals("萌妹子", need.get("nature"));
		assertEquals("1", need.get("serviceType"));
		assertEquals(time + ":00", need.get("needDateTime"));
		assertEquals("50", need.get("price"));
		assertEquals("找人一起吃火锅", need.get("needDesc"));
	}

	@Test
	public void publishingWithoutOtherRequirementsIsRefused() {
		JSONObject owner = Device.register("小美", "女", BEIJING_LAT, BEIJING_LNG);
		Device.saveLogin(owner);
		Device device = new Device();
		// skillTypeXiabiao chooses the need type directly; with a price but no description the
		// submit is refused and no need is stored.
		device.start(new Intent(RuntimeEnvironment.getApplication(), PublishRequireActivity.class)
				.putExtra("skillTypeXiabiao", 2));
		device.tap("xuqiu_price20");
		device.tap("publish_need");

		assertEquals("其他要求不能不写哦！", ShadowToast.getTextOfLatestToast());
		assertEquals(PublishRequireActivity.class, device.current().getClass());
		assertTrue(Device.server().store.findAll("need", "userId", owner.optString("userId")).isEmpty());
	}

	@Test
	public void aNeighbourAcceptsInTheNearbyTabAndTheOwnerSeesTheAnswer() {
		JSONObject owner = Device.register("小美", "女", XIAN_LAT, XIAN_LNG);
		String needId = publish(owner, "5", "一起吃火锅");
		// The neighbour is about 2.2 km north and 1.8 km east (0.02 degree of longitude at about
		// 34 degrees latitude), well inside the need's reach.
		JSONObject neighbour = Device.register("阿强", "男", XIAN_LAT + 0.02, XIAN_LNG + 0.02);
		JSONObject farAway = Device.register("远方", "男", SHANGHAI_LAT, SHANGHAI_LNG);

		Device.saveLogin(farAway);
		Device device = new Device();
		device.start(new Intent(RuntimeEnvironment.getApplication(), NeedManageActivity.class));
		// Someone in another city gets an empty nearby list and the no-more-data toast.
		assertEquals(0, rows((ListView) device.view("xlv_nearby_need")));
		assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());

		Device.saveLogin(neighbour);
		device = new Device();
		device.start(new Intent(RuntimeEnvironment.getApplication(), NeedManageActivity.class));
		String screen = device.screen();
		assertTrue(screen, screen.contains("tv_nickName: 小美"));
		assertTrue(screen, screen.contains("tv_needType: 陪吃饭"));
		assertTrue(screen, screen.contains("tv_all_needs: 全部需求(1)"));
		// Accepting hides the accept-and-refuse area fl_top, shows the chat button, and stores
		// opStatus "1" on the neighbour's answer.
		device.tap("iv_jieshou");
		assertEquals(View.GONE, device.view("fl_top").getVisibility());
		assertEquals(View.VISIBLE, device.view("iv_liaotian").getVisibility());
		assertEquals("1", answerOf(needId, neighbour).get("opStatus"));
		device.tap("iv_liaotian");
		assertEquals(ChatActivity.class, device.current().getClass());

		Device.saveLogin(owner);
		device = new Device();
		device.start(new Intent(RuntimeEnvironment.getApplication(), NeedManageActivity.class));
		device.tap("iv_my_need");
		assertEquals("1人", text(device, "need_manage_item_numbers"));
		// clickRow counts the list's header, so position 1 is the first need row.
		clickRow(device, (AbsListView) device.view("listview"), 1);
		assertEquals(NeedManagerDetailActvity.class, device.current().getClass());
		screen = device.screen();
		assertTrue(screen, screen.contains("need_manage_detail_needtype: 陪吃饭"));
		assertTrue(screen, screen.contains("tv_invited: 已有(1人)应邀"));
		assertTrue(screen, screen.contains("need_manage_item_nickname: 阿强"));
		// Only the start of the acceptance time is checked: a year beginning with "20".
		assertTrue(screen, screen.contains("need_manage_item_time: 接受时间: 20"));
	}

	@Test
	public void aPersonsNeedsAreListedRefusedAndShownInDetail() {
		JSONObject owner = Device.register("小美", "女", CHENGDU_LAT, CHENGDU_LNG);
		publish(owner, "5", "一起吃火锅");
		String second = publish(owner, "2", "一起看电影");
		JSONObject neighbour = Device.register("阿强", "男", CHENGDU_LAT + 0.02, CHENGDU_LNG);
		Device.saveLogin(neighbour);
		Device device = new Device();
		device.start(new Intent(RuntimeEnvironment.getApplication(), NeedManageActivity.class));
		assertEquals("全部需求(2)", text(device, "tv_all_needs"));
		device.tap("tv_all_needs");
		assertEquals(AllNeedsActivity.class, device.current().getClass());
		ListView list = (ListView) device.view("xlv_all_needs");
		assertEquals(2, rows(list));
		// The top row shows the film need published second, so the refusal below answers that
		// need.
		assertEquals("陪电影", text(device, "tv_needType"));
		device.tap("iv_jujue");
		assertEquals(View.VISIBLE, device.view("iv_yijujue").getVisibility());
		assertEquals("2", answerOf(second, neighbour).get("opStatus"));
		// Pulling the list down refreshes it in place, without leaving AllNeedsActivity.
		LikeTest.pullDown(device, "xlv_all_needs");
		assertEquals(AllNeedsActivity.class, device.current().getClass());

		// With the header at position 0, position 1 is the top need.
		clickRow(device, list, 1);
		assertEquals(NearByNeedDetailActivity.class, device.current().getClass());
		// The detail shows type, description, service type, activity time and distance; 0.02 ×
		// 111195 m is about 2224 m, which fits the 22xx.0 metres pattern asserted last.
		String screen = device.screen();
		assertTrue(screen, screen.contains("tv_needType: 订单类型:陪电影"));
		assertTrue(screen, screen.contains("tv_needDesc: 一起看电影"));
		assertTrue(screen, screen.contains("tv_serviceType: 我到ta那里去"));
		// 0.02° of latitude is about 2.2 km
		assertTrue(screen, screen.matches("(?s).*tv_huoyue: 20\\S+ \\S+   22\\d\\d\\.0米.*"));
	}

	@Test
	public void deletingANeedTakesItOffBothLists() {
		JSONObject owner = Device.register("小美", "女", WUHAN_LAT, WUHAN_LNG);
		String needId = publish(owner, "5", "一起吃火锅");
		JSONObject neighbour = Device.register("阿强", "男", WUHAN_LAT, WUHAN_LNG + 0.02);
		// Before the delete, the neighbour's nearby search finds the need and answers status "1".
		assertEquals("1", Device.call("userNeed/nearSearchGroup", "userId", neighbour.optString("userId"), "page",
				"1", "rows", "10").optString("status"));

		Device.saveLogin(owner);
		Device device = new Device();
		device.start(new Intent(RuntimeEnvironment.getApplication(), NeedManageActivity.class));
		device.tap("iv_my_need");
		((ZSwipeItem) device.view("swipe_item")).open();
		device.tap("ll");

		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(Device.server().store.find("need", "needId", needId));
		ListView mine = (ListView) device.view("listview");
		assertEquals(0, rows(mine));
		// After the delete, both the owner's own list and the neighbour's nearby search answer
		// status "0", and the store has no need row left.
		assertEquals("0", Device.call("userNeed/selfNeddList", "userId", owner.optString("userId"), "page", "1",
				"rows", "10").optString("status"));
		assertEquals("0", Device.call("userNeed/nearSearchGroup", "userId", neighbour.optString("userId"), "page",
				"1", "rows", "10").optString("status"));
	}

	@Test
	public void needsNearMeInMyServicesAreAcceptedAndRefused() {
		JSONObject owner = Device.register("小美", "女", GUANGZHOU_LAT, GUANGZHOU_LNG);
		String needId = publish(owner, "5", "一起吃火锅");
		JSONObject neighbour = Device.register("阿强", "男", GUANGZHOU_LAT + 0.01, GUANGZHOU_LNG);
		Device.saveLogin(neighbour);
		Device device = new Device();
		device.start(new Intent(RuntimeEnvironment.getApplication(), ViewPagerMyServiceActivity.class));
		device.tap("need_manage");
		// need_manage switches the pager to page index 2.
		assertEquals(2, ((ViewPager) device.view("my_service_viewpage")).getCurrentItem());
		assertEquals("小美", text(device, "my_bid_item_nickname"));
		assertEquals("陪吃饭", text(device, "my_bid_item_bidtype"));
		// The 50 shown is the sincerityPrice that publish sends.
		assertEquals("50元", text(device, "my_bid_item_bidprice"));

		device.tap("my_bid_item_detail_view");
		assertEquals(NeedDetailActvity.class, device.current().getClass());
		assertEquals("一起吃火锅", text(device, "need_detail_desc"));
		assertEquals(View.VISIBLE, device.view("my_bid_item_button_view").getVisibility());
		// Refusing in the detail screen stores opStatus "2" on the neighbour's answer.
		device.tap("my_bid_item_reject_button");
		assertEquals("2", answerOf(needId, neighbour).get("opStatus"));
		device.back();

		String other = publish(owner, "2", "一起看电影");
		// The second need is published after the refusal and the screen is restarted, so the row
		// lists her newest need and agreeing answers it with "1".
		device.start(new Intent(RuntimeEnvironment.getApplication(), ViewPagerMyServiceActivity.class));
		device.tap("need_manage");
		device.tap("my_bid_item_agree_button"); // one row a person: her newest need
		assertEquals("1", answerOf(other, neighbour).get("opStatus"));
		assertEquals(View.VISIBLE, device.view("my_bid_item_message_button").getVisibility());
		// The new need's userList in needDetail then holds exactly one person, the neighbour who
		// agreed.
		assertEquals("1", Device.call("userNeed/needDetail", "userId", owner.optString("userId"), "needId", other)
				.optJSONObject("data").optJSONArray("userList").length() + "");
	}

	/** Publishes a need for the user through the endpoint; answers its id. */
	private static String publish(JSONObject user, String type, String desc) {
		// Every need is made with nature "女神", service type "1", a fixed future service time,
		// sincerity price 50 and shield "0"; only the type and description vary.
		JSONObject answer = Device.call("userNeed/publish_v4", "userId", user.optString("userId"), "serverType", type,
				"nature", "女神", "serviceType", "1", "serviceDateTime", "2030-01-01 18:00:00", "sincerityPrice", "50",
				"otherDesc", desc, "shield", "0");
		assertEquals("1", answer.optString("status"));
		List<Map<String, Object>> needs = Device.server().store.findAll("need", "userId", user.optString("userId"));
		// The last of the owner's stored needs is taken as the one just made, and its id is
		// returned as text.
		return String.valueOf(needs.get(needs.size() - 1).get("needId"));
	}

	private static Map<String, Object> answerOf(String needId, JSONObject user) {
		for (Map<String, Object> answer : Device.server().store.findAll("needAnswer", "needId", needId)) {
			if (user.optString("userId").equals(answer.get("userId"))) {
				return answer;
			}
		}
		// A missing answer fails the test with a message naming the user and the need.
		throw new AssertionError("no answer of " + user.optString("nickName") + " to need " + needId);
	}

	/** The list's rows, without its header and footer. */
	private static int rows(ListView list) {
		// The adapter count includes header and footer views, so with one of each and a count of
		// 3, one row remains.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(Device device, String idName) {
		return ((TextView) device.view(idName)).getText().toString();
	}

	/** Taps the list's row at position (a list's header counts), as a finger on it does. */
	private static void clickRow(Device device, AbsListView view, int position) {
		// getChildAt counts only visible children, so the position is made relative to the first
		// visible one; with the list at its top, position 1 is child 1.
		View row = view.getChildAt(position - view.getFirstVisiblePosition());
		view.performItemClick(row, position, view.getItemIdAtPosition(position));
		// settle lets the activity started by the click come up before the caller checks it.
		device.settle();
	}
}
