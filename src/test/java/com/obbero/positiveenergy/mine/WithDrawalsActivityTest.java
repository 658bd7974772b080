/*
 * Opens the payout screen from the account center and binds WeChat, Alipay and UnionPay accounts
 * through their own screens. It checks that all three bound marks appear after a pause and resume,
 * and that the api helper returns the stored Alipay account and bank. Reopening the Alipay screen
 * must show the saved account. A second test walks the UnionPay form's refusals in order: account,
 * holder, bank, then phone format.
 */
package com.obbero.positiveenergy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Bind the WeChat, Alipay and UnionPay payout accounts. */
public class WithDrawalsActivityTest extends AppTestSupport {

    @Test
    public void bindsAllThreeAccountsAndShowsThemBound() throws Exception {
        JSONObject me = newAccount(newPhone(), "123456");
        logIn(me);
        AccountCenterActivity center = start(AccountCenterActivity.class, null);
        click(center, R.id.layout_withdrawals);
        // Built with a controller from the intent the center started, so the screen can be paused
        // and resumed after the bindings.
        ActivityController<WithDrawalsActivity> c = Robolectric.buildActivity(WithDrawalsActivity.class,
                shadowOf(center).getNextStartedActivity()).setup();
        final WithDrawalsActivity w = c.get();
        // Before any binding, the WeChat mark is hidden (GONE).
        assertEquals(View.GONE, w.findViewById(R.id.iv_wxbinding).getVisibility());

        bind(w, R.id.layout_weixin, BindWeixinActivity.class, "wx_zhang", "张三", "13912345678", null);
        bind(w, R.id.layout_zhifubao, BindZhifubaoActivity.class, "zs@example.com", "张三", "13912345678", null);
        bind(w, R.id.layout_wangyin, BindWangYinActivity.class, "6222000011112222", "张三", "13912345678", "工商银行");
        // Pausing and resuming makes the screen reload the bound state, as it would on returning
        // from a bind screen.
        c.pause().resume();
        waitFor(() -> w.findViewById(R.id.iv_wxbinding).getVisibility() == View.VISIBLE
                && w.findViewById(R.id.iv_zfbbinding).getVisibility() == View.VISIBLE
                && w.findViewById(R.id.iv_wybinding).getVisibility() == View.VISIBLE);
        JSONObject held = api("fristpage/accountcenter", "id", me.getString("id"), "token", me.getString("token"));
        assertEquals("zs@example.com", held.getString("alipay_account"));
        assertEquals("工商银行", held.getString("unionpay_bank"));

        click(w, R.id.layout_zhifubao);
        BindZhifubaoActivity again = follow(w, BindZhifubaoActivity.class);
        assertEquals("zs@example.com", ((EditText) again.findViewById(R.id.et_id)).getText().toString());
    }

    @Test
    public void refusesEmptyFieldsAndABadPhone() throws Exception {
        logIn(newAccount(newPhone(), "123456"));
        BindWangYinActivity b = start(BindWangYinActivity.class, null);
        save(b, "请输入银行帐号");
        type(b, R.id.et_id, "6222000011112222");
        save(b, "请输入开户人");
        type(b, R.id.et_name, "张三");
        save(b, "请输入银行名称");
        type(b, R.id.et_bank, "工商银行");
        // Every field is now filled, so the seven-digit phone is what triggers the format refusal.
        type(b, R.id.et_phone, "1391234");
        save(b, "请输入正确手机号");
        assertFalse(b.isFinishing());
    }

    /**
     * Opens the bind screen from the given row and fills account, name, phone and, when bank is
     * not null, the bank. It then saves. The screen must finish, and the latest toast must be the
     * bind success.
     */
    private static <T extends Activity> void bind(WithDrawalsActivity w, int row, Class<T> cls, String account,
            String name, String phone, String bank) {
        click(w, row);
        T b = follow(w, cls);
        type(b, R.id.et_id, account);
        type(b, R.id.et_name, name);
        type(b, R.id.et_phone, phone);
        if (bank != null) type(b, R.id.et_bank, bank);
        click(b, R.id.btn_save);
        // Waits for the finish first, then reads the latest toast directly rather than waiting for
        // a particular text.
        waitFor(b::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Saves and waits for the given toast; in the test above, each refusal names the first field
     * that is still empty or wrong.
     */
    private static void save(Activity b, String toast) {
        click(b, R.id.btn_save);
        waitForToast(toast);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
