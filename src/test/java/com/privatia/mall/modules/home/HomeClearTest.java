/*
 * Drives the clearance goods screen against the test server: it waits for the first page, pulls up
 * past the end twice to get the next page and then the end-of-list toast, and finally taps a tile
 * to check the intent for the goods detail screen.
 */
package com.privatia.mall.modules.home;

import android.content.Intent;
import android.widget.GridView;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.modules.goods.Goods;
import com.privatia.mall.modules.goods.activity.GoodsInfoActivity;
import com.privatia.mall.modules.home.activity.HomeClearActivity;
import com.privatia.mall.widgets.SubPullRefreshGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The clearance goods grid, ten a page, the next page on a pull past its end. */
@RunWith(RobolectricTestRunner.class)
public class HomeClearTest {

    @Rule
    public final Host.Server server = new Host.Server();

    @Test
    public void clearanceGoodsLoadPageByPageAndOpenTheirDetail() {
        HomeClearActivity a = Host.start(HomeClearActivity.class);
        SubPullRefreshGridView ptr = (SubPullRefreshGridView) a.findViewById(R.id.gv_goodslist);
        GridView grid = ptr.getRefreshableView();
        // The first page holds exactly ten goods. Waiting on the adapter count, not on a fixed
        // delay, lets the server's answer arrive before item 0 is read.
        Host.waitFor(() -> grid.getAdapter().getCount() == 10);
        assertEquals("土豆", ((Goods) grid.getAdapter().getItem(0)).name);

        Screens.pullUp(ptr);
        // The second page adds three goods, so there are 13 in all and the last one is at index
        // 12.
        Host.waitFor(() -> grid.getAdapter().getCount() == 13);
        assertEquals("猪五花肉", ((Goods) grid.getAdapter().getItem(12)).name);

        Screens.pullUp(ptr);
        // A third pull finds nothing beyond the 13, and the screen is expected to answer with the
        // end-of-list toast.
        assertEquals("没有更多商品了", Screens.toast());

        // The second tile (index 1) must open the goods detail screen, with that goods' id passed
        // as the proId extra.
        Screens.clickItem(grid, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10017", detail.getStringExtra("proId"));
    }
}
