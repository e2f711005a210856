/*
 * Runs the rewards screen: coins and a seven-day sign-in strip, four game shortcuts, a daily task
 * list with daily and weekly progress, three weekly chests, an identity-check button and
 * rewarded-video buttons. Server requests take the shared handler, and their replies come back
 * through handleCallbackMessage keyed on msg.what, which sends each to a result method that
 * updates UserSession, preferences and views. Signing in happens automatically after the task list
 * loads if the user has not signed, or when the sign button or a task row asks for it, and each
 * sign-in result opens SignDialog. Reward video and native ad callbacks arrive on this activity
 * through the SDK listener interfaces it implements, and finished videos are reported to the
 * server, whose reply is shown as a toast.
 */
package com.hw.ov.activity;

import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.TaskAdapter;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.AuthStatusData;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.SignBean;
import com.hw.ov.bean.TaskBean;
import com.hw.ov.bean.TaskData;
import com.hw.ov.bean.TaskGameData;
import com.hw.ov.bean.TaskStatusData;
import com.hw.ov.bean.UserData;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.dialog.SignDialog;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.UserSession;
import com.hw.view.view.NoScrollListView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is passed as the listener for the com.qq.e express and reward ads and for the Baidu
 * native and reward ads, so every SDK callback below lands here.
 */
