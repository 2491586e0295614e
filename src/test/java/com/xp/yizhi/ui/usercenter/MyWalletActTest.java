/*
 * Exercises the wallet for three signed-in users: bank cards, withdrawal limits and records, the
 * invitation share, and recharge through the billing stub. Each test opens screens through
 * actionStart or clicks and grabs them with the started helper from UserCenterTests. It then polls
 * views or TestServer state with waitFor, waitText and waitToast, because loads finish after the
 * click. reopen and addCard wrap the card-choice dialog and the add-card form that several tests
 * share. StubBilling.paid is a static switch shared by all tests, so it is reset in a finally
 * block.
 */
package com.xp.yizhi.ui.usercenter;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import com.xp.yizhi.R;
import com.xp.yizhi.TestServer;
import com.xp.yizhi.ui.usercenter.act.AddBankCardAct;
import com.xp.yizhi.ui.usercenter.act.CashRecordAct;
import com.xp.stub.billing.StubBilling;
import com.xp.yizhi.ui.usercenter.act.MyBankCardAct;
import com.xp.yizhi.ui.usercenter.act.MyGiftAct;
import com.xp.yizhi.ui.usercenter.act.PayWayAct;
import com.xp.yizhi.ui.usercenter.act.PayWayRecordAct;
import com.xp.yizhi.ui.usercenter.act.MyWalletAct;
import com.xp.yizhi.ui.usercenter.act.RecordAct;
import com.xp.yizhi.ui.usercenter.act.ShareGiftAct;
import com.xp.yizhi.ui.usercenter.act.WithdrawAct;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.xp.yizhi.ui.usercenter.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActTest {

    @Test
    public void addsCardsWithdrawsAndListsRecords() {
        signIn("13800000021");
        MyWalletAct.actionStart(RuntimeEnvironment.getApplication());
        MyWalletAct wallet = started(null, MyWalletAct.class);
        // User 21 starts with 100.00 and 10 beans; the withdrawal below is checked against these
        // numbers.
        waitText((TextView) wallet.findViewById(R.id.tv_money), "100.00");
        assertEquals("直播豆：10", ((TextView) wallet.findViewById(R.id.tv_bean)).getText().toString());

        click(wallet.findViewById(R.id.tv_bank_card));
        MyBankCardAct cards = started(wallet, MyBankCardAct.class);
        // The card list starts empty.
        RecyclerView list = rows(cards.findViewById(R.id.recyclerView), 0);
        click(cards.findViewById(R.id.btn_add_bankcard));
        // The first card is tried with a 12-digit number, which must give the too-short message,
        // and is then added with its full number.
        addCard(started(cards, AddBankCardAct.class), "6222000011112222333", "您输入的银行卡号码少于16位！");
        rows(list, 1);
        // The second card is added through the title's right-hand button instead of the add
        // button.
        click(cards.findViewById(R.id.ll_title_right));
        addCard(started(cards, AddBankCardAct.class), "6222000099998888777", null);
        rows(list, 2);
        // Ticking the default box on row 1 must show the default label on that same row.
        click(row(list, 1, R.id.cb_default_bank_card));
        waitFor(() -> row(rows(list, 2), 1, R.id.tv_default_card).getVisibility() == View.VISIBLE, "the default card");
        // Deleting row 0 needs the confirm dialog. The remaining row then shows 8777, the last
        // four digits of the second card.
        click(row(list, 0, R.id.tv_delete));
        click(dialog().findViewById(R.id.tv_confirm));
        waitFor(() -> ((TextView) row(rows(list, 1), 0, R.id.tv_bank_card_num)).getText().toString().equals("8777"), "one card left");

        click(wallet.findViewById(R.id.tv_withdraw));
        WithdrawAct withdraw = started(wallet, WithdrawAct.class);
        // The cards load as the screen resumes; the dialog lists those loaded when it opens.
        waitFor(() -> reopen(withdraw, 1), "the card in the dialog");
        // Picks the only card listed in the choice dialog.
        click(row(rows(dialog().findViewById(R.id.recyclerview), 1), 0, 0));
        ((EditText) withdraw.findViewById(R.id.ed_money)).setText("100.01");
        // 100.01 is one cent over the 100.00 balance, so submitting opens the over-limit dialog.
        click(withdraw.findViewById(R.id.tv_submit));
        assertEquals("当前操作已超过最高提现额度，请重新输入提现金额。",
                ((TextView) dialog().findViewById(R.id.tv_specific_message)).getText().toString());
        // The center button closes that dialog before a valid amount is tried.
        click(dialog().findViewById(R.id.tv_specific_center));
        ((EditText) withdraw.findViewById(R.id.ed_money)).setText("30");
        click(withdraw.findViewById(R.id.tv_submit));
        // Withdrawing 30 takes the balance from 100.00 down to 70.00.
        waitText((TextView) wallet.findViewById(R.id.tv_money), "70.00");

        click(wallet.findViewById(R.id.tv_withdraw_info));
        CashRecordAct cash = started(wallet, CashRecordAct.class);
        // The withdrawal appears as one record for ¥30, still unreviewed.
        RecyclerView withdrawals = rows(cash.findViewById(R.id.recyclerView), 1);
        assertEquals("未审核", ((TextView) row(withdrawals, 0, R.id.tv_cash_state)).getText().toString());
        assertEquals("¥30", ((TextView) row(withdrawals, 0, R.id.tv_cash_money)).getText().toString());

        click(wallet.findViewById(R.id.tv_income_info));
        RecyclerView income = rows(started(wallet, RecordAct.class).findViewById(R.id.recyclerView), 1);
        assertEquals("类型：佣金提成", ((TextView) row(income, 0, R.id.tv_type_name)).getText().toString());
        assertEquals("+¥20.50", ((TextView) row(income, 0, R.id.tv_money)).getText().toString());
        click(wallet.findViewById(R.id.tv_expenditure));
        // Spending lists two rows, and the withdrawal just made is the second one, shown as
        // -¥30.00.
        RecyclerView spending = rows(started(wallet, RecordAct.class).findViewById(R.id.recyclerView), 2);
        assertEquals("类型：申请提现", ((TextView) row(spending, 1, R.id.tv_type_name)).getText().toString());
        assertEquals("-¥30.00", ((TextView) row(spending, 1, R.id.tv_money)).getText().toString());
    }

    @Test
    public void sharesAndCopiesTheInvitationLink() {
        signIn("13800000021");
        ShareGiftAct.actionStart(RuntimeEnvironment.getApplication());
        ShareGiftAct share = started(null, ShareGiftAct.class);
        // Waits for the reward rules to load before sharing.
        waitText((TextView) share.findViewById(R.id.tv_rewardOne), "原级成员可获佣金10%");
        click(share.findViewById(R.id.tv_share));
        click(dialog().findViewById(R.id.rl_wechat));
        waitToast("分享成功");
        click(share.findViewById(R.id.tv_share));
        // Copying the link puts the register page with this user's invitation code on the
        // clipboard.
        click(dialog().findViewById(R.id.rl_link));
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                .endsWith("/yizhi/shareRegister/register.html?invitationCode=INV021"));

        click(share.findViewById(R.id.tv_get_gift));
        MyGiftAct gift = started(share, MyGiftAct.class);
        waitText((TextView) gift.findViewById(R.id.tv_count), "1");
        // The gift screen shows one invitee and some reward balance; its withdraw button leads to
        // the withdrawal screen.
        waitFor(() -> ((TextView) gift.findViewById(R.id.tv_money)).length() > 0, "the reward balance");
        click(gift.findViewById(R.id.tv_withdraw));
        started(gift, WithdrawAct.class);
    }

    @Test
    public void rechargesAPackageAndListsTheRecharge() {
        signIn("13800000022");
        MyWalletAct.actionStart(RuntimeEnvironment.getApplication());
        MyWalletAct wallet = started(null, MyWalletAct.class);
        // User 22 starts with no beans.
        waitText((TextView) wallet.findViewById(R.id.tv_bean), "直播豆：0");
        click(wallet.findViewById(R.id.tv_payway));
        PayWayAct pay = started(wallet, PayWayAct.class);
        GridView packages = pay.findViewById(R.id.gv);
        waitText((TextView) pay.findViewById(R.id.tv_money), "6.00元");
        // Clicking the grid item at position 1 switches the price from the default 6.00 to 30.00.
        packages.performItemClick(null, 1, 1);
        assertEquals("30.00元", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        // With StubBilling.paid false, the stub leaves the payment unfinished.
        click(pay.findViewById(R.id.tv_submit));
        waitToast("支付未完成");
        // paid is static and outlives this test, so the finally block puts it back whatever
        // happens in between.
        StubBilling.paid = true;
        try {
            click(pay.findViewById(R.id.tv_submit));
            // Paying 30.00 adds 300 beans, and the pay screen then finishes itself.
            waitText((TextView) wallet.findViewById(R.id.tv_bean), "直播豆：300");
        } finally {
            StubBilling.paid = false;
        }
        assertTrue(pay.isFinishing());
        click(wallet.findViewById(R.id.tv_payway_info));
        // The recharge record shows the 30.00 spent and its payment type.
        RecyclerView records = rows(started(wallet, PayWayRecordAct.class).findViewById(R.id.recyclerView), 1);
        assertEquals("-¥30.00", ((TextView) row(records, 0, R.id.tv_money)).getText().toString());
        assertEquals("类型：支付宝", ((TextView) row(records, 0, R.id.tv_type_name)).getText().toString());
    }

    @Test
    public void withdrawsToTheChosenCardAfterTheCardsReload() throws Exception {
        // User 1 starts with no cards, so the two added here sit at rows 0 and 1.
        signIn("13800000001");
        MyBankCardAct.actionStart(RuntimeEnvironment.getApplication());
        MyBankCardAct cards = started(null, MyBankCardAct.class);
        RecyclerView list = rows(cards.findViewById(R.id.recyclerView), 0);
        for (String number : new String[]{"6222000011112222333", "6222000099998888777"}) {
            click(cards.findViewById(R.id.ll_title_right));
            addCard(started(cards, AddBankCardAct.class), number, null);
        }
        // actionStart only queues the intent. Building the activity from that queued intent keeps
        // whatever actionStart put into it, and it gives a controller that can pause and resume
        // the screen.
        WithdrawAct.actionStart(RuntimeEnvironment.getApplication(), "120.50");
        ActivityController<WithdrawAct> controller = Robolectric.buildActivity(WithdrawAct.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        WithdrawAct withdraw = controller.get();
        waitFor(() -> reopen(withdraw, 2), "both cards in the dialog");
        // Chooses the second card, the one ending in 8777.
        click(row(rows(dialog().findViewById(R.id.recyclerview), 2), 1, 0));
        // The first card goes while the screen is away; on its return the list holds one card.
        controller.pause();
        // Deletes row 0, the first card, while the withdrawal screen is paused.
        click(row(rows(list, 2), 0, R.id.tv_delete));
        click(dialog().findViewById(R.id.tv_confirm));
        rows(list, 1);
        controller.resume();
        waitFor(() -> reopen(withdraw, 1), "one card in the dialog");
        // Closing the dialog without picking keeps the earlier choice, which the label still
        // shows.
        click(dialog().findViewById(R.id.img_close));
        assertEquals("工商银行 储蓄卡（8777)", ((TextView) withdraw.findViewById(R.id.tv_choose_bank_card)).getText().toString());
        ((EditText) withdraw.findViewById(R.id.ed_money)).setText("20");
        click(withdraw.findViewById(R.id.tv_submit));
        waitToast("您的提现申请已提交！工作人员将在3个工作日内核实处理，请耐心等候！");
        JSONArray withdrawals = TestServer.state().getJSONArray("withdraws");
        // The server stored the full number of the card chosen before the reload.
        assertEquals("6222000099998888777", withdrawals.getJSONObject(withdrawals.length() - 1).getString("bankNumber"));
    }

    /**
     * Closes any card dialog still showing, so the next click opens a new one built from the cards
     * loaded now. It then reports whether that dialog lists the given count, and waitFor calls it
     * again until it does.
     */
    private static boolean reopen(WithdrawAct withdraw, int cards) {
        if (dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.recyclerview) != null) {
            click(dialog().findViewById(R.id.img_close));
        }
        click(withdraw.findViewById(R.id.tv_choose_bank_card));
        return ((RecyclerView) dialog().findViewById(R.id.recyclerview)).getAdapter().getItemCount() == cards;
    }

    /**
     * Fills in the holder and bank name. A non-null refused message first tries a 12-digit number
     * and expects that message; null goes straight to the real number, which must succeed.
     */
    private static void addCard(AddBankCardAct add, String number, String refused) {
        ((EditText) add.findViewById(R.id.ed_card_holder)).setText("小华");
        ((EditText) add.findViewById(R.id.ed_bank_card_name)).setText("工商银行");
        if (refused != null) {
            ((EditText) add.findViewById(R.id.ed_bank_card_number)).setText("622200001111");
            click(add.findViewById(R.id.tv_add));
            waitToast(refused);
        }
        ((EditText) add.findViewById(R.id.ed_bank_card_number)).setText(number);
        click(add.findViewById(R.id.tv_add));
        waitToast("添加成功！");
    }
}
