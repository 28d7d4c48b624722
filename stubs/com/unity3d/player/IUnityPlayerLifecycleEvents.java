// Stand-in for the Unity engine, which is not rebuilt here: the lifecycle events that the player
// reports to its host activity.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
