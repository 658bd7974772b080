/*
 * Shows the signed-in user's virtual-currency purchase records in a list. initData binds an
 * adapter to recordList and requests page "1". onSuccessHttp appends the parsed rows and refreshes
 * the adapter, or shows the server's message when state is not 1. The request is made once per
 * onCreate, so the list is not reloaded on resume.
 */
package com.obbero.positiveenergy.mine;

import android.os.Bundle;
import android.widget.ListView;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.VirtualCurrencyBuyRecordAdapter;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class VirtualCurrencyBuyRecordActivity extends BaseActivity {

	private ListView lv_record;
	private VirtualCurrencyBuyRecordAdapter recordAdapter;
	private List<Map<String, String>> recordList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_virtual_currency_buy_record);
		initView();
		initData();

	}

	private void initView() {
		initTitle(true, true, false, false, false, R.drawable.icon_back,
				"虚拟币购买记录", -1, "", "");
		registBack();
		lv_record = (ListView) findViewById(R.id.lv_record);
	}

	private void initData() {
		recordList = new ArrayList<Map<String, String>>();
		recordAdapter = new VirtualCurrencyBuyRecordAdapter(recordList, this);
		// The adapter must hold the same list before the request, because the response only
		// changes recordList.
		lv_record.setAdapter(recordAdapter);
		callData();
	}

	private void callData() {
		UserInfo user = UserInfo.instance(this);
		HttpMethod.fristpageRecordlist(user.getId(), user.getToken(), "1",
				this, UrlConfig.FRISTPAGE_RECORDLIST_CODE);
	}

	@Override
	public void onSuccessHttp(String data, int methothHead) {
		super.onSuccessHttp(data, methothHead);
		switch (methothHead) {
		case UrlConfig.FRISTPAGE_RECORDLIST_CODE:
			try {
				Bundle bundle = ParserFactory.fristpageRecordlist(data);
				int status = bundle.getInt("state");
				if (status == 1) {
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle
							.getSerializable("list");
					// Rows are appended to the list the adapter already holds; notifying redraws
					// them.
					recordList.addAll(list);
					recordAdapter.notifyDataSetChanged();
				} else {
					String msg = bundle.getString("message");
					ToastUtil.makeShortText(this, msg);
				}
			} catch (JSONException e) {
				// A JSONException is printed and the list stays as it was, with no message shown.
				e.printStackTrace();
			}
			break;
		}
	}
}
