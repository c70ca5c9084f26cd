/*
 * Shows a titleless dialog listing the schools from RenvivoAppction's login data and reports the
 * tapped one. The first show runs onCreate, which inflates the layout and fills
 * ChooseSchoolAdapter; a tap passes the adapter item to the callback if one is set, then
 * dismisses.
 */
package com.renvivo.primarybaby.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.adpater.ChooseSchoolAdapter;
import com.renvivo.primarybaby.data.SchoolModel;
import com.renvivo.primarybaby.parents.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseSchoolDialog extends Dialog implements AdapterView.OnItemClickListener {
	private Context context;
	private ListView school_list;
	private List<SchoolModel> schoollist = new ArrayList<SchoolModel>();
	ChooseSchoolAdapter adapter;
	private ChooseSchoolCallBack callback;

	public ChooseSchoolDialog(Context context) {
		super(context);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_palm_choose_school);
		school_list = (ListView) findViewById(R.id.school_list);
		adapter = new ChooseSchoolAdapter(context);
		school_list.setOnItemClickListener(this);
		school_list.setAdapter(adapter);
		// onCreate runs once per dialog instance, so repeated shows reuse the list loaded here.
		schoollist = RenvivoAppction.getDataInitConfig().getLoginData().getSchools();
		adapter.addAllItem(schoollist);
	}

	public void setChooseSchoolCallBack(ChooseSchoolCallBack callBack) {
		callback = callBack;
	}

	public interface ChooseSchoolCallBack {
		void select(SchoolModel school);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (callback != null) {
			SchoolModel school = (SchoolModel) adapter.getItem(position);
			callback.select(school);
		}
		// Dismisses after every tap, even with no callback set.
		this.dismiss();
	}

	public void show() {
		// The feature must be requested before content is set. onCreate sets content on the first
		// show, so this comes before super.show(); a later show finds the content set.
		if (getWindow().peekDecorView() == null) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.show();
	}
}
