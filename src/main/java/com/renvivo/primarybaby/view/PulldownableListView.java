/*
 * A ListView with a pull-to-refresh header at position 0. The header's height tracks half the
 * distance the finger moves down from the point where the list is scrolled to the top. Releasing
 * beyond 48 dp fixes the header open and calls onStartRun. Further pulls are ignored until endRun
 * collapses the header again.
 */
package com.renvivo.primarybaby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：列表顶部的头部（位置 0）在下拉时出现，松手后调用 onStartRun，endRun 后收起
 */
public class PulldownableListView extends ListView {

	private static final int RUN_HEIGHT_DIP = 48;
	private TextView headerView;
	private OnPullDownListener mOnPullDownListener;
	private boolean canRun = true;
	private boolean isRunning = false;
	/**
	 * -1 means no pull is being tracked; any other value is the y coordinate where tracking began.
	 */
	private float downY = -1;
	private int runHeight;

	public PulldownableListView(Context context) {
		this(context, null);
	}

	public PulldownableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The release threshold in pixels; at density 2 it is 96 px, reached after 192 px of
		// finger travel because the pull is halved.
		runHeight = (int) (RUN_HEIGHT_DIP * context.getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("下拉刷新");
		// The header starts with zero height, so it is invisible until a pull grows it.
		header.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
	}

	private void setHeaderHeight(int height) {
		// Negative heights from pushing upward are clamped to 0.
		headerView.getLayoutParams().height = Math.max(height, 0);
		headerView.requestLayout();
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mOnPullDownListener = listener;
	}

	public void setCanRun(boolean canRun) {
		this.canRun = canRun;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canRun && !isRunning) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A pull can start only while the header row is visible.
					downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
					break;
				case MotionEvent.ACTION_MOVE:
					if (downY < 0 && getFirstVisiblePosition() == 0) {
						// A pull can also start in the middle of a gesture, once the list has
						// scrolled back to the top.
						downY = ev.getY();
					}
					if (downY >= 0) {
						int pulled = (int) ((ev.getY() - downY) / 2);
						setHeaderHeight(pulled);
						headerView.setText(pulled >= runHeight ? "松开刷新" : "下拉刷新");
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// The same halved distance as in the move step decides whether to refresh, so
					// the label shown matches the outcome.
					if (downY >= 0 && (ev.getY() - downY) / 2 >= runHeight) {
						startRun();
					} else {
						setHeaderHeight(0);
					}
					downY = -1;
					break;
			}
		}
		// The list always handles the event as well, so normal scrolling works during a pull.
		return super.onTouchEvent(ev);
	}

	private void startRun() {
		// Setting this before the listener runs blocks new pulls even if the listener calls endRun
		// later.
		isRunning = true;
		setHeaderHeight(runHeight);
		headerView.setText("正在刷新...");
		if (mOnPullDownListener != null) {
			mOnPullDownListener.onStartRun(this);
		}
	}

	public void endRun() {
		isRunning = false;
		headerView.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public interface OnPullDownListener {
		void onStartRun(PulldownableListView view);
	}
}
