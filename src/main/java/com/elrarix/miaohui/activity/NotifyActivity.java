/*
 * Shows an animated notification screen: a pulsing ring over a Baidu map centred on the last known
 * location, and a 25-cell grid that fills with head entries one cell per second. initView scatters
 * the headlist strings into random cells of list, then starts a Timer. On a background thread, the
 * timer task copies a growing prefix of list into lists and posts it to handler. The handler, on
 * the main thread, hands lists to the adapter, updates the count in the title and stops the timer
 * once all 25 cells are shown. onDestroy cancels the timer and destroys the map views.
 */
package com.elrarix.miaohui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.elrarix.miaohui.R;
import com.elrarix.miaohui.adapter.NotifyAdapter;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.model.App;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class NotifyActivity extends Activity {

	private ImageView animationIV;
	private Timer timer;
	private MyTimerTask myTimerTask;
	private GridView gridView;
	private NotifyAdapter notifyAdapter;
	private List<String> list;
	private TextView tvright;
	private ImageView back;
	private TextView tvTitle;
	/**
	 * Strings from the headlist intent extra, each placed in one grid cell.
	 */
	ArrayList<String> headlist = null;
	// 地图相关
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private ImageView image_map;//遮罩

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify);
		App.getInstance().addActivity(this);
		headlist = getIntent().getStringArrayListExtra("headlist");
		initView();
	}

	/** 初始化 */
	private void initView() {
		// Assigned before the timer is scheduled, since MyTimerTask reads this field on its first
		// tick.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 1:
					try {
						Bundle bundleData = msg.getData();
						List<String> objlist = (List<String>) bundleData.getSerializable("list");
						notifyAdapter.setLists(objlist);
						notifyAdapter.notifyDataSetChanged();
						// postion is the count of non-blank cells revealed so far.
						tvTitle.setText("正在通知所有技能的人和喜欢你的人对象" + bundleData.getString("postion") + "人");
						// After 25 ticks lists holds all 25 cells, so no more ticks are needed.
						if (objlist.size() >= 25)
							timer.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}

			}
		};
		image_map = (ImageView) this.findViewById(R.id.image_map);
		mMapView = (MapView) findViewById(R.id.bmapView);
		tvright = (TextView) findViewById(R.id.tv_right);
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		 image_map.setImageResource(R.drawable.zhezhao);
			if (image_map != null) {
				image_map.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});
			}
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		mMapView.removeViewAt(1);
		mBaiduMap = mMapView.getMap();
		/* 地图定位 */
		mBaiduMap.setMyLocationEnabled(true);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17);
		mBaiduMap.setMapStatus(msu);
		initMapView();
		tvright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		animationIV = (ImageView) this.findViewById(R.id.animationIV);
		// Each cycle scales the image from 1x to 3x while fading it to transparent, over 1000 ms,
		// and repeats without end.
		ObjectAnimator oa = ObjectAnimator.ofFloat(animationIV, "scaleX", 1f, 3f);
		oa.setDuration(1000L);
		oa.setRepeatCount(ValueAnimator.INFINITE);
		ObjectAnimator ob = ObjectAnimator.ofFloat(animationIV, "scaleY", 1f, 3f);
		ob.setDuration(1000l);
		ob.setRepeatCount(ValueAnimator.INFINITE);
		ObjectAnimator oc = ObjectAnimator.ofFloat(animationIV, "alpha", 1f, 0f);
		oc.setDuration(1000l);
		oc.setRepeatCount(ValueAnimator.INFINITE);
		AnimatorSet aSet = new AnimatorSet();
		aSet.playTogether(oa, ob, oc);
		aSet.start();
		list = new ArrayList<String>();
		for (int i = 0; i < 25; i++) {
			list.add("");
		}
		int index;
		for (int i = 0; i < headlist.size(); i++) {
			index = new Random().nextInt(25);
			System.out.println("index=" + index);
			// Retries until it hits a blank cell other than 0, 2, 4 and 9. Each head lands in a
			// distinct cell, those four cells stay empty, and 21 cells can receive a head.
			while (!CommUtils.isBlank(list.get(index)) || index == 0 || index == 4 || index == 2 || index == 9) {
				index = new Random().nextInt(25);
			}
			list.set(index, headlist.get(i));
		}
		gridView = (GridView) this.findViewById(R.id.gridView);
		notifyAdapter = new NotifyAdapter(NotifyActivity.this, list);
		gridView.setAdapter(notifyAdapter);
		timer = new Timer();
		myTimerTask = new MyTimerTask();
		// The first run is immediate, then one every 1000 ms on the Timer's own thread.
		timer.schedule(myTimerTask, new Date(), 1000);

	}

	/** 初始化mapview */
	private void initMapView() {
		// A zero latitude or longitude is treated as no stored fix, and the map keeps its default
		// centre at zoom 17.
		if (App.getInstance().getLastLatiude() != 0 && App.getInstance().getLastLongitude() != 0) {
			double longtitude = App.getInstance().getLastLongitude();
			double latitude = App.getInstance().getLastLatiude();
			LatLng p = new LatLng(App.getInstance().getLastLatiude(), App.getInstance().getLastLongitude());
			mMapView = new MapView(this, new BaiduMapOptions().mapStatus(new MapStatus.Builder().target(p).build()));
			// 定位数据
			MyLocationData locData = new MyLocationData.Builder().latitude(latitude).longitude(longtitude).build();
			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);
			// 设置缩放级别
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longtitude), 17);
			// 响应中心
			mBaiduMap.animateMapStatus(u);
		}
	}

	/**
	 * Each tick increments in and appends cells from list. After each tick, lists holds in
	 * entries, up to the 25 cells of list.
	 */
	class MyTimerTask extends TimerTask {

		@SuppressWarnings("unused")
		public void run() {
			try {
				// On tick 3, in is 3 and lists already has 2 entries, so only list[2] is appended.
				// Once in exceeds 25 the loop adds nothing.
				in++;
				int p = 0;
				if (lists.size() > 0) {
					p = lists.size();
				}
				for (int i = p; i < Math.min(in, list.size()); i++) {
					lists.add(list.get(i));

				}
				int postion = 0;
				for (int i = 0; i < lists.size(); i++) {
					if (!CommUtils.isBlank(lists.get(i))) {
						postion++;
					}
				}
				Message message = handler.obtainMessage();
				Bundle bundleData = new Bundle();
				bundleData.putString("postion", postion + "");
				bundleData.putSerializable("list", lists);
				message.setData(bundleData);
				message.what = 1;
				handler.sendMessage(message);

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Created in initView on the main thread, so handleMessage runs where the views may be
	 * touched.
	 */
	private Handler handler = null;
	int in = 0;
	ArrayList<String> lists = new ArrayList<String>();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks, so no message is posted after the activity is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		MapView layoutMapView = (MapView) findViewById(R.id.bmapView);
		if (layoutMapView != null) {
			layoutMapView.onDestroy();
		}
		// initMapView may have replaced mMapView with a new instance; that one is destroyed too,
		// and the same object is never destroyed twice.
		if (mMapView != null && mMapView != layoutMapView) {
			mMapView.onDestroy();
		}
	

	}

}
