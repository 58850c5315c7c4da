package com.elrarix.miaohui;

import static com.elrarix.miaohui.LikeTest.like;
import static com.elrarix.miaohui.LikeTest.open;
import static com.elrarix.miaohui.LikeTest.pullDown;
import static com.elrarix.miaohui.LikeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrarix.miaohui.activity.BidDetailsActivity;
import com.elrarix.miaohui.activity.BidManageActivity;
import com.elrarix.miaohui.activity.MainActivity;
import com.elrarix.miaohui.activity.MyBidDetailActvity;
import com.elrarix.miaohui.hx.ChatActivity;
import com.socks.zlistview.widget.ZSwipeItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sending bids, and the three lists of BidManageActivity. */
@RunWith(RobolectricTestRunner.class)
public class BidTest {

	/** The row of the list with id listId that shows text. */
	static View rowShowing(Device device, String listId, String text) {
		ListView list = (ListView) device.view(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text + "\n" + device.screen());
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static void tapIn(Device device, View row, String id) {
		row.findViewById(device.current().getResources().getIdentifier(id, "id", device.current().getPackageName()))
				.performClick();
		device.settle();
	}

	@Test
	public void aBidShowsInTheOthersInvitationsAndInMineAndTheAnswerReachesBoth() {
		JSONObject her = Device.register("出价对象", "女", 39.90, 116.40);
		JSONObject me = Device.register("出价的人", "男", 39.91, 116.41);
		JSONObject rival = Device.register("另一个人", "男", 39.91, 116.41);
		like(her, me);
		Device mine = open(me, MainActivity.class);
		mine.tap("like_layout");
		mine.tap("id_action_chujia_btn");
		assertTrue(mine.screen(), mine.screen().contains("tv_text_time: 你对出价对象的第一次出价"));
		mine.type("bidview_price_edit", "88");
		String minute = Store.now().substring(0, 16);
		mine.tap("chujia_button");
		assertTrue(mine.screen(), mine.screen().contains("toast: 出价成功"));
		assertEquals("0", row("bid", me, her).get("status"));
		Device.call("userBid/add_v3", "userId", rival.optString("userId"), "targetUserId", her.optString("userId"),
				"bidType", "2", "bidMoney", "66", "bidWaitId", "", "bidMessage", "", "unit", "元/小时");

		Device hers = open(her, BidManageActivity.class);
		hers.tap("iv_chujia_qingqiu");
		View mineRow = rowShowing(hers, "xlv_invitate_bids", "出价的人");
		assertTrue(shows(mineRow, "88") && shows(mineRow, "第一次报价") && shows(mineRow, "陪逛街"));
		// the bid's time comes from the clock of every other record (the bidder's active time)
		String time = ((TextView) mineRow.findViewById(R.id.tv_bidtimes)).getText().toString();
		assertTrue(time, time.equals(minute) || time.equals(Store.now().substring(0, 16)));
		View rivalRow = rowShowing(hers, "xlv_invitate_bids", "另一个人");
		tapIn(hers, mineRow, "iv_jieshou");
		tapIn(hers, rivalRow, "iv_jujue");
		assertEquals("1", row("bid", me, her).get("status"));
		assertEquals("2", row("bid", rival, her).get("status"));
		mineRow = rowShowing(hers, "xlv_invitate_bids", "出价的人");
		assertEquals(View.GONE, mineRow.findViewById(R.id.fl_top).getVisibility());
		assertTrue(mineRow.findViewById(R.id.iv_liaotian).isShown());
		assertTrue(rowShowing(hers, "xlv_invitate_bids", "另一个人").findViewById(R.id.iv_yijujue).isShown());

		Device again = open(me, BidManageActivity.class);
		assertTrue(again.screen(), again.screen().contains("tv_weihuifu: ￥88"));
		tapIn(again, rowShowing(again, "listview", "出价对象"), "iv_bt");
		assertEquals(ChatActivity.class, again.current().getClass());
		assertEquals(her.optString("userId"), again.current().getIntent().getStringExtra("friendId"));
	}

	@Test
	public void myBidsOpenTheirDetailsTakeASecondBidAndCanBeDeleted() {
		JSONObject her = Device.register("第二次", "女", 39.90, 116.40);
		JSONObject me = Device.register("我出价", "男", 39.91, 116.41);
		Device.call("userBid/add_v3", "userId", me.optString("userId"), "targetUserId", her.optString("userId"),
				"bidType", "5", "bidMoney", "40", "bidWaitId", "", "bidMessage", "", "unit", "元/小时");
		Device device = open(me, BidManageActivity.class);
		ListView list = (ListView) device.view("listview");
		View bid = rowShowing(device, "listview", "第二次");
		list.performItemClick(bid, list.getPositionForView(bid), 0);
		device.settle();
		assertEquals(BidDetailsActivity.class, device.current().getClass());
		assertTrue(device.screen(), device.screen().contains("tv_money: 40元") && device.screen().contains("tv_type: 陪吃饭"));
		device.tap("iv_back");

		tapIn(device, rowShowing(device, "listview", "第二次"), "iv_bt");
		assertTrue(device.screen(), device.screen().contains("tv_text_time: 你对第二次的第二次出价"));
		device.tap("chujia_button");
		assertEquals("2", row("bid", me, her).get("bidRecord"));
		pullDown(device, "listview");
		bid = rowShowing(device, "listview", "第二次");
		assertTrue(shows(bid, "￥30"));
		assertEquals(View.GONE, bid.findViewById(R.id.re_show).getVisibility());

		((ZSwipeItem) bid.findViewById(R.id.swipe_item)).open();
		tapIn(device, bid, "ll");
		assertTrue(device.screen(), device.screen().contains("toast: 删除成功"));
		assertFalse(device.screen().contains("第二次"));
		assertNull(row("bid", me, her));
	}

	@Test
	public void anEmptyAmountIsRefused() {
		JSONObject her = Device.register("空金额", "女", 39.90, 116.40);
		JSONObject me = Device.register("没填价", "男", 39.91, 116.41);
		like(her, me);
		Device device = open(me, MainActivity.class);
		device.tap("like_layout");
		device.tap("id_action_chujia_btn");
		device.type("bidview_price_edit", "");
		device.tap("chujia_button");
		assertTrue(device.screen(), device.screen().contains("toast: 出价失败"));
		assertTrue(device.screen().contains("miao_center_nickname: 空金额"));
		assertNull(row("bid", me, her));
	}

	@Test
	public void myBidDetailShowsTheBidItIsStartedWith() {
		Device.saveLogin(Device.register("看详情", "男", 39.91, 116.41));
		Device device = new Device();
		String voice = "http://www.files.example/voice/7.amr";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBidDetailActvity.class);
		intent.putExtra("bidId", "7").putExtra("nickName", "某人").putExtra("sex", "女").putExtra("bidType", "陪电影")
				.putExtra("bidPrice", "25").putExtra("status", "1").putExtra("voiceUrl", voice);
		device.start(intent);
		assertTrue(device.screen(), device.screen().contains("my_bid_detail_nickname: 某人 女"));
		assertTrue(device.screen().contains("my_bid_detail_bidprice: 25"));
		assertTrue(device.screen().contains("my_bid_detail_status: 同意"));

		// the voice button plays the bid's own recording
		List<DataSource> played = new ArrayList<DataSource>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		device.tap("my_bid_detail_voiceImage");
		assertEquals(Arrays.asList(DataSource.toDataSource(voice)), played);
	}
}
