package com.cyreza.team.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyreza.team.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-column wheel picker: shows three rows, the middle one (between two lines) is the
 * selection, and a scroll always comes to rest on a row.
 */
public class WheelView extends ScrollView {
	/** Rows shown above and below the selected one. */
	private static final int OFFSET = 1;
	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	private int itemHeight;
	private int selectedIndex;
	private int lastScrollY;
	private OnWheelViewListener listener;
	private Paint paint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		paint.setColor(getResources().getColor(R.color.light_blue));
		paint.setStrokeWidth(2);
	}

	public void setItems(List<String> list) {
		items = list;
		views.removeAllViews();
		for (int i = -OFFSET; i < list.size() + OFFSET; i++) {
			TextView tv = new TextView(getContext());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setText(i >= 0 && i < list.size() ? list.get(i) : "");
			views.addView(tv);
		}
		// Every row, blank ones included, is as high as the first item plus 10dp above and below.
		View first = views.getChildAt(OFFSET);
		first.measure(0, 0);
		itemHeight = first.getMeasuredHeight() + (int) (20 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < views.getChildCount(); i++) {
			views.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
		}
		getLayoutParams().height = itemHeight * (OFFSET * 2 + 1);
		setSelection(Math.max(0, Math.min(selectedIndex, list.size() - 1)));
	}

	/**
	 * Selects a row; may come before setItems, which then shows it.
	 */
	public void setSelection(int position) {
		selectedIndex = position;
		requestLayout();
		refreshItems(position);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scrollTo(0, selectedIndex * itemHeight);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (itemHeight > 0)
			refreshItems(Math.round(t / (float) itemHeight));
	}

	/** The row in the middle is dark, the others grey. */
	private void refreshItems(int position) {
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(getResources().getColor(
					i == position + OFFSET ? R.color.color333 : R.color.color_999));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			lastScrollY = getScrollY();
			postDelayed(scrollEnd, 50);
		}
		return super.onTouchEvent(ev);
	}

	/** Waits for the scroll (or fling) to stop, then settles on the nearest row and reports it. */
	private Runnable scrollEnd = new Runnable() {
		@Override
		public void run() {
			if (lastScrollY != getScrollY()) {
				lastScrollY = getScrollY();
				postDelayed(this, 50);
				return;
			}
			selectedIndex = Math.max(0, Math.min(Math.round(lastScrollY / (float) itemHeight), items.size() - 1));
			smoothScrollTo(0, selectedIndex * itemHeight);
			if (listener != null)
				listener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	};

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int top = getScrollY() + itemHeight * OFFSET;
		canvas.drawLine(0, top, getWidth(), top, paint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, paint);
	}

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}
}
