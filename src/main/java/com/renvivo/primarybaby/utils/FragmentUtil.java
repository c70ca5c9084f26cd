/*
 * Switches the fragment shown in the activity's center container so that one fragment per class is
 * visible at a time, tagged by its class simple name.
 */
package com.renvivo.primarybaby.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renvivo.primarybaby.fragments.BaseFragment;
import com.renvivo.primarybaby.parents.R;

import java.util.List;

/**
 * Fragment应用逻辑
 *
 */
public class FragmentUtil {

	/**
	 * 加载fragment到center模块
	 *
	 * @param fragment
	 */
	public static void addCenter(FragmentActivity activity, BaseFragment fragment) {
		String tag = fragment.getClass().getSimpleName();
		FragmentManager fmans = activity.getSupportFragmentManager();
		Fragment existing = fmans.findFragmentByTag(tag);
		// Nothing happens when a fragment of this class is already visible.
		if (existing == null || !existing.isVisible()) {
			FragmentTransaction transaction = fmans.beginTransaction();
			if(existing==null){
				// A new fragment is added after every fragment the manager holds has been hidden
				// and detached.
				List<Fragment> fs = fmans.getFragments();
                //如果center中有fragment则隐藏
				if(fs != null && fs.size() > 0)
					for(Fragment f:fs) {transaction.hide(f).detach(f);}

				transaction.add(R.id.center, fragment, tag);
				transaction.commit();
			}else{
				  List<Fragment> fs = fmans.getFragments();
				  // An existing one is shown and attached again while every other is hidden and
				  // detached, all in one commit.
				  for(Fragment f:fs) {
					  if(f == existing)
						  transaction.show(existing).attach(existing);
					  else transaction.hide(f).detach(f);
				 }

				transaction.commit();
			}
		}
	}

}
