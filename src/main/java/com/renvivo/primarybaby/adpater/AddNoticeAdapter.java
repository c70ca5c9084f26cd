/*
 * Shows one row per request from a parent to join a class, with the parent's avatar, the parent's
 * name and the class asked for. The agree label becomes an active button only for items whose
 * isagree value is "0". A tap on that button passes the row's AddNoticeData to the AgreeBack given
 * at construction; the adapter itself changes no data.
 */
package com.renvivo.primarybaby.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvivo.primarybaby.data.AddNoticeData;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.view.CircleImageView;

/**
 * Description: 处理家长加入班级请求的适配器
 */
public class AddNoticeAdapter extends SetBaseAdapter<AddNoticeData> {
    /**
     * Must be non-null, because AgreeClick calls it directly on every qualifying tap.
     */
    AgreeBack mAgreeBack;

    public AddNoticeAdapter(AgreeBack agreeBack) {
        this.mAgreeBack = agreeBack;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if(convertView == null) convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_add_notice,null);
        AddNoticeData aNData = (AddNoticeData)getItem(i);
        CircleImageView img = (CircleImageView) convertView.findViewById(R.id.head);
        TextView name = (TextView)convertView.findViewById(R.id.name);
        TextView content = (TextView)convertView.findViewById(R.id.content);
        //设置头像
        LoadBitmap.setBitmapEx(img, aNData.getAvatarurl(), R.mipmap.default_avatar);
        //设置同意事件
        TextView agree = (TextView)convertView.findViewById(R.id.isagree);
        // The label is first reset to its plain look, because a recycled convertView may still
        // carry the highlighted style of an earlier pending row.
        agree.setBackgroundResource(android.R.color.transparent);
        agree.setTextColor(0xff282828);
        agree.setTag(aNData);
        // getIsagree() must not return null here, since equals is called on it. Only "0" gets the
        // listener, white text and the addnotice_bg background.
        if(aNData.getIsagree().equals("0")) {
            agree.setOnClickListener(new AgreeClick());
            agree.setTextColor(0xffffffff);
            agree.setBackgroundResource(R.drawable.addnotice_bg);
        }
        //设置家长名
        name.setText(aNData.getParentname());

        //设置班级名
        content.setText("请求加入" + aNData.getClassname());
        return convertView;
    }

    //同意事件监听
    class AgreeClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            AddNoticeData nData = (AddNoticeData)view.getTag();
            // The state is checked again from the tag because a recycled view can keep an
            // AgreeClick from an earlier pending row; a row whose value is not "0" then ignores
            // the tap.
            if(nData.getIsagree().equals("0")){
                mAgreeBack.back(nData);
            }
        }
    }

    public interface AgreeBack{
        public void back(AddNoticeData aNData);
    }
}
