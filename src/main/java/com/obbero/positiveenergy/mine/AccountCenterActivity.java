/*
 * Shows the user's virtual-currency balance and lets the user ask for a withdrawal through a
 * popup. The balance request goes out in onResume, and again when the buy screen (request code
 * 100) returns RESULT_OK. onSuccessHttp routes each response by its request code and writes the
 * amount into both balance labels. The first press of the withdraw button builds the popup and
 * fills its tag row with three channel choices; the chosen channel code is kept in tipId. The
 * confirm button sends the typed amount and tipId only when both are non-empty, and a success
 * response closes the popup.
 */
package com.obbero.positiveenergy.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.bean.AccountcenterBean;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.util.GsonUtil;
import com.obbero.positiveenergy.util.StringUtil;
import com.obbero.positiveenergy.util.ToastUtil;
import com.obbero.positiveenergy.widget.AutoWrapLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Account center screen. It shows the balance from the accountcenter request and offers a withdrawal
 * popup that posts a withdrawals request.
 */
public class AccountCenterActivity extends BaseActivity implements OnClickListener {

	private TextView tv_virtual_currency_count, tv_virtual_currency_money;

	private Button btn_buy_virtual_currency, btn_withdrawals;

	private PopupWindow accountPop;

	private AutoWrapLinearLayout tagContainer;

	/**
	 * Raw tag entries, each a map with a "tag" key; addTag copies their values into tagList in the
	 * same order.
	 */
	private ArrayList<HashMap<String, String>> adList;

	/**
	 * Tag labels in display order, created in initData so it exists before addTag runs; a label's
	 * index becomes the view tag that the click handler maps to a channel code.
	 */
	private ArrayList<String> tagList;

	private RelativeLayout layout_withdrawals, layout_virtual_currency_record,
			layout_withdrawals_record, layout_virtual_currency_buy;

	private EditText et_money;

	/**
	 * Withdrawal channel code picked in the popup: null until a tag is clicked, then "2", "1" or
	 * "3" for the first, second and third tag.
	 */
	private String tipId;
	
