/*
 * Lets the user report a news item. The title's right button rejects empty text, then sends the
 * text with the stored user's id, token and the news_id extra. onSuccessHttp closes the screen on
 * state 1 and otherwise shows the server's message.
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
 * 举报文章 (extra "news_id")
 ****************************************************/

public class ReportActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_content;
	private String news_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedfack);
		// Null when the caller passed no extra; it is sent as it is.
		news_id = getIntent().getStringExtra("news_id");
		initTitle(true, true, true, false, true, R.drawable.icon_back, "举报",
				-1, "", "提交");
		registBack();
		findViewById(R.id.right_tv).setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
		et_content.setHint("请输入举报内容");
	}

	private void toReport(String content) {
		UserInfo user = UserInfo.instance(this);
		// The id and token come from the stored UserInfo; the answer arrives in onSuccessHttp
		// under MINE_REPORT_CODE.
		HttpMethod.report(user.getId(), user.getToken(), content, news_id, this, UrlConfig.MINE_REPORT_CODE);
	}

	@Override
	public void onSuccessHttp(String data, int method) {
		super.onSuccessHttp(data, method);
		switch (method) {
		case UrlConfig.MINE_REPORT_CODE:
			Bundle bundle = ParserFactory.parseBase(data);
			if (bundle.getInt("state") == 1) {
				ToastUtil.makeLongText(this, "举报成功");
				// The screen closes only on state 1, so after a failed report the text stays for
				// another try.
				finish();
			} else {
				ToastUtil.makeShortText(this, bundle.getString("message"));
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
			// StringUtil.isEmpty decides what counts as empty; empty input gets a toast and no
			// request.
			if (StringUtil.isEmpty(content)) {
				ToastUtil.makeLongText(this, "请输入举报内容");
				return;
			}
			toReport(content);
			break;

		default:
			break;
		}
	}
}
