/*
 * Builds one account's history through the api helper: two coin purchases, a payment of 7 coins
 * for news 17, a bound payout account and a withdrawal of 10. It then opens each record screen
 * from the account center and checks its rows. A second login as a fixed account checks that the
 * same 7 coins appear there as income. The call helper adds id and token to each request and
 * asserts state 1 for every step.
 */
package com.obbero.positiveenergy.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.R;

import org.json.JSONObject;
import org.junit.Test;

/** The records of coin purchases, coin income and spending, and withdrawals. */
public class RecordActivitiesTest extends AppTestSupport {

    @Test
    public void showsPurchasesIncomeAndSpendingAndWithdrawals() throws Exception {
        JSONObject me = newAccount(newPhone(), "123456");
        // Purchases are made in the order 30 then 5, and the purchase record is expected to list 5
        // first, newest on top.
        call(me, "fristpage/record", "monery", "30");
        call(me, "fristpage/record", "monery", "5");
        call(me, "fristpage/currency", "monery", "7", "news_id", "17", "way", "1", "type", "1");
        // A payout account is bound before the withdrawal, and the withdrawal row is later
        // expected to show 微信 as its type.
        call(me, "fristpage/binding", "account_name", "张三", "account", "wx_zs", "phone", "13912345678", "bank", "",
                "type", "1");
        call(me, "fristpage/withdrawals", "monery", "10", "tip", "1");
        logIn(me);
        AccountCenterActivity center = start(AccountCenterActivity.class, null);

        click(center, R.id.layout_virtual_currency_buy);
        ListView bought = list(follow(center, VirtualCurrencyBuyRecordActivity.class), 2);
        assertEquals("5", text(bought, 0, R.id.tv_record_money));
        assertEquals("购买虚拟币", text(bought, 0, R.id.tv_record_type));
        assertEquals("30", text(bought, 1, R.id.tv_record_money));

        click(center, R.id.layout_virtual_currency_record);
        ListView payments = list(follow(center, VirtualCurrencyRecordActivity.class), 1);
        assertEquals("7", text(payments, 0, R.id.tv_record_money));
        assertEquals("支出", text(payments, 0, R.id.tv_record_type));

        click(center, R.id.layout_withdrawals_record);
        ListView withdrawn = list(follow(center, WithDrawalsRecordActivity.class), 1);
        assertEquals("10", text(withdrawn, 0, R.id.tv_record_money));
        assertEquals("微信", text(withdrawn, 0, R.id.tv_record_type));
        assertEquals("审核中", text(withdrawn, 0, R.id.tv_record_state));

        // The payment made above must appear on this fixed account's record as income of 7.
        logIn(api("logo/land", "ID", "13900000000", "pwd", "123456", "type", "1", "picture", "", "name", ""));
        ListView received = list(start(VirtualCurrencyRecordActivity.class, null), 1);
        assertEquals("7", text(received, 0, R.id.tv_record_money));
        assertEquals("收入", text(received, 0, R.id.tv_record_type));
    }

    private static void call(JSONObject who, String route, String... keyValues) throws Exception {
        // Puts id and token first, then the given pairs. With two key-value pairs (4 strings), the
        // array holds 8 strings, with the route-specific keys starting at index 4.
        String[] all = new String[keyValues.length + 4];
        all[0] = "id";
        all[1] = who.getString("id");
        all[2] = "token";
        all[3] = who.getString("token");
        System.arraycopy(keyValues, 0, all, 4, keyValues.length);
        // The route is used as the assertion message, so a failing setup step names itself.
        assertEquals(route, 1, api(route, all).getInt("state"));
    }

    /**
     * All three record screens share the lv_record list id, so one helper waits on any of them.
     */
    private static ListView list(Activity a, final int rows) {
        final ListView list = a.findViewById(R.id.lv_record);
        waitFor(() -> list.getChildCount() >= rows);
        return list;
    }

    private static String text(ListView list, int child, int id) {
        return ((TextView) list.getChildAt(child).findViewById(id)).getText().toString();
    }
}
