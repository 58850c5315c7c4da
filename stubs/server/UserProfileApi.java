// Part of the stand-in for the app's HTTP API server: the endpoints of one area.
package server;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints under mobile/user/ for the signed-in user's own profile: information, nature and tags, head album,
 * voice and authentication video. Everything is kept in the user's record of table "user", under the keys the app's
 * models read (the tag lists and headAlbum as lists of strings, questList as the user's answered questions).
 */
public class UserProfileApi {

	/** Plain fields user/updateInfo may change. */
	private static final String[] INFO_FIELDS = { "nickName", "sex", "age", "school", "occupation", "oftenPlace", "city",
			"wechatNum" };
	/** Tag fields user/updateInfo sends as comma-separated text and the profile answers as lists. */
	private static final String[] TAG_FIELDS = { "signature", "sport", "book", "movie", "food", "travel" };
	/** Places in the head album. */
	private static final int ALBUM_SIZE = 6;

	static void register(final MiaoServer server) {
		final Store store = server.store;
		server.route("user/queryUserInforById", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			return user == null ? MiaoServer.fail("0", "用户不存在") : MiaoServer.ok(profile(user));
		});
		server.route("user/updateInfo", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			if (user == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			for (String field : INFO_FIELDS) {
				if (request.params.containsKey(field)) {
					user.put(field, request.get(field).trim());
				}
			}
			for (String field : TAG_FIELDS) {
				if (request.params.containsKey(field)) {
					user.put(field, split(request.get(field)));
				}
			}
			return MiaoServer.ok(profile(user));
		});
		server.route("user/updateNature", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			if (user == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			if (request.get("nature").isEmpty()) {
				return MiaoServer.fail("0", "请选择派别");
			}
			user.put("nature", request.get("nature"));
			return MiaoServer.ok(profile(user));
		});
		server.route("user/updateHeadAlbum", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			if (user == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			String img = request.files.get("img");
			int position = request.getInt("position", 0);
			if (img == null || position < 1 || position > ALBUM_SIZE) {
				return MiaoServer.fail("0", "上传图片失败");
			}
			List<String> album = album(user);
			if (position <= album.size()) {
				album.set(position - 1, img);
			} else {
				album.add(img);
			}
			return MiaoServer.ok(album);
		});
		server.route("user/deleteHeadAlbum", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			if (user == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			List<String> album = album(user);
			int position = request.getInt("position", 0);
			if (position < 1 || position > album.size()) {
				return MiaoServer.fail("0", "没有这张图片");
			}
			album.remove(position - 1);
			return MiaoServer.ok(album);
		});
		server.route("user/uploadVoice", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			if (user == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			if (request.files.get("voice") == null) {
				return MiaoServer.fail("0", "没有录音文件");
			}
			user.put("voiceUrl", request.files.get("voice"));
			return MiaoServer.ok(user.get("voiceUrl"));
		});
		// authStatus: 0 under review (set by an upload), 1 passed, 2 failed; -1 while no video was uploaded
		server.route("user/getCurrentAuthVideoStatus", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			if (user == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			Map<String, Object> status = new LinkedHashMap<String, Object>();
			status.put("authStatus", user.containsKey("authStatus") ? user.get("authStatus") : "-1");
			status.put("videoUrl", text(user.get("videoUrl")));
			status.put("videoImg", text(user.get("videoImg")));
			return MiaoServer.ok(status);
		});
		server.route("user/uploadVideo", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			if (user == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			if (request.files.get("videoFile") == null) {
				return MiaoServer.fail("0", "没有视频文件");
			}
			user.put("videoUrl", request.files.get("videoFile"));
			user.put("videoImg", "");
			user.put("authStatus", "0");
			return MiaoServer.ok(user.get("videoUrl"));
		});
		server.route("user/uploadVideoThumbnail", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			if (user == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			if (request.files.get("videoThumImgFile") == null) {
				return MiaoServer.fail("0", "没有封面图片");
			}
			user.put("videoImg", request.files.get("videoThumImgFile"));
			return MiaoServer.ok(user.get("videoImg"));
		});
	}

	/** The user's record as the profile screens read it: no password, an age, and every list present. */
	static Map<String, Object> profile(Map<String, Object> user) {
		Map<String, Object> profile = UserApi.publicUser(user);
		if (text(profile.get("age")).isEmpty()) {
			profile.put("age", age(text(user.get("birthday"))));
		}
		for (String field : TAG_FIELDS) {
			if (!profile.containsKey(field)) {
				profile.put(field, new ArrayList<String>());
			}
		}
		profile.put("headAlbum", album(user));
		profile.put("questList", UserFaqApi.questList(user));
		return profile;
	}

	/** The user's head album, created empty on first use. */
	@SuppressWarnings("unchecked")
	static List<String> album(Map<String, Object> user) {
		if (!(user.get("headAlbum") instanceof List)) {
			user.put("headAlbum", new ArrayList<String>());
		}
		return (List<String>) user.get("headAlbum");
	}

	private static List<String> split(String text) {
		List<String> items = new ArrayList<String>();
		for (String item : Arrays.asList(text.split(","))) {
			if (!item.trim().isEmpty()) {
				items.add(item.trim());
			}
		}
		return items;
	}

	/** Whole years since a birthday that starts yyyy-MM-dd, or "" when there is none. */
	private static String age(String birthday) {
		try {
			LocalDate born = LocalDate.parse(birthday.substring(0, Math.min(10, birthday.length())));
			return String.valueOf(Period.between(born, LocalDate.now()).getYears());
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}
}
