// Part of the stand-in for the app's HTTP API server: the endpoints of one area.
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Endpoints under mobile/payTrade/ and mobile/wallet/, and the balance (user/qyf). Each user's balance is a row of
 * "wallet" (userId, balance); each movement of it a row of "bill" (userId, type "1" withdrawal, "2" skill service,
 * "3" deposit; price, tradeNo, createTime).
 */
public class PayApi {

	static void register(final MiaoServer server) {
		final Store store = server.store;
		server.route("user/qyf", request -> {
			if (store.find("user", "userId", request.get("userId")) == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			Map<String, Object> money = new LinkedHashMap<String, Object>();
			money.put("balance", balance(store, request.get("userId")).toPlainString());
			return MiaoServer.ok(money);
		});
		server.route("payTrade/withdraw", request -> {
			String userId = request.get("userId");
			if (store.find("user", "userId", userId) == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			BigDecimal fee = OrderApi.amount(request.get("fee"));
			if (fee == null) {
				return MiaoServer.fail("0", "提现金额不正确");
			}
			if (request.get("payNo").trim().isEmpty()) {
				return MiaoServer.fail("0", "支付宝账户不能是空！");
			}
			if (fee.compareTo(balance(store, userId)) > 0) {
				return MiaoServer.fail("0", "余额不足");
			}
			Map<String, Object> bill = credit(store, userId, fee.negate(), "1", null);
			bill.put("payNo", request.get("payNo"));
			return OrderApi.tipped(MiaoServer.ok(null), "提现申请已提交");
		});
		server.route("wallet/list", request -> {
			if (store.find("user", "userId", request.get("userId")) == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			return MiaoServer.ok(Store.page(OrderApi.newestFirst(store.findAll("bill", "userId", request.get("userId"))),
					request.getInt("page", 1), request.getInt("rows", 10)));
		});
	}

	static BigDecimal balance(Store store, String userId) {
		Map<String, Object> wallet = store.find("wallet", "userId", userId);
		BigDecimal balance = wallet == null ? BigDecimal.ZERO : new BigDecimal(String.valueOf(wallet.get("balance")));
		return balance.setScale(2, RoundingMode.HALF_UP);
	}

	/**
	 * Adds amount (negative for money going out) to the user's balance and records the bill of the given type, its
	 * amount shown without sign; tradeNo is the order's number, or a new one when null. Answers the bill.
	 */
	static Map<String, Object> credit(Store store, String userId, BigDecimal amount, String type, String tradeNo) {
		Map<String, Object> wallet = store.find("wallet", "userId", userId);
		if (wallet == null) {
			wallet = store.insert("wallet", "walletId");
			wallet.put("userId", userId);
			wallet.put("balance", "0");
		}
		wallet.put("balance", balance(store, userId).add(amount).toPlainString());
		Map<String, Object> bill = store.insert("bill", "billId");
		bill.put("userId", userId);
		bill.put("type", type);
		bill.put("price", amount.abs().setScale(2, RoundingMode.HALF_UP).toPlainString());
		bill.put("tradeNo", tradeNo != null ? tradeNo : OrderApi.orderNumber(bill.get("billId")) + "W");
		bill.put("createTime", Store.now());
		return bill;
	}
}
