package com.cyreza.team.view.ptf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyreza.team.R;

/**
 * List of a PullToRefreshLayout. Its footer (layout load_more) loads the next page by itself
 * when the last row comes into sight, as long as there is more data.
 */
public class PullableListView extends ListView implements AbsListView.OnScrollListener {
	private OnLoadListener mListener;
	private boolean hasMoreData = true;
	private boolean loading;
	private View loadingView;
	private TextView stateTextView;

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View footer = View.inflate(context, R.layout.load_more, null);
		loadingView = footer.findViewById(R.id.loading_icon);
		stateTextView = (TextView) footer.findViewById(R.id.loadstate_tv);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mListener = listener;
	}

	/**
	 * Without more data the footer says so and no load starts.
	 */
	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		updateFooter();
	}

	/**
	 * Ends the loading state after a page has come (or failed).
	 */
	public void finishLoading() {
		loading = false;
		updateFooter();
	}

	/**
	 * Hides the footer; setHasMoreData shows it again.
	 */
	public void setLoadmoreVisible(boolean visible) {
		if (visible) {
			updateFooter();
		} else {
			loadingView.clearAnimation();
			loadingView.setVisibility(View.GONE);
			stateTextView.setVisibility(View.GONE);
		}
	}

	private void updateFooter() {
		stateTextView.setVisibility(View.VISIBLE);
		if (loading) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
			stateTextView.setText(R.string.loading);
		} else {
			loadingView.clearAnimation();
			loadingView.setVisibility(View.GONE);
			if (hasMoreData) {
				stateTextView.setText(R.string.more);
			} else {
				stateTextView.setText("没有更多了");
			}
		}
	}

	/**
	 * True when the list is at its top, so the header may be pulled down.
	 */
	public boolean canPullDown() {
		return getChildCount() == 0 || getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads once the footer is in sight, beneath at least one row.
		if (hasMoreData && !loading && mListener != null && totalItemCount > getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			updateFooter();
			mListener.onLoad(this);
		}
	}

	public interface OnLoadListener {
		void onLoad(PullableListView pullableListView);
	}
}
