/*
 * Shows the assistant layout and closes the screen when the user taps the miaohui_detile view.
 * init wires that tap after setContentView, so the view already exists when it is looked up.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.elrarix.miaohui.R;

public class MiaoHuiSmallAssistantActivity extends Activity {
	private LinearLayout llback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_miaohui_assistant);
		init();
	}
	private void init(){
		llback=(LinearLayout)findViewById(R.id.miaohui_detile);
		llback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MiaoHuiSmallAssistantActivity.this.finish();
			}
		});
	}

}
