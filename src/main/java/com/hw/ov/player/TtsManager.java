/*
 * Reads news text aloud by having the platform TextToSpeech engine synthesize it into a cached wav
 * file named after the news id, then playing that file with a MediaPlayer. play() hands the work
 * to a single-thread executor. That worker either starts synthesis, whose onDone callback later
 * posts message 1, or, when the file is already cached, posts message 1 itself; the main-thread
 * handler then prepares and starts the file. The playlist, index, speech rate, play mode and timer
 * live in static fields. One instance is built lazily by getInstance once setAppContext has been
 * called. In play mode 1, completion advances through the list and refreshes whichever screen
 * appContext is; release tears everything down and clears the singleton.
 */
package com.hw.ov.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hw.ov.R;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.NewsDetailActivity;
import com.hw.ov.bean.NewsDetailData;
import com.hw.ov.fragment.HomeFragment;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.LogUtils;
import com.hw.ov.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文本转语音
 */
public class TtsManager implements AudioPlayer {
    // TTS 引擎，文本转语音服务。
    private TextToSpeech tts;

    // TTS 还没有设置好语言时，记录一下要播放的新闻 ID
    private long pendingNewsId;
    // TTS 还没有设置好语言时，记录一下要播放的新闻的内容
    private String pendingContent;

    // 表示当前正在播放的这一篇新闻。没有播放列表时使用。
    private static NewsDetailData currentNews;
    // 记录播放列表，可用来实现播放下一篇、上一篇等操作。
    private static List<NewsDetailData> newsList;
    // 当前正在播放的新闻索引. 默认是0，可以设置到指定的索引开始播放。
    private static int currentIndex;
    // 语速，默认 1.0
    private static float speechRate = 1.0f;
    // 播放模式，为 1 时播放完成后自动播放列表中的下一篇
    private static int playMode;
    // 定时停止播放的分钟数
    private static int timerMinutes;
    // ## 为了播放音频文件，使用 MediaPlayer ##
    // 媒体播放器
    private MediaPlayer mediaPlayer;

    /**
     * Volatile because getInstance uses double-checked locking. release sets it to null so that
     * the next getInstance builds a fresh manager.
     */
    private static volatile AudioPlayer instance;

    // 上下文，当 TTS 完成之后。可以回调上下文的方法。
    // !!!! 启动 Activity 的上下文会导致 Activity 不能释放，造成内存泄漏，所以在关闭 Activity 和 TTSManager 时，一定要置为 NULL !!!!
    private static Context appContext;

