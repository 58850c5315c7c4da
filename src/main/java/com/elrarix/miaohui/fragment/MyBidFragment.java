/*
 * Shows the signed-in user's own bids in a paged ZListView, lets a bid be deleted, and opens a
 * details screen on tap. Each load starts a background thread that calls CallServer.getBidList
 * with the current page. bidlistcallBack parses the JSON reply and posts it to the Handler, which
 * replaces or extends chujiabids and hands it to ListViewAdapter. The field pag is shared by the
 * pull listeners, the fetch thread and the Handler. The empty-page placeholder is recycled
 * whenever the fragment is hidden, paused or loses its view, and rebuilt when it becomes visible
 * again.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.activity.BidDetailsActivity;
import com.elrarix.miaohui.adapter.ListViewAdapter;
import com.elrarix.miaohui.bu.CallServer;
import com.elrarix.miaohui.bu.MapDistance;
import com.elrarix.miaohui.bu.UIHelper;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.KillOOM;
import com.elrarix.miaohui.model.MyBid;
import com.elrarix.miaohui.model.UserDataInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.zlistview.widget.ZListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * 我的，我的报价的显示
 */
public class MyBidFragment extends Fragment {
	/**
	 * Handler message codes: CHUAJIA_BIDLIST carries an ArrayList of MyBid in obj, and
	 * NOT_FOUND_BIDLIST carries nothing.
	 */
	private static final int CHUAJIA_BIDLIST = 1;
	private static final int NOT_FOUND_BIDLIST = 0;
	private ZListView mybidxlv;//上拉加载
	private Bitmap backdrawable;//图片
	// 当前用户
	private UserDataInfo userDataInfo;
	private ImageView iv_none;//如果没有出价显示的界面
	private Activity context;//环境
	private LayoutInflater inflater;

	private String userId;

	private ListViewAdapter mybidlistadapter;
	private ImageView headiv;
	private ImageView ivbt;
	private TextView tv, tvsex, tvtime, tvtype;
	private TextView weihuifu;
	private LinearLayout ll;
	/**
	 * These are also handled by the Handler, which is passed to ListViewAdapter; each one only
	 * shows a toast.
	 */
	public static final int BID_SUCCESSED = 3;
	public static final int BID_FAILED = 4;

	/**
	 * The list the adapter shows. The Handler may replace this reference on page 1, so code that
	 * needs the current data must read the field each time.
	 */
	ArrayList<MyBid> chujiabids = new ArrayList<MyBid>();


	private int pag = 1;
	/**
	 * pag is 1-based and is sent as a string, together with rows as the page size, on every
	 * request.
	 */
	private String rows = "10";
	int refreshTimes = 0;

