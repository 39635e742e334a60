/*
 * Opens the search screen from the category tab's header and checks both ways of searching. The
 * first is a hot word served by the server, which is also kept in the local search history. The
 * second is a typed word sent through the header button, which reads as a cancel button while the
 * box is empty. Each search ends as an intent to GoodsListActivity carrying keyWord and
 * search=true, the pair GoodsListTest starts its list with.
 */
package com.privatia.mall.goods;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.goods.ui.GoodsListActivity;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.main.MainTab;
import com.privatia.mall.search.ui.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Search with the server's hot words and the local history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /** The search screen as the free-purchase tab's header opens it. */
    private ActivityController<SearchActivity> openFromFreeTab() {
        // It is the CATEGORY tab's header that opens search here. The click only records an
        // intent, so the search screen is then built from that intent by hand.
        MainActivity main = Screens.tab(Host.main(), MainTab.CATEGORY);
        main.findViewById(R.id.ll_common_header_topright).performClick();
        Intent search = Screens.next(main);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // setup() takes the screen through create, start and resume. Keeping the controller lets
        // the hot-word test replay the lifecycle later.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, search).setup();
        Host.idle();
        return controller;
    }

    @Test
    public void hotWordOpensTheListAndIsKeptInHistory() {
        ActivityController<SearchActivity> controller = openFromFreeTab();
        SearchActivity search = controller.get();
        ViewGroup hot = (ViewGroup) search.findViewById(R.id.view_search_hot);
        // The hot words arrive from the server, so the test waits until all 8 are laid out before
        // taking the third one, at index 2.
        Host.waitRunning(() -> hot.getChildCount() == 8);
        assertEquals("香蕉", Screens.texts(hot).get(2));

        hot.getChildAt(2).performClick();
        Intent list = Screens.next(search);
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("香蕉", list.getStringExtra("keyWord"));
        assertTrue(list.getBooleanExtra("search", false));

        // back from the list: the history shows the word; "clear" empties it
        controller.pause().stop().restart().start().resume();
        assertEquals(Arrays.asList("香蕉"), Screens.texts(search.findViewById(R.id.view_search_history)));
        search.findViewById(R.id.ll_search_history_clear).performClick();
        assertFalse(search.findViewById(R.id.view_search_history).isShown());
        // Clearing does two things: it hides the history view and it empties the history stored in
        // AppContext.
        assertTrue(AppContext.getInstance().getSearchHistory().isEmpty());
    }

    @Test
    public void headerButtonCancelsOnAnEmptyBoxAndSearchesTheTypedWord() {
        SearchActivity search = openFromFreeTab().get();
        // With the box still empty, the header button offers to cancel rather than search.
        assertEquals("取消", Screens.text(search, R.id.tv_common_header_search));

        EditText box = (EditText) search.findViewById(R.id.et_common_header_search);
        box.setText("萝卜");
        // Typing flips the button text to 搜索 (search), so the label follows the box's content.
        assertEquals("搜索", Screens.text(search, R.id.tv_common_header_search));
        search.findViewById(R.id.ll_common_header_search).performClick();
        // The typed word, not a hot word, becomes the keyWord extra of the list intent.
        assertEquals("萝卜", Screens.next(search).getStringExtra("keyWord"));

        box.setText("");
        Host.idle();                                    // the header button takes a click per looper turn
        assertEquals("取消", Screens.text(search, R.id.tv_common_header_search));
        search.findViewById(R.id.ll_common_header_search).performClick();
        assertNull(Screens.next(search));                 // an empty keyword searches nothing
        assertTrue(search.isFinishing());               // it closes the screen instead
    }
}
