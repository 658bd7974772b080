/*
 * Runs the settings screen: its rows open web pages or the feedback screen, clear the app's
 * internal cache after a confirmation dialog, and check for a newer version. The version check
 * runs once when the screen opens and again on demand, sending the installed versionName;
 * onSuccessHttp shows an indicator and hands the returned apk URL to MyAutoUpdate. A slide
 * switch's state lives in flg, loaded from the "btnstate" SharedPreferences in onResume and
 * written back in onStop, so a change survives leaving the screen.
 */
package com.obbero.positiveenergy.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.util.DataCleanManager;
import com.obbero.positiveenergy.util.MyAutoUpdate;
import com.obbero.positiveenergy.util.ToastUtil;
import com.obbero.positiveenergy.widget.SlideSwitch;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout layout_free_statement;
	private RelativeLayout layout_about_us;
	private RelativeLayout layout_help;
	private RelativeLayout layout_feedback;
	private RelativeLayout layout_clear_orm;
	private RelativeLayout layout_version_update;
	private ImageView iv_next2;
	/**
	 * apkURL holds the download link from the last successful check; title holds the installed
	 * versionName, not the screen title.
	 */
	private String apkURL,title;
	private MyAutoUpdate myAutoUpdate;
	private SlideSwitch switch_btn;
	/**
	 * Switch state, true when nothing has been stored yet; set by the slide listener and saved in
	 * onStop.
	 */
	public boolean flg;
	private SharedPreferences spPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);
		initView();
		initData();
	}

	private void initView() {
		initTitle(true, true, false, false, false, R.drawable.icon_back, "设置",
				-1, "", "");
		registBack();
		iv_next2 = (ImageView) findViewById(R.id.iv_next2);
		layout_free_statement = (RelativeLayout) findViewById(R.id.layout_free_statement);
		layout_about_us = (RelativeLayout) findViewById(R.id.layout_about_us);
		layout_help = (RelativeLayout) findViewById(R.id.layout_help);
		layout_feedback = (RelativeLayout) findViewById(R.id.layout_feedback);
		layout_clear_orm = (RelativeLayout) findViewById(R.id.layout_clear_orm);
		layout_version_update = (RelativeLayout) findViewById(R.id.layout_version_update);
		switch_btn = (SlideSwitch) findViewById(R.id.switch_btn);

		layout_free_statement.setOnClickListener(this);
		layout_about_us.setOnClickListener(this);
		layout_help.setOnClickListener(this);
		layout_feedback.setOnClickListener(this);
		layout_clear_orm.setOnClickListener(this);
		layout_version_update.setOnClickListener(this);
		// The listener only updates flg; nothing is written until onStop.
		switch_btn.setSlideListener(new SlideSwitch.SlideListener() {
			
			@Override
			public void open() {
				flg = true;
			}
			
			@Override
			public void close() {
				flg = false;
			}
		});
		
	}

	private void initData() {
		myAutoUpdate = new MyAutoUpdate(this); 
		// The installed versionName is kept in title so the manual check in onClick can send it
		// again.
		title = MyAutoUpdate.getCurrentVersion(this).versionName;
		HttpMethod.updatevertion(title, this, UrlConfig.UPDATE_VERTION);	
		}
	@Override
	protected void onResume() {
		super.onResume();
		spPreferences = getSharedPreferences("btnstate", MODE_PRIVATE);
		// Read on every resume so the switch matches the stored value after returning from another
		// screen.
		flg = spPreferences.getBoolean("btnstate", true);
		switch_btn.setState(flg);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_free_statement:
			// Each info row opens the same WebViewActivity with a different title and page link.
			Intent intent_statement = new Intent(this,WebViewActivity.class);
			intent_statement.putExtra("title", "免责声明");
			intent_statement.putExtra("link", "https://app.example/index.php?r=default/fristpage/statement");
			startActivity(intent_statement);
			
			break;
		case R.id.layout_about_us:
			Intent intent_auout_us = new Intent(this,WebViewActivity.class);
			intent_auout_us.putExtra("title", "关于我们");
			intent_auout_us.putExtra("link", "https://app.example/index.php?r=default/fristpage/aboutus");
			startActivity(intent_auout_us);
			break;
		case R.id.layout_help:
			Intent intent_help = new Intent(this,WebViewActivity.class);
			intent_help.putExtra("title", "使用帮助");
			intent_help.putExtra("link", "https://app.example/index.php?r=default/fristpage/help");
			startActivity(intent_help);
			break;
		case R.id.layout_feedback:
			Intent intent_feedback = new Intent(this,FeekBackActivity.class);
			startActivity(intent_feedback);
			break;
		case R.id.layout_clear_orm:
			// The cache is cleared only when the positive button is pressed; cancel just closes
			// the dialog.
			new AlertDialog.Builder(this)
					.setTitle("清除缓存")
					.setMessage("是否清除缓存?")
					.setPositiveButton("清除",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									DataCleanManager.cleanInternalCache(SettingActivity.this);
									ToastUtil.makeShortText(SettingActivity.this, "缓存清除完成");
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							}).show();
			break;
		case R.id.layout_version_update:
			HttpMethod.updatevertion(title, this, UrlConfig.UPDATE_VERTION);	
			break;

		}

	}

	@Override
	public void onSuccessHttp(String data, int methothHead) {
		// This override does not call super, and it dismisses the dialog itself before parsing.
		switch (methothHead) {
		case UrlConfig.UPDATE_VERTION:
			dismissDialog();
			Bundle bundle = ParserFactory.updateVersion(data);
			int state = bundle.getInt("state");
			// State 1 means a download is available: the next-arrow icon is shown and MyAutoUpdate
			// gets the apk URL before check runs; any other state shows the server's message.
			if (1 == state) {
				apkURL = bundle.getString("apk");
				iv_next2.setVisibility(View.VISIBLE);
				myAutoUpdate.setUrl(apkURL);
				myAutoUpdate.check();	
			} else {
				ToastUtil.makeShortText(this,bundle.getString("message"));
			}
			
			
			break;

		}

	}
	@Override
	protected void onStop() {
		super.onStop();
		spPreferences = getSharedPreferences("btnstate", MODE_PRIVATE);
		SharedPreferences.Editor editor =spPreferences.edit();
		editor.putBoolean("btnstate", flg);
		// commit writes synchronously, so the value is stored before onStop returns.
		editor.commit();
	}
}
