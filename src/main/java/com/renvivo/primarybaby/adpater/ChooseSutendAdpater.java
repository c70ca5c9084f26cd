/*
 * Binds students to selectable cells that show a circular avatar, the student's name and a checked
 * state taken from each model's isSelect flag. Cells are reused through a static ViewHolder kept
 * in the view's tag. The constructor also derives a cell width and height from the screen width.
 */
package com.renvivo.primarybaby.adpater;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.data.StudentForAttendanceModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.view.CircleImageView;

/**
 * Description: 选择学生
 */
public class ChooseSutendAdpater extends SetBaseAdapter<StudentForAttendanceModel> {
    /**
     * The height is three quarters of the width.
     */
    private int gridHeight; //每个图的高度
    private int gridWidth; //每个图的宽度
    private Context context;

    /**
     * Runs once per adapter, so the sizes reflect the display metrics at construction time.
     */
    public ChooseSutendAdpater(Context context) {
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The screen width minus 40 dp is split across 3 columns and rounded up. Example: with
        // widthPixels 1080 and dip2px(40) returning 120, (1080 - 120) / 3 gives a width of 320.
        gridWidth = (int) Math.ceil((dm.widthPixels - RenvivoAppction.dip2px(40.0F)) / 3.0F);
        // gridWidth * 240 is an int product, and dividing it by 320.0 gives a double. Example: 320
        // * 240 / 320.0 = 240, so the height is 240.
        gridHeight = (int) Math.ceil(gridWidth * 240 / 320.0);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_choose_classes,null);
            holder.imgHead = (CircleImageView) convertView.findViewById(R.id.imgHead);
            holder.checkBoxTitle = (CheckedTextView) convertView.findViewById(R.id.checkBoxTitle);
            holder.child_name = (TextView)convertView.findViewById(R.id.child_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setData(holder ,i);
       return convertView;
    }

    private void setData(ViewHolder viewHolder, int i) {
        StudentForAttendanceModel model = (StudentForAttendanceModel)getItem(i);
        viewHolder.child_name.setText(model.getName());

        // Both branches are needed, because a recycled cell would otherwise keep the checked state
        // of the student it showed before.
        if(model.isSelect()){
            viewHolder.checkBoxTitle.setChecked(true);
        }else{
            viewHolder.checkBoxTitle.setChecked(false);
        }
        // The tag holds the model of the row that is currently bound, and it is replaced on every
        // binding.
        viewHolder.checkBoxTitle.setTag(model);
        // The avatar is requested at 200 by 200, with avatar_default as the fallback resource.
        LoadBitmap.setBitmapEx(viewHolder.imgHead, model.getAvatarurl(), 200, 200, R.drawable.avatar_default);

    }

    public static class ViewHolder {
        CircleImageView imgHead;
        CheckedTextView checkBoxTitle;
        TextView child_name;
    }

}
