/*
 * Lists the user's billing records page by page and opens OrderDetailsActivity for a tapped
 * record. onCreate registers the activity with App, wires the views, then calls initData to
 * request the current page through CallServer. callBack parses a response with status "1" into
 * BillingRecord objects and posts them as SUCESS to the handler. The handler merges them into
 * records and creates the adapter on the first delivery. page is shared by the listener, callBack
 * and handler.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.adapter.AllorderAdapter;
import com.elrarix.miaohui.bu.CallServer;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.BillingRecord;
import com.elrarix.miaohui.model.UserDataInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	所有订单 
 *
 */
public class AllorderActivity extends Activity{
	
	private ImageView iv_back;
	private XListView listView;
	private List<BillingRecord> records = new ArrayList<BillingRecord>();
	private AllorderAdapter allorderAdapter;
	
	private int page = 1;
	private String rows = "10";
	/**
	 * The what code for a parsed page posted from callBack to the handler.
	 */
	protected static final int SUCESS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_all);
		App.getInstance().addActivity(this);
		initView();
		initData();
		
	}
	
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		listView = (XListView) findViewById(R.id.order_listView);
		//点击返回
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//显示记录详情
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first row is skipped as an offset, so position 1 maps to records.get(0).
				BillingRecord record = records.get(position-1);
				Intent intent = new Intent(AllorderActivity.this,OrderDetailsActivity.class);
				String createTime = record.getCreateTime();
				intent.putExtra("createTime", createTime);
				String price = record.getPrice();
				intent.putExtra("price", price);
				String tradeNo = record.getTradeNo();
				intent.putExtra("tradeNo", tradeNo);
				String type = record.getType();
				intent.putExtra("type", type);
				startActivity(intent);
				
			}
		});
		listView.setXListViewListener(xlvl);
		listView.setPullLoadEnable(true);
	}
	/**
	 * Both actions set page before initData sends the request, and onLoad stops the indicators
	 * right away rather than when the response arrives.
	 */
	XListView.IXListViewListener xlvl = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			page = 1;
			listView.setPullLoadEnable(true);
			initData();
			onLoad();

		}

		@Override
		public void onLoadMore() {
			page++;
			initData();
			onLoad();
		}
	};

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		   
	}
	protected void initData() {
		
		UserDataInfo userDataInfo = App.getInstance().getUserDataInfop();
		String userId = userDataInfo.getUserId();
		CallServer.getInstance().getAllorderList(userId, page+"", rows, callBack);
		
	}
	RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			ArrayList<BillingRecord> arrayList = new ArrayList<BillingRecord>();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(responseInfo.result);
				// Only status "1" produces records. Otherwise page drops back by one when it is
				// above 1, so the next load-more asks for the same page again; for example, a
				// failed page 3 sets page to 2, and the next load-more requests 3.
				if(jsonObject.getString("status").equals("1")){
						// The "data" value is read as a string and parsed again as a JSON array.
						JSONArray ja = new JSONArray(jsonObject.getString("data"));
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							BillingRecord bl = BillingRecord.createFromJSON(jo);
							arrayList.add(bl);
							
						}
						handler.obtainMessage(SUCESS, arrayList).sendToTarget();
						
				} else if (page > 1) {
					page--;
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
				if (page > 1) {
					page--;
				}
			}
		
		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			
			
		}
	};
	/**
	 * callBack is declared above this field but reads handler only when a response arrives, and by
	 * then construction has assigned it.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCESS:
				ArrayList<BillingRecord> list = (ArrayList<BillingRecord>) msg.obj;
				System.out.println("传过来的数据是："+list.toString());
				// Fewer records than the page size of 10 means this is the last page, so load-more
				// is switched off.
				if (list.size() < 10) {
					listView.setPullLoadEnable(false);
				}
				if(page==1){
					records.clear();
					records.addAll(list);
				}else{
					records.addAll(list);
				}
				// The adapter is created once, on the first result, and wraps the records list
				// itself, so later in-place changes show after notifyDataSetChanged.
				if (allorderAdapter == null) {
					allorderAdapter = new AllorderAdapter(AllorderActivity.this,records);
					listView.setAdapter(allorderAdapter);
				} else {
					allorderAdapter.notifyDataSetChanged();
				}

				break;

			default:
				break;
			}
		}
	};

}
