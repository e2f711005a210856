/*
 * Lists the areas of one city and records the user's pick. The province and city arrive as
 * serializable extras from newIntent. The city's code drives the area request sent in initState,
 * and the reply refills the list through handleCallbackMessage. Tapping an area saves it locally
 * and returns its code and name as an OK result.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.LocationAdapter;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.LocationBean;
import com.hw.ov.bean.LocationData;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.LocationUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域页面
 */

public class LocationAreaActivity extends BaseActivity implements View.OnClickListener {
    private ListView areaList;

    private LocationData provinceData;
    private LocationData cityData;

    private List<LocationData> areaDataList;

    private LocationAdapter areaAdapter;

    @Override
    public void initData() {
        setContentView(R.layout.activity_location_area);
    }

    /**
     * Both extras are needed: setListeners reads both names for the title, and the item click
     * reads them again to build the saved place string.
     */
    public static Intent newIntent(Context packageContext, LocationData provinceData, LocationData cityData) {
        Intent intent = new Intent(packageContext, LocationAreaActivity.class);
        intent.putExtra("locationDataProvince", provinceData);
        intent.putExtra("locationDataCity", cityData);
        return intent;
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        switch (msg.what) {
            case 16387:
                LocationBean provinceBean = (LocationBean) msg.obj;
                handleAreaResult(provinceBean);
                break;
            case 16388:
                handleAreaResult(null);
                break;
            default:
                break;
        }
    }

    /**
     * Only error A00000 refreshes the list in place. Other codes toast the resolved message, and a
     * null bean toasts the no-network text.
     */
    private void handleAreaResult(LocationBean bean) {
        if (bean != null) {
            if ("A00000".equals(bean.getError())) {
                areaDataList.clear();
                areaDataList.addAll(bean.getData());
                areaAdapter.notifyDataSetChanged();
            } else {
                showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
            }
        } else {
            showToastText("当前无网络，请稍后再试");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pick is saved with LocationUtils together with a joined full-width-comma
                // string. For example, Guangdong, Shenzhen and Nanshan give
                // "Guangdong，Shenzhen，Nanshan". The code is also stored as the manual location
                // code. The LocationDistrict extra carries only the area name, not the joined
                // string.
                LocationData areaData = areaDataList.get(position);
                String code = areaData.getCode();
                String name = areaData.getName();
                String province = provinceData.getName() + "，";
                String city = cityData.getName() + "，";
                String district = province + city + name;
                LocationUtils.saveLocation(LocationAreaActivity.this, code, name, district);
                OkmApplication.getPreferences().putString(PrefKeys.locationCodeManual, code);

                Intent intent = new Intent();
                intent.putExtra("LocationCode", code);
                intent.putExtra("LocationDistrict", name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // 获取区域列表的数据
        if (cityData != null && !StringUtil.isEmpty(cityData.getCode())) {
            // Without a city code no request is sent, and the list stays empty.
            OkmApplication.getApiClient().getLocationList(UserSession.getUserInfo().getUserCookie(), "area", cityData.getCode(), handler);
        }
    }

    /**
     * Must run before setListeners, which uses both values read here.
     */
    @Override
    public void initViews() {
        if (getIntent() != null) {
            provinceData = (LocationData) getIntent().getSerializableExtra("locationDataProvince");
            cityData = (LocationData) getIntent().getSerializableExtra("locationDataCity");
        }
        areaDataList = new ArrayList<>();
    }

    @Override
    public void setListeners() {
        // The title joins the two names with an ASCII comma, e.g. "Guangdong,Shenzhen", unlike the
        // full-width commas in the saved place string.
        initTitleBar(0);
        titleText.setText(provinceData.getName() + "," + cityData.getName());

        areaList = findViewById(R.id.area_list);
        areaAdapter = new LocationAdapter(this, areaDataList);
        areaList.setAdapter(areaAdapter);
    }
}
