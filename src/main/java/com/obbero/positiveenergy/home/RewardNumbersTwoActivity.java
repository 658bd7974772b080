/*
 * Collects a reward amount under a title passed by the caller and shows the same confirmation
 * popup as the virtual-coin screen. On confirm, it makes no request and instead returns the amount
 * to the caller as the "number" extra with RESULT_OK. ToRewardActivity starts it for result for
 * each payment channel and starts payment from the returned amount.
 */
package com.obbero.positiveenergy.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.obbero.positiveenergy.util.StringUtil;
import com.obbero.positiveenergy.util.ToastUtil;

public class RewardNumbersTwoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_num_back;
    private TextView tv_reward;
    private EditText et_reward_number;
    /**
     * Amount read at the last reward tap; it is both shown in the popup and returned on confirm.
     */
    private String money;
    private PopupWindow rewardPop;
    private Intent bigIntent;
    private String title;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_numberstwo);
        initView();
        addListener();
        // Reading the extra runs after initView because tv_title has to be looked up first;
        // without a "title" extra, title stays null.
        bigIntent = getIntent();
        if (bigIntent.hasExtra("title")) {
            title = bigIntent.getStringExtra("title");
        }
        tv_title.setText(title);
    }

    private void initView() {
        iv_num_back = (ImageView) findViewById(R.id.iv_num_back);
        tv_reward = (TextView) findViewById(R.id.tv_reward);
        et_reward_number = (EditText) findViewById(R.id.et_reward_number);
        tv_title = (TextView) findViewById(R.id.tv_title);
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
                // Only emptiness is checked; the caller parses the text later.
                money = et_reward_number.getText().toString();
                if (StringUtil.isEmpty(money)) {
                    ToastUtil.makeShortText(this, "请输入打赏金额");
                    return;
                }
                // The popup is created lazily on the first valid tap and reused afterwards.
                if (rewardPop == null) {
                    showSharePop(RewardNumbersTwoActivity.this, iv_num_back);
                } else {
                    // The reused popup shows the amount now entered, the one that is sent.
                    ((TextView) rewardPop.getContentView().findViewById(R.id.tv_pop_money)).setText("您将支付" + money + "金额打赏此文章");
                    rewardPop.showAsDropDown(iv_num_back);
                }
                break;
            case R.id.tv_pop_public_dismiss:
                rewardPop.dismiss();
                break;
            // Dismisses first, then hands the amount back as "number" with RESULT_OK. Leaving by
            // the back arrow returns no OK result, so the caller starts no payment.
            case R.id.tv_pop_public_sure:
                rewardPop.dismiss();
                Intent data = new Intent();
                data.putExtra("number", money);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @SuppressLint("InlinedApi")
    // 显示打赏确认的pop
    private void showSharePop(Context context, View v) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.pop_reward, null);
        rewardPop = new PopupWindow(view, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, false);
        TextView tv_pop_public_dismiss = (TextView) view
                .findViewById(R.id.tv_pop_public_dismiss);
        TextView tv_pop_money = (TextView) view
                .findViewById(R.id.tv_pop_money);
        tv_pop_money.setText("您将支付" + money + "金额打赏此文章");
        tv_pop_public_dismiss.setOnClickListener(this);
        TextView tv_pop_public_sure = (TextView) view
                .findViewById(R.id.tv_pop_public_sure);
        tv_pop_public_sure.setOnClickListener(this);
        // The empty background together with outside touch and focus lets outside taps or the back
        // key dismiss the popup.
        rewardPop.setBackgroundDrawable(new BitmapDrawable());
        rewardPop.setOutsideTouchable(true);
        rewardPop.setFocusable(true);
        rewardPop.showAsDropDown(v);
    }


}
