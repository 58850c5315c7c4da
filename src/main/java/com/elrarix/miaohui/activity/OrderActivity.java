/*
 * Income and expense records screen: its image button opens WithdrawDepositActivity and its back
 * image closes the screen.
 */
package com.elrarix.miaohui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;

/** 收支明细画面 */
public class OrderActivity extends BaseActivity {
	private ImageView record_back;
	private ImageView iv_earn_money;
    private TextView order;
    
	@Override
	protected int setLayout() {
		return R.layout.activity_order;
	}

	@Override
	protected void initView() {
		record_back = (ImageView) findViewById(R.id.record_back);
		iv_earn_money = (ImageView) findViewById(R.id.iv_earn_money);
	}

	@Override
	protected void initData() {
		iv_earn_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starting the withdrawal screen without finishing leaves this one on the back
				// stack to return to.
				Intent wIntent = new Intent(OrderActivity.this, WithdrawDepositActivity.class);
				startActivity(wIntent);
			}
		});
		record_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public String getPageName() {
		return "OrderActivity";
	}
}
