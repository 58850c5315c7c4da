// Part of the stand-in for the app's HTTP API server: the endpoints of one area.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/** Endpoints under mobile/userCommand/: each user's friend command (口令), and finding a user by it. */
public class UserCommandApi {

	static void register(final MiaoServer server) {
		final Store store = server.store;
		server.route("userCommand/getCommand", request -> {
			if (store.find("user", "userId", request.get("userId")) == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			Map<String, Object> command = store.find("userCommand", "userId", request.get("userId"));
			if (command == null) {
				return MiaoServer.fail("0", "您还没有设置口令");
			}
			return withTips(MiaoServer.ok(command), "获取成功");
		});
		server.route("userCommand/setCommand", request -> {
			if (store.find("user", "userId", request.get("userId")) == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			if (store.find("userCommand", "userId", request.get("userId")) != null) {
				return MiaoServer.fail("0", "您已设置过口令");
			}
			if (store.find("userCommand", "command", request.get("command")) != null) {
				return MiaoServer.fail("0", "该口令已被使用");
			}
			Map<String, Object> command = store.insert("userCommand", "id");
			command.put("userId", request.get("userId"));
			command.put("command", request.get("command"));
			return withTips(MiaoServer.ok(command), "口令设置成功");
		});
		server.route("userCommand/alertCommand", request -> {
			Map<String, Object> command = store.find("userCommand", "userId", request.get("userId"));
			if (command == null) {
				return MiaoServer.fail("0", "您还没有设置口令");
			}
			Map<String, Object> owner = store.find("userCommand", "command", request.get("command"));
			if (owner != null && owner != command) {
				return MiaoServer.fail("0", "该口令已被使用");
			}
			command.put("command", request.get("command"));
			return withTips(MiaoServer.ok(command), "口令修改成功");
		});
		server.route("userCommand/friendByCommand", request -> {
			Map<String, Object> command = store.find("userCommand", "command", request.get("targetCommand"));
			Map<String, Object> user = command == null ? null : store.find("user", "userId", command.get("userId"));
			if (user == null) {
				return MiaoServer.fail("0", "没有找到该口令的用户");
			}
			Map<String, Object> friend = new LinkedHashMap<String, Object>();
			friend.put("id", user.get("userId"));
			friend.put("nickname", user.get("nickName"));
			friend.put("headImg", user.get("headImg"));
			return MiaoServer.ok(friend);
		});
	}

	/** The callers show "tips" after a success too. */
	private static Map<String, Object> withTips(Map<String, Object> answer, String tips) {
		answer.put("tips", tips);
		return answer;
	}
}
