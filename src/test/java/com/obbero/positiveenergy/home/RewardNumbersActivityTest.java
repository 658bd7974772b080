/*
 * Checks rewarding an article with coins against the live API. The first test gives a fresh reader
 * 30 coins and goes from the article page through the reward choice to the amount screen. There it
 * cancels a 5-coin confirm and confirms 8. The reader must drop to 22, the author must gain 8, and
 * the reader's reward list must start with news 17 for 8. The second test checks the refusals for
 * an empty amount and for an amount above the balance.
 */
package com.obbero.positiveenergy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reward an article with virtual coins. */
public class RewardNumbersActivityTest extends AppTestSupport {

    @Test
    public void coinsGoFromReaderToAuthor() throws Exception {
        JSONObject me = newAccount(newPhone(), "123456");
        api("fristpage/record", "id", me.getString("id"), "token", me.getString("token"), "monery", "30");
        logIn(me);
        // The author's coins are read by logging in as a fixed account, once before and once after
        // the reward.
        int authorBefore = authorCoins();

        ArticleDetailsActivity article = start(ArticleDetailsActivity.class,
                new Intent().putExtra("news_id", "17").putExtra("users_id", "2"));
        click(article, R.id.tv_shang);
        ToRewardActivity toReward = follow(article, ToRewardActivity.class);
        click(toReward, R.id.tv_to_xunibi);
        final RewardNumbersActivity numbers = follow(toReward, RewardNumbersActivity.class);

        // The confirm popup names the typed amount, and dismissing it must spend nothing.
        assertEquals("您将支付5个虚拟币打赏此文章", confirmText(numbers, "5"));
        popup().getContentView().findViewById(R.id.tv_pop_public_dismiss).performClick();
        assertEquals("您将支付8个虚拟币打赏此文章", confirmText(numbers, "8"));
        popup().getContentView().findViewById(R.id.tv_pop_public_sure).performClick();
        // Confirming finishes the amount screen once the reward has gone through.
        waitFor(numbers::isFinishing);

        // 30 minus 8 leaves 22 for the reader, and the author's count rises by the same 8.
        assertEquals("22", api("fristpage/accountcenter", "id", me.getString("id"),
                "token", me.getString("token")).getString("monery"));
        assertEquals(authorBefore + 8, authorCoins());
        JSONObject row = api("fristpage/myreward", "page", "1", "id", me.getString("id"),
                "token", me.getString("token"), "type", "1").getJSONArray("list").getJSONObject(0);
        assertEquals("17", row.getString("news_id"));
        assertEquals("8", row.getString("monerys"));
    }

    @Test
    public void emptyAmountAndMoreThanTheBalanceAreRefused() throws Exception {
        // This account gets no coins from the test, so 3 coins are more than its balance.
        logIn(newAccount(newPhone(), "123456"));
        final RewardNumbersActivity numbers = start(RewardNumbersActivity.class, new Intent().putExtra("news_id", "17"));
        click(numbers, R.id.tv_reward);
        assertEquals("请输入打赏金额", ShadowToast.getTextOfLatestToast());

        confirmText(numbers, "3");
        popup().getContentView().findViewById(R.id.tv_pop_public_sure).performClick();
        waitForToast("虚拟币余额不足");
        // The screen closes even when the balance is refused.
        assertTrue(numbers.isFinishing());
    }

    /** Types the amount, taps 打赏 and returns what the confirm popup says. */
    private static String confirmText(RewardNumbersActivity a, String amount) {
        ((EditText) a.findViewById(R.id.et_reward_number)).setText(amount);
        click(a, R.id.tv_reward);
        // The confirm popup must be showing, or else no amount was accepted.
        assertTrue(popup().isShowing());
        return ((TextView) popup().getContentView().findViewById(R.id.tv_pop_money)).getText().toString();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static int authorCoins() throws Exception {
        return Integer.parseInt(api("logo/land", "ID", "13900000000", "pwd", "123456", "type", "1",
                "picture", "", "name", "").getString("monery"));
    }
}
