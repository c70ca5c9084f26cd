/*
 * Lists past attendance records, each showing a day, a time, and up to two small circular
 * snapshots from the capture and ipccapture paths. initData tags each visible snapshot view with
 * its AttendanceModel and sets the tag of each hidden one to null. The click listener shared by
 * all rows rebuilds the record's image list from that tag and opens ImageBrowseActivity at the
 * tapped picture. Row holders are created only when a view is first inflated, and they attach that
 * listener.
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

public class AttendanceHistoryAdapter extends SetBaseAdapter<AttendanceModel> {
    /**
     * One static instance is shared across all adapters of this class and used for every circular
     * image load.
     */
    private static BitmapDownloadCallbackForCircle callback = new BitmapDownloadCallbackForCircle();
    /**
     * An Activity is needed because ImageBrowseActivity.launch receives it when a snapshot is
     * tapped.
     */
    private final Activity mContext;

    public AttendanceHistoryAdapter(Activity context) {
        mContext = context;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_attendance_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initData(holder, i);
        return convertView;
    }

    private void initData(ViewHolder holder, int i) {
        AttendanceModel item = (AttendanceModel) getItem(i);
        // Unlike AttendanceAdapter, the first text is the attendance day rather than a morning or
        // afternoon label.
        holder.attendencedate.setText(item.getAttendday());
        holder.attendencetime.setText(item.getAttendtime());
        if (!TextUtils.isEmpty(item.getCapture())) {
            holder.attendencecapture.setVisibility(View.VISIBLE);
            // Requested at 140 by 140, which is smaller than the 400 by 400 used for
            // AttendanceAdapter's rows, with avatar_default as the fallback resource.
            LoadBitmap.setBitmapCallback(holder.attendencecapture, item.getCapture(), 140, 140, R.drawable.avatar_default, callback, "circle");
            holder.attendencecapture.setTag(item);
        } else {
            // The tag is nulled before hiding so that a recycled row cannot reopen the images of
            // the record it showed before.
            holder.attendencecapture.setTag(null);
            holder.attendencecapture.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getIpccapture())) {
            holder.attendenceipccapture.setVisibility(View.VISIBLE);
            LoadBitmap.setBitmapCallback(holder.attendenceipccapture, item.getIpccapture(), 140, 140, R.drawable.avatar_default, callback, "circle");
            holder.attendenceipccapture.setTag(item);
        } else {
            holder.attendenceipccapture.setTag(null);
            holder.attendenceipccapture.setVisibility(View.GONE);
        }
    }

    public class ViewHolder {
        public final TextView attendencedate;
        public final TextView attendencetime;
        public final ImageView attendencecapture;
        public final ImageView attendenceipccapture;
        public final View root;

        public ViewHolder(View view) {
            attendencedate = (TextView) view.findViewById(R.id.attendence_date);
            attendencetime = (TextView) view.findViewById(R.id.attendence_time);
            attendencecapture = (ImageView) view.findViewById(R.id.attendence_capture);
            attendenceipccapture = (ImageView) view.findViewById(R.id.attendence_ipccapture);
            this.root = view;
            // onClickListener is declared lower in the class, but instance field initializers run
            // when the adapter is constructed, before any getView call, so it is already non-null
            // here.
            attendencecapture.setOnClickListener(onClickListener);
            attendenceipccapture.setOnClickListener(onClickListener);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj != null) {
                AttendanceModel model = (AttendanceModel) obj;
                // ipccapture is added before capture, so the capture image, when set, is always
                // the last entry.
                ArrayList<String> pics = new ArrayList<String>();
                if (!TextUtils.isEmpty(model.getIpccapture())) {
                    pics.add(model.getIpccapture());
                }
                if (!TextUtils.isEmpty(model.getCapture())) {
                    pics.add(model.getCapture());
                }
                int defPosition = 0;
                // Example: with both paths set, pics is [ipc, capture], so a tap on capture opens
                // index 1 and a tap on ipc opens index 0. With only ipccapture set, pics is [ipc]
                // and its tap opens index 0.
                if (v.getId() == R.id.attendence_capture) {
                    defPosition = pics.size() - 1;
                }
                // With no image path collected, nothing is launched.
                if (pics.size() > 0) {
                    ImageBrowseActivity.launch(mContext, pics, defPosition);
                }
            }
        }
    };

}
