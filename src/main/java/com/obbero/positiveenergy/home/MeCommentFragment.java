/*
 * Shows the current user's own comments as a paged pull-to-refresh list and lets the user delete
 * one through a confirm popup. A pull-down or a resume resets to page 1, and a pull-up moves to
 * the next page. Both send the same request, and onSuccessHttp either replaces or extends the rows
 * depending on isRefresh. The adapter reports a row's position and type through myViewPosition,
 * which stores them and opens the popup. The popup's confirm button builds the delete request from
 * that stored row, and after each successful load the row count goes to the static countInterface
 * if one is set.
 */
package com.obbero.positiveenergy.home;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.positiveenergy.BaseFragment;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.MeCommentAdapter;
import com.obbero.positiveenergy.adapter.help.GetCountInterface2;
import com.obbero.positiveenergy.adapter.help.ItemClicker;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.util.PullToRefreshViewUtils;
import com.obbero.positiveenergy.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 我的评论的fragment
 */
public class MeCommentFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, ItemClicker,View.OnClickListener{
	
	private MeCommentAdapter adapter;//适配器
	/**
	 * The adapter is handed this same list object, so changing list and then calling
	 * notifyDataSetChanged is what updates the screen.
	 */
	private List<Map<String, Object>> list;
	private PullToRefreshListView listView;
	/**
	 * One-based page number sent to the server: reset to 1 on pull-down and raised by one on
	 * pull-up.
	 */
	private int pageIndex = 1;
	/**
	 * Read only when a reply arrives, so it reflects the most recent pull: true makes the reply
	 * replace list, false appends it.
	 */
	private boolean isRefresh = true;
	/**
	 * position and type are written by myViewPosition and read by onClick on confirm: position
	 * indexes list and type is sent as a string.
	 */
	private int position;
	private int type;
	/**
	 * Created on the first myViewPosition call and reused, with the same listeners, for later
	 * rows.
	 */
	private PopupWindow rewardPop;//删除评论的提示弹窗
	private UserInfo info;
	private String count;
	/**
	 * Static, so it is shared by every instance of this fragment and set from outside; it receives
	 * the row count as a string.
	 */
	public static GetCountInterface2 countInterface;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.fragment_comment_mecomment, null);
		initView(view);
		setListener();
		return view;
	}
	
	@Override
	public void onResume() {
		// Reloads page 1 on every resume, replacing the list.
		onPullDownToRefresh(listView);
		super.onResume();
	}
	
	private void initView(View view) {
		
		info = UserInfo.instance(getActivity());
		
		list = new ArrayList<Map<String,Object>>();
		listView = (PullToRefreshListView) view.findViewById(R.id.listView1);
		adapter = new MeCommentAdapter(list, getActivity(),this);
		listView.setAdapter(adapter);
	}
	
	private void setListener() {
		PullToRefreshViewUtils.setText(listView, getActivity(), 0);
		listView.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		//刷新判断器
		isRefresh = true;
		pageIndex = 1;
		//提交给服务器
		mycomments();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		//刷新判断器
		isRefresh = false;	
		// Example: after pages 1 and 2 have loaded, pageIndex is 2; a pull-up makes it 3 and that
		// page is appended.
		pageIndex++;
		//提交给服务器
		mycomments();
	}

	/**
	 * 给服务器提交数据
	 */
	private void mycomments() {
		// This fragment is the callback, so the reply returns to onSuccessHttp tagged
		// HOME_MYCOMMENTS_CODE.
		HttpMethod.mycomments(pageIndex+"", info.id, info.token, "1", this, UrlConfig.HOME_MYCOMMENTS_CODE);
	}

	@Override
	public void onSuccessHttp(String data, int method) {
		super.onSuccessHttp(data, method);
		// Runs before the switch, so the pull indicator stops after a delete reply as well as a
		// list reply.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		switch (method) {
		case UrlConfig.HOME_MYCOMMENTS_CODE://我的评论请求
			try {
				Bundle bundle = ParserFactory.mycomments(data);
				int state = bundle.getInt("state");
				if (state == 1) {
					// count keeps the server's value, but what is reported to countInterface below
					// is list.size().
					count = bundle.getString("count");
					ArrayList<HashMap<String, Object>> comments = (ArrayList<HashMap<String, Object>>) bundle.getSerializable("list");
					//处于刷新状态时就清空
					if (isRefresh) {
						// Example: 10 rows from page 1 plus 10 from a pull-up give 20; a later
						// pull-down clears them and keeps only the new page 1.
						list.clear();
					}
					//将刷新或者更多的list添加进总的list
					list.addAll(comments);
					adapter.notifyDataSetChanged();
					if (countInterface != null) {
						// Reports the number of rows loaded so far, not the server's total.
						countInterface.getCount2(list.size()+"");
					}
				} else {
					// A state other than 1 shows the server's message and leaves list unchanged; a
					// JSONException is only printed.
					ToastUtil.makeShortText(getActivity(), bundle.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
			case UrlConfig.MAIN_DELCOMMENT_CODE://删除评论的网络请求
				Bundle bundle1 = ParserFactory.parseBase(data);
				if (bundle1.getInt("state") == 1) {
					// Empties the rows and asks the server again for page 1. The reload arrives
					// later through case HOME_MYCOMMENTS_CODE.
					list.clear();
					adapter.notifyDataSetChanged();
					onPullDownToRefresh(listView);
					count = list.size()+"";
					countInterface.getCount2(count);
					ToastUtil.makeLongText(getActivity(), "删除成功");
					
				} else {
					ToastUtil.makeLongText(getActivity(), "删除失败");
				}
				
				break;
			}
	}
	
	@Override
	public void myClick(View view, int type) {
	}

	@Override
	public void myViewPosition(int position, int type) {
		this.position = position;
		this.type = type;
		// The anchor is looked up in the hosting activity, not in this fragment's view, so the
		// activity layout must contain iv_comment_back.
		ImageView iv_comment_back = (ImageView) getActivity().findViewById(R.id.iv_comment_back);
		//如果评论弹窗是空的,则创建一个弹窗
		if (rewardPop == null) {
			showSharePop(getActivity(), iv_comment_back);
			//否则就直接开启弹窗
		}else {
			rewardPop.showAsDropDown(iv_comment_back);
		}
		
	}
	
	private void showSharePop(Context context, View view) {
		View popupWindow = LayoutInflater.from(context).inflate(R.layout.pop_delreward, null);
		// Fills the screen and is shown below the anchor; the non-null background set below lets
		// taps outside the popup close it.
		rewardPop = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		TextView tv_pop_public_dismiss = (TextView) popupWindow.findViewById(R.id.tv_pop_public_dismiss);
		tv_pop_public_dismiss.setOnClickListener(this);
		TextView tv_pop_public_sure = (TextView) popupWindow.findViewById(R.id.tv_pop_public_sure);
		tv_pop_public_sure.setOnClickListener(this);
		rewardPop.setBackgroundDrawable(new BitmapDrawable());
		rewardPop.setOutsideTouchable(true);
		rewardPop.setFocusable(true);
		rewardPop.showAsDropDown(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pop_public_dismiss:
			rewardPop.dismiss();
			break;
		case R.id.tv_pop_public_sure:
			UserInfo userInfo = UserInfo.instance(getActivity());
			String id = userInfo.getId();
			String token = userInfo.getToken();
			// String concatenation turns a missing key into the text "null" instead of throwing.
			String comment_id = ""+list.get(position).get("comment_id");
			String reply_id = ""+list.get(position).get("reply_id");
			String news_id = ""+list.get(position).get("news_id");
			// The popup is dismissed as soon as the request is sent; the reply is handled in the
			// MAIN_DELCOMMENT_CODE case.
			HttpMethod.delcomment(id, token, comment_id, reply_id, news_id, type+"", this, UrlConfig.MAIN_DELCOMMENT_CODE);
			rewardPop.dismiss();
		default:
			break;
		}
	}
	
	
	
}
