// Part of the stand-in for the app's HTTP API server: the endpoints of one area.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints under mobile/userBid/. A bid (table "bid") goes from userId to targetUserId; sending a second one to the
 * same person replaces the first as bid 2, and a third is refused. Its status is "0" (no answer yet), "1" (agreed)
 * or "2" (refused); both sides read the same record. A person passed over in the like tab waits in table "bidWait"
 * (userId passed over targetUserId) until a bid is sent through that wait.
 */
public class UserBidApi {

	static void register(final MiaoServer server) {
		final Store store = server.store;
		// pass over someone who liked the caller: they wait for a bid
		server.route("userBid/wait", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			Map<String, Object> target = store.find("user", "userId", request.get("targetUserId"));
			if (user == null || target == null || user == target) {
				return MiaoServer.fail("0", "用户不存在");
			}
			if (row(store, "bidWait", user.get("userId"), target.get("userId")) == null) {
				Map<String, Object> wait = store.insert("bidWait", "bidWaitId");
				wait.put("userId", user.get("userId"));
				wait.put("targetUserId", target.get("userId"));
			}
			return MiaoServer.ok(null);
		});
		// the people the caller passed over and has not bid on yet, newest first
		server.route("userBid/waitBidList", request -> {
			if (store.find("user", "userId", request.get("userId")) == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			List<Map<String, Object>> waits = newestFirst(store.findAll("bidWait", "userId", request.get("userId")));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> wait : Store.page(waits, request.getInt("page", 1), request.getInt("rows", 10))) {
				Map<String, Object> other = ServerApi.person(store.find("user", "userId", wait.get("targetUserId")));
				other.put("bidWaitId", wait.get("bidWaitId"));
				other.put("userId", wait.get("targetUserId"));
				other.put("headAlbumCount", String.valueOf(((List<?>) other.get("headAlbum")).size()));
				list.add(other);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("bidWaitList", list);
			return MiaoServer.ok(data);
		});
		// send a bid (again); a bid sent through a wait ends that wait
		server.route("userBid/add_v3", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			Map<String, Object> target = store.find("user", "userId", request.get("targetUserId"));
			if (user == null || target == null || user == target) {
				return MiaoServer.fail("0", "用户不存在");
			}
			if (!(request.getDouble("bidMoney") > 0)) {
				return MiaoServer.fail("0", "请输入出价金额");
			}
			Map<String, Object> bid = row(store, "bid", user.get("userId"), target.get("userId"));
			if (bid == null) {
				bid = store.insert("bid", "bidId");
				bid.put("userId", user.get("userId"));
				bid.put("targetUserId", target.get("userId"));
				bid.put("bidRecord", "1");
			} else if ("1".equals(bid.get("bidRecord"))) {
				store.table("bid").remove(bid);
				store.table("bid").add(bid);
				bid.put("bidRecord", "2");
			} else {
				return MiaoServer.fail("0", "只能出价两次");
			}
			bid.put("bidType", request.get("bidType"));
			bid.put("bidPrice", request.get("bidMoney"));
			bid.put("bidUnit", request.get("unit"));
			bid.put("bidMessage", request.get("bidMessage"));
			bid.put("status", "0");
			bid.put("bidDateTime", Store.now().substring(0, 16));
			Map<String, Object> wait = store.find("bidWait", "bidWaitId", request.get("bidWaitId"));
			if (wait != null && String.valueOf(user.get("userId")).equals(String.valueOf(wait.get("userId")))) {
				store.table("bidWait").remove(wait);
			}
			return MiaoServer.ok(bidOf(bid, target));
		});
		// bids others sent to the caller, newest first; targetUserId names the sender
		server.route("userBid/invitationList", request -> {
			if (store.find("user", "userId", request.get("userId")) == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> bid : Store.page(newestFirst(store.findAll("bid", "targetUserId", request.get("userId"))),
					request.getInt("page", 1), request.getInt("rows", 10))) {
				list.add(bidOf(bid, store.find("user", "userId", bid.get("userId"))));
			}
			return MiaoServer.ok(list);
		});
		// bids the caller sent, newest first; targetUserId names the receiver
		server.route("userBid/queryList_v3", request -> {
			if (store.find("user", "userId", request.get("userId")) == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> bid : Store.page(newestFirst(store.findAll("bid", "userId", request.get("userId"))),
					request.getInt("page", 1), request.getInt("rows", 10))) {
				list.add(bidOf(bid, store.find("user", "userId", bid.get("targetUserId"))));
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("bidList", list);
			return MiaoServer.ok(data);
		});
		// the receiver answers a bid
		server.route("userBid/agree", request -> answer(store, request, "1"));
		server.route("userBid/refuse", request -> answer(store, request, "2"));
		// the sender deletes a bid
		server.route("userBid/del", request -> {
			Map<String, Object> bid = store.find("bid", "bidId", request.get("bidId"));
			if (bid == null || !request.get("userId").equals(String.valueOf(bid.get("userId")))) {
				return MiaoServer.fail("0", "报价不存在");
			}
			store.table("bid").remove(bid);
			Map<String, Object> answer = MiaoServer.ok(null);
			answer.put("tips", "删除成功");
			return answer;
		});
	}

	private static Map<String, Object> answer(Store store, MiaoServer.Request request, String status) {
		Map<String, Object> bid = store.find("bid", "bidId", request.get("bidId"));
		if (bid == null || !request.get("userId").equals(String.valueOf(bid.get("targetUserId")))) {
			return MiaoServer.fail("0", "报价不存在");
		}
		bid.put("status", status);
		return MiaoServer.ok(null);
	}

	/** A bid as model.MyBid and model.InvitateInfo read it: the bid's fields with the other side's profile. */
	private static Map<String, Object> bidOf(Map<String, Object> bid, Map<String, Object> other) {
		Map<String, Object> entry = ServerApi.person(other);
		entry.put("targetUserId", other.get("userId"));
		entry.put("phoneNum", other.get("phoneNum"));
		for (String field : new String[] { "bidId", "bidType", "bidRecord", "bidDateTime", "bidPrice", "bidUnit",
				"status", "bidMessage" }) {
			entry.put(field, bid.get(field));
		}
		return entry;
	}

	/** The row of table in which userId acted on targetUserId, or null. */
	static Map<String, Object> row(Store store, String table, Object userId, Object targetUserId) {
		for (Map<String, Object> row : store.findAll(table, "userId", userId)) {
			if (String.valueOf(targetUserId).equals(String.valueOf(row.get("targetUserId")))) {
				return row;
			}
		}
		return null;
	}

	static <T> List<T> newestFirst(List<T> rows) {
		List<T> copy = new ArrayList<T>(rows);
		Collections.reverse(copy);
		return copy;
	}

}
