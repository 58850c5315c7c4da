/*
 * Shows the signed-in user's own needs in a pull-to-refresh list, fetched ten per page through
 * SelectUser, and lets the user open or delete each one. onCreate checks for stored user data.
 * onViewCreated then runs init, which builds the handler and adapter and requests page 1, and
 * after it initLayout, which wires clicks and paging. Replies are posted to the shared handler,
 * whose cases merge pages into needItems or report deletes. page is the shared cursor: refresh and
 * a failed delete reset it, load-more advances it, and each then calls onLoad.
 */
package com.elrarix.miaohui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.activity.LoginActivity;
import com.elrarix.miaohui.activity.NeedManagerDetailActvity;
import com.elrarix.miaohui.adapter.MyNeedAdapter;
import com.elrarix.miaohui.bu.SelectUser;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.SNeed;
import com.elrarix.miaohui.model.UserDataInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.socks.zlistview.widget.ZListView;

import java.util.ArrayList;

/**
 * 我的需求Fragment
 *
 */
public class MyNeedFragment extends Fragment {

	@ViewInject(R.id.listview)
	private ZListView xlv;
	@ViewInject(R.id.iv_none)
	private ImageView iv_none;

	private MyNeedAdapter need_aa;
	
	/**
	 * Page size sent to the server; the handler's short-page test compares against the literal 10,
	 * so the two go together.
	 */
	private int row = 10;
	/**
	 * One-based number of the page to request next.
	 */
	private int page = 1;
	private ArrayList<SNeed> needItems;
	
	private UserDataInfo userDataInfo;
	
	private Handler handler;
	public static final int GET_NEED_LIST_SUCCESS = 5; //获取需求列表成功
	public static final int GET_NEED_LIST_FAILED = 6; //获取需求列表失败
	public static final int DELETE_SUCCESS = 7; //删除需求成功
	public static final int DELETE_FAILED = 8; //删除需求失败
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_bid_fragment, container, false);
		ViewUtils.inject(this, view);
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Every later request sends this user's id, so without stored user data the fragment opens
		// LoginActivity and finishes its host activity.
		userDataInfo = App.getInstance().getUserDataInfop();
		if(null == userDataInfo) {
			Log.e("MIAOHUI", "user data is null, please login..");
			final Intent fIntent = new Intent(getActivity(),LoginActivity.class);
			startActivity(fIntent);
			getActivity().finish();
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init must run first, because initLayout attaches a listener to the adapter that init
		// creates.
		init();
		initLayout();
	}

	private void init() {
		xlv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		needItems = new ArrayList<SNeed>();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case GET_NEED_LIST_SUCCESS:
					iv_none.setVisibility(View.GONE);
					// A first-page reply replaces the list and turns load-more back on, since an
					// earlier short page may have turned it off.
					if(page == 1) {
						needItems.clear();
						xlv.setPullLoadEnable(true);
					}
					// Fewer than ten items marks the last page; for example, a page-2 reply of 4
					// items disables further load-more.
					if(((ArrayList<SNeed>)msg.obj).size() < 10) {
						xlv.setPullLoadEnable(false);
					}
					
					needItems.addAll((ArrayList<SNeed>)msg.obj);
					need_aa.notifyDataSetChanged();
					break;
				case GET_NEED_LIST_FAILED:
					xlv.setPullLoadEnable(false);
					iv_none.setImageResource(R.drawable.picture_wodexuqiu);
					iv_none.setVisibility(View.VISIBLE);
					break;
				case DELETE_SUCCESS:
					Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
					break;
				// The row was already removed locally, so a failed delete reloads from page 1 to
				// bring it back.
				case DELETE_FAILED:
					Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
					page = 1;
					onLoad();
					break;

				default:
					break;
				}
			}

		};
		need_aa = new MyNeedAdapter(getActivity(),needItems,handler);
		xlv.setAdapter(need_aa);
		// The first request goes out only after handler exists, because the handler is passed
		// along with the request.
		SelectUser.getInstance().getNeedList(handler, userDataInfo.getUserId(), page+"", row+"");
	}

	private void initLayout() {
		xlv.setPullLoadEnable(true);
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is kept and every other position moves down by one, skipping the
				// list's leading row; a click at position 3 reads needItems index 2.
				position = position > 0 ? position - 1 : position;
				SNeed sneed = needItems.get(position);
				Intent intent = new Intent();
				intent.setClass(getActivity(), NeedManagerDetailActvity.class);
				Bundle bundle = new Bundle();
				bundle.putString("needId", sneed.getNeedId());
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});
		xlv.setXListViewListener(new ZListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				page = 1;
				onLoad();
			}
			
			@Override
			public void onLoadMore() {
				page ++;
				onLoad();
			}

		});
		need_aa.setOnListViewItemClickLisener(new MyNeedAdapter.OnListViewItemClickLisener() {

			@Override
			public void onClick(int type, int postion, SNeed need) {
				// Type 1 is a delete: the row is removed and redrawn first, then the delete
				// request is sent with the handler.
				if (type == 1) {
					needItems.remove(postion);
					need_aa.notifyDataSetChanged();
					SelectUser.getInstance().deleteNeed(handler, userDataInfo.getUserId(), need.getNeedId());
				}
			}
		});
	}
	
	/**
	 * Sends the request for the current page and stops both pull indicators at once; the list
	 * itself changes only in the handler.
	 */
	private void onLoad() {
		SelectUser.getInstance().getNeedList(handler, userDataInfo.getUserId(), page + "", row + "");
		xlv.stopLoadMore();
		xlv.stopRefresh();
	}
	
}
