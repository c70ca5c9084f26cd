/*
 * Shows class groups as rows with a name and a check icon, and toggles a group's top-level
 * selection when its icon is tapped. getView binds each ClassModel and stores the row position in
 * the icon's tag. The shared groupClickListener reads that tag, flips isTopSelect on the model and
 * redraws. The selection state lives on the ClassModel items themselves.
 */
package com.renvivo.primarybaby.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivo.primarybaby.data.ClassModel;
import com.renvivo.primarybaby.parents.R;

import java.util.ArrayList;
import java.util.List;

public class TaskRecipientAdapter extends SetBaseAdapter<ClassModel>{

    private Context mContext = null;
    /**
     * Kept apart from the rows that SetBaseAdapter holds, and emptied together with them by clear.
     */
    private List<ClassModel> groupList = null;

    public TaskRecipientAdapter(Context context){
        mContext = context;
        groupList = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        ViewHolderForGroup viewholder = null;
        if (convertView == null) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_task_recipient_group, null);
            viewholder = new ViewHolderForGroup(itemView);
            itemView.setTag(viewholder);
        } else {
            itemView = convertView;
            viewholder = (ViewHolderForGroup) itemView.getTag();
        }

        final ClassModel classmodel = (ClassModel)getItem(position);
        viewholder.nrgname.setText(classmodel.getClassname());
        // The icon is chosen from the model's flag on every bind, so a recycled row never keeps
        // the previous row's check state.
        viewholder.nrgcheckico.setImageResource(classmodel.isTopSelect() ? R.mipmap.nr_select : R.mipmap.nr_unselect);
        // groupClickListener reads this position back to find the model to toggle.
        viewholder.nrgcheckico.setTag(position);

        return itemView;
    }

    /**
     * Empties groupList and the rows, and refreshes.
     */
    @Override
    public void clear() {
        groupList.clear();
        super.clear();
        this.notifyDataSetChanged();
    }

    private View.OnClickListener groupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            ClassModel classModel = (ClassModel) getItem(position);
            // Mutates the ClassModel in place; notifyDataSetChanged then redraws so the icon
            // follows the new flag.
            classModel.setTopSelect(!classModel.isTopSelect());
            notifyDataSetChanged();
        }
    };

    public class ViewHolderForGroup{

        public final ImageView nrgcheckico;
        public final TextView nrgname;
        public final View root;

        public ViewHolderForGroup(View root) {
            nrgcheckico = (ImageView)root.findViewById(R.id.nrg_check_ico);
            nrgname = (TextView)root.findViewById(R.id.nrg_name);

            nrgcheckico.setOnClickListener(groupClickListener);

            this.root = root;
        }
    }

    /**
     * Holder for a child row layout with its own check icon and name. Unlike the group holder, it
     * attaches no click listener.
     */
    public class ViewHolderForChild{

        public final ImageView nrccheckico;
        public final TextView nrcname;
        public final View root;

        public ViewHolderForChild(View root){
            nrccheckico = (ImageView)root.findViewById(R.id.nrc_check_ico);
            nrcname = (TextView)root.findViewById(R.id.nrc_name);

            this.root = root;
        }
    }

}
