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

/** Job 17: my articles with their review status, delete one; another author's articles. */
public class MyAircleActivityTest extends AppTestSupport {

    @Test
    public void showsMyArticlesWithReviewStatusAndDeletesOne() throws Exception {
        JSONObject author = api("logo/land", "ID", "13800000000", "pwd", "123456", "type", "1", "picture", "", "name", "");
        logIn(author);
        final MyAircleActivity a = start(MyAircleActivity.class, null);
        final ListView list = a.findViewById(R.id.lv_article);
        waitFor(() -> list.getChildCount() > 2);
        assertEquals("我的文章", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("（未通过）一篇内容不完整的投稿", text(list, 0, R.id.tv_main_content));
        assertEquals("未通过", text(list, 0, R.id.tv_examineinfo));
        assertEquals("审核中", text(list, 1, R.id.tv_examineinfo));
        assertEquals("已发表", text(list, 2, R.id.tv_examineinfo));

        longPress(list, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_public_sure).performClick();
        waitForToast("删除成功");
        waitFor(() -> list.getChildCount() > 0 && "审核中".equals(text(list, 0, R.id.tv_examineinfo)));
        assertEquals("文章不存在或已删除", api("fristpage/share", "news_id", "24").getString("message"));
    }

    @Test
    public void anotherAuthorsArticlesFromTheCollectionCannotBeDeleted() throws Exception {
        JSONObject me = newAccount(newPhone(), "123456");
        api("fristpage/collection", "id", me.getString("id"), "token", me.getString("token"), "news_id", "17", "type", "1");
        logIn(me);
        final MyCollectionActivity collection = start(MyCollectionActivity.class, null);
        final ListView rows = collection.findViewById(R.id.lv_collection);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.tv_main_author).performClick();

        final MyAircleActivity a = follow(collection, MyAircleActivity.class);
        final ListView list = a.findViewById(R.id.lv_article);
        waitFor(() -> list.getChildCount() > 1);
        assertEquals("他的文章", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("作者：热心读者小王", text(list, 0, R.id.tv_main_author));
        assertEquals("已发表", text(list, 0, R.id.tv_examineinfo));
        longPress(list, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_public_sure).performClick();
        waitForToast("删除失败");
        assertEquals(1, api("fristpage/share", "news_id", "17").getInt("state"));
    }

    /** A press held past the long-press timeout on a row, as a finger would make it. */
    static void longPress(ListView list, int child) {
        View row = list.getChildAt(child);
        float x = row.getLeft() + 20, y = row.getTop() + 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(ListView list, int child, int id) {
        return ((TextView) list.getChildAt(child).findViewById(id)).getText().toString();
    }
}
