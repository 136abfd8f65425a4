/*
 * Vertical picker that draws its own items: the position is currentItem plus a pixel
 * scrollingOffset. Drags and fling frames from the Scroller both feed doScroll, which turns whole
 * item heights of offset into index changes. computeScroll advances the fling, and finishScrolling
 * snaps to the nearest item. Change listeners fire from changeItem, and scroll listeners fire from
 * startScrolling and finishScrolling.
 */
package com.quadevo.net.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.quadevo.net.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示 VISIBLE_ITEMS 项，中间一项为当前项；拖动、甩动后停在最近的一项
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter adapter;
	private int currentItem = 0;
	/**
	 * Pixel shift of the drawn items from the centred current item; positive moves content down
	 * toward earlier items.
	 */
	private int scrollingOffset = 0;
	/**
	 * Twice the 18sp text size; offsets and snapping are measured in these units.
	 */
	private int itemHeight;
	private boolean isScrolling;
	/**
	 * Scroller y already applied, so each computeScroll passes only the new delta.
	 */
	private int lastScrollY;

	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint();
	private Scroller scroller;
	private GestureDetector gestureDetector;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		itemHeight = (int) (textPaint.getTextSize() * 2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling so that touching the wheel catches it.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is old position minus new, so it is negated: dragging down gives a
				// positive delta.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// Flings from 0 with very wide bounds; doScroll does the clamping at the first and
				// last items.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postInvalidateOnAnimation();
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		// Keeps currentItem inside the new adapter's range; with no items it becomes 0.
		if (currentItem >= getItemsCount()) {
			currentItem = Math.max(getItemsCount() - 1, 0);
		}
		scrollingOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 超出范围的 index 被忽略；当前项改变时通知 OnWheelChangedListener
	 */
	public void setCurrentItem(int index) {
		// Jumps without animation; out-of-range or unchanged indexes do nothing.
		if (index < 0 || index >= getItemsCount() || index == currentItem) {
			return;
		}
		scrollingOffset = 0;
		changeItem(index);
	}

	private void changeItem(int index) {
		int old = currentItem;
		currentItem = index;
		if (old != index) {
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/**
	 * 内容向下移动 delta 像素；每移过一项的高度，当前项减一，到第一项/最后一项为止
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Java division truncates toward zero: itemHeight 60, current 5 and offset 130 give index
		// 3 and offset 10; offset -70 gives index 6 and offset -10.
		int index = Math.max(0, Math.min(count - 1, currentItem - scrollingOffset / itemHeight));
		scrollingOffset -= (currentItem - index) * itemHeight;
		// At the first item the offset may not turn positive, and at the last it may not turn
		// negative, so the wheel stops at both ends.
		if (index == 0) {
			scrollingOffset = Math.min(scrollingOffset, 0);
		}
		if (index == count - 1) {
			scrollingOffset = Math.max(scrollingOffset, 0);
		}
		changeItem(index);
	}

	/**
	 * 停到最近的一项
	 */
	private void finishScrolling() {
		// Past half an item, it scrolls the remaining part: itemHeight 60 and offset 40 call
		// doScroll(20), moving one item earlier; -40 moves one later. Otherwise the offset simply
		// drops to 0.
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			doScroll(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
		}
		scrollingOffset = 0;
		invalidate();
		if (isScrolling) {
			isScrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return true;
		}
		// When a fling starts the scroller is still running, so snapping waits for computeScroll;
		// a plain drag snaps here on ACTION_UP.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP
				&& scroller.isFinished()) {
			finishScrolling();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// Called during drawing; posting another frame keeps the fling moving until the scroller
		// finishes.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				finishScrolling();
			} else {
				postInvalidateOnAnimation();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Room for five items plus padding; the width uses the default measurement.
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerY = getHeight() / 2;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		int count = getItemsCount();
		// Three rows on each side, one more than the visible neighbours, so items sliding in are
		// already drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			float y = centerY + (i - currentItem) * itemHeight + scrollingOffset;
			// Fades with distance from the centre: itemHeight 60 and y 120 px from the centre give
			// 120/180 = 0.67, alpha 255 × (1 - 0.47) ≈ 136.
			float distance = Math.min(Math.abs(y - centerY) / (itemHeight * half), 1f);
			textPaint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
			textPaint.setAlpha((int) (255 * (1 - distance * 0.7f)));
			// Subtracting half of ascent plus descent centres the text vertically on y.
			canvas.drawText(adapter.getItemText(i).toString(), getWidth() / 2f,
					y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
	}
}
