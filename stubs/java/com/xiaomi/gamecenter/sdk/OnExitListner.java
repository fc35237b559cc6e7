// Stand-in for the Xiaomi game-center SDK, written from this project's calls; no network.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
