/*
 * Turns the login state stored by SharedAccount into exactly one callback: no login, password
 * login with the stored mobile and password, or third-party login with the stored union id, head
 * path, nick and type. Stored credentials that are incomplete are downgraded to no login.
 */
package com.xp.api.util;

import android.content.Context;
import android.text.TextUtils;

public class LoginUtil {

    private LoginUtil(){}

    /**
     * With a null callBack nothing is reported and nothing is reset. A stored type other than 0, 1
     * or 2 matches no case, so no callback fires.
     */
    public static void loginType(Context context, LoginTypeCallBack callBack) {
        SharedAccount account = SharedAccount.getInstance(context);

        switch (account.getLoginType()) {
            case SharedAccount.NO_LOGIN:
                if (callBack != null)
                    callBack.noLogin(account.getMobile());
                break;
            case SharedAccount.PASSWORD_LOGIN:
                String strPhone = account.getMobile();
                String strPsw = account.getPassword();
                // Both getters default to an empty string when the key is absent, so a missing
                // value counts as incomplete. The stored type is reset to NO_LOGIN only when a
                // callback is given, and the mobile, possibly empty, is still passed on.
                if (TextUtils.isEmpty(strPhone) || TextUtils.isEmpty(strPsw)) {
                    if (callBack != null) {
                        SharedAccount.getInstance(context).saveNoLogin();
                        callBack.noLogin(strPhone);
                    }
                } else {
                    if (callBack != null)
                        callBack.accountLogin(strPhone, strPsw);
                }
                break;
            case SharedAccount.OTHER_TYPE_LOGIN:
                String unionId = account.getUnionId();
                String strHead = account.getOtherHeadFilePath();
                String strNick = account.getOtherNick();
                int otherLoginType = account.getOtherLoginType();

                // Only the union id is required here. Head path, nick and type may be empty or 0
                // and are passed on as read.
                if (TextUtils.isEmpty(unionId)) {
                    if (callBack != null) {
                        SharedAccount.getInstance(context).saveNoLogin();
                        callBack.noLogin(account.getMobile());
                    }
                } else {
                    if (callBack != null)
                        callBack.otherTypeLogin(unionId, strHead, strNick, otherLoginType);
                }
                break;
        }
    }


    /**
     * When the callback is non-null and the stored type is known, at most one of these methods is
     * called per loginType call.
     */
    public interface LoginTypeCallBack {
        void noLogin(String mobile);

        void accountLogin(String mobile, String password);

        void otherTypeLogin(String unionId, String headFilePath, String nick, int loginType);
    }

}
