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
	 * @param fm
	 */
	public static void addCenter(FragmentActivity activity, BaseFragment fm) {
		String tag = fm.getClass().getSimpleName();
		FragmentManager fmans = activity.getSupportFragmentManager();
		Fragment frament = fmans.findFragmentByTag(tag);
		if (frament == null || !frament.isVisible()) {
			FragmentTransaction transaction = fmans.beginTransaction();
			if(frament==null){
				List<Fragment> fs = fmans.getFragments();
                //如果center中有fragment则隐藏
				if(fs != null && fs.size() > 0)
					for(Fragment f:fs) {transaction.hide(f).detach(f);}

				transaction.add(R.id.center, fm, tag);
				transaction.commit();
			}else{
				  List<Fragment> fs = fmans.getFragments();
				  for(Fragment f:fs) {
					  if(f == frament)
						  transaction.show(frament).attach(frament);
					  else transaction.hide(f).detach(f);
				 }

				transaction.commit();
			}
		}
	}

}
