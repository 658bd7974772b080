/*
 * Binds article summaries, each a map of string keys to string values, to a list view. getView
 * inflates a row once and caches its child views in a ViewHolder stored as the view's tag. On
 * every bind it copies the date, title, author, comment count, reward count, picture and type from
 * whichever keys the row's map holds.
 */
package com.obbero.positiveenergy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.util.BitmapUtil;

import java.util.List;
import java.util.Map;

public class MainAdapter extends BaseAdapter {
	private List<Map<String, String>> itemList;
	private Context context;

	public MainAdapter(List<Map<String, String>> list, Context cx) {
		this.itemList = list;
		this.context = cx;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row's map; getItemId below returns the same number.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Child lookups happen only for a newly inflated view; recycled views reuse the holder
		// from their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_main, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_main_date = (TextView) convertView
					.findViewById(R.id.tv_main_date);
			viewHolder.iv_main_pic = (ImageView) convertView
					.findViewById(R.id.iv_main_pic);
			viewHolder.tv_main_content = (TextView) convertView
					.findViewById(R.id.tv_main_content);
			viewHolder.tv_main_author = (TextView) convertView
					.findViewById(R.id.tv_main_author);
			viewHolder.tv_main_author.setTag(position);
			viewHolder.tv_main_talk = (TextView) convertView
					.findViewById(R.id.tv_main_talk);
			viewHolder.tv_main_dashang = (TextView) convertView
					.findViewById(R.id.tv_main_dashang);
			viewHolder.tv_main_type = (TextView) convertView
					.findViewById(R.id.tv_main_type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = itemList.get(position);
		if (map.containsKey("add_time")) {
			String date = map.get("add_time");
			viewHolder.tv_main_date.setText(date);
		}
		if (map.containsKey("title")) {
			String title = map.get("title");
			viewHolder.tv_main_content.setText(title);
		}
		if (map.containsKey("name")) {
			String name = map.get("name");
			// The author gets a fixed label in front, so name X shows as "作者：X".
			viewHolder.tv_main_author.setText("作者：" + name);
		}
		if (map.containsKey("comment")) {
			String comment = map.get("comment");
			viewHolder.tv_main_talk.setText(comment);
		}
		if (map.containsKey("reward")) {
			String reward = map.get("reward");
			viewHolder.tv_main_dashang.setText(reward);
		}
		if (map.containsKey("logo")) {
			String logo = map.get("logo");
			BitmapUtil.display(context, viewHolder.iv_main_pic, logo);
		}
		// Only the type label changes visibility. Without a typename key it is GONE and takes no
		// space. With one it is set back to VISIBLE, because a recycled view may still have it
		// hidden.
		if (map.containsKey("typename")) {
			String typename = map.get("typename");
			viewHolder.tv_main_type.setText(typename);
			viewHolder.tv_main_type.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_main_type.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * One row's child views, kept as the view's tag so binds skip findViewById.
	 */
	class ViewHolder {
		TextView tv_main_date;
		ImageView iv_main_pic;
		TextView tv_main_content;
		TextView tv_main_author;
		TextView tv_main_talk;
		TextView tv_main_dashang;
		TextView tv_main_type;
	}
}
