// Part of the stand-in for the app's HTTP API server: the endpoints of one area.
package server;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Endpoints under mobile/server/. */
public class ServerApi {

	/** The search distance in km when the caller sends none: the app's own default (App, LoginActivity). */
	private static final double DEFAULT_DISTANCE_KM = 100.0;

	static void register(final MiaoServer server) {
		final Store store = server.store;
		// people nearby: other users within the distance and of the sex sent, nearest first, leaving out those the
		// caller has liked or passed over already
		server.route("server/fetchHeadImgAlbum", request -> {
			Map<String, Object> caller = store.find("user", "userId", request.get("userId"));
			if (caller == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			final double latitude = request.get("latitude").isEmpty() ? number(caller.get("latitude")) : request.getDouble("latitude");
			final double longitude = request.get("longitude").isEmpty() ? number(caller.get("longitude")) : request.getDouble("longitude");
			double distance = request.get("distance").isEmpty() ? DEFAULT_DISTANCE_KM : request.getDouble("distance");
			String sex = request.get("sex");
			List<String> seen = new ArrayList<String>();
			for (String table : new String[] { "like", "notLike" }) {
				for (Map<String, Object> row : store.findAll(table, "userId", caller.get("userId"))) {
					seen.add(String.valueOf(row.get("targetUserId")));
				}
			}
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> user : store.table("user")) {
				String id = String.valueOf(user.get("userId"));
				if (id.equals(caller.get("userId")) || seen.contains(id)
						|| !sex.isEmpty() && !sex.contains(String.valueOf(user.get("sex")))
						|| distanceKm(user, latitude, longitude) > distance) {
					continue;
				}
				found.add(user);
			}
			Collections.sort(found, Comparator.comparingDouble(user -> distanceKm(user, latitude, longitude)));
			List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> user : Store.page(found, request.getInt("page", 1), request.getInt("rows", 10))) {
				dataList.add(person(user));
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("dataList", dataList);
			return MiaoServer.ok(data);
		});
		// one person's profile with their questions
		server.route("server/fetchDetail", request -> {
			if (store.find("user", "userId", request.get("userId")) == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			Map<String, Object> target = store.find("user", "userId", request.get("targetUserId"));
			if (target == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			Map<String, Object> detail = person(target);
			detail.put("questList", UserFaqApi.questList(target));
			return MiaoServer.ok(detail);
		});
		// the people who liked the caller and have had no answer yet (the like tab, the message tab's likes)
		server.route("server/regainList", request -> PairApi.regainList(server.store, request));
	}

	/**
	 * A user as model.MiaoDataInfo reads one: the id as miaoId, the age from the birthday, the head album, and the
	 * profile fields the user record holds.
	 */
	static Map<String, Object> person(Map<String, Object> user) {
		Map<String, Object> person = new LinkedHashMap<String, Object>();
		person.put("miaoId", user.get("userId"));
		person.put("age", age(String.valueOf(user.get("birthday"))));
		person.put("headAlbum", UserProfileApi.album(user));
		for (String field : new String[] { "nickName", "headImg", "sex", "city", "latitude", "longitude",
				"lastActivityTime", "nature", "videoImg", "videoUrl", "videoAuth", "voiceUrl", "occupation", "school", "oftenPlace", "wechatNum",
				"signature", "sport", "book", "movie", "food", "travel" }) {
			if (user.get(field) != null) {
				person.put(field, user.get(field));
			}
		}
		return person;
	}

	/** Whole years since a birthday (yyyy-MM-dd, with or without a time after it), or "" when there is none. */
	private static String age(String birthday) {
		try {
			return String.valueOf(Period.between(LocalDate.parse(birthday.split(" ")[0]), LocalDate.now()).getYears());
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static double distanceKm(Map<String, Object> user, double latitude, double longitude) {
		return Store.distanceKm(latitude, longitude, number(user.get("latitude")), number(user.get("longitude")));
	}

	private static double number(Object value) {
		try {
			return Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
