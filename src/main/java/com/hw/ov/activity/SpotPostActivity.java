/*
 * Screen for writing a new feed post or editing an existing one, with text, emoji, mentions,
 * topics, a location, an anonymous switch and at most one kind of attachment: photos, a video or a
 * vote. initViews reads the launch intent into fields, setListeners looks up views and sets the
 * starting attachment state, and initState wires listeners, so views found in setListeners must
 * exist before initState runs. Publishing branches by attachment. Edits upload local photos one
 * result at a time before calling editSpot. New photo posts are handed to a background service and
 * returned at once. Video, vote and text posts wait for the server reply in handleCallbackMessage.
 */
package com.hw.ov.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.demo.recorder.activity.AlivcSvideoRecordActivity;
import com.aliyun.demo.recorder.bean.AlivcRecordInputParam;
import com.aliyun.svideo.editor.MediaActivity;
import com.aliyun.svideo.editor.bean.AlivcEditInputParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.adapter.ImageGridAdapter;
import com.hw.ov.adapter.EmojiPagerAdapter;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.PostBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotDelayDataEntity;
import com.hw.ov.bean.SpotImgPack;
import com.hw.ov.bean.SpotPicData;
import com.hw.ov.bean.SpotPostVoteData;
import com.hw.ov.bean.SpotPostVoteItem;
import com.hw.ov.bean.SpotVideoData;
import com.hw.ov.bean.TopicData;
import com.hw.ov.bean.UploadTokenPack;
import com.hw.ov.bean.VoteData;
import com.hw.ov.bean.VoteItemData;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.dialog.CustomDialog;
import com.hw.ov.dialog.SpotPostDialog;
import com.hw.ov.drag.DragImgGrid;
import com.hw.ov.drag.PhotoDragAdapter;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.player.AudioPlayer;
import com.hw.ov.player.TtsManager;
import com.hw.ov.service.SpotPostService;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.LocationUtils;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.video.qiniu.VideoPlayActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表或编辑动态
 */
