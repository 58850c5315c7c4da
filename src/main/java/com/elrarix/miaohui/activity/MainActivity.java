package com.elrarix.miaohui.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.UpdateAppAsycnTask;
import com.elrarix.miaohui.hx.ChatActivity;
import com.elrarix.miaohui.hx.CommonUtils;
import com.elrarix.miaohui.hx.DemoHXSDKHelper;
import com.elrarix.miaohui.hx.HXSDKHelper;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.JsonToDataInfo;
import com.elrarix.miaohui.model.KillOOM;
import com.elrarix.miaohui.model.UserDataInfo;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class MainActivity extends FragmentActivity implements EMEventListener, View.OnClickListener {

	private final String TAG = "MainActivity log======";
	private final String SEARCH_DISTANCE = "1000";
	FragmentManager fragmentManager;
	// 消息Fragment
	private MessageFragment message_fragment;

	/*
	 * 主页数据
	 */
	private int width;//屏幕宽度
	private ImageView image_all_bg;//底部提示的动图
	private ImageView imageViewbottom;//底部背景图
	private RelativeLayout layoutBottom;//底部布局
	private Bitmap likebitmap;//等加好友背景
	private Bitmap mebitmap;//个人中中心背景

	/*
	 * 主页的点击控件和点击事件
	 */
	private RelativeLayout miaoLayout,messageLayout,likeLayout,meLayout;
	private ImageView messagetv,metv,likeiv,miaoiv;

	private TextView unread_msg_number;
	

	private MiaoCenterFragment maio_fragment;// 发现Fragment
	private LikePeopleFragment like_fragment;// 喜欢的人Fragment
	private MeFragment me_fragment;// 个人中心Fragment

	// 用户个人数据
	UserDataInfo userDataInfo;

	private UpdateAppAsycnTask updateAppAsycnTask;
	
	private boolean isMainFrist = false,isLikerist = false,isThrid = false;
	
	private boolean isFristLogin = false;
	
	private JsonToDataInfo jsonToDataInfo;
	
	protected NotificationManager notificationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		App.getInstance().addActivity(MainActivity.this);
		fragmentManager = getSupportFragmentManager();
		if (savedInstanceState != null) {
			message_fragment = (MessageFragment) fragmentManager.findFragmentByTag(MessageFragment.class.getName());
			maio_fragment = (MiaoCenterFragment) fragmentManager.findFragmentByTag(MiaoCenterFragment.class.getName());
			like_fragment = (LikePeopleFragment) fragmentManager.findFragmentByTag(LikePeopleFragment.class.getName());
			me_fragment = (MeFragment) fragmentManager.findFragmentByTag(MeFragment.class.getName());
		}
		isMainFrist = PreferencesUtil.getBoolean(MainActivity.this, "Miaohui", "isfristMain");
		isLikerist = PreferencesUtil.getBoolean(MainActivity.this, "Miaohui", "isLikerist");
		initView();

		// 获取更新
		updateAppAsycnTask = new UpdateAppAsycnTask(this, 1);
		updateAppAsycnTask.update();

		// 获取屏幕宽度
		Display display = getWindowManager().getDefaultDisplay();		
		width = display.getWidth();		

		// 初始化界面UI
		setChioceItem(1);

		userDataInfo = App.getInstance().getUserDataInfop();
		
		jsonToDataInfo = new JsonToDataInfo();
		
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		
		isFristLogin = PreferencesUtil.getBoolean(MainActivity.this, "Miaohui", "fristlogin");
		if(!isFristLogin){
			PreferencesUtil.putBoolean(MainActivity.this, "Miaohui", "fristlogin",true);
			loadLocation();
		}
	}

	private void loadLocation() {
		if(App.getInstance().getLastLatiude() == 0 && App.getInstance().getLastLongitude() == 0){
			return;
		}
		
		String userId = PreferencesUtil.getString(MainActivity.this, "Miaohui", "userId");
		
		RequestParams dataparams = new RequestParams();
		dataparams.addBodyParameter("userId", userId);
		dataparams.addBodyParameter("city", App.getInstance().getCity());
		dataparams.addBodyParameter("latitude", App.getInstance().getLastLatiude() + "");
		dataparams.addBodyParameter("longitude",  App.getInstance().getLastLongitude() + "");
		dataparams.addBodyParameter("longitude",  App.getInstance().getLastLongitude() + "");
		HttpUtils httpUtils = new HttpUtils();
		String loadUrl = "http://app.example/glance/mobile/user/startApp";
		httpUtils.send(HttpRequest.HttpMethod.POST, loadUrl, dataparams, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				System.out.println("result===" + responseInfo.result);
			}

		});
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
		}
	};

	public void initView() {
		// 底部点击按钮
		imageViewbottom = (ImageView) findViewById(R.id.imageViewbottom);
		// 底部背景
		layoutBottom = (RelativeLayout) findViewById(R.id.layoutBottom);
		//底部提示动图界面
		image_all_bg = (ImageView) findViewById(R.id.image_all_bg);
		// 四个按钮
		messagetv = (ImageView) findViewById(R.id.couse_image);
		metv = (ImageView) findViewById(R.id.me_iamge);
		likeiv = (ImageView) findViewById(R.id.like_image);
		miaoiv = (ImageView) findViewById(R.id.miao_image);
		// 四个按钮布局
		messageLayout = (RelativeLayout) findViewById(R.id.message_layout);
		miaoLayout = (RelativeLayout) findViewById(R.id.miao_layout);
		likeLayout = (RelativeLayout) findViewById(R.id.like_layout);
		meLayout = (RelativeLayout) findViewById(R.id.me_layout);
		//消息数目
		unread_msg_number = (TextView) findViewById(R.id.unread_msg_number);
		
		messageLayout.setOnClickListener(this);
		miaoLayout.setOnClickListener(this);
		likeLayout.setOnClickListener(this);
		meLayout.setOnClickListener(this);

		if (!isMainFrist) {
			layoutBottom.setVisibility(View.VISIBLE);
			PreferencesUtil.putBoolean(MainActivity.this, "Miaohui", "isfristMain", true);
		} else {
			layoutBottom.setVisibility(View.GONE);
		}

		imageViewbottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layoutBottom.setVisibility(View.GONE);
			}
		});
		
		layoutBottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_layout:
			setChioceItem(0);
			break;
		//发现页第一次进入时显示
		case R.id.miao_layout:
			if (isMainFrist) {
				layoutBottom.setVisibility(View.GONE);
			}
			setChioceItem(1);
			break;
		//等加好的界面第一次进入时默认显示
		case R.id.like_layout:
			isLikerist = PreferencesUtil.getBoolean(MainActivity.this, "Miaohui","isLikerist");
			if (!isLikerist) {
				image_all_bg.setImageBitmap(likebitmap);
				layoutBottom.setVisibility(View.VISIBLE);
				PreferencesUtil.putBoolean(MainActivity.this, "Miaohui", "isLikerist",true);
			} else {
				layoutBottom.setVisibility(View.GONE);
			}
			setChioceItem(2);
			break;
		//个人中心第一次进入时显示
		case R.id.me_layout:
			isThrid = PreferencesUtil.getBoolean(MainActivity.this, "Miaohui","isThrid");
			if (!isThrid) {
				image_all_bg.setImageBitmap(mebitmap);
				layoutBottom.setVisibility(View.VISIBLE);
				PreferencesUtil.putBoolean(MainActivity.this, "Miaohui","isThrid", true);
			} else {
				layoutBottom.setVisibility(View.GONE);
			}
			setChioceItem(3);
			break;
		}
	}

	/*
	 * 初始化fragment
	 */
	public void setChioceItem(int index) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// 隐藏所有Fragment
		hideFragments(fragmentTransaction);
		switch (index) {
		case 0:
			messagetv.setImageResource(R.drawable.liaotian_pressed);
			metv.setImageResource(R.drawable.gerenzhongxin_normal);
			miaoiv.setImageResource(R.drawable.faxian_normal);
			likeiv.setImageResource(R.drawable.xihuanderen_normal);

			if (message_fragment == null) {
				message_fragment = new MessageFragment();
				fragmentTransaction.add(R.id.fragment, message_fragment, MessageFragment.class.getName());
			} else {
				// 如果MessageFragment不为空，则直接将它显示出来
				fragmentTransaction.show(message_fragment);
			}
			break;
		case 1:
			messagetv.setImageResource(R.drawable.liaotian_normal);
			metv.setImageResource(R.drawable.gerenzhongxin_normal);
			miaoiv.setImageResource(R.drawable.faxian_pressed);
			likeiv.setImageResource(R.drawable.xihuanderen_normal);

			if (maio_fragment == null) {
				maio_fragment = new MiaoCenterFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("width", width);
				maio_fragment.setArguments(bundle);
				fragmentTransaction.add(R.id.fragment, maio_fragment, MiaoCenterFragment.class.getName());
			} else {
				/* 列表为空时重新加载数据 */
				if (maio_fragment.getItems().size() == 0) {
					maio_fragment.getMiao(1, 10);
				}
				// 如果MiaoCenterFragment不为空，则直接将它显示出来
				fragmentTransaction.show(maio_fragment);
			}
			break;
		case 2:
			messagetv.setImageResource(R.drawable.liaotian_normal);
			metv.setImageResource(R.drawable.gerenzhongxin_normal);
			miaoiv.setImageResource(R.drawable.faxian_normal);
			likeiv.setImageResource(R.drawable.xihuanderen_pressed);
			if (like_fragment == null) {
				like_fragment = new LikePeopleFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("width", width);
				like_fragment.setArguments(bundle);
				fragmentTransaction.add(R.id.fragment, like_fragment, LikePeopleFragment.class.getName());
			} else {
				if (like_fragment.getItems().size() == 0) {
					like_fragment.OnReload();
				}
				fragmentTransaction.show(like_fragment);
			}
			break;
		case 3:
			messagetv.setImageResource(R.drawable.liaotian_normal);
			metv.setImageResource(R.drawable.gerenzhongxin_pressed);
			miaoiv.setImageResource(R.drawable.faxian_normal);
			likeiv.setImageResource(R.drawable.xihuanderen_normal);
			if (me_fragment == null) {
				me_fragment = new MeFragment();
				fragmentTransaction.add(R.id.fragment, me_fragment, MeFragment.class.getName());
			} else {
				// 如果MeFragment不为空，则直接将它显示出来
				fragmentTransaction.show(me_fragment);
			}
			break;
		}
		fragmentTransaction.commit();
	}

	// 隐藏所有的Fragment,避免fragment混乱

	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (message_fragment != null) {
			fragmentTransaction.hide(message_fragment);
		}
		if (maio_fragment != null) {
			fragmentTransaction.hide(maio_fragment);
		}
		if (like_fragment != null) {
			fragmentTransaction.hide(like_fragment);
		}
		if (me_fragment != null) {
			fragmentTransaction.hide(me_fragment);
		}
	}

	// 从SharedPreferences获取userDataInfo
	public void getUserDataFromSharedPrefences() {
		// 从SRE里面获取个人信息
		String userId = PreferencesUtil.getString(MainActivity.this, "userId", "");
		String sex = PreferencesUtil.getString(MainActivity.this, "sex", "");
		String longitude = PreferencesUtil.getString(MainActivity.this, "longitude", "");
		String latitude = PreferencesUtil.getString(MainActivity.this, "latitude", "");
		String phoneNum = PreferencesUtil.getString(MainActivity.this, "phoneNum", "");

		// 创建个人信息对象
		userDataInfo = new UserDataInfo();
		userDataInfo.setUserId(userId);
		userDataInfo.setSex(sex);
		userDataInfo.setLongitude(Double.parseDouble(longitude));
		userDataInfo.setLatitude(Double.parseDouble(latitude));
		userDataInfo.setPhoneNum(phoneNum);
	}

	/**
	 * 刷新未读消息数
	 */
	public void updateUnreadLabel() {
		
		int count = EMChatManager.getInstance().getUnreadMsgsCount();
		if (count > 0) {
			unread_msg_number.setText(String.valueOf(count));
			unread_msg_number.setVisibility(View.VISIBLE);
		} else {
			unread_msg_number.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 应用在前台时，在通知栏提示新消息
	 */
	protected void notifyNewMessage(EMMessage message) {
		if (!EasyUtils.isAppRunningForeground(this)) {
			return;
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(getApplicationInfo().icon).setWhen(System.currentTimeMillis()).setAutoCancel(true);
		// 提示
		String ticker = CommonUtils.getMessageDigest(message, this);
		if (message.getType() == EMMessage.Type.TXT) {
			ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
		}
		mBuilder.setTicker(message.getFrom() + ": " + ticker);
		
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 11, intent,
                PendingIntent.FLAG_ONE_SHOT);
		
		mBuilder.setContentIntent(pendingIntent);
		mBuilder.setOngoing(true);
		
		Notification notification = mBuilder.getNotification();

		int notificationId = 11;
		notificationManager.notify(notificationId, notification);
		
		notificationManager.cancel(notificationId);
		
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: // 普通消息
		{
			EMMessage message = (EMMessage) event.getData();
			HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
			refreshUI();
			break;
		}

		case EventOfflineMessage: {
			refreshUI();
			break;
		}

		case EventConversationListChanged: {
			refreshUI();
			break;
		}

		default:
			break;
		}
	}

	private void refreshUI() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 刷新bottom bar消息未读数
				updateUnreadLabel();
				if (message_fragment != null) {
					// 当前页面如果为聊天历史页面，刷新此页面
					message_fragment.childRefresh();
				}
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// 获取背景图
		likebitmap = KillOOM.getInstance().Rechange(MainActivity.this, R.drawable.picture_like_bg);
		mebitmap = KillOOM.getInstance().Rechange(MainActivity.this, R.drawable.picture_center);

		updateUnreadLabel();

		EMChatManager.getInstance().activityResumed();
		DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
		sdkHelper.pushActivity(this);

		// register the event listener when enter the foreground
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (likebitmap != null) {
			likebitmap.recycle();
			likebitmap = null;
		}
		if (mebitmap != null) {
			mebitmap.recycle();
			mebitmap = null;
		}
	}

	// 声明广播接收器
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 主页面收到消息后，主要为了提示未读，实际消息内容需要到聊天页面查看
			Log.i("123", "收到广播了！！！！！");
			String from = intent.getStringExtra("from");
			String msgid = intent.getStringExtra("msgid");
			EMMessage msg = EMChatManager.getInstance().getMessage(msgid);
			if (ChatActivity.activityInstance == null) {

				abortBroadcast();
				notifyNewMessage(msg);
				if (message_fragment != null) {
					// 当前页面如果为聊天历史页面，刷新此页面
					message_fragment.childRefresh();
				}
			} else {
				if (msg.getChatType() == EMMessage.ChatType.GroupChat) {
					if (msg.getTo().equals(ChatActivity.activityInstance.getToChatUsername())) {
						return;
					} else {

						abortBroadcast();
						notifyNewMessage(msg);

						if (message_fragment != null) {
							// 当前页面如果为聊天历史页面，刷新此页面
							message_fragment.childRefresh();
						}
					}
				} else {
					if (from.equals(ChatActivity.activityInstance.getToChatUsername())) {
						return;
					} else {

						abortBroadcast();
						notifyNewMessage(msg);

						if (message_fragment != null) {
							// 当前页面如果为聊天历史页面，刷新此页面
							message_fragment.childRefresh();
						}
					}
				}
			}
		}
	}
	
	// 增加透传消息监听
	private BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		App.getInstance().finishAllActivity();
	}
}
