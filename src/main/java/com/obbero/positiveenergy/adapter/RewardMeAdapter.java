/*
 * Lists rewards received in item_rewardme rows, showing only a time and an amount. getView
 * inflates a row when no recycled view is given and caches its two TextViews in a ViewHolder tag.
 * Values are converted to text by concatenation and written only when their keys exist.
 */
package com.obbero.positiveenergy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.positiveenergy.R;

import java.util.List;
import java.util.Map;

public class RewardMeAdapter extends BaseAdapter {

	// 数据
	private List<Map<String, Object>> rewardList;
	private Context context;

	public RewardMeAdapter(List<Map<String, Object>> rewardList, Context context) {
		this.rewardList = rewardList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count tracks the list directly, so changes to rewardList need a data-change
		// notification to be seen.
		return rewardList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_rewardme, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_rewardme_time = (TextView) convertView
					.findViewById(R.id.tv_rewardme_time);
			viewHolder.tv_rewardme_money = (TextView) convertView
					.findViewById(R.id.tv_rewardme_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = rewardList.get(position);
		// Without the key, a recycled row keeps the previous time text.
		if (map.containsKey("add_time")) {
			// Concatenation turns null into "null" and other objects into their toString text.
			String time = "" + map.get("add_time");
			viewHolder.tv_rewardme_time.setText(time);
		}
		// The amount is read from "monerys", the same key the sent-reward adapter uses for its
		// amount.
		if (map.containsKey("monerys")) {
			String monerys = "" + map.get("monerys");
			viewHolder.tv_rewardme_money.setText(monerys);
		}
		return convertView;
	}
	class ViewHolder {
		TextView tv_rewardme_time;
		TextView tv_rewardme_money;
	}
}
