/*
 * Checks the home screen's first news tab against the live API. Page 1 of category 1 news must
 * follow two header rows, a pull up must append page 2, and a pull down must cut the list back to
 * page 1. Tapping a news row or a carousel slide must start the article page with that item's
 * news_id. The expected rows are read first from the same endpoints, so the checks hold whatever
 * the server returns.
 */
package com.obbero.positiveenergy.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.MainActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.home.ArticleDetailsActivity;
import com.obbero.positiveenergy.myview.SlideShowView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

/** A category's news list with its carousel; pull down, pull up, tap to open. */
public class NewsFragmentTest extends AppTestSupport {

    @Test
    public void pageOnePullUpAppendsPullDownReloadsTapOpensArticle() throws Exception {
        JSONArray page1 = api("fristpage/newslist", "page", "1", "type_id", "1").getJSONArray("list");
        JSONArray page2 = api("fristpage/newslist", "page", "2", "type_id", "1").getJSONArray("list");
        JSONArray slides = api("fristpage/carouselfigure", "type_id", "1").getJSONArray("list");
        // a phone is used by touch: in touch mode the pull-up's setSelection selects no row that
        // a later layout pass would scroll back to before the pull-down
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        final MainActivity main = start(MainActivity.class, null);
        waitFor(() -> ((LinearLayout) main.findViewById(R.id.ll_main_tabs)).getChildCount() > 0);
        // Support-library pager adapters tag their fragments as android:switcher:<pager
        // id>:<position>, so position 0 is the first tab's page.
        View page = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_main + ":0").getView();
        PullToRefreshListView ptr = (PullToRefreshListView) page.findViewById(R.id.listView1);
        final ListView list = ptr.getRefreshableView();
        // Position 1 is the carousel's header row, so news item k sits at adapter position k + 2.
        waitFor(() -> list.getAdapter().getCount() == 2 + page1.length());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals(page1.getJSONObject(0).getString("title"),
                ((TextView) row.findViewById(R.id.tv_main_content)).getText().toString());

        // After the pull down the count must be 2 + page1.length() again, so a reload replaces the
        // rows rather than adding to them.
        pull(ptr, list, false);
        waitFor(() -> list.getAdapter().getCount() == 2 + page1.length() + page2.length());
        pull(ptr, list, true);
        waitFor(() -> list.getAdapter().getCount() == 2 + page1.length());

        // By the k + 2 rule, position 3 is news item 1, which is why page 1's second news_id is
        // expected.
        list.performItemClick(row, 3, 3);
        assertOpened(main, page1.getJSONObject(1).getString("news_id"));
        list.performItemClick(list.getChildAt(1), 1, 1); // the carousel's header row opens nothing
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        SlideShowView slide = (SlideShowView) page.findViewById(R.id.slideshowView);
        final ViewPager slidePager = (ViewPager) slide.getChildAt(0);
        // The pager's adapter exists only after the carousel loads, and it must then hold one page
        // per slide from the server.
        waitFor(() -> slidePager.getAdapter() != null && slidePager.getAdapter().getCount() == slides.length());
        slidePager.getChildAt(0).performClick();
        assertOpened(main, slides.getJSONObject(0).getString("news_id"));
    }

    /**
     * Each call consumes the next started activity from the shadow.
     */
    private static void assertOpened(Activity from, String newsId) {
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newsId, opened.getStringExtra("news_id"));
    }

    private static void pull(PullToRefreshListView ptr, ListView list, boolean down) {
        if (!down) {
            // A pull up needs the list at its end, so the last adapter position is selected first.
            list.setSelection(list.getAdapter().getCount() - 1);
        }
        // A pull down needs the list at its top, so it scrolls up half a list height at a time
        // while it still can, at most 20 times.
        for (int i = 0; down && i < 20 && list.canScrollVertically(-1); i++) {
            list.scrollListBy(-list.getHeight() / 2);
        }
        // Lets the selection or the scrolls lay out before the gesture starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The first number is below the second for a pull down (100 to 350) and above it for a
        // pull up (400 to 150).
        pull(ptr, down ? 100 : 400, down ? 350 : 150);
    }
}
