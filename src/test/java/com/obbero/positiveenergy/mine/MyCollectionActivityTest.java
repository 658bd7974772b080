/*
 * Collects articles 1 and 2 for a new account, then checks the collection screen in steps. Both
 * titles appear in order, and a tap opens the article page with its news_id. The list is emptied
 * and reloaded on resume. A long press plus confirmation deletes a row, both on screen and through
 * the api helper.
 */
package com.obbero.positiveenergy.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.home.ArticleDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** My collection: the collected articles, open one, remove one. */
public class MyCollectionActivityTest extends AppTestSupport {

    @Test
    public void listsOpensAndRemovesCollectedArticles() throws Exception {
        JSONObject me = collector("1", "2");
        final MyCollectionActivity a = start(MyCollectionActivity.class, null);
        final ListView list = a.findViewById(R.id.lv_collection);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("外卖小哥雨中救起落水儿童", title(list, 0));
        assertEquals("社区志愿者十年如一日照顾孤寡老人", title(list, 1));

        // Clicking position 1 must start the article page for news_id 1, so the later-collected
        // article is the one on top.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("news_id"));
        a.onResume(); // back from the article: the list holds no row to tap until the reload
        // Right after onResume the adapter holds no rows (count 0), so the reload starts from an
        // empty list before both rows come back.
        assertEquals(0, list.getCount());
        waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(0).performLongClick();
        confirm();
        waitForToast("删除成功");
        waitFor(() -> list.getChildCount() == 1 && "社区志愿者十年如一日照顾孤寡老人".equals(title(list, 0)));
        assertEquals(1, api("fristpage/mycollection", "id", me.getString("id"), "token", me.getString("token"),
                "page", "1").getJSONArray("list").length());
    }

    /**
     * Creates an account, collects each given news id with type 1, and logs in. The account is
     * returned for later api checks.
     */
    private static JSONObject collector(String... newsIds) throws Exception {
        JSONObject me = newAccount(newPhone(), "123456");
        for (String id : newsIds)
            api("fristpage/collection", "id", me.getString("id"), "token", me.getString("token"), "news_id", id, "type", "1");
        logIn(me);
        return me;
    }

    /**
     * Clicks the confirm button of the most recent popup window, which is the delete prompt raised
     * by the long press.
     */
    private static void confirm() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_public_sure).performClick();
    }

    private static String title(ListView list, int child) {
        return ((TextView) list.getChildAt(child).findViewById(R.id.tv_main_content)).getText().toString();
    }
}
