/*
 * Hosts two fragments in one container. Two tab icons switch between the nearby-needs list and the
 * user's own needs, and a publish icon opens MeFabuXuqiuActivity. initLayout reuses fragments
 * already present under their tags, adds any that are missing, and hides the own-needs fragment.
 * That leaves the nearby list visible first. chooseimage disables the icon of the selected tab.
 */
package com.elrarix.miaohui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.fragment.MyNeedFragment;
import com.elrarix.miaohui.fragment.NeedListFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_need_manage)
public class NeedManageActivity extends FragmentActivity implements View.OnClickListener{

	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.iv_my_need)
	private ImageView iv_my_need;
	@ViewInject(R.id.iv_nearby_need)
	private ImageView iv_nearby_need;
	@ViewInject(R.id.img_publish_requirement)
	private ImageView img_publish_requirement;
	
	private MyNeedFragment myNeedFragment;
	private NeedListFragment needListFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initLayout();
		initData();
	}

	private void initLayout() {
		iv_back.setOnClickListener(this);
		iv_my_need.setOnClickListener(this);
		iv_nearby_need.setOnClickListener(this);
		img_publish_requirement.setOnClickListener(this);
		
		// Marks the nearby tab as selected, matching the fragment left visible below.
		chooseimage(1);
		
		FragmentTransaction ft= getSupportFragmentManager().beginTransaction();
		// Looking fragments up by tag lets a recreated activity reuse restored fragments instead
		// of adding second copies.
		needListFragment = (NeedListFragment) getSupportFragmentManager().findFragmentByTag("needList");
		myNeedFragment = (MyNeedFragment) getSupportFragmentManager().findFragmentByTag("myNeed");
		if (needListFragment == null) {
			needListFragment = new NeedListFragment();
			ft.add(R.id.fl_fg_group, needListFragment, "needList");
		}
		if (myNeedFragment == null) {
			myNeedFragment = new MyNeedFragment();
			ft.add(R.id.fl_fg_group, myNeedFragment, "myNeed");
		}
		// Both fragments share R.id.fl_fg_group, so one must be hidden. The nearby list is the one
		// left showing.
		ft.hide(myNeedFragment); 
		
		ft.commit();
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_nearby_need:
			chooseimage(1);
			// Show and hide go in two separate transactions, each committed on its own.
			getSupportFragmentManager().beginTransaction().show(needListFragment).commit();
			getSupportFragmentManager().beginTransaction().hide(myNeedFragment).commit();
			break;
		case R.id.iv_my_need:
			chooseimage(0);
			getSupportFragmentManager().beginTransaction().hide(needListFragment).commit();
			getSupportFragmentManager().beginTransaction().show(myNeedFragment).commit();
			break;
		case R.id.img_publish_requirement:
			Intent prIntent = new Intent(this, MeFabuXuqiuActivity.class);
			startActivity(prIntent);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Index 0 selects own needs and 1 selects nearby. The disabled icon marks the current tab and
	 * ignores further taps. Any other index changes nothing.
	 */
	private void chooseimage(int index) {
		if(index == 0){
			iv_my_need.setEnabled(false);
			iv_nearby_need.setEnabled(true);
		}else if(index == 1){
			iv_nearby_need.setEnabled(false);
			iv_my_need.setEnabled(true);
		}
	}

}
