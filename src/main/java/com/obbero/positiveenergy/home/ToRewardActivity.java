/*
 * Offers four ways to reward an article. Virtual coin opens RewardNumbersActivity, which pays on
 * its own. The Alipay, WeChat and UnionPay buttons set way to "2", "3" or "4" and start
 * RewardNumbersTwoActivity for result under codes 100, 200 or 300. The returned amount is stored
 * in money, converted by getAm, and posted by PaymentTask as JSON with the channel to URL. The
 * charge that comes back goes to the package's WXPayEntryActivity. On a "success" result, the
 * reward is recorded with currency type "2", using the stored way and money.
 */
package com.obbero.positiveenergy.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.util.ToastUtil;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class ToRewardActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_to_xunibi;
    private TextView tv_to_zhifubao;
    private TextView tv_to_weixin;
    private TextView tv_to_wangyin;
    private ImageView iv_to_back;
    private UserInfo info;
    private String news_id;
    /**
     * Channel code set when a pay button is tapped and read again only when the payment succeeds,
     * so it must survive the round trip through two activities.
     */
    private String way;
    /**
     * Amount text returned by RewardNumbersTwoActivity; it is used for the charge, the record
     * request and the success dialog.
     */
    private String money = "";

    private static final int REQUEST_CODE_PAYMENT = 1;// ping++
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_UPMP = "upmp";
    private static String YOUR_URL = "https://pay.example/pay.php";
    /**
     * Copied once at class initialization; later changes to YOUR_URL do not change URL.
     */
    public static final String URL = YOUR_URL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toreward);
        initView();
        addListener();
        info = UserInfo.instance(this);
    }

    private void initView() {

        news_id = getIntent().getStringExtra("news_id");
        tv_to_xunibi = (TextView) findViewById(R.id.tv_to_xunibi);
        tv_to_zhifubao = (TextView) findViewById(R.id.tv_to_zhifubao);
        tv_to_weixin = (TextView) findViewById(R.id.tv_to_weixin);
        tv_to_wangyin = (TextView) findViewById(R.id.tv_to_wangyin);
        iv_to_back = (ImageView) findViewById(R.id.iv_to_back);
    }

    private void addListener() {
        tv_to_xunibi.setOnClickListener(this);
        tv_to_zhifubao.setOnClickListener(this);
        tv_to_weixin.setOnClickListener(this);
        tv_to_wangyin.setOnClickListener(this);
        iv_to_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_to_back:
                finish();
                break;
            case R.id.tv_to_xunibi:
                // Started without a result, because that screen sends its own request.
                Intent intent = new Intent(this, RewardNumbersActivity.class);
                intent.putExtra("news_id", news_id);
                startActivity(intent);
                break;
            case R.id.tv_to_zhifubao:
                Intent intent1 = new Intent(this, RewardNumbersTwoActivity.class);
                intent1.putExtra("title", "支付宝打赏");
                // way is set before the amount screen opens, since onActivityResult does not know
                // which button led there.
                way = "2";
                startActivityForResult(intent1, 100);

                break;
            case R.id.tv_to_weixin:
                Intent intent2 = new Intent(this, RewardNumbersTwoActivity.class);
                intent2.putExtra("title", "微信打赏");
                way = "3";
                startActivityForResult(intent2, 200);
                break;
            case R.id.tv_to_wangyin:
                Intent intent3 = new Intent(this, RewardNumbersTwoActivity.class);
                intent3.putExtra("title", "银联打赏");
                way = "4";
                startActivityForResult(intent3, 300);
                break;
        }
    }

    /**
     * Builds a regex character class from the Locale.CHINA currency symbol plus comma, space,
     * whitespace and dot, and removes every such character. For example, "1,000" becomes "1000",
     * and "12.50" becomes "1250". Any other leftover character, or a value outside int range,
     * makes BigDecimal or Integer.valueOf throw NumberFormatException.
     */
    private int getAm() {
        String moneyString = String.format("[%s, \\s.]",NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(Locale.CHINA));
        String prePrice = money.replaceAll(moneyString, "");
        return Integer.valueOf(new BigDecimal(prePrice).toString());
    }

    /**
     * Blocking OkHttp POST of a JSON body, called only from doInBackground. The response body is
     * returned whatever the HTTP status, and IOException goes to the caller.
     */
    private static String postJson(String url, String json) throws IOException {

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Gson turns this into the request JSON with fields channel and amount, for example
     * {"channel":"wx","amount":1250}.
     */
    class PaymentRequest {
        String channel;
        int amount;

        public PaymentRequest(String channel, int amount) {
            this.channel = channel;
            this.amount = amount;
        }
    }

    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

        @Override
        protected void onPreExecute() {
            // Detaches the three channel buttons so a second payment cannot start while this one
            // is running; onActivityResult attaches them again.
            tv_to_wangyin.setOnClickListener(null);
            tv_to_weixin.setOnClickListener(null);
            tv_to_zhifubao.setOnClickListener(null);
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            PaymentRequest paymentRequest = pr[0];

            String data = null;
            Gson gson = new Gson();
            String json = gson.toJson(paymentRequest);

            try {
                // 向服务器请求charge数据
                data = postJson(URL, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            // A null result means the charge request failed, so a dialog is shown instead of
            // starting payment.
            if (data == null) {
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
            } else {
                Log.d("charge", data);
                Intent intent = new Intent();
                String packageName = getPackageName();
                // The charge goes to the package's own WXPayEntryActivity, and its outcome returns
                // under REQUEST_CODE_PAYMENT.
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
                startActivityForResult(intent, REQUEST_CODE_PAYMENT);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Listeners are restored on every result. For codes 100, 200 and 300, the PaymentTask
        // started below removes them again in onPreExecute.
        tv_to_zhifubao.setOnClickListener(this);
        tv_to_weixin.setOnClickListener(this);
        tv_to_wangyin.setOnClickListener(this);
        /**
         * 处理返回值，"success" 表示支付成功
         */
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // Only the exact string "success" records the reward; any other result shows its
                // error and extra messages.
                if (result != null && result.length() != 0 && "success".equals(result)) {
                    // Type "2" with the stored way marks this as a channel payment, as opposed to
                    // type "1" for virtual coin.
                    currency(info.id, info.token, money, news_id, way, "2");
                } else {
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                    showMsg(result, errorMsg, extraMsg);
                }
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The amount must be stored before getAm, which reads money and not the intent.
            money = data.getStringExtra("number");
            new PaymentTask().execute(new PaymentRequest(CHANNEL_ALIPAY, getAm()));
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            money = data.getStringExtra("number");
            new PaymentTask().execute(new PaymentRequest(CHANNEL_WECHAT, getAm()));
        } else if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            money = data.getStringExtra("number");
            new PaymentTask().execute(new PaymentRequest(CHANNEL_UPMP, getAm()));
        }

    }

    /**
     * Puts the title on the first line and appends each non-null, non-empty message on its own
     * line. For example, ("打赏成功", "打赏金额为:", "12") gives three lines.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    private void currency(String id, String token, String monery, String news_id, String way, String type) {
        // The reply arrives in onSuccessHttp under HOME_CURRENCY_CODE.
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
                // On success, the amount shown is the stored money text, not the converted
                // integer.
                if (state == 1) {
                    showMsg("打赏成功", "打赏金额为:", money);
                } else {
                    String message = bundle.getString("message");
                    ToastUtil.makeLongText(this, message);
                }
                break;
        }
    }
}
