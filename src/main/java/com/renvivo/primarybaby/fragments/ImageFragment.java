/*
 * Shows one image from a URL in a zoomable photo view with a download progress wheel. A tap on the
 * photo goes back, and a long press opens a bottom menu when the menu is enabled. newInstance puts
 * the URL and the menu, save and share flags into the fragment arguments, and onCreate reads them
 * back. The download callback drives the wheel and sets isCanSaveImage on success, which save and
 * share both check before using the bitmap. Both take the bitmap from the memory cache by URL and
 * fall back to the view's drawing cache.
 */
package com.renvivo.primarybaby.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.renvivo.primarybaby.http.RenvivoHandler;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.FileUtils;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.utils.StringUtil;
import com.renvivo.primarybaby.utils.afinal.core.BitmapDownloadCallbackAdapter;
import com.renvivo.primarybaby.view.ProgressWheel;
import com.renvivo.primarybaby.view.ShareDialog;
import com.renvivo.primarybaby.view.photoview.PhotoView;
import com.renvivo.primarybaby.view.photoview.PhotoViewAttacher;
import com.umeng.analytics.MobclickAgent;

public class ImageFragment extends BaseFragment {
	private String mImageUrl;
	private PhotoView mImageView;
	private ProgressWheel pb;
	private boolean isSave = false;
	private boolean isShowMenu = false;
	private boolean isShare = false;
	/**
	 * Set only by a successful download. A failed one leaves it false, so save and share keep
	 * refusing.
	 */
	private boolean isCanSaveImage = false;

	/**
	 * Packs the URL and flags into arguments so they survive re-creation of the fragment.
	 */
	public static ImageFragment newInstance(String imageUrl,boolean isShowMenu,boolean isSave,boolean isShare) {
		final ImageFragment f = new ImageFragment();
		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		args.putBoolean("isSave", isSave);
		args.putBoolean("isShowMenu", isShowMenu);
		args.putBoolean("isShare", isShare);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the URL is null and every flag is false.
		mImageUrl = getArguments() != null ? getArguments().getString("url")
				: null;
		isSave = getArguments() != null ? getArguments().getBoolean("isSave") : false;
		isShowMenu = getArguments() != null ? getArguments().getBoolean("isShowMenu") : false;
		isShare = getArguments() != null ? getArguments().getBoolean("isShare") : false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		BigViewClickListener viewListener = new BigViewClickListener();
		final View v = inflater.inflate(
				R.layout.image_information_frament, container, false);
		mImageView = (PhotoView) v.findViewById(R.id.gallery_image);
		pb = (ProgressWheel) v.findViewById(R.id.load_pb);
		mBasehandler = new RenvivoHandler(getActivity(), this);
		mImageView.setOnLongClickListener(viewListener);
		mImageView.setOnPhotoTapListener(viewListener);
		// Starts loading the URL into the view; the callback below reports progress and the
		// outcome.
		LoadBitmap.setBitmapCallback(mImageView, mImageUrl, 0, callback);
		return v;
	}
	private BitmapDownloadCallbackAdapter callback = new BitmapDownloadCallbackAdapter(){
		@Override
		public void onBitmapDownloadPrepare() {
			pb.setProgress(0);
		}
		@Override
		public void onBitmapDownloadLoading(int progress, int all) {
			// Progress is multiplied as a long before dividing so large counts don't overflow int.
			// For example, 30,000,000 of 60,000,000 gives 3,000,000,000 / 60,000,000 = 50.
			pb.setProgress((int) (progress * 100L / all));
		}
		@Override
		public void onBitmapDownloadSuccess() {
			pb.setProgress(100);
			pb.setVisibility(View.GONE);
			isCanSaveImage = true;
		}
		@Override
		public void onBitmapDownloadFail() {
			pb.setVisibility(View.GONE);
			// The default image replaces the failed one, and isCanSaveImage stays false.
			mImageView.setImageResource(R.drawable.image_default);
		}
	};

