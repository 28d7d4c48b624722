// Stand-in for the channel SDK, which can't be had here: how the SDK answers the game.
package com.bianfeng.ymnsdk.feature;

public interface YmnCallback {
    void onCallBack(int resultCode, String msg);
}
