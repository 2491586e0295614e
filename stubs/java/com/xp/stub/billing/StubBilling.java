package com.xp.stub.billing;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the payment providers behind the Alipay and WeChat SDKs (billing services that
 * can't be had here). The user never pays: every payment answers unpaid. Only a test may set
 * {@link #paid}; then a payment confirms its order to the stand-in server's notify route, as the
 * provider would, and answers paid once the server took it.
 */
public class StubBilling {

    /** Set by tests alone. */
    public static volatile boolean paid = false;

    /**
     * Pays the order; blocking, so call it off the main thread.
     *
     * @return true only when the order was paid and the server confirmed it
     */
    public static boolean pay(String orderNo) {
        String server = System.getProperty("yizhi.server");
        if (!paid || server == null || orderNo == null) {
            return false;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(server + "/api/pay/notify").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(("orderNo=" + URLEncoder.encode(orderNo, "UTF-8")).getBytes("UTF-8"));
            }
            boolean ok = conn.getResponseCode() == 200;
            conn.disconnect();
            return ok;
        } catch (Exception e) {
            return false;
        }
    }
}
