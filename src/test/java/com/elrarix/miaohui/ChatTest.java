/*
 * Robolectric tests that drive the app's chat and friend-command screens end to end through
 * Device. Each test registers users on the local server, signs in by saving a login and launching,
 * then opens screens with intents and taps or types by view id name. Assertions read the widgets,
 * the chat library's conversations, the server's relay and store, and the latest toast.
 */
package com.elrarix.miaohui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elrarix.miaohui.activity.AddFriendActivity;
import com.elrarix.miaohui.activity.MainActivity;
import com.elrarix.miaohui.activity.PwdSerachActivity;
import com.elrarix.miaohui.activity.Publish_orderActivity;
import com.elrarix.miaohui.activity.UpdatePwdFriendActivity;
import com.elrarix.miaohui.hx.ChatActivity;
import com.elrarix.miaohui.hx.ShowNormalFileActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/** Signs in as a new user through the launcher (saved login, chat sign-in) and lands on MainActivity. */
	private static Device signIn(JSONObject user) {
		// The login has to be saved before launch, because launch starts the launcher activity at
		// once and settles before returning.
		Device.saveLogin(user);
		Device device = new Device();
		device.launch();
		// Failing here means the launcher did not forward to MainActivity, so later steps would
		// act on the wrong screen.
		assertEquals(MainActivity.class, device.current().getClass());
		return device;
	}

	/** Opens the chat with a user as the app's callers do. */
	private static void openChat(Device device, JSONObject friend) throws Exception {
		Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		// miaoId and friendId both carry the friend's userId; the tests later look up the
		// conversation and check getToChatUsername by that same id.
		chat.putExtra("miaoId", friend.getString("userId"));
		chat.putExtra("nickName", friend.getString("nickName"));
		chat.putExtra("friendId", friend.getString("userId"));
		chat.putExtra("headImgfri", friend.getString("headImg"));
		device.start(chat);
	}

	@Test
	public void sentTextGoesIntoTheConversationAndTheConversationList() throws Exception {
		JSONObject friend = Device.register("小红", "2", 30.5, 114.3);
		Device device = signIn(Device.register("小明", "1", 30.5, 114.3));
		openChat(device, friend);
		assertEquals("小红", ((TextView) device.view("tv_center")).getText().toString());

		device.type("et_sendmessage", "明天一起跑步吗");
		device.tap("btn_send");
		// The conversation is keyed by the friend's userId, and exactly one message shows that one
		// tap sent one message.
		List<EMMessage> sent = EMChatManager.getInstance().getConversation(friend.getString("userId")).getAllMessages();
		assertEquals(1, sent.size());
		assertEquals("明天一起跑步吗", ((TextMessageBody) sent.get(0).getBody()).getMessage());
		assertEquals("明天一起跑步吗", ((TextView) device.view("tv_chatcontent")).getText().toString());
		// After sending, the input field is expected to be cleared to an empty string.
		assertEquals("", ((TextView) device.view("et_sendmessage")).getText().toString());
		// The server's relay holds what was sent for the friend, read back as that user's
		// chat/receive data; row 0 is the first relayed message.
		JSONArray relayed = Device.call("chat/receive", "userId", friend.getString("userId")).getJSONArray("data");
		assertEquals("明天一起跑步吗", relayed.getJSONObject(0).getString("text"));

		device.back();
		// back returns to MainActivity, where message_layout opens the conversation list.
		device.tap("message_layout");
		String screen = device.screen();
		// screen() prints id names with their texts, so "name: 小红" means the view with id name
		// shows that text; the screen is the failure message.
		assertTrue(screen, screen.contains("name: 小红") && screen.contains("message: 明天一起跑步吗"));
	}

	@Test
	public void receivedMessageIsUnreadUntilItsChatIsOpened() throws Exception {
		JSONObject friend = Device.register("小红", "2", 30.5, 114.3);
		JSONObject me = Device.register("小明", "1", 30.5, 114.3);
		Device device = signIn(me);
		// send returns once this phone's chat has fetched the message; settle then lets the UI
		// catch up so the badge is drawn.
		Device.send(friend, me, "type", "TXT", "text", "在吗", "attributes", "{}");
		device.settle();
		assertEquals("1", ((TextView) device.view("unread_msg_number")).getText().toString());
		assertTrue(device.view("unread_msg_number").isShown());

		device.tap("message_layout");
		// a chat never opened on this phone: the sender's name comes from the server
		String screen = device.screen();
		assertTrue(screen, screen.contains("name: 小红"));
		ListView list = (ListView) device.view("list");
		// Clicking row 0 starts ChatActivity, and settle moves it onto Device's stack so current()
		// and view() see it.
		list.performItemClick(list.getChildAt(0), 0, 0);
		device.settle();
		assertEquals(ChatActivity.class, device.current().getClass());
		assertEquals("小红", ((TextView) device.view("tv_center")).getText().toString());
		assertEquals("在吗", ((TextView) device.view("tv_chatcontent")).getText().toString());

		device.back();
		// Having opened the chat, the message counts as read, so the badge is hidden once
		// MainActivity resumes.
		assertFalse(device.view("unread_msg_number").isShown());
	}

	@Test
	public void receivedFileShowsAsAFileAndOpensTheFileScreen() throws Exception {
		JSONObject friend = Device.register("小红", "2", 30.5, 114.3);
		JSONObject me = Device.register("小明", "1", 30.5, 114.3);
		Device device = signIn(me);
		// a file message as another phone's chat sends it through the server's relay
		Device.send(friend, me, "type", "FILE", "fileName", "plan.txt", "remoteUrl", "http://files.example/plan.txt",
				"secret", "", "attributes", "{}");
		device.settle();
		openChat(device, friend);
		assertEquals("[文件]", ((TextView) device.view("tv_chatcontent")).getText().toString());

		ListView list = (ListView) device.view("list");
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The intent is taken straight off the queue without settle, so ShowNormalFileActivity is
		// never built and the parcelled body can be read as sent.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShowNormalFileActivity.class.getName(), opened.getComponent().getClassName());
		FileMessageBody body = opened.getParcelableExtra("msgbody");
		assertEquals("http://files.example/plan.txt", body.getRemoteUrl());
	}

	@Test
	public void publishedOrderIsSentIntoTheOpenChat() throws Exception {
		JSONObject friend = Device.register("小红", "2", 30.5, 114.3);
		Device device = signIn(Device.register("小明", "1", 30.5, 114.3));
		openChat(device, friend);
		device.start(new Intent(RuntimeEnvironment.getApplication(), Publish_orderActivity.class));
		// Publishing finishes the order screen; settle then resumes ChatActivity, whose newest row
		// shows the order's text.
		device.tap("publish_order");
		assertEquals(ChatActivity.class, device.current().getClass());
		assertEquals("[有人给你发起了订单，请及时支付]", ((TextView) device.view("tv_chatcontent")).getText().toString());
		EMMessage order = EMChatManager.getInstance().getConversation(friend.getString("userId")).getLastMessage();
		// The default false makes a message without the attribute fail the assertion.
		assertTrue(order.getBooleanAttribute("is_publish_skill", false));
	}

	@Test
	public void fileMessageIsDownloadedAndOpened() throws Exception {
		signIn(Device.register("小明", "1", 30.5, 114.3));
		// any address the server answers stands for the file's download address
		String remote = "http://www.api.example/glance/mobile/user/queryAndroidVersion";
		File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "version.txt");
		Intent show = new Intent(RuntimeEnvironment.getApplication(), ShowNormalFileActivity.class);
		show.putExtra("msgbody", new FileMessageBody(local.getPath(), remote, ""));
		// built here rather than through Device, whose settle would take the viewer's intent off the queue
		Activity screen = Robolectric.buildActivity(ShowNormalFileActivity.class, show).setup().get();
		// Polls for at most 250 rounds of 20 ms, about 5 seconds, running the main looper each
		// round until the viewer finishes after its download.
		for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The viewer hands the downloaded file to another app with ACTION_VIEW, pointing at the
		// local cache path it was given.
		assertEquals(local.getPath(), opened.getData().getPath());
		assertTrue(new String(Files.readAllBytes(local.toPath()), "UTF-8").contains("status"));
	}

	@Test
	public void commandSetByOneUserFindsThatUserForAnother() throws Exception {
		JSONObject owner = Device.register("口令主人", "2", 30.5, 114.3);
		String command = "k" + owner.getString("userId") + "xxxxxxx";
		// The command is cut to 8 characters; for userId "42", "k42xxxxxxx" becomes "k42xxxxx",
		// and the padding keeps the length at 8 for short ids.
		command = command.substring(0, 8);
		Device device = signIn(owner);
		device.start(new Intent(RuntimeEnvironment.getApplication(), PwdSerachActivity.class));
		assertEquals("您还没有设置口令", ShadowToast.getTextOfLatestToast());
		// Before a command exists, the button reads 添加朋友; after one is saved it reads 修改口令.
		assertEquals("添加朋友", ((TextView) device.view("record_save")).getText().toString());
		device.tap("btn_set");
		assertEquals(UpdatePwdFriendActivity.class, device.current().getClass());
		device.type("etCode", command);
		device.tap("btn_update");
		assertEquals(PwdSerachActivity.class, device.current().getClass());
		assertEquals(command, ((TextView) device.view("tvMyCode")).getText().toString());
		assertEquals("修改口令", ((TextView) device.view("record_save")).getText().toString());
		// The server's own store is checked, so the command was really saved and not only shown on
		// screen.
		Map<String, Object> stored = Device.server().store.find("userCommand", "userId", owner.getString("userId"));
		assertEquals(command, stored.get("command"));

		// A second user signs in on a new Device; the owner's screens are left behind.
		device = signIn(Device.register("找朋友", "1", 30.5, 114.3));
		device.start(new Intent(RuntimeEnvironment.getApplication(), PwdSerachActivity.class));
		device.tap("record_save");
		assertEquals(AddFriendActivity.class, device.current().getClass());
		device.type("etCode", command);
		device.tap("btn_start_talk");
		assertEquals(ChatActivity.class, device.current().getClass());
		assertEquals("口令主人", ((TextView) device.view("tv_center")).getText().toString());
		// The chat that opens belongs to the command's owner, found by the searcher through the
		// command alone.
		assertEquals(owner.getString("userId"), ((ChatActivity) device.current()).getToChatUsername());
	}

	@Test
	public void commandsNobodyHasOrAlreadyTakenOpenNoChat() throws Exception {
		JSONObject owner = Device.register("口令主人", "2", 30.5, 114.3);
		// The prefix "t" keeps this command apart from the "k" commands of the other test.
		String taken = ("t" + owner.getString("userId") + "xxxxxxx").substring(0, 8);
		// The command is set through the endpoint itself, skipping the screens; status "1" is the
		// success the test relies on.
		assertEquals("1", Device.call("userCommand/setCommand", "userId", owner.getString("userId"), "command", taken)
				.getString("status"));
		Device device = signIn(Device.register("找朋友", "1", 30.5, 114.3));
		device.start(new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class));

		device.type("etCode", "abc");
		device.tap("btn_start_talk");
		// "abc" is shorter than the 8-character commands, so it is turned down before any lookup.
		assertEquals("口令格式不正确", ShadowToast.getTextOfLatestToast());
		device.type("etCode", "nobody00");
		device.tap("btn_start_talk");
		// "nobody00" has a valid length but belongs to no one, so no chat is opened and the screen
		// stays.
		assertEquals(AddFriendActivity.class, device.current().getClass());

		Intent set = new Intent(RuntimeEnvironment.getApplication(), UpdatePwdFriendActivity.class);
		set.putExtra("type", 1);
		device.start(set);
		device.type("etCode", taken);
		device.tap("btn_update");
		// A command another user already holds is refused with a toast, and the screen stays open
		// for another try.
		assertEquals("该口令已被使用", ShadowToast.getTextOfLatestToast());
		assertEquals(UpdatePwdFriendActivity.class, device.current().getClass());
	}
}
