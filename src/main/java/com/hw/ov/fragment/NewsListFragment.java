/*
 * Shows a paged list of the signed-in user's stored items: fetchData requests pages of 20 via
 * getCollectList and handleData turns each returned StoreData into a NewsData row in dataList.
 * NewsListAdapter draws those rows plus at most one express ad, and it shares the fragment's
 * handler, so taps on a row come back as Messages to handleMessage2. Most actions there run in two
 * steps. First a row index is saved in a field and an API call is sent with handler. Then a reply
 * code calls a handle* method that reads that index, updates the row and resets the index to -1.
 * Inline video playback is released when the playing row scrolls out of view or the view is
 * destroyed, and it is paused and resumed with the fragment.
 */
package com.hw.ov.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.NewsLinkActivity;
import com.hw.ov.activity.SpotDetailActivity;
import com.hw.ov.activity.SpotPostActivity;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.adapter.NewsListAdapter;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.CollectPack;
import com.hw.ov.bean.FollowRecommendBean;
import com.hw.ov.bean.NewsCollectBean;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.NewsPraiseBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotPraiseBean;
import com.hw.ov.bean.SpotVoteBean;
import com.hw.ov.bean.StoreData;
import com.hw.ov.bean.TopicData;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserFollowBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表 Fragment.
 */
public class NewsListFragment extends BaseListFragment<NewsData> implements NativeExpressAD.NativeExpressADListener{

    /**
     * Ad rows given to the adapter in setupContent. initData2 creates the list if it is null,
     * addAdItem refills it with a single entry, and onADClosed removes the entry whose view was
     * closed.
     */
    private List<AdData> adList;

    /**
     * Row index of the feed whose praise request is pending, or -1 for none. Cases 201 and 202 set
     * it, and handleSpotPraise reads it and resets it only when the reply has the A00000 code.
     */
    private int spotPraiseIndex = -1;
    /**
     * Feed row whose author is being followed or unfollowed, set by case 203. handleFollow and
     * handleUnfollow test this field before followUserIndex, so a feed row wins if both are set.
     */
    private int followFeedIndex = -1;
    /**
     * Feed row picked for the report dialog in case 205. Cases 803 and 805 read it, and the shared
     * reply cases remove that row and reset it to -1.
     */
    private int spotPosition = -1;
    /**
     * News row picked in case 157. Case 807 reports it, and cases 8418 and 8419 remove it from
     * dataList.
     */
    private int newsDeleteIndex = -1;
    /**
     * User row being followed or unfollowed, set by case 159 and reset by handleFollow or
     * handleUnfollow.
     */
    private int followUserIndex = -1;

    /**
     * Row whose recommended-user list is filled in or swapped. Cases 203 and 159 both set it, and
     * nothing resets it, so later 151 swaps act on the row followed last.
     */
    private int recommendIndex = -1;
    /**
     * Slot inside the recommended-user list, taken from msg.arg2 in case 151. handleUserFollow
     * uses it and then sets it back to -1.
     */
    private int recommendUserIndex = -1;
    /**
     * Feed row of the vote in flight, taken from msg.arg2 in cases 214 and 215.
     */
    private int voteIndex = -1;
    /**
     * Group id unboxed from msg.obj in case 151 and passed unchanged to followRecommendUser.
     */
    private int groupId;
    /**
     * Feed row picked from the "more" menu in case 810. Case 811 edits it and case 813 deletes it.
     */
    private int feedPosition = -1;

    /**
     * New instance news list fragment.
     *
     * @return the news list fragment
     */
    public static NewsListFragment newInstance() {
        return new NewsListFragment();
    }

    @Override
    protected void fetchData() {
        // Sets the empty-state image and text each time a page is requested. The request gets
        // handler as its reply target, and the page number comes from pageIndex with a fixed size
        // of 20.
        showEmptyState(R.drawable.layer_empty_spot,R.string.no_collection);
        OkmApplication.getApiClient().getCollectList(UserSession.getUserInfo().getUserCookie(),pageIndex,20,handler);
    }

