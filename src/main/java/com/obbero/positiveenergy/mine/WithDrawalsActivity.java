/*
 * Withdrawal binding screen with three entries, for wechat, alipay and unionpay accounts. Each
 * time the screen resumes it requests account center data. The response is turned into an
 * AccountcenterBean kept in ab, and each entry's badge icon is reset and then shown again when
 * that method's id is "1". Tapping an entry opens the matching bind screen. The loaded bean goes
 * along as the "ab" extra only when that method counts as bound, so the bind screens depend on the
 * request having finished first.
 */
package com.obbero.positiveenergy.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.bean.AccountcenterBean;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.util.ToastUtil;

/**
 * 提现设置
 */
public class WithDrawalsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout layout_wangyin, layout_weixin, layout_zhifubao;
    /**
     * Badge icons for the three methods. They are hidden by clearBinding and shown only when the
     * matching id equals "1".
     */
    private ImageView iv_zfbbinding, iv_wxbinding, iv_wybinding;
    /**
     * Null until the first accountcenter response arrives, which is why onClick checks for null before
     * reading it.
     */
    private AccountcenterBean ab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_withdrawals_bind);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        // The request is sent from onResume instead of onCreate, so the status is fetched again
        // every time the screen comes back to the foreground, for example after a bind screen
        // closes.
        super.onResume();
        UserInfo user = UserInfo.instance(this);
        HttpMethod.accountcenter(user.getId(), user.getToken(), this, UrlConfig.FRISTPAGE_ACCOUNTCENTER_CODE);
    }

    /**
     * Hides all three badges before new data is applied, so a method that is no longer bound loses
     * its badge.
     */
    private void clearBinding(){
        iv_zfbbinding.setVisibility(View.GONE);
        iv_wxbinding.setVisibility(View.GONE);
        iv_wybinding.setVisibility(View.GONE);
    }

    private void initView() {
        initTitle(true, true, false, false, false, R.drawable.icon_back, "提现绑定", -1, "", "");
        registBack();
        iv_zfbbinding = (ImageView) findViewById(R.id.iv_zfbbinding);
        iv_wxbinding = (ImageView) findViewById(R.id.iv_wxbinding);
        iv_wybinding = (ImageView) findViewById(R.id.iv_wybinding);

        layout_wangyin = (RelativeLayout) findViewById(R.id.layout_wangyin);
        layout_weixin = (RelativeLayout) findViewById(R.id.layout_weixin);
        layout_zhifubao = (RelativeLayout) findViewById(R.id.layout_zhifubao);
        layout_wangyin.setOnClickListener(this);
        layout_weixin.setOnClickListener(this);
        layout_zhifubao.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_weixin:
                Intent it = new Intent(this, BindWeixinActivity.class);
                if(ab != null && isbinding(ab.wechat_id)){
                    it.putExtra("ab",ab);
                }

                startActivity(it);
                break;
            case R.id.layout_zhifubao:
                 Intent it2 = new Intent(this, BindZhifubaoActivity.class);
                if(ab != null && isbinding(ab.alipay_id)){
                    it2.putExtra("ab",ab);
                }
                startActivity(it2);
                break;
            case R.id.layout_wangyin:
                 Intent it3 = new Intent(this, BindWangYinActivity.class);
                if(ab != null && isbinding(ab.unionpay_id)){
                    it3.putExtra("ab",ab);
                }
                startActivity(it3);
                break;
        }
    }

    /**
     * 判断是否已经绑定
     * @param status 绑定值
     * @return 是否已绑定
     */
    private boolean isbinding(String status){
        // Returns true for any value that is non-null, non-empty and not "0". For example, "1" or
        // "2" gives true, while "0", "" or null gives false.
        if(!"".equals(status) && status != null && !"0".equals(status)){
            return true;
        }

        return false;
    }

    @Override
    public void onSuccessHttp(String result, int resultCode) {
        super.onSuccessHttp(result, resultCode);
        switch (resultCode) {
            case UrlConfig.FRISTPAGE_ACCOUNTCENTER_CODE:
                try {
                    Bundle bundle = ParserFactory.fristpageAccountcenter(result);
                    // A state of 1 means success. Any other state falls through to the server
                    // message toast.
                    if (bundle.getInt("state") == 1) {
                        // Bundle.getString returns null for a missing key, and isbinding treats
                        // null as unbound.
                        String monery = bundle.getString("monery");
                        String wechat_id = bundle.getString("wechat_id");
                        String wechat_name = bundle.getString("wechat_name");
                        String wechat_account = bundle.getString("wechat_account");
                        String wechat_phone = bundle.getString("wechat_phone");
                        String alipay_id = bundle.getString("alipay_id");
                        String alipay_name = bundle.getString("alipay_name");
                        String alipay_account = bundle.getString("alipay_account");
                        String alipay_phone = bundle.getString("alipay_phone");
                        String unionpay_id = bundle.getString("unionpay_id");
                        String unionpay_name = bundle.getString("unionpay_name");
                        String unionpay_account = bundle.getString("unionpay_account");
                        String unionpay_phone = bundle.getString("unionpay_phone");
                        String unionpay_bank = bundle.getString("unionpay_bank");

                        // A new bean replaces the old one on every successful response, so onClick
                        // always reads the latest data.
                        ab = new AccountcenterBean();
                        ab.monery = monery;
                        ab.wechat_id = wechat_id;
                        ab.wechat_name = wechat_name;
                        ab.wechat_account = wechat_account;
                        ab.wechat_phone = wechat_phone;
                        ab.alipay_id = alipay_id;
                        ab.alipay_name = alipay_name;
                        ab.alipay_account = alipay_account;
                        ab.alipay_phone = alipay_phone;
                        ab.unionpay_id = unionpay_id;
                        ab.unionpay_name = unionpay_name;
                        ab.unionpay_account = unionpay_account;
                        ab.unionpay_phone = unionpay_phone;
                        ab.unionpay_bank = unionpay_bank;
                        // The badges must be cleared before the checks below, because those checks
                        // only ever make a badge visible.
                        clearBinding();
                        // The badge needs an id of exactly "1". An id such as "2" passes
                        // isbinding, so onClick still passes the bean, but it shows no badge.
                        if(isbinding(ab.wechat_id) && "1".equals(ab.wechat_id)){
                            iv_wxbinding.setVisibility(View.VISIBLE);
                        }
                        if(isbinding(ab.alipay_id) && "1".equals(ab.alipay_id)){
                            iv_zfbbinding.setVisibility(View.VISIBLE);
                        }
                        if(isbinding(ab.unionpay_id) && "1".equals(ab.unionpay_id)){
                            iv_wybinding.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String msg = bundle.getString("message");
                        ToastUtil.makeLongText(this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
