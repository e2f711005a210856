/*
 * Shows a paged list of comment notices for the signed-in user and lets the user reply to any of
 * them. fetchData requests a page, and handleData appends the returned comments to dataList. The
 * adapter built in setupContent draws each row and reports taps to onItemClick with a code that
 * selects a profile, the source item or the reply dialog. A reply goes through CommentDialog. Its
 * send listener either posts at once or uploads the picked image first, and handleMessage2 then
 * routes the upload result on to sendComment. replyTarget, initAdapter, the image fields and the
 * location fields carry state between these steps, and the result handlers assume
 * showCommentDialog has already created commentDialog.
 */
package com.hw.ov.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonObject;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.ImageActivity;
import com.hw.ov.activity.NewsLinkActivity;
import com.hw.ov.activity.PhotoChooseActivity;
import com.hw.ov.activity.SpotDetailActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.album.adapter.CommonViewHolder;
import com.hw.ov.album.adapter.ViewHolderAdapter;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.CommentData;
import com.hw.ov.bean.CommentPack;
import com.hw.ov.bean.CommentSendBean;
import com.hw.ov.bean.EmoticonBean;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotImgPack;
import com.hw.ov.bean.SpotPicData;
import com.hw.ov.bean.UserData;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.dialog.CommentDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseListFragment<CommentData> implements ViewHolderAdapter.OnItemClickListener<CommentData> {

    /**
     * Created lazily on the first showCommentDialog call and reused for every later reply, so the
     * emoticon list is requested only once.
     */
    private CommentDialog commentDialog;
    /**
     * The row last tapped with code 0 or 2; sendComment reads its source type, news or feed, user
     * and comment ids to build the request.
     */
    private CommentData replyTarget;
    /**
     * imageUrl and imageSize are filled just before each send, either by the send listener or by
     * handleImageUploadResult after an upload.
     */
    protected String imageUrl;
    protected String imageSize;
    /**
     * Path of the image picked for the reply; null or empty means no image. A value starting with
     * "http" is sent as an existing URL, and any other value is uploaded first.
     */
    protected String initAdapter;

    /**
     * Set from the place picker result (request 505) and sent with every comment; they stay set
     * across sends until another pick clears or replaces them.
     */
    protected double longitude;
    protected double latitude;
    protected String location;

    /**
     * Request code 124 is the one permissionCallback checks, so the photo chooser opens only for
     * this request.
     */
    private void requestStoragePermission() {
        PermissionUtil.requestPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE, 124, permissionCallback);
    }

    /**
     * Reached through PermissionUtil for code 124; opens the chooser limited to one photo, whose
     * result comes back to onActivityResult as request 1003.
     */
    private PermissionUtil.PermissionCallback permissionCallback = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            if (requestCode == 124) {
                startActivityForResult(PhotoChooseActivity.newIntentWithLimit(getActivity(), null, 1), 1003);
            }
        }
    };

    public static CommentFragment newInstance() {
        CommentFragment fragment = new CommentFragment();
        return fragment;
    }

    /**
     * Builds a row adapter over dataList and registers this fragment as its click listener, so
     * every tap in a row ends in onItemClick.
     */
    @Override
    protected void setupContent() {
        listAdapter = new ViewHolderAdapter<CommentData>(getActivity(), dataList, R.layout.fragment_comment_list_item) {

            // Every visibility is set on both branches because rows are recycled, so a view hidden
            // for one comment must be shown again for the next.
            @Override
            public void convert(CommonViewHolder holder, final CommentData item) {
                // hide time group
                holder.findView(R.id.time_group).setVisibility(View.GONE);

                ((TextView) (holder.findView(R.id.time))).setText(DateUtil.formatRelativeDate(item.getCreateTime()));

                // Hides the divider only under the last row; with 5 rows, position 4 equals 5 - 1
                // and loses its divider.
                if (holder.getPosition() == getCount() - 1) {
                    holder.findView(R.id.divider).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.divider).setVisibility(View.VISIBLE);
                }

                // comment user
                final UserData user = item.getUser();
                if (user != null){
                    ((TextView) (holder.findView(R.id.user_name))).setText(user.getName());
                    // user icon
                    ImageLoader.loadAvatar(getActivity(), user.getIcon(), (ImageView) holder.findView(R.id.user_icon));
                    // user vip level icon
                    VipBadgeUtils.loadVipIcon(getActivity(),user.getVip(), (ImageView) holder.findView(R.id.user_vip_level));
                }
                // The avatar click is bound even when user is null; onItemClick checks the user
                // before opening a profile.
                holder.findView(R.id.user_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onItemClick(item, 1);
                        }
                    }
                });


                // Status -1 marks a deleted comment, so its text and image are replaced by the
                // deleted label.
                if (item.getStatus() == -1){
                    // comment is deleted
                    holder.findView(R.id.user_comment).setVisibility(View.GONE);
                    holder.findView(R.id.comment_img).setVisibility(View.GONE);
                    holder.findView(R.id.comment_deleted).setVisibility(View.VISIBLE);
                }else {
                    // The text view is hidden only when the content is empty and there is no
                    // reply; a reply with empty content is still rendered by
                    // renderCommentWithReply.
                    holder.findView(R.id.user_comment).setVisibility(View.VISIBLE);
                    holder.findView(R.id.comment_deleted).setVisibility(View.GONE);

                    // comment
                    if((StringUtil.isEmpty(item.getContent())) && item.getReplyComment() == null){
                        holder.findView(R.id.user_comment).setVisibility(View.GONE);
                    }else {
                        holder.findView(R.id.user_comment).setVisibility(View.VISIBLE);
                        TextView userComment = (TextView) holder.findView(R.id.user_comment);
                        SpannableTextUtils.renderCommentWithReply(getActivity(), userComment, item);
                    }
                    // comment image
                    if (item.getImgs() == null) {
                        // When an image is attached, the view is sized from the image's size value
                        // before loading, and tapping it opens the full-screen viewer.
                        holder.findView(R.id.comment_img).setVisibility(View.GONE);
                    } else {
                        holder.findView(R.id.comment_img).setVisibility(View.VISIBLE);
                        DensityUtils.setImageSize(getActivity(), (ImageView) holder.findView(R.id.comment_img), item.getImgs().getSize());
                        ImageLoader.loadImage(getActivity(), item.getImgs().getUrl(), (ImageView) holder.findView(R.id.comment_img), 5);
                        holder.findView(R.id.comment_img).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(ImageActivity.createImageUrlIntent(getActivity(), item.getImgs().getUrl()));
                                // Called right after startActivity so that the fade animation
                                // applies to the transition just started.
                                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_hold);
                            }
                        });
                    }
                }

                // Source type 1 is news: the first image is shown if any exists, otherwise the
                // title. The image and the title are shown in turn, never both.
                if (item.getSourceType() == 1) {
                    NewsData news = item.getNews();
                    List<String> images = news.getImages();
                    if (images != null && images.size() > 0) {
                        holder.findView(R.id.source_title).setVisibility(View.GONE);
                        holder.findView(R.id.source_img).setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(getActivity(), images.get(0), (ImageView)holder.findView(R.id.source_img), 5);
                    } else {
                        holder.findView(R.id.source_img).setVisibility(View.GONE);
                        holder.findView(R.id.source_title).setVisibility(View.VISIBLE);
                        ((TextView) holder.findView(R.id.source_title)).setText(news.getTitle());
                    }
                } else if (item.getSourceType() == 2) {
                    // Source type 2 is a feed: a video cover comes before the first picture, then
                    // the text content rendered with emoji. With a null feed the source views are
                    // left as they are.
                    SpotData spot = item.getFeed();
                    if(spot != null) {
                        List<SpotPicData> imgs = spot.getImgs();
                        if (spot.getVideo() != null) {
                            // video cover
                            holder.findView(R.id.source_title).setVisibility(View.GONE);
                            holder.findView(R.id.source_img).setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(getActivity(), spot.getVideo().getCoverUrl(), (ImageView) holder.findView(R.id.source_img), 5);
                        } else if (imgs != null && imgs.size() > 0) {
                            // image
                            holder.findView(R.id.source_title).setVisibility(View.GONE);
                            holder.findView(R.id.source_img).setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(getActivity(), imgs.get(0).getUrl(), (ImageView) holder.findView(R.id.source_img), 5);
                        } else {
                            // text content
                            holder.findView(R.id.source_img).setVisibility(View.GONE);
                            holder.findView(R.id.source_title).setVisibility(View.VISIBLE);
                            TextView title = (TextView) holder.findView(R.id.source_title);
                            SpannableTextUtils.renderEmoji(getActivity(), title, spot.getContent());
                        }
                    }
                }

                // items click
                holder.findView(R.id.comment_reply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onItemClick(item, 2);
                        }
                    }
                });
                // Tapping the whole row sends code 0 and the reply button sends code 2, and both
                // open the reply dialog. The title and image below send code 3 to open the source.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onItemClick(item, 0);
                        }
                    }
                });
                holder.findView(R.id.source_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onItemClick(item, 3);
                        }
                    }
                });
                holder.findView(R.id.source_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onItemClick(item, 3);
                        }
                    }
                });
            }
        };
        listView.setAdapter(listAdapter);

        ((ViewHolderAdapter) listAdapter).setListener(this);
    }

    /**
     * The code picks the action: 1 opens the commenter's profile, 3 opens the source item, and 0
     * or 2 open the reply dialog.
     */
    @Override
    public void onItemClick(CommentData data, int from) {
        if (from == 1){
            if (data.getUser() != null) {
                startActivity(UserActivity.buildIntentByUid(getActivity(), data.getUser().getUid()));
            }
        }else if (from == 3){
            if (data.getSourceType() == 1){
                // News type 21 opens the album detail by its album id; the return keeps the
                // generic news screen from also opening.
                if (data.getNews().getNewsType() == 21){
                    startActivity(XmlyAlbumDetailActivity.buildIntent(getActivity(), data.getNews().getXmAlbumId()));
                    return;
                }
                startActivity(BaseShareNewsActivity.createNewsIntent(getActivity(), data.getNews().getNewsId(), data.getNews().getNewsType()));
            }else if (data.getSourceType() == 2){
                // A missing feed, or a feed whose status is not 1, shows a removed notice instead
                // of opening anything.
                if (data.getFeed() == null || data.getFeed().getStatus() != 1){
                    showResourceToast(R.string.feed_is_removed);
                    return;
                }

                // Feed types 6 and 15 open the link screen by feed id; every other feed type opens
                // the spot detail.
                if (data.getFeed().getFeedType() == 6 || data.getFeed().getFeedType() == 15){
                    startActivity(NewsLinkActivity.createIntentWithLongId(getActivity(), data.getFeed().getFeedId()));
                }else {
                    startActivity(SpotDetailActivity.createIntentByLongId(getActivity(), data.getFeed().getFeedId(), false));
                }
            }
        }else if (from == 0 || from == 2){
            // replyTarget is stored before the checks. For news, the comment's own status must be
            // 1, while for a feed the feed's status must be 1; for example, a deleted comment
            // (status -1) on news opens no dialog.
            replyTarget = data;
            if ((data.getSourceType() == 1) && (data.getStatus() == 1)){
               showCommentDialog();
            }else if ((data.getSourceType() == 2) && (data.getFeed().getStatus() == 1)){
               showCommentDialog();
            }
        }
    }

    /**
     * Stores a path that the next send reads the same way as a photo picked in the chooser.
     */
    public void setPickedImagePath(String path) {
        this.initAdapter = path;
    }



    @Override
    public void initData2() {
        super.initData2();
    }

    /**
     * Non-OK results return before data is read. 1003 takes the single chosen photo, 504 inserts a
     * user name into the input, and 505 applies a picked place. Each case updates commentDialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 1003) {
            Bundle bundle = data.getExtras();
            // 选择的相片
            if (bundle != null) {
                List<? extends PhotoModel> result = (ArrayList<? extends PhotoModel>) bundle.getSerializable("key_jump_album");
                if (result != null && result.size() > 0) {
                    // Only the first entry is used, matching the one-photo limit set when the
                    // chooser was opened.
                    this.initAdapter = result.get(0).getOriginalPath();
                    commentDialog.setImagePath(this.initAdapter);
                    // The keyboard is toggled after 100 ms instead of at once, giving the dialog
                    // time to regain focus after the chooser closes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toggleInputMethod();
                        }
                    }, 100);
                }
            }
        }else if (requestCode == 504){
            String name = data.getStringExtra("UserData.name");
            if (!StringUtil.isEmpty(name)) {
                commentDialog.insertText(name);
            }
        } else if (requestCode == 505) {
            PoiItem poiItem = data.getParcelableExtra("SpotPostActivity.PoiItem");
            // A place without coordinates clears the location: zero coordinates, a null text and
            // an empty label in the dialog.
            if(poiItem.getLatLonPoint() == null){
                longitude = 0;
                latitude = 0;
                location = null;
                commentDialog.setLocationText(null);
            }
            else {
                // The current-location entry takes its city and district from saved preferences,
                // giving "city·district·title". Other places use the POI's own city and area names
                // in the same three-part format.
                if(poiItem.getPoiId().equals(getString(R.string.current_location))) {
                    location = OkmApplication.getPreferences().getString(PrefKeys.locationCity) + "·" + OkmApplication.getPreferences().getString(PrefKeys.locationDistrict) + "·" + poiItem.getTitle();
                }
                else{
                    location = poiItem.getCityName() + "·" + poiItem.getAdName() + "·" + poiItem.getTitle();
                }
                longitude = poiItem.getLatLonPoint().getLongitude();
                latitude = poiItem.getLatLonPoint().getLatitude();
                this.commentDialog.setLocationText(location);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggleInputMethod();
                }
            }, 100);
        }
    }

    /**
     * Passes the result to PermissionUtil, which calls permissionCallback with the request code
     * when it reports success.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtil.onPermissionsResult(getActivity(), requestCode, permissions, grantResults, permissionCallback);
    }

    /**
     * Codes come in pairs, each with a success code carrying a payload and a failure code passed
     * on as null: 24598/24599 for image upload, 12291/12292 for sending a comment and 12301/12302
     * for the emoticon list. super runs first for all other messages.
     */
    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        if (msg.what == 24598) {
            handleImageUploadResult((SpotImgPack) msg.obj);
            return;
        }

        if (msg.what == 24599) {
            handleImageUploadResult(null);
            return;
        }

        if (msg.what == 12291) {
            handleCommentSendResult((CommentSendBean) msg.obj);
            return;
        }

        if (msg.what == 12292) {
            handleCommentSendResult(null);
            return;
        }

        if (msg.what == 12301) {
            handleEmoticonResult((EmoticonBean) msg.obj);
            return;
        }

        if (msg.what == 12302) {
            handleEmoticonResult(null);
            return;
        }
    }

    /**
     * Sets the empty-state image and text, then asks for page pageIndex with 20 items; the reply
     * comes back through handler.
     */
    @Override
    protected void fetchData() {
        showEmptyState(R.drawable.icon_empty_comment, R.string.comment_empty_tips);

        OkmApplication.getApiClient().getCommentNotices(UserSession.getUserInfo().getUserCookie(), pageIndex, 20, handler);
    }

    private void handleEmoticonResult(EmoticonBean pack) {
        // Null means the request failed, "A00000" means success, and any other error code is
        // mapped to a message by ErrorMessages.
        if (pack == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(pack.getError())) {
            // Suggestions are replaced only by a non-empty list, so an empty success keeps what
            // the dialog already shows.
            if (pack.getData() != null && pack.getData().size() > 0) {
                commentDialog.setSuggestions(pack.getData());
            }
        } else {
            showToast(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
        }
    }

    private void handleCommentSendResult(CommentSendBean pack) {
        if (pack == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(pack.getError())) {
            showToast("评论成功");
            // After a successful send the input is cleared, so reopening the dialog starts with an
            // empty field.
            commentDialog.getInputField().setText(null);
        } else {
            showToast(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
        }
    }

    private void handleImageUploadResult(SpotImgPack pack) {
        // A failed request, an error code or missing data all show the same failure toast, and the
        // comment is then not sent.
        if (pack == null || !"A00000".equals(pack.getError()) || pack.getData() == null) {
            showToast("提交失败，请重试");
        } else {
            // The comment is sent only after the uploaded image's URL and size are known, so the
            // comment carries the stored image.
            imageUrl = pack.getData().getUrl();
            imageSize = pack.getData().getSize();
            // send comment
            sendComment();
        }
    }

    /**
     * Every field sent here comes from replyTarget, set in onItemClick, and from the image and
     * location fields kept on the fragment. imageUrl and imageSize are set for each send, while the
     * location persists between sends unless overwritten.
     */
    private void sendComment() {
        String comment = commentDialog.getInputField().getText().toString();
        // The sync check box becomes the flag 1 when checked and 0 otherwise.
        int sync = commentDialog.getSyncCheckBox().isChecked() ? 1 : 0;
        long targetId = 0;
        JsonObject jsonObject = new JsonObject();
        // targetId and the JSON extras come from the news or the feed by source type. For any
        // other type targetId stays 0 and the JSON is "{}".
        if (replyTarget.getSourceType() == 1){
            targetId = replyTarget.getNews().getNewsId();
            jsonObject.addProperty("newsId", String.valueOf(replyTarget.getNews().getNewsId()));
            jsonObject.addProperty("sourceType", replyTarget.getSourceType());
            jsonObject.addProperty("recorder", replyTarget.getNews().getUid());
            jsonObject.addProperty("newsTitle", replyTarget.getNews().getTitle());
        }else if (replyTarget.getSourceType() == 2){
            targetId = replyTarget.getFeed().getFeedId();
            jsonObject.addProperty("feedId", String.valueOf(replyTarget.getFeed().getFeedId()));
            jsonObject.addProperty("sourceType", replyTarget.getSourceType());
            jsonObject.addProperty("recorder", replyTarget.getFeed().getUid());
            jsonObject.addProperty("newsTitle", replyTarget.getFeed().getTitle());
        }
        // reply comment
        if ((replyTarget.getReplyComment() != null)&&(!StringUtil.isEmpty(replyTarget.getReplyComment().getReplyCommentId()))){
            OkmApplication.getApiClient().postComment(UserSession.getUserInfo().getUserCookie(),
                    replyTarget.getSourceType(), targetId,
                    comment, jsonObject.toString(), 1, replyTarget.getUser().getUid(), replyTarget.getUser().getName(), replyTarget.getReplyComment().getReplyCommentId(), replyTarget.getContent(),replyTarget.getCommentId(), imageUrl, imageSize, sync, latitude, longitude, location, handler);
        } else {
            OkmApplication.getApiClient().postComment(UserSession.getUserInfo().getUserCookie(),
                    replyTarget.getSourceType(), targetId, comment, jsonObject.toString(), 1, replyTarget.getUser().getUid(),  replyTarget.getUser().getName(), replyTarget.getCommentId(), replyTarget.getContent(),null, imageUrl, imageSize, sync, latitude, longitude, location, handler);
        }
    }

    /**
     * isEmpty is worked out before the list changes. A pull refresh clears dataList first and
     * later pages are appended, and a null pack passes null error and message to handleListResult.
     */
    @Override
    protected void handleData(Message msg) {
        CommentPack commentPack = (CommentPack) msg.obj;
        boolean isEmpty = commentPack == null || commentPack.getData() == null || commentPack.getData().getComments() == null || commentPack.getData().getComments().size() == 0;

        if (isPullRefreshing) {
            dataList.clear();
        }

        boolean hasMore = false;
        if (commentPack != null) {
            if (commentPack.getData() != null) {
                if (commentPack.getData().getComments() != null) {
                    dataList.addAll(commentPack.getData().getComments());
                }
                // isRemaining decides whether another page can be loaded; when data is null it
                // stays false.
                hasMore = commentPack.getData().isRemaining();
            }
        }

        handleListResult(commentPack == null ? null : commentPack.getError(), commentPack == null ? null : commentPack.getMsg(), isEmpty, hasMore);
    }

    /**
     * Listeners are set again on each call, replacing the earlier ones, and the hint shows the
     * name of the user being replied to.
     */
    private void showCommentDialog() {
        if (commentDialog == null) {
            commentDialog = new CommentDialog(getActivity());
            // get emoticon list
            OkmApplication.getApiClient().getEmoticons(UserSession.getUserInfo().getUserCookie(), handler);
        }
        commentDialog.setReplyHint(replyTarget.getUser().getName());

        // toggle the input method shortly after the dialog is shown
        commentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow (DialogInterface dialog){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleInputMethod();
                    }
                }, 100);
            }
        });

        // 发送评论
        commentDialog.setSendListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: no image sends with null image fields; an "http" value is reused as
                // the URL with the size "300*300"; a local path is uploaded, and the send
                // continues in handleImageUploadResult.
                if (StringUtil.isEmpty(initAdapter)) {
                    // 没有选择图片
                    imageUrl = null;
                    imageSize = null;
                    sendComment();
                } else {
                    // 判断图片是否已经上传云
                    if (initAdapter.startsWith("http")) {
                        imageUrl = initAdapter;
                        imageSize = 300 + "*" + 300;
                        sendComment();
                    } else {
                        // 上传图片
                        OkmApplication.getApiClient().uploadImage(getActivity(), UserSession.getUserInfo().getUserCookie(),
                                initAdapter, null, handler);
                    }
                }
                // The dialog is dismissed in all three cases, even while an upload is still
                // running; the later send still reads its input field.
                commentDialog.dismiss();
            }
        });

        // 选择相片
        commentDialog.setPhotoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emoji panel is hidden and the dialog is marked as launching before the
                // permission request can open the photo chooser.
                commentDialog.hideEmojiPanel();
                requestStoragePermission();
                commentDialog.setLaunching(true);
            }
        });
        // 删除图片
        commentDialog.setImageDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the picked path and the dialog preview; the send listener then treats the
                // reply as having no image.
                initAdapter = null;
                commentDialog.setImagePath(initAdapter);
            }
        });

        commentDialog.show();
    }
}
