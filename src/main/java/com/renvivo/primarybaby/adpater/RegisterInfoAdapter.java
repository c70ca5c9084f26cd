/*
 * Shows the children added during registration, followed by one extra add cell. The count is one
 * more than the data. The last position gets view type 1 and the add layout, and every other
 * position binds a RegisterStudentModel.
 */
package com.renvivo.primarybaby.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivo.primarybaby.data.RegisterStudentModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.LoadBitmap;

/**
 * 注册时添加的孩子，最后一格为“添加”
 */
public class RegisterInfoAdapter extends SetBaseAdapter<RegisterStudentModel> {

    @Override
    public int getCount() {
        // Example: with two children the count is 3, positions 0 and 1 are children and 2 is the
        // add cell. With no children, only the add cell shows.
        return super.getCount() + 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list recycle add cells and child cells separately, so convertView
        // always matches the requested type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Relies on getCount, so the add cell is always last. getItem is never reached for it,
        // which matters because that index is past the end of the data.
        return position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (getItemViewType(i) == 1) {
            // The add cell carries no data, so a recycled one is returned unchanged.
            return convertView != null ? convertView
                    : LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_register_info_add, viewGroup, false);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_register_info_student, viewGroup, false);
        }
        // The views are looked up on every bind because this adapter keeps no holder.
        RegisterStudentModel model = (RegisterStudentModel) getItem(i);
        ((TextView) convertView.findViewById(R.id.register_info_name)).setText(model.getName());
        LoadBitmap.setBitmapEx((ImageView) convertView.findViewById(R.id.register_info_avatar), model.getAvatar(), R.drawable.avatar_default);
        return convertView;
    }
}
