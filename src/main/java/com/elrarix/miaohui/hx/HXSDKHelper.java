/*
 * Keeps the chat account's id and password in the private "hx_sdk" preferences, reports login
 * state from the chat SDK, and posts new-message notifications. A static field holds the first
 * helper built, so a subclass instance made at startup is what getInstance returns. onInit then
 * stores the context that the preferences, the notifier and the notification intent all read.
 * HXNotifier is an inner class and reaches appContext and the overridable getNotificationIntent
 * through the outer instance.
 */
package com.elrarix.miaohui.hx;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

/**
 * 环信帮助类：保存环信帐号和密码，退出登录，新消息通知。
 * The first instance made is the one getInstance returns; onInit must run before the other calls.
 */
public class HXSDKHelper {

	private static final String PREF_NAME = "hx_sdk";
	private static final String PREF_HX_ID = "hxId";
	private static final String PREF_PASSWORD = "password";

	private static HXSDKHelper me;

	protected Context appContext;
	private HXNotifier notifier;

	public HXSDKHelper() {
		// Later instances never replace the first one, and getInstance returns null until one has
		// been built.
		if (me == null) {
			me = this;
		}
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public synchronized boolean onInit(Context context) {
		appContext = context;
		notifier = new HXNotifier();
		return true;
	}

	private SharedPreferences preferences() {
		return appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public String getHXId() {
		return preferences().getString(PREF_HX_ID, null);
	}

	public void setHXId(String hxId) {
		// commit writes before returning, so a getHXId right after this sees the new value.
		preferences().edit().putString(PREF_HX_ID, hxId).commit();
	}

	public String getPassword() {
		return preferences().getString(PREF_PASSWORD, null);
	}

	public void setPassword(String password) {
		preferences().edit().putString(PREF_PASSWORD, password).commit();
	}

	public boolean isLogined() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}

	/**
	 * 退出登录
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		// unbindDeviceToken is not read. The callback's onSuccess runs as soon as the SDK logout
		// returns, and onError is never called.
		EMChatManager.getInstance().logout();
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	/**
	 * What a tap on the new-message notification opens: the app's launcher screen.
	 */
	protected Intent getNotificationIntent() {
		return appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
	}

	/**
	 * 新消息通知：在通知栏提示，正在和发送人聊天时不提示
	 */
	public class HXNotifier {

		private static final int NOTIFY_ID = 341;

		public void onNewMsg(EMMessage message) {
			ChatActivity chat = ChatActivity.activityInstance;
			// No notification is posted while the chat screen is open with this sender; a message
			// with a null sender always notifies.
			if (chat != null && message.getFrom() != null && message.getFrom().equals(chat.getToChatUsername())) {
				return;
			}
			String digest = CommonUtils.getMessageDigest(message, appContext);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
					.setSmallIcon(appContext.getApplicationInfo().icon).setWhen(System.currentTimeMillis())
					.setAutoCancel(true).setTicker(message.getFrom() + ": " + digest)
					.setContentTitle(message.getFrom()).setContentText(digest);
			Intent intent = getNotificationIntent();
			if (intent != null) {
				// NEW_TASK lets the notification start an activity from the application context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// With a fixed request code and FLAG_UPDATE_CURRENT, each new message updates one
				// shared PendingIntent instead of creating another.
				builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			}
			NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// The same NOTIFY_ID is used every time, so each message replaces the previous
			// notification instead of adding another.
			manager.notify(NOTIFY_ID, builder.getNotification());
		}
	}
}
