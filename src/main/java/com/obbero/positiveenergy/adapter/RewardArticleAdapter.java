/*
 * Fills item_main rows from maps that use the keys date, content, author, talk and dashang. Rows
 * are recycled through a ViewHolder tag, so views are looked up only once per inflated row. Only
 * the five text fields are written, and each only when its key is present. Unlike the other
 * item_main adapters, it sets no image, type label or click handler.
 */
package com.obbero.positiveenergy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.positiveenergy.R;

import java.util.List;
import java.util.Map;

public class RewardArticleAdapter extends BaseAdapter {
	/**
	 * Entries use date/content/author/talk/dashang keys, not the
	 * add_time/title/name/comment/reward keys the other item_main adapters read. The two map
	 * formats are therefore not interchangeable.
	 */
	private List<Map<String, String>> itemList;
	private Context context;

	public RewardArticleAdapter(List<Map<String, String>> itemList, Context context) {
		this.itemList = itemList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map at that position.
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
			convertView = View.inflate(context, R.layout.item_main, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_main_date = (TextView) convertView.findViewById(R.id.tv_main_date);
			viewHolder.iv_main_pic = (ImageView) convertView.findViewById(R.id.iv_main_pic);
			viewHolder.tv_main_content = (TextView) convertView.findViewById(R.id.tv_main_content);
			viewHolder.tv_main_author = (TextView) convertView.findViewById(R.id.tv_main_author);
			viewHolder.tv_main_talk = (TextView) convertView.findViewById(R.id.tv_main_talk);
			viewHolder.tv_main_dashang = (TextView) convertView.findViewById(R.id.tv_main_dashang);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = itemList.get(position);
		// A missing key leaves whatever text a recycled row last displayed.
		if (map.containsKey("date")) {
			String date = map.get("date");
			viewHolder.tv_main_date.setText(date);
		}
		if (map.containsKey("content")) {
			String content = map.get("content");
			viewHolder.tv_main_content.setText(content);
		}
		if (map.containsKey("author")) {
			String author = map.get("author");
			// The author is prefixed with "作者：", for example "李四" becomes "作者：李四".
			viewHolder.tv_main_author.setText("作者：" + author);
		}
		if (map.containsKey("talk")) {
			String talk = map.get("talk");
			viewHolder.tv_main_talk.setText(talk);
		}
		if (map.containsKey("dashang")) {
			String dashang = map.get("dashang");
			// The dashang value is shown as given, with no formatting or prefix.
			viewHolder.tv_main_dashang.setText(dashang);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_main_date;
		ImageView iv_main_pic;
		TextView tv_main_content;
		TextView tv_main_author;
		TextView tv_main_talk;
		TextView tv_main_dashang;
	}
}
