/*
 * Covers buying coins from the account centre. The centre starts BuyVirtualCurrencyActivity with
 * request code 100. After an amount and channel are chosen, the purchase screen starts
 * WXPayEntryActivity, and that result decides the dialog and whether the server balance changes. A
 * scripted success credits 20, and once the purchase screen's result is handed back to the centre,
 * its balance shows 20. Answering with WXPayEntryActivity's own result gives a cancel dialog and
 * leaves the balance at 0. An amount of 0 is refused with a toast.
 */
package com.obbero.positiveenergy.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Buy virtual coins; the payment stand-in answers unpaid, a paid answer credits them. */
public class BuyVirtualCurrencyActivityTest extends AppTestSupport {

    @Test
    public void aPaidPurchaseCreditsTheCoinsAndTheAccountCentreShowsThem() throws Exception {
        JSONObject me = newAccount(newPhone(), "123456");
        logIn(me);
        AccountCenterActivity center = start(AccountCenterActivity.class, null);
        final TextView balance = center.findViewById(R.id.tv_virtual_currency_count);
        // A new account starts at 0, the base for the later 20.
        waitFor(() -> "0".equals(balance.getText().toString()));
        click(center, R.id.btn_buy_virtual_currency);
        ShadowActivity.IntentForResult buyIntent = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(100, buyIntent.requestCode);
        BuyVirtualCurrencyActivity buy = start(BuyVirtualCurrencyActivity.class, buyIntent.intent);

        Intent payment = pay(buy, R.id.tv_to_weixin, "20");
        // Success is scripted in the result intent rather than produced by WXPayEntryActivity.
        shadowOf(buy).receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        waitFor(() -> dialogText().startsWith("充值成功"));
        assertEquals("充值成功\n充值金额为:\n20", dialogText());
        assertEquals("20", api("fristpage/accountcenter", "id", me.getString("id"), "token", me.getString("token"))
                .getString("monery"));

        // The centre's displayed balance is expected to reach 20 only after it gets the purchase
        // screen's own result.
        shadowOf(center).receiveResult(buyIntent.intent, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
        waitFor(() -> "20".equals(balance.getText().toString()));
    }

    @Test
    public void refusesABadAmountAndAnUnpaidPaymentCreditsNothing() throws Exception {
        JSONObject me = newAccount(newPhone(), "123456");
        logIn(me);
        BuyVirtualCurrencyActivity buy = start(BuyVirtualCurrencyActivity.class, null);
        ((EditText) buy.findViewById(R.id.et_number)).setText("0");
        click(buy, R.id.tv_to_zhifubao);
        // The 0 amount is refused, and the same screen is then reused for a valid amount of 15.
        waitForToast("输入金额有误");

        Intent payment = pay(buy, R.id.tv_to_zhifubao, "15");
        WXPayEntryActivity service = start(WXPayEntryActivity.class, payment);
        // The payment screen's own result code and intent are passed back, so the dialog reflects
        // what it reported.
        shadowOf(buy).receiveResult(payment, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
        waitFor(() -> dialogText().startsWith("cancel"));
        assertEquals("cancel\n支付服务不可用", dialogText());
        assertEquals("0", api("fristpage/accountcenter", "id", me.getString("id"), "token", me.getString("token"))
                .getString("monery"));
    }

    /** Types the amount, picks the channel and returns the payment screen the app asks for. */
    private static Intent pay(final BuyVirtualCurrencyActivity buy, int channel, String amount) {
        ((EditText) buy.findViewById(R.id.et_number)).setText(amount);
        click(buy, channel);
        // The payment screen is waited for rather than read at once; peek keeps it recorded for
        // the get call that follows.
        waitFor(() -> shadowOf(buy).peekNextStartedActivityForResult() != null);
        Intent payment = shadowOf(buy).getNextStartedActivityForResult().intent;
        assertEquals(WXPayEntryActivity.class.getName(), payment.getComponent().getClassName());
        return payment;
    }

    private static String dialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string when no dialog exists yet, so the startsWith conditions can run
        // before any dialog appears without failing.
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }
}
