/*
 * Lists the user's withdrawal application records. onCreate binds the views and then calls
 * initData, which attaches an empty recordList to the adapter and then makes one request for page
 * "1". The response arrives in onSuccessHttp. A state of 1 appends the parsed rows and refreshes
 * the list, and any other state shows the server message as a short toast.
 */
package com.obbero.positiveenergy.mine;

import android.os.Bundle;
import android.widget.ListView;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.WithdrawalsRecordAdapter;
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

/**
 * 申请记录
 */
public class WithDrawalsRecordActivity extends BaseActivity {
    private WithdrawalsRecordAdapter recordAdapter;
    private List<Map<String, String>> recordList;
    private ListView lv_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_withdrawals_record);
        initView();
        // initData must come after initView, because it sets the adapter on lv_record, which
        // initView looks up.
        initData();
    }

    private void initView() {
        initTitle(true, true, false, false, false, R.drawable.icon_back, "申请提现记录", -1, "", "");
        registBack();
        lv_record = (ListView) findViewById(R.id.lv_record);
    }

    private void callData() {
        UserInfo user = UserInfo.instance(this);
        // Only page "1" is requested.
        HttpMethod.fristpageWithdrawalsList(user.getId(), user.getToken(), "1", this, UrlConfig.FRISTPAGE_WITHDRAWALSLIST_CODE);
    }

    private void initData() {
        // The list is created empty and attached before the request is sent, so rows can be
        // appended when the response arrives.
        recordList = new ArrayList<Map<String, String>>();
        recordAdapter = new WithdrawalsRecordAdapter(recordList, this);
        lv_record.setAdapter(recordAdapter);
        callData();
    }

    @Override
    public void onSuccessHttp(String result, int resultCode) {
        super.onSuccessHttp(result, resultCode);
        switch (resultCode) {
            // Only the withdrawals list result code is handled here; other codes get only the base
            // class handling.
            case UrlConfig.FRISTPAGE_WITHDRAWALSLIST_CODE:
                try {
                    Bundle bundle = ParserFactory.fristpageWithdrawalsList(result);
                    if (bundle.getInt("state") == 1) {
                        ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
                        // Each successful response appends its rows to the existing ones instead
                        // of replacing them.
                        recordList.addAll(list);
                        recordAdapter.notifyDataSetChanged();
                    } else {
                        String msg = bundle.getString("message");
                        ToastUtil.makeShortText(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
