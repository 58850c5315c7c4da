// Part of the stand-in for the app's HTTP API server: the endpoints of one area.
package server;

/** Endpoints under mobile/payTrade/ and mobile/wallet/. */
public class PayApi {

	static void register(final MiaoServer server) {
	}
}
