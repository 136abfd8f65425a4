package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

public class ApiServerTest {

	@BeforeClass
	public static void startServer() {
		ApiServer.start();
		ApiServer.reset();
	}

	@Test
	public void loginChecksStoredPasswordAndOpensSession() throws Exception {
		JsonObject wrong = call("Login", "username=13800000001&password=wrong", null, null);
		assertFalse(wrong.get("success").getAsBoolean());
		assertEquals("失败：用户名或密码错误", wrong.get("error_msg").getAsString());
		assertFalse(call("GetMyInfo", "", null, null).get("success").getAsBoolean());

		String[] cookie = new String[1];
		JsonObject ok = call("Login", "username=13800000001&password=123456&sig=%7B%7D", null, cookie);
		assertTrue(ok.get("success").getAsBoolean());
		assertEquals("1", ok.getAsJsonObject("data").get("SysNo").getAsString());
		assertNotNull(cookie[0]);

		JsonObject info = call("GetMyInfo", "", cookie[0].split(";")[0], null);
		assertTrue(info.get("success").getAsBoolean());
		assertEquals("800", info.getAsJsonObject("data").get("ValidScore").getAsString());
	}

	/** Posts a form to the ASMX method and returns the JSON inside the XML answer. */
	static JsonObject call(String method, String form, String cookie, String[] setCookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.mall-service.example/apiOnline.asmx/" + method).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		assertEquals(200, c.getResponseCode());
		if (setCookie != null) {
			setCookie[0] = c.getHeaderField("Set-Cookie");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			for (int b; (b = in.read()) >= 0;) {
				out.write(b);
			}
		}
		String xml = new String(out.toByteArray(), StandardCharsets.UTF_8);
		String json = xml.replaceAll("(?s).*<string xmlns=\"http://tempuri.org/\">(.*)</string>.*", "$1").replace("&lt;", "<")
				.replace("&gt;", ">").replace("&amp;", "&");
		return JsonParser.parseString(json).getAsJsonObject();
	}
}
