/*
 * Shows the user's pay orders, bids and nearby needs as three pages of a ViewPager, each page a
 * ListView backed by an ArrayAdapter over a list owned by this activity. initView reads the stored
 * userId, inflates the three pages and builds their adapters. initData asks SelectUser for the
 * three lists and passes handler. Each success message appends its items to the matching list and
 * refreshes that adapter. The radio group and the pager stay in step through currIndex: a checked
 * button or a swiped page sets it, and setRadioButton applies it to both. Tapping a bid opens
 * MyBidServiceDetailActvity with the bid's fields in a Bundle.
 */
package com.elrarix.miaohui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.adapter.BidServiceArrayAdapter;
import com.elrarix.miaohui.adapter.MyPagerAdapter;
import com.elrarix.miaohui.adapter.NearNeedArrayAdapter;
import com.elrarix.miaohui.adapter.PayOrderArrayAdapter;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.ImageDownloader;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.SelectUser;
import com.elrarix.miaohui.model.ImageDownloadModel;
import com.elrarix.miaohui.model.MyBid;
import com.elrarix.miaohui.model.NearNeed;
import com.elrarix.miaohui.model.PayOrder;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerMyServiceActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.serviceGroup)	
	private RadioGroup serviceGroup;

	@ViewInject(R.id.pay_order)	
	private RadioButton pay_order;			//定制中的服务和购买订单

	@ViewInject(R.id.my_bid)	
	private RadioButton my_bid;				//我出售的服务

	@ViewInject(R.id.need_manage)	
	private RadioButton need_manage;		//附近的需求
	
	
	private ViewPager mPager;//页卡内容
	private List<View> listViews; // Tab页面列表
	/**
	 * 0 is pay orders, 1 is bids and 2 is needs, matching the order the pages are added to
	 * listViews in InitViewPager.
	 */
	private int currIndex = 0;// 当前页卡编号
	
	public static Context context;
	private View payOrderView;
	private View myBidView;
	private View needManagerView;
	/**
	 * Page size sent with the paged requests, as the string "10".
	 */
	private static final int rows = 10;
	/**
	 * Static, so one value is shared by every instance of this activity; nothing shown here
	 * changes it from 1.
	 */
	private static int page = 1;
	private String userId;
	
	public static final int GET_BID_LIST_SUCCESS 		= 1;	//服务出价列表
	/**
	 * Failure codes are not matched by handler and fall into its default branch, so a failed
	 * request leaves the list as it was.
	 */
	public static final int GET_BID_LIST_FAILED 		= 2;
	
	public static final int GET_PAYORDER_LIST_SUCCESS  	= 3;	//订单列表
	public static final int GET_PAYORDER_LIST_FAILED  	= 4;
	
	public static final int GET_NEED_LIST_SUCCESS 		= 5;	//需求列表
	public static final int GET_NEED_LIST_FAILED 		= 6;
	
	/**
	 * These lists are final because each adapter wraps the same list object; adding to the list
	 * and then notifying the adapter is how new rows appear.
	 */
	private final ArrayList<MyBid> myBidItems = new ArrayList<MyBid>();
	private final ArrayList<PayOrder> payOrderItems = new ArrayList<PayOrder>();
	private final ArrayList<NearNeed> needItems = new ArrayList<NearNeed>();
	
	private ArrayAdapter<MyBid> mybid_aa;
	private ArrayAdapter<PayOrder> payorder_aa;
	private ArrayAdapter<NearNeed> need_aa;
	
	@Override
	public void initData() {
		// The bid, pay-order and need lists are requested here, and the replies arrive on handler.
		SelectUser.getInstance().getBidServiceList(handler, userId, page + "", rows + "");
		SelectUser.getInstance().getPayOrderList(handler, userId);
		SelectUser.getInstance().getNearNeedList(handler, userId, page + "", rows + "");
	}

	@Override
	public String getPageName() {
		return "ViewPagerMyServiceActivity";
	}

	/**
	 * Receives the list replies and the image downloads posted by the adapters, which are given
	 * this handler. Each msg.obj must hold the type that its what code implies.
	 */
	Handler handler=new Handler()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_BID_LIST_SUCCESS:
			{
				// Unchecked cast; a GET_BID_LIST_SUCCESS message whose obj is not a list of MyBid
				// fails here or when its items are read.
				ArrayList<MyBid> items = (ArrayList<MyBid>)msg.obj;
				resetBidItems(items);
				break;
			}
			case GET_PAYORDER_LIST_SUCCESS:
			{
				ArrayList<PayOrder> pitems = (ArrayList<PayOrder>)msg.obj;
				resetPayOrderItems(pitems);
				break;
			}
			case GET_NEED_LIST_SUCCESS:
			{
				ArrayList<NearNeed> snitems = (ArrayList<NearNeed>)msg.obj;
				resetNeedItems(snitems);
				break;
			}
			case ImageDownloader.MESSAGE_DOWNLOAD:
			{
				ImageDownloadModel idi = (ImageDownloadModel)msg.obj;
				setImage(idi);
				break;
			}
			default:
				break;
			}		
		}
	};
	
	public void setImage(ImageDownloadModel idi) {
		// The model carries both the target ImageView and the downloaded bitmap, so whichever row
		// view asked for the image gets it.
		ImageView iv = idi.getIv();
		iv.setImageBitmap(idi.getBm());
	}
	
	private void resetBidItems(ArrayList<MyBid> items) {
		// Appends rather than replaces, so a second success message adds its items after those
		// already shown. mybid_aa must already exist, which loadMyBid ensures.
		for(MyBid bid : items)
		{
			myBidItems.add(bid);
		}
		mybid_aa.notifyDataSetChanged();
	}
	
	private void resetPayOrderItems(ArrayList<PayOrder> items) {
		for(PayOrder payOrder : items)
		{
			payOrderItems.add(payOrder);
		}
		payorder_aa.notifyDataSetChanged();
	}
	private void resetNeedItems(ArrayList<NearNeed> items) {
		
		for(NearNeed s : items)
		{
			needItems.add(s);
		}
		need_aa.notifyDataSetChanged();
	}
	
	@Override
	protected int setLayout() {
		return R.layout.activity_my_service;
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void initView() {
		// Read from the "Miaohui" preferences under the key "userId"; a blank value sends the user
		// to LoginActivity and closes this screen.
		userId = PreferencesUtil.getString(this, "Miaohui", "userId");
		if(CommUtils.isBlank(userId))
		{
			Log.e("MIAOHUI", "user data is null, please login..");
			Intent fIntent = new Intent(this, LoginActivity.class);
			startActivity(fIntent);
			finish();
		}
		
		ImageView backImageView = (ImageView)super.findViewById(R.id.record_back);
		backImageView.setOnTouchListener(new View.OnTouchListener() {//点击设置界面的返回图标
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewPagerMyServiceActivity.this.finish();
				return true;
			}
		});
		
		serviceGroup = (RadioGroup)findViewById(R.id.serviceGroup);
		pay_order = (RadioButton)findViewById(R.id.pay_order);
		my_bid = (RadioButton)findViewById(R.id.my_bid);
		need_manage = (RadioButton)findViewById(R.id.need_manage);
			
		serviceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids that are not one of the three buttons leave currIndex unchanged, and the
				// current page is applied again.
				switch (checkedId) {
				case R.id.pay_order:
					currIndex = 0;
					break;

				case R.id.my_bid:
					currIndex = 1;
					break;
				case R.id.need_manage:
					currIndex = 2;
					break;
				default:
					break;
				}
				setRadioButton();
			}
		});
		
		InitViewPager();
	}
	/**
	 * Checks the button for currIndex in red, turns the other two black and unchecked, then moves
	 * the pager. Both the radio listener and the page listener call this, so mPager must be set
	 * first.
	 */
	private void setRadioButton(){
		switch(currIndex) {
		case 0:
			pay_order.setChecked(true);
			need_manage.setChecked(false);
			my_bid.setChecked(false);
			pay_order.setTextColor(getResources().getColor(
					R.color.red));   //设置选中字体颜色
			need_manage.setTextColor(getResources().getColor(
					R.color.black_font));
			my_bid.setTextColor(getResources().getColor(
					R.color.black_font));
			break;
		case 1:
			pay_order.setChecked(false);
			need_manage.setChecked(false);
			my_bid.setChecked(true);
			my_bid.setTextColor(getResources().getColor(
					R.color.red));
			pay_order.setTextColor(getResources().getColor(
					R.color.black_font));
			need_manage.setTextColor(getResources().getColor(
					R.color.black_font));
			break;
		case 2:
			pay_order.setChecked(false);
			need_manage.setChecked(true);
			my_bid.setChecked(false);
			need_manage.setTextColor(getResources().getColor(
					R.color.red));
			pay_order.setTextColor(getResources().getColor(
					R.color.black_font));
			my_bid.setTextColor(getResources().getColor(
					R.color.black_font));
			break;
		}
		// An index outside 0 to 2 changes no button but is still passed to the pager.
		mPager.setCurrentItem(currIndex);
	}
	/**
	 * The order of listViews fixes the page indices used by currIndex. The adapters are built only
	 * after inflation because each load method finds its ListView inside an inflated page.
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.my_service_viewpage);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		payOrderView = mInflater.inflate(R.layout.pay_order, null);
		myBidView = mInflater.inflate(R.layout.my_bid_service, null);
		needManagerView = mInflater.inflate(R.layout.need_manager, null);
		listViews.add(payOrderView);
		listViews.add(myBidView);
		listViews.add(needManagerView);
		mPager.setAdapter(new MyPagerAdapter(listViews));// 设置适配器
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Called before the lists load so the first page and the pay order button start selected.
		setRadioButton();
		loadPayOrder();
		loadMyBid();
		loadNeedManager();
	}
	private void loadPayOrder() {
		if (payOrderView != null) {
			ListView lv = (ListView)payOrderView.findViewById(R.id.pay_order_listview);
			payorder_aa= new PayOrderArrayAdapter(this, payOrderItems, handler);
			lv.setAdapter(payorder_aa);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Only shows the tapped position; pay orders open no detail screen.
					Toast.makeText(ViewPagerMyServiceActivity.this, "item --> " + position, Toast.LENGTH_SHORT).show();
				}
				
			});
		}
	}
	private void loadMyBid() {
		if (myBidView != null) {
			ListView lv = (ListView)myBidView.findViewById(R.id.my_bid_service_listview);
			mybid_aa= new BidServiceArrayAdapter(this, myBidItems, handler);
			lv.setAdapter(mybid_aa);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// The position is used directly as an index into myBidItems, because the
					// ListView shows exactly that list.
					MyBid bid = myBidItems.get(position);
					if (null != bid) {//当item 不为空的时候，我们获得item中的数据
						Intent intent = new Intent();
						intent.setClass(ViewPagerMyServiceActivity.this, MyBidServiceDetailActvity.class);
						
						Bundle bundle = new Bundle();
						// Every field travels as a string extra under its own key;
						// MyBidServiceDetailActvity reads them back by these names.
						bundle.putString("bidId", bid.getBidId());
						bundle.putString("nickName", bid.getNickName());
						bundle.putString("headImg",bid.getHeadImg());
						bundle.putString("sex",  bid.getSex());
						bundle.putString("bidType",  bid.getBidType()); 
						bundle.putString("bidRecord",  bid.getBidRecord());
						bundle.putString("bidDateTime",  bid.getBidDateTime());
						bundle.putString("bidPrice",  bid.getBidPrice());
						bundle.putString("status",  bid.getStatus());
						bundle.putString("bidMessage",  bid.getBidMessage());
						bundle.putString("voiceUrl",  bid.getVoiceUrl());
						bundle.putString("videoAuth",  bid.getVideoUrl());
						bundle.putString("longitude",  bid.getLongitude());
						bundle.putString("latitude",  bid.getLatitude());
						bundle.putString("videoImg",  bid.getVideoImg());
						bundle.putString("videoUrl",  bid.getVideoUrl());
						bundle.putString("phoneNum",  bid.getPhoneNum());
						bundle.putString("lastActivityTime",  bid.getLastActivityTime());
						
						bundle.putString("targetUserId", bid.getTargetUserId());
						
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
						
					}
				
				}
				
			});
		}
	}
	private void loadNeedManager() {
		if (needManagerView != null) {
			ListView lv = (ListView)needManagerView.findViewById(R.id.need_manager_listview);
			need_aa= new NearNeedArrayAdapter(this, needItems, handler);
			lv.setAdapter(need_aa);
		}
	}
	/**
	 * Moves the pager to the fixed index given when it was built.
	 */
	class MyOnClickListener implements View.OnClickListener{
		private int index = 0;
		public MyOnClickListener(int position) {
            index = position;
                }
		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
		
	}
	/**
	 * 定义一个 ViewPager 页面变化的监听器onPageChangeListener ，当 ViewPager 中的页面被选中
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			
			// Swiping updates currIndex so setRadioButton can highlight the matching button.
			currIndex = position;
			setRadioButton();
		}
		

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}
	
}
