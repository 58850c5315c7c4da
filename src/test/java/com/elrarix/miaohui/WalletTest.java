/*
 * Drives the wallet screens of a signed-in user against the local server: MyPocketActivity shows
 * the balance, WithdrawDepositActivity takes a withdrawal, AllorderActivity lists the bills and
 * OrderDetailsActivity shows one. Each test registers a user, writes a wallet row into the
 * server's store, and saves the login before the Device is created. Balances are checked both on
 * screen and on the server through user/qyf, so a test can tell a refusal by the screen from one
 * by the server.
 */
package com.elrarix.miaohui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrarix.miaohui.activity.AllorderActivity;
import com.elrarix.miaohui.activity.MyPocketActivity;
import com.elrarix.miaohui.activity.OrderDetailsActivity;
import com.elrarix.miaohui.activity.WithdrawDepositActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	/** A user whose wallet on the server holds the balance, signed in on a new device. */
	private static Device signedInWithBalance(JSONObject user, String balance) throws Exception {
		Store store = Device.server().store;
		// Holding the store's lock over the insert and both puts keeps other code that locks the
		// store from seeing a wallet row without its userId or balance.
		synchronized (store) {
			Map<String, Object> wallet = store.insert("wallet", "walletId");
			wallet.put("userId", user.getString("userId"));
			// The balance is stored as given, for example "100"; the screens show it as "100.00".
			wallet.put("balance", balance);
		}
		Device.saveLogin(user);
		return new Device();
	}

	private static String balance(JSONObject user) throws Exception {
		// Reads the balance the server holds now, not what a screen shows, for example "70.00"
		// after 30 is taken from 100.
		return Device.call("user/qyf", "userId", user.getString("userId")).getJSONObject("data").getString("balance");
	}

	private static String text(Device device, String id) {
		return ((TextView) device.view(id)).getText().toString();
	}

	/**
	 * Account and name are the same every time, so only the amount differs between calls; all four
	 * steps run on each call, refilling the fields.
	 */
	private static void withdraw(Device device, String amount) {
		device.type("alipy_Acount", "xiaoming@alipay.example");
		device.type("et_user_name", "小明");
		device.type("et_tx_money", amount);
		device.tap("iv_earn_money");
	}

	@Test
	public void theWalletShowsTheServersBalanceAndAWithdrawalLowersIt() throws Exception {
		JSONObject user = Device.register("小明", "1", 30.5, 114.3);
		Device device = signedInWithBalance(user, "100");
		device.start(new Intent(RuntimeEnvironment.getApplication(), MyPocketActivity.class));
		// The stored "100" comes back formatted to two places.
		assertEquals("100.00", text(device, "usual"));

		device.tap("withdraw_depositLayout");
		assertEquals(WithdrawDepositActivity.class, device.current().getClass());
		assertEquals("本次最多可提现100.00元", ((TextView) device.view("et_tx_money")).getHint().toString());
		withdraw(device, "30");
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		assertEquals(MyPocketActivity.class, device.current().getClass());
		// 100 minus 30 leaves 70, read from the server.
		assertEquals("70.00", balance(user));

		device.back();
		// The pocket screen is started again, and it must now show the server's 70.00.
		device.start(new Intent(RuntimeEnvironment.getApplication(), MyPocketActivity.class));
		assertEquals("70.00", text(device, "usual"));
		device.tap("billLayout");
		assertEquals(AllorderActivity.class, device.current().getClass());
		assertEquals("提现", text(device, "tv_status"));
		// The first bill row shows the withdrawal as outgoing, with a minus sign.
		assertEquals("-30.00", text(device, "tv_hah"));
		ListView bills = (ListView) device.view("order_listView");
		// Child and position 1 hold the first bill, with something ahead of it at 0; the third
		// test reads the newest bill from child 1 too.
		bills.performItemClick(bills.getChildAt(1), 1, 0);
		// The click is made on the list itself rather than through device.tap, so settle runs
		// before the current screen is checked.
		device.settle();
		assertEquals(OrderDetailsActivity.class, device.current().getClass());
		assertEquals("出账金额", text(device, "tv_money_type"));
		// Unlike the list row, the details screen shows the amount without a sign, labelled as
		// outgoing.
		assertEquals("30.00", text(device, "money_mount"));
		assertEquals("提现", text(device, "tv_skill_type"));
	}

	@Test
	public void withdrawingMoreThanTheBalanceIsRefused() throws Exception {
		JSONObject user = Device.register("小明", "1", 30.5, 114.3);
		Device device = signedInWithBalance(user, "100");
		device.start(new Intent(RuntimeEnvironment.getApplication(), MyPocketActivity.class));
		device.tap("withdraw_depositLayout");

		// more than the balance shown: refused by the screen's own check
		withdraw(device, "150");
		// 150 exceeds the 100 shown, so the screen refuses and stays open.
		assertEquals("超出余额了！", ShadowToast.getTextOfLatestToast());
		assertEquals(WithdrawDepositActivity.class, device.current().getClass());

		// the balance fell elsewhere meanwhile: the screen lets 50 through and the server refuses it
		assertEquals("1", Device.call("payTrade/withdraw", "userId", user.getString("userId"), "fee", "80", "payNo",
				"xiaoming@alipay.example").getString("status"));
		withdraw(device, "50");
		assertEquals(WithdrawDepositActivity.class, device.current().getClass());
		// The direct withdrawal of 80 left 20 on the server. The screen still knows 100, so 50
		// passes its check, the server refuses it, and the balance stays 20.00.
		assertEquals("20.00", balance(user));

		// an amount that is no number is refused by the screen's own check
		withdraw(device, ".");
		assertEquals("金额格式不正确！", ShadowToast.getTextOfLatestToast());
		assertEquals(WithdrawDepositActivity.class, device.current().getClass());

		// an empty account is refused by the screen's own check
		device.type("alipy_Acount", "");
		device.tap("iv_earn_money");
		assertEquals("支付宝账户不能是空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBillsComeTenAtATimeAndTheFooterLoadsTheRest() throws Exception {
		JSONObject user = Device.register("小明", "1", 30.5, 114.3);
		Device device = signedInWithBalance(user, "100");
		// Fees 1 to 12 add up to 78, under the balance of 100, so none is refused for lack of
		// money and twelve bills exist.
		for (int i = 1; i <= 12; i++) {
			Device.call("payTrade/withdraw", "userId", user.getString("userId"), "fee", String.valueOf(i), "payNo",
					"xiaoming@alipay.example");
		}
		device.start(new Intent(RuntimeEnvironment.getApplication(), AllorderActivity.class));
		ListView bills = (ListView) device.view("order_listView");
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) bills.getAdapter();
		// Only the first ten bills are loaded at first.
		assertEquals(10, adapter.getWrappedAdapter().getCount());
		// newest first
		assertEquals("-12.00", ((TextView) bills.getChildAt(1).findViewById(R.id.tv_hah)).getText().toString());

		// The footer is the adapter's last position; find searches its view tree for the TextView
		// reading 查看更多, and its parent is clicked.
		View more = find(adapter.getView(adapter.getCount() - 1, null, bills), "查看更多");
		((View) more.getParent()).performClick();
		device.settle();
		adapter = (HeaderViewListAdapter) bills.getAdapter();
		// The second page adds the remaining 2, giving 10 + 2 = 12.
		assertEquals(12, adapter.getWrappedAdapter().getCount());
		// fewer than ten came: nothing more to load
		assertEquals(View.GONE, ((View) more.getParent()).getVisibility());
	}

	/**
	 * Depth-first, in child order: it returns the first TextView whose text matches exactly,
	 * checking a view before its children, and null when none matches.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
