/*
 * Lists attendance records, each with a morning or afternoon label, a time, and up to two circular
 * snapshots taken from the capture and ipccapture paths. When a snapshot view is shown it is
 * tagged with its AttendanceModel; when hidden, it is tagged with null. The shared click listener
 * reads that tag, gathers the record's non-empty image paths and opens ImageBrowseActivity at the
 * tapped one. Holders are built once per inflated row and attach the listener there, so each
 * binding only refreshes texts, images and tags.
 */
package com.renvivo.primarybaby.adpater;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivo.primarybaby.activity.ImageBrowseActivity;
import com.renvivo.primarybaby.data.AttendanceModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.BitmapDownloadCallbackForCircle;
import com.renvivo.primarybaby.utils.LoadBitmap;

import java.util.ArrayList;

public class AttendanceAdapter extends SetBaseAdapter<AttendanceModel> {

    /**
     * Stored as an Activity because ImageBrowseActivity.launch receives it to start the image
     * viewer.
     */
    private final Activity mContext;

    public AttendanceAdapter(Activity context){
        mContext = context;
    }
    /**
     * One static callback instance is shared by every AttendanceAdapter and passed to each image
     * load along with the "circle" style.
     */
    private static BitmapDownloadCallbackForCircle callback = new BitmapDownloadCallbackForCircle();

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_attendance, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        initData(holder, i);
        return convertView;
    }

    private void initData(ViewHolder holder, int i) {
        AttendanceModel item = (AttendanceModel)getItem(i);
        // timeType 0 shows 上午; every other value, not only 1, shows 下午.
        if (item.getTimeType() == 0) {
            holder.attendencetimetype.setText("上午");
        }else {
            holder.attendencetimetype.setText("下午");
        }
        holder.attendencetime.setText(item.getAttendtime());
        if (!TextUtils.isEmpty(item.getCapture())) {
            holder.attendencecapture.setVisibility(View.VISIBLE);
            // Each image is requested at 400 by 400, with avatar_default as the fallback resource.
            LoadBitmap.setBitmapCallback(holder.attendencecapture, item.getCapture(), 400, 400, R.drawable.avatar_default, callback, "circle");
            holder.attendencecapture.setTag(item);
        }else {
            // The tag is cleared before the view is hidden so that a recycled row never keeps the
            // record of an earlier row.
            holder.attendencecapture.setTag(null);
            holder.attendencecapture.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getIpccapture())) {
            holder.attendenceipccapture.setVisibility(View.VISIBLE);
            LoadBitmap.setBitmapCallback(holder.attendenceipccapture, item.getIpccapture(), 400, 400, R.drawable.avatar_default, callback, "circle");
            holder.attendenceipccapture.setTag(item);
        }else {
            holder.attendenceipccapture.setTag(null);
            holder.attendenceipccapture.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj != null) {
                AttendanceModel model = (AttendanceModel) obj;
                // The order is fixed: ipccapture comes first and capture second, so whenever the
                // capture image is present it is the last entry.
                ArrayList<String> pics = new ArrayList<String>();
                if (!TextUtils.isEmpty(model.getIpccapture())) {
                    pics.add(model.getIpccapture());
                }
                if (!TextUtils.isEmpty(model.getCapture())) {
                    pics.add(model.getCapture());
                }
                int defPosition = 0;
                // Tapping the capture view opens the last entry, which is the capture image;
                // tapping ipccapture opens index 0. Example: with both paths set, pics is [ipc,
                // capture], so capture opens at 1 and ipc at 0. With only capture set, pics is
                // [capture] and size minus 1 gives 0.
                if (v.getId() == R.id.attendence_capture) {
                    defPosition = pics.size() - 1;
                }
                // The viewer is launched only when at least one image path was collected.
                if (pics.size()>0) {
                    ImageBrowseActivity.launch(mContext,pics,defPosition);
                }
            }
        }
    };

    public class ViewHolder{
        public final TextView attendencetimetype;
        public final TextView attendencetime;
        public final ImageView attendencecapture;
        public final ImageView attendenceipccapture;
        public final View root;

        public ViewHolder(View view) {
            attendencetimetype = (TextView)view.findViewById(R.id.attendence_timetype);
            attendencetime = (TextView)view.findViewById(R.id.attendence_time);
            attendencecapture = (ImageView) view.findViewById(R.id.attendence_capture);
            attendenceipccapture = (ImageView)view.findViewById(R.id.attendence_ipccapture);
            // Listeners are attached once per inflated row. The record they act on comes from the
            // tag that initData sets at each binding.
            attendencecapture.setOnClickListener(onClickListener);
            attendenceipccapture.setOnClickListener(onClickListener);
            root = view;
        }
    }
}
