/*
 * Renders family members from SetBaseAdapter's list as rows of avatar, name and phone number. Rows
 * are recycled, and each keeps a ViewHolder in its tag.
 */
package com.renvivo.primarybaby.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvivo.primarybaby.data.InviteParentModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.view.CircleImageView;

/**
 * 家庭成员：头像、称呼和手机号
 */
public class InviteListAdapter extends SetBaseAdapter<InviteParentModel> {
    /**
     * Used only to obtain an inflater.
     */
    private Context context;

    public InviteListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A recycled row already carries its holder in its tag, so the view lookups run once per
        // inflated row.
        ViewHolder vHolder;
        if (convertView == null) {
            vHolder = new ViewHolder();
            // Inflating with the parent but attachToRoot false applies the layout params without
            // adding the row; the list adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_invite_list, viewGroup, false);
            vHolder.avatar = (CircleImageView) convertView.findViewById(R.id.invite_avatar);
            vHolder.name = (TextView) convertView.findViewById(R.id.invite_name);
            vHolder.tel = (TextView) convertView.findViewById(R.id.invite_tel);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        InviteParentModel model = (InviteParentModel) getItem(i);
        vHolder.name.setText(model.getName());
        vHolder.tel.setText(model.getTel());
        // The avatar is set on every bind, recycled rows included, with avatar_default passed as
        // the default image.
        LoadBitmap.setBitmapEx(vHolder.avatar, model.getAvatarurl(), R.drawable.avatar_default);
        return convertView;
    }

    class ViewHolder {
        private CircleImageView avatar;
        private TextView name;
        private TextView tel;
    }
}
