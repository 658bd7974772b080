/*
 * Drives the search screen against the server's own search results. The first test fetches the API
 * list for a title word, then types the same word and taps search. It checks that the list view
 * matches that list in size and in titles, that an empty query only raises a toast and keeps the
 * rows already shown, and that tapping a row opens the article details with its news_id. The
 * second test searches a title that should match nothing and expects the no-result toast and an
 * empty adapter.
 */
package com.obbero.positiveenergy.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Search articles by title words; an empty query is refused, a query without match is told. */
public class SearchAircleTest extends AppTestSupport {

    @Test
    public void wordsFindTheMatchingArticlesAnEmptyQueryKeepsThem() throws Exception {
        // The API's page-1 list is the expected result, and its length is the count the adapter
        // must reach.
        JSONArray found = api("fristpage/search", "title", "老人", "page", "1").getJSONArray("list");
        SearchAircleActivity search = start(SearchAircleActivity.class, null);
        final ListView list = (ListView) search.findViewById(R.id.lv_search);
        EditText words = (EditText) search.findViewById(R.id.et_context);

        words.setText("老人");
        click(search, R.id.tv_search);
        waitFor(() -> list.getAdapter().getCount() == found.length());
        for (int i = 0; i < found.length(); i++) {
            String title = ((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.tv_main_content)).getText().toString();
            assertEquals(true, title.contains("老人"));
        }

        // Clearing the text checks that an empty query is refused without touching the loaded
        // rows, which the row click below still uses.
        words.setText("");
        click(search, R.id.tv_search);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(found.length(), list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // Row 0 must carry the same news_id as the first API entry, so the screen is expected to
        // keep the server's order.
        assertEquals(found.getJSONObject(0).getString("news_id"), opened.getStringExtra("news_id"));
    }

    @Test
    public void noMatchIsTold() {
        SearchAircleActivity search = start(SearchAircleActivity.class, null);
        final ListView list = (ListView) search.findViewById(R.id.lv_search);
        ((EditText) search.findViewById(R.id.et_context)).setText("没有这样的标题");
        click(search, R.id.tv_search);
        waitForToast("抱歉，没有找到符合条件的文章~");
        assertEquals(0, list.getAdapter().getCount());
    }
}
