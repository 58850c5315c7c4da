// Part of the stand-in for the app's HTTP API server: the endpoints of one area.
package server;

/** Endpoints under mobile/server/. */
public class ServerApi {

	static void register(final MiaoServer server) {
		// the people who liked the caller and have had no answer yet (the like tab, the message tab's likes)
		server.route("server/regainList", request -> PairApi.regainList(server.store, request));
	}
}
