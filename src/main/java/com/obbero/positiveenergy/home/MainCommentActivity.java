/*
 * Lists one article's comments with their replies and lets the user post, like, reply and delete.
 * The article id arrives as the news_id intent extra. Row actions come back from the adapter
 * through myClick and myViewPosition. These record the target in the shared fields comment_id,
 * reply_id, tname and type, which the send button and the delete popup later read to build their
 * requests. Every request goes through HttpMethod with a request code. onSuccessHttp dispatches on
 * that code and reloads page 1 after a successful post or delete.
 */
package com.obbero.positiveenergy.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.MainCommentAdapter;
import com.obbero.positiveenergy.adapter.help.ItemClicker;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.util.PullToRefreshViewUtils;
import com.obbero.positiveenergy.util.StringUtil;
import com.obbero.positiveenergy.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 评论列表
 */
public class MainCommentActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, ItemClicker{
	
	private ImageView iv_comment_back;
	private TextView tv_comment_public;
	private EditText et_comment_replay;
	
	private PullToRefreshListView listView; 
	private ArrayList<HashMap<String, Object>> commentList, replylist;
	private MainCommentAdapter adapter;
	private UserInfo info;
	private int pageIndex = 1;
	private boolean isRefresh = true;
	private int replyIndex;//点击的回复在其评论下的下标
	