	class BigViewClickListener implements View.OnLongClickListener,PhotoViewAttacher.OnPhotoTapListener {
		@Override
		public void onPhotoTap(View view, float x, float y) {
			// A single tap closes the viewer through the activity's back handling.
			getActivity().onBackPressed();
		}

		@Override
		public boolean onLongClick(View v) {
			if(isShowMenu){
				showMenuDialog(true);
			}
			// Returns true even when the menu is off, so the long press is always consumed.
			return true;
		}
	}
	
	/**
	 * Saves the shown image to a file and asks the media scanner to index it, or shows a toast and
	 * returns while the download is unfinished.
	 */
	private void savaBigImage(){
		if (!isCanSaveImage) {
			Toast.makeText(getActivity(), "请等待下载完成后再保存！",
					Toast.LENGTH_LONG).show();
			return;
		}
		boolean requestDrawingCache = false;
		// Prefers the bitmap held in the memory cache. If it has been evicted, the view's drawing
		// cache, its rendered content, is saved instead.
		Bitmap memoryCacheBitmap = LoadBitmap
				.getBitmapFromMemoryCache(mImageUrl);
		if (memoryCacheBitmap == null) {
			requestDrawingCache = true;
			mImageView.setDrawingCacheEnabled(true);
			memoryCacheBitmap = mImageView.getDrawingCache();
		}
		String mFilePath = FileUtils.saveImage(memoryCacheBitmap, null);
		// The drawing cache is switched off and freed only after saving, because the saved bitmap
		// comes from it, and only when this method switched it on.
		if (requestDrawingCache) {
			mImageView.setDrawingCacheEnabled(false);
			mImageView.destroyDrawingCache();
		}
		if (!StringUtil.stringIsNull(mFilePath)) {
			getActivity().sendBroadcast(
					new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
							.parse("file://" + mFilePath)));
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.fragment_browse_image_save_succeed)
							+ mFilePath, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.fragment_browse_image_save_unsucceed),
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Builds a full-width dialog with cancel, save and share buttons, and hides save or share when
	 * its flag is off.
	 */
	private void showMenuDialog(boolean isAddRecord) {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.AlertDialog);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_imagebrowse_menu);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.DynamicBottomDialogAnim);
		Button btnCancel = (Button) window.findViewById(R.id.btnCancel);
		Button save = (Button) window.findViewById(R.id.img_save);
		Button share = (Button) window.findViewById(R.id.img_share);
		if(!isSave){
			save.setVisibility(View.GONE);
		}
		if(!isShare){
			share.setVisibility(View.GONE);
		}
		// One listener serves all three buttons; cancel matches no case and only dismisses.
		View.OnClickListener onItemClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.img_save:
					savaBigImage();
					break;
				case R.id.img_share:
					if(!isCanSaveImage){
						Toast.makeText(getActivity(), "请等待下载完成后再分享！", Toast.LENGTH_LONG).show();
						// Returning here skips dismiss, so the menu stays open while the download
						// runs. A refused save, by contrast, still closes it.
						return ;
					}
					MobclickAgent.onEvent(getActivity(),"e_photo_view");
					Bitmap memoryCacheBitmap = LoadBitmap.getBitmapFromMemoryCache(mImageUrl);
					// As for saving, the view's drawing cache stands in for an evicted bitmap.
					if (memoryCacheBitmap == null) {
						mImageView.setDrawingCacheEnabled(true);
						memoryCacheBitmap = mImageView.getDrawingCache();
					}
					ShareDialog share = new ShareDialog(getActivity(),"分享图片",false);
					share.showShareImg(memoryCacheBitmap);
					break;
				}
				dialog.dismiss();
			}
		};
		btnCancel.setOnClickListener(onItemClick);
		save.setOnClickListener(onItemClick);
		share.setOnClickListener(onItemClick);
		// Gravity BOTTOM with x at 0 anchors the dialog to the bottom edge. The attributes are
		// applied through onWindowAttributesChanged before show.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		dialog.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume for analytics session tracking.
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}
}
