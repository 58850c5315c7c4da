// Part of the stand-in for the app's HTTP API server: the endpoints of one area.
package server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/** Endpoints under mobile/user/. */
public class UserApi {
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(final MiaoServer server) {
		final Store store = server.store;
		server.route("user/startApp", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			if (user == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			user.put("city", request.get("city"));
			user.put("latitude", request.getDouble("latitude"));
			user.put("longitude", request.getDouble("longitude"));
			user.put("lastActivityTime", Store.now());
			return MiaoServer.ok(null);
		});
		server.route("user/register_v4", request -> {
			if (store.find("user", "phoneNum", request.get("phoneNum")) != null) {
				return MiaoServer.fail("0", "该手机号已注册");
			}
			Map<String, Object> user = store.insert("user", "userId");
			for (String field : new String[] { "phoneNum", "password", "nickName", "birthday", "sex", "nature" }) {
				user.put(field, request.get(field));
			}
			String headImg = request.files.containsKey("headImg") ? request.files.get("headImg") : request.get("headImg");
			user.put("headImg", headImg);
			if (!headImg.isEmpty()) {
				// the album starts with the head picture given at registration
				UserProfileApi.album(user).add(headImg);
			}
			user.put("longitude", request.getDouble("longitude"));
			user.put("latitude", request.getDouble("latitude"));
			user.put("lastActivityTime", Store.now());
			return MiaoServer.ok(publicUser(user));
		});
		server.route("user/login", request -> {
			Map<String, Object> user = store.find("user", "phoneNum", request.get("phoneNum"));
			if (user == null || !request.get("password").equals(user.get("password"))) {
				return MiaoServer.fail("0", "用户名或者密码不正确");
			}
			user.put("deviceId", request.get("deviceId"));
			user.put("lastActivityTime", Store.now());
			return MiaoServer.ok(publicUser(user));
		});
		server.route("user/queryAndroidVersion", request -> {
			// the newest version stored for this osType (fields osType, versionCode, versionName, url)
			Map<String, Object> newest = null;
			for (Map<String, Object> version : store.findAll("androidVersion", "osType", request.get("osType"))) {
				if (newest == null || Integer.parseInt(String.valueOf(version.get("versionCode")))
						> Integer.parseInt(String.valueOf(newest.get("versionCode")))) {
					newest = version;
				}
			}
			return newest == null ? MiaoServer.fail("0", "没有版本信息") : MiaoServer.ok(newest);
		});
		// registration code, password and log-out
		server.route("user/validateCode", request -> {
			// type 0: a code to register a new number; type 1: a code to reset the password of a registered one
			String phone = request.get("phoneNum");
			boolean registered = store.find("user", "phoneNum", phone) != null;
			Map<String, Object> refusal = null;
			if ("1".equals(request.get("type")) && !registered) {
				refusal = MiaoServer.fail("0", "该手机号未注册");
			} else if (!"1".equals(request.get("type")) && registered) {
				refusal = MiaoServer.fail("0", "该手机号已注册");
			}
			if (refusal != null) {
				refusal.put("data", new LinkedHashMap<String, Object>());
				return refusal;
			}
			Map<String, Object> code = store.find("verCode", "key", request.get("type") + ":" + phone);
			if (code == null) {
				code = store.insert("verCode", "id");
				code.put("key", request.get("type") + ":" + phone);
			}
			code.put("verCode", String.format("%06d", RANDOM.nextInt(1000000)));
			// the stand-in for the SMS gateway
			System.out.println("[server] SMS to " + phone + ": 验证码 " + code.get("verCode"));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("verCode", code.get("verCode"));
			Map<String, Object> answer = MiaoServer.ok(data);
			answer.put("tips", "验证码已发送");
			return answer;
		});
		server.route("user/checkValidateCode", request -> {
			Map<String, Object> code = store.find("verCode", "key", request.get("type") + ":" + request.get("phoneNum"));
			if (code == null || !request.get("verCode").equals(code.get("verCode"))) {
				return MiaoServer.fail("0", "验证码错误");
			}
			return MiaoServer.ok(null);
		});
		server.route("user/forgetPassword", request -> {
			Map<String, Object> code = store.find("verCode", "key", "1:" + request.get("phoneNum"));
			Map<String, Object> user = store.find("user", "phoneNum", request.get("phoneNum"));
			if (user == null || code == null || !request.get("verCode").equals(code.get("verCode"))) {
				return MiaoServer.fail("0", "验证码错误");
			}
			if (request.get("password").isEmpty()) {
				return MiaoServer.fail("0", "密码不能为空");
			}
			user.put("password", request.get("password"));
			store.table("verCode").remove(code);
			return MiaoServer.ok(null);
		});
		server.route("user/logout", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			if (user == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			user.put("deviceId", "");
			return MiaoServer.ok(null);
		});

		// report
		server.route("user/report", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			Map<String, Object> reported = store.find("user", "userId", request.get("reportUserId"));
			if (user == null || reported == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			if (request.get("content").trim().isEmpty()) {
				return MiaoServer.fail("0", "请输入内容！");
			}
			Map<String, Object> report = store.insert("report", "reportId");
			report.put("userId", user.get("userId"));
			report.put("reportUserId", reported.get("userId"));
			report.put("content", request.get("content"));
			Map<String, Object> answer = MiaoServer.ok(null);
			answer.put("tips", "举报成功");
			return answer;
		});

		// profile, album, voice and video

		// balance
	}

	/** A user record without its password. */
	static Map<String, Object> publicUser(Map<String, Object> user) {
		Map<String, Object> copy = new LinkedHashMap<String, Object>(user);
		copy.remove("password");
		return copy;
	}
}
