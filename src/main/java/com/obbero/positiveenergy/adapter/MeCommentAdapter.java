/*
 * Binds the user's own comments to a list view; each row is a map holding the comment, its article
 * title and a replylist of replies. getView builds a row view once and wires two handlers. A title
 * tap opens ArticleDetailsActivity with the row's news_id, and a long press on the whole row
 * reports the row to the ItemClicker with code 1. Both handlers read the holder's position, which
 * every bind overwrites, so they act on the row the view shows now. Each bind then fills the texts
 * and avatar from the keys present and rebuilds the reply views.
 */
package com.obbero.positiveenergy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.help.ItemClicker;
import com.obbero.positiveenergy.home.ArticleDetailsActivity;
import com.obbero.positiveenergy.util.BitmapUtil;
import com.obbero.positiveenergy.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeCommentAdapter extends BaseAdapter {
	private List<Map<String, Object>> commentMeList;
	private Context context;
	/**
	 * Receives long presses on rows; only myViewPosition is called on it here.
	 */
	private ItemClicker itemClicker;
	public MeCommentAdapter(List<Map<String, Object>> list, Context cx,
			ItemClicker itemClicker) {
		this.commentMeList = list;
		this.context = cx;
		this.itemClicker = itemClicker;
	}

	@Override
	public int getCount() {
		return commentMeList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the row's map; getItemId below does the same.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mecomment, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_me_name = (TextView) convertView
					.findViewById(R.id.tv_me_name);
			viewHolder.ll_all=(LinearLayout)convertView.findViewById(R.id.ll_all);
			viewHolder.tv_me_return = (TextView) convertView
					.findViewById(R.id.tv_me_return);
			viewHolder.tv_me_love = (TextView) convertView
					.findViewById(R.id.tv_me_love);
			viewHolder.tv_me_dates = (TextView) convertView
					.findViewById(R.id.tv_me_dates);
			viewHolder.tv_me_comment = (TextView) convertView
					.findViewById(R.id.tv_me_comment);
			viewHolder.tv_me_title = (TextView) convertView
					.findViewById(R.id.tv_me_title);
			viewHolder.layout_comment = (LinearLayout) convertView
					.findViewById(R.id.layout_comment);
			viewHolder.iv_me_head = (RoundImageView) convertView
					.findViewById(R.id.iv_me_head);
			// Final alias for the two handlers, which read holder.position when they fire, not the
			// position of this first bind.
			final ViewHolder holder = viewHolder;
			// 点击标题跳转到对应的新闻详情
			viewHolder.tv_me_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: a view built for row 0 and reused for row 5 opens row 5's news_id,
					// turned into a string extra by concatenation.
					String news_id = commentMeList.get(holder.position).get("news_id")
							+ "";
					context.startActivity(new Intent(context,
							ArticleDetailsActivity.class).putExtra("news_id",
							news_id));
				}
			});
			viewHolder.ll_all.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// Code 1 and the current position go to the caller; returning false leaves the
					// long press unconsumed.
					itemClicker.myViewPosition(holder.position,1);
					return false;
				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 复用的视图需记录当前行的位置
		viewHolder.position = position;
		Map<String, Object> map = commentMeList.get(position);
		if (map.containsKey("name")) {
			String name = map.get("name") + "";
			viewHolder.tv_me_name.setText(name);
		}
		if (map.containsKey("content")) {
			String content = map.get("content") + "";
			viewHolder.tv_me_comment.setText(content);
		}
		// Fields are set only for keys present, and values become text by concatenation, so num 3
		// shows as "3".
		if (map.containsKey("num")) {
			String num = map.get("num") + "";
			viewHolder.tv_me_love.setText(num);
		}
		if (map.containsKey("add_time")) {
			String add_time = map.get("add_time") + "";
			viewHolder.tv_me_dates.setText(add_time);
		}
		if (map.containsKey("title")) {
			String title = map.get("title") + "";
			viewHolder.tv_me_title.setText(title);
		}
		if (map.containsKey("logo")) {
			String logo = map.get("logo") + "";
			BitmapUtil.display(context, viewHolder.iv_me_head, logo);
		}
		// Cleared first because a recycled row still holds the previous row's reply views, also
		// when this row has no replylist. Without this they would pile up.
		viewHolder.layout_comment.removeAllViews();
		if (map.containsKey("replylist")) {
			// replylist must hold an ArrayList of HashMaps, else ClassCastException; the reply
			// views here get no listeners.
			ArrayList<HashMap<String, Object>> comment_list = (ArrayList<HashMap<String, Object>>) map
					.get("replylist");
			for (int i = 0; i < comment_list.size(); i++) {
				HashMap<String, Object> comment_map = comment_list.get(i);
				View commentView = LayoutInflater.from(context).inflate(
						R.layout.item_comment_add2, null);
				TextView tv_add_name = (TextView) commentView
						.findViewById(R.id.tv_add_name);
				TextView tv_add_time = (TextView) commentView
						.findViewById(R.id.tv_add_time);
				TextView tv_add_comment = (TextView) commentView
						.findViewById(R.id.tv_add_comment);
				// The header is set only when both keys exist: A and B give "A回复B".
				if (comment_map.containsKey("tname")
						&& comment_map.containsKey("to_name")) {
					String tname = comment_map.get("tname") + "";
					String to_name = comment_map.get("to_name") + "";
					tv_add_name.setText(tname + "回复" + to_name);
				}
				if (comment_map.containsKey("to_add_time")) {
					String to_add_time = comment_map.get("to_add_time") + "";
					tv_add_time.setText(to_add_time);
				}
				if (comment_map.containsKey("to_content")) {
					String content = comment_map.get("to_content") + "";
					tv_add_comment.setText(content);
				}
				viewHolder.layout_comment.addView(commentView);
			}
		}
		return convertView;
	}

	/**
	 * One row's child views, plus the position last bound, which the handlers made with the view
	 * read.
	 */
	class ViewHolder {
		TextView tv_me_name;
		TextView tv_me_return;
		TextView tv_me_love;
		TextView tv_me_dates;
		TextView tv_me_comment;
		TextView tv_me_title;
		LinearLayout layout_comment;
		LinearLayout ll_all;
		RoundImageView iv_me_head;
		int position;
	}
}
