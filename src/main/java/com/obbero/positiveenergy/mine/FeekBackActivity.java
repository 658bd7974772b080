/*
 * Sends the user's typed feedback to the server and closes the screen once the server reports
 * success. The title bar's right text view acts as the submit button. onClick checks that the text
 * is non-empty, toFeedBack sends it with the user's id and token, and onSuccessHttp reads the
 * returned state.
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

/****************************************************
 * 描述:
 * 意见反馈
 ****************************************************/

public class FeekBackActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedfack);
		initView();
		initData();
	}


	private void initView() {
		initTitle(true, true, true, false, true, R.drawable.icon_back, "意见反馈",
				-1, "", "提交");
		registBack();
		// The right_tv view in the title bar, labelled as submit, is the only view this activity
		// listens to.
		findViewById(R.id.right_tv).setOnClickListener(this);
		et_content = (EditText)findViewById(R.id.et_content);
	}

	private void toFeedBack(String content) {
		UserInfo user = UserInfo.instance(this);
		// The reply comes back through onSuccessHttp tagged FRISTPAGE_FEEDBACK_CODE.
		HttpMethod.fristpageFeedback(user.getId(), user.getToken(), content, this, UrlConfig.FRISTPAGE_FEEDBACK_CODE);
	}


	private void initData() {
	}

	@Override
	public void onSuccessHttp(String data, int method) {
		super.onSuccessHttp(data, method);
		switch (method) {
		case UrlConfig.FRISTPAGE_FEEDBACK_CODE:
			Bundle bundle = ParserFactory.parseBase(data);
			// A state of 1 shows a toast and closes the screen. Otherwise the server message is
			// shown and the typed text stays, so the user can submit again.
			if (bundle.getInt("state") == 1) {
				ToastUtil.makeLongText(this, "反馈成功");
				finish();
			}else {
				String msg = bundle.getString("message");
				ToastUtil.makeShortText(this, msg);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			String content = et_content.getText().toString();
			// Empty input only shows a prompt, and no request is sent.
			if (StringUtil.isEmpty(content)) {
				ToastUtil.makeLongText(this, "请输入反馈意见");
				return;
			}
			toFeedBack(content);
			break;

		default:
			break;
		}
	}
}
