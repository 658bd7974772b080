/*
 * Lists messages, each a map whose "content" and "add_time" values fill the two text views of an
 * item_message row. Rows are recycled through a ViewHolder kept in the view's tag.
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
 * 信息中心适配器
 */
public class MessageCenterAdapter extends BaseAdapter {

	private List<Map<String, String>> msgList;
	private Context context;

	public MessageCenterAdapter(List<Map<String, String>> msgList, Context context) {
		this.msgList = msgList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must be non-null; because it is held by reference, the caller's later edits
		// show after notifyDataSetChanged.
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the message map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when none is offered for reuse; otherwise the saved holder gives
		// the text views without another lookup.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_message, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
			viewHolder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = msgList.get(position);
		if (map.containsKey("content")) {
			viewHolder.tv_message_content.setText(map.get("content"));
		}
		if (map.containsKey("add_time")) {
			viewHolder.tv_message_time.setText(map.get("add_time"));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_message_content;
		TextView tv_message_time;
	}
}
