package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's user status listener (the SDK is not served by any registry):
 * the two calls the IM makes when this login ends.
 */
public interface TIMUserStatusListener {

    /** The same account logged in elsewhere. */
    void onForceOffline();

    /** The login signature ran out. */
    void onUserSigExpired();
}
