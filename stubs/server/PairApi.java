// Part of the stand-in for the app's HTTP API server: the endpoints of one area.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Endpoints under mobile/pair/. */
public class PairApi {

	/** The tips text by which the discover tab knows a like made a pair. */
	static final String PAIRED = "配对成功!";

	static void register(final MiaoServer server) {
		final Store store = server.store;
		// a like, kept in table "like" (userId likes targetUserId); both ways make a pair (table "pair", with its time)
		server.route("pair/like", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			Map<String, Object> target = store.find("user", "userId", request.get("targetUserId"));
			if (user == null || target == null || user == target) {
				return MiaoServer.fail("0", "用户不存在");
			}
			boolean liked = UserBidApi.row(store, "like", user.get("userId"), target.get("userId")) != null;
			if (!liked) {
				Map<String, Object> like = store.insert("like", "likeId");
				like.put("userId", user.get("userId"));
				like.put("targetUserId", target.get("userId"));
			}
			if (UserBidApi.row(store, "like", target.get("userId"), user.get("userId")) == null) {
				Map<String, Object> answer = MiaoServer.ok(null);
				answer.put("tips", "已喜欢");
				return answer;
			}
			if (!liked) {
				Map<String, Object> record = store.insert("pair", "pairId");
				record.put("userId", user.get("userId"));
				record.put("targetUserId", target.get("userId"));
				record.put("pairTime", Store.now());
			}
			// 1 is the caller, 2 the person liked
			Map<String, Object> pair = new LinkedHashMap<String, Object>();
			pair.put("nickName1", user.get("nickName"));
			pair.put("nickName1_headImg", user.get("headImg"));
			pair.put("phoneNum1", user.get("phoneNum"));
			pair.put("nickName2", target.get("nickName"));
			pair.put("nickName2_headImg", target.get("headImg"));
			pair.put("phoneNum2", target.get("phoneNum"));
			Map<String, Object> answer = MiaoServer.ok(pair);
			answer.put("tips", PAIRED);
			return answer;
		});
		// a pass, kept in table "notLike" (userId passed over targetUserId)
		server.route("pair/notLike", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			Map<String, Object> target = store.find("user", "userId", request.get("targetUserId"));
			if (user == null || target == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			if (UserBidApi.row(store, "notLike", user.get("userId"), target.get("userId")) == null) {
				Map<String, Object> pass = store.insert("notLike", "notLikeId");
				pass.put("userId", user.get("userId"));
				pass.put("targetUserId", target.get("userId"));
			}
			return MiaoServer.ok(null);
		});
		// the caller's pairs, newest first; with a type, only those with a skill of that type (table "skill")
		server.route("pair/pairList", request -> pairList(store, request, ""));
		server.route("pair/pairListBySkillType", request -> pairList(store, request, request.get("type")));
		// undo a pair: both likes and any pair record go, for both sides
		server.route("pair/del", request -> {
			String userId = request.get("userId");
			String targetUserId = request.get("targetUserId");
			if (!pairedWith(store, userId).contains(targetUserId)) {
				return MiaoServer.fail("0", "配对不存在");
			}
			for (String[] ends : new String[][] { { userId, targetUserId }, { targetUserId, userId } }) {
				store.table("like").remove(UserBidApi.row(store, "like", ends[0], ends[1]));
				store.table("pair").remove(UserBidApi.row(store, "pair", ends[0], ends[1]));
			}
			return MiaoServer.ok(null);
		});
	}

	private static Map<String, Object> pairList(Store store, MiaoServer.Request request, String type) {
		if (store.find("user", "userId", request.get("userId")) == null) {
			return MiaoServer.fail("0", "用户不存在");
		}
		List<Map<String, Object>> pairs = new ArrayList<Map<String, Object>>();
		for (String otherId : pairedWith(store, request.get("userId"))) {
			if (!type.isEmpty() && !hasSkill(store, otherId, type)) {
				continue;
			}
			Map<String, Object> other = store.find("user", "userId", otherId);
			Map<String, Object> pair = new LinkedHashMap<String, Object>();
			pair.put("targetUserId", otherId);
			pair.put("nickName", other.get("nickName"));
			pair.put("headImg", other.get("headImg"));
			pair.put("phoneNum", other.get("phoneNum"));
			Map<String, Object> record = UserBidApi.row(store, "pair", request.get("userId"), otherId);
			if (record == null) {
				record = UserBidApi.row(store, "pair", otherId, request.get("userId"));
			}
			pair.put("pairTime", record == null ? "" : record.get("pairTime"));
			pair.put("type", type);
			pairs.add(pair);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("pairList", Store.page(pairs, request.getInt("page", 1), request.getInt("rows", 10)));
		return MiaoServer.ok(data);
	}

	private static boolean hasSkill(Store store, String userId, String type) {
		for (Map<String, Object> skill : store.findAll("skill", "userId", userId)) {
			if (type.equals(String.valueOf(skill.get("type")))) {
				return true;
			}
		}
		return false;
	}

	/** The ids of the users paired with userId (a pair record, or likes both ways), newest first. */
	static List<String> pairedWith(Store store, String userId) {
		List<String> ids = new ArrayList<String>();
		for (Map<String, Object> pair : UserBidApi.newestFirst(store.table("pair"))) {
			Object other = userId.equals(String.valueOf(pair.get("userId"))) ? pair.get("targetUserId")
					: userId.equals(String.valueOf(pair.get("targetUserId"))) ? pair.get("userId") : null;
			if (other != null && !ids.contains(String.valueOf(other))) {
				ids.add(String.valueOf(other));
			}
		}
		for (Map<String, Object> like : UserBidApi.newestFirst(store.findAll("like", "userId", userId))) {
			String other = String.valueOf(like.get("targetUserId"));
			if (UserBidApi.row(store, "like", other, userId) != null && !ids.contains(other)) {
				ids.add(other);
			}
		}
		return ids;
	}

	/**
	 * server/regainList: the users who liked the caller (table "like") and whom the caller has not answered by a like,
	 * a pass (notLike, or a wait in the like tab) or a bid, of the sex sent, newest first. An empty page answers a
	 * failure status, which both callers take as "nobody".
	 */
	static Map<String, Object> regainList(Store store, MiaoServer.Request request) {
		Map<String, Object> caller = store.find("user", "userId", request.get("userId"));
		if (caller == null) {
			return MiaoServer.fail("0", "用户不存在");
		}
		String sex = request.get("sex");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> like : UserBidApi.newestFirst(store.findAll("like", "targetUserId", caller.get("userId")))) {
			Map<String, Object> liker = store.find("user", "userId", like.get("userId"));
			boolean answered = false;
			for (String table : new String[] { "like", "notLike", "bidWait", "bid" }) {
				answered |= UserBidApi.row(store, table, caller.get("userId"), like.get("userId")) != null;
			}
			if (liker == null || answered || found.contains(liker)
					|| !sex.isEmpty() && !sex.contains(String.valueOf(liker.get("sex")))) {
				continue;
			}
			found.add(liker);
		}
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> user : Store.page(found, request.getInt("page", 1), request.getInt("rows", 10))) {
			dataList.add(ServerApi.person(user));
		}
		if (dataList.isEmpty()) {
			return MiaoServer.fail("0", "没有发现喜欢的人");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("dataList", dataList);
		return MiaoServer.ok(data);
	}
}
