/*
 * Checks that XPTipDialog shows its tip text and sends each button click to the callback given to
 * the latest initDialog call. calls records every callback call in order, so one final string
 * shows which callback received which click.
 */
package com.xp.yizhi.utils.xp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.xp.yizhi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class XPTipDialogTest {

    private final StringBuilder calls = new StringBuilder();

    private XPTipDialog.XPTipDialogCallBack callBack(final String name) {
        return new XPTipDialog.XPTipDialogCallBack() {
            @Override
            public void confirm() {
                calls.append(name).append(" confirm;");
            }

            @Override
            public void cancel() {
                calls.append(name).append(" cancel;");
            }
        };
    }

    @Test
    public void showsTipAndCallsTheLatestCallBackOnClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XPTipDialog tipDialog = new XPTipDialog();
        // The tip text is expected in tv_tip of the dialog just shown.
        tipDialog.initDialog(activity, "删除这张银行卡？", callBack("first")).show();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("删除这张银行卡？", ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();

        // Reused for another row: the clicks go to the callback given last.
        tipDialog.initDialog(activity, "", callBack("second")).show();
        // Clicking through the Dialog reference taken after the first show reaches the second
        // callback, so initDialog reuses that same dialog.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals("first confirm;second cancel;", calls.toString());
    }
}
