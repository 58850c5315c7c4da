/*
 * Shows the wallet screen, where two rows open other screens and a back icon closes it. setLayout
 * supplies the layout, and initView looks up the rows and attaches their click listeners; initData
 * has nothing to load.
 */
package com.elrarix.miaohui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elrarix.miaohui.R;

public class PocketActivity extends BaseActivity {

	private RelativeLayout withdraw_depositLayout;
	private RelativeLayout billLayout;
	private ImageView record_back;

	@Override
	protected int setLayout() {
		return R.layout.activity_pocket;
	}

	@Override
	protected void initView() {
		withdraw_depositLayout = (RelativeLayout) findViewById(R.id.withdraw_depositLayout);
		billLayout = (RelativeLayout) findViewById(R.id.billLayout);
		// The withdraw row opens OrderActivity and does not finish this screen, so back returns
		// here.
		withdraw_depositLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PocketActivity.this, OrderActivity.class);
				startActivity(intent);
				
			}
		});
		
		billLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bill row opens AllorderActivity, again leaving this screen on the back
				// stack.
				Intent bIntent = new Intent(PocketActivity.this, AllorderActivity.class);
				startActivity(bIntent);
				
			}
		});
		// The back icon only calls finish, so nothing is returned to the caller.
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
		// Page name string that this screen reports when getPageName is called.
		return "PocketActivity";
	}

}
