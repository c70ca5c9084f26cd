/*
 * Pages through a caller-supplied list of intro views. Only the last page is clickable. A click
 * stores isFirstIn as false, opens the login screen and finishes the host activity.
 */
package com.renvivo.primarybaby.adpater;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.renvivo.primarybaby.activity.LoginActivity;
import com.renvivo.primarybaby.utils.RenvivoPreferences;

import java.util.List;

/**
 * 引导页，点击最后一页记录已看过引导（isFirstIn）并进入登录界面
 */
public class FirstStartPagerAdapter extends PagerAdapter {
	private List<View> views;
	private Activity activity;

	public FirstStartPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// The same View objects are reused, so destroyItem must remove each one before it can be
		// added again, or addView would throw.
		container.addView(view);
		// Example: with four views, only position 3 gets the click listener.
		if (position == views.size() - 1) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is written before the activity finishes so it is saved even though
					// the screen closes.
					RenvivoPreferences.getRenvivoPreferences(activity).add("isFirstIn", false);
					activity.startActivity(new Intent(activity, LoginActivity.class));
					activity.finish();
				}
			});
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
