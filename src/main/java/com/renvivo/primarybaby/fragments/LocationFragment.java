/*
 * Shows the child's last reported position on a 2D map. A timer task requests the location every
 * 20 seconds through the controller, and callbackMessages passes each non-empty JSON array reply
 * to initData. initData recentres the camera at the current zoom, enables the my-location layer,
 * starts an asynchronous reverse geocode and redraws a single avatar marker. onRegeocodeSearched
 * then fills in or hides the bottom address bar. The map view follows the fragment lifecycle, and
 * the timer is cancelled only in onDestroy.
 */
package com.renvivo.primarybaby.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.renvivo.primarybaby.controller.BaseController;
import com.renvivo.primarybaby.data.Location;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the map's location source so the my-location button can be enabled; activate registers
 * nothing, so this class never pushes a position through it.
 */
public class LocationFragment extends BaseFragment implements
		LocationSource, GeocodeSearch.OnGeocodeSearchListener {

	private AMap map;
	private MapView mapView;
	View rootView;
	private LinearLayout bottomContainer;
	private TextView mapLocation, mapTime;
	private String createTime;
	private String addressName;
	private LatLng ll;
	/**
	 * Current polling task, kept so initView can cancel it before it schedules a replacement.
	 */
	private LoactionTask timerTask;
	private GeocodeSearch geocoderSearch;
	BaseController mController;
	/**
	 * Single timer thread that runs the polling task; once exitTimer cancels it, it cannot
	 * schedule again.
	 */
	Timer timer = new Timer();
	/**
	 * Polling period in milliseconds: 20 * 1000 = 20 seconds.
	 */
	int timeLong = 20 * 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Controller bound to the fragment's config and base handler; the polling task rebinds it
		// before each send.
		mController = new BaseController(mConfig, mBasehandler);
	}

	@Override
	public boolean callbackMessages(Message msg) {
		boolean ret = false;
		// arg1 is the result code, and only 0 leads to parsing; msg.obj must be non-null because
		// toString is called on it unconditionally.
		int resultCode = msg.arg1;
		String data = msg.obj.toString();

		if (resultCode == 0) {

			if (TextUtils.isEmpty(data))
				return ret;

			// This only gates on emptiness: an empty array returns false without reaching the
			// superclass, while a parse failure is logged and the text still goes to Location.
			try {
				JSONArray ja = new JSONArray(data);
				if (ja == null) {
					return ret;
				}
				if (ja.length() == 0) {
					return ret;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// parse

			Location mLocation = new Location(data);
			initData(mLocation);
		}

		// The superclass result becomes this method's return value.
		ret = super.callbackMessages(msg);
		return ret;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_location, container, false);
		mapView = (MapView) rootView.findViewById(R.id.map);
		bottomContainer = (LinearLayout) rootView
				.findViewById(R.id.bottom_container);
		mapLocation = (TextView) rootView.findViewById(R.id.map_location);
		mapTime = (TextView) rootView.findViewById(R.id.map_time);
		// Forwards the saved state to the map view before the map is read, as the map view
		// lifecycle requires.
		mapView.onCreate(savedInstanceState);
		map = mapView.getMap();

		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
		// initView also starts polling, so the first request goes out 100 ms after the view is
		// built.
		initView();

		return rootView;
	}

	private void initData(Location mLocation) {
		ll = mLocation.getLatLng();
		// Reuses the current zoom so each poll only pans the camera; for example, a user zoom of
		// 15 stays 15 when the position changes.
		CameraPosition cp = map.getCameraPosition();
		CameraPosition cpNew = CameraPosition.fromLatLngZoom(ll, cp.zoom);
		CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cpNew);
		map.moveCamera(cu);
		initLocationService();
		getDetailLocation(mLocation);
		addMark(ll);
	}

	private void getDetailLocation(Location mLocation) {
		geocoderSearch = new GeocodeSearch(getActivity());
		geocoderSearch.setOnGeocodeSearchListener(this);
		String latitude = mLocation.getLatitude();
		String longitude = mLocation.getLongitude();
		createTime = mLocation.getCreateTime();
		// Both coordinates must be non-empty numeric strings, since Double.valueOf throws
		// NumberFormatException otherwise; createTime is stored before this check, so it updates
		// even when no query is sent.
		if ((!TextUtils.isEmpty(longitude))
				&& (!TextUtils.isEmpty(latitude))) {
			LatLonPoint latLonPoint = new LatLonPoint(
					Double.valueOf(latitude),
					Double.valueOf(longitude));
			// Queries with a radius of 10 and the "autonavi" coordinate type; the answer arrives
			// later in onRegeocodeSearched.
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10,
					"autonavi");
			geocoderSearch.getFromLocationAsyn(query);
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// The bar is shown only when the search succeeds, a formatted address exists and
		// createTime is non-empty; a success with an empty createTime leaves the bar as it was.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// Appends a fixed suffix to the formatted address, so addressName is never empty
				// at this point.
				addressName = result.getRegeocodeAddress().getFormatAddress()
						+ "附近";
				if (!TextUtils.isEmpty(addressName)
						&& !TextUtils.isEmpty(createTime)) {
					bottomContainer.setVisibility(View.VISIBLE);
					mapLocation.setText(addressName);
					mapTime.setText(createTime);
				}
			}else{
				bottomContainer.setVisibility(View.GONE);
			}
		}else{
			bottomContainer.setVisibility(View.GONE);
		}

	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
		// nothing to do !!!!
	}

	public void initView() {
		TextView centerTitle = (TextView) rootView
				.findViewById(R.id.top_center_text);
		centerTitle.setText("定位");
		centerTitle.setVisibility(View.VISIBLE);

		// onCreateView can run again for the same fragment, so the older task is cancelled first
		// to keep only one poll running.
		if (timerTask != null)
			timerTask.cancel();
		timerTask = new LoactionTask();
		// First run after 100 ms, then every timeLong ms on the timer thread.
		timer.schedule(timerTask, 100, timeLong);

	}

	/**
	 * 添加标记
	 */
	private void addMark(LatLng mLatLng) {
		// Removes every overlay first, so only the latest position carries a marker.
		map.clear();
		View view = View.inflate(getActivity(), R.layout.location_mark_view,
				null);
		ImageView im = (ImageView) view.findViewById(R.id.location_photo);
		// Uses the current baby profile's avatar; the marker icon is a snapshot of the inflated
		// view taken by fromView.
		String avatarurl = mConfig.getParentData().babyModel.avatarurl;
		LoadBitmap.setBitmapEx(im, avatarurl, 0);
		
		MarkerOptions markerOptions = new MarkerOptions()
				.icon(BitmapDescriptorFactory.fromView(view)).position(mLatLng)
				.draggable(true);
		map.addMarker(markerOptions);

	}

	private void initLocationService() {
		if (map != null) {
			// Black 1-pixel outline and a translucent blue accuracy circle with alpha 100 of 255.
			MyLocationStyle locationStyle = new MyLocationStyle();
			locationStyle.strokeColor(Color.BLACK);
			locationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
			locationStyle.strokeWidth(1);

			map.setMyLocationStyle(locationStyle);
			// With this fragment as the source and an empty activate, the layer and button appear
			// but get no fixes from here.
			map.setLocationSource(this);
			map.getUiSettings().setMyLocationButtonEnabled(true);
			map.setMyLocationEnabled(true);
		}
	}

	/**
	 * Returns a circular crop of bitmap scaled to fit backBitmap; backBitmap is read only for its
	 * width.
	 */
	public static Bitmap makeRoundCorner(Bitmap backBitmap, Bitmap bitmap) {
		Log.e("bitmap w>>", backBitmap.getWidth() + "<<<<<<<<>>>>>>>>"
				+ bitmap.getWidth());
		// 缩小圆角图标
		Matrix matrix = new Matrix();
		// Scales so that the image width plus 50 px matches backBitmap's width; for example, back
		// 100 px and image 150 px give 100 / 200 = 0.5, a 75 px result.
		float scalW = ((float) backBitmap.getWidth())
				/ (float) (bitmap.getWidth() + 50);
		matrix.postScale(scalW, scalW);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		int width = bitmap.getWidth();
		// The output is a square whose side is the scaled width; top is 0 because height equals
		// width, and a radius of width/2 turns the round rect into a circle.
		int height = width;// 圆角
		float left = 0, top = (height - width) / 2, right = width, bottom = top
				+ width, roundPx = (float) (width / 2);

		Bitmap output;// 圆角
		output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 圆角
		Canvas canvas = new Canvas(output);// 圆角
		int color = 0xff424242;// 圆角
		Paint paint = new Paint();// 圆角
		Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);// 圆角
		RectF rectF = new RectF(rect);// 圆角
		paint.setAntiAlias(true);// 圆角
		canvas.drawARGB(0, 0, 0, 0);// 圆角
		paint.setColor(color);// 圆角
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 圆角

		// SRC_IN keeps the photo only where the circle was painted and leaves everything else
		// transparent; a taller image keeps only its top square.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 圆角
		canvas.drawBitmap(bitmap, rect, rect, paint);// 圆角
		return output;
	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		mapView.onPause();
		// Drops the location listener while paused; the polling timer keeps running.
		deactivate();
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	private void exitTimer() {
		if (timer != null) {
			// purge removes cancelled tasks and cancel stops the thread; the timer is never
			// replaced, so polling cannot resume after onDestroy.
			timer.purge();
			timer.cancel();
		}
	}

	@Override
	public void onDestroy() {
		mapView.onDestroy();
		exitTimer();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	class LoactionTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the timer thread; the request carries the baby profile id as a string under
			// "studentid".
			JSONObject param = new JSONObject();
			try {
				param.put("studentid", "" + mConfig.getParentData().babyModel.id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Rebinds the controller to the current config and handler before each send.
			mController.init(mConfig, mBasehandler);
			mController.send(mConfig.getUrl("getstudentlocation"), param,
					RenvivoMessage.MSG_GETSTUDENTLOCATION);
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {

	}

	@Override
	public void deactivate() {
		mListener = null;
	}

	/**
	 * activate never sets this, so it stays null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
}
