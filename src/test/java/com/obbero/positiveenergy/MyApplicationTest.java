package com.obbero.positiveenergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.obbero.positiveenergy.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 25: push is set up at start; after a login the alias is the phone, or the name for a sign-in. */
public class MyApplicationTest extends AppTestSupport {

    @Test
    public void pushIsSetUpAndAliasFollowsLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(push().getBoolean("init", false));

        String phone = newPhone();
        newAccount(phone, "secret1");
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        click(login, R.id.btn_login);
        waitForToast("别名设置成功");
        assertEquals(phone, push().getString("alias", null));

        ShadowToast.reset();
        login = start(LoginActivity.class, null);
        click(login, R.id.layout_qq);
        waitForToast("别名设置成功");
        String name = RuntimeEnvironment.getApplication().getSharedPreferences("sharesdk_QZone",
                Context.MODE_PRIVATE).getString("userName", null);
        assertEquals(name, push().getString("alias", null));
    }

    private static SharedPreferences push() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }
}
