// Stand-in for the Aliyun player SDK's nativeclass.PlayerConfig (the field the app sets).
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mMaxDelayTime = 5000;
}
