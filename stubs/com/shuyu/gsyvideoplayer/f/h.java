// Stand-in for GSYVideoPlayer's listener.LockClickListener under its obfuscated name f.h
// (a = onClick(view, lock)).
package com.shuyu.gsyvideoplayer.f;

import android.view.View;

public interface h {
    void a(View view, boolean lock);
}
