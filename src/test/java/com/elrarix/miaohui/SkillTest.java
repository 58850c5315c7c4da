/*
 * Exercises publishing, editing, listing, deleting and viewing skills through Device, checking the
 * screens and the skill rows that Device.server().store keeps per user. Each test registers users
 * with Device.register and logs one in with Device.saveLogin; where a screen needs an existing
 * skill, it is published straight through Device.call("skill/publish", ...), whose answer carries
 * the new skillId. Pictures come from png, which builds a real PNG file through chunk, and
 * swipeLeft turns raw touch events into the swipe that reveals a row's delete button.
 */
package com.elrarix.miaohui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrarix.miaohui.activity.FriendSkillActivity;
import com.elrarix.miaohui.activity.MeFragment;
import com.elrarix.miaohui.activity.MySkillListActivtity;
import com.elrarix.miaohui.activity.MySkillListDetaiActvity;
import com.elrarix.miaohui.activity.MyselfSkillActivity;
import com.elrarix.miaohui.activity.PersonalSkillDetailActvity;
import com.elrarix.miaohui.activity.Publish_class_skill;
import com.elrarix.miaohui.activity.Publish_coffee_skill;
import com.elrarix.miaohui.activity.Publish_food_skill;
import com.elrarix.miaohui.activity.Publish_game_skill;
import com.elrarix.miaohui.activity.Publish_girlfriend_skill;
import com.elrarix.miaohui.activity.Publish_movie_skill;
import com.elrarix.miaohui.activity.Publish_pool_skill;
import com.elrarix.miaohui.activity.Publish_post_skill;
import com.elrarix.miaohui.activity.Publish_riding_skill;
import com.elrarix.miaohui.activity.Publish_running_skill;
import com.elrarix.miaohui.activity.Publish_street_skill;
import com.elrarix.miaohui.activity.Publish_study_skill;
import com.elrarix.miaohui.activity.SkillActivity;
import com.elrarix.miaohui.activity.VideoAutheActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SkillTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One Device per test instance; each test starts its activities on it in turn.
	 */
	private final Device device = new Device();

	/**
	 * Full publish from SkillActivity: picture, preset price, description, service type and days,
	 * then the stored row, the changed tile icon, the list entry and the album URL are checked.
	 */
	@Test
	public void publishSkillWithPictureShowsInMySkillTypesAndList() throws Exception {
		JSONObject user = Device.register("会做饭", "女", 31.2, 121.4);
		Device.saveLogin(user);
		device.start(new Intent(app, SkillActivity.class));
		// The skill_game tile opens Publish_food_skill titled "陪喝酒", which the store records as
		// type "13".
		device.tap("skill_game");
		assertEquals(Publish_food_skill.class, device.current().getClass());
		assertEquals("陪喝酒", text("tv_center"));

		// The picture: the album popup asks for a picture, which comes back as the activity's result.
		device.tap("image1");
		// The album button lives in a popup window, not the activity's layout, so it is reached
		// through the latest popup.
		shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo).performClick();
		device.settle();
		// The pick result is matched by its ACTION_PICK intent on the external image URI and
		// carries the PNG file's Uri as data.
		shadowOf(device.current()).receiveResult(
				new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png())));
		device.settle();
		// Filling the first picture slot makes the second one visible.
		assertTrue(device.view("image2").isShown());

		// The preset price button writes 100 into the price field.
		device.tap("xuqiu_price100");
		assertEquals("100", text("ed_need_money"));
		device.type("describe_details_service", "陪你小酌两杯");
		// radioButton12 ends up checked along with radioButton14, and the row is saved with days
		// "1,3" and service type "3".
		device.tap("radioButton11");
		device.tap("radioButton14");
		assertTrue(((RadioButton) device.view("radioButton12")).isChecked());
		assertTrue(((RadioButton) device.view("radioButton14")).isChecked());
		device.tap("publish_food");

		assertEquals(SkillActivity.class, device.current().getClass());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> skills = Device.server().store.findAll("skill", "userId", user.getString("userId"));
		assertEquals(1, skills.size());
		Map<String, Object> skill = skills.get(0);
		assertEquals("13", skill.get("type"));
		assertEquals("陪喝酒", skill.get("title"));
		assertEquals("100", skill.get("price"));
		assertEquals("3", skill.get("serviceType"));
		assertEquals("1,3", skill.get("serviceOfWeekDay"));
		// MeFragment.skillid is indexed by skill type, so slot 13 must hold the new skill's id.
		assertEquals(skill.get("skillId"), MeFragment.skillid[13]);
		// After publishing, the tile's image is created from lifa_unselected38.
		assertEquals(R.drawable.lifa_unselected38,
				shadowOf(((ImageView) device.view("skill_game")).getDrawable()).getCreatedFromResId());

		// The list entry shows the price with a 元 suffix, the title, and just one picture slot for
		// the one uploaded picture.
		device.tap("manage_centle");
		assertEquals(MySkillListActivtity.class, device.current().getClass());
		assertEquals("100元", text("my_skill_list_skill_price"));
		assertEquals("陪喝酒", text("my_skill_list_skill_type"));
		assertTrue(device.view("my_skill_list_item_image_1").isShown());
		assertFalse(device.view("my_skill_list_item_image_2").isShown());
		// The album URL the server answered serves the uploaded picture.
		String url = Device.call("skill/skillList", "userId", user.getString("userId")).getJSONArray("data")
				.getJSONObject(0).getJSONArray("skillAlbum").getString(0);
		assertTrue(new URL(url).openStream().readAllBytes().length > 0);

		// tv_right on the list leads to VideoAutheActivity.
		device.tap("tv_right");
		assertEquals(VideoAutheActivity.class, device.current().getClass());
	}

	/**
	 * Editing fills the form from the server, updates the same row instead of adding one, and the
	 * list and detail screens show the new values.
	 */
	@Test
	public void changeSkillShowsTheChangeInListAndDetails() throws Exception {
		JSONObject user = Device.register("改技能", "女", 31.2, 121.4);
		Device.saveLogin(user);
		String userId = user.getString("userId");
		Device.call("skill/publish", "userId", userId, "type", "33", "title", "发传单", "description", "发一千张",
				"price", "50", "nature", "女神", "serviceType", "1", "serviceOfWeekDay", "1,3");

		device.start(new Intent(app, SkillActivity.class));
		device.tap("skill_fachuandan");
		// The form is prefilled from the published row: price, description and the checked day
		// button.
		assertEquals("50", text("ed_need_money"));
		assertEquals("发一千张", text("describe_details_service"));
		assertTrue(((RadioButton) device.view("radioButton14")).isChecked());

		device.type("ed_need_money", "80");
		device.type("describe_details_service", "发两千张");
		device.tap("publish_food");
		assertEquals(SkillActivity.class, device.current().getClass());
		List<Map<String, Object>> skills = Device.server().store.findAll("skill", "userId", userId);
		// Still one row: publishing from a prefilled form replaces the skill of that type.
		assertEquals(1, skills.size());
		assertEquals("80", skills.get(0).get("price"));

		device.tap("manage_centle");
		assertEquals("80元", text("my_skill_list_skill_price"));
		device.tap("my_skill_list_item_detail_button");
		assertEquals(MySkillListDetaiActvity.class, device.current().getClass());
		assertEquals("发两千张", text("personal_skill_detail_servicedesc"));
		assertEquals("80", text("personal_skill_detail_serviceprice"));
		// Stored codes become labels: serviceType "1" reads "我到ta那里去", days "1,3" read "周一 ; 周三",
		// joined by " ; ".
		assertEquals("我到ta那里去", text("personal_skill_detail_servicetype"));
		assertEquals("周一 ; 周三", text("personal_skill_detail_servicetime"));
		assertEquals("女神", text("personal_skill_detail_nature"));
	}

	/**
	 * A skill offered only on day 3 must not gain other days when republished unchanged.
	 */
	@Test
	public void changeSkillKeepsItsDaysOfTheWeek() throws Exception {
		JSONObject user = Device.register("只周三", "女", 31.2, 121.4);
		Device.saveLogin(user);
		Device.call("skill/publish", "userId", user.getString("userId"), "type", "33", "title", "发传单", "price", "50",
				"serviceType", "1", "serviceOfWeekDay", "3");

		device.start(new Intent(app, SkillActivity.class));
		device.tap("skill_fachuandan");
		// With days "3", radioButton12 stays unchecked, and publishing as is keeps "3".
		assertFalse(((RadioButton) device.view("radioButton12")).isChecked());
		device.tap("publish_food");
		assertEquals("3", Device.server().store.findAll("skill", "userId", user.getString("userId")).get(0)
				.get("serviceOfWeekDay"));
	}

	@Test
	public void swipeAndDeleteRemovesTheSkill() throws Exception {
		JSONObject user = Device.register("删技能", "男", 31.2, 121.4);
		Device.saveLogin(user);
		String userId = user.getString("userId");
		// Published with only type, title and price, no days or service type.
		Device.call("skill/publish", "userId", userId, "type", "4", "title", "递纸条", "price", "5");

		device.start(new Intent(app, MySkillListActivtity.class));
		// The list shows the type's name "帮递纸条", not the stored title "递纸条".
		assertEquals("帮递纸条", text("my_skill_list_skill_type"));
		// The delete button stays hidden until the row is swiped left.
		assertFalse(device.view("my_skill_list_item_delete_button").isShown());
		ListView list = (ListView) device.view("my_skill_list_listview");
		View row = list.getChildAt(0);
		// The swipe runs along the vertical middle of the first row.
		swipeLeft(list, row.getTop() + row.getHeight() / 2f);
		assertTrue(device.view("my_skill_list_item_delete_button").isShown());

		// Deleting empties the adapter and the store, and skill/skillDetail for that type then
		// answers status "0".
		device.tap("my_skill_list_item_delete_button");
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(Device.server().store.findAll("skill", "userId", userId).isEmpty());
		assertEquals("0", Device.call("skill/skillDetail", "userId", userId, "type", "4").getString("status"));
	}

	/**
	 * Without a price the screen shows "提交失败" and stays open; with an empty title the server
	 * answers status "0"; neither stores a skill.
	 */
	@Test
	public void publishWithoutPriceOrTitleIsRefused() throws Exception {
		JSONObject user = Device.register("没价格", "女", 31.2, 121.4);
		Device.saveLogin(user);
		String userId = user.getString("userId");
		// The skill type is handed over as the int extra "skillType", here 40.
		device.start(new Intent(app, Publish_food_skill.class).putExtra("skillType", 40));
		device.type("describe_details_service", "陪喝茶");
		device.tap("publish_food");
		assertEquals(Publish_food_skill.class, device.current().getClass());
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());

		// Calls the server directly with an empty title.
		JSONObject noTitle = Device.call("skill/publish", "userId", userId, "type", "41", "title", "", "price", "20");
		assertEquals("0", noTitle.getString("status"));
		assertTrue(Device.server().store.findAll("skill", "userId", userId).isEmpty());
	}

	@Test
	public void olderPublishScreensPublishWhenStarted() throws Exception {
		JSONObject user = Device.register("老页面", "女", 31.2, 121.4);
		Device.saveLogin(user);
		String userId = user.getString("userId");
		// Each screen publishes its own fixed type.
		Class<?>[] screens = { Publish_street_skill.class, Publish_movie_skill.class, Publish_riding_skill.class,
				Publish_post_skill.class, Publish_coffee_skill.class, Publish_pool_skill.class, Publish_class_skill.class,
				Publish_study_skill.class, Publish_game_skill.class, Publish_girlfriend_skill.class,
				Publish_running_skill.class };
		// Parallel to screens: index i holds the type the i-th screen must store; "5" appears in
		// neither list.
		String[] types = { "1", "2", "3", "4", "6", "7", "8", "9", "10", "11", "12" };
		// Each pass starts one screen, enters price 30, taps the two radio buttons and publishes,
		// expecting toast "调用成功1", service type "3" and days "3".
		for (int i = 0; i < screens.length; i++) {
			device.start(new Intent(app, screens[i]));
			device.type("ed_money", "30");
			device.tap("radioButton11");
			device.tap("radioButton14");
			device.tap("publish_food");
			assertEquals(screens[i].getSimpleName(), "调用成功1", ShadowToast.getTextOfLatestToast());
			// Index i works because each pass adds one row and findAll is expected to return rows
			// in publish order.
			Map<String, Object> skill = Device.server().store.findAll("skill", "userId", userId).get(i);
			assertEquals(screens[i].getSimpleName(), types[i], skill.get("type"));
			assertEquals("3", skill.get("serviceType"));
			assertEquals("3", skill.get("serviceOfWeekDay"));
			// Back closes the screen before the next one starts.
			device.back();
		}
	}

	/**
	 * Another user's skill opens in PersonalSkillDetailActvity with the owner's details passed as
	 * extras; the owner's own skill opens in MyselfSkillActivity.
	 */
	@Test
	public void skillDetailsOfMineAndAnotherUsers() throws Exception {
		JSONObject owner = Device.register("技能主", "女", 31.2, 121.4);
		// The publish answer's data.skillId is what both detail screens are given.
		String skillId = Device.call("skill/publish", "userId", owner.getString("userId"), "type", "6", "title",
				"陪咖啡", "description", "一起喝咖啡", "price", "60", "nature", "御姐", "serviceType", "2",
				"serviceOfWeekDay", "6,7").getJSONObject("data").getString("skillId");
		JSONObject me = Device.register("看客", "男", 31.2, 121.4);
		Device.saveLogin(me);

		device.start(new Intent(app, PersonalSkillDetailActvity.class).putExtra("skillId", skillId)
				.putExtra("type", "6").putExtra("miaoId", owner.getString("userId")).putExtra("nickName", "技能主")
				.putExtra("age", "23").putExtra("sex", "女"));
		// The header shows "陪喝咖啡" for type 6, not the stored title "陪咖啡".
		assertEquals("陪喝咖啡", text("personal_skill_detail_title_bar"));
		// Nickname, age and sex extras are joined with single spaces.
		assertEquals("技能主 23 女", text("personal_skill_detail_nickname"));
		assertEquals("御姐", text("personal_skill_detail_nature"));
		// serviceType "2" reads "ta到我这里来"; days "6,7" read "周六 ; 周日".
		assertEquals("ta到我这里来", text("personal_skill_detail_servicetype"));
		assertEquals("周六 ; 周日", text("personal_skill_detail_servicetime"));
		assertEquals("一起喝咖啡", text("personal_skill_detail_servicedesc"));
		assertEquals("60", text("personal_skill_detail_serviceprice"));
		device.tap("personal_skill_detail_return");
		// The return button finishes the screen, leaving no current activity.
		assertNull(device.current());

		// Logged in as the owner before opening the owner's own view of the skill.
		Device.saveLogin(owner);
		device.start(new Intent(app, MyselfSkillActivity.class).putExtra("skillId", skillId).putExtra("type", "6"));
		assertEquals(MyselfSkillActivity.class, device.current().getClass());
		assertEquals("需要请求拿到金额", ((EditText) device.view("tvPrice")).getHint().toString());
	}

	/**
	 * FriendSkillActivity shows a friend's skill with price, description, service type label,
	 * nature and offered day, and its submit button reveals the price entry.
	 */
	@Test
	public void friendSkillOpensAndShowsTheSkillAndItsBuyDialog() throws Exception {
		JSONObject friend = Device.register("朋友", "女", 31.2, 121.4);
		String skillId = Device.call("skill/publish", "userId", friend.getString("userId"), "type", "2", "title",
				"陪电影", "description", "看新片", "price", "45", "nature", "文艺女", "serviceType", "3",
				"serviceOfWeekDay", "5").getJSONObject("data").getString("skillId");
		Device.saveLogin(Device.register("我", "男", 31.2, 121.4));

		device.start(new Intent(app, FriendSkillActivity.class).putExtra("skillId", skillId).putExtra("type", "2")
				.putExtra("friendId", friend.getString("userId")).putExtra("isSelf", "n"));
		assertEquals("陪电影", text("tv_center"));
		assertEquals("45", text("tvPrice"));
		assertEquals("看新片", text("tvContent"));
		// serviceType "3" reads "沟通商议决定".
		assertEquals("沟通商议决定", text("tvType"));
		assertEquals("文艺女", ((GridView) device.view("characterGrid")).getAdapter().getItem(0));
		// Day 5 is marked by tvDay05 having the kuang_1_selected background.
		assertEquals(R.drawable.kuang_1_selected, shadowOf(device.view("tvDay05").getBackground()).getCreatedFromResId());
		device.tap("imageSubmit");
		assertTrue(device.view("etPrice").isShown());
	}

	/**
	 * Reads the text of the view with this id name; the view must be a TextView or the cast fails.
	 */
	private String text(String idName) {
		return ((TextView) device.view(idName)).getText().toString();
	}

	/**
	 * One left swipe at height y: down 10 px inside the right edge, five moves of 40 px at 10 ms
	 * steps, then up 200 px left of the start at 60 ms.
	 */
	private static void swipeLeft(View list, float y) {
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 5; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x - step * 40, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
	}

	/** A small PNG picture (8 x 8, red) written to a file, as the album would hand one over. */
	private static File png() throws IOException {
		// Raw image data: eight scanlines, each a filter byte 0 (no filter) followed by eight RGB
		// pixels of three bytes, 8 x 25 = 200 bytes.
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int row = 0; row < 8; row++) {
			raw.write(0);
			for (int col = 0; col < 8; col++) {
				raw.write(new byte[] { (byte) 0xe0, 0x20, 0x20 });
			}
		}
		// DeflaterOutputStream writes a zlib stream by default, the compression PNG expects inside
		// IDAT.
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		DeflaterOutputStream deflate = new DeflaterOutputStream(idat);
		deflate.write(raw.toByteArray());
		// close finishes the deflate stream; before it the trailing bytes are not yet in idat.
		deflate.close();
		// IHDR: width 8 and height 8 as big-endian ints, then bit depth 8, colour type 2 (RGB),
		// and compression, filter and interlace method 0, 13 bytes in all.
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream header = new DataOutputStream(ihdr);
		header.writeInt(8);
		header.writeInt(8);
		header.write(new byte[] { 8, 2, 0, 0, 0 });
		// nanoTime in the name keeps repeated calls from overwriting each other's files.
		File file = new File(Environment.getExternalStorageDirectory(), "album_" + System.nanoTime() + ".png");
		// Creates the external storage directory in case the test runner has not.
		file.getParentFile().mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		// The fixed eight-byte PNG signature, followed by the three chunks in the order the format
		// requires.
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		out.close();
		return file;
	}

	/**
	 * Writes one PNG chunk: data length, four-letter type, data, then a CRC-32 over type and data;
	 * for IEND the length is 0 and the CRC covers only the type.
	 */
	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		out.writeInt(data.length);
		out.writeBytes(type);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		// The CRC is a long in 0 to 2^32-1; the int cast keeps its low 32 bits, which writeInt
		// puts out big-endian as PNG needs.
		out.writeInt((int) crc.getValue());
	}
}
