/*
 * Shows one channel's news as a paged pull-to-refresh list, with a carousel header above the
 * items. Requests go out through HttpMethod with this fragment as the callback, and each response
 * comes back to onSuccessHttp, tagged with its request code. The refresh callbacks, the response
 * handlers and the failure handler share isRefresh and pageIndex. Pull-down reloads page 1 and
 * replaces the items, while pull-up asks for the next page and appends it. A failed or rejected
 * pull-up steps pageIndex back so the same page is requested again, and an item tap opens
 * ArticleDetailsActivity for that item.
 */
package com.obbero.positiveenergy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.obbero.positiveenergy.BaseFragment;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.MainAdapter;
import com.obbero.positiveenergy.home.ArticleDetailsActivity;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.myview.SlideShowView;
import com.obbero.positiveenergy.util.PullToRefreshViewUtils;
import com.obbero.positiveenergy.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class NewsFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private String itemName;// 这个参数，表明了在那个主页面
	/**
	 * Read from the fragment arguments and sent with both the carousel request and every news list
	 * request.
	 */
	private String itemId;
	/**
	 * Stays null until a carousel response with state 1 arrives.
	 */
	public ArrayList<HashMap<String, String>> carouselfigureList;
	private PullToRefreshListView listView;
	/**
	 * Backing list owned by the adapter; responses change it in place and then notify the adapter.
	 */
	private List<Map<String, String>> itemList;
	private MainAdapter adapter;
	private SlideShowView slideshowView;
	private View header_view;
	private LayoutInflater layoutInflater;
	/**
	 * True when the pending news request should replace the list (first load or pull-down), false
	 * when it should append a page (pull-up).
	 */
	private boolean isRefresh = true;
	/**
	 * One-based number of the page last requested.
	 */
	private int pageIndex = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frame_positiveenergy, null);
		initView(view);
		setListener();
		// A new view starts from page 1, as its list is new.
		isRefresh = true;
		pageIndex = 1;
		newsList();
		return view;
	}
	/**
	 * Needs the fragment arguments to be set, because getArguments() returns null when none were
	 * given.
	 */
	private void initView(View view) {
	Bundle bundle = getArguments();
		itemName = bundle.getString("itemName");
		itemId = bundle.getString("itemId");
		// Sent before the header views exist; the answer arrives later in onSuccessHttp and is
		// passed to slideshowView.
		getCarouselfigure();
		layoutInflater=getActivity().getLayoutInflater();
		header_view = layoutInflater.inflate(R.layout.headview_main, null);
		listView=(PullToRefreshListView) view.findViewById(R.id.listView1);
		// The header goes in before setAdapter, which ListView required on older platform
		// versions.
		listView.getRefreshableView().addHeaderView(header_view);
		slideshowView=(SlideShowView) header_view.findViewById(R.id.slideshowView);
		itemList=new ArrayList<Map<String,String>>();
		adapter=new MainAdapter(itemList, getActivity());
		listView.setAdapter(adapter);
	}
	private void setListener() {
		PullToRefreshViewUtils.setText(listView, getActivity(), 0);
   	 listView.setOnRefreshListener(this);
   	 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
			// List positions count the header rows ahead of the items, one of them header_view, so
			// position 2 maps to itemList.get(0). A header or loading row opens nothing.
			if (position < 2 || position - 2 >= itemList.size())
				return;
			String news_id = itemList.get(position-2).get("news_id");
			String users_id = itemList.get(position-2).get("users_id");
			intent.putExtra("news_id", news_id);
			intent.putExtra("users_id", users_id);
			startActivity(intent);
		}
	});
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	isRefresh = true;
    pageIndex = 1;
    newsList();
    
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	// The page number is raised before the request, so from page 3 this asks for page 4; a failure
	// puts it back to 3.
	isRefresh = false;
    pageIndex++;
   newsList();
	}
	@Override
	public void onFailureHttp(HttpException error, String msg) {
		super.onFailureHttp(error, msg);
		// Ends the pull animation on failure too; otherwise the list would stay in its refreshing
		// state. A failed pull-up is asked for again by the next one.
		listView.onRefreshComplete();
		if (!isRefresh)
			pageIndex--;
	}
	/**
	 * Sends the current pageIndex as text; the result comes back in onSuccessHttp under
	 * MAIN_NEWSLIST_CODE.
	 */
	private void newsList() {
		showWaitDialog();
	    HttpMethod.newsList(pageIndex + "", itemId, this, UrlConfig.MAIN_NEWSLIST_CODE);
	}
	private void getCarouselfigure() {
		HttpMethod.getCarouselfigure(itemId, this, UrlConfig.MAIN_CAROUSELFIGURE_CODE);
	}
	@Override
	public void onSuccessHttp(String data, int method) {
		super.onSuccessHttp(data, method);
		// The first load has no pull gesture in progress, so the refresh is only completed when
		// one is running.
		if (listView.isRefreshing())
			listView.onRefreshComplete();
		switch (method) {
			case UrlConfig.MAIN_NEWSLIST_CODE:
				try {
					Bundle bundle = ParserFactory.newsList(data);
					int state = bundle.getInt("state");
					if (state == 1) {
						ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle
								.getSerializable("list");
						// Only a refresh drops the old items; a pull-up keeps them and appends the
						// new page after them.
						if (isRefresh)
							itemList.clear();
						itemList.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						// A rejected pull-up steps the page back, so the next pull-up asks for the
						// same page again.
						if (!isRefresh)
							pageIndex--;
						ToastUtil.makeShortText(getActivity(), bundle.getString("message"));
					}
				} catch (JSONException e) {
					// A parse failure leaves the list as it was and only prints the trace.
					e.printStackTrace();
				}
				break;
			case UrlConfig.MAIN_CAROUSELFIGURE_CODE://轮播图
				try {
					Bundle bundle = ParserFactory
							.carouselfigureParser(data);
					 int state = bundle.getInt("state");
						if (state == 1) {
							 carouselfigureList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
							slideshowView.setUrlData(carouselfigureList);
						}
						else
							ToastUtil.makeShortText(getActivity(), bundle.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}
}
