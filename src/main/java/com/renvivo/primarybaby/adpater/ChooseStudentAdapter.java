/*
 * Shows each student's name and circular avatar from a list of StudentModel items. Inflated rows
 * and their views are cached in a ViewHolder stored in the view's tag.
 */
package com.renvivo.primarybaby.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvivo.primarybaby.data.StudentModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.view.CircleImageView;

public class ChooseStudentAdapter extends SetBaseAdapter<StudentModel> {

    private Context context;
    public ChooseStudentAdapter(Context context){
        this.context = context;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vHolder;
        if(convertView == null){
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_student_choose, null);
            // In item_student_choose, the student's name goes into the view whose id is
            // school_name.
            vHolder.studentNameTv = (TextView) convertView.findViewById(R.id.school_name);
            vHolder.circleImage = (CircleImageView) convertView.findViewById(R.id.student_head);
            convertView.setTag(vHolder);
        }else{
            vHolder = (ViewHolder) convertView.getTag();
        }
        setData(vHolder ,i);
        return convertView;
    }

    private void setData(ViewHolder vHolder, int i) {
        StudentModel model = (StudentModel) getItem(i);
        vHolder.studentNameTv.setText(model.getStudentname());

        // Runs on every binding, so a recycled row's avatar is replaced for the new student, with
        // avatar_default as the fallback resource.
        LoadBitmap.setBitmapEx(vHolder.circleImage, model.getAvatarurl(), R.drawable.avatar_default);
    }

    class ViewHolder{
        private TextView studentNameTv;
        private CircleImageView circleImage;
    }
}
