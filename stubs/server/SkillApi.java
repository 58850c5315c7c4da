// Part of the stand-in for the app's HTTP API server: the endpoints of one area.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Endpoints under mobile/skill/. */
public class SkillApi {

	static void register(final MiaoServer server) {
		final Store store = server.store;
		// A user's skills, one record each; the pictures of a user's skill type are kept apart (by position),
		// since the app uploads them before it publishes the skill.
		server.route("skill/skillList", request -> {
			if (store.find("user", "userId", request.get("userId")) == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			List<Map<String, Object>> skills = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> skill : store.findAll("skill", "userId", request.get("userId"))) {
				skills.add(view(store, skill));
			}
			return MiaoServer.ok(skills);
		});
		server.route("skill/publish", request -> {
			if (store.find("user", "userId", request.get("userId")) == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			if (request.get("title").trim().isEmpty() || request.get("price").trim().isEmpty()) {
				return MiaoServer.fail("0", "标题和价格不能为空");
			}
			if (request.get("type").trim().isEmpty()) {
				return MiaoServer.fail("0", "技能类型不能为空");
			}
			// Updates the skill named by skillId, else the user's skill of this type, else makes one.
			Map<String, Object> skill = request.get("skillId").isEmpty() ? null
					: owned(request.get("userId"), store.find("skill", "skillId", request.get("skillId")));
			if (skill == null) {
				skill = ofType(store, request.get("userId"), request.get("type"));
			}
			if (skill == null) {
				skill = store.insert("skill", "skillId");
				skill.put("userId", request.get("userId"));
			}
			for (String field : new String[] { "type", "title", "description", "price", "nature", "serviceType",
					"serviceOfWeekDay" }) {
				skill.put(field, request.get(field));
			}
			return tipped(MiaoServer.ok(view(store, skill)), "发布成功");
		});
		server.route("skill/uploadSkillImg", request -> {
			if (store.find("user", "userId", request.get("userId")) == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			int position = request.getInt("position", 0);
			String url = request.files.get("skillImgFile");
			if (url == null || position < 1 || position > 4 || request.get("type").isEmpty()) {
				return MiaoServer.fail("0", "上传失败");
			}
			Map<String, Object> picture = null;
			for (Map<String, Object> row : store.findAll("skillImg", "userId", request.get("userId"))) {
				if (request.get("type").equals(row.get("type")) && position == (Integer) row.get("position")) {
					picture = row;
				}
			}
			if (picture == null) {
				picture = store.insert("skillImg", "skillImgId");
				picture.put("userId", request.get("userId"));
				picture.put("type", request.get("type"));
				picture.put("position", position);
			}
			picture.put("url", url);
			return tipped(MiaoServer.ok(url), "上传成功");
		});
		server.route("skill/skillDetail", request -> {
			// userId is the skill's owner; the skill is found by skillId, else by the owner's skill of this type.
			Map<String, Object> skill = owned(request.get("userId"),
					store.find("skill", "skillId", request.get("skillId")));
			if (skill == null) {
				skill = ofType(store, request.get("userId"), request.get("type"));
			}
			return skill == null ? MiaoServer.fail("0", "技能不存在") : MiaoServer.ok(view(store, skill));
		});
		server.route("skill/delSkill", request -> {
			Map<String, Object> skill = owned(request.get("userId"),
					store.find("skill", "skillId", request.get("skillId")));
			if (skill == null || !String.valueOf(skill.get("type")).equals(request.get("type"))) {
				return MiaoServer.fail("0", "技能不存在");
			}
			store.table("skill").remove(skill);
			for (Iterator<Map<String, Object>> it = store.table("skillImg").iterator(); it.hasNext();) {
				Map<String, Object> row = it.next();
				if (skill.get("userId").equals(row.get("userId")) && skill.get("type").equals(row.get("type"))) {
					it.remove();
				}
			}
			return tipped(MiaoServer.ok(null), "删除成功");
		});
	}

	private static Map<String, Object> owned(String userId, Map<String, Object> skill) {
		return skill != null && userId.equals(skill.get("userId")) ? skill : null;
	}

	private static Map<String, Object> ofType(Store store, String userId, String type) {
		for (Map<String, Object> skill : store.findAll("skill", "userId", userId)) {
			if (type.equals(skill.get("type"))) {
				return skill;
			}
		}
		return null;
	}

	/** A skill as the app reads it (model SkillDetail), with its album: the picture URLs by position. */
	private static Map<String, Object> view(Store store, Map<String, Object> skill) {
		Map<String, Object> copy = new LinkedHashMap<String, Object>(skill);
		List<Map<String, Object>> pictures = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : store.findAll("skillImg", "userId", skill.get("userId"))) {
			if (row.get("type").equals(skill.get("type"))) {
				pictures.add(row);
			}
		}
		pictures.sort(Comparator.comparing(row -> (Integer) row.get("position")));
		List<Object> album = new ArrayList<Object>();
		for (Map<String, Object> row : pictures) {
			album.add(row.get("url"));
		}
		copy.put("skillAlbum", album);
		return copy;
	}

	/** The callers read "tips" from a successful answer too. */
	private static Map<String, Object> tipped(Map<String, Object> answer, String tips) {
		answer.put("tips", tips);
		return answer;
	}
}
