// The stub server's in-memory data: the seed file's collections (records keyed by the app's entity field names), sessions, SMS codes and uploads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Store {

	public static final String SEED = "stubs/server/seed.json";

	final JsonObject root;
	/** session cookie value -> customer SysNo */
	public final Map<String, String> sessions = new HashMap<String, String>();
	/** phone -> last verification code sent to it */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** customer ids whose phone code passed CellPhoneCodeCheck, so ChangePassword may reset their password */
	final Set<String> verified = new HashSet<String>();
	/** uploaded file name -> bytes, served under /upload/ */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Random random = new Random();

	Store(JsonObject root) {
		this.root = root;
	}

	static Store load() {
		try {
			String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
			Store store = new Store(JsonParser.parseString(text).getAsJsonObject());
			// take-out windows start today, as the app's time pickers count from today
			for (JsonObject o : store.all("Orders")) {
				JsonObject w = o.getAsJsonObject("TakeoutTimeInfo");
				if (w != null) {
					w.addProperty("MinTakeOutTime", LocalDate.now() + " " + s(w, "TakeoutWorkStart"));
					w.addProperty("MaxTakeOutTime", LocalDate.now().plusDays(num(s(w, "MaxDate"), 7) - 1) + " " + s(w, "TakeoutWorkEnd"));
				}
			}
			return store;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The collection of that name (created empty when the seed has none). */
	public JsonArray list(String name) {
		if (!root.has(name)) {
			root.add(name, new JsonArray());
		}
		return root.getAsJsonArray(name);
	}

	public List<JsonObject> where(String name, String key, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : list(name)) {
			if (value == null || s(e.getAsJsonObject(), key).equals(value)) {
				found.add(e.getAsJsonObject());
			}
		}
		return found;
	}

	public List<JsonObject> all(String name) {
		return where(name, null, null);
	}

	public JsonObject find(String name, String key, String value) {
		List<JsonObject> found = where(name, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Adds the record, giving it the next SysNo when it has none. */
	public JsonObject add(String name, JsonObject record) {
		if (s(record, "SysNo").isEmpty()) {
			int max = 0;
			for (JsonObject o : all(name)) {
				max = Math.max(max, num(s(o, "SysNo"), 0));
			}
			record.addProperty("SysNo", String.valueOf(max + 1));
		}
		list(name).add(record);
		return record;
	}

	public void remove(String name, JsonObject record) {
		list(name).remove(record);
	}

	/** The seed's Config object (texts, pay parameters, ship and pay types ...). */
	public JsonObject config() {
		return root.getAsJsonObject("Config");
	}

	/** The last verification code sent to that phone, or null. */
	public String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	String sendSms(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		System.out.println("[stub server] SMS to " + phone + ": verification code " + code);
		return code;
	}

	/** Checks and uses up the code sent to phone. */
	void checkSms(String phone, String code) {
		if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
			throw new ApiServer.Fail("验证码错误");
		}
		smsCodes.remove(phone);
	}

	String randomDigits(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			b.append(random.nextInt(10));
		}
		return b.toString();
	}

	/** A field as text ("" when missing); the name matches without case when the exact one is absent. */
	public static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		if (e == null) {
			for (Map.Entry<String, JsonElement> f : o.entrySet()) {
				if (f.getKey().equalsIgnoreCase(key)) {
					e = f.getValue();
				}
			}
		}
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static int num(String text, int otherwise) {
		try {
			return (int) Double.parseDouble(text);
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	static double amount(JsonObject o, String key) {
		try {
			return Double.parseDouble(s(o, key));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String money(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static boolean flag(JsonObject o, String key) {
		return "true".equals(s(o, key));
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject o : rows) {
			a.add(o);
		}
		return a;
	}

	static boolean contains(JsonObject o, String arrayKey, String value) {
		JsonElement a = o.get(arrayKey);
		if (a != null && a.isJsonArray()) {
			for (JsonElement e : a.getAsJsonArray()) {
				if (e.getAsString().equals(value)) {
					return true;
				}
			}
		}
		return false;
	}

	/** BaseResponsePage: Rows (total), PageNum (pages) and the requested page of rows under listName. */
	static JsonObject page(List<JsonObject> rows, String listName, int current, int size) {
		size = Math.max(size, 1);
		int from = Math.min(rows.size(), Math.max(current - 1, 0) * size);
		JsonObject page = new JsonObject();
		page.addProperty("Rows", String.valueOf(rows.size()));
		page.addProperty("PageNum", String.valueOf((rows.size() + size - 1) / size));
		page.add(listName, array(rows.subList(from, Math.min(rows.size(), from + size))));
		return page;
	}
}
