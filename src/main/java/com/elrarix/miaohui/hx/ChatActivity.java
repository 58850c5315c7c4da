/*
 * One-to-one chat screen. onCreate reads the partner from the extras, caches the partner's
 * nickname and avatar for the conversation list, and wires the message list. While resumed, it
 * listens for new messages from this partner and refreshes. Text messages are sent from the input
 * box. A successful order from ServerGatheringActivity comes back through onActivityResult and is
 * sent as a text message carrying order attributes. Tapping a message opens payment, skill or file
 * screens according to those attributes.
 */
package com.elrarix.miaohui.hx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.activity.BuyPaymentActivity;
import com.elrarix.miaohui.activity.FriendSkillActivity;
import com.elrarix.miaohui.activity.ServerGatheringActivity;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.model.App;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;

/**
 * 单聊界面。Extras: friendId (对方的环信id, miaoId when absent), nickName, headImgfri (对方头像),
 * headImg (自己的头像). 可从这里给对方发起订单，订单消息点开进入支付界面。
 */
public class ChatActivity extends Activity implements EMEventListener {

	/** 订单消息的属性 */
	public static final String MESSAGE_ATTR_IS_ORDER = "is_order";
	/**
	 * Attributes stored on an order message; onMessageClick reads them back to open
	 * BuyPaymentActivity.
	 */
	public static final String MESSAGE_ATTR_ORDER_FORM_ID = "orderFormId";
	public static final String MESSAGE_ATTR_ORDER_NUMBER = "order_number";
	public static final String MESSAGE_ATTR_BUYER_ID = "buyerId";
	public static final String MESSAGE_ATTR_PROVIDER_ID = "providerId";
	public static final String MESSAGE_ATTR_PRICE = "price";
	/** 技能消息的属性（与 Constant.MESSAGE_ATTR_IS_PUBLISH_SKILL 一起） */
	public static final String MESSAGE_ATTR_SKILL_ID = "skillId";
	public static final String MESSAGE_ATTR_SKILL_TYPE = "type";

	/** 聊天对象的昵称和头像，会话列表用 */
	static final String PREF_CHAT_USERS = "ChatUsers";

	/**
	 * Matched in onActivityResult to recognise the result from the order screen.
	 */
	private static final int REQUEST_CODE_CREATE_ORDER = 1;

	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this instance, so a
	 * newer chat screen is not unset when an older one closes.
	 */
	public static ChatActivity activityInstance;

	private String toChatUsername;
	private String nickName;
	private String headImgfri;
	private String userId;
	private ListView listView;
	private EditText editText;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		activityInstance = this;

		Intent intent = getIntent();
		// "friendId" wins; "miaoId" is read only when friendId is missing or empty.
		toChatUsername = intent.getStringExtra("friendId");
		if (TextUtils.isEmpty(toChatUsername)) {
			toChatUsername = intent.getStringExtra("miaoId");
		}
		nickName = intent.getStringExtra("nickName");
		headImgfri = intent.getStringExtra("headImgfri");
		String headImg = intent.getStringExtra("headImg");
		if (TextUtils.isEmpty(headImg)) {
			// Falls back to the user's own avatar stored under "Miaohui".
			headImg = PreferencesUtil.getString(this, "Miaohui", "headImg");
		}
		// Compared in onMessageClick with an order's buyer and provider ids.
		userId = PreferencesUtil.getString(this, "Miaohui", "userId");

		App.friendid = toChatUsername;
		App.friendImg = headImgfri;
		PreferencesUtil.putString(this, "Miaohui", "friendId", toChatUsername);
		PreferencesUtil.putString(this, "Miaohui", "headImgfri", headImgfri);
		// Keys are the partner id plus "_nickName" or "_headImg"; ChatAllHistoryFragment reads the
		// same keys to label conversations.
		PreferencesUtil.putString(this, PREF_CHAT_USERS, toChatUsername + "_nickName", nickName);
		PreferencesUtil.putString(this, PREF_CHAT_USERS, toChatUsername + "_headImg", headImgfri);

		((TextView) findViewById(R.id.tv_center)).setText(nickName);
		((ImageView) findViewById(R.id.record_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 发起订单
		((TextView) findViewById(R.id.record_save)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent order = new Intent(ChatActivity.this, ServerGatheringActivity.class);
				order.putExtra("miaoId", toChatUsername);
				order.putExtra("miaoName", nickName);
				order.putExtra("miaoHeadImg", headImgfri);
				// The result arrives in onActivityResult under REQUEST_CODE_CREATE_ORDER.
				startActivityForResult(order, REQUEST_CODE_CREATE_ORDER);
			}
		});

