/*
 * Drives the shake-for-a-coupon screen with a logged-in member and a simulated accelerometer. A
 * reading at rest changes nothing, a hard reading draws a coupon, and claiming it adds the coupon
 * to the member's coupons on the stub server. Each outcome is checked both on screen and in the
 * stub store.
 */
package cn.com.mivemex.mall.activity.member;

import static cn.com.mivemex.mall.activity.member.Members.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {

	@Test
	public void shakeWinsACouponThatTheMemberKeeps() throws Exception {
		Members.login("13800000001", "123456");
		ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added to the shadow sensor manager before setup(), which takes the
		// screen through resume, so the sensor is already present while the screen starts.
		sensors.addSensor(accelerometer);
		CouponListActivity screen = Robolectric.buildActivity(CouponListActivity.class).setup().get();
		TextView count = (TextView) screen.findViewById(R.id.shake_coupon_count);
		ListView coupons = (ListView) screen.findViewById(R.id.shake_list);
		// Before any shake, the counter reads 3 left with 1 claimable, and the list holds the
		// member's 4 coupons.
		assertTrue(Ui.waitFor(() -> "剩余3张，可领1张".equals(count.getText().toString()) && coupons.getAdapter().getCount() == 4));

		// the phone held still: gravity alone is no shake
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.8f }).build());
		Ui.settle();
		assertEquals("0", ApiServer.store().find("MallShakes", "CustomerSysNo", "1").get("Used").getAsString());
		// This reading's magnitude is about 29.4 m/s² (√(25² + 12² + 9.8²)), three times the
		// resting 9.8, and it is taken as a shake.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 25, 12, 9.8f }).build());
		TextView name = (TextView) screen.findViewById(R.id.data_time);
		assertTrue(Ui.waitFor(() -> "摇一摇10元券".equals(name.getText().toString())));
		assertEquals("¥10.00", ((TextView) screen.findViewById(R.id.shake_coupon_price_out)).getText().toString());
		// The draw takes one from the remaining count, from 3 to 2, while the claimable count
		// stays at 1.
		assertEquals("剩余2张，可领1张", count.getText().toString());

		click(screen, "领取");
		assertTrue(Ui.waitFor(() -> coupons.getAdapter().getCount() == 5));
		assertEquals(5, ApiServer.store().where("Coupons", "CustomerSysNo", "1").size());
		assertEquals("4", ApiServer.store().list("MallShakeCoupons").get(0).getAsJsonObject().get("Stock").getAsString());
	}
}
