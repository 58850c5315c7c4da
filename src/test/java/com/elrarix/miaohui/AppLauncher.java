package com.elrarix.miaohui;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Runs the app under Robolectric as a fresh install: prints each screen, then reads steps from standard input,
 * one a line: "type ID TEXT", "tap ID", "back". Not a test; README's run command starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Device device = new Device();
		device.launch();
		System.out.print(device.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			String[] step = line.trim().split(" ", 3);
			try {
				if (step[0].equals("tap") && step.length > 1) {
					device.tap(step[1]);
				} else if (step[0].equals("type") && step.length > 2) {
					device.type(step[1], step[2]);
				} else if (step[0].equals("back")) {
					device.back();
				} else {
					System.out.println("steps: type ID TEXT | tap ID | back");
					continue;
				}
			} catch (RuntimeException e) {
				System.out.println("!! " + e);
			}
			if (device.current() == null) {
				System.out.println("== (the app has closed)");
				return;
			}
			System.out.print(device.screen());
		}
	}
}
