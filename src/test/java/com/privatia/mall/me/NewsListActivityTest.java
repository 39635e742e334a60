/*
 * Checks the notice list's paging against the server's seeded news. The first page of twenty rows
 * shows a footer on its last row. Scrolling to the bottom loads the rest until the footer is gone,
 * and a further scroll leaves the rows matching the store's notices, newest first. A tap on a row
 * then opens WebActivity with the notice's title and detail URL.
 */
package com.privatia.mall.me;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.home.ui.WebActivity;
import com.privatia.mall.me.ui.NewsListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mallserver.Seed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    @Rule
    public final Host.Server server = new Host.Server();

    @Test
    public void noticesComeTwentyAPageUntilTheLastAndATapOpensTheNoticePage() {
        // Home and Me open the list with no extras.
        NewsListActivity activity = Host.start(NewsListActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.lv_news_list);
        final List<Seed.News> notices = notices();
        // The first page arrives asynchronously; its twentieth row carries a visible footer while
        // more notices remain.
        Host.waitFor(() -> list.getChildCount() == 20);
        assertEquals(View.VISIBLE, footer(list, 19));

        NestedScrollView scroll = (NestedScrollView) activity.findViewById(R.id.view_news_list_scroll);
        // Scrolling the scroll view down by its content's height is what brings the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Host.waitFor(() -> list.getChildCount() == notices.size());
        // Once every notice is listed, the last row's footer is gone.
        assertEquals(View.GONE, footer(list, notices.size() - 1));

        // One more scroll after the last page; idle lets any request it started run before the
        // rows are read, so an extra load would show up as extra rows.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Host.idle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_news_item_title)).getText().toString());
        }
        List<String> titles = new ArrayList<>();
        for (Seed.News news : notices) {
            titles.add(news.title);
        }
        assertEquals(titles, shown);

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(notices.get(0).title, web.getStringExtra("LinkTitle"));
        // The link is the server's detail path with the first notice's id.
        assertEquals(server.url("/phone/index/mindex/newsDetail.jhtml?id=" + notices.get(0).id), web.getStringExtra("LinkUrl"));
    }

    /** The notices (type 12) of the server, newest first. */
    private List<Seed.News> notices() {
        List<Seed.News> notices = new ArrayList<>();
        for (Seed.News news : server.store().data.news) {
            if ("12".equals(news.type)) {
                notices.add(news);
            }
        }
        // Sorts descending by date, the order the list is expected to show.
        notices.sort((a, b) -> b.date.compareTo(a.date));
        return notices;
    }

    /**
     * Visibility of the footer view inside the given row of the list.
     */
    private static int footer(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.view_news_footer).getVisibility();
    }
}
