// Part of the stand-in for the app's HTTP API server: the endpoints of one area.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints under mobile/userFAQ/: a user's answers to the profile questions, kept in the user's record as
 * "questList" (each with FAQID, FAQNum, question and reply, the keys the app's Quest reads).
 */
public class UserFaqApi {

	static void register(final MiaoServer server) {
		final Store store = server.store;
		server.route("userFAQ/add", request -> {
			Map<String, Object> user = store.find("user", "userId", request.get("userId"));
			if (user == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			if (request.get("question").isEmpty()) {
				return MiaoServer.fail("0", "没有问题");
			}
			Map<String, Object> faq = new LinkedHashMap<String, Object>();
			faq.put("FAQID", store.nextId("userFAQ"));
			faq.put("FAQNum", request.get("FAQNum"));
			faq.put("question", request.get("question"));
			faq.put("reply", request.get("reply"));
			questList(user).add(faq);
			return MiaoServer.ok(faq);
		});
		server.route("userFAQ/update", request -> {
			Map<String, Object> faq = find(store, request);
			if (faq == null) {
				return MiaoServer.fail("0", "没有这条问答");
			}
			faq.put("reply", request.get("reply"));
			return MiaoServer.ok(faq);
		});
		server.route("userFAQ/delete", request -> {
			Map<String, Object> faq = find(store, request);
			if (faq == null) {
				return MiaoServer.fail("0", "没有这条问答");
			}
			questList(store.find("user", "userId", request.get("userId"))).remove(faq);
			return MiaoServer.ok(faq);
		});
	}

	/** The user's answered questions, created empty on first use. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> questList(Map<String, Object> user) {
		if (!(user.get("questList") instanceof List)) {
			user.put("questList", new ArrayList<Map<String, Object>>());
		}
		return (List<Map<String, Object>>) user.get("questList");
	}

	/** The answer FAQID of user userId, or null. */
	private static Map<String, Object> find(Store store, MiaoServer.Request request) {
		Map<String, Object> user = store.find("user", "userId", request.get("userId"));
		if (user == null) {
			return null;
		}
		for (Map<String, Object> faq : questList(user)) {
			if (String.valueOf(faq.get("FAQID")).equals(request.get("FAQID"))) {
				return faq;
			}
		}
		return null;
	}
}