    @Override
    protected void handleData(Message msg) {
        CollectPack collectPack = (CollectPack) msg.obj;
        boolean haveNextPage = false;
        // True when any link in the chain is null or when the stores list is empty. For example, a
        // pack whose data has zero stores gives true, but haveNextPage is still read from
        // isRemaining below.
        boolean hasNoData = collectPack == null || collectPack.getData() == null
                || collectPack.getData().getStores() == null || collectPack.getData().getStores().size() == 0;
        // A pull refresh drops the old rows before the new page is added. It also sends 602, which
        // makes handleMessage2 call loadExpressAdOnce, so an ad load is asked for on every pull
        // refresh.
        if (isPullRefreshing ){
            dataList.clear();
            handler.sendEmptyMessage(602);
        }
        if (collectPack != null && collectPack.getData() != null){
            if (collectPack.getData().getStores() != null){
                // Source type 1 adds the news object as it is. Type 2 wraps the feed as a NewsData
                // of type 4, which is the type that handleFollow and handleUnfollow match on. Type
                // 3 wraps the topic as type 8. Any other type is skipped, so fewer rows than
                // stores can be added while hasNoData stays false.
                for (StoreData storeData : collectPack.getData().getStores()){
                    if (storeData.getSourceType() == 1) {//文章
                        dataList.add(storeData.getNews());
                    }else if (storeData.getSourceType() == 2){//动态
                        dataList.add(new NewsData(4,storeData.getFeed()));
                    }else if (storeData.getSourceType() == 3){//话题
                        dataList.add(new NewsData(8,storeData.getTopic()));
                    }
                }
            }
            // haveNextPage stays false whenever the pack or its data is null.
            haveNextPage = collectPack.getData().isRemaining();
        }
        // The error code and message are passed on as null when no pack arrived at all.
        handleListResult(collectPack == null ? null :collectPack.getError(),
                collectPack == null ? null : collectPack.getMsg(),
                hasNoData,haveNextPage);
    }

