/*
 * Displays one transaction record passed in through intent extras: its time, trade number, amount,
 * and a type code that picks the labels and amount colour.
 */
package com.elrarix.miaohui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrarix.miaohui.R;

public class OrderDetailsActivity extends BaseActivity {
	private LinearLayout back;
	private TextView tvmoneytype,tvdanhao,tvtime;
	private TextView moneymount;
	private TextView skilltype;

	@Override
	protected int setLayout() {
		return R.layout.activity_order_details;
	}

	@Override
	protected void initView() {
		back=(LinearLayout) findViewById(R.id.tv_backhome);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvmoneytype=(TextView) findViewById(R.id.tv_money_type);
		moneymount=(TextView) findViewById(R.id.money_mount);
		skilltype=(TextView) findViewById(R.id.tv_skill_type);
		tvtime=(TextView) findViewById(R.id.tv_time);
		tvdanhao=(TextView) findViewById(R.id.tv_danhao);
	}

	@Override
	protected void initData() {
		
		Intent intent=getIntent();
		String time=intent.getStringExtra("createTime");
		String price=intent.getStringExtra("price");
		String tradeNo=intent.getStringExtra("tradeNo");
		String type=intent.getStringExtra("type");
		// Type 1 is an outgoing withdrawal shown in black; 2 (skill service) and 3 (deposit) are
		// incoming amounts shown in red. Any other code leaves the type labels and amount unset.
		if(type.equals("1")){
			tvmoneytype.setText("出账金额");
			skilltype.setText("提现");
			moneymount.setText(price);
			moneymount.setTextColor(Color.BLACK);
		}else if(type.equals("2")){
			tvmoneytype.setText("入账金额");
			skilltype.setText("技能服务");
			moneymount.setText(price);
			moneymount.setTextColor(Color.RED);
		}else if(type.equals("3")){
			tvmoneytype.setText("入账金额");
			skilltype.setText("定金");
			moneymount.setText(price);
			moneymount.setTextColor(Color.RED);
		}

		// Time and trade number are shown whatever the type.
		tvtime.setText(time);
		tvdanhao.setText(tradeNo);
	}

	@Override
	public String getPageName() {
		return "OrderDetailsActivity";
	}

}
