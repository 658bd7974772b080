/*
 * Hosts MeRewardFragment, which reports its count through a static callback field. onCreate
 * registers this activity in MeRewardFragment.countInterface before adding the fragment, getCount
 * writes the number into the title, and onDestroy unregisters.
 */
package com.obbero.positiveenergy.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbero.positiveenergy.BaseFragmentActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.help.GetCountInterface;

/**
 * 我的打赏: hosts MeRewardFragment and shows its count in the title.
 */
public class MyRewardActivity extends BaseFragmentActivity implements GetCountInterface {

	private TextView tv_myreward_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reward);
		tv_myreward_title = (TextView) findViewById(R.id.tv_myreward_title);
		// MeRewardFragment anchors its delete popup on this view.
		findViewById(R.id.iv_comment_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Set before the fragment is added, and set again on every create, so a fragment restored
		// after rotation also reaches the current activity.
		MeRewardFragment.countInterface = this;
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_myreward_content, new MeRewardFragment()).commit();
		}
	}

	@Override
	public void getCount(String count) {
		tv_myreward_title.setText("我的打赏(" + count + ")");
	}

	@Override
	public void onDestroy() {
		// Cleared only if the field still points here, so an older instance being destroyed cannot
		// unhook a newer one that registered in its own onCreate.
		if (MeRewardFragment.countInterface == this) {
			MeRewardFragment.countInterface = null;
		}
		super.onDestroy();
	}
}
