// Stand-in for the publisher's sign-in service (not rebuilt here): it signs the player in as a
// guest, keeps the session and the logout listener, signs out on logout and tells that listener,
// and logs each role reported.
package com.valnonor.sdk.login;

import android.content.Context;
import android.util.Log;

import com.valnonor.sdk.domain.LogincallBack;
import com.valnonor.sdk.domain.LogoutcallBack;
import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.domain.OnLogoutListener;

import java.util.Arrays;
import java.util.UUID;

public class SignInService {
    private static final String TAG = "SignInService";
    private LogincallBack session;
    private OnLogoutListener logoutListener;

    public void login(Context context, OnLoginListener listener) {
        if (session == null) {
            session = new LogincallBack();
            session.username = "guest_" + UUID.randomUUID().toString().substring(0, 8);
            session.logintime = System.currentTimeMillis() / 1000;
            session.sign = UUID.nameUUIDFromBytes((session.username + session.logintime).getBytes()).toString();
        }
        Log.d(TAG, "signed in " + session.username);
        listener.loginSuccess(session);
    }

    public void setLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    public void logout() {
        session = null;
        Log.d(TAG, "signed out");
        if (logoutListener != null) {
            logoutListener.logoutSuccess(new LogoutcallBack());
        }
    }

    public void resume() {
        Log.d(TAG, session == null ? "resumed, signed out" : "resumed, signed in " + session.username);
    }

    public void reportRole(String uid, String roleName, String level, String serverId, String serverName) {
        Log.d(TAG, "role " + Arrays.asList(uid, roleName, level, serverId, serverName));
    }
}
