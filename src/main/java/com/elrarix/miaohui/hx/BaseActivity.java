/*
 * Base for chat screens: on each resume it tells the chat SDK and registers itself with the SDK
 * helper.
 */
package com.elrarix.miaohui.hx;

import android.app.Activity;

import com.easemob.chat.EMChatManager;

/**
 * 聊天相关界面的基类：回到前台时告知聊天服务并记下当前界面
 */
public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
		((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).pushActivity(this);
	}
}