    @Override
    protected void setupContent() {
        // The adapter gets dataList and handler, so its row actions come back as handleMessage2
        // messages. setAds gives it adList, which addAdItem and onADClosed later change before
        // calling notifyDataSetChanged.
        listAdapter = new NewsListAdapter(getActivity(),dataList,handler);
        ((NewsListAdapter) listAdapter).setAds(adList);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Setting this listener replaces any scroll listener set before. State changes are
        // therefore passed on to listView itself by hand.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listView.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //大于等于0说明有播放
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //1.对应的列表第一个可见的item位置
                    //2.列表最后一个可见的item的位置
                    if ((position < firstVisibleItem) || (position >= (firstVisibleItem + visibleItemCount))) {
                        //释放掉视频
                        GSYVideoManager.releaseAllVideos();
                        listAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    @Override
    public void initData2() {
        // The ad list is created only when missing, so repeated calls keep any ads that are
        // already held.
        super.initData2();
        if (adList == null){
            adList = new ArrayList<>();
        }
    }

    /**
     * Nothing is done when no ad is available, so the list stays without an ad row.
     */
    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // Only the first returned view is used. The parameter hides the adList field inside this
        // method.
        if (adList == null || adList.size() == 0) return;
        expressAdView = adList.get(0);
        addAdItem();
    }

    /**
     * Rendering, exposure, click, leave and overlay callbacks are all no-ops. The ad row changes
     * only on load and on close.
     */
    @Override
    public void onRenderSuccess(NativeExpressADView adView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {

    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

    }

    @Override
    public void onADClicked(NativeExpressADView adView) {

    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        // Entries are matched by reference to the closed view. The loop breaks right after
        // removing an entry, because going on with the for-each after a remove would throw
        // ConcurrentModificationException.
        if (listAdapter != null && adList != null && adList.size() > 0){
            for (AdData adData : adList){
                if (adData.getNativeExpressADView() == adView){
                    adList.remove(adData);
                    break;
                }
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears any earlier entry, so adList holds exactly one AdData after each load. The new entry
     * wraps the view stored by onADLoaded.
     */
    private void addAdItem(){
        if (adList != null){
            adList.clear();
        }
        AdData adData = new AdData(0,expressAdView);
        adList.add(adData);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any inline video once the list view is gone.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the fragment's pause and resume on to the shared video manager.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void handleMessage2(Message msg) {
        // The base class sees each message first. Codes not listed here are ignored by this
        // switch.
        super.handleMessage2(msg);
        switch (msg.what){
            // Picks the target screen from the runtime type of msg.obj. A SpotData whose status is
            // not 1 only shows a toast. Feed types 15 and 6 open NewsLinkActivity, and any other
            // feed type opens SpotDetailActivity with false.
            case 8262://打开详情
                if (msg.obj instanceof NewsData){
                    NewsData newsData = (NewsData) msg.obj;
                    startActivity(BaseShareNewsActivity.createNewsIntent(getActivity(),newsData.getNewsId(),newsData.getNewsType()));
                }else if (msg.obj instanceof SpotData){
                    SpotData spotData = (SpotData) msg.obj;
                    if (spotData.getStatus() != 1){
                        showResourceToast(R.string.data_deleted);
                        return;
                    }
                    if (spotData.getFeedType() == 15 || spotData.getFeedType() == 6){
                        startActivity(NewsLinkActivity.createIntentWithLongId(getActivity(),spotData.getFeedId()));
                    }else {
                        startActivity(SpotDetailActivity.createIntentByLongId(getActivity(), spotData.getFeedId(), false));
                    }
                }else if (msg.obj instanceof TopicData){
                    TopicData topicData = (TopicData) msg.obj;
                    startActivity(TopicDetailActivity.createIntent(getActivity(),topicData.getTopicId(),false));
                }

                break;
            // Cases 201 and 202 send the same call with flag 1 or 0. The row at msg.arg1 must hold
            // a feed, because getFeed() is dereferenced.
            case 201://动态点赞
                spotPraiseIndex = msg.arg1;
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(),dataList.get(spotPraiseIndex).getFeed().getFeedId(),1,handler);
                break;
            case 202://动态取消点赞
                spotPraiseIndex = msg.arg1;
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(),dataList.get(spotPraiseIndex).getFeed().getFeedId(),0,handler);
                break;
            // Code 8263 passes the reply bean and 8264 passes null. The same pairing, bean then
            // null, is used for the other reply codes below.
            case 8263:
                handleSpotPraise((SpotPraiseBean) msg.obj);
                break;
            case 8264:
                handleSpotPraise(null);
                break;
            // When the author is already followed, only an unfollow is sent. Otherwise a follow
            // and a recommendation request go out together. Their replies arrive independently as
            // 8279/8280 and as 8452/8453, and both use the indexes set here.
            case 203://关注动态作者
                followFeedIndex = msg.arg1;
                recommendIndex = followFeedIndex;
                long uid = dataList.get(followFeedIndex).getFeed().getUser().getUid();
                if (dataList.get(followFeedIndex).getFeed().isFollow()){
                    OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(),uid,handler);
                }else {
                    OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(),uid,handler);
                    OkmApplication.getApiClient().getFollowRecommend(UserSession.getUserInfo().getUserCookie(),uid,handler);
                }
                break;
            case 8279:
                handleFollow((BaseBean) msg.obj);
                break;
            case 8280:
                handleFollow(null);
                break;
            case 8281:
                handleUnfollow((BaseBean) msg.obj);
                break;
            case 8288:
                handleUnfollow(null);
                break;
            // Sharing works only when the host activity is a BaseShareAppCompatActivity. Otherwise
            // the message is dropped.
            case 204://分享动态
                int spotIndex = msg.arg1;
                SpotData spotData = dataList.get(spotIndex).getFeed();
                if (getActivity() instanceof BaseShareAppCompatActivity){
                    ((BaseShareAppCompatActivity)getActivity()).setSpotShareData(spotData);
                    ((BaseShareAppCompatActivity)getActivity()).showShareDialog();
                }
                break;
            // The index is saved first because the dialog's answer arrives later. It comes as 803
            // with the report text in msg.obj, or as 805 to block the author.
            case 205://举报动态
                spotPosition = msg.arg1;
                showReportDialog();
                break;
            case 803:
                String content = (String) msg.obj;
                OkmApplication.getApiClient().reportSpot(UserSession.getUserInfo().getUserCookie(),dataList.get(spotPosition).getFeed().getFeedId(),content,handler);
                break;
            case 805:
                OkmApplication.getApiClient().blockUser(UserSession.getUserInfo().getUserCookie(),dataList.get(spotPosition).getFeed().getUser().getUid(),1,handler);
                break;
            // Four reply codes share one path: a toast, then removal of the remembered row. The -1
            // guard stops a second reply from removing another row.
            case 8336:
            case 8337:
            case 8416:
            case 8417:
                showResourceToast(R.string.inappropriate_success);
                if (spotPosition != -1){
                    dataList.remove(spotPosition);
                    listAdapter.notifyDataSetChanged();
                    spotPosition = -1;
                }
                break;
            // Follows the same pattern as 205 for news rows. 807 sends the report and 8418/8419
            // remove the row.
            case 157://举报文章
                newsDeleteIndex = msg.arg1;
                showReportNewsDialog();
                break;
            case 807:
                OkmApplication.getApiClient().reportNews(UserSession.getUserInfo().getUserCookie(),dataList.get(newsDeleteIndex).getNewsId(),handler);
                break;
            case 8418:
            case 8419:
                showResourceToast(R.string.inappropriate_success);
                if (newsDeleteIndex != -1){
                    dataList.remove(newsDeleteIndex);
                    listAdapter.notifyDataSetChanged();
                    newsDeleteIndex = -1;
                }
                break;
            case 602://加载广告
                loadExpressAdOnce(this);
                break;
            // Setting currentPosition to -1 makes handleNewsPraise skip its row update through its
            // guard. Only the 155 path below leaves currentPosition set for the reply.
            case 152://文章点赞
                int newsUpPosition = msg.arg1;
                currentPosition = -1;// the adapter already changed the row, so the reply changes none
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),dataList.get(newsUpPosition).getNewsId(),1,handler);
                break;
            case 153://文章取消点赞
                int newsUnUpPosition = msg.arg1;
                currentPosition = -1;
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),dataList.get(newsUnUpPosition).getNewsId(),0,handler);
                break;
            case 8197:
                handleNewsPraise((NewsPraiseBean) msg.obj);
                break;
            case 8198:
                handleNewsPraise(null);
                break;
            // Saves the row in currentPosition and opens a dialog with its current praise and
            // store flags. The dialog's choices return as 155 or 156, which read that same
            // currentPosition.
            case 154://文章更多
                currentPosition = msg.arg1;
                NewsData newsData = dataList.get(currentPosition);
                ((BaseShareAppCompatActivity)getActivity()).setNewsShareData(newsData);
                showMoreVideoDialog(newsData.isUp(),newsData.isStore());
                break;
            // Toggles the stored state from isStore. The replies 8199/8200 and 8201/8208 go to
            // handleCollect or handleUnCollect, which update this row and reset currentPosition.
            case 156://收藏或取消收藏
                NewsData newsData1 = dataList.get(currentPosition);
                if (newsData1.isStore()){
                    OkmApplication.getApiClient().uncollectNews(UserSession.getUserInfo().getUserCookie(),newsData1.getNewsId(),handler);
                }else {
                    OkmApplication.getApiClient().collectNews(UserSession.getUserInfo().getUserCookie(),newsData1.getNewsId(),handler);
                }
                break;
            case 8201:
                handleUnCollect((NewsCollectBean) msg.obj);
                break;
            case 8208:
                handleUnCollect(null);
                break;
            case 8199:
                handleCollect((NewsCollectBean) msg.obj);
                break;
            case 8200:
                handleCollect(null);
                break;
            // Sends the opposite of the row's isUp: 0 when it is praised, 1 when it is not.
            // currentPosition stays set, so handleNewsPraise updates the row.
            case 155://点赞或取消点赞
                NewsData newsData2 = dataList.get(currentPosition);
                if (newsData2.isUp()){
                    OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),newsData2.getNewsId(),0,handler);
                }else {
                    OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),newsData2.getNewsId(),1,handler);
                }
                break;
            // Works like case 203, but for rows that hold a user directly rather than a feed.
            case 159://关注用户
                int userPosition = msg.arg1;
                followUserIndex = userPosition;
                recommendIndex = userPosition;
                long uid1 = dataList.get(userPosition).getUser().getUid();
                if (dataList.get(followUserIndex).getUser().isFollow()){
                    OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(),uid1,handler);
                }else {
                    OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(),uid1,handler);
                    OkmApplication.getApiClient().getFollowRecommend(UserSession.getUserInfo().getUserCookie(),uid1,handler);
                }
                break;
            case 8452:
                handleFollowRecommend((FollowRecommendBean) msg.obj);
                break;
            case 8453:
                handleFollowRecommend(null);
                break;
            // Swaps one recommended user. msg.arg2 gives the slot, msg.obj gives a boxed int group
            // id, and recommendIndex comes from an earlier 203 or 159. The uids of all other users
            // in the list are sent so they can be excluded. With uids 11, 12 and 13 and slot 1,
            // the uid is 12 and the exclusion string is "11,13".
            case 151://换一个推荐用户
                recommendUserIndex = msg.arg2;
                groupId = (int) msg.obj;
                StringBuilder adduid = new StringBuilder();
                UserData userData = null;
                // Feed rows keep the recommendation list on their feed, and other rows keep it on
                // the NewsData itself.
                if (dataList.get(recommendIndex).getFeed() != null){
                    userData = dataList.get(recommendIndex).getFeed().getFollowRecommendUsers().get(recommendUserIndex);
                    if (userData == null){
                        return;
                    }
                    for (UserData child : dataList.get(recommendIndex).getFeed().getFollowRecommendUsers()){
                        if (userData.getUid() != child.getUid()){
                            adduid.append(child.getUid()).append(",");
                        }
                    }
                }else {
                    userData = dataList.get(recommendIndex).getFollowRecommendUsers().get(recommendUserIndex);
                    if (userData == null){
                        return;
                    }
                    for (UserData child : dataList.get(recommendIndex).getFollowRecommendUsers()){
                        if (userData.getUid() != child.getUid()){
                            adduid.append(child.getUid()).append(",");
                        }
                    }
                }

                // Drops the trailing comma. The string stays empty when the chosen user is the
                // only one in the list.
                if (adduid.length() > 0){
                    adduid.deleteCharAt(adduid.length() - 1);
                }

                OkmApplication.getApiClient().followRecommendUser(UserSession.getUserInfo().getUserCookie(),groupId,userData.getUid(),adduid.toString(),handler);
                break;
            case 8372:
                handleUserFollow((UserFollowBean) msg.obj);
                break;
            case 8373:
                handleUserFollow(null);
                break;
            // The first dialog flag is true only for a feed with no video, no vote and a feed type
            // other than 6, 11 or 12. The last argument passes the feed's isIstop state.
            case 810://动态更多
                feedPosition = msg.arg1;
                showMyReleaseDialog(dataList.get(feedPosition).getFeed().getVideo() == null && dataList.get(feedPosition).getFeed().getVote() == null &&
                        dataList.get(feedPosition).getFeed().getFeedType() != 6 && dataList.get(feedPosition).getFeed().getFeedType() != 11
                        && dataList.get(feedPosition).getFeed().getFeedType() != 12,false,dataList.get(feedPosition).getFeed().isIstop());
                break;
            case 811://编辑动态
                // Opens the editor for the row saved by 810, with request code 103.
                startActivityForResult(SpotPostActivity.createEditIntent(getActivity(),dataList.get(feedPosition).getFeed()),100 + 3);
                break;
            case 813://删除动态
                // The row is removed locally right after the delete request is sent, without
                // waiting for the reply. handleDelete therefore only shows a toast, and the empty
                // layout is switched here from the remaining row count.
                OkmApplication.getApiClient().deleteSpot(UserSession.getUserInfo().getUserCookie(),dataList.get(feedPosition).getFeed().getFeedId(),handler);
                removeItem(feedPosition);
                listAdapter.notifyDataSetChanged();
                feedPosition = -1;
                if (dataList.size() == 0){
                    emptyLayout.setVisibility(View.VISIBLE);
                }else {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            case 8289:
                handleDelete((BaseBean) msg.obj);
                break;
            case 8290:
                handleDelete(null);
                break;
            case 214:
                //单选
                voteIndex = msg.arg2;
                int itemIndex = msg.arg1;
                OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(), dataList.get(voteIndex).getFeed().getVote().getVoteItem().get(itemIndex).getItemId(), dataList.get(voteIndex).getFeed().getFeedId(), handler);
                break;
            case 8460:
                handleSpotVote((SpotVoteBean) msg.obj);
                break;
            case 8461:
                handleSpotVote(null);
                break;
            case 215:
                //投票结果
                voteIndex = msg.arg2;
                // Case 215 sends -1 in place of an item id for the same feed.
                OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(), -1, dataList.get(voteIndex).getFeed().getFeedId(), handler);
                break;
        }
    }

    /**
     * Leaves dataList alone, since case 813 already removed the row. A null bean and a success
     * both show fixed toasts, and any other error is resolved through ErrorMessages.
     */
    private void handleDelete(BaseBean bean){
        if (bean == null){
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())){
            showToast("\u5220\u9664\u6210\u529f");
        }else {
            showToast(ErrorMessages.resolveMessage(bean.getError(),bean.getMsg()));
        }
    }

    /**
     * bean.isData() picks the direction: true adds one to upCount and sets up, false subtracts one
     * and clears up. For example, 7 becomes 8 on praise. Only the A00000 branch resets the index,
     * so after an error it keeps pointing at the row.
     */
    private void handleSpotPraise(SpotPraiseBean bean){
        if (bean == null){
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())){
            if (bean.isData()){//点赞
                if (spotPraiseIndex != -1) {
                    dataList.get(spotPraiseIndex).getFeed().setUpCount(dataList.get(spotPraiseIndex).getFeed().getUpCount()+1);
                    dataList.get(spotPraiseIndex).getFeed().setUp(true);
                }
            }else {//取消点赞
                if (spotPraiseIndex != -1){
                    dataList.get(spotPraiseIndex).getFeed().setUpCount(dataList.get(spotPraiseIndex).getFeed().getUpCount()-1);
                    dataList.get(spotPraiseIndex).getFeed().setUp(false);
                }
            }
            spotPraiseIndex = -1;
        }else {
            showToast(ErrorMessages.resolveMessage(bean.getError(),bean.getMsg()));
        }
    }

    /**
     * On success the row's whole feed is replaced with the feed object returned by the server. Its
     * vote is marked with setAnim(true) before the swap, and the list is then redrawn.
     */
    private void handleSpotVote(SpotVoteBean data) {
        if (data == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(data.getError())) {
            if (voteIndex != -1) {
                //投票成功
                data.getData().getVote().setAnim(true);
                dataList.get(voteIndex).setFeed(data.getData());
                listAdapter.notifyDataSetChanged();
                voteIndex = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(data.getError(), data.getMsg()));
        }
    }

    /**
     * Sets the follow flag on every type-4 row whose feed author has the same uid, not just the
     * tapped row. If rows 2 and 5 both come from uid 7, following from row 2 updates both. Only
     * the first index that is set is handled, and the list is redrawn even when neither is set.
     */
    private void handleFollow(BaseBean bean){
        if (bean == null){
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())){
            if (followFeedIndex != -1){
                dataList.get(followFeedIndex).getFeed().setFollow(true);
                for (NewsData item : dataList){
                    if (item.getNewsType() == 4 &&
                            item.getFeed().getUser().getUid() == dataList.get(followFeedIndex).getFeed().getUser().getUid()){
                        item.getFeed().setFollow(true);
                    }
                }
                followFeedIndex = -1;
            }else if (followUserIndex != -1){
                dataList.get(followUserIndex).getUser().setFollow(true);
                for (NewsData item : dataList){
                    if (item.getUser() != null &&
                            item.getUser().getUid() == dataList.get(followUserIndex).getUser().getUid()){
                        item.getUser().setFollow(true);
                    }
                }
                followUserIndex = -1;
            }
            listAdapter.notifyDataSetChanged();
        }else {
            showToast(ErrorMessages.resolveMessage(bean.getError(),bean.getMsg()));
        }
    }

    /**
     * Mirrors handleFollow with the flag cleared. It uses the same feed-first order and the same
     * matching of rows by uid.
     */
    private void handleUnfollow(BaseBean bean){
        if (bean == null){
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())){
            if (followFeedIndex != -1){
                dataList.get(followFeedIndex).getFeed().setFollow(false);
                for (NewsData item : dataList){
                    if (item.getNewsType() == 4 &&
                            item.getFeed().getUser().getUid() == dataList.get(followFeedIndex).getFeed().getUser().getUid()){
                        item.getFeed().setFollow(false);
                    }
                }
                followFeedIndex = -1;
            }else if (followUserIndex != -1){
                dataList.get(followUserIndex).getUser().setFollow(false);
                for (NewsData item : dataList){
                    if (item.getUser() != null &&
                            item.getUser().getUid() == dataList.get(followUserIndex).getUser().getUid()){
                        item.getUser().setFollow(false);
                    }
                }
                followUserIndex = -1;
            }
            listAdapter.notifyDataSetChanged();
        }else {
            showToast(ErrorMessages.resolveMessage(bean.getError(),bean.getMsg()));
        }
    }

    /**
     * Removing at the slot and then adding the first returned user at that slot keeps the list's
     * size and order. recommendIndex is left set, so the same row can be swapped again.
     */
    private void handleUserFollow(UserFollowBean bean){
        if (bean == null){
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())){
            if (recommendUserIndex != -1){
                //修改数据源
                if (recommendIndex != -1){
                    if (dataList.get(recommendIndex).getFeed() != null){
                        dataList.get(recommendIndex).getFeed().getFollowRecommendUsers().remove(recommendUserIndex);
                        dataList.get(recommendIndex).getFeed().getFollowRecommendUsers().add(recommendUserIndex,bean.getData().get(0));
                    }else {
                        dataList.get(recommendIndex).getFollowRecommendUsers().remove(recommendUserIndex);
                        dataList.get(recommendIndex).getFollowRecommendUsers().add(recommendUserIndex,bean.getData().get(0));
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
            recommendUserIndex = -1;
        }else {
            showToast(ErrorMessages.resolveMessage(bean.getError(),bean.getMsg()));
        }
    }

    /**
     * Unlike the other handlers, a null bean returns with no toast. On success the whole
     * recommendation list of the remembered row is replaced, on its feed or on the row itself.
     */
    private void handleFollowRecommend(FollowRecommendBean bean){
        if (bean == null){
            return;
        }
        if ("A00000".equals(bean.getError())){
            if (recommendIndex != -1){
                if (dataList.get(recommendIndex).getFeed() != null){
                    dataList.get(recommendIndex).getFeed().setFollowRecommendUsers(bean.getData());
                }else {
                    dataList.get(recommendIndex).setFollowRecommendUsers(bean.getData());
                }
            }
            listAdapter.notifyDataSetChanged();
        }else {
            showToast(ErrorMessages.resolveMessage(bean.getError(),bean.getMsg()));
        }
    }

    /**
     * Clears the row's store flag but keeps the row in this list. The flag only changes while
     * currentPosition is set.
     */
    private void handleUnCollect(NewsCollectBean bean){
        if (bean == null){
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())){
            showToast("\u53d6\u6d88\u6536\u85cf");
            if (currentPosition != -1){
                dataList.get(currentPosition).setStore(false);
                currentPosition = -1;
            }
        }else {
            showToast(ErrorMessages.resolveMessage(bean.getError(),bean.getMsg()));
        }
    }

    /**
     * Sets the row's store flag on success, then resets currentPosition so a later reply does not
     * touch the row again.
     */
    private void handleCollect(NewsCollectBean bean){
        if (bean == null){
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())){
            showToast("\u6536\u85cf\u6210\u529f");
            if (currentPosition != -1){
                dataList.get(currentPosition).setStore(true);
                currentPosition = -1;
            }
        }else {
            showToast(ErrorMessages.resolveMessage(bean.getError(),bean.getMsg()));
        }
    }

    /**
     * Changes the row only when currentPosition is set, which means only after the 154/155 menu
     * path. isData() true sets up and adds one, as in 10 becoming 11. False clears up and
     * subtracts one.
     */
    private void handleNewsPraise(NewsPraiseBean newsPraiseBean){
        if (newsPraiseBean == null){
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(newsPraiseBean.getError())){
            if (currentPosition != -1){
                if (newsPraiseBean.isData()){
                    dataList.get(currentPosition).setUp(true);
                    dataList.get(currentPosition).setUpCount(dataList.get(currentPosition).getUpCount() + 1);
                }else {
                    dataList.get(currentPosition).setUp(false);
                    dataList.get(currentPosition).setUpCount(dataList.get(currentPosition).getUpCount() -1 );
                }
                listAdapter.notifyDataSetChanged();
                currentPosition = -1;
            }
        }else {
            showToast(ErrorMessages.resolveMessage(newsPraiseBean.getError(),newsPraiseBean.getMsg()));
        }
    }
}
