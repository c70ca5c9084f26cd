package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.renvivo.primarybaby.adpater.RegisterNexusAdapter;
import com.renvivo.primarybaby.data.InviteParentModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RegisterNexusActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * The request code used by both launch methods, so the caller matches the result with it in
	 * onActivityResult.
	 */
	public static final int REGISTERNEXUSRESULT = 3326;

	private RegisterNexusAdapter adapter;

	MyGridView rngridview;
	Button rnother;

	/**
	 * Gives the RegisterNexusActivity screen for choosing the user's relationship to the child;
	 * the chosen value goes back to the caller as the int extra "nexus" with RESULT_OK. Without a
	 * list it offers the six fixed options 0–5 plus an "other" button. With a list of
	 * InviteParentModel, it offers only the options those entries name.
	 */
	public static void launch(Activity context) {
		Intent intent = new Intent(context,RegisterNexusActivity.class);
		context.startActivityForResult(intent, REGISTERNEXUSRESULT);
	}
	public static void launch(Activity context,ArrayList<InviteParentModel> nexusList) {
		Intent intent = new Intent(context,RegisterNexusActivity.class);
		intent.putParcelableArrayListExtra("nexus", nexusList);
		context.startActivityForResult(intent, REGISTERNEXUSRESULT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_nexus);
		initView();
		ArrayList<InviteParentModel> nexusList = getIntent().getParcelableArrayListExtra("nexus");
		if(nexusList == null){
			// With no list, all six grid options 0 to 5 are added and "other" is shown.
			for (int i = 0; i < 6; i++) {
				adapter.addItem(i);
			}
			rnother.setVisibility(View.VISIBLE);
		}else{
			for (int i = 0; i < nexusList.size(); i++) {
				// Integer.valueOf throws NumberFormatException on non-numeric text. Identities are
				// 1-based: identify 3 adds option 2, while 7 or above only makes the "other"
				// button visible.
				int identify = Integer.valueOf(nexusList.get(i).getParentidentify());
				if(identify<7){
					adapter.addItem(identify-1);
				}else{
					rnother.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.titleContentText = "与孩子的关系";
	}

	private void initView() {
		rngridview = (MyGridView) findViewById(R.id.rn_gridview);
		rnother = (Button) findViewById(R.id.rn_other);
		adapter = new RegisterNexusAdapter();
		rngridview.setAdapter(adapter);

		rngridview.setOnItemClickListener(this);
		rnother.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is the integer option added in onCreate, returned unchanged as the result.
		Integer type = (Integer) adapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("nexus", type);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// 6 is the value just past the grid options 0–5 and stands for "other".
		intent.putExtra("nexus", 6);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
