// Stand-in for Android-PullToRefresh's PullToRefreshBase (not served by any registry): a frame
// around the refreshable view that watches each touch gesture; a vertical drag that starts with
// the view at its top and goes down calls onPullDownToRefresh, one that starts at its bottom and
// goes up calls onPullUpToRefresh. Further pulls are ignored until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Label showing the pull state; a subclass decides whether to show it (the list: header row). */
	protected final TextView label;
	private final T refreshableView;
	private final int threshold;
	private String pullLabel = "下拉刷新";
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private float downX, downY;
	private boolean atTop, atBottom;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		label.setPadding(0, pad, 0, pad);
		label.setText(pullLabel);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void onRefreshComplete() {
		refreshing = false;
		label.setText(pullLabel);
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** The label text shown while no refresh runs. */
	public void setPullLabel(String text) {
		pullLabel = text;
		if (!refreshing) {
			label.setText(text);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			atTop = !canScroll(-1);
			atBottom = !canScroll(1);
		}
		super.dispatchTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && listener != null) {
			float dy = ev.getY() - downY;
			if (Math.abs(dy) > threshold && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
				if (dy > 0 && atTop) {
					setRefreshing();
					listener.onPullDownToRefresh(this);
				} else if (dy < 0 && atBottom) {
					setRefreshing();
					listener.onPullUpToRefresh(this);
				}
			}
		}
		// Keep receiving the rest of the gesture even if the inner view did not take it.
		return true;
	}

	private void setRefreshing() {
		refreshing = true;
		label.setText("正在加载...");
	}

	private boolean canScroll(int direction) {
		try {
			return refreshableView.canScrollVertically(direction);
		} catch (RuntimeException e) {
			return false;
		}
	}
}
