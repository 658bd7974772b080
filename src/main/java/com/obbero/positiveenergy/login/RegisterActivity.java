/*
 * Gathers a phone number, password and SMS verification code for a new account. The code button
 * checks the phone format and requests a code; only when the server replies with state 1 does the
 * 60-second countdown start, disabling the button until it ends. The register button validates all
 * three fields and hands them to ChooseCityActivity as extras; no registration request is sent
 * from this screen.
 */
package com.obbero.positiveenergy.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    private EditText et_phone;
    private EditText et_password;
    private EditText et_get_code;
    private Button btn_register;
    private Button btn_get_code;
    /**
     * One timer is created in initView, restarted after each successful code request and cancelled
     * in onDestroy.
     */
    private RegisterCount registerCount;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register);
        initView();
        initData();
    }

    private void initView() {
    	initTitle(true, true, false, false, false, R.drawable.icon_back, "注册", -1, "", "");
		registBack();
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		et_get_code = (EditText) findViewById(R.id.et_get_code);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_register.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);
		// 60000 ms total with a 1000 ms tick, so the button counts down roughly one second at a
		// time.
		registerCount = new RegisterCount(60000, 1000);
	}

    private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			String accounts = et_phone.getText().toString();
			if (!StringUtil.isPhoneNumber(accounts)) {
				ToastUtil.makeLongText(this, "请输入正确格式手机号");
				return;
			}

			getCode(accounts);
			break;
		case R.id.btn_register:
			String phone = et_phone.getText().toString();
			String password = et_password.getText().toString();
			String getcode = et_get_code.getText().toString();
			if (!StringUtil.isPhoneNumber(phone)) {
				ToastUtil.makeLongText(this, "请输入正确格式手机号");
				return;
			}
			if (StringUtil.isEmpty(password)||password.length()<6) {
				ToastUtil.makeLongText(this, "请输入大于6位密码");
				return;
			}
			// The code must be exactly 6 characters; "12345" and "1234567" are both refused.
			if (StringUtil.isEmpty(getcode)||getcode.length()!=6) {
				ToastUtil.makeLongText(this, "请输入6位验证吗");
				return;
			}
			toAddress(phone, password, getcode);
			break;

		default:
			break;
		}
		
	}

	/**
	 * 注册信息
	 * @param phone
	 * @param password
	 * @param getcode
	 */
	private void toAddress(String phone, String password, String getcode) {
		// Extras keys "phone", "password" and "getcode" carry the values to ChooseCityActivity.
		Intent intent2 = new Intent(this,ChooseCityActivity.class);
		intent2.putExtra("phone", phone);
		intent2.putExtra("password", password);
		intent2.putExtra("getcode", getcode);
		startActivity(intent2);
		
	}

	/**
	 * 获取验证码
	 * @param accounts
	 */
	private void getCode(String accounts) {
		// "1" is a fixed type argument sent with every code request from this screen; the reply
		// comes back under LOGO_GETCODE_CODE.
		HttpMethod.logoGetCode(accounts, "1", this, UrlConfig.LOGO_GETCODE_CODE);
	}
	
	@Override
	public void onSuccessHttp(String result, int requestCode) {
		super.onSuccessHttp(result, requestCode);
		switch (requestCode) {
		case UrlConfig.LOGO_GETCODE_CODE:
			try {
				Bundle logoGetCode = ParserFactory.logoGetCode(result);
				int state = logoGetCode.getInt("state");
				if (state==1) {
					ToastUtil.makeLongText(this, "发送成功,请耐心等待");
					// Starting only on state 1 means a failed request leaves the button enabled
					// for an immediate retry.
					registerCount.start();
				} else {
					String message = logoGetCode.getString("message");
					ToastUtil.makeLongText(this, message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling before super.onDestroy stops further ticks from touching the button after the
		// screen is gone.
		registerCount.cancel();
		super.onDestroy();
	}

	class RegisterCount extends CountDownTimer{

		public RegisterCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables the button and restores its label when the countdown ends.
			btn_get_code.setEnabled(true);
			btn_get_code.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_get_code.setEnabled(false);
			// Integer division drops the fraction, so 59500 ms remaining shows as "59秒".
			btn_get_code.setText(millisUntilFinished / 1000 + "秒");
		}

	}
}
