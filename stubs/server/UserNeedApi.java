// Part of the stand-in for the app's HTTP API server: the endpoints of one area.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints under mobile/userNeed/. A need (table "need") belongs to its publisher and lies at the publisher's stored
 * position; other users within NEAR_KM of it see it, and each may answer it once (table "needAnswer": opStatus "1"
 * accepted, "2" refused). The publisher sees who accepted in needDetail and how many in selfNeddList.
 */
public class UserNeedApi {

	/** How far a need reaches: the app's default find distance, in kilometres. */
	static final double NEAR_KM = 100.0;

	static void register(final MiaoServer server) {
		final Store store = server.store;
		server.route("userNeed/publish_v4", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			if (user == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			if (request.get("serverType").isEmpty() || request.get("otherDesc").isEmpty()) {
				return MiaoServer.fail("0", "需求信息不完整");
			}
			Map<String, Object> need = store.insert("need", "needId");
			need.put("userId", user.get("userId"));
			need.put("needType", request.get("serverType"));
			need.put("nature", request.get("nature"));
			need.put("serviceType", request.get("serviceType"));
			need.put("needDateTime", request.get("serviceDateTime"));
			need.put("price", request.get("sincerityPrice"));
			need.put("needDesc", request.get("otherDesc"));
			need.put("shield", request.get("shield"));
			need.put("publishDateTime", Store.now());
			// The users near by who are told of the new need.
			List<Map<String, Object>> told = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> other : store.table("user")) {
				if (other != user && distanceKm(user, other) <= NEAR_KM) {
					Map<String, Object> entry = new LinkedHashMap<String, Object>();
					entry.put("userId", other.get("userId"));
					entry.put("headImg", other.get("headImg"));
					told.add(entry);
				}
			}
			Map<String, Object> answer = MiaoServer.ok(told);
			answer.put("tips", "发布成功");
			return answer;
		});
		server.route("userNeed/selfNeddList", request -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> need : newestFirst(store.findAll("need", "userId", request.get("userId")))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("needId", need.get("needId"));
				row.put("needType", need.get("needType"));
				row.put("publishDateTime", need.get("publishDateTime"));
				row.put("agreeCount", answers(store, need, "1").size());
				rows.add(row);
			}
			return pageOrFail(rows, request);
		});
		server.route("userNeed/needDetail", request -> {
			Map<String, Object> need = store.find("need", "needId", request.get("needId"));
			if (need == null || !String.valueOf(need.get("userId")).equals(request.get("userId"))) {
				return MiaoServer.fail("0", "需求不存在");
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			for (String field : new String[] { "needId", "nature", "needType", "needDesc", "needDateTime", "serviceType",
					"price" }) {
				data.put(field, need.get(field));
			}
			List<Map<String, Object>> userList = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> answer : answers(store, need, "1")) {
				Map<String, Object> responder = store.find("user", "userId", answer.get("userId"));
				if (responder != null) {
					Map<String, Object> entry = new LinkedHashMap<String, Object>();
					entry.put("userId", responder.get("userId"));
					entry.put("nickName", responder.get("nickName"));
					entry.put("sex", responder.get("sex"));
					entry.put("headImg", responder.get("headImg"));
					entry.put("agreeDateTime", answer.get("agreeDateTime"));
					userList.add(entry);
				}
			}
			data.put("userList", userList);
			return MiaoServer.ok(data);
		});
		server.route("userNeed/delete", request -> {
			Map<String, Object> need = store.find("need", "needId", request.get("needId"));
			if (need == null || !String.valueOf(need.get("userId")).equals(request.get("userId"))) {
				return MiaoServer.fail("0", "需求不存在");
			}
			store.table("need").remove(need);
			store.table("needAnswer").removeAll(store.findAll("needAnswer", "needId", need.get("needId")));
			return MiaoServer.ok(null);
		});
		server.route("userNeed/nearSearchGroup", request -> {
			Map<String, Object> viewer = store.find("user", "userId", request.get("userId"));
			if (viewer == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			// One row per publisher near by: the newest of their needs, with how many they have.
			Map<Object, List<Map<String, Object>>> byOwner = new LinkedHashMap<Object, List<Map<String, Object>>>();
			for (Map<String, Object> need : newestFirst(store.table("need"))) {
				Map<String, Object> owner = store.find("user", "userId", need.get("userId"));
				if (owner != null && owner != viewer && distanceKm(viewer, owner) <= NEAR_KM) {
					if (!byOwner.containsKey(owner.get("userId"))) {
						byOwner.put(owner.get("userId"), new ArrayList<Map<String, Object>>());
					}
					byOwner.get(owner.get("userId")).add(need);
				}
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (List<Map<String, Object>> needs : byOwner.values()) {
				rows.add(nearNeed(store, needs.get(0), viewer, needs.size()));
			}
			return pageOrFail(rows, request);
		});
		server.route("userNeed/nearSearchList", request -> {
			Map<String, Object> viewer = store.find("user", "userId", request.get("userId"));
			Map<String, Object> owner = store.find("user", "userId", request.get("targetUserId"));
			if (viewer == null || owner == null || distanceKm(viewer, owner) > NEAR_KM) {
				return MiaoServer.fail("0", "没有数据");
			}
			List<Map<String, Object>> needs = newestFirst(store.findAll("need", "userId", owner.get("userId")));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> need : needs) {
				rows.add(nearNeed(store, need, viewer, needs.size()));
			}
			return pageOrFail(rows, request);
		});
		server.route("userNeed/nearNeedDetail", request -> {
			Map<String, Object> need = store.find("need", "needId", request.get("nearNeedId"));
			Map<String, Object> viewer = store.find("user", "userId", request.get("userId"));
			Map<String, Object> owner = need == null ? null : store.find("user", "userId", need.get("userId"));
			if (viewer == null || owner == null) {
				return MiaoServer.fail("0", "需求不存在");
			}
			Map<String, Object> data = nearNeed(store, need, viewer, 0);
			data.remove("userId");
			data.remove("total");
			for (String field : new String[] { "needDesc", "serviceType", "nature" }) {
				data.put(field, need.get(field));
			}
			data.put("latitude", owner.get("latitude"));
			data.put("longitude", owner.get("longitude"));
			data.put("lastActivityTime", owner.containsKey("lastActivityTime") ? owner.get("lastActivityTime")
					: need.get("publishDateTime"));
			for (String field : new String[] { "voiceUrl", "videoUrl", "videoImg", "videoAuth" }) {
				data.put(field, owner.containsKey(field) ? owner.get(field) : "");
			}
			return MiaoServer.ok(data);
		});
		server.route("userNeed/agree", request -> answer(store, request, "1"));
		server.route("userNeed/refuse", request -> answer(store, request, "2"));
	}

	/** Records the user's answer to a need of someone else, once. */
	private static Object answer(Store store, MiaoServer.Request request, String opStatus) {
		Map<String, Object> need = store.find("need", "needId", request.get("nearNeedId"));
		Map<String, Object> user = store.find("user", "userId", request.get("userId"));
		if (need == null || user == null || String.valueOf(need.get("userId")).equals(user.get("userId"))) {
			return MiaoServer.fail("0", "需求不存在");
		}
		if (myAnswer(store, need, user) != null) {
			return MiaoServer.fail("0", "已经回应过该需求");
		}
		Map<String, Object> answer = store.insert("needAnswer", "answerId");
		answer.put("needId", need.get("needId"));
		answer.put("userId", user.get("userId"));
		answer.put("opStatus", opStatus);
		answer.put("agreeDateTime", Store.now());
		return MiaoServer.ok(null);
	}

	/** A need as a NearNeed row for the viewer: opStatus is the viewer's answer, "0" while none. */
	private static Map<String, Object> nearNeed(Store store, Map<String, Object> need, Map<String, Object> viewer,
			int total) {
		Map<String, Object> owner = store.find("user", "userId", need.get("userId"));
		Map<String, Object> answer = myAnswer(store, need, viewer);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("userId", owner.get("userId"));
		row.put("nearNeedId", need.get("needId"));
		row.put("nickName", owner.get("nickName"));
		row.put("headImg", owner.get("headImg"));
		row.put("sex", owner.get("sex"));
		row.put("needType", need.get("needType"));
		row.put("needDateTime", need.get("needDateTime"));
		row.put("price", need.get("price"));
		row.put("opStatus", answer == null ? "0" : answer.get("opStatus"));
		row.put("total", total);
		return row;
	}

	private static Map<String, Object> myAnswer(Store store, Map<String, Object> need, Map<String, Object> user) {
		for (Map<String, Object> answer : store.findAll("needAnswer", "needId", need.get("needId"))) {
			if (String.valueOf(answer.get("userId")).equals(String.valueOf(user.get("userId")))) {
				return answer;
			}
		}
		return null;
	}

	private static List<Map<String, Object>> answers(Store store, Map<String, Object> need, String opStatus) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> answer : store.findAll("needAnswer", "needId", need.get("needId"))) {
			if (opStatus.equals(answer.get("opStatus"))) {
				found.add(answer);
			}
		}
		return found;
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> needs) {
		List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(needs);
		sorted.sort((a, b) -> Integer.parseInt(String.valueOf(b.get("needId")))
				- Integer.parseInt(String.valueOf(a.get("needId"))));
		return sorted;
	}

	/** The requested page, or a failure the lists show as "no more data" when it is empty. */
	private static Object pageOrFail(List<Map<String, Object>> rows, MiaoServer.Request request) {
		List<Map<String, Object>> page = Store.page(rows, request.getInt("page", 1), request.getInt("rows", 10));
		return page.isEmpty() ? MiaoServer.fail("0", "没有数据") : MiaoServer.ok(page);
	}

	private static double distanceKm(Map<String, Object> a, Map<String, Object> b) {
		return Store.distanceKm(number(a.get("latitude")), number(a.get("longitude")), number(b.get("latitude")),
				number(b.get("longitude")));
	}

	private static double number(Object value) {
		try {
			return Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
