/*
 * Shows the current user's reward records as a paged pull-to-refresh list. A tap opens the related
 * article, and a long press offers to delete the record. A pull-down or a resume loads page 1 and
 * replaces the rows; a pull-up requests the next page and appends it, using the isRefresh flag
 * read in onSuccessHttp. A long press stores the row's reward_id and opens a confirm popup.
 * Confirming sends the delete request, and when that reply arrives the popup closes and, on
 * success, page 1 is loaded again.
 */
package com.obbero.positiveenergy.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.positiveenergy.BaseFragment;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.MeRewardAdapter;
import com.obbero.positiveenergy.adapter.help.GetCountInterface;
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
 * 我的打赏
 */
public class MeRewardFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener{
	
	private MeRewardAdapter adapter;
	private List<Map<String, Object>> list;
	private PullToRefreshListView listView;
	/**
	 * One-based page number: reset to 1 on pull-down and raised by one on pull-up.
	 */
	private int pageIndex = 1;
	/**
	 * Decides, when the list reply arrives, whether it replaces list (true) or is appended
	 * (false).
	 */
	private boolean isRefresh = true;
	private UserInfo info;
	private PopupWindow rewardPop;
	/**
	 * Set on each long press and read when confirm is tapped, so the popup always acts on the most
	 * recently long-pressed row.
	 */
	private String reward_id;
	/**
	 * Static and shared by every instance; set from outside and told the loaded row count after
	 * each successful list reply.
	 */
	public static GetCountInterface countInterface;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_reward_mereward, null);
		
		initView(view);
		setListener();
		return view;
	}
	
	@Override
	public void onResume() {
		onPullDownToRefresh(listView);
		super.onResume();
	}

	private void initView(View view) {
		
		info = UserInfo.instance(getActivity());
		list = new ArrayList<Map<String, Object>>();
		listView = (PullToRefreshListView) view.findViewById(R.id.listView1);
		adapter = new MeRewardAdapter(list, getActivity());
		listView.setAdapter(adapter);
		
	}
	
	private void setListener() {
		PullToRefreshViewUtils.setText(listView, getActivity(), 0);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// The long-click listener goes on the inner ListView returned by getRefreshableView.
		// Returning true consumes the long press, so no item click follows it.
		listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageView iv_comment_back = (ImageView) getActivity().findViewById(R.id.iv_comment_back);
				//如果评论弹窗是空的,则创建一个弹窗
				if (rewardPop == null) {
					showSharePop(getActivity(), iv_comment_back);
					//否则就直接开启弹窗
				}else {
					rewardPop.showAsDropDown(iv_comment_back);
				}
				// The click position counts one row ahead of the data, so position-1 is the index
				// into list; a missing key becomes the text "null".
				reward_id = list.get(position-1).get("reward_id")+"";
				return true;
			}
		});
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		//刷新判断器
		isRefresh = true;
		pageIndex = 1;
		//提交给服务器
		myreward();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		//刷新判断器
		isRefresh = false;	
		// Example: with pages 1 to 3 loaded, a pull-up asks for page 4 and its rows are added
		// after the current ones.
		pageIndex++;
		//提交给服务器
		myreward();
	}

	/**
	 * 进行我的打赏请求
	 */
	private void myreward() {
		// This fragment is the callback, so the reply arrives in onSuccessHttp tagged
		// HOME_MYREWARD_CODE.
		HttpMethod.myreward(pageIndex+"", info.id, info.token, "1", this, UrlConfig.HOME_MYREWARD_CODE);
	}
	
	/**
	 * 进行删除打赏的请求
	 */
	private void delreward(String reward_id){
		// The reply arrives in onSuccessHttp tagged HOME_DELREWARD_CODE.
		HttpMethod.delreward(info.id, info.token, reward_id, this, UrlConfig.HOME_DELREWARD_CODE);
	}

	@Override
	public void onSuccessHttp(String data, int method) {
		super.onSuccessHttp(data, method);
		// Stops the pull indicator for either kind of reply before the switch.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		switch (method) {
		case UrlConfig.HOME_MYREWARD_CODE:
			try {
				Bundle bundle = ParserFactory.myreward(data);
				int state = bundle.getInt("state");
				if (state == 1) {
					ArrayList<HashMap<String, Object>> rewardList = (ArrayList<HashMap<String, Object>>) bundle.getSerializable("list");
					//处于刷新状态时就清空
					if (isRefresh) {
						// Example: 10 loaded rows plus a 10-row pull-up give 20; a pull-down
						// clears them and keeps only the new page 1.
						list.clear();
					}
					//将刷新或者更多的list添加进总的list
					list.addAll(rewardList);
					adapter.notifyDataSetChanged();
					// This is the number of rows loaded so far, not a total reported by the
					// server.
					String count = list.size()+"";
					if (countInterface != null) {
						countInterface.getCount(count);
					}
				} else {
					// A state other than 1 shows the server's message and keeps the current rows;
					// a JSONException is only printed.
					ToastUtil.makeShortText(getActivity(), bundle.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			//删除打赏记录的网络请求
			case UrlConfig.HOME_DELREWARD_CODE:
				// The popup is closed only when the delete response arrives, not when confirm is
				// tapped. After a delete page 1 is loaded again, without the deleted row.
				rewardPop.dismiss();
				Bundle bundle1 = ParserFactory.parseBase(data);
				if (bundle1.getInt("state") == 1) {
					ToastUtil.makeShortText(getActivity(), "已删除");
					onPullDownToRefresh(listView);
				}else {
					// On failure the popup is already closed and the rows stay as they were.
					ToastUtil.makeShortText(getActivity(), bundle1.getString("message"));
				}
				break;
		}
	}
	
	/*
	 * 弹出删除弹窗,确定删除则传递reward_id给服务器
	 */
	@SuppressLint("InlinedApi")
	private void showSharePop(Context context, View view) {
		View popupWindow = LayoutInflater.from(context).inflate(R.layout.pop_delreward, null);
		// Fills the screen below the anchor; the non-null background set below lets taps outside
		// close it.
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
		case R.id.tv_pop_public_dismiss://弹窗取消的点击事件
			rewardPop.dismiss();
			break;
		case R.id.tv_pop_public_sure://确定删除的点击事件
			// The popup stays open until the delete reply arrives; control then falls into
			// default, which only breaks.
			delreward(reward_id);
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		//将新闻详情页与点击到的新闻绑定
        Intent intent=new Intent(getActivity(),ArticleDetailsActivity.class);
        // Uses the same position-1 offset as the long press; string concatenation turns a missing
        // key into "null" before it is passed as an extra.
        String news_id = ""+list.get(position-1).get("news_id");
        String users_id = ""+list.get(position-1).get("users_id");
        intent.putExtra("news_id", news_id);
        intent.putExtra("users_id", users_id);
        startActivity(intent);
	}

}
