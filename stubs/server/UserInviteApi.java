// Part of the stand-in for the app's HTTP API server: the endpoints of one area.
package server;

import java.util.Map;

/** Endpoints under mobile/userInvite/: an invite code is the inviting user's phone number. */
public class UserInviteApi {

	static void register(final MiaoServer server) {
		final Store store = server.store;
		server.route("userInvite/add", request -> {
			if (store.find("user", "userId", request.get("userId")) == null) {
				return MiaoServer.fail("0", "用户不存在");
			}
			Map<String, Object> inviter = store.find("user", "phoneNum", request.get("inviteCode"));
			if (inviter == null) {
				return MiaoServer.fail("0", "邀请码不存在");
			}
			Map<String, Object> invite = store.insert("userInvite", "inviteId");
			invite.put("userId", request.get("userId"));
			invite.put("inviterId", inviter.get("userId"));
			return MiaoServer.ok(invite);
		});
	}
}
