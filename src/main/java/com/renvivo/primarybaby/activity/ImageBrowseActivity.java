/*
 * Shows a swipeable full-screen gallery of image URLs passed in through an Intent, with a "page of
 * total" text indicator that follows the pager. Every static launch overload ends in the
 * list-based one, which packs the URL list, the start index and the save, share and menu flags as
 * extras. onCreate reads these back, clamps the start index and gives the list to an inner
 * FragmentStatePagerAdapter. That adapter builds one ImageFragment per page using the activity's
 * flags. Opening and closing use a matched enlarge and narrow animation pair, and resume and pause
 * are reported to MobclickAgent.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvivo.primarybaby.fragments.ImageFragment;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.view.BigImageViewPage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ImageBrowseActivity extends BaseActivity {
    private BigImageViewPage image_pager;
    private TextView text_pager;
    private int pagerPosition;
    /**
     * Overwritten in onCreate from the "isSave" extra, which defaults to false when absent; the
     * launch overloads always put true.
     */
    public boolean isSave = true;
    public boolean isShare = false;
    /**
     * Read in onCreate with a default of true and passed to every page fragment.
     */
    private boolean isShowMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_big_images);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        image_pager = (BigImageViewPage) findViewById(R.id.image_pager);
        text_pager = (TextView) findViewById(R.id.text_pager);

        // The list must be non-null here because size() is called on it next; launch returns early
        // for a null or empty list, so it never starts the screen with one.
        ArrayList<String> list = (ArrayList<String>) intent.getSerializableExtra("url");
        pagerPosition = intent.getIntExtra("defPosition", 0);
        // An index past the end falls back to the first page: defPosition 5 with 3 URLs opens page
        // 0. Negative values are not changed.
        if (pagerPosition >= list.size()) {
            pagerPosition = 0;
        }
        isSave = intent.getBooleanExtra("isSave", false);
        isShare = intent.getBooleanExtra("isShare", false);
        isShowMenu = intent.getBooleanExtra("isShowMenu", true);

        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), list);
        image_pager.setAdapter(mAdapter);
        // The indicator starts at 1 whatever pagerPosition is; when setCurrentItem below moves to
        // a later page, the listener registered first rewrites it.
        String pager_indicator = getResources().getString(R.string.viewpager_indicator, 1, image_pager.getAdapter().getCount());
        text_pager.setText(pager_indicator);
        image_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third of five pages formats 3 and 5 into
                // viewpager_indicator.
                String pager_indicator = getResources().getString(R.string.viewpager_indicator, position + 1, image_pager.getAdapter().getCount());
                text_pager.setText(pager_indicator);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        image_pager.setCurrentItem(pagerPosition);


    }

    /**
     * Turns save and menu on for every caller; only share varies.
     */
    public static void launch(Activity activity, ArrayList<String> list, int defPosition, boolean isShare) {
        if (list == null || list.size() == 0) {
            return;
        }
        Intent intent = new Intent(activity, ImageBrowseActivity.class);
        intent.putExtra("isSave", true);
        intent.putExtra("isShowMenu", true);
        intent.putExtra("isShare", isShare);
        intent.putExtra("url", list);
        intent.putExtra("defPosition", defPosition);

        activity.startActivity(intent);
        // enlarge_fade_in on entry pairs with narrow_fade_out in onBackPressed.
        activity.overridePendingTransition(R.anim.enlarge_fade_in,
                R.anim.activity_defult);
    }

    public static void launch(Activity activity, ArrayList<String> list, int defPosition) {
        launch(activity, list, defPosition, false);
    }

    public static void launch(Activity activity, String url) {
        launch(activity, url, false);
    }

    /**
     * Wraps one URL in a single-element list opened at index 0; a null or empty URL starts
     * nothing.
     */
    public static void launch(Activity activity, String url, boolean isShare) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        launch(activity, list, 0, isShare);
    }

    /**
     * A non-static inner class, so getItem can read the activity's isShowMenu, isSave and isShare
     * at the moment each page is built.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        public ArrayList<String> getList() {
            return fileList;
        }

        @Override
        public void destroyItem(View collection, int position, Object o) {
            View view = (View) o;
            ((ViewPager) collection).removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged
            // instead of keeping existing fragments.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            String url = "";
            try {
                url = fileList.get(position).replace("\\", "");
            } catch (Exception ignored) {

            }
            return ImageFragment.newInstance(url, isShowMenu, isSave, isShare);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return fileList == null ? 0 : fileList.size();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // An enter animation of 0 shows the revealed screen without animation while this one
        // narrows out.
        overridePendingTransition(0, R.anim.narrow_fade_out);
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        super.initActivityAttribute(aa);
        aa.FLAG_TRANSLUCENT_NAVIGATION = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause in onPause so the analytics session covers only the
        // time this screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
