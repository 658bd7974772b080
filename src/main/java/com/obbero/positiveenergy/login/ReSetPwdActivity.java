/*
 * Final step of password recovery: the user types a new password twice, and once both entries pass
 * the checks it is sent together with the phone number and verification code received as Intent
 * extras "phone" and "getcode". A success reply shows a toast and closes the screen; any other
 * state shows the server's message.
 */
package com.obbero.positiveenergy.login;

import android.content.Intent;
import android.os.Bundle;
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

public class ReSetPwdActivity extends BaseActivity implements View.OnClickListener{

    private EditText et_password;
    private EditText et_repassword;
    private Button btn_finish;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reset_pwd);
        initView();
        initData();
    }

    private void initView() {
    	initTitle(true, true, false, false, false, R.drawable.icon_back, "重置密码", -1, "", "");
		registBack();
		et_password = (EditText) findViewById(R.id.et_password);
		et_repassword = (EditText) findViewById(R.id.et_repassword);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);
	}

    private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			String password = et_password.getText().toString();
			String repasswrod = et_repassword.getText().toString();
			// Each entry must be at least 6 characters and both must match, so "abcdef" and
			// "abcdeg" pass the length checks but stop at the equality check.
			if (StringUtil.isEmpty(password)||password.length()<6) {
				ToastUtil.makeLongText(this, "请输入大于6位新密码");
				return;
			}
			if (StringUtil.isEmpty(repasswrod)||repasswrod.length()<6) {
				ToastUtil.makeLongText(this, "请输入大于6位确认新密码");
				return;
			}
			if (!password.equals(repasswrod)) {
				ToastUtil.makeLongText(this, "两次密码输入不一致");
				return;
			}
			submitPwd(password);
			break;

		default:
			break;
		}
		
	}

	/**
	 * 重设密码
	 * @param password
	 */
	private void submitPwd(String password) {
		// The extras come from whatever started this activity; if they are absent, getStringExtra
		// yields null and null is sent.
		Intent intent = getIntent();
		String phone = intent.getStringExtra("phone");
		String getcode = intent.getStringExtra("getcode");
		// The reply is handled in onSuccessHttp under LOGO_NEWPWD_CODE.
		HttpMethod.logoNewPwd(phone, password, getcode, this, UrlConfig.LOGO_NEWPWD_CODE);
		
	}
	
	@Override
	public void onSuccessHttp(String result, int requestCode) {
		super.onSuccessHttp(result, requestCode);
		switch (requestCode) {
		case UrlConfig.LOGO_NEWPWD_CODE:
			try {
				// A JSONException is only printed, leaving the screen unchanged.
				Bundle logoNewpwd = ParserFactory.logoNewpwd(result);
				int state = logoNewpwd.getInt("state");
				if (state==1) {
					String token = logoNewpwd.getString("token");
					ToastUtil.makeLongText(this, "找回密码成功");
					// Closing returns the user to the previous screen once the new password is
					// accepted.
					finish();
				} else {
					String message = logoNewpwd.getString("message");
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
}
