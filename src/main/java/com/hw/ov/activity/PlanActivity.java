/*
 * Shows the user's ledger screen: a gold total, a withdrawable-balance panel and eight
 * per-activity gold counts plus a follow count, all loaded from the server. setListeners binds
 * every view and shows the gold total cached in the session. initState then attaches click
 * listeners and requests the plan; the reply reaches handleCallbackMessage through handler and
 * goes to showPlan. showPlan switches the balance panel between its empty and withdrawable forms
 * and dims each count that is zero. A withdraw request disables the button until showWithdraw gets
 * a reply; on success the new gold total goes to the screen, the session and preferences, and the
 * panel collapses.
 */
package com.hw.ov.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.MoneyWithdrawBean;
import com.hw.ov.bean.PlanBean;
import com.hw.ov.bean.PlanData;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.UserSession;

public class PlanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its height is replaced at run time: 200dp while a withdrawable balance is shown, 130dp when
     * there is none.
     */
    private RelativeLayout layoutBalance;
    private TextView goldText;
    private TextView exchangeButton;
    private TextView recordButton;
    private TextView emptyView;
    private TextView balanceView;
    private LinearLayout balanceDescLayout;
    private TextView balanceDescText;
    /**
     * Unlike the other buttons, this one gets its click listener only in showBalanceDesc, so it
     * does nothing until a non-zero balance has been shown.
     */
    private TextView withdrawButton;
    private LinearLayout webLinkLayout;
    private LinearLayout focusLayout;
    private ImageView avatarImage;
    private TextView signText;
    private TextView newsText;
    private TextView commentText;
    private TextView videoText;
    private TextView feedText;
    private TextView lilihaoText;
    private TextView pushText;
    private TextView rewardText;
    private TextView followCountText;
    /**
     * Clickable only while the follow count is zero; showPlan turns it off otherwise.
     */
    private TextView followButton;

    @Override
    public void initData() {
        // Every findViewById in setListeners depends on this layout already being set.
        setContentView(R.layout.activity_my_plan);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initState() {
        // These fields are assigned in setListeners, so setListeners must have run before this
        // method or these calls fail on null.
        titleBar.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        webLinkLayout.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        // The reply is posted to handler and comes back through handleCallbackMessage, either with
        // a PlanBean or without one.
        OkmApplication.getApiClient().getPlan(UserSession.getUserInfo().getUserCookie(), handler);
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText("我的账本");

        layoutBalance = (RelativeLayout) findViewById(R.id.my_plan_layout_gold_balance);
        goldText = (TextView) findViewById(R.id.my_plan_tv_total_gold);
        exchangeButton = (TextView) findViewById(R.id.my_plan_tv_total_gold_exchange);
        recordButton = (TextView) findViewById(R.id.my_plan_tv_total_gold_record);
        emptyView = (TextView) findViewById(R.id.my_plan_tv_no_balance);
        balanceView = (TextView) findViewById(R.id.my_plan_tv_has_balance);
        balanceDescLayout = (LinearLayout) findViewById(R.id.my_plan_layout_balance_desc);
        balanceDescText = (TextView) findViewById(R.id.my_plan_tv_balance_desc);
        withdrawButton = (TextView) findViewById(R.id.my_plan_tv_balance_withdraw);
        webLinkLayout = (LinearLayout) findViewById(R.id.my_plan_layout_lilihao_web);
        avatarImage = (ImageView) findViewById(R.id.my_plan_iv_avatar);
        focusLayout = (LinearLayout) findViewById(R.id.my_plan_layout_focus_car);
        signText = (TextView) findViewById(R.id.my_plan_tv_sign_effective);
        newsText = (TextView) findViewById(R.id.my_plan_tv_news_effective);
        commentText = (TextView) findViewById(R.id.my_plan_tv_comment_effective);
        videoText = (TextView) findViewById(R.id.my_plan_tv_video_effective);
        feedText = (TextView) findViewById(R.id.my_plan_tv_feed_effective);
        lilihaoText = (TextView) findViewById(R.id.my_plan_tv_lilihao_effective);
        pushText = (TextView) findViewById(R.id.my_plan_tv_push_effective);
        rewardText = (TextView) findViewById(R.id.my_plan_tv_reward_effective);
        followCountText = (TextView) findViewById(R.id.my_plan_tv_focus_count);
        followButton = (TextView) findViewById(R.id.my_plan_tv_focus_button);

        ImageLoader.loadResource(this, 2131231819, avatarImage);
        // A placeholder taken from the session until showPlan overwrites it with the server total.
        goldText.setText(UserSession.getUserData().getGold());
    }

    @Override
    public void handleCallbackMessage(Message message) {
        switch (message.what) {
            // This what value carries a PlanBean in obj; the next case carries nothing and is
            // shown by showPlan as a network failure.
            case 32773:
                PlanBean planBean = (PlanBean) message.obj;
                showPlan(planBean);
                break;
            case 32774:
                showPlan(null);
                break;
            // This case carries a MoneyWithdrawBean; the next one passes null, which showWithdraw
            // treats as no network and re-enables the button.
            case 8370:
                MoneyWithdrawBean withdrawBean = (MoneyWithdrawBean) message.obj;
                showWithdraw(withdrawBean);
                break;
            case 8371:
                showWithdraw(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_layout_back:
                finish();
                break;
            case R.id.my_plan_tv_total_gold_exchange:
                startActivity(new Intent(this, MoneyExchangeActivity.class));
                break;
            case R.id.my_plan_tv_total_gold_record:
                startActivity(MoneyRecordActivity.newIntent(this, 22));
                break;
            case R.id.my_plan_tv_balance_withdraw:
                // 提现
                OkmApplication.getApiClient().withdrawPlan(UserSession.getUserInfo().getUserCookie(), handler);
                // Blocks repeat requests while one is pending. showWithdraw re-enables the button
                // on failure or no network; on success it leaves it disabled and collapses the
                // panel.
                withdrawButton.setClickable(false);
                break;
            case R.id.my_plan_layout_lilihao_web:
                startActivity(WebActivity.newIntentWithTitle(this, "https://inner.portal.example?isOpenJD=1", "里友福利"));
                break;
            case R.id.my_plan_tv_focus_button:
                startActivity(WebActivity.newIntent(this, "https://www.portal.example/focusCar.html"));
                break;
            default:
                break;
        }
    }

    /**
     * 展示各项收益
     */
    private void showPlan(PlanBean planBean) {
        // A null bean only shows the toast; every view keeps what it showed before, including the
        // cached gold total.
        if (planBean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        // "A00000" is the only error code treated as success; any other code shows the text that
        // ErrorMessages.resolveMessage builds from the code and message.
        if ("A00000".equals(planBean.getError())) {
            PlanData data = planBean.getData();
            // Only an exact zero picks the empty panel; any other value, negative included, shows
            // the balance description.
            if (planBean.getData().getBalance() == 0) {
                // 无可提现余额
                showNoBalance();
            } else {
                // 有可提现余额
                String balanceDesc = planBean.getData().getBalanceDesc();
                showBalanceDesc(balanceDesc);
            }
            // Replaces the session value shown by setListeners.
            goldText.setText(data.getGold().getTotal());
            // The eight counts below all follow one pattern: light color at zero, dark color
            // otherwise, and text built from the my_plan_effective_gold format. For example, sign
            // = 0 gives light text formatted with 0, and sign = 5 gives dark text formatted with
            // 5.
            if (data.getGold().getSign() == 0) {
                signText.setTextColor(getResources().getColor(R.color.black_light));
            } else {
                signText.setTextColor(getResources().getColor(R.color.black_dark));
            }
            signText.setText(String.format(getString(R.string.my_plan_effective_gold), data.getGold().getSign()));
            if (data.getGold().getNews() == 0) {
                newsText.setTextColor(getResources().getColor(R.color.black_light));
            } else {
                newsText.setTextColor(getResources().getColor(R.color.black_dark));
            }
            newsText.setText(String.format(getString(R.string.my_plan_effective_gold), data.getGold().getNews()));
            if (data.getGold().getComment() == 0) {
                commentText.setTextColor(getResources().getColor(R.color.black_light));
            } else {
                commentText.setTextColor(getResources().getColor(R.color.black_dark));
            }
            commentText.setText(String.format(getString(R.string.my_plan_effective_gold), data.getGold().getComment()));
            if (data.getGold().getVideo() == 0) {
                videoText.setTextColor(getResources().getColor(R.color.black_light));
            } else {
                videoText.setTextColor(getResources().getColor(R.color.black_dark));
            }
            videoText.setText(String.format(getString(R.string.my_plan_effective_gold), data.getGold().getVideo()));
            if (data.getGold().getFeed() == 0) {
                feedText.setTextColor(getResources().getColor(R.color.black_light));
            } else {
                feedText.setTextColor(getResources().getColor(R.color.black_dark));
            }
            feedText.setText(String.format(getString(R.string.my_plan_effective_gold), data.getGold().getFeed()));
            if (data.getGold().getLilihao() == 0) {
                lilihaoText.setTextColor(getResources().getColor(R.color.black_light));
            } else {
                lilihaoText.setTextColor(getResources().getColor(R.color.black_dark));
            }
            lilihaoText.setText(String.format(getString(R.string.my_plan_effective_gold), data.getGold().getLilihao()));
            if (data.getGold().getPush() == 0) {
                pushText.setTextColor(getResources().getColor(R.color.black_light));
            } else {
                pushText.setTextColor(getResources().getColor(R.color.black_dark));
            }
            pushText.setText(String.format(getString(R.string.my_plan_effective_gold), data.getGold().getPush()));
            if (data.getGold().getReward() == 0) {
                rewardText.setTextColor(getResources().getColor(R.color.black_light));
            } else {
                rewardText.setTextColor(getResources().getColor(R.color.black_dark));
            }
            rewardText.setText(String.format(getString(R.string.my_plan_effective_gold), data.getGold().getReward()));
            // 关注只计一次
            if (data.getGold().getFollow() == 0) {
                followCountText.setTextColor(getResources().getColor(R.color.black_light));
                followButton.setBackgroundResource(R.drawable.bg_tv_focus);
                followButton.setTextColor(getResources().getColor(R.color.master));
                followButton.setText("去关注");
                followButton.setClickable(true);
            } else {
                followCountText.setTextColor(getResources().getColor(R.color.black_dark));
                followButton.setBackgroundResource(2131100220);
                followButton.setTextColor(getResources().getColor(R.color.black_light));
                followButton.setText("已关注(仅一次)");
                followButton.setClickable(false);
            }
            // String.valueOf is needed because TextView.setText(int) would treat the count as a
            // string resource id.
            followCountText.setText(String.valueOf(data.getGold().getFollow()));
        } else {
            showToastText(ErrorMessages.resolveMessage(planBean.getError(), planBean.getMsg()));
        }
    }

    /**
     * 展示我的可提现收益
     */
    private void showBalanceDesc(String balanceDesc) {
        // The new params are LinearLayout.LayoutParams, so layoutBalance's parent must be a
        // LinearLayout. The 200dp height is converted to pixels for the current screen density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 200));
        layoutBalance.setLayoutParams(lp);
        emptyView.setVisibility(View.GONE);
        balanceView.setVisibility(View.VISIBLE);
        balanceDescLayout.setVisibility(View.VISIBLE);
        balanceDescText.setText(balanceDesc);
        // Attaching the listener only here means withdrawals can start only after a non-zero
        // balance has been displayed.
        withdrawButton.setOnClickListener(this);
    }

    /**
     * 无可提现余额
     */
    private void showNoBalance() {
        // Only the 130dp height and visibility change; withdrawButton's listener and clickable
        // state are left as they were.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 130));
        layoutBalance.setLayoutParams(lp);
        emptyView.setVisibility(View.VISIBLE);
        balanceView.setVisibility(View.GONE);
        balanceDescLayout.setVisibility(View.GONE);
    }

    /**
     * 处理提现结果
     */
    private void showWithdraw(MoneyWithdrawBean withdrawBean) {
        if (withdrawBean == null) {
            // 无网络时提示，并恢复提现按钮
            showToastText("当前无网络，请稍后再试");
            withdrawButton.setClickable(true);
            return;
        }
        // On success the server message is shown as-is instead of being resolved through
        // ErrorMessages.
        if ("A00000".equals(withdrawBean.getError())) {
            showToastText(withdrawBean.getMsg());
            // 提现成功后更新金币数
            goldText.setText(withdrawBean.getData().getGold());
            UserSession.getUserData().setGold(withdrawBean.getData().getGold());
            OkmApplication.getPreferences().putString(PrefKeys.userGold, withdrawBean.getData().getGold());
            // The button is not re-enabled on this path; the balance panel is hidden instead.
            showNoBalance();
        } else {
            showToastText(ErrorMessages.resolveMessage(withdrawBean.getError(), withdrawBean.getMsg()));
            // Re-enabled so the user can retry after a server-side refusal.
            withdrawButton.setClickable(true);
        }
    }
}
