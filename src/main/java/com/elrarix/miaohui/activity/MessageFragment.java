/*
 * Hosts three tabs, ChatAllHistoryFragment, ChatLikePeopleFragment and PairFragment, selected by
 * three title-bar controls and shown one at a time in child_fragment. init places a new
 * ChatAllHistoryFragment in the container. Each control's listener then marks itself current by
 * disabling itself and enabling the other two, swaps the three backgrounds, creates its fragment
 * on first use and calls switchContent. Tab fragments are hidden rather than removed, so each
 * keeps its state, and mContent tracks the one on screen.
 */
package com.elrarix.miaohui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.fragment.ChatLikePeopleFragment;
import com.elrarix.miaohui.hx.ChatAllHistoryFragment;

public class MessageFragment extends Fragment{

	private View view;
	private static final String TAG = "MessageFragment";
	/**
	 * The fragment currently shown; switchContent hides it when another tab is chosen.
	 */
	private Fragment mContent;
	
	private ChatAllHistoryFragment chatAllHistoryFragment;
	private ChatLikePeopleFragment likePeopleFragment;
	private PairFragment pairFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.message_fragment, container, false);
		findView();
		init();
		return view;
	}

	private TitleBarView mTitleBarView;
	private void findView() {
		mTitleBarView = (TitleBarView) view.findViewById(R.id.title_bar);
	}

	@SuppressLint("CommitTransaction")
	private void init() {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		chatAllHistoryFragment = new ChatAllHistoryFragment();
		
		// replace empties the container first, and the chat fragment then becomes mContent so
		// later switches have something to hide.
		transaction.replace(R.id.child_fragment, chatAllHistoryFragment, "chatAllHistoryFragment");
		transaction.commit();
		mContent = chatAllHistoryFragment;
		
		mTitleBarView.getTitleLeft().setOnClickListener(new View.OnClickListener() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				// The isEnabled check makes a click on the current tab do nothing, since its
				// control is the one left disabled.
				if(mTitleBarView.getTitleLeft().isEnabled()){
					mTitleBarView.getTitleLeft().setEnabled(false);
					mTitleBarView.getTitleRight().setEnabled(true);
					mTitleBarView.getCenter().setEnabled(true);
					
					mTitleBarView.getTitleLeft().setBackgroundResource(R.drawable.icon_liaotian_pressed);
					mTitleBarView.getTitleRight().setBackgroundResource(R.drawable.icon_xihuanderen_normal);
					mTitleBarView.getCenter().setBackgroundResource(R.drawable.pipei_normal);
					
					if(chatAllHistoryFragment==null){
						chatAllHistoryFragment  = new ChatAllHistoryFragment();
					}
					switchContent(mContent, chatAllHistoryFragment);
				}
			}
		});
		//喜欢
		mTitleBarView.getTitleRight().setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				if(mTitleBarView.getTitleRight().isEnabled()){
					mTitleBarView.getTitleLeft().setEnabled(true);
					mTitleBarView.getTitleRight().setEnabled(false);
					mTitleBarView.getCenter().setEnabled(true);
					
					mTitleBarView.getTitleRight().setBackgroundResource(R.drawable.icon_xihuanderen_pressed);
					mTitleBarView.getTitleLeft().setBackgroundResource(R.drawable.icon_liaotian_normal);
					mTitleBarView.getCenter().setBackgroundResource(R.drawable.pipei_normal);
					
					// Created only on first selection and reused afterwards, so returning to this
					// tab shows the same instance.
					if(likePeopleFragment==null){
						likePeopleFragment  = new ChatLikePeopleFragment();
					}
					switchContent(mContent, likePeopleFragment);
				}
			}
		});
		//配对
		mTitleBarView.getCenter().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mTitleBarView.getCenter().isEnabled()){
					mTitleBarView.getTitleLeft().setEnabled(true);
					mTitleBarView.getTitleRight().setEnabled(true);
					mTitleBarView.getCenter().setEnabled(false);
					
					mTitleBarView.getTitleRight().setBackgroundResource(R.drawable.icon_xihuanderen_normal);
					mTitleBarView.getTitleLeft().setBackgroundResource(R.drawable.icon_liaotian_normal);
					mTitleBarView.getCenter().setBackgroundResource(R.drawable.pipei_pressed);
					
					if(pairFragment==null){
						pairFragment  = new PairFragment();
					}
					switchContent(mContent, pairFragment);
				}
			}
		});
		
		//初始化
		mTitleBarView.getTitleLeft().performClick();
	}

	public void switchContent(Fragment from, Fragment to){
		// Choosing the fragment already shown does nothing, which is why the initial left click in
		// init only sets button states: mContent already is the chat fragment.
		if(mContent != to){
			mContent = to;
			// A fragment is added the first time it is shown and only shown afterwards, so it is
			// never added to the container twice.
			if(!to.isAdded()){
				getFragmentManager().beginTransaction().hide(from).add(R.id.child_fragment, to).commit();
			}else{
				getFragmentManager().beginTransaction().hide(from).show(to).commit();
			}
			mContent = to;
		}
	}
	
	public void childRefresh(){
		// chatAllHistoryFragment stays null until onCreateView has run init, so a refresh before
		// then is skipped.
		if(chatAllHistoryFragment!=null){
			chatAllHistoryFragment.refresh();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time this fragment becomes visible, the liked-people fragment, if ever created, is
		// told it is shown, whichever tab is current.
		if(!hidden && likePeopleFragment != null){
			likePeopleFragment.onHiddenChanged(false);
		}
	}
	
}
