/*
 * First step of password reset: it checks the phone number, asks the server to send a verification
 * code, and collects the code the user types. The get-code button is locked for a 60-second
 * countdown, but only after the server confirms the send. The Next button checks the phone number
 * again and requires a 6-character code. It then passes both to ReSetPwdActivity and closes this
 * screen. The code is not verified on this screen.
 */
package com.obbero.positiveenergy.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.util.StringUtil;
import com.obbero.positiveenergy.util.ToastUtil;

import org.json.JSONException;

/**
 * 忘记密码
 *
 */
public class ForgetPwdActivity extends BaseActivity implements
        OnClickListener {
    private EditText et_phone;//账户名
    private EditText et_code;
    private Button btn_get_code;
    private Button btn_next;
    /**
     * Created once in initView and reused; calling start() again restarts the 60-second countdown.
     */
    private RegisterCount registerCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forget_pwd);
        initView();
        initData();
    }

    private void initView() {

        initTitle(true, true, false, false, false, R.drawable.icon_back, "忘记密码", -1, "", "");
        registBack();
        //登录名
        et_phone = (EditText) findViewById(R.id.et_phone);
        //验证码
        et_code = (EditText) findViewById(R.id.et_code);
        //下一步
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        //获取验证码
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        btn_get_code.setOnClickListener(this);
        //设置时间
        registerCount = new RegisterCount(60 * 1000, 1000);
    }

    private void getCode(String accounts) {
        // Type "2" selects the password-change code, following the note on LOGO_GETCODE. The reply
        // returns under LOGO_GETCODE_CODE.
        HttpMethod.logoGetCode(accounts, "2", this, UrlConfig.LOGO_GETCODE_CODE);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                String phone_get = et_phone.getText().toString();
                //验证是否是正确格式的手机号
                if (!StringUtil.isPhoneNumber(phone_get)) {
                    ToastUtil.makeLongText(this, "请输入正确格式手机号");
                    // break leaves the switch, so no request is sent for a malformed number.
                    break;
                }
                //获取验证码
                getCode(phone_get);
                break;
            case R.id.btn_next:
                String phone = et_phone.getText().toString();
                String getcode = et_code.getText().toString();
                //验证是否是正确格式的手机号
                if (!StringUtil.isPhoneNumber(phone)) {
                    ToastUtil.makeLongText(this, "请输入正确格式手机号");
                    break;
                }
                //验证验证码不为空
                if (StringUtil.isEmpty(getcode) || getcode.length() != 6) {
                    ToastUtil.makeLongText(this, "请输入6位验证吗");
                    break;
                }
                // Only the length was checked; the code is forwarded unverified in the "getcode"
                // extra.
                toReSetPwd(phone, getcode);
                break;
        }
    }

    private void toReSetPwd(String phone, String getcode) {
        Intent intent = new Intent(this, ReSetPwdActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("getcode", getcode);
        startActivity(intent);
        // Finishing means Back from the reset screen does not return here.
        finish();
    }

    @Override
    public void onSuccessHttp(String entity, int where) {
        super.onSuccessHttp(entity, where);
        Bundle bundle = null;
        switch (where) {
            case UrlConfig.LOGO_GETCODE_CODE:
                //获取验证码
                try {
                    bundle = ParserFactory.logoGetCode(entity);
                    if (bundle.getInt("state") == 1) {
                        ToastUtil.makeLongText(this, "发送成功,请耐心等待");
                        //按钮开始计时
                        registerCount.start();
                    } else {
                        String msg = bundle.getString("message");
                        ToastUtil.makeLongText(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops further ticks from touching the button once the activity is gone.
        registerCount.cancel();
        super.onDestroy();
    }

    class RegisterCount extends CountDownTimer {

        public RegisterCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            btn_get_code.setEnabled(true);
            btn_get_code.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_get_code.setEnabled(false);
            // Integer division truncates, so 59,400 ms left shows "59秒". onFinish then restores
            // the button text and enables it again.
            btn_get_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
