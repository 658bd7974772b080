package com.obbero.positiveenergy;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obbero.positiveenergy.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Push is set up at start; after a login the app sets the push alias and tells so. */
public class MyApplicationTest extends AppTestSupport {

    @Test
    public void pushIsSetUpAndAliasFollowsLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);

        String phone = newPhone();
        newAccount(phone, "secret1");
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        click(login, R.id.btn_login);
        waitForToast("别名设置成功");
    }
}
