/*
 * Shows a topic list under a header with three recommended topics, a recent-topics summary and two
 * list tabs, plus a floating copy of the tabs that appears once the header is nearly scrolled
 * away. One paged request feeds both tabs. On a pull refresh the response's recommend2 and topics
 * lists are cached, and switchTab swaps dataList between these caches, while later pages append to
 * whichever tab is current. Vote taps arrive as handler messages: each starts a vote request and
 * remembers the row in pendingVotePosition, so the reply can replace that row. A reflected
 * AbsListView fling hook lets a tab switch halt scrolling.
 */
package com.hw.ov.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.SearchActivity;
import com.hw.ov.activity.TopicActivity;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.adapter.TopicListAdapter;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.bean.TopicData;
import com.hw.ov.bean.TopicDetailBean;
import com.hw.ov.bean.TopicPack;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class TopicFragment extends BaseListFragment<TopicData> implements View.OnClickListener {

    private View headerView;
    private LinearLayout searchLayout;
    private RelativeLayout recommendLayoutOne;
    private ImageView recommendIconOne;
    private TextView recommendJoinCountOne; //参与人数
    private TextView recommendTitleOne;

    private LinearLayout recommendLayoutTwo;
    private ImageView recommendIconTwo;
    private TextView recommendJoinCountTwo;
    private TextView recommendTitleTwo;

    private LinearLayout recommendLayoutThree;
    private ImageView recommendIconThree;
    private TextView recommendJoinCountThree;
    private TextView recommendTitleThree;

    private LinearLayout topicLayout;
    private TextView latelyTopicsCount; //话题数
    private ImageView latelyIconOne;
    private ImageView latelyIconTwo;
    private ImageView latelyIconThree;

    private RelativeLayout recommendTabLayout;
    private TextView recommendTabText;
    private View recommendTabIndicator;
    private RelativeLayout hotTabLayout;
    private TextView hotTabText;
    private View hotTabIndicator;

    private LinearLayout floatingBar;
    private RelativeLayout floatingTabLayoutOne;
    private TextView floatingTabTextOne;
    private View floatingTabIndicatorOne;
    private RelativeLayout floatingTabLayoutTwo;
    private TextView floatingTabTextTwo;
    private View floatingTabIndicatorTwo;


    private TopicData recommendDataOne;
    private TopicData recommendDataTwo;
    private TopicData recommendDataThree;

    /**
     * 0 for the recommend tab and 1 for the hot tab; it decides which list handleData appends to
     * and whether remaining is reported.
     */
    private int currentTab;
    /**
     * Filled from the last pull refresh; switchTab copies these into dataList.
     */
    private List<TopicData> recommendList;
    private List<TopicData> topicList;

    /**
     * Index in dataList of the topic awaiting a vote reply, or -1 when no vote is pending.
     */
    private int pendingVotePosition = -1;

    /**
     * Tracks whether the floating tab bar is shown, so show and hide act only on a change. It
     * starts true, so the first showFloatingBar call makes the bar visible if it is GONE.
     */
    private boolean floatingBarHidden = true;

    public TopicFragment() {

    }

    private void switchTab(int index) {
        // Any fling is stopped before the equality check, so tapping the current tab still halts
        // scrolling.
        stopFling(listView);

        if (currentTab == index) {
            return;
        }

        boolean remaining;
        dataList.clear();

        // The header tabs and the floating tabs are recoloured together, so both bars always show
        // the same selection.
        if (index == 0) {
            recommendTabText.setTextColor(getResources().getColor(R.color.master));
            recommendTabIndicator.setVisibility(View.VISIBLE);
            hotTabText.setTextColor(getResources().getColor(R.color.black4));
            hotTabIndicator.setVisibility(View.GONE);
            floatingTabTextOne.setTextColor(getResources().getColor(R.color.master));
            floatingTabIndicatorOne.setVisibility(View.VISIBLE);
            floatingTabTextTwo.setTextColor(getResources().getColor(R.color.black4));
            floatingTabIndicatorTwo.setVisibility(View.GONE);
            // The recommend tab reports no further pages; the hot tab reports remaining as true,
            // so further pages load into topics.
            remaining = false;
            // recommendList and topicList are filled only by a pull refresh in handleData;
            // switching tabs before that leaves the list empty.
            if (recommendList != null) {
                dataList.addAll(recommendList);
            }
        } else {
            recommendTabText.setTextColor(getResources().getColor(R.color.black4));
            recommendTabIndicator.setVisibility(View.GONE);
            hotTabText.setTextColor(getResources().getColor(R.color.master));
            hotTabIndicator.setVisibility(View.VISIBLE);
            floatingTabTextOne.setTextColor(getResources().getColor(R.color.black4));
            floatingTabIndicatorOne.setVisibility(View.GONE);
            floatingTabTextTwo.setTextColor(getResources().getColor(R.color.master));
            floatingTabIndicatorTwo.setVisibility(View.VISIBLE);
            remaining = true;
            dataList.clear();
            if (topicList != null) {
                dataList.addAll(topicList);
            }
        }

        // Passes the cached data through the base result path with the success code and isEmpty
        // false, so the list redraws without a network request.
        handleListResult("A00000", null, false, remaining);

        // Set last; from now on handleData appends later pages to the new tab.
        currentTab = index;
    }

    public static TopicFragment newInstance(int position) {
        TopicFragment fragment = new TopicFragment();

        Bundle bundle = new Bundle();
        // The position is stored only in the arguments bundle.
        bundle.putInt("position", position);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Reflected handles to AbsListView's private fling runnable and its endFling method; they stay
     * null when the lookup fails.
     */
    private static Field flingRunnableField;
    private static Method endFlingMethod;

    static {
        try {
            Class absListViewClass = AbsListView.class;
            // The field is assigned before the method, so a non-null endFlingMethod means
            // flingRunnableField is also set.
            flingRunnableField = absListViewClass.getDeclaredField("mFlingRunnable"); //FlingRunnable类型

            flingRunnableField.setAccessible(true);
            Class flingRunnableClass = flingRunnableField.getType();

            endFlingMethod = flingRunnableClass.getDeclaredMethod("endFling");
            endFlingMethod.setAccessible(true);
        } catch(Exception e) {
            // Any lookup failure leaves endFlingMethod null, which turns stopFling into a no-op.
            endFlingMethod = null;
        }
    }

    private void handleTopicDetail(TopicDetailBean topicDetailBean) {
        // Message 8459 routes here with null, which shows the no-network toast.
        if (topicDetailBean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(topicDetailBean.getError())) {
            // A success with no vote pending is ignored. Otherwise the returned topic replaces the
            // voted row and its vote is marked for animation.
            if (pendingVotePosition != -1) {
                topicDetailBean.getData().getVote().setAnim(true);

                dataList.set(pendingVotePosition, topicDetailBean.getData());
                listAdapter.notifyDataSetChanged();

                pendingVotePosition = -1;
            }
        } else {
            // On an error the pending index is kept, so the next successful reply still updates
            // that row.
            showToast(ErrorMessages.resolveMessage(topicDetailBean.getError(), topicDetailBean.getMsg()));
        }
    }

    private void hideFloatingBar() {
        if (floatingBarHidden) {
            return;
        }

        floatingBarHidden = true;
        floatingBar.setVisibility(View.GONE);
    }

    private void showFloatingBar() {
        if (!floatingBarHidden) {
            return;
        }

        floatingBarHidden = false;

        // The slide-in animation plays only when the bar was GONE.
        if (floatingBar.getVisibility() == View.GONE) {
            floatingBar.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.topbar_in);
            floatingBar.startAnimation(animation);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_topic, parent, false);
    }

    /**
     * Ends a fling in progress through the reflected handles; any exception from the reflective
     * call is swallowed.
     */
    public static void stopFling(ListView listView) {
        if (endFlingMethod != null) {
            try {
                endFlingMethod.invoke(flingRunnableField.get(listView));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);

        // The header is inflated without a parent and added as a list header, so it scrolls with
        // the list. The floating tab views are taken from the content view instead, outside the
        // list.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_fragment_topic, null);

        // 列表头部
        searchLayout = headerView.findViewById(R.id.layout_search);
        recommendLayoutOne = headerView.findViewById(R.id.layout_recommend_one);
        recommendIconOne = headerView.findViewById(R.id.image_recommend_one);
        recommendJoinCountOne = headerView.findViewById(R.id.text_join_count_one);
        recommendTitleOne = headerView.findViewById(R.id.text_recommend_title_one);

        recommendLayoutTwo = headerView.findViewById(R.id.layout_recommend_two);
        recommendIconTwo = headerView.findViewById(R.id.image_recommend_two);
        recommendJoinCountTwo = headerView.findViewById(R.id.text_join_count_two);
        recommendTitleTwo = headerView.findViewById(R.id.text_recommend_title_two);

        recommendLayoutThree = headerView.findViewById(R.id.layout_recommend_three);
        recommendIconThree = headerView.findViewById(R.id.image_recommend_three);
        recommendJoinCountThree = headerView.findViewById(R.id.text_join_count_three);
        recommendTitleThree = headerView.findViewById(R.id.text_recommend_title_three);

        topicLayout = headerView.findViewById(R.id.layout_topic);
        latelyTopicsCount = headerView.findViewById(R.id.text_lately_topics_count);
        latelyIconOne = headerView.findViewById(R.id.image_lately_topic_one);
        latelyIconTwo = headerView.findViewById(R.id.image_lately_topic_two);
        latelyIconThree = headerView.findViewById(R.id.image_lately_topic_three);

        recommendTabLayout = headerView.findViewById(R.id.layout_recommend_tab);
        recommendTabText = headerView.findViewById(R.id.text_recommend_tab);
        recommendTabIndicator = headerView.findViewById(R.id.indicator_recommend_tab);
        hotTabLayout = headerView.findViewById(R.id.layout_hot_tab);
        hotTabText = headerView.findViewById(R.id.text_hot_tab);
        hotTabIndicator = headerView.findViewById(R.id.indicator_hot_tab);

        listView.addHeaderView(headerView);

        // 上滑的浮动tab栏
        floatingBar = contentView.findViewById(R.id.layout_floating_tab);
        floatingTabLayoutOne = contentView.findViewById(R.id.layout_floating_tab_one);
        floatingTabTextOne = contentView.findViewById(R.id.text_floating_tab_one);
        floatingTabIndicatorOne = contentView.findViewById(R.id.indicator_floating_tab_one);
        floatingTabLayoutTwo = contentView.findViewById(R.id.layout_floating_tab_two);
        floatingTabTextTwo = contentView.findViewById(R.id.text_floating_tab_two);
        floatingTabIndicatorTwo = contentView.findViewById(R.id.indicator_floating_tab_two);
    }

    @Override
    public void setListeners() {
        super.setListeners();

        // Relies on initViews having assigned every view, since each one is used without a null
        // check.
        searchLayout.setOnClickListener(this);
        recommendLayoutOne.setOnClickListener(this);
        recommendLayoutTwo.setOnClickListener(this);
        recommendLayoutThree.setOnClickListener(this);
        topicLayout.setOnClickListener(this);

        recommendTabLayout.setOnClickListener(this);
        hotTabLayout.setOnClickListener(this);
        floatingTabLayoutOne.setOnClickListener(this);
        floatingTabLayoutTwo.setOnClickListener(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no visible child there is nothing to measure, so the floating bar keeps its
                // state.
                View child = view.getChildAt(0);
                if (child == null) {
                    return;
                }

                // How far the first visible child has scrolled above the top edge, in pixels,
                // compared with its full height.
                int header1Height = -child.getTop();
                int header1Total = child.getHeight();

                // At the very top the bar stays hidden. While item 0 is partly scrolled, the bar
                // appears once 85% of it is hidden: 360 of a 400-pixel header gives 0.9 and shows
                // the bar, 200 gives 0.5 and hides it. Past item 0 the bar is always shown.
                if (firstVisibleItem == 0 && header1Height == 0) {

                    hideFloatingBar();

                } else if (firstVisibleItem == 0 && header1Height > 0 && header1Height <= header1Total) {

                    float rate = (float) header1Height / header1Total;

                    if (rate < 0.85f) {

                        hideFloatingBar();

                    } else {

                        showFloatingBar();

                    }
                } else {

                    showFloatingBar();

                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more is checked on every state change. The host's tab state is reset while
                // the list scrolls and refreshed when it goes idle.
                listView.loadMoreIfAtBottom(view, scrollState);
                if (getActivity() instanceof MainActivity) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        ((MainActivity) getActivity()).refreshDataState();
                    } else {
                        ((MainActivity) getActivity()).resetTabState();
                    }
                }
            }
        });

    }

    @Override
    protected void setupContent() {
        // Passing the handler lets the adapter post messages to handleMessage2.
        listAdapter = new TopicListAdapter(getActivity(), dataList, 0, handler);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void initData2() {
        super.initData2();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_search:
                startActivity(SearchActivity.createSearchTypeIntent(getActivity(), 4));
                break;

            case R.id.layout_recommend_one:
                // The recommend slots stay null until a pull refresh delivers at least three
                // recommendations, so earlier taps are ignored.
                if (recommendDataOne == null) {
                    return;
                }

                startActivity(TopicDetailActivity.createIntent(getActivity(), recommendDataOne.getTopicId(), false));
                break;

            case R.id.layout_recommend_two:
                if (recommendDataTwo == null) {
                    return;
                }

                startActivity(TopicDetailActivity.createIntent(getActivity(), recommendDataTwo.getTopicId(), false));
                break;

            case R.id.layout_recommend_three:
                if (recommendDataThree == null) {
                    return;
                }

                startActivity(TopicDetailActivity.createIntent(getActivity(), recommendDataThree.getTopicId(), false));
                break;

            case R.id.layout_topic:
                // Recent topics need a signed-in user; otherwise the login screen opens instead.
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(getActivity());
                    return;
                }

                startActivity(TopicActivity.createIntent(getActivity(), 0));
                break;

            case R.id.layout_recommend_tab:
                switchTab(0);
                break;

            case R.id.layout_hot_tab:
                switchTab(1);
                break;

            case R.id.layout_floating_tab_one:
                switchTab(0);
                break;

            case R.id.layout_floating_tab_two:
                switchTab(1);
                break;
        }
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);

        // A vote requires login. It records the row, sends the chosen item's id with the topic id,
        // and logs a different analytics event for vote type 1.
        if (msg.what == 210) {
            // arg2 = 话题在数据列表里的索引；arg1 = 话题里投票项的索引

            if (!UserSession.isLogin()) {
                UserSession.startLoginActivity(getActivity());
                return;
            }

            // The row is stored before the request, so handleTopicDetail knows which row to
            // replace when the reply arrives.
            pendingVotePosition = msg.arg2;

            OkmApplication.getApiClient().voteTopic(UserSession.getUserInfo().getUserCookie(), dataList.get(pendingVotePosition)
                    .getVote().getVoteItem().get(msg.arg1).getItemId(), dataList.get(pendingVotePosition).getTopicId(), handler);

            if (dataList.get(pendingVotePosition).getVote().getVoteType() == 1) {
                MobclickAgent.onEvent(getActivity(), "B0104");
            } else {
                MobclickAgent.onEvent(getActivity(), "B0103");
            }

        } else if (msg.what == 8458) {
            handleTopicDetail((TopicDetailBean) msg.obj);

        } else if (msg.what == 8459) {
            handleTopicDetail(null);

        } else if (msg.what == 211) {
            // Message 211 sends item id -1 for the row in arg2 and, unlike 210, does not check
            // login.
            pendingVotePosition = msg.arg2;

            OkmApplication.getApiClient().voteTopic(UserSession.getUserInfo().getUserCookie(), -1, dataList.get(pendingVotePosition).getTopicId(), handler);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MobclickAgent.onEvent(getActivity(), "B0101");
    }

    @Override
    protected void fetchData() {
        // The empty-state image and text are set before each request, ready for an empty result.
        showEmptyState(R.drawable.partner_icon_empty_null, R.string.partner_empty_null);

        OkmApplication.getApiClient().getTopicList(UserSession.getUserInfo().getUserCookie(), pageIndex, 20, handler);
    }

    @Override
    protected void handleData(Message msg) {
        TopicPack topicPack = (TopicPack) msg.obj;

        // isEmpty looks only at topics, even while the recommend tab is shown.
        boolean isEmpty = topicPack == null || topicPack.getData() == null
                || topicPack.getData().getTopics() == null || topicPack.getData().getTopics().size() == 0;

        boolean remaining = false;

        if (topicPack != null && topicPack.getData() != null) {
            // The header content and both cached lists are rebuilt only on a pull refresh; later
            // pages leave them unchanged.
            if (isPullRefreshing) {
                dataList.clear();

                //加载三个话题
                if (topicPack.getData().getRecommend1() != null && topicPack.getData().getRecommend1().size() >= 3) {
                    recommendDataOne = topicPack.getData().getRecommend1().get(0);
                    ImageLoader.loadImage(getActivity(), recommendDataOne.getIcon(), recommendIconOne, 5);
                    recommendJoinCountOne.setText(String.format(getString(R.string.partner_join_topic_count), recommendDataOne.getJoinCount()));
                    recommendTitleOne.setText(recommendDataOne.getTitle());

                    recommendDataTwo = topicPack.getData().getRecommend1().get(1);
                    ImageLoader.loadImage(getActivity(), recommendDataTwo.getIcon(), recommendIconTwo, 5);
                    recommendJoinCountTwo.setText(String.format(getString(R.string.partner_join_topic_count), recommendDataTwo.getJoinCount()));
                    recommendTitleTwo.setText(recommendDataTwo.getTitle());

                    recommendDataThree = topicPack.getData().getRecommend1().get(2);
                    ImageLoader.loadImage(getActivity(), recommendDataThree.getIcon(), recommendIconThree, 5);
                    recommendJoinCountThree.setText(String.format(getString(R.string.partner_join_topic_count), recommendDataThree.getJoinCount()));
                    recommendTitleThree.setText(recommendDataThree.getTitle());

                    // 最近话题
                    if (topicPack.getData().getLatelyTopics() != null && topicPack.getData().getLatelyTopics().size() > 0) {
                        List<TopicData> lately = topicPack.getData().getLatelyTopics();

                        // Icons fill from the right: one topic uses only the third icon, two use
                        // the second and third, and three or more use the first three. Icons
                        // hidden here are not made visible again in this method.
                        latelyTopicsCount.setText(lately.size() + "个话题");
                        if (lately.size() == 1) {
                            latelyIconOne.setVisibility(View.GONE);
                            latelyIconTwo.setVisibility(View.GONE);
                            ImageLoader.loadImage(getActivity(), lately.get(0).getIcon(), latelyIconThree, 2);
                        } else if (lately.size() == 2) {
                            latelyIconOne.setVisibility(View.GONE);
                            ImageLoader.loadImage(getActivity(), lately.get(0).getIcon(), latelyIconTwo, 2);
                            ImageLoader.loadImage(getActivity(), lately.get(1).getIcon(), latelyIconThree, 2);
                        } else {
                            ImageLoader.loadImage(getActivity(), lately.get(0).getIcon(), latelyIconOne, 2);
                            ImageLoader.loadImage(getActivity(), lately.get(1).getIcon(), latelyIconTwo, 2);
                            ImageLoader.loadImage(getActivity(), lately.get(2).getIcon(), latelyIconThree, 2);
                        }
                    }
                }

                // These cached lists let switchTab show either tab without a new request.
                recommendList = topicPack.getData().getRecommend2();
                topicList = topicPack.getData().getTopics();
            }

            // New items go only to the current tab. remaining is read from the response just for
            // the hot tab, so it stays false on the recommend tab.
            if (currentTab == 0) {
                dataList.addAll(topicPack.getData().getRecommend2());
            } else {
                dataList.addAll(topicPack.getData().getTopics());
                remaining = topicPack.getData().isRemaining();
            }
        }

        handleListResult(topicPack == null ? null : topicPack.getError(), 
                topicPack == null ? null : topicPack.getMsg(), isEmpty, remaining);
    }
}
