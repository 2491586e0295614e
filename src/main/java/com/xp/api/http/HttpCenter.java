/*
 * Runs every request the tool classes build. Each tool holds this center and calls post with a
 * URL, a listener and name/value pairs. post turns the pairs into a form or multipart body, tags
 * the call with a new request id and enqueues it on one shared OkHttp client. The reply is parsed
 * as JSON on OkHttp's thread, then success or failure is posted to the main looper, so listener
 * code runs on the UI thread.
 */
package com.xp.api.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xp.api.http.tool.AccountHttpTool;
import com.xp.api.http.tool.AddressHttpTool;
import com.xp.api.http.tool.BankcardHttpTool;
import com.xp.api.http.tool.CollectHttpTool;
import com.xp.api.http.tool.ConfigureHttpTool;
import com.xp.api.http.tool.CourseHttpTool;
import com.xp.api.http.tool.MuserHttpTool;
import com.xp.api.http.tool.TuiBindCIDTool;
import com.xp.api.http.tool.UserHttpTool;
import com.xp.core.common.http.okhttp.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Every backend call of the app: form POSTs over OkHttp, each reply handed to its listener on the
 * main thread.
 */
public class HttpCenter {

    /**
     * The single shared instance, created on the first getInstance call while the class lock is
     * held.
     */
    private static HttpCenter instance;

    /**
     * One client serves all calls, so they share its connection pool. A connection must open
     * within 15 seconds, and each socket read may wait up to 30.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Gives each post a distinct id even when posts come from several threads; the first id is 1,
     * and counting wraps negative past Integer.MAX_VALUE.
     */
    private final AtomicInteger requestIds = new AtomicInteger();

    /**
     * Each tool is built with this center and sends through post; all are created with the
     * instance, so they exist before getInstance returns.
     */
    private final UserHttpTool userHttpTool = new UserHttpTool(this);
    private final CourseHttpTool courseHttpTool = new CourseHttpTool(this);
    private final MuserHttpTool muserHttpTool = new MuserHttpTool(this);
    private final CollectHttpTool collectHttpTool = new CollectHttpTool(this);
    private final AddressHttpTool addressHttpTool = new AddressHttpTool(this);
    private final ConfigureHttpTool configureHttpTool = new ConfigureHttpTool(this);
    private final AccountHttpTool accountHttpTool = new AccountHttpTool(this);
    private final BankcardHttpTool bankcardHttpTool = new BankcardHttpTool(this);
    private final TuiBindCIDTool tuiBindCIDTool = new TuiBindCIDTool(this);

    private HttpCenter() {
    }

    public static synchronized HttpCenter getInstance(Context context) {
        if (instance == null) {
            instance = new HttpCenter();
        }
        return instance;
    }

    public UserHttpTool getUserHttpTool() {
        return userHttpTool;
    }

    public CourseHttpTool getCourseHttpTool() {
        return courseHttpTool;
    }

    public MuserHttpTool getMuserHttpTool() {
        return muserHttpTool;
    }

    public CollectHttpTool getCollectHttpTool() {
        return collectHttpTool;
    }

    public AddressHttpTool getAddressHttpTool() {
        return addressHttpTool;
    }

    public ConfigureHttpTool getConfigureHttpTool() {
        return configureHttpTool;
    }

    public AccountHttpTool getAccountHttpTool() {
        return accountHttpTool;
    }

    public BankcardHttpTool getBankcardHttpTool() {
        return bankcardHttpTool;
    }

    public TuiBindCIDTool getTuiBindCIDTool() {
        return tuiBindCIDTool;
    }

    /**
     * Posts the name/value pairs as a form (multipart when a value is a File); null values are left
     * out.
     */
    public void post(String url, final ResultListener listener, Object... params) {
        // Values sit at odd indexes (name, value, name, value), so only those are checked; a
        // single File switches the whole request to multipart.
        boolean multipart = false;
        for (int i = 1; i < params.length; i += 2) {
            multipart |= params[i] instanceof File;
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The bound i + 1 < length drops a trailing name that has no value; for example, five
            // params give two pairs and the fifth is ignored.
            for (int i = 0; i + 1 < params.length; i += 2) {
                Object value = params[i + 1];
                if (value instanceof File) {
                    File file = (File) value;
                    // A File is sent as a binary part under its own file name, with a generic
                    // octet-stream type rather than one guessed from the file.
                    builder.addFormDataPart((String) params[i], file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else if (value != null) {
                    builder.addFormDataPart((String) params[i], String.valueOf(value));
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (params[i + 1] != null) {
                    // String.valueOf turns numbers into text, so pageNumber 2 is sent as "2".
                    builder.add((String) params[i], String.valueOf(params[i + 1]));
                }
            }
            body = builder.build();
        }
        // Taken before enqueueing, so both callbacks report the same id for this call.
        final int requestId = requestIds.incrementAndGet();
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Reached on connection errors and on the 15 or 30 second timeouts.
                deliverFail(listener, requestId, call, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final JSONObject result;
                try {
                    // Success depends only on the body parsing as a JSON object; the HTTP status
                    // code is not looked at. An HTML page or a JSON array ends in fail instead.
                    result = new JSONObject(response.body().string());
                } catch (IOException | JSONException e) {
                    deliverFail(listener, requestId, call, e);
                    return;
                } finally {
                    // Runs on both paths and releases the connection. The body is already read
                    // into result, so the listener gets a Response whose body must not be read
                    // again.
                    response.close();
                }
                // onResponse runs on an OkHttp worker thread, so delivery is moved to the main
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.success(requestId, call, response, result);
                    }
                });
            }
        });
    }

    /**
     * Used for transport, read and parse failures alike; the exception is handed to fail on the
     * main thread.
     */
    private void deliverFail(final ResultListener listener, final int requestId, final Call call, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.fail(requestId, call, e);
            }
        });
    }
}
