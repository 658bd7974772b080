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
 * 申请提现记录适配器
 */
public class WithdrawalsRecordAdapter extends BaseAdapter {

	private List<Map<String, String>> recordList;
	private Context context;

	public WithdrawalsRecordAdapter(List<Map<String, String>> recordList, Context context) {
		this.recordList = recordList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return recordList.size();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_record, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_record_time = (TextView) convertView.findViewById(R.id.tv_record_time);
			viewHolder.tv_record_money = (TextView) convertView.findViewById(R.id.tv_record_money);
			viewHolder.tv_record_type = (TextView) convertView.findViewById(R.id.tv_record_type);
			viewHolder.tv_record_state = (TextView) convertView.findViewById(R.id.tv_record_state);
			viewHolder.tv_record_state.setVisibility(View.VISIBLE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = recordList.get(position);
		if (map.containsKey("add_time")) {
			viewHolder.tv_record_time.setText(map.get("add_time"));
		}
		if (map.containsKey("monery")) {
			viewHolder.tv_record_money.setText(map.get("monery"));
		}
		if (map.containsKey("tip")) {
			// Channel codes as AccountCenterActivity sends them.
			String tip = "" + map.get("tip");
			if (tip.equals("1"))
				viewHolder.tv_record_type.setText("微信");
			else if (tip.equals("2"))
				viewHolder.tv_record_type.setText("支付宝");
			else if (tip.equals("3"))
				viewHolder.tv_record_type.setText("网银");
			else
				viewHolder.tv_record_type.setText(tip);
		}
		if (map.containsKey("type")) {
			// The withdrawal's review status: "1" 审核中, "2" 已通过; any other value is shown as
			// given.
			String type = "" + map.get("type");
			if (type.equals("1"))
				viewHolder.tv_record_state.setText("审核中");
			else if (type.equals("2"))
				viewHolder.tv_record_state.setText("已通过");
			else
				viewHolder.tv_record_state.setText(type);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_record_time;
		TextView tv_record_money;
		TextView tv_record_type;
		TextView tv_record_state;
	}
}
