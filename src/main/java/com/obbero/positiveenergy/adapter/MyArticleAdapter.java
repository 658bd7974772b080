/*
 * Shows the user's own articles in item_main rows, reusing recycled views through a cached
 * ViewHolder. getView reads string fields from the map for the position and writes text only for
 * keys that are present. It passes the logo to BitmapUtil.display for the image. The type label
 * and review-status label are shown or hidden per row, so a recycled view never keeps a stale one.
 * The review status comes from a numeric "examine" value.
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

public class MyArticleAdapter extends BaseAdapter {
	/**
	 * Each map holds one article's fields under keys such as add_time, title, name, comment,
	 * reward, logo, typename and examine.
	 */
	private List<Map<String, String>> itemList;
	private Context context;

	public MyArticleAdapter(List<Map<String, String>> itemList, Context context) {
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
			// item_main is the same row layout the collection and search adapters use, so all
			// three look up the same view ids.
			convertView = View.inflate(context, R.layout.item_main, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_main_date = (TextView) convertView
					.findViewById(R.id.tv_main_date);
			viewHolder.tv_examineinfo = (TextView) convertView
					.findViewById(R.id.tv_examineinfo);
			viewHolder.iv_main_pic = (ImageView) convertView
					.findViewById(R.id.iv_main_pic);
			viewHolder.tv_main_content = (TextView) convertView
					.findViewById(R.id.tv_main_content);
			viewHolder.tv_main_author = (TextView) convertView
					.findViewById(R.id.tv_main_author);
			viewHolder.tv_main_author.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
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
		// Text fields are written only when their key exists. Otherwise a recycled row keeps its
		// old text.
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
			// The author name is shown with the fixed prefix "作者：", for example "张三" becomes
			// "作者：张三".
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
			// Image loading is handed to BitmapUtil with the adapter's context. A row without
			// "logo" keeps the image of the row that last used the view.
			BitmapUtil.display(context, viewHolder.iv_main_pic, logo);
		}
		// Visibility is set in both branches so a recycled row that showed a type does not keep
		// showing it for an article without one.
		if (map.containsKey("typename")) {
			String typename = map.get("typename");
			viewHolder.tv_main_type.setText(typename);
			viewHolder.tv_main_type.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_main_type.setVisibility(View.GONE);
		}
		// 审核中的状态
		if (map.containsKey("examine") && map.get("examine") != null
				&& !"".equals(map.get("examine"))) {
			// 1审核中 2已发表 其他未通过
			viewHolder.tv_examineinfo.setVisibility(View.VISIBLE);
			// The value must parse as an int, so a non-numeric string throws
			// NumberFormatException. For example "2" shows 已发表, while "0" or "3" falls to 未通过.
			int examine = Integer.parseInt(map.get("examine"));
			if (1 == examine) {
				viewHolder.tv_examineinfo.setText("审核中");
			} else if (2 == examine) {
				viewHolder.tv_examineinfo.setText("已发表");
			} else {
				viewHolder.tv_examineinfo.setText("未通过");
			}

		} else {
			// Hidden when the key is absent, null or empty, so only rows with a status show the
			// label.
			viewHolder.tv_examineinfo.setVisibility(View.GONE);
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
		TextView tv_examineinfo;
	}
}
