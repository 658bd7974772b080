/*
 * Exercises the side menu for a guest and for a logged-in user. The user test first builds backend
 * data through direct API calls, then logs in locally, so the menu's badge counts come from
 * comments the test itself created. It then checks that each row opens its activity, and that
 * logging out clears the stored user and the third-party sign-in entries.
 */
package com.obbero.positiveenergy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.MainActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.home.CommentActivity;
import com.obbero.positiveenergy.home.MyRewardActivity;
import com.obbero.positiveenergy.login.LoginActivity;
import com.obbero.positiveenergy.mine.AccountCenterActivity;
import com.obbero.positiveenergy.mine.InfoEditActivity;
import com.obbero.positiveenergy.mine.MessageCenterActivity;
import com.obbero.positiveenergy.mine.MyAircleActivity;
import com.obbero.positiveenergy.mine.MyCollectionActivity;
import com.obbero.positiveenergy.mine.SettingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The side menu: guest or user header, badges from judge, its rows, log out. */
public class MenuFragmentTest extends AppTestSupport {

    /**
     * Platform names whose "sharesdk_" preference files logout must empty.
     */
    private static final String[] SIGN_INS = {"QZone", "Wechat", "SinaWeibo"};

    @Test
    public void guestSeesVisitorAndHeadOpensLogin() {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.left_tv);
        assertEquals("游客", text(main, R.id.tv_name));
        // A guest gets INVISIBLE here, while logging out later leaves layout_menu GONE, so the two
        // paths are checked separately.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_menu).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_exit).getVisibility());
        click(main, R.id.iv_head);
        follow(main, LoginActivity.class);
    }

    @Test
    public void userSeesBadgesOpensRowsAndLogsOut() throws Exception {
        JSONObject me = newAccount(newPhone(), "secret1");
        JSONObject other = newAccount(newPhone(), "secret1");
        // Type 1 comments on a news item; mycomments then gives that comment's id for the two
        // replies below.
        comment(me, "type", "1", "news_id", "1");
        String commentId = api("fristpage/mycomments", "id", me.getString("id"), "token", me.getString("token"),
                "type", "1", "page", "1").getJSONArray("list").getJSONObject(0).getString("comment_id");
        // Two type-2 replies from the other account to that comment.
        comment(other, "type", "2", "comment_id", commentId);
        comment(other, "type", "2", "comment_id", commentId);
        logIn(me);
        // Seeds a userId in each platform's file so logout has something to clear.
        for (String name : SIGN_INS) signIns(name).edit().putString("userId", name + "_1").commit();

        final MainActivity main = start(MainActivity.class, null);
        click(main, R.id.left_tv);
        // The badges show only after the app's request returns.
        waitFor(() -> main.findViewById(R.id.tv_mytalk_num).getVisibility() == View.VISIBLE);
        assertEquals("2", text(main, R.id.tv_mytalk_num));
        assertEquals("3", text(main, R.id.tv_mynotice_num));
        assertEquals(me.getString("name"), text(main, R.id.tv_name));
        assertEquals("已登录", text(main, R.id.tv_state));

        Object[][] rows = {{R.id.rlayout_article, MyAircleActivity.class}, {R.id.rlayout_talk, CommentActivity.class},
                {R.id.rlayout_collect, MyCollectionActivity.class}, {R.id.rlayout_reward, MyRewardActivity.class},
                {R.id.rlayout_center, AccountCenterActivity.class},
                {R.id.rlayout_mynotice, MessageCenterActivity.class}, {R.id.rlayout_set, SettingActivity.class},
                {R.id.iv_head, InfoEditActivity.class}};
        // Robolectric's getNextStartedActivity removes the intent it returns, so each check sees
        // only its own click.
        for (Object[] row : rows) {
            click(main, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        click(main, R.id.tv_exit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the logout so the header shows the guest state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("游客", text(main, R.id.tv_name));
        assertEquals(View.GONE, main.findViewById(R.id.layout_menu).getVisibility());
        assertFalse(UserInfo.instance(main).isLogin());
        // The whole user_info file must be empty, not just the login flag.
        assertEquals(0, main.getSharedPreferences("user_info", Context.MODE_PRIVATE).getAll().size());
        for (String name : SIGN_INS) assertFalse(name, signIns(name).contains("userId"));
    }

    private static void comment(JSONObject user, String... more) throws Exception {
        // more must hold exactly two key/value pairs, appended after the id, token and fixed
        // content.
        String[] kv = {"id", user.getString("id"), "token", user.getString("token"), "content", "好文章",
                more[0], more[1], more[2], more[3]};
        // The test treats state 1 as a stored comment.
        assertEquals(1, api("fristpage/comment", kv).getInt("state"));
    }

    private static android.content.SharedPreferences signIns(String platform) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharesdk_" + platform, Context.MODE_PRIVATE);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
