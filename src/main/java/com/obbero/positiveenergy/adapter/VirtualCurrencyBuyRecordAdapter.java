/*
 * Reuses the VirtualCurrencyRecordAdapter row for purchase records and changes only the label.
 * Every row reads 购买虚拟币 whatever its fields hold, and the status stays hidden.
 */
package com.obbero.positiveenergy.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 虚拟币购买记录适配器
 */
public class VirtualCurrencyBuyRecordAdapter extends VirtualCurrencyRecordAdapter {

	public VirtualCurrencyBuyRecordAdapter(List<Map<String, String>> recordList, Context context) {
		super(recordList, context);
	}

	@Override
	protected String typeOf(Map<String, String> map) {
		return "购买虚拟币";
	}
}
