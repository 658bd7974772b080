/*
 * Draws a toggle as a rounded track with a white knob. A tap flips the state; a horizontal drag
 * past the touch slop sets it by direction. Both paths go through changeState, which ignores no-op
 * changes and then notifies the SlideListener, while setState only updates and redraws.
 */
package com.obbero.positiveenergy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 滑动开关：点击或左右滑动切换开/关，切换时回调 SlideListener；
 * setState 只改状态，不回调。
 */
public class SlideSwitch extends View {

	private static final int COLOR_OPEN = Color.parseColor("#4CD964");
	private static final int COLOR_CLOSE = Color.parseColor("#CCCCCC");

	private boolean isOpen;
	private SlideListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private float downX;
	private int touchSlop;

	public interface SlideListener {
		void open();

		void close();
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The slop, in pixels, separates a tap from a drag.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	public void setState(boolean isOpen) {
		this.isOpen = isOpen;
		invalidate();
	}

	@Override
	public boolean performClick() {
		changeState(!isOpen);
		return super.performClick();
	}

	private void changeState(boolean open) {
		// Returning early means a right drag on an open switch fires no callback.
		if (open == isOpen) {
			return;
		}
		setState(open);
		if (listener != null) {
			if (open) {
				listener.open();
			} else {
				listener.close();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			// With a slop of 16 px, dx = +40 opens, dx = -40 closes, and dx = 5 counts as a tap
			// that toggles through performClick.
			if (Math.abs(dx) > touchSlop) {
				changeState(dx > 0);
			} else {
				performClick();
			}
			break;
		}
		// Claiming every action keeps the gesture coming through ACTION_UP.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Defaults to 50x28 dp, e.g. 100x56 px at density 2, before resolveSize applies the
		// parent's limits.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2f;
		paint.setColor(isOpen ? COLOR_OPEN : COLOR_CLOSE);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// Centring the knob r from an edge makes it touch the track's end; its radius is 2 dp
		// smaller to leave a border.
		float cx = isOpen ? w - r : r;
		canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, paint);
	}
}
