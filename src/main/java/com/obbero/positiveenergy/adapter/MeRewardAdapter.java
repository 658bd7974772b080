/*
 * Binds a list of reward records to rows built from item_mereward. Each record is a map from
 * string keys to arbitrary values. getView inflates a row only when no recycled view is passed in.
 * It caches the row's four TextViews in a ViewHolder stored as the view's tag, so later calls skip
 * the findViewById lookups. Each value is turned into text by string concatenation and written
 * only when its key is present.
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

/**
 * 我打赏的适配器
 * 
 */
public class MeRewardAdapter extends BaseAdapter {

	// 数据
	private List<Map<String, Object>> rewardList;
	/**
	 * Used only to inflate row layouts in getView.
	 */
	private Context context;

	public MeRewardAdapter(List<Map<String, Object>> rewardList, Context context) {
		this.rewardList = rewardList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count follows the live list size, so callers that change rewardList must notify
		// the adapter before the widget asks again.
		return rewardList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the record, so a caller needing the data must
		// index rewardList itself.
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
			convertView = View.inflate(context, R.layout.item_mereward, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_mereward_time = (TextView) convertView
					.findViewById(R.id.tv_mereward_time);
			viewHolder.tv_mereward_rewardMoney = (TextView) convertView
					.findViewById(R.id.tv_mereward_rewardMoney);
			viewHolder.tv_mereward_rewardType = (TextView) convertView
					.findViewById(R.id.tv_mereward_rewardType);
			viewHolder.tv_mereward_balance = (TextView) convertView
					.findViewById(R.id.tv_mereward_balance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = rewardList.get(position);
		// A missing key leaves the TextView showing whatever a recycled row last held, because
		// nothing clears it.
		if (map.containsKey("add_time")) {
			// Concatenating with "" turns a null value into the text "null" and a number into its
			// decimal form.
			String time = "" + map.get("add_time");
			viewHolder.tv_mereward_time.setText(time);
		}
		if (map.containsKey("monerys")) {
			String monerys = "" + map.get("monerys");
			viewHolder.tv_mereward_rewardMoney.setText(monerys);
		}
		if (map.containsKey("way")) {
			// Only the codes "1" to "4" set a label, for example "2" shows 支付宝; any other code
			// leaves the previous row's label in place.
			String way = "" + map.get("way");
			if (way.equals("1"))
				viewHolder.tv_mereward_rewardType.setText("虚拟币");
			if (way.equals("2"))
				viewHolder.tv_mereward_rewardType.setText("支付宝");
			if (way.equals("3"))
				viewHolder.tv_mereward_rewardType.setText("微信");
			if (way.equals("4"))
				viewHolder.tv_mereward_rewardType.setText("网银");
		}
		// The balance comes from "monery", which is a separate key from the "monerys" amount shown
		// above.
		if (map.containsKey("monery")) {
			String monery = "" + map.get("monery");
			viewHolder.tv_mereward_balance.setText(monery);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_mereward_time;
		TextView tv_mereward_rewardMoney;
		TextView tv_mereward_rewardType;
		TextView tv_mereward_balance;
	}
}
