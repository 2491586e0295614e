/*
 * Base for titled screens that adds login prompts, session-id helpers, dialogs, EventBus helpers
 * and IM session handling. Observer registration with UserStatusObservable follows onResume and
 * onPause. Both force-offline and expired-signature callbacks end in clearUserData, which wipes
 * the stored session and account, starts the login screen and pops the other activities. Session
 * helpers read UserData's session id and either prompt for login or quietly return an empty
 * string.
 */
package com.xp.yizhi.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.TIMUserStatusListener;
import com.xp.api.bean.UserData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.util.DialogUtil;
import com.xp.api.util.SharedAccount;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.log.LogUtil;
import com.xp.core.common.tools.utils.ActivitiesManager;
import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.widget.toast.MyToast;
import com.xp.core.framework.BaseTitleBarActivity;
import com.xp.yizhi.base.impl.EventBusInterface;
import com.xp.yizhi.constant.change.DataConsts;
import com.xp.yizhi.ui.live.observer.UserStatusObservable;
import com.xp.yizhi.ui.login.act.LoginAct;
import com.xp.yizhi.utils.xp.XPToLoginDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class MyTitleBarActivity extends BaseTitleBarActivity implements EventBusInterface, TIMUserStatusListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen in front hears the IM's force-offline and expired-sig calls.
        UserStatusObservable.getInstance().addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the add in onResume, so a paused screen does not also react to the same
        // status callback.
        UserStatusObservable.getInstance().deleteObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Shows the login prompt only when no session id is stored; isClose is passed through to the
     * dialog.
     */
    public void showToLoginTisDialog(boolean isClose) {
        if (this != null) {
            UserData userData = UserData.getInstance();
            String strSessionId = userData.getSessionId();
            if (TextUtils.isEmpty(strSessionId)) {
                XPToLoginDialog xpToLoginDialog = new XPToLoginDialog(this, isClose);
                xpToLoginDialog.showDialog();
            }
        }
    }

    /**
     * Same check as showToLoginTisDialog, but gives the dialog the caller's callback instead of
     * the close flag.
     */
    public void mainShowToLoginTisDialog(XPToLoginDialog.XPToLoginDialogCallBack callBack) {
        if (this != null) {
            UserData userData = UserData.getInstance();
            String strSessionId = userData.getSessionId();
            if (TextUtils.isEmpty(strSessionId)) {
                XPToLoginDialog xpToLoginDialog = new XPToLoginDialog(this, callBack);
                xpToLoginDialog.showDialog();
            }
        }
    }

    public void showOtherLoginDialog() {
        if (this != null) {
            // DialogUtil builds the dialog with DataConsts.LOGIN_CLASS as its login target.
            DialogUtil util = DialogUtil.getInstance(this, DataConsts.LOGIN_CLASS);
            util.showOtherLoginDialog();
        }
    }

    /**
     * Returns the id unchanged, even when null or empty, after showing the other-login dialog, so
     * callers must still check the result.
     */
    public String getSessionId() {
        String strSessionId = "";
        UserData userData = UserData.getInstance();
        strSessionId = userData.getSessionId();
        if (TextUtils.isEmpty(strSessionId)) {
            showOtherLoginDialog();
        }
        return strSessionId;
    }

    /**
     * Replaces a null or empty id with an empty string, with no dialog shown.
     */
    public String getNoDialogSessionId() {
        String strSessionId = "";
        UserData userData = UserData.getInstance();
        strSessionId = userData.getSessionId();
        if (TextUtils.isEmpty(strSessionId)) {
            strSessionId = "";
        }
        return strSessionId;
    }

    public void showDataErrorToast() {
        showToast("数据异常");
    }

    public void showSpecificDialog(String strMessage, String strLeft, String strRight,
                                   MySpecificDialog.MyDialogCallBack myDialogCallBack) {
        MySpecificDialog mySpecificDialog = new MySpecificDialog(this);
        mySpecificDialog.initDialog(strMessage, strLeft, strRight, myDialogCallBack).showDialog();
    }

    public void showSpecificDialog(String strMessage, String strCenter,
                                   MySpecificDialog.MyDialogCenterCallBack myDialogCenterCallBack) {
        MySpecificDialog mySpecificDialog = new MySpecificDialog(this);
        mySpecificDialog.initCenterDialog(strMessage, strCenter, myDialogCenterCallBack).showDialog();
    }

    public int dip2Px(int dpValue) {
        return PixelsTools.dip2Px(getActivity(), dpValue);
    }

    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void postEvent(int eventId, Object... message) {
        // Wraps the id and payload in a MessageEvent, so one event type carries every message.
        EventBus.getDefault().post(new MessageEvent(eventId, message));
    }

    @Override
    public void onForceOffline() {
        MyToast.showToast(getActivity(), "您已被踢下线，请重新登录");
        showToast("您已被踢下线，请重新登录");
        clearUserData();
    }

    @Override
    public void onUserSigExpired() {
        LogUtil.e("DataConsts---UserSig过期！");
        showToast("账号UserSig过期，请重新登陆");
        clearUserData();
    }

    public void clearUserData() {
        // Stops this screen from getting further status callbacks before it is torn down.
        UserStatusObservable.getInstance().deleteObserver(MyTitleBarActivity.this);
        UserData userData = UserData.getInstance();
        userData.clear();
        SharedAccount.getInstance(MyTitleBarActivity.this).delete();
        // Starts LoginAct, then asks ActivitiesManager to pop every activity except those of
        // LoginAct's class.
        LoginAct.actionStart(MyTitleBarActivity.this);
        ActivitiesManager.getInstance().popAllActivityExceptOne(LoginAct.class);
    }
}
