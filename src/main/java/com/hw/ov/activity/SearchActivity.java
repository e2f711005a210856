/*
 * Runs a search screen that swaps three panels in one area: hot-search sections while the box is
 * empty, suggestion words while typing, and a tabbed result list once a search starts. Clicks,
 * text changes and adapter or dialog actions become handler messages. dispatchMessage turns each
 * action code into an ApiClient call and sends each reply code to a handleX method, while result
 * pages arrive through handleNetworkMessage. Each pending action keeps its row in an index field
 * that is set when the request goes out and reset to -1 once the reply is applied. searchType
 * picks both the list adapter and the search API, mode acts as the page number, and ad callbacks
 * keep a single ad in adItems for the news list.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.HighlightTextAdapter;
import com.hw.ov.adapter.HotNewsWordAdapter;
import com.hw.ov.adapter.NewsListAdapter;
import com.hw.ov.adapter.NewsRankAdapter;
import com.hw.ov.adapter.SpotAdapter3;
import com.hw.ov.adapter.TopicAdapter;
import com.hw.ov.adapter.TopicListAdapter;
import com.hw.ov.adapter.UserAdapter;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.FollowRecommendBean;
import com.hw.ov.bean.HotNewsWordData;
import com.hw.ov.bean.NewsCollectBean;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.NewsPraiseBean;
import com.hw.ov.bean.SearchBean;
import com.hw.ov.bean.SearchHotBean;
import com.hw.ov.bean.SearchThinkBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotPack;
import com.hw.ov.bean.SpotPraiseBean;
import com.hw.ov.bean.SpotVoteBean;
import com.hw.ov.bean.TopicData;
import com.hw.ov.bean.TopicDetailBean;
import com.hw.ov.bean.TopicPack;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserFollowBean;
import com.hw.ov.bean.UsersPack;
import com.hw.ov.bean.VoteItemData;
import com.hw.ov.bean.WeatherBean;
import com.hw.ov.bean.WeatherData;
import com.hw.ov.dialog.MoreVideoDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.view.view.AutoListView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseShareAppCompatActivity implements View.OnClickListener,
		NativeExpressAD.NativeExpressADListener, BaiduNative.BaiduNativeNetworkListener {
	private EditText searchEdit;
	private TextView searchButton;
	private ImageView clearButton;
	private LinearLayout resultLayout;
	private RelativeLayout tab0Container;
	private TextView tab0Text;
	private View tab0Indicator;
	private RelativeLayout tab1Container;
	private TextView tab1Text;
	private View tab1Indicator;
	private RelativeLayout tab2Container;
	private TextView tab2Text;
	private View tab2Indicator;
	private RelativeLayout tab3Container;
	private TextView tab3Text;
	private View tab3Indicator;
	private RelativeLayout tab4Container;
	private TextView tab4Text;
	private View tab4Indicator;
	/**
	 * One result list is shared by all five tabs; selectTab swaps its adapter, so only the active
	 * type's rows are ever shown.
	 */
	private AutoListView listView;

	/**
	 * Each adapter is built in initView over its own backing list, and spotAdapter serves both tab
	 * 1 and tab 2.
	 */
	private NewsListAdapter newsAdapter;
	private SpotAdapter3 spotAdapter;
	private UserAdapter userAdapter;
	private TopicListAdapter topicAdapter;

	/**
	 * Hot-search panel shown while the box is empty; handleSearchHot fills its three sections and
	 * hides any section whose data is empty.
	 */
	private ScrollView hotSearchScroll;
	private TextView weatherText;
	private LinearLayout backLayout;
	private LinearLayout todayNewsLayout;
	private GridView todayNewsGrid;
	private HotNewsWordAdapter todayNewsAdapter;
	private LinearLayout vNewsLayout;
	private ListView vNewsList;
	private NewsRankAdapter vNewsAdapter;
	private LinearLayout topicsLayout;
	private TextView moreTopicsText;
	private ListView topicsList;
	private TopicAdapter topicsAdapter;

	/**
	 * Suggestion list filled from the search-think reply; clicking an item fills the box with that
	 * word and searches for it.
	 */
	private ListView suggestList;
	private HighlightTextAdapter suggestAdapter;
	private List<String> suggestWords;

	// 设置输入框文字时为 true，避免 onTextChanged 再去加载搜索建议
	private boolean suppressTextSearch;
	/**
	 * These lists are handed to adapters in initView and are only cleared and refilled in place
	 * afterwards, so the adapters keep seeing the same objects.
	 */
	private List<NewsData> newsItems;
	/**
	 * Current query. The text watcher, the editor action, message 98, the search button and the
	 * error view each overwrite it before a search.
	 */
	private String searchWord;
	private List<HotNewsWordData> todayNewsItems;
	private List<NewsData> vNewsItems;
	private List<TopicData> topicItems;
	private List<SpotData> spotItems;
	private List<UserData> userItems;
	/**
	 * Topic search results, kept apart from topicItems, which holds the hot-search topics.
	 */
	private List<TopicData> topicDetailItems;
	/**
	 * Ads shown inside the news list; newsAdapter receives this list through setAds, and each ad
	 * load replaces its contents.
	 */
	private List<AdData> adItems;

	// 0 新闻、1 和 2 动态、3 用户、4 话题
	private int searchType;
	/**
	 * Hint from the launching intent, used as the query when the box is submitted empty from the
	 * keyboard.
	 */
	private String hintWord;

	// 当前处理的投票、点赞、关注
	private int spotVoteIndex = -1;
	private int topicVoteIndex = -1;
	private int spotPraiseIndex = -1;

	/**
	 * Follow replies are applied to the first of newsFollowIndex, spotFollowIndex and
	 * userFollowIndex that is not -1, in that order.
	 */
	private int spotFollowIndex = -1;
	private int userFollowIndex = -1;
	/**
	 * Created on the first more-actions request and then reused, with its toggles refreshed before
	 * each show.
	 */
	private MoreVideoDialog moreVideoDialog;

	/**
	 * Spot that the share menu's report and block actions act on; messages 204 and 205 set it and
	 * a finished report or block clears it.
	 */
	private int spotOperationIndex = -1;
	// 当前操作的新闻索引
	private int newsActionIndex = -1;
	// 当前举报、删除的新闻索引
	private int newsDeleteIndex = -1;
	// 当前处理的新闻关注索引
	private int newsFollowIndex = -1;
	// 当前操作的索引
	private int currentItemIndex = -1;
	// 被推荐关注用户的索引
	private int recommendUserIndex = -1;
	// 被推荐关注的用户来源类型
	private int recommendSourceId;

	/**
	 * Wires the listeners, then queues the hot-search (99) and weather (901) loads. It paints the
	 * initial tab without searching and, when the intent carried a word, fills the box and
	 * searches at once.
	 */
	@Override
	public void loadData() {
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		tab0Container.setOnClickListener(this);
		tab1Container.setOnClickListener(this);
		tab2Container.setOnClickListener(this);
		tab3Container.setOnClickListener(this);
		tab4Container.setOnClickListener(this);
		moreTopicsText.setOnClickListener(this);
		weatherText.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		errorLayout.setOnClickListener(this);

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				searchWord = s.toString();

				// An empty box returns to the hot-search panel. Any text switches to the
				// suggestion list, even if a result list was showing.
				if (StringUtil.isEmpty(searchWord)) {
					clearButton.setVisibility(View.GONE);
					searchButton.setText(2131887028);
					showHotSearch();
				}else {
					clearButton.setVisibility(View.VISIBLE);
					searchButton.setText(2131887033);
					showSuggestions();

					// Code that fills the box with setText raises the flag first, so the watcher
					// skips the suggestion request for that one change; typing still calls
					// getSearchThink on every change.
					if (suppressTextSearch){
						suppressTextSearch = false;
					}else{
						OkmApplication.getApiClient().getSearchThink(searchWord, handler);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the IME search action or a hardware Enter and returns true for both,
				// even when nothing is searched, so the key is consumed either way.
				if (EditorInfo.IME_ACTION_SEARCH == actionId || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
					if (!StringUtil.isEmpty(searchEdit.getText().toString())){
						searchWord = searchEdit.getText().toString();
						startSearch();
					}else if (!StringUtil.isEmpty(hintWord)){
						searchWord = hintWord;
						startSearch();
					}

					return true;
				}

				return false;
			}
		});

		listView.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// Load-more asks for the next page. onRefresh sends mode as the page argument, and
				// handleNetworkMessage appends rather than clears when mode is above 1.
				mode++;
				refreshData();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,int scrollState) {
				listView.loadMoreIfAtBottom(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Releases the playing video once its row leaves the visible window. Example:
				// first visible 10 with 5 rows visible covers 10 to 14, so a video playing at 16
				// is released.
				if(GSYVideoManager.instance().getPlayPosition() >= 0){
					//当前播放的位置
					int position = GSYVideoManager.instance().getPlayPosition();
					if (position < firstVisibleItem || position >= (firstVisibleItem + visibleItemCount)) {
						//如果滑出去了
						GSYVideoManager.releaseAllVideos();
						// Redraws the news list so the released player's row resets; this runs on
						// whichever tab is active.
						newsAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Set before setText so the watcher skips the suggestion request. The watcher
				// still shows the suggestion list briefly, and startSearch then switches to the
				// results.
				suppressTextSearch = true;
				// 显示搜索结果
				searchEdit.setText(suggestWords.get(position));
				searchEdit.setSelection(searchEdit.length());
				startSearch();
			}
		});

		// Both loads go through the handler, so their replies come back as 8315/8316 and
		// 28673/28674 in dispatchMessage.
		handler.sendEmptyMessage(99);
		handler.sendEmptyMessage(901);
		// With needReselect true, selectTab only highlights this tab and binds its adapter; it
		// neither resets another tab nor starts a search.
		selectTab(searchType, true);

		// searchWord is non-empty here only when the intent carried it, since initFields reads
		// nothing else into it.
		if (!StringUtil.isEmpty(searchWord)){
			suppressTextSearch = true;
			searchEdit.setText(searchWord);
			searchEdit.setSelection(searchEdit.length());

			// Same as startSearch, but the keyboard is hidden 200 ms later instead of at once.
			startSearchDelayed(true);
		}
	}

	/**
	 * Reads either searchWord or searchType with hintWord from the intent, never both, so a word
	 * intent leaves searchType at 0, the news tab. Lists are created only when still null, and
	 * initView later passes them to the adapters.
	 */
	@Override
	public void initFields() {
		Intent intent = getIntent();

		if (intent.hasExtra("searchWord"))
			searchWord = intent.getStringExtra("searchWord");
		else {
			searchType = getIntent().getIntExtra("searchType", 0);
			hintWord = getIntent().getStringExtra("hintWord");
		}

		if (newsItems == null)
			newsItems = new ArrayList<>();
		if (todayNewsItems == null)
			todayNewsItems = new ArrayList<>();
		if (vNewsItems == null)
			vNewsItems = new ArrayList<>();
		if (topicItems == null)
			topicItems = new ArrayList<>();
		if (spotItems == null)
			spotItems = new ArrayList<>();
		if (userItems == null)
			userItems = new ArrayList<>();
		if (topicDetailItems == null)
			topicDetailItems = new ArrayList<>();
		if (adItems == null)
			adItems = new ArrayList<>();
		if (suggestWords == null)
			suggestWords = new ArrayList<>();
	}

	/**
	 * Sets the layout here; the findViewById calls in initView need the content view to exist
	 * first.
	 */
	@Override
	public void parseIntent() {
		setContentView(2131558501);
	}

	@Override
	protected void onSlideChanged() {
		super.onSlideChanged();
	}

	/**
	 * Runs the base handler first, then this screen's codes. Most codes come in groups: an action
	 * code records the row from arg1 or arg2 and sends a request, and the matching reply codes
	 * pass the bean, or null on failure, to a handleX method.
	 */
	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);

		// The word comes in obj. suppressTextSearch is not set, so setText also makes the watcher
		// request suggestions before startSearch shows the results.
		if (msg.what == 98) {
			searchWord = (String)msg.obj;

			if (!StringUtil.isEmpty(searchWord)){
				searchEdit.setText(searchWord);
				searchEdit.setSelection(searchEdit.length());

				startSearch();
			}
		}
		// 加载热搜
		else if (msg.what == 99) {
			OkmApplication.getApiClient().getHotSearch(handler);
		}
		// 热搜加载完成
		else if (msg.what == 8315) {
			handleSearchHot((SearchHotBean)msg.obj);
		}
		// 热搜加载失败
		else if (msg.what == 8316) {
			handleSearchHot(null);
		}
		// 动态点赞
		else if (msg.what == 201) {
			// arg1 is the position in spotItems. The third argument is 1 here and 0 in message
			// 202, the only difference between praising and unpraising.
			spotPraiseIndex = msg.arg1;
			OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(),
					spotItems.get(spotPraiseIndex).getFeedId(), 1, handler);
		}
		// 动态取消点赞
		else if (msg.what == 202) {
			spotPraiseIndex = msg.arg1;
			OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(),
					spotItems.get(spotPraiseIndex).getFeedId(), 0, handler);
		}
		// 动态点赞完成
		else if (msg.what == 8263) {
			handleSpotPraise((SpotPraiseBean)msg.obj);
		}
		// 动态点赞失败
		else if (msg.what == 8264) {
			handleSpotPraise(null);
		}
		// 分享动态
		else if (msg.what == 204) {
			int spotIndex = msg.arg1;
			// The share menu's report (803/805) acts on this spot, as 205 does.
			spotOperationIndex = spotIndex;
			// Share data is taken from the spot before the dialog opens.
			setSpotShareData(spotItems.get(spotIndex));
			showShareDialog();
		}
		// 举报、删除动态
		else if (msg.what == 205) {
			spotOperationIndex = msg.arg1;
			showReportDialog();
		}
		// 评论动态
		else if (msg.what == 803) {
			// The comment goes to the spot last chosen through 205 or shared through 204, since
			// spotOperationIndex is set there.
			String content = (String)msg.obj;

			// 调用评论动态接口
			OkmApplication.getApiClient().reportSpot(UserSession.getUserInfo().getUserCookie(),
					spotItems.get(spotOperationIndex).getFeedId(), content, handler);
		}
		// 屏蔽用户
		else if (msg.what == 805) {
			// Blocks the author of the spot at spotOperationIndex, the same row that a report from
			// message 803 uses.
			OkmApplication.getApiClient().blockUser(UserSession.getUserInfo().getUserCookie(),
					spotItems.get(spotOperationIndex).getUser().getUid(),1, handler);
		}
		// 屏蔽用户、删除动态结束
		else if (msg.what == 8336 ||
				msg.what == 8337 ||
				msg.what == 8416 ||
				msg.what == 8417) {
			// All four codes end the same way: a toast, then the spot at spotOperationIndex is
			// removed and the index cleared, so a repeated reply removes nothing more.
			showToast(2131887024);

			if (spotOperationIndex != -1) {
				spotItems.remove(spotOperationIndex);
				spotAdapter.notifyDataSetChanged();

				spotOperationIndex = -1;
			}
		}
		// 举报、删除新闻
		else if (msg.what == 157) {
			// Remembers the news row; the dialog's delete choice (807) reads it.
			newsDeleteIndex = msg.arg1;
			showReportNewsDialog();
		}
		// 删除新闻
		else if (msg.what == 807) {
			OkmApplication.getApiClient().reportNews(UserSession.getUserInfo().getUserCookie(),
					newsItems.get(newsDeleteIndex).getNewsId(), handler);
		}
		// 删除新闻结束
		else if (msg.what == 8418 || msg.what == 8419) {
			showToast(2131887024);

			// Removes the reported row and clears the index, mirroring the spot path above.
			if (newsDeleteIndex != -1) {
				newsItems.remove(newsDeleteIndex);
				newsAdapter.notifyDataSetChanged();

				newsDeleteIndex = -1;
			}
		}
		// 取消关注、关注动态作者
		else if (msg.what == 203) {
			// Sets two indexes: spotFollowIndex for the follow or unfollow reply, and
			// currentItemIndex for the recommendation reply. Following also requests recommended
			// users; unfollowing does not.
			spotFollowIndex = msg.arg1;
			currentItemIndex = msg.arg1;
			long followUid = spotItems.get(spotFollowIndex).getUser().getUid();

			if (spotItems.get(spotFollowIndex).isFollow())
				OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), followUid, handler);
			else {
				OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), followUid, handler);

				OkmApplication.getApiClient().getFollowRecommend(UserSession.getUserInfo().getUserCookie(),
						followUid, handler);
			}
		}
		// 关注用户完成
		else if (msg.what == 8279) {
			handleFollowResult((BaseBean)msg.obj);
		}
		// 关注用户失败
		else if (msg.what == 8280) {
			handleFollowResult(null);
		}
		// 取消关注用户完成
		else if (msg.what == 8281) {
			handleUnfollowResult((BaseBean)msg.obj);
		}
		// 取消关注用户失败
		else if (msg.what == 8288) {
			handleUnfollowResult(null);
		}
		// 关注用户
		else if (msg.what == 401) {
			// When the user is not logged in, this opens login and records no index. Otherwise it
			// follows or unfollows based on the user row's current isFollow.
			if (!UserSession.isLogin()){
				UserSession.startLoginActivity(this);
			}else{
				userFollowIndex = msg.arg1;
				if (userItems.get(userFollowIndex).isFollow())
					OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(),
							userItems.get(userFollowIndex).getUid(), handler);
				else
					OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(),
							userItems.get(userFollowIndex).getUid(), handler);
			}
		}
		// 清除新闻缓存
		else if (msg.what == 602) {
			// handleNetworkMessage sends 602 on every first page of news results, so each new news
			// search reloads the express ad.
			loadExpressAd(this);
		}
		// 点赞新闻
		else if (msg.what == 152) {
			int newsIndex = msg.arg1;
			// Clearing newsActionIndex makes handleNewsPraise leave the counts alone for an in-row
			// praise.
			newsActionIndex = -1;

			OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
					newsItems.get(newsIndex).getNewsId(), 1, handler);
		}
		// 取消点赞新闻
		else if (msg.what == 153) {
			int newsIndex = msg.arg1;
			newsActionIndex = -1;

			OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
					newsItems.get(newsIndex).getNewsId(), 0, handler);
		}
		// 点赞新闻完成
		else if (msg.what == 8197) {
			handleNewsPraise((NewsPraiseBean)msg.obj);
		}
		// 点赞新闻失败
		else if (msg.what == 8198) {
			handleNewsPraise(null);
		}
		// 更多新闻操作
		else if (msg.what == 154) {
			// Sets the row that the more-actions dialog's collect (156) and praise (155) choices
			// act on.
			newsActionIndex = msg.arg1;
			NewsData newsData = newsItems.get(newsActionIndex);

			setNewsShareData(newsData);
			showMoreVideoDialog(newsData.isUp(), newsData.isStore());
		}
		// Collects or uncollects the row at newsActionIndex based on its current isStore, so it
		// depends on message 154 having set that index.
		if (msg.what == 156) {
			NewsData newsData = newsItems.get(newsActionIndex);

			if (newsData.isStore()) {
				OkmApplication.getApiClient().uncollectNews(UserSession.getUserInfo().getUserCookie(),
						newsData.getNewsId(), handler);
			}else {
				OkmApplication.getApiClient().collectNews(UserSession.getUserInfo().getUserCookie(),
						newsData.getNewsId(), handler);
			}
		}
		// 取消收藏新闻完成
		else if (msg.what == 8201) {
			handleUnstoreResult((NewsCollectBean)msg.obj);
		}
		// 取消收藏新闻失败
		else if (msg.what == 8208) {
			handleUnstoreResult(null);
		}
		// 收藏新闻完成
		else if (msg.what == 8199) {
			handleStoreResult((NewsCollectBean)msg.obj);
		}
		// 收藏新闻失败
		else if (msg.what == 8200) {
			handleStoreResult(null);
		}
		else if (msg.what == 155) {
			// Toggles praise on the row at newsActionIndex, sending 0 when it is already praised
			// and 1 otherwise; handleNewsPraise then updates its count.
			NewsData newsData = newsItems.get(newsActionIndex);

			if (newsData.isUp()) {
				OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
						newsData.getNewsId(), 0, handler);
			}else {
				OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(),
						newsData.getNewsId(), 1, handler);
			}
		}
		// 加载搜索建议完成
		else if (msg.what == 8428) {
			handleSearchThink((SearchThinkBean) msg.obj);
		}
		// 加载搜索建议失败
		else if (msg.what == 8429) {
			handleSearchThink(null);
		}
		// 举报广告
		else if (msg.what == 158) {
			showReportAdDialog();
		}
		// 广告已举报
		else if (msg.what == 808) {
			showToast(2131887024);
			// 刷新广告列表
			adItems.clear();
			newsAdapter.notifyDataSetChanged();
		}
		// 关注用户
		else if (msg.what == 159) {
			// Same flow as 203, but the follow state is read from the news author's user object.
			newsFollowIndex = msg.arg1;
			currentItemIndex = msg.arg1;
			long followUid = newsItems.get(newsFollowIndex).getUser().getUid();

			if (newsItems.get(newsFollowIndex).getUser().isFollow()) {
				OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(),
						followUid, handler);
			}else {
				OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(),
						followUid, handler);
				OkmApplication.getApiClient().getFollowRecommend(UserSession.getUserInfo().getUserCookie(),
						followUid, handler);
			}
		}
		// 加载新闻推荐关注用户完成
		else if (msg.what == 8452) {
			handleFollowRecommend((FollowRecommendBean) msg.obj);
		}
		// 加载新闻推荐关注用户失败
		else if (msg.what == 8453) {
			handleFollowRecommend(null);
		}
		// 关注被推荐用户
		else if (msg.what == 151) {
			// arg2 is the position in the recommendation list of the row at currentItemIndex, and
			// obj is the source id boxed as an Integer. The list comes from newsItems on the news
			// tab and from spotItems on every other tab.
			recommendUserIndex = msg.arg2;
			recommendSourceId = (Integer)msg.obj;
			StringBuilder toFollowUids = new StringBuilder();
			UserData toFollowUser;

			if (searchType == 0) {
				toFollowUser = (UserData)newsItems.get(currentItemIndex).getFollowRecommendUsers().get(recommendUserIndex);
				if (toFollowUser == null)
					return;

				// Collects the uids of the other recommended users, comma-separated. Example:
				// users 7, 8 and 9 with 8 chosen give "7,9," before the trailing comma is cut.
				for (UserData user : newsItems.get(currentItemIndex).getFollowRecommendUsers()) {
					if (toFollowUser.getUid() != user.getUid())
						toFollowUids.append(user.getUid()).append(",");
				}
			}else {
				toFollowUser = (UserData)spotItems.get(currentItemIndex).getFollowRecommendUsers().get(recommendUserIndex);
				if (toFollowUser == null)
					return;

				for (UserData user : spotItems.get(currentItemIndex).getFollowRecommendUsers()) {
					if (toFollowUser.getUid() != user.getUid())
						toFollowUids.append(user.getUid()).append(",");
				}
			}

			// Guards the case where the chosen user was the only one, which leaves the builder
			// empty.
			if (toFollowUids.length() > 0)
				toFollowUids.deleteCharAt(toFollowUids.length() - 1);

			OkmApplication.getApiClient().followRecommendUser(UserSession.getUserInfo().getUserCookie(),
					recommendSourceId, toFollowUser.getUid(), toFollowUids.toString(), handler);
		}
		// 关注被推荐用户完成
		else if (msg.what == 8372) {
			handleRecommendFollow((UserFollowBean) msg.obj);
		}
		// 关注被推荐用户失败
		else if (msg.what == 8373) {
			handleRecommendFollow(null);
		}
		// 加载天气
		else if (msg.what == 901) {
			// The location code comes from MainActivity's static getter; the reply arrives as
			// 28673 or 28674.
			OkmApplication.getApiClient().getWeather(MainActivity.getLocationCode(), handler);
		}
		// 加载天气完成
		else if (msg.what == 28673) {
			handleWeather((WeatherBean)msg.obj);
		}
		// 加载天气失败
		else if (msg.what == 28674) {
			handleWeather(null);
		}
		// 动态投票
		else if (msg.what == 214) {
			// arg2 is the spot's position and arg1 the option's position in its vote items. The
			// request sends that item's id with the spot's feed id.
			if (!UserSession.isLogin()){
				UserSession.startLoginActivity(this);
			}else{
				spotVoteIndex = msg.arg2;

				OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(),
						((VoteItemData)spotItems.get(spotVoteIndex).getVote().getVoteItem().get(msg.arg1)).getItemId(),
						spotItems.get(spotVoteIndex).getFeedId(), handler);
			}
		}
		// 动态投票完成
		else if (msg.what == 8460) {
			handleSpotVote((SpotVoteBean)msg.obj);
		}
		// 动态投票失败
		else if (msg.what == 8461) {
			handleSpotVote(null);
		}
		// 动态取消投票
		else if (msg.what == 215) {
			spotVoteIndex = msg.arg2;

			// Sending -1 in place of an item id turns the same vote call into a cancel; the reply
			// goes through handleSpotVote as well.
			OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(),
					-1, spotItems.get(spotVoteIndex).getFeedId(), handler);
		}
		// 话题投票
		else if (msg.what == 210) {
			if (!UserSession.isLogin()){
				UserSession.startLoginActivity(this);
			}else{
				// Same shape as the spot vote: arg2 picks the topic row, arg1 its vote option.
				topicVoteIndex = msg.arg2;

				OkmApplication.getApiClient().voteTopic(UserSession.getUserInfo().getUserCookie(),
						((VoteItemData)topicDetailItems.get(topicVoteIndex).getVote().getVoteItem().get(msg.arg1)).getItemId(),
						topicDetailItems.get(topicVoteIndex).getTopicId(), handler);
			}
		}
		// 话题投票完成
		else if (msg.what == 8458) {
			handleTopicVote((TopicDetailBean)msg.obj);
		}
		// 话题投票失败
		else if (msg.what == 8459) {
			handleTopicVote(null);
		}
		// 话题取消投票
		else if (msg.what == 211) {
			topicVoteIndex = msg.arg2;

			OkmApplication.getApiClient().voteTopic(UserSession.getUserInfo().getUserCookie(),
					-1, topicDetailItems.get(topicVoteIndex).getTopicId(), handler);
		}
	}

	/**
	 * Builds the dialog once and sets both toggles before every show: the primary from isStore and
	 * the secondary from isUp.
	 */
	protected void showMoreVideoDialog(boolean isUp, boolean isStore) {
		if (moreVideoDialog == null)
			moreVideoDialog = new MoreVideoDialog(this, handler);

		moreVideoDialog.updatePrimaryState(isStore);
		moreVideoDialog.updateSecondaryState(isUp);
		moreVideoDialog.show();
	}

	/**
	 * Finds the views and builds every adapter over the lists made in initFields. The hot-search,
	 * rank, topic and suggestion lists get their adapters here, and selectTab binds the result
	 * adapter.
	 */
	@Override
	public void initView() {
		searchEdit = (EditText) findViewById(R.id.edit);
		searchEdit.setFocusable(true);
		searchEdit.setFocusableInTouchMode(true);
		searchEdit.requestFocus();
		if (!StringUtil.isEmpty(hintWord))
			searchEdit.setHint(hintWord);
		searchButton = (TextView) findViewById(R.id.search_button);
		clearButton = (ImageView) findViewById(R.id.clear_text);
		resultLayout = (LinearLayout) findViewById(R.id.result_layout);
		tab0Container = (RelativeLayout)findViewById(R.id.tab0_container);
		tab0Text = (TextView)findViewById(R.id.tab0_text);
		tab0Indicator = findViewById(R.id.tab0_indicator);
		tab1Container = (RelativeLayout)findViewById(R.id.tab1_container);
		tab1Text = (TextView)findViewById(R.id.tab1_text);
		tab1Indicator = findViewById(R.id.tab1_indicator);
		tab2Container = (RelativeLayout)findViewById(R.id.tab2_container);
		tab2Text = (TextView)findViewById(R.id.tab2_text);
		tab2Indicator = findViewById(R.id.tab2_indicator);
		tab3Container = (RelativeLayout)findViewById(R.id.tab3_container);
		tab3Text = (TextView)findViewById(R.id.tab3_text);
		tab3Indicator = findViewById(R.id.tab3_indicator);
		tab4Container = (RelativeLayout)findViewById(R.id.tab4_container);
		tab4Text = (TextView)findViewById(R.id.tab4_text);
		tab4Indicator = findViewById(R.id.tab4_indicator);
		listView = (AutoListView) findViewById(R.id.list);
		newsAdapter = new NewsListAdapter(this, newsItems, handler);
		newsAdapter.setAds(adItems);
		spotAdapter = new SpotAdapter3(this, spotItems, handler);
		userAdapter = new UserAdapter(this, userItems, handler);
		topicAdapter = new TopicListAdapter(this, topicDetailItems, 0, handler);

		hotSearchScroll = (ScrollView) findViewById(R.id.hot_search_scroll);
		weatherText = (TextView)findViewById(R.id.weather_text);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		todayNewsLayout = (LinearLayout) findViewById(R.id.today_news_layout);
		todayNewsGrid = (GridView) findViewById(R.id.today_news_grid);
		todayNewsAdapter = new HotNewsWordAdapter(this, todayNewsItems, handler);
		todayNewsGrid.setAdapter(todayNewsAdapter);
		vNewsLayout = (LinearLayout) findViewById(R.id.v_news_layout);
		vNewsList = (ListView) findViewById(R.id.v_news_list);
		vNewsAdapter = new NewsRankAdapter(this, vNewsItems, handler);
		vNewsList.setAdapter(vNewsAdapter);
		topicsLayout = (LinearLayout) findViewById(R.id.topics_layout);
		moreTopicsText = (TextView)findViewById(R.id.more_topics_text);
		topicsList = (ListView) findViewById(R.id.topics_list);
		topicsAdapter = new TopicAdapter(this, topicItems, handler);
		topicsList.setAdapter(topicsAdapter);

		suggestList = (ListView)findViewById(R.id.suggest_list);
		suggestAdapter = new HighlightTextAdapter(this, suggestWords);
		suggestList.setAdapter(suggestAdapter);

		initErrorViews();
	}

	/**
	 * This method and the two panel methods below each leave exactly one of the three panels
	 * visible.
	 */
	private void showHotSearch(){
		resultLayout.setVisibility(View.GONE);
		hotSearchScroll.setVisibility(View.VISIBLE);
		suggestList.setVisibility(View.GONE);
	}

	private void showSearchResult(){
		resultLayout.setVisibility(View.VISIBLE);
		hotSearchScroll.setVisibility(View.GONE);
		suggestList.setVisibility(View.GONE);
	}

	/**
	 * With needReselect false, a tap on the current tab returns early; otherwise it greys the old
	 * tab, highlights the new one, binds its adapter and searches with the new type. Example: on
	 * tab 0, tapping tab 3 greys tab 0, binds userAdapter and searches users. With true, only the
	 * highlight and binding happen.
	 */
	private void selectTab(int selectedType, boolean needReselect){
		if (!needReselect) {
			if (searchType == selectedType)
				return;

			switch (searchType) {
				case 0:
					tab0Text.setTextColor(getResources().getColor(2131099806));
					tab0Indicator.setVisibility(View.GONE);
					break;
				case 1:
					tab1Text.setTextColor(getResources().getColor(2131099806));
					tab1Indicator.setVisibility(View.GONE);
					break;
				case 2:
					tab2Text.setTextColor(getResources().getColor(2131099806));
					tab2Indicator.setVisibility(View.GONE);
					break;
				case 3:
					tab3Text.setTextColor(getResources().getColor(2131099806));
					tab3Indicator.setVisibility(View.GONE);
					break;
				case 4:
					tab4Text.setTextColor(getResources().getColor(2131099806));
					tab4Indicator.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}

		switch (selectedType) {
			case 0:
				tab0Text.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
				tab0Indicator.setVisibility(View.VISIBLE);
				// The loading state is reset to true on each bind, and each page reply then sets
				// it from its remaining flag.
				listView.setAdapter(newsAdapter);
				listView.setLoadingState(true);
				break;
			case 1:
				tab1Text.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
				tab1Indicator.setVisibility(View.VISIBLE);
				listView.setAdapter(spotAdapter);
				listView.setLoadingState(true);
				break;
			case 2:
				tab2Text.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
				tab2Indicator.setVisibility(View.VISIBLE);
				listView.setAdapter(spotAdapter);
				listView.setLoadingState(true);
				break;
			case 3:
				tab3Text.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
				tab3Indicator.setVisibility(View.VISIBLE);
				listView.setAdapter(userAdapter);
				listView.setLoadingState(true);
				break;
			case 4:
				tab4Text.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
				tab4Indicator.setVisibility(View.VISIBLE);
				listView.setAdapter(topicAdapter);
				listView.setLoadingState(true);
				break;
			default:
				break;
		}

		// Updated before startSearch so that onRefresh and handleNetworkMessage both see the new
		// type.
		searchType = selectedType;

		if (!needReselect)
			startSearch();
	}

	private void showSuggestions(){
		resultLayout.setVisibility(View.GONE);
		hotSearchScroll.setVisibility(View.GONE);
		suggestList.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends one search request for the active tab with page mode and 20 rows per page. Tabs 1 and
	 * 2 use the same spot search and differ only in the 0 or 1 argument, and any other searchType
	 * sends nothing.
	 */
	@Override
	protected void onRefresh() {
		if (searchType == 0) {
			OkmApplication.getApiClient().searchNews(UserSession.getUserInfo().getUserCookie(),
					searchWord, 0L, mode, 20, handler);
		}else if (searchType == 1) {
			OkmApplication.getApiClient().searchSpots(UserSession.getUserInfo().getUserCookie(),
					searchWord, 0L, 0, mode, 20, handler);
		}else if (searchType == 2) {
			OkmApplication.getApiClient().searchSpots(UserSession.getUserInfo().getUserCookie(),
					searchWord, 0L, 1, mode, 20, handler);
		}else if (searchType == 3) {
			OkmApplication.getApiClient().searchUsers(UserSession.getUserInfo().getUserCookie(),
					searchWord, mode, 20, handler);
		}else if (searchType == 4) {
			OkmApplication.getApiClient().searchTopics(UserSession.getUserInfo().getUserCookie(),
					searchWord, 0L, mode, 20, handler);
		}
	}

	/**
	 * A reply is applied only when its bean class matches the active tab, so a page of another
	 * type that arrives after a tab switch is ignored. Every branch follows one shape: empty data
	 * shows the error view on page 1 or a toast on later pages, while data hides the error view,
	 * clears on page 1, appends, and updates the load-more state and highlight keyword.
	 */
	@Override
	protected void handleNetworkMessage(Message msg) {
		if (searchType == 0 && msg.obj instanceof SearchBean) {
			SearchBean bean = (SearchBean)msg.obj;
			if ("A00000".equals(bean.getError())) {
				if (bean.getData() == null || bean.getData().getNews() == null ||
						bean.getData().getNews().size() == 0) {
					// An empty first page shows the empty view. An empty later page only shows a
					// toast and keeps the rows already listed.
					if (mode == 1) {
						errorLayout.setVisibility(View.VISIBLE);
						showErrorView(2131231775, 2131886959);
					}else {
						showToast(2131886970);
					}

					return;
				}
				errorLayout.setVisibility(View.GONE);

				if (mode == 1) {
					newsItems.clear();
					// Only news results trigger the ad reload, through message 602.
					handler.sendEmptyMessage(602);
				}

				// The page's remaining flag decides whether the list may ask for another page.
				listView.setLoadingState(bean.getData().isRemaining());
				listView.resetLoading();
				newsItems.addAll(bean.getData().getNews());
				newsAdapter.setKeyword(searchWord);
				newsAdapter.notifyDataSetChanged();
			}else {
				showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
			}
		}else if ((searchType== 1 || searchType == 2) && msg.obj instanceof SpotPack) {
			SpotPack pack = (SpotPack)msg.obj;
			if ("A00000".equals(pack.getError())) {
				if (pack.getData() == null || pack.getData().getFeeds() == null ||
						pack.getData().getFeeds().size() == 0) {
					if (mode == 1) {
						errorLayout.setVisibility(View.VISIBLE);
						showErrorView(2131231776, 2131886961);
					}else {
						showToast(2131886970);
					}

					return;
				}
				errorLayout.setVisibility(View.GONE);

				if (mode == 1)
					spotItems.clear();

				listView.setLoadingState(pack.getData().isRemaining());
				listView.resetLoading();
				spotItems.addAll(pack.getData().getFeeds());
				spotAdapter.setKeyword(searchWord);
				spotAdapter.notifyDataSetChanged();
			}else {
				showToast(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
			}
		}else if (searchType == 3 && msg.obj instanceof UsersPack) {
			UsersPack pack = (UsersPack)msg.obj;
			if ("A00000".equals(pack.getError())) {
				if (pack.getData() == null || pack.getData().getUsers() == null ||
						pack.getData().getUsers().size() == 0) {
					if (mode == 1) {
						errorLayout.setVisibility(View.VISIBLE);
						showErrorView(2131231776, 2131886964);
					}else {
						showToast(2131886970);
					}

					return;
				}
				errorLayout.setVisibility(View.GONE);

				if (mode == 1)
					userItems.clear();

				listView.setLoadingState(pack.getData().isRemaining());
				listView.resetLoading();
				userItems.addAll(pack.getData().getUsers());
				userAdapter.setKeyword(searchWord);
				userAdapter.notifyDataSetChanged();
			}else {
				showToast(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
			}
		}else if (searchType == 4 && msg.obj instanceof TopicPack) {
			TopicPack pack = (TopicPack)msg.obj;
			if ("A00000".equals(pack.getError())) {
				if (pack.getData() == null || pack.getData().getTopics() == null ||
						pack.getData().getTopics().size() == 0) {
					if (mode == 1) {
						errorLayout.setVisibility(View.VISIBLE);
						showErrorView(2131231776, 2131886962);
					}else {
						showToast(2131886970);
					}

					return;
				}
				errorLayout.setVisibility(View.GONE);

				if (mode == 1)
					topicDetailItems.clear();

				listView.setLoadingState(pack.getData().isRemaining());
				listView.resetLoading();
				topicDetailItems.addAll(pack.getData().getTopics());
				topicAdapter.setKeyword(searchWord);
				topicAdapter.notifyDataSetChanged();
			}else {
				showToast(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
			}
		}
	}

	/**
	 * Fills the three sections independently, each shown only when its list is non-empty. A null
	 * bean, another error code or null data leaves every section as it was, with no toast.
	 */
	private void handleSearchHot(SearchHotBean bean){
		if (bean != null && "A00000".equals(bean.getError()) && bean.getData() != null){
			if (bean.getData().getvNews() != null && bean.getData().getvNews().size() > 0){
				vNewsLayout.setVisibility(View.VISIBLE);
				vNewsItems.clear();
				vNewsItems.addAll(bean.getData().getvNews());
				vNewsAdapter.notifyDataSetChanged();
			}else{
				vNewsLayout.setVisibility(View.GONE);
			}

			if (bean.getData().getTodayNews() != null && bean.getData().getTodayNews().size() > 0){
				todayNewsLayout.setVisibility(View.VISIBLE);
				todayNewsItems.clear();
				todayNewsItems.addAll(bean.getData().getTodayNews());
				todayNewsAdapter.notifyDataSetChanged();
			}else{
				todayNewsLayout.setVisibility(View.GONE);
			}

			if (bean.getData().getTopics() != null && bean.getData().getTopics().size() > 0){
				topicsLayout.setVisibility(View.VISIBLE);
				topicItems.clear();
				topicItems.addAll(bean.getData().getTopics());
				topicsAdapter.notifyDataSetChanged();
			}else{
				topicsLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A null bean (failure code 8429) shows a fixed toast. Success with data replaces the words,
	 * success with null data keeps the old ones, and any other code shows the ErrorMessages text.
	 */
	private void handleSearchThink(SearchThinkBean bean) {
		if (bean == null) {
			showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			return;
		}

		if ("A00000".equals(bean.getError())) {
			if (bean.getData() != null){
				suggestWords.clear();
				suggestWords.addAll(bean.getData());
				suggestAdapter.notifyDataSetChanged();
			}
		}else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	/**
	 * Moves the count of the row at spotPraiseIndex one step in the direction isData reports.
	 * Example: upCount 5 becomes 6 when true and 4 when false. The index is reset after any
	 * successful reply.
	 */
	private void handleSpotPraise(SpotPraiseBean bean) {
		if (bean == null) {
			showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			return;
		}

		if ("A00000".equals(bean.getError())) {
			if (bean.isData()) {
				if (spotPraiseIndex != -1) {
					spotItems.get(spotPraiseIndex).setUpCount(spotItems.get(spotPraiseIndex).getUpCount() + 1);
					spotItems.get(spotPraiseIndex).setUp(true);
				}
			}else {
				if (spotPraiseIndex != -1 && spotPraiseIndex != -1) {
					spotItems.get(spotPraiseIndex).setUpCount(spotItems.get(spotPraiseIndex).getUpCount() - 1);
					spotItems.get(spotPraiseIndex).setUp(false);
				}
			}

			spotPraiseIndex = -1;
		}else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	private void handleNewsPraise(NewsPraiseBean bean) {
		if (bean == null) {
			showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			return;
		}

		// The news praise result is applied to newsActionIndex, the row last opened through 154.
		// 152 and 153 clear it, since the list row has already updated itself.
		if ("A00000".equals(bean.getError())) {
			if (newsActionIndex != -1){
				// isData reports the new state, so true adds one and false removes one; a count of
				// 3 becomes 4 or 2.
				if (bean.isData()) {
					newsItems.get(newsActionIndex).setUp(true);
					newsItems.get(newsActionIndex).setUpCount(newsItems.get(newsActionIndex).getUpCount() + 1);
				}else{
					newsItems.get(newsActionIndex).setUp(false);
					newsItems.get(newsActionIndex).setUpCount(newsItems.get(newsActionIndex).getUpCount() - 1);
				}

				newsAdapter.notifyDataSetChanged();
				newsActionIndex = -1;
			}
		}else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	/**
	 * Reply to uncollectNews: shows a fixed toast and clears the stored flag on the row that
	 * message 154 chose.
	 */
	private void handleUnstoreResult(NewsCollectBean bean) {
		if (bean == null) {
			showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			return;
		}

		if ("A00000".equals(bean.getError())) {
			showToast("\u53d6\u6d88\u6536\u85cf");

			if (newsActionIndex != -1){
				newsItems.get(newsActionIndex).setStore(false);
				newsActionIndex = -1;
			}
		}else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	/**
	 * Reply to collectNews: mirrors handleUnstoreResult but sets the stored flag.
	 */
	private void handleStoreResult(NewsCollectBean bean) {
		if (bean == null) {
			showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			return;
		}

		if ("A00000".equals(bean.getError())) {
			showToast("\u6536\u85cf\u6210\u529f");

			if (newsActionIndex != -1){
				newsItems.get(newsActionIndex).setStore(true);
				newsActionIndex = -1;
			}
		}else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	/**
	 * Checks the news index, then the spot index, then the user index, and applies the reply to
	 * the first one set. For news and spots, every row by the same author is updated; for example,
	 * two spots by uid 42 both show as unfollowed.
	 */
	private void handleUnfollowResult(BaseBean bean) {
		if (bean == null) {
			showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			return;
		}

		if ("A00000".equals(bean.getError())) {
			if (newsFollowIndex != -1){
				newsItems.get(newsFollowIndex).getUser().setFollow(false);

				for (NewsData data : newsItems) {
					if (data.getUser().getUid() == newsItems.get(newsFollowIndex).getUser().getUid())
						data.getUser().setFollow(false);
				}

				newsAdapter.notifyDataSetChanged();
				newsFollowIndex = -1;
			}else {
				if (spotFollowIndex != -1) {
					spotItems.get(spotFollowIndex).setFollow(false);

					for (SpotData data : spotItems) {
						if (data.getUser().getUid() == spotItems.get(spotFollowIndex).getUser().getUid())
							data.setFollow(false);
					}

					spotAdapter.notifyDataSetChanged();
					spotFollowIndex = -1;
				}
				else if (userFollowIndex != -1){
					userItems.get(userFollowIndex).setFollow(false);
					userAdapter.notifyDataSetChanged();
					userFollowIndex = -1;
				}
			}
		}else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	/**
	 * Same order and author-wide update as handleUnfollowResult, setting follow to true.
	 */
	private void handleFollowResult(BaseBean bean) {
		if (bean == null) {
			showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			return;
		}

		if ("A00000".equals(bean.getError())) {
			if (newsFollowIndex != -1){
				newsItems.get(newsFollowIndex).getUser().setFollow(true);

				for (NewsData data : newsItems) {
					if (data.getUser().getUid() == newsItems.get(newsFollowIndex).getUser().getUid())
						data.getUser().setFollow(true);
				}
				newsAdapter.notifyDataSetChanged();
				newsFollowIndex = -1;
			}else {
				if (spotFollowIndex != -1) {
					spotItems.get(spotFollowIndex).setFollow(true);

					for (SpotData data : spotItems) {
						if (data.getUser().getUid() == spotItems.get(spotFollowIndex).getUser().getUid())
							data.setFollow(true);
					}

					spotAdapter.notifyDataSetChanged();
					spotFollowIndex = -1;
				}else if (userFollowIndex != -1){
					userItems.get(userFollowIndex).setFollow(true);
					userAdapter.notifyDataSetChanged();
					userFollowIndex = -1;
				}
			}
		}else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	/**
	 * Failure returns without a toast. On success, the row at currentItemIndex gets the
	 * recommended users: the news row on tab 0 and the spot row otherwise.
	 */
	private void handleFollowRecommend(FollowRecommendBean bean) {
		if (bean == null)
			return;

		if ("A00000".equals(bean.getError())) {
			if (currentItemIndex != -1) {
				if (searchType == 0) {
					newsItems.get(currentItemIndex).setFollowRecommendUsers(bean.getData());

					newsAdapter.notifyDataSetChanged();
				}else {
					spotItems.get(currentItemIndex).setFollowRecommendUsers(bean.getData());

					spotAdapter.notifyDataSetChanged();
				}
			}
		}else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	/**
	 * Puts the first returned user in place of the followed one at the same position, so the card
	 * keeps its length. Example: following B in [A, B, C] with D returned gives [A, D, C].
	 */
	private void handleRecommendFollow(UserFollowBean bean){
		if (bean == null){
			showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			return;
		}
		if ("A00000".equals(bean.getError())) {
			if (recommendUserIndex != -1 && bean.getData() != null && bean.getData().size() > 0){
				if (searchType == 0) {
					newsItems.get(currentItemIndex).getFollowRecommendUsers().remove(recommendUserIndex);
					newsItems.get(currentItemIndex).getFollowRecommendUsers().add(recommendUserIndex, bean.getData().get(0));
					newsAdapter.notifyDataSetChanged();
				}else {
					spotItems.get(currentItemIndex).getFollowRecommendUsers().remove(recommendUserIndex);
					spotItems.get(currentItemIndex).getFollowRecommendUsers().add(recommendUserIndex, bean.getData().get(0));
					spotAdapter.notifyDataSetChanged();
				}
			}

			recommendUserIndex = -1;
		}else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	/**
	 * Updates the text only when status is 1, infocode equals "10000" and at least one live entry
	 * exists; otherwise the old text stays. The format gets the district, then the first entry's
	 * weather and temperature.
	 */
	private void handleWeather(WeatherBean bean) {
		if (bean == null)
			return;

		if (bean.getStatus() == 1 && "10000".equals(bean.getInfocode())) {
			if (bean.getLives() != null && bean.getLives().size() > 0) {
				weatherText.setText(String.format(getString(2131887172),
						MainActivity.getLocationDistrict(), ((WeatherData)bean.getLives().get(0)).getWeather(),
						((WeatherData)bean.getLives().get(0)).getTemperature()));
			}
		}
	}

	/**
	 * Replaces the whole topic row with the returned data and marks its vote for animation before
	 * redrawing.
	 */
	private void handleTopicVote(TopicDetailBean bean) {
		if (bean == null) {
			showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			return;
		}

		if ("A00000".equals(bean.getError())) {
			if (topicVoteIndex != -1) {
				bean.getData().getVote().setAnim(true);
				topicDetailItems.set(topicVoteIndex, bean.getData());

				topicAdapter.notifyDataSetChanged();
				topicVoteIndex = -1;
			}
		}else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	/**
	 * Replaces the whole spot row with the returned data, as handleTopicVote does for topics.
	 */
	private void handleSpotVote(SpotVoteBean bean) {
		if (bean == null) {
			showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			return;
		}

		if ("A00000".equals(bean.getError())) {
			if (spotVoteIndex != -1) {
				bean.getData().getVote().setAnim(true);
				spotItems.set(spotVoteIndex, bean.getData());

				spotAdapter.notifyDataSetChanged();
				spotVoteIndex = -1;
			}
		}else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	/**
	 * Opens on a chosen tab with no query. createSearchHintIntent adds a hint, while
	 * createSearchWordIntent starts a news search at once because initFields then ignores
	 * searchType.
	 */
	public static Intent createSearchTypeIntent(Context context, int searchType){
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("searchType", searchType);

		return intent;
	}

	public static Intent createSearchHintIntent(Context context, int searchType, String hintWord){
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("searchType", searchType);
		intent.putExtra("hintWord", hintWord);

		return intent;
	}

	public static Intent createSearchWordIntent(Context context, String searchWord){
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("searchWord", searchWord);

		return intent;
	}

	/**
	 * An empty query closes the screen. Otherwise it shows the results, resets mode to page 1,
	 * requests that page and hides the keyboard.
	 */
	private void startSearch(){
		if (StringUtil.isEmpty(searchWord)) {
			finish();
			return;
		}

		showSearchResult();

		mode = 1;
		refreshData();

		hideKeyboard();
	}

	/**
	 * Same steps as startSearch, but the keyboard is hidden by a Runnable posted 200 ms later on
	 * the handler.
	 */
	private void startSearchDelayed(boolean useDelay){
		if (StringUtil.isEmpty(searchWord)) {
			finish();
			return;
		}

		showSearchResult();

		mode = 1;
		refreshData();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideKeyboard();
			}
		}, 200L);
	}

	/**
	 * Each tab container calls selectTab with false, so a tap searches again with the new type.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 加入话题
			case R.id.more_topics_text: {
				startActivity(TopicActivity.createIntent(this, 0));
				break;
			}
			// 打开天气界面
			case R.id.weather_text: {
				startActivity(WebActivity.newIntent(this,
						"https://apip.weatherdt.com/h5.html?id=YOUR_APP_ID"));
				break;
			}
			case R.id.tab0_container: {
				selectTab(0, false);
				break;
			}
			case R.id.tab1_container: {
				selectTab(1, false);
				break;
			}
			case R.id.tab2_container: {
				selectTab(2, false);
				break;
			}
			case R.id.tab3_container: {
				selectTab(3, false);
				break;
			}
			case R.id.tab4_container: {
				selectTab(4, false);
				break;
			}
			// 返回
			case R.id.back_layout:{
				// Sets RESULT_OK before finishing, so the launching screen receives an OK result.
				setResult(RESULT_OK);
				finish();
				break;
			}
			case R.id.clear_text: {
				// Clearing the text fires the watcher, which returns to the hot-search panel; any
				// playing video is paused.
				searchEdit.setText(null);
				GSYVideoManager.onPause();
				break;
			}
			case R.id.search_button: {
				// 输入为空时 startSearch 会退出界面
				searchWord = searchEdit.getText().toString();
				startSearch();
				break;
			}
			case R.id.error: {
				// Retries with the box text, or just hides the error view when the box is empty.
				searchWord = searchEdit.getText().toString();
				if (StringUtil.isEmpty(searchWord))
					errorLayout.setVisibility(View.GONE);
				else {
					startSearch();
				}
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Video playback follows the activity: paused here, resumed in onResume and released in
		// onDestroy.
		GSYVideoManager.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GSYVideoManager.releaseAllVideos();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GSYVideoManager.onResume();
	}

	@Override
	public void onBackPressed() {
		// When GSYVideoManager.backFromWindowFull(this) returns true, the back press is consumed here and the activity stays
		// open.
		if(GSYVideoManager.backFromWindowFull(this)){
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Replaces adItems with a single entry built from the latest native response, then redraws the
	 * news list.
	 */
	private void addNativeAd(){
		if (adItems != null) {
			adItems.clear();
		}

		AdData data = new AdData(0, nativeAd, 0);
		adItems.add(data);

		newsAdapter.notifyDataSetChanged();
	}

	private void addExpressAd(){
		if (adItems != null) {
			adItems.clear();
		}

		AdData data = new AdData(0, expressAdView);
		adItems.add(data);

		newsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onADLoaded(List<NativeExpressADView> adList) {
		if (adList == null || adList.size() == 0)
			return;

		// Only the first express ad view is kept; addExpressAd then replaces the list with it.
		expressAdView = adList.get(0);

		addExpressAd();
	}

	@Override
	public void onRenderFail(NativeExpressADView adView) {

	}

	@Override
	public void onRenderSuccess(NativeExpressADView adView) {

	}

	@Override
	public void onADExposure(NativeExpressADView adView) {

	}

	@Override
	public void onADClicked(NativeExpressADView adView) {

	}

	@Override
	public void onADClosed(NativeExpressADView adView) {
		// Nothing to remove when the adapter or the ad list is missing or empty.
		if (newsAdapter == null || adItems == null || adItems.size() <= 0)
			return;

		for (AdData adData : adItems) {
			// Matches by identity. The loop breaks right after removal, so the for-each never
			// advances over the changed list.
			if (adData.getNativeExpressADView() == adView) {
				adItems.remove(adData);
				break;
			}
		}

		newsAdapter.notifyDataSetChanged();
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
	public void onNoAD(AdError adError) {

	}

	@Override
	public void onNativeLoad(List<NativeResponse> list) {
		if (list != null && list.size() > 0) {
			// Only the first native response is kept and placed into the news list.
			nativeAd = list.get(0);

			addNativeAd();
		}
	}

	@Override
	public void onNativeFail(NativeErrorCode nativeErrorCode) {

	}
}
