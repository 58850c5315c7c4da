/*
 * Shows the signed-in user's received invitations as a paged pull-to-refresh list, with an image
 * placeholder for an empty first page. onCreate reads the user. onViewCreated builds the list, the
 * adapter and the Handler, then requests page 1. SelectMiao.InvitateList answers through that
 * Handler, which merges each page into mList, the list the adapter was built on. The page field is
 * shared: the pull listeners set it before a request, and the Handler reads it to choose between
 * replacing and appending. Agree and ignore clicks change an item's status locally and notify the
 * server.
 */
package com.elrarix.miaohui.fragment;

import android.app.Activity;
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
import com.elrarix.miaohui.activity.BidDetailsActivity;
import com.elrarix.miaohui.activity.LoginActivity;
import com.elrarix.miaohui.adapter.InvitateBidAdapter;
import com.elrarix.miaohui.bu.MapDistance;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.SelectMiao;
import com.elrarix.miaohui.hx.ChatActivity;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.InvitateInfo;
import com.elrarix.miaohui.model.KillOOM;
import com.elrarix.miaohui.model.UserDataInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 邀请
 * 
 */
public class InvitateBidFragment extends Fragment {
	/**
	 * Message codes the Handler accepts: GETBIDS carries an ArrayList of InvitateInfo in obj, and
	 * NOMORE carries nothing.
	 */
	public static final int GETBIDS = 0;
	public static final int NOMORE = 1;

	private ArrayList<InvitateInfo> mList;
	private InvitateBidAdapter adapter;
	@ViewInject(R.id.xlv_invitate_bids)
	private XListView xlv;
	private UserDataInfo userDataInfo;
	/**
	 * Page size, sent as a string with every request; page is 1-based and pull-down resets it to
	 * 1.
	 */
	private int row = 10;
	private int page = 1;

	private Handler handler;

