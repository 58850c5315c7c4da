/*
 * Shows one order to either its buyer or its provider and sets which action buttons appear for its
 * status. initView binds views and reads userId and the user's avatar from preferences. initData
 * checks the orderFormId and identity extras and asks SelectUser for the order detail, passing
 * handler. handler stores the OrderDetail it receives and calls showDetail, which fills the views
 * and branches on identity into setBuyerFunction or setProviderFunction, each keyed on the status
 * string. Payment goes through AliPay with mHandler, whose messages carry the raw result text that
 * PayResult parses.
 */
package com.elrarix.miaohui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.alipay.AliPay;
import com.elrarix.miaohui.alipay.PayResult;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.SelectUser;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.BidMessageUtils;
import com.elrarix.miaohui.model.OrderDetail;
import com.elrarix.miaohui.view.RoundImageView;
import com.squareup.picasso.Picasso;

public class BuyPaymentActivity extends BaseActivity {
	private ImageView record_back;
	private TextView tv_account;
	private RoundImageView image_left_server;
	private RoundImageView image_right_buy;
	private TextView order_tv;    //订单类别
	private TextView meet_time_tv;
	private TextView meet_occasion_tv;
	private TextView receive_money_tv;
	private TextView phone_number_tv;
	private Button img_payment; // 确认付款按钮
	private ImageButton chat_imebutton;
	private ImageButton cancel_imebutton;
	private ImageButton start_imebutton;
	/**
	 * Empty until initView reads preferences; it is sent with every SelectUser request.
	 */
	private String userId = "";
	private String mHeadImg = "";// 自己的头像

	private String orderFormId;	//订单ID
	private String identity ;//卖家：provider   买家：buyer
	
	
	public static final int GE_ORDERDETAIL_SUCCESSED = 1000;
	/**
	 * Created with the activity on the main thread, so its messages run there and showDetail may
	 * touch views.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// obj must be an OrderDetail; it is kept in orderDetail so the pay button's listener
			// can read the price later.
			case GE_ORDERDETAIL_SUCCESSED:
				orderDetail = (OrderDetail) msg.obj;
				showDetail(orderDetail);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Null until the first detail message arrives.
	 */
	private OrderDetail orderDetail;

	private void showDetail(OrderDetail orderDetail) {
		if (orderDetail != null) {
			String orderStatus = orderDetail.getTrade_status();
			// The raw status code is shown first; in status "0" both role branches replace it with
			// a text.
			tv_account.setText(orderStatus);
			
			// A blank avatar leaves the layout's image; both avatars get a fixed query string for
			// width 50 in jpg. The left view shows the current user's own avatar and the right one
			// the avatar stored in the order.
			if (CommUtils.isBlank(mHeadImg)) {
			} else {
				Picasso.with(App.applicationContext)
				.load(mHeadImg + "?imageView2/2/w/50/format/jpg").into(
						image_left_server);
			}
			if (CommUtils.isBlank(orderDetail.getHeadImg())) {
			} else {
				Picasso.with(App.applicationContext)
				.load(orderDetail.getHeadImg() + "?imageView2/2/w/50/format/jpg").into(
						image_right_buy);
			}
			
			// The type is trimmed and must parse as an integer, or NumberFormatException is
			// thrown.
			order_tv.setText(BidMessageUtils.getBidtype(Integer.parseInt(orderDetail.getType().trim())));
			meet_time_tv.setText(orderDetail.getAppointTime());
			meet_occasion_tv.setText(orderDetail.getAppointLocation());
			receive_money_tv.setText(orderDetail.getPrice());
			// Only "buyer", in any letter case, takes the buyer branch; any other identity, such
			// as "provider", gets the provider view.
			if ("buyer".equalsIgnoreCase(identity)) {// 买家
				setBuyerFunction(orderStatus);
			}else {// 卖家
				setProviderFunction(orderStatus);
			}
		}
	}