	private InputMethodManager imm;
	private boolean isOpen;
	private PopupWindow rewardPop;  
    /**
     * type is "1" for a comment on the article and "2" for a reply. Together with comment_id it
     * decides what the send button posts. Both stay set until a successful post, or any delete
     * response, resets type to "1".
     */
    private String content = "", type = "1", reply_id = "", comment_id, news_id, name, tname;  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_comment);
		initView();
		setListener();
	}

	private void initView() {
		info = UserInfo.instance(this);
		news_id = getIntent().getStringExtra("news_id");
		// The first page is requested before listView and commentList exist. onSuccessHttp uses
		// both, so they must be set by the time the response is handled.
		commentList(news_id, pageIndex+"");
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		// Read only once, here; every later keyboard toggle relies on this value rather than a
		// fresh check.
		isOpen=imm.isActive();//isOpen若返回true，则表示输入法打开
		
		iv_comment_back = (ImageView) findViewById(R.id.iv_comment_back);
		tv_comment_public = (TextView) findViewById(R.id.tv_comment_public);
		et_comment_replay = (EditText) findViewById(R.id.et_comment_replay);
		
		commentList = new ArrayList<HashMap<String,Object>>();
		listView = (PullToRefreshListView) findViewById(R.id.listView1);
		adapter = new MainCommentAdapter(commentList, this, this);
		listView.setAdapter(adapter);
	}
	
	
	private void setListener() {
		PullToRefreshViewUtils.setText(listView, this, 0);
		listView.setOnRefreshListener(this);
		
		iv_comment_back.setOnClickListener(this);
		tv_comment_public.setOnClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		pageIndex = 1;
		commentList(news_id, pageIndex+"");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		pageIndex++;
		commentList(news_id, pageIndex+"");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_comment_back:
			finish();
			break;
		case R.id.tv_comment_public:
			// The text is read before the keyboard toggle. An empty box only shows a toast and
			// sends nothing.
			content = et_comment_replay.getText().toString();
			if(isOpen){ 
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 
						InputMethodManager.HIDE_NOT_ALWAYS);//没有显示则显示 
			} 
			if (StringUtil.isEmpty(content)) {
				ToastUtil.makeShortText(this, "请输入评论内容");
			}else {
				// A comment sends news_id and an empty comment id. A reply sends an empty news_id
				// and comment_id; for a reply to a reply, comment_id holds that reply's reply_id
				// (see case 3 below).
				if (type.equals("1")) {
					commentOrReply(info.id, info.token, news_id, content, type, "");
				}else if (type.equals("2")) {
					commentOrReply(info.id, info.token, "", content, type, comment_id);
				}
			}
			
			break;
		case R.id.tv_pop_public_dismiss:
			rewardPop.dismiss();
			break;
		case R.id.tv_pop_public_sure:
			// Uses the ids and type that myViewPosition case 0 or 4 recorded when the popup was
			// opened.
			delcomment(info.id, info.token, comment_id, reply_id, news_id, type);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void myClick(View view, int index) {
		// A reply's view reports its index under its comment, read by myViewPosition case 3 or 4.
		replyIndex = index;
		switch (index) {
		
		default:
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void myViewPosition(int position, int action) {
		// action: 0 delete a comment, 1 reply to a comment, 2 like, 3 reply to a reply, 4 delete a
		// reply.
		switch (action) {
		case 0:
			// Cases 0 and 4 open the same confirm popup, which is built on first use and reused
			// afterwards.
			comment_id = commentList.get(position).get("comment_id") + "";
			type = "1";
			if (rewardPop == null) {
				showSharePop(this, iv_comment_back);
			} else {
				rewardPop.showAsDropDown(iv_comment_back);
			}
			break;
		case 1:
			comment_id = commentList.get(position).get("comment_id") + "";
			name = commentList.get(position).get("name") + "";
			// Reply mode stays set after the keyboard opens, so the next send posts a reply to
			// this comment.
			type = "2";
			et_comment_replay.setHint("回复" + name + ":");
			if(isOpen){ 
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 
						InputMethodManager.HIDE_NOT_ALWAYS);//没有显示则显示 
			} 
			et_comment_replay.requestFocus();
			break;
		case 2:
			comment_id = commentList.get(position).get("comment_id") + "";
			praisenum(comment_id);
			break;
			
		case 3:
			// Each comment map holds its replies as a list under the replylist key.
			replylist = (ArrayList<HashMap<String, Object>>) commentList.get(position).get("replylist");
			// The reply tapped, as its view reported it through myClick.
			HashMap<String, Object> tappedReply = replylist.get(replyIndex);
			tname = tappedReply.get("tname") + "";
			comment_id = tappedReply.get("reply_id") + "";
			type = "2";
			et_comment_replay.setHint("回复" + tname + ":");
			if(isOpen){ 
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 
						InputMethodManager.HIDE_NOT_ALWAYS);//没有显示则显示 
			} 
			et_comment_replay.requestFocus();
			break;
		case 4:
			replylist = (ArrayList<HashMap<String, Object>>) commentList.get(position).get("replylist");
			// As in case 3, reply_id and tname are the long-pressed reply's.
			HashMap<String, Object> pressedReply = replylist.get(replyIndex);
			tname = pressedReply.get("tname") + "";
			reply_id = pressedReply.get("reply_id") + "";
			if (rewardPop == null) {
				showSharePop(this, iv_comment_back);
			} else {
				rewardPop.showAsDropDown(iv_comment_back);
			}
			// Set after the popup is shown but before the confirm click reads it, so this delete
			// goes out with type "2".
			type = "2";
			break;

		default:
			break;
		}
	}

	/**
	 * 评论列表
	 */
	private void commentList(String news_id, String pageIndex) {
		showWaitDialog();
		// The page number is sent as a string; the response is handled under
		// MAIN_COMMENTLIST_CODE.
		HttpMethod.commentList(info.id, info.token, news_id, pageIndex, this, UrlConfig.MAIN_COMMENTLIST_CODE);
	}
	
	/**
	 * 点赞
	 */
	private void praisenum(String comment_id) {
		showWaitDialog();
		// The like response has no case in onSuccessHttp and falls through to default.
		HttpMethod.praisenum(info.id, info.token, comment_id, this, UrlConfig.HOME_PRAISENUM_CODE);
	}
	
	/**
	 * 评论或回复
	 */
	private void commentOrReply(String uid, String token, String news_id, String content, String type, String comment_id) {
		showWaitDialog();
		// comment_id here is the method parameter, which is empty for a comment on the article.
		HttpMethod.commentOrReply(uid, token, news_id, content, type, comment_id, this, UrlConfig.MAIN_COMMENTORREPLY_CODE);
	}
	
	/**
	 * 删除一级评论或二级回复
	 */
	private void delcomment(String uid, String token, String comment_id, String reply_id, String news_id, String type) {
		showWaitDialog();
		HttpMethod.delcomment(uid, token, comment_id, reply_id, news_id, type, this, UrlConfig.MAIN_DELCOMMENT_CODE);
	}
	
	@Override
	public void onSuccessHttp(String result, int requestCode) {
		super.onSuccessHttp(result, requestCode);
		// Every response, including likes and failures, stops the pull-to-refresh spinner first.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		
		switch (requestCode) {
		case UrlConfig.MAIN_COMMENTLIST_CODE:
			try {
				Bundle bundle = ParserFactory.commentList(result);
				int state = bundle.getInt("state");
				if (state == 1) {
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) bundle.getSerializable("list");
					// Pull-down and page-1 reloads replace the rows; pull-up appends the next page
					// after them.
					if (isRefresh) {
						commentList.clear();
					}
					commentList.addAll(list);
					adapter.notifyDataSetChanged();
				}else {
					ToastUtil.makeShortText(this, bundle.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		case UrlConfig.MAIN_COMMENTORREPLY_CODE:
			// Post and delete responses are read with parseBase, only for state and message,
			// outside the try block used for the list.
			Bundle postResult = ParserFactory.parseBase(result);
			int postState = postResult.getInt("state");
			if (postState == 1) {
				// On success the input box is cleared, the next post is a comment on the article
				// again and page 1 is reloaded to show the new comment or reply.
				et_comment_replay.setText("");
				type = "1";
				et_comment_replay.setHint("写评论…");
				onPullDownToRefresh(listView);
			} else {
				ToastUtil.makeShortText(this, postResult.getString("message"));
			}
			break;
			
		case UrlConfig.MAIN_DELCOMMENT_CODE:
			Bundle deleteResult = ParserFactory.parseBase(result);
			int deleteState = deleteResult.getInt("state");
			// The type set for the delete must not be taken for the next post.
			type = "1";
			et_comment_replay.setHint("写评论…");
			if (deleteState == 1) {
				// Delete is only reachable from the popup's confirm button, so rewardPop is set
				// here. It is dismissed on both outcomes; page 1 is reloaded without the deleted row.
				rewardPop.dismiss();
				onPullDownToRefresh(listView);
			} else {
				rewardPop.dismiss();
				ToastUtil.makeShortText(this, deleteResult.getString("message"));
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("InlinedApi")
	private void showSharePop(Context context, View view) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View mView = mLayoutInflater.inflate(R.layout.pop_delreward, null);
		// The popup fills its parent and is created unfocusable; it is made focusable below,
		// before it is shown.
		rewardPop = new PopupWindow(mView,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, false);
		TextView tv_pop_public_dismiss = (TextView) mView
				.findViewById(R.id.tv_pop_public_dismiss);
		tv_pop_public_dismiss.setOnClickListener(this);
		TextView tv_pop_public_sure = (TextView) mView.findViewById(R.id.tv_pop_public_sure);
		tv_pop_public_sure.setOnClickListener(this);
		// A background is set and outside touches are enabled so the popup can be dismissed
		// without its buttons. Both buttons route their clicks to this activity's onClick.
		rewardPop.setBackgroundDrawable(new BitmapDrawable());
		rewardPop.setOutsideTouchable(true);
		rewardPop.setFocusable(true);
		rewardPop.showAsDropDown(view);
	}
}
