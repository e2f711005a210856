/*
 * Shows a map centred on one point with a single marker, taking the coordinates and address from
 * the launching intent. initViews reads the extras into latLng, onCreate builds the camera and
 * marker from it, and the lifecycle overrides forward each event to the MapView it needs.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;

public class MapActivity extends BaseActivity implements View.OnClickListener {

    private double latitude3;
    private double longitude3;
    private String address;
    private MapView mapView;
    private AMap aMap;
    private LatLng latLng;
    private Marker marker;
    private MarkerOptions markerOptions;
    
    /**
     * The keys "lat", "lng" and "address" must match the ones initViews reads.
     */
    public static Intent createIntent(Context context, double lat, double lng, String address) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("address", address);
        return intent;
    }
    
    @Override
    public void initData() {
        setContentView(R.layout.activity_map);
    }
    
    @Override
    public void handleCallbackMessage(Message msg) {
        
    }
    
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.title_imageview_left) {
            finish();
        }
    }
    
    /**
     * latLng must already be built by initViews here; the camera opens on it at zoom 15.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = findViewById(R.id.map_long);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        // The default marker uses hue 210 and shows the address as its snippet. showInfoWindow
        // opens the info window right away.
        markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(210.0F))
                .position(latLng).title("所在位置").snippet(address).draggable(true);
        marker = aMap.addMarker(markerOptions);
        marker.showInfoWindow();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    
    /**
     * Forwards saved state so the MapView can restore itself in its own onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    
    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
    }
    
    @Override
    public void initViews() {
        // When extras are missing, latitude and longitude default to 0, so the map centres on 0,0.
        Intent intent = getIntent();
        if(intent != null) {
            latitude3 = intent.getDoubleExtra("lat", 0);
            longitude3 = intent.getDoubleExtra("lng", 0);
            address = intent.getStringExtra("address");
        }
        latLng = new LatLng(latitude3, longitude3);
        slideBackEnabled = false;
        
    }
    
    @Override
    public void setListeners() {
        initTitleBar(0);
    }
}
