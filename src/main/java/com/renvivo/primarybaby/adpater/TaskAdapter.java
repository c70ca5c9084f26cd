/*
 * Renders a list of task entries whose row layout depends on how many images each entry carries:
 * none, one, two, or three and more. getView asks getItemViewType for one of four types, inflates
 * the matching layout through createView, builds the matching holder with createViewHolder and
 * stores it as the view's tag, so recycled rows are rebound through initData. Share, delete and
 * avatar taps go through three shared click listeners. Each listener reads the row position from
 * the tapped view's tag and forwards it to the TaskListOnClickListener given at construction.
 * Image taps open ImageBrowseActivity with the entry's image URLs.
 */
package com.renvivo.primarybaby.adpater;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivo.primarybaby.activity.ImageBrowseActivity;
import com.renvivo.primarybaby.data.TaskModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.LoadBitmap;

public class TaskAdapter extends SetBaseAdapter<TaskModel>{

    /**
     * Passed to ImageBrowseActivity.launch when an image thumbnail is tapped, which is why an
     * Activity is required here.
     */
    private Activity mContext;

    /**
     * May be null, in which case share, delete and avatar taps do nothing.
     */
    private TaskListOnClickListener listener = null;

    public TaskAdapter(Activity context, TaskListOnClickListener listener) {
        mContext = context;
        this.listener = listener;
        // The user id is read once at construction and replaced with an empty string when null, so
        // myUserId never holds null.
        myUserId = DataInitConfig.getDataInitConfig(context).getUserId();
        if (myUserId == null) {
            myUserId = "";
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Caps the type at 3. An entry with 5 images gets type 3 and the three-image layout, while
        // 0, 1 and 2 map to themselves, so every value falls in the 0..3 range that
        // getViewTypeCount declares.
        TaskModel tTaskModel = (TaskModel) getItem(position);
        int imageCount = tTaskModel.getImageurl().size();
        if (imageCount > 3) {
            return 3;
        }
        return imageCount;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return (0 to 3), or the
        // list may hand a row a recycled view built for another layout.
        return 4;
    }

    /**
     * Any viewType other than 0, 1 or 2 falls to the three-image layout, matching the cap in
     * getItemViewType; inflating with attachToRoot false applies the parent's layout params
     * without adding the view to it.
     */
    private View createView(int viewType, ViewGroup parent) {
        View itemView = null;
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notice_noimg, parent, false);
                break;
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notice_img1, parent, false);
                break;
            case 2:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notice_img2, parent, false);
                break;
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notice_img3, parent, false);
                break;
        }
        return itemView;
    }

    /**
     * The holder class must match the layout createView picked for the same viewType, because each
     * subclass looks up image views that only its own layout contains.
     */
    private ViewHolder createViewHolder(int viewType, View itemView) {
        ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new ViewHolder(itemView);
                break;
            case 1:
                viewHolder = new Img1ViewHolder(itemView);
                break;
            case 2:
                viewHolder = new Img2ViewHolder(itemView);
                break;
            default:
                viewHolder = new Img3ViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    private String myUserId;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        ViewHolder viewHolder = null;
        // ListView hands back only a convertView created for the same view type, so the tag read
        // below holds the holder subclass that fits this row's layout.
        if (convertView == null) {
            int viewType = getItemViewType(position);
            itemView = createView(viewType, parent);
            viewHolder = createViewHolder(viewType, itemView);
            itemView.setTag(viewHolder);
        } else {
            itemView = convertView;
            viewHolder = (ViewHolder) itemView.getTag();
        }
        TaskModel tTaskModel = (TaskModel) getItem(position);
        // Binding runs for new and recycled rows alike, which refreshes the position and model
        // tags that the click listeners depend on.
        viewHolder.initData(position, tTaskModel);
        return itemView;
    }

    /**
     * One listener instance serves every row; the row is identified by the Integer position tag
     * that initData sets on the tapped view.
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            if (listener != null) {
                listener.share(index);
            }
        }
    };

    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            if (listener != null) {
                listener.delete(index);
            }
        }
    };

    private View.OnClickListener avatarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            if (listener != null) {
                listener.avatar(index);
            }
        }
    };

    /**
     * Holder for rows without images. The image holders extend it and call super.initData first,
     * so the shared fields are bound before the thumbnails.
     */
    public class ViewHolder {

        public final ImageView nshare;
        public final ImageView ndelete;
        public final ImageView navatar;
        public final TextView nname;
        public final TextView ntime;
        public final ImageView nunread;
        public final TextView ncontent;
        public final View root;

        public ViewHolder(View itemView) {
            nshare = (ImageView) itemView.findViewById(R.id.n_share);
            ndelete = (ImageView) itemView.findViewById(R.id.n_delete);
            navatar = (ImageView) itemView.findViewById(R.id.n_avatar);
            nname = (TextView) itemView.findViewById(R.id.n_name);
            ntime = (TextView) itemView.findViewById(R.id.n_time);
            nunread = (ImageView) itemView.findViewById(R.id.n_unread);
            ncontent = (TextView) itemView.findViewById(R.id.n_content);

            // Listeners are attached once per inflated view in the constructor; later binds only
            // change tags.
            nshare.setOnClickListener(shareListener);
            ndelete.setOnClickListener(deleteListener);
            navatar.setOnClickListener(avatarListener);

            root = itemView;
        }

        public void initData(int position, TaskModel tTaskModel) {
            // Tags must be reset on every bind, because a recycled view may still carry the
            // position of the row it showed before.
            nshare.setTag(position);
            ndelete.setTag(position);
            navatar.setTag(position);

            // The avatar is requested at 100 by 100 with R.mipmap.default_avatar as the resource
            // argument; thumbnails below use 200 by 200 and a loading shape.
            LoadBitmap.setBitmapEx(navatar, tTaskModel.getAvatarurl(), 100, 100, R.mipmap.default_avatar);
            ncontent.setText(tTaskModel.getDescript());
            nname.setText(tTaskModel.getTeachername());
            ntime.setText(tTaskModel.getCreate_time());

            // Any positive unread count shows the marker. Zero or a negative count hides it with
            // INVISIBLE, which keeps its space in the layout.
            if (tTaskModel.getUnread() > 0) {
                nunread.setVisibility(View.VISIBLE);
            } else {
                nunread.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Holder for exactly one image. The thumbnail's tag holds the whole TaskModel, so onClick
     * needs no position lookup.
     */
    public class Img1ViewHolder extends ViewHolder implements View.OnClickListener {

        public final ImageView nimg;

        public Img1ViewHolder(View itemView) {
            super(itemView);
            nimg = (ImageView) itemView.findViewById(R.id.n_img);
            nimg.setOnClickListener(this);
        }

        @Override
        public void initData(int position, TaskModel tTaskModel) {
            super.initData(position, tTaskModel);
            nimg.setTag(tTaskModel);
            LoadBitmap.setBitmapEx(nimg, tTaskModel.getImageurl().get(0), 200, 200, R.drawable.shape_loading_bg);
        }

        @Override
        public void onClick(View v) {
            TaskModel tTaskModel = (TaskModel) v.getTag();
            // Passes only the first URL plus the boolean true, unlike the multi-image holders,
            // which pass the full list and a start index.
            ImageBrowseActivity.launch(mContext, tTaskModel.getImageurl().get(0), true);
        }
    }

    public class Img2ViewHolder extends ViewHolder implements View.OnClickListener {

        public final ImageView nimg1;
        public final ImageView nimg2;

        public Img2ViewHolder(View itemView) {
            super(itemView);
            nimg1 = (ImageView) itemView.findViewById(R.id.n_img1);
            nimg2 = (ImageView) itemView.findViewById(R.id.n_img2);
            nimg1.setOnClickListener(this);
            nimg2.setOnClickListener(this);
        }

        @Override
        public void initData(int position, TaskModel tTaskModel) {
            super.initData(position, tTaskModel);
            nimg1.setTag(tTaskModel);
            nimg2.setTag(tTaskModel);
            LoadBitmap.setBitmapEx(nimg1, tTaskModel.getImageurl().get(0), 200, 200, R.drawable.shape_loading_bg);
            LoadBitmap.setBitmapEx(nimg2, tTaskModel.getImageurl().get(1), 200, 200, R.drawable.shape_loading_bg);
        }

        @Override
        public void onClick(View v) {
            TaskModel tTaskModel = (TaskModel) v.getTag();
            // The start index is 1 when the second thumbnail was tapped and 0 otherwise.
            ImageBrowseActivity.launch(mContext, tTaskModel.getImageurl(), v.getId() == R.id.n_img2 ? 1 : 0);
        }
    }

    /**
     * Used for three or more images, with only the first three shown as thumbnails.
     */
    public class Img3ViewHolder extends ViewHolder implements View.OnClickListener {

        public final ImageView nimg1;
        public final ImageView nimg2;
        public final ImageView nimg3;
        public final TextView nimgcount;

        public Img3ViewHolder(View itemView) {
            super(itemView);
            nimg1 = (ImageView) itemView.findViewById(R.id.n_img1);
            nimg2 = (ImageView) itemView.findViewById(R.id.n_img2);
            nimg3 = (ImageView) itemView.findViewById(R.id.n_img3);
            nimgcount = (TextView) itemView.findViewById(R.id.n_imgcount);
            nimg1.setOnClickListener(this);
            nimg2.setOnClickListener(this);
            nimg3.setOnClickListener(this);
        }

        @Override
        public void initData(int position, TaskModel tTaskModel) {
            super.initData(position, tTaskModel);
            nimg1.setTag(tTaskModel);
            nimg2.setTag(tTaskModel);
            nimg3.setTag(tTaskModel);
            LoadBitmap.setBitmapEx(nimg1, tTaskModel.getImageurl().get(0), 200, 200, R.drawable.shape_loading_bg);
            LoadBitmap.setBitmapEx(nimg2, tTaskModel.getImageurl().get(1), 200, 200, R.drawable.shape_loading_bg);
            LoadBitmap.setBitmapEx(nimg3, tTaskModel.getImageurl().get(2), 200, 200, R.drawable.shape_loading_bg);
            // The label carries the full image count, so an entry with 5 images shows 5 here
            // although only three thumbnails appear.
            nimgcount.setText("共" + tTaskModel.getImageurl().size() + "张");
        }

        @Override
        public void onClick(View v) {
            TaskModel tTaskModel = (TaskModel) v.getTag();
            // n_img1 keeps index 0, n_img2 gives 1 and n_img3 gives 2. The full list is passed, so
            // browsing can reach images past the third.
            int id = 0;
            if (v.getId() == R.id.n_img2) {
                id = 1;
            } else if(v.getId() == R.id.n_img3){
                id = 2;
            }
            ImageBrowseActivity.launch(mContext, tTaskModel.getImageurl(), id);
        }
    }

    /**
     * Each callback receives the adapter position of the tapped row, taken from the view tags set
     * in initData.
     */
    public interface TaskListOnClickListener {
        void share(int position);

        void delete(int position);

        void avatar(int position);
    }
}
