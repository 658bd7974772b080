/*
 * Loads the current user's messages from the server and shows them in a list. initView starts the
 * request through callData, and initData then creates msgList and an adapter over it.
 * onSuccessHttp appends the parsed items and refreshes the adapter, or shows the server's message
 * on failure. Both onSuccessHttp and the adapter depend on msgList, which must exist by the time
 * the reply is handled.
 */
package com.obbero.positiveenergy.mine;

import android.os.Bundle;
import android.widget.ListView;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.MessageCenterAdapter;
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

/****************************************************
 * 描述:
 * 消息中心
 ****************************************************/

public class MessageCenterActivity extends BaseActivity {
    private ListView lv_msg;
    /**
     * List handed to MessageCenterAdapter. onSuccessHttp adds to this same instance and then calls
     * notifyDataSetChanged.
     */
    private List<Map<String, String>> msgList;
    private MessageCenterAdapter msgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_message_center);
        initView();
        initData();
    }

    private void initView() {
        initTitle(true, true, false, false, false, R.drawable.icon_back, "信息中心", -1, "", "");
        registBack();
        lv_msg = (ListView) findViewById(R.id.lv_msg);
        // The request starts here, before initData in onCreate creates msgList and msgAdapter,
        // which onSuccessHttp needs.
        callData();
    }

    private void callData() {
        UserInfo user = UserInfo.instance(this);
        // The reply arrives in onSuccessHttp tagged FRISTPAGE_INFORMATION_CODE.
        HttpMethod.fristpageInformation(user.getId(), user.getToken(), this, UrlConfig.FRISTPAGE_INFORMATION_CODE);
    }

    private void initData() {
        msgList = new ArrayList<Map<String, String>>();
        msgAdapter = new MessageCenterAdapter(msgList, this);
        lv_msg.setAdapter(msgAdapter);
    }

    @Override
    public void onSuccessHttp(String data, int method) {
        super.onSuccessHttp(data, method);
        switch (method) {
            case UrlConfig.FRISTPAGE_INFORMATION_CODE:
                try {
                    Bundle bundle = ParserFactory.fristpageInformation(data);
                    // A state of 1 appends the server list to msgList without clearing it, so each
                    // reply adds its items after any already shown.
                    if (bundle.getInt("state") == 1) {
                        @SuppressWarnings("unchecked")
                        ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
                        msgList.addAll(list);
                        msgAdapter.notifyDataSetChanged();
                    } else {
                        String msg = bundle.getString("message");
                        ToastUtil.makeShortText(MessageCenterActivity.this, msg);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the list keeps its current contents.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
