/*
 * Opens the welfare screen from the mine tab and checks that its rows list the stored records with
 * signed amounts. It also checks that the balance view shows 20.0, which is 25.00 minus 5.00.
 */
package com.quadevo.net.mine.act;

import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EWTest {

	@Test
	public void welfareListsTheMembersRecordsAndTheirBalance() throws Exception {
		MyEWActivity screen = Mine.open(Mine.mineTab(), R.id.mine_yg_fl_layout, MyEWActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.interg_list);
		assertEquals(Arrays.asList("返利金抵扣", "消费返利"), Mine.rows(list, R.id.interg_listview_name, 2));
		assertEquals(Arrays.asList("-5.00", "25.00"), Mine.rows(list, R.id.interg_listview_count, 2));
		assertEquals("20.0", ((TextView) list.findViewById(R.id.ew_count)).getText().toString());
	}
}
