// Stand-in for the Ximalaya open SDK's player.XmPlayerManager: keeps the play list, index, state,
// position, tempo and mode and tells the status listeners; connects (asynchronously, as the SDK's
// service does) after init(). Plays no sound; the position moves only through onProgress().
package com.ximalaya.ting.android.opensdk.player;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import xm.sdk.player.business.handle.BusinessHandler;

public class XmPlayerManager {

    public interface IConnectListener {
        void onConnected();
    }

    private static XmPlayerManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final List<IConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private final List<Track> playList = new ArrayList<>();
    private int currentIndex = -1;
    private boolean connected;
    private boolean playing;
    private int position;
    private float tempo = 1.0f;
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
    private Notification notification;
    private BusinessHandler businessHandler;

    private final Runnable timedPause = new Runnable() {
        @Override
        public void run() {
            pause();
        }
    };

    private XmPlayerManager() {
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager();
        }
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    public void init(int notificationId, Notification notification) {
        this.notification = notification;
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                for (IConnectListener l : connectListeners) {
                    l.onConnected();
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void addOnConnectedListerner(IConnectListener listener) {
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    public void removeOnConnectedListerner(IConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        statusListeners.remove(listener);
    }

    public void setCommonBusinessHandle(BusinessHandler handler) {
        this.businessHandler = handler;
    }

    public void setPlayMode(XmPlayListControl.PlayMode mode) {
        this.playMode = mode;
    }

    public XmPlayListControl.PlayMode getPlayMode() {
        return playMode;
    }

    public void playList(List<Track> list, int startIndex) {
        PlayableModel last = getCurrSound();
        List<Track> tracks = list == null ? null : new ArrayList<Track>(list);
        playList.clear();
        if (tracks != null) {
            playList.addAll(tracks);
        }
        if (startIndex < 0 || startIndex >= playList.size()) {
            currentIndex = -1;
            playing = false;
            return;
        }
        switchTo(last, startIndex);
    }

    private void switchTo(PlayableModel last, int index) {
        currentIndex = index;
        position = 0;
        PlayableModel cur = getCurrSound();
        // the same sound handed in again (a longer list at the same index) goes on without a switch
        if (cur != last) {
            for (IXmPlayerStatusListener l : statusListeners) {
                l.onSoundSwitch(last, cur);
            }
        }
        for (IXmPlayerStatusListener l : statusListeners) {
            l.onSoundPrepared();
        }
        startPlaying();
    }

    private void startPlaying() {
        playing = true;
        for (IXmPlayerStatusListener l : statusListeners) {
            l.onPlayStart();
        }
    }

    public List<Track> getPlayList() {
        return playList;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public PlayableModel getCurrSound() {
        return currentIndex >= 0 && currentIndex < playList.size() ? playList.get(currentIndex) : null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (getCurrSound() != null && !playing) {
            startPlaying();
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            for (IXmPlayerStatusListener l : statusListeners) {
                l.onPlayPause();
            }
        }
    }

    public void stop() {
        boolean was = playing;
        playing = false;
        position = 0;
        if (was) {
            for (IXmPlayerStatusListener l : statusListeners) {
                l.onPlayStop();
            }
        }
    }

    public boolean hasNextSound() {
        return currentIndex + 1 < playList.size();
    }

    public boolean hasPreSound() {
        return currentIndex > 0;
    }

    public void playNext() {
        if (hasNextSound()) {
            switchTo(getCurrSound(), currentIndex + 1);
        }
    }

    public void playPre() {
        if (hasPreSound()) {
            switchTo(getCurrSound(), currentIndex - 1);
        }
    }

    public float getTempo() {
        return tempo;
    }

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public void seekToByPercent(float percent) {
        Track track = (Track) getCurrSound();
        if (track == null) {
            return;
        }
        int duration = track.getDuration() * 1000;
        onProgress((int) (duration * Math.max(0f, Math.min(1f, percent))));
    }

    /** What the decoder would report: the position moves, listeners hear it, the end completes the sound. */
    public void onProgress(int currPos) {
        Track track = (Track) getCurrSound();
        if (track == null) {
            return;
        }
        int duration = track.getDuration() * 1000;
        position = Math.min(currPos, duration);
        for (IXmPlayerStatusListener l : statusListeners) {
            l.onPlayProgress(position, duration);
        }
        if (position >= duration && playing) {
            for (IXmPlayerStatusListener l : statusListeners) {
                l.onSoundPlayComplete();
            }
            if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP) {
                switchTo(track, currentIndex);
            } else if (hasNextSound()) {
                playNext();
            } else if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP) {
                switchTo(track, 0);
            } else {
                playing = false;
            }
        }
    }

    public int getPlayCurrPositon() {
        return position;
    }

    /** Pauses at the given wall-clock time (ms); 0 cancels a pending timed pause. */
    public void pausePlayInMillis(long time) {
        handler.removeCallbacks(timedPause);
        if (time > 0) {
            long delay = Math.max(0, time - System.currentTimeMillis());
            handler.postAtTime(timedPause, SystemClock.uptimeMillis() + delay);
        }
    }
}
