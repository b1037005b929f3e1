/*
 * Shows a map centred on the device's first successful location fix and adds one marker for each
 * nearby video fetched for that spot. onCreate obtains the shared video manager before
 * onCreateView starts location, because the location listener calls that manager. A successful fix
 * moves the camera, requests videos, then stops location updates, while failed fixes leave updates
 * running. Videos already shown are skipped by id, so repeated results add no duplicate markers.
 */
package com.evralix.fvc.roam;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.AccountHomeActivity;
import com.evralix.fvc.base.BaseFragment;

import java.util.HashMap;
import java.util.List;

public class RoamHomeFragment extends BaseFragment {

  private static final String TAG = RoamHomeFragment.class.getSimpleName();

  @BindView(R.id.amap)
  MapView mMapView;
  @BindView(R.id.action_left)
  ImageButton mPageLeft;

  private AMap aMap;
  private AMapLocationClient locationClient;
  private AMapLocationListener locationListener;

  /**
   * Videos that already have a marker, keyed by videoId; entries are only added, never removed.
   */
  private HashMap<Long, RoamVideo> shownVideos = new HashMap<>();

  private RoamVideoManager videoManager;

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frag_roam_home, container, false);
    ButterKnife.bind(this, view);
    mPageLeft.setImageResource(R.mipmap.icon_profile);

    // The map view receives the fragment's saved state before its map is fetched.
    mMapView.onCreate(savedInstanceState);
    aMap = mMapView.getMap();

    locationClient = new AMapLocationClient(MyApplication.getInstance());
    locationListener = new AMapLocationListener() {
      @Override
      public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null) {
          return;
        }
        // Error code 0 means a usable fix. Any other code returns without stopping the client, so
        // a later fix can still succeed.
        if (amapLocation.getErrorCode() == 0) {
          //可在其中解析amapLocation获取相应内容。
          Log.i(TAG, amapLocation.getAdCode() + amapLocation.getAddress());
          Log.i(TAG, amapLocation.getLatitude() + " " + amapLocation.getLongitude());

          // 以当前位置为中心
          LatLng currentPosition = new LatLng(amapLocation.getLatitude(),
              amapLocation.getLongitude());
          // Centres on the fix at zoom level 14.
          aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 14));

          // Arguments go longitude first, then latitude, the reverse of the LatLng above; 2000 is
          // passed as the search distance.
          videoManager.loadNearbyVideos(amapLocation.getLongitude(), amapLocation.getLatitude(),
              2000, new RoamVideoManager.RoamVideoCallback() {
                @Override
                public void onVideosLoaded(List<RoamVideo> data) {
                  // A null list adds nothing. Each new id is recorded before its marker is added,
                  // so a repeat of that id later in the same list is skipped.
                  if (data != null) {
                    Log.w(TAG,"RoamVideo data size :"+data.size());
                    for (RoamVideo v : data) {
                      if (shownVideos.get(v.videoId) == null) {
                        shownVideos.put(v.videoId, v);
                        addVideoMarker(v);
                      }
                    }
                  }
                }
              });

          // Stops after the first good fix. The video request already queued still completes and
          // calls back.
          locationClient.stopLocation();
        }
      }
    };
    locationClient.setLocationListener(locationListener);
    locationClient.startLocation();
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before onCreateView, which hands videoManager to the location listener; getInstance
    // casts app to MyApplication.
    videoManager = RoamVideoManager.getInstance(app);

    // Disk and network access on the calling thread is logged rather than made to fail.
    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
        .detectDiskReads()
        .detectDiskWrites()
        .detectNetwork()
        .penaltyLog()
        .build());
  }

  void addVideoMarker(RoamVideo video) {
    // Decodes the marker icon from resources on every call, and each marker is draggable.
    aMap.addMarker(new MarkerOptions()
        .position(new LatLng(video.latitude, video.longitude))
        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
            R.mipmap.icon_up_p)))
        .draggable(true));
  }

  @Override
  public void onResume() {
    super.onResume();
  }


  @OnClick({R.id.action_left, R.id.roam_record})
  public void onUserAction(View view) {
    // Dispatches by view id; the left action button opens the account home screen.
    switch (view.getId()) {
      case R.id.action_left:
        AccountHomeActivity.start(getActivity());
        break;
    }
  }

}
