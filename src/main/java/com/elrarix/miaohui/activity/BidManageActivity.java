/*
 * Hosts three bid lists as fragments in one container and switches between them with three tab
 * images, keeping a fragment once it is made. chooseimage hides every fragment created so far,
 * disables the chosen tab's image and enables the others. It then shows the chosen fragment, or
 * adds it the first time with its class name as tag. The tags let onCreate find the fragments the
 * system restores after recreation, so they are shown again instead of being added a second time.
 */
package com.elrarix.miaohui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.fragment.InvitateBidFragment;
import com.elrarix.miaohui.fragment.MyBidFragment;
import com.elrarix.miaohui.fragment.WeiBidFragment;
import com.elrarix.miaohui.model.UserDataInfo;

public class BidManageActivity extends FragmentActivity implements
		OnClickListener {

	private FragmentManager fragmentManager;
	private MyBidFragment myBidFragment;
	private WeiBidFragment weiBidFragment;
	private InvitateBidFragment invitBidFragment;
	private ImageView iv_back;
	private ImageView mychujia;
	private ImageView qingqchujia;
	private ImageView weichujia;
	private UserDataInfo userDataInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bidmanage);
		fragmentManager = getSupportFragmentManager();
		// Fragments are only looked up when state is being restored; on a first launch all three
		// stay null and are created on demand.
		if (savedInstanceState != null) {
			myBidFragment = (MyBidFragment) fragmentManager
					.findFragmentByTag(MyBidFragment.class.getName());
			weiBidFragment = (WeiBidFragment) fragmentManager
					.findFragmentByTag(WeiBidFragment.class.getName());
			invitBidFragment = (InvitateBidFragment) fragmentManager
					.findFragmentByTag(InvitateBidFragment.class.getName());
		}
		initView();
		// Tab 0 is selected on every start, also after recreation, whatever tab was open before.
		chooseimage(0);
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		mychujia = (ImageView) findViewById(R.id.iv_my_chujia);
		qingqchujia = (ImageView) findViewById(R.id.iv_chujia_qingqiu);
		weichujia = (ImageView) findViewById(R.id.iv_wei_chujia);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		mychujia.setOnClickListener(this);
		qingqchujia.setOnClickListener(this);
		weichujia.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The ids map to tab indices as iv_my_chujia 0, iv_wei_chujia 1 and iv_chujia_qingqiu 2;
		// these must agree with the cases in chooseimage.
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;

		case R.id.iv_my_chujia:
			chooseimage(0);
			break;
		case R.id.iv_wei_chujia:
			chooseimage(1);
			break;
		case R.id.iv_chujia_qingqiu:
			chooseimage(2);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Any exception thrown by the framework's restore is caught and dropped, so the activity
		// keeps running with whatever state was restored.
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
		}
	}

	/**
	 * 控制选中图片
	 */
	@SuppressWarnings("deprecation")
	private void chooseimage(int i) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 隐藏所有碎片
		hideFragments(transaction);
		// 切换图片
		switch (i) {
		case 0:
			// A disabled tab image marks the current tab and takes no clicks, so it cannot re-run
			// this switch.
			mychujia.setEnabled(false);
			weichujia.setEnabled(true);
			qingqchujia.setEnabled(true);
			if (myBidFragment == null) {
				myBidFragment = new MyBidFragment();
				transaction.add(R.id.fl_container, myBidFragment,
						MyBidFragment.class.getName());
			} else {
				transaction.show(myBidFragment);
			}
			break;

		case 1:
			mychujia.setEnabled(true);
			weichujia.setEnabled(false);
			qingqchujia.setEnabled(true);
			if (weiBidFragment == null) {
				weiBidFragment = new WeiBidFragment();
				transaction.add(R.id.fl_container, weiBidFragment,
						WeiBidFragment.class.getName());
			} else {
				transaction.show(weiBidFragment);
			}
			break;
		case 2:
			mychujia.setEnabled(true);
			weichujia.setEnabled(true);
			qingqchujia.setEnabled(false);
			if (invitBidFragment == null) {
				invitBidFragment = new InvitateBidFragment();
				transaction.add(R.id.fl_container, invitBidFragment,
						InvitateBidFragment.class.getName());
			} else {

				transaction.show(invitBidFragment);
			}
			break;

		}
		// Hiding and showing or adding go through one transaction, so the swap is applied in a
		// single commit, which runs asynchronously.
		transaction.commit();
	}

	/**
	 * 隐藏所有的Fragment
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks skip fragments not yet created; hiding every created one leaves only the
		// chosen fragment visible.
		if (myBidFragment != null) {
			transaction.hide(myBidFragment);
		}
		if (weiBidFragment != null) {
			transaction.hide(weiBidFragment);
		}
		if (invitBidFragment != null) {
			transaction.hide(invitBidFragment);
		}
	}

}
