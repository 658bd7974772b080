package com.obbero.positiveenergy.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 申请提现记录适配器
 */
public class WithdrawalsRecordAdapter extends VirtualCurrencyRecordAdapter {

	public WithdrawalsRecordAdapter(List<Map<String, String>> recordList, Context context) {
		super(recordList, context);
	}

	/**
	 * Channel codes as AccountCenterActivity sends them; any other value is shown as given.
	 */
	@Override
	protected String typeOf(Map<String, String> map) {
		String tip = "" + map.get("tip");
		if (tip.equals("1"))
			return "微信";
		if (tip.equals("2"))
			return "支付宝";
		if (tip.equals("3"))
			return "网银";
		return tip;
	}

	/**
	 * The withdrawal's review status: "1" 审核中, "2" 已通过; any other value is shown as given.
	 */
	@Override
	protected String stateOf(Map<String, String> map) {
		String type = "" + map.get("type");
		if (type.equals("1"))
			return "审核中";
		if (type.equals("2"))
			return "已通过";
		return type;
	}
}
