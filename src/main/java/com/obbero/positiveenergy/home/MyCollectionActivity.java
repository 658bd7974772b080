/*
 * A search screen whose list is filled with four fixed article rows when the search button is
 * tapped. Tapping a row opens ArticleDetailsActivity with that row's news_id and users_id as
 * extras.
 */
package com.obbero.positiveenergy.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.SearchArticleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面
 */
public class MyCollectionActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	private ListView lv_search;
	private SearchArticleAdapter searchAdapter;//list适配器
	/**
	 * Stays null until initData runs. Rows, and so item clicks, exist only after the adapter has
	 * been set there.
	 */
	private List<Map<String, String>> list;
	private TextView tv_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search);
		initView();
		
	}

	private void initView() {
		initTitle(true, true, false, false, false, R.drawable.icon_back, 
				"搜索", -1, "", "");
		registBack();
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		
		lv_search = (ListView) findViewById(R.id.lv_search);
		// Clicks reach onItemClick only once initData has attached an adapter.
		lv_search.setOnItemClickListener(this);
		
	}
	/*
	 * 初始化数据
	 */
	private void initData() {
		// Each tap builds a new list and a new adapter that replace the previous ones, so repeated
		// taps keep showing the same four rows rather than adding more.
		list = new ArrayList<>();
		Map<String, String> itemMap = new HashMap<String, String>();
		itemMap.put("content", "东风风神SUV销量超六成东风风神SUV销量超六成东风风神SUV");
		itemMap.put("author", "安卓");
		itemMap.put("talk", "1000");
		itemMap.put("dashang", "15");
		itemMap.put("date", "2015-03-25  "+"12:30");
		list.add(itemMap);
		Map<String, String> itemMap1 = new HashMap<String, String>();
		itemMap1.put("content", "东风风神SUV销量超六成东风风神SUV");
		itemMap1.put("author", "安卓程");
		itemMap1.put("talk", "1001");
		itemMap1.put("date", "2015-03-27  "+"12:30");
		itemMap1.put("dashang", "14");
		list.add(itemMap1);
		Map<String, String> itemMap2 = new HashMap<String, String>();
		itemMap2.put("content", "东风风神SUV销量超六成");
		itemMap2.put("author", "安卓程序");
		itemMap2.put("talk", "1002");
		itemMap2.put("date", "2015-03-28  "+"12:30");
		itemMap2.put("dashang", "13");
		list.add(itemMap2);
		Map<String, String> itemMap3 = new HashMap<String, String>();
		itemMap3.put("content", "东风风神SUV销量超六成");
		itemMap3.put("author", "安卓程序员");
		itemMap3.put("talk", "1002");
		itemMap3.put("date", "2015-03-28  "+"12:30");
		itemMap3.put("dashang", "13");
		list.add(itemMap3);
		
		searchAdapter = new SearchArticleAdapter(list, this);
		lv_search.setAdapter(searchAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//将新闻详情页与点击到的新闻绑定
        Intent intent=new Intent(this,ArticleDetailsActivity.class);
        // No header row is added here, so position is used directly as the list index; Map.get
        // returns null for a key the row map lacks, and that null is passed on as the extra.
        String news_id = list.get(position).get("news_id");
        String users_id = list.get(position).get("users_id");
        intent.putExtra("news_id", news_id);
        intent.putExtra("users_id", users_id);
        startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			// The search button is the only trigger that fills the list.
			initData();
			break;

		default:
			break;
		}
	}

}
