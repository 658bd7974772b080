/*
 * Side menu that switches between a guest view and a signed-in view with links to the user's
 * article, comment, collection, reward, account, notice and settings screens. On each onResume,
 * and on each LoginEvent carrying true, it reads the shared UserInfo; when signed in it sends the
 * judge request, and onSuccessHttp fills name, avatar, badges, state text and VIP icon from the
 * parsed reply. The exit button asks for confirmation, then clears stored login data and
 * third-party authorizations and resets the view to guest. The EventBus registration made in
 * onCreateView is released in onDestroy.
 */
package com.obbero.positiveenergy.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.obbero.positiveenergy.BaseFragment;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.help.LoginEvent;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.dao.Constant;
import com.obbero.positiveenergy.home.CommentActivity;
import com.obbero.positiveenergy.home.MyRewardActivity;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.login.LoginActivity;
import com.obbero.positiveenergy.mine.AccountCenterActivity;
import com.obbero.positiveenergy.mine.InfoEditActivity;
import com.obbero.positiveenergy.mine.MessageCenterActivity;
import com.obbero.positiveenergy.mine.MyAircleActivity;
import com.obbero.positiveenergy.mine.MyCollectionActivity;
import com.obbero.positiveenergy.mine.SettingActivity;
import com.obbero.positiveenergy.util.BitmapUtil;
import com.obbero.positiveenergy.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 侧滑菜单
 * 
 * @todo 文章，评论，打赏，收藏，公告，设置
 * 
 */
public class MenuFragment extends BaseFragment implements View.OnClickListener
{

	// 接口
	private SLMenuListOnItemClickListener mCallback;
	// UI
	private LinearLayout                  rlayout_article, // 我的文章
			rlayout_talk, // 我的评论
			rlayout_collect, // 我的收藏
			rlayout_reward, // 我的打赏
			rlayout_center, // 账户中心
			rlayout_mynotice, // 我的公告
			rlayout_set, // 设置
			layout_menu;
	private RelativeLayout layout_exit;
	private TextView       tv_exit, tv_name, tv_mytalk_num, tv_mydashang_num, tv_mynotice_num, tv_state;
	private ImageView      iv_head, iv_vip;

	// 数据
	private ArrayList<HashMap<String, String>> mMenuTitles;
	/**
	 * Refetched with UserInfo.instance before each use, since login state can change while the
	 * fragment lives; set to null on logout.
	 */
	private UserInfo                           userInfo = null;

