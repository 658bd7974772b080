/*
 * Covers phone login and the QQ, Weibo and WeChat sign-ins. It judges the outcome by whether
 * LoginActivity finishes, by toasts, by the stored UserInfo and by MainActivity's menu. The
 * refusal test goes from a phone in the wrong format, through a short and a wrong password, to a
 * QQ sign-in on the same screen. The third-party test signs in through each layout twice with a
 * logout in between and expects the same id both times.
 */
package com.obbero.positiveenergy.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.MainActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.bean.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in with phone and password, or through QQ, Weibo or WeChat. */
public class LoginTest extends AppTestSupport {

    @Test
    public void logsInWithPhoneAndShowsUserInMenu() throws Exception {
        String phone = newPhone();
        JSONObject account = newAccount(phone, "secret1");
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        // Only a successful login finishes the screen, which separates this case from the refused
        // ones below that stay open.
        waitFor(login::isFinishing);
        assertTrue(ShadowToast.showedToast("登录成功"));

        final MainActivity main = follow(login, MainActivity.class);
        // Tapping left_tv brings up the menu views whose state and name are read below.
        click(main, R.id.left_tv);
        waitFor(() -> "已登录".equals(((TextView) main.findViewById(R.id.tv_state)).getText().toString()));
        assertEquals(account.getString("name"), ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(account.getString("id"), UserInfo.instance(main).getId());
    }

    @Test
    public void refusesBadPhoneShortPasswordAndWrongPasswordThenSignInHasNoPhone() throws Exception {
        String phone = newPhone();
        newAccount(phone, "secret1");
        LoginActivity login = start(LoginActivity.class, null);
        // Replacing the first digit with 2 keeps the length but breaks the format; for example,
        // 13812345678 becomes 23812345678.
        type(login, R.id.et_phone, "2" + phone.substring(1));
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        assertEquals("请输入正确格式手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "secre");
        click(login, R.id.btn_login);
        assertEquals("请输入大于6位密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_password, "secret2");
        click(login, R.id.btn_login);
        waitForToast("账号或密码错误");
        // A wrong password leaves the screen open and stores no logged-in user.
        assertFalse(login.isFinishing());
        assertFalse(UserInfo.instance(login).isLogin());

        // A QQ sign-in after the refused login takes no phone, so the push alias is the name.
        click(login, R.id.layout_qq);
        waitFor(login::isFinishing);
        UserInfo user = UserInfo.instance(login);
        assertTrue(user.isLogin());
        assertNull(user.getPhone());
        waitForToast("别名设置成功");
    }

    @Test
    public void logsInThroughQqWeiboAndWechat() throws Exception {
        for (int layout : new int[] {R.id.layout_qq, R.id.layout_sina, R.id.layout_weixin}) {
            UserInfo user = signIn(layout);
            assertTrue(user.isLogin());
            assertTrue(ShadowToast.showedToast("登录成功"));

            String id = user.getId();
            UserInfo.logout(RuntimeEnvironment.getApplication());
            // Logging out and signing in again through the same layout must return the same id.
            assertEquals(id, signIn(layout).getId());
        }
    }

    /**
     * A fresh LoginActivity for each call keeps each sign-in apart from the previous screen, which
     * has already finished.
     */
    private static UserInfo signIn(int layout) {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, layout);
        waitFor(login::isFinishing);
        follow(login, MainActivity.class);
        return UserInfo.instance(login);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
