/*
 * Form for binding a bank account as a withdrawal channel. It pre-fills four fields from an
 * AccountcenterBean passed as the "ab" extra, checks them on save and sends a binding request with
 * type "3". A response with state 1 shows a toast and finishes the screen; any other state shows
 * the server's message and keeps the form open.
 */
package com.obbero.positiveenergy.mine;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.bean.AccountcenterBean;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.util.StringUtil;
import com.obbero.positiveenergy.util.ToastUtil;

import org.json.JSONException;

/**
 * 网银
 */
public class BindWangYinActivity extends BaseActivity implements
		OnClickListener {

	private Button btn_save;

	private EditText et_id, et_phone, et_name, et_bank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bind_yinlian);
		initView();
		initData();
	}

	private void initView() {
		initTitle(true, true, false, false, false, R.drawable.icon_back, "网银帐号", -1, "", "");
		registBack();
		btn_save = (Button) findViewById(R.id.btn_save);
		et_id = (EditText) findViewById(R.id.et_id);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_name = (EditText) findViewById(R.id.et_name);
		et_bank = (EditText) findViewById(R.id.et_bank);
		btn_save.setOnClickListener(this);
	}

	
	private void initData(){
		// The extra is optional, and the fields stay empty when it is missing or its toString
		// gives an empty string.
		AccountcenterBean abBean = (AccountcenterBean) getIntent().getSerializableExtra("ab");
		if (abBean != null && !"".equals(abBean.toString())) {
			et_id.setText(abBean.unionpay_account);
			et_phone.setText(abBean.unionpay_phone);
			et_name.setText(abBean.unionpay_name);
			et_bank.setText(abBean.unionpay_bank);
		}
	}
	
	private void callData(String account, String account_name, String phone,
			String bank) {
		UserInfo user = UserInfo.instance(this);
		// callData receives account first but passes account_name ahead of it to fristpagBinding.
		// Type "3" is the bank channel.
		HttpMethod.fristpagBinding(user.getId(), user.getToken(), account_name,
				account, phone, bank, "3", this, UrlConfig.FRISTPAGE_BINDING_CODE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_save:
			String id = et_id.getText().toString();
			String name = et_name.getText().toString();
			String phone = et_phone.getText().toString();
			String bank = et_bank.getText().toString();
			// Fields are checked in the order account, holder name, bank name, phone, and only the
			// first failure is reported. The phone must be non-empty and must also pass
			// StringUtil.isPhone.
			if (StringUtil.isEmpty(id)) {
				ToastUtil.makeLongText(this, "请输入银行帐号");
			} else if (StringUtil.isEmpty(name)) {
				ToastUtil.makeLongText(this, "请输入开户人");
			} else if (StringUtil.isEmpty(bank)) {
				ToastUtil.makeLongText(this, "请输入银行名称");
			} else if (StringUtil.isEmpty(phone) || !StringUtil.isPhone(phone)) {
				ToastUtil.makeLongText(this, "请输入正确手机号");
			} else {
				// Arguments follow callData's order (account, name, phone, bank), which differs
				// from the order of the checks above.
				callData(id, name, phone, bank);
			}
			break;

		}
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		switch (resultCode) {
		case UrlConfig.FRISTPAGE_BINDING_CODE:
			try {
				// If parsing throws JSONException, only the stack trace is printed, so the user
				// sees no toast and the form stays open.
				Bundle bundle = ParserFactory.fristpageBinding(responseInfo);
				if (bundle.getInt("state") == 1) {
					ToastUtil.makeLongText(this, "绑定成功");
					finish();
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

}
