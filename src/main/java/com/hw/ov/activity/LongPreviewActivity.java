package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.bean.LongData;
import com.hw.ov.bean.LongPreviewData;
import com.hw.ov.bean.LongTemplateBean;
import com.hw.ov.bean.PostBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotDelayDataEntity;
import com.hw.ov.bean.SpotPicData;
import com.hw.ov.bean.UploadTokenPack;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.dialog.CustomDialog;
import com.hw.ov.dialog.LongOrderDialog;
import com.hw.ov.dialog.LongTemplateDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.service.SpotPostService;
import com.hw.ov.utils.LocationUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class LongPreviewActivity extends BaseShareActivity implements
        View.OnClickListener {

    private ImageView                 backButton;
    private TextView                  submitButton;
    private WebView                   webView;
    private TextView                  locationText, orderText;
    private LinearLayout              locationLayout, templateLayout, orderLayout, locationContainer;
    private LongTemplateDialog        templateDialog;
    private LongOrderDialog           orderDialog;
    private List<LongData>            longDatas;
    private String                    dataJson;
    private String                    title, uploadToken, address;
    /**
     * Start from LocationUtils and are replaced when a POI is picked; both being zero is treated
     * as having no location.
     */
    private double                    longitude2, latitude2;
    /**
     * orderType 0 shows text above pictures and any other value text below; createTime is seconds
     * since the epoch, set at submit time.
     */
    private int                       orderType, templateType, draftId, createTime;
    /**
     * Template ids from the server; the template dialog reports an index into this list, not an
     * id.
     */
    private List<Integer>             templateIds;
    private long                      feedId;
    /**
     * Hosts the WebView's fullscreen video view while it is shown.
     */
    private FrameLayout               videoContainer;

    /**
     * The list is cast to Serializable, so callers must pass a Serializable List such as
     * ArrayList, or the cast throws.
     */
    public static Intent newIntent(Context context, String title,
            List<LongData> longDatas, int templateType, int orderType,
            long feedId, int draftId) {
        Intent intent = new Intent(context, LongPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("data", (Serializable) longDatas);
        bundle.putInt("templateType", templateType);
        bundle.putInt("orderType", orderType);
        bundle.putLong("feedId", feedId);
        bundle.putInt("draftId", draftId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_long_preview);
    }

    /**
     * Returns true at the first item with a non-empty photo path; an empty list, or items with
     * only videos or remote photos, give false.
     */
    private boolean hasLocalPhotos() {
        for (LongData longData : longDatas) {
            if (!StringUtil.isEmpty(longData.getPhotoPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the current title, user name, dataJson, templateType and orderType; the reply comes
     * back as 8376 or 8377 and is rendered by showPreview.
     */
    private void requestPreview() {
        OkmApplication.getApiClient().getLongPreview(UserSession.getUserInfo().getUserCookie(), title,
                UserSession.getUserInfo().getData().getName(), dataJson,
                templateType, orderType, handler);
    }

    /**
     * Chooses between handing the post to the background service (local photos present) and
     * posting it straight to the server.
     */
    private void submitPost() {
        if (!isNetworkAvailable())
            return;
        // Disabled to stop a second submit; only the failure branches of onPostResult enable it
        // again, while the service path finishes the activity.
        submitButton.setEnabled(false);
        createTime = (int) (System.currentTimeMillis() / 1000);
        // 如果有本地照片，则将数据交给发布服务处理
        if (hasLocalPhotos()) {
            // The broadcast is limited to this app's package; uploadToken is whatever the 24592
            // reply stored, and null if none arrived.
            Intent intent = new Intent();
            intent.setAction("com.hw.ov.service.SpotPostService");
            intent.setPackage(getPackageName());
            intent.putExtra("SpotPostActivity.entity",
                    new SpotDelayDataEntity(title, longDatas, templateType,
                            orderType, uploadToken, address, longitude2,
                            latitude2, createTime, 6, feedId, draftId));
            sendBroadcast(intent);

            // Placeholder feed item returned as the activity result with feed type 6 and no server
            // feed id beyond the one passed in.
            SpotData data = new SpotData();
            data.setAddr(address);
            data.setContent(title);
            data.setCreateTime(createTime);
            data.setLat(latitude2);
            data.setLng(longitude2);
            data.setFeedType(6);
            data.setLongDatas(longDatas);
            data.setTemplate(templateType);
            data.setTextOrder(orderType);
            data.setFeedId(feedId);
            data.setDraftId(draftId);
            List<SpotPicData> imgs = new ArrayList<>();
            for (LongData longData : longDatas) {
                if (longData.getVideo() != null) {
                    String uri = longData.getVideo().getCoverUrl();
                    imgs.add(new SpotPicData(uri, "[\"100*100\"]", uri, uri));
                    data.setImgs(imgs);
                    break;
                } else {
                    String photoPath = longData.getPhotoPath();
                    if (!StringUtil.isEmpty(photoPath)) {
                        String uri = "file://" + photoPath;
                        imgs.add(new SpotPicData(uri, "[\"100*100\"]", uri,
                                uri));
                        data.setImgs(imgs);
                        break;
                    }
                }
            }
            data.setUser(UserSession.getUserData());
            Intent intent1 = new Intent();
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("SpotData", data);
            intent1.putExtras(bundle1);
            setResult(RESULT_OK, intent1);
            finish();
        } else {
            // Direct path: imgs becomes a one-element JSON array with the first video's cover URL,
            // or stays empty when no item has a video.
            String imgs = "";
            String resolution = "";
            for (LongData longData : longDatas) {
                if(longData.getVideo()!=null){
                    imgs = "[\"" + longData.getVideo().getCoverUrl() + "\"]";
                    resolution = "[\"100*100\"]";
                    break;
                }
            }
            // NO_WRAP keeps the Base64 on one line, e.g. "ab" becomes "YWI="; UTF-8 is always
            // supported in Java, so the catch is not expected to run, which would leave the string
            // null.
            String dataJsonStr = null;
            try {
                dataJsonStr = new String(Base64.encode(dataJson.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The reply arrives as 8230 or 8231 and is handled by onPostResult.
            OkmApplication.getApiClient().postLongSpot(UserSession.getUserInfo().getUserCookie(),
                    title, longitude2, latitude2, address, imgs, resolution, 6,
                    dataJsonStr, templateType, orderType, feedId, handler);
        }
    }

    /**
     * Null stands for a failed request; "A00000" is the success code, and only a non-empty HTML
     * body is loaded into the WebView.
     */
    private void showPreview(LongPreviewData longPreviewData) {
        if (longPreviewData == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(longPreviewData.getError())) {
                if (!StringUtil.isEmpty(longPreviewData.getData())) {
                    webView.loadDataWithBaseURL(null, longPreviewData
                            .getData(), "text/html", "UTF-8",
                            null);
                }
            } else {
                showToastText(ErrorMessages.resolveMessage(longPreviewData.getError(), longPreviewData.getMsg()));
            }
        }
    }

    /**
     * Replaces templateIds only when a successful reply has at least one id; an open dialog is
     * refreshed, otherwise a later dialog is built with the new list.
     */
    private void showTemplates(LongTemplateBean longTemplateBean) {
        if (longTemplateBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(longTemplateBean.getError())) {
                if (longTemplateBean.getData() != null
                        && longTemplateBean.getData().size() > 0) {
                    templateIds.clear();
                    templateIds.addAll(longTemplateBean.getData());
                    if (templateDialog != null) {
                        templateDialog.refresh();
                    }
                }
            } else {
                showToastText(ErrorMessages.resolveMessage(longTemplateBean.getError(), longTemplateBean.getMsg()));
            }
        }
    }

    /**
     * Null means the request failed; failures show a message, hide progress and re-enable submit
     * so the user can try again.
     */
    private void onPostResult(PostBean postBean) {
        if (postBean == null) {
            showToastText("当前无网络，请稍后再试");
            dismissProgress();
            if (submitButton != null) {
                submitButton.setEnabled(true);
            }
        } else if ("A00000".equals(postBean.getError())) {
            // The draft this post came from is deleted only after the server accepts the post.
            if (draftId > 0) {
                OkmApplication.getLocalStorageDao().deleteDraft(this, draftId);
            }
            showToast(R.string.txt_success);

            // Unlike the service path, this result carries the server's feed id and the isText
            // flag but no items or images.
            SpotData data = new SpotData();
            data.setFeedId(Long.parseLong(postBean.getData().getFeedId()));
            data.setAddr(address);
            data.setContent(title);
            data.setCreateTime(createTime);
            data.setLat(latitude2);
            data.setLng(longitude2);
            data.setFeedType(6);
            data.setUser(UserSession.getUserData());
            Intent intent1 = new Intent();
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("SpotData", data);
            bundle1.putBoolean("isText", true);
            intent1.putExtras(bundle1);
            setResult(RESULT_OK, intent1);
            finish();
        } else {
            showToastText(ErrorMessages.resolveMessage(postBean.getError(), postBean.getMsg()));
            dismissProgress();
            if (submitButton != null) {
                submitButton.setEnabled(true);
            }
        }
    }

    /**
     * Created once with the templateType at that moment; it shares templateIds, so later replies
     * reach it through refresh.
     */
    private void showTemplateDialog() {
        if (templateDialog == null) {
            templateDialog = new LongTemplateDialog(this, templateIds,
                    templateType, handler);
        }
        templateDialog.show();
    }

    private void showOrderDialog() {
        if (orderDialog == null) {
            orderDialog = new LongOrderDialog(this, orderType, handler);
        }
        orderDialog.show();
    }

    /**
     * 101 and 102 come from the template and order dialogs, and the four-digit codes and 24592 are
     * API replies for templates, previews, posts and the upload token.
     */
    @Override
    public void handleCallbackMessage(Message msg) {
        if (msg.what == 101) {
            if (templateIds == null) {
                return;
            }
            // arg1 is a position, e.g. arg1 2 with ids [3, 5, 9] gives templateType 9; each change
            // re-requests the preview.
            templateType = templateIds.get(msg.arg1);
            requestPreview();
        } else if (msg.what == 102) {
            // Order 0 is labelled text above pictures, any other value text below pictures.
            orderType = msg.arg1;
            if (orderType == 0) {
                orderText.setText("字上图下");
            } else {
                orderText.setText("字下图上");
            }
            requestPreview();
        } else if (msg.what == 8374) {
            showTemplates((LongTemplateBean) msg.obj);
        } else if (msg.what == 8375) {
            showTemplates(null);
        } else if(msg.what == 24592){
            // The token is kept only from a successful reply with data; otherwise the previous
            // value stays.
            UploadTokenPack uploadTokenPack=(UploadTokenPack) msg.obj;
            if(uploadTokenPack!=null&&"A00000".equals(uploadTokenPack.getError())&&uploadTokenPack.getData()!=null){
                uploadToken=uploadTokenPack.getData().getUploadToken();
            }
        } else if (msg.what == 8376) {
            showPreview((LongPreviewData) msg.obj);
        } else if (msg.what == 8377) {
            showPreview(null);
        } else if (msg.what == 8230) {
            onPostResult((PostBean) msg.obj);
        } else if (msg.what == 8231) {
            onPostResult(null);
        }
    }

    /**
     * Handles the POI picker started with request code 501 in onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == RESULT_OK
                    && requestCode == 501) {
                PoiItem poiItem = data
                        .getParcelableExtra("SpotPostActivity.PoiItem");
                // A POI with no coordinates clears the address and hides the location tip, but the
                // old coordinates stay.
                if (poiItem.getLatLonPoint() == null) {
                    address = null;
                    locationLayout.setVisibility(View.GONE);
                } else {
                    locationLayout.setVisibility(View.VISIBLE);
                    // The "my location" entry builds the address from the stored city and
                    // district, e.g. "CityA·DistrictB·Title"; other POIs use their own city and
                    // area names.
                    if (poiItem.getPoiId().equals(getString(R.string.txt_my_location))) {
                        address = OkmApplication.getPreferences().getString(PrefKeys.locationCity)
                                + "·"
                                + OkmApplication.getPreferences().getString(PrefKeys.locationDistrict)
                                + "·"
                                + poiItem.getTitle();
                    } else {
                        address = poiItem.getCityName()
                                + "·"
                                + poiItem.getAdName() + "·"
                                + poiItem.getTitle();
                    }
                    longitude2 = poiItem.getLatLonPoint()
                            .getLongitude();
                    latitude2 = poiItem.getLatLonPoint()
                            .getLatitude();
                    locationText.setText(address);
                }
            }
        }
    }

    @Override
    public void initViews() {
        // Without extras, longDatas stays null, and hasLocalPhotos or submitPost would throw on
        // it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            longDatas = (List<LongData>) bundle.getSerializable("data");
            for(LongData longData:longDatas){
                if(longData.getVideo()!=null&& StringUtil.isEmpty(longData.getVideo().getVideoUrl())){
                    longData.getVideo().setVideoUrl("file://"+longData.getVideoPath());
                }else if(StringUtil.isEmpty(longData.getPhotoUrl())&&!StringUtil.isEmpty(longData.getPhotoPath())){
                    longData.setPhotoUrl("file://"+longData.getPhotoPath());
                }
            }
            dataJson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                    .create().toJson(longDatas);
            templateType = bundle.getInt("templateType");
            orderType = bundle.getInt("orderType");
            feedId = bundle.getLong("feedId");
            draftId = bundle.getInt("draftId");
        }
        // Default coordinates, used until a POI is chosen.
        longitude2 = LocationUtils.getLongitude();
        latitude2 = LocationUtils.getLatitude();
        // Created here; handleCallbackMessage returns early while it is still null.
        templateIds = new ArrayList<>();
    }

    @Override
    public void setListeners() {
        // Looks up the views even though the method is named for listeners; initState relies on
        // them being set here.
        videoContainer = (FrameLayout) findViewById(R.id.fl_video_container);
        // The back button id comes from another module's R class, which is why onClick checks it
        // separately.
        backButton = (ImageView) findViewById(com.aliyun.demo.R.id.iv_left);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        webView = (WebView) findViewById(R.id.wv_long_preview);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location_tip);
        locationText=(TextView) findViewById(R.id.tv_location);
        templateLayout=(LinearLayout) findViewById(R.id.ll_post_template);
        orderLayout=(LinearLayout) findViewById(R.id.ll_post_order);
        orderText=(TextView) findViewById(R.id.tv_post_order);
        locationContainer=(LinearLayout) findViewById(R.id.ll_container_location);

        initWebView(webView);
        // Started here, ahead of any broadcast sent by submitPost.
        startPostService();
    }

    private void startPostService() {
        //启动发布服务
        startService(new Intent(getApplicationContext(), SpotPostService.class));
    }

    @Override
    public void initState() {
        // Needs the views found in setListeners to be non-null.
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        templateLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        locationContainer.setOnClickListener(this);

        // Handles fullscreen video from the preview page by moving its view into videoContainer
        // and switching orientation.
        webView.setWebChromeClient(new WebChromeClient() {
            private View customView;
            private CustomViewCallback customViewCallback;

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Shows the app's own location prompt and then also calls the default handler.
                CustomDialog.askLocation(LongPreviewActivity.this, origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Nothing is shown, so there is nothing to hide.
                if (customView == null) {
                    return;
                }
                customView.setVisibility(View.GONE);
                videoContainer.removeView(customView);
                customView = null;
                videoContainer.setVisibility(View.GONE);
                // Errors from the WebView callback are ignored so the rest of the teardown still
                // runs.
                try {
                    customViewCallback.onCustomViewHidden();
                } catch (Exception ignored) {
                }
                // Restores portrait and the status bar that onShowCustomView changed.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ImmersionBar.with(LongPreviewActivity.this);
                ImmersionBar.showStatusBar(getWindow());
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Only one custom view at a time; a second request is refused by reporting it
                // hidden straight away.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customView.setVisibility(View.VISIBLE);
                customViewCallback = callback;
                videoContainer.addView(customView);
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.bringToFront();
                // Fullscreen video goes landscape with the status bar hidden until
                // onHideCustomView.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ImmersionBar.with(LongPreviewActivity.this);
                ImmersionBar.hideStatusBar(getWindow());
            }
        });

        // Three independent requests; their replies may come back in any order through the
        // handler.
        OkmApplication.getApiClient().getLongTemplates(handler);
        OkmApplication.getApiClient().getUploadToken(UserSession.getUserInfo().getUserCookie(),1,handler);
        requestPreview();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Checked before the switch because this id belongs to a different R class than the cases
        // below.
        if (id == com.aliyun.demo.R.id.iv_left) {
            finish();
            return;
        }
        switch (id) {
            case R.id.ll_post_template:
                showTemplateDialog();
                break;
            case R.id.ll_post_order:
                showOrderDialog();
                break;
            case R.id.tv_submit:
                submitPost();
                break;
            case R.id.ll_container_location:
                // Zero for both coordinates is treated as having no location fix, so the picker is
                // not opened.
                if (latitude2 == 0 && longitude2 == 0) {
                    showToast(R.string.txt_no_location);
                } else {
                    // Request code 501 must match the check in onActivityResult.
                    startActivityForResult(
                            PoiActivity.createIntent(LongPreviewActivity.this, new LatLonPoint(latitude2, longitude2)),
                            501);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is released after the base class's own teardown.
        releaseWebView(webView);
    }
}
