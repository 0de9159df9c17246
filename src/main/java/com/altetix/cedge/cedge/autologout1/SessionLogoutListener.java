package com.altetix.cedge.cedge.autologout1;

/** Told by MyApp1's session timer that the session ran out while the app was in the foreground. */
public interface SessionLogoutListener {
    void onSessionLogout();
}
