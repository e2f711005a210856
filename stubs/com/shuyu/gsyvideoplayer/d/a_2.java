// Stand-in for GSYVideoPlayer's builder.GSYVideoOptionBuilder under its obfuscated name d.a_2.
package com.shuyu.gsyvideoplayer.d;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

public class a_2 extends GSYVideoOptionBuilder {
}
