package com.elrarix.miaohui.hx;

import android.app.Activity;
import android.content.Intent;

/**
 * 应用的环信帮助类：记住最近回到前台的界面，新消息通知点开时回到这个界面。
 */
public class DemoHXSDKHelper extends HXSDKHelper {

	private Class<? extends Activity> topActivityClass;

	public void pushActivity(Activity activity) {
		topActivityClass = activity.getClass();
	}

	@Override
	protected Intent getNotificationIntent() {
		if (topActivityClass != null) {
			return new Intent(appContext, topActivityClass);
		}
		return super.getNotificationIntent();
	}
}
