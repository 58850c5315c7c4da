// Part of the stand-in for the app's HTTP API server: the endpoints of one area.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Endpoints under mobile/skill/. */
public class SkillApi {

	static void register(final MiaoServer server) {
		final Store store = server.store;
		// A user's skills ("skill": skillId, userId, type, title, description, price, ...), as orders need them.
		server.route("skill/skillList", request -> {
			if (store.find("user", "userId", request.get("userId")) == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			List<Map<String, Object>> skills = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> skill : store.findAll("skill", "userId", request.get("userId"))) {
				skills.add(view(skill));
			}
			return MiaoServer.ok(skills);
		});
		server.route("skill/skillDetail", request -> {
			// userId is the skill's owner; the skill is found by skillId, else by the owner's skill of this type.
			Map<String, Object> found = null;
			for (Map<String, Object> skill : store.findAll("skill", "userId", request.get("userId"))) {
				if (request.get("skillId").equals(skill.get("skillId"))
						|| found == null && request.get("type").equals(skill.get("type"))) {
					found = skill;
				}
			}
			return found == null ? MiaoServer.fail("0", "技能不存在") : MiaoServer.ok(view(found));
		});
	}

	private static Map<String, Object> view(Map<String, Object> skill) {
		Map<String, Object> copy = new LinkedHashMap<String, Object>(skill);
		if (!copy.containsKey("skillAlbum")) {
			copy.put("skillAlbum", new ArrayList<Object>());
		}
		return copy;
	}
}