public class SpotPostActivity extends BaseActivity implements
        OnClickListener, OnItemClickListener, PhotoDragAdapter.OnPhotoActionListener
{
    private EditText contentInput;

    private EditText phoneInput;

    private ImageView closeIcon;

    /**
     * Current text of the editor, refreshed on every change by the text watcher; the
     * publish-button check and every submit call read this copy rather than the view.
     */
    private String content;

    private TextView counterText;

    private TextView locationText;

    private ToggleButton anonymousToggle;

    private DragImgGrid dragImgGrid;

    private List<PhotoModel> selectedPhotos;

    private PhotoDragAdapter dragImgAdapter;

    private LinearLayout locationLayout;

    /**
     * Post category; the shown code branches on 1, 3, 4, 10 and -1, where 3 adds the phone field,
     * 4 ties the post to topicId/topicTitle and -1 marks a return from a video screen whose real
     * values sit in preferences.
     */
    private int feedType;

    private String topicId;

    private String topicTitle;

    private String address;

    /**
     * 1 when the anonymous toggle is checked at submit time, else 0; stored as the post's headline
     * value.
     */
    private int anonymousFlag;

    private double longitude;

    private double latitude;

    /**
     * Submit time in whole seconds since the epoch, narrowed to int, set once per submit attempt.
     */
    private int createTime;

    private String videoId;

    private String videoCoverUrl;

    private String phoneNumber;

    /**
     * Local photo paths queued for upload while editing; created only on the edit path in
     * initViews.
     */
    private List<String> pendingUploadPaths;

    /**
     * Token returned by the server for image uploads, filled in asynchronously by message 24592;
     * it stays null until that reply arrives.
     */
    private String uploadToken;

    private ImageView keyboardToggleIcon;

    /**
     * Despite its name, this icon opens the photo picker; onClick blocks it while a video or vote
     * is attached.
     */
    private ImageView mediaModeIcon;

    private ImageView mentionIcon;

    /**
     * Despite its name, this icon opens the vote editor (request 1027); onClick blocks it while
     * photos or a video are attached, and edit mode disables it.
     */
    private ImageView photoModeIcon;

    private ImageView topicIcon;

    private RelativeLayout toolbarPanel;

    private ViewPager emojiPager;

    private List<View> emojiPages;

    private EmojiPagerAdapter emojiPagerAdapter;

    private ImageView pageDotFirst;

    private ImageView pageDotSecond;

    private SpotPostDialog postMediaDialog;

    /**
     * Set when the topic screen is opened from the toolbar icon, so the result handler skips
     * deleting a typed '#' that was never entered; cleared after one use.
     */
    private boolean skipNextHashDelete;

    /**
     * Same one-shot flag as skipNextHashDelete, but for the mention screen and the '@' character.
     */
    private boolean skipNextAtDelete;

    /**
     * 所要编辑的信息
     */
    private SpotData editSpotData;

    /**
     * Which attachment is shown: 0 none, 1 photos, 2 video, 3 vote, as set by resetMediaState,
     * showPhotoMode, showVideoLayout and showVoteLayout.
     */
    private int mediaState;

    private String videoPath;

    private LinearLayout phoneLayout;

    private CustomDialog draftDialog;

    /**
     * Id of the draft being continued; 0 means a new post, and any value above 0 makes a save
     * replace that draft and a successful post delete it.
     */
    private int draftId;

    /**
     * Vote built on the vote screen; non-null means the post carries a vote, and resetMediaState
     * clears it.
     */
    private SpotPostVoteData voteData;

    private RelativeLayout videoLayout;

    private ImageView videoThumb;

    private ImageView addPhotoButton;

    private LinearLayout voteLayout;

    private TextView voteTitleText;

    private TextView voteOption1Text;

    private TextView voteOption2Text;

    private TextView voteOption3Text;

    private TextView voteOption4Text;

    private TextView voteDurationText;

    private TextView clearMediaButton;

    /**
     * Builds the launch intent for a post with a video. It always puts a "videoId" extra, even a
     * null one, so initViews always takes its video branch for this intent. The cover is stored
     * under "imageUrl", which initViews reads back into videoCoverUrl.
     */
    public static Intent createIntent(Context context, int feedType, String selectTopicId, String selectTopicName, String videoId, String videoCoverUrl, String videoPath)
    {
        Intent intent = new Intent(context, SpotPostActivity.class);
        intent.putExtra("feedType", feedType);
        intent.putExtra("topicId", selectTopicId);
        intent.putExtra("topicTitle", selectTopicName);
        intent.putExtra("videoId", videoId);
        intent.putExtra("imageUrl", videoCoverUrl);
        intent.putExtra("videoPath", videoPath);
        return intent;
    }

    /**
     * Same as createIntent, plus the draft id and saved text, so a successful post deletes the
     * draft and a new save replaces it rather than adding a copy.
     */
    public static Intent createDraftIntent(Context context, int feedType, String selectTopicId, String selectTopicName, String videoId, String videoCoverUrl, String videoPath, int draftId, String draftContent)
    {
        Intent intent = new Intent(context, SpotPostActivity.class);
        intent.putExtra("feedType", feedType);
        intent.putExtra("topicId", selectTopicId);
        intent.putExtra("topicTitle", selectTopicName);
        intent.putExtra("videoId", videoId);
        intent.putExtra("imageUrl", videoCoverUrl);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("draftId", draftId);
        intent.putExtra("content", draftContent);
        return intent;
    }

    /**
     * Builds the launch intent for a photo post. photoModels must really be an ArrayList, because
     * of the cast. No "videoId" extra is added, so initViews reads the photos and starts the post
     * service.
     */
    public static Intent createPhotoIntent(Context context, int feedType, String selectTopicId, String selectTopicName, List<PhotoModel> photoModels)
    {
        Intent intent = new Intent(context, SpotPostActivity.class);
        intent.putExtra("feedType", feedType);
        intent.putExtra("topicId", selectTopicId);
        intent.putExtra("topicTitle", selectTopicName);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectPhoto", (ArrayList<? extends Serializable>) photoModels);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Photo launch intent for a draft; same ArrayList rule as createPhotoIntent, with the draft id
     * and text added for the draft handling in confirmExit and onPostResult.
     */
    public static Intent createPhotoDraftIntent(Context context, int feedType, String selectTopicId, String selectTopicName, List<PhotoModel> photoModels, int draftId, String draftContent)
    {
        Intent intent = new Intent(context, SpotPostActivity.class);
        intent.putExtra("feedType", feedType);
        intent.putExtra("topicId", selectTopicId);
        intent.putExtra("topicTitle", selectTopicName);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectPhoto", (ArrayList<? extends Serializable>) photoModels);
        intent.putExtras(bundle);
        intent.putExtra("draftId", draftId);
        intent.putExtra("content", draftContent);
        return intent;
    }

    /**
     * Launch intent for editing; the "editSpotData" extra alone switches initViews,
     * updatePublishButton, submitPost and the cancel button into edit behaviour.
     */
    public static Intent createEditIntent(Context context, SpotData spotData)
    {
        Intent intent = new Intent(context, SpotPostActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("editSpotData", spotData);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 验证手机号
     */
    private boolean validatePhone(String phoneStr)
    {
        // An empty number passes, since the phone is optional; a non-empty one must be exactly 11
        // characters, with no check on which characters they are.
        if (!StringUtil.isEmpty(phoneStr))
        {
            if (phoneStr.length() != 11)
            {
                showToastText("手机号码长度有误");
                return false;
            }
        }
        return true;
    }

    /**
     * Last step of an edit: by now every photo path is a remote URL, either original or replaced
     * by onImageUploaded.
     */
    private void submitWithImages()
    {
        StringBuilder json = new StringBuilder();
        StringBuilder size = new StringBuilder();

        // Hand-built JSON arrays of quoted strings, one entry per photo in display order. Two
        // photos with paths p1 and p2 and sizes 100*200 and 300*400 give ["p1","p2"] and
        // ["100*200","300*400"]; an empty list gives [].
        json.append("[");
        size.append("[");

        for (int i = 0; i < selectedPhotos.size(); i++)
        {
            PhotoModel photoModel = selectedPhotos.get(i);
            if (i == selectedPhotos.size() - 1)
            {
                json.append("\"" + photoModel.getOriginalPath() + "\"");
                size.append("\"" + photoModel.getSize() + "\"");
            } else
            {
                json.append("\"" + photoModel.getOriginalPath() + "\",");
                size.append("\"" + photoModel.getSize() + "\",");
            }
        }
        json.append("]");
        size.append("]");

        // The reply comes back to handleCallbackMessage as message 8230 or 8231 and ends in
        // onPostResult.
        OkmApplication.getApiClient().editSpot(UserSession.getUserInfo()
                .getUserCookie(), content, longitude, latitude, address,
                anonymousFlag, json.toString(), size.toString(), phoneNumber, editSpotData.getFeedId(), handler);
    }

    /**
     * Builds one emoji page as a seven-column grid. resId picks the page: 1 for the first page and
     * any other value for the second.
     */
    private GridView createEmojiGrid(int resId)
    {
        GridView gridView = new GridView(this);
        final ImageGridAdapter adapter = new ImageGridAdapter(this, resId);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id)
            {
                // The last cell acts as backspace; sending a DEL key lets the editor's own delete
                // path, including the token-removal logic in beforeTextChanged, do the work.
                if (i == adapter.getCount() - 1)
                {
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    contentInput.dispatchKeyEvent(keyEvent);
                } else
                {
                    // Cell positions map to emoji numbers with an offset per page, so the first
                    // cell of page one inserts 1 and the first cell of page two inserts 21.
                    if (resId == 1)
                    {
                        SpannableTextUtils.insertMentionOrEmoji(SpotPostActivity.this, contentInput, i + 1, null);
                    } else
                    {
                        SpannableTextUtils.insertMentionOrEmoji(SpotPostActivity.this,
                                contentInput, i + 21, null);
                    }
                }
            }
        });

        /** 一行七个表情 */
        gridView.setNumColumns(7);
        gridView.setBackgroundColor(Color.TRANSPARENT);
        // Spacing and padding are converted from dp so the grid looks the same on every screen
        // density.
        int dp10 = DensityUtils.dp2px(this, 10);
        gridView.setHorizontalSpacing(dp10);
        gridView.setVerticalSpacing(dp10);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setCacheColorHint(0);
        int dp15 = DensityUtils.dp2px(this, 15);
        gridView.setPadding(dp15, dp15, dp15, dp15);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return gridView;
    }

    private boolean hasContent()
    {
        return !StringUtil.isEmpty(content);
    }

    /**
     * A path that does not start with "http" counts as a local file still to upload; https URLs
     * also match the prefix.
     */
    private boolean hasLocalImages()
    {
        for (PhotoModel photoModel : selectedPhotos)
        {
            if (!photoModel.getOriginalPath().startsWith("http"))
            {
                return true;
            }
        }
        return false;
    }

    private boolean hasPhotos()
    {
        return selectedPhotos != null && selectedPhotos.size() > 0;
    }

    private boolean hasVideo()
    {
        return !StringUtil.isEmpty(videoId);
    }

    private boolean hasVote()
    {
        return voteData != null;
    }

    private void hideToolbar()
    {
        toolbarPanel.setVisibility(View.GONE);
    }

    /**
     * Sets the title bar to text buttons on both sides; onClick handles the left one as cancel and
     * the right one as publish, and updatePublishButton toggles the right one.
     */
    private void showTextMode()
    {
        initTitleBar(1);
        leftIcon.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        leftText.setText("\u53d6\u6d88");
        rightText.setText("\u53d1\u9001");
    }

    /**
     * Compares the edited post's original images with the current list by position, so a reorder
     * counts as a change. Originals [a, b] against current [b, a] give true at index 0, and a
     * removal is caught by the size check.
     */
    private boolean imagesChanged()
    {
        if (editSpotData.getImgs().size() != selectedPhotos.size()) return true;
        for (int i = 0; i < editSpotData.getImgs().size(); i++)
        {
            if (!editSpotData.getImgs().get(i).getUrl().equals(selectedPhotos.get(i).getOriginalPath()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新发表按钮状态
     */
    private void updatePublishButton()
    {
        // When editing, the button stays off while nothing differs from the original. That means
        // the same text and images, the same address, and a toggle that matches the old headline,
        // where checked corresponds to a nonzero headline. Once something differs, text or photos
        // are still needed. This relies on initViews having replaced null content and address with
        // "".
        if (editSpotData != null)
        {
            if (editSpotData.getContent().equals(content)
                    && !imagesChanged()
                    && editSpotData.getAddr().equals(address)
                    && anonymousToggle.isChecked() != (editSpotData.getHeadline() == 0))
            {
                rightText.setEnabled(false);
            } else
            {
                if (hasContent() || hasPhotos())
                {
                    rightText.setEnabled(true);
                } else
                {
                    rightText.setEnabled(false);
                }
            }
        } else
        {
            // A new post needs any one of text, photos, a video or a vote.
            if (hasContent() || hasPhotos() || hasVideo() || hasVote())
            {
                rightText.setEnabled(true);
            } else
            {
                rightText.setEnabled(false);
            }
        }
    }

    @Override
    public void initData()
    {
        this.setContentView(R.layout.ewhale_activity_spot_post);
    }

    @Override
    public void handleCallbackMessage(Message msg)
    {
        // Replies from the API client arrive here. 8230/8231 are post results, 24594/24595 are
        // single-image upload results and 24592 is the upload token. The failure codes pass null
        // so the handlers show their own error.
        switch (msg.what)
        {
            case 8230:
                PostBean postBean = (PostBean) msg.obj;
                onPostResult(postBean);
                break;
            case 8231:
                onPostResult(null);
                break;
            case 24594:
                SpotImgPack data = (SpotImgPack) msg.obj;
                onImageUploaded(data);
                break;
            case 24595:
                onImageUploaded(null);
                break;
            case 24592:
                UploadTokenPack tokenPack = (UploadTokenPack) msg.obj;
                // The token is kept only when the reply is present, reports "A00000" and has data;
                // otherwise uploadToken keeps its earlier value.
                if (tokenPack != null && "A00000".equals(tokenPack.getError()) && tokenPack.getData() != null)
                {
                    uploadToken = tokenPack.getData().getUploadToken();
                }
                break;
        }
    }

    /**
     * Runs once permissions are granted. Request 100 opens the recorder, and request 124 opens
     * whichever picker pickMode names: 1 the photo chooser (result 1002), 2 the video cropper, 3
     * the video import editor.
     */
    private PermissionUtil.PermissionCallback permissionCallback = new PermissionUtil.PermissionCallback()
    {
        @Override
        public void onResult(int requestCode)
        {
            if (requestCode == 100)
            {
                openVideoRecorder();
            } else if (requestCode == 124)
            {
                if (pickMode == 1)
                {
                    startActivityForResult(PhotoChooseActivity.newIntent(SpotPostActivity.this, selectedPhotos), 1002);
                } else if (pickMode == 2)
                {
                    openVideoCropper();
                } else if (pickMode == 3)
                {
                    openVideoEditor();
                }
            }
        }
    };

    /**
     * Set just before each storage request so permissionCallback knows which picker to open when
     * request 124 completes.
     */
    private int pickMode = 1;

    /**
     * Before the crop screen takes over, saves the type, text and topic to preferences. initViews
     * reads them back and removes them when the activity is relaunched with feedType -1. Text and
     * topic are saved only when present.
     */
    private void pickVideoCrop()
    {
        pickMode = 2;
        PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 124, permissionCallback);
        OkmApplication.getPreferences().putInt("sp_spot_post_video_feed_type", feedType);
        if (!StringUtil.isEmpty(content))
        {
            OkmApplication.getPreferences().putString("sp_spot_post_video_content", content);
        }
        if (!StringUtil.isEmpty(topicId) && !StringUtil.isEmpty(topicTitle))
        {
            OkmApplication.getPreferences().putString("sp_spot_post_video_topic_id", topicId);
            OkmApplication.getPreferences().putString("sp_spot_post_video_topic_title", topicTitle);
        }
    }

    /**
     * Same as pickVideoCrop, except the callback opens the import editor (pickMode 3).
     */
    private void pickVideoImport()
    {
        pickMode = 3;
        PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 124, permissionCallback);
        OkmApplication.getPreferences().putInt("sp_spot_post_video_feed_type", feedType);
        if (!StringUtil.isEmpty(content))
        {
            OkmApplication.getPreferences().putString("sp_spot_post_video_content", content);
        }
        if (!StringUtil.isEmpty(topicId) && !StringUtil.isEmpty(topicTitle))
        {
            OkmApplication.getPreferences().putString("sp_spot_post_video_topic_id", topicId);
            OkmApplication.getPreferences().putString("sp_spot_post_video_topic_title", topicTitle);
        }
    }

    /**
     * Camera, microphone and storage are requested together under code 100. The same preference
     * hand-off as the pickers keeps the typed text and topic for the video relaunch.
     */
    private void recordVideo()
    {
        PermissionUtil.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100, permissionCallback);
        OkmApplication.getPreferences().putInt("sp_spot_post_video_feed_type", feedType);
        if (!StringUtil.isEmpty(content))
        {
            OkmApplication.getPreferences().putString("sp_spot_post_video_content", content);
        }
        if (!StringUtil.isEmpty(topicId) && !StringUtil.isEmpty(topicTitle))
        {
            OkmApplication.getPreferences().putString("sp_spot_post_video_topic_id", topicId);
            OkmApplication.getPreferences().putString("sp_spot_post_video_topic_title", topicTitle);
        }
    }

    /**
     * Back to the empty photo state: grid visible, video and vote hidden, and both video ids and
     * the vote cleared, so hasVideo and hasVote become false. The vote icon image is left alone
     * when editing, because setListeners gives it a fixed disabled look there.
     */
    private void resetMediaState()
    {
        mediaState = 0;
        dragImgGrid.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.GONE);
        voteLayout.setVisibility(View.GONE);
        videoId = null;
        videoCoverUrl = null;
        voteData = null;
        mediaModeIcon.setImageResource(R.mipmap.ewhale_able_video_keyboard);
        if (editSpotData == null) photoModeIcon.setImageResource(R.mipmap.ewhale_enable_picture_keyboard);
    }

    private void showPhotoMode()
    {
        mediaState = 1;
        photoModeIcon.setImageResource(R.mipmap.ewhale_able_picture_keyboard);
    }

    /**
     * Publishes according to what is attached. The button is turned off first to stop a double
     * submit, and the failure paths in onPostResult and onPostFailed turn it back on. Only the
     * photo branch finishes without waiting for a server reply.
     */
    private void submitPost()
    {
        if (!isNetworkAvailable()) return;
        // Only type 3 has the phone field, so only it reads and checks a number; other types send
        // whatever phoneNumber already holds.
        if (feedType == 3)
        {
            phoneNumber = phoneInput.getText()
                    .toString();
            if (!validatePhone(phoneNumber)) return;
        }
        rightText.setEnabled(false);
        createTime = (int) (System.currentTimeMillis() / 1000);
        anonymousFlag = anonymousToggle.isChecked() ? 1 : 0;
        if (editSpotData != null)
        {
            // Every local path is queued and uploaded in one call. Each uploaded file comes back
            // separately as message 24594, and onImageUploaded submits once none are left.
            if (hasLocalImages())
            {
                for (PhotoModel photoModel : selectedPhotos)
                {
                    if (!photoModel.getOriginalPath().startsWith("http"))
                    {
                        pendingUploadPaths.add(photoModel.getOriginalPath());
                    }
                }
                showProgressMessage("\u6b63\u5728\u4e0a\u4f20");

                OkmApplication.getApiClient().uploadImages(this, UserSession
                        .getUserInfo().getUserCookie(), pendingUploadPaths, uploadToken, handler);
            } else
            {
                submitWithImages();
            }
        } else
        {
            if (hasVideo())
            {
                OkmApplication.getApiClient()
                        .postVideoSpot(UserSession.getUserInfo()
                                        .getUserCookie(), content, longitude,
                                latitude, address, anonymousFlag, videoId,
                                topicId, feedType, phoneNumber, handler);
            } else if (hasVote())
            {
                String title = voteData.getTitle();
                String itemsJson = new Gson().toJson(voteData.getSpotPostVoteItems());
                // Duration in seconds. For example, 1 day and 2 hours gives 86400 + 7200 = 93600.
                long timeout = voteData.getDurationDay() * 24 * 60 * 60 + voteData.getDurationHour() * 60 * 60;
                // The literal 2 is the vote kind sent with the items; onPostResult uses the same
                // value when it builds the local vote.
                OkmApplication.getApiClient().postVoteSpot(UserSession.getUserInfo().getUserCookie(), content, longitude, latitude, address, anonymousFlag, title, 2, itemsJson, timeout, topicId, feedType, phoneNumber, handler);
            } else if (hasPhotos())
            {
                // Photo posts are uploaded in the background: the broadcast, limited to this app's
                // package, carries everything needed to upload and post, including the token and
                // draft id. The activity does not wait for it.
                Intent i = new Intent();
                i.setAction("com.hw.ov.service.SpotPostService");
                i.setPackage(getPackageName());
                i.putExtra("SpotPostActivity.entity", new SpotDelayDataEntity(selectedPhotos, uploadToken, content, address, anonymousFlag, longitude, latitude, createTime, topicId, topicTitle, feedType, phoneNumber, draftId));
                sendBroadcast(i);

                List<SpotPicData> imgs = new ArrayList<>();
                for (int j = 0; j < selectedPhotos.size(); j++)
                {
                    String imgUrl = "file://" + selectedPhotos.get(j)
                            .getOriginalPath();
                    BitmapFactory.Options options = FileUtils.getImageOptions(selectedPhotos.get(j).getOriginalPath());
                    String imgSize = options.outWidth + "*" + options.outHeight;
                    imgs.add(new SpotPicData(imgUrl, imgSize, imgUrl, imgUrl));
                }

                SpotData spotData = new SpotData();
                spotData.setAddr(address);
                spotData.setHeadline(anonymousFlag);
                spotData.setContent(content);
                spotData.setCreateTime(createTime);
                spotData.setLat(latitude);
                spotData.setLng(longitude);
                spotData.setFeedType(feedType);
                spotData.setDraftId(draftId);
                if (imgs.size() > 0)
                {
                    spotData.setImgs(imgs);
                }

                // 添加用户信息
                spotData.setUser(UserSession.getUserData());

                if (feedType == 4)
                {
                    TopicData topicData = new TopicData();
                    topicData.setTopicId(topicId);
                    topicData.setTitle(topicTitle);
                    spotData.setTopic(topicData);
                }
                Intent dataIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("SpotData", spotData);
                dataIntent.putExtras(bundle);
                setResult(Activity.RESULT_OK, dataIntent);
                finish();
            } else
            {
                OkmApplication.getApiClient().postSpot(UserSession.getUserInfo().getUserCookie(), content, longitude, latitude, address, anonymousFlag, null, null, topicId, feedType, phoneNumber, handler);
            }
        }
    }

    /**
     * Handles one uploaded image. Any failed or malformed reply stops the edit through
     * onPostFailed. Otherwise the first photo whose path equals the returned local path takes the
     * returned URL, and editSpot is sent once no local path remains.
     */
    private void onImageUploaded(SpotImgPack data)
    {
        if (data == null || !"A00000".equals(data.getError()) || data.getData() == null)
        {
            onPostFailed();
            return;
        }

        for (PhotoModel photoModel : selectedPhotos)
        {
            if (photoModel.getOriginalPath().equals(data.getData()
                    .getImgLocalPath()))
            {
                photoModel.setOriginalPath(data.getData().getUrl());
                break;
            }
        }

        if (!hasLocalImages())
        {
            submitWithImages();
        }
    }

    /**
     * A null bean means the request failed, so the text is shown as a network problem. A bean
     * without "A00000" shows the server's mapped message. Both re-enable publishing so the user
     * can retry.
     */
    private void onPostResult(PostBean postBean)
    {
        if (postBean == null)
        {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            dismissProgress();
            rightText.setEnabled(true);
            return;
        }

        if ("A00000".equals(postBean.getError()))
        {
            // 删除草稿
            if (draftId > 0)
            {
                OkmApplication.getLocalStorageDao().deleteDraft(this, draftId);
            }

            showToast(R.string.ewhale_main_btn_txt_submit_success);
            if (editSpotData != null)
            {
                // 发动态成功

                setResult(Activity.RESULT_OK);
                finish();
            } else
            {
                // Builds the new post locally for the caller, using the feed id from the server
                // (parsed as a long) and the current screen state; the video URL comes from the
                // reply while the cover stays the local one.
                SpotData spotData = new SpotData();
                spotData.setFeedId(Long.parseLong(postBean.getData().getFeedId()));
                spotData.setAddr(address);
                spotData.setContent(content);
                spotData.setCreateTime(createTime);
                spotData.setLat(latitude);
                spotData.setLng(longitude);
                spotData.setFeedType(feedType);

                // 添加用户信息
                spotData.setUser(UserSession.getUserData());

                if (feedType == 4)
                {
                    TopicData topicData = new TopicData();
                    topicData.setTopicId(topicId);
                    topicData.setTitle(topicTitle);
                    spotData.setTopic(topicData);
                }

                if (hasVideo())
                {
                    SpotVideoData video = new SpotVideoData();
                    video.setVideoUrl(postBean.getData().getVideoUrl());
                    video.setCoverUrl(videoCoverUrl);
                    spotData.setVideo(video);
                } else if (hasVote())
                {
                    String voteTitle = voteData.getTitle();
                    // The vote starts now and ends now plus the duration in seconds, and every
                    // option starts with zero votes and unselected.
                    long timeout = voteData.getDurationDay() * 24 * 60 * 60 + voteData.getDurationHour() * 60 * 60;
                    List<VoteItemData> items = new ArrayList<>();
                    for (SpotPostVoteItem item : voteData.getSpotPostVoteItems())
                    {
                        items.add(new VoteItemData(item.getItemId(), item.getItemTitle(), 0, false));
                    }
                    spotData.setVote(new VoteData(voteTitle, timeout, System.currentTimeMillis() / 1000, System.currentTimeMillis() / 1000 + timeout, 2, 0, items));
                }
                Intent dataIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("SpotData", spotData);
                dataIntent.putExtras(bundle);

                // "hasVideo" is an extra flag beside the SpotData for the caller.
                dataIntent.putExtra("hasVideo", hasVideo());
                setResult(Activity.RESULT_OK, dataIntent);
                finish();
            }
        } else
        {
            showToastText(ErrorMessages.resolveMessage(postBean.getError(), postBean.getMsg()));
            dismissProgress();
            rightText.setEnabled(true);
        }
    }

    private void showToolbar()
    {
        toolbarPanel.setVisibility(View.VISIBLE);
    }

    /**
     * The four-choice dialog is built once and reused. Its choices lead to the photo chooser,
     * recording, video crop and video import, and each closes the dialog before asking for
     * permissions.
     */
    private void showMediaDialog()
    {
        if (postMediaDialog == null)
        {
            postMediaDialog = new SpotPostDialog(this);
            postMediaDialog.setTakeOutListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    postMediaDialog.dismiss();
                    requestStoragePermission();
                }
            });
            postMediaDialog.setTalkListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    postMediaDialog.dismiss();
                    recordVideo();
                }
            });
            postMediaDialog.setRiderListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    postMediaDialog.dismiss();
                    pickVideoCrop();
                }
            });
            postMediaDialog.setMarketListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    postMediaDialog.dismiss();
                    pickVideoImport();
                }
            });
        }
        postMediaDialog.show();
    }

    /**
     * With no text, photos or video there is nothing to keep, so the screen closes at once.
     * Otherwise the dialog offers to discard or save. The dialog is built once and its buttons
     * read the fields when clicked, so they always save the current state.
     */
    private void confirmExit()
    {
        if (!hasContent() && !hasPhotos() && !hasVideo())
        {
            finish();
        } else
        {
            if (draftDialog == null)
            {
                draftDialog = new CustomDialog(this);
                draftDialog.setTitleText("是否保存草稿?");

                draftDialog.setFirstButton("不保存", null
                        , new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                draftDialog.dismiss();
                                finish();
                            }
                        });
                draftDialog.setSecondButton("保存草稿", null
                        , new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                draftDialog.dismiss();
                                // An existing draft is overwritten in place, and anything else
                                // becomes a new draft. A video draft stores the video id, cover
                                // and path, while any other draft stores the photo list.
                                if (draftId > 0)
                                {
                                    // 包含视频
                                    if (hasVideo())
                                    {
                                        OkmApplication.getLocalStorageDao()
                                                .replaceDraft(SpotPostActivity.this, content
                                                        , feedType, topicId, topicTitle
                                                        , videoId, videoCoverUrl, videoPath
                                                        , draftId);
                                    } else
                                    {
                                        // 更新草稿
                                        OkmApplication.getLocalStorageDao()
                                                .replaceDraftWithPhotos(SpotPostActivity.this
                                                        , content, feedType,
                                                        topicId, topicTitle,
                                                        selectedPhotos, draftId);
                                    }
                                } else
                                {
                                    // 包含视频
                                    if (hasVideo())
                                    {
                                        OkmApplication.getLocalStorageDao()
                                                .saveDraft(SpotPostActivity.this, content
                                                        , feedType, topicId
                                                        , topicTitle, videoId
                                                        , videoCoverUrl, videoPath);
                                    } else
                                    {
                                        // 保存草稿
                                        OkmApplication.getLocalStorageDao()
                                                .saveDraftWithPhotos(SpotPostActivity.this
                                                        , content, feedType,
                                                        topicId, topicTitle,
                                                        selectedPhotos);
                                    }
                                }
                                finish();
                            }
                        });
            }
            draftDialog.show();
        }
    }

    /**
     * Starts the background post service ahead of time. It runs whenever photos are chosen, so the
     * service is running before submitPost broadcasts the post.
     */
    private void startPostService()
    {
        Intent intent = new Intent(getApplicationContext(), SpotPostService.class);
        startService(intent);
    }

    /**
     * Shared failure path for edit uploads: closes the progress, tells the user and re-enables
     * publishing for a retry.
     */
    private void onPostFailed()
    {
        dismissProgress();
        showToastText("\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        rightText.setEnabled(true);
    }

    @Override
    public void initState()
    {
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        contentInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable editable)
            {
                // Read from the field: after the emoji cut below, the replaced buffer still
                // reports its own change last.
                content = contentInput.getText().toString();

                // 更新发表按钮状态
                updatePublishButton();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Deleting the closing ']' of a five-character bracketed token removes the whole
                // token in one step. The token runs from index i-4 ('[') to i (']'), and i1 == 1
                // means exactly one character is being removed. For example, with text "ab[xyz]"
                // and the cursor after ']', i is 6, the '[' sits at 2, and the text becomes "ab".
                // The cut keeps everything before the '[' and after the ']', and leaves the cursor
                // where the token was.
                if (i < charSequence.length() && charSequence.charAt(i) == ']' && i >= 4)
                {
                    if (charSequence.charAt(i - 4) == '[' && i1 == 1)
                    {
                        contentInput.setText(TextUtils.concat(charSequence.subSequence(0, i - 4),
                                charSequence.subSequence(i + 1, charSequence.length())));
                        contentInput.setSelection(i - 4);
                    }
                }
            }

            // Parameters are (text, start, before, count), so i is where the change starts and i1
            // how many characters were added. For types 1 and 4, typing a single '@' or '#' opens
            // the mention or topic picker. For example, typing '@' after "hi" gives i 2 and i1 1.
            @Override
            public void onTextChanged(CharSequence c, int i, int i2, int i1) {
                if (feedType == 1 || feedType == 4) {
                    if (c.length() > 0 && i < c.length() && i1 == 1) {
                        char charAt = c.charAt(i);
                        if (charAt == '@') {
                            startActivityForResult(RelationFollowActivity.createIntent(SpotPostActivity.this, 0L, 1), 503);
                        } else if (charAt == '#') {
                            startActivityForResult(TopicActivity.createIntent(SpotPostActivity.this, 1), 502);
                        }
                    }
                }
                // The counter shows the length over the 1000 limit set by the length filter in
                // setListeners.
                counterText.setText(c.length() + "/1000");
            }
        });

        // Touching the editor closes the emoji panel so it does not sit under the keyboard;
        // returning false lets the editor still handle the touch.
        contentInput.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                hideToolbar();
                return false;
            }
        });

        locationLayout.setOnClickListener(this);
        dragImgGrid.setOnItemClickListener(this);
        dragImgAdapter.setListener(this);
        videoLayout.setOnClickListener(this);
        addPhotoButton.setOnClickListener(this);
        voteLayout.setOnClickListener(this);
        clearMediaButton.setOnClickListener(this);

        // 添加布局变化监听器
        findViewById(R.id.layout_spot_container).getViewTreeObserver()
                .addOnGlobalLayoutListener(new OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        Rect rect = new Rect();

                        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                        int screenHeight = getWindow().getDecorView()
                                .getRootView()
                                .getHeight();

                        // The gap between the root view's height and the bottom of the visible
                        // frame is taken as the keyboard height; any nonzero gap switches the icon
                        // to its keyboard-open image.
                        int keypadHeight = screenHeight - rect.bottom;

                        if (keypadHeight == 0)
                        {
                            keyboardToggleIcon.setImageResource(R.mipmap.ewhale_enable_keyboard);
                        } else
                        {
                            keyboardToggleIcon.setImageResource(R.mipmap.ewhale_able_keyboard);
                        }
                    }
                });

        keyboardToggleIcon.setOnClickListener(this);
        mediaModeIcon.setOnClickListener(this);
        mentionIcon.setOnClickListener(this);
        photoModeIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        topicIcon.setOnClickListener(this);

        // Opening this screen stops any text-to-speech playback: a nonzero play mode is reset to 0
        // and the player is released.
        if (TtsManager.getPlayMode() != 0)
        {
            AudioPlayer audioPlayer = TtsManager.getInstance();
            TtsManager.setPlayMode(0);
            audioPlayer.release();
        }
    }

    /**
     * Drag reordering needs no extra work here, and the publish state is not rechecked.
     */
    @Override
    public void onOrderChanged()
    {
    }

    @Override
    public void initViews()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            if (intent.hasExtra("editSpotData"))
            {
                Bundle extras = intent.getExtras();
                // Edit mode: null text or address becomes "" so the equals checks in
                // updatePublishButton never compare against null. Existing images become photos
                // whose paths are remote URLs, so hasLocalImages starts false. A token is fetched
                // for later uploads.
                editSpotData = (SpotData) extras.getSerializable("editSpotData");

                if (editSpotData != null)
                {
                    if (StringUtil.isEmpty(editSpotData.getContent()))
                    {
                        editSpotData.setContent("");
                    }
                    content = editSpotData.getContent();

                    if (StringUtil.isEmpty(editSpotData.getAddr()))
                    {
                        editSpotData.setAddr("");
                    }
                    address = editSpotData.getAddr();

                    feedType = editSpotData.getFeedType();

                    if (editSpotData.getTopic() != null)
                    {
                        topicTitle = editSpotData.getTopic().getTitle();
                    }

                    selectedPhotos = new ArrayList<>();
                    // 有图片
                    if (editSpotData.getImgs() != null && editSpotData.getImgs().size() > 0)
                    {
                        for (SpotPicData imgData : editSpotData.getImgs())
                        {
                            selectedPhotos.add(new PhotoModel(imgData.getUrl(), imgData.getSize()));
                        }
                    } else
                    {
                        // 无图片
                        editSpotData.setImgs(new ArrayList<SpotPicData>());
                    }
                    pendingUploadPaths = new ArrayList<>();

                    OkmApplication.getApiClient().getUploadToken(UserSession.getUserInfo().getUserCookie(), 1, handler);
                }
            } else
            {
                // New post: the "videoId" extra, present for every video launch intent, picks the
                // video branch; otherwise photos come from the "selectPhoto" bundle entry.
                feedType = intent.getIntExtra("feedType", 0);
                topicId = intent.getStringExtra("topicId");
                topicTitle = intent.getStringExtra("topicTitle");
                draftId = intent.getIntExtra("draftId", 0);
                content = intent.getStringExtra("content");
                if (intent.hasExtra("videoId"))
                {
                    videoId = intent.getStringExtra("videoId");
                    videoCoverUrl = intent.getStringExtra("imageUrl");
                    videoPath = intent.getStringExtra("videoPath");

                    // feedType -1 means the caller came back from a video screen. The text, type
                    // and topic saved by recordVideo or a picker are restored and then removed, so
                    // they are used once. A missing saved type (0) falls back to 1.
                    if (feedType == -1)
                    {
                        feedType = OkmApplication.getPreferences().getInt("sp_spot_post_video_feed_type");
                        content = OkmApplication.getPreferences().getString("sp_spot_post_video_content");
                        topicId = OkmApplication.getPreferences().getString("sp_spot_post_video_topic_id");
                        topicTitle = OkmApplication.getPreferences().getString("sp_spot_post_video_topic_title");
                        if (feedType == 0)
                        {
                            feedType = 1;
                        }
                        OkmApplication.getPreferences().remove("sp_spot_post_video_feed_type");
                        OkmApplication.getPreferences().remove("sp_spot_post_video_content");
                        OkmApplication.getPreferences().remove("sp_spot_post_video_topic_id");
                        OkmApplication.getPreferences().remove("sp_spot_post_video_topic_title");
                    }
                } else
                {
                    Bundle extras = intent.getExtras();
                    if (extras != null)
                    {
                        selectedPhotos = (List<PhotoModel>) extras.getSerializable("selectPhoto");
                    }
                    startPostService();
                    OkmApplication.getApiClient().getUploadToken(UserSession.getUserInfo().getUserCookie(), 1, handler);
                }

                // Later code calls selectedPhotos.size(), clear() and add without null checks, so
                // an empty list stands in when nothing was passed.
                if (selectedPhotos == null)
                {
                    selectedPhotos = new ArrayList<>();
                }
            }
        }

        // The last known device position is the default post location; onClick treats 0/0 as
        // having no fix.
        longitude = LocationUtils.getLongitude();
        latitude = LocationUtils.getLatitude();
        // An edited post keeps its own coordinates when it has them.
        if (editSpotData != null && (editSpotData.getLat() != 0 || editSpotData.getLng() != 0))
        {
            longitude = editSpotData.getLng();
            latitude = editSpotData.getLat();
        }
    }

    @Override
    public void setListeners()
    {
        // Runs after initViews, because the title, hint and phone field depend on feedType and
        // topicTitle read there.
        showTextMode();

        contentInput = (EditText) findViewById(R.id.et_spot_content);
        counterText = (TextView) findViewById(R.id.tv_spot_text_counter);
        if (feedType == 1)
        {
            contentInput.setHint(R.string.ewhale_spot_post_hint_1);
            titleText.setText("\u53d1\u8eab\u8fb9");
        } else if (feedType == 3)
        {
            contentInput.setHint(R.string.ewhale_spot_post_hint_2);
            titleText.setText("\u5c0f\u5e7f\u544a");

            phoneLayout = (LinearLayout) findViewById(R.id.ll_phone_spot_content);
            phoneInput = (EditText) findViewById(R.id.et_phone_spot_content);
            phoneLayout.setVisibility(View.VISIBLE);
        } else if (feedType == 4)
        {
            contentInput.setHint(String.format(getString(R.string.ewhale_spot_post_hint_3), topicTitle));
            titleText.setText("#" + topicTitle + "#");
        } else if (feedType == 10)
        {
            contentInput.setHint(R.string.ewhale_spot_post_hint_4);
            titleText.setText("\u4e07\u80fd\u6c42\u52a9");
        }
        // Caps the text at 1000 characters to match the counter.
        contentInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(1000)
        });
        // Restored text is set and then passed through insertMentionOrEmoji with -1, which is the
        // same call the mention result makes with a name, here applied to the text just loaded.
        if (!StringUtil.isEmpty(content))
        {
            contentInput.setText(content);
            SpannableTextUtils.insertMentionOrEmoji(SpotPostActivity.this, contentInput, -1, null);
            counterText.setText(content.length() + "/1000");
        }
        locationLayout = (LinearLayout) findViewById(R.id.ll_spot_location);
        locationText = (TextView) findViewById(R.id.tv_spot_location);
        anonymousToggle = (ToggleButton) findViewById(R.id.tb_spot_diff);
        if (editSpotData != null)
        {
            // Checked means anonymous, so a nonzero headline on the edited post turns the toggle
            // on.
            anonymousToggle.setChecked(editSpotData.getHeadline() != 0);
        }
        dragImgGrid = (DragImgGrid) findViewById(R.id.dgView);
        // The adapter gets the same list object this activity edits, which is why result handling
        // refills it in place.
        dragImgAdapter = new PhotoDragAdapter(this, selectedPhotos);
        dragImgGrid.setAdapter(dragImgAdapter);

        videoLayout = (RelativeLayout) findViewById(R.id.rl_spot_video_container);
        videoThumb = (ImageView) findViewById(R.id.iv_spot_video_thumb);

        addPhotoButton = (ImageView) findViewById(R.id.iv_spot_remove);

        voteLayout = (LinearLayout) findViewById(R.id.broadcast_vote_view_item);
        voteTitleText = (TextView) findViewById(R.id.tv_broadcast_vote_title);
        voteOption1Text = (TextView) findViewById(R.id.tv_broadcast_vote_item_1);
        voteOption2Text = (TextView) findViewById(R.id.tv_broadcast_vote_item_2);
        voteOption3Text = (TextView) findViewById(R.id.tv_broadcast_vote_item_3);
        voteOption4Text = (TextView) findViewById(R.id.tv_broadcast_vote_item_4);
        voteDurationText = (TextView) findViewById(R.id.tv_broadcast_vote_duration);

        clearMediaButton = (TextView) findViewById(R.id.tv_post_choose_again);

        keyboardToggleIcon = (ImageView) findViewById(R.id.iv_toggle_keyboard);
        mediaModeIcon = (ImageView) findViewById(R.id.iv_enable_media_mode);
        mentionIcon = (ImageView) findViewById(R.id.iv_mention);
        photoModeIcon = (ImageView) findViewById(R.id.iv_photo_mode);

        closeIcon = (ImageView) findViewById(R.id.iv_close_toolbar);

        topicIcon = (ImageView) findViewById(R.id.iv_broadcast_topic);

        toolbarPanel = (RelativeLayout) findViewById(R.id.rl_toolbar_panel);

        emojiPager = (ViewPager) findViewById(R.id.vp_spot_post_emoji);
        emojiPages = new ArrayList<>();
        emojiPages.add(createEmojiGrid(1));
        emojiPages.add(createEmojiGrid(2));
        emojiPagerAdapter = new EmojiPagerAdapter(emojiPages);

        emojiPager.setAdapter(emojiPagerAdapter);
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {
                // i 当前位置 v位置偏移百分比 偏移的像素个数
            }

            @Override
            public void onPageSelected(int i)
            {
                if (i == 0)
                {
                    pageDotFirst.setImageResource(R.mipmap.page_dot_emotion_1);
                    pageDotSecond.setImageResource(R.mipmap.page_dot_emotion_3);
                } else
                {
                    pageDotFirst.setImageResource(R.mipmap.page_dot_emotion_3);
                    pageDotSecond.setImageResource(R.mipmap.page_dot_emotion_1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
            }
        });

        // The dots are looked up after the page listener is set; this is fine because the listener
        // runs only on a later page change.
        pageDotFirst = (ImageView) findViewById(R.id.iv_page_dot_first);
        pageDotSecond = (ImageView) findViewById(R.id.iv_page_dot_second);

        // A video passed in from a video screen shows the video layout. All other cases start in
        // the plain photo state, marked as holding photos when some were passed in.
        if (hasVideo())
        {
            showVideoLayout();
        } else
        {
            resetMediaState();
            if (hasPhotos()) showPhotoMode();
        }

        updatePublishButton();

        // Edit mode locks the vote and topic buttons, so an edited post cannot gain a vote or
        // change topic.
        if (editSpotData != null)
        {
            photoModeIcon.setImageResource(R.mipmap.ewhale_able_picture_keyboard);
            topicIcon.setImageResource(R.mipmap.ewhale_enable_topic_keyboard);
            photoModeIcon.setEnabled(false);
            topicIcon.setEnabled(false);
        }
    }

    @Override
    public void onRemoveClick(PhotoModel photoModel)
    {
        if (selectedPhotos != null)
        {
            selectedPhotos.remove(photoModel);
            updatePublishButton();
            dragImgAdapter.notifyDataSetChanged();

            // Removing the last photo leaves no attachment, so the state returns to 0 and the
            // video and vote options are free again.
            if (selectedPhotos.size() == 0)
            {
                resetMediaState();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data are ignored entirely, including the publish-button refresh.
        if (data == null)
        {
            return;
        }
        if (resultCode == RESULT_OK)
        {
            // 选择位置
            if (requestCode == 501)
            {
                PoiItem poi = data.getParcelableExtra("SpotPostActivity.PoiItem");
                // A POI without coordinates is the "do not show location" choice, so address
                // becomes null and the coordinates stay as they were.
                if (poi.getLatLonPoint() == null)
                {
                    address = null;
                    locationText.setText("不显示位置");
                } else
                {
                    // When the POI id matches the current-location string resource, city and
                    // district come from saved preferences; otherwise they come from the POI. Both
                    // give "city·district·title".
                    if (poi.getPoiId().equals(getString(R.string.ewhale_location)))
                    {
                        address = OkmApplication.getPreferences().getString(PrefKeys.locationCity) + "·" + OkmApplication.getPreferences().getString(PrefKeys.locationDistrict) + "·" + poi.getTitle();
                    } else
                    {
                        address = poi.getCityName() + "·" + poi.getAdName() + "·" + poi.getTitle();
                    }
                    longitude = poi.getLatLonPoint().getLongitude();
                    latitude = poi.getLatLonPoint().getLatitude();
                    locationText.setText(address);
                }
            } else if (requestCode == 502)
            {
                // Choosing a topic turns any post into a topic post (type 4), which changes the
                // hint, the title and what submit sends.
                feedType = 4;
                topicId = data.getStringExtra("TopicData.topicId");

                topicTitle = data.getStringExtra("TopicData.title");
                if (!StringUtil.isEmpty(topicId) && !StringUtil.isEmpty(topicTitle))
                {
                    // A '#' typed in the editor opened the picker, so the character just before
                    // the cursor is removed when it is '#'. A picker opened from the toolbar icon
                    // set skipNextHashDelete and skips that step once.
                    if (skipNextHashDelete)
                    {
                        skipNextHashDelete = false;
                    } else
                    {
                        int index = contentInput.getSelectionStart();
                        Editable editable = contentInput.getText();
                        if (editable.charAt(index - 1) == '#')
                        {
                            contentInput.getText()
                                    .delete(index - 1, index);
                        }
                    }
                    contentInput.setHint(String.format(getString(R.string.ewhale_spot_post_hint_3), topicTitle));
                    titleText.setText("#" + topicTitle + "#");
                }
            } else if (requestCode == 503)
            {
                String followName = data.getStringExtra("UserData.name");
                if (!StringUtil.isEmpty(followName))
                {
                    // Same one-shot rule as the topic result, for the '@' that opened the mention
                    // picker; the chosen name is then inserted as a mention span.
                    if (skipNextAtDelete)
                    {
                        skipNextAtDelete = false;
                    } else
                    {
                        int index = contentInput.getSelectionStart();
                        Editable editable = contentInput.getText();
                        if (editable.charAt(index - 1) == '@')
                        {
                            contentInput.getText()
                                    .delete(index - 1, index);
                        }
                    }
                    SpannableTextUtils.insertMentionOrEmoji(SpotPostActivity.this, contentInput, -1, followName);
                }
            } else if (requestCode == 1027)
            {
                voteData = (SpotPostVoteData) data.getSerializableExtra("spotPostVoteData");
                showVoteLayout();
                updatePublishButton();
            } else if (requestCode == 1002 || requestCode == 500)
            {
                Bundle extras = data.getExtras();
                if (extras != null)
                {
                    selectedPhotos.clear();
                    selectedPhotos.addAll((ArrayList) extras.getSerializable("key_jump_album"));
                    dragImgAdapter.notifyDataSetChanged();
                    startPostService();
                    showPhotoMode();
                }
                updatePublishButton();
            } else
            {
                updatePublishButton();
            }
        }
    }

    /**
     * A video excludes photos, so the list is cleared; the grid is hidden and the cover is loaded
     * into the thumbnail.
     */
    private void showVideoLayout()
    {
        mediaState = 2;
        dragImgGrid.setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);
        selectedPhotos.clear();

        ImageLoader.loadImage(this, videoCoverUrl, videoThumb);

        mediaModeIcon.setImageResource(R.mipmap.ewhale_enable_video_keyboard);
        photoModeIcon.setImageResource(R.mipmap.ewhale_able_picture_keyboard);
    }

    /**
     * Shows the vote card in place of the grid. Options one and two are always filled, so the vote
     * needs at least two items. The third and fourth rows are shown or hidden for sizes 3 and 4,
     * and other sizes leave them as they were.
     */
    private void showVoteLayout()
    {
        mediaState = 3;
        dragImgGrid.setVisibility(View.GONE);
        voteLayout.setVisibility(View.VISIBLE);

        voteTitleText.setText(voteData.getTitle());
        voteOption1Text.setText(voteData.getSpotPostVoteItems().get(0).getItemTitle());
        voteOption2Text.setText(voteData.getSpotPostVoteItems().get(1).getItemTitle());
        if (voteData.getSpotPostVoteItems().size() == 2)
        {
            voteOption3Text.setVisibility(View.GONE);
            voteOption4Text.setVisibility(View.GONE);
        } else if (voteData.getSpotPostVoteItems().size() == 3)
        {
            voteOption3Text.setVisibility(View.VISIBLE);
            voteOption4Text.setVisibility(View.GONE);
            voteOption3Text.setText(voteData.getSpotPostVoteItems().get(2).getItemTitle());
        } else if (voteData.getSpotPostVoteItems().size() == 4)
        {
            voteOption3Text.setVisibility(View.VISIBLE);
            voteOption4Text.setVisibility(View.VISIBLE);
            voteOption3Text.setText(voteData.getSpotPostVoteItems().get(2).getItemTitle());
            voteOption4Text.setText(voteData.getSpotPostVoteItems().get(3).getItemTitle());
        }
        StringUtil.setVoteDuration(voteDurationText, voteData.getDurationDay(), voteData.getDurationHour());

        mediaModeIcon.setImageResource(R.mipmap.ewhale_enable_video_keyboard);
    }

    /**
     * Opens the video import editor with fixed output settings; its result returns to this screen
     * through a new launch rather than onActivityResult.
     */
    private void openVideoEditor()
    {
        AlivcEditInputParam.Builder builder = new AlivcEditInputParam.Builder()
                .setRatio(2)
                .setScaleMode(VideoDisplayMode.FILL)
                .setVideoQuality(VideoQuality.HD)
                .setResolutionMode(3)
                .setHasTailAnimation(false)
                .setFrameRate(30)
                .setGop(250)
                .setVideoCodec(VideoCodecs.H264_HARDWARE);
        MediaActivity.startImport(this, builder.build());
    }

    /**
     * Opens the video crop picker with fixed encoding settings and recording turned off, so only
     * existing videos are offered.
     */
    private void openVideoCropper()
    {
        AliyunSnapVideoParam build = new AliyunSnapVideoParam.Builder()
                .setFrameRate(30)
                .setGop(250)
                .setFilterList(null)
                .setVideoQuality(VideoQuality.HD)
                .setVideoCodec(VideoCodecs.H264_HARDWARE)
                .setResolutionMode(3)
                .setRatioMode(2)
                .setCropMode(VideoDisplayMode.FILL)
                .setNeedRecord(false)
                .setMinVideoDuration(2000)
                .setMaxVideoDuration(60000000)
                .setMinCropDuration(3000)
                .setSortMode(0)
                .build();
        com.aliyun.svideo.editor.crop.MediaActivity.startCrop(this, build);
    }

    /**
     * Opens the recorder with clip lengths from 3 * 1000 = 3000 ms to 60 * 1000 = 60000 ms.
     */
    private void openVideoRecorder()
    {
        AlivcRecordInputParam recordParam = new AlivcRecordInputParam.Builder()
                .setResolutionMode(3)
                .setRatioMode(2)
                .setMaxDuration(60 * 1000)
                .setMinDuration(3 * 1000)
                .setVideoQuality(VideoQuality.HD)
                .setGop(30)
                .setVideoCodec(VideoCodecs.H264_HARDWARE)
                .build();
        AlivcSvideoRecordActivity.startRecord(this, recordParam);
    }

    /**
     * Used for every photo pick: pickMode 1 makes permissionCallback open the chooser with the
     * current selection, whose result returns as 1002.
     */
    private void requestStoragePermission()
    {
        pickMode = 1;
        PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 124, permissionCallback);
    }

    /**
     * Forwards the system permission result with the same callback, so a grant arriving here also
     * reaches permissionCallback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Position equal to the photo count is the trailing add cell. With no photos on a new post
        // it offers the four-choice media dialog; otherwise, and always when editing, it goes
        // straight to the photo chooser.
        if (position == selectedPhotos.size())
        {
            hideToolbar();

            if (editSpotData != null)
            {
                requestStoragePermission();
            } else
            {
                if (selectedPhotos.size() == 0)
                {
                    showMediaDialog();
                } else
                {
                    requestStoragePermission();
                }
            }
        } else
        {
            // Tapping a photo opens the preview; its result (500) is handled like an album result
            // and may change the list.
            Intent photoPreviewIntent = PhotoPreviewActivity.newIntent(this, selectedPhotos, position);
            startActivityForResult(photoPreviewIntent, 500);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case com.aliyun.demo.R.id.tv_left:
                // An edit is simply abandoned, while a new post goes through confirmExit so it can
                // be saved as a draft.
                if (editSpotData != null)
                {
                    finish();
                } else
                {
                    confirmExit();
                }
                break;
            case com.aliyun.demo.R.id.tv_right:
                submitPost();
                break;
            case R.id.ll_spot_location:
                // Exactly 0/0 is taken to mean no location fix, and picking a place needs a
                // starting point.
                if (latitude == 0 && longitude == 0)
                {
                    showToast(R.string.ewhale_location_error);
                    return;
                }
                Intent intent1 = PoiActivity.createIntent(this, new LatLonPoint(latitude, longitude));
                startActivityForResult(intent1, 501);
                break;
            case R.id.iv_spot_remove:
                resetMediaState();
                updatePublishButton();
                break;
            case R.id.iv_photo_mode:
                if (mediaState == 1)
                {
                    showToastText("移除图片后才能添加投票");
                } else if (mediaState == 2)
                {
                    showToastText("移除视频后才能添加投票");
                } else
                {
                    // Vote editing is allowed only with no photos or video attached. The current
                    // vote, possibly null, is passed so the vote screen can prefill it.
                    startActivityForResult(SpotPostVoteActivity.createIntent(this, 0, voteData), 1027);
                }
                break;
            case R.id.iv_enable_media_mode:
                if (mediaState == 2)
                {
                    showToastText("移除视频后才能添加图片");
                } else if (mediaState == 3)
                {
                    showToastText("移除投票后才能添加图片");
                } else
                {
                    requestStoragePermission();
                }
                break;
            case R.id.iv_mention:
                hideToolbar();

                // The flag is set after the launch because the result arrives later, and it stops
                // the 503 handler from deleting a character the user never typed.
                startActivityForResult(RelationFollowActivity.createIntent(SpotPostActivity.this, 0L, 1), 503);
                skipNextAtDelete = true;
                break;
            case R.id.iv_close_toolbar:
                // The emoji panel and the soft keyboard take turns: opening the panel hides the
                // keyboard, and closing it brings the keyboard back.
                if (toolbarPanel.getVisibility() == View.GONE)
                {
                    showToolbar();
                    hideSoftKeyboard();
                } else
                {
                    hideToolbar();
                    showSoftKeyboard();
                }
                break;
            case R.id.iv_toggle_keyboard:
                hideToolbar();

                showSoftKeyboard();
                break;
            case R.id.iv_broadcast_topic:
                hideToolbar();

                startActivityForResult(TopicActivity.createIntent(SpotPostActivity.this, 1), 502);
                skipNextHashDelete = true;
                break;
            case R.id.tv_post_choose_again:
                resetMediaState();
                updatePublishButton();
                break;
            case R.id.rl_spot_video_container:
                // Plays the local video file from videoPath, which is set only for video launches.
                Intent intent = VideoPlayActivity.newIntent(this, videoPath);
                startActivity(intent);
                this.overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                break;
            case R.id.broadcast_vote_view_item:
                startActivityForResult(SpotPostVoteActivity.createIntent(this, 0, voteData), 1027);
                // Logs an analytics event with id "B0203" each time the vote card is opened for
                // editing.
                MobclickAgent.onEvent(this, "B0203");
                break;
            default:
                break;
        }
    }

}
