/*
 * Shows the user's level, experience progress and daily experience gains. setListeners binds the
 * views and first fills the badge and level name from the cached session data. initState then
 * requests fresh level info, which arrives on the handler and is drawn by showLevel. showLevel
 * reloads the badge and name only when they differ from what is already shown, and always rewrites
 * the progress and the eight daily rows.
 */
package com.hw.ov.activity;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.LevelBean;
import com.hw.ov.bean.LevelData;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;

public class LevelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Last shown level description and level; showLevel compares against them to avoid reloading
     * the same badge image or text.
     */
    private String levelDesc;
    private int level;
    private ImageView levelBadge;
    private TextView levelName;
    private ProgressBar expProgress;
    private TextView expText;
    private TextView expNextText;
    private TextView dailyText;
    private TextView levelRuleLink;

    private ImageView startupIcon;
    private TextView startupText;

    private ImageView feedIcon;
    private TextView feedText;

    private ImageView commentIcon;
    private TextView commentText;

    private ImageView inviteIcon;
    private TextView inviteText;

    private ImageView shareIcon;
    private TextView shareText;

    private ImageView newsIcon;
    private TextView newsText;

    private ImageView essenceIcon;
    private TextView essenceText;

    private ImageView clueIcon;
    private TextView clueText;

    /**
     * A click on the view with the left-menu id closes the screen; the rule link opens the level
     * rules page in WebActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_base_left_menu:
                finish();
                break;
            case R.id.tv_level_rule:
                startActivity(WebActivity.newIntent(this, "https://www.sampleapp.example/level.html"));
                break;
        }
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_level);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        // 32777 carries a LevelBean; 32784 is handled as a failed request with no bean.
        switch (msg.what) {
            case 32777:
                showLevel((LevelBean) msg.obj);
                break;
            case 32784:
                showLevel(null);
                break;
            default:
                break;
        }
    }

    /**
     * A null bean shows a no-network toast, and a non-success code shows its resolved message.
     * Only A00000 updates the views.
     */
    private void showLevel(LevelBean bean) {
        if (bean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(bean.getError())) {
            LevelData data = bean.getData();
            // The badge URL embeds the level number, e.g. level 3 loads level_big_3.png. It is
            // fetched again only when the level has changed since setListeners or the last reply.
            if (level != data.getLevel()) {
                level = data.getLevel();
                String url = String.format("https://resource.sampleapp.example/app/level_big/level_big_%d.png", level);
                ImageLoader.loadImage(this, url, levelBadge);
            }
            // An empty cached description always takes the new one.
            if (StringUtil.isEmpty(levelDesc) || !levelDesc.equals(data.getLevelDesc())) {
                levelDesc = data.getLevelDesc();
                levelName.setText(levelDesc);
            }

            // Float division gives the percent of the way to the next level; e.g. exp 30 of
            // expNext 120 gives 25, and the remaining-points line shows 90.
            int progress = (int) ( (float) data.getExp() / data.getExpNext() *100);
            expProgress.setProgress(progress);
            // The current-exp label gets the level and exp; the next-level label gets the points
            // still needed.
            expText.setText(String.format(getString(R.string.label_current_exp), level, data.getExp()));
            expNextText.setText(String.format(getString(R.string.label_exp_next_level), (data.getExpNext()-data.getExp())));
            dailyText.setText("" + data.getDaliy());

            // Each daily task row follows the same rule: 0 shows the normal icon, any other value
            // the checked icon, and the text shows the gain, e.g. + 5.
            if (data.getDaliyStartup() == 0) {
                startupIcon.setImageResource(R.drawable.level_daily_complete_normal);
            } else {
                startupIcon.setImageResource(R.drawable.level_daily_complete_checked);
            }
            startupText.setText("+ " + data.getDaliyStartup());

            if (data.getDaliyFeed() == 0) {
                feedIcon.setImageResource(R.drawable.level_daily_complete_normal);
            } else {
                feedIcon.setImageResource(R.drawable.level_daily_complete_checked);
            }
            feedText.setText("+ " + data.getDaliyFeed());

            if (data.getDaliyComment() == 0) {
                commentIcon.setImageResource(R.drawable.level_daily_complete_normal);
            } else {
                commentIcon.setImageResource(R.drawable.level_daily_complete_checked);
            }
            commentText.setText("+ " + data.getDaliyComment());

            if (data.getDaliyInvite() == 0) {
                inviteIcon.setImageResource(R.drawable.level_daily_complete_normal);
            } else {
                inviteIcon.setImageResource(R.drawable.level_daily_complete_checked);
            }
            inviteText.setText("+ " + data.getDaliyInvite());

            if (data.getDaliyShare() == 0) {
                shareIcon.setImageResource(R.drawable.level_daily_complete_normal);
            } else {
                shareIcon.setImageResource(R.drawable.level_daily_complete_checked);
            }
            shareText.setText("+ " + data.getDaliyShare());

            if (data.getDaliyNews() == 0) {
                newsIcon.setImageResource(R.drawable.level_daily_complete_normal);
            } else {
                newsIcon.setImageResource(R.drawable.level_daily_complete_checked);
            }
            newsText.setText("+ " + data.getDaliyNews());

            if (data.getDaliyEssence() == 0) {
                essenceIcon.setImageResource(R.drawable.level_daily_complete_normal);
            } else {
                essenceIcon.setImageResource(R.drawable.level_daily_complete_checked);
            }
            essenceText.setText("+ " + data.getDaliyEssence());

            if (data.getDaliyClue() == 0) {
                clueIcon.setImageResource(R.drawable.level_daily_complete_normal);
            } else {
                clueIcon.setImageResource(R.drawable.level_daily_complete_checked);
            }
            clueText.setText("+ " + data.getDaliyClue());
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        levelRuleLink.setOnClickListener(this);
        // Requires setListeners to have bound the views first, since the reply is drawn into them.
        OkmApplication.getApiClient().getLevelInfo(UserSession.getUserInfo().getUserCookie(), handler);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText("我的等级");

        levelBadge = findViewById(R.id.iv_level_badge);
        levelName = findViewById(R.id.tv_level_name);
        expProgress = findViewById(R.id.pro_total_exp);
        expText = findViewById(R.id.tv_current_exp);
        expNextText = findViewById(R.id.tv_exp_next_level);
        dailyText = findViewById(R.id.tv_daily);
        levelRuleLink = findViewById(R.id.tv_level_rule);

        startupIcon = findViewById(R.id.iv_startup);
        startupText = findViewById(R.id.tv_startup);
        feedIcon = findViewById(R.id.iv_feed);
        feedText = findViewById(R.id.tv_feed);
        commentIcon = findViewById(R.id.iv_comment);
        commentText = findViewById(R.id.tv_comment);
        inviteIcon = findViewById(R.id.iv_invite);
        inviteText = findViewById(R.id.tv_invite);
        shareIcon = findViewById(R.id.iv_share);
        shareText = findViewById(R.id.tv_share);
        newsIcon = findViewById(R.id.iv_news);
        newsText = findViewById(R.id.tv_news);
        essenceIcon = findViewById(R.id.iv_essence);
        essenceText = findViewById(R.id.tv_essence);
        clueIcon = findViewById(R.id.iv_clue);
        clueText = findViewById(R.id.tv_clue);

        // Seeds level and levelDesc from the session so the screen shows something before the
        // request returns, and so showLevel can skip unchanged values.
        level = UserSession.getUserData().getLevel();
        String url = String.format("https://resource.sampleapp.example/app/level_big/level_big_%d.png", level);
        ImageLoader.loadImage(this, url, levelBadge);
        levelDesc = UserSession.getUserData().getLevelDesc();
        levelName.setText(levelDesc);
    }
}
