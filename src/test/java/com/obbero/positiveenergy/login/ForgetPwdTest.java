/*
 * Exercises password recovery from the login screen through ForgetPwdActivity and
 * ReSetPwdActivity, and checks the outcome with the logo/land API. The first test obtains a real
 * code through askCode and replaces the password, then expects the new one to give state 1 and the
 * old one 0. The second test is refused for an unknown phone. It then sends a wrong code on to the
 * reset step, where the short-password and mismatch toasts appear before the code is rejected and
 * the old password still works.
 */
package com.obbero.positiveenergy.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password is replaced after a code (getCode type 2). */
public class ForgetPwdTest extends AppTestSupport {

    @Test
    public void newPasswordReplacesOldOne() throws Exception {
        String phone = newPhone();
        newAccount(phone, "oldpwd1");
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_forget_pwd);
        ForgetPwdActivity forget = follow(login, ForgetPwdActivity.class);
        type(forget, R.id.et_phone, phone);
        // askCode runs after the phone is typed, so the get-code tap is made with the number
        // already in the field.
        type(forget, R.id.et_code, askCode(forget, phone));
        click(forget, R.id.btn_next);

        ReSetPwdActivity reset = follow(forget, ReSetPwdActivity.class);
        type(reset, R.id.et_password, "newpwd1");
        type(reset, R.id.et_repassword, "newpwd1");
        click(reset, R.id.btn_finish);
        waitForToast("找回密码成功");
        assertEquals(1, land(phone, "newpwd1"));
        assertEquals(0, land(phone, "oldpwd1"));
    }

    @Test
    public void refusesUnknownPhoneWrongCodeAndUnequalPasswords() throws Exception {
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, null);
        type(forget, R.id.et_phone, newPhone());
        click(forget, R.id.btn_get_code);
        waitForToast("该手机号未注册");

        String phone = newPhone();
        newAccount(phone, "oldpwd1");
        type(forget, R.id.et_phone, phone);
        String code = askCode(forget, phone);
        // A code that cannot match: 000000, unless the real code is 000000, in which case 000001.
        type(forget, R.id.et_code, code.equals("000000") ? "000001" : "000000");
        click(forget, R.id.btn_next);

        // A wrong code still leads to the reset screen; it is refused only when the reset is
        // finished.
        ReSetPwdActivity reset = follow(forget, ReSetPwdActivity.class);
        type(reset, R.id.et_password, "newpw");
        click(reset, R.id.btn_finish);
        // These toasts are read straight after the click without a wait, so the click itself
        // raises them.
        assertEquals("请输入大于6位新密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_password, "newpwd1");
        type(reset, R.id.et_repassword, "newpwd2");
        click(reset, R.id.btn_finish);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_repassword, "newpwd1");
        click(reset, R.id.btn_finish);
        waitForToast("验证码错误");
        assertEquals(1, land(phone, "oldpwd1"));
    }

    /** Asks for a code; the test reads it as the SMS brings it. */
    private static String askCode(ForgetPwdActivity forget, String phone) throws Exception {
        click(forget, R.id.btn_get_code);
        waitForToast("发送成功,请耐心等待");
        return smsCode(phone);
    }

    private static int land(String phone, String pwd) throws Exception {
        // Returns the login state for this phone and password; the tests expect 1 for the current
        // password and 0 for a replaced one.
        return api("logo/land", "ID", phone, "pwd", pwd, "type", "1").getInt("state");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