	@ViewInject(R.id.iv_none)
	private ImageView iv_none;//如果没有邀请过界面
	private Bitmap backdrawable;//如果没有邀请过图片
	private Activity context;//环境

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invitate_bids,
				container, false);
		// Injection fills the @ViewInject fields xlv and iv_none, so it must run before any code
		// touches them.
		ViewUtils.inject(this, view);
		this.context = getActivity();
		// Placeholder for an empty first page. It is recycled when the view is destroyed or the
		// fragment is hidden, and it is created again here or when the fragment is shown.
		backdrawable = KillOOM.getInstance().Rechange(context, R.drawable.picture_baojiaqingqiu);
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (backdrawable != null) {
			backdrawable.recycle();
			backdrawable = null;
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			if (backdrawable != null) {
				iv_none.setImageBitmap(null);
				backdrawable.recycle();
				System.out.println("邀请的界面销毁了了bitmap");
				backdrawable = null;
			}
		} else if (backdrawable == null && getView() != null) {
			// The bitmap is rebuilt only when a view exists to show it. It goes into iv_none only
			// when the list is known and empty, so loaded results are never covered.
			backdrawable = KillOOM.getInstance().Rechange(context, R.drawable.picture_baojiaqingqiu);
			if (mList != null && mList.isEmpty()) {
				iv_none.setImageBitmap(backdrawable);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userDataInfo = App.getInstance().getUserDataInfop();
		if(userDataInfo==null){
			Log.e("MIAOHUI", "user data is null, please login..");
			Intent fIntent = new Intent(getActivity(), LoginActivity.class);
			startActivity(fIntent);
			getActivity().finish();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init must come first, because it creates the adapter that initLayout attaches the button
		// listener to.
		init();
		initLayout();
	}

	private void initLayout() {
		// 设置XListView可上拉
		xlv.setPullLoadEnable(true);
		//不让上下灰色闪动
		xlv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// 监听Item
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 belongs to the list's header row, so the item at position p is mList
				// entry p-1; for example, position 1 opens the first invitation.
				InvitateInfo myBid = mList.get(position-1);
				Intent intent = new Intent(getActivity(),
						BidDetailsActivity.class);
				
				// Coordinates arrive as strings and are parsed with Double.parseDouble, so a null
				// or non-numeric value throws here.
				String latitude = myBid.getLatitude();
				String longitude = myBid.getLongitude();
				// 计算距离
				String ways=MapDistance.getDistance(
						userDataInfo.getLatitude(),
						userDataInfo.getLongitude(),
						Double.parseDouble(latitude),
						Double.parseDouble(longitude))
						+ "km";
				intent.putExtra("ways", ways);
				intent.putExtra("nickname", myBid.getNickName());
				intent.putExtra("bidId", myBid.getTargetUserId());
				intent.putExtra("headImg", myBid.getHeadImg());
				intent.putExtra("phoneNum", myBid.getPhoneNum());
				intent.putExtra("type", myBid.getBidType());
				intent.putExtra("sex", myBid.getSex());
				intent.putExtra("status", myBid.getStatus());
				intent.putExtra("lastActivityTime", myBid.getLastActivityTime());
				intent.putExtra("bidDateTime", myBid.getBidDateTime());
				intent.putExtra("bidPrice", myBid.getBidPrice());
				startActivity(intent);
			}

		});
		// 监听下拉
		xlv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				// Pull-down re-enables pull-up loading, which the Handler turns off after a short
				// page.
				xlv.setPullLoadEnable(true);
				onLoad();
			}

			@Override
			public void onLoadMore() {
				page++;
				onLoad();
			}

		});
		// 监听按钮
		adapter.setOnMyClickListener(new InvitateBidAdapter.OnMyClickListener() {

			@Override
			public void onClick(int type, final InvitateInfo invitateInfo,
					int position) {
				switch (type) {
				case 1:// 同意
					// Status "1" for agree and "2" for ignore is set on the item at once; the row
					// is redrawn without waiting for the server call's result.
					invitateInfo.setStatus("1");
					SelectMiao.getInstance().agreeBid(
							userDataInfo.getUserId(),
							invitateInfo.getBidId());
					break;
				case 2:// 忽略
					invitateInfo.setStatus("2");
					SelectMiao.getInstance().rejectBid(
							userDataInfo.getUserId(),
							invitateInfo.getBidId());
					break;
				case 3:// 发消息
					String nickName = PreferencesUtil.getString(context, "Miaohui", "nickName");
					Intent intent = new Intent(context, ChatActivity.class);
					intent.putExtra("miaoId", invitateInfo.getTargetUserId());
					intent.putExtra("nickName", invitateInfo.getNickName());
					intent.putExtra("friendId", invitateInfo.getTargetUserId());
					intent.putExtra("headImgfri", invitateInfo.getHeadImg());
					System.out.println("nickName=" + invitateInfo.getNickName()+ "miaoId=" + invitateInfo.getTargetUserId()+ "friendId=" + invitateInfo.getBidId());
					context.startActivity(intent);
					break;
				}
				if(type==1||type==2){
					// Putting the same object back at its position and notifying the adapter
					// redraws the row with its new status.
					mList.set(position, invitateInfo);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	// 上下拉之后的操作
	protected void onLoad() {
		// The request goes out for the current page. The indicators below are stopped as soon as
		// this call returns, not when the Handler receives the page.
		SelectMiao
				.getInstance()
				.InvitateList(
						handler,
						page + "",
						row + "",
						userDataInfo.getUserId(),iv_none,xlv);
		xlv.stopLoadMore();
		xlv.stopRefresh();
		xlv.setRefreshTime("刚刚");
	}

	private void init() {
		mList = new ArrayList<InvitateInfo>();
		String userId = userDataInfo.getUserId();
		adapter = new InvitateBidAdapter(getActivity(), mList,
				R.layout.invitate_item);
		xlv.setAdapter(adapter);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case GETBIDS:// 获取数据
					ArrayList<InvitateInfo> invitateInfos = (ArrayList<InvitateInfo>) msg.obj;
					// Page 1 replaces the list and decides the placeholder: an empty first page
					// shows the bitmap, and any results clear it. Later pages only append.
					if (page == 1) {
						mList.clear();
						if (invitateInfos.size() == 0) {
							iv_none.setImageBitmap(backdrawable);
						} else {
							iv_none.setImageBitmap(null);
						}
					}
					mList.addAll(invitateInfos);
					// A page shorter than 10 is treated as the last one; for example, 4 results on
					// page 3 are appended and pull-up loading stays off until the next refresh.
					if (((ArrayList<InvitateInfo>) msg.obj).size() < 10) {
						xlv.setPullLoadEnable(false);
					}
					adapter.notifyDataSetChanged();
					break;
				case NOMORE:// 数据获取完毕
					xlv.setPullLoadEnable(false);
					Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		// The first fetch, for page 1, runs as soon as the Handler exists, so the response can be
		// delivered to it.
		SelectMiao
		.getInstance()
		.InvitateList(
				handler,
				page + "",
				row + "",
				userDataInfo.getUserId(),iv_none,xlv);
	}
}
