/*
 * Shows the top page of the location picker. It offers the current position line, a grid of hot
 * cities, a province list, and links to the search page and the common-areas page. On setup it
 * reads the saved province, city and district from preferences, binds adapters to two lists, and
 * requests the province list and the hot cities. Both replies come back through
 * handleCallbackMessage on the shared handler and refill the lists in place. Every child page is
 * started for a result, and any OK result is passed straight back up and closes this page.
 */
package com.hw.ov.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.LocationAdapter;
import com.hw.ov.adapter.LocationHotAdapter;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.LocationBean;
import com.hw.ov.bean.LocationData;
import com.hw.ov.bean.LocationHotBean;
import com.hw.ov.bean.LocationHotData;
import com.hw.ov.bean.LocationSearchData;
import com.hw.ov.cache.CacheManager;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.dialog.LocationGPSDialog;
import com.hw.ov.dialog.LocationPermissionDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.LocationUtils;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位城市页面
 */

public class LocationActivity extends BaseActivity implements View.OnClickListener , AMapLocationListener {
    private ImageView backButton;
    private LinearLayout searchLayout;
    private LinearLayout locateLayout;
    private TextView locationText;
    private GridView hotGrid;
    private RelativeLayout commonLayout;
    private ListView cityList;

    /**
     * Place parts, first read from preferences and then replaced by a successful fix. An empty
     * district shows the permission hint, and a tap on the position line then asks for permission
     * instead of returning a result.
     */
    private String province;
    private String city;
    private String district;

    /**
     * These lists are handed to the adapters in setListeners. Replies clear and refill them rather
     * than assigning new lists.
     */
    private List<LocationHotData> hotDataList;
    private List<LocationData> cityDataList;

    private LocationHotAdapter hotAdapter;
    private LocationAdapter cityAdapter;

    private LocationPermissionDialog permissionDialog;
    private LocationGPSDialog gpsDialog;

