/*
 * Shows a player core's video on a SurfaceView, reports its events to an OnPlayerWidgetListener,
 * and lets the user drag and pinch-zoom the picture by moving and resizing the view. The player
 * core posts events to eventHandler, which is registered on attach. Event 0x0104 runs init, which
 * takes the screen size as both the base and the video size and posts SURFACE_SIZE to mHandler;
 * changeSurfaceSize then sets the layout size from the render mode. Touches set mStatus, which
 * picks drag or zoom and also stops surfaceChanged from reattaching the surface mid-gesture.
 * onAttachedToWindow and onDetachedFromWindow create and tear down the player core.
 */
package com.renvivo.primarybaby.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.renvivo.player.OnPlayerWidgetListener;
import com.renvivo.sdk.RenvivoPlayer;
import com.renvivo.sdk.RenvivoSession;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SurfaceView that shows an RenvivoPlayer stream and lets the user drag and pinch-zoom the picture.
 * The player is created in the constructor, released on detach and created again on a later attach.
 */
public class PlayerWidget extends SurfaceView implements View.OnTouchListener {
	public static final int SURFACE_FILL = 0;
	public static final int SURFACE_BEST_FIT = 1;
	public static final int SURFACE_ORIGINAL = 2;
	public static final int SURFACE_4_3 = 3;
	public static final int SURFACE_FIT_HORIZONTAL = 4;
	public static final int SURFACE_FIT_VERTICAL = 5;
	public static final int SURFACE_16_9 = 6;

	public static final int NETWORK_AUTO = 0;
	public static final int NETWORK_2G = 1;
	public static final int NETWORK_3G = 2;
	public static final int NETWORK_WIFI = 3;

	/**
	 * The what code for mHandler messages that ask for a layout resize.
	 */
	private static final int SURFACE_SIZE = 1;

	// 触摸状态
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	/**
	 * Static, so one value is shared by every instance.
	 */
	private static PlayerNext mPlayerNext = null;
	private boolean m_bPlaying = false;
	private int mVideoHeight;
	private int mVideoWidth;

	private int mCurrentSize = SURFACE_FILL;

	private OnPlayerWidgetListener listener = null;
	private int NETWORK_UNKOWN = -1;
	private int currentNetwork = NETWORK_AUTO;
	private RenvivoSession mSession = RenvivoSession.shareInstance();
	public RenvivoPlayer mPlayerCore = null;

	/**
	 * Messages sent here go to listener.onCommandState, with the event and param ints read from
	 * the message's data bundle.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("Handler handleMessage data>>>>>>>>>>>>", msg.getData().getInt("event") + "====" + msg.getData().getInt("param"));
			if (listener != null) {
				listener.onCommandState(msg.getData().getInt("event"), msg.getData().getInt("param"));
			}
		}
	};

	/**
	 * Registered with the player core in onAttachedToWindow and removed on detach. Every message
	 * goes to listener.onPlayerState with the event and wparam ints; event 0x0104 also clears the
	 * background and runs init to size the picture.
	 */
	private final Handler eventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("eventHandler handleMessage data>>>>>>>>>>>>", msg.getData().getInt("event") + "====" + msg.getData().getInt("param"));
			if (listener != null) {
				listener.onPlayerState(msg.getData().getInt("event"), msg.getData().getInt("wparam"));
			}

