/*
 * Drives registration from the login screen through RegisterActivity and ChooseCityActivity. It
 * then checks the new user in MainActivity's menu and through logo/land. Province and city are
 * chosen by name with pick and row, which scan the adapter's rows for a matching tv_city_name. A
 * confirm dialog then shows both names, and its sure button completes the step. The get-code
 * button must be disabled with a seconds countdown, and enabled again once the main looper has
 * idled for 61 seconds. The other tests refuse a bad phone, a short password and a wrong code, and
 * move back and forth in the province list.
 */
package com.obbero.positiveenergy.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.MainActivity;
import com.obbero.positiveenergy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Register with phone, code, password, province and city; the new user is logged in. */
public class RegisterTest extends AppTestSupport {

    @Test
    public void registersWithCityAndShowsUserInMenu() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.right_tv);
        RegisterActivity register = follow(login, RegisterActivity.class);
        String phone = newPhone();
        type(register, R.id.et_phone, phone);
        String code = askCode(register, phone);
        Button getCode = (Button) register.findViewById(R.id.btn_get_code);
        assertFalse(getCode.isEnabled());
        // While disabled, the button text counts down and ends with the seconds character.
        assertTrue(getCode.getText().toString().endsWith("秒"));
        type(register, R.id.et_get_code, code);
        type(register, R.id.et_password, "secret1");
        click(register, R.id.btn_register);

        final ChooseCityActivity choose = follow(register, ChooseCityActivity.class);
        pick(choose, "广东省");
        assertEquals("选择居住城市", ((TextView) choose.findViewById(R.id.tv_title)).getText().toString());
        pick(choose, "深圳市");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog joins province and city with three spaces.
        assertEquals("广东省   深圳市", ((TextView) dialog.findViewById(R.id.tv_city)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        // Only a completed registration finishes the city screen; the wrong-code test checks that
        // it stays open.
        waitFor(choose::isFinishing);

        final MainActivity main = follow(choose, MainActivity.class);
        click(main, R.id.left_tv);
        waitFor(() -> phone.equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString())
                && "已登录".equals(((TextView) main.findViewById(R.id.tv_state)).getText().toString()));
        assertEquals(1, api("logo/land", "ID", phone, "pwd", "secret1", "type", "1").getInt("state"));

        // Idling the main looper for just over a minute runs the countdown's posted steps, so the
        // button returns to its first text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void refusesBadPhoneShortPasswordAndWrongCode() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, null);
        // Seven digits fail the format check at the get-code tap.
        type(register, R.id.et_phone, "1380000");
        click(register, R.id.btn_get_code);
        assertEquals("请输入正确格式手机号", ShadowToast.getTextOfLatestToast());

        String phone = newPhone();
        type(register, R.id.et_phone, phone);
        String code = askCode(register, phone);
        type(register, R.id.et_get_code, code);
        type(register, R.id.et_password, "12345");
        click(register, R.id.btn_register);
        assertEquals("请输入大于6位密码", ShadowToast.getTextOfLatestToast());
        // A refused password starts no activity, so the city screen is not reached.
        assertEquals(null, shadowOf(register).getNextStartedActivity());

        type(register, R.id.et_password, "123456");
        // Swaps in a code that differs from the real one: 000001 if the real code is 000000,
        // otherwise 000000.
        type(register, R.id.et_get_code, code.equals("000000") ? "000001" : "000000");
        click(register, R.id.btn_register);
        ChooseCityActivity choose = follow(register, ChooseCityActivity.class);
        pick(choose, "广东省");
        pick(choose, "深圳市");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // The wrong code is reported only after the city is confirmed, and the city screen stays
        // open.
        waitForToast("验证码错误");
        assertFalse(choose.isFinishing());
    }

    @Test
    public void chooseCityGoesBackToProvinces() {
        final ChooseCityActivity choose = start(ChooseCityActivity.class, null);
        pick(choose, "北京市");
        // Right after the pick the city list is empty; its rows arrive later, and row waits for
        // them.
        assertEquals(0, ((ListView) choose.findViewById(R.id.lv_city)).getCount());
        row(choose, "东城区");
        View back = choose.findViewById(R.id.left_iv);
        assertEquals(View.VISIBLE, back.getVisibility());
        // The back icon returns to the province list and restores its title.
        back.performClick();
        assertEquals("选择居住省份", ((TextView) choose.findViewById(R.id.tv_title)).getText().toString());
        pick(choose, "浙江省");
        pick(choose, "杭州市");
        // Cancelling the dialog also returns to the provinces, shown by the title and by finding
        // 四川省 again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals("选择居住省份", ((TextView) choose.findViewById(R.id.tv_title)).getText().toString());
        row(choose, "四川省");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Asks for a code; the toast does not show it, the test reads it as the SMS brings it. */
    private static String askCode(RegisterActivity register, String phone) throws Exception {
        click(register, R.id.btn_get_code);
        waitForToast("发送成功,请耐心等待");
        return smsCode(phone);
    }

    /** Waits for the row with this name in the province or city list and taps it. */
    private static void pick(ChooseCityActivity choose, String name) {
        // The index found by row is passed as both position and id, with a null view.
        int at = row(choose, name);
        ((ListView) choose.findViewById(R.id.lv_city)).performItemClick(null, at, at);
    }

    private static int row(ChooseCityActivity choose, final String name) {
        final ListView list = (ListView) choose.findViewById(R.id.lv_city);
        // A one-element array lets the lambda store the index it finds, because locals it captures
        // must be effectively final.
        final int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each row view is built from the adapter with no recycled view, only to read its
                // name.
                View row = list.getAdapter().getView(i, null, list);
                if (name.equals(((TextView) row.findViewById(R.id.tv_city_name)).getText().toString())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // -1 is returned when no row matched.
        return at[0];
    }
}
