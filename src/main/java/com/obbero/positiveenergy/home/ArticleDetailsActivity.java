/*
 * Shows one article in a pull-to-refresh WebView, loaded from a URL built from the intent's
 * news_id and the current user id, with a bar below it for comment, like, reward, collect, report
 * and share. At start it sends two requests: the various request, which fills the counts and
 * selected icons, and the share request, which fills the text used for sharing. Every response
 * arrives in onSuccessHttp keyed by request code. A successful like or collect changes the local
 * counters by one instead of fetching them again. The bar views and the lazily built share popup
 * all send their taps to the one onClick.
 */
package com.obbero.positiveenergy.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.bean.AccountcenterBean;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.mine.ReportActivity;
import com.obbero.positiveenergy.util.GsonUtil;
import com.obbero.positiveenergy.util.ShareUtils;
import com.obbero.positiveenergy.util.StringUtil;
import com.obbero.positiveenergy.util.ToastUtil;
import com.obbero.positiveenergy.util.Utils;

import org.json.JSONException;

public class ArticleDetailsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<WebView>,View.OnClickListener {
	/**
	 * Built once in initData and used for the first load, the pull-down reload, as the link in
	 * every share and as the copied text.
	 */
	private String loadUrl;
	private TextView tv_comment,tv_shang,tv_collection;
	private TextView tv_love;
	private ImageView tv_report;
	private PullToRefreshWebView ptr_article_webview;
	private ProgressBar pb_details;
	private Handler handler;
	/**
	 * isCollection decides whether a collect tap sends collect or uncollect, and which way a
	 * success moves the count.
	 */
	private boolean isComment,isPraisest,isCollection,isRewards;//该条文章是：评论过、点赞过、收藏过、打赏过
	private String news_id,users_id;
	/**
	 * Local copies of the counts, parsed from the various response, so a successful like or collect
	 * can change the shown number by one without fetching it again.
	 */
	private int praisesNum,shoucsNum;//点赞数、收藏数
	private PopupWindow sharePop;
	private String title,content,logo;
	private RelativeLayout layout_shang;//打赏
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_article_details);
		initTitle(true, true, true, false, false, R.drawable.icon_back , "文章详情", R.drawable.article_details_share, "", "");
		initView();
		initData();
		// Still runs when initData has called finish, since finish does not end onCreate.
		ShareSDK.initSDK(this);
		ShareUtils.initImagePath(this);
	}

	private void initView() {
		pb_details = (ProgressBar) findViewById(R.id.pb_details);
		tv_comment =(TextView)findViewById(R.id.tv_comment);
		tv_love=(TextView)findViewById(R.id.tv_love);
		tv_shang=(TextView)findViewById(R.id.tv_shang);
		tv_collection=(TextView)findViewById(R.id.tv_collection);
		tv_report=(ImageView)findViewById(R.id.tv_report);
		layout_shang=(RelativeLayout)findViewById(R.id.layout_shang);
		registBack();
		// The title bar's right icon opens the share popup.
		findViewById(R.id.right_iv).setOnClickListener(this);
		tv_comment.setOnClickListener(this);
		tv_love.setOnClickListener(this);
		tv_shang.setOnClickListener(this);
		tv_collection.setOnClickListener(this);
		tv_report.setOnClickListener(this);

		ptr_article_webview = (PullToRefreshWebView) findViewById(R.id.ptr_article_webview);
		ptr_article_webview.setOnRefreshListener(this);
		// 设置缩放
		WebSettings webSettings = ptr_article_webview.getRefreshableView()
				.getSettings();

		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		// 自适应网页 同时实现双击缩放
		webSettings.setUseWideViewPort(true);

		// 设置js脚本
		webSettings.setJavaScriptEnabled(true);

		// 网页初始大小设定
		ptr_article_webview.getRefreshableView().setInitialScale(2);

		// 滚动条覆盖在内容区内
		ptr_article_webview
				.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// 监听网页
		ptr_article_webview.getRefreshableView().setWebViewClient(
				new MyWebViewClient());
		// 获取进度条进度
		ptr_article_webview.getRefreshableView().setWebChromeClient(
				new MyWebChromeClient());

	}

	private void initData() {
		if(getIntent().hasExtra("news_id")){
			// users_id is read only when news_id is present.
			users_id=getIntent().getStringExtra("users_id");
	}
		// 添加一个handler，用来处理载入错误的事件
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				pb_details.setVisibility(View.GONE);
			}
		};
		if (getIntent().hasExtra("news_id")) {
			UserInfo userInfo = UserInfo.instance(this);
			news_id=getIntent().getStringExtra("news_id");
			 // The page URL carries the user id, so the article page is built for the current
			 // user.
			 loadUrl = HttpMethod.fristpageDetails(news_id , userInfo.getId());
			ptr_article_webview.getRefreshableView().loadUrl(loadUrl);
		}else{
			// Without a news_id the activity finishes, and the return stops the various and share
			// requests from going out with a null id.
			ToastUtil.makeLongText(this, "文章ID不能为空");
			finish();
			return;
		}
		// The various response fills the counts and selected icons. The share response fills title,
		// content and logo for sharing; until it succeeds those fields stay null.
		callVarious();
		share();
	}
	/**
	 * 文章详情文章点赞
	 */
	private void toPraise() {
		UserInfo userInfo = UserInfo.instance(this);
		// A tap sends this whenever the user is logged in, even when isPraisest is already true;
		// the server's state decides the outcome.
		HttpMethod.fristpagePraise(userInfo.getId(), userInfo.getToken(), news_id, this, UrlConfig.FRISTPAGE_PRAISE_CODE);
	}
	/**
	 * 文章详情其他
	 */
	private void callVarious() {
		UserInfo userInfo = UserInfo.instance(this);
		HttpMethod.fristpageVarious(userInfo.getId(), userInfo.getToken(), news_id, this, UrlConfig.FRISTPAGE_VARIOUS_CODE);
	}
	/**
	 * 文章详情收藏
	 * @param type 1 收藏 2 取消收藏
	 */
	private void toCollection(String type) {
		UserInfo userInfo = UserInfo.instance(this);
		// type is chosen by onClick from isCollection: "2" when already collected, "1" otherwise.
		HttpMethod.fristpageCollection(userInfo.getId(), userInfo.getToken(), news_id, type, this, UrlConfig.FRISTPAGE_COLLECTION_CODE);
	}
	/**
	 * 文章分享内容获取
	 */
	private void share() {
		HttpMethod.share(news_id,this, UrlConfig.FRISTPAGE_SHARE_CODE);
	}
	@Override
	public void onSuccessHttp(String data, int method) {
		super.onSuccessHttp(data, method);
		switch (method) {
		case UrlConfig.FRISTPAGE_PRAISE_CODE:
			Bundle bundle1 = ParserFactory.parseBase(data);
			if (bundle1.getInt("state") == 1) {
			 ToastUtil.makeLongText(ArticleDetailsActivity.this,"点赞成功");
			 // Moves only the local count, for example 12 becomes 13, and marks the icon as liked.
			 praisesNum++;
			 isPraisest=true;
			 tv_love.setText(praisesNum+"");
				StringUtil.setDrawbleLeft(ArticleDetailsActivity.this, tv_love, R.drawable.article_details_love_selected);
			}else {
				String msg = bundle1.getString("message");
				ToastUtil.makeLongText(ArticleDetailsActivity.this, msg);
			}
			break;
		case UrlConfig.FRISTPAGE_COLLECTION_CODE: //收藏  收藏和取消收藏
			Bundle bundle2 = ParserFactory.parseBase(data);
			if (bundle2.getInt("state") == 1) {
				// isCollection still holds the state from before the request, and onClick picked
				// the request type from it, so a success flips it; collected with 5 means
				// uncollect, leaving 4 and clearing the flag.
				if(isCollection){
					shoucsNum--;
					tv_collection.setText(shoucsNum + "");
					isCollection=false;
					StringUtil.setDrawbleLeft(ArticleDetailsActivity.this, tv_collection, R.drawable.article_details_collection);
					 ToastUtil.makeLongText(ArticleDetailsActivity.this,"取消收藏成功");
				}else{
				 shoucsNum++;
				 isCollection=true;
				 tv_collection.setText(shoucsNum + "");
				 StringUtil.setDrawbleLeft(ArticleDetailsActivity.this, tv_collection, R.drawable.article_details_collection_selected);
				 ToastUtil.makeLongText(ArticleDetailsActivity.this,"收藏成功");
				}
			}else {
				String msg = bundle2.getString("message");
				ToastUtil.makeLongText(ArticleDetailsActivity.this, msg);
			}
			break;
		case UrlConfig.FRISTPAGE_VARIOUS_CODE://文章详情其他
			try {
				Bundle bundle = ParserFactory.fristpageVarious(data);
				if (bundle.getInt("state") == 1) {
					String number = bundle.getString("number");//打赏数量
					String comments = bundle.getString("comments");
					String praises = bundle.getString("praises");
					String shoucs = bundle.getString("shoucs");
					// In each *_type value, 1 means the current user has already done that action
					// on the article.
					int shouc_type = bundle.getInt("shouc_type");
					int comment_type = bundle.getInt("comment_type");
					int praisest_type = bundle.getInt("praisest_type");
					int rewards_type = bundle.getInt("rewards_type");
					String user_id = bundle.getString("users_id");
					// The text fields show the raw strings, while the counters fall back to 0 when
					// a string does not parse; for example, praises "12" gives 12.
					praisesNum=StringUtil.toInt(praises, 0);
					shoucsNum=StringUtil.toInt(shoucs, 0);
					tv_comment.setText(comments);
					tv_love.setText(praises);
					tv_shang.setText(number);
					tv_collection.setText(shoucs);
					// These flags are only ever set to true here, so a value other than 1 leaves
					// the earlier state unchanged.
					if(shouc_type==1){
						isCollection=true;
						StringUtil.setDrawbleLeft(ArticleDetailsActivity.this, tv_collection, R.drawable.article_details_collection_selected);
					}
					if(comment_type==1){
						isComment=true;
						StringUtil.setDrawbleLeft(ArticleDetailsActivity.this, tv_comment, R.drawable.article_details_comment_selected);
					}
					if(praisest_type==1){
						isPraisest=true;
						StringUtil.setDrawbleLeft(ArticleDetailsActivity.this, tv_love, R.drawable.article_details_love_selected);
					}
					if(rewards_type==1){
						isRewards=true;
						StringUtil.setDrawbleLeft(ArticleDetailsActivity.this, tv_shang, R.drawable.article_details__shang_selected);
					}
					UserInfo userInfo=UserInfo.instance(ArticleDetailsActivity.this);
					// The reward entry is hidden when the current user id equals the article's
					// users_id or is "-1".
					if(userInfo.getId().equals(user_id)||userInfo.getId().equals("-1")){
						layout_shang.setVisibility(View.GONE);
					}
				} else {
					String msg = bundle.getString("message");
					ToastUtil.makeLongText(ArticleDetailsActivity.this, msg);
				}
			}  catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case UrlConfig.FRISTPAGE_SHARE_CODE:
			// Parsed with Gson into AccountcenterBean; title, content and logo stay null unless
			// state is 1.
			AccountcenterBean bean = GsonUtil.GsonToBean(data, AccountcenterBean.class);
			if(bean.state == 1){
				title=bean.title;
				content=bean.content;
				logo=bean.logo;
			}else{
				ToastUtil.makeLongText(ArticleDetailsActivity.this, bean.message);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
		// 下拉刷新 重复载入该网站
		ptr_article_webview.getRefreshableView().loadUrl(loadUrl);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {

	}

	private class MyWebViewClient extends WebViewClient {
		// 不跳转网页，重新在webView中打开
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL here keeps every link inside this WebView
			// instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Stops the load and blanks the page, then hides the progress bar through the
			// main-thread handler.
			view.stopLoading();
			view.clearView();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The message is empty; the handler reacts to its arrival, not to its content.
					Message msg = new Message();
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	/** 获取进度条进度 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			pb_details.setProgress(newProgress);
			// Reaching 100 is what ends a pull-down reload, as onPullDownToRefresh only starts
			// loading.
			if (newProgress == 100) {
				pb_details.setVisibility(View.GONE);
				ptr_article_webview.onRefreshComplete();
			}
			super.onProgressChanged(view, newProgress);
		}
	}

		/**
		 * Builds the share popup; each option sends its tap to this activity's onClick, anchored
		 * below the given view.
		 */
		private void showSharePop(Context context, View view) {
			View popupWindow = LayoutInflater.from(context).inflate(
					R.layout.pop_share, null);
            RelativeLayout layout_copy=(RelativeLayout)popupWindow.findViewById(R.id.layout_copy);
            RelativeLayout layout_qzone=(RelativeLayout)popupWindow.findViewById(R.id.layout_qzone);
            RelativeLayout layout_qq=(RelativeLayout)popupWindow.findViewById(R.id.layout_qq);
            RelativeLayout layout_friend=(RelativeLayout)popupWindow.findViewById(R.id.layout_friend);
            RelativeLayout layout_weixin=(RelativeLayout)popupWindow.findViewById(R.id.layout_weixin);
            RelativeLayout layout_sina=(RelativeLayout)popupWindow.findViewById(R.id.layout_sina);
            layout_copy.setOnClickListener(this);
            layout_qzone.setOnClickListener(this);
            layout_qq.setOnClickListener(this);
            layout_friend.setOnClickListener(this);
            layout_weixin.setOnClickListener(this);
            layout_sina.setOnClickListener(this);
			// Created unfocusable, then made focusable before it is shown, so the popup receives
			// key events such as back.
			sharePop = new PopupWindow(popupWindow, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			sharePop.setBackgroundDrawable(new BitmapDrawable());// 响应返回事件，必须加
			sharePop.setOutsideTouchable(true);// 设置外部可以触发
			sharePop.setFocusable(true);
			sharePop.showAsDropDown(view);
		}
		@Override
		public void onClick(View v) {
			// One handler serves the bottom bar, the share button and the popup options; the share
			// options read title, content and logo from the share response.
			switch (v.getId()) {
			case R.id.layout_weixin:
				// Every share option sends loadUrl as the link, together with the title, content
				// and logo taken from the share response.
				ShareUtils.shareWeiXin(title, content, loadUrl, logo);
				break;
				//评论
			case R.id.tv_comment:
				Intent intent=new Intent(ArticleDetailsActivity.this, MainCommentActivity.class);
				intent.putExtra("news_id", news_id);
				   startActivity(intent);
				break;
				//点赞
			case R.id.tv_love:
				if(Utils.checkLogin(ArticleDetailsActivity.this)){
					toPraise();
				}
				break;
				//打赏
			case R.id.tv_shang:
				if(Utils.checkLogin(ArticleDetailsActivity.this)){
					Intent intent1 =new Intent(ArticleDetailsActivity.this, ToRewardActivity.class);
					intent1.putExtra("news_id", news_id);
					startActivity(intent1);
				}
				break;
				//收藏
			case R.id.tv_collection: 
				if(Utils.checkLogin(ArticleDetailsActivity.this)){
					if(isCollection){
					toCollection("2");
					}else{
						toCollection("1");
					}
				}
				break;
				//举报
			case R.id.tv_report:
				Intent intent2 =new Intent(ArticleDetailsActivity.this, ReportActivity.class);
				intent2.putExtra("news_id", news_id);
					startActivity(intent2);
				break;
			case R.id.layout_qq:
				ShareUtils.shareQQ(title, content, loadUrl, logo);
				break;
			case R.id.layout_sina:
				ShareUtils.shareSina(title, content, loadUrl, logo);
				break;
			case R.id.layout_copy:
				// Copies the article's page URL, the same link the share options send.
				StringUtil.copy(loadUrl, ArticleDetailsActivity.this);
				ToastUtil.makeShortText(ArticleDetailsActivity.this, "复制成功");
				break;
			case R.id.layout_qzone:
				ShareUtils.shareQZone(title, content, loadUrl, logo);
				break;
			case R.id.layout_friend:
				ShareUtils.shareFriends(title, content, loadUrl, logo);
				break;
			case R.id.right_iv:
				// The popup is built on the first tap and then reused, so its views and listeners
				// are created only once.
				if(sharePop==null){
					showSharePop(this, v);
				}else{
					sharePop.showAsDropDown(v);
				}
				break;
			}
			
		}
}
