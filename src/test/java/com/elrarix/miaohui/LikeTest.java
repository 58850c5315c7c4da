/*
 * Tests of the like tab and of the message tab's pair and like lists, run through Device against a
 * server whose store the helpers write and read directly. like inserts a like row without going
 * through the app, and open saves a login and starts an activity. pullDown drags a list with
 * synthetic touches to make it refresh, and row finds the stored row one user made about another.
 * Each test can therefore check both the screen and what a tap changed in the store, and NeedTest
 * reuses pullDown.
 */
package com.elrarix.miaohui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.elrarix.miaohui.activity.BidManageActivity;
import com.elrarix.miaohui.activity.MainActivity;
import com.elrarix.miaohui.activity.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The like tab, and the pairs and likes of the message tab. */
@RunWith(RobolectricTestRunner.class)
public class LikeTest {

	/** Stores that from likes to, as the discover tab's pair/like does. */
	static void like(JSONObject from, JSONObject to) {
		Map<String, Object> like = Device.server().store.insert("like", "likeId");
		// The ids are copied with optString, so a user JSON without a userId gives an empty string
		// instead of failing.
		like.put("userId", from.optString("userId"));
		like.put("targetUserId", to.optString("userId"));
	}

	/** Opens an activity of the app as user, with that user's login saved. */
	static Device open(JSONObject user, Class<?> activity) {
		Device.saveLogin(user);
		Device device = new Device();
		device.start(new Intent(RuntimeEnvironment.getApplication(), activity));
		return device;
	}

	/** Pulls the list down by hand far enough to refresh it. */
	static void pullDown(Device device, String id) {
		View list = device.view(id);
		// All events share one timestamp: the finger goes down at y 5, moves in ten steps of 50 px
		// to y 500 and lifts there, a drag of 495 px.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
		for (int y = 50; y <= 500; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
		// settle lets the refresh started by the release finish before the caller reads the
		// screen.
		device.settle();
	}

	static Map<String, Object> row(String table, JSONObject user, JSONObject target) {
		for (Map<String, Object> row : Device.server().store.findAll(table, "userId", user.optString("userId"))) {
			// String.valueOf makes a stored id of any type, or a missing one as "null", comparable
			// with the user's id text.
			if (target.optString("userId").equals(String.valueOf(row.get("targetUserId")))) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void someoneWhoLikedMeShowsInTheLikeTabAndPassingMakesThemWait() {
		JSONObject liker = Device.register("喜欢你", "女", 39.90, 116.40);
		JSONObject me = Device.register("被喜欢", "男", 39.91, 116.41);
		// The like is stored before the app opens, so the like tab's first load finds it.
		like(liker, me);
		Device device = open(me, MainActivity.class);
		device.tap("like_layout");
		assertTrue(device.screen(), device.screen().contains("miao_center_nickname: 喜欢你,女"));

		// Passing on a liker does not just drop them: it stores a bidWait row from me to them, and
		// the bid manager lists them as waiting.
		device.tap("id_action_dislike_btn");
		assertFalse(device.screen().contains("miao_center_nickname"));
		assertTrue(device.screen(), device.screen().contains("tvContent: 正在寻找喜欢你的人"));
		assertNotNull(row("bidWait", me, liker));

		device.tap("id_chuajia_text");
		assertEquals(BidManageActivity.class, device.current().getClass());
		device.tap("iv_wei_chujia");
		assertTrue(device.screen(), device.screen().contains("tv_name: 喜欢你"));
		device.tap("iv_chujia");
		// Bidding 50 on the waiting person removes the bidWait row, stores a bid with bidPrice
		// "50", and takes the name off the waiting list.
		device.type("bidview_price_edit", "50");
		device.tap("chujia_button");
		assertTrue(device.screen(), device.screen().contains("toast: 报价成功"));
		assertFalse(device.screen().contains("tv_name: 喜欢你"));
		assertNull(row("bidWait", me, liker));
		assertEquals("50", row("bid", me, liker).get("bidPrice"));
	}

	@Test
	public void aMutualLikeShowsInBothPairListsUntilOneDeletesIt() {
		JSONObject one = Device.register("配对甲", "女", 39.90, 116.40);
		JSONObject two = Device.register("配对乙", "男", 39.91, 116.41);
		like(one, two);
		// Likes in both directions make a pair, so each side sees the other in the pair list
		// behind title_center.
		like(two, one);
		Device first = open(one, MainActivity.class);
		first.tap("message_layout");
		first.tap("title_center");
		assertTrue(first.screen(), first.screen().contains("pair_item_nickname: 配对乙"));

		Device second = open(two, MainActivity.class);
		second.tap("message_layout");
		second.tap("title_center");
		assertTrue(second.screen(), second.screen().contains("pair_item_nickname: 配对甲"));
		ListView list = ((PullToRefreshListView) second.view("lv_peidui")).getRefreshableView();
		// The long click is sent straight to the list's listener for the first row, and the
		// dialog's positive button confirms the delete; settle then lets the delete's answer
		// arrive.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		second.settle();
		assertTrue(second.screen().contains("toast: 删除成功"));
		assertFalse(second.screen().contains("配对甲"));

		// Reopening as the other person shows that the delete removed the pair for both sides, not
		// only from the list of the one who deleted it.
		Device again = open(one, MainActivity.class);
		again.tap("message_layout");
		again.tap("title_center");
		assertFalse(again.screen(), again.screen().contains("配对乙"));
	}

	@Test
	public void theMessageTabsLikesListShowsLikersAndRefreshesByPull() {
		JSONObject liker = Device.register("先喜欢", "女", 39.90, 116.40);
		JSONObject later = Device.register("后喜欢", "女", 39.90, 116.40);
		JSONObject me = Device.register("消息页", "男", 39.91, 116.41);
		like(liker, me);
		Device device = open(me, MainActivity.class);
		device.tap("message_layout");
		device.tap("title_right");
		assertTrue(device.screen(), device.screen().contains("tv_name: 先喜欢"));
		assertFalse(device.screen().contains("后喜欢"));

		// This like is stored after the likes list has loaded, so it shows only once pullDown
		// refreshes the list.
		like(later, me);
		pullDown(device, "xlv_chat_like_fragment");
		assertTrue(device.screen(), device.screen().contains("tv_name: 后喜欢"));
	}
}
