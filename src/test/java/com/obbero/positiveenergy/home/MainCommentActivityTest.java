/*
 * Drives the article comment screen against the live API. The first test seeds 11 comments on news
 * 12 and opens the screen from the article page. It then checks paging by pull up, posting,
 * replying to a comment and to a reply, liking, and deleting a reply and a comment, comparing rows
 * with the server's comment list. The second test checks the refusals: empty text, a guest
 * posting, and a user deleting someone else's comment or reply. The row helper scrolls a position
 * into view before reading it, since a ListView only holds views for visible rows.
 */
package com.obbero.positiveenergy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The comments of an article: list, pages, post, reply, like, delete own. */
public class MainCommentActivityTest extends AppTestSupport {

    @Test
    public void listPagePostReplyLikeAndDeleteOwn() throws Exception {
        JSONObject me = newAccount(newPhone(), "123456");
        // Eleven comments are one more than the first page of 10, so the loading of page 2 can be
        // seen; the last one posted, 旧评论10, is the newest.
        for (int i = 0; i < 11; i++) api("fristpage/comment", "id", me.getString("id"),
                "token", me.getString("token"), "news_id", "12", "content", "旧评论" + i, "type", "1", "comment_id", "");
        logIn(me);
        String name = me.getString("name");

        ArticleDetailsActivity article = start(ArticleDetailsActivity.class,
                new Intent().putExtra("news_id", "12").putExtra("users_id", "1"));
        click(article, R.id.tv_comment);
        final MainCommentActivity comments = follow(article, MainCommentActivity.class);
        waitFor(() -> count(comments) == 10);
        // Rows are newest first, so row 0 holds the last seeded comment under the poster's name.
        assertEquals("旧评论10", text(row(comments, 0), R.id.tv_me_comment));
        assertEquals(name, text(row(comments, 0), R.id.tv_me_name));

        ListView list = rows(comments);
        // A pull up needs the last row selected and laid out first.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull(comments.findViewById(R.id.listView1), 600, 350);
        waitFor(() -> count(comments) >= 11);
        // The eleventh and oldest comment only appears once page 2 has been added.
        assertTrue(shown(comments, "旧评论0"));

        send(comments, "新的评论");
        waitFor(() -> "新的评论".equals(text(row(comments, 0), R.id.tv_me_comment)));
        // Sending a comment clears the input box.
        assertEquals("", ((EditText) comments.findViewById(R.id.et_comment_replay)).getText().toString());

        row(comments, 0).findViewById(R.id.tv_me_return).performClick();
        // Tapping reply on a row sets the hint to name that row's poster.
        assertEquals("回复" + name + ":", ((EditText) comments.findViewById(R.id.et_comment_replay)).getHint().toString());
        send(comments, "我的回复");
        waitFor(() -> replies(row(comments, 0)).getChildCount() == 1);
        // A reply to one's own comment shows the same name on both sides.
        assertEquals(name + "回复" + name, text(replies(row(comments, 0)).getChildAt(0), R.id.tv_add_name));
        assertEquals("我的回复", text(replies(row(comments, 0)).getChildAt(0), R.id.tv_add_comment));
        // Tapping a reply also starts a reply to that reply's author, here the same user.
        replies(row(comments, 0)).getChildAt(0).performClick();
        assertEquals("回复" + name + ":", ((EditText) comments.findViewById(R.id.et_comment_replay)).getHint().toString());
        send(comments, "第二条回复");
        waitFor(() -> replies(row(comments, 0)).getChildCount() == 2);

        send(comments, "第二条评论");
        waitFor(() -> "第二条评论".equals(text(row(comments, 0), R.id.tv_me_comment)));
        // A new top-level comment takes row 0 with no replies, pushing the replied comment and its
        // 2 replies down to row 1.
        assertEquals(0, replies(row(comments, 0)).getChildCount());
        assertEquals(2, replies(row(comments, 1)).getChildCount());

        View love = row(comments, 1).findViewById(R.id.tv_me_love);
        love.performClick();
        // The count updates on screen at once and the button stops taking taps; the server's num
        // and ftp fields then read 1.
        assertEquals("1", text(row(comments, 1), R.id.tv_me_lovenum));
        assertFalse(love.isClickable());
        waitFor(() -> "1".equals(serverRow(me, "12", "新的评论").getString("num")));
        assertEquals("1", serverRow(me, "12", "新的评论").getString("ftp"));

        // the first of two replies is the one deleted; the long press is used up, no reply follows
        assertTrue(replies(row(comments, 1)).getChildAt(0).performLongClick());
        popupSure();
        waitFor(() -> replies(row(comments, 1)).getChildCount() == 1);
        // The server keeps only the second reply, and the input hint returns to its default, so no
        // reply target remains.
        JSONArray left = serverRow(me, "12", "新的评论").getJSONArray("replylist");
        assertEquals(1, left.length());
        assertEquals("第二条回复", left.getJSONObject(0).getString("to_content"));
        assertEquals("写评论…", ((EditText) comments.findViewById(R.id.et_comment_replay)).getHint().toString());

        // A long press on the head area of row 0 deletes the newest comment; the older one moves
        // up and the server no longer lists the deleted one.
        row(comments, 0).findViewById(R.id.layout_head).performLongClick();
        popupSure();
        waitFor(() -> "新的评论".equals(text(row(comments, 0), R.id.tv_me_comment)));
        assertEquals(null, serverRow(me, "12", "第二条评论"));
    }

