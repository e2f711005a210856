package com.hw.ov.player;

/**
 * Audio playback interface.
 */
public interface AudioPlayer {

    /**
     * 播放下一篇新闻。
     */
    boolean playNext();

    /**
     * 播放上一篇新闻。
     */
    boolean playPrevious();

    /**
     * 播放指定索引的新闻。
     *
     * @param currentIndex 该新闻在集合中的索引
     */
    void playAt(int currentIndex);

    /**
     * 设置定时器，到时间后停止播放，0 表示取消定时。
     *
     * @param timerMinutes 定时时间，单位为分钟
     */
    void setTimer(int timerMinutes);

    /**
     * 设置语速
     *
     * @param speechRate 语速
     */
    void setSpeed2(float speechRate);

    /**
     * Plays the given content, identified by id. In TtsManager, the id also names the cached audio
     * file.
     */
    void play(long id, String content);

    /**
     * 暂停播放。
     */
    void pause();

    /**
     * 停止播放。
     */
    void stop();

    /**
     * 继续播放。
     */
    void resume();

    /**
     * 释放资源。
     */
    void release();
}
