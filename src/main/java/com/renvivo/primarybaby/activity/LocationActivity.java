/*
 * Polls a server every 20 seconds for one student's position and shows it on an AMap 2D map.
 * launch passes a PeopleBean as the "bean" extra, onCreate reads it back, and initView schedules a
 * LoactionTask that sends the student id to the "getstudentlocation" URL through mController.
 * Messages reaching callbackMessages with result code 0 are parsed into a Location, and initData
 * then recentres the camera, turns on the location layer and redraws one marker. onPause cancels
 * the Timer and onResume builds a new one, so polling runs only while the activity is in the
 * foreground.
 */
package com.renvivo.primarybaby.activity;

import android.content.Context;
import android.content.Intent;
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
import android.os.PersistableBundle;
import android.util.Log;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.renvivo.primarybaby.controller.BaseController;
import com.renvivo.primarybaby.data.PeopleBean;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends BaseActivity implements LocationSource{
    private MapView mapView;
    private AMap map;

    BaseController mController;
    private PeopleBean bean;
    private LoactionTask timerTask;
    /**
     * Shared by initView, exitTimer and onResume; the Timer created here only serves until the
     * first onResume cancels it and puts a new one in its place.
     */
    Timer timer = new Timer();
    /**
     * Poll period in milliseconds: 20 * 1000 = 20000, so after the first request at 100 ms one
     * follows every 20 seconds.
     */
    int timeLong = 20 * 1000;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_location);
        MobclickAgent.onEvent(this,"e_a_login_addressbook_local");
        mController = new BaseController(mDataInitConfig, mBasehandler);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView gets its lifecycle calls forwarded here and in onResume, onPause,
        // onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        // Null when the activity was started without the "bean" extra, and then initView schedules
        // no polling at all.
        bean = getIntent().getParcelableExtra("bean");
        initView();
    }

    @Override
    public boolean callbackMessages(Message msg) {
        // arg1 carries the result code; only 0 changes the map, and every message is still passed
        // on to the base class.
        int resultCode = msg.arg1;
        String data = msg.obj.toString();
        if(resultCode == 0) {
            com.renvivo.primarybaby.data.Location mLocation = new com.renvivo.primarybaby.data.Location(data);
            initData(mLocation);
        }

        return super.callbackMessages(msg);
    }

    private void initData(com.renvivo.primarybaby.data.Location mLocation) {
        LatLng ll = mLocation.getLatLng();
        CameraPosition cp = map.getCameraPosition();
        // Keeps the current zoom level and only moves the centre to the new position.
        CameraPosition cpNew = CameraPosition.fromLatLngZoom(ll, cp.zoom);
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cpNew);
        map.moveCamera(cu);
        // Runs on every successful reply, so the location style and source are set again each
        // time.
        initLocationService();
        addMark(ll);
    }

    public void initView() {
        if(bean!=null) {
            // Cancelling the previous task first keeps a single LoactionTask running when initView
            // is called again.
            if(timerTask!=null) {
                timerTask.cancel();
            }
            timerTask  = new LoactionTask();
            // First run after 100 ms, then every timeLong ms; run executes on the Timer's
            // background thread, not the UI thread.
            timer.schedule(timerTask,100,timeLong);
        }
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        super.initActivityAttribute(aa);
        aa.isTitleLeftButton = true;
        aa.titleContentText = "定位";
    }

    private void addMark(LatLng mLatLng) {
        // Clearing first leaves only the latest position on the map instead of a trail of markers.
        map.clear();
        MarkerOptions markerOptions = new MarkerOptions().position(mLatLng);
        // Centre anchor so the icon sits on the coordinate rather than above it.
        markerOptions.anchor(0.5f,0.5f);
        markerOptions.title(bean.getStudentname());
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_mark));
        Marker marker = map.addMarker(markerOptions);
        marker.setObject(new Object());
        marker.showInfoWindow();
    }

    private void initLocationService() {
        if (map != null) {
            MyLocationStyle locationStyle = new MyLocationStyle();
            locationStyle.strokeColor(0xff000000);
            locationStyle.radiusFillColor(Color.argb(100,0,0,180));
            locationStyle.strokeWidth(1);
            map.setMyLocationStyle(locationStyle);
            map.setLocationSource(this);
            map.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        }
    }

    /**
     * Scales bitmap by backBitmap's width divided by (50 + bitmap's width), then clips a
     * width-by-width square from its top-left into a circle. Example: backBitmap 100 wide and
     * bitmap 150 wide give scale 100 / 200 = 0.5, a 75-pixel square output and a corner radius of
     * 75 / 2 = 37 by integer division. backBitmap is used only for its width and the log line.
     */
    public static Bitmap makeRoundCorner(Bitmap backBitmap, Bitmap bitmap) {
        int width;
        int height;
        int left, top, right, bottom;
        float roundPx;

        Log.e("bitmap w>>",backBitmap.getWidth()+"<<<<<<<<>>>>>>>>"+bitmap.getWidth());
        Matrix matrix = new Matrix();
        float scale = backBitmap.getWidth() / (50 + (float) bitmap.getWidth());
        matrix.postScale(scale, scale);
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        width = dstbmp.getWidth();
        // height equals width, so top is always 0 and any part of a taller image below the square
        // is cut off.
        height = width;
        left = 0;
        top = (height - width) / 2;
        right = width;
        bottom = top + width;
        roundPx = (float) (width / 2);

        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(left, top, right, bottom);
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Starts fully transparent so pixels outside the circle stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the bitmap's pixels only where the grey circle was drawn, which gives the
        // round crop.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(dstbmp, rect, rect, paint);

        return output;
    }


    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
        // Polling stopped on pause starts again on a new Timer.
        exitTimer();
        timer = new Timer();
        initView();
        MobclickAgent.onResume(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        mapView.onPause();
        // Drops the location listener while the activity is paused.
        deactivate();
        exitTimer();
        super.onPause();

        MobclickAgent.onPause(this);
    }
    private void exitTimer() {
        if(timer!=null) {
            // A cancelled Timer accepts no further tasks, so onResume polls on a new one.
            timer.cancel();
        }
    }

    class LoactionTask extends TimerTask {
        @Override
        public void run() {
            JSONObject param = new JSONObject();
            try {
                // The id is sent as a string.
                param.put("studentid",""+bean.getStudentid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mController.send(mDataInitConfig.getUrl("getstudentlocation"),param,RenvivoMessage.MSG_GETSTUDENTLOCATION);
        }
    }
    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        mapView.onDestroy();
        exitTimer();
        super.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }
    @Override
    public void deactivate() {
        mListener = null;
    }
    private OnLocationChangedListener mListener;

    /**
     * Static entry point; the bean travels as a Parcelable extra under the "bean" key that
     * onCreate reads back.
     */
    public static void launch(Context activity, PeopleBean bean) {
        Intent intent = new Intent(activity, LocationActivity.class);
        intent.putExtra("bean",bean);
        activity.startActivity(intent);
    }
}
