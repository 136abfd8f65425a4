/*
 * Tests the map screens in turn: shop markers, a shop's detail and gifts, its comments, the route
 * screen and sharing. Before each test the server is started and reset and any member is logged
 * out. The city list is reloaded, and the location and IWXAPI's flag and sent list are cleared, so
 * no state carries over between tests. selectShop stores a shop in UserManager for screens built
 * without an intent. click finds a button by its exact label.
 */
package cn.com.mivemex.mall.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Shop;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.manager.UserManager;
import cn.com.mivemex.mall.model.CityRepository;
import cn.com.mivemex.mall.model.Member;
import cn.com.mivemex.mall.model.ShopInfo;

import com.baidu.location.LocationClient;
import com.baidu.location.a_2;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.ah;
import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** The city map's shop markers, a shop's detail, its comments, the route to it and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	@Before
	public void freshStore() throws Exception {
		// start, then reset, then loadCities, so the city list is read after the store has been
		// reset.
		ApiServer.start();
		ApiServer.reset();
		AppContext.getInstance().setMember(null);
		// The anonymous TypeToken subclass keeps the element type List<CityRepository> for
		// parsing. The raw cast then hands the result to setCities.
		AppContext.getInstance().setCities((List) ServiceClient.call("loadCities", null, new TypeToken<List<CityRepository>>() {
		}.getType()));
		LocationClient.setLocation(null);
		IWXAPI.installed = false;
		IWXAPI.sent.clear();
	}

	@Test
	public void downloadedMapShowsShopMarkersAndOneOpensTheShopWithItsGifts() throws Exception {
		MivemexMapActivity map = Robolectric.buildActivity(MivemexMapActivity.class).setup().get();
		// Before any download the title shows the map size. Clicking its container starts the
		// download, after which two markers appear.
		assertEquals("地图大小：5.50M", text(map, R.id.download_title));
		map.findViewById(R.id.download_title_container).performClick();
		ViewGroup markers = (ViewGroup) map.findViewById(R.id.marker_container);
		assertTrue(Ui.waitFor(() -> markers.getChildCount() == 2));
		assertEquals(View.GONE, map.findViewById(R.id.map_prompt).getVisibility());
		// Clicking the second marker fills annotationView with that shop's title and subtitle.
		// Clicking the annotation then opens the detail screen.
		markers.getChildAt(1).performClick();
		assertEquals("曾厝垵海蛎煎", text(map.annotationView, R.id.title));
		assertEquals("曾厝垵中街12号", text(map.annotationView, R.id.subtitle));
		map.annotationView.performClick();
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(MapDetailActivity.class.getName(), detail.getComponent().getClassName());

		MapDetailActivity shop = Robolectric.buildActivity(MapDetailActivity.class, detail).setup().get();
		ListView list = (ListView) shop.findViewById(R.id.list_view);
		// settle() gives the gift replies about a second of looper runs, instead of waiting on a
		// condition.
		Ui.settle();
		assertEquals(2, list.getAdapter().getCount());
		// getView is called with a null convertView, so a row is built without the list laying it
		// out.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("海蛎酥", text(row, R.id.option_name));
		row.findViewById(R.id.option_buy).performClick();
		assertEquals(4, (int) ProductManager.getInstance().getCurrentProduct().getId());
	}

	@Test
	public void commentsListAndANewOneNeedsALoginATextAndATitle() throws Exception {
		// Before login, the write button sends the user to the member login screen. After login it
		// opens the comment form.
		selectShop(1);
		MapDetailCommentListActivity comments = Robolectric.buildActivity(MapDetailCommentListActivity.class).setup().get();
		ListView list = (ListView) comments.findViewById(android.R.id.list);
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 1));
		comments.findViewById(R.id.top_right_button).performClick();
		assertEquals("cn.com.mivemex.mall.activity.member.MemberLoginActivity",
				shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
		login();
		comments.findViewById(R.id.top_right_button).performClick();
		Intent write = shadowOf(comments).getNextStartedActivity();
		MapDetailCommentUpdateActivity form = Robolectric.buildActivity(MapDetailCommentUpdateActivity.class, write).setup().get();
		assertEquals("叶氏麻糍", text(form, R.id.shop_name));
		// The three clicks check the validation order: content first, then title, and only then is
		// the comment posted.
		click(form, "发表评论");
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.comment)).setText("花生麻糍现做的");
		click(form, "发表评论");
		assertEquals("请输入评论标题", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.title)).setText("好吃");
		((android.widget.RatingBar) form.findViewById(R.id.rating)).setRating(4);
		click(form, "发表评论");
		assertTrue(Ui.waitFor(form::isFinishing));
		// Shop 1 now has two comment rows, and a freshly built list shows the new comment first.
		assertEquals(2, ApiServer.store().where("Signs", "ScenicSpotShopSysNo", "1").size());

		MapDetailCommentListActivity again = Robolectric.buildActivity(MapDetailCommentListActivity.class).setup().get();
		ListView newList = (ListView) again.findViewById(android.R.id.list);
		assertTrue(Ui.waitFor(() -> newList.getAdapter().getCount() == 2));
		View first = newList.getAdapter().getView(0, null, newList);
		assertEquals("好吃", text(first, R.id.comment_title));
		assertEquals("花生麻糍现做的", text(first, R.id.comment_content));
	}

	@Test
	public void routeMapShowsTheShopAndDrawsARouteFromTheDevicesPosition() throws Exception {
		selectShop(1);
		MapDetailActivity shop = Robolectric.buildActivity(MapDetailActivity.class).setup().get();
		click(shop, "查看地图");
		BaiduMapActivity route = Robolectric.buildActivity(BaiduMapActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
		ItemizedOverlay marker = (ItemizedOverlay) route.mapView.getOverlays().get(0);
		// Coordinates are in millionths of a degree, so 24448000 is 24.448° and 118072000 is
		// 118.072°.
		assertEquals(24448000, marker.getItem(0).getPoint().getLatitudeE6());
		assertEquals(118072000, marker.getItem(0).getPoint().getLongitudeE6());
		click(route, "步行");
		// With no location set, asking for a walking route only shows a toast.
		assertEquals("请打开定位服务", ShadowToast.getTextOfLatestToast());

		// Once a location is set, the hint shows its address, and a walking route is added as the
		// last overlay.
		LocationClient.setLocation(new a_2(24.4536, 118.0819, "厦门市思明区中山路"));
		assertEquals("厦门市思明区中山路", text(route, R.id.location_hint));
		click(route, "步行");
		assertTrue(route.mapView.getOverlays().get(route.mapView.getOverlays().size() - 1) instanceof ah);
		// The walking overlay is kept so the test can check that the bus route sets a different
		// overlay, and that the new one is on the map.
		ah walked = route.routeOverlay;
		click(route, "公交");
		assertTrue(route.routeOverlay != walked && route.mapView.getOverlays().contains(route.routeOverlay));
	}

	@Test
	public void sharingTheShopNeedsALoginAndWeChat() throws Exception {
		selectShop(1);
		MapDetailActivity shop = Robolectric.buildActivity(MapDetailActivity.class).setup().get();
		// Sharing checks for a login first and the IWXAPI installed flag second. The third click
		// shows a dialog of share targets.
		click(shop, "分享");
		assertEquals("请先登录再分享", ShadowToast.getTextOfLatestToast());
		login();
		click(shop, "分享");
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		IWXAPI.installed = true;
		click(shop, "分享");
		// Choosing item 1 sends exactly one message, which IWXAPI.sent records.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(1, IWXAPI.sent.size());
		assertEquals(1, IWXAPI.sent.get(0).c);
		assertEquals("分享好店", IWXAPI.sent.get(0).b.b);
	}

	/**
	 * A raw Map carries an Integer id as the loadShop request, and the reply is parsed into
	 * ShopInfo.
	 */
	static void selectShop(int id) {
		Map request = new HashMap();
		request.put("id", id);
		UserManager.getInstance().setSelectedShop((ShopInfo) ServiceClient.call("loadShop", request, ShopInfo.class));
	}

	public static Member login() throws Exception {
		Shop.login();
		return AppContext.getInstance().getMember();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Clicks the shown button with that text, as a user would. */
	public static void click(Activity screen, String label) {
		// Walks the whole window's touchable views in tree order. It clicks only the first Button
		// whose text equals the label exactly.
		for (View v : screen.getWindow().getDecorView().getTouchables()) {
			if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		// If no button matches, the test fails with the label in the message.
		throw new AssertionError("no button " + label);
	}
}
