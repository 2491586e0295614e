package com.tencent;

import com.tencent.ticsdk.TICManager;

/**
 * Stand-in for the Tencent IM SDK's manager: the logged-in user is the one TICManager signed in.
 */
public class TIMManager {

    private static final TIMManager instance = new TIMManager();

    public static TIMManager getInstance() {
        return instance;
    }

    public String getLoginUser() {
        String user = TICManager.getInstance().getLoginUser();
        return user == null ? "" : user;
    }
}
