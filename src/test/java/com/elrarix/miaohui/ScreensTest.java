package com.elrarix.miaohui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elrarix.miaohui.activity.FilmChannelActivity;
import com.elrarix.miaohui.activity.ItemOperateActivity;
import com.elrarix.miaohui.activity.MatchPlayerActivity;
import com.elrarix.miaohui.activity.MiaoHuiSmallAssistantActivity;
import com.elrarix.miaohui.activity.NotifyActivity;
import com.elrarix.miaohui.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private void opens(Class<?> type) {
		Device device = new Device();
		device.start(new Intent(RuntimeEnvironment.getApplication(), type));
		System.out.print(device.screen());
		assertEquals(type, device.current().getClass());
	}

	@Test public void a() { opens(MiaoHuiSmallAssistantActivity.class); }
	@Test public void b() throws Exception {
		java.lang.reflect.Method m = org.robolectric.shadows.ShadowValueAnimator.class.getDeclaredMethod("setDurationScale", float.class);
		m.setAccessible(true); m.invoke(null, 1f);
		android.content.Intent i = new Intent(RuntimeEnvironment.getApplication(), NotifyActivity.class);
		i.putStringArrayListExtra("headlist", new java.util.ArrayList<String>());
		Device device = new Device(); device.start(i); System.out.print(device.screen()); }
	@Test public void c() { opens(FilmChannelActivity.class); }
	@Test public void d() { opens(ItemOperateActivity.class); }
	@Test public void e() { opens(MatchPlayerActivity.class); }
	@Test public void f() { opens(WXEntryActivity.class); }
}
