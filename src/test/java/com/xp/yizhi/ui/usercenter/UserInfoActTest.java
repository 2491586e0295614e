/*
 * Signs in as user 13800000021, opens UserInfoAct and edits the nickname, sex, signature, region
 * and head photo through their dialogs. Each change is checked on the screen and, for some,
 * against the test server's state through user(). It then hosts UserCenterFgm in a bare
 * FragmentActivity to see the new nickname and id, and reopens UserInfoAct to check the saved
 * values load back. The UserCenterTests helpers dialog() and click() act on the latest dialog, so
 * each step opens its dialog before touching any view in it.
 */
package com.xp.yizhi.ui.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.xp.api.bean.UserData;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.yizhi.R;
import com.xp.yizhi.TestServer;
import com.xp.yizhi.ui.main.fgm.UserCenterFgm;
import com.xp.yizhi.ui.usercenter.act.UserInfoAct;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;

import static com.xp.yizhi.ui.usercenter.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActTest {

    @Test
    public void changesEveryProfileFieldAndShowsItOnTheUserPageAndAfterARestart() throws Exception {
        signIn("13800000021");
        UserInfoAct.actionStart(RuntimeEnvironment.getApplication());
        // signIn has already saved the login into UserData. started(null, ...) takes the intent
        // that actionStart sent from the application context.
        UserInfoAct act = started(null, UserInfoAct.class);
        waitText((TextView) act.findViewById(R.id.tv_nick), "小华");
        assertEquals("女", ((TextView) act.findViewById(R.id.tv_sex)).getText().toString());

        // A confirm without a tap keeps her a woman.
        click(act.findViewById(R.id.ll_sex));
        // tv_specific_right is the dialog's confirm, tapped here without choosing ll_man first.
        click(dialog().findViewById(R.id.tv_specific_right));

        click(act.findViewById(R.id.ll_name));
        ((EditText) dialog().findViewById(R.id.et_name)).setText("小华华");
        click(dialog().findViewById(R.id.tv_specific_right));
        waitText((TextView) act.findViewById(R.id.tv_nick), "小华华");
        // The server's first user still has sex 0 after the nickname save has been answered, so
        // the bare confirm above changed nothing there.
        assertEquals(0, user().getInt("sex"));

        click(act.findViewById(R.id.ll_sex));
        click(dialog().findViewById(R.id.ll_man));
        click(dialog().findViewById(R.id.tv_specific_right));
        waitText((TextView) act.findViewById(R.id.tv_sex), "男");

        // The signature is typed into a field with the same id, et_name, as the nickname dialog's.
        click(act.findViewById(R.id.ll_signature));
        ((EditText) dialog().findViewById(R.id.et_name)).setText("每天进步一点");
        click(dialog().findViewById(R.id.tv_specific_right));
        waitText((TextView) act.findViewById(R.id.tv_signature), "每天进步一点");

        // Province, city and district from region/list.
        click(act.findViewById(R.id.ll_location));
        // Each level's list is expected to hold 2 rows whose first name is firsts[i]. Rows 0, 0
        // and 1 are tapped, so with the third level's first row being 天河区, its second row gives
        // 越秀区 in tv_area.
        String[] firsts = {"广东省", "广州市", "天河区"};
        for (int i = 0; i < 3; i++) {
            final String first = firsts[i];
            // dialog() is fetched again on each poll, because the region dialog may not yet be the
            // latest dialog showing a rl_area list.
            waitFor(() -> dialog().isShowing() && dialog().findViewById(R.id.rl_area) != null, "the region dialog");
            RecyclerView regions = rows(dialog().findViewById(R.id.rl_area), 2);
            // rows() inside the condition lays the list out again on each poll. This lets row 0
            // find its view holder once the previous tap has reloaded the list with the next
            // level.
            waitFor(() -> first.equals(((TextView) row(rows(regions, 2), 0, R.id.tv_name)).getText().toString()), first);
            click(row(regions, i == 2 ? 1 : 0, 0));
        }
        waitText((TextView) act.findViewById(R.id.tv_area), "广东省 广州市 越秀区");

        // A photo from the camera is uploaded, stored and served.
        click(act.findViewById(R.id.ll_head));
        click(dialog().findViewById(R.id.tv_camera));
        // The cast selects the shadowOf overload that returns a ShadowActivity, which is needed
        // for the activity-result calls below.
        ShadowActivity shadow = shadowOf((Activity) act);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        // Hands the camera request back to the activity as if the camera returned an 8x8 bitmap in
        // the "data" extra.
        shadow.receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // Waits until the head is a path under /upload/ that differs from /upload/head21.png, so a
        // new upload has replaced it in UserData.
        waitFor(() -> UserData.getInstance().getHead() != null && UserData.getInstance().getHead().startsWith("/upload/")
                && !UserData.getInstance().getHead().equals("/upload/head21.png"), "the new head");
        assertEquals(UserData.getInstance().getHead(), user().getString("head"));
        try (InputStream in = new URL(BaseCloudApi.getFileUrl(UserData.getInstance().getHead())).openStream()) {
            // A JPEG file starts with the byte 0xFF, so the served file is read back from its
            // first byte.
            assertEquals(0xFF, in.read());   // the JPEG that was uploaded
        }

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before waitText looks
        // them up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFgm()).commitNow();
        waitText((TextView) host.findViewById(R.id.tv_nick), "小华华");
        assertEquals("ID：21", ((TextView) host.findViewById(R.id.tv_id)).getText().toString());

        UserInfoAct.actionStart(RuntimeEnvironment.getApplication());
        // The intent consumed at the first started() call is gone, so this picks up the second
        // actionStart.
        UserInfoAct again = started(null, UserInfoAct.class);
        waitText((TextView) again.findViewById(R.id.tv_area), "广东省 广州市 越秀区");
        assertEquals("男", ((TextView) again.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("每天进步一点", ((TextView) again.findViewById(R.id.tv_signature)).getText().toString());
        assertTrue(UserData.getInstance().getNick().equals("小华华"));
    }

    /**
     * The first entry of the server state's users array, compared here as the signed-in user.
     */
    private static JSONObject user() throws Exception {
        return TestServer.state().getJSONArray("users").getJSONObject(0);
    }
}
