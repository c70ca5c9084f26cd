/*
 * Backend replacement: the school app's server can't be had, so this small working server stands
 * in for it. It answers the paths the app's controllers call, from an in-memory store loaded from
 * seed.json beside this file, in the app's answer format {"result": code, "data": [ ... ]}.
 * Runs on the JDK's HttpServer, in the same process as the app.
 */
package backend;

import com.qiniu.android.storage.UploadManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class Backend {
	public static final int OK = 0;
	public static final int PARAM_INVALID = 3000;
	public static final int UNKNOWN_USER = 3001;
	public static final int WRONG_PASSWORD = 3002;
	public static final int NO_SESSION = 3003;
	public static final int NEW_DEVICE = 3020;
	public static final int TOO_OFTEN = 3022;

	/** A path's work: returns the answer's data, or throws Fail for an error code. */
	public interface Route {
		Object answer(Request request) throws Exception;
	}

	/** An error answer with one of the app's result codes. */
	public static class Fail extends Exception {
		final int code;

		public Fail(int code) {
			super("result " + code);
			this.code = code;
		}
	}

	/** An answer that is an HTTP error status rather than an app answer (uploads and files). */
	public static class HttpError extends Exception {
		final int status;

		public HttpError(int status) {
			super("HTTP " + status);
			this.status = status;
		}
	}

	public class Request {
		public final Map<String, String> params = new HashMap<String, String>();
		public final byte[] body;
		public final String device;
		public final String path;
		public final Session session;
		Session opened;

		Request(HttpExchange exchange) throws Exception {
			path = exchange.getRequestURI().getPath().substring(1);
			body = readAll(exchange.getRequestBody());
			parse(exchange.getRequestURI().getRawQuery());
			String text = new String(body, "UTF-8");
			String decoded = decode(text);
			if (decoded.startsWith("{")) {
				JSONObject json = new JSONObject(decoded);
				for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
					String key = keys.next();
					params.put(key, json.get(key).toString());
				}
			} else if (text.contains("=")) {
				parse(text);
			}
			device = String.valueOf(exchange.getRequestHeaders().getFirst("User-Identity"));
			String id = exchange.getRequestHeaders().getFirst("Session");
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			if (id == null && cookie != null && cookie.startsWith("PHPSESSID=")) {
				id = cookie.substring("PHPSESSID=".length());
			}
			session = id == null ? null : sessions.get(id);
		}

		private void parse(String query) throws Exception {
			if (query == null) {
				return;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
				}
			}
		}

		public String param(String name) throws Fail {
			String value = params.get(name);
			if (value == null) {
				throw new Fail(PARAM_INVALID);
			}
			return value;
		}

		/** Opens a session for the user; the answer sets its cookie. */
		public Session open(boolean parent, JSONObject user) {
			opened = new Session(parent, user);
			opened.device = device;
			synchronized (sessions) {
				sessions.put(opened.id, opened);
			}
			return opened;
		}

		/** The logged-in session, or a 3003 answer. */
		public Session user() throws Fail {
			if (session == null) {
				throw new Fail(NO_SESSION);
			}
			return session;
		}
	}

	/** A logged-in user: its role and id, and the child or school picked after login. */
	public static class Session {
		public final String id = UUID.randomUUID().toString().replace("-", "");
		public final boolean parent;
		public final JSONObject user;
		public String device;
		public String studentId;
		public String schoolId;

		Session(boolean parent, JSONObject user) {
			this.parent = parent;
			this.user = user;
		}

		public String userId() {
			return user.optString("id");
		}
	}

	public final Store store;
	private final HttpServer server;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	final Map<String, Session> sessions = new HashMap<String, Session>();

	public Backend(int port) throws Exception {
		store = new Store();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.createContext("/", exchange -> handle(exchange));
		LoginRoutes.register(this);
		HomeRoutes.register(this);
		FileRoutes.register(this);
		RegisterRoutes.register(this);
		NoticeRoutes.register(this);
		HomeworkRoutes.register(this);
		AttendanceRoutes.register(this);
		MessageRoutes.register(this);
		ContactRoutes.register(this);
		ClassRoutes.register(this);
		ProfileRoutes.register(this);
		server.start();
		UploadManager.uploadUrl = address() + "upload";
	}

	/** Starts the replacement on the port (0 for any free one). */
	public static Backend start(int port) throws Exception {
		return new Backend(port);
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** The user's open sessions. */
	java.util.List<Session> sessions(String userId) {
		java.util.List<Session> open = new java.util.ArrayList<Session>();
		synchronized (sessions) {
			for (Session session : sessions.values()) {
				if (session.userId().equals(userId)) {
					open.add(session);
				}
			}
		}
		return open;
	}

	void closeSession(Session session) {
		synchronized (sessions) {
			sessions.remove(session.id);
		}
	}

	private void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			Route route = null;
			for (Map.Entry<String, Route> entry : routes.entrySet()) {
				if (path.equals(entry.getKey()) || entry.getKey().endsWith("/") && path.startsWith(entry.getKey())) {
					route = entry.getValue();
				}
			}
			if (route == null) {
				send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			Request request = new Request(exchange);
			Object data;
			int result = OK;
			try {
				synchronized (store) {
					data = route.answer(request);
				}
			} catch (Fail fail) {
				data = null;
				result = fail.code;
			} catch (HttpError error) {
				send(exchange, error.status, "text/plain", new byte[0]);
				return;
			}
			if (data instanceof byte[]) {
				send(exchange, 200, "application/octet-stream", (byte[]) data);
				return;
			}
			if (request.opened != null) {
				exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + request.opened.id);
			}
			JSONObject answer = new JSONObject();
			answer.put("result", result);
			if (data != null) {
				answer.put("data", data instanceof JSONArray ? data : new JSONArray().put(data));
			}
			send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(exchange, 500, "text/plain", new byte[0]);
			} catch (Exception ignored) {
			}
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** URL-decoded text; text that is not URL-encoded (the app sends some values raw) stays as it is. */
	private static String decode(String text) throws Exception {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (IllegalArgumentException e) {
			return text;
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
