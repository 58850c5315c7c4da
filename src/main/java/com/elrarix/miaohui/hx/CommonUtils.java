/*
 * Turns a chat message into the one line of text that MessageAdapter rows and HXNotifier
 * notifications show.
 */
package com.elrarix.miaohui.hx;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class CommonUtils {

	/**
	 * 消息的简短文字：文本消息为其内容，文件消息为"[文件]"
	 */
	public static String getMessageDigest(EMMessage message, Context context) {
		switch (message.getType()) {
		case TXT:
			return ((TextMessageBody) message.getBody()).getMessage();
		case FILE:
			return "[文件]";
		default:
			// Every other message type gives an empty string, so the row or notification shows no
			// text.
			return "";
		}
	}
}
