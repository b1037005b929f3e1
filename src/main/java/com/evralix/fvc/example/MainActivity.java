/*
 * Shows an AMap 2D map held between zoom levels 5 and 10, and moves its centre to a fixed
 * coordinate when goto_wuxiang is clicked. onCreate also starts a location request whose callback
 * logs the elapsed seconds and, on success, the ad code and address. ButterKnife must bind before
 * mMapView is used. onCreate, onResume, onPause, onSaveInstanceState and onDestroy are forwarded
 * to the MapView, and onDestroy also releases the location client.
 */
package com.evralix.fvc.example;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.evralix.fvc.R;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.amap)
    MapView mMapView;
    private AMap aMap;

    //声明mlocationClient对象
    public AMapLocationClient mLocationClient = null;
    private AMapLocationListener mLocationListener = null;
    /**
     * Set just before startLocation and read in every location callback to compute the logged
     * duration.
     */
    private long mLocateStartTime = 0L;

    @OnClick(R.id.goto_wuxiang)
    public void gotoWuxiang() {
        if (aMap != null) {
            LatLng wuxiang = new LatLng(36.8378, 112.86387);
            // changeLatLng moves only the camera centre; the current zoom level stays.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(wuxiang));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        // The MapView must receive onCreate, with the saved state, before getMap is called below.
        mMapView.onCreate(savedInstanceState);

        aMap = mMapView.getMap();
        Log.i(TAG, String.format("ZoomLevel,Max:%f,Min:%f", aMap.getMaxZoomLevel(),aMap.getMinZoomLevel()));
        // Keep the zoom level between 5 and 10
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // A zoom outside the range snaps to the nearest limit: 12 becomes 10 and 3 becomes
                // 5, while 7.5 is left alone.
                if (cameraPosition.zoom > 10.f) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(10.f));
                } else if (cameraPosition.zoom <5.f) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(5.f));
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

            }
        });

        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                long time = System.currentTimeMillis();
                // Integer division truncates the elapsed milliseconds, so 2500 ms logs as 2s.
                Log.i(TAG, "Locating duration:" + (time - mLocateStartTime)/1000+"s");
                // A null location is ignored. Details are logged only when getErrorCode() returns 0.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0){
                        Log.i(TAG, aMapLocation.getAdCode()+aMapLocation.getAddress());
                    }
                }
            }
        };
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // The listener is attached before startLocation, so the first result reaches it.
        mLocationClient.setLocationListener(mLocationListener);
        mLocateStartTime = System.currentTimeMillis();
        mLocationClient.startLocation();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mLocationClient.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state goes into the same bundle that onCreate later passes to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }
}
