/*
 * Walks a logged-in user through rewarding article 19. ToRewardActivity starts
 * RewardNumbersTwoActivity for an amount; the test confirms the amount in a popup and feeds that
 * screen's result back. It then catches the WXPayEntryActivity that the reward screen starts with
 * request code 1. An Alipay attempt is answered with WXPayEntryActivity's own result, which gives
 * a cancel dialog and no reward row. A WeChat attempt is answered by hand with pay_result success,
 * after which the myreward API must list a row with the news id and amount. ShadowAlertDialog is
 * reset before each channel, so dialogMessage reads the current attempt's dialog.
 */
package com.obbero.positiveenergy.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Reward an article through Alipay, WeChat or UnionPay. */
public class ToRewardActivityTest extends AppTestSupport {

    @Test
    public void unpaidIsShownAndPaidWeChatRewardIsRecorded() throws Exception {
        JSONObject me = newAccount(newPhone(), "123456");
        logIn(me);
        ToRewardActivity toReward = start(ToRewardActivity.class, new Intent().putExtra("news_id", "19"));

        RewardNumbersTwoActivity numbers = numbers(toReward, R.id.tv_to_zhifubao, "支付宝打赏");
        assertEquals("您将支付1金额打赏此文章", confirmText(numbers, "1"));
        // Dismissing the first popup takes the cancel path, and the same amount screen is then
        // reused by pay with amount 6.
        popup().getContentView().findViewById(R.id.tv_pop_public_dismiss).performClick();
        Intent payment = pay(toReward, numbers, "6");
        WXPayEntryActivity billing = start(WXPayEntryActivity.class, payment);
        // The billing screen's own result code and intent are passed back, so the dialog reflects
        // what WXPayEntryActivity reported rather than a scripted answer.
        shadowOf(toReward).receiveResult(payment, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        assertEquals("cancel\n支付服务不可用", dialogMessage());
        // An unpaid attempt must leave the myreward list of this new account empty.
        assertEquals(0, rewards(me).length());

        payment = pay(toReward, numbers(toReward, R.id.tv_to_weixin, "微信打赏"), "12");
        // Here the payment result is scripted as success instead of running WXPayEntryActivity.
        shadowOf(toReward).receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && dialogMessage().equals("打赏成功\n打赏金额为:\n12"));
        // Index 0 is this reward, because the earlier unpaid attempt added no row.
        JSONObject row = rewards(me).getJSONObject(0);
        assertEquals("19", row.getString("news_id"));
        assertEquals("12", row.getString("monerys"));
        assertEquals("3", row.getString("way"));
    }

    /** Taps the channel and opens the amount screen it asks for. */
    private static RewardNumbersTwoActivity numbers(ToRewardActivity toReward, int channel, String title) {
        // Clearing the recorded dialogs first keeps a previous attempt's dialog from meeting the
        // later checks.
        ShadowAlertDialog.reset();
        click(toReward, channel);
        RewardNumbersTwoActivity numbers = start(RewardNumbersTwoActivity.class,
                shadowOf(toReward).getNextStartedActivityForResult().intent);
        assertEquals(title, ((TextView) numbers.findViewById(R.id.tv_title)).getText().toString());
        return numbers;
    }

    /** Confirms the amount and waits until the charge is made and the payment screen asked for. */
    private static Intent pay(ToRewardActivity toReward, RewardNumbersTwoActivity numbers, String amount) {
        assertEquals("您将支付" + amount + "金额打赏此文章", confirmText(numbers, amount));
        popup().getContentView().findViewById(R.id.tv_pop_public_sure).performClick();
        // Returning the amount screen's result by hand is what leads ToRewardActivity to request
        // the payment screen that the wait below looks for.
        shadowOf(toReward).receiveResult(numbers.getIntent(), shadowOf(numbers).getResultCode(),
                shadowOf(numbers).getResultIntent());
        // peek leaves the recorded intent in place, so the get call that follows can take it.
        waitFor(() -> shadowOf(toReward).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult payment = shadowOf(toReward).getNextStartedActivityForResult();
        assertEquals(WXPayEntryActivity.class.getName(), payment.intent.getComponent().getClassName());
        assertEquals(1, payment.requestCode);
        return payment.intent;
    }

    /**
     * Types the amount, taps reward and returns the confirmation popup's text. For example, amount
     * 6 must give the sentence with 6 in it that pay asserts.
     */
    private static String confirmText(RewardNumbersTwoActivity a, String amount) {
        ((EditText) a.findViewById(R.id.et_reward_number)).setText(amount);
        click(a, R.id.tv_reward);
        return ((TextView) popup().getContentView().findViewById(R.id.tv_pop_money)).getText().toString();
    }

    private static PopupWindow popup() {
        // Takes the latest popup of the whole application, so callers read it right after the
        // click that opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Called only where a dialog is expected; the WeChat check guards it with a null test
        // inside the wait.
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Reads page 1 of the account's rewards using its id and token; because the account is new,
     * that page holds every reward made here.
     */
    private static JSONArray rewards(JSONObject me) throws Exception {
        return api("fristpage/myreward", "page", "1", "id", me.getString("id"), "token", me.getString("token"),
                "type", "1").getJSONArray("list");
    }
}
