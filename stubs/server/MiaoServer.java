// Stand-in for the app's HTTP API server (not in this repository): a small working replacement that keeps its data in
// memory while it runs. The app reaches it through the JVM's http.proxyHost/http.proxyPort settings.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Routes http://HOST/CONTEXT/mobile/AREA/ACTION to the endpoint registered for AREA/ACTION; serves uploads at /files/. */
public class MiaoServer {

	/** One endpoint: takes the request, answers the JSON object to send. */
	public interface Endpoint {
		Object handle(Request request) throws Exception;
	}

	/** A parsed request: form, query and multipart text fields in params, uploaded files as URLs in files. */
	public static class Request {
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, String> files = new LinkedHashMap<String, String>();

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		public double getDouble(String name) {
			try {
				return Double.parseDouble(get(name));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		public int getInt(String name, int fallback) {
			try {
				return Integer.parseInt(get(name));
			} catch (NumberFormatException e) {
				return fallback;
			}
		}
	}

	public final Store store = new Store();
	private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
	private final File uploadDir;
	private final Gson gson = new Gson();
	private HttpServer http;

	public MiaoServer() throws IOException {
		uploadDir = Files.createTempDirectory("miaohui-uploads").toFile();
		UserApi.register(this);
		UserProfileApi.register(this);
		ServerApi.register(this);
		PairApi.register(this);
		SkillApi.register(this);
		OrderApi.register(this);
		UserBidApi.register(this);
		UserNeedApi.register(this);
		UserCommandApi.register(this);
		UserFaqApi.register(this);
		UserInviteApi.register(this);
		PayApi.register(this);
		ChatApi.register(this);
	}

	/**
	 * Runs the server on its own, on the port given (or a free one), for several run commands to share. With the
	 * settings miaohui.versionCode and miaohui.versionFile it publishes that app version, the file as its download.
	 */
	public static void main(String[] args) throws IOException {
		MiaoServer server = new MiaoServer();
		String code = System.getProperty("miaohui.versionCode");
		String file = System.getProperty("miaohui.versionFile");
		if (code != null && file != null) {
			String stored = server.keep(file, Files.readAllBytes(new File(file).toPath()));
			Map<String, Object> version = server.store.insert("androidVersion", "id");
			version.put("osType", "miaohui_android");
			version.put("versionCode", code);
			version.put("versionName", code);
			version.put("url", "http://www.update-server.example/files/" + stored);
			System.out.println("[server] version " + code + " published: " + version.get("url"));
		}
		System.out.println("[server] listening on port " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
	}

	public void route(String areaAction, Endpoint endpoint) {
		routes.put(areaAction, endpoint);
	}

	/** Starts on the port given of 127.0.0.1 (0: a free one) and points the JVM's HTTP proxy at it; returns the port. */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
		port = http.getAddress().getPort();
		proxyTo(port);
		return port;
	}

	/** Points this JVM's HTTP proxy at a server on the port given of 127.0.0.1, so every URL reaches it. */
	public static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("http.nonProxyHosts", "");
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
	}

	public static Map<String, Object> ok(Object data) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("status", "1");
		answer.put("data", data);
		return answer;
	}

	public static Map<String, Object> fail(String status, String message) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("status", status);
		answer.put("message", message);
		answer.put("tips", message);
		return answer;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/files/")) {
				File file = new File(uploadDir, new File(path).getName());
				send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
				return;
			}
			int at = path.indexOf("/mobile/");
			Endpoint endpoint = at < 0 ? null : routes.get(path.substring(at + "/mobile/".length()));
			if (endpoint == null) {
				System.out.println("[server] no endpoint for " + path);
				send(exchange, 404, gson.toJson(fail("0", "no such endpoint")).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Request request = parse(exchange);
			Object answer;
			synchronized (store) {
				answer = endpoint.handle(request);
			}
			send(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, new byte[0]);
		}
	}

	private void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private Request parse(HttpExchange exchange) throws IOException {
		Request request = new Request();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			parseForm(query, request.params);
		}
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request,
					exchange.getRequestHeaders().getFirst("Host"));
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), request.params);
		}
		return request;
	}

	private static void parseForm(String form, Map<String, String> into) {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private void parseMultipart(byte[] body, String boundary, Request request, String host) throws IOException {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (fileName == null) {
				request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else {
				request.files.put(name, "http://" + host + "/files/"
						+ keep(fileName, content.getBytes(StandardCharsets.ISO_8859_1)));
			}
		}
	}

	/** Keeps a file among those served at /files/ under a fresh name, which it answers. */
	private String keep(String fileName, byte[] content) throws IOException {
		String stored = store.nextId("file") + "_" + new File(fileName).getName();
		Files.write(new File(uploadDir, stored).toPath(), content);
		return stored;
	}

	private static String attribute(String headers, String name) {
		int at = headers.indexOf(" " + name + "=\"");
		if (at < 0) {
			at = headers.indexOf(";" + name + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int start = at + name.length() + 3;
		return headers.substring(start, headers.indexOf('"', start));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
