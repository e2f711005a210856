// Stand-in for GSYVideoPlayer's listener.GSYVideoProgressListener under its obfuscated name f.e
// (a = onProgress(progress, secProgress, currentPosition, duration)).
package com.shuyu.gsyvideoplayer.f;

public interface e {
    void a(int progress, int secProgress, int currentPosition, int duration);
}
