/*
 * Checks the account centre's balance and its withdrawal popup against the server.
 * accountWithCoins creates an account, records 30 coins for it through the API and logs in, so the
 * screen should show 30. The first test binds an account over the API, withdraws 10 through the
 * first tag, labelled Alipay, and expects the server balance to drop to 20. The second binds
 * nothing and expects the popup to refuse, in turn, an empty amount, no channel and the unbound
 * second channel, while staying open.
 */
package com.obbero.positiveenergy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The account centre's balance, and a withdrawal to a bound channel. */
public class AccountCenterActivityTest extends AppTestSupport {

    @Test
    public void showsTheBalanceAndWithdrawsToTheBoundAlipayAccount() throws Exception {
        JSONObject me = accountWithCoins();
        // This binding is what lets the first tag pass the bound-account check that the second
        // test fails.
        api("fristpage/binding", "id", me.getString("id"), "token", me.getString("token"), "account_name", "张三",
                "account", "zs@example.com", "phone", "13912345678", "bank", "", "type", "2");
        final AccountCenterActivity a = start(AccountCenterActivity.class, null);
        final TextView balance = a.findViewById(R.id.tv_virtual_currency_count);
        // The balance appears only after the screen loads it, so it is waited for rather than read
        // at once.
        waitFor(() -> "30".equals(balance.getText().toString()));

        PopupWindow pop = openWithdrawal(a);
        ViewGroup tags = pop.getContentView().findViewById(R.id.tag_container);
        assertEquals("支付宝", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        ((EditText) pop.getContentView().findViewById(R.id.et_money)).setText("10");
        pop.getContentView().findViewById(R.id.tv_pop_public_sure).performClick();
        waitForToast("提现成功,等待管理员审核");
        // A successful withdrawal closes the popup, while the refusals in the other test keep it
        // open.
        assertFalse(pop.isShowing());
        // 30 recorded minus 10 withdrawn leaves 20 on the server.
        assertEquals("20", api("fristpage/accountcenter", "id", me.getString("id"), "token", me.getString("token"))
                .getString("monery"));
    }

    @Test
    public void refusesAnEmptyAmountNoChannelAndAnUnboundChannel() throws Exception {
        accountWithCoins();
        final AccountCenterActivity a = start(AccountCenterActivity.class, null);
        PopupWindow pop = openWithdrawal(a);
        pop.getContentView().findViewById(R.id.tv_pop_public_sure).performClick();
        waitForToast("请输入提现金额");
        ((EditText) pop.getContentView().findViewById(R.id.et_money)).setText("5");
        pop.getContentView().findViewById(R.id.tv_pop_public_sure).performClick();
        waitForToast("请选择提现到..");
        ((ViewGroup) pop.getContentView().findViewById(R.id.tag_container)).getChildAt(1).performClick();
        pop.getContentView().findViewById(R.id.tv_pop_public_sure).performClick();
        waitForToast("请先绑定微信账户");
        assertTrue(pop.isShowing());
    }

    private static JSONObject accountWithCoins() throws Exception {
        JSONObject me = newAccount(newPhone(), "123456");
        api("fristpage/record", "id", me.getString("id"), "token", me.getString("token"), "monery", "30");
        logIn(me);
        return me;
    }

    private static PopupWindow openWithdrawal(AccountCenterActivity a) {
        click(a, R.id.btn_withdrawals);
        // Takes the latest popup of the whole application, read right after the tap that opened
        // it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop;
    }
}
