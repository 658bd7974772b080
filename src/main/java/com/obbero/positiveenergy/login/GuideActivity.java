/*
 * First-launch guide screen. Its start button writes is_first = false to the account_info
 * preferences and then opens MainActivity.
 */
package com.obbero.positiveenergy.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.MainActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.util.SpUtil;

import java.util.HashMap;
import java.util.Map;

/** 首次启动引导页 **/
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide);
        findViewById(R.id.btn_guide_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_guide_start:
                // Same file and mode SplashActivity reads, so the guide shows only once.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("is_first", Boolean.FALSE);
                SpUtil.init(this, "account_info", MODE_APPEND).put(map);
                startActivity(new Intent(this, MainActivity.class));
                // Removes the guide from the back stack, so back from MainActivity does not return
                // to it.
                finish();
                break;
            default:
                break;
        }
    }
}
