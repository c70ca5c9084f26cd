/*
 * Lists recorded videos as rows with a thumbnail, date, duration, size, sent state and a select
 * toggle. Selection lives on each VideoFileModel. A per-row SelectListener flips one flag, while
 * selectAll and selectCancel set every flag. delSelect asks for confirmation before deleting the
 * selected videos' files and removing them from the list. The adapter keeps its own ArrayList,
 * which addList refills from the caller's list.
 */
package com.renvivo.primarybaby.adpater;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvivo.primarybaby.data.VideoFileModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.CameraUtil;
import com.renvivo.primarybaby.view.ConfirmDialog;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter implements View.OnLongClickListener{
	private ArrayList<VideoFileModel> list = new ArrayList<>();
	private Context mContext;
	private boolean scrollState = false;
	public VideoListAdapter(Context context,ArrayList<VideoFileModel> list){
		mContext = context;
		addList(list);
	}

	public void addList(ArrayList<VideoFileModel> list) {
		// Replaces rather than appends. Elements are copied into the adapter's own list, so later
		// additions to or removals from the caller's list do not reach the adapter, though the
		// model objects are shared.
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetInvalidated();
	}

	public void delSelect(){
		isDeleVideo();
	}
	
	public void selectAll(){
		// Every item's flag is changed first, then the list redraws once.
		for (VideoFileModel tVideoFileModel : list) {
			tVideoFileModel.setSelect(true);
		}
		notifyDataSetChanged();
	}
	
	public void selectCancel(){
		for (VideoFileModel tVideoFileModel : list) {
			tVideoFileModel.setSelect(false);
		}
		notifyDataSetChanged();
	}
	
	public interface EditListener{
		public void longSelect();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public VideoFileModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * setBackground below needs API 16, which this annotation marks.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LinearLayout.inflate(mContext, R.layout.activity_video_history_list, null);
		}
		
		if (list.size() == 0 || list == null) {
			return view;
		}
		
		VideoFileModel mVideoFileModel =list.get(position);
		String fileName = mVideoFileModel.getVideoName();
		// the thumbnail is stored as a png next to the mp4
		Bitmap bm = BitmapFactory.decodeFile(mVideoFileModel.getVideoPath().replace("mp4", "png"));
		ImageView mImageView = (ImageView)view.findViewById(R.id.video_play_image);
		mImageView.setBackground(new BitmapDrawable(bm));
		// The stop icon is drawn as the image over the thumbnail set as background.
		mImageView.setImageResource(R.drawable.video_stop);
		mImageView.setVisibility(View.VISIBLE);
		
		TextView date = (TextView)view.findViewById(R.id.video_history_date);
		date.setText(mVideoFileModel.getDate());

		TextView duration = (TextView)view.findViewById(R.id.video_history_long);
		// The time is divided by 1000 and shown with a seconds suffix, so 12000 becomes 12.
		duration.setText(mVideoFileModel.getTime()/1000+"秒/");
		
		TextView size = (TextView)view.findViewById(R.id.video_history_size);
		size.setText(mVideoFileModel.getSize());
		
		TextView send = (TextView)view.findViewById(R.id.video_history_send);
		// the character before the file extension marks whether the video was sent
		String isSend = ""+fileName.charAt(fileName.length()-5);
		// The colour is reset to the hint colour first, so a recycled row that showed an unsent
		// video does not stay green.
		send.setTextColor(mContext.getResources().getColor(R.color.palmbaby_edit_hint));
		if (isSend.equalsIgnoreCase("Y")) {
			send.setText("已发送");
		}else {
			send.setText("未发送");
			send.setTextColor(mContext.getResources().getColor(R.color.font_green));
		}
		
		ImageView selectImg = (ImageView)view.findViewById(R.id.video_history_select);
		// A new listener on each bind ties the icon to this row's model, and setSelected shows its
		// current flag.
		selectImg.setOnClickListener(new SelectListener(mVideoFileModel));
		selectImg.setSelected(mVideoFileModel.isSelect());

		return view;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
	
	class SelectListener implements android.view.View.OnClickListener{
		VideoFileModel mVideoFileModel;
		SelectListener(VideoFileModel mVideoFileModel){
			this.mVideoFileModel = mVideoFileModel;
		}
		
		@Override
		public void onClick(View v) {
			// Toggles the model in place and redraws, so the icon's selected state follows.
			mVideoFileModel.setSelect(!mVideoFileModel.isSelect());
			notifyDataSetChanged();
		}
	}

	
	private void isDeleVideo(){
		final ConfirmDialog dialog = new ConfirmDialog(mContext);
		dialog.setCancelable(true);
		dialog.setRightBtnText(android.R.string.ok);
		dialog.setLeftBtnText(android.R.string.no);
		
		// Counts the selected videos. With zero, only a toast is shown and the dialog is never
		// opened.
		int i =0;
		for (VideoFileModel tVideoFileModel : list) {
			if (tVideoFileModel.isSelect()) {
				i++;
			}
		}
		if (i == 0) {
			Toast.makeText(mContext, "没有选中视频给于删除！！！", Toast.LENGTH_SHORT).show();
		}else {
			dialog.setText("确定要删除本地的"+i+"个视频？");
			dialog.setCallback(new ConfirmDialog.DialogCallback() {
				
				@Override
				public void submit() {
					// Iterates a copy because removing from list during a for-each over it would
					// throw ConcurrentModificationException. Each selected video's file is deleted
					// by path before its model is removed.
					ArrayList<VideoFileModel> tempList = new ArrayList<>(list);
					for (VideoFileModel tVideoFileModel : tempList) {
						if (tVideoFileModel.isSelect()) {
							CameraUtil.delVideoCache(tVideoFileModel.getVideoPath());
							list.remove(tVideoFileModel);
						}
					}
					notifyDataSetChanged();
				}
				
				@Override
				public void cancel() {
				}
			});
			dialog.show();
		}
		
	}
	
}