public class TaskActivity extends BaseActivity implements View.OnClickListener, NativeExpressAD.NativeExpressADListener, RewardVideoADListener
        , BaiduNative.BaiduNativeNetworkListener, RewardVideoAd.RewardVideoAdListener{

    /**
     * Static, so it is shared by every instance: set true just before the identity-check screen is
     * opened and cleared in onResume, and read by other code through isAuthPending.
     */
    private static boolean authPending;
    private LinearLayout rootLayout;
    private ImageView leftButton;
    private TextView rightButton;

    private TextView goldText;
    private TextView welfareButton;
    private TextView signDaysText;
    private TextView signButton;
    /**
     * Seven day icons in order, where index 6 is drawn as a box instead of a check mark.
     */
    private ImageView signDayIcons[];

    private LinearLayout gameLayout1;
    private ImageView gameIcon1;
    private TextView gameName1;
    private LinearLayout gameLayout2;
    private ImageView gameIcon2;
    private TextView gameName2;
    private LinearLayout gameLayout3;
    private ImageView gameIcon3;
    private TextView gameName3;
    private LinearLayout gameLayout4;
    private ImageView gameIcon4;
    private TextView gameName4;

    private TextView dailyTaskCurrentText;
    private TextView dailyTaskMaxText;
    private NoScrollListView taskListView;
    /**
     * The same list object is handed to TaskAdapter, so it must be changed in place and followed
     * by notifyDataSetChanged, never replaced.
     */
    private List<TaskData> taskList;
    private TaskAdapter taskAdapter;
    private TextView weekTaskCurrentText;
    private TextView weekTaskMaxText;
    private ProgressBar weekProgress;
    private ImageView chestIcon1;
    private ImageView chestIcon2;
    private ImageView chestIcon3;

    private TextView authButton;
    private TextView videoButton;

    /**
     * Built on first use and then reused, so each later sign-in only changes its tip text and
     * shows it again.
     */
    private SignDialog signDialog;

    private RewardVideoAD rewardVideoAD;
    private RewardVideoAd rewardVideoAd2;

    /**
     * Counts failures from both Baidu failure callbacks together; at most nine reloads happen
     * before the user is told to try again.
     */
    private int adFailCount;

    /**
     * Kept from the last task-list reply so that a later sign-in can bump its counters locally
     * without asking the server again.
     */
    private TaskStatusData taskStatus;

    @Override
    public void initData() {
        // Only sets the layout, so the view lookups in setListeners depend on running after this.
        setContentView(R.layout.activity_task);
    }

    /**
     * 展示游戏广场
     */
    private void showGameEntries(List<TaskGameData> taskGameList) {
        // Does nothing unless at least four games arrive, so with fewer the four slots keep
        // whatever they showed before; games past the fourth are ignored.
        if (taskGameList == null || taskGameList.size() < 4) {
            return;
        }
        // Each game is held in a final local so its click listener opens that game's name and URL
        // even after the list changes.
        final TaskGameData firstGame = taskGameList.get(0);
        ImageLoader.loadImage(firstGame.getGameIcon(), gameIcon1);
        gameName1.setText(firstGame.getGameName());
        gameLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebGameActivity.createIntent(TaskActivity.this, firstGame.getGameName(), firstGame.getGameUrl()));
            }
        });

        final TaskGameData secondGame = taskGameList.get(1);
        ImageLoader.loadImage(secondGame.getGameIcon(), gameIcon2);
        gameName2.setText(secondGame.getGameName());
        gameLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebGameActivity.createIntent(TaskActivity.this, secondGame.getGameName(), secondGame.getGameUrl()));
            }
        });

        final TaskGameData thirdGame = taskGameList.get(2);
        ImageLoader.loadImage(thirdGame.getGameIcon(), gameIcon3);
        gameName3.setText(thirdGame.getGameName());
        gameLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebGameActivity.createIntent(TaskActivity.this, thirdGame.getGameName(), thirdGame.getGameUrl()));
            }
        });

        final TaskGameData fourthGame = taskGameList.get(3);
        ImageLoader.loadImage(fourthGame.getGameIcon(), gameIcon4);
        gameName4.setText(fourthGame.getGameName());
        gameLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebGameActivity.createIntent(TaskActivity.this, fourthGame.getGameName(), fourthGame.getGameUrl()));
            }
        });
    }

    /**
     * 判断是否正在授权验证
     */
    public static boolean isAuthPending() {
        // Lets other screens ask whether the user has left here for the identity check and not yet
        // returned.
        return authPending;
    }

    /**
     * 处理基本数据返回结果
     */
    private void handleBaseResult(BaseBean baseData) {
        // A null bean stands for a failed request and gets the no-network toast; a success reply
        // shows the server message beside a gold icon, and any other error code is turned into
        // text by ErrorMessages.
        if (baseData == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            // "A00000" is the success code checked by every result handler in this class.
            if ("A00000".equals(baseData.getError())) {
                ToastHelper.makeStringIconText(this, baseData.getMsg(), R.drawable.uniontips_gold, R.string.toast_gold_task, Toast.LENGTH_SHORT).show();
            } else {
                showToastText(ErrorMessages.resolveMessage(baseData.getError(), baseData.getMsg()));
            }
        }
    }

    private void handleSignResult(SignBean signData) {
        if (signData == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(signData.getError())) {
                // The in-memory user is updated first so that updateSignState, which reads isSign
                // from UserSession, shows the button as signed.
                UserSession.getUserData().setIsSign(1);
                UserSession.getUserData().setSign(signData.getData().getSign());
                UserSession.getUserData().setGold(signData.getData().getGold());
                // The same sign flag, day count and gold are also saved in preferences so they
                // survive beyond this session object.
                OkmApplication.getPreferences().putInt(PrefKeys.userIsSign, 1);
                OkmApplication.getPreferences().putInt(PrefKeys.userSign, UserSession.getUserData().getSign());

                OkmApplication.getPreferences().putString(PrefKeys.userGold, signData.getData().getGold());

                // The reward amount from the reply becomes the dialog tip; a repeat tap by an
                // already signed user shows it with a null tip instead.
                showSignDialog(signData.getData().getMoney());

                updateSignState(signData.getData().getGold(), signData.getData().getSign());
                // 更新任务状态
                if (taskList != null && taskList.size() > 0) {
                    taskList.get(0).setTaskAction("已完成");
                    taskList.get(0).setCurrentCount(1);
                    taskAdapter.notifyDataSetChanged();
                }
                // 更新任务进度
                if (taskStatus != null) {
                    // Signing counts as one task on both the daily and the weekly counter; only
                    // the text and progress bar change here, since the maximum was set when the
                    // list loaded.
                    taskStatus.setDailyTaskCurrent(taskStatus.getDailyTaskCurrent() + 1);
                    taskStatus.setWeekTaskCurrent(taskStatus.getWeekTaskCurrent() + 1);
                    dailyTaskCurrentText.setText(taskStatus.getDailyTaskCurrent() + "");
                    weekTaskCurrentText.setText(taskStatus.getWeekTaskCurrent() + "");
                    weekProgress.setProgress(taskStatus.getWeekTaskCurrent());
                    // Chests fill at weekly counts of 24, 40 and 56; for example a count of 45
                    // fails the first two tests and passes the third, so chests one and two show
                    // full and chest three empty.
                    if (taskStatus.getWeekTaskCurrent() < 24) {
                        chestIcon1.setImageResource(R.drawable.hall_each_tx_bx1);
                        chestIcon2.setImageResource(R.drawable.hall_each_tx_bx2);
                        chestIcon3.setImageResource(R.drawable.hall_each_tx_bx3);
                    } else if (taskStatus.getWeekTaskCurrent() < 40) {
                        chestIcon1.setImageResource(R.drawable.hall_each_tx_bx1_full);
                        chestIcon2.setImageResource(R.drawable.hall_each_tx_bx2);
                        chestIcon3.setImageResource(R.drawable.hall_each_tx_bx3);
                    } else if (taskStatus.getWeekTaskCurrent() < 56) {
                        chestIcon1.setImageResource(R.drawable.hall_each_tx_bx1_full);
                        chestIcon2.setImageResource(R.drawable.hall_each_tx_bx2_full);
                        chestIcon3.setImageResource(R.drawable.hall_each_tx_bx3);
                    } else {
                        chestIcon1.setImageResource(R.drawable.hall_each_tx_bx1_full);
                        chestIcon2.setImageResource(R.drawable.hall_each_tx_bx2_full);
                        chestIcon3.setImageResource(R.drawable.hall_each_tx_bx3_full);
                    }
                }
            } else {
                showToastText(ErrorMessages.resolveMessage(signData.getError(), signData.getMsg()));
            }
        }
    }

    /**
     * 处理任务列表返回结果
     */
    private void handleTaskResult(TaskBean taskData) {
        if (taskData == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            // On success the reply drives every section in turn: coins and sign strip, game
            // shortcuts, task list, progress and chests, the identity-check button, then the
            // automatic sign-in.
            if ("A00000".equals(taskData.getError())) {
                UserData userData = taskData.getData();
                updateSignState(userData.getGold(), userData.getSign());

                showGameEntries(taskData.getTaskGameList());

                // Emptying and refilling the adapter's own list keeps the adapter bound to the
                // current data.
                taskList.clear();
                taskList.addAll(taskData.getTaskList());
                taskAdapter.notifyDataSetChanged();

                // A null status leaves the progress texts, bar and chests as they were.
                taskStatus = taskData.getTaskStatus();
                if (taskStatus != null) {
                    dailyTaskCurrentText.setText(taskStatus.getDailyTaskCurrent() + "");
                    dailyTaskMaxText.setText("/" + taskStatus.getDailyTaskMax());
                    weekTaskCurrentText.setText(taskStatus.getWeekTaskCurrent() + "");
                    weekTaskMaxText.setText("/" + taskStatus.getWeekTaskMax());
                    // The maximum is set before the progress because ProgressBar clamps progress
                    // to its current maximum, so the other order could cut the value short.
                    weekProgress.setMax(taskStatus.getWeekTaskMax());
                    weekProgress.setProgress(taskStatus.getWeekTaskCurrent());
                    if (taskStatus.getWeekTaskCurrent() < 24) {
                        chestIcon1.setImageResource(R.drawable.hall_each_tx_bx1);
                        chestIcon2.setImageResource(R.drawable.hall_each_tx_bx2);
                        chestIcon3.setImageResource(R.drawable.hall_each_tx_bx3);
                    } else if (taskStatus.getWeekTaskCurrent() < 40) {
                        chestIcon1.setImageResource(R.drawable.hall_each_tx_bx1_full);
                        chestIcon2.setImageResource(R.drawable.hall_each_tx_bx2);
                        chestIcon3.setImageResource(R.drawable.hall_each_tx_bx3);
                    } else if (taskStatus.getWeekTaskCurrent() < 56) {
                        chestIcon1.setImageResource(R.drawable.hall_each_tx_bx1_full);
                        chestIcon2.setImageResource(R.drawable.hall_each_tx_bx2_full);
                        chestIcon3.setImageResource(R.drawable.hall_each_tx_bx3);
                    } else {
                        chestIcon1.setImageResource(R.drawable.hall_each_tx_bx1_full);
                        chestIcon2.setImageResource(R.drawable.hall_each_tx_bx2_full);
                        chestIcon3.setImageResource(R.drawable.hall_each_tx_bx3_full);
                    }
                }

                AuthStatusData authData = taskData.getAuthStatus();
                // Only an idcard value of 3 counts as finished and disables the button; a missing
                // status or any other value offers the check again.
                if (authData != null && authData.getIdcard() == 3) {
                    authButton.setEnabled(false);
                    authButton.setText("已完成");
                } else {
                    authButton.setEnabled(true);
                    authButton.setText("去验证");
                }

                // 如果未签到，则自动执行一次签到操作
                if(UserSession.getUserData().getIsSign() == 0 ) {
                    doSign();
                }
            } else {
                showToastText(ErrorMessages.resolveMessage(taskData.getError(), taskData.getMsg()));
            }
        }
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
        // Paired codes carry a parsed reply and a failure, and each failure code calls the same
        // handler with null so it shows the no-network toast.
        switch (msg.what) {
            // 任务列表结果
            case 8432:
                handleTaskResult((TaskBean) msg.obj);
                break;
            case 8433:
                handleTaskResult(null);
                break;
            // 签到结果
            case 8325:
                handleSignResult((SignBean) msg.obj);
                break;
            case 8326:
                handleSignResult(null);
                break;
            // 加载激励视频广告
            case 817:
                // A fresh com.qq.e reward ad is built on each request; showing waits for onADLoad.
                rewardVideoAD = new RewardVideoAD(this, "YOUR_GDT_REWARD_POS_ID", this, true);
                rewardVideoAD.loadAD();
                break;
            // 任务列表发起的操作
            case 101:
                // msg.arg1 is the action sent from a task row: 1 signs in here, while the others
                // each set their own result code for the calling screen and close this one.
                switch (msg.arg1) {
                    case 1:
                        doSign();
                        break;
                    case 2:
                    case 3:
                        setResult(1020);
                        finish();
                        break;
                    case 4:
                        setResult(1021);
                        finish();
                        break;
                    case 5:
                    case 7:
                        setResult(1022);
                        finish();
                        break;
                    case 6:
                        setResult(1023);
                        finish();
                        break;
                }
                break;
            case 8436:
                handleBaseResult((BaseBean) msg.obj);
                break;
            case 8437:
                handleBaseResult(null);
                break;
        }
    }

    /**
     * 显示签到弹框
     */
    private void showSignDialog(String prompt) {
        // The dialog is given the shared handler so its own messages reach handleCallbackMessage
        // as well.
        if(signDialog == null) {
            signDialog = new SignDialog(this, handler);
            signDialog.setCancelable(false);
        }
        signDialog.setSignTip(prompt);
        signDialog.show();
        // 加载并展示广告
        if(nativeExpressAdView == null) {
            loadVideoNativeExpressAd(this);
        } else {
            signDialog.setExpressAd(nativeExpressAdView);
        }
    }

    /**
     * 上报签到行为
     */
    private void doSign() {
        // 已签到不需要再次签到
        if(UserSession.getUserData().getIsSign() == 0 ) {
            OkmApplication.getApiClient().signIn(UserSession.getUserInfo().getUserCookie(), handler);
        } else {
            showSignDialog(null);
        }
    }

    @Override
    public void onVideoDownloadSuccess() {
        dismissProgress();
        // The Baidu video is shown only once its download has finished, and the progress indicator
        // is closed first.
        rewardVideoAd2.show();
    }

    @Override
    public void onVideoDownloadFailed() {
        // On each failure the count goes up and the ad is loaded again while it is under 10, so
        // the tenth failure stops retrying and shows the busy toast.
        adFailCount = adFailCount + 1;
        if (adFailCount < 10f) {
            rewardVideoAd2.load();
        } else {
            // Posted to the UI thread so the progress and toast are handled there whatever thread
            // delivers this callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    showToastText("看的人太多啦，再点点");
                }
            });
        }
    }

    @Override
    public void playCompletion() {
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdClose(float v) {
        // The reward is reported only when the SDK passes exactly 1 on close; the server reply
        // comes back as code 8436 or 8437.
        if(v == 1) {
            OkmApplication.getApiClient().reportVideoReward(UserSession.getUserInfo().getUserCookie(), null, handler);
        }
    }

    @Override
    public void onAdFailed(String s) {
        // Same retry rule as onVideoDownloadFailed, sharing one counter.
        adFailCount = adFailCount + 1;
        if (adFailCount < 10f) {
            rewardVideoAd2.load();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    showToastText("看的人太多啦，再点点");
                }
            });
        }
    }

    @Override
    public void onADLoad() {
        if (rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                // Shows the ad only if it has not been shown and is still at least one second from
                // expiring; for example with expiry at 50000 ms and now at 49500 ms, 49500 is not
                // below 49000, so the expired toast appears.
                long delta = 1000;// 过期时间预留缓冲，单位ms
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                    rewardVideoAD.showAD();
                } else {
                    Toast.makeText(this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onReward() {
    }

    @Override
    public void onADClick() {
    }

    @Override
    public void onVideoComplete() {
        // The com.qq.e video is reported as soon as it plays to the end, not when the user closes
        // it.
        OkmApplication.getApiClient().reportVideoReward(UserSession.getUserInfo().getUserCookie(), null, handler);
    }

    @Override
    public void onADClose() {
    }

    @Override
    public void onError(AdError adError) {
    }

    @Override
    public void initState() {
        // Wiring clicks here and then requesting the task list means the reply finds every view
        // and the adapter ready.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        welfareButton.setOnClickListener(this);
        signButton.setOnClickListener(this);
        authButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);

        // 获取签到及任务列表信息
        OkmApplication.getApiClient().getTaskList(UserSession.getUserInfo().getUserCookie(), handler);
    }

    /**
     * 初始化激励视频广告及任务数据
     */
    @Override
    public void initViews() {
        // The Baidu reward ad is only built here; load and show happen through its callbacks.
        rewardVideoAd2 = new RewardVideoAd(this, "YOUR_BAIDU_REWARD_AD_ID", this, false);
        // Must run before setListeners, which hands this list to TaskAdapter.
        taskList = new ArrayList<>();
    }

    /**
     * 初始化控件
     */
    @Override
    public void setListeners() {
        // 获取最外侧根布局
        rootLayout = findViewById(R.id.root_layout);

        leftButton = findViewById(R.id.iv_left);
        rightButton = findViewById(R.id.tv_right);

        // The root layout is pushed down by the status bar height; the cast needs the root's
        // parent to be a RelativeLayout.
        int statusBarHeight = DensityUtils.getStatusBarHeight(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        rootLayout.setLayoutParams(layoutParams);

        // 金币数量
        goldText = findViewById(R.id.tv_gold);
        //立即领取福利按钮
        welfareButton = findViewById(R.id.tv_welfare);
        // 连续签到天数
        signDaysText = findViewById(R.id.tv_sign_days);
        // 签到按钮
        signButton = findViewById(R.id.tv_sign);
        // 签到日期
        signDayIcons = new ImageView[]{findViewById(R.id.iv_day1), findViewById(R.id.iv_day2),
                findViewById(R.id.iv_day3), findViewById(R.id.iv_day4), findViewById(R.id.iv_day5),
                findViewById(R.id.iv_day6), findViewById(R.id.iv_day7)};

        // 游戏广场
        gameLayout1 = findViewById(R.id.layout_game_1);
        gameIcon1 = findViewById(R.id.iv_game_1);
        gameName1 = findViewById(R.id.tv_game_name_1);
        gameLayout2 = findViewById(R.id.layout_game_2);
        gameIcon2 = findViewById(R.id.iv_game_2);
        gameName2 = findViewById(R.id.tv_game_name_2);
        gameLayout3 = findViewById(R.id.layout_game_3);
        gameIcon3 = findViewById(R.id.iv_game_3);
        gameName3 = findViewById(R.id.tv_game_name_3);
        gameLayout4 = findViewById(R.id.layout_game_4);
        gameIcon4 = findViewById(R.id.iv_game_4);
        gameName4 = findViewById(R.id.tv_game_name_4);

        dailyTaskCurrentText = findViewById(R.id.tv_task_day_current);
        dailyTaskMaxText = findViewById(R.id.tv_task_day_max);
        taskListView = findViewById(R.id.lv_task_days);
        // The adapter gets the handler so taps on task rows arrive as code 101 with the action in
        // arg1.
        taskAdapter = new TaskAdapter(this, taskList, handler);
        taskListView.setAdapter(taskAdapter);

        weekTaskCurrentText = findViewById(R.id.tv_task_week_current);
        weekTaskMaxText = findViewById(R.id.tv_task_week_max);
        weekProgress = findViewById(R.id.pb_week_task);
        chestIcon1 = findViewById(R.id.iv_box_1);
        chestIcon2 = findViewById(R.id.iv_box_2);
        chestIcon3 = findViewById(R.id.iv_box_3);

        // 实名认证按钮
        authButton = findViewById(R.id.tv_auth);
        videoButton = findViewById(R.id.tv_video);

        // 更新金币数量及签到日期
        updateSignState(UserSession.getUserData().getGold(), UserSession.getUserData().getSign());
    }

    /**
     * 更新签到状态
     */
    private void updateSignState(String gold, int days) {
        // The button label follows the stored sign flag, not the days passed in.
        if(UserSession.getUserData().getIsSign() == 0) {
            signButton.setText("签到");
        } else {
            signButton.setText("已签到");
        }
        // 金币数量及签到天数
        goldText.setText(gold);
        signDaysText.setText(days + "天");
        // Icons below the day count show as done; for example with 3 days, indices 0 to 2 are
        // checked, 3 to 5 unchecked and the box at 6 closed, while 7 or more days fill every slot
        // including the box.
        for (int i = 0; i < signDayIcons.length; i++) {
            if (i < days) {
                if (i == signDayIcons.length - 1) {
                    signDayIcons[i].setImageResource(R.drawable.hall_useraccount_sign_box_full);
                } else {
                    signDayIcons[i].setImageResource(R.drawable.hall_useraccount_sign_check);
                }
            } else {
                if (i == signDayIcons.length - 1) {
                    signDayIcons[i].setImageResource(R.drawable.hall_useraccount_sign_box);
                } else {
                    signDayIcons[i].setImageResource(R.drawable.hall_useraccount_sign_uncheck);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, so each case must match an id given this listener in
        // initState.
        switch (v.getId()) {
            // 返回
            case R.id.iv_left:
                finish();
                break;
            // 兑换
            case R.id.tv_right:
                Intent intent = new Intent(this, MoneyExchangeActivity.class);
                startActivity(intent);
                break;
            // 立即领取福利
            case R.id.tv_welfare:
                // Opens a fixed portal page in the in-app web screen with its own title.
                String url = "https://inner.portal.example?isOpenJD=1";
                startActivity(WebActivity.newIntentWithTitle(this, url, "里友福利"));
                break;
            // 签到
            case R.id.tv_sign:
                doSign();
                break;
            // 实名
            case R.id.tv_auth:
                // The flag is set before launching so it already reads true while the
                // identity-check screen is open.
                authPending = true;
                // 实名认证
                startActivity(new Intent(this, AuthIdentifyUploadActivity.class));
                break;
            // 观影
            case R.id.tv_video:
                // Same load path as message 817, so a video can start from this button or from a
                // posted message.
                rewardVideoAD = new RewardVideoAD(this, "YOUR_GDT_REWARD_POS_ID", this, true);
                rewardVideoAD.loadAD();
                break;
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // The previous express ad view is destroyed before a new one takes its place.
        if(nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }
        if (list != null && list.size() > 0) {
            nativeExpressAdView = list.get(0);
            if(signDialog != null) {
                signDialog.setExpressAd(nativeExpressAdView);
            }
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {

    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if(list !=null && list.size() > 0) {
            // The first Baidu native ad is kept and passed to the dialog if it already exists.
            baiduNativeAd = list.get(0);
            if(signDialog != null) {
                signDialog.setBaiduAd(baiduNativeAd);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Arriving with a new intent is taken to mean the identity check finished, so the button
        // is locked as done.
        authButton.setEnabled(false);
        authButton.setText("已完成");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the front clears the flag set when the identity-check screen was opened.
        authPending = false;
    }
}
