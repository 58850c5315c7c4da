/*
 * Launches the app on a new Device and walks its first screen. It expects FirstActivity with a
 * visible login button and a register button labelled 注册. From there, login opens LoginActivity,
 * tvCancel returns to FirstActivity, and register opens RegisterActivity.
 */
package com.elrarix.miaohui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.elrarix.miaohui.activity.FirstActivity;
import com.elrarix.miaohui.activity.LoginActivity;
import com.elrarix.miaohui.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshInstallGoesThroughWelcomeToFirstActivity() {
		Device device = new Device();
		device.launch();
		assertEquals(FirstActivity.class, device.current().getClass());
		assertTrue(device.view("but_login").isShown());
		assertEquals("注册", ((Button) device.view("but_register")).getText().toString());

		device.tap("but_login");
		assertEquals(LoginActivity.class, device.current().getClass());
		// The check after cancel makes sure the register tap that follows starts from
		// FirstActivity again.
		device.tap("tvCancel");
		assertEquals(FirstActivity.class, device.current().getClass());
		device.tap("but_register");
		assertEquals(RegisterActivity.class, device.current().getClass());
	}
}
