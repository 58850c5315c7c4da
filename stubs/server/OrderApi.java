// Part of the stand-in for the app's HTTP API server: the endpoints of one area.
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints under mobile/skill/ for orders: appointment orders ("orderForm": a provider offers a skill to a buyer at a
 * time, place and price) and deposit orders ("depositOrder": a buyer hires a friend's skill with a deposit). Both
 * start unpaid (trade_status "0"); no payment reaches this server, so only the endpoints below change a status.
 */
public class OrderApi {

	static void register(final MiaoServer server) {
		final Store store = server.store;
		server.route("skill/generateOrder", request -> {
			Map<String, Object> provider = store.find("user", "userId", request.get("provideUserId"));
			Map<String, Object> buyer = store.find("user", "userId", request.get("buyUserId"));
			if (provider == null || buyer == null || provider == buyer) {
				return MiaoServer.fail("0", "用户不存在");
			}
			if (!hasSkill(store, provider, request.get("type"))) {
				return MiaoServer.fail("0", "你还没有发布这项技能");
			}
			BigDecimal price = amount(request.get("price"));
			if (price == null) {
				return MiaoServer.fail("0", "金额不正确");
			}
			if (request.get("appointTime").trim().isEmpty() || request.get("appointLocation").trim().isEmpty()) {
				return MiaoServer.fail("0", "请填写时间和地点");
			}
			Map<String, Object> order = store.insert("orderForm", "orderFormId");
			order.put("order_number", orderNumber(order.get("orderFormId")));
			order.put("role", request.get("role"));
			order.put("providerId", provider.get("userId"));
			order.put("buyerId", buyer.get("userId"));
			order.put("appointTime", request.get("appointTime"));
			order.put("appointLocation", request.get("appointLocation"));
			order.put("price", price.toPlainString());
			order.put("type", request.get("type"));
			order.put("trade_status", "0");
			return MiaoServer.ok(new LinkedHashMap<String, Object>(order));
		});
		server.route("skill/skillOrderFormDetail", request -> {
			Map<String, Object> order = store.find("orderForm", "orderFormId", request.get("orderFormId"));
			Map<String, Object> other = order == null ? null : otherParty(store, order, request.get("userId"));
			if (other == null) {
				return MiaoServer.fail("0", "订单不存在");
			}
			Map<String, Object> detail = new LinkedHashMap<String, Object>(order);
			detail.put("headImg", text(other.get("headImg")));
			// the other side's phone number only once the order is paid
			detail.put("phoneNum", "0".equals(order.get("trade_status")) ? "" : text(other.get("phoneNum")));
			return MiaoServer.ok(detail);
		});
		server.route("skill/startServer", request -> {
			Map<String, Object> order = store.find("orderForm", "orderFormId", request.get("orderFormId"));
			if (order == null || !request.get("userId").equals(order.get("providerId"))) {
				return MiaoServer.fail("0", "订单不存在");
			}
			if (!"1".equals(order.get("trade_status"))) {
				return MiaoServer.fail("0", "订单尚未付款，不能开始服务");
			}
			order.put("trade_status", "2");
			return tipped(MiaoServer.ok(null), "服务已开始");
		});
		server.route("skill/payOrderFormList", request -> {
			String userId = request.get("userId");
			if (store.find("user", "userId", userId) == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> order : newestFirst(store.table("orderForm"))) {
				Map<String, Object> other = otherParty(store, order, userId);
				if (other != null) {
					Map<String, Object> row = new LinkedHashMap<String, Object>(order);
					row.put("nickName", text(other.get("nickName")));
					row.put("headImg", text(other.get("headImg")));
					rows.add(row);
				}
			}
			return MiaoServer.ok(rows);
		});

		server.route("skill/generateDepositOrder", request -> {
			Map<String, Object> buyer = store.find("user", "userId", request.get("buyUserId"));
			String providerId = request.get("provideUserId");
			if (providerId.isEmpty()) {
				// buying again: the provider of the buyer's earlier deposit order
				Map<String, Object> earlier = store.find("depositOrder", "orderFormId", request.get("orderFormId"));
				if (earlier != null && buyer != null && buyer.get("userId").equals(earlier.get("buyerId"))) {
					providerId = (String) earlier.get("providerId");
				}
			}
			Map<String, Object> provider = store.find("user", "userId", providerId);
			if (buyer == null || provider == null || buyer == provider) {
				return MiaoServer.fail("0", "用户不存在");
			}
			if (!hasSkill(store, provider, request.get("type"))) {
				return MiaoServer.fail("0", "对方没有这项技能");
			}
			BigDecimal deposit = amount(request.get("deposit"));
			if (deposit == null) {
				return MiaoServer.fail("0", "订金金额不正确");
			}
			if (request.get("appointTime").trim().isEmpty()) {
				return MiaoServer.fail("0", "请选择约会时间");
			}
			Map<String, Object> order = store.insert("depositOrder", "orderFormId");
			order.put("order_number", orderNumber(order.get("orderFormId")));
			order.put("providerId", provider.get("userId"));
			order.put("buyerId", buyer.get("userId"));
			order.put("appointTime", request.get("appointTime"));
			order.put("price", deposit.toPlainString());
			order.put("type", request.get("type"));
			order.put("trade_status", "0");
			return MiaoServer.ok(new LinkedHashMap<String, Object>(order));
		});
		server.route("skill/depositList", request -> depositList(store, request, "buyerId", "providerId"));
		server.route("skill/depositProList", request -> depositList(store, request, "providerId", "buyerId"));
		server.route("skill/payVarOrder", request -> {
			Map<String, Object> order = buyersDeposit(store, request);
			if (order == null) {
				return MiaoServer.fail("0", "订单不存在");
			}
			if (!"3".equals(order.get("trade_status"))) {
				return MiaoServer.fail("0", "订单当前不能付款");
			}
			BigDecimal varPrice = amount(request.get("varPrice"));
			if (varPrice == null) {
				return MiaoServer.fail("0", "金额不正确");
			}
			// the rest is paid under a number of its own; the order stays unpaid until a payment arrives
			order.put("varPrice", varPrice.toPlainString());
			order.put("var_order_number", orderNumber(order.get("orderFormId")) + "V");
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("order_number", order.get("var_order_number"));
			data.put("varPrice", order.get("varPrice"));
			return MiaoServer.ok(data);
		});
		server.route("skill/depositConfirm", request -> {
			Map<String, Object> order = buyersDeposit(store, request);
			if (order == null) {
				return MiaoServer.fail("0", "订单不存在");
			}
			if (!"2".equals(order.get("trade_status"))) {
				return MiaoServer.fail("0", "订单当前不能确认");
			}
			order.put("trade_status", "5");
			PayApi.credit(store, (String) order.get("providerId"), new BigDecimal((String) order.get("price")), "3",
					(String) order.get("order_number"));
			return tipped(MiaoServer.ok(null), "确认成功");
		});
		server.route("skill/depositRevocate", request -> {
			Map<String, Object> order = buyersDeposit(store, request);
			if (order == null) {
				return MiaoServer.fail("0", "订单不存在");
			}
			if (!"1".equals(order.get("trade_status"))) {
				return MiaoServer.fail("0", "订单当前不能撤回");
			}
			order.put("trade_status", "7");
			return tipped(MiaoServer.ok(null), "订金已撤回");
		});
	}

	/** The user's deposit orders on one side (buyerId or providerId), newest first, paged, with the other side. */
	private static Object depositList(Store store, MiaoServer.Request request, String side, String otherSide) {
		if (store.find("user", "userId", request.get("userId")) == null) {
			return MiaoServer.fail("0", "用户不存在");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> order : newestFirst(store.findAll("depositOrder", side, request.get("userId")))) {
			Map<String, Object> other = store.find("user", "userId", order.get(otherSide));
			Map<String, Object> row = new LinkedHashMap<String, Object>(order);
			row.put("targetUserId", order.get(otherSide));
			row.put("nickName", text(other.get("nickName")));
			row.put("headImg", text(other.get("headImg")));
			row.put("sex", text(other.get("sex")));
			rows.add(row);
		}
		return MiaoServer.ok(Store.page(rows, request.getInt("page", 1), request.getInt("rows", 10)));
	}

	/** The deposit order named by orderFormId when userId is its buyer, else null. */
	private static Map<String, Object> buyersDeposit(Store store, MiaoServer.Request request) {
		Map<String, Object> order = store.find("depositOrder", "orderFormId", request.get("orderFormId"));
		return order != null && request.get("userId").equals(order.get("buyerId")) ? order : null;
	}

	/** The user on the other side of the order from userId, or null when userId is on neither side. */
	private static Map<String, Object> otherParty(Store store, Map<String, Object> order, String userId) {
		if (userId.equals(order.get("buyerId"))) {
			return store.find("user", "userId", order.get("providerId"));
		}
		if (userId.equals(order.get("providerId"))) {
			return store.find("user", "userId", order.get("buyerId"));
		}
		return null;
	}

	private static boolean hasSkill(Store store, Map<String, Object> user, String type) {
		for (Map<String, Object> skill : store.findAll("skill", "userId", user.get("userId"))) {
			if (!type.isEmpty() && type.equals(String.valueOf(skill.get("type")))) {
				return true;
			}
		}
		return false;
	}

	/** A positive amount of money, or null. */
	static BigDecimal amount(String text) {
		try {
			BigDecimal value = new BigDecimal(text.trim());
			return value.signum() > 0 && value.scale() <= 2 ? value : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static String orderNumber(Object id) {
		return Store.now().replaceAll("\\D", "") + String.format("%06d", Integer.parseInt(
				String.valueOf(id)));
	}

	static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		List<Map<String, Object>> copy = new ArrayList<Map<String, Object>>(rows);
		Collections.reverse(copy);
		return copy;
	}

	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	/** The callers read "tips" from a successful answer too. */
	static Map<String, Object> tipped(Map<String, Object> answer, String tips) {
		answer.put("tips", tips);
		return answer;
	}
}