	// 回调
	public interface SLMenuListOnItemClickListener
	{
		/**
		 * Contract the host activity has to implement; onAttach enforces it.
		 */
		void selectItem(int itemPosition, String itemTitle);
	}
	/**
	 * TODO 重写onAttach ，初始化自定义回调接口
	 */
	@Override
	public void onAttach(Activity activity)
	{
		try
		{
			// A host that does not implement the listener makes attaching fail with a
			// ClassCastException, and super.onAttach is then never reached.
			mCallback = (SLMenuListOnItemClickListener) activity;
		}
		catch (ClassCastException e)
		{
			throw (new ClassCastException(activity.toString() + "must implement OnResolveTelsCompletedListener"));
		}
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_menu, null);
		// Needed so onEventMainThread receives LoginEvent posts; paired with unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
		// initView must run before setListener, because setListener calls methods on the views
		// initView looks up.
		initView(rootView);
		setListener();
		return rootView;
	}
	/**
	 * 初始化控件
	 * 
	 * @param rootView
	 */
	private void initView(View rootView)
	{
		userInfo = UserInfo.instance(getActivity());

		rlayout_article = (LinearLayout) rootView.findViewById(R.id.rlayout_article);
		rlayout_talk = (LinearLayout) rootView.findViewById(R.id.rlayout_talk);
		rlayout_collect = (LinearLayout) rootView.findViewById(R.id.rlayout_collect);
		rlayout_reward = (LinearLayout) rootView.findViewById(R.id.rlayout_reward);
		rlayout_center = (LinearLayout) rootView.findViewById(R.id.rlayout_center);
		rlayout_mynotice = (LinearLayout) rootView.findViewById(R.id.rlayout_mynotice);
		// 用户头像
		iv_head = (ImageView) rootView.findViewById(R.id.iv_head);
		// 设置
		rlayout_set = (LinearLayout) rootView.findViewById(R.id.rlayout_set);
		// 退出
		tv_exit = (TextView) rootView.findViewById(R.id.tv_exit);

		layout_menu = (LinearLayout) rootView.findViewById(R.id.layout_menu);
		layout_exit = (RelativeLayout) rootView.findViewById(R.id.layout_exit);

		tv_mytalk_num = (TextView) rootView.findViewById(R.id.tv_mytalk_num);
		tv_mydashang_num = (TextView) rootView.findViewById(R.id.tv_mydashang_num);
		tv_mynotice_num = (TextView) rootView.findViewById(R.id.tv_mynotice_num);

		tv_name = (TextView) rootView.findViewById(R.id.tv_name);
		iv_vip = (ImageView) rootView.findViewById(R.id.iv_vip);
		tv_state = (TextView) rootView.findViewById(R.id.tv_state);
	}
	@Override
	public void onResume()
	{
		// Runs on every return to the fragment, so coming back from LoginActivity or
		// InfoEditActivity refreshes the header and badges.
		isLogin();
		super.onResume();
	}
	/**
	 * 设置监听
	 */
	private void setListener()
	{
		rlayout_article.setOnClickListener(this);
		rlayout_talk.setOnClickListener(this);
		rlayout_collect.setOnClickListener(this);
		rlayout_reward.setOnClickListener(this);
		rlayout_center.setOnClickListener(this);
		rlayout_mynotice.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		rlayout_set.setOnClickListener(this);
		tv_exit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_head:
			    userInfo = UserInfo.instance(getActivity());
				// Signed-in users go to profile editing, guests to the login screen.
				if (userInfo.isLogin())// 判断是否登录
				{
					Intent intent = new Intent(getActivity(), InfoEditActivity.class);
					startActivity(intent);
				}
				else if (!userInfo.isLogin())
				{
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}

				break;
			//我的文章
			case R.id.rlayout_article:
				Intent intent = new Intent(getActivity(), MyAircleActivity.class);
				startActivity(intent);
				break;
			//我的评论
			case R.id.rlayout_talk:
				Intent intent2 = new Intent(getActivity(), CommentActivity.class);
				startActivity(intent2);
				// Hides the badge at once; the next judge reply sets its visibility again from the
				// server count.
				tv_mytalk_num.setVisibility(View.INVISIBLE);
				break;
			//我的收藏
			case R.id.rlayout_collect:
				Intent intent3 = new Intent(getActivity(), MyCollectionActivity.class);
				startActivity(intent3);
				break;
			//我的打赏
			case R.id.rlayout_reward:
				Intent intent4 = new Intent(getActivity(), MyRewardActivity.class);
				startActivity(intent4);
				tv_mydashang_num.setVisibility(View.INVISIBLE);
				break;
			//账户中心
			case R.id.rlayout_center:
				Intent intent6 = new Intent(getActivity(), AccountCenterActivity.class);
				startActivity(intent6);
				break;
			//我的公告
			case R.id.rlayout_mynotice:
				Intent intent5 = new Intent(getActivity(), MessageCenterActivity.class);
				startActivity(intent5);
				tv_mynotice_num.setVisibility(View.INVISIBLE);
				break;
			//设置
			case R.id.rlayout_set:
				Intent intent7 = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent7);
				break;
			case R.id.tv_exit:
				//退出
				showAlertDialog();
				break;
			default:
				break;
		}
	}
	/**
	 * 判断是否登录
	 */
	private void isLogin()
	{
		userInfo = UserInfo.instance(getActivity());
		if (userInfo.isLogin())
		{
			// Shows the cached name and logo right away, then judge asks the server for current
			// name, logo, counts and VIP state.
			layout_menu.setVisibility(View.VISIBLE);
			layout_exit.setVisibility(View.VISIBLE);
			tv_name.setText(userInfo.name);
			BitmapUtil.display(getActivity(), iv_head, userInfo.logo);
			judge();
		}
		else if (!userInfo.isLogin())
		{
			// Guest state uses INVISIBLE, which keeps the menu's space in the layout, while logout
			// in showAlertDialog uses GONE, which removes it.
			iv_head.setImageResource(R.drawable.img_touxiang_unlogo);
			tv_name.setText("游客");
			layout_menu.setVisibility(View.INVISIBLE);
			layout_exit.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 接口
	 */
	private void judge()
	{
		// Sends id and token with this fragment as the callback; MAIN_JUDGE_CODE is the request
		// code that onSuccessHttp switches on.
		HttpMethod.judge(userInfo.id, userInfo.token, this, UrlConfig.MAIN_JUDGE_CODE);
	}
	@Override
	public void onSuccessHttp(String result, int method)
	{
		super.onSuccessHttp(result, method);
		switch (method)
		{
			case UrlConfig.MAIN_JUDGE_CODE:
				try
				{
					// A JSONException from parsing is only printed below, leaving the view as it
					// was.
					Bundle bundle = ParserFactory.judge(result);
				    int state = bundle.getInt(Constant.STATE);
					// Only state 1 updates the view; any other state shows the server message as a
					// toast.
					if (state == 1)
					{
						String bid = bundle.getString(Constant.BID);
						String name = bundle.getString(Constant.NAME);
						String logo = bundle.getString(Constant.LOGO);
						String vip = bundle.getString(Constant.VIP);
						String counts = bundle.getString(Constant.COUNTS);
						String information_count = bundle.getString(Constant.INFORMATION_COUNT);
						BitmapUtil.displayHeader(getActivity(), iv_head, logo);
						tv_name.setText(name);
						// Example: counts "0" hides the comment badge, while counts "3" shows a
						// badge reading 3.
						if(counts.equals("0")){
							tv_mytalk_num.setVisibility(View.GONE);
						}else{
							tv_mytalk_num.setText(counts);
							tv_mytalk_num.setVisibility(View.VISIBLE);
						}
						if(information_count.equals("0")){
							tv_mynotice_num.setVisibility(View.GONE);
						}else{
							tv_mynotice_num.setText(information_count);
							tv_mynotice_num.setVisibility(View.VISIBLE);
						}
						
						// bid "1" and "2" set the state text; any other value leaves the previous
						// text in place.
						if(bid.equals("1")){
							tv_state.setText("未登录");
						}
						if(bid.equals("2")){
							tv_state.setText("已登录");
						}
						// vip "1" hides the VIP icon and "2" shows it; other values leave it as it
						// was.
						if(vip.equals("1")){
							iv_vip.setVisibility(View.GONE);
						}
						if(vip.equals("2")){
							iv_vip.setVisibility(View.VISIBLE);
						}
					}else {
						ToastUtil.makeShortText(getActivity(), bundle.getString(Constant.MESSAGE));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
		}
	}
	/**
	 * 提示框
	 */
	public void showAlertDialog()
	{
		new AlertDialog.Builder(getActivity()).setMessage("确认退出登录吗？").setPositiveButton("退出", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Clears stored login data and the shared bean first, so any later isLogin check
				// sees a logged-out state.
				UserInfo.logout(getActivity());
				userInfo = null;
				iv_head.setImageResource(R.drawable.img_touxiang_unlogo);
				tv_name.setText("游客");
				tv_state.setText("未登录");
				iv_vip.setVisibility(View.GONE);
				layout_menu.setVisibility(View.GONE);
				layout_exit.setVisibility(View.GONE);
				
				// These platform objects are created only to clear each platform's saved
				// authorization on this device.
				Platform qqplat = new QZone(getActivity()) ;
				Platform wcplat = new Wechat(getActivity());
				Platform sinaplat = new SinaWeibo(getActivity());
				
				// Also clears the cached QQ (QZone, as LoginActivity signs in with), WeChat and Weibo
				// logins, so signing out covers third-party accounts too.
				qqplat.removeAccount();
				wcplat.removeAccount();
				sinaplat.removeAccount();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).create().show();
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Stops event delivery to a destroyed fragment.
		EventBus.getDefault().unregister(this);
	}
	public void onEventMainThread(LoginEvent msg)
	{
		// Events carrying false are ignored; the logged-out view is set by the exit dialog
		// instead.
		if (msg.getMsg())
		{
			layout_menu.setVisibility(View.VISIBLE);
			layout_exit.setVisibility(View.VISIBLE);
			// Reloads the shared user, which the login flow has filled, before judge reads its id
			// and token.
			userInfo = UserInfo.instance(getActivity());
			judge();
		}
	}
}
