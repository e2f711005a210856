package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.bean.BnBean;
import com.hw.ov.bean.LocationSearchData;
import com.hw.ov.cache.CacheManager;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.utils.LocationUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** Taps the row whose text shows the name, once the list shows it. */
    static void tapRow(Activity activity, int listId, String name) {
        AbsListView list = activity.findViewById(listId);
        // An array so the lambda can store the found index. -1 means not found yet, and setting it
        // stops the loop.
        int[] at = {-1};
        Host.waitFor(() -> {
            // Rows are rebuilt through getView with no recycled view on each pass, so the check
            // does not depend on the list laying out children. The adapter may still be null while
            // loading.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() && at[0] < 0; i++) {
                if (rowText(list.getAdapter().getView(i, null, list)).contains(name)) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // Position and id are both passed as the index, so a listener reading the id gets the
        // position.
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
    }

    /**
     * Joins the text of TextViews, depth first, with a space after each child. A TextView that is
     * not VISIBLE adds nothing, so a name held only there never matches. Only the view's own
     * visibility is checked, not its parents'.
     */
    static String rowText(android.view.View row) {
        StringBuilder out = new StringBuilder();
        if (row instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) row;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.append(rowText(g.getChildAt(i))).append(' ');
            }
        } else if (row instanceof android.widget.TextView && row.getVisibility() == android.view.View.VISIBLE) {
            out.append(((android.widget.TextView) row).getText());
        }
        return out.toString();
    }

    /** Starts the screen named by the next intent the activity started, as its child for a result. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Peek, not get: the request stays queued for back() to take. Each next() on a parent must
        // be paired with back() on it before another next(), or back() takes the wrong intent.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, copy(intent)).setup().get();
    }

    /** Hands the child's result back to the screen that started it. */
    static void back(Activity parent, Activity child) {
        // Takes the request that next() peeked. The child must already have called finish().
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        assertTrue(child.isFinishing());
        // A null result intent is handed back as null.
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), copy(shadowOf(child).getResultIntent()));
    }

    /** The intent as the system hands it over: a parcelled copy, so no screen shares another's lists. */
    static Intent copy(Intent intent) {
        if (intent == null) {
            return null;
        }
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewind before reading, or createFromParcel starts at the end of what was written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void pickProvinceCityAreaAndFeedFollows() throws Exception {
        Host.login("demo", "123456");
        // the feed tab opens the picker from the main screen for request 101
        MainActivity main = SetTest.mine();
        // Started through the activity, so it is recorded with request 101 for next() to find.
        main.startActivityForResult(LocationActivity.newIntent(main), 101);
        LocationActivity location = next(main, LocationActivity.class);
        AbsListView hot = location.findViewById(R.id.hot_grid);
        // The grid holds four hot cities once loaded.
        Host.waitFor(() -> hot.getAdapter().getCount() == 4);
        tapRow(location, R.id.province_list, "北京市");
        LocationCityActivity city = next(location, LocationCityActivity.class);
        tapRow(city, R.id.city_list, "北京市");
        LocationAreaActivity area = next(city, LocationAreaActivity.class);
        // The area screen shows the province and city from the two earlier picks.
        assertTrue(Host.visibleText(area).contains("北京市,北京市"));
        tapRow(area, R.id.area_list, "朝阳区");
        // Results go back in reverse order of opening: area to city, city to location, then
        // location to main.
        back(city, area);
        back(location, city);
        assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
        assertEquals("110105", shadowOf(location).getResultIntent().getStringExtra("LocationCode"));
        assertEquals("朝阳区", shadowOf(location).getResultIntent().getStringExtra("LocationDistrict"));
        assertEquals("110105", LocationUtils.getLocation());
        // The saved address joins with full-width commas, unlike the half-width ones in the area
        // title.
        assertEquals("北京市，北京市，朝阳区", OkmApplication.getPreferences().getString(PrefKeys.locationAddress));
        back(main, location);
        assertEquals("110105", MainActivity.getLocationCode());
        assertEquals("朝阳区", MainActivity.getLocationDistrict());

        // the next feed request carries the chosen place: the home feed shows Beijing's news first
        final Message[] answer = new Message[1];
        // The handler runs on the main looper. The message is copied with Message.obtain because
        // the looper recycles the original once handleMessage returns.
        OkmApplication.getApiClient().getHomeNews(null, 1, 20, 0, 0, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = Message.obtain(msg);
            }
        });
        Host.waitFor(() -> answer[0] != null);
        assertEquals("国产新款手机芯片发布", ((BnBean) answer[0].obj).getData().getNews().get(0).getTitle());
    }

    @Test
    public void hotCitySearchAndCommonPlaces() {
        Host.freshSession();
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class,
                LocationActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Hidden while no common places are cached. The second screen below is built after two are
        // put in.
        assertTrue(!location.findViewById(R.id.common_layout).isShown());
        tapRow(location, R.id.hot_grid, "广州");
        // A hot city skips the city step and goes straight to its areas.
        LocationAreaActivity area = next(location, LocationAreaActivity.class);
        tapRow(area, R.id.area_list, "天河");
        back(location, area);
        assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());

        location.findViewById(R.id.search_layout).performClick();
        LocationSearchActivity search = next(location, LocationSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search_location)).setText("没有这个地方");
        // Typing alone starts the search. No submit tap is made.
        Host.waitFor(() -> search.findViewById(R.id.ll_empty).isShown());
        ((EditText) search.findViewById(R.id.et_search_location)).setText("滨江");
        tapRow(search, R.id.list_level1_location_search_result, "滨江区");
        // A search pick sets the result and the stored location directly, with no back() step.
        assertEquals("330108", shadowOf(search).getResultIntent().getStringExtra("LocationCode"));
        assertEquals("330108", LocationUtils.getLocation());

        List<LocationSearchData> common = new Gson().fromJson(
                "[{\"code\":\"110105\",\"name\":\"朝阳区\",\"desc\":\"北京市 北京市 朝阳区\"},"
                        + "{\"code\":\"330102\",\"name\":\"上城区\",\"desc\":\"浙江省 杭州市 上城区\"}]",
                new TypeToken<List<LocationSearchData>>() { }.getType());
        CacheManager.getInstance(location).putCache("cache_location_common_new", common, true, true, -1L);
        LocationActivity again = Robolectric.buildActivity(LocationActivity.class,
                LocationActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        again.findViewById(R.id.common_layout).performClick();
        LocationCommonActivity places = next(again, LocationCommonActivity.class);
        // manage: pick 朝阳区 and delete it
        places.findViewById(R.id.tv_right).performClick();
        tapRow(places, R.id.common_list, "朝阳区");
        // The delete label counts the selected rows.
        assertEquals("删除(1)", ((android.widget.TextView) places.findViewById(R.id.tv_delete)).getText().toString());
        places.findViewById(R.id.tv_delete).performClick();
        // The row leaves the list at once, and the cache check below shows it left storage too.
        assertTrue(!SearchTest.rows(places.findViewById(R.id.common_list)).contains("朝阳区"));
        tapRow(places, R.id.common_list, "上城区");
        assertEquals("330102", shadowOf(places).getResultIntent().getStringExtra("LocationCode"));
        @SuppressWarnings("unchecked")
        List<LocationSearchData> kept = (List<LocationSearchData>) CacheManager.getInstance(places).getCache("cache_location_common_new");
        assertEquals(1, kept.size());
        assertEquals("330102", kept.get(0).getCode());
    }

    /**
     * A GPS fix in 滨江区 with the given GPS status in its quality report. The tests use 2 for GPS
     * off and 0 for a good fix.
     */
    public static com.amap.api.location.AMapLocation fix(int gpsStatus) {
        com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("gps");
        com.amap.api.location.AMapLocationQualityReport report = new com.amap.api.location.AMapLocationQualityReport();
        report.setGpsStatus(gpsStatus);
        fix.setLocationQualityReport(report);
        fix.setProvince("浙江省");
        fix.setCity("杭州市");
        fix.setDistrict("滨江区");
        fix.setAdCode("330108");
        return fix;
    }

    @Test
    public void locatePermissionGpsAndFix() {
        Host.freshSession();
        // Cleared before the screen is built, since setup() reads the stored place at once.
        OkmApplication.getPreferences().putString(PrefKeys.locationDistrict, "");
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class,
                LocationActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(Host.visibleText(location).contains("获取位置失败，请打开定位权限"));
        location.findViewById(R.id.location_text).performClick();
        // the user refuses the location permission
        location.onRequestPermissionsResult(123, new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.hw.ov.dialog.LocationPermissionDialog);
        // AMap reports GPS switched off: the GPS dialog, nothing kept
        String before = LocationUtils.getLocation();
        // Called directly in place of a live AMap callback.
        location.onLocationChanged(fix(2));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.hw.ov.dialog.LocationGPSDialog);
        assertEquals(before, LocationUtils.getLocation());
        // a good fix is kept and shown; tapping it hands it back
        location.onLocationChanged(fix(0));
        assertTrue(Host.visibleText(location).contains("浙江省，杭州市，滨江区"));
        location.findViewById(R.id.location_text).performClick();
        assertEquals("330108", shadowOf(location).getResultIntent().getStringExtra("LocationCode"));
        assertEquals("滨江区", shadowOf(location).getResultIntent().getStringExtra("LocationDistrict"));
    }
}
