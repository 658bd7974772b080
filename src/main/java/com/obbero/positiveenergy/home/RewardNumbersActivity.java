/*
 * Lets the user enter a reward amount for one article, confirm it in a popup, and pay it through a
 * currency request. The article id comes from the launching intent. The reward button reads and
 * stores the amount and shows the confirmation popup. The popup's sure button sends that stored
 * amount with type "1" and an empty way. onSuccessHttp then closes the popup and the screen.
 */
package com.obbero.positiveenergy.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.util.StringUtil;
import com.obbero.positiveenergy.util.ToastUtil;

public class RewardNumbersActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_num_back;
    private TextView tv_reward;
    private EditText et_reward_number;
    private UserInfo info;
    /**
     * Article id from the launching intent's "news_id" extra; it is passed unchanged to the
     * currency request.
     */
    private String news_id;
    private PopupWindow rewardPop;
    /**
     * Amount read at the last reward tap; the sure button sends this value, so it matches the text
     * shown in the popup.
     */
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_numbers);
        initView();
        addListener();
    }

    private void initView() {
        info = UserInfo.instance(this);
        news_id = getIntent().getStringExtra("news_id");
        iv_num_back = (ImageView) findViewById(R.id.iv_num_back);
        tv_reward = (TextView) findViewById(R.id.tv_reward);
        et_reward_number = (EditText) findViewById(R.id.et_reward_number);
    }

    private void addListener() {
        iv_num_back.setOnClickListener(this);
        tv_reward.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_num_back:
                finish();
                break;
            case R.id.tv_reward:
                // Only emptiness is checked before the popup opens; the text is sent exactly as
                // typed.
                money = et_reward_number.getText().toString();
                if (StringUtil.isEmpty(money)) {
                    ToastUtil.makeShortText(this, "请输入打赏金额");
                    return;
                }
                // The popup is built once on the first valid tap and kept, so later taps only
                // refresh its text and show it again.
                if (rewardPop == null) {
                    showSharePop(RewardNumbersActivity.this, iv_num_back);
                } else {
                    // The reused popup shows the amount now entered, the one that is sent.
                    ((TextView) rewardPop.getContentView().findViewById(R.id.tv_pop_money)).setText("您将支付" + money + "个虚拟币打赏此文章");
                    rewardPop.showAsDropDown(iv_num_back);
                }
                break;
            // This case and the next are reached only from the popup's buttons, which showSharePop
            // wires to this same listener.
            case R.id.tv_pop_public_dismiss:
                rewardPop.dismiss();
                break;
            case R.id.tv_pop_public_sure:
                // Sends an empty way and type "1"; ToRewardActivity sends a channel way and type
                // "2" after an external payment.
                currency(info.id, info.token, money, news_id, "", "1");
                break;
        }
    }


    private void currency(String id, String token, String monery, String news_id, String way, String type) {
        // The wait dialog goes up before the request; the reply comes back through onSuccessHttp
        // under HOME_CURRENCY_CODE.
        showWaitDialog();
        HttpMethod.currency(id, token, monery, news_id, way, type, this, UrlConfig.HOME_CURRENCY_CODE);
    }

    @Override
    public void onSuccessHttp(String data, int method) {
        super.onSuccessHttp(data, method);
        switch (method) {
            case UrlConfig.HOME_CURRENCY_CODE:
                Bundle bundle = ParserFactory.parseBase(data);
                int state = bundle.getInt("state");
                if (state != 1) {
                    String message = bundle.getString("message");
                    ToastUtil.makeLongText(this, message);
                }
                // The popup is dismissed and the screen finished whether or not state was 1, so a
                // failure shows only as a toast.
                rewardPop.dismiss();
                finish();
                break;
        }
    }


    /**
     * Builds a full-screen popup from pop_reward and attaches both buttons to this activity's
     * click handler. An empty BitmapDrawable background, outside touch and focus let taps outside
     * the popup or the back key dismiss it.
     */
    @SuppressLint("InlinedApi")
    private void showSharePop(Context context, View v) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.pop_reward, null);
        rewardPop = new PopupWindow(view, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, false);
        TextView tv_pop_public_dismiss = (TextView) view
                .findViewById(R.id.tv_pop_public_dismiss);
        TextView tv_pop_money = (TextView) view
                .findViewById(R.id.tv_pop_money);
        tv_pop_money.setText("您将支付" + money + "个虚拟币打赏此文章");
        tv_pop_public_dismiss.setOnClickListener(this);
        TextView tv_pop_public_sure = (TextView) view
                .findViewById(R.id.tv_pop_public_sure);
        tv_pop_public_sure.setOnClickListener(this);
        rewardPop.setBackgroundDrawable(new BitmapDrawable());
        rewardPop.setOutsideTouchable(true);
        rewardPop.setFocusable(true);
        rewardPop.showAsDropDown(v);
    }

}
