package com.elrarix.miaohui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import server.MiaoServer;

/** Plays the device's part: the local server, the activity stack, taps and typing, and what the screen shows. */
public class Device {
	private static MiaoServer server;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** For each activity on the stack, the request code it was started for, or -1. */
	private final List<Integer> requestCodes = new ArrayList<Integer>();
	/** The latest request without a component (camera, gallery, crop), and the activity that started it. */
	private ShadowActivity.IntentForResult request;
	private Activity requester;

	/**
	 * The local server of this JVM, started on first use with the proxy settings pointing at it; none where the run
	 * command joins a server that runs on its own (the system property miaohui.port gives its port).
	 */
	public static synchronized MiaoServer server() {
		String port = System.getProperty("miaohui.port", "");
		if (server == null && !port.isEmpty()) {
			MiaoServer.proxyTo(Integer.parseInt(port));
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
				} else {
					request = started;
					requester = current();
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
			String name = thread.getName();
			if (thread.isAlive() && (name.startsWith("HttpUtils ") || name.equals("EMChat fetch") || timers
					&& name.startsWith("Timer-") && thread.getState() != Thread.State.WAITING)) {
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

	/**
	 * Sends a message to the signed-in user through the server's chat relay, as another phone's chat does (the fields:
	 * type, text or the file's fields, attributes as JSON), and waits until this phone's chat has fetched it.
	 */
	public static void send(JSONObject from, JSONObject to, String... fields) throws JSONException {
		String sender = from.getString("userId");
		int before = EMChatManager.getInstance().getConversation(sender).getMsgCount();
		String[] form = new String[fields.length + 4];
		System.arraycopy(new String[] { "from", sender, "to", to.getString("userId") }, 0, form, 0, 4);
		System.arraycopy(fields, 0, form, 4, fields.length);
		call("chat/send", form);
		for (int i = 0; i < 250 && EMChatManager.getInstance().getConversation(sender).getMsgCount() == before; i++) {
			sleep();
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The windows a finger reaches, as the screen prints them: the activity, an open dialog, an open popup. */
	private List<View> windows() {
		List<View> roots = new ArrayList<View>();
		roots.add(current().getWindow().getDecorView());
		if (dialog() != null) {
			roots.add(dialog().getWindow().getDecorView());
		}
		if (popup() != null) {
			roots.add(popup().getContentView());
		}
		return roots;
	}

	/** The latest dialog while it shows over this screen (one of a screen below or closed is not seen). */
	private Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && onScreen(dialog.getContext()) ? dialog : null;
	}

	private PopupWindow popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() && onScreen(popup.getContentView().getContext()) ? popup : null;
	}

	/** True when the context is the current activity (or wraps it), or belongs to no activity. */
	private boolean onScreen(Context context) {
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return !(context instanceof Activity) || context == current();
	}

	public View view(String idName) {
		Activity activity = current();
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		for (View root : windows()) {
			View view = root.findViewById(id);
			if (view != null) {
				return view;
			}
		}
		throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
	}

	/** The Nth (from 0) shown view with that id, counted as the screen prints them. */
	public View view(String idName, int n) {
		int id = current().getResources().getIdentifier(idName, "id", current().getPackageName());
		List<View> shown = new ArrayList<View>();
		for (View root : windows()) {
			shown(root, shown);
		}
		int i = 0;
		for (View view : shown) {
			if (view.getId() == id && i++ == n) {
				return view;
			}
		}
		throw new IllegalArgumentException("no view " + idName + " " + n + " on " + current().getClass().getSimpleName());
	}

	private static void shown(View view, List<View> out) {
		if (view.isShown()) {
			out.add(view);
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				shown(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	public void tap(String idName) {
		touch(view(idName));
		settle();
	}

	public void tap(String idName, int n) {
		touch(view(idName, n));
		settle();
	}

	/**
	 * A finger's tap on the middle of the view: a touch down and up, which its touch listener sees and which click it
	 * where it takes clicks. Where no click came of them and no touch listener took them, the view is clicked (a
	 * field's first touch only focuses it).
	 */
	private static void touch(View view) {
		final List<View> clicked = new ArrayList<View>();
		View.OnClickListener seen = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked.add(v);
			}
		};
		ShadowView.addGlobalPerformClickListener(seen);
		stroke(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f, view.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowView.removeGlobalPerformClickListener(seen);
		if (clicked.isEmpty() && shadowOf(view).getOnTouchListener() == null) {
			view.performClick();
		}
	}

	/** A finger's stroke on the view: down at the first point, through the others, up at the last (x, y of its own). */
	private static void stroke(View view, float... points) {
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i + 2 == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			long time = SystemClock.uptimeMillis();
			MotionEvent event = MotionEvent.obtain(down, time, action, points[i], points[i + 1], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/**
	 * Clicks the shown view with that text, topmost window first, as a finger on it does; a row of an open dialog's
	 * list that is out of view is scrolled to first.
	 */
	public void press(String text) {
		View view = withText(text);
		AdapterView<?> list = dialog() == null ? null : list(dialog().getWindow().getDecorView());
		for (int position = 0; view == null && list != null && position < list.getCount(); position++) {
			if (texts(row(list, position)).contains("  " + text + "\n")) {
				list.setSelection(position);
				settle();
				view = withText(text);
			}
		}
		if (view == null) {
			throw new IllegalArgumentException("no view with text " + text);
		}
		click(view);
		settle();
	}

	private View withText(String text) {
		List<View> roots = windows();
		for (int w = roots.size() - 1; w >= 0; w--) {
			List<View> shown = new ArrayList<View>();
			shown(roots.get(w), shown);
			for (View view : shown) {
				if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
					return view;
				}
			}
		}
		return null;
	}

	/** The view itself or its nearest clickable parent takes the click, or else the list it is a row of. */
	private static void click(View view) {
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable()) {
				v.performClick();
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		view.performClick();
	}

	/** The list, grid or spinner that is the view or lies in it (a pull-to-refresh frame holds its list). */
	private static AdapterView<?> list(View view) {
		if (view instanceof AdapterView) {
			return (AdapterView<?>) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			AdapterView<?> list = list(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	/** The row's view as shown, or as the adapter makes it when it is scrolled out of sight. */
	private static View row(AdapterView<?> list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return row != null ? row : list.getAdapter().getView(position, null, list);
	}

	/** The list position of data row n: a list's header rows are not counted. */
	private static int position(AdapterView<?> list, int n) {
		return n + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
	}

	private AdapterView<?> listOf(String idName) {
		AdapterView<?> list = list(view(idName));
		if (list == null) {
			throw new IllegalArgumentException(idName + " is no list, grid or spinner");
		}
		return list;
	}

	/** Clicks row n of a list or grid as a finger does; a spinner selects it. */
	public void item(String idName, int n) {
		AdapterView<?> list = listOf(idName);
		int position = position(list, n);
		if (list instanceof Spinner) {
			list.setSelection(position);
		} else {
			list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		}
		settle();
	}

	/** Long-presses row n of a list (its item long-click listener, else the row's own), or the Nth view with the id. */
	public void longPress(String idName, int n) {
		AdapterView<?> list = list(view(idName));
		if (list == null) {
			view(idName, n).performLongClick();
		} else if (list.getOnItemLongClickListener() != null) {
			int position = position(list, n);
			list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position,
					list.getItemIdAtPosition(position));
		} else {
			row(list, position(list, n)).performLongClick();
		}
		settle();
	}

	/** Drags row n of the list ID (scrolled into view first) to the left: the row's own touch handling opens it. */
	public void swipe(String idName, int n) {
		AdapterView<?> list = listOf(idName);
		int position = position(list, n);
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			settle();
		}
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		float width = list.getWidth();
		stroke(list, width * 0.9f, y, width * 0.7f, y, width * 0.4f, y, width * 0.1f, y, width * 0.1f, y);
		settle();
	}

	/** Drags the seek bar ID from its thumb to progress n: its listener sees the start, the change and the stop. */
	public void slide(String idName, int n) {
		View view = view(idName);
		if (!(view instanceof SeekBar)) {
			throw new IllegalArgumentException(idName + " is no seek bar");
		}
		SeekBar bar = (SeekBar) view;
		float y = bar.getHeight() / 2f;
		stroke(bar, place(bar, bar.getProgress()), y, place(bar, n), y, place(bar, n), y);
		settle();
	}

	/** Where on the seek bar (its own x) progress n is. */
	private static float place(SeekBar bar, int n) {
		int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		return bar.getPaddingLeft() + Math.round(width * (n - bar.getMin()) / (float) (bar.getMax() - bar.getMin()));
	}

	/**
	 * Answers the camera, gallery or crop request the screen started, as those apps do: a small picture (or video)
	 * written where the request asks (EXTRA_OUTPUT), else to a new file, whose Uri comes back as the data.
	 */
	public void answer(boolean video) throws Exception {
		if (request == null || requester != current()) {
			throw new IllegalStateException("no camera, gallery or crop request on this screen");
		}
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = output != null ? new File(output.getPath())
				: new File(Environment.getExternalStorageDirectory(), "DCIM/made" + System.nanoTime() + (video ? ".mp4" : ".jpg"));
		file.getParentFile().mkdirs();
		if (video) {
			Files.write(file.toPath(), "a small video".getBytes(StandardCharsets.UTF_8));
		} else {
			BufferedImage picture = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
			picture.setRGB(30, 30, 0xff8800);
			ImageIO.write(picture, "jpg", file);
		}
		Intent asked = request.intent;
		request = null;
		shadowOf(requester).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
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

	/** Closes every screen and opens the launcher activity again; what the app saved stays. */
	public Activity restart() {
		if (dialog() != null) {
			dialog().dismiss();
		}
		if (popup() != null) {
			popup().dismiss();
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> screen = stack.get(i);
			if (i == stack.size() - 1) {
				screen.pause().stop();
			}
			screen.destroy();
		}
		stack.clear();
		requestCodes.clear();
		request = null;
		return launch();
	}

	/** The activity's name, each shown view's id and text, the latest toast, an open dialog's and popup's text. */
	public String screen() {
		StringBuilder out = new StringBuilder("== " + current().getClass().getSimpleName() + "\n");
		describe(current().getWindow().getDecorView(), out);
		if (dialog() != null) {
			out.append("-- dialog\n");
			describe(dialog().getWindow().getDecorView(), out);
			AdapterView<?> list = list(dialog().getWindow().getDecorView());
			StringBuilder hidden = new StringBuilder();
			for (int position = 0; list != null && position < list.getCount(); position++) {
				if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
					hidden.append(texts(row(list, position)));
				}
			}
			out.append(hidden.length() == 0 ? "" : "-- the dialog's list, rows out of view\n" + hidden);
		}
		if (popup() != null) {
			out.append("-- popup\n");
			describe(popup().getContentView(), out);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			out.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return out.toString();
	}

	/** The texts of a view and of the views in it, a line each as the screen prints them; hidden ones are left out. */
	private static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		StringBuilder out = new StringBuilder(text.isEmpty() ? "" : "  " + text + "\n");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	/** Each shown view under root, in the order shown() counts them: its id name and its text (or hint). */
	private static void describe(View root, StringBuilder out) {
		List<View> shown = new ArrayList<View>();
		shown(root, shown);
		for (View view : shown) {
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
		}
	}
}
