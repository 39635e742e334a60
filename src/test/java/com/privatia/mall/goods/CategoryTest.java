/*
 * Checks the category screen's three-level tree on the main screen against the server rule, with
 * no login. Each test adds a new CategoryFragment to the main activity's content view with
 * commitNow, so its views exist at once, then waits on those views until the server answers
 * arrive. The first test follows a third-level tap to the intent it records and starts the goods
 * list from it. The second trims the store's categories before the fragment loads, so the data is
 * shaped before any request is made.
 */
package com.privatia.mall.goods;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.category.ui.CategoryFragment;
import com.privatia.mall.goods.bean.Goods;
import com.privatia.mall.goods.ui.GoodsListActivity;
import com.privatia.mall.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The three-level category tree. No tab hosts CategoryFragment, so the test puts it on the
 * main screen itself; a third-level tap opens the goods list of that category.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Rule
    public final Host.Server server = new Host.Server();

    @Test
    public void thirdLevelTapListsTheGoodsOfThatCategory() {
        MainActivity main = Host.main();
        CategoryFragment fragment = new CategoryFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        ListView first = (ListView) root.findViewById(R.id.lv_category_first);
        ListView sub = (ListView) root.findViewById(R.id.lv_category_sub);
        Host.waitRunning(() -> sub.getVisibility() == View.VISIBLE);    // shown once all third levels arrived
        // The store's data holds four first-level categories.
        assertEquals(4, first.getAdapter().getCount());

        // Row 1 of the sub list is the imported-fruit second level, with its third levels shown as
        // texts inside it.
        View imported = Views.shownRow(sub, 1);
        assertTrue(Screens.texts(imported).containsAll(Arrays.asList("进口水果", "热带水果", "进口浆果")));
        ViewGroup pager = (ViewGroup) imported.findViewById(R.id.gv_sub_category);
        // The pager's first child is the grid of third levels; the item view is taken straight
        // from the adapter rather than from laid-out children.
        AdapterView<?> grid = (AdapterView<?>) pager.getChildAt(0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);   // 热带水果

        // Screens.next reads the intent the tap recorded; it is started by hand below, and its
        // cateId 1691 belongs to 热带水果.
        Intent intent = Screens.next(main);
        assertEquals(GoodsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1691", intent.getStringExtra("cateId"));
        GoodsListActivity list = Host.start(GoodsListActivity.class, intent);
        ListView goods = (ListView) list.findViewById(R.id.lv_goods);
        Host.waitRunning(() -> goods.getAdapter().getCount() > 0);
        // Two goods sit under that category in the store data, in this order.
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals("海南香蕉", ((Goods) goods.getAdapter().getItem(0)).getProName());
        assertEquals("泰国金枕榴莲", ((Goods) goods.getAdapter().getItem(1)).getProName());
    }

    /** A first level with nothing below it ends the loading; with no categories at all the tree stays empty. */
    @Test
    public void anEmptyLevelEndsTheLoading() {
        // Removing every category that has a parent id keeps only first levels, so none has
        // anything below; the sub list must still appear, with no rows.
        server.store().data.categories.removeIf(c -> !c.parentId.isEmpty());
        MainActivity main = Host.main();
        CategoryFragment fragment = new CategoryFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView sub = (ListView) fragment.getView().findViewById(R.id.lv_category_sub);
        Host.waitRunning(() -> sub.getVisibility() == View.VISIBLE);
        assertEquals(0, sub.getAdapter().getCount());

        // With no categories at all the replaced fragment gets an empty first level; waitAnswers
        // lets pending answers arrive, since no view change marks the end here.
        server.store().data.categories.clear();
        CategoryFragment none = new CategoryFragment();
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, none).commitNow();
        Host.waitAnswers();
        assertEquals(0, ((ListView) none.getView().findViewById(R.id.lv_category_first)).getAdapter().getCount());
    }
}
