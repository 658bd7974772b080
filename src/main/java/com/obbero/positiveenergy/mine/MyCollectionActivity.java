/*
 * Lists the signed-in user's collected articles, opens an article's details on tap, and on long
 * press offers a popup that removes the pressed article from the collection. Every onResume clears
 * aircleList, refreshes the adapter and requests page "1" again, so coming back from the details
 * screen shows current data. onSuccessHttp appends the parsed rows; after a successful removal it
 * calls onResume directly to reuse that reload path. The position field links the long press to
 * the later confirm click handled in onClick.
 */
package com.obbero.positiveenergy.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.MyCollectionAdapter;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.home.ArticleDetailsActivity;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class MyCollectionActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener ,AdapterView.OnItemLongClickListener{

	private ListView lv_collection;
	private MyCollectionAdapter collectionAdapter;
	private ArrayList<Map<String, String>> aircleList;
	private int position;
	private PopupWindow rewardPop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_collection);
		initView();
		initData();
	}
	
	private void initView() {
		initTitle(true, true, false, false, false, R.drawable.icon_back,
				"我的收藏", -1, "", "");
		registBack();
		lv_collection = (ListView) findViewById(R.id.lv_collection);
		lv_collection.setOnItemClickListener(this);
		lv_collection.setOnItemLongClickListener(this);
	}

	/**
	 * Only binds the adapter; the first request comes from onResume, which runs after onCreate.
	 */
	private void initData() {
		aircleList = new ArrayList<Map<String, String>>();
		collectionAdapter = new MyCollectionAdapter(aircleList, this);
		lv_collection.setAdapter(collectionAdapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first keeps each resume from appending a second copy of the rows.
		aircleList.clear();
		collectionAdapter.notifyDataSetChanged();
		callData();
	}


	private void callData() {
		UserInfo user = UserInfo.instance(this);
		HttpMethod.fristpageMycollection(user.getId(), user.getToken(), "1",
				this, UrlConfig.FRISTPAGE_MYCOLLECTION_CODE);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ArticleDetailsActivity.class);
		String news_id = aircleList.get(position).get("news_id");
		String users_id = aircleList.get(position).get("users_id");
		intent.putExtra("news_id", news_id);
		intent.putExtra("users_id", users_id);
		startActivity(intent);

		
	}

	@Override
	public void onSuccessHttp(String data, int methothHead) {
		super.onSuccessHttp(data, methothHead);
		switch (methothHead) {
		case UrlConfig.FRISTPAGE_MYCOLLECTION_CODE:
			try {
				Bundle bundle = ParserFactory.newsList(data);
				int status = bundle.getInt("state");
				if (status == 1) {
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle
							.getSerializable("list");
					// Parsed rows go into the same list object the adapter holds, and notifying
					// redraws them.
					aircleList.addAll(list);
					collectionAdapter.notifyDataSetChanged();
				} else {
					String msg = bundle.getString("message");
					ToastUtil.makeShortText(this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case UrlConfig.FRISTPAGE_COLLECTION_CODE:
			// State 1 means the removal worked; calling onResume here runs the clear-and-reload
			// sequence without the activity really resuming.
			if(ParserFactory.parseBase(data).getInt("state")==1){
				ToastUtil.makeLongText(this, "删除成功");
				onResume();
			}else{
				ToastUtil.makeLongText(this, "删除失败");
			}
			
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pop_public_dismiss:
			rewardPop.dismiss();
			break;
		case R.id.tv_pop_public_sure:
			UserInfo user = UserInfo.instance(this);
			// Sends the news_id of the row saved by the last long press.
			HttpMethod.fristpageCollection(user.getId(), user.getToken(),
					aircleList.get(position).get("news_id"), "2", this,
					UrlConfig.FRISTPAGE_COLLECTION_CODE);
			rewardPop.dismiss();
			break;
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.position = position;
		// Unlike the article list, this popup drops from the title bar's right icon; returning
		// true keeps the long press from also triggering onItemClick.
		ImageView iv_comment_back = (ImageView) findViewById(R.id.right_iv);
		if (rewardPop == null) {
			showSharePop(this, iv_comment_back);
		} else {
			rewardPop.showAsDropDown(iv_comment_back);
		}
		return true;
	}
	
	private void showSharePop(final Context context, View v) {
		View	popupWindow = LayoutInflater.from(context).inflate(
					R.layout.pop_delreward, null);
		// Built on the first long press and reused afterward; the background drawable with
		// outside-touchable and focusable lets an outside touch or the back key close it.
		rewardPop = new PopupWindow(popupWindow,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
					false);
			
		TextView tv_pop_public_dismiss = (TextView) popupWindow
				.findViewById(R.id.tv_pop_public_dismiss);
		tv_pop_public_dismiss.setOnClickListener(this);
		
		TextView tv_pop_public_sure = (TextView) popupWindow
				.findViewById(R.id.tv_pop_public_sure);
		tv_pop_public_sure.setOnClickListener(this);				
		rewardPop.setBackgroundDrawable(new BitmapDrawable());
		rewardPop.setOutsideTouchable(true);
		rewardPop.setFocusable(true);
		rewardPop.showAsDropDown(v);
	}
}
