package com.xp.yizhi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server for tests: one per test JVM, on a free port of 127.0.0.1. Surefire runs this
 * as a listener, so yizhi.server is set before any test loads a CloudApi class. The server lives in
 * the system class loader (Robolectric loads app and test classes in its own), so it is reached by
 * name here.
 */
public class TestServer extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        start();
    }

    /** Starts the server unless it runs already; returns its base URL (http://127.0.0.1:port). */
    public static synchronized String start() {
        if (System.getProperty("yizhi.server") == null) {
            int port = (Integer) call("start", 0);
            String base = "http://127.0.0.1:" + port;
            System.setProperty("yizhi.wb.server", base + "/v4/edu/");
            System.setProperty("yizhi.wb.cos.server", base + "/v4/cos/");
            System.setProperty("yizhi.server", base + "/yizhi");
        }
        return System.getProperty("yizhi.server").replace("/yizhi", "");
    }

    /** The server's whole state (its seed data as changed, plus sessions and userSigs). */
    public static JSONObject state() {
        start();
        try {
            return new JSONObject((String) call("stateJson"));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the server issued this IM signature to identifier (a user id or visitor id). */
    public static boolean issuedSig(String identifier, String sig) {
        start();
        Object server = call("get");
        try {
            return (Boolean) server.getClass().getMethod("issuedSig", String.class, String.class).invoke(server, identifier, sig);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 30 s");
            }
            java.util.concurrent.locks.LockSupport.parkNanos(1000000);
        }
    }

    private static Object call(String name, Object... args) {
        try {
            Class<?> server = ClassLoader.getSystemClassLoader().loadClass("com.xp.stub.server.StubServer");
            for (Method method : server.getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    return method.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
