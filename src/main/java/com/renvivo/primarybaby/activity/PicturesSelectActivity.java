/*
 * Lets the user pick several device images. Every image in the media store is listed, newest
 * first. A tap toggles the image in chooseList up to max entries, and the title shows the tally.
 * The right title button returns chooseList as the result. The list passed in seeds the selection,
 * so reopening the screen keeps earlier picks.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvivo.primarybaby.adpater.PicturesSelectAdapter;
import com.renvivo.primarybaby.data.ImageFileModel;
import com.renvivo.primarybaby.parents.R;

import java.util.ArrayList;

/**
 * 从手机图片中选择若干张（最多 max 张），点击右上角完成后以 "Image_List" 返回
 */
public class PicturesSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PicturesSelectAdapter adapter;
	private ArrayList<ImageFileModel> chooseList;
	/**
	 * Limit on the number of selections; it defaults to 1 when the launcher gives none.
	 */
	private int max;

	public static void launch(Activity activity, int requestCode, ArrayList<ImageFileModel> chosen, int max) {
		Intent intent = new Intent(activity, PicturesSelectActivity.class);
		intent.putParcelableArrayListExtra("Image_List", chosen);
		intent.putExtra("max", max);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so max and chooseList are set before the base
		// creation runs.
		max = getIntent().getIntExtra("max", 1);
		chooseList = getIntent().getParcelableArrayListExtra("Image_List");
		// A missing extra becomes an empty list, so contains, size and the returned result never
		// meet null.
		if (chooseList == null) {
			chooseList = new ArrayList<ImageFileModel>();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pictures_select);
		adapter = new PicturesSelectAdapter(this);
		adapter.add(loadImages(), chooseList);
		GridView grid = (GridView) findViewById(R.id.pictures_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		updateTitle();
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.titleContentText = "选择图片";
		aa.isTitleRightButton = true;
	}

	private ArrayList<ImageFileModel> loadImages() {
		ArrayList<ImageFileModel> list = new ArrayList<ImageFileModel>();
		// Only the file path column is queried, sorted by DATE_ADDED descending so the newest
		// images come first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the grid empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageFileModel model = new ImageFileModel();
				model.setLocalpath(cursor.getString(0));
				list.add(model);
			}
			cursor.close();
		}
		return list;
	}

	private void updateTitle() {
		titleHolder.mRightText.setVisibility(View.VISIBLE);
		// Example: with two of a maximum of 9 picked, the button reads 完成(2/9).
		titleHolder.mRightText.setText("完成(" + chooseList.size() + "/" + max + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageFileModel model = (ImageFileModel) adapter.getItem(position);
		// contains and remove use ImageFileModel.equals, so seeded picks match fresh grid items
		// only if equals compares content.
		if (chooseList.contains(model)) {
			chooseList.remove(model);
		} else if (chooseList.size() < max) {
			chooseList.add(model);
		} else {
			showToast("最多选择" + max + "张图片");
		}
		adapter.notifyDataSetChanged();
		updateTitle();
	}

	@Override
	protected void onRightTitleClick(View v) {
		Intent data = new Intent();
		data.putParcelableArrayListExtra("Image_List", chooseList);
		setResult(RESULT_OK, data);
		finish();
	}
}