    @Test
    public void emptyCommentGuestPostAndOthersCommentAreRefused() throws Exception {
        JSONObject other = newAccount(newPhone(), "123456");
        String id = other.getString("id"), token = other.getString("token");
        api("fristpage/comment", "id", id, "token", token, "news_id", "13", "content", "别人的评论", "type", "1", "comment_id", "");
        // The other user's comment id is read back from the server so that a reply can target it.
        String commentId = serverRow(other, "13", "别人的评论").getString("comment_id");
        // This reply is type 2 and carries an empty news_id.
        api("fristpage/comment", "id", id, "token", token, "news_id", "", "content", "别人的回复", "type", "2", "comment_id", commentId);

        // Nothing is logged in before this start, so this screen acts as a guest.
        final MainCommentActivity guest = start(MainCommentActivity.class, new Intent().putExtra("news_id", "13"));
        waitFor(() -> shown(guest, "别人的评论"));
        // Empty text is refused before any login check; non-empty text from a guest then asks for
        // login.
        send(guest, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        send(guest, "游客的评论");
        waitForToast("请先登录");

        logIn(newAccount(newPhone(), "123456"));
        final MainCommentActivity mine = start(MainCommentActivity.class, new Intent().putExtra("news_id", "13"));
        waitFor(() -> shown(mine, "别人的评论"));
        // Scans the rows for the other user's comment, since its position is not fixed.
        int row = 0;
        while (!"别人的评论".equals(text(row(mine, row), R.id.tv_me_comment))) row++;
        row(mine, row).findViewById(R.id.layout_head).performLongClick();
        popupSure();
        waitForToast("只能删除自己的评论");
        // The same refusal holds for the reply under that comment, which is child 0 of its
        // replies.
        replies(row(mine, row)).getChildAt(0).performLongClick();
        popupSure();
        waitForToast("只能删除自己的评论");
    }

    private static ListView rows(MainCommentActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listView1)).getRefreshableView();
    }

    private static int count(MainCommentActivity a) {
        // getCount includes header views, so they are subtracted to count only the comments.
        return rows(a).getCount() - rows(a).getHeaderViewsCount();
    }

    /** The view of comment row i (list position i + 1, after the pull header). */
    private static View row(MainCommentActivity a, int i) {
        ListView list = rows(a);
        // Selecting position i + 1 and idling lays the row out; its child index is then that
        // position minus the first visible one.
        list.setSelection(i + 1);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
    }

    private static boolean shown(MainCommentActivity a, String content) {
        // Each check goes through row(), which scrolls, so rows off screen are checked too.
        for (int i = 0; i < count(a); i++) {
            if (content.equals(text(row(a, i), R.id.tv_me_comment))) return true;
        }
        return false;
    }

    private static LinearLayout replies(View row) {
        return (LinearLayout) row.findViewById(R.id.layout_comment);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void send(MainCommentActivity a, String content) {
        ((EditText) a.findViewById(R.id.et_comment_replay)).setText(content);
        click(a, R.id.tv_comment_public);
    }

    private static void popupSure() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_public_sure).performClick();
    }

    /** The server's row of the comment with this text, as the user sees it, or null. */
    private static JSONObject serverRow(JSONObject user, String newsId, String content) throws Exception {
        JSONArray l = api("fristpage/commentlist", "id", user.getString("id"), "token", user.getString("token"),
                "news_id", newsId, "page", "1").getJSONArray("list");
        // Only page 1 is searched, and the first row with matching content is returned.
        for (int i = 0; i < l.length(); i++) {
            if (content.equals(l.getJSONObject(i).getString("content"))) return l.getJSONObject(i);
        }
        return null;
    }
}
