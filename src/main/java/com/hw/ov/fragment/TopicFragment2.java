/*
 * Lists topics page by page on top of BaseListFragment, twenty per request. It also handles the
 * vote messages that TopicListAdapter posts to the shared handler. A vote records the row in
 * votePosition and calls voteTopic; the reply handler then swaps that row for the topic the server
 * returned.
 */
package com.hw.ov.fragment;

import android.os.Message;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.TopicListAdapter;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.bean.TopicData;
import com.hw.ov.bean.TopicDetailBean;
import com.hw.ov.bean.TopicPack;
import com.hw.ov.bean.VoteItemData;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;

public class TopicFragment2 extends BaseListFragment<TopicData> {

    /**
     * Index of the row awaiting a vote reply, or -1 when none; the reply updates no row while it
     * is -1.
     */
    private int votePosition = -1;

    public static TopicFragment2 newInstance() {
        return new TopicFragment2();
    }

    /**
     * On success the returned topic replaces the row, with its vote set to animate. A reply with a
     * non-success code only shows the resolved message and leaves votePosition as it was.
     */
    private void handleVoteResult(TopicDetailBean topicDetailBean) {
        if (topicDetailBean == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(topicDetailBean.getError())) {
            if (votePosition != -1) {
                topicDetailBean.getData().getVote().setAnim(true);
                dataList.set(votePosition, topicDetailBean.getData());
                listAdapter.notifyDataSetChanged();
                votePosition = -1;
            }
        } else {
            showToast(ErrorMessages.resolveMessage(topicDetailBean.getError(), topicDetailBean.getMsg()));
        }
    }

    @Override
    protected void setupContent() {
        listAdapter = new TopicListAdapter(getActivity(), dataList, 2, handler);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void initData2() {
        super.initData2();
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);

        switch (msg.what) {
            case 210:
                // arg1 is the option index within the row's vote items and arg2 is the row. 210
                // sends that option's item id, while 211 sends -1 for the same topic.
                votePosition = msg.arg2;
                OkmApplication.getApiClient().voteTopic(UserSession.getUserInfo().getUserCookie(), ((VoteItemData) dataList.get(votePosition).getVote().getVoteItem().get(msg.arg1)).getItemId(), dataList.get(votePosition).getTopicId(), handler);
                break;
            case 8458:
                handleVoteResult((TopicDetailBean) msg.obj);
                break;
            case 8459:
                handleVoteResult(null);
                break;
            case 211:
                votePosition = msg.arg2;
                OkmApplication.getApiClient().voteTopic(UserSession.getUserInfo().getUserCookie(), -1, dataList.get(votePosition).getTopicId(), handler);
                break;
        }
    }

    @Override
    protected void fetchData() {
        showEmptyState(R.mipmap.ic_no_list_topic, R.string.empty_topic);
        OkmApplication.getApiClient().getTopicList(UserSession.getUserInfo().getUserCookie(), pageIndex, 20, handler);
    }

    @Override
    protected void handleData(Message msg) {
        TopicPack topicPack = (TopicPack) msg.obj;
        // isEmpty describes only this reply: a null pack, null data, a null topic list or an empty
        // one all count.
        boolean isEmpty = (topicPack == null) || (topicPack.getData() == null) ||
                (topicPack.getData().getTopics() == null) || (topicPack.getData().getTopics().size() == 0);

        // The list is cleared only while isPullRefreshing is set. Every other reply appends its
        // topics after the current rows.
        if (isPullRefreshing) {
            dataList.clear();
        }

        boolean hasMore = false;
        if (topicPack != null && topicPack.getData() != null) {
            // A null topics list while data is non-null adds nothing.
            if (topicPack.getData().getTopics() != null) {
                dataList.addAll(topicPack.getData().getTopics());
            }
            hasMore = topicPack.getData().isRemaining();
        }

        handleListResult(topicPack == null ? null : topicPack.getError(),
                topicPack != null ? topicPack.getMsg() : null,
                isEmpty, hasMore);
    }

}