	/**
	 * Each branch only switches buttons on, so a button not named in it keeps the visibility it
	 * already had. Statuses "5" to "7" and unknown codes change nothing; for example a buyer order
	 * in status "5" keeps the layout's buttons.
	 */
	private void setBuyerFunction(String orderStatus) {
		if ("0".equalsIgnoreCase(orderStatus)) {
			img_payment.setVisibility(View.VISIBLE);
			img_payment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Pays orderDetail's price as a string; the result comes back as a message on
					// mHandler.
					AliPay aliPay = AliPay.getIntance(BuyPaymentActivity.this);
					aliPay.pay(mHandler, "技能服务", "技能服务", orderDetail.getPrice());
				}
			});
			chat_imebutton.setVisibility(View.GONE);
			cancel_imebutton.setVisibility(View.GONE);
			start_imebutton.setVisibility(View.GONE);
			// Until payment, a placeholder text is shown instead of the phone number.
			phone_number_tv.setText("支付后可见");
			tv_account.setText("尚未接受");
		}else if ("1".equalsIgnoreCase(orderStatus)) {
			chat_imebutton.setVisibility(View.VISIBLE);
			chat_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			cancel_imebutton.setVisibility(View.VISIBLE);
			cancel_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		} else if ("2".equalsIgnoreCase(orderStatus)) {
			chat_imebutton.setVisibility(View.VISIBLE);
			chat_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			cancel_imebutton.setVisibility(View.VISIBLE);
			cancel_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			start_imebutton.setVisibility(View.VISIBLE);
			start_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		}else if ("3".equalsIgnoreCase(orderStatus)) {
			chat_imebutton.setVisibility(View.VISIBLE);
			chat_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			cancel_imebutton.setVisibility(View.VISIBLE);
			cancel_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			
		}else if ("4".equalsIgnoreCase(orderStatus)) {
			chat_imebutton.setVisibility(View.VISIBLE);
			chat_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			start_imebutton.setVisibility(View.VISIBLE);
			start_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		}else if ("5".equalsIgnoreCase(orderStatus)) {
		}else if ("6".equalsIgnoreCase(orderStatus)) {
		}else if ("7".equalsIgnoreCase(orderStatus)) {
		}
		
	}

	/**
	 * Same scheme as setBuyerFunction with the provider's buttons; in statuses "1" and "3" the
	 * start button calls SelectUser.startService with handler, userId and orderFormId.
	 */
	private void setProviderFunction(String orderStatus) {
		if ("0".equalsIgnoreCase(orderStatus)) {
			// The provider never sees the pay button in status "0".
			img_payment.setVisibility(View.GONE);
			chat_imebutton.setVisibility(View.VISIBLE);
			chat_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			cancel_imebutton.setVisibility(View.VISIBLE);
			cancel_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			start_imebutton.setVisibility(View.GONE);
			phone_number_tv.setText("支付后可见");
			tv_account.setText("尚未接受");
		}else if ("1".equalsIgnoreCase(orderStatus)) {
			chat_imebutton.setVisibility(View.VISIBLE);
			chat_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			cancel_imebutton.setVisibility(View.VISIBLE);
			cancel_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			start_imebutton.setVisibility(View.VISIBLE);
			start_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectUser.getInstance().startService(handler, userId, orderFormId);
				}
			});
		} else if ("2".equalsIgnoreCase(orderStatus)) {
			chat_imebutton.setVisibility(View.VISIBLE);
			chat_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			cancel_imebutton.setVisibility(View.VISIBLE);
			cancel_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		}else if ("3".equalsIgnoreCase(orderStatus)) {
			chat_imebutton.setVisibility(View.VISIBLE);
			chat_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			cancel_imebutton.setVisibility(View.VISIBLE);
			cancel_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			start_imebutton.setVisibility(View.VISIBLE);
			start_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectUser.getInstance().startService(handler, userId, orderFormId);
				}
			});
		}else if ("4".equalsIgnoreCase(orderStatus)) {
			chat_imebutton.setVisibility(View.VISIBLE);
			chat_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		}else if ("5".equalsIgnoreCase(orderStatus)) {
			chat_imebutton.setVisibility(View.VISIBLE);
			chat_imebutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		}else if ("6".equalsIgnoreCase(orderStatus)) {
		}else if ("7".equalsIgnoreCase(orderStatus)) {
		}
	}

	@Override
	protected int setLayout() {
		return R.layout.activity_server_detail;
	}

	@Override
	protected void initView() {
		record_back = (ImageView) findViewById(R.id.record_back);
		tv_account = (TextView) findViewById(R.id.tv_account);
		image_left_server = (RoundImageView) findViewById(R.id.image_left_server);
		image_right_buy = (RoundImageView) findViewById(R.id.image_right_buy);
		order_tv = (TextView) findViewById(R.id.order_tv);
		meet_time_tv = (TextView) findViewById(R.id.meet_time_tv);
		meet_occasion_tv = (TextView) findViewById(R.id.meet_occasion_tv);
		receive_money_tv = (TextView) findViewById(R.id.receive_money_tv);
		phone_number_tv = (TextView) findViewById(R.id.phone_number_tv);
		img_payment = (Button) findViewById(R.id.img_payment);
		chat_imebutton = (ImageButton) findViewById(R.id.chat_imebutton);
		cancel_imebutton = (ImageButton) findViewById(R.id.cancel_imebutton);
		start_imebutton = (ImageButton) findViewById(R.id.start_imebutton);
		// userId is read here, so initData's request depends on initView having run first.
		userId = PreferencesUtil.getString(BuyPaymentActivity.this, "Miaohui",
				"userId");
		mHeadImg = PreferencesUtil.getString(BuyPaymentActivity.this,
				"Miaohui", "headImg");

		record_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		
		
	}

	@Override
	protected void initData() {
		// Both extras are required; if either is null or empty, a toast is shown and the activity
		// finishes before any request is sent.
		orderFormId = getIntent().getStringExtra("orderFormId");
		identity = getIntent().getStringExtra("identity");
		//判断数据错误
		if (TextUtils.isEmpty(orderFormId)
				|| TextUtils.isEmpty(identity)) {
			Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Only a GE_ORDERDETAIL_SUCCESSED message on handler fills the screen; until then the
		// views keep their layout defaults.
		SelectUser.getInstance()
		.getOrderDetail(handler,userId, orderFormId);
	}

	@Override
	public String getPageName() {
		return "BuyPaymentActivity";
	}
	
	
	/**
	 * Only messages with what 1 are handled, and their obj must be the result string that
	 * PayResult parses.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 提交成功

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认
					if (TextUtils.equals(resultStatus, "8000")) {
						// 等待支付结果

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误

					}
				}
				break;
			}
			default:
				break;
			}
		}

	};

}
