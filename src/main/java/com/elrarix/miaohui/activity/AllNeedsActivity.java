/*
 * Pages through another user's needs fetched through SelectMiao and lets the viewer agree to one,
 * reject it or chat about it. onCreate injects views and sends the user to LoginActivity if no
 * user data is stored. Otherwise initData builds the Handler that receives results and requests
 * page 1, and initLayout wires refresh, load-more and row actions. The page counter and mList are
 * shared between the list listeners and the Handler.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.adapter.AllNeedsAdapter;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.SelectMiao;
import com.elrarix.miaohui.hx.ChatActivity;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.NearNeed;
import com.elrarix.miaohui.model.UserDataInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

@ContentView(R.layout.activity_all_needs)
public class AllNeedsActivity extends Activity {

	/**
	 * Message codes handled by the Handler: nomore turns off load-more, and getNeed carries an
	 * ArrayList<NearNeed>.
	 */
	public static final int nomore = 0;
	public static final int getNeed = 1;

	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.xlv_all_needs)
	private XListView xlv;
	private AllNeedsAdapter adapter;
	/**
	 * Page size sent to the server. The handler compares batch size against a literal 10, so
	 * changing row alone would change how the last page is detected.
	 */
	private int row = 10;
	private int page = 1;
	private List<NearNeed> mList;
	private UserDataInfo userDataInfo;
	private String targetUserId;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		userDataInfo = App.getInstance().getUserDataInfop();
		// Without user data there is no userId for requests, so the method returns before initData
		// and initLayout run.
		if (userDataInfo == null) {
			Log.e("MIAOHUI", "user data is null, please login..");
			Intent fIntent= new Intent(this, LoginActivity.class);
			startActivity(fIntent);
			finish();
			return;
		}
		
		initData();
		initLayout();
	}

	private void initData() {
		targetUserId = getIntent().getExtras().getString("targetUserId");
		mList = new ArrayList<>();
		adapter = new AllNeedsAdapter(this, mList, R.layout.all_needs_item);
		xlv.setAdapter(adapter);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case nomore:
					xlv.setPullLoadEnable(false);
					Toast.makeText(getApplication(), "没有数据了", Toast.LENGTH_SHORT).show();
					break;
				case getNeed:
					ArrayList<NearNeed> needs = (ArrayList<NearNeed>) msg.obj;
					// Page 1 replaces the list, as on a refresh; later pages append. A batch of
					// fewer than 10 items, for example 7, means there is nothing further, so
					// load-more is switched off.
					if (page == 1) {
						mList.clear();
					}
					mList.addAll(needs);
					if (needs.size() < 10) {
						xlv.setPullLoadEnable(false);
					}
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			}
		};
		SelectMiao.getInstance().allNeedList(handler, page + "", row + "", userDataInfo.getUserId(),
				targetUserId);
	}

	private void initLayout() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		xlv.setPullLoadEnable(true);
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is skipped and the item index is position minus one, so tapping
				// position 3 opens mList.get(2).
				if (position > 0) {
					startActivity(new Intent(getApplicationContext(), NearByNeedDetailActivity.class).putExtra("nearNeedID", mList.get(position - 1).getNearNeedId()));
				}
			}
		});
		xlv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh returns to page 1 and turns load-more back on, since an earlier short
				// page may have switched it off.
				page = 1;
				xlv.setPullLoadEnable(true);
				onLoad();
			}

			@Override
			public void onLoadMore() {
				page++;
				onLoad();
			}
		});
		adapter.setOnMyClickListener(new AllNeedsAdapter.OnMyClickListener() {
			
			@Override
			public void onClick(int type, NearNeed t, int position) {
				switch (type) {
				case 1:
					t.setOpStatus("1");
					SelectMiao.getInstance().agreeNearNeed(userDataInfo.getUserId(), t.getNearNeedId());
					break;
				case 2:
					t.setOpStatus("2");
					SelectMiao.getInstance().rejectNearNeed(userDataInfo.getUserId(), t.getNearNeedId());
					break;
				case 3:
					JumpToChat(t);
					break;
				default:break;
				}
				if (type == 1 || type == 2) {
					mList.set(position, t);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * The refresh and load-more indicators stop as soon as the request is issued, not when data
	 * arrives; the rows appear later through the handler.
	 */
	private void onLoad() {
		SelectMiao.getInstance().allNeedList(handler, page + "", row + "", userDataInfo.getUserId(),
				targetUserId);
		xlv.stopLoadMore();
		xlv.stopRefresh();
		xlv.setRefreshTime("刚刚");
	}

	private void JumpToChat(NearNeed nn) {
		PreferencesUtil.getString(
				this.getApplicationContext(), "Miaohui", "nickName");

		Intent intent = new Intent(this.getApplicationContext(),
				ChatActivity.class);
		// The need's userId is passed as both miaoId and friendId, the same extras
		// AddFriendActivity sends to ChatActivity.
		intent.putExtra("miaoId", nn.getUserId());
		intent.putExtra("nickName", nn.getNickName());
		intent.putExtra("friendId", nn.getUserId());
		intent.putExtra("headImgfri", nn.getHeadImg());
		startActivity(intent);
	}

}
