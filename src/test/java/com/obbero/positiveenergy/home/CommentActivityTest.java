/*
 * Uses the API to set up two fresh accounts, two comments by one of them and a reply by the other
 * to the first of those. It then checks the comment screen's two tabs: the counts in the tab
 * titles and each list's rows. A long press on a comment made about me must open no popup.
 * Deleting one of my comments must update the count, the list and the server.
 */
package com.obbero.positiveenergy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Comments on me and my comments, with their counts; delete one of mine. */
public class CommentActivityTest extends AppTestSupport {

    @Test
    public void showsBothTabsWithCountsAndDeletesOneOfMine() throws Exception {
        JSONObject me = newAccount(newPhone(), "123456"), other = newAccount(newPhone(), "123456");
        comment(me, "1", "第一条评论", "1", "");
        comment(me, "2", "第二条评论", "1", "");
        // My-comments lists newest first, so index 1 is the first comment, the one on news 1.
        String mine = api("fristpage/mycomments", "id", me.getString("id"), "token", me.getString("token"),
                "type", "1", "page", "1").getJSONArray("list").getJSONObject(1).getString("comment_id");
        // Type 2 with a comment_id makes a reply to that comment, which then counts as a comment
        // on me.
        comment(other, "1", "回复你的评论", "2", mine);
        logIn(me);

        final CommentActivity a = start(CommentActivity.class, null);
        final TextView commentMe = a.findViewById(R.id.tv_commentme), meComment = a.findViewById(R.id.tv_mecomment);
        waitFor(() -> "评论我的(1)".equals(commentMe.getText().toString())
                && "我评论的(2)".equals(meComment.getText().toString()));
        // Child 0 of each list is the pull header, so the first data row is child 1.
        assertEquals("回复你的评论", text(list(a, 0), 1, R.id.tv_add_comment));
        list(a, 0).getChildAt(1).performLongClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        ListView mineList = list(a, 1);
        assertEquals("第二条评论", text(mineList, 1, R.id.tv_me_comment));
        assertEquals("第一条评论", text(mineList, 2, R.id.tv_me_comment));

        // Child 1 of the mine list is the newest comment, so deleting it leaves 第一条评论 as the only
        // row.
        mineList.getChildAt(1).findViewById(R.id.ll_all).performLongClick();
        confirm();
        waitForToast("删除成功");
        // Two children after the delete means the header plus one row, and the title count drops
        // from 2 to 1.
        waitFor(() -> "我评论的(1)".equals(meComment.getText().toString()) && mineList.getChildCount() == 2);
        assertEquals("第一条评论", text(mineList, 1, R.id.tv_me_comment));
        assertEquals("1", api("fristpage/mycomments", "id", me.getString("id"), "token", me.getString("token"),
                "type", "1", "page", "1").getString("count"));
    }

    private static void confirm() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_public_sure).performClick();
    }

    private static String text(ListView list, int child, int id) {
        return ((TextView) list.getChildAt(child).findViewById(id)).getText().toString();
    }

    /**
     * Pager fragments are found by the support adapter's switcher tag; index 0 holds comments on
     * me and index 1 holds mine.
     */
    private static ListView list(CommentActivity a, int index) {
        View page = a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.id_page_vp + ":" + index).getView();
        return ((PullToRefreshListView) page.findViewById(R.id.listView1)).getRefreshableView();
    }

    private static void comment(JSONObject who, String newsId, String text, String type, String commentId)
            throws Exception {
        // Each posted comment must come back with state 1.
        assertEquals(1, api("fristpage/comment", "id", who.getString("id"), "token", who.getString("token"),
                "news_id", newsId, "content", text, "type", type, "comment_id", commentId).getInt("state"));
    }
}
