package com.xp.yizhi.ui.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.xp.yizhi.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * For the course screens' tests: start the screen an app call asked for, reach a list's row and
 * the screen's own title bar, let the clock run.
 */
public class Screens {

    /** Creates and shows the activity the app last asked to start. */
    public static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + ", but " + intent);
        }
        // As on a device, the first frame comes before the replies the launch asked for: the
        // server answers (it serves under its class lock) once the screen is up.
        try {
            synchronized (ClassLoader.getSystemClassLoader().loadClass("com.xp.stub.server.StubServer")) {
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view of the list's row at position, after laying the list out tall enough to hold it. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen's own title bar (its pages have title bars of their own). */
    public static View titleBar(Activity screen) {
        ViewGroup root = (ViewGroup) screen.findViewById(R.id.fl_base_content).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.rl_title_bar) {
                return root.getChildAt(i);
            }
        }
        throw new AssertionError("no title bar");
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    public static void runFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
