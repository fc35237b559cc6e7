// Stand-in for the Xiaomi game-center SDK, written from this project's calls; no network.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Queue;
import java.util.UUID;

public class MiCommplatform {
    public interface OnLoginListener {
        void onLoginResult(int code, MiAccountInfo accountInfo);
    }

    private static final MiCommplatform instance = new MiCommplatform();
    private final Queue<Integer> nextLoginCodes = new ArrayDeque<>();
    private final Queue<Integer> nextExitCodes = new ArrayDeque<>();
    private boolean userAgreed;
    private long accounts;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    // Signs the player in with a new account (0) once the user has agreed; before that it fails (-102).
    public void miLogin(Activity activity, OnLoginListener listener) {
        Integer code = nextLoginCodes.poll();
        if (code == null) {
            code = userAgreed ? 0 : -102;
        }
        MiAccountInfo account = null;
        if (code == 0) {
            String uid = String.valueOf(1000000000L + ++accounts);
            account = new MiAccountInfo(uid, "player" + uid.substring(6), UUID.randomUUID().toString());
        }
        listener.onLoginResult(code, account);
    }

    // The player confirms the exit: 10001.
    public void miAppExit(Activity activity, OnExitListner listener) {
        Integer code = nextExitCodes.poll();
        listener.onExit(code == null ? 10001 : code);
    }

    // For tests: the codes of the next logins and exits.
    public void setNextLoginCodes(Integer... codes) {
        Collections.addAll(nextLoginCodes, codes);
    }

    public void setNextExitCodes(Integer... codes) {
        Collections.addAll(nextExitCodes, codes);
    }
}
