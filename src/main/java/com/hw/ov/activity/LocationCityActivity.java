/*
 * Lists the cities of one province and passes the choice on to the area page. The province comes
 * in as an extra, and its code drives the city request sent in initState. The reply refills the
 * list through handleCallbackMessage. This page returns nothing of its own: it relays the area
 * page's OK result to its caller and closes.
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
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市页面
 */

public class LocationCityActivity extends BaseActivity implements View.OnClickListener {
    private ListView cityList;

    private LocationData provinceData;

    private List<LocationData> cityDataList;

    private LocationAdapter cityAdapter;

    @Override
    public void initData() {
        setContentView(R.layout.activity_location_city);
    }

    /**
     * The extra key matches the one LocationAreaActivity reads, and setListeners needs this extra
     * for the title.
     */
    public static Intent newIntent(Context packageContext, LocationData provinceData) {
        Intent intent = new Intent(packageContext, LocationCityActivity.class);
        intent.putExtra("locationDataProvince", provinceData);
        return intent;
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        switch (msg.what) {
            case 16387:
                LocationBean provinceBean = (LocationBean) msg.obj;
                handleCityResult(provinceBean);
                break;
            case 16388:
                handleCityResult(null);
                break;
            default:
                break;
        }
    }

    /**
     * Only the A00000 code counts as success, and it swaps the list contents in place. Anything
     * else leaves the list as it was and shows a toast.
     */
    private void handleCityResult(LocationBean bean) {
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
     * An OK result, with its LocationCode and LocationDistrict extras, is forwarded unchanged so
     * the chain of pages unwinds to the first caller. Any other result keeps this page open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从区域页面回传的值
        if (resultCode != RESULT_OK) {
            return;
        }
        setResult(RESULT_OK, data);
        finish();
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
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped city goes to the area page together with this page's province, which
                // the area page needs for its title and the saved place string.
                Intent intent = LocationAreaActivity.newIntent(LocationCityActivity.this, provinceData, cityDataList.get(position));
                startActivityForResult(intent, 0);
            }
        });
        // 获取城市列表的数据
        if (provinceData != null && !StringUtil.isEmpty(provinceData.getCode())) {
            // A province without a code sends no request, and the list stays empty.
            OkmApplication.getApiClient().getLocationList(UserSession.getUserInfo().getUserCookie(), "city", provinceData.getCode(), handler);
        }
    }
    @Override
    public void initViews() {
        if (getIntent() != null) {
            provinceData = (LocationData) getIntent().getSerializableExtra("locationDataProvince");
        }
        cityDataList = new ArrayList<>();
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText(provinceData.getName());

        cityList = findViewById(R.id.city_list);
        cityAdapter = new LocationAdapter(this, cityDataList);
        cityList.setAdapter(cityAdapter);
    }
}
