package com.tencent.ticsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMUserStatusListener;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.view.AVRootView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the Tencent classroom SDK (its IM and live cloud can't be had here). Sign-in and
 * the classroom's messages go through the IM relay of the stand-in server found under the
 * system property yizhi.server: login, join, leave, send, and a poll that hands every message
 * other members sent to the classroom's listeners on the main thread (board data to the board:
 * a joined classroom starts its board, see ClassroomBoard). Camera and mic are a device: their
 * switches are only kept.
 */
public class TICManager {

    private static final String MODULE = "IMSDK";
    private static final int ERR_NETWORK = 6012;
    private static final long POLL_MS = 200;

    private static TICManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String loginUser;
    private String loginSig;
    private TIMUserStatusListener userStatusListener;
    private TICClassroomOption option;
    private volatile Thread poller;
    private volatile Thread loginWatcher;
    private AVRootView avRootView;
    private boolean cameraOn, micOn;

    public static synchronized TICManager getInstance() {
        if (instance == null) {
            instance = new TICManager();
        }
        return instance;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void login(final String identifier, final String userSig, final ILiveCallBack callBack) {
        call("login", new String[]{"user", identifier, "sig", userSig}, new ILiveCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                loginUser = identifier;
                loginSig = userSig;
                watchLogin(identifier, userSig);
                callBack.onSuccess(identifier);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                callBack.onError(module, errCode, errMsg);
            }
        });
    }

    /**
     * Clears the sign-in and answers before returning, with no relay call, where the IM SDK logs
     * out with its server and answers later; dropping loginWatcher ends the watch thread at its
     * next check.
     */
    public void logout(final ILiveCallBack callBack) {
        String user = loginUser;
        loginUser = null;
        loginWatcher = null;
        callBack.onSuccess(user == null ? "" : user);
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    /**
     * Camera and mic become kept flags from autoCamera and autoMic; no audio or video room is
     * entered, unlike the classroom SDK.
     */
    public void joinClassroom(final TICClassroomOption option, final ILiveCallBack callBack) {
        call("join", new String[]{"room", String.valueOf(option.roomId), "user", loginUser,
                "role", option.role.name()}, new ILiveCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                TICManager.this.option = option;
                cameraOn = option.autoCamera;
                micOn = option.autoMic;
                startPolling(option.roomId, loginUser);
                new ClassroomBoard(TICManager.this, loginUser, loginSig, option.roomId).start();
                callBack.onSuccess(String.valueOf(option.roomId));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                callBack.onError(module, errCode, errMsg);
            }
        });
    }

    public void quitClassroom(final ILiveCallBack callBack) {
        if (option == null) {
            callBack.onError(MODULE, 1, "not in a classroom");
            return;
        }
        int roomId = option.roomId;
        option = null;
        poller = null;
        cameraOn = false;
        micOn = false;
        call("leave", new String[]{"room", String.valueOf(roomId), "user", loginUser}, callBack);
    }

    /**
     * Only kept: no member's video is drawn into it, unlike the classroom SDK, which renders the
     * room's streams there.
     */
    public void setAvRootView(AVRootView view) {
        avRootView = view;
    }

    /**
     * Like enableMic, this only keeps the switch and reports success at once on the caller's
     * thread; the classroom SDK opens or closes the device and can fail.
     */
    public void enableCamera(int cameraId, boolean enable, ILiveCallBack callBack) {
        cameraOn = enable;
        callBack.onSuccess(cameraId);
    }

    public void enableMic(boolean enable, ILiveCallBack callBack) {
        micOn = enable;
        callBack.onSuccess(enable);
    }

    /**
     * @param toUser null sends to the whole classroom
     */
    public void sendTextMessage(String toUser, String text, ILiveCallBack callBack) {
        send(toUser, "text", text, null, null, callBack);
    }

    /**
     * A custom group message (ILiveRoomManager.sendGroupMessage).
     */
    public void sendCustomMessage(byte[] data, String desc, byte[] ext, ILiveCallBack callBack) {
        send(null, "custom", new String(data), desc, new String(ext), callBack);
    }

    public void release() {
        option = null;
        poller = null;
        loginWatcher = null;
        loginUser = null;
    }

    private void send(String toUser, String kind, String data, String desc, String ext, ILiveCallBack callBack) {
        if (option == null) {
            callBack.onError(MODULE, 1, "not in a classroom");
            return;
        }
        call("send", new String[]{"room", String.valueOf(option.roomId), "user", loginUser,
                "to", toUser, "kind", kind, "data", data, "desc", desc, "ext", ext}, callBack);
    }

    private void startPolling(final int roomId, final String user) {
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (poller == Thread.currentThread()) {
                    try {
                        final JSONArray messages = post("poll", new String[]{"room", String.valueOf(roomId), "user", user})
                                .optJSONArray("data");
                        if (messages != null && messages.length() > 0) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < messages.length(); i++) {
                                        dispatch(roomId, messages.optJSONObject(i));
                                    }
                                }
                            });
                        }
                        Thread.sleep(POLL_MS);
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }, "TICManager-poll");
        poller.setDaemon(true);
        poller.start();
    }

    /**
     * Marks this sign-in as the user's newest; when a later sign-in of the same user replaces it,
     * the user status listener hears onForceOffline on the main thread.
     */
    private void watchLogin(final String user, final String sig) {
        loginWatcher = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = post("online", new String[]{"user", user, "sig", sig}).optString("data");
                    while (loginWatcher == Thread.currentThread()) {
                        Thread.sleep(POLL_MS);
                        if (!post("state", new String[]{"user", user, "token", token}).optBoolean("data", true)) {
                            forceOffline(Thread.currentThread());
                            return;
                        }
                    }
                } catch (Exception e) {
                    // the watch ends with the relay
                }
            }
        }, "TICManager-login");
        loginWatcher.setDaemon(true);
        loginWatcher.start();
    }

    private void forceOffline(final Thread watcher) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loginWatcher != watcher) {
                    return;
                }
                loginWatcher = null;
                loginUser = null;
                if (userStatusListener != null) {
                    userStatusListener.onForceOffline();
                }
            }
        });
    }

    private void dispatch(int roomId, JSONObject message) {
        TICClassroomOption current = option;
        if (current == null || current.roomId != roomId) {
            return;
        }
        String from = message.optString("from");
        switch (message.optString("kind")) {
            case "text":
                if (current.classroomIMListener != null) {
                    current.classroomIMListener.onRecvTextMsg(0, from, message.optString("data"));
                }
                break;
            case "custom":
                if (ClassroomBoard.onCustomMessage(message.optString("ext"), message.optString("data"))) {
                    break;
                }
                if (current.classroomIMListener != null) {
                    TIMCustomElem elem = new TIMCustomElem();
                    elem.setData(message.optString("data").getBytes());
                    elem.setDesc(message.optString("desc"));
                    elem.setExt(message.optString("ext").getBytes());
                    TIMMessage timMessage = new TIMMessage();
                    timMessage.addElement(elem);
                    current.classroomIMListener.onRecvMessage(timMessage);
                }
                break;
            case "join":
                if (current.classEventListener != null) {
                    current.classEventListener.onMemberJoin(Collections.singletonList(from));
                }
                break;
            case "quit":
                if (current.classEventListener != null) {
                    current.classEventListener.onMemberQuit(Collections.singletonList(from));
                }
                break;
        }
    }

    /**
     * Posts to the relay off the main thread; the answer comes back on the main thread.
     */
    private void call(final String path, final String[] params, final ILiveCallBack callBack) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply;
                try {
                    reply = post(path, params);
                } catch (Exception e) {
                    reply = new JSONObject();
                }
                final JSONObject result = reply;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.optInt("status") == 200) {
                            Object data = result.opt("data");
                            callBack.onSuccess(data instanceof JSONObject ? data : result);
                        } else {
                            callBack.onError(MODULE, result.optInt("status", ERR_NETWORK), result.optString("desc"));
                        }
                    }
                });
            }
        });
    }

    private JSONObject post(String path, String[] params) throws Exception {
        String server = System.getProperty("yizhi.server");
        if (server == null) {
            throw new IllegalStateException("no IM relay");
        }
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                form.add(params[i], params[i + 1]);
            }
        }
        Request request = new Request.Builder().url(server + "/api/im/" + path).post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
