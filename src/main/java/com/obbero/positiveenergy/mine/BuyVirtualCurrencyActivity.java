/*
 * Lets the user top up an in-app balance by typing an amount and choosing one of three payment
 * options. A click validates the amount, then PaymentTask posts a JSON request with the channel
 * and amount to URL off the UI thread. The response text is handed as a charge to a payment
 * activity in this app's package. That activity's result comes back in onActivityResult, and only
 * a success result triggers record(), which reports the amount to the server. The server's reply
 * arrives in onSuccessHttp. The amount field is shared state: the latest click sets it, and every
 * later step reads it.
 */
package com.obbero.positiveenergy.mine;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.util.StringUtil;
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

/****************************************************
 * 描述:
 * 购买虚拟币
 ****************************************************/

public class BuyVirtualCurrencyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three payment option views. Their click listeners are removed while a payment request is
     * pending and are set again in onActivityResult.
     */
    private TextView tv_to_zhifubao, tv_to_weixin, tv_to_wangyin;
    private EditText et_number;
    private UserInfo info;
    /**
     * Channel values sent as the channel field of the payment request JSON, one for each option
     * view.
     */
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_UPMP = "upmp";

    private static String YOUR_URL = "https://pay.example/pay.php";
    /**
     * Endpoint that postJson posts the payment request to. Its response body is passed on
     * unchanged as the charge.
     */
    public static final String URL = YOUR_URL;
    /**
     * Request code that onActivityResult checks to recognise the payment activity's result.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * Raw text of the amount field, captured on each click. getAm, record and the success dialog
     * all read it, so it always holds the amount from the latest click.
     */
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_buy_virtual_currency);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        initTitle(true, true, false, false, false, R.drawable.icon_back, "购买虚拟币",
                -1, "", "");
        registBack();
        tv_to_zhifubao = (TextView) findViewById(R.id.tv_to_zhifubao);
        tv_to_weixin = (TextView) findViewById(R.id.tv_to_weixin);
        tv_to_wangyin = (TextView) findViewById(R.id.tv_to_wangyin);
        et_number = (EditText) findViewById(R.id.et_number);
    }

    private void addListener() {
        tv_to_zhifubao.setOnClickListener(this);
        tv_to_weixin.setOnClickListener(this);
        tv_to_wangyin.setOnClickListener(this);
    }

    private void initData() {
        info = UserInfo.instance(this);
    }

    @Override
    public void onClick(View v) {
        amount = et_number.getText() + "";
        // Rejects empty, non-integer and non-positive input, clears the field and sends nothing.
        // For example, "0" and "abc" are rejected, while "50" passes on to the switch.
        if (StringUtil.isEmpty(amount) || !StringUtil.isInt(amount) || StringUtil.strToInt(amount) <= 0) {
            ToastUtil.makeShortText(this, "输入金额有误");
            et_number.setText("");
            return;
        }
        // The clicked view's id picks the channel. All three options send the same amount from
        // getAm.
        switch (v.getId()) {
            case R.id.tv_to_zhifubao:
                new PaymentTask().execute(new PaymentRequest(CHANNEL_ALIPAY, getAm()));
                break;
            case R.id.tv_to_weixin:
                new PaymentTask().execute(new PaymentRequest(CHANNEL_WECHAT, getAm()));
                break;
            case R.id.tv_to_wangyin:
                new PaymentTask().execute(new PaymentRequest(CHANNEL_UPMP, getAm()));
                break;
            default:
                break;
        }
    }

    /**
     * Removes the China-locale currency symbol, commas, whitespace and periods from amount, then
     * parses the rest through BigDecimal to an int. For example, "50" cleans to "50", which gives
     * 50. Because onClick has already accepted amount as an integer, the cleaning normally leaves
     * it unchanged.
     */
    private int getAm() {
        String currency = NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(Locale.CHINA);
        String replaceable = String.format("[%s, \\s.]", currency);
        String cleanString = amount.replaceAll(replaceable, "");
        BigDecimal total = new BigDecimal(cleanString);
        return Integer.valueOf(total.toString());
    }

    /**
     * Value object that Gson serialises into the request body. Its field names channel and amount
     * become the JSON keys.
     */
    class PaymentRequest {

        String channel;
        int amount;

        public PaymentRequest(String channel, int amount) {
            this.channel = channel;
            this.amount = amount;
        }

    }

    /**
     * Runs the blocking post off the UI thread and hands the response to the payment activity on
     * the UI thread.
     */
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

        @Override
        protected void onPreExecute() {
            // Detaching the listeners stops another tap from starting a second request while this
            // one is pending.
            tv_to_wangyin.setOnClickListener(null);
            tv_to_weixin.setOnClickListener(null);
            tv_to_zhifubao.setOnClickListener(null);
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {

            // Only the first request is used, and each onClick passes exactly one.
            PaymentRequest paymentRequest = pr[0];
            String data = null;
            Gson gson = new Gson();
            String json = gson.toJson(paymentRequest);

            // Any exception leaves data null, so onPostExecute shows an error dialog instead of
            // launching payment.
            try {
                data = postJson(URL, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {

            // 将获得的charge交给支付页面并启动
            if (data == null) {
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
            } else {
                Log.d("charge", data);
                // Builds an explicit intent for WXPayEntryActivity in this app's own package and
                // passes the response under the CHARGE extra key. It is started for result, so the
                // outcome comes back to onActivityResult with REQUEST_CODE_PAYMENT.
                Intent intent = new Intent();
                String packageName = getPackageName();
                ComponentName componentName =
                        new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
                startActivityForResult(intent, REQUEST_CODE_PAYMENT);

            }

        }
    }

    /**
     * Blocking call, so PaymentTask runs it in the background. It sends json as a UTF-8 JSON POST
     * body and returns the body text whatever the status code. A connection failure surfaces as an
     * IOException to the caller.
     */
    private static String postJson(String url, String json) throws IOException {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Listeners are restored first, so the options work again after any returned result.
        tv_to_zhifubao.setOnClickListener(this);
        tv_to_weixin.setOnClickListener(this);
        tv_to_wangyin.setOnClickListener(this);
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // Only a pay_result of exactly "success" leads to record(). Any other value
                // becomes the dialog title, with the error_msg and extra_msg extras as its lines.
                String result = data.getExtras().getString("pay_result");
                if (result != null && result.length() != 0 && "success".equals(result)) {
                    record();
                } else {
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息

                    showMsg(result, errorMsg, extraMsg);
                }

            }
        }

    }

    /**
     * Joins the title and each non-empty message on separate lines. For example, ("A", "", "B")
     * becomes "A\nB". The result is shown in a dialog with a single OK button.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(BuyVirtualCurrencyActivity.this);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * Reports the paid amount to the server with the user's id and token. The reply comes back
     * through onSuccessHttp tagged FRISTPAGE_RECORD_CODE.
     */
    private void record() {
        showWaitDialog();
        HttpMethod.record(info.id, info.token, amount, this, UrlConfig.FRISTPAGE_RECORD_CODE);
    }

    @Override
    public void onSuccessHttp(String data, int method) {
        // A state of 1 shows a dialog with the amount and sets RESULT_OK for the calling activity.
        // Any other state shows the server's message as a toast.
        super.onSuccessHttp(data, method);
        switch (method) {
            case UrlConfig.FRISTPAGE_RECORD_CODE:
                Bundle bundle = ParserFactory.parseBase(data);
                if (bundle.getInt("state") == 1) {
                    showMsg("充值成功", "充值金额为:", amount);
                    setResult(RESULT_OK);
                } else {
                    String msg;
                    msg = bundle.getString("message");
                    ToastUtil.makeLongText(BuyVirtualCurrencyActivity.this, msg);
                }
                break;
            default:
                break;
        }

    }
}
