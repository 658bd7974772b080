/*
 * Reports news 4 from its article page and checks through fristpage/various that report_type goes
 * from 0 to 1 and the reports count rises by one. A second test submits an empty report without
 * logging in. It checks the refusal toast, that the screen stays open and that the count is
 * unchanged.
 */
package com.obbero.positiveenergy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.home.ArticleDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** An article is reported from its page; an empty report is refused. */
public class ReportTest extends AppTestSupport {

    /**
     * Every reading and the report itself use this one article id.
     */
    private static final String NEWS_ID = "4";

    @Test
    public void reportFromArticlePageReachesServer() throws Exception {
        JSONObject account = newAccount(newPhone(), "123456");
        String id = account.getString("id"), token = account.getString("token");
        logIn(account);
        // This reading uses the new account's id and token, and a report_type of 0 shows this
        // account has not reported the article yet.
        JSONObject before = api("fristpage/various", "id", id, "token", token, "news_id", NEWS_ID);
        assertEquals(0, before.getInt("report_type"));
        ArticleDetailsActivity page = start(ArticleDetailsActivity.class, new Intent().putExtra("news_id", NEWS_ID));
        click(page, R.id.tv_report);
        ReportActivity report = follow(page, ReportActivity.class);

        ((EditText) report.findViewById(R.id.et_content)).setText("标题与内容不符");
        click(report, R.id.right_tv);
        waitForToast("举报成功");
        assertTrue(report.isFinishing());
        JSONObject after = api("fristpage/various", "id", id, "token", token, "news_id", NEWS_ID);
        assertEquals(1, after.getInt("report_type"));
        // reports comes back as a string, so both values are parsed before comparing: "3" before
        // must give "4" after.
        assertEquals(Integer.parseInt(before.getString("reports")) + 1, Integer.parseInt(after.getString("reports")));
    }

    @Test
    public void emptyReportIsRefused() throws Exception {
        JSONObject before = api("fristpage/various", "news_id", NEWS_ID);
        ReportActivity report = start(ReportActivity.class, new Intent().putExtra("news_id", NEWS_ID));
        click(report, R.id.right_tv);
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
        // Drains the main looper so that any finish queued after the toast would already have
        // happened before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, report.isFinishing());
        assertEquals(before.getString("reports"), api("fristpage/various", "news_id", NEWS_ID).getString("reports"));
    }
}
