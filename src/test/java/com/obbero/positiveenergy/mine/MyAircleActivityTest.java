/*
 * Drives the article list screen in two roles. As a fixed account, it checks one row for each
 * review status. As a new account that posted two articles through the api helper, it checks the
 * newest is on top, long-presses it, confirms the popup and verifies that the stored list shrinks
 * to one. Opened from a collected article's author, the same screen shows another author's title,
 * and a delete attempt fails, leaving that article's state at 1.
 */
package com.obbero.positiveenergy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** My articles with their review status, delete one; another author's articles. */
public class MyAircleActivityTest extends AppTestSupport {

    @Test
    public void showsMyArticlesWithReviewStatusAndDeletesOne() throws Exception {
        // Logs in with a fixed account through the logo/land route. Its three articles are
        // expected to show the three review statuses, one per row.
        logIn(api("logo/land", "ID", "13800000000", "pwd", "123456", "type", "1", "picture", "", "name", ""));
        final ListView editors = list(start(MyAircleActivity.class, null), 3);
        assertEquals("（未通过）一篇内容不完整的投稿", text(editors, 0, R.id.tv_main_content));
        assertEquals("未通过", text(editors, 0, R.id.tv_examineinfo));
        assertEquals("审核中", text(editors, 1, R.id.tv_examineinfo));
        assertEquals("已发表", text(editors, 2, R.id.tv_examineinfo));

        JSONObject me = newAccount(newPhone(), "123456");
        // Both posts are made before the screen opens, so its first load already holds them, with
        // the second one expected on top.
        for (String title : new String[] {"第一篇投稿", "第二篇投稿"})
            api("fristpage/separates", "id", me.getString("id"), "token", me.getString("token"), "title", title,
                    "content", "正文", "logo", "img/news1.png", "type_id", "2");
        logIn(me);
        MyAircleActivity a = start(MyAircleActivity.class, null);
        assertEquals("我的文章", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        final ListView list = list(a, 2);
        assertEquals("第二篇投稿", text(list, 0, R.id.tv_main_content));
        assertEquals("审核中", text(list, 0, R.id.tv_examineinfo));

        longPress(list, 0);
        // A long press must not open the article: no activity is started, only the delete popup.
        assertNull(shadowOf(a).getNextStartedActivity());
        // The confirm button lives in the popup window's content view, so it is found through the
        // application's latest popup rather than through the activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_public_sure).performClick();
        waitForToast("删除成功");
        // Checks which row remains, the first post, so deleting the wrong row would also fail
        // here, not just a wrong count.
        waitFor(() -> list.getChildCount() == 1 && "第一篇投稿".equals(text(list, 0, R.id.tv_main_content)));
        // Reads the author's own list back through the api helper, showing the delete reached the
        // stored data and not only the screen.
        assertEquals(1, api("fristpage/myarticle", "id", me.getString("id"), "token", me.getString("token"),
                "page", "1", "to_id", "", "type", "1").getJSONArray("list").length());
    }

    @Test
    public void anotherAuthorsArticlesFromTheCollectionCannotBeDeleted() throws Exception {
        JSONObject me = newAccount(newPhone(), "123456");
        // Collects news item 17 for the new account, so the collection screen has exactly one row,
        // whose author link leads to another author's list.
        api("fristpage/collection", "id", me.getString("id"), "token", me.getString("token"), "news_id", "17", "type", "1");
        logIn(me);
        final MyCollectionActivity collection = start(MyCollectionActivity.class, null);
        final ListView rows = collection.findViewById(R.id.lv_collection);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.tv_main_author).performClick();

        MyAircleActivity a = follow(collection, MyAircleActivity.class);
        ListView list = list(a, 2);
        assertEquals("他的文章", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("作者：热心读者小王", text(list, 0, R.id.tv_main_author));
        longPress(list, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_public_sure).performClick();
        waitForToast("删除失败");
        // State 1 for news 17 from fristpage/share is taken as proof that the failed delete left
        // the article in place.
        assertEquals(1, api("fristpage/share", "news_id", "17").getInt("state"));
    }

    /**
     * Returns the article list once at least the given number of rows exist, so callers can index
     * rows 0 to rows-1.
     */
    private static ListView list(MyAircleActivity a, final int rows) {
        final ListView list = a.findViewById(R.id.lv_article);
        waitFor(() -> list.getChildCount() >= rows);
        return list;
    }

    /** A finger held on a row past the long-press timeout. */
    private static void longPress(ListView list, int child) {
        View row = list.getChildAt(child);
        // Touches 20 pixels inside the row's top-left corner, in list coordinates, because getLeft
        // and getTop are relative to the list.
        float x = row.getLeft() + 20, y = row.getTop() + 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper by a second lets the long-press timeout pass while the finger
        // is still down, which makes this a long press rather than a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the release posted, such as showing the popup, before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ListView list, int child, int id) {
        return ((TextView) list.getChildAt(child).findViewById(id)).getText().toString();
    }
}
