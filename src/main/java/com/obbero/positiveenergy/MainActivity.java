/*
 * Builds the home screen. onCreate asks the server for news categories, and when onSuccessHttp
 * gets state 1 it creates one text tab and one NewsFragment per category, handing the fragments to
 * a ViewPager through FragmentAdapter. Tabs and pages stay in step both ways: a tab click sets the
 * pager's item from the tab's tag, and a page change recolors the tabs and scrolls the chosen tab
 * to the middle. The side menu has no state of its own beyond the visibility of the dim background
 * view. The title button, a tap on that background, a menu pick and the back key all toggle or
 * clear that visibility.
 */
package com.obbero.positiveenergy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.positiveenergy.adapter.FragmentAdapter;
import com.obbero.positiveenergy.fragment.MenuFragment;
import com.obbero.positiveenergy.fragment.NewsFragment;
import com.obbero.positiveenergy.home.SearchAircleActivity;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 主界面: 分类标签 + 新闻列表, 侧滑菜单, 搜索入口
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener,
		MenuFragment.SLMenuListOnItemClickListener {

	/**
	 * Text color of the tab for the page on screen; every other tab uses COLOR_NORMAL.
	 */
	private static final int COLOR_SELECTED = Color.parseColor("#34A4FD");
	private static final int COLOR_NORMAL = Color.parseColor("#8C8C8C");

	private HorizontalScrollView hsv_main_tabs;
	private LinearLayout ll_main_tabs;
	private ViewPager vp_main;
	/** Dim area over the content; VISIBLE while the side menu is open. */
	private View fl_main_menu_bg;

	/**
	 * Filled by initTabs in the same order as tabList, so index i in either list is the same
	 * category and the same pager page.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private List<TextView> tabList = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		// On a restore the fragment manager brings the MenuFragment back by itself, so adding it
		// here again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_main_menu, new MenuFragment()).commit();
		}
		// The answer comes back in onSuccessHttp under MAIN_TYPES_CODE, where the tabs are built.
		HttpMethod.getTypes("", this, UrlConfig.MAIN_TYPES_CODE);
	}

	private void initView() {
		initTitle(false, true, false, true, true, 0, "正能量", 0, "菜单", "搜索");
		left_tv.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		hsv_main_tabs = (HorizontalScrollView) findViewById(R.id.hsv_main_tabs);
		ll_main_tabs = (LinearLayout) findViewById(R.id.ll_main_tabs);
		vp_main = (ViewPager) findViewById(R.id.vp_main);
		fl_main_menu_bg = findViewById(R.id.fl_main_menu_bg);
		fl_main_menu_bg.setOnClickListener(this);
		// Keeps tab colors and the strip's scroll position in step when the user swipes between
		// pages.
		vp_main.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
	}

	/** One tab and one NewsFragment per category {type_id, typename}. */
	private void initTabs(ArrayList<HashMap<String, String>> types) {
		// 14dp of side padding turned into pixels for the screen's density, e.g. 28px at density
		// 2.0.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
				getResources().getDisplayMetrics());
		for (int i = 0; i < types.size(); i++) {
			HashMap<String, String> type = types.get(i);
			TextView tab = new TextView(this);
			tab.setText(type.get("typename"));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setTextColor(COLOR_NORMAL);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			// The index doubles as the page number that the click handler below selects.
			tab.setTag(i);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vp_main.setCurrentItem((Integer) v.getTag());
				}
			});
			ll_main_tabs.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			tabList.add(tab);

			NewsFragment fragment = new NewsFragment();
			Bundle args = new Bundle();
			args.putString("itemName", type.get("typename"));
			args.putString("itemId", type.get("type_id"));
			fragment.setArguments(args);
			fragmentList.add(fragment);
		}
		// The adapter keeps a reference to fragmentList, not a copy, so later changes to the list
		// reach the pager.
		vp_main.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
		// An empty category list leaves the pager empty and skips selection. selectTab is called
		// directly because the pager may not report a page change when it is already on page 0.
		if (!tabList.isEmpty()) {
			vp_main.setCurrentItem(0);
			selectTab(0);
		}
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabList.size(); i++) {
			// Only the tab at position gets COLOR_SELECTED; an out-of-range position leaves every
			// tab grey.
			tabList.get(i).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
		if (position >= 0 && position < tabList.size()) {
			TextView tab = tabList.get(position);
			// Centers the tab by taking its left edge minus half the spare width. With a 1080px
			// strip and a 200px tab at x=600 the target is 600 - (1080 - 200) / 2 = 160. The
			// scroll view clamps targets below 0 or past the end.
			hsv_main_tabs.smoothScrollTo(tab.getLeft() - (hsv_main_tabs.getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	private boolean isMenuShowing() {
		return fl_main_menu_bg.getVisibility() == View.VISIBLE;
	}

	private void showMenu(boolean show) {
		fl_main_menu_bg.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
			showMenu(!isMenuShowing());
			break;
		case R.id.right_tv:
			startActivity(new Intent(this, SearchAircleActivity.class));
			break;
		case R.id.fl_main_menu_bg:
			showMenu(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Called by MenuFragment when an entry is chosen; here it only closes the menu.
	 */
	@Override
	public void selectItem(int itemPosition, String itemTitle) {
		showMenu(false);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first and leaves the activity only when the menu is already
		// closed.
		if (isMenuShowing()) {
			showMenu(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onSuccessHttp(String result, int resultCode) {
		super.onSuccessHttp(result, resultCode);
		switch (resultCode) {
		case UrlConfig.MAIN_TYPES_CODE:
			try {
				Bundle bundle = ParserFactory.getTypes(result);
				if (bundle.getInt("state") == 1) {
					// Stops a second set of tabs and fragments from being built if the types
					// answer arrives again.
					if (fragmentList.isEmpty()) {
						@SuppressWarnings("unchecked")
						ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle
								.getSerializable("list");
						initTabs(list);
					}
				} else {
					// Any state other than 1 shows the server's message and leaves the pager
					// empty.
					ToastUtil.makeShortText(this, bundle.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
