package com.renvivo.primarybaby.view;

import android.support.v4.view.ViewPager;

/**
 * Every indicator is also a page change listener, so a bound ViewPager can report scrolls and
 * selections to it directly. Events can be forwarded on to a listener set through
 * setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     * 绑定一个ViewPager
     * @param view
     */
    public void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     * 绑定一个ViewPager以及一个初始化的位置
     *
     * @param view
     * @param initialPosition
     */
    public void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * 设置当前指示器的是ViewPager当前的位置
     * @param item
     */
    public void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     * 设置改变监听
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * <p>Notify the indicator that the fragment list has changed.</p>
     */
    public void notifyDataSetChanged();

}
