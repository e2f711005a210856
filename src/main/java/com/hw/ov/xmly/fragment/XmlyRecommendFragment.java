/*
 * Builds a recommendation screen: a scrolling list of guessed-like albums under a large header.
 * initViews inflates the header, wires a RecyclerView and adapter for each section, and adds the
 * header to listView. setListeners then attaches clicks and starts every header request: banners
 * through the app API client, a ten-album carousel, nine category rows and a twelve-album ranking
 * strip. Each callback writes into its own adapter, and only the banner result goes through
 * handleMessage2. fetchData separately fills the main list with twenty guessed-like albums.
 * onClick routes each header view by id to another screen, or reloads the carousel.
 */
package com.hw.ov.xmly.fragment;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter2.AlbumCarouselAdapter;
import com.hw.ov.adapter2.AlbumListAdapter;
import com.hw.ov.adapter2.AlbumRowAdapter;
import com.hw.ov.adapter2.RankGroupAdapter;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.xmly.activity.XmlyAlbumActivity;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;
import com.hw.ov.xmly.activity.XmlyMyActivity;
import com.hw.ov.xmly.activity.XmlyRankActivity;
import com.hw.ov.xmly.activity.XmlySearchActivity;
import com.hw.ov.xmly.bean.XmlyBannerBean;
import com.hw.ov.xmly.bean.XmlyBannerData;
import com.hw.ov.xmly.bean.XmlyRecentData;
import com.hw.view.pulltorefresh.pullable.PullToRefreshLayout;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One OnClickListener, this fragment, serves every clickable header view, and onClick tells them
 * apart by view id.
 */
public class XmlyRecommendFragment extends BaseListFragment<Album> implements View.OnClickListener {

    /**
     * Inflated in initViews and attached to listView as a header, so all sections scroll together
     * with the album list.
     */
    private View headerView;

    private BGABanner banner;
    private LinearLayout searchLayout;

    private LinearLayout myLayout;
    private LinearLayout rankLayout;
    private LinearLayout newestLayout;
    private LinearLayout hotLayout;
    private LinearLayout categoryThreeLayout;
    private LinearLayout recentLayout;
    private TextView recentText;
    private ImageView refreshButton;
    private RecyclerView guessLikeRecycler;
    /**
     * Fed by loadGuessLikeAlbums with ten albums; it is separate from dataList, which fetchData
     * fills with twenty.
     */
    private AlbumCarouselAdapter guessLikeAdapter;

    private TextView firstCategoryTitle;
    private LinearLayout firstCategoryMore;
    private RecyclerView firstCategoryRecycler;
    /**
     * Slots with an even index (first, third, fifth, seventh, ninth) use AlbumRowAdapter on a
     * snapping, fixed-size RecyclerView.
     */
    private AlbumRowAdapter firstCategoryAdapter;

    private RecyclerView recommendRecycler;
    /**
     * Receives the twelve albums gathered by the chained ranking requests in setListeners.
     */
    private RankGroupAdapter recommendAdapter;

    private TextView secondCategoryTitle;
    private LinearLayout secondCategoryMore;
    private RecyclerView secondCategoryRecycler;
    /**
     * Slots with an odd index (second, fourth, sixth, eighth) use AlbumCarouselAdapter on a plain
     * horizontal RecyclerView without snapping.
     */
    private AlbumCarouselAdapter secondCategoryAdapter;

    private TextView thirdCategoryTitle;
    private LinearLayout thirdCategoryMore;
    private RecyclerView thirdCategoryRecycler;
    private AlbumRowAdapter thirdCategoryAdapter;

    private TextView fourthCategoryTitle;
    private LinearLayout fourthCategoryMore;
    private RecyclerView fourthCategoryRecycler;
    private AlbumCarouselAdapter fourthCategoryAdapter;

