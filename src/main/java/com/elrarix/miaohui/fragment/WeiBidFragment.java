/*
 * Shows a paged list of users awaiting a bid from the signed-in user, and lets the user open a
 * profile or place a bid. A pull-down refresh or pull-up load sets the page counter, and
 * downimages then requests that page on a worker thread. The callback parses the JSON into WatiBid
 * objects and posts them to the handler. The handler replaces or extends the shared list and
 * passes it to the adapter. The handler is also given to BidDialog, and its BID_SUCCESSED case
 * removes the bid row. A background bitmap for the empty-state image is loaded when the view is
 * created or shown, and released when it is hidden or destroyed.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.activity.PersonalDetails;
import com.elrarix.miaohui.bu.CallServer;
import com.elrarix.miaohui.bu.MapDistance;
import com.elrarix.miaohui.bu.UIHelper;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.KillOOM;
import com.elrarix.miaohui.model.MiaoDataInfo;
import com.elrarix.miaohui.model.UserDataInfo;
import com.elrarix.miaohui.model.WatiBid;
import com.elrarix.miaohui.view.BidDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiBidFragment extends Fragment {
	
	private XListView weibidxlv;
	/**
	 * One-based page number, sent as a string. Refresh resets it to 1 and load-more increments it.
	 */
	private int pag=1;
	private LayoutInflater inflater;
	/**
	 * Page size sent with each request; the handler's end-of-data threshold of 10 matches it.
	 */
	private String rows="10";
	/**
	 * Shared by the handler and the adapter. Page 1 swaps in a new list, so the adapter must be
	 * given it again through change.
	 */
	ArrayList<WatiBid> weiuchujiabids=new ArrayList<WatiBid>();
	private Activity context;//上下文
	private UserDataInfo userDataInfo;
	Weibidlistadapter weibidlistadapter;
	
	private String userId;
	/**
	 * Codes that the handler switches on.
	 */
	protected static final int NOT_FOUND_BIDLIST = 0;
	protected static final int CHUAJIA_BIDLIST = 1;
	private ImageView iv_none;
	public static final int BID_SUCCESSED=3;
	public static final int BID_FAILED=4;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater=inflater;
		View view=inflater.inflate(R.layout.my_weibid_fragment, container,false);
		weibidxlv = (XListView) view.findViewById(R.id.xlv_myweibid);
		iv_none = (ImageView) view.findViewById(R.id.iv_none);
		weibidxlv.setPullLoadEnable(true);
		weibidxlv.setOverScrollMode(weibidxlv.OVER_SCROLL_NEVER);
		weibidxlv.setXListViewListener(xlvl);
		
		context=getActivity();
		//获取背景图片
		background = KillOOM.getInstance().Rechange(context,R.drawable.picture_wodebaojia);
		weibidlistadapter=new Weibidlistadapter(weiuchujiabids);
		weibidxlv.setAdapter(weibidlistadapter);
		weibidxlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) { 
				
				// List positions count the XListView header row, so one is subtracted to index the
				// data list: position 3 reads element 2, and position 0 stays 0.
				int i;
				if(position>0){
					i=position-1;
				}else{
					i=position;
				}
				WatiBid watiBid=weiuchujiabids.get(i);
				String miaoId=watiBid.getUserId();
				Intent intent=new Intent(getActivity(),PersonalDetails.class);
				// The row's user id is passed to the profile screen under the key "miaoId".
				intent.putExtra("miaoId", miaoId);
				startActivity(intent);
				
			}
		});
		initshuju();
		return view;
	}
	private Bitmap background;//未出价界面的背景图
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The bitmap is recycled here and also when the fragment is hidden. Nulling the field
		// keeps it from being recycled twice. It is loaded in onCreateView and again when the fragment is shown.
		if (background != null) {
			background.recycle();
			background = null;
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Records whether iv_none showed the bitmap before clearing it, so that showing the
		// fragment again restores the image only in that case.
		if(hidden&&background != null){
			noneHadBitmap = iv_none.getDrawable() != null;
			iv_none.setImageBitmap(null);
			background.recycle();
			background = null;
			System.out.println("未出价界面销毁了了bitmap");
		}else if(!hidden&&background == null&&getView() != null){
			background = KillOOM.getInstance().Rechange(context,R.drawable.picture_wodebaojia);
			if(noneHadBitmap){
				iv_none.setImageBitmap(background);
			}
		}
		
	}
	
	private boolean noneHadBitmap;
	Boolean isfristRefresh=false;
	int refreshTimes=0;
	XListView.IXListViewListener xlvl = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// Page 1 makes the handler replace the list instead of appending to it.
			pag=1;
			downimages();
			onLoad();
			
		}

		@Override
		public void onLoadMore() {
			System.out.println("未出价的，我上拉了");
			pag++;
			downimages();
			onLoad();
		}

	};
	/**
	 * Hides both the refresh and the load-more indicators.
	 */
	private void onLoad() {
		weibidxlv.stopRefresh();
		weibidxlv.stopLoadMore();
	}
	
	
	//  网络访问返回Message
		private Handler handler=new Handler(){
			public void handleMessage(Message message) {
				switch (message.what) {
				case NOT_FOUND_BIDLIST://没有数据
					break;
				case CHUAJIA_BIDLIST://出价列表数据
					
					ArrayList<WatiBid> mychujiabids=(ArrayList<WatiBid>) message.obj;
					// A short page means no more data: with 7 rows returned, load-more is turned
					// off and a toast is shown.
					if (mychujiabids.size()<10) {
						weibidxlv.setPullLoadEnable(false);
						UIHelper.Toast(context, "没有更多数据了");
					} else {
						weibidxlv.setPullLoadEnable(true);
					}
					// On page 1 the field now points to the new list, and later pages append into
					// that same object.
					if (pag==1) {
						weiuchujiabids.clear();
						weiuchujiabids=mychujiabids;
						
						if(mychujiabids.size()==0){
							iv_none.setImageBitmap(background);
						}else{
							iv_none.setImageBitmap(background);
						}
					}else{
						weiuchujiabids.addAll(mychujiabids);
					}
					weibidlistadapter.change(weiuchujiabids);
					break;
				case BID_SUCCESSED:
					// obj must be an Integer row position. Removing it shifts every later row up
					// by one.
					int postion=(Integer) message.obj;
					UIHelper.Toast(getActivity(), "报价成功");
					System.out.println("postion="+postion);
					weiuchujiabids.remove(postion);
					// Guards the read after removal: removing row 4 of 5 leaves size 4, so get(4)
					// is skipped.
					if (postion < weiuchujiabids.size()) {
						Log.i("test", weiuchujiabids.get(postion).getNickName()+"上面的是啊 啊");
					}
					weibidlistadapter.change(weiuchujiabids);
					break;
					
					case BID_FAILED:
						UIHelper.Toast(context, "报价失败");
						
						break;

				default:
					break;
				}
			}
		};
	
	
	/**
	 * Reads the current user from the App singleton. userId must be set before the first request
	 * is made.
	 */
	private void initshuju() {
		
		userDataInfo = App.getInstance().getUserDataInfop();
		userId = userDataInfo.getUserId();
		downimages();
	}

	/**
	 * The page number is read when the thread runs, so pag 2 becomes "2"; the request uses the
	 * userId and rows fields.
	 */
	private void downimages() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String page=""+pag;
				CallServer.getInstance().getwaitBidList(userId,page,rows,weibidlistcallBack);
			}
		}).start();
	}

	RequestCallBack weibidlistcallBack=new RequestCallBack<String>() {

		public void onStart() {
			super.onStart();
			UIHelper.showLoadingDialog(context, "正在加载中");
		};

		@Override
		public void onFailure(HttpException error, String msg) {
			// The handler takes no action for NOT_FOUND_BIDLIST, so on failure the list stays as
			// it was.
			handler.sendEmptyMessage(NOT_FOUND_BIDLIST);
			UIHelper.closeLoadingDialog();
			UIHelper.Toast(context, "网络异常");
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {

			UIHelper.closeLoadingDialog();
			try {
				ArrayList<WatiBid> bids = new ArrayList<WatiBid>();
				JSONObject jsonObject = new JSONObject(responseInfo.result);
				String status = jsonObject.getString("status");// 返回状态
				// Status "1" means success. "data" is parsed from a string into an object, then
				// its "bidWaitList" string is parsed as an array, and each element becomes a
				// WatiBid.
				if ("1".equals(status)) {

					JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
					JSONArray ja = new JSONArray(jsonObject1.getString("bidWaitList"));
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						WatiBid bid = WatiBid.createFromJSON(jo);
						bids.add(bid);
					}

					// 获得数据
					handler.obtainMessage(CHUAJIA_BIDLIST, bids)
							.sendToTarget();
				} else {
					// Any other status clears the empty-state image and turns off load-more
					// without posting a message.
					iv_none.setImageBitmap(null);
					weibidxlv.setPullLoadEnable(false);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	
	/**
	 * Holds a reference to the list rather than a copy; change swaps the reference and refreshes
	 * the rows.
	 */
	private class Weibidlistadapter extends BaseAdapter{
		List<WatiBid> lists;
		public Weibidlistadapter(List<WatiBid> weiuchujiabids) {
			lists=weiuchujiabids;
		}
		@Override
		public int getCount() {
			
			return lists.size();
		}
		public void change(List<WatiBid> list){
			this.lists=list;
			notifyDataSetChanged();
		}

		@Override
		public WatiBid getItem(int position) {
			
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			// The row id is simply its position.
			return position;
		}

		@Override
		public View getView( final int position, View convertView,
				ViewGroup parent) {
			
			Viewholder vh;
			// Inflates a row only when no recycled view is available, and caches its child views
			// in a Viewholder through setTag.
			if (convertView==null) {
				convertView=View.inflate(getActivity(), R.layout.weibiditem, null);
				vh=new Viewholder();
				vh.headiv = (ImageView) convertView.findViewById(R.id.headiv);
				vh.tvname = (TextView) convertView.findViewById(R.id.tv_name);
				vh.tvage= (TextView) convertView.findViewById(R.id.tv_age_text);
				vh.tvdiqu= (TextView) convertView.findViewById(R.id.tv_diqu);
				vh.tvhuoyue = (TextView) convertView.findViewById(R.id.tv_huoyue);
				vh.tvzhaopian = (TextView) convertView.findViewById(R.id.tv_mounts);
				vh.ivchujia=(ImageView) convertView.findViewById(R.id.iv_chujia);
				convertView.setTag(vh);
			}else{
				vh=(Viewholder) convertView.getTag();
			}
			final WatiBid myBid=lists.get(position);
			// A fixed processing query is appended to the head image URL before Picasso loads it
			// into the row.
			Picasso.with(WeiBidFragment.this.getActivity()).load(myBid.getHeadImg()+"?imageView2/2/w/100/format/jpg/interlace/1").into(vh.headiv);
			vh.tvname.setText(myBid.getNickName());
			vh.tvage.setText(myBid.getAge());
			// Shows the city followed by the distance between the user's and the row's
			// coordinates, as "City(Nkm)".
			vh.tvdiqu.setText(myBid.getCity()+"("+ MapDistance.getDistance(userDataInfo.getLatitude(), userDataInfo.getLongitude(), myBid.getLatitude(), myBid.getLongitude()) + "km"+")");
			vh.tvhuoyue.setText("活跃于"+myBid.getLastActivityTime());
			vh.tvzhaopian.setText(myBid.getHeadAlbumCount());
			 myBid.getUserId();
			 vh.ivchujia.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 String targetUserId=myBid.getUserId();
					String bidWaitId=myBid.getBidWaitId();
					MiaoDataInfo info=new MiaoDataInfo(targetUserId);
					Log.i("test", myBid.getNickName()+"下面报价的哦！！！");
					System.out.println("postion="+position);
					// The final position is captured for the dialog, which gets the handler and
					// both user ids. The BID_SUCCESSED case expects this position back.
					new BidDialog(position,WeiBidFragment.this.context, handler, userId, targetUserId, bidWaitId, myBid.getNickName()).show(BID_SUCCESSED);
					
				}
			});
			return convertView;
		}
		
	}
	
	/**
	 * Holds a row's child views so that recycled rows skip findViewById.
	 */
	private class Viewholder{
		ImageView headiv;
		TextView tvname;
		TextView tvage;
		TextView tvdiqu;
		TextView tvhuoyue;
		TextView tvzhaopian;
		ImageView ivchujia;
		
		
	}

}
