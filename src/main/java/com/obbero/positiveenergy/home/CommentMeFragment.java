/*
 * Shows a pull-to-refresh list of comments for the user in UserInfo, loaded one page at a time.
 * Pull-down and every resume request page 1 and replace the rows; pull-up requests the next page
 * and appends it. pageIndex and isRefresh are set before each request and read when onSuccessHttp
 * handles the response, so a response is handled in whichever mode the latest request set. On
 * success the total count goes to the static countInterface, which the hosting activity sets.
 */
package com.obbero.positiveenergy.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.positiveenergy.BaseFragment;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.CommentMeAdapter;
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
 * 评论我的
 */
public class CommentMeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView listView;
	private CommentMeAdapter adapter;
	/**
	 * The backing list is shared with the adapter. It is cleared and refilled in place, never
	 * replaced, so the adapter keeps seeing the same object.
	 */
	private List<Map<String, Object>> list;
	private UserInfo info;
	private int pageIndex = 1;
	private boolean isRefresh = true;
	private String count;
	
	public static GetCountInterface countInterface;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comment_commentme, null);
		initView(view);
		setListener();
		return view;
	}
	
	@Override
	public void onResume() {
		// A request for page 1 goes out on every resume, replacing the list.
		onPullDownToRefresh(listView);
		super.onResume();
	}

	private void initView(View view) {
		info = UserInfo.instance(getActivity());
		list = new ArrayList<Map<String,Object>>();
		listView = (PullToRefreshListView) view.findViewById(R.id.listView1);
		adapter = new CommentMeAdapter(list, getActivity());
		listView.setAdapter(adapter);
	}
	
	
	private void setListener() {
		PullToRefreshViewUtils.setText(listView, getActivity(), 0);
		listView.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		pageIndex = 1;
		mycomments();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		pageIndex++;
		mycomments();
	}

	private void mycomments() {
		// The page number is sent as a string together with the user's id and token. The response
		// comes back to onSuccessHttp under HOME_MYCOMMENTS_CODE.
		HttpMethod.mycomments(pageIndex+"", info.id, info.token, "2", this, UrlConfig.HOME_MYCOMMENTS_CODE);
	}

	@Override
	public void onSuccessHttp(String result, int requestCode) {
		super.onSuccessHttp(result, requestCode);
		// The spinner is stopped before parsing, so it ends even when state is not 1 or parsing
		// throws.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		
		switch (requestCode) {
		case UrlConfig.HOME_MYCOMMENTS_CODE:
			try {
				Bundle bundle = ParserFactory.mycomments(result);
				int state = bundle.getInt("state");
				if (state == 1) {
					count = bundle.getString("count");
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, Object>> comments = (ArrayList<HashMap<String, Object>>) bundle.getSerializable("list");
					// Example: after a pull-up to page 2, isRefresh is false and page 2's rows
					// follow page 1's. After a pull-down, only page 1's rows remain.
					if (isRefresh) {
						list.clear();
					}
					list.addAll(comments);
					adapter.notifyDataSetChanged();
					// Null until the hosting activity sets it; without a listener the count is
					// kept only in the count field.
					if (countInterface != null) {
						countInterface.getCount(count);
					}
				}else {
					ToastUtil.makeShortText(getActivity(), bundle.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
