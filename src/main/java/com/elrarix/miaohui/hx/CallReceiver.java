/*
 * Broadcast receiver that, only while the chat helper reports a logged-in user, reads the "from"
 * and "type" extras of the intent.
 */
package com.elrarix.miaohui.hx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if(DemoHXSDKHelper.getInstance().isLogined()){
			intent.getStringExtra("from");
			intent.getStringExtra("type");
		}
	}

}
