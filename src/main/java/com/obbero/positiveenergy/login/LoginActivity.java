/*
 * Signs the user in either with a phone number and password or through a QZone, Sina Weibo or
 * WeChat account authorized by ShareSDK. Both paths end in the same server call, which carries a
 * platform type code: "1" for password login, or the platform's code with its user id in the phone
 * slot and an empty password. The activity is its own click handler and ShareSDK listener, and the
 * plattype field set in onClick carries the chosen platform across the asynchronous authorization
 * callback. A successful reply fills UserInfo, posts a LoginEvent, opens MainActivity, sets a
 * JPush alias and finishes.
 */
package com.obbero.positiveenergy.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.MainActivity;
import com.obbero.positiveenergy.MyApplication;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.help.LoginEvent;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.jpush.JPushUtils;
import com.obbero.positiveenergy.util.LogUtil;
import com.obbero.positiveenergy.util.StringUtil;
import com.obbero.positiveenergy.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;

public class LoginActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener{

    private TextView et_phone;
    private TextView et_password;
    private TextView btn_login;
    private TextView tv_forget_pwd;
    private CheckBox cb_remember;
    private RelativeLayout layout_qq;
    private RelativeLayout layout_weixin;
    private RelativeLayout layout_sina;
    /**
     * Phone typed for password login; authorize resets it to null, so a third-party login saves no
     * phone and uses the account name as the push alias.
     */
    private String phone;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        initView();
        initData();
        // Runs during onCreate, so the SDK is initialized before any platform button can be tapped
        // and reach ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
    }

    /**初始化界面**/
    @SuppressWarnings("deprecation")
	private void initView() {
    	initTitle(true, true, true, false, true, R.drawable.icon_back, "登录", -1, "", 
				"注册");
    	registBack();
    	// The right-side title text ("注册") opens RegisterActivity through the onClick switch.
    	this.findViewById(R.id.right_tv).setOnClickListener(this);
    	et_phone = (TextView) findViewById(R.id.et_phone);
    	et_password = (TextView) findViewById(R.id.et_password);
    	btn_login = (TextView) findViewById(R.id.btn_login);
    	btn_login.setOnClickListener(this);
    	tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
    	tv_forget_pwd.setOnClickListener(this);
    	cb_remember = (CheckBox) findViewById(R.id.cb_remember);
    	layout_qq = (RelativeLayout) findViewById(R.id.layout_qq);
    	layout_weixin = (RelativeLayout) findViewById(R.id.layout_weixin);
    	layout_sina = (RelativeLayout) findViewById(R.id.layout_sina);
    	layout_qq.setOnClickListener(this);
    	layout_weixin.setOnClickListener(this);
    	layout_sina.setOnClickListener(this);
    	
		
	}

    @SuppressWarnings("deprecation")
	private void initData() {
    	tv_forget_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    	tv_forget_pwd.getPaint().setAntiAlias(true);//抗锯齿
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			Intent intent_register = new Intent(this, RegisterActivity.class);
			startActivity(intent_register);
			break;
		case R.id.layout_qq:
			// Platform codes are "3" QZone, "2" Sina Weibo and "4" WeChat. plattype must be set
			// before authorize, because both authorize and onComplete read the field when they
			// build the login request.
			plattype = "3";
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			authorize(qzone);
			break;
		case R.id.layout_sina:
			plattype = "2";
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);
			break;
		case R.id.layout_weixin:
			plattype = "4";
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(wechat);
			break;
		case R.id.tv_forget_pwd:
			Intent intent_forget = new Intent(this, ForgetPwdActivity.class);
			startActivity(intent_forget);
			break;
		case R.id.btn_login:
			// Kept in the field rather than a local so onSuccessHttp can store it in UserInfo and
			// use it as the push alias.
			phone = et_phone.getText().toString();
			String password = et_password.getText().toString();
			if (!StringUtil.isPhoneNumber(phone)) {
				ToastUtil.makeLongText(this, "请输入正确格式手机号");
				return;
			}
			// Rejects only lengths below 6, so "12345" is refused and "123456" passes.
			if (StringUtil.isEmpty(password)||password.length()<6) {
				ToastUtil.makeLongText(this, "请输入大于6位密码");
				return;
			}
			toLogin(phone,password);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 一般登录
	 * @param phone
	 * @param password
	 */
	private void toLogin(String phone,String password) {
		// Password login is the five-argument call with type "1" and empty logo and name.
		toLogin(phone, password, "1", "", "");
		
	}

	private String plattype;
	/**
	 * 第三方登录
	 * @param phone
	 * @param password
	 * @param plattype
	 * @param logo
	 * @param name
	 */
    private void toLogin(String phone,String password,String plattype,String logo,String name) {
		// The reply arrives in onSuccessHttp, where LOGO_LAND_CODE identifies it as the login
		// result.
		HttpMethod.logoLand(phone,password, plattype, logo, name, this, UrlConfig.LOGO_LAND_CODE);
		
	}
    
    @Override
	public void onSuccessHttp(String result, int requestCode) {
		super.onSuccessHttp(result, requestCode);
		switch (requestCode) {
		case UrlConfig.LOGO_LAND_CODE:
			try {
				// A JSONException is only printed, so a malformed reply leaves the screen as it is
				// with no message to the user.
				Bundle logoLand = ParserFactory.logoLand(result);
				int state = logoLand.getInt("state");
				// State 1 means success; any other state shows the server's "message" text
				// instead.
				if (state==1) {
					ToastUtil.makeLongText(this, "登录成功");
					String id = logoLand.getString("id");
					String token = logoLand.getString("token");
					String name = logoLand.getString("name");
					String monery = logoLand.getString("monery");
					String vip = logoLand.getString("vip");
					String logo = logoLand.getString("logo");
					UserInfo info = UserInfo.instance(this);
					info.setId(id);
					info.setLogo(logo);
					info.setMonery(monery);
					info.setName(name);
					info.setToken(token);
					info.setVip(vip);
					info.setPhone(phone);
					// save is called after every setter, so what is saved includes all of the
					// fields just set.
					info.save(this);
					EventBus.getDefault().post(new LoginEvent(true));
					Intent intent2 = new Intent(this,MainActivity.class);
					startActivity(intent2);
					// A third-party login has phone set to null by authorize, so the alias falls
					// back to the account name.
					if (StringUtil.isEmpty(phone)) {
						JPushUtils.setBieMing(this, name, null);
					} else {
						JPushUtils.setBieMing(this, phone, null);
					}
					// Finishing after starting MainActivity keeps Back from returning to the login
					// screen.
					finish();
				} else {
					String message = logoLand.getString("message");
					ToastUtil.makeLongText(this, message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		
	}

	/**
	 * If the platform still holds a valid authorization with a user id, logs in straight from the
	 * cached account data; otherwise it registers this activity as listener and asks for the
	 * user's profile.
	 */
	private void authorize(Platform plat) {
		phone = null;
        if (plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (!StringUtil.isEmpty(userId)) {
                String username = plat.getDb().getUserName();
                String userlogo = plat.getDb().getUserIcon();
                toLogin(userId, "", plattype, userlogo, username);
    			return;
            }
        }
        plat.setPlatformActionListener(LoginActivity.this);
        plat.SSOSetting(false);
        // The profile result comes back through onComplete with action ACTION_USER_INFOR, or
        // through onCancel or onError.
        plat.showUser(null);
    }

	@Override
	public void onCancel(Platform platform, int action) {
		// ShareSDK can deliver these callbacks off the main thread, so the toast is posted through
		// MyApplication.handler.
		MyApplication.handler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtil.makeShortText(ctx, "取消");
			}
		});
		
		
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only the user-info action leads to a login; any other action is ignored.
		if (action == Platform.ACTION_USER_INFOR) {
            String userId = platform.getDb().getUserId();
            String username = platform.getDb().getUserName();
            String userlogo = platform.getDb().getUserIcon();
            toLogin(userId, "", plattype, userlogo, username);
        }
	}

	@Override
	public void onError(Platform platform, final int action, final Throwable throwable) {
		MyApplication.handler.post(new Runnable() {
			@Override
			public void run() {
				// The toast shows the failing action code, and the throwable goes to the log.
				ToastUtil.makeShortText(ctx, "onError"+action);
				LogUtil.e("throwable======="+String.valueOf(throwable));
			}
		});
		
	}
}
