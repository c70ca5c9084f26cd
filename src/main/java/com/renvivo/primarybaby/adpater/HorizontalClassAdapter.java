/*
 * Shows class names as horizontal items, underlining only the item whose model has isTopSelect
 * set.
 */
package com.renvivo.primarybaby.adpater;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvivo.primarybaby.data.ClassModel;
import com.renvivo.primarybaby.parents.R;

public class HorizontalClassAdapter extends SetBaseAdapter<ClassModel> {

	private Context mContext;

	public HorizontalClassAdapter(Context context) {
		mContext = context;
	}

	@TargetApi(16)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_horizontal_class, null);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		ClassModel model = (ClassModel) getItem(position);
		name.setText(model.getClassName());

		// setBackground needs API 16, which is why the method carries TargetApi(16).
		name.setBackground(null);
		View line = convertView.findViewById(R.id.line);
		// The line is reset on every bind so a recycled view drops the old selection; INVISIBLE
		// keeps its space, so items don't shift when the selection moves.
		line.setVisibility(View.INVISIBLE);

		if (model.isTopSelect) {
			line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
