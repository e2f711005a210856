package com.hw.ov;

import android.app.Application;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.location.AMapLocationClient;
import com.hw.ov.api.ApiClient;
import com.hw.ov.constant.ApiConfig;
import com.hw.ov.database.LocalStorageDao;
import com.hw.ov.utils.AppUtils;
import com.hw.ov.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Holds the process-wide singletons. All of them are set in onCreate except the location client,
 * which is made on first request. Every getter returns null before onCreate has run.
 */
public class OkmApplication extends Application {

    private static OkmApplication instance;

    private static ApiClient apiClient;

    private static PreferenceStore preferences;

    private static LocalStorageDao localStorageDao;

    private static AMapLocationClient locationClient;

    private static IWXAPI wxApi;

    private static Tencent tencent;

    private static com.oubowu.slideback.ActivityHelper activityHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so anything called later in onCreate can already reach getInstance.
        instance = this;
        // 本地缓存
        PreferenceStore.init(this);
        // The store is created only after PreferenceStore.init has been given the context.
        preferences = new PreferenceStore();
        localStorageDao = new LocalStorageDao();
        // 请求参数
        ApiConfig.deviceId = AppUtils.getDeviceId(this);
        ApiConfig.appVersion = AppUtils.getVersionName(this);
        // deviceId and appVersion are filled in before the ApiClient exists, so no request can be
        // built without them.
        apiClient = new ApiClient(this);
        // 图片加载
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .diskCacheSize(50 * 1024 * 1024)
                .build());
        // 微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // QQ
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // 滑动返回
        activityHelper = new com.oubowu.slideback.ActivityHelper();
        // Only activities created after this registration reach the helper, so it has to stay in
        // onCreate.
        registerActivityLifecycleCallbacks(activityHelper);
        // 友盟统计
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "okm", UMConfigure.DEVICE_TYPE_PHONE, null);
        // 推送
        PushServiceFactory.init(this);
        // PushServiceFactory.init must run before the service is fetched.
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // The registration result is only logged. Nothing else in startup waits for it or depends
        // on it.
        pushService.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.info("push", "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.error("push", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    public static OkmApplication getInstance() {
        return instance;
    }

    public static ApiClient getApiClient() {
        return apiClient;
    }

    public static PreferenceStore getPreferences() {
        return preferences;
    }

    public static LocalStorageDao getLocalStorageDao() {
        return localStorageDao;
    }

    /**
     * Created on first call with the application instance, so it must not be called before
     * onCreate. Later calls return the same client.
     */
    public static AMapLocationClient getLocationClient() {
        // 首次使用时创建定位客户端
        if (locationClient == null) {
            locationClient = new AMapLocationClient(instance);
        }
        return locationClient;
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    public static Tencent getTencent() {
        return tencent;
    }

    public static com.oubowu.slideback.ActivityHelper getActivityHelper() {
        return activityHelper;
    }
}
