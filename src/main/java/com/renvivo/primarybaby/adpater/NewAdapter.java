/*
 * Shows rows with an icon, a title, a subtitle, a time formatted by DateUtil.formatTime2 and an
 * optional numeric badge. getView inflates a layout and fills a Holder only when no view is
 * recycled. setHolderData fills that Holder each time from the item.
 */
package com.renvivo.primarybaby.adpater;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivo.primarybaby.data.NewModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DateUtil;
import com.renvivo.primarybaby.utils.LoadBitmap;

public class NewAdapter extends SetBaseAdapter<NewModel> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			Holder mHolder = new Holder();

			convertView = LinearLayout.inflate(parent.getContext(),
					R.layout.adapter_new, null);

			mHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			mHolder.point = (TextView) convertView.findViewById(R.id.point);
			mHolder.name = (TextView) convertView.findViewById(R.id.name);
			mHolder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			mHolder.time = (TextView) convertView.findViewById(R.id.time);

			convertView.setTag(mHolder);
		}

		// The holder is read back from the tag for both new and recycled views, since the new
		// branch has already stored it there.
		setHolderData((Holder) convertView.getTag(),
				(NewModel) getItem(position));

		return convertView;
	}

	private void setHolderData(Holder holder, NewModel model) {
		LoadBitmap.setBitmapEx(holder.icon, model.getImage(), R.mipmap.new_icon);
		
		// The badge is hidden first, so a recycled row loses an old count. It shows only when the
		// badge text parses to a positive number; text that is not a number makes parseInt throw.
		holder.point.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(model.getBadge())) {
			int num = Integer.parseInt(model.getBadge());
			if(num > 0){
				holder.point.setVisibility(View.VISIBLE);
				// For example, "7" shows 7 and "100" shows 100, but "150" shows an ellipsis,
				// because only values above 100 are cut.
				if (num > 100) {
					holder.point.setText("…");
				} else {
					holder.point.setText("" + num);
				}
			}
		}
		
		holder.name.setText(model.getTitle());
		holder.subtitle.setText(model.getSubtitle());
		
		holder.time.setText(DateUtil.formatTime2(model.getTime()));
	}

	class Holder {
		ImageView icon;
		TextView name,subtitle,point,time;
	}
}
