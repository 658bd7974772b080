/*
 * Binds the comments under an article to a list view and passes every user action on to the
 * ItemClicker as a position plus one of five action codes. getView reuses row views through a
 * ViewHolder, but it attaches new listeners on every bind, so each listener captures the current
 * position. Each row shows the commenter, text, like count and time. It sets the like button from
 * the ftp flag and rebuilds the reply views from replylist. A tap on the like button raises the
 * count shown on screen.
 */
package com.obbero.positiveenergy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.help.ItemClicker;
import com.obbero.positiveenergy.util.BitmapUtil;
import com.obbero.positiveenergy.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for the comments under an article. Taps and long presses are not handled here; they are
 * reported to ItemClicker as a position and an action code, with a reply's index through myClick.
 */
public class MainCommentAdapter extends BaseAdapter {
	/**
	 * The list is read by position at bind time; the like handler also reads this row's num from
	 * it when tapped.
	 */
	private ArrayList<HashMap<String, Object>> commentMeList;
	private Context context;
	private ItemClicker itemClicker;
	/**
	 * Action codes for myViewPosition: 0 long press on the row head, 1 the reply button, 2 like, 3
	 * tap on a reply, 4 long press on a reply.
	 */
	private static final int DELTALK = 0;
	private static final int RETURNNEWS = 1;
	private static final int LOVE = 2;
	private static final int RETURNIN = 3;
	private static final int DELCOMMENT = 4;
	public MainCommentAdapter(ArrayList<HashMap<String, Object>> list, Context cx,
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Lookups run once per new view; layout_delete is bound to the view with id layout_head.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_comment, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_me_name = (TextView) convertView
					.findViewById(R.id.tv_me_name);
			viewHolder.tv_me_return = (TextView) convertView
					.findViewById(R.id.tv_me_return);
			viewHolder.layout_delete = (RelativeLayout) convertView
					.findViewById(R.id.layout_head);
			viewHolder.layout_comment = (LinearLayout) convertView
					.findViewById(R.id.layout_comment);
			viewHolder.iv_me_head = (ImageView) convertView
					.findViewById(R.id.iv_me_head);
			viewHolder.tv_me_love = (TextView) convertView
					.findViewById(R.id.tv_me_love);
			viewHolder.tv_me_lovenum = (TextView) convertView
					.findViewById(R.id.tv_me_lovenum);
			viewHolder.tv_me_dates = (TextView) convertView
					.findViewById(R.id.tv_me_dates);
			viewHolder.tv_me_comment = (TextView) convertView
					.findViewById(R.id.tv_me_comment);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 删除自己的留言
		viewHolder.layout_delete.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Listeners are replaced on every bind, so position is this bind's row. Returning
				// false leaves the long press unconsumed.
				itemClicker.myViewPosition(position,DELTALK);
				return false;
			}
		});
		viewHolder.tv_me_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the row's reply button reports code 1 for this row.
				itemClicker.myViewPosition(position,RETURNNEWS);
			}
		});
		// Final alias so the like handler can change this row's count and button.
		final ViewHolder holder = viewHolder;
		viewHolder.tv_me_love.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller is told first; the count and button are then changed on screen.
				itemClicker.myViewPosition(position,LOVE);
				// 使用本行的点赞数
				Object rowNum = commentMeList.get(position).get("num");
				// A row with no count starts from 0. parseInt throws NumberFormatException on
				// other non-integer text. Example: "12" is shown as 13.
				int nums = StringUtil.isEmpty(rowNum + "") ? 0 : Integer.parseInt(rowNum + "");
				nums++;
				holder.tv_me_lovenum.setText(nums+"");
				// Selected and no longer clickable or focusable, so the same view takes one like
				// until a bind with ftp "2" enables it again.
				holder.tv_me_love.setSelected(true);
				holder.tv_me_love.setClickable(false);
				holder.tv_me_love.setFocusable(false);
			}
		});
		HashMap<String, Object> map = commentMeList.get(position);
		if (map.containsKey("name")) {
			String name = map.get("name") + "";
			viewHolder.tv_me_name.setText(name);
		}
		if (map.containsKey("content")) {
			String content = map.get("content") + "";
			viewHolder.tv_me_comment.setText(content);
		}
		if (map.containsKey("num")) {
			String num = map.get("num") + "";
			viewHolder.tv_me_lovenum.setText(num);
		}
		//1：已点赞，2：未点赞
		if(map.containsKey("ftp")){
			String ftp = map.get("ftp")+"";
			// Only "1" and "2" change the button. "1" locks it as liked; "2" enables it again,
			// which restores a recycled view that another row left locked.
			if(ftp.equals("1")){
				viewHolder.tv_me_love.setSelected(true);
				viewHolder.tv_me_love.setClickable(false);
				viewHolder.tv_me_love.setFocusable(false);
			}else if(ftp.equals("2")){
				viewHolder.tv_me_love.setSelected(false);
				viewHolder.tv_me_love.setClickable(true);
				viewHolder.tv_me_love.setFocusable(true);
			}
		}
		if (map.containsKey("add_time")) {
			String add_time = map.get("add_time") + "";
			viewHolder.tv_me_dates.setText(add_time);
		}
		if (map.containsKey("logo")) {
			String logo = map.get("logo") + "";
			BitmapUtil.display(context, viewHolder.iv_me_head, logo);
		}
		// Cleared first so a recycled row does not keep or stack the previous row's replies, also
		// when this row has no replylist.
		viewHolder.layout_comment.removeAllViews();
		if (map.containsKey("replylist")) {
			// replylist must hold an ArrayList of HashMaps; another type throws
			// ClassCastException.
			ArrayList<HashMap<String, Object>> comment_list = (ArrayList<HashMap<String, Object>>) map
					.get("replylist");
			for (int i = 0; i < comment_list.size(); i++) {
				HashMap<String, Object> comment_map = comment_list.get(i);
				View commentView = LayoutInflater.from(context).inflate(
						R.layout.item_comment_add, null);
				TextView tv_add_name = (TextView) commentView
						.findViewById(R.id.tv_add_name);
				TextView tv_add_time = (TextView) commentView
						.findViewById(R.id.tv_add_time);
				TextView tv_add_comment = (TextView) commentView
						.findViewById(R.id.tv_add_comment);
				// The header is set only when both keys exist: tname A and to_name B give "A回复B".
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
				// Each reply view reports its own index through myClick before the action, so the
				// reply tapped is the one answered or deleted.
				final int reply = i;
				commentView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClicker.myClick(v, reply);
						// Example: tapping the second reply of row 4 calls myClick(v, 1) and then
						// myViewPosition(4, 3).
						itemClicker.myViewPosition(position,RETURNIN);
					}
				});
				//删除回复
				commentView.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// Consumed, so releasing the press does not also reply.
						itemClicker.myClick(v, reply);
						// Code 4 here, against 0 for a long press on the row head, lets the caller
						// tell a reply apart from the comment itself.
						itemClicker.myViewPosition(position,DELCOMMENT);
						return true;
					}
				});
				viewHolder.layout_comment.addView(commentView);
			}
		}
		return convertView;
	}

	/**
	 * One row's child views, kept as the view's tag. It holds no position, because the listeners
	 * are rebound and capture it on every bind.
	 */
	class ViewHolder {
		RelativeLayout layout_delete;
		ImageView iv_me_head;
		TextView tv_me_name;
		TextView tv_me_return;
		TextView tv_me_love;
		TextView tv_me_lovenum;
		TextView tv_me_dates;
		TextView tv_me_comment;
		LinearLayout layout_comment;
	}
}
