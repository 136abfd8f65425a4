package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;

public class PageApiTest {

	@BeforeClass
	public static void startServer() {
		ApiServer.start();
		ApiServer.reset();
	}

	@Test
	public void orderFromCartUsesCouponEmptiesCartAndListsUnpaid() throws Exception {
		String[] cookie = new String[1];
		ApiServerTest.call("Login", "username=13800000001&password=123456", null, cookie);
		String session = cookie[0].split(";")[0];
		String car = "[{\"ProductSysNo\":\"1\",\"Quantity\":\"2\"}]";
		JsonObject cart = data("MergerShoppingCart", "car=" + enc(car), session);
		assertEquals("152.00", cart.get("TotalAmt").getAsString());
		data("UseCoupon", "couponCode=C1000001&car=" + enc(car), session);

		JsonObject order = data("CreateOrder", "order=" + enc("{\"ShipTypeSysNo\":\"1\",\"PayTypeSysNo\":\"1\"}"), session);
		assertEquals("待支付", order.get("StatusName").getAsString());
		assertEquals("152.00", order.get("TotalAmt").getAsString());
		assertEquals(0, data("GetShoppingCar", "", session).getAsJsonArray("CarList").size());
		assertEquals("1", ApiServer.store().find("Coupons", "CouponCode", "C1000001").get("Status").getAsString());
		JsonObject listed = null;
		for (JsonElement e : data("GetCustomerOrder", "searchParam=" + enc("{\"OrderType\":\"2\"}"), session).getAsJsonArray("MyOrders")) {
			listed = e.getAsJsonObject().get("SOSysNo").equals(order.get("SysNo")) ? e.getAsJsonObject() : listed;
		}
		assertEquals("待支付", listed.get("StatusName").getAsString());
		assertFalse(ApiServerTest.call("CreateOrder", "order=%7B%7D", session, null).get("success").getAsBoolean());
	}

	private static JsonObject data(String method, String form, String session) throws Exception {
		JsonObject answer = ApiServerTest.call(method, form, session, null);
		assertEquals(method + ": " + answer.get("error_msg"), true, answer.get("success").getAsBoolean());
		return answer.getAsJsonObject("data");
	}

	private static String enc(String text) throws Exception {
		return URLEncoder.encode(text, "UTF-8");
	}
}
