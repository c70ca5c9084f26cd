/*
 * Renders the parent's children from SetBaseAdapter's list as rows of name and avatar. Each row
 * keeps a ViewHolder in its tag.
 */
package com.renvivo.primarybaby.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvivo.primarybaby.data.StudentModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.view.CircleImageView;

/**
 * 我的孩子：头像和姓名
 */
public class MyChildAdapter extends SetBaseAdapter<StudentModel> {

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vHolder;
        if (convertView == null) {
            vHolder = new ViewHolder();
            // The parent's context is used for inflation, so the adapter needs no stored context.
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_mychild, viewGroup, false);
            vHolder.name = (TextView) convertView.findViewById(R.id.child_name);
            vHolder.avatar = (CircleImageView) convertView.findViewById(R.id.child_avatar);
            convertView.setTag(vHolder);
        } else {
            // Recycled rows reuse their holder instead of looking their views up again.
            vHolder = (ViewHolder) convertView.getTag();
        }
        StudentModel model = (StudentModel) getItem(i);
        vHolder.name.setText(model.getStudentname());
        // Both fields are set on every bind so a recycled row shows nothing from its previous
        // child.
        LoadBitmap.setBitmapEx(vHolder.avatar, model.getAvatarurl(), R.drawable.avatar_default);
        return convertView;
    }

    class ViewHolder {
        private TextView name;
        private CircleImageView avatar;
    }
}
