/*
 * Lists collected articles in item_main rows with the same field mapping as the article list,
 * minus the review status. Tapping the author opens MyAircleActivity with that row's "users_id"
 * passed as the "userId" extra. A recycled row reuses one listener, so the listener finds its row
 * through the author view's tag. getView rewrites that tag with the current position on every
 * call.
 */
package com.obbero.positiveenergy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.mine.MyAircleActivity;
import com.obbero.positiveenergy.util.BitmapUtil;

import java.util.List;
import java.util.Map;

public class MyCollectionAdapter extends BaseAdapter {
	/**
	 * Read both when binding rows and later inside click listeners, so it must still hold the
	 * shown entries when an author is tapped.
	 */
	private List<Map<String, String>> itemList;
	private Context context;

	public MyCollectionAdapter(List<Map<String, String>> itemList, Context context) {
		this.itemList = itemList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return itemList.size();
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
			convertView = View.inflate(context, R.layout.item_main, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_main_date = (TextView) convertView.findViewById(R.id.tv_main_date);
			viewHolder.iv_main_pic = (ImageView) convertView.findViewById(R.id.iv_main_pic);
			viewHolder.tv_main_content = (TextView) convertView.findViewById(R.id.tv_main_content);
			viewHolder.tv_main_author = (TextView) convertView.findViewById(R.id.tv_main_author);
			// The listener is created once per inflated view and outlives many positions, so it
			// cannot capture position. It reads it from the tag instead.
			viewHolder.tv_main_author.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is the Integer position set in getView. Unboxing fails if a click
					// arrives before any position was stored.
					int index = (Integer) v.getTag();
					Intent intent = new Intent(context, MyAircleActivity.class);
					// If the row has no "users_id", the extra is put as null.
					intent.putExtra("userId",itemList.get(index).get("users_id"));
					context.startActivity(intent);
				}
			});
			viewHolder.tv_main_talk = (TextView) convertView.findViewById(R.id.tv_main_talk);
			viewHolder.tv_main_dashang = (TextView) convertView.findViewById(R.id.tv_main_dashang);
			viewHolder.tv_main_type = (TextView) convertView.findViewById(R.id.tv_main_type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 复用的视图也要更新当前位置
		viewHolder.tv_main_author.setTag(position);
		// Missing keys leave recycled text in place, as in the other list adapters.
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
			// Author text gets the "作者：" prefix, which the listener above does not depend on.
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
			// Images are loaded through BitmapUtil. Rows without "logo" keep the previous image.
			BitmapUtil.display(context, viewHolder.iv_main_pic, logo);
		}
		// Visibility is toggled both ways so a recycled row never shows another article's type
		// label.
		if (map.containsKey("typename")) {
			String typename = map.get("typename");
			viewHolder.tv_main_type.setText(typename);
			viewHolder.tv_main_type.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_main_type.setVisibility(View.GONE);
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
		TextView tv_main_type;
	}
}
