/*
 * Drives the address book from end to end for one signed-in user: it adds two addresses through
 * the add screen, edits one, chooses a default, deletes one and clears the rest. Screens are
 * reached through the started and click helpers from UserCenterTests. Each step is checked both on
 * the visible RecyclerView and on TestServer's stored state, read through addresses(). The steps
 * depend on each other, because row positions and server indexes follow the order in which the
 * addresses were added.
 */
package com.xp.yizhi.ui.usercenter;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xp.yizhi.R;
import com.xp.yizhi.TestServer;
import com.xp.yizhi.ui.usercenter.act.AddAddressAct;
import com.xp.yizhi.ui.usercenter.act.MyAddressAct;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.xp.yizhi.ui.usercenter.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyAddressActTest {

    @Test
    public void addsEditsChoosesDeletesAndClearsAddresses() throws Exception {
        signIn("13800000022");
        MyAddressAct.actionStart(RuntimeEnvironment.getApplication(), false);
        MyAddressAct act = started(null, MyAddressAct.class);
        RecyclerView list = act.findViewById(R.id.recyclerView);

        click(act.findViewById(R.id.btn_add_address));
        AddAddressAct add = started(act, AddAddressAct.class);
        // The first save has an empty consignee and no region yet, so the incomplete-info toast is
        // expected before any format check.
        fill(add, "", "13900001111", "小明", "中山路1号");
        click(add.findViewById(R.id.ll_receipt));
        // Choosing the receipt option here is what later stores isInvoice 1 for this address.
        click(dialog().findViewById(R.id.tv_receipt));
        click(add.findViewById(R.id.tv_save_address));
        waitToast("请完善信息!");
        pickRegion(add);
        // With the region now picked, a seven-digit phone fails the phone-number check.
        fill(add, "张三", "1390000", "小明", "中山路1号");
        click(add.findViewById(R.id.tv_save_address));
        waitToast("请输入正确的手机号");
        ((EditText) add.findViewById(R.id.ed_phone)).setText("13900001111");
        click(add.findViewById(R.id.tv_save_address));
        waitToast("添加地址成功！");
        rows(list, 1);
        JSONObject saved = addresses().getJSONObject(0);
        // areaId 4 is the district chosen at the last level of pickRegion.
        assertEquals(4, saved.getInt("areaId"));
        assertEquals(1, saved.getInt("isInvoice"));

        click(act.findViewById(R.id.btn_add_address));
        add = started(act, AddAddressAct.class);
        fill(add, "李四", "13900002222", "小红", "人民路2号");
        pickRegion(add);
        click(add.findViewById(R.id.ll_receipt));
        // The second address takes the no-receipt option instead.
        click(dialog().findViewById(R.id.tv_no_receipt));
        click(add.findViewById(R.id.tv_save_address));
        rows(list, 2);

        // Editing the first row opens the add screen prefilled with its saved values.
        click(row(list, 0, R.id.tv_edit));
        AddAddressAct edit = started(act, AddAddressAct.class);
        assertEquals("张三", ((EditText) edit.findViewById(R.id.ed_consignee)).getText().toString());
        ((EditText) edit.findViewById(R.id.ed_consignee)).setText("张三丰");
        click(edit.findViewById(R.id.tv_save_address));
        waitToast("修改地址成功！");
        waitFor(() -> "张三丰".equals(((TextView) row(rows(list, 2), 0, R.id.tv_consignee)).getText().toString()), "the edited name");
        // Only the consignee changed, so the region must still be areaId 4.
        assertEquals(4, addresses().getJSONObject(0).getInt("areaId"));

        // Ticking the default box on the second row must set isChoice on that same server record,
        // index 1 in addresses().
        click(row(rows(list, 2), 1, R.id.cb_default_address));
        waitFor(() -> addresses().optJSONObject(1).optInt("isChoice") == 1, "the default address");
        assertEquals("李四", addresses().getJSONObject(1).getString("name"));
        assertTrue(((CheckBox) row(rows(list, 2), 1, R.id.cb_default_address)).isChecked());

        // Deleting the first row leaves only the second address, which moves up to row 0.
        click(row(rows(list, 2), 0, R.id.tv_delete));
        waitFor(() -> addresses().length() == 1, "one address left");
        assertEquals("李四", addresses().optJSONObject(0).optString("name"));
        waitFor(() -> "李四".equals(((TextView) row(rows(list, 1), 0, R.id.tv_consignee)).getText().toString()), "the list of one");

        // The right-hand text in the title clears every address, both on screen and on the server.
        click(act.getRightTextView());
        rows(list, 0);
        assertEquals(0, addresses().length());
    }

    /** Province, city and district (天河区, id 4) from the region dialog. */
    private static void pickRegion(AddAddressAct add) {
        // Each of the three levels is a fresh list in the same dialog. The loop waits for the
        // dialog and its region list, then waits until the first row names the expected place,
        // then clicks that row to go one level down.
        click(add.findViewById(R.id.ll_location));
        String[] firsts = {"广东省", "广州市", "天河区"};
        for (String first : firsts) {
            waitFor(() -> dialog().isShowing() && dialog().findViewById(R.id.rl_area) != null, "the region dialog");
            RecyclerView regions = dialog().findViewById(R.id.rl_area);
            // The name is polled because each level fills in only after the previous click.
            waitFor(() -> first.equals(((TextView) row(rows(regions, 2), 0, R.id.tv_name)).getText().toString()), first);
            click(row(regions, 0, 0));
        }
    }

    /**
     * Sets all four text fields at once; passing an empty string leaves that field blank for the
     * validation checks.
     */
    private static void fill(AddAddressAct add, String name, String mobile, String student, String address) {
        ((EditText) add.findViewById(R.id.ed_consignee)).setText(name);
        ((EditText) add.findViewById(R.id.ed_phone)).setText(mobile);
        ((EditText) add.findViewById(R.id.ed_student)).setText(student);
        ((EditText) add.findViewById(R.id.ed_full_address)).setText(address);
    }

    /** User 22's addresses on the server. */
    private static JSONArray addresses() {
        // Needs an addresses array in TestServer's state. The result keeps the server's order and
        // holds only the records with userId 22.
        JSONArray all = TestServer.state().optJSONArray("addresses");
        JSONArray mine = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optInt("userId") == 22) {
                mine.put(all.optJSONObject(i));
            }
        }
        return mine;
    }
}
