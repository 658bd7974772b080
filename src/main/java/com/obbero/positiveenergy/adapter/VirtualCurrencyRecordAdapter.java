/*
 * Binds money records, each a map of strings, to item_record rows showing time, amount, a type
 * label and an optional status. getView fills the fixed fields itself and asks the hooks typeOf
 * and stateOf for the label and status, so subclasses override only those two. In the base class
 * stateOf returns null, which hides the status.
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
 * 虚拟币收支记录适配器; 购买记录和提现记录适配器用同一行布局, 只换标签和状态
 */
public class VirtualCurrencyRecordAdapter extends BaseAdapter {

	private List<Map<String, String>> recordList;
	private Context context;

	public VirtualCurrencyRecordAdapter(List<Map<String, String>> recordList, Context context) {
		this.recordList = recordList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The record list must be non-null; it is held by reference, not copied.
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
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The amount comes from the "monery" key and the time from "add_time"; each is written
		// only when its key is present.
		Map<String, String> map = recordList.get(position);
		if (map.containsKey("add_time")) {
			viewHolder.tv_record_time.setText(map.get("add_time"));
		}
		if (map.containsKey("monery")) {
			viewHolder.tv_record_money.setText(map.get("monery"));
		}
		viewHolder.tv_record_type.setText(typeOf(map));
		// A null status hides the view with GONE so the row closes up. A non-null one makes the
		// view visible again, including on a recycled row that had it hidden.
		String state = stateOf(map);
		viewHolder.tv_record_state.setVisibility(state == null ? View.GONE : View.VISIBLE);
		viewHolder.tv_record_state.setText(state);
		return convertView;
	}

	/**
	 * The row's label: fip "1" is income, "2" spending; any other value is shown as given.
	 */
	protected String typeOf(Map<String, String> map) {
		// The concatenation turns a missing fip into the text "null", which matches neither code
		// and is returned as the label.
		String fip = "" + map.get("fip");
		if (fip.equals("1"))
			return "收入";
		if (fip.equals("2"))
			return "支出";
		return fip;
	}

	/**
	 * The row's status, or null for rows that have none.
	 */
	protected String stateOf(Map<String, String> map) {
		return null;
	}

	class ViewHolder {
		TextView tv_record_time;
		TextView tv_record_money;
		TextView tv_record_type;
		TextView tv_record_state;
	}
}
