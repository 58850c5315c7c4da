/*
 * Drives the app's order flows end to end under Robolectric: each test registers users, logs one
 * in through Device, walks the screens, and reads the outcome back from both the views and the
 * server's Store tables depositOrder and orderForm. Helpers seed a published skill straight into
 * the store, open a chat with a peer, tap the newest chat message and confirm the date-time
 * picker, and the tests chain them from a chat message into the buy or order screens. The payment
 * answer is set through PayTask.setTestResult and cleared after each test, so a test that never
 * sets it gets the unpaid answer.
 */
package com.elrarix.miaohui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elrarix.miaohui.activity.BuyPaymentActivity;
import com.elrarix.miaohui.activity.FriendSkillActivity;
import com.elrarix.miaohui.activity.ServerGatheringActivity;
import com.elrarix.miaohui.activity.ViewPagerMyServiceActivity;
import com.elrarix.miaohui.hx.ChatActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * Runs after every test because the payment answer is set through a static call on PayTask;
	 * left in place, a paid answer from one test would carry into the next.
	 */
	@After
	public void unpaid() {
		PayTask.setTestResult(null);
	}

	/** A skill the user has published, stored as skill/publish stores it. */
	private static String addSkill(JSONObject user, String type, String title, String price) throws Exception {
		// Holds the store's monitor while the row is filled in, the same lock the tests take
		// wherever they change stored rows; insert fills in the skillId key, which is read back as
		// the return value.
		Store store = Device.server().store;
		synchronized (store) {
			Map<String, Object> skill = store.insert("skill", "skillId");
			skill.put("userId", user.getString("userId"));
			skill.put("type", type);
			skill.put("title", title);
			skill.put("description", "一起去吃火锅");
			skill.put("price", price);
			skill.put("nature", "1,2");
			skill.put("serviceType", "3");
			skill.put("serviceOfWeekDay", "6,7");
			return (String) skill.get("skillId");
		}
	}

	/**
	 * The peer goes in as the friendId, nickName and headImgfri extras, all copied from the peer's
	 * register answer.
	 */
	private static void openChat(Device device, JSONObject friend) throws Exception {
		Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		chat.putExtra("friendId", friend.getString("userId"));
		chat.putExtra("nickName", friend.getString("nickName"));
		chat.putExtra("headImgfri", friend.getString("headImg"));
		device.start(chat);
	}

	/** Taps the chat's last message. */
	private static void tapLastMessage(Device device) {
		ListView list = (ListView) device.view("list");
		// performItemClick wants the on-screen child, so the adapter position is shifted by the
		// first visible position: with 5 messages and position 2 first on screen, the last item
		// (4) is child 2.
		int last = list.getAdapter().getCount() - 1;
		list.performItemClick(list.getChildAt(last - list.getFirstVisiblePosition()), last, 0);
		device.settle();
	}

	/** Picks a time in the date-time dialog the tap opened, as 设置 does. */
	private static void pickTime() {
		// Takes the newest dialog, which the tap on the time field opened, and presses its
		// positive button; the main looper is idled so the chosen time is written back before the
		// caller reads it.
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Device device, String id) {
		return ((TextView) device.view(id)).getText().toString();
	}

	@Test
	public void buyingAFriendsSkillMakesAnUnpaidDepositOrderUntilThePaymentAnswersPaid() throws Exception {
		// Both users exist on the server before the buyer is saved as the login, so the launched
		// app runs as the buyer.
		JSONObject friend = Device.register("小红", "2", 30.5, 114.3);
		JSONObject buyer = Device.register("小明", "1", 30.5, 114.3);
		String skillId = addSkill(friend, "5", "陪吃饭", "50");
		Device.saveLogin(buyer);
		Device device = new Device();
		device.launch();
		// The friend's TXT message carries is_publish_skill, the skillId and the type as
		// attributes, which is why tapping it leads to the skill screen rather than acting as
		// plain text.
		Device.send(friend, buyer, "type", "TXT", "text", "[技能] 陪吃饭", "attributes",
				new JSONObject().put("is_publish_skill", true).put("skillId", skillId).put("type", "5").toString());
		device.settle();
		openChat(device, friend);

		tapLastMessage(device);
		assertEquals(FriendSkillActivity.class, device.current().getClass());
		// The seeded asking price of 50 is the bar the buy dialog's price check compares against
		// below.
		assertEquals("50", text(device, "tvPrice"));
		device.tap("imageSubmit");
		Dialog buy = ShadowDialog.getLatestDialog();
		EditText price = (EditText) buy.findViewById(R.id.etPrice);
		TextView time = (TextView) buy.findViewById(R.id.tvTime);
		// The picker's default is accepted; the assert only checks that some time text was written
		// into the field.
		time.performClick();
		pickTime();
		assertFalse(time.getText().toString().isEmpty());
		String buyerId = buyer.getString("userId");

		// below the friend's asking price: refused by the dialog's own check
		price.setText("40");
		buy.findViewById(R.id.btn_pay).performClick();
		device.settle();
		assertEquals("输入价格不能低于对方报价", ShadowToast.getTextOfLatestToast());
		// No depositOrder row for this buyer shows the refused attempt created nothing on the
		// server.
		List<Map<String, Object>> orders = Device.server().store.findAll("depositOrder", "buyerId", buyerId);
		assertEquals(0, orders.size());

		// the payment answers unpaid: the order is made and stays unpaid, the dialog stays open
		price.setText("60");
		buy.findViewById(R.id.btn_pay).performClick();
		device.settle();
		// The order exists although the payment answered unpaid, so it is created before the
		// payment is asked; price 60 rather than 50 shows the typed amount is stored, not the
		// asking price.
		orders = Device.server().store.findAll("depositOrder", "buyerId", buyerId);
		assertEquals(1, orders.size());
		assertEquals(friend.getString("userId"), orders.get(0).get("providerId"));
		assertEquals("60", orders.get(0).get("price"));
		assertEquals("0", orders.get(0).get("trade_status"));
		assertEquals(FriendSkillActivity.class, device.current().getClass());
		assertTrue(buy.isShowing());
		// A not-equals check, because the latest toast may still be the earlier price refusal.
		assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// the buyer and the friend both see it among their deposit orders
		JSONArray mine = Device.call("skill/depositList", "userId", buyerId, "page", "1", "rows", "10")
				.getJSONArray("data");
		assertEquals("小红", mine.getJSONObject(0).getString("nickName"));
		JSONArray theirs = Device.call("skill/depositProList", "userId", friend.getString("userId"), "page", "1",
				"rows", "10").getJSONArray("data");
		assertEquals(buyerId, theirs.getJSONObject(0).getString("targetUserId"));

		// the payment answers paid: the code's success path closes the screen
		PayTask.setTestResult("resultStatus={9000};memo={};result={success=\"true\"}");
		buy.findViewById(R.id.btn_pay).performClick();
		device.settle();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertFalse(buy.isShowing());
		// The dialog and the skill screen close together, leaving the chat the skill was opened
		// from.
		assertEquals(ChatActivity.class, device.current().getClass());
		// no payment reaches the server from the payment stand-in
		for (Map<String, Object> order : Device.server().store.findAll("depositOrder", "buyerId", buyerId)) {
			assertEquals("0", order.get("trade_status"));
		}
	}

	@Test
	public void anAppointmentMadeInTheChatIsAnOrderBothUsersSee() throws Exception {
		// The provider is the logged-in user here and opens the chat with the buyer, so the
		// appointment is made from the provider's side.
		JSONObject provider = Device.register("小红", "2", 30.5, 114.3);
		JSONObject buyer = Device.register("小明", "1", 30.5, 114.3);
		addSkill(provider, "5", "陪吃饭", "50");
		Device.saveLogin(provider);
		Device device = new Device();
		openChat(device, buyer);
		device.tap("record_save");
		assertEquals(ServerGatheringActivity.class, device.current().getClass());
		Spinner skills = (Spinner) device.view("gathering_spinner");
		// The spinner offers the logged-in user's published skills, and the one seeded skill is
		// the one selected.
		assertEquals("陪吃饭", skills.getSelectedItem());

		// the time starts two hours ahead; place and amount are checked in turn
		assertFalse(text(device, "meet_time_tv").isEmpty());
		// Each button2 tap stops at the first missing field, location before amount, so filling
		// them one at a time walks through both toasts before the order goes out.
		device.tap("button2");
		assertEquals("请输入地点", ShadowToast.getTextOfLatestToast());
		device.type("meet_location_tv", "江汉路");
		device.tap("button2");
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		device.type("receive_money_tv", "88");
		device.tap("button2");

		assertEquals(ChatActivity.class, device.current().getClass());
		List<Map<String, Object>> orders = Device.server().store.findAll("orderForm", "buyerId",
				buyer.getString("userId"));
		assertEquals(1, orders.size());
		Map<String, Object> order = orders.get(0);
		assertEquals(provider.getString("userId"), order.get("providerId"));
		assertEquals("江汉路", order.get("appointLocation"));
		// The type 5 comes from the selected skill; the form itself has no type field.
		assertEquals("5", order.get("type"));
		assertEquals("0", order.get("trade_status"));
		// The order also goes out as a chat message in the conversation keyed by the buyer's id,
		// whose is_order and orderFormId attributes are what the order-message test sends when it
		// builds the same message by hand.
		EMMessage sent = EMChatManager.getInstance().getConversation(buyer.getString("userId")).getLastMessage();
		assertTrue(sent.getBooleanAttribute("is_order", false));
		assertEquals(order.get("orderFormId"), sent.getStringAttribute("orderFormId", ""));
		// The bubble text joins the server-made order_number with the typed amount 88 and its
		// unit.
		assertEquals("[订单] 订单号：" + order.get("order_number") + " 金额：88元", text(device, "tv_chatcontent"));

		// each side finds it among its orders in My services, with the other side's name
		device.start(new Intent(RuntimeEnvironment.getApplication(), ViewPagerMyServiceActivity.class));
		assertEquals("小明", text(device, "pay_order_item_nickname"));
		assertEquals("88元", text(device, "pay_order_item_price"));
		// A new Device is built after switching the login, as each test does at its start, before
		// the buyer's side is opened.
		Device.saveLogin(buyer);
		device = new Device();
		device.start(new Intent(RuntimeEnvironment.getApplication(), ViewPagerMyServiceActivity.class));
		assertEquals("小红", text(device, "pay_order_item_nickname"));
		assertEquals("陪吃饭", text(device, "pay_order_item_type"));
	}

	@Test
	public void anAppointmentWithoutAPublishedSkillIsNotSent() throws Exception {
		// No skill is seeded for the provider, so the form's spinner has nothing to select.
		JSONObject provider = Device.register("小红", "2", 30.5, 114.3);
		JSONObject buyer = Device.register("小明", "1", 30.5, 114.3);
		Device.saveLogin(provider);
		Device device = new Device();
		openChat(device, buyer);
		device.tap("record_save");
		device.type("meet_location_tv", "江汉路");
		device.type("receive_money_tv", "88");
		device.tap("button2");
		// no skill to choose: the tap does nothing
		assertEquals(ServerGatheringActivity.class, device.current().getClass());
		assertEquals(0, Device.server().store.findAll("orderForm", "providerId", provider.getString("userId")).size());
	}

	@Test
	public void theOrderMessageOpensTheOrderForEachSideAndTheProviderStartsAPaidOne() throws Exception {
		JSONObject provider = Device.register("小红", "2", 30.5, 114.3);
		JSONObject buyer = Device.register("小明", "1", 30.5, 114.3);
		addSkill(provider, "5", "陪吃饭", "50");
		// The order is made directly through skill/generateOrder with role 2 and a fixed future
		// appointment time, skipping the form covered by the earlier test.
		JSONObject order = Device.call("skill/generateOrder", "role", "2", "provideUserId",
				provider.getString("userId"), "buyUserId", buyer.getString("userId"), "appointTime",
				"2030-05-01 18:00:00", "appointLocation", "江汉路", "price", "88", "type", "5").getJSONObject("data");
		Device.saveLogin(buyer);
		Device device = new Device();
		device.launch();
		// the order message as the provider's chat sent it, arriving in the buyer's chat
		Device.send(provider, buyer, "type", "TXT", "text",
				"[订单] 订单号：" + order.getString("order_number") + " 金额：88元", "attributes",
				new JSONObject().put("is_order", true).put("orderFormId", order.getString("orderFormId"))
						.put("order_number", order.getString("order_number")).put("buyerId", buyer.getString("userId"))
						.put("providerId", provider.getString("userId")).put("price", "88").toString());
		device.settle();
		openChat(device, provider);
		tapLastMessage(device);
		// Opened from the buyer's side before payment, the detail shows the not-yet-accepted
		// status, hides the phone number, offers the pay button and hides the start button.
		assertEquals(BuyPaymentActivity.class, device.current().getClass());
		assertEquals("尚未接受", text(device, "tv_account"));
		assertEquals("陪吃饭", text(device, "order_tv"));
		assertEquals("江汉路", text(device, "meet_occasion_tv"));
		assertEquals("88", text(device, "receive_money_tv"));
		assertEquals("支付后可见", text(device, "phone_number_tv"));
		assertTrue(device.view("img_payment").isShown());
		assertFalse(device.view("start_imebutton").isShown());
		device.tap("img_payment");
		// the payment answers unpaid: nothing changes
		Map<String, Object> stored = Device.server().store.find("orderForm", "orderFormId",
				order.getString("orderFormId"));
		assertEquals("0", stored.get("trade_status"));
		assertEquals(BuyPaymentActivity.class, device.current().getClass());

		// once paid (the payment gateway's notice, which this server never gets), the provider starts the service
		synchronized (Device.server().store) {
			stored.put("trade_status", "1");
		}
		// The identity extra picks which side the detail screen is shown for; as buyer, a paid
		// order still offers no start button.
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), BuyPaymentActivity.class);
		detail.putExtra("orderFormId", order.getString("orderFormId"));
		detail.putExtra("identity", "buyer");
		device.start(detail);
		assertFalse(device.view("start_imebutton").isShown());
		Device.saveLogin(provider);
		device = new Device();
		// The same intent is reused with identity switched to provider; the paid order hides the
		// pay button and the start tap moves trade_status from 1 to 2.
		detail.putExtra("identity", "provider");
		device.start(detail);
		assertFalse(device.view("img_payment").isShown());
		device.tap("start_imebutton");
		assertEquals("2", stored.get("trade_status"));
	}
}
