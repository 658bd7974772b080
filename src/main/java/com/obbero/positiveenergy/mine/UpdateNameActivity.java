/*
 * Edits the user's nickname. The field is prefilled from the cached UserInfo, and the title bar's
 * right text button sends the new name. A successful response writes the name into UserInfo, saves
 * it and closes the screen.
 */
package com.obbero.positiveenergy.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.util.StringUtil;
import com.obbero.positiveenergy.util.ToastUtil;

public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_name;
	/**
	 * Set when save is pressed and read again in onSuccessHttp, so the local copy gets the same
	 * text that was sent.
	 */
	private String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_update_name);
		initView();
		initData();
	}

	private void initView() {
		initTitle(true, true, false, false, true, R.drawable.icon_back, "修改昵称",
				-1, "", "保存");
		registBack();
		findViewById(R.id.right_tv).setOnClickListener(this);

		et_name = (EditText) findViewById(R.id.et_name);
	}

	private void initData() {
		UserInfo user = UserInfo.instance(this);
		et_name.setText(user.getName());
	}
	
	private void toUpdata(String name){
		UserInfo user = UserInfo.instance(this);
		HttpMethod.fristpagePersonaldata(user.getId(), user.getToken(), "2", name, this, UrlConfig.FRISTPAGE_PERSONALDATA_CODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			username = et_name.getText().toString();
			// An empty name is rejected with a toast before any request is made.
			if(StringUtil.isEmpty(username)){
				ToastUtil.makeLongText(this, "请输入修改名称");
			}else{
				toUpdata(username);
			}
			break;

		}
	}

	@Override
	public void onSuccessHttp(String data, int methothHead) {
		super.onSuccessHttp(data, methothHead);
		switch (methothHead) {
		case UrlConfig.FRISTPAGE_PERSONALDATA_CODE:
			Bundle bundle = ParserFactory.parseBase(data);
			if (bundle.getInt("state") == 1) {
				ToastUtil.makeLongText(this, "修改成功");
				// The cached profile changes only after the server accepts the update, and save
				// stores it before finish closes the screen.
				UserInfo.instance(this).setName(username);
				UserInfo.save(this);
				finish();
			} else {
				String msg = bundle.getString("message");
				ToastUtil.makeLongText(this, msg);
			}
			break;

		}
	}

}
