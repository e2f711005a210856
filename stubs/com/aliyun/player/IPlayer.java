// Stand-in for the Aliyun player SDK's IPlayer (only its error listener is used).
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;

public interface IPlayer {

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }
}
