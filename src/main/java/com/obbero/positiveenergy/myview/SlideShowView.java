/*
 * setUrlData builds one ImageView per entry, gives them to the ViewPager through SlidePagerAdapter
 * and starts the timer. nextTask turns to the next page every INTERVAL ms, wrapping to 0, and
 * reposts itself. It is started only while the view is attached to a window and holds more than
 * one image, and it is removed on detach. openArticle opens ArticleDetailsActivity with the chosen
 * entry's news_id.
 */
package com.obbero.positiveenergy.myview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obbero.positiveenergy.home.ArticleDetailsActivity;
import com.obbero.positiveenergy.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页轮播图：每条数据 {"logo", "news_id"} 一张图，每隔几秒自动翻页，
 * 点击打开对应的文章详情。本控件自己处理点击，不会传给外面的列表。
 */
public class SlideShowView extends FrameLayout {

	/**
	 * Milliseconds between automatic page turns.
	 */
	private static final long INTERVAL = 4000;

	private ViewPager viewPager;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private ArrayList<HashMap<String, String>> urlData = new ArrayList<HashMap<String, String>>();
	/**
	 * Bound to the main looper so nextTask runs on the UI thread, where the ViewPager may be
	 * changed.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable nextTask = new Runnable() {
		@Override
		public void run() {
			if (imageViews.size() > 1) {
				// Wraps around: with 3 images, page 2 goes to (2 + 1) % 3 = 0.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
			}
			// Reposts even with one image or none, so the loop ends only through stopPlay.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 点击当前图片（或空白的轮播区）都由本控件处理
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openArticle(viewPager.getCurrentItem());
			}
		});
	}

	public void setUrlData(ArrayList<HashMap<String, String>> list) {
		// A null list is treated as empty, so the pager is cleared rather than failing.
		urlData = list == null ? new ArrayList<HashMap<String, String>>() : list;
		imageViews.clear();
		for (int i = 0; i < urlData.size(); i++) {
			// Captured per image, so each click opens the entry that image was built from.
			final int position = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BitmapUtil.display(getContext(), imageView, urlData.get(i).get("logo"));
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openArticle(position);
				}
			});
			imageViews.add(imageView);
		}
		// A fresh adapter makes the pager drop the old pages and lay out the new images.
		viewPager.setAdapter(new SlidePagerAdapter());
		startPlay();
	}

	private void openArticle(int position) {
		// Positions outside the data, such as page 0 of an empty slideshow, do nothing.
		if (position < 0 || position >= urlData.size()) {
			return;
		}
		Intent intent = new Intent(getContext(), ArticleDetailsActivity.class);
		intent.putExtra("news_id", urlData.get(position).get("news_id"));
		// Starting an activity from a context that is not an Activity needs NEW_TASK, or Android
		// throws.
		if (!(getContext() instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		getContext().startActivity(intent);
	}

	private void startPlay() {
		// Any queued turn is removed first, so repeated calls never leave two timers running.
		stopPlay();
		// getWindowToken() is null before attach; onAttachedToWindow calls this method again at
		// that point.
		if (imageViews.size() > 1 && getWindowToken() != null) {
			handler.postDelayed(nextTask, INTERVAL);
		}
	}

	private void stopPlay() {
		handler.removeCallbacks(nextTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without this, the handler would keep posting every INTERVAL and hold on to this detached
		// view.
		stopPlay();
		super.onDetachedFromWindow();
	}

	private class SlidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The ImageViews are made once in setUrlData and reused, so destroyItem must remove
			// each one before it can be added again.
			ImageView imageView = imageViews.get(position);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
