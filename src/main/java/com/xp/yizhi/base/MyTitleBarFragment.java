/*
 * Fragment counterpart of MyTitleBarActivity, with the same login prompts, session helpers,
 * dialogs, EventBus helpers and logout handling, all using getActivity as the host. Unlike the
 * activity, it does not add itself to UserStatusObservable here. Its status callbacks therefore
 * fire only if other code registers the fragment or calls them, and clearUserData still removes
 * it.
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
import com.xp.core.framework.BaseTitleBarFragment;
import com.xp.yizhi.base.impl.EventBusInterface;
import com.xp.yizhi.constant.change.DataConsts;
import com.xp.yizhi.ui.live.observer.UserStatusObservable;
import com.xp.yizhi.ui.login.act.LoginAct;
import com.xp.yizhi.utils.xp.XPToLoginDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class MyTitleBarFragment extends BaseTitleBarFragment implements EventBusInterface, TIMUserStatusListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void showToLoginTisDialog(boolean isClose) {
        // While the fragment is detached, getActivity returns null and the prompt is skipped.
        if (getActivity() != null) {
            UserData userData = UserData.getInstance();
            String strSessionId = userData.getSessionId();
            if (TextUtils.isEmpty(strSessionId)) {
                XPToLoginDialog xpToLoginDialog = new XPToLoginDialog(getActivity(), isClose);
                xpToLoginDialog.showDialog();
            }
        }
    }

    public void showOtherLoginDialog() {
        // When detached, nothing is shown.
        if (getActivity() != null) {
            DialogUtil util = DialogUtil.getInstance(getActivity(), DataConsts.LOGIN_CLASS);
            util.showOtherLoginDialog();
        }
    }

    /**
     * Returns the raw id; when the id is empty, the other-login dialog appears only if the
     * fragment is attached.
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

    public String getNoDialogSessionId() {
        String strSessionId = "";
        UserData userData = UserData.getInstance();
        strSessionId = userData.getSessionId();
        if (TextUtils.isEmpty(strSessionId)) {
            strSessionId = "";
        }
        return strSessionId;
    }

    public void showSpecificDialog(String strMessage, String strLeft, String strRight,
                                   MySpecificDialog.MyDialogCallBack myDialogCallBack) {
        // Dialogs need an attached activity; when the fragment is detached, nothing shows and the
        // callback never fires.
        if (getActivity() != null) {
            MySpecificDialog mySpecificDialog = new MySpecificDialog(getActivity());
            mySpecificDialog.initDialog(strMessage, strLeft, strRight, myDialogCallBack).showDialog();
        }
    }

    public void showSpecificDialog(String strMessage, String strCenter,
                                   MySpecificDialog.MyDialogCenterCallBack myDialogCenterCallBack) {
        if (getActivity() != null) {
            MySpecificDialog mySpecificDialog = new MySpecificDialog(getActivity());
            mySpecificDialog.initCenterDialog(strMessage, strCenter, myDialogCenterCallBack).showDialog();
        }
    }

    public int dip2Px(int dpValue) {
        return PixelsTools.dip2Px(getActivity(), dpValue);
    }

    @Override
    public void registerEventBus() {
        // As in the activity, register and unregister must be paired, or EventBus keeps this
        // fragment referenced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void postEvent(int eventId, Object... message) {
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

    /**
     * Runs the same teardown as the activity version, using the host activity as the context for
     * the account store and the login start.
     */
    public void clearUserData() {
        UserStatusObservable.getInstance().deleteObserver(MyTitleBarFragment.this);
        UserData userData = UserData.getInstance();
        userData.clear();
        SharedAccount.getInstance(getActivity()).delete();
        LoginAct.actionStart(getActivity());
        // Runs after LoginAct is started, so only LoginAct-class activities are kept.
        ActivitiesManager.getInstance().popAllActivityExceptOne(LoginAct.class);
    }
}
