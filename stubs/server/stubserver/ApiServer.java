// Stand-in for the shop's API server: a small in-process HTTP server working on an in-memory store loaded from stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class ApiServer {

	public static final String HOST = "api.mall-service.example";
	public static final String URL = "http://" + HOST;
	static final String COOKIE = "SessionId";

	/** One method of the ASMX service: returns the answer's data, a Reply, or throws Fail. */
	public interface Endpoint {
		Object call(Call c) throws Exception;
	}

	/** A refused request: answered with success false and this message. */
	public static class Fail extends RuntimeException {
		public Fail(String msg) {
			super(msg);
		}
	}

	/** An answer whose error_msg carries text whatever success says. */
	public static class Reply {
		final boolean success;
		final Object data;
		final String msg;

		public Reply(boolean success, Object data, String msg) {
			this.success = success;
			this.data = data;
			this.msg = msg;
		}
	}

	private static final Map<String, HttpHandler> routes = new LinkedHashMap<String, HttpHandler>();
	private static final Map<String, Endpoint> methods = new HashMap<String, Endpoint>();
	private static final Gson gson = new Gson();
	private static HttpServer server;
	private static Store store;
	/** Robolectric's sandbox loads its own copy of this class: a copy that starts closes the other's handler, which stops it. */
	private static final Logger HOOK = Logger.getLogger(ApiServer.class.getName());
	private static final Handler OWNER = new Handler() {
		public void publish(LogRecord record) {
		}

		public void flush() {
		}

		public void close() {
			stop();
		}
	};

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		for (Handler other : HOOK.getHandlers()) {
			HOOK.removeHandler(other);
			other.close();
		}
		if (store == null) {
			reset();
		}
		AccountApi.register();
		OrderApi.register();
		InfoApi.register();
		MapApi.register();
		OlderApi.register();
		PageApi.register();
		route("/apiOnline.asmx/", ApiServer::asmx);
		route("/upload/", ApiServer::upload);
		final IOException[] failed = new IOException[1];
		// created on a daemon thread, so the server's own threads are daemons too
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(hostAddress(HOST)), 80), 50);
					server.createContext("/", ApiServer::dispatch);
					server.setExecutor(Executors.newCachedThreadPool(r -> {
						Thread w = new Thread(r, "stub-server");
						w.setDaemon(true);
						return w;
					}));
					server.start();
				} catch (IOException e) {
					failed[0] = e;
				}
			}
		});
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failed[0] != null) {
			server = null;
			throw new UncheckedIOException(failed[0]);
		}
		HOOK.addHandler(OWNER);
		System.out.println("[stub server] listening on " + server.getAddress());
	}

	public static synchronized void stop() {
		HOOK.removeHandler(OWNER);
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Reloads the store from the seed file. */
	public static synchronized void reset() {
		store = Store.load();
	}

	public static synchronized Store store() {
		return store;
	}

	/** Serves every path under pathPrefix with handler (the longest matching prefix wins). */
	public static synchronized void route(String pathPrefix, HttpHandler handler) {
		routes.put(pathPrefix, handler);
	}

	/** Registers a method of the /apiOnline.asmx/ service. */
	public static synchronized void method(String name, Endpoint endpoint) {
		methods.put(name, endpoint);
	}

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	static String hostAddress(String host) throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/hosts"), StandardCharsets.UTF_8)) {
			String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
			for (int i = 1; i < f.length; i++) {
				if (f[i].equalsIgnoreCase(host)) {
					return f[0];
				}
			}
		}
		throw new IOException(host + " is not in stubs/hosts");
	}

	private static void dispatch(HttpExchange ex) throws IOException {
		try {
			String origin = ex.getRequestHeaders().getFirst("Origin");
			ex.getResponseHeaders().add("Access-Control-Allow-Origin", origin == null ? "*" : origin);
			if (origin != null) {
				ex.getResponseHeaders().add("Access-Control-Allow-Credentials", "true");
			}
			if ("OPTIONS".equals(ex.getRequestMethod())) {
				ex.getResponseHeaders().add("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
				String asked = ex.getRequestHeaders().getFirst("Access-Control-Request-Headers");
				ex.getResponseHeaders().add("Access-Control-Allow-Headers", asked == null ? "Content-Type" : asked);
				ex.sendResponseHeaders(204, -1);
				return;
			}
			String path = ex.getRequestURI().getPath();
			HttpHandler handler = null;
			int best = -1;
			synchronized (ApiServer.class) {
				for (Map.Entry<String, HttpHandler> e : routes.entrySet()) {
					if (path.startsWith(e.getKey()) && e.getKey().length() > best) {
						best = e.getKey().length();
						handler = e.getValue();
					}
				}
			}
			if (handler == null) {
				send(ex, 404, "text/plain", "no route for " + path);
			} else {
				handler.handle(ex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	private static void asmx(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/apiOnline.asmx/".length());
		Endpoint endpoint;
		synchronized (ApiServer.class) {
			endpoint = methods.get(name);
		}
		if (endpoint == null) {
			send(ex, 404, "text/plain", "no method " + name);
			return;
		}
		Call c = new Call(ex);
		Object answer;
		synchronized (ApiServer.class) {
			try {
				answer = endpoint.call(c);
			} catch (Fail f) {
				answer = new Reply(false, null, f.getMessage());
			} catch (IOException | RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		Reply r = answer instanceof Reply ? (Reply) answer : new Reply(true, answer, "");
		JsonObject json = new JsonObject();
		json.addProperty("success", r.success);
		json.addProperty("error_code", r.success ? "2000" : "1000");
		json.add("data", gson.toJsonTree(r.data));
		json.addProperty("error_msg", r.msg);
		String text = gson.toJson(json).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		send(ex, 200, "text/xml; charset=utf-8",
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + text + "</string>");
	}

	/** Uploaded files; any other name gets a plain placeholder picture. */
	private static void upload(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/upload/".length());
		byte[] body = store().files.get(name);
		if (body == null) {
			BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
			Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
			for (int x = 0; x < 120; x++) {
				for (int y = 0; y < 120; y++) {
					img.setRGB(x, y, color.getRGB());
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			body = out.toByteArray();
		}
		ex.getResponseHeaders().add("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
	}

	/** One request: its fields (query, form or multipart, names matched without case), files and session. */
	public static class Call {
		public final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public final JsonObject sig;
		final HttpExchange ex;

		Call(HttpExchange ex) throws IOException {
			this.ex = ex;
			parseForm(ex.getRequestURI().getRawQuery());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			byte[] body = readAll(ex.getRequestBody());
			if (type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8));
			}
			JsonObject s;
			try {
				s = JsonParser.parseString(get("sig")).getAsJsonObject();
			} catch (RuntimeException e) {
				s = new JsonObject();
			}
			sig = s;
		}

		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		/** A field holding a JSON object (searchParam, customer ...); empty when missing. */
		public JsonObject json(String name) {
			JsonElement e = parse(get(name));
			return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		}

		/** A field holding a JSON array (soReviews, car ...); empty when missing. */
		public JsonArray array(String name) {
			JsonElement e = parse(get(name));
			return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
		}

		/** The session cookie ("SessionId=...") that named the customer in userOrNull(). */
		public String session;

		/** The logged-in customer, or Fail when the session cookie names none. */
		public JsonObject user() {
			JsonObject u = userOrNull();
			if (u == null) {
				throw new Fail("用户未登录");
			}
			return u;
		}

		public JsonObject userOrNull() {
			// the web pages send the session as a "cookie" field: a file:// page's cookies don't reach this host
			String cookies = ex.getRequestHeaders().getFirst("Cookie") + ";" + get("cookie");
			for (String c : cookies.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(COOKIE) && store.sessions.containsKey(kv[1])) {
					session = c.trim();
					return store.find("Users", "SysNo", store.sessions.get(kv[1]));
				}
			}
			return null;
		}

		/** Opens a session for the customer and sends its cookie; returns it ("SessionId=..."). */
		public String login(JsonObject user) {
			String token = UUID.randomUUID().toString().replace("-", "");
			store.sessions.put(token, Store.s(user, "SysNo"));
			ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; path=/");
			return session = COOKIE + "=" + token;
		}

		/** BaseResponsePage over rows, paged by the PageCurrent/PageSize fields or keys of searchParam. */
		public JsonObject page(List<JsonObject> rows, String listName, JsonObject search) {
			int current = Store.num(search.has("PageCurrent") ? Store.s(search, "PageCurrent") : get("PageCurrent"), 1);
			int size = Store.num(search.has("PageSize") ? Store.s(search, "PageSize") : get("PageSize"), rows.size());
			return Store.page(rows, listName, current, size);
		}

		private static JsonElement parse(String text) {
			try {
				return text.isEmpty() ? null : JsonParser.parseString(text);
			} catch (RuntimeException e) {
				return null;
			}
		}

		private void parseForm(String text) throws IOException {
			if (text == null || text.isEmpty()) {
				return;
			}
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}

		private void parseMultipart(byte[] body, String boundary) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) {
					continue;
				}
				String headers = part.substring(0, head);
				String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
				String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
				if (headers.contains("filename=")) {
					files.put(files.containsKey(name) ? name + files.size() : name, bytes);
				} else {
					params.put(name, new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