	private UserInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_account_center);
		initView();
		initData();
		

		showWaitDialog();
	}

	@Override
	protected void onResume() {
		// The balance is fetched on every resume, so it refreshes after returning from other
		// screens. info is set in initData during onCreate, which always runs before onResume.
		HttpMethod.accountcenter(info.id, info.token, this, UrlConfig.FRISTPAGE_ACCOUNTCENTER_CODE);
		super.onResume();
	}
	
	private void initView() {
		initTitle(true, true, false, false, false, R.drawable.icon_back,
				"账户中心", -1, "", "");
		registBack();
		tv_virtual_currency_count = (TextView) findViewById(R.id.tv_virtual_currency_count);
		tv_virtual_currency_money = (TextView) findViewById(R.id.tv_virtual_currency_money);
		btn_withdrawals = (Button) findViewById(R.id.btn_withdrawals);
		btn_withdrawals.setOnClickListener(this);
		layout_withdrawals = (RelativeLayout) findViewById(R.id.layout_withdrawals);
		layout_withdrawals.setOnClickListener(this);
		layout_virtual_currency_record = (RelativeLayout) findViewById(R.id.layout_virtual_currency_record);
		layout_virtual_currency_record.setOnClickListener(this);
		layout_withdrawals_record = (RelativeLayout) findViewById(R.id.layout_withdrawals_record);
		layout_withdrawals_record.setOnClickListener(this);
		layout_virtual_currency_buy = (RelativeLayout) findViewById(R.id.layout_virtual_currency_buy);
		layout_virtual_currency_buy.setOnClickListener(this);
		btn_buy_virtual_currency = (Button) findViewById(R.id.btn_buy_virtual_currency);
		btn_buy_virtual_currency.setOnClickListener(this);
	}

	private void initData() {
		// This text stays until a successful accountcenter response overwrites it.
		tv_virtual_currency_count.setText("300个");
		tagList = new ArrayList<String>();
		info = UserInfo.instance(this);
	}

	/**
	 * Uses the current UserInfo id and token; the reply comes back to onSuccessHttp under
	 * FRISTPAGE_WITHDRAWALS_CODE.
	 */
	private void toWithdrawals(String money, String tip) {
		UserInfo user = UserInfo.instance(this);
		HttpMethod.fristpageWithdrawals(user.getId(), user.getToken(), money,
				tip, this, UrlConfig.FRISTPAGE_WITHDRAWALS_CODE);
	}

	@Override
	public void onSuccessHttp(String data, int method) {
		super.onSuccessHttp(data, method);
		switch (method) {
		case UrlConfig.FRISTPAGE_WITHDRAWALS_CODE:
			Bundle bundle = ParserFactory.parseBase(data);
			// Only state 1 dismisses the popup, so on failure the user keeps the typed amount and
			// chosen tag and sees the server message instead.
			if (bundle.getInt("state") == 1) {
				ToastUtil.makeLongText(this, "提现成功,等待管理员审核");
				accountPop.dismiss();
			} else {
				String msg = bundle.getString("message");
				ToastUtil.makeLongText(this, msg);
			}
			break;
		case UrlConfig.FRISTPAGE_ACCOUNTCENTER_CODE:
			AccountcenterBean ab = GsonUtil.GsonToBean(data,
					AccountcenterBean.class);
			// The labels change only when state is 1; otherwise they keep the placeholder from
			// initData or the last good value. The same monery string fills both labels, so "25"
			// shows as "25" and "(25元)".
			if (ab.state == 1) {
				tv_virtual_currency_count.setText(ab.monery);
				tv_virtual_currency_money.setText("(" + ab.monery + "元)");
			}

			break;
		}
	}

	@SuppressLint("InlinedApi")
	private void showAccountPop(Context context, View view) {
		View popupView = LayoutInflater.from(context).inflate(
				R.layout.dialog_account_center_withdrawals, null);
		// The popup covers the whole window; it is created non-focusable and made focusable below
		// before it is shown, so the amount field can take keyboard input.
		accountPop = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);

		tagContainer = (AutoWrapLinearLayout) popupView
				.findViewById(R.id.tag_container);
		et_money = (EditText) popupView.findViewById(R.id.et_money);
		TextView tv_pop_public_dismiss = (TextView) popupView
				.findViewById(R.id.tv_pop_public_dismiss);
		tv_pop_public_dismiss.setOnClickListener(this);
		TextView tv_pop_public_sure = (TextView) popupView
				.findViewById(R.id.tv_pop_public_sure);
		tv_pop_public_sure.setOnClickListener(this);

		// Tags are built only after tagContainer has been looked up, because showView inflates
		// into that container.
		date();
		// A background drawable together with setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		accountPop.setBackgroundDrawable(new BitmapDrawable());
		accountPop.setOutsideTouchable(true);
		accountPop.setFocusable(true);
		accountPop.showAsDropDown(view);
	}

	private void date() {
		// Builds three tag entries in a fixed order, and that order decides which channel code
		// each tag maps to in showView.
		adList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tag", "支付宝");
		adList.add(map);
		map = new HashMap<String, String>();
		map.put("tag", "微信");
		adList.add(map);
		map = new HashMap<String, String>();
		map.put("tag", "网银");
		adList.add(map);
		addTag();
	}

	// 添加标签
	private void addTag() {
		// Entries without a "tag" key are skipped. notifyChange runs after each label is added, so
		// the container is rebuilt once per tag and ends up showing all of them.
		for (int i = 0; i < adList.size(); i++) {
			Map<String, String> map = adList.get(i);
			if (map.containsKey("tag")) {
				String tagText = map.get("tag");
				tagList.add(tagText);
				notifyChange();
			}
		}
	}

	public void notifyChange() {
		if (tagContainer != null) {
			tagContainer.removeAllViews();
		}
		showView();
	}

	/**
	 * Clears the container and then inflates one view per label, so repeated calls never leave
	 * duplicate views.
	 */
	public void showView() {
		if (tagContainer != null) {
			tagContainer.removeAllViews();
		}

		for (int i = 0; i < tagList.size(); i++) {
			final String tag = tagList.get(i);
			TextView tagView = (TextView) getLayoutInflater().inflate(
					R.layout.tag, tagContainer, false);
			tagView.setText(tag);
			tagView.setTextColor(getResources().getColorStateList(
					R.color.pop_public_textcolor));
			// The index is stored as a String and parsed back on click to choose the channel code.
			tagView.setTag("" + i);
			tagView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int j = Integer.valueOf((String) v.getTag());
					// Index 0 maps to "2", index 1 to "1" and any other index to "3", matching the
					// type codes that the bind screens send for the same three channels.
					if (j == 0) {
						tipId = "2";
					}else if(j == 1){
						tipId = "1";
					}else{
						tipId = "3";
					}
					// Only the clicked view ends up selected, which makes the tag row a single
					// choice.
					for (int i = 0; i < tagContainer.getChildCount(); i++) {
						View child = tagContainer.getChildAt(i);
						if (child != v) {
							child.setSelected(false);
						} else {
							child.setSelected(true);
						}
					}
				}
			});
			tagContainer.addView(tagView);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_pop_public_dismiss:
			accountPop.dismiss();
			break;
		case R.id.tv_pop_public_sure:
			String money = et_money.getText().toString();
			// The amount is checked before the channel, so a missing amount is reported first. The
			// amount is sent as typed and is never parsed as a number.
			if (StringUtil.isEmpty(money)) {
				ToastUtil.makeLongText(this, "请输入提现金额");
			} else if (StringUtil.isEmpty(tipId)) {
				ToastUtil.makeLongText(this, "请选择提现到..");
			} else {
				toWithdrawals(money, tipId);
			}
			break;
		case R.id.btn_buy_virtual_currency:
			Intent intent = new Intent(this, BuyVirtualCurrencyActivity.class);
			// Request code 100 is the one onActivityResult checks to refresh the balance after a
			// purchase.
			startActivityForResult(intent, 100);
			
			break;
		case R.id.btn_withdrawals:
			// The popup and its tags are built only on the first press; later presses reuse the
			// same instance with the earlier amount and selection.
			if (accountPop == null) {
				showAccountPop(this,
						getLayoutInflater().inflate(
								R.layout.layout_account_center, null));
			}
			accountPop.showAsDropDown(getLayoutInflater().inflate(
					R.layout.layout_account_center, null));
			break;
		case R.id.layout_virtual_currency_record:
			Intent intent1 = new Intent(this,
					VirtualCurrencyRecordActivity.class);
			startActivity(intent1);
			break;
		case R.id.layout_virtual_currency_buy:
			Intent intent2 = new Intent(this,
					VirtualCurrencyBuyRecordActivity.class);
			startActivity(intent2);
			break;
		case R.id.layout_withdrawals_record:
			Intent intent3 = new Intent(this, WithDrawalsRecordActivity.class);
			startActivity(intent3);
			break;
		case R.id.layout_withdrawals:
			Intent intent4 = new Intent(this, WithDrawalsActivity.class);
			startActivity(intent4);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// Only a RESULT_OK return triggers a refresh; any other result leaves the current
			// balance on screen.
			if (resultCode == Activity.RESULT_OK) {
				HttpMethod.accountcenter(info.id, info.token, this, UrlConfig.FRISTPAGE_ACCOUNTCENTER_CODE);
			}

			break;

		default:
			break;
		}
	}
}
