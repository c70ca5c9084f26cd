/*
 * Extends the pull-to-refresh list with a footer that reports loading state and calls onBottomLoad
 * when the last row scrolls into view. hasMoreLoad shows the footer and allows loading. One load
 * runs at a time, and the next can start only after endLoad.
 */
package com.renvivo.primarybaby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * 下拉刷新并在滚动到底部时加载更多的列表，底部加载完成后调用 endLoad
 */
public class ScrollBottomLoadListView extends PulldownableListView implements AbsListView.OnScrollListener {

	private TextView bottomView;
	private OnScrollBottomListener mOnScrollBottomListener;
	private boolean hasMore = false;
	private boolean isLoading = false;

	public ScrollBottomLoadListView(Context context) {
		this(context, null);
	}

	public ScrollBottomLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bottomView = new TextView(context);
		bottomView.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		bottomView.setPadding(0, padding, 0, padding);
		// The footer is added once here and hidden until hasMoreLoad is first called.
		addFooterView(bottomView, null, false);
		hideBottomView();
		// The list registers itself as its own scroll listener, so replacing it with
		// setOnScrollListener stops bottom loading.
		setOnScrollListener(this);
	}

	public void setOnScrollBottomListener(OnScrollBottomListener listener) {
		mOnScrollBottomListener = listener;
	}

	public void hasMoreLoad(boolean hasMore) {
		this.hasMore = hasMore;
		bottomView.setVisibility(VISIBLE);
		bottomView.setText(hasMore ? "加载更多" : "没有更多了");
	}

	public void hideBottomView() {
		bottomView.setVisibility(GONE);
	}

	/**
	 * Removes the footer from the list for good, rather than just hiding it.
	 */
	public void RemoveBottomView() {
		removeFooterView(bottomView);
	}

	public void endLoad() {
		isLoading = false;
		if (hasMore) {
			// With hasMore false the "no more" label stays in place.
			bottomView.setText("加载更多");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The counts include the header and footer rows; for example, first 10 plus 5 visible out
		// of 15 total reaches the end. A zero visible count is skipped, because before layout 0 +
		// 0 >= 0 would look like the bottom.
		if (hasMore && !isLoading && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& mOnScrollBottomListener != null) {
			// Set before the listener runs, so repeated onScroll calls during the same load do not
			// fire it again.
			isLoading = true;
			bottomView.setText("正在加载...");
			mOnScrollBottomListener.onBottomLoad(this);
		}
	}

	public interface OnScrollBottomListener {
		void onBottomLoad(ScrollBottomLoadListView listView);
	}
}