    @Override
    public void initData() {
        setContentView(R.layout.activity_location);
    }

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, LocationActivity.class);
    }

    /**
     * 16387 and 16391 carry a LocationBean or a LocationHotBean in msg.obj. 16388 and 16392 are
     * passed on as null, which the result handlers show as no network.
     */
    @Override
    public void handleCallbackMessage(Message msg) {
        switch (msg.what) {
            case 16387:
                LocationBean provinceBean = (LocationBean) msg.obj;
                handleLocationResult(provinceBean);
                break;
            case 16388:
                handleLocationResult(null);
                break;
            case 16391:
                LocationHotBean bean = (LocationHotBean) msg.obj;
                handleHotResult(bean);
                break;
            case 16392:
                handleHotResult(null);
            default:
                break;
        }
    }

    /**
     * The list contents are replaced only when the error field equals A00000. Any other code
     * toasts the message ErrorMessages resolves from the code and msg, and a null bean toasts the
     * no-network text. On failure the list keeps its old rows.
     */
    private void handleLocationResult(LocationBean bean) {
        if (bean != null) {
            if ("A00000".equals(bean.getError())) {
                cityDataList.clear();
                cityDataList.addAll(bean.getData());
                cityAdapter.notifyDataSetChanged();
            } else {
                showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
            }
        } else {
            showToastText("当前无网络，请稍后再试");
        }
    }

    /**
     * Applies the same rules as handleLocationResult to the hot-city grid.
     */
    private void handleHotResult(LocationHotBean bean) {
        if (bean != null) {
            if ("A00000".equals(bean.getError())) {
                hotDataList.clear();
                hotDataList.addAll(bean.getData());
                hotAdapter.notifyDataSetChanged();
            } else {
                showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
            }
        } else {
            showToastText("当前无网络，请稍后再试");
        }
    }

    /**
     * Every child page started here uses request code 0. An OK result, with its LocationCode and
     * LocationDistrict extras, is forwarded unchanged to this page's caller, and the page closes;
     * any other result keeps the user here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.search_layout:
                Intent searchIntent = new Intent(this, LocationSearchActivity.class);
                startActivityForResult(searchIntent, 0);
                break;
            // With no known district, a tap requests fine-location permission under code 123, and
            // permissionCallback9 then starts locating. Otherwise it returns the code and district
            // stored in preferences, not the fields shown on screen.
            case R.id.location_text:
                if (TextUtils.isEmpty(district)) {
                    PermissionUtil.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, 123, permissionCallback9);
                    return;
                }
                Intent locateIntent = new Intent();
                locateIntent.putExtra("LocationCode", OkmApplication.getPreferences().getString(PrefKeys.locationCode));
                locateIntent.putExtra("LocationDistrict", OkmApplication.getPreferences().getString(PrefKeys.locationDistrict));
                setResult(RESULT_OK, locateIntent);
                finish();
                break;
            case R.id.common_layout:
                Intent commonIntent = new Intent(this, LocationCommonActivity.class);
                startActivityForResult(commonIntent, 0);
                break;
        }
    }

    /**
     * A GPS status of 2 in the quality report opens the GPS dialog and drops the fix even without
     * an error. A fix with error code 0 is saved through LocationUtils and shown with full-width
     * commas; any other fix leaves the old text.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location.getLocationQualityReport().getGPSStatus() == 2) {
            showGpsDialog();
            return;
        }
        if (location.getErrorCode() == 0) {
            LocationUtils.saveLocation(location);
            province = location.getProvince();
            city = location.getCity();
            district = location.getDistrict();
            locationText.setText(province + "，" + city + "，" + district);
        }
    }

    /**
     * The listener is removed here and set again in onResume, so fixes reach this page only while
     * it is in the foreground.
     */
    @Override
    protected void onPause(){
        super.onPause();
        OkmApplication.getLocationClient().unRegisterLocationListener(this);
    }

    /**
     * Passes permissionCallback9 so the grant outcome is handled in the same place as the request
     * made in onClick.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback9);
    }

    @Override
    protected void onResume(){
        super.onResume();
        OkmApplication.getLocationClient().setLocationListener(this);
    }

    /**
     * Each dialog is created on first use and reused after that.
     */
    private void showGpsDialog() {
        if (gpsDialog == null) {
            gpsDialog = new LocationGPSDialog(this);
        }
        gpsDialog.show();
    }

    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new LocationPermissionDialog(this);
        }
        permissionDialog.show();
    }

    /**
     * Needs the views found in setListeners. A province row opens the city page. A hot city skips
     * that step and opens the area page directly, with a province entry that has a name and a null
     * code, plus a city entry built from the hot item's code and name.
     */
    @Override
    public void initState() {
        backButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        locateLayout.setOnClickListener(this);
        commonLayout.setOnClickListener(this);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = LocationCityActivity.newIntent(LocationActivity.this, cityDataList.get(position));
                startActivityForResult(intent, 0);
            }
        });
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocationHotData data = hotDataList.get(position);
                Intent intent = LocationAreaActivity.newIntent(LocationActivity.this, new LocationData(null, data.getProvince()), new LocationData(data.getCityCode(), data.getCity()));
                startActivityForResult(intent, 0);
            }
        });
        // 获取省份列表的数据
        OkmApplication.getApiClient().getLocationList(UserSession.getUserInfo().getUserCookie(), "province", "", handler);
        // 获取热点城市列表的数据
        OkmApplication.getApiClient().getHotLocations(handler);

    }

    /**
     * Must run before setListeners, which reads these place parts for the position text and hands
     * these two lists to the adapters.
     */
    @Override
    public void initViews() {
        province = OkmApplication.getPreferences().getString(PrefKeys.locationProvince);
        city = OkmApplication.getPreferences().getString(PrefKeys.locationCity);
        district = OkmApplication.getPreferences().getString(PrefKeys.locationDistrict);
        hotDataList = new ArrayList<>();
        cityDataList = new ArrayList<>();
    }

    /**
     * Finds the views, sets the first position text and binds both adapters.
     */
    @Override
    public void setListeners() {
        backButton = findViewById(R.id.back_button);
        searchLayout = findViewById(R.id.search_layout);
        locateLayout = findViewById(R.id.location_text);
        locationText = findViewById(R.id.tv_location);
        // Mirrors the rule in onClick: an empty district means no place to show, so the hint text
        // is used.
        if (TextUtils.isEmpty(district)) {
            locationText.setText("获取位置失败，请打开定位权限");
        } else {
            locationText.setText(province + "，" + city + "，" + district);
        }
        hotGrid = findViewById(R.id.hot_grid);
        hotAdapter = new LocationHotAdapter(this, hotDataList);
        hotGrid.setAdapter(hotAdapter);
        commonLayout = findViewById(R.id.common_layout);
        // The common-areas entry shows only when the cached list under cache_location_common_new
        // exists and has at least one item.
        List<LocationSearchData> groupDataList = (List<LocationSearchData>) CacheManager.getInstance(this).getCache("cache_location_common_new");
        if (groupDataList != null && groupDataList.size() != 0) {
            commonLayout.setVisibility(View.VISIBLE);
        } else {
            commonLayout.setVisibility(View.GONE);
        }
        cityList = findViewById(R.id.province_list);
        cityAdapter = new LocationAdapter(this, cityDataList);
        cityList.setAdapter(cityAdapter);
    }
    /**
     * This callback is used both for the request and for the returned grant result. A value other
     * than -3 or 123 does nothing, and a fix started here reaches onLocationChanged only while the
     * page is resumed.
     */
    private PermissionUtil.PermissionCallback permissionCallback9 = new PermissionUtil.PermissionCallback() {
        /**
         * -3 时提示打开定位权限，123 时开始定位
         */
        @Override
        public void onResult(int permissionGrantType) {
            if (permissionGrantType != -3) {
                if (permissionGrantType == 123) {
                    OkmApplication.getLocationClient().startLocation();
                }
            } else {
                showPermissionDialog();
            }
        }
    };
}
