// Stand-in for the Ping++ payment screen (Ping++ is not served by any registry): started with the
// charge in the extra "com.pingplusplus.android.PaymentActivity.CHARGE", it reaches no payment
// service and always answers unpaid ("pay_result" = "cancel").
package com.obbero.positiveenergy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("pay_result", "cancel");
		result.putExtra("error_msg", "");
		result.putExtra("extra_msg", "支付服务不可用");
		setResult(RESULT_OK, result);
		finish();
	}
}