		listView = (ListView) findViewById(R.id.list);
		adapter = new MessageAdapter(this, toChatUsername, 1);
		adapter.setHeadImgs(headImg, headImgfri);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onMessageClick(adapter.getItem(position));
			}
		});

		editText = (EditText) findViewById(R.id.et_sendmessage);
		((Button) findViewById(R.id.btn_send)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = editText.getText().toString();
				// Whitespace-only input is not sent, but non-blank text is sent untrimmed.
				if (!TextUtils.isEmpty(content.trim())) {
					EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
					message.addBody(new TextMessageBody(content));
					sendMessage(message);
					editText.setText("");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opening the screen marks this conversation as read before the list is redrawn.
		EMChatManager.getInstance().getConversation(toChatUsername).resetUnreadMsgCount();
		adapter.refreshSelectLast();
		// Registered only for new-message events. Because it is removed in onStop rather than
		// onPause, a partly hidden screen keeps receiving them.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
	}

	@Override
	protected void onStop() {
		super.onStop();
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityInstance == this) {
			activityInstance = null;
		}
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		EMMessage message = (EMMessage) event.getData();
		// Messages from other users are ignored here; only this partner's messages refresh the
		// list.
		if (toChatUsername.equals(message.getFrom())) {
			// The SDK delivers events off the UI thread, so the adapter is touched only inside
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					EMChatManager.getInstance().getConversation(toChatUsername).resetUnreadMsgCount();
					adapter.refreshSelectLast();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a success result with data sends an order message; a cancelled or failed order
		// sends nothing.
		if (requestCode == REQUEST_CODE_CREATE_ORDER && resultCode == ServerGatheringActivity.CREATE_ORDER_SUCCESSED
				&& data != null) {
			String orderNumber = data.getStringExtra("order_number");
			String price = data.getStringExtra("price");
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			// The readable body shows the order in plain text, for example "[订单] 订单号：A1 金额：50元".
			// The attributes below carry the data that onMessageClick uses.
			message.addBody(new TextMessageBody("[订单] 订单号：" + orderNumber + " 金额：" + price + "元"));
			message.setAttribute(MESSAGE_ATTR_IS_ORDER, true);
			message.setAttribute(MESSAGE_ATTR_ORDER_FORM_ID, data.getStringExtra("orderFormId"));
			message.setAttribute(MESSAGE_ATTR_ORDER_NUMBER, orderNumber);
			message.setAttribute(MESSAGE_ATTR_BUYER_ID, data.getStringExtra("buyerId"));
			message.setAttribute(MESSAGE_ATTR_PROVIDER_ID, data.getStringExtra("providerId"));
			message.setAttribute(MESSAGE_ATTR_PRICE, price);
			sendMessage(message);
		}
	}

	private void sendMessage(EMMessage message) {
		// Every outgoing message, text or order, is addressed to the current partner.
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.refreshSelectLast();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The list is refreshed on failure too, so the message's failed state is
						// shown along with the toast.
						adapter.refreshSelectLast();
						Toast.makeText(ChatActivity.this, "消息发送失败", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * 订单消息进入支付界面（买家或卖家），技能消息进入技能详情，文件消息进入文件下载界面
	 */
	private void onMessageClick(EMMessage message) {
		if (message.getBooleanAttribute(MESSAGE_ATTR_IS_ORDER, false)) {
			String identity = "";
			// For example, if userId equals the buyerId attribute the payment screen opens as
			// "buyer". If it equals providerId, it opens as "provider". If it equals neither,
			// identity stays "".
			if (userId.equals(message.getStringAttribute(MESSAGE_ATTR_BUYER_ID, ""))) {
				identity = "buyer";
			} else if (userId.equals(message.getStringAttribute(MESSAGE_ATTR_PROVIDER_ID, ""))) {
				identity = "provider";
			}
			Intent intent = new Intent(this, BuyPaymentActivity.class);
			intent.putExtra("orderFormId", message.getStringAttribute(MESSAGE_ATTR_ORDER_FORM_ID, ""));
			intent.putExtra("identity", identity);
			startActivity(intent);
		} else if (message.getBooleanAttribute(Constant.MESSAGE_ATTR_IS_PUBLISH_SKILL, false)) {
			// 技能属于发送这条消息的人
			boolean mine = message.getDirect() == EMMessage.Direct.SEND;
			Intent intent = new Intent(this, FriendSkillActivity.class);
			intent.putExtra("skillId", message.getStringAttribute(MESSAGE_ATTR_SKILL_ID, ""));
			intent.putExtra("type", message.getStringAttribute(MESSAGE_ATTR_SKILL_TYPE, ""));
			// A skill sent by this user belongs to userId; a received skill belongs to the sender,
			// and isSelf is "y" or "n" to match.
			intent.putExtra("friendId", mine ? userId : message.getFrom());
			intent.putExtra("isSelf", mine ? "y" : "n");
			startActivity(intent);
		} else if (message.getType() == EMMessage.Type.FILE) {
			Intent intent = new Intent(this, ShowNormalFileActivity.class);
			// The file body itself travels in the intent so the download screen knows what to
			// fetch.
			intent.putExtra("msgbody", (FileMessageBody) message.getBody());
			startActivity(intent);
		}
	}

	/**
	 * Exposes the current partner id to other classes that find this screen through
	 * activityInstance.
	 */
	public String getToChatUsername() {
		return toChatUsername;
	}

	public ListView getListView() {
		return listView;
	}
}
