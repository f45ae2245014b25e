/*
 * Shows a map centred on the device's location with a list of nearby places the user can pick
 * from, and reports the pick back to a target fragment. A LocationClient created in onCreate sends
 * periodic fixes to MyLocationListener. The listener updates mLatLng and mCity, re-centres the map
 * while isFirstLocate is set, and can start a reverse geocode. Each time a map move finishes,
 * getGeo reverse-geocodes the new centre and rebuilds the RecyclerView from the points of interest
 * it returns. Picking a row, or getting a result back from the search fragment opened by the card
 * view, sends address, latitude and longitude to the target fragment with RESULT_OK and pops the
 * back stack.
 */
package com.zentaria.mateapp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.MapAddrBean;
import com.zentaria.mateapp.ui.activity.MineAppInfoActivity;
import com.zentaria.mateapp.ui.adapter.MapAddrAdapter;
import com.zentaria.mateapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapFragment extends BaseFragment<MineAppInfoActivity> {


    private static final String TAG = BaiduMapFragment.class.getSimpleName();

    @BindView(R.id.baidu_map_card_view)
    CardView baidu_map_search_view;
    @BindView(R.id.bmapView)
    TextureMapView bmapView;
    @BindView(R.id.baidu_map_location)
    ImageView baidu_map_location;
    @BindView(R.id.baidu_map_city)
    TextView baidu_map_city;
    @BindView(R.id.baidu_map_recycler_view)
    RecyclerView baidu_map_recycler_view;

    private BaiduMap baiduMap;

    /**
     * Holds the last fix from the location listener. It stays null until the first fix arrives,
     * which is why searchAddress does nothing before then.
     */
    private LatLng mLatLng;

    /**
     * Set again in each onCreateView and cleared by getGeo. While it is set, each fix re-centres
     * the map, and a GPS or network fix starts a reverse geocode.
     */
    private boolean isFirstLocate;

    private MapAddrAdapter mapAddrAdapter;

    private LocationClient mLocationClient;

    /**
     * Replaced by a fresh instance on every getGeo call after the old one is destroyed, so only
     * one instance exists at a time.
     */
    private GeoCoder mGeoCoder;

    /**
     * Reused across geocode results: it is cleared and refilled in place, then wrapped by a new
     * adapter.
     */
    private List<MapAddrBean> mapAddrBeanList = new ArrayList<>();

    private String mCity;
    /**
     * Filled from the picked row in ItemClick just before being sent to the target fragment.
     */
    private String address;
    private double latitude;
    private double longitude;

    /**
     * Opens BaiduMapSearchFragment in place of this one, passing the current position and city.
     * The request code 1 set here is the one onActivityResult matches when the search fragment
     * replies. Before the first fix mLatLng is null, and the tap does nothing.
     */
    @OnClick(R.id.baidu_map_card_view)
    void searchAddress() {
        //设置传值信息
        if (mLatLng != null) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("latLngMsg", mLatLng);
        bundle.putString("city", mCity);

        Fragment fragment = new BaiduMapSearchFragment();
        fragment.setTargetFragment(BaiduMapFragment.this,1);
        fragment.setArguments(bundle);
        mActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.mine_app_info_frame, fragment, null)
                .addToBackStack(null)
                .commit();
        }
    }

    /**
     * Re-centres the map on the last fix with no tilt (overlook 0) at zoom 20, the same view the
     * first fix uses.
     */
    @OnClick(R.id.baidu_map_location)
    void mapLocation() {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.overlook(0f);
        builder.zoom(20.0f);
        builder.target(mLatLng);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client and its listener are created once per fragment instance, while views come and
        // go. That lets onCreateView and onDestroyView start and stop the same client.
        mLocationClient = new LocationClient(mActivity.getApplicationContext());
        mLocationClient.registerLocationListener(new MyLocationListener());
        // The map SDK is initialised here, before onCreateView inflates the layout that holds the
        // TextureMapView.
        SDKInitializer.initialize(mActivity.getApplicationContext());

        requestLocation();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baidu_map, container, false);
        ButterKnife.bind(this, view);

        mActivity.getSubTitle().setText("");

        // Reset on every new view, so the first fix after returning to this screen re-centres the
        // map and fills the list again.
        isFirstLocate = true;


        //获取baiduMap并展示
        baiduMap = bmapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The built-in location layer stays off, although setMyLocationData is still fed each fix.
        baiduMap.setMyLocationEnabled(false);
        bmapView.showScaleControl(false);
        bmapView.showZoomControls(false);
        // Attached only after baiduMap is obtained, because the listener calls getGeo whenever a
        // map move finishes.
        mapStatusChange();
        // onCreate already started the client. This restarts it when the view is recreated after
        // onDestroyView stopped it.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view has its own lifecycle, so the fragment forwards resume and pause to it.
        bmapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        bmapView.onPause();
    }

    /**
     * Location updates stop before the map view is destroyed, and restart when the view is created
     * again.
     */
    @Override
    public void onDestroyView() {
        mLocationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        bmapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * mGeoCoder stays null until getGeo first runs, and the try keeps onDestroy from throwing in
     * that case.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();
        try {
            mGeoCoder.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the options, then starts the client. Both onCreate and a fully granted permission
     * result come through here.
     */
    private void requestLocation() {
        initLocation();
        mLocationClient.start();
    }

    //定位
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll asks for coordinates in the map SDK's own latitude-longitude system, so fixes can
        // be drawn without conversion.
        option.setCoorType("bd09ll");
        // A scan span of 5000 ms asks for a repeated fix every 5 seconds rather than a single fix.
        option.setScanSpan(5000);
        // Address details are requested so that getCity and getAddrStr are filled in the listener.
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the only one handled. Any denied permission, or an empty result array,
        // finishes the host activity. Example: results of granted then denied show the authorize
        // toast and finish without restarting location.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(mActivity, getString(R.string.baidu_map_toast_authorize), Toast.LENGTH_SHORT).show();
                            mActivity.finish();
                            return;
                        }
                    }
                    requestLocation();
                } else {
                    Toast.makeText(mActivity, getString(R.string.baidu_map_toast_error), Toast.LENGTH_SHORT).show();
                    mActivity.finish();
                }
        }
    }

    /**
     * Receives every fix from mLocationClient, one call per fix.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            //判断网络连接状态
            if (!(NetworkUtil.isNetworkAvailable(mActivity))) {
                Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
            } else {
                //地图显示，定位功能
                //更新mCity和mLatLng
                baidu_map_city.setText(location.getCity());
                mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                mCity = location.getCity();
                Log.d(TAG, "onReceiveLocation: " + location.getAddrStr());
                //设置错误信息提示
                if (location.getAddrStr() == null) {
                    Toast.makeText(mActivity, getString(R.string.baidu_map_toast_open), Toast.LENGTH_SHORT).show();
                }
                //角标显示
                MyLocationData locationData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                //初次进入地图就聚焦显示我的位置为中心
                if (isFirstLocate) {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.overlook(0f);
                    builder.zoom(20.0f);
                    builder.target(mLatLng);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                baiduMap.setMyLocationData(locationData);

                // Only GPS and network fixes start the first reverse geocode; other fix types
                // still move the location marker.
                if ((location.getLocType() == BDLocation.TypeGpsLocation) || (location.getLocType() == BDLocation.TypeNetWorkLocation)) {
                    //获取GeoCoder
                    if (isFirstLocate) {
                        getGeo(mLatLng);
                    }
                }
            }

        }
    }

    //当地图状态发生变化时展示搜索建议
    private void mapStatusChange() {
        BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                LatLng ll = mapStatus.target;
                getGeo(ll);
            }
        };
        baiduMap.setOnMapStatusChangeListener(listener);
    }

    /**
     * Destroys any previous GeoCoder, makes a new one with a listener, and sends a reverse geocode
     * for ll, whose result arrives later through onGetReverseGeoCodeResult. isFirstLocate is
     * cleared as soon as the request is sent, not when the result arrives, so a failed first
     * lookup is not retried by later fixes.
     */
    private void getGeo(LatLng ll) {

        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        mGeoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // Only reverse geocoding is requested here, so this forward-geocode callback can
                // only show a failure toast.
                if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(mActivity, getString(R.string.baidu_map_toast_no_result), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(mActivity, getString(R.string.baidu_map_toast_no_result), Toast.LENGTH_LONG).show();
                } else {

                    // The list object is handed to the new adapter below, so it is cleared and
                    // refilled rather than replaced.
                    if (mapAddrBeanList != null) {
                        mapAddrBeanList.clear();
                    }

                    for (int i = 0; i < reverseGeoCodeResult.getPoiList().size(); i++) {
                        Log.d(TAG, "onGetReverseGeoCodeResult: " + ((PoiInfo) reverseGeoCodeResult.getPoiList().get(i)).address);
                        Log.d(TAG, "onGetReverseGeoCodeResult: " + ((PoiInfo) reverseGeoCodeResult.getPoiList().get(i)).name);
                        Log.d(TAG, "onGetReverseGeoCodeResult: " + ((PoiInfo) reverseGeoCodeResult.getPoiList().get(i)).location);
                        MapAddrBean mapAddrBean = new MapAddrBean();
                        // The first point of interest gets tag true and the rest get false. For
                        // three results, the tags are true, false, false.
                        if (i == 0) {
                            mapAddrBean.setTag(true);
                        } else {
                            mapAddrBean.setTag(false);
                        }
                        // The bean's address field takes the point's name, and its name field
                        // takes the point's address, so ItemClick sends the place name under
                        // "address".
                        mapAddrBean.setAddress(((PoiInfo) reverseGeoCodeResult.getPoiList().get(i)).name);
                        mapAddrBean.setName(((PoiInfo) reverseGeoCodeResult.getPoiList().get(i)).address);
                        mapAddrBean.setLatitude(((PoiInfo) reverseGeoCodeResult.getPoiList().get(i)).location.latitude);
                        mapAddrBean.setLongitude(((PoiInfo) reverseGeoCodeResult.getPoiList().get(i)).location.longitude);
                        mapAddrBeanList.add(mapAddrBean);
                    }

                    // A new layout manager and adapter are set for every result. ItemClick must
                    // follow, because the click listener belongs to the adapter just created.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                    baidu_map_recycler_view.setLayoutManager(layoutManager);
                    mapAddrAdapter = new MapAddrAdapter(mapAddrBeanList);
                    baidu_map_recycler_view.setAdapter(mapAddrAdapter);
                    ItemClick();
                }
            }
        };
        mGeoCoder.setOnGetGeoCodeResultListener(listener);
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
        isFirstLocate = false;
    }

    /**
     * Passes the picked row's values to the target fragment with this fragment's own request code,
     * then pops the back stack. With no target it only logs.
     */
    private void ItemClick() {
        mapAddrAdapter.setOnItemClickListener(new MapAddrAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MapAddrBean mapAddrBean) {

                address = mapAddrBean.getAddress();
                latitude = mapAddrBean.getLatitude();
                longitude = mapAddrBean.getLongitude();

                Log.d(TAG, "onItemClick: " + address);

                if (getTargetFragment() == null) {
                    Log.i(TAG, "onItemClick: getTargetFragment() = null");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    getTargetFragment().
                            onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    //back fragment
                    mActivity.getSupportFragmentManager().popBackStack();
                }
            }
        });
    }
    /**
     * Request code 1 is the reply from BaiduMapSearchFragment. Its address and coordinates are
     * forwarded to this fragment's own target, with 0 used for missing coordinates, and then the
     * back stack is popped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:

                String address = data.getStringExtra("address");
                Double latitude = data.getDoubleExtra("latitude",0);
                Double longitude = data.getDoubleExtra("longitude",0);

                Log.d(TAG, "onActivityResult: " + address);
                Log.d(TAG, "onActivityResult: " + latitude);
                Log.d(TAG, "onActivityResult: " + longitude);

                Intent intent = new Intent();
                intent.putExtra("address", address);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                if (getTargetFragment() == null) {
                    Log.i(TAG, "onActivityResult: getTargetFragment() = null");
                } else {
                    getTargetFragment().
                            onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    //back fragment
                    mActivity.getSupportFragmentManager().popBackStack();
                }
                break;
            default:
                Log.i(TAG, "onActivityResult: requestCode != 1");
        }
    }
}
