/*
 * Binds announcement items to list rows that show each title and its creation day, reusing
 * inflated rows through a ViewHolder kept in the view's tag.
 */
package com.renvivo.primarybaby.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvivo.primarybaby.data.AnnounceData;
import com.renvivo.primarybaby.parents.R;

/**
 * Description: 公告list适配器
 */
public class AnnounceAdapter extends SetBaseAdapter<AnnounceData> {
    int COMMENTMORECOUND = 10;
    private Context mContext;

    public AnnounceAdapter(Context context){
        mContext = context;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vHolder;


        if (convertView == null) {
            vHolder = new ViewHolder();
            // Passing the parent with attachToRoot false lets the row keep its XML layout
            // parameters without being added to the list here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_announce_list, viewGroup, false);
            initView(vHolder, convertView);
            // With the holder stored in the tag, later calls that receive this convertView skip
            // findViewById and go straight to initData.
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        AnnounceData item = (AnnounceData) getItem(i);
        initData(vHolder, item);

        return convertView;
    }

    private void initView(ViewHolder vHolder, View convertView) {
        vHolder.titleTv = (TextView) convertView.findViewById(R.id.annouce_adapter_title);
        vHolder.dataTv = (TextView) convertView.findViewById(R.id.annouce_adapter_date);


    }

    /**
     * Runs on every getView, so both texts are overwritten each time and a reused row never shows
     * an earlier announcement.
     */
    private void initData(ViewHolder vHolder, AnnounceData item) {
        vHolder.titleTv.setText(item.getTitle());
        vHolder.dataTv.setText(item.getCreateday());

    }



    class ViewHolder {
        private TextView titleTv;
        private TextView dataTv;


    }
}
