/*
 * Hosts two comment lists in a two-page ViewPager, with tappable tab labels and a half-width
 * indicator line that slides under the active tab. onCreate looks up the views, builds both
 * fragments and the adapter, and wires the clicks. It then measures the screen, which must happen
 * before any scroll because the indicator arithmetic uses screenWidth. Tab taps and page changes
 * both recolor the labels, and currentIndex records the settled page so that scroll offsets can be
 * turned into a margin. Each fragment reports its total through its static countInterface field,
 * and getCount/getCount2 write that total into the matching tab label.
 */
package com.obbero.positiveenergy.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.positiveenergy.BaseFragmentActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.FragmentAdapter;
import com.obbero.positiveenergy.adapter.help.GetCountInterface;
import com.obbero.positiveenergy.adapter.help.GetCountInterface2;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class CommentActivity extends BaseFragmentActivity implements View.OnClickListener, GetCountInterface, GetCountInterface2{
	
	private TextView tv_commentme, tv_mecomment;
	private ImageView iv_comment_back;
	
	private ImageView mTabLineIv;
	private ViewPager mPageVp;
	private FragmentAdapter mFragmentAdapter;
	private CommentMeFragment commentMeFragment;
	private MeCommentFragment meCommentFragment;	
	
	private int currentIndex;
	/** 屏幕宽度  */
	private int screenWidth;
    
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		findById();
		init();
		addListener();
		initTabLineWidth();
	}

	private void addListener() {
		tv_commentme.setOnClickListener(this);
		tv_mecomment.setOnClickListener(this);
		iv_comment_back.setOnClickListener(this);
	}
	
	private void findById() {
		tv_commentme = (TextView) findViewById(R.id.tv_commentme);
		iv_comment_back = (ImageView) findViewById(R.id.iv_comment_back);
		tv_mecomment = (TextView) findViewById(R.id.tv_mecomment);
		
		mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
	    mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
	}
	
	private void init(){
		commentMeFragment = new CommentMeFragment();
		meCommentFragment = new MeCommentFragment();
		
		// These are static fields, so the most recently created activity receives the counts. They
		// are set before the fragments are attached to the pager, so the first list response
		// already has a listener.
		CommentMeFragment.countInterface = this;
		MeCommentFragment.countInterface = this;
		
		// List order is page order: CommentMeFragment is page 0 and MeCommentFragment is page 1,
		// matching the indices used in onClick and onPageSelected.
		mFragmentList.add(commentMeFragment);
		mFragmentList.add(meCommentFragment);
		
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),mFragmentList);
        
		mPageVp.setAdapter(mFragmentAdapter);
        
		mPageVp.setCurrentItem(0);
	    mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		    
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				
			    // The margin is half the screen width times the current page, plus or minus the
			    // scroll fraction. Example with screenWidth 1080: leaving page 0 at offset 0.5
			    // gives 0.5*540+0 = 270. Returning from page 1 at offset 0.25 gives
			    // -(0.75)*540+540 = 135. Any case that matches no branch keeps the old margin.
			    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
			    Log.e("offset:", offset + "");
			    /** 
			      * 利用currentIndex(当前所在页面)和position(下一个页面)以及offset来 
			     * 设置mTabLineIv的左边距
			     */
			
			    if(currentIndex == 0 && position == 0) // 0-->1  
			    {  
			       lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex  
		                * (screenWidth / 2));   
			     }else if(currentIndex == 1 && position == 0) // 1-->0 
			    {  
			      lp.leftMargin = (int) (-(1 - offset)  
			      * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));   
			     }else if(currentIndex == 1 && position == 1) // 1-->2 
			    {  
			      lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex  
			                * (screenWidth / 2));   
			     }else if(currentIndex == 2 && position == 1)// 2-->1 
			    {  
			      lp.leftMargin = (int) (-(1 - offset)  
			      * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));   
			     }  
			    mTabLineIv.setLayoutParams(lp);  
			}

			@Override
			public void onPageScrollStateChanged(int state) {
		
			}
			
			@Override
			public void onPageSelected(int position) {
				resetTextView();
				  // 处于哪一个页面
			
			     switch (position) {
			     case 0:
			      tv_commentme.setTextColor(Color.parseColor("#34A4FD"));
			      break;
			    

			     case 1:
			    	 tv_mecomment.setTextColor(Color.parseColor("#34A4FD"));
			      break;

			     }  
			     // Stored after recoloring; onPageScrolled reads it to tell which direction a
			     // scroll is going.
			     currentIndex = position;
			}

	    });
	}
	
	/**
	 * 设置滑动条的宽度为屏幕的1/2(根据Tab的个数而定)
	 */
	private void initTabLineWidth() {
		// Fills screenWidth from the display's pixel width. The indicator gets half of it, one
		// share per tab.
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
				.getLayoutParams();
		//设置滑动条的宽度为屏幕的1/2(根据Tab的个数而定)
		lp.width = screenWidth / 2;
		mTabLineIv.setLayoutParams(lp);
	}
	/**
	 * Puts both labels in the unselected color so that onPageSelected can then highlight only the
	 * chosen one.
	 */
	private void resetTextView() {
		tv_commentme.setTextColor(Color.parseColor("#8C8C8C"));
		tv_mecomment.setTextColor(Color.parseColor("#8C8C8C"));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_comment_back:
			finish();
			break;
		// Colors are set at once and the pager is asked to switch. If the page actually changes,
		// onPageSelected fires and applies the same colors again.
		case R.id.tv_commentme:
			tv_commentme.setTextColor(Color.parseColor("#34A4FD"));
			tv_mecomment.setTextColor(Color.parseColor("#8C8C8C"));
			mPageVp.setCurrentItem(0);
			break;
		case R.id.tv_mecomment:
			tv_mecomment.setTextColor(Color.parseColor("#34A4FD"));
			tv_commentme.setTextColor(Color.parseColor("#8C8C8C"));
			mPageVp.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void getCount(String count) {
		// Called from CommentMeFragment after a successful load, with the count string taken from
		// the response.
		tv_commentme.setText("评论我的(" + count + ")");
	}

	@Override
	public void getCount2(String count) {
		tv_mecomment.setText("我评论的(" + count + ")");
	}
}
