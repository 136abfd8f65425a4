/*
 * Follows a scenic spot's shops from MapDetailActivity through the area filter and
 * MapBrandInfoActivity to adding a sign with a photo and a tag. It then checks what the server
 * stored and how the sign list, sign count and photo gallery update. Results of the for-result
 * screens are handed back with receiveResult in the same order Android would deliver them.
 */
package com.quadevo.net.map.act;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.google.gson.JsonObject;
import com.quadevo.net.map.entity.GetScenicSpotShopEntity;
import com.quadevo.net.map.entity.ScenicSpotSignListEntity;
import com.quadevo.net.util.GalleryWithIndicator;
import com.quadevo.net.webservice.WebService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

import static com.quadevo.net.map.act.MapFragmentTest.adapter;
import static com.quadevo.net.map.act.MapFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapBrandActivityTest {

	@Before
	public void server() {
		ApiServer.start();
		// The reset is needed because this test adds a sign to the server's store.
		ApiServer.reset();
	}

	@Test
	public void aSpotsShopIsFoundByAreaAndTakesASignWithAPhoto() throws Exception {
		// The sign is submitted as the signed-in seed member.
		MapFragmentTest.login();
		Intent spot = new Intent(RuntimeEnvironment.getApplication(), MapDetailActivity.class).putExtra("sysOn", "1");
		MapDetailActivity detail = Robolectric.buildActivity(MapDetailActivity.class, spot).setup().get();
		Ui.waitFor(() -> adapter(detail.findViewById(R.id.map_fragment_detail_listview)).getCount() == 2);
		((LinearLayout) detail.findViewById(R.id.map_fragment_detail_top_sllayout)).getChildAt(0).performClick();
		assertEquals(WebService.getBrandsDetail("1"), shadowOf(detail).getNextStartedActivity().getStringExtra("url"));

		detail.findViewById(R.id.map_fragment_detail_top_shopmore).performClick();
		MapBrandActivity shops = Robolectric.buildActivity(MapBrandActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		final BaseAdapter found = adapter(shops.findViewById(R.id.map_brand_list));
		// Before filtering, both shops are listed and the area label still shows its default text.
		Ui.waitFor(() -> found.getCount() == 2 && "区域".equals(text(shops, R.id.map_brand_qy_txt)));
		shops.findViewById(R.id.map_brand_qy_layout).performClick();
		// The area choices are in the application's most recent popup window, not in the
		// activity's own layout.
		GridView areas = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_gridview);
		// Choosing position 2 filters by 曾厝垵, which leaves one of the two shops.
		areas.performItemClick(null, 2, 2);
		Ui.waitFor(() -> found.getCount() == 1);
		assertEquals("曾厝垵", text(shops, R.id.map_brand_qy_txt));
		assertEquals("曾厝垵海蛎煎", ((GetScenicSpotShopEntity) found.getItem(0)).getName());

		// The row is built through the adapter and clicked, which opens that shop's info screen.
		found.getView(0, null, null).performClick();
		MapBrandInfoActivity info = Robolectric.buildActivity(MapBrandInfoActivity.class, shadowOf(shops).getNextStartedActivity()).setup().get();
		final GridView tags = (GridView) info.findViewById(R.id.map_fragment_brand_info_top_qd_grid);
		Ui.waitFor(() -> tags.getAdapter().getCount() == 1);
		assertEquals("曾厝垵中街12号", text(info, R.id.map_brand_info_address));
		// The sign list is opened for a result, so the info screen can refresh its count when that
		// list returns.
		info.findViewById(R.id.map_fragment_brand_info_top_qdlayout).performClick();
		IntentForResult toSigns = shadowOf(info).getNextStartedActivityForResult();
		MapBrandSignActivity signs = Robolectric.buildActivity(MapBrandSignActivity.class, toSigns.intent).setup().get();
		final BaseAdapter list = adapter(signs.findViewById(R.id.all_sign_listview));
		Ui.settle();
		// The shop starts with no signs in the seed data.
		assertEquals(0, list.getCount());

		signs.findViewById(R.id.all_sign_btnsign).performClick();
		IntentForResult toAdd = shadowOf(signs).getNextStartedActivityForResult();
		MapBrandSignAddActivity add = Robolectric.buildActivity(MapBrandSignAddActivity.class, toAdd.intent).setup().get();
		final GridView choices = (GridView) add.findViewById(R.id.pop_gridview);
		Ui.waitFor(() -> choices.getAdapter().getCount() == 1);
		MapSignActivityTest.addPhoto(add);
		((EditText) add.findViewById(R.id.sign_add_edit)).setText("海蛎煎外酥里嫩");
		// Choosing the single tag adds it to the sign, as the stored Tags array shows.
		choices.performItemClick(null, 0, 0);
		add.findViewById(R.id.sign_add_submit).performClick();
		final android.app.Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_ok).performClick();
		// The wait ends once a dialog other than the confirmation is showing, which marks the
		// submit's reply.
		Ui.waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
		// The new sign is stored as SysNo "5" against shop 2, with tag "8" and one uploaded
		// picture.
		JsonObject sign = ApiServer.store().find("Signs", "SysNo", "5");
		assertEquals("2", sign.get("ScenicSpotShopSysNo").getAsString());
		assertEquals("[\"8\"]", sign.get("Tags").toString());
		assertEquals(1, sign.getAsJsonArray("ScenicSpotSignPics").size());

		// The follow-up dialog is dismissed before the add screen's result is handed back.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		shadowOf(signs).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		Ui.waitFor(() -> list.getCount() == 1);
		// The list shows the description with the chosen tag's text in front of it, between #
		// signs.
		assertEquals("#价格实惠#海蛎煎外酥里嫩", ((ScenicSpotSignListEntity) list.getItem(0)).getDescribe());

		// Going back from the sign list finishes it with a result; passing that to the info screen
		// refreshes its count to one person and its gallery to one photo.
		signs.findViewById(R.id.nav_back).performClick();
		shadowOf(info).receiveResult(toSigns.intent, shadowOf(signs).getResultCode(), shadowOf(signs).getResultIntent());
		assertTrue(Ui.waitFor(() -> "1人".equals(text(info, R.id.map_fragment_brand_info_top_qdcount))));
		assertEquals(1, ((GalleryWithIndicator) info.findViewById(R.id.map_brand_info_grally)).getAdapter().getCount());
	}
}
