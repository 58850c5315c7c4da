package com.elrarix.miaohui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.model.App;
import com.easemob.chat.EMChatManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.MiaoServer;

/** Plays the device's part: the local server, the activity stack, taps and typing, and what the screen shows. */
public class Device {
	private static MiaoServer server;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** For each activity on the stack, the request code it was started for, or -1. */
	private final List<Integer> requestCodes = new ArrayList<Integer>();

	/**
	 * The local server of this JVM, started on first use with the proxy settings pointing at it; none where the run
	 * command joins a server that runs on its own (the system property miaohui.port gives its port).
	 */
	public static synchronized MiaoServer server() {
		String port = System.getProperty("miaohui.port", "");
		if (server == null && !port.isEmpty()) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", port);
		} else if (server == null) {
			try {
				server = new MiaoServer();
				server.start(0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return server;
	}

	public Device() {
		server();
	}

	/** Calls an endpoint of the local server as the app does (a form POST through the proxy); answers its JSON. */
	public static JSONObject call(String areaAction, String... namesAndValues) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(URLEncoder.encode(namesAndValues[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
			}
			server();
			HttpURLConnection conn = (HttpURLConnection) new URL("http://www.api.example/glance/mobile/" + areaAction)
					.openConnection();
			conn.setDoOutput(true);
			conn.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
			return new JSONObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static int users;

	/** Registers a new user through the server's register endpoint at the given position; answers its data. */
	public static JSONObject register(String nickName, String sex, double latitude, double longitude) {
		String phone = String.valueOf(13800000000L + ++users + (System.nanoTime() % 1000) * 1000);
		try {
			return call("user/register_v4", "phoneNum", phone, "password", "secret", "nickName", nickName,
					"birthday", "1995-05-05", "sex", sex, "nature", "1", "latitude", String.valueOf(latitude),
					"longitude", String.valueOf(longitude)).getJSONObject("data");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/** Saves a login to the "Miaohui" preferences as LoginActivity.saveToSharedPrefences does, with the position. */
	public static void saveLogin(JSONObject user) {
		Application app = RuntimeEnvironment.getApplication();
		String[] keys = { "phoneNum", "userId", "sex", "headImg", "nickName", "latitude", "longitude" };
		for (String key : keys) {
			PreferencesUtil.putString(app, "Miaohui", key, user.optString(key));
		}
		PreferencesUtil.putString(app, "Miaohui", "passWord", "secret");
		PreferencesUtil.putString(app, "Miaohui", "islogin", "1");
		App.userId = user.optString("userId");
		App.islogin = "1";
	}

	/** Opens the manifest's launcher activity, as a tap on the app's icon does. */
	public Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	public Activity start(Intent intent) {
		return start(intent, -1);
	}

	private Activity start(Intent intent, int requestCode) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).pause().stop();
			}
			requestCodes.add(requestCode);
			stack.add(Robolectric.buildActivity(type, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		settle();
		return current();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper until pending requests are answered, then follows started and finished activities. */
	public void settle() {
		Application app = RuntimeEnvironment.getApplication();
		long timersUntil = System.currentTimeMillis() + 2500;
		for (int round = 0; round < 500; round++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			if (requestsRunning(System.currentTimeMillis() < timersUntil) || undelivered()
					|| !shadowOf(Looper.getMainLooper()).isIdle()) {
				sleep();
				continue;
			}
			ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
			if (started != null) {
				if (started.intent.getComponent() != null) {
					start(started.intent, started.requestCode);
				}
				continue;
			}
			if (!stack.isEmpty() && current().isFinishing()) {
				ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
				int requestCode = requestCodes.remove(requestCodes.size() - 1);
				Activity child = done.get();
				done.pause().stop().destroy();
				if (!stack.isEmpty()) {
					stack.get(stack.size() - 1).restart();
					if (requestCode >= 0) {
						shadowOf(current()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
								shadowOf(child).getResultIntent());
					}
					stack.get(stack.size() - 1).resume();
				}
				continue;
			}
			return;
		}
	}

	/** True while a request (or a fetch of chat messages) is under way or, when timers count, a Timer waits to run. */
	private static boolean requestsRunning(boolean timers) {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && (thread.getName().startsWith("HttpUtils ") || thread.getName().equals("EMChat fetch") || timers
					&& thread.getName().startsWith("Timer-") && thread.getState() != Thread.State.WAITING)) {
				return true;
			}
		}
		return false;
	}

	/** True while this JVM's server holds chat messages for the signed-in user that the chat has yet to fetch. */
	private static boolean undelivered() {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (server == null || user == null) {
			return false;
		}
		synchronized (server.store) {
			return !server.store.findAll("message", "to", user).isEmpty();
		}
	}

	/** Sends a text message through the server's chat relay, as another phone's chat does; attributes as JSON. */
	public static void send(JSONObject from, JSONObject to, String text, String attributes) throws JSONException {
		call("chat/send", "from", from.getString("userId"), "to", to.getString("userId"), "type", "TXT", "text", text,
				"attributes", attributes);
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public View view(String idName) {
		Activity activity = current();
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		View view = activity.findViewById(id);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (view == null && dialog != null && dialog.isShowing()) {
			view = dialog.findViewById(id);
		}
		if (view == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
		}
		return view;
	}

	public void tap(String idName) {
		view(idName).performClick();
		settle();
	}

	public void type(String idName, String text) {
		((EditText) view(idName)).setText(text);
		settle();
	}

	public void back() {
		current().onBackPressed();
		settle();
	}

	/** The activity's name, each shown view's id and text, the latest toast and an open dialog's text. */
	public String screen() {
		StringBuilder out = new StringBuilder("== " + current().getClass().getSimpleName() + "\n");
		describe(current().getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("-- dialog\n");
			describe(dialog.getWindow().getDecorView(), out);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			out.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return out.toString();
	}

	private static void describe(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		if (view instanceof EditText && text.isEmpty() && ((EditText) view).getHint() != null) {
			text = "(" + ((EditText) view).getHint() + ")";
		}
		if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) {
			out.append("  ").append(view.getResources().getResourceEntryName(view.getId()));
			out.append(text.isEmpty() ? "" : ": " + text).append('\n');
		} else if (!text.isEmpty()) {
			out.append("  ").append(text).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
