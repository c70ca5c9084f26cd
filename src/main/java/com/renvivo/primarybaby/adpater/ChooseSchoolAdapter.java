/*
 * Shows one school name per row from a list of SchoolModel items, keeping each row's ViewHolder in
 * its tag so that recycled rows skip findViewById.
 */
package com.renvivo.primarybaby.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvivo.primarybaby.data.SchoolModel;
import com.renvivo.primarybaby.parents.R;

public class ChooseSchoolAdapter extends SetBaseAdapter<SchoolModel> {

    private Context context;
    public ChooseSchoolAdapter(Context context){
        this.context = context;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vHolder;
        if(convertView == null){
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_school_choose, null);
            vHolder.schoolNameTv = (TextView) convertView.findViewById(R.id.school_name);
            // The holder is stored once, at inflation time, and every later reuse of this view
            // reads it back from the tag.
            convertView.setTag(vHolder);
        }else{
            vHolder = (ViewHolder) convertView.getTag();
        }
        setData(vHolder ,i);
        return convertView;
    }

    /**
     * Called for both fresh and recycled rows, so the text always matches position i.
     */
    private void setData(ViewHolder vHolder, int i) {
        SchoolModel schoolModel = (SchoolModel)getItem(i);
        vHolder.schoolNameTv.setText(schoolModel.getSchoolname());
    }

    class ViewHolder{
        private TextView schoolNameTv;
    }
}
