// Stand-in for GSYVideoPlayer's listener.GSYSampleCallBack under its obfuscated name f.b_2.
package com.shuyu.gsyvideoplayer.f;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class b_2 extends GSYSampleCallBack {
}
