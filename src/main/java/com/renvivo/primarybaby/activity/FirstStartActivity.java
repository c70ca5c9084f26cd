/*
 * Shows the first-launch guide as swipeable images, one page per drawable. It picks the parent or
 * teacher image set from the loginType string resource. Each page is inflated from the same
 * layout, the list is handed to FirstStartPagerAdapter, and page changes record the new position
 * in currentIndex through onPageSelected.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvivo.primarybaby.adpater.FirstStartPagerAdapter;
import com.renvivo.primarybaby.parents.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动时的引导界面
 * 
 */
public class FirstStartActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private List<View> views;

	private FirstStartPagerAdapter vpAdapter;
	private LinearLayout dotsView;

	private int currentIndex;

	/**
	 * Each set has four images, and the page count follows the length of the chosen array.
	 */
	private static int[] welcomeParent = {
			R.drawable.ic_first_one,
			R.drawable.ic_first_two,
			R.drawable.ic_first_three,
			R.drawable.ic_first_four
	};

	private static int[] welcomeTeacher = {
			R.drawable.ic_first_start_t_one,
			R.drawable.ic_first_start_t_two,
			R.drawable.ic_first_start_t_three,
			R.drawable.ic_first_start_t_four
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String loginUser = getResources().getString(R.string.loginType);

		setContentView(R.layout.activity_first_start);
		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();
		int[] arrImg;
		// Any value other than "parent" (matched case-insensitively) selects the teacher images.
		if (loginUser.equalsIgnoreCase("parent")) {
			arrImg = welcomeParent;
		} else {
			arrImg = welcomeTeacher;
		}

		for (int i = 0; i < arrImg.length; i++) {
			View cView = inflater.inflate(R.layout.first_start_one, null);
			ImageView cIv = (ImageView) cView
					.findViewById(R.id.activity_first_start_one);
			cIv.setImageResource(arrImg[i]);
			// Views are stored at their page index, so views.get(i) shows arrImg[i].
			views.add(i, cView);
		}

		// 初始化Adapter
		vpAdapter = new FirstStartPagerAdapter(views, this);

		pager = (ViewPager) findViewById(R.id.welcome_viewpage);
		pager.setAdapter(vpAdapter);
		// 绑定回调
		pager.setOnPageChangeListener(this);

		/**
		 * 初始化底部小点
		 */
		dotsView = (LinearLayout) findViewById(R.id.diandianidian);

	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, FirstStartActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	// 底部小点的选中状态目前不做处理
	private void setCurrentDot(int position) {
		// Returns early for positions outside the page list or equal to currentIndex; nothing
		// follows the guard.
		if (position < 0 || position > views.size() - 1 || currentIndex == position) {
			return;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

		// Records the last selected page before the dot update is called.
		currentIndex = position;

		setCurrentDot(position);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
