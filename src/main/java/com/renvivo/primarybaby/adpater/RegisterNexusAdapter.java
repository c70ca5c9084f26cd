/*
 * Shows one image per Integer item, choosing a drawable from a six-entry table by the item's
 * value.
 */
package com.renvivo.primarybaby.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvivo.primarybaby.parents.R;

public class RegisterNexusAdapter extends SetBaseAdapter<Integer> {
	private int[] typeIds = new int[]{R.drawable.baba,R.drawable.mama,R.drawable.yeye,R.drawable.nainai,R.drawable.waigong,R.drawable.waipo};

	public View getView(int position, View convertView, ViewGroup parent) {
		View root = null;
		if (convertView != null) {
			root = convertView;
		} else {
			root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_register_nexus, parent, false);
		}
		// The image view is looked up on every call, since no holder is kept on the row.
		ImageView img = (ImageView) root.findViewById(R.id.nexus_img);
		Integer type = (Integer) getItem(position);
		// Values above 5 are clamped to the last entry, so 7 shows the same image as 5.
		if(type>5){
			type = 5;
		}
		img.setImageResource(typeIds[type]);
		return root;
	}
}