    private TextView fifthCategoryTitle;
    private LinearLayout fifthCategoryMore;
    private RecyclerView fifthCategoryRecycler;
    private AlbumRowAdapter fifthCategoryAdapter;

    private TextView sixthCategoryTitle;
    private LinearLayout sixthCategoryMore;
    private RecyclerView sixthCategoryRecycler;
    private AlbumCarouselAdapter sixthCategoryAdapter;

    private TextView seventhCategoryTitle;
    private LinearLayout seventhCategoryMore;
    private RecyclerView seventhCategoryRecycler;
    private AlbumRowAdapter seventhCategoryAdapter;

    private TextView eighthCategoryTitle;
    private LinearLayout eighthCategoryMore;
    private RecyclerView eighthCategoryRecycler;
    private AlbumCarouselAdapter eighthCategoryAdapter;

    private TextView ninthCategoryTitle;
    private LinearLayout ninthCategoryMore;
    private RecyclerView ninthCategoryRecycler;
    private AlbumRowAdapter ninthCategoryAdapter;

    /**
     * Kept in the same order as the image URLs given to the banner, so a banner click position
     * indexes straight into this list.
     */
    private List<XmlyBannerData> bannerData;

    /**
     * Set only when local storage holds a recent entry; otherwise it keeps its default 0.
     */
    private long recentAlbumId;

    public static XmlyRecommendFragment newInstance() {
        return new XmlyRecommendFragment();
    }

    /**
     * The main list shows dataList, which fetchData fills; unlike the category list, no index
     * numbers are turned on.
     */
    @Override
    protected void setupContent() {
        listAdapter = new AlbumListAdapter(getActivity(), dataList);
        listView.setAdapter(listAdapter);
    }

    /**
     * Every field used here is assigned in initViews, so initViews must run first or these calls
     * throw NullPointerException. Every header request is sent from here, so each call to
     * setListeners sends all of them again.
     */
    @Override
    public void setListeners() {
        super.setListeners();
        searchLayout.setOnClickListener(this);

        myLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        newestLayout.setOnClickListener(this);
        hotLayout.setOnClickListener(this);
        categoryThreeLayout.setOnClickListener(this);
        recentLayout.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        firstCategoryMore.setOnClickListener(this);
        secondCategoryMore.setOnClickListener(this);
        thirdCategoryMore.setOnClickListener(this);
        fourthCategoryMore.setOnClickListener(this);
        fifthCategoryMore.setOnClickListener(this);
        sixthCategoryMore.setOnClickListener(this);
        seventhCategoryMore.setOnClickListener(this);
        eighthCategoryMore.setOnClickListener(this);
        ninthCategoryMore.setOnClickListener(this);

        banner.setDelegate(new BGABanner.Delegate() {

            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
                // Guards against clicks before any banners have loaded; a non-empty bannerData
                // shares the banner's order, so position is a valid index.
                if (bannerData != null && bannerData.size() > 0) {
                    startActivity(XmlyAlbumDetailActivity.buildIntent(getActivity(),
                            bannerData.get(position).getBanner_content_id()));
                }
            }
        });

        // banner results arrive as messages 36865 (success) / 36866 (failure)
        OkmApplication.getApiClient().getXmlyBanner(6, handler);

        // The header carousel is loaded here once, and again each time the refresh button is
        // tapped.
        loadGuessLikeAlbums();

