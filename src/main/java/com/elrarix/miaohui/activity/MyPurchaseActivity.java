/*
 * Displays the purchase-record layout. Its only behavior is the back arrow at record_back, which
 * finishes the activity, and initData loads nothing, so the screen shows whatever the layout
 * itself holds.
 */
package com.elrarix.miaohui.activity;

import android.view.View;
import android.widget.ImageView;

import com.elrarix.miaohui.R;

public class MyPurchaseActivity extends BaseActivity{

	private ImageView record_back;
	@Override
	protected int setLayout() {
		
		return R.layout.activity_my_purchase;
	}

	@Override
	protected void initView() {
		
		record_back = (ImageView) findViewById(R.id.record_back);
		record_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	public String getPageName() {
		
		return "MyPurchaseActivity";
	}

}
