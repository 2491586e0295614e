package com.xp.yizhi.ui.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.xp.api.bean.UserData;
import com.xp.api.http.HttpCenter;
import com.xp.core.common.http.okhttp.SimpleCodeResultListener;
import com.xp.yizhi.TestServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the user-centre tests share: signing in against the stand-in server, following a started
 * screen, and waiting for what the screens show.
 */
public class UserCenterTests {

    /** Signs in with the seed password and keeps the login in UserData, as the login screen does. */
    public static void signIn(String mobile) {
        final JSONObject[] data = new JSONObject[1];
        HttpCenter.getInstance(RuntimeEnvironment.getApplication()).getUserHttpTool().httpLogin(mobile, "123456",
                new SimpleCodeResultListener() {
                    @Override
                    public void normal(int id, JSONObject result, Object... values) {
                        data[0] = result.optJSONObject("data");
                    }
                });
        TestServer.waitUntil(() -> data[0] != null);
        UserData.getInstance().save(new Gson().fromJson(data[0].toString(), UserData.class));
    }

    /** The activity that the last actionStart (or click) asked for, created and resumed. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + " (got " + intent + ")");
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void waitText(final TextView view, final String text) {
        waitFor(() -> text.equals(view.getText().toString()), "text " + text + " (now " + view.getText() + ")");
    }

    public static void waitToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), "toast " + text + " (now " + ShadowToast.getTextOfLatestToast() + ")");
    }

    public static void waitFor(java.util.function.BooleanSupplier condition, String what) {
        try {
            TestServer.waitUntil(condition);
        } catch (AssertionError e) {
            throw new AssertionError("waiting for " + what);
        }
    }

    /** Waits until the list shows count rows, lays them out and returns the list. */
    public static RecyclerView rows(final RecyclerView list, final int count) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count,
                count + " rows (now " + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()) + ")");
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /** The view with this id in row position of list. */
    public static View row(RecyclerView list, int position, int id) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    /** Clicks view once the main looper is idle (butterknife ignores a second click in one frame). */
    public static void click(View view) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
