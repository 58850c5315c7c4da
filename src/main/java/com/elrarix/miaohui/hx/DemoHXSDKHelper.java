/*
 * Extends the base helper in two ways. A tapped notification reopens the activity last passed to
 * pushActivity. A receiver for the chat service's incoming-call broadcast is registered once the
 * base init has set appContext.
 */
package com.elrarix.miaohui.hx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.easemob.chat.EMChatManager;

/**
 * 应用的环信帮助类：记住最近回到前台的界面，新消息通知点开时回到这个界面。
 */
public class DemoHXSDKHelper extends HXSDKHelper {

	private Class<? extends Activity> topActivityClass;
	private CallReceiver callReceiver;

	/**
	 * 注册来电广播的接收者
	 */
	@Override
	public synchronized boolean onInit(Context context) {
		// super.onInit has to run first because it sets appContext, which the registration below
		// uses.
		boolean inited = super.onInit(context);
		callReceiver = new CallReceiver();
		IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
		if (Build.VERSION.SDK_INT >= 33) {
			// the chat service broadcasts inside this app
			appContext.registerReceiver(callReceiver, callFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			appContext.registerReceiver(callReceiver, callFilter);
		}
		return inited;
	}

	public void pushActivity(Activity activity) {
		topActivityClass = activity.getClass();
	}

	@Override
	protected Intent getNotificationIntent() {
		// Until pushActivity has been called, this falls back to the launcher screen.
		if (topActivityClass != null) {
			return new Intent(appContext, topActivityClass);
		}
		return super.getNotificationIntent();
	}
}
