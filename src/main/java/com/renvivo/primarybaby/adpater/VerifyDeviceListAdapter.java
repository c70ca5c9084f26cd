/*
 * Lists devices with a name line and an info line, one row per VerifyDeviceModel, and reuses rows
 * through a holder stored in the view tag.
 */
package com.renvivo.primarybaby.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvivo.primarybaby.data.VerifyDeviceModel;
import com.renvivo.primarybaby.parents.R;

public class VerifyDeviceListAdapter extends SetBaseAdapter<VerifyDeviceModel>{

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaper_verifydevicelist,null);
            viewHolder.device_name = (TextView)convertView.findViewById(R.id.device_name);
            viewHolder.device_version = (TextView)convertView.findViewById(R.id.device_version);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        VerifyDeviceModel vdm = (VerifyDeviceModel)getItem(position);

        viewHolder.device_name.setText(vdm.getDevicename());
        // The device info text goes into the view named device_version.
        viewHolder.device_version.setText(vdm.getDeviceinfo());
        // only the last row hides its divider line
        if (position == getCount() - 1) {
            // The line is looked up on every bind. The VISIBLE branch matters because a recycled
            // view that was once the last row would otherwise keep its line hidden. With 4 rows,
            // position 3 hides the line and positions 0 to 2 show it.
            convertView.findViewById(R.id.device_line).setVisibility(View.INVISIBLE);
        } else {
            convertView.findViewById(R.id.device_line).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder{
        TextView device_name;
        TextView device_version;
    }
}
