// Part of the stand-in for the app's HTTP API server: the chat service's relay (the chat stand-in in
// stubs/com/easemob sends and fetches through it).
package server;

import java.util.List;
import java.util.Map;

/** Endpoints under mobile/chat/: a sent message is kept for its receiver until the receiver fetches it. */
public class ChatApi {

	static void register(final MiaoServer server) {
		final Store store = server.store;
		server.route("chat/send", request -> {
			Map<String, Object> message = store.insert("message", "id");
			message.putAll(request.params);
			return MiaoServer.ok(message.get("id"));
		});
		server.route("chat/receive", request -> {
			List<Map<String, Object>> messages = store.findAll("message", "to", request.get("userId"));
			store.table("message").removeAll(messages);
			return MiaoServer.ok(messages);
		});
	}
}
