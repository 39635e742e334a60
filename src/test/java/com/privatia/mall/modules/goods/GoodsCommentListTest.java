/*
 * Drives the comment list screen under Robolectric, with data from the Host.Server rule's store.
 * The screen is opened with one extra that names either a goods item or a shop. One test pages
 * through a goods item's comments by scrolling to the last row and pulling up, then checks that a
 * pull past the last page adds nothing. The other test compares a shop's list with the store's
 * comments on goods 10008.
 */
package com.privatia.mall.modules.goods;

import android.widget.ListView;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.modules.goods.activity.GoodsCommentListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.kaka.android.widgets.pulltorefresh.PullToRefreshListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A goods item's or a shop's comments, ten a page. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCommentListTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /**
     * The id goes under whichever key the screen reads: "commentProId" for a goods item or
     * "commentStoreId" for a shop.
     */
    private static GoodsCommentListActivity open(String key, String id) {
        return Host.start(GoodsCommentListActivity.class,
                Screens.intent(GoodsCommentListActivity.class).putExtra(key, id));
    }

    @Test
    public void aGoodsCommentsLoadPageByPage() {
        GoodsCommentListActivity a = open("commentProId", "10001");
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.pullToRefreshListView_goods_comments);
        ListView list = ptr.getRefreshableView();
        Host.waitFor(() -> a.comments.size() == 10);
        // Selecting row 9, the tenth and last loaded row, puts the list at its end before the
        // pull-up asks for the next page.
        list.setSelection(9);
        Host.idle();
        Screens.pullUp(ptr);
        Host.waitFor(() -> a.comments.size() == 20);
        list.setSelection(19);
        Host.idle();
        Screens.pullUp(ptr);
        // The third page brings only three more rows, 10 + 10 + 3 = 23, so that page is the last
        // one for goods 10001.
        Host.waitFor(() -> a.comments.size() == 23);
        list.setSelection(22);
        Host.idle();
        Screens.pullUp(ptr);                                  // no page after the last one
        Host.run(1000);
        assertFalse(ptr.isRefreshing());
        assertEquals(23, a.comments.size());
    }

    @Test
    public void aShopsCommentsAreThoseOnItsGoods() {
        GoodsCommentListActivity a = open("commentStoreId", "52");
        Host.waitFor(() -> a.comments.size() == 2);
        assertEquals(server.store().commentsOf("10008").size(), a.comments.size());
    }
}
