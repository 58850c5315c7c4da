package com.elrarix.miaohui;

import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs the app under Robolectric as a fresh install on a phone with a camera and mounted storage: prints each screen,
 * then reads steps from standard input, one a line (see STEPS). Not a test; README's run command starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRecorder.class)
public class AppLauncher {
	private static final String STEPS = "steps: type ID [TEXT] | tap ID [N] | press TEXT | item ID N | long ID N"
			+ " | slide ID N | swipe ID N | picture | video | look | restart | back";
	private final Set<SurfaceHolder> surfaces = new HashSet<SurfaceHolder>();

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		Device device = new Device();
		device.launch();
		surfaces(device, device.current().getWindow().getDecorView());
		System.out.print(device.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			String[] step = line.trim().split(" ", 3);
			String word = step[0];
			try {
				if (word.equals("tap") && step.length == 2) {
					device.tap(step[1]);
				} else if (word.equals("tap") && step.length == 3) {
					device.tap(step[1], Integer.parseInt(step[2]));
				} else if (word.equals("type") && step.length > 1) {
					device.type(step[1], step.length > 2 ? step[2] : "");
				} else if (word.equals("press") && step.length > 1) {
					device.press(line.trim().substring(6));
				} else if (word.equals("item") && step.length == 3) {
					device.item(step[1], Integer.parseInt(step[2]));
				} else if (word.equals("long") && step.length == 3) {
					device.longPress(step[1], Integer.parseInt(step[2]));
				} else if (word.equals("slide") && step.length == 3) {
					device.slide(step[1], Integer.parseInt(step[2]));
				} else if (word.equals("swipe") && step.length == 3) {
					device.swipe(step[1], Integer.parseInt(step[2]));
				} else if (word.equals("picture") || word.equals("video")) {
					device.answer(word.equals("video"));
				} else if (word.equals("look")) {
					device.settle();
				} else if (word.equals("restart")) {
					device.restart();
				} else if (word.equals("back")) {
					device.back();
				} else {
					System.out.println(STEPS);
					continue;
				}
				if (device.current() != null) {
					surfaces(device, device.current().getWindow().getDecorView());
				}
			} catch (Exception e) {
				System.out.println("!! " + e);
			}
			if (device.current() == null) {
				System.out.println("== (the app has closed)");
				return;
			}
			System.out.print(device.screen());
		}
	}

	/** A shown SurfaceView gets its surface once, as its window gives it one (a camera preview needs it). */
	private void surfaces(Device device, View view) {
		if (view instanceof SurfaceView && view.isShown() && surfaces.add(((SurfaceView) view).getHolder())) {
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
			}
			device.settle();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			surfaces(device, ((ViewGroup) view).getChildAt(i));
		}
	}
}