    // 当语音转成音频文件成功之后，使用 Handler 来播放音频文件，Handler 在主线程中创建，
    // 语音转音频文件的在子线程运行，所以这里设计成成员变量。
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 播放资源已经释放，不再处理
            if (mediaPlayer == null) {
                return;
            }
            // Message 1 carries either a Long news id (from play) or the utterance id string (from
            // onDone). play sets the utterance id to the same number, so both produce the same
            // file name, e.g. 42 gives "/42.wav". Message 2 means synthesis could not be
            // submitted.
            if (msg.what == 1) {
                // 加载本地已经存在的 wav 文件
                File wavFile = FileUtils.getCacheFile(appContext, "/" + msg.obj + ".wav");
                // reset returns the player to idle, so a new data source can be set whether it was
                // playing, stopped or finished. prepare runs synchronously on the main thread.
                try {
                    // 设置数据源
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(wavFile.getAbsolutePath());
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    // 如果设置数据源失败的话，可能是本地缓存文件已经损坏，则删除该文件。
                    if (wavFile.exists()) {
                        // Deleting the file makes the next play of this id synthesize it again
                        // instead of reusing the bad file.
                        wavFile.delete();
                    }
                    Toast.makeText(appContext, "解析失败，请重新打开", Toast.LENGTH_SHORT).show();
                    resetPlayButton();
                    return;
                }
                // 准备好后开始播放
                mediaPlayer.start();
                // 每次开始播放之后，都检测一下当前的语速，如果与设置的语速不同，对它重新赋值
                float speed = getPlaybackSpeed();
                // getPlaybackSpeed returns 0 below API 23, which skips the adjustment. Otherwise
                // the stored rate is applied again, so every new file plays at the chosen speed.
                if (speed != 0 && speed != speechRate) {
                    setSpeed2(speechRate);
                }
            } else if (msg.what == 2) {
                // Sent by play when synthesizeToFile returns a non-zero result.
                Toast.makeText(appContext, "解析失败，请重新打开", Toast.LENGTH_SHORT).show();
                resetPlayButton();
            }
        }
    };
    // 定时停止播放的任务
    private Runnable timerTask;
    // 线程池对象
    private static ExecutorService executor;

    /**
     * appContext must be set before this runs. The engine initializes asynchronously, and until
     * onInit sets the language, play only stores the request as pending. The MediaPlayer and this
     * object's Handler are created on the calling thread.
     */
    private TtsManager() {
        // 如果 TTS 没有初始化，或者被释放了，则初始化 TTS
        if (tts == null) {
            tts = new TextToSpeech(appContext.getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int i) {
                    // 如果在设置 setLanguage 之前就 release 了，则 TTS 为 NULL.
                    if (tts == null) {
                        return;
                    }
                    // Once a language is set, getLanguage is no longer null, and that is the check
                    // play uses to decide whether the engine is ready.
                    tts.setLanguage(Locale.CHINA);
                    // 初始化之前有等待播放的新闻，现在播放
                    if (pendingNewsId != 0 && !StringUtil.isEmpty(pendingContent)) {
                        // Replays only the latest stored request; a pending id of 0 means nothing
                        // is waiting.
                        play(pendingNewsId, pendingContent);
                    }
                }
            });
        }
        // onError only logs, so a failed synthesis posts no message and plays nothing.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {
                LogUtils.debug("TTSManager", "onStart=" + s);
            }

            @Override
            public void onDone(String s) {
                // utteranceId 就是 TTS 输出文件名，直接就可以使用输出的音频文件播放
                // 子线程不能修改 UI，需要把消息推送到主线程去执行
                LogUtils.debug("TTSManager", "onDone=" + s);
                // The utterance id equals the news id as text, and the handler rebuilds the wav
                // path from it.
                Message message = new Message();
                message.what = 1;
                message.obj = s;
                handler.sendMessage(message);
            }

            @Override
            public void onError(String s) {
                LogUtils.debug("TTSManager", "onError=" + s);
            }
        });

        // 创建只有一个线程的线程池，按顺序处理文字转语音的任务。
        if (executor == null) {
            // Static and shared, with one worker so that play requests run in submission order. It
            // is created again after release has set it to null.
            executor = Executors.newFixedThreadPool(1);
        }

        // new MediaPlayer 要在 UI 线程中执行，不然不会回调 OnCompletionListener
        mediaPlayer = new MediaPlayer();
        // 播放完成后的监听
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Only play mode 1 continues to the next article; other modes stop after one.
                if (playMode != 1) {
                    return;
                }
                // 自动播放下一篇，需要每次都重新更新一下界面
                if (playNext()) {
                    if (appContext instanceof NewsDetailActivity) {
                        ((NewsDetailActivity) appContext).loadHeadImage(getCurrentNews().getHeadImage());
                        // 先判断一下 dialog 是否 null，然后判断是否显示，是的话，更新一下。
                        if (((NewsDetailActivity) appContext).voiceDialog != null && ((NewsDetailActivity) appContext).voiceDialog.isShowing()) {
                            ((NewsDetailActivity) appContext).voiceDialog.updateNewsInfo(getCurrentNews());
                            // 判断播放列表是否显示，是的话，更新一下
                            if (((NewsDetailActivity) appContext).voiceDialog.newsListDialog != null && ((NewsDetailActivity) appContext).voiceDialog.newsListDialog.isShowing()) {
                                if (((NewsDetailActivity) appContext).voiceDialog.newsListDialog.adapter != null) {
                                    // 更新 UI
                                    ((NewsDetailActivity) appContext).voiceDialog.newsListDialog.adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else if (appContext instanceof MainActivity) {
                        // 从 HomeFragment 进入的播放列表
                        Fragment homeFragment = ((MainActivity) appContext).getSupportFragmentManager().findFragmentById(R.id.homeContainer);
                        if (homeFragment instanceof HomeFragment) {
                            // 更新 homeFragment 中的数据
                            ((HomeFragment) homeFragment).showNewsInfo(getCurrentNews());
                        }
                    }
                } else {
                    // 如果下一篇新闻不能播放的话，让按钮变回播放状态
                    resetPlayButton();
                }
            }
        });
    }

    /**
     * Must be called before the first getInstance. The context is held statically until release
     * sets it to null.
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * A non-null list switches getCurrentNews and the next, previous and playAt methods into list
     * mode. The list is held by reference.
     */
    public static void setNewsList(List<NewsDetailData> newsDetailDataList) {
        newsList = newsDetailDataList;
    }

    public static void setCurrentNews(NewsDetailData news) {
        currentNews = news;
    }

    /**
     * Callers must keep the index inside the list, because getCurrentNews and the play methods
     * index the list with it directly.
     */
    public static void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public static void setSpeechRate(float rate) {
        speechRate = rate;
    }

    public static void setPlayMode(int mode) {
        playMode = mode;
    }

    public static List<NewsDetailData> getNewsList() {
        return newsList;
    }

    /**
     * Without a list, or with an empty list, the single currentNews is returned. Otherwise the
     * item at currentIndex is returned and currentNews is ignored.
     */
    public static NewsDetailData getCurrentNews() {
        if (newsList == null || newsList.size() == 0) {
            return currentNews;
        }
        return newsList.get(currentIndex);
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static float getSpeechRate() {
        return speechRate;
    }

    public static int getTimerMinutes() {
        return timerMinutes;
    }

    public static int getPlayMode() {
        return playMode;
    }

    /**
     * The first call runs the constructor, which builds the Handler and MediaPlayer on the current
     * thread, so it should come from the main thread.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (TtsManager.class) {
                if (instance == null) {
                    instance = new TtsManager();
                }
            }
        }
        return instance;
    }

    /**
     * The play controls are reset only in play mode 1, and only on the screen appContext currently
     * is.
     */
    private void resetPlayButton() {
        if (playMode == 1) {
            // 播放按钮变回来
            if (appContext instanceof NewsDetailActivity) {
                // 先判断一下 dialog 和播放按钮是不是 null，不是的话，更新一下状态
                if (((NewsDetailActivity) appContext).voiceDialog != null) {
                    if (((NewsDetailActivity) appContext).voiceDialog.ivPlay != null) {
                        ((NewsDetailActivity) appContext).voiceDialog.ivPlay.setImageResource(R.drawable.selector_play);
                    }
                }
                ((NewsDetailActivity) appContext).pauseAudio();
            } else if (appContext instanceof MainActivity) {
                // 在主界面停止播放，作用于首页的播放和停止按钮
                Fragment fragment = ((MainActivity) appContext).getSupportFragmentManager().findFragmentById(R.id.homeContainer);
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).pausePlayback();
                }
            }
        }
    }

    @Override
    public boolean playNext() {
        // Returns false without a toast when there is no list. With 3 items and currentIndex 2,
        // the last-item branch shows a toast and returns false.
        if (newsList == null) {
            // 没有播放列表时，不支持播放下一篇
            return false;
        }
        // 如果当前正在播放的刚好是最后一篇的话，则结束播放，进行提示。
        if (currentIndex == newsList.size() - 1) {
            Toast.makeText(appContext, "已经是最后一篇了", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The index advances before stop and play, so the completion listener's screen refresh
        // already sees the new article.
        currentIndex++;
        // stop leaves the player stopped. The handler's reset before setDataSource brings it back
        // for the next file.
        stop();
        play(newsList.get(currentIndex).getNewsId(), newsList.get(currentIndex).getContent());
        return true;
    }

    @Override
    public void setTimer(int timerMinutes) {
        TtsManager.timerMinutes = timerMinutes;
        // A value of 0 only cancels the pending task. For 30 minutes the delay is 30 * 60 * 1000 =
        // 1,800,000 ms, and setting a new non-zero value removes the pending run so the countdown
        // restarts from now.
        if (timerMinutes == 0) {
            //取消任务
            handler.removeCallbacks(timerTask);
        } else {
            //设置任务
            if (timerTask == null) {
                // Created once and reused afterwards. When it fires, it asks whichever screen
                // appContext is to release playback.
                timerTask = new Runnable() {
                    @Override
                    public void run() {
                        if (appContext instanceof NewsDetailActivity) {
                            // 计时结束，释放播放资源
                            ((NewsDetailActivity) appContext).releaseAudio();
                        } else if (appContext instanceof MainActivity) {
                            // 在主界面播放一篇新闻，计时结束，停止播放，作用于首页的播放、暂停、计时按钮
                            Fragment fragment = ((MainActivity) appContext).getSupportFragmentManager().findFragmentById(R.id.homeContainer);
                            if (fragment instanceof HomeFragment) {
                                ((HomeFragment) fragment).releasePlayback();
                            }
                        }
                    }
                };
            } else {
                // 有一次计时的任务正在延时，先取消那一次计时任务
                handler.removeCallbacks(timerTask);
            }
            // 设置任务的完成时间
            handler.postDelayed(timerTask, timerMinutes * 60 * 1000);
        }
    }

    @Override
    public void setSpeed2(float speed) {
        // PlaybackParams exists from API 23; below that this method only logs. The stored
        // speechRate is not changed here; the handler compares against that field after each
        // start. Exceptions from the player are caught and printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(speed);
                mediaPlayer.setPlaybackParams(playbackParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.info("TTSManager", "setSpeechRate: 版本过低，接口不可用");
        }
    }

    @Override
    public void play(final long newsId, final String content) {
        // Runs on the single executor thread. tts and handler are each read once into locals, so
        // the null check and the later uses see the same objects even if release clears the fields
        // meanwhile.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 如果 TTS 没有初始化，或者被释放了，则不再处理
                final TextToSpeech engine = tts;
                final Handler mainHandler = handler;
                if (engine == null || mainHandler == null) {
                    return;
                }

                // TTS 还没有设置好语言环境时，把参数缓存起来，
                // 等 TTS 初始化成功了，再重新调用该方法播放。
                if (engine.getLanguage() == null) {
                    // Only the latest request is kept. onInit replays it once the language is set.
                    pendingNewsId = newsId;
                    pendingContent = content;
                    return;
                }

                // 先判断音频文件是否存在，存在的话就直接播放音频文件
                File wavFile = FileUtils.getCacheFile(appContext, "/" + newsId + ".wav");
                LogUtils.debug("TTSManager", "speak content:" + content);
                // Text beyond the engine's input limit minus one is cut off; if the limit were
                // 4000, only the first 3999 characters would be synthesized.
                if (!wavFile.exists()) {
                    // 本地缓存不存在对应 wav 文件的情况下，才需要把文字转成语音，
                    // 否则直接播放本地 wav 文件即可。
                    // synthesizeToFile 的文本内容有长度限制，超出的部分截掉
                    int maxCount = TextToSpeech.getMaxSpeechInputLength() - 1;

                    // 返回 0 表示任务提交成功
                    int r = engine.synthesizeToFile(content.length() > maxCount ? content.substring(0, maxCount) : content, null, wavFile, newsId + "");
                    // synthesizeToFile only queues the work. The file is written later, and
                    // onDone, with utterance id newsId, triggers playback.
                    LogUtils.info("TTSManager", "do while r=" + r);
                    // 当 TTS 引擎状态不可用时，发出错误提示
                    if (r != 0) {
                        // Message 2 makes the handler show an error toast and reset the play
                        // button.
                        mainHandler.sendEmptyMessage(2);
                    }
                } else {
                    // 用 Handler 把播放 wav 文件的任务推送到主线程中去
                    Message message = new Message();
                    message.what = 1;
                    message.obj = newsId;
                    // The file is already cached, so synthesis is skipped and message 1 plays it
                    // straight away.
                    mainHandler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public boolean playPrevious() {
        // Mirrors playNext: no list returns false, and at index 0 it shows a toast and returns
        // false.
        if (newsList == null) {
            // 没有播放列表时，不支持播放上一篇
            return false;
        }
        // 如果当前正在播放的刚好是第一篇的话，则结束播放，进行提示。
        if (currentIndex == 0) {
            Toast.makeText(appContext, "已经是第一篇了", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The index moves back before stop and play, as in playNext.
        currentIndex--;
        stop();
        play(newsList.get(currentIndex).getNewsId(), newsList.get(currentIndex).getContent());
        return true;
    }

    @Override
    public void playAt(int currentIndex) {
        // 没有播放列表时，不支持播放列表中的不同新闻
        if (newsList == null) {
            // A call without a list is ignored. The index is not range-checked, so callers must
            // pass a valid position.
            return;
        }
        // 把当前要播放的新闻设为设定的位置
        TtsManager.currentIndex = currentIndex;
        // The parameter shadows the static field, so the qualified name above writes the field,
        // and this.currentIndex below reads that same static field.
        stop();
        play(newsList.get(this.currentIndex).getNewsId(), newsList.get(this.currentIndex).getContent());
    }

    public float getPlaybackSpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns 0 below API 23, which the handler treats as an unknown speed.
            return mediaPlayer.getPlaybackParams().getSpeed();
        }
        LogUtils.info("TTSManager", "setSpeechRate: 版本过低，接口不可用");
        return 0;
    }

    @Override
    public void pause() {
        // Pausing happens only while audio is playing, so an idle or stopped player is left
        // untouched.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void release() {
        // 立刻释放 mediaPlayer 资源, 即便还正在播放音频
        if (mediaPlayer != null) {
            // 停止播放
            mediaPlayer.reset();
            // Tears down the player, engine, static playlist state, timer, pending request, queued
            // messages, executor, context and instance, in that order. A later getInstance, after
            // setAppContext, builds everything again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            // Set to null so that an onInit arriving after release returns early.
            tts = null;
        }
        // 播放的新闻
        currentNews = null;
        // 播放列表
        if (newsList != null) {
            // clear() acts on the list object that was passed to setNewsList, so the caller's
            // reference is emptied as well.
            newsList.clear();
            newsList = null;
        }
        // 播放列表索引
        currentIndex = 0;
        // 定时时间
        timerMinutes = 0;
        if (timerTask != null && handler != null) {
            // 移除所有的任务
            handler.removeCallbacks(timerTask);
            // 释放定时任务
            timerTask = null;
        }
        // 等待播放的新闻
        pendingNewsId = 0;
        pendingContent = null;
        // Removing messages 1 and 2 drops any queued playback or error. With handler set to null,
        // a play task still running sees null and returns.
        if (handler != null) {
            // 新闻转音频文件的任务清除
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler = null;
        }
        // The field is set to null so that the next constructor creates a new executor.
        if (executor != null) {
            // shutdown方法，比shutdownNow更优雅，shutdown方法的含义，对于它的解释：初始化时一个有序的关闭, 执行以前提 交的任务, 但不接受新的任务. 看起来这个方法一样可以满足要求，但实际上，这个方法只能 清除队列里的任务, 但正在执行的任务却不能被取消，这就导致了和shutdownNow的不同。 shutdownNow的含义是不管有没有正在执行的线程，一律终止
            executor.shutdown();
            executor = null;
        }
        appContext = null;
        // The next getInstance call constructs a new manager.
        instance = null;
    }

    @Override
    public void resume() {
        if (mediaPlayer != null) {
            // start continues from where pause left off.
            mediaPlayer.start();
        }
    }

    @Override
    public void stop() {
        // 停止播放
        if (mediaPlayer != null) {
            // Leaves the player in the stopped state; the next message 1 resets it before loading
            // a new file.
            mediaPlayer.stop();
        }
    }
}
