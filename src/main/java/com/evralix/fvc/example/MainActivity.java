package com.evralix.fvc.example;

import android.os.Bundle;
import android.support.v7.a.d;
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

public class MainActivity extends d {
    private static final String TAG = MainActivity.class.getSimpleName();

    @BindView
    MapView mMapView;
    private AMap aMap;

    //声明mlocationClient对象
    public AMapLocationClient mLocationClient = null;
    private AMapLocationListener mLocationListener = null;
    private long mLocateStartTime = 0L;

    @OnClick
    public void gotoWuxiang() {
        if (aMap != null) {
            // LatLng takes latitude first, then longitude.
            LatLng wuxiang = new LatLng(36.8378, 112.86387);
            aMap.a(CameraUpdateFactory.a(wuxiang));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Must follow setContentView, because binding looks up R.id.amap in that layout. It must
        // also come before any use of mMapView.
        ButterKnife.bind(this);

        // Runs before getMap and receives the saved state.
        mMapView.a(savedInstanceState);

        aMap = mMapView.getMap();
        Log.i(TAG, String.format("ZoomLevel,Max:%f,Min:%f", aMap.a(),aMap.b()));
        // Keep the zoom level between 5 and 10
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void a(CameraPosition cameraPosition) {
                // Values above 10 are reset to 10 and values below 5 to 5. Values already inside
                // [5, 10] cause no further camera update.
                if (cameraPosition.b > 10.f) {
                    aMap.a(CameraUpdateFactory.a(10.f));
                } else if (cameraPosition.b <5.f) {
                    aMap.a(CameraUpdateFactory.a(5.f));
                }
            }

            @Override
            public void b(CameraPosition cameraPosition) {

            }
        });

        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                long time = System.currentTimeMillis();
                // Integer division truncates, so 2500 ms logs as "2s".
                Log.i(TAG, "Locating duration:" + (time - mLocateStartTime)/1000+"s");
                // A null location is ignored. Details are logged only when c() returns 0.
                if (aMapLocation != null) {
                    if (aMapLocation.c() == 0){
                        Log.i(TAG, aMapLocation.l()+aMapLocation.g());
                    }
                }
            }
        };
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Each lifecycle callback forwards to mMapView after the superclass call.
        super.onDestroy();
        mMapView.c();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.b();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.a();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.b(outState);
    }
}
