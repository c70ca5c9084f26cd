/*
 * Shows system messages as rows of content and time, with the time formatted by
 * DateUtil.formatTime2. Each row keeps a ViewHolder in its tag.
 */
package com.renvivo.primarybaby.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvivo.primarybaby.data.SystemNewData;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DateUtil;

/**
 * 系统消息：内容和时间
 */
public class SystemNewAdapter extends SetBaseAdapter<SystemNewData> {

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vHolder;
        if (convertView == null) {
            vHolder = new ViewHolder();
            // Inflated without attaching, so the list can add the row itself.
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_system_new, viewGroup, false);
            vHolder.content = (TextView) convertView.findViewById(R.id.system_new_content);
            vHolder.time = (TextView) convertView.findViewById(R.id.system_new_time);
            convertView.setTag(vHolder);
        } else {
            // A recycled row reuses its holder instead of looking its views up again.
            vHolder = (ViewHolder) convertView.getTag();
        }
        SystemNewData data = (SystemNewData) getItem(i);
        vHolder.content.setText(data.getContent());
        // The raw time value is formatted on every bind, recycled rows included.
        vHolder.time.setText(DateUtil.formatTime2(data.getTime()));
        return convertView;
    }

    class ViewHolder {
        private TextView content;
        private TextView time;
    }
}
