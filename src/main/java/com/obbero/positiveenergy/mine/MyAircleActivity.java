/*
 * Shows a list of articles, either the signed-in user's or those of another user whose id arrives
 * as the "userId" intent extra. A tap opens the article details, and a long press offers a delete
 * popup. callData sends the request through HttpMethod, and onSuccessHttp appends the parsed rows
 * to aircleList, which the adapter draws from. The long-press position is kept in a field so that
 * onClick, run later by the popup's confirm button, knows which row to delete. A successful delete
 * clears the list and reloads it.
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
import com.obbero.positiveenergy.adapter.MyArticleAdapter;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.home.ArticleDetailsActivity;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.util.StringUtil;
import com.obbero.positiveenergy.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class MyAircleActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,AdapterView.OnItemLongClickListener {

	private ListView lv_article;
	private MyArticleAdapter articleAdapter;
	private ArrayList<Map<String, String>> aircleList;
	private UserInfo userInfo;
	private String userId;//要查看文章的用户id，为空时查看自己的
	private PopupWindow rewardPop;
	/**
	 * Row picked by the last long press; onClick reads it when the delete is confirmed.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_article);
		initView();
		initData();
	}

	private void initView() {
		String title = "我的文章";
		// Starts empty so callData asks for the caller's own articles unless an extra supplies
		// another id.
		userId = "";
		if (getIntent().hasExtra("userId")) {
			userInfo = UserInfo.instance(this);
			userId = getIntent().getStringExtra("userId");
			// userInfo is loaded only here, when the extra exists; the title switches to the
			// other-user wording unless the id equals the signed-in user's id.
			if (userId.equals(userInfo.getId())) {
				title = "我的文章";
			}else {
				title = "他的文章";
			}
		}
		initTitle(true, true, false, false, false, R.drawable.icon_back,
				title, -1, "", "");
		registBack();
		lv_article = (ListView) findViewById(R.id.lv_article);
		lv_article.setOnItemClickListener(this);
		lv_article.setOnItemLongClickListener(this);

	}

	private void initData() {
		aircleList = new ArrayList<Map<String, String>>();
		articleAdapter = new MyArticleAdapter(aircleList, this);
		// The adapter is bound to the same list object before the request, so the async response
		// only has to fill aircleList and notify.
		lv_article.setAdapter(articleAdapter);
		callData();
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

	private void callData() {
		
		UserInfo user = UserInfo.instance(this);
		String is_user_id = "1";
		// is_user_id is "1" when userId is empty and "2" whenever an id was passed, even the
		// signed-in user's own; e.g. extra "42" sends userId "42" with "2".
		if (!StringUtil.isEmpty(userId)) {
			is_user_id = "2";
		}
		HttpMethod.fristpageMyarticle(user.getId(), "1", user.getToken(),
				userId, is_user_id, this, UrlConfig.FRISTPAGE_MYARTICLE_CODE);
	}

	@Override
	public void onSuccessHttp(String data, int methothHead) {
		super.onSuccessHttp(data, methothHead);
		switch (methothHead) {
		case UrlConfig.FRISTPAGE_MYARTICLE_CODE:
			try {
				// Rows are appended, not replaced, so the list only grows until a delete clears
				// it; a state other than 1 shows the server message instead.
				Bundle bundle = ParserFactory.newsList(data);
				int status = bundle.getInt("state");
				if (status == 1) {
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle
							.getSerializable("list");
					aircleList.addAll(list);
					articleAdapter.notifyDataSetChanged();
				} else {
					String msg = bundle.getString("message");
					ToastUtil.makeShortText(this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		case UrlConfig.MAIN_DELCOMMENT_CODE:
			if (ParserFactory.parseBase(data).getInt("state")==1) {
				// Clearing before callData stops the reloaded rows from being appended after the
				// old ones.
				aircleList.clear();
				articleAdapter.notifyDataSetChanged();
				callData();
				ToastUtil.makeLongText(this, "删除成功");
			}else {
				ToastUtil.makeLongText(this, "删除失败");
			}
			break;
		}

	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup is anchored below the title bar's left icon, not the pressed row.
		ImageView iv_comment_back = (ImageView) findViewById(R.id.left_iv);
		this.position = position;
		// The popup is built once and reused; its confirm button always acts on the position
		// stored just above.
		if (rewardPop == null) {
			showSharePop(this, iv_comment_back);
		} else {
			rewardPop.showAsDropDown(iv_comment_back);
		}
		
		// Returning true consumes the long press so onItemClick does not also fire for it.
		return true;
	}

	private void showSharePop(final Context context, View v) {
		View	popupWindow = LayoutInflater.from(context).inflate(
					R.layout.pop_delreward, null);
		// The window fills the screen; the empty BitmapDrawable background plus outside-touchable
		// and focusable set below let a touch outside or the back key dismiss it.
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pop_public_dismiss:
			rewardPop.dismiss();
			break;
		case R.id.tv_pop_public_sure:
			userInfo = UserInfo.instance(this);
			String id = userInfo.getId();
			String token = userInfo.getToken();
			// Concatenating with "" turns a missing key into the text "null" instead of a null
			// reference, so all three ids passed on are non-null strings.
			String comment_id = aircleList.get(position).get("comment_id")+"";
			String reply_id = aircleList.get(position).get("reply_id")+"";
			String news_id = aircleList.get(position).get("news_id")+"";
			HttpMethod.delcomment(id,token,comment_id,reply_id,news_id,"3", this, UrlConfig.MAIN_DELCOMMENT_CODE);
			// The popup closes at once; the list refresh waits for the MAIN_DELCOMMENT_CODE
			// response.
			rewardPop.dismiss();
			break;
		}
	}

}
