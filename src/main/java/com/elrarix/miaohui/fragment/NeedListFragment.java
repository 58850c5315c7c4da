/*
 * Shows needs near the current user in an XListView, fetched ten per page through SelectMiao, and
 * lets the user agree to, reject, browse or chat about each one. onCreate checks for stored user
 * data, and onCreateView prepares the bitmap used by iv_none. onViewCreated then runs init, which
 * sets up the adapter, its action listener and the handler before requesting page 1, and after it
 * initLayout, which wires item clicks and paging. Replies arrive on the handler as nomore or
 * getNeed, and page is the shared cursor that refresh resets and load-more advances.
 */
package com.elrarix.miaohui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.elrarix.miaohui.activity.AllNeedsActivity;
import com.elrarix.miaohui.activity.LoginActivity;
import com.elrarix.miaohui.activity.NearByNeedDetailActivity;
import com.elrarix.miaohui.adapter.NearByAdapter;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.SelectMiao;
import com.elrarix.miaohui.hx.ChatActivity;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.KillOOM;
import com.elrarix.miaohui.model.NearNeed;
import com.elrarix.miaohui.model.UserDataInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 邻近需求Fragment
 *
 */
public class NeedListFragment extends Fragment {
	@ViewInject(R.id.xlv_nearby_need)
	private XListView xlv;
	
	/**
	 * Message codes the handler understands: nomore stops paging, and getNeed carries an ArrayList
	 * of NearNeed.
	 */
	public static final int nomore=0;
	public static final int getNeed=1;//获取邻近需求成功
	private List<NearNeed> mList;
	private int row = 10;
	private int page = 1;
	private UserDataInfo userDataInfo;
	
	private NearByAdapter adapter;
	private Handler handler;
	@ViewInject(R.id.iv_none)
	private ImageView iv_none;
	private Bitmap bitmap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearby_needs, container, false);
		ViewUtils.inject(this, view);
		// Bitmap produced from picture_fujinxuqiu by KillOOM.Rechange; the getNeed case puts it
		// into iv_none.
		bitmap = KillOOM.getInstance().Rechange(getActivity(), R.drawable.picture_fujinxuqiu);
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		userDataInfo = App.getInstance().getUserDataInfop();
		// Every request sends this user's id, so without stored user data the fragment opens
		// LoginActivity and finishes its host activity.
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
		init();
		initLayout();
	}

	private void initLayout() {
		xlv.setPullLoadEnable(true);
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				// Position 0 is kept and every other position moves down by one, skipping the
				// list's leading row; a click at position 2 reads mList index 1.
				position = position > 0 ? position - 1 : position;
				NearNeed need=mList.get(position);
				startActivity(new Intent(getActivity(), NearByNeedDetailActivity.class).putExtra("nearNeedID", need.getNearNeedId()));
			}
		});
		xlv.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				page = 1;
				// Refresh turns load-more back on, since a short page or a nomore reply may have
				// turned it off.
				xlv.setPullLoadEnable(true);
				onLoad();
			}
			
			@Override
			public void onLoadMore() {
				page ++;
				onLoad();
			}

		});
	}
	
	/**
	 * Requests the current page, then at once stops both indicators and sets the refresh label to
	 * "刚刚" ("just now"); the list itself changes only in the handler.
	 */
	private void onLoad() {
		SelectMiao.getInstance().needList(handler,page+"", row+"", userDataInfo.getUserId());
		xlv.stopLoadMore();
		xlv.stopRefresh();
		xlv.setRefreshTime("刚刚");
	}
	private void init() {
		xlv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mList=new ArrayList<NearNeed>();
		adapter=new NearByAdapter(getActivity(), mList,R.layout.nearby_need_item);
		xlv.setAdapter(adapter);
		// Row actions by type: 1 agrees, 2 rejects, 3 opens all needs of that row's user, 4 opens
		// chat.
		adapter.setOnMyClickListener(new NearByAdapter.OnMyClickListener() {
			
			@Override
			public void onClick(int type, NearNeed t,int postion) {
				switch (type) {
				case 1:
					// The status is set locally before the request, so the row can be redrawn
					// without waiting for the server.
					t.setOpStatus("1");
					SelectMiao.getInstance().agreeNearNeed(userDataInfo.getUserId(), t.getNearNeedId());
					break;
				case 2:
					t.setOpStatus("2");
					SelectMiao.getInstance().rejectNearNeed(userDataInfo.getUserId(), t
							.getNearNeedId());
					break;
				case 3:
					startActivity(new Intent(getActivity(), AllNeedsActivity.class)
					.putExtra("targetUserId", t.getUserId()));
					break;
				case 4:
					JumpToChat(t);
				default:
					break;
				}
				// Only agree and reject change row data, so only they write the item back and
				// redraw.
				if(type==1||type==2){
					mList.set(postion, t);
					adapter.notifyDataSetChanged();
				}
				
			}
		});
		// Assigned before the first needList call, which receives this handler.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case nomore:
				    xlv.setPullLoadEnable(false);
					// nomore stops paging, clears the image and shows "no more data".
					iv_none.setImageBitmap(null);
					Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();
					break;
				case getNeed:
					iv_none.setImageBitmap(bitmap);
					// A first page replaces the list; fewer than ten items then disables
					// load-more, for example a page-3 reply of 6 items.
					if(page == 1) {
						mList.clear();
					}
					mList.addAll((ArrayList<NearNeed>)msg.obj);
					if (((ArrayList<NearNeed>)msg.obj).size()<10) {
						xlv.setPullLoadEnable(false);
					}
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		};
		// The first request uses page 1, the field's initial value.
		SelectMiao.getInstance().needList(handler,page+"",row+"",userDataInfo.getUserId());
	}
	
	/**
	 * Both miaoId and friendId carry the need owner's id, headImgfri carries their avatar, and
	 * headImg carries the current user's avatar.
	 */
	private void JumpToChat(NearNeed need) {
		PreferencesUtil.getString(getActivity(), "Miaohui",
				"nickName");
		Intent intent = new Intent(getActivity(),ChatActivity.class);
		intent.putExtra("miaoId", need.getUserId());
		intent.putExtra("nickName", need.getNickName());
		intent.putExtra("friendId", need.getUserId());
		intent.putExtra("headImgfri", need.getHeadImg());
		intent.putExtra("headImg", userDataInfo.getHeadImg());
		getActivity().startActivity(intent);
	}
}
