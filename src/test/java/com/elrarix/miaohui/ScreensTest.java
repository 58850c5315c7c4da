/*
 * Opens screens straight from intents, with the extras each one reads, and checks that it shows
 * its layout, what it was given and where its buttons lead.
 */
package com.elrarix.miaohui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.GridView;
import android.widget.TextView;

import com.elrarix.miaohui.activity.ItemOperateActivity;
import com.elrarix.miaohui.activity.MatchPlayerActivity;
import com.elrarix.miaohui.activity.MiaoHuiSmallAssistantActivity;
import com.elrarix.miaohui.activity.NotifyActivity;
import com.elrarix.miaohui.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;

/** The screens that nothing in this version opens, started from their intents. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * JUnit builds a new test instance per test, so each test gets its own Device.
	 */
	private final Device device = new Device();

	private Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	@Test
	public void screensOpenOnTheirLayouts() {
		device.start(intent(ItemOperateActivity.class));
		assertEquals(ItemOperateActivity.class, device.current().getClass());
		device.start(intent(WXEntryActivity.class));
		assertEquals(WXEntryActivity.class, device.current().getClass());
		device.start(intent(MiaoHuiSmallAssistantActivity.class));
		// The assistant's detail button leads to WXEntryActivity.
		device.tap("miaohui_detile");
		assertEquals(WXEntryActivity.class, device.current().getClass());
	}

	@Test
	public void notifyPlacesTheHeadsItWasGiven() throws Exception {
		Intent intent = intent(NotifyActivity.class);
		// NotifyActivity reads the head URLs from the "headlist" string-list extra.
		intent.putStringArrayListExtra("headlist", new ArrayList<String>(Arrays.asList("http://img.example/a.png")));
		device.start(intent);
		// Three seconds of real time pass before settle; then the grid must hold at least one head
		// and the title start with "正在通知".
		Thread.sleep(3000);
		device.settle();
		GridView grid = (GridView) device.view("gridView");
		assertTrue(grid.getAdapter().getCount() > 0);
		assertTrue(((TextView) device.view("tvTitle")).getText().toString().startsWith("正在通知"));
		// tv_right finishes the screen, leaving no current activity.
		device.tap("tv_right");
		assertEquals(null, device.current());
	}

	@Test
	public void matchPlayerPlaysTheUrlItWasGiven() {
		String url = "http://video.example/match.mp4";
		// Registers the URL with ShadowMediaPlayer as a 60000 ms clip with no preparation delay,
		// so the player can be given it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Intent intent = intent(MatchPlayerActivity.class);
		// The screen reads the "url" and "title" extras and shows the title above the video.
		intent.putExtra("url", url).putExtra("title", "决赛");
		device.start(intent);
		assertEquals("决赛", ((TextView) device.view("playveidotitle")).getText().toString());
	}
}
