/*
 * Shows an order-publishing form whose publish button sends a fixed notice as a chat text to the
 * current chat partner, then closes. onCreate sets the layout, then initView looks up the views
 * and builds a MessageAdapter for App.userName, and initData sets the title and listeners.
 * sendSkii depends on that adapter and on App.friendid, so initView must have run before it is
 * called.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.hx.MessageAdapter;
import com.elrarix.miaohui.model.App;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class Publish_orderActivity extends Activity {
	private EditText  mType,mTime,mPlace,mMoney,mMumber;
	private ImageView skill_back;
	private Button mPublish;
	private TextView tv_center, tv_save;
	/**
	 * Fixed notice sent by sendSkii; it is 17 characters long, which just meets the length check
	 * there.
	 */
	String value="[有人给你发起了订单，请及时支付]";
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_skill);
		initView();
		initData();
	}

	public void initView() {
		skill_back = (ImageView) findViewById(R.id.record_back);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_save = (TextView) findViewById(R.id.record_save);
		mType=(EditText) findViewById(R.id.et_type);
		mTime=(EditText) findViewById(R.id.et_time);
		mPlace=(EditText) findViewById(R.id.et_place);
		mMoney=(EditText) findViewById(R.id.et_money);
		mMumber=(EditText) findViewById(R.id.et_number);
		mPublish=(Button) findViewById(R.id.publish_order);
		

		// The adapter is created here because sendSkii refreshes it after adding the message.
		adapter = new MessageAdapter(this, App.userName, 1);

	}

	public void initData() {
		skill_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_center.setText("发布订单");
		
		// The shared title bar's save action is hidden, since this screen only publishes.
		tv_save.setVisibility(View.INVISIBLE);
		mPublish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
				// The screen finishes right after the send starts, without waiting for the
				// callback.
				sendSkii(value);
				finish();
			}
		});
		
	}


	/**
	 * 订单内容
	 */
	
	private void sendSkii(String content) {
		
		// Content shorter than 17 characters sends nothing and sets no result; the fixed
		// 17-character value always passes.
		if(content.length()>=17){
		
		
		// The conversation and the receipt both use App.friendid, so the local history and the
		// delivery target are the same chat.
		EMConversation conversation = EMChatManager.getInstance().getConversation(App.friendid);
		System.out.println("App.friendid:"+App.friendid);
		// 创建一条文本消息
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// 设置消息body
		TextMessageBody txtBody = new TextMessageBody(content);
		// Custom boolean attribute sent with the text body so the message carries a publish flag.
		message.setAttribute("is_publish_skill", true);
		message.addBody(txtBody);
		// 设置接收人
		message.setReceipt(App.friendid);
		// The message is stored locally before sending, then added to the conversation so the chat
		// list shows it at once.
		EMChatManager.getInstance().saveMessage(message, false);
		
		System.out.println("App.friendid:"+App.friendid);
		// 把消息加入到此会话对象中
		conversation.addMessage(message);
		adapter.refreshSelectLast();
		// RESULT_OK is set before the send outcome is known, so the caller sees success even if
		// delivery fails.
		setResult(RESULT_OK);
		// 发送消息
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
					}

					@Override
					public void onError(int code, String error) {
					}

					@Override
					public void onProgress(int progress, String status) {
					}

				});
		}
	}
}