	ZListView.IXListViewListener xlvl = new ZListView.IXListViewListener() {
		@Override
		public void onRefresh() {// 刷新
			// Refresh restarts at page 1. The fetch runs on its own thread, so onLoad stops the
			// indicators before the reply arrives.
			pag = 1;
			
			downimages();
			onLoad();
		}

		@Override
		public void onLoadMore() {// 加载
			pag++;
			
			downimages();
			onLoad();
		}
	};
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOT_FOUND_BIDLIST:
				mybidxlv.setPullLoadEnable(false);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();
				}
				break;
			case CHUAJIA_BIDLIST:
				@SuppressWarnings("unchecked")
				ArrayList<MyBid> mychujiabids = (ArrayList<MyBid>) msg.obj;
				// Pull-up loading stays on only after a full page of 10 or more; for example, 7
				// results mark the last page.
				if (mychujiabids.size() >= 10) {
					mybidxlv.setPullLoadEnable(true);
				} else {
					mybidxlv.setPullLoadEnable(false);
				}
				// On page 1 the received list becomes chujiabids itself and decides the
				// placeholder; later pages are appended to it.
				if (pag == 1) {
					chujiabids.clear();//清除缓存的数据
					chujiabids = mychujiabids;
					if(mychujiabids.size()==0){
						iv_none.setImageBitmap(backdrawable);
					}else{
						iv_none.setImageBitmap(null);
					}
				} else {
					chujiabids.addAll(mychujiabids);
					
				}
				mybidlistadapter.change(chujiabids);
				// The listener is set again on every delivered page, and only type 1, delete, is
				// acted on.
				mybidlistadapter.setOnListViewItemClickLisener(new ListViewAdapter.OnListViewItemClickLisener() {
					@Override
					public void onClick(int type, int postion, MyBid myBid) {
						// 删除数据
						if (type == 1) {
							deleteItem(myBid, postion);
						}
					}
				});
				break;
			case BID_SUCCESSED:
				UIHelper.Toast(context, "报价成功！");
				break;
			case BID_FAILED:
				UIHelper.Toast(context, "报价失败");
				break;
			}
		};
	};
	RequestCallBack bidlistcallBack = new RequestCallBack<String>() {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// A network failure takes the no-more-data path, which turns off pull-up loading, and
			// also shows a network toast.
			handler.sendEmptyMessage(NOT_FOUND_BIDLIST);
			UIHelper.Toast(context, "网络异常");
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				ArrayList<MyBid> bids = new ArrayList<MyBid>();
				JSONObject jsonObject = new JSONObject(responseInfo.result);
				System.out.println("拿到的数据是="+jsonObject);
				String jsonStatus = jsonObject.getString("status");
				// Only status "1" counts as success, and each entry of data.bidList is converted
				// by MyBid.createFromJSON. Any other status shows the placeholder and stops
				// pull-up loading without touching the list.
				if ("1".equals(jsonStatus)) {
					JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
					JSONArray jsonArray2 = new JSONArray(jsonObject2.getString("bidList"));
					for (int i = 0; i < jsonArray2.length(); i++) {
						JSONObject jsonObject3 = jsonArray2.getJSONObject(i);
						MyBid bid = MyBid.createFromJSON(jsonObject3);
						bids.add(bid);
					}
					System.out.println("拿到的数据是="+bids.toString());
					handler.obtainMessage(CHUAJIA_BIDLIST, bids)
							.sendToTarget();
				} else{
					iv_none.setImageBitmap(backdrawable);
					mybidxlv.setPullLoadEnable(false);
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged, so the list and the pull-up state stay as they
				// were.
				e.printStackTrace();
			}

		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		this.context = getActivity();
		View view = inflater.inflate(R.layout.my_bid_fragment, container, false);
		mybidxlv = (ZListView) view.findViewById(R.id.listview);
		//不让上下灰色闪动
		mybidxlv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		iv_none = (ImageView) view.findViewById(R.id.iv_none);
		backdrawable = KillOOM.getInstance().Rechange(context,
				R.drawable.picture_wodebaojia);
		mybidxlv.setXListViewListener(xlvl);
		// initshuju reads the user and starts the first fetch before the adapter below is built;
		// the adapter is then constructed around the same chujiabids list.
		initshuju();// 加载数据
		initclick();// 点击事件
		// 创建一个listview的适配器
		mybidlistadapter = new ListViewAdapter(context, handler, chujiabids);
		mybidxlv.setAdapter(mybidlistadapter);
		
		return view;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 防止oom异常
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
				backdrawable = null;
				System.out.println("我的饿出价界面销毁了了bitmap");
			}
		} else {
			restorePlaceholder();
		}
	}

	/**
	 * The placeholder is recycled on pause as well, and it is made again on resume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(backdrawable!=null){
			iv_none.setImageBitmap(null);
			backdrawable.recycle();
			backdrawable = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		restorePlaceholder();
	}

	private void restorePlaceholder() {
		// Rebuilt only when it is missing and the view exists. It goes into iv_none only while no
		// bids are loaded, so results are never covered.
		if (backdrawable == null && iv_none != null) {
			backdrawable = KillOOM.getInstance().Rechange(context,
					R.drawable.picture_wodebaojia);
			if (chujiabids.isEmpty()) {
				iv_none.setImageBitmap(backdrawable);
			}
		}
	}

	private void initclick() {
		mybidxlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int index = position;
				// Position 0 is the header row, so position p maps to entry p-1, while position 0
				// itself also maps to entry 0; for example, positions 0 and 1 both open the first
				// bid.
				if (index > 0) {
					index = index - 1;
				}
				MyBid myBid = chujiabids.get(index);
				Intent intent = new Intent(getActivity(), BidDetailsActivity.class);
				
				// Both coordinates are strings, parsed with Double.parseDouble before the distance
				// is computed and suffixed with "km".
				String latitude = myBid.getLatitude();
				String longitude = myBid.getLongitude();
				// 计算距离
				String ways=MapDistance.getDistance(
						userDataInfo.getLatitude()
						, userDataInfo.getLongitude(),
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
	}


	// 添加数据
	private void initshuju() {
		// Requires a signed-in user; userId is cached here for every later fetch and delete.
		userDataInfo = App.getInstance().getUserDataInfop();
		userId = userDataInfo.getUserId();
		downimages();
	}
	/**
	 * 上拉加载，下拉刷新
	 */
	private void onLoad() {
		// Only stops the pull indicators; the data itself arrives later through the Handler.
		mybidxlv.stopRefresh();
		mybidxlv.stopLoadMore();
	}

	/**
	 * 读取当前用户并加载数据
	 */
	private void init() {
		userDataInfo = App.getInstance().getUserDataInfop();
		userId = userDataInfo.getUserId();
		downimages();
	}

	/**
	 * 删除我的报价
	 */
	private void deleteItem(final MyBid myBid, final int position) {
		// userId and the bid's own id are sent as POST body fields.
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("bidId", myBid.getBidId());
		HttpUtils httpUtils2 = new HttpUtils();
		RequestCallBack<String> callBack = new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					Log.i("test", jsonObject.toString() + "sadhioqwndqwjk");
					String code = jsonObject.getString("status");
					String status = jsonObject.getString("tips");
					// Status "1" removes that same MyBid object from chujiabids and toasts the
					// server's tips text; otherwise only the tips are shown.
					if (code.equals("1")) {
						chujiabids.remove(myBid);
						mybidlistadapter.change(chujiabids);
						Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
					}else{
						UIHelper.Toast(context, jsonObject.getString("tips"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		};
		String url = "http://bids.example/glance/mobile/userBid/del";
		httpUtils2.send(HttpRequest.HttpMethod.POST, url, dataparams, callBack);
	}

	/**
	 * Each call starts a new thread. pag is read inside the thread when it runs, not at the moment
	 * this method is called.
	 */
	private void downimages() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String page = pag + "";
				CallServer.getInstance().getBidList(userId, page, rows,
						bidlistcallBack);
			}
		}).start();

	}

}
