/*
 * Displays the splash layout for two seconds, then opens either the guide or the main screen and
 * finishes itself. The choice reads the "is_first" flag from the "account_info" preferences: a
 * missing key or true leads to GuideActivity, false to MainActivity. Resume and pause are also
 * reported to JPush.
 */
package com.obbero.positiveenergy.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.MainActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.util.SpUtil;

/**开屏页**/
public class SplashActivity extends BaseActivity {

    private SplashActivity ctx;
    private ImageView imageView1;
    private SpUtil sharedPreferenceUtil;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx=this;
        setContentView(R.layout.layout_splash);       
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        // The delay is 2000 ms; the Handler is created on the main thread, so redirectTo runs
        // there.
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				redirectTo();
			}
		}, 2000);
    }    
    
    /**重定向**/
    private void redirectTo(){
        Intent intent;
        sharedPreferenceUtil= SpUtil.init(this, "account_info", MODE_APPEND);
        // A fresh install has no "is_first" key, which is treated like true and shows the guide.
        if (sharedPreferenceUtil.contains("is_first")) {
			boolean isFirst = sharedPreferenceUtil.getBoolean("is_first");
			if(isFirst){
        		intent = new Intent(ctx, GuideActivity.class);
        	}else{
        		intent = new Intent(ctx, MainActivity.class);
        	}
		}else {
			intent = new Intent(ctx, GuideActivity.class);
		}
        ctx.startActivity(intent);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        ctx.finish();
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	JPushInterface.onResume(this);
    	
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	JPushInterface.onPause(this);
    }
}
