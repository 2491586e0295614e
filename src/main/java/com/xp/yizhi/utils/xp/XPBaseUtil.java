package com.xp.yizhi.utils.xp;

import android.app.Activity;
import android.content.Context;

import com.xp.api.bean.UserData;
import com.xp.core.common.widget.toast.MyToast;

/**
 * Base of the screen helpers and dialogs: the context they work in and the logged-in session.
 */
public class XPBaseUtil {

    protected Context context;

    public XPBaseUtil(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The context as an activity; helpers are made with their screen. */
    public Activity getActivity() {
        return (Activity) context;
    }

    /** The logged-in user's session, null or "" when logged out. */
    public String getSessionId() {
        return UserData.getInstance().getSessionId();
    }

    public void showToast(String msg) {
        MyToast.showToast(context, msg);
    }

    /** Closes the screen this helper works for. */
    public void finish() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
