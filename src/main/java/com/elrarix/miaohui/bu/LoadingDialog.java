/*
 * Shows a dialog whose layout comes from the caller, with one text line that setText can change.
 */
package com.elrarix.miaohui.bu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.elrarix.miaohui.R;

public class LoadingDialog extends Dialog {
	private TextView message; //显示信息的文字
	private int layoutId;
	private Context context;

	public LoadingDialog(Context context,int theme,int layout) {
		super(context,theme);
		this.context=context;
		layoutId=layout;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		message=(TextView) findViewById(R.id.message_loading);
	}
	
	//设置显示的消息字符串
	public void setText(String text){
		// message is set in onCreate, so setText works only after the dialog has been created, for
		// example by show().
		message.setText(text);
	}

}
