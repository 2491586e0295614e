/*
 * Main tab screen: init builds XPMain2Util over the ViewPager and the three tab icon/label pairs,
 * selects tab 0 and runs the update check. It then starts Getui push and logs into the TIC IM
 * service. checkSessionId picks the identity: with an empty session it fetches a visitor account;
 * otherwise it uses the stored user and generates a signature first if none is saved. loginIM
 * reads the userId/userSig fields and, on error 70001, regenerates the signature and calls itself
 * again. EventBus events and XPMain2Util callbacks switch tabs, close the forced-update dialog and
 * bind the push client id.
 */
package com.xp.yizhi.ui.main.act;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.igexin.sdk.PushManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ticsdk.TICManager;
import com.xp.api.bean.UserData;
import com.xp.api.bean.VisitorData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.HttpCenter;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.SharedAccount;
import com.xp.core.common.tools.log.LogUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.service.DemoIntentService;
import com.xp.yizhi.service.DemoPushService;
import com.xp.yizhi.service.util.XPGeTuiBindCIDUtil;
import com.xp.yizhi.ui.live.observer.UserStatusObservable;
import com.xp.yizhi.ui.main.util.XPMain2Util;
import com.xp.yizhi.updater.ApkInstallUtil;
import com.xp.yizhi.utils.xp.XPToLoginDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class Main2Act extends MyTitleBarActivity implements XPMain2Util.XPMain2UtilCallBack {

    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.iv_three)
    ImageView ivThree;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.tv_unread_num_one)
    TextView tvUnreadNumOne;
    @BindView(R.id.tv_unread_num_two)
    TextView tvUnreadNumTwo;
    @BindView(R.id.tv_unread_num_three)
    TextView tvUnreadNumThree;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Identity passed to TICManager.login. checkSessionId, or a regenerated signature, assigns
     * both fields before each loginIM call, so loginIM must not run before they are set.
     */
    private String userId;
    private String userSig;

    /**
     * Created in init; the null checks in onMessageEvent and checkLogin guard uses made while it
     * is still unassigned.
     */
    private XPMain2Util xpMain2Util;
    /**
     * Created in init, and created again in onMessageEvent if a GETUI_BINDCID event arrives while
     * it is null.
     */
    private XPGeTuiBindCIDUtil xpGeTuiBindCIDUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_main2;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    protected void init() {

        // Tab 0 is highlighted before the pager is set up and before this activity is registered
        // as the util's callback.
        xpMain2Util = new XPMain2Util(this,viewPager,ivOne,tvOne,ivTwo,tvTwo,ivThree,tvThree);
        xpMain2Util.changeTabBar(0);
        xpMain2Util.initViewPager();
        xpMain2Util.setXPMain2UtilCallBack(this);

        // Delegates to xpMain2Util, so it must stay after the util is created.
        checkUpdate();

        // Must exist before checkSessionId, which calls initGenusersig on it.
        xpGeTuiBindCIDUtil = new XPGeTuiBindCIDUtil(getActivity());
        initGetTui();
        checkSessionId();
    }



    /**
     * Push services are started only when a session id is present, so visitors get no push
     * registration.
     */
    private void initGetTui() {
        if (!TextUtils.isEmpty(UserData.getInstance().getSessionId())) {
            PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
        }
    }

    /**
     * 检查sessionId
     */
    private void checkSessionId() {
        String noDialogSessionId = getNoDialogSessionId();
        // An empty session means no logged-in account. A visitor id and signature are requested
        // from the server and stored in VisitorData, and only then does the IM login run.
        if (StringUtil.isEmpty(noDialogSessionId)) { //游客身份添加
            HttpCenter.getInstance(getActivity()).getUserHttpTool().httpUserGetVisitorId(new LoadingErrorResultListener(getActivity()) {
                @Override
                public void normal(int requestCode, JSONObject response, Object[] msg) {
                    VisitorData.getInstance().save(GsonUtil.gsonToBean(response.optString("data"), VisitorData.class));
                    userId = VisitorData.getInstance().getUserId();
                    userSig = VisitorData.getInstance().getUserSig();
                    loginIM();
                }
            });
        } else {
            // A logged-in user drops any earlier visitor data and logs into IM with the numeric
            // user id turned into a string.
            VisitorData.getInstance().clear();
            userId = String.valueOf(UserData.getInstance().getId());
            userSig = UserData.getInstance().getUserSig();
            // With no stored signature, one is generated for the session id. Login proceeds only
            // when the response's data.userSig is non-empty; otherwise nothing further happens.
            if (StringUtil.isEmpty(userSig)) {
                xpGeTuiBindCIDUtil.initGenusersig(getSessionId(), 15552000, 1, new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject jsonObject = (JSONObject) object;
                        String genuserSig = jsonObject.optJSONObject("data").optString("userSig");
                        if (!StringUtil.isEmpty(genuserSig)) {
                            UserData.getInstance().setUserSig(genuserSig);
                            userSig = genuserSig;
                            loginIM();
                        }

                    }
                });
            } else {
                loginIM();
            }
        }
    }

    private void loginIM() {

        TICManager.getInstance().login(userId, userSig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.e("DataConsts---腾讯IM登录成功：");
                // The user-status listener is attached only after a successful login.
                TICManager.getInstance().setUserStatusListener(UserStatusObservable.getInstance());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                switch (errCode) {
                    // This code gets a fresh signature, saves it to UserData and retries the login
                    // by calling loginIM again.
                    case 70001:
                        xpGeTuiBindCIDUtil.initGenusersig(getSessionId(), 15552000, 1, new RequestDataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                JSONObject jsonObject = (JSONObject) object;
                                String genuserSig = jsonObject.optJSONObject("data").optString("userSig");
                                if (!StringUtil.isEmpty(genuserSig)) {
                                    UserData.getInstance().setUserSig(genuserSig);
                                    userSig = genuserSig;
                                    loginIM();
                                }
                            }

                        });
                        break;
                    // Any other error clears the saved password, shows a toast, logs the module,
                    // code and message, and clears user data.
                    default:
                        SharedAccount.getInstance(getActivity()).clearPsw();
                        showToast("TICSDK登陆失败,请稍后重登录");
                        LogUtil.e("DataConsts---腾讯IM登录失败：" + module + " " + errCode + " " + errMsg);
                        clearUserData();
                }

            }
        });
    }

    /**
     * ll_one, ll_two and ll_three map to pager indices 0, 1 and 2.
     */
    @OnClick({R.id.ll_one, R.id.ll_two, R.id.ll_three})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_one:
                xpMain2Util.changeViewPagerIndex(0);
                break;
            case R.id.ll_two:
                xpMain2Util.changeViewPagerIndex(1);
                break;
            case R.id.ll_three:
                xpMain2Util.changeViewPagerIndex(2);
                break;
        }
    }

    private void checkUpdate() {
        xpMain2Util.checkUpdate();
    }

    /**
     * The bundle carries no extras.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, Main2Act.class, bundle);
    }

    /**
     * Back sends the app to the desktop; super is not called, so this activity is not finished.
     */
    @Override
    public void onBackPressed() {
        IntentUtil.intentToDesktop(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events only
        // during this activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Ties the IM session started in init to this activity's lifetime; the logout result is
        // only logged.
        logoutIM();
        super.onDestroy();
    }

    private void logoutIM() {
        UserStatusObservable.getInstance().deleteObserver(this);
        TICManager.getInstance().logout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.e("Main2Act---IM登出成功");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e("Main2Act---IM登出失败" + module + " " + errCode + " " + errMsg);
            }
        });
    }

    /**
     * Runs on the main thread, so it can touch the pager and dialogs. Each if is checked on its
     * own against the same event, and element 0 of the message carries the page index or the
     * client id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getId() == MessageEvent.DOWNLOAD_FAILED) {//下载失败
            xpMain2Util.closeMustUpdateDialog();
        }

        if (event.getId() == MessageEvent.CHANGE_MAIN_INDEX) {
            // Element 0 must be an Integer page index, or the cast throws.
            viewPager.setCurrentItem((int) event.getMessage()[0]);
        }

        // Binding the push client id is skipped when no session exists, the same check initGetTui
        // uses; the success callback does nothing.
        if (event.getId() == MessageEvent.GETUI_BINDCID && !TextUtils.isEmpty(UserData.getInstance().getSessionId())) {
            String cid = (String) event.getMessage()[0];
            if (xpGeTuiBindCIDUtil == null) {
                xpGeTuiBindCIDUtil = new XPGeTuiBindCIDUtil(getActivity());
            }
            xpGeTuiBindCIDUtil.bindCID(getSessionId(), cid, new RequestDataCallBack() {
                @Override
                public void onSuccess(Object object) {
                }
            });
        }
        // When a login check finds no session, the pager goes back to the first page.
        if (event.getId() == MessageEvent.CHECK_LOGIN && StringUtil.isEmpty(getNoDialogSessionId())) {
            if (xpMain2Util != null) {
                xpMain2Util.changeViewPagerIndex(0);
            }

        }
    }

    @Override
    protected void onRestart() {
        // Each return from the stopped state calls ApkInstallUtil.openAPKFile before the normal
        // restart.
        ApkInstallUtil.openAPKFile(this);
        super.onRestart();
    }

    @Override
    public void checkLogin() {
        // XPMain2Util callback; choosing the dialog's left button goes back to the first page.
        mainShowToLoginTisDialog(new XPToLoginDialog.XPToLoginDialogCallBack() {
            @Override
            public void onLeftBtnFun() {
                if (xpMain2Util!=null){
                    xpMain2Util.changeViewPagerIndex(0);
                }
            }
        });
    }

    @Override
    public void upDateHome() {
        // Passes the util's request on as an UPDATE_HOME event for other subscribers.
        postEvent(MessageEvent.UPDATE_HOME, "更新");
    }

}
