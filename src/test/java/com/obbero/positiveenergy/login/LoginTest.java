package com.obbero.positiveenergy.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

/** Job 11: log in with phone and password, or through QQ, Weibo or WeChat. */
public class LoginTest extends AppTestSupport {

    @Test
    public void logsInWithPhoneAndShowsUserInMenu() throws Exception {
        String phone = newPhone();
        JSONObject account = newAccount(phone, "secret1");
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertTrue(ShadowToast.showedToast("登录成功"));

        final MainActivity main = follow(login, MainActivity.class);
        click(main, R.id.left_tv);
        waitFor(() -> "已登录".equals(((TextView) main.findViewById(R.id.tv_state)).getText().toString()));
        assertEquals(account.getString("name"), ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(account.getString("id"), UserInfo.instance(main).getId());
    }

    @Test
    public void refusesBadPhoneShortPasswordAndWrongPassword() throws Exception {
        String phone = newPhone();
        newAccount(phone, "secret1");
        LoginActivity login = start(LoginActivity.class, null);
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
        assertFalse(login.isFinishing());
        assertFalse(UserInfo.instance(login).isLogin());
    }

    @Test
    public void logsInThroughQqWeiboAndWechat() throws Exception {
        Object[][] platforms = {{R.id.layout_qq, "QZone", "3"}, {R.id.layout_sina, "SinaWeibo", "2"},
                {R.id.layout_weixin, "Wechat", "4"}};
        for (Object[] p : platforms) {
            UserInfo user = signIn((Integer) p[0]);
            SharedPreferences signed = RuntimeEnvironment.getApplication()
                    .getSharedPreferences("sharesdk_" + p[1], Context.MODE_PRIVATE);
            assertEquals(signed.getString("userName", null), user.getName());
            JSONObject held = api("logo/land", "ID", signed.getString("userId", null), "pwd", "",
                    "type", (String) p[2], "picture", "", "name", "");
            assertEquals(user.getId(), held.getString("id"));

            String id = user.getId();
            UserInfo.logout(RuntimeEnvironment.getApplication());
            assertEquals(id, signIn((Integer) p[0]).getId());
        }
    }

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
