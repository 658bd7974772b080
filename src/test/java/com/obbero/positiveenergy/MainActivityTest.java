/*
 * Checks the main screen against the category list fetched directly from the backend: one tab per
 * category in order, a tab click moving the pager, and each page's itemId argument matching its
 * category's type_id. Then it checks that the side menu opens and closes, and that the right title
 * button opens search.
 */
package com.obbero.positiveenergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.positiveenergy.fragment.MenuFragment;
import com.obbero.positiveenergy.fragment.NewsFragment;
import com.obbero.positiveenergy.home.SearchAircleActivity;

import org.json.JSONArray;
import org.junit.Test;

/** One tab per category, the side menu from the title bar, the search entry. */
public class MainActivityTest extends AppTestSupport {

    @Test
    public void tabsPerCategoryMenuAndSearchOpen() throws Exception {
        // The expected tabs come from the same route the app calls, so the test follows whatever
        // categories the server holds.
        JSONArray types = api("fristpage/types").getJSONArray("list");
        final MainActivity main = start(MainActivity.class, null);
        final LinearLayout tabs = (LinearLayout) main.findViewById(R.id.ll_main_tabs);
        // Runs the looper until the app's own request has filled the tab bar.
        waitFor(() -> tabs.getChildCount() == types.length());
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
        for (int i = 0; i < types.length(); i++) {
            assertEquals(types.getJSONObject(i).getString("typename"), ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        tabs.getChildAt(2).performClick();
        waitFor(() -> pager.getCurrentItem() == 2);
        // FragmentPagerAdapter tags each page "android:switcher:" + container id + ":" + position.
        NewsFragment page = (NewsFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_main + ":2");
        assertEquals(types.getJSONObject(2).getString("type_id"), page.getArguments().getString("itemId"));

        View menuBg = main.findViewById(R.id.fl_main_menu_bg);
        assertEquals(View.GONE, menuBg.getVisibility());
        click(main, R.id.left_tv);
        assertEquals(View.VISIBLE, menuBg.getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_menu) instanceof MenuFragment);
        assertTrue(main.findViewById(R.id.iv_head).isShown());
        // Back closes the menu rather than the activity, as the later isFinishing check confirms.
        main.onBackPressed();
        assertEquals(View.GONE, menuBg.getVisibility());
        click(main, R.id.left_tv);
        // Tapping the dimmed background also closes the menu.
        click(main, R.id.fl_main_menu_bg);
        assertEquals(View.GONE, menuBg.getVisibility());
        assertEquals(false, main.isFinishing());

        click(main, R.id.right_tv);
        follow(main, SearchAircleActivity.class);
    }
}
