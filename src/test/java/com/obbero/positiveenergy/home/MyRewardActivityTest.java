/*
 * Checks the my-rewards screen against the live API. A fresh account gets 20 coins and two
 * rewards: one in coins for news 17 and one paid another way for news 19. The test opens the
 * screen from the home screen, checks row types, amounts and balance, and deletes the coin reward
 * by a real long press. It then opens the remaining row's article. Finally it adds 12 more rewards
 * to check that a resume shows page 1, a pull up adds page 2 and another resume returns to page 1.
 * The screen is built with an ActivityController so that pause and resume can be driven.
 */
package com.obbero.positiveenergy.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.MainActivity;
import com.obbero.positiveenergy.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** My rewards: the list with its count, delete one, open its article. */
public class MyRewardActivityTest extends AppTestSupport {

    @Test
    public void listDeleteOpenArticleAndComeBack() throws Exception {
        JSONObject me = newAccount(newPhone(), "123456");
        String id = me.getString("id"), token = me.getString("token");
        api("fristpage/record", "id", id, "token", token, "monery", "20");
        api("fristpage/currency", "id", id, "token", token, "monery", "5", "news_id", "17", "way", "", "type", "1");
        api("fristpage/currency", "id", id, "token", token, "monery", "12", "news_id", "19", "way", "3", "type", "2");
        logIn(me);

        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.rlayout_reward);
        // The screen is built from the intent the home screen started, so its extras are kept.
        ActivityController<MyRewardActivity> screen = Robolectric.buildActivity(MyRewardActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        final MyRewardActivity rewards = screen.get();
        waitFor(() -> "我的打赏(2)".equals(text(rewards, R.id.tv_myreward_title)));
        // Rows are newest first: row 0 is the way 3, type 2 reward (12) and row 1 is the type 1
        // coin reward (5).
        assertEquals("微信", text(row(rewards, 0), R.id.tv_mereward_rewardType));
        assertEquals("12", text(row(rewards, 0), R.id.tv_mereward_rewardMoney));
        assertEquals("虚拟币", text(row(rewards, 1), R.id.tv_mereward_rewardType));
        assertEquals("5", text(row(rewards, 1), R.id.tv_mereward_rewardMoney));
        // The balance after the coin reward is 20 recorded minus 5 spent, which gives 15.
        assertEquals("15", text(row(rewards, 1), R.id.tv_mereward_balance));

        // A real long press starts no activity, only the delete popup confirmed next.
        longPress(rewards, 1);
        assertEquals(null, shadowOf(rewards).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_public_sure).performClick();
        waitForToast("已删除");
        waitFor(() -> "我的打赏(1)".equals(text(rewards, R.id.tv_myreward_title)));
        assertEquals("微信", text(row(rewards, 0), R.id.tv_mereward_rewardType));
        assertEquals(1, api("fristpage/myreward", "page", "1", "id", id, "token", token, "type", "1")
                .getJSONArray("list").length());

        // Position 1 is the first data row after the pull header, and it opens news 19.
        list(rewards).performItemClick(row(rewards, 0), 1, 1);
        Intent article = shadowOf(rewards).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("19", article.getStringExtra("news_id"));

        // 13 rewards: back from the article page 1 shows, a pull up adds page 2, and after
        // opening an article again page 1 shows once more, without repeated rows.
        for (int i = 0; i < 12; i++)
            api("fristpage/currency", "id", id, "token", token, "monery", "1", "news_id", "17", "way", "", "type", "1");
        // Pausing and resuming reloads page 1, which holds 10 of the 13 rewards.
        screen.pause().resume();
        waitFor(() -> "我的打赏(10)".equals(text(rewards, R.id.tv_myreward_title)));
        // Position 10 is the last of the ten rows after the header, so the pull up can load page 2
        // with the remaining 3.
        list(rewards).setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        pull(rewards.findViewById(R.id.listView1), 400, 150);
        waitFor(() -> "我的打赏(13)".equals(text(rewards, R.id.tv_myreward_title)));
        list(rewards).performItemClick(row(rewards, 0), 1, 1);
        // After leaving for an article again, the resume must show only page 1, neither page 1
        // twice nor all 13 rows.
        screen.pause().resume();
        waitFor(() -> "我的打赏(10)".equals(text(rewards, R.id.tv_myreward_title)));
        JSONArray page1 = api("fristpage/myreward", "page", "1", "id", id, "token", token, "type", "1")
                .getJSONArray("list");
        // Each row's balance must match the monery of the same server row.
        for (int i = 0; i < page1.length(); i++)
            assertEquals(page1.getJSONObject(i).getString("monery"), text(row(rewards, i), R.id.tv_mereward_balance));
    }

    private static ListView list(MyRewardActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listView1)).getRefreshableView();
    }

    /** The view of reward row i (list position i + 1, after the pull header). */
    private static View row(MyRewardActivity a, int i) {
        ListView list = list(a);
        // Selecting and idling lays out position i + 1; its child index subtracts the first
        // visible position.
        list.setSelection(i + 1);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
    }

    /** Holds a finger on reward row i until the list takes it as a long press. */
    private static void longPress(MyRewardActivity a, int i) {
        View row = row(a, i);
        // x is relative to the row and y to the list, because the event is sent to the list.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list(a).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the main looper past the long-press timeout, with a 200 ms margin, so the
        // list's pending long press fires before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // The up event keeps t as its down time, so it ends the same gesture.
        list(a).dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(MyRewardActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
