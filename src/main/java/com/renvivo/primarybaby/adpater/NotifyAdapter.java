/*
 * Renders a list of notices, picking one of four row layouts by how many image URLs a notice
 * carries: none, one, two, or three and more. getView inflates a fresh row and its matching holder
 * only when no recycled view is given, then always rebinds through initData. The image holders
 * extend initData to load thumbnails and open the image browser on tap. Share, delete and avatar
 * taps go through three adapter-wide listeners that read the row position from the tapped view's
 * tag and forward it to the caller's NoticeListOnClickListener.
 */
package com.renvivo.primarybaby.adpater;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivo.primarybaby.activity.ImageBrowseActivity;
import com.renvivo.primarybaby.data.NoticeModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.BitmapDownloadCallbackForCircle;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.view.CircleImageView;

public class NotifyAdapter extends SetBaseAdapter<NoticeModel> {
    /**
     * Static, so one callback object serves avatar loads for every instance of this adapter.
     */
    private static BitmapDownloadCallbackForCircle callback = new BitmapDownloadCallbackForCircle();
    private Activity mContext;
    private String myUserId;
    /**
     * Callbacks the hosting screen implements; each receives the list position of the row whose
     * button was tapped.
     */
    public interface NoticeListOnClickListener{
        public void share(int pos);
        public void delete(int pos);
        public void avatar(int pos);
    }
    private NoticeListOnClickListener listener = null;
    public NotifyAdapter(Activity context, NoticeListOnClickListener onClick){
        mContext = context;
        listener = onClick;
        myUserId = DataInitConfig.getDataInitConfig(context).getUserId();
        // An absent user id is stored as an empty string so the field is never null.
        if(myUserId==null){
            myUserId="";
        }
    }
    @Override
    public int getItemViewType(int position) {
        NoticeModel item = (NoticeModel) getItem(position);
        // The type is the image count capped at 3: a notice with 0, 1 or 2 images gets that type,
        // and one with 5 images gets 3, sharing the three-image layout.
        int viewType = item.getImageurl().size();
        if(viewType>3){
            viewType=3;
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return (0 to 3); the list uses it to keep
        // recycled views of each type apart.
        return 4;
    }
    /**
     * Maps a view type to its layout; any type above 2 falls to the three-image layout, matching
     * the default branch of createViewHolder.
     */
    private View createView(int type,ViewGroup parent){
        View root = null;
        switch (type){
            case 0:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notice_noimg, parent, false);
                break;
            case 1:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notice_img1, parent, false);
                break;
            case 2:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notice_img2, parent, false);
                break;
            default:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notice_img3, parent, false);
                break;
        }
        return root;
    }
    /**
     * Returns the holder class matching createView's layout for the same type, since each subclass
     * looks up image views that only that layout holds.
     */
    private ViewHolder createViewHolder(int type, View root){
        ViewHolder holder = null;
        switch (type){
            case 0:
                holder = new ViewHolder(root);
                break;
            case 1:
                holder = new Img1ViewHolder(root);
                break;
            case 2:
                holder = new Img2ViewHolder(root);
                break;
            default:
                holder = new Img3ViewHolder(root);
                break;
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View root = null;
        // A holder is built and attached only for a newly inflated row; a recycled convertView is
        // handed back by the list for the same view type, so its stored holder already has the
        // right subclass for this item.
        if (convertView == null) {
            final int type = getItemViewType(position);
            root = createView(type,parent);
            holder = createViewHolder(type,root);
            root.setTag(holder);
        } else {
            root = convertView;
            holder = (ViewHolder) root.getTag();
        }
        NoticeModel item = (NoticeModel) getItem(position);
        // Rebinding runs on every call, so tags, texts and images reflect the current position
        // even on a reused row.
        holder.initData(position, item);
        return root;
    }

    /**
     * Holds the views shared by all four layouts; click listeners are set once in the constructor,
     * and initData stores the row position in each clickable view's tag for them to read.
     */
    public class ViewHolder{
        public final ImageView nshare;
        public final ImageView ndelete;
        public final CircleImageView navatar;
        public final TextView nname;
        public final TextView ntime;
        public final ImageView nunread;
        public final TextView ncontent;
        public final View root;
        public ViewHolder(View root){
            nshare = (ImageView) root.findViewById(R.id.n_share);
            ndelete = (ImageView) root.findViewById(R.id.n_delete);
            navatar = (CircleImageView) root.findViewById(R.id.n_avatar);
            nname = (TextView) root.findViewById(R.id.n_name);
            ntime = (TextView) root.findViewById(R.id.n_time);
            nunread = (ImageView) root.findViewById(R.id.n_unread);
            ncontent = (TextView) root.findViewById(R.id.n_content);
            // These listeners are adapter instance fields, initialized when the adapter is built,
            // so they are already set before any holder exists.
            nshare.setOnClickListener(shareListener);
            ndelete.setOnClickListener(deleteListener);
            navatar.setOnClickListener(avatarListener);
            this.root = root;
        }
        public void initData(int pos, NoticeModel item){
            // Positions are stored as boxed Integers; the shared listeners cast them back to int.
            nshare.setTag(pos);
            ndelete.setTag(pos);
            navatar.setTag(pos);
            // The avatar is requested at 100 by 100 with the default avatar as placeholder and the
            // shared static callback.
            LoadBitmap.setBitmapCallback(navatar,item.getAvatarurl(),100,100,R.mipmap.default_avatar,callback,"circle");
            ncontent.setText(item.getContent());
            nname.setText(item.getTeachername());
            ntime.setText(item.getCreatedate());
            // INVISIBLE rather than GONE keeps the unread marker's space, so the row does not
            // shift between read and unread notices.
            if (item.getUnread()>0){
                nunread.setVisibility(View.VISIBLE);
            }else {
                nunread.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Row with a single image; tapping it opens the image browser on that image's URL.
     */
    public class Img1ViewHolder extends ViewHolder implements View.OnClickListener{
        public final ImageView nimg;
        public Img1ViewHolder(View root){
            super(root);
            nimg = (ImageView) root.findViewById(R.id.n_img);
            nimg.setOnClickListener(this);
        }
        @Override
        public void initData(int pos, NoticeModel item) {
            super.initData(pos, item);
            // The image's tag holds the whole notice rather than a position, so onClick can read
            // its URLs directly.
            nimg.setTag(item);
            LoadBitmap.setBitmapEx(nimg, item.getImageurl().get(0),200,200, R.drawable.shape_loading_bg);
        }

        @Override
        public void onClick(View v) {
            NoticeModel tag = (NoticeModel) v.getTag();
            ImageBrowseActivity.launch(mContext,tag.getImageurl().get(0),true);
        }
    }
    /**
     * Row with two images; either one opens the browser on the full URL list, starting at the
     * tapped image.
     */
    public class Img2ViewHolder extends ViewHolder implements View.OnClickListener{
        public final ImageView nimg1;
        public final ImageView nimg2;
        public Img2ViewHolder(View root){
            super(root);
            nimg1 = (ImageView) root.findViewById(R.id.n_img1);
            nimg2 = (ImageView) root.findViewById(R.id.n_img2);
            nimg1.setOnClickListener(this);
            nimg2.setOnClickListener(this);
        }
        @Override
        public void initData(int pos, NoticeModel item) {
            super.initData(pos, item);
            nimg1.setTag(item);
            nimg2.setTag(item);
            LoadBitmap.setBitmapEx(nimg1, item.getImageurl().get(0),200,200, R.drawable.shape_loading_bg);
            // Index 1 exists because this holder is only used for items of type 2, which have
            // exactly two URLs.
            LoadBitmap.setBitmapEx(nimg2,item.getImageurl().get(1),200,200, R.drawable.shape_loading_bg);
        }

        @Override
        public void onClick(View v) {
            NoticeModel tag = (NoticeModel) v.getTag();
            // Index of the tapped image: n_img2 gives 1, anything else (n_img1) gives 0.
            int viewid=0;
            if(v.getId()==R.id.n_img2){
                viewid=1;
            }
            ImageBrowseActivity.launch(mContext,tag.getImageurl(),viewid,true);
        }
    }
    /**
     * Row for three or more images; only the first three are shown, with a label giving the total.
     */
    public class Img3ViewHolder extends ViewHolder implements View.OnClickListener{
        public final ImageView nimg1;
        public final ImageView nimg2;
        public final ImageView nimg3;
        public final TextView nimgcount;
        public Img3ViewHolder(View root){
            super(root);
            nimg1 = (ImageView) root.findViewById(R.id.n_img1);
            nimg2 = (ImageView) root.findViewById(R.id.n_img2);
            nimg3 = (ImageView) root.findViewById(R.id.n_img3);
            nimgcount = (TextView) root.findViewById(R.id.n_imgcount);
            nimg1.setOnClickListener(this);
            nimg2.setOnClickListener(this);
            nimg3.setOnClickListener(this);
        }
        @Override
        public void initData(int pos, NoticeModel item) {
            super.initData(pos, item);
            nimg1.setTag(item);
            nimg2.setTag(item);
            nimg3.setTag(item);
            // Indexes 0 to 2 exist because type 3 means at least three URLs.
            LoadBitmap.setBitmapEx(nimg1,item.getImageurl().get(0),200,200, R.drawable.shape_loading_bg);
            LoadBitmap.setBitmapEx(nimg2,item.getImageurl().get(1),200,200, R.drawable.shape_loading_bg);
            LoadBitmap.setBitmapEx(nimg3,item.getImageurl().get(2),200,200, R.drawable.shape_loading_bg);
            // Shows the full count, not just the three displayed; a notice with 7 images shows
            // three thumbnails and a label with 7.
            nimgcount.setText("共"+item.getImageurl().size()+"张");
        }

        @Override
        public void onClick(View v) {
            NoticeModel tag = (NoticeModel) v.getTag();
            // n_img2 maps to 1, n_img3 to 2 and n_img1 to 0, so the browser opens on the tapped
            // thumbnail within the full list.
            int viewid=0;
            if(v.getId()==R.id.n_img2){
                viewid=1;
            }else if(v.getId()==R.id.n_img3){
                viewid=2;
            }
            ImageBrowseActivity.launch(mContext,tag.getImageurl(),viewid,true);
        }
    }
    /**
     * Reads the row position set by ViewHolder.initData; taps are ignored when no listener was
     * passed to the constructor.
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            if(listener!=null){
                listener.share(pos);
            }
        }
    };
    /**
     * Same pattern as shareListener, forwarding the position to delete.
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            if(listener!=null){
                listener.delete(pos);
            }
        }
    };
    /**
     * Same pattern, forwarding avatar taps.
     */
    private View.OnClickListener avatarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            if(listener!=null){
                listener.avatar(pos);
            }
        }
    };
}
