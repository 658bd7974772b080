/*
 * Form for binding the withdrawal channel with type code "1". It pre-fills account, phone and name
 * from the wechat_ fields of the "ab" extra, checks them on save and sends a binding request with
 * an empty bank value. State 1 shows a toast and finishes the screen; other states show the server
 * message.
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
 * 微信
 */
public class BindWeixinActivity extends BaseActivity implements
		OnClickListener {

	private Button btn_save;

	private EditText et_id, et_phone, et_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bind_weixin);
		initView();
		initData();
	}

	private void initView() {
		initTitle(true, true, false, false, false, R.drawable.icon_back, "微信帐号", -1, "", "");
		registBack();
		btn_save = (Button) findViewById(R.id.btn_save);
		et_id = (EditText) findViewById(R.id.et_id);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_name = (EditText) findViewById(R.id.et_name);
		btn_save.setOnClickListener(this);
	}

	private void initData(){
		AccountcenterBean abBean = (AccountcenterBean) getIntent().getSerializableExtra("ab");
		// The extra is optional, and the fields stay empty when it is missing or its toString
		// gives an empty string.
		if (abBean != null && !"".equals(abBean.toString())) {
			et_id.setText(abBean.wechat_account);
			et_phone.setText(abBean.wechat_phone);
			et_name.setText(abBean.wechat_name);
		}
	}
	
	private void callData(String account, String account_name, String phone) {
		UserInfo user = UserInfo.instance(this);
		// account_name goes ahead of account, as in the other bind screens. The bank argument is
		// empty because this form has no bank field, and "1" is the channel type.
		HttpMethod.fristpagBinding(user.getId(), user.getToken(), account_name,
				account, phone, "", "1", this, UrlConfig.FRISTPAGE_BINDING_CODE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_save:
			String id = et_id.getText().toString();
			String name = et_name.getText().toString();
			String phone = et_phone.getText().toString();
			// Checks account, then name, then phone, and reports only the first failure; the phone
			// must also pass StringUtil.isPhone.
			if (StringUtil.isEmpty(id)) {
				ToastUtil.makeLongText(this, "请输入微信帐号");
			} else if (StringUtil.isEmpty(name)) {
				ToastUtil.makeLongText(this, "请输入微信昵称");
			}  else if (StringUtil.isEmpty(phone) || !StringUtil.isPhone(phone)) {
				ToastUtil.makeLongText(this, "请输入正确手机号");
			} else {
				callData(id, name, phone);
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
				// A JSONException is only logged, so the form stays open and no toast appears.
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
