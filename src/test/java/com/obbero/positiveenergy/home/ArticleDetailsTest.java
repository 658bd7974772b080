/*
 * Exercises the article page for news 3 against the live API. The logged-in test compares the
 * like, collect, comment and reward counts with the server's various endpoint. It checks that the
 * web view loads a page carrying the news id and user id and holding the shared title. It then
 * toggles like and collect on screen and on the server, copies the link, runs every share target
 * and reloads by pull down. Two more tests check that a guest is sent to login and that the author
 * gets no reward entry.
 */
package com.obbero.positiveenergy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.login.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/** The article page, its counts, like, collect, copy link, share, login first, pull down. */
public class ArticleDetailsTest extends AppTestSupport {

    private static final String NEWS_ID = "3";

    @Test
    public void pageCountsLikeCollectCopyShareAndReload() throws Exception {
        JSONObject account = newAccount(newPhone(), "123456");
        String id = account.getString("id"), token = account.getString("token");
        logIn(account);
        // The counts are read before the page opens, so the screen must match the server's state
        // at that moment.
        JSONObject before = api("fristpage/various", "id", id, "token", token, "news_id", NEWS_ID);
        final ArticleDetailsActivity page = open();
        final TextView love = (TextView) page.findViewById(R.id.tv_love);
        final TextView collect = (TextView) page.findViewById(R.id.tv_collection);
        // waitFor covers the async load; once the like count matches, the other counts are checked
        // directly.
        waitFor(() -> before.getString("praises").equals(love.getText().toString()));
        assertEquals(before.getString("shoucs"), collect.getText().toString());
        assertEquals(before.getString("comments"), text(page, R.id.tv_comment));
        assertEquals(before.getString("number"), text(page, R.id.tv_shang));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_shang).getVisibility());

        WebView web = ((PullToRefreshWebView) page.findViewById(R.id.ptr_article_webview)).getRefreshableView();
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL must name the article and end with the logged-in user's id.
        assertTrue(url.contains("news_id=" + NEWS_ID) && url.endsWith("id=" + id));
        String title = api("fristpage/share", "news_id", NEWS_ID).getString("title");
        // Fetches that URL for real and expects the share endpoint's title in the returned page.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains(title));
        }

        int praises = Integer.parseInt(before.getString("praises"));
        click(page, R.id.tv_love);
        waitForToast("点赞成功");
        assertEquals(String.valueOf(praises + 1), love.getText().toString());
        // A second like is refused with its own toast and leaves the count at praises + 1: from 4,
        // the count reads 5 after both taps.
        click(page, R.id.tv_love);
        waitForToast("您已经点过赞了");
        assertEquals(String.valueOf(praises + 1), love.getText().toString());

        int shoucs = Integer.parseInt(before.getString("shoucs"));
        click(page, R.id.tv_collection);
        waitForToast("收藏成功");
        assertEquals(String.valueOf(shoucs + 1), collect.getText().toString());
        // Midway through, the server marks both collect and like as set (type 1) for this user.
        JSONObject mid = api("fristpage/various", "id", id, "token", token, "news_id", NEWS_ID);
        assertEquals(1, mid.getInt("shouc_type"));
        assertEquals(1, mid.getInt("praisest_type"));
        // Unlike a like, a second collect tap turns it off, and the server's type goes back to 0.
        click(page, R.id.tv_collection);
        waitForToast("取消收藏成功");
        assertEquals(String.valueOf(shoucs), collect.getText().toString());
        assertEquals(0, api("fristpage/various", "id", id, "token", token, "news_id", NEWS_ID).getInt("shouc_type"));

        click(page, R.id.right_iv);
        // The share menu opened by right_iv is the application's latest popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.layout_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
        int[] targets = {R.id.layout_qzone, R.id.layout_qq, R.id.layout_friend, R.id.layout_weixin, R.id.layout_sina};
        for (int target : targets) {
            // Captured before each tap, so the wait expects exactly one new toast per share
            // target.
            final int shown = ShadowToast.shownToastCount();
            pop.findViewById(target).performClick();
            waitFor(() -> ShadowToast.shownToastCount() == shown + 1);
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }

        // A link followed inside the page, then a pull down brings the article back.
        web.getWebViewClient().shouldOverrideUrlLoading(web, "https://api.example/index.php?r=default/fristpage/help");
        pull(page.findViewById(R.id.ptr_article_webview), 100, 350);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void loggedOutLikeRewardAndCollectAskForLogin() throws Exception {
        // No id or token is sent, so these are the counts a guest sees.
        JSONObject before = api("fristpage/various", "news_id", NEWS_ID);
        ArticleDetailsActivity page = open();
        final TextView love = (TextView) page.findViewById(R.id.tv_love);
        waitFor(() -> before.getString("praises").equals(love.getText().toString()));
        // Like, reward and collect must each toast a login request and start the login page;
        // getNextStartedActivity consumes each start.
        for (int id : new int[]{R.id.tv_love, R.id.tv_shang, R.id.tv_collection}) {
            click(page, id);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
        // After idling, the counts must still equal the guest values.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before.getString("praises"), love.getText().toString());
        assertEquals(before.getString("shoucs"), text(page, R.id.tv_collection));
    }

    @Test
    public void authorSeesNoRewardEntry() throws Exception {
        // Logs in as a fixed account while open() passes users_id 1, and the reward layout is
        // expected to become GONE.
        logIn(api("logo/land", "ID", "13800000000", "pwd", "123456", "type", "1", "picture", "", "name", ""));
        ArticleDetailsActivity page = open();
        final View reward = page.findViewById(R.id.layout_shang);
        waitFor(() -> reward.getVisibility() == View.GONE);
    }

    /**
     * Every test opens the same article with users_id 1 as the extra.
     */
    private static ArticleDetailsActivity open() {
        return start(ArticleDetailsActivity.class, new Intent().putExtra("news_id", NEWS_ID).putExtra("users_id", "1"));
    }

    private static String text(ArticleDetailsActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
