package com.elrarix.miaohui.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.elrarix.miaohui.model.TradeStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Starts a payment through the payment SDK. The order-info string is built from what the caller
 * passes, the SDK's pay call runs on a background thread, and its raw result string is posted to
 * the caller's Handler with what = TradeStatus.ALI_SDK_PAY_FLAG (1), for PayResult to parse.
 * The order info is not signed.
 */
public class AliPay {

	/** Subject and body of an order whose caller gives only its number and price. */
	private static final String DEFAULT_SUBJECT = "技能服务";

	private final Activity activity;

	private AliPay(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Each call gives a payer bound to the given activity.
	 */
	public static AliPay getIntance(Activity activity) {
		return new AliPay(activity);
	}

	/**
	 * Pays an order the server has already numbered.
	 */
	public void pay(Handler handler, String tradeNo, String price) {
		pay(handler, getOrderInfo(tradeNo, DEFAULT_SUBJECT, DEFAULT_SUBJECT, price));
	}

	/**
	 * Pays under a trade number made here.
	 */
	public void pay(Handler handler, String subject, String body, String price) {
		pay(handler, getOrderInfo(getOutTradeNo(), subject, body, price));
	}

	private void pay(final Handler handler, final String orderInfo) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				PayTask payTask = new PayTask(activity);
				String result = payTask.pay(orderInfo, true);
				handler.obtainMessage(TradeStatus.ALI_SDK_PAY_FLAG, result).sendToTarget();
			}
		}).start();
	}

	/**
	 * key="value" pairs joined with '&'. price goes in unchanged as total_fee.
	 */
	private String getOrderInfo(String tradeNo, String subject, String body, String price) {
		StringBuilder sb = new StringBuilder();
		sb.append("out_trade_no=\"").append(tradeNo).append("\"");
		sb.append("&subject=\"").append(subject).append("\"");
		sb.append("&body=\"").append(body).append("\"");
		sb.append("&total_fee=\"").append(price).append("\"");
		return sb.toString();
	}

	/**
	 * Month, day and time to the second (MMddHHmmss), then a non-negative random number.
	 */
	private String getOutTradeNo() {
		String key = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
		return key + Math.abs(new Random().nextInt());
	}
}