        CommonRequest.getCategories(new HashMap<String, String>(), new IDataCallBack<CategoryList>() {

            @Override
            public void onSuccess(CategoryList object) {
                Category category;
                // Assumes the category response holds at least nine entries; get(i) throws
                // IndexOutOfBoundsException on a shorter list. Slot i takes the i-th category in
                // response order.
                for (int i = 0; i < 9; i ++) {
                    category = object.getCategories().get(i);
                    // Every case does the same steps on its own widgets: set the title, then
                    // request that category's albums and fill that slot's adapter.
                    switch (i) {
                        case 0:
                            firstCategoryTitle.setText(category.getCategoryName());
                            Map<String, String> map = new HashMap<>();
                            map.put("category_id", "" + category.getId());
                            // Every slot uses calc_dimension 1; only category_id differs between
                            // the nine requests.
                            map.put("calc_dimension", "1");
                            CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {

                                @Override
                                public void onSuccess(AlbumList object) {
                                    // The whole album list replaces the adapter's data, and the
                                    // row redraws only after notifyDataSetChanged.
                                    firstCategoryAdapter.setAlbums(object.getAlbums());
                                    firstCategoryAdapter.notifyDataSetChanged();
                                }

                                // On failure the slot keeps its title but its row stays empty;
                                // nothing is retried.
                                @Override
                                public void onError(int code, String message) {

                                }
                            });
                            break;
                        case 1:
                            secondCategoryTitle.setText(category.getCategoryName());
                            Map<String, String> map2 = new HashMap<>();
                            map2.put("category_id", "" + category.getId());
                            map2.put("calc_dimension", "1");
                            CommonRequest.getAlbumList(map2, new IDataCallBack<AlbumList>() {

                                @Override
                                public void onSuccess(AlbumList object) {
                                    secondCategoryAdapter.setAlbums(object.getAlbums());
                                    secondCategoryAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(int code, String message) {

                                }
                            });
                            break;
                        case 2:
                            thirdCategoryTitle.setText(category.getCategoryName());
                            Map<String, String> map3 = new HashMap<>();
                            map3.put("category_id", "" + category.getId());
                            map3.put("calc_dimension", "1");
                            CommonRequest.getAlbumList(map3, new IDataCallBack<AlbumList>() {

                                @Override
                                public void onSuccess(AlbumList object) {
                                    thirdCategoryAdapter.setAlbums(object.getAlbums());
                                    thirdCategoryAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(int code, String message) {

                                }
                            });
                            break;
                        case 3:
                            fourthCategoryTitle.setText(category.getCategoryName());
                            Map<String, String> map4 = new HashMap<>();
                            map4.put("category_id", "" + category.getId());
                            map4.put("calc_dimension", "1");
                            CommonRequest.getAlbumList(map4, new IDataCallBack<AlbumList>() {

                                @Override
                                public void onSuccess(AlbumList object) {
                                    fourthCategoryAdapter.setAlbums(object.getAlbums());
                                    fourthCategoryAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(int code, String message) {

                                }
                            });
                            break;
                        case 4:
                            fifthCategoryTitle.setText(category.getCategoryName());
                            Map<String, String> map5 = new HashMap<>();
                            map5.put("category_id", "" + category.getId());
                            map5.put("calc_dimension", "1");
                            CommonRequest.getAlbumList(map5, new IDataCallBack<AlbumList>() {

                                @Override
                                public void onSuccess(AlbumList object) {
                                    fifthCategoryAdapter.setAlbums(object.getAlbums());
                                    fifthCategoryAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(int code, String message) {

                                }
                            });
                            break;
                        case 5:
                            sixthCategoryTitle.setText(category.getCategoryName());
                            Map<String, String> map6 = new HashMap<>();
                            map6.put("category_id", "" + category.getId());
                            map6.put("calc_dimension", "1");
                            CommonRequest.getAlbumList(map6, new IDataCallBack<AlbumList>() {

                                @Override
                                public void onSuccess(AlbumList object) {
                                    sixthCategoryAdapter.setAlbums(object.getAlbums());
                                    sixthCategoryAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(int code, String message) {

                                }
                            });
                            break;
                        case 6:
                            seventhCategoryTitle.setText(category.getCategoryName());
                            Map<String, String> map7 = new HashMap<>();
                            map7.put("category_id", "" + category.getId());
                            map7.put("calc_dimension", "1");
                            CommonRequest.getAlbumList(map7, new IDataCallBack<AlbumList>() {

                                @Override
                                public void onSuccess(AlbumList object) {
                                    seventhCategoryAdapter.setAlbums(object.getAlbums());
                                    seventhCategoryAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(int code, String message) {

                                }
                            });
                            break;
                        case 7:
                            eighthCategoryTitle.setText(category.getCategoryName());
                            Map<String, String> map8 = new HashMap<>();
                            map8.put("category_id", "" + category.getId());
                            map8.put("calc_dimension", "1");
                            CommonRequest.getAlbumList(map8, new IDataCallBack<AlbumList>() {

                                @Override
                                public void onSuccess(AlbumList object) {
                                    eighthCategoryAdapter.setAlbums(object.getAlbums());
                                    eighthCategoryAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(int code, String message) {

                                }
                            });
                            break;
                        case 8:
                            ninthCategoryTitle.setText(category.getCategoryName());
                            Map<String, String> map9 = new HashMap<>();
                            map9.put("category_id", "" + category.getId());
                            map9.put("calc_dimension", "1");
                            CommonRequest.getAlbumList(map9, new IDataCallBack<AlbumList>() {

                                @Override
                                public void onSuccess(AlbumList object) {
                                    ninthCategoryAdapter.setAlbums(object.getAlbums());
                                    ninthCategoryAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(int code, String message) {

                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            }

            // If the category list itself fails, none of the nine titles is set and no album
            // request is sent.
            @Override
            public void onError(int code, String message) {

            }
        });

        // three rankings fetched one after another, four albums from each
        List<Album> albums = new ArrayList<>();
        Map<String, String> allRankMap = new HashMap<>();
        allRankMap.put("category_id", "0");
        allRankMap.put("calc_dimension", "1");
        // The three requests are nested so they always finish in order, calc_dimension 1, then 2,
        // then 3, each appending to the shared albums list.
        CommonRequest.getAlbumList(allRankMap, new IDataCallBack<AlbumList>() {

            @Override
            public void onSuccess(AlbumList object) {
                // Takes exactly the first four albums; a response with fewer than four makes
                // subList throw IndexOutOfBoundsException.
                albums.addAll(object.getAlbums().subList(0, 4));

                Map<String, String> hotRankMap = new HashMap<>();
                hotRankMap.put("category_id", "0");
                hotRankMap.put("calc_dimension", "2");
                CommonRequest.getAlbumList(hotRankMap, new IDataCallBack<AlbumList>() {
                    @Override
                    public void onSuccess(AlbumList albumList) {
                        albums.addAll(albumList.getAlbums().subList(0, 4));

                        Map<String, String> newestRankMap = new HashMap<>();
                        newestRankMap.put("category_id", "0");
                        newestRankMap.put("calc_dimension", "3");
                        CommonRequest.getAlbumList(newestRankMap, new IDataCallBack<AlbumList>() {

                            @Override
                            public void onSuccess(AlbumList albumList) {
                                albums.addAll(albumList.getAlbums().subList(0, 4));
                                // Reached only when all three succeed, so the adapter gets 4 + 4 +
                                // 4 = 12 albums in request order.
                                recommendAdapter.setAlbums(albums);
                                recommendAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(int i, String s) {

                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
            }

            // A failure at any step stops the chain, so later requests are not sent and the
            // ranking strip stays empty.
            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * No state of its own to prepare; unlike the category list there is no position argument to
     * read.
     */
    @Override
    public void initData2() {
        super.initData2();
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        // Inflated without a parent, so the header's size comes from listView once it is added
        // below.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_xmly_recommend_header, null);

        searchLayout = (LinearLayout) headerView.findViewById(R.id.headerSearchLayout);

        // init banner
        banner = (BGABanner) headerView.findViewById(R.id.headerBanner);
        // With autoplay on, the banner cycles through its items by itself once setData has given
        // it images.
        banner.setAutoPlayAble(true);
        banner.setAdapter(new BGABanner.Adapter() {

            @Override
            public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
                // model is a String because showBanners passes image URL strings to setData.
                ImageLoader.loadImage(getActivity(), (String) model, (ImageView) itemView);
            }
        });

        myLayout = (LinearLayout) headerView.findViewById(R.id.headerMyLayout);
        rankLayout = (LinearLayout) headerView.findViewById(R.id.headerRankLayout);
        newestLayout = (LinearLayout) headerView.findViewById(R.id.headerNewestRecordLayout);
        hotLayout = (LinearLayout) headerView.findViewById(R.id.headerMostPopularLayout);
        categoryThreeLayout = (LinearLayout) headerView.findViewById(R.id.headerCategoryTreeLayout);
        recentLayout = (LinearLayout) headerView.findViewById(R.id.headerrecentLayout);
        recentText = (TextView) headerView.findViewById(R.id.headerrecentText);
        // Only a stored recent album makes the recent row visible and gives the click a real album
        // id.
        XmlyRecentData recentData = OkmApplication.getLocalStorageDao().getRecentXmly(getActivity());
        if (recentData != null) {
            recentAlbumId = recentData.getAlbumId();
            recentLayout.setVisibility(View.VISIBLE);
            // A fixed label followed by the stored album title.
            recentText.setText("最近收听 丨 " + recentData.getAlbumTitle());
        }
        refreshButton = (ImageView) headerView.findViewById(R.id.headerRefreshButton);

        guessLikeRecycler = (RecyclerView) headerView.findViewById(R.id.headerGuessLikeRecycler);
        // Every section in the header scrolls sideways through its own horizontal
        // LinearLayoutManager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        guessLikeRecycler.setLayoutManager(layoutManager);

        guessLikeAdapter = new AlbumCarouselAdapter(getActivity());
        guessLikeRecycler.setAdapter(guessLikeAdapter);

        firstCategoryTitle = (TextView) headerView.findViewById(R.id.headerFirstCategoryTitle);
        firstCategoryMore = (LinearLayout) headerView.findViewById(R.id.headerFirstCategoryMoreLayout);
        firstCategoryRecycler = (RecyclerView) headerView.findViewById(R.id.headerFirstCategoryRecycler);
        LinearLayoutManager firstLayoutManager = new LinearLayoutManager(getActivity());
        firstLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        firstCategoryRecycler.setLayoutManager(firstLayoutManager);
        // The row-style slots snap to one page per swipe via PagerSnapHelper; setHasFixedSize
        // tells RecyclerView that adapter changes don't alter its size.
        firstCategoryRecycler.setHasFixedSize(true);
        PagerSnapHelper firstSnapHelper = new PagerSnapHelper();
        firstSnapHelper.attachToRecyclerView(firstCategoryRecycler);
        firstCategoryAdapter = new AlbumRowAdapter(getActivity());
        firstCategoryRecycler.setAdapter(firstCategoryAdapter);

        recommendRecycler = (RecyclerView) headerView.findViewById(R.id.headerRecommendRecycler);
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(getActivity());
        recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setLayoutManager(recommendLayoutManager);
        recommendRecycler.setHasFixedSize(true);
        // The ranking strip snaps page by page just like the row slots.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recommendRecycler);
        recommendAdapter = new RankGroupAdapter(getActivity());
        recommendRecycler.setAdapter(recommendAdapter);

        secondCategoryTitle = (TextView) headerView.findViewById(R.id.headerSecondCategoryTitle);
        secondCategoryMore = (LinearLayout) headerView.findViewById(R.id.headerSecondCategoryMoreLayout);
        secondCategoryRecycler = (RecyclerView) headerView.findViewById(R.id.headerSecondCategoryRecycler);
        LinearLayoutManager secondLayoutManager = new LinearLayoutManager(getActivity());
        secondLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        secondCategoryRecycler.setLayoutManager(secondLayoutManager);
        // Carousel slots scroll freely with no snap helper.
        secondCategoryAdapter = new AlbumCarouselAdapter(getActivity());
        secondCategoryRecycler.setAdapter(secondCategoryAdapter);

        thirdCategoryTitle = (TextView) headerView.findViewById(R.id.headerThirdCategoryTitle);
        thirdCategoryMore = (LinearLayout) headerView.findViewById(R.id.headerThirdCategoryMoreLayout);
        thirdCategoryRecycler = (RecyclerView) headerView.findViewById(R.id.headerThirdCategoryRecycler);
        LinearLayoutManager thirdLayoutManager = new LinearLayoutManager(getActivity());
        thirdLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thirdCategoryRecycler.setLayoutManager(thirdLayoutManager);
        thirdCategoryRecycler.setHasFixedSize(true);
        PagerSnapHelper thirdSnapHelper = new PagerSnapHelper();
        thirdSnapHelper.attachToRecyclerView(thirdCategoryRecycler);
        thirdCategoryAdapter = new AlbumRowAdapter(getActivity());
        thirdCategoryRecycler.setAdapter(thirdCategoryAdapter);

        fourthCategoryTitle = (TextView) headerView.findViewById(R.id.headerFourthCategoryTitle);
        fourthCategoryMore = (LinearLayout) headerView.findViewById(R.id.headerFourthCategoryMoreLayout);
        fourthCategoryRecycler = (RecyclerView) headerView.findViewById(R.id.headerFourthCategoryRecycler);
        LinearLayoutManager fourthCategoryLayoutManager = new LinearLayoutManager(getActivity());
        fourthCategoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fourthCategoryRecycler.setLayoutManager(fourthCategoryLayoutManager);
        fourthCategoryAdapter = new AlbumCarouselAdapter(getActivity());
        fourthCategoryRecycler.setAdapter(fourthCategoryAdapter);

        fifthCategoryTitle = (TextView) headerView.findViewById(R.id.headerFifthCategoryTitle);
        fifthCategoryMore = (LinearLayout) headerView.findViewById(R.id.headerFifthCategoryMoreLayout);
        fifthCategoryRecycler = (RecyclerView) headerView.findViewById(R.id.headerFifthCategoryRecycler);
        LinearLayoutManager fifthLayoutManager = new LinearLayoutManager(getActivity());
        fifthLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fifthCategoryRecycler.setLayoutManager(fifthLayoutManager);
        fifthCategoryRecycler.setHasFixedSize(true);
        PagerSnapHelper fifthSnapHelper = new PagerSnapHelper();
        fifthSnapHelper.attachToRecyclerView(fifthCategoryRecycler);
        fifthCategoryAdapter = new AlbumRowAdapter(getActivity());
        fifthCategoryRecycler.setAdapter(fifthCategoryAdapter);

        sixthCategoryTitle = (TextView) headerView.findViewById(R.id.headerSixthCategoryTitle);
        sixthCategoryMore = (LinearLayout) headerView.findViewById(R.id.headerSixthCategoryMoreLayout);
        sixthCategoryRecycler = (RecyclerView) headerView.findViewById(R.id.headerSixthCategoryRecycler);
        LinearLayoutManager sixthCategoryLayoutManager = new LinearLayoutManager(getActivity());
        sixthCategoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sixthCategoryRecycler.setLayoutManager(sixthCategoryLayoutManager);
        sixthCategoryAdapter = new AlbumCarouselAdapter(getActivity());
        sixthCategoryRecycler.setAdapter(sixthCategoryAdapter);

        seventhCategoryTitle = (TextView) headerView.findViewById(R.id.headerSeventhCategoryTitle);
        seventhCategoryMore = (LinearLayout) headerView.findViewById(R.id.headerSeventhCategoryMoreLayout);
        seventhCategoryRecycler = (RecyclerView) headerView.findViewById(R.id.headerSeventhCategoryRecycler);
        LinearLayoutManager seventhLayoutManager = new LinearLayoutManager(getActivity());
        seventhLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        seventhCategoryRecycler.setLayoutManager(seventhLayoutManager);
        seventhCategoryRecycler.setHasFixedSize(true);
        PagerSnapHelper seventhSnapHelper = new PagerSnapHelper();
        seventhSnapHelper.attachToRecyclerView(seventhCategoryRecycler);
        seventhCategoryAdapter = new AlbumRowAdapter(getActivity());
        seventhCategoryRecycler.setAdapter(seventhCategoryAdapter);

        eighthCategoryTitle = (TextView) headerView.findViewById(R.id.headerEighthCategoryTitle);
        eighthCategoryMore = (LinearLayout) headerView.findViewById(R.id.headerEighthCategoryMoreLayout);
        eighthCategoryRecycler = (RecyclerView) headerView.findViewById(R.id.headerEighthCategoryRecycler);
        LinearLayoutManager eighthLayoutManager = new LinearLayoutManager(getActivity());
        eighthLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        eighthCategoryRecycler.setLayoutManager(eighthLayoutManager);
        eighthCategoryAdapter = new AlbumCarouselAdapter(getActivity());
        eighthCategoryRecycler.setAdapter(eighthCategoryAdapter);

        ninthCategoryTitle = (TextView) headerView.findViewById(R.id.headerNinthCategoryTitle);
        ninthCategoryMore = (LinearLayout) headerView.findViewById(R.id.headerNinthCategoryMoreLayout);
        ninthCategoryRecycler = (RecyclerView) headerView.findViewById(R.id.headerNinthCategoryRecycler);
        LinearLayoutManager ninLayoutManager = new LinearLayoutManager(getActivity());
        ninLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ninthCategoryRecycler.setLayoutManager(ninLayoutManager);
        ninthCategoryRecycler.setHasFixedSize(true);
        PagerSnapHelper ninthSnapHelper = new PagerSnapHelper();
        ninthSnapHelper.attachToRecyclerView(ninthCategoryRecycler);
        ninthCategoryAdapter = new AlbumRowAdapter(getActivity());
        ninthCategoryRecycler.setAdapter(ninthCategoryAdapter);

        // Added after every header view is found and configured, so the header goes into the list
        // fully built.
        listView.addHeaderView(headerView);
    }

    /**
     * Category "more" views pass their zero-based slot index (0 to 8), the same index as the loop
     * in setListeners that titled them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerMyLayout:
                startActivity(XmlyMyActivity.createIntent(getActivity()));
                break;
            case R.id.headerRankLayout:
                startActivity(XmlyRankActivity.newIntent(getActivity(), 0));
                break;
            case R.id.headerNewestRecordLayout:
                startActivity(XmlyAlbumActivity.createIntent(getActivity(), 0));
                break;
            case R.id.headerMostPopularLayout:
                startActivity(XmlyAlbumActivity.createIntent(getActivity(), 0));
                break;
            case R.id.headerCategoryTreeLayout:
                startActivity(XmlyAlbumActivity.createIntent(getActivity(), 3));
                break;
            case R.id.headerrecentLayout:
                // Opens the stored recent album, or id 0 if nothing was stored.
                startActivity(XmlyAlbumDetailActivity.buildIntent(getActivity(), recentAlbumId));
                break;
            case R.id.headerRefreshButton:
                // Reloads only the ten-album header carousel; the main list and other sections are
                // untouched.
                loadGuessLikeAlbums();
                break;
            case R.id.headerFirstCategoryMoreLayout:
                startActivity(XmlyAlbumActivity.createIntent(getActivity(), 0));
                break;
            case R.id.headerSecondCategoryMoreLayout:
                startActivity(XmlyAlbumActivity.createIntent(getActivity(), 1));
                break;
            case R.id.headerThirdCategoryMoreLayout:
                startActivity(XmlyAlbumActivity.createIntent(getActivity(), 2));
                break;
            case R.id.headerFourthCategoryMoreLayout:
                startActivity(XmlyAlbumActivity.createIntent(getActivity(), 3));
                break;
            case R.id.headerFifthCategoryMoreLayout:
                startActivity(XmlyAlbumActivity.createIntent(getActivity(), 4));
                break;
            case R.id.headerSixthCategoryMoreLayout:
                startActivity(XmlyAlbumActivity.createIntent(getActivity(), 5));
                break;
            case R.id.headerSeventhCategoryMoreLayout:
                startActivity(XmlyAlbumActivity.createIntent(getActivity(), 6));
                break;
            case R.id.headerEighthCategoryMoreLayout:
                startActivity(XmlyAlbumActivity.createIntent(getActivity(), 7));
                break;
            case R.id.headerNinthCategoryMoreLayout:
                startActivity(XmlyAlbumActivity.createIntent(getActivity(), 8));
                break;
            case R.id.headerSearchLayout:
                startActivity(XmlySearchActivity.newIntent(getActivity()));
                break;
            default:
                break;
        }
    }

    /**
     * Returns early on null or empty input, so earlier banners and bannerData stay as they were.
     */
    private void showBanners(XmlyBannerBean data) {
        if (data == null) {
            return;
        }

        if (data.getBanners() == null || data.getBanners().size() <= 0) {
            return;
        }

        // bannerData is replaced together with the images, so click positions line up with the new
        // list.
        bannerData = data.getBanners();
        List<String> imgs = new ArrayList<>();
        for (XmlyBannerData banner : data.getBanners()) {
            imgs.add(banner.getBanner_cover_url());
        }
        // Only image URLs are given; the second argument is null.
        banner.setData(imgs, null);
    }

    /**
     * The superclass handles the message first; only the two banner codes are handled here.
     */
    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case 36865:
                XmlyBannerBean data = (XmlyBannerBean) msg.obj;
                showBanners(data);
                break;
            case 36866:
                // Because showBanners returns early on null, a failed banner request leaves the
                // banner as it was.
                showBanners(null);
                break;
            default:
                break;
        }
    }

    /**
     * Left empty; results in this class arrive through IDataCallBack callbacks or handleMessage2.
     */
    @Override
    protected void handleData(Message msg) {
    }

    /**
     * Loads twenty guessed-like albums into dataList for the main list below the header.
     */
    @Override
    protected void fetchData() {
        Map<String, String> map = new HashMap<>();
        map.put("like_count", "20");
        CommonRequest.getGuessLikeAlbum(map, new IDataCallBack<GussLikeAlbumList>() {

            @Override
            public void onSuccess(GussLikeAlbumList object) {
                hideLoading();
                // A pull-to-refresh clears first so the new albums replace the old; otherwise they
                // are appended, so twenty existing rows plus twenty more make forty.
                if (isPullRefreshing) {
                    dataList.clear();
                }

                dataList.addAll(object.getAlbumList());
                // Hands the updated dataList to the base class with the same fixed arguments as
                // the category list.
                handleListResult("A00000", null, false, false);
                finishRefresh(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                // On failure dataList is kept and the refresh ends with code 1 instead of SUCCEED.
                finishRefresh(1);
            }
        });
    }

    /**
     * Requests ten albums for the header carousel; each success replaces the carousel's albums and
     * errors are ignored.
     */
    private void loadGuessLikeAlbums() {
        Map<String, String> map = new HashMap<>();
        map.put("like_count", "10");
        CommonRequest.getGuessLikeAlbum(map, new IDataCallBack<GussLikeAlbumList>() {

            @Override
            public void onSuccess(GussLikeAlbumList object) {
                guessLikeAdapter.setAlbums(object.getAlbumList());
                guessLikeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }
}
