package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for GeTui's PushService (com.igexin.sdk), the service that keeps the push connection.
 * The push cloud is the stand-in server under the system property yizhi.server: while the service
 * runs it polls getui/pull for the messages queued for this install's client id and starts the
 * registered GTIntentService with each. With no server set there is no push cloud to reach.
 */
public class PushService extends Service {

    private static final long POLL_MS = 300;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Thread poller;

    @Override
    public void onCreate() {
        super.onCreate();
        final String server = System.getProperty("yizhi.server");
        if (server == null)
            return;
        final String clientId = PushManager.getInstance().getClientid(this);
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls the test server over HTTP until onDestroy clears poller or interrupts its
                // sleep, whereas the GeTui service keeps its own connection to GeTui's cloud.
                while (poller == Thread.currentThread()) {
                    try {
                        if (PushManager.getInstance().intentService != null)
                            deliver(pull(server + "/getui/pull?clientId=" + URLEncoder.encode(clientId, "UTF-8")), clientId);
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        // The push cloud can't be reached just now; try again on the next round.
                    }
                }
            }
        }, "PushService-poll");
        poller.setDaemon(true);
        poller.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Thread thread = poller;
        poller = null;
        if (thread != null)
            thread.interrupt();
        super.onDestroy();
    }

    private JSONArray pull(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return new JSONObject(out.toString("UTF-8")).optJSONArray("data");
        } finally {
            connection.disconnect();
        }
    }

    private void deliver(final JSONArray messages, final String clientId) {
        if (messages == null || messages.length() == 0)
            return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject message = messages.optJSONObject(i);
                    startService(new Intent(PushService.this, PushManager.getInstance().intentService)
                            .setAction(GTIntentService.ACTION_TRANSMIT)
                            .putExtra("appid", message.optString("appid"))
                            .putExtra("taskid", message.optString("taskId"))
                            .putExtra("messageid", message.optString("messageId"))
                            .putExtra("payload", message.optString("payload").getBytes())
                            .putExtra("clientid", clientId));
                }
            }
        });
    }
}