			switch (msg.getData().getInt("event")) {
			case 0x0104:
				setBackgroundDrawable(null);
				init();
				break;
			default:
				break;
			}
		}
	};

	private SurfaceHolder mSurfaceHolder;

	private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// The surface is attached only when no touch gesture is active, so a resize made by
			// zoomAcition during a pinch does not reattach it.
			if (mStatus == NONE) {
				mPlayerCore.attachSurface(holder.getSurface());
				Log.e(getClass().getName(), "surfaceChanged");
			}
			// When the view is no wider than the screen, it snaps back to the origin. Before init,
			// mSurfaceWidth is 0 and mSurfaceWidthInit is 1, so this always holds.
			if (mSurfaceWidth <= mSurfaceWidthInit) {
				setX(0);
				setY(0);
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// On detach the player is released before the surface goes.
			if (mPlayerCore != null) {
				mPlayerCore.detachSurface();
			}
		}
	};

	/**
	 * Created without a looper, so it runs on the thread that built the widget; setSurfaceSize
	 * relies on this to do the layout change there.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SURFACE_SIZE:
				changeSurfaceSize();
				break;
			}
		}
	};

	/**
	 * The two shorter constructors delegate here, so each instance gets one player core for the
	 * session id current at construction.
	 */
	public PlayerWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every method except isPlay, exitPlay and surfaceDestroyed dereferences mPlayerCore without a null check.
		// Those calls throw while the widget is detached; a new attach creates the player again.
		mPlayerCore = new RenvivoPlayer(mSession.GetSessionId(), context);
	}

	/**
	 * Only a new value does anything. Only NETWORK_AUTO sends a bitrate mode, taken from the
	 * active connection; 2G, 3G or WIFI is just stored. Because the field starts at NETWORK_AUTO,
	 * the first call with NETWORK_AUTO changes nothing.
	 */
	public void SetCurrentNetwork(int value) {
		if (currentNetwork != value) {
			currentNetwork = value;
			if (currentNetwork == NETWORK_AUTO) {
				mPlayerCore.SetBitRateMode(GetNetworkMode());
			}
		}
	}

	public int GetCurrentNetwork() {
		return currentNetwork;
	}

	/**
	 * Returns NETWORK_UNKOWN (-1) with no active network, NETWORK_WIFI for Wi-Fi, and otherwise
	 * sorts the mobile subtype into NETWORK_2G or NETWORK_3G; a subtype not listed stays -1.
	 */
	int GetNetworkMode() {
		ConnectivityManager connectMgr = (ConnectivityManager) this.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		int ret = NETWORK_UNKOWN;
		if (info == null) {
			return ret;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			ret = NETWORK_WIFI;
		} else {
			int type = info.getSubtype();
			switch (type) {
			case TelephonyManager.NETWORK_TYPE_GPRS: // 联通2g
			case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2g
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				ret = NETWORK_2G;
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信3g
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_IDEN: // api<8 : replace by
														// 11
				ret = NETWORK_3G;
				break;
			// These newer subtypes, LTE included, also map to NETWORK_3G, since the class has no
			// higher constant.
			case TelephonyManager.NETWORK_TYPE_EVDO_B: // api<9 : replace by
														// 12
			case TelephonyManager.NETWORK_TYPE_EHRPD: // api<11 : replace by
														// 14
			case TelephonyManager.NETWORK_TYPE_HSPAP: // api<13 : replace by
														// 15
			case TelephonyManager.NETWORK_TYPE_LTE: // api<11 : replace by 13
				ret = NETWORK_3G;
				break;
			default:
				break;
			}
		}

		return ret;
	}

	public void setOnPlayerWidgetListener(OnPlayerWidgetListener listener) {
		this.listener = listener;
	}

	public int GetRenderMode() {
		return mCurrentSize;
	}

	/**
	 * Sent to the player core at once. The layout changes only when changeSurfaceSize next runs,
	 * and StartPlayer sends the mode again.
	 */
	public void SetRenderMode(int value) {
		mCurrentSize = value;
		mPlayerCore.SetRenderMode(mCurrentSize);
	}

	@Override
	public void finalize() throws Throwable {
		mPlayerCore = null;
		super.finalize();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The event handler is removed first, so the widget gets no player events while talk and
		// play stop and the core is finalized. Setting the field to null makes the next attach
		// build a new core.
		mPlayerCore.removeHandler(eventHandler);
		StopTalk();
		StopPlay();
		try {
			mPlayerCore.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		mPlayerCore = null;
		super.onDetachedFromWindow();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Null only after a detach, so a view that is added again gets a new player core.
		if (mPlayerCore == null) {
			mPlayerCore = new RenvivoPlayer(mSession.GetSessionId(), getContext());
		}
		initVideoView();
		mPlayerCore.addHandler(eventHandler);
	}

	public PlayerWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlayerWidget(Context context) {
		this(context, null, 0);
	}

	/**
	 * Runs on each attach, registering the surface callback and this view as its own touch
	 * listener.
	 */
	private void initVideoView() {
		mSurfaceHolder = getHolder();
		// 设置透明的显示格式
		mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		mSurfaceHolder.addCallback(mSurfaceCallback);
		setOnTouchListener(this);
	}

	/**
	 * Sizes against the default display's full width and height, not the parent's size.
	 */
	private void changeSurfaceSize() {
		// get screen size
		DisplayMetrics dm = new DisplayMetrics();
		int dw = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int dh = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		changeSurfaceSize(dw, dh);
	}

	/**
	 * Does nothing until a video size is known. Example: BEST_FIT with a 1920x1080 video (ar
	 * 1.778) on a 1080x1920 screen (dar 0.5625) takes the dar < ar branch, so dh = 1080 / 1.778 =
	 * 607 and dw stays 1080. SURFACE_FILL has no case, so the given size is used unchanged.
	 */
	private void changeSurfaceSize(int dw, int dh) {
		if (mVideoWidth == 0 || mVideoHeight == 0) {
			return;
		}

		// calculate aspect ratio
		double ar = (double) mVideoWidth / (double) mVideoHeight;

		// calculate display aspect ratio
		double dar = (double) dw / (double) dh;

		switch (mCurrentSize) {
		case SURFACE_BEST_FIT:
			if (dar < ar)
				dh = (int) ((double) dw / ar);
			else
				dw = (int) ((double) dh * ar);
			break;
		case SURFACE_FIT_HORIZONTAL:
			dh = (int) ((double) dw / ar);
			break;
		case SURFACE_FIT_VERTICAL:
			dw = (int) ((double) dh * ar);
			break;
		case SURFACE_ORIGINAL:
			dh = this.mVideoHeight;
			dw = this.mVideoWidth;
			break;
		case SURFACE_16_9:
			ar = 16.0 / 9.0;
			if (dar < ar)
				dh = (int) ((double) dw / ar);
			else
				dw = (int) ((double) dh * ar);
			break;
		case SURFACE_4_3:
			ar = 4.0 / 3.0;
			if (dar < ar)
				dh = (int) ((double) dw / ar);
			else
				dw = (int) ((double) dh * ar);
			break;
		}
		// The surface buffer stays at the video size while the layout size becomes dw x dh, so the
		// picture is scaled to the view.
		mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = dw;
		lp.height = dh;

		setLayoutParams(lp);
		invalidate();
	}

	/**
	 * Stores the size and posts the resize to mHandler instead of running it here.
	 */
	public void setSurfaceSize(int width, int height) {
		mVideoHeight = height;
		mVideoWidth = width;
		Message msg = mHandler.obtainMessage(SURFACE_SIZE);
		mHandler.sendMessage(msg);
	}

	/**
	 * The render mode is sent again before Start. strKey is passed before strName, and the screen
	 * is kept on while this view is shown.
	 */
	public void StartPlayer(String strName, String strKey, Object context) {
		mPlayerCore.SetRenderMode(mCurrentSize);
		mPlayerCore.Start(strKey, strName);
		this.setKeepScreenOn(true);
		m_bPlaying = true;
	}

	/**
	 * The playing flag is cleared even when the core was not playing.
	 */
	public void StopPlay() {
		m_bPlaying = false;
		if (mPlayerCore.isPlay())
			mPlayerCore.Stop();
	}

	public void StopTalk() {
		if (mPlayerCore.isTalk())
			mPlayerCore.StopTalk();
	}

	public boolean isPlay() {
		return mPlayerCore != null ? mPlayerCore.isPlay() : false;
	}

	/**
	 * Does what StopTalk and StopPlay do, in that order, but allows a missing core.
	 */
	public void exitPlay() {
		m_bPlaying = false;
		if (mPlayerCore != null) {
			if (mPlayerCore.isTalk())
				mPlayerCore.StopTalk();
			if (mPlayerCore.isPlay())
				mPlayerCore.Stop();
		}
	}

	public void StartTalk() {
		mPlayerCore.StartTalk();
	}

	/**
	 * PTZ控制指令
	 * 
	 * @param code
	 */
	public void PtzCommand(int code) {
		// The second argument to Ptz is always 0.
		mPlayerCore.Ptz(code, 0);
	}

	public boolean isAudioEnable() {
		return mPlayerCore.isAudioEnable();
	}

	/**
	 * Reports whether the stream carries audio, unlike isAudioEnable, which reports the enable
	 * setting.
	 */
	public boolean isAudio() {
		return mPlayerCore.hasAudio();
	}

	public void EnableAudio(boolean b) {
		mPlayerCore.SetAudioEnable(b);
	}

	public void EnableAlarm(boolean b) {
		mPlayerCore.EnableAlarm(b);
	}

	/**
	 * The subfolder under the public Pictures directory is created if needed. The file is named
	 * with a 14-digit time stamp down to the second plus .jpg, so two shots in the same second
	 * share a name. Returns the path, or null if the folder or the snapshot fails.
	 */
	public String saveScreenshotExs() {
		File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Renvivo");
		if (path.exists() || path.mkdirs()) {
			SimpleDateFormat dataformat_folder = new SimpleDateFormat("yyyyMMddHHmmss");
			String t = dataformat_folder.format(new Date());

			String fileName = path.getAbsolutePath() + File.separator + t + ".jpg";
			return mPlayerCore.Snappic(fileName) ? fileName : null;
		} else {
			return null;
		}
	}

	public boolean saveScreenshots() {
		File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Renvivo");
		if (path.exists() || path.mkdirs()) {
			// Only the folder path, ending with a separator, is passed to Snappic.
			String fileName = path.getAbsolutePath() + File.separator;
			return mPlayerCore.Snappic(fileName) ? true : false;
		} else {
			return false;
		}
	}

	/**
	 * Also sets the video size to the screen size, so later sizing works against the screen's own
	 * aspect ratio.
	 */
	private void init() {
		mSurfaceWidthInit = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		mSurfaceHeightInit = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		mSurfaceWidth = mSurfaceWidthInit;
		mSurfaceHeight = mSurfaceHeightInit;
		setSurfaceSize(mSurfaceWidth, mSurfaceHeight);
	}

	private long mStartPressTime = 0;

	// 显示尺寸
	int mSurfaceWidth;
	int mSurfaceHeight;
	/**
	 * Starts at 1 so the division in zoomAcition cannot divide by zero before init runs.
	 */
	int mSurfaceWidthInit = 1;
	int mSurfaceHeightInit;
	private int mSurfaceWidthBefore;
	private int mStatus = NONE;
	private PointF mStartPoint = new PointF();
	private float mStartDistance = 0.0f;

	private synchronized void switchVideo(MotionEvent event) {
	}

	/**
	 * 计算两个点之间的距离
	 * 
	 * @param event
	 * @return
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Locks on the class, so drags and zooms in all instances are serialized. Each step is applied
	 * whole or not at all. Example: screen 1080, zoomed width 2160, x = -500. A move of +200 gives
	 * 2160 - 500 + 200 = 1860, which is not < 1080, but -300 < 0, so x becomes -300. A move of
	 * +600 fails both tests, so the view stays put.
	 */
	private void dragAction(MotionEvent event) {
		synchronized (PlayerWidget.class) {
			PointF currentPoint = new PointF();
			currentPoint.set(event.getX(), event.getY());
			int offsetX = (int) currentPoint.x - (int) mStartPoint.x;
			int offsetY = (int) currentPoint.y - (int) mStartPoint.y;
			float x = getX();
			float y = getY();

			if (offsetX > 0) {
				if (mSurfaceWidth + x + offsetX < mSurfaceWidthInit) {
					x += offsetX;
				} else if (offsetX + x < 0) {
					x += offsetX;
				}
			} else {
				if (offsetX + x > 0) {
					x += offsetX;
				} else if (mSurfaceWidth + x + offsetX > mSurfaceWidthInit) {
					x += offsetX;
				}
			}

			if (offsetY > 0) {
				if (mSurfaceHeight + y + offsetY < mSurfaceHeightInit) {
					y += offsetY;
				} else if (offsetY + y < 0) {
					y += offsetY;
				}
			} else {
				if (offsetY + y > 0) {
					y += offsetY;
				} else if (mSurfaceHeight + y + offsetY > mSurfaceHeightInit) {
					y += offsetY;
				}
			}

			setX(x);
			setY(y);
		}
	}

	/**
	 * Scale is measured against the distance at the previous move, so zoom steps compound. The
	 * width is capped by integer division: with base 1080, 8640 / 1080 = 8 restores the old width,
	 * while 8639 gives 7 and is kept. Height follows the base aspect ratio, and neither side may
	 * fall below its base size.
	 */
	private void zoomAcition(MotionEvent event) {
		synchronized (PlayerWidget.class) {
			float newDist = spacing(event);
			float scale = newDist / mStartDistance;
			mStartDistance = newDist;
			mSurfaceWidthBefore = mSurfaceWidth;
			mSurfaceWidth = (int) (mSurfaceWidth * scale);
			if (mSurfaceWidth / mSurfaceWidthInit >= 8) {
				mSurfaceWidth = mSurfaceWidthBefore;
			}
			mSurfaceHeight = mSurfaceWidth * mSurfaceHeightInit / mSurfaceWidthInit;

			// 最小显示尺寸不能小于窗口尺寸
			if (mSurfaceWidth < mSurfaceWidthInit) {
				mSurfaceWidth = mSurfaceWidthInit;
			}
			if (mSurfaceHeight < mSurfaceHeightInit) {
				mSurfaceHeight = mSurfaceHeightInit;
			}
			changeSurfaceSize(mSurfaceWidth, mSurfaceHeight);
		}
	}

	public static void setPlayerNext(PlayerNext playerNext) {
		mPlayerNext = playerNext;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
		// finger. After either kind of up, mStatus is NONE, so a finger still down does not drag
		// until a new ACTION_DOWN. Every event is consumed.
		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mStartPoint.set(motionEvent.getX(), motionEvent.getY());
			mStatus = DRAG;
			mStartPressTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mStartDistance = spacing(motionEvent);
			mStatus = ZOOM;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mStatus == DRAG) {
				dragAction(motionEvent);
				return true;
			}
			// Zoom needs two pointers, because spacing reads pointers 0 and 1.
			if (motionEvent.getPointerCount() != 1 && ZOOM == mStatus) {
				zoomAcition(motionEvent);
			}
			return true;
		case MotionEvent.ACTION_UP:
			mStatus = NONE;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mStatus = NONE;
			break;
		}
		return true;
	}

	public interface PlayerNext {
		void playerNextTouch(MotionEvent event);
	}
}
