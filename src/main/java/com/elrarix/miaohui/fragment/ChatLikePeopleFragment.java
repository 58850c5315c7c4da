/*
 * Shows a pull-to-refresh list, page by page, of people the current user likes, fetched from the
 * server. initdata binds the adapter once and asks for page `page` with 10 rows; callBack parses
 * the JSON and passes results to handler, which replaces the list on page 1, appends on later
 * pages, and shows an empty-state image when nothing comes back. Pulling down resets to page 1 and
 * pulling up advances a page, while a failed request steps the page back. The empty-state bitmap
 * is loaded with the view and when the fragment is shown again, and recycled when it is hidden or
 * its view is destroyed.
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
import android.widget.ListView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.activity.PersonalDetails;
import com.elrarix.miaohui.activity.PullToRefreshBase;
import com.elrarix.miaohui.activity.PullToRefreshListView;
import com.elrarix.miaohui.adapter.ChatLikePeopleAdapter;
import com.elrarix.miaohui.bu.CallServer;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.UIHelper;
import com.elrarix.miaohui.model.KillOOM;
import com.elrarix.miaohui.model.MiaoDataInfo;
import com.elrarix.miaohui.model.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatLikePeopleFragment extends Fragment {
	protected static final int NOBODY_MIAO_FOUND = 3;
	private ChatLikePeopleAdapter adapter;
	private PullToRefreshListView xlistview;
	/**
	 * Page numbers start at 1; onFailure moves this back so a failed pull-up can request the same
	 * page again.
	 */
	private int page = 1;
	/**
	 * Ten rows per page, the same count the REGAIN case uses to detect the last page.
	 */
	private String rows = "10";
	/**
	 * Shared with the adapter; the REGAIN case swaps in a new list on page 1 and passes it on
	 * through adapter.change.
	 */
	List<MiaoDataInfo> infos = new ArrayList<>();
	private Activity activity;// 上下文
	/**
	 * Decides, when the server returns nothing, whether the rows already shown are kept (pull-up)
	 * or cleared.
	 */
	private boolean ispullup;// 是否是上拉刷新
	public static final int BID_SUCCESSE = 0;// 报价成功
	public static final int REGAIN = 1;// 重新获取
	public static final int BID_FAILED = 2;// 报价 失败
	private ImageView iv_none;
	private String userId;
	private Bitmap bitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();// 上下文
		userId = PreferencesUtil.getString(activity, "Miaohui", "userId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_like_people_fragment, container, false);
		xlistview = (PullToRefreshListView) view.findViewById(R.id.xlv_chat_like_fragment);
		iv_none = (ImageView) view.findViewById(R.id.iv_none);
		bitmap = KillOOM.getInstance().Rechange(activity, R.drawable.picture_xihuanderen);
		xlistview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		xlistview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position serves directly as the index into infos, the list the
				// adapter displays.
				MiaoDataInfo watiBid = infos.get(position);
				String miaoId = watiBid.getMiaoId();
				Intent intent = new Intent(getActivity(), PersonalDetails.class);
				intent.putExtra("miaoId", miaoId);
				startActivity(intent);
			}
		});
		xlistview.setPullLoadEnabled(true); // 可上拉
		xlistview.setOnRefreshListener(orfl);
		// Cleared before the first request so a recreated view does not start with rows left from
		// before.
		infos.clear(); // 立即清空infos数据
		initdata();
		xlistview.setScrollLoadEnabled(false); // 禁止滚动加载
		return view;
	}

	PullToRefreshBase.OnRefreshListener<ListView> orfl = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Going back to page 1 makes the REGAIN case replace the list instead of appending to
			// it.
			page = 1;
			ispullup = false;// 下拉刷新不是上拉
			System.out.println("下拉" + page);
			initdata();
			String data = Utils.getStringDate("HH:mm:ss");// 设置刷新时间
			xlistview.setLastUpdatedLabel(data);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: while page 2 is showing, a pull-up asks for page 3, and if that request
			// fails onFailure sets it back to 2.
			page++;// 每次上拉页数加1
			System.out.println("上拉" + page);
			initdata();
			String data = Utils.getStringDate("HH:mm:ss");// 设置刷新时间
			xlistview.setLastUpdatedLabel(data);
			ispullup = true;// 表示当前是上拉刷新
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Recycling frees the pixel memory; the null lets onHiddenChanged know it must reload.
		if (null != bitmap) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// 界面隐藏时释放bitmap
			if (null != bitmap) {
				// The image view lets go of the bitmap before it is recycled, so it never draws a
				// recycled bitmap.
				iv_none.setImageBitmap(null);
				bitmap.recycle();
				bitmap = null;
				System.out.println("聊天界面的bitmap销毁了");
			}
		} else {
			// 重新加载
			if (null == bitmap) {
				bitmap = KillOOM.getInstance().Rechange(activity, R.drawable.picture_xihuanderen);
				if (iv_none.getVisibility() == View.VISIBLE) {
					iv_none.setImageBitmap(bitmap);
				}
			}
			// Showing the fragment again always reloads from the first page.
			page = 1;
			ispullup = false;
			initdata();
		}
	}

	/**
	 * 请求回调，结果交给handler处理
	 */
	RequestCallBack<String> callBack = new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				JSONObject jsonObject = new JSONObject(responseInfo.result);
				// Any status other than "1" is handled as an empty result.
				if (jsonObject.getString("status").equals("1")) {// 返回数据准确

					ArrayList<MiaoDataInfo> items = new ArrayList<MiaoDataInfo>();
					JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));

					JSONArray ja = new JSONArray(jsonObject1.getString("dataList"));

					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						MiaoDataInfo mdi = MiaoDataInfo.createFromJSON(jo);
						System.out.println(mdi.getNickName());
						items.add(mdi);
					}
					// The parsed list travels as msg.obj, and the REGAIN case casts it back.
					handler.obtainMessage(REGAIN, items).sendToTarget();
				} else {

					handler.sendEmptyMessage(NOBODY_MIAO_FOUND);
				}
			} catch (Exception e) {
				// A parse failure only ends both refresh indicators, leaving the list unchanged.
				Log.e("MIAOHUI", "解析失败", e);
				xlistview.onPullUpRefreshComplete();
				xlistview.onPullDownRefreshComplete();
			}
		}

		@Override
		public void onFailure(HttpException e, String s) {
			// The check keeps page from falling below 1.
			if (page > 1) {
				page--;// 请求失败，页数回退
			}
			xlistview.onPullUpRefreshComplete();
			xlistview.onPullDownRefreshComplete();
		}
	};

	/**
	 * 处理请求结果并刷新界面
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BID_SUCCESSE:
				UIHelper.Toast(activity, "报价成功");
				// msg.obj carries the index of the row to remove, as an Integer.
				int postion = (Integer) msg.obj;
				infos.remove(postion);
				adapter.change(infos);
				if (infos.size() == 0) {
					xlistview.onPullDownRefreshComplete();
					iv_none.setVisibility(View.VISIBLE);
					iv_none.setImageBitmap(bitmap);
				} else {
					iv_none.setImageBitmap(null);
					iv_none.setVisibility(View.GONE);
				}
				break;
			case REGAIN:
				List<MiaoDataInfo> list = (List<MiaoDataInfo>) msg.obj;
				// A short page marks the end: for example, 7 rows trigger the "no more" toast,
				// while exactly 10 do not.
				if (list.size() < 10) {
					xlistview.onPullDownRefreshComplete();
					UIHelper.Toast(activity, "没有更多数据了");
				}
				// On page 1 infos is pointed at the received list, so adapter.change below has to
				// hand the adapter this new reference.
				if (page == 1) {
					if (list.size() == 0) {
						iv_none.setImageBitmap(bitmap);
						iv_none.setVisibility(View.VISIBLE);
					} else {
						iv_none.setImageBitmap(null);
						iv_none.setVisibility(View.GONE);
					}
					infos.clear();
					infos = list;
				} else {
					infos.addAll(list);
				}
				adapter.change(infos);
				xlistview.onPullUpRefreshComplete();
				xlistview.onPullDownRefreshComplete();
				break;
			case BID_FAILED:
				UIHelper.Toast(activity, "报价失败");
				break;
			case NOBODY_MIAO_FOUND:
				// After a pull-up that finds nothing, the rows already shown stay; otherwise the
				// list is emptied and the empty image appears.
				if (ispullup) {
					xlistview.onPullUpRefreshComplete();
					xlistview.onPullDownRefreshComplete();
					ispullup = false;
					adapter.notifyDataSetChanged();
				} else {
					infos.clear();
					adapter.change(infos);// 刷新数据
					xlistview.onPullUpRefreshComplete();
					xlistview.onPullDownRefreshComplete();
					iv_none.setImageBitmap(bitmap);
					iv_none.setVisibility(View.VISIBLE);
					UIHelper.Toast(activity, "没有发现喜欢的人");
				}
				break;
			}
		}
	};

	private void initdata() {// 请求喜欢的人列表
		// The adapter is bound once per list view, wrapping the current infos reference.
		if (xlistview.getRefreshableView().getAdapter() == null) {
			adapter = new ChatLikePeopleAdapter(activity, infos, handler, userId);
			xlistview.getRefreshableView().setAdapter(adapter);
		}
		// The page number is sent as a string, together with the user id read in onCreate.
		CallServer.getInstance().regain_like(activity, page + "", rows, userId, "1", callBack);
	}
}
