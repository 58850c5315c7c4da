// Part of the stand-in for the app's HTTP API server: the endpoints of one area.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/** Endpoints under mobile/pair/. */
public class PairApi {

	/** The tips text by which the discover tab knows a like made a pair. */
	static final String PAIRED = "配对成功!";

	static void register(final MiaoServer server) {
		final Store store = server.store;
		// a like, kept in table "like" (userId likes targetUserId); both ways make a pair
		server.route("pair/like", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			Map<String, Object> target = store.find("user", "userId", request.get("targetUserId"));
			if (user == null || target == null || user == target) {
				return MiaoServer.fail("0", "用户不存在");
			}
			if (find(store, "like", user, target) == null) {
				Map<String, Object> like = store.insert("like", "likeId");
				like.put("userId", user.get("userId"));
				like.put("targetUserId", target.get("userId"));
			}
			if (find(store, "like", target, user) == null) {
				Map<String, Object> answer = MiaoServer.ok(null);
				answer.put("tips", "已喜欢");
				return answer;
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
			if (find(store, "notLike", user, target) == null) {
				Map<String, Object> pass = store.insert("notLike", "notLikeId");
				pass.put("userId", user.get("userId"));
				pass.put("targetUserId", target.get("userId"));
			}
			return MiaoServer.ok(null);
		});
	}

	/** The row of table in which user acted on target, or null. */
	static Map<String, Object> find(Store store, String table, Map<String, Object> user, Map<String, Object> target) {
		for (Map<String, Object> row : store.findAll(table, "userId", user.get("userId"))) {
			if (String.valueOf(target.get("userId")).equals(String.valueOf(row.get("targetUserId")))) {
				return row;
			}
		}
		return null;
	}
}
