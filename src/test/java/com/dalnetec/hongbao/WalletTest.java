/*
 * Walks the wallet screens against the in-process server store. Each test creates an account
 * through the account helper, which opens packets and signs in, then launches a wallet screen and
 * compares the figures, lists and toasts with the store's accounts, cashes, commissions and
 * prices. Money is compared as the app formats it, mostly %.8f, with total() giving envelopes
 * times today's price plus balance. The withdrawals and submit helpers fix the order a withdrawal
 * needs: wallet loaded, withdraw screen opened, form filled, a second's pause before the click,
 * then a wait for a toast or a started screen. Phone numbers are fixed per test, so no two tests
 * share an account.
 */
package com.dalnetec.hongbao;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnetec.hongbao.activity.GuJiaActivity;
import com.dalnetec.hongbao.activity.GuNumberActivity;
import com.dalnetec.hongbao.activity.MyExetractActivity;
import com.dalnetec.hongbao.activity.MyHarvestActivity;
import com.dalnetec.hongbao.activity.WalletActivity;
import com.dalnetec.hongbao.activity.WithDrawHisActivity;
import com.dalnetec.hongbao.activity.WithdrawalsActivity;
import com.dalnetec.hongbao.activity.WithdrawalsResultActivity;
import com.dalnetec.hongbao.fragment.MyWalletFragment;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.pullToRefresh.RefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppHost {

    // ---- figures and price chart ----

    @Test
    public void walletTabScreenAndExtractShowTheServersFiguresAndPriceLine() {
        Store.Account a = account("13900110001", 2);
        // shown before the server answers the resume's load: both loads answer, the chart holds one line
        final MainActivity main;
        // Holding the store's monitor while launching and switching tabs keeps the server from
        // answering until the wallet tab is on screen.
        synchronized (server.store) {
            main = launch(MainActivity.class);
            main.findViewById(R.id.rl_my_wallet).performClick();
        }
        LineChartView chart = main.findViewById(R.id.chart);
        // the wallet reply and, after the user-info reply, the refresh event each write the total; the event's with "  ￥"
        waitUntil(() -> text(main, R.id.ti_money_number).replace("  ￥", "").equals(total(a)));
        // The extra 300 ms lets the second write of the total and the chart land before the
        // checks.
        settle(300);
        assertEquals(String.format("%.8f", server.store.price()), text(main, R.id.today_gu_jia));
        assertEquals(String.format("%.8f", a.envelopes), text(main, R.id.my_gu_number));
        // The number of registered accounts is matched with spaces on both sides, so a number that
        // merely contains it does not pass.
        assertTrue(text(main, R.id.all_reg_per_number).contains(" " + server.store.accounts.size() + " "));
        assertPriceLine(chart);

        // pull to refresh: the header shows, the request goes after 2 s, the header closes
        server.store.open(a, server.store.packet(null, 10, 1));
        TwinklingRefreshLayout pull = main.findViewById(R.id.tw_wallet);
        View header = header(pull);
        pull.startRefresh();
        pass(2000);
        assertEquals(View.GONE, header.getVisibility());
        // After the refresh, the total appears without the currency suffix.
        waitUntil(() -> text(main, R.id.ti_money_number).equals(total(a)));
        assertEquals(String.format("%.8f", a.envelopes), text(main, R.id.my_gu_number));

        // the wallet screen from the user centre
        waitUntil(() -> MyApp.getUserinfo() != null && a.inviteCode.equals(MyApp.getUserinfo().getInvite_code()));
        fragment(main, MyWalletFragment.class).getView().findViewById(R.id.iv_user).performClick();
        follow().findViewById(R.id.ll_my_extract).performClick();
        Activity wallet = follow();
        assertEquals(WalletActivity.class, wallet.getClass());
        waitUntil(() -> text(wallet, R.id.ti_money_number).equals(total(a)));
        assertEquals(String.format("%.8f", a.envelopes), text(wallet, R.id.my_gu_number));
        assertTrue(text(wallet, R.id.all_reg_per_number).contains(" " + server.store.accounts.size() + " "));
        assertPriceLine(wallet.findViewById(R.id.line_chart));

        // nothing opens MyExetractActivity; started, it shows the same, its total unformatted: 50 × 0.1058 + 2.25
        a.envelopes = 50;
        a.balance = 2.25;
        assertEquals(0.1058, server.store.price(), 0);
        // While offline, the withdraw button on an unloaded screen must start nothing.
        offline(() -> {
            // 提现 before the wallet could load does nothing
            MyExetractActivity early = launch(MyExetractActivity.class);
            shadowOf(app()).clearNextStartedActivities();
            early.findViewById(R.id.tv_tix).performClick();
            assertNull(shadowOf(app()).getNextStartedActivity());
        });
        MyExetractActivity extract = launch(MyExetractActivity.class);
        waitUntil(() -> text(extract, R.id.ti_money_number).equals("7.54"));
        assertEquals("50", text(extract, R.id.my_gu_number));
        // String.valueOf prints the price without padding, unlike the %.8f used elsewhere.
        assertEquals(String.valueOf(server.store.price()), text(extract, R.id.today_gu_jia));
        assertPriceLine(extract.findViewById(R.id.chart));
    }

    // ---- the two rows ----

    @Test
    public void priceAndShareRowsOpenTheirHistoriesInAllThreeWalletScreens() {
        account("13900110002", 1);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.rl_my_wallet).performClick();
        // The same two rows are checked on the main wallet tab, the wallet screen and the extract
        // screen.
        for (Activity screen : new Activity[]{main, launch(WalletActivity.class), launch(MyExetractActivity.class)}) {
            // Clearing the queue lets follow() see only the start caused by this screen's click.
            shadowOf(app()).clearNextStartedActivities();
            screen.findViewById(R.id.rl_today_gu_jia).performClick();
            assertEquals(GuJiaActivity.class, follow().getClass());
            ShadowLooper.idleMainLooper();
            screen.findViewById(R.id.rl_my_gu_number).performClick();
            assertEquals(GuNumberActivity.class, follow().getClass());
            ShadowLooper.idleMainLooper();
        }
    }

    // ---- envelopes to balance, withdrawing everything ----

    @Test
    public void envelopesMoveToBalanceThenAllOfItIsWithdrawn() throws Exception {
        Store.Account a = account("13900110003", 0);
        // shares worth 3.9146: the app's 100 + 3.9146 is 103.91460000000001, the server keeps 103.9146
        a.envelopes = 37;
        // 37 × 0.1058 = 3.9146, the value the dialog and the balance check below rely on.
        double value = a.envelopes * server.store.price();
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.rl_my_wallet).performClick();
        WithdrawalsActivity wd = withdrawals(a);
        // A fresh account starts with a balance of 100.
        assertEquals(String.format("%.8f", 100.0), text(wd, R.id.tv_money));
        assertEquals(String.format("%.8f", value), text(wd, R.id.tv_gu));

        // The pause lets the one-second click guard pass this click.
        aSecondLater();
        wd.findViewById(R.id.tv_out).performClick();
        ShadowLooper.idleMainLooper();
        Fragment dialog = wd.getSupportFragmentManager().findFragmentByTag("WithOutDialogFragment");
        assertEquals(String.format("确定将%.8f红包股转入余额？", value), ((TextView) dialog.getView().findViewById(R.id.tv_text)).getText().toString());
        dialog.getView().findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> "转出成功".equals(toast()));
        assertNull(wd.getSupportFragmentManager().findFragmentByTag("WithOutDialogFragment"));
        assertEquals(0, a.envelopes, 0);
        // The 1e-8 tolerance covers the floating sum 103.91460000000001 against the server's
        // 103.9146.
        assertEquals(100 + value, a.balance, 1e-8);
        assertEquals(String.format("%.8f", a.balance), text(wd, R.id.tv_money));
        assertEquals(String.format("%.8f", 0.0), text(wd, R.id.tv_gu));

        wd.findViewById(R.id.ti_his).performClick();
        assertEquals(WithDrawHisActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        ShadowLooper.idleMainLooper();
        // The withdraw-all button fills the amount field with the whole balance, which is kept as
        // all for the result text.
        wd.findViewById(R.id.all_ti).performClick();
        String all = text(wd, R.id.et_input_gu);
        // A null amount leaves the filled-in amount as it is.
        submit(wd, "张三", "zhangsan@example.com", null);
        Activity result = follow();
        assertEquals(WithdrawalsResultActivity.class, result.getClass());
        assertEquals("提现金额¥ " + all + ".(预计24小时到账)", text(result, R.id.tv_result));
        Store.Cash cash = cashes(a).get(0);
        assertEquals(100 + value, cash.money, 1e-8);
        assertEquals("zhangsan@example.com", cash.alipay);
        assertEquals("张三", cash.name);
        // Withdrawing everything leaves the balance at zero.
        assertEquals(0, a.balance, 1e-9);
        // the refresh events: the red-packet page reloads the user and the wallet tab shows the new total
        waitUntil(() -> text(main, R.id.ti_money_number).equals("  ￥" + String.format("%.8f", 0.0)));
    }

    // ---- result and history ----

    @Test
    public void twoWithdrawalsShowInTheHistoryFromTheResultScreen() throws Exception {
        Store.Account a = account("13900110004", 0);
        // Two withdrawals of 10 and 2.5 leave 100 - 12.5 = 87.5, checked at the end.
        submit(withdrawals(a), "李四", "13800138000", "10");
        assertEquals("提现金额¥ 10.(预计24小时到账)", text(follow(), R.id.tv_result));
        submit(withdrawals(a), "李四", "13800138000", "2.5");
        Activity result = follow();
        // Marking the second cash with status 1 changes what its row shows.
        cashes(a).get(1).status = "1";
        result.findViewById(R.id.ok).performClick();
        Activity history = follow();
        assertEquals(WithDrawHisActivity.class, history.getClass());
        RecyclerView rows = history.findViewById(R.id.rv_with_draw);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The history lists the newest first, so row 0 is the 2.5 withdrawal.
        String[][] shown = {{"¥2.5", "提现成功"}, {"¥10", "待审核"}};
        for (int i = 0; i < 2; i++) {
            Store.Cash cash = cashes(a).get(1 - i);
            View row = rows.getLayoutManager().findViewByPosition(i);
            // cash.time is in seconds and is multiplied by 1000 for Date.
            assertEquals(format.format(new Date(cash.time * 1000)), rowText(row, R.id.tv_data));
            assertEquals(shown[i][0], rowText(row, R.id.tv_money));
            assertEquals(shown[i][1], rowText(row, R.id.tv_state));
            // The order code joins TX, the cash's time and its id.
            assertEquals("TX" + cash.time + cash.id, rowText(row, R.id.tv_code));
        }
        assertEquals(87.5, a.balance, 1e-9);
    }

    // ---- earnings ----

    @Test
    public void earningsListShowsTheCommissionCreditedForInviteesPackets() {
        Store.Account a = account("13900110005", 0);
        Store.Account invitee = server.store.register("13900110006", "pw");
        invitee.parent = a;
        server.store.open(invitee, server.store.packet(null, 10, 1));
        server.store.open(invitee, server.store.packet(null, 5, 1));
        // Packets of 10 and 5 opened by the invitee credit the inviter 1 and 0.5, so the balance
        // goes from 100 to 101.5.
        assertEquals(101.5, a.balance, 1e-9);
        MainActivity main = launch(MainActivity.class);
        waitUntil(() -> MyApp.getUserinfo() != null && a.inviteCode.equals(MyApp.getUserinfo().getInvite_code()));
        main.findViewById(R.id.rl_my_wallet).performClick();
        ShadowLooper.idleMainLooper();
        fragment(main, MyWalletFragment.class).getView().findViewById(R.id.iv_user).performClick();
        follow().findViewById(R.id.ll_my_harvest).performClick();
        Activity harvest = follow();
        assertEquals(MyHarvestActivity.class, harvest.getClass());
        RecyclerView rows = harvest.findViewById(R.id.rv_harvest_his);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        assertEquals("¥1.5", text(harvest, R.id.all_salary));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Store.Commission> mine = commissions(a);
        // Rows list the newest commission first, so 0.5 comes before 1.
        String[] money = {"0.5元", "1元"};
        for (int i = 0; i < 2; i++) {
            View row = rows.getLayoutManager().findViewByPosition(i);
            assertEquals(format.format(new Date(mine.get(1 - i).time * 1000)), rowText(row, R.id.date_time));
            assertEquals(money[i], rowText(row, R.id.leave_msg));
        }
    }

    // ---- rules ----

    @Test
    public void withdrawChecksRefuseEachBadFormWithItsToast() throws Exception {
        Store.Account a = account("13900110007", 0);
        WithdrawalsActivity wd = withdrawals(a);
        aSecondLater();
        wd.findViewById(R.id.tv_out).performClick();
        ShadowLooper.idleMainLooper();
        // With no envelopes, the transfer is refused by toast and no dialog opens.
        assertEquals("您的红包股值为0", toast());
        assertNull(wd.getSupportFragmentManager().findFragmentByTag("WithOutDialogFragment"));

        EditText name = wd.findViewById(R.id.et_name);
        name.setText("Zhang三");
        // Text containing Latin letters is refused whole by the name field, which stays empty.
        assertEquals("", name.getText().toString());
        // Each form is name, account, amount and the expected toast; the last asks for 100.01
        // against a balance of 100.
        String[][] refused = {
                {"", "13800138000", "1", "请输入您的真实姓名"},
                {"张三", "", "1", "请输入您的支付宝账号"},
                {"张三", "zhangsan", "1", "支付宝格式不正确"},
                {"张三", "13800138000", "100.01", "余额不足"}};
        for (String[] form : refused) {
            submit(wd, form[0], form[1], form[2]);
            assertEquals(form[3], toast());
        }
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(cashes(a).isEmpty());
        assertEquals(100, a.balance, 0);
    }

    @Test
    public void listsAppendLaterPagesAndReplaceOnRefresh() {
        Store.Account a = account("13900110009", 0);
        Store.Account invitee = server.store.register("13900110010", "pw");
        invitee.parent = a;
        // Twelve cashes and twelve commissions, one for each packet of 1 the invitee opens, give
        // each list two pages.
        for (int i = 0; i < 12; i++) {
            Store.Cash c = new Store.Cash();
            c.account = a;
            c.money = i + 1;
            server.store.cashes.add(c);
            server.store.open(invitee, server.store.packet(null, 1, 1));
        }
        XRecyclerView history = launch(WithDrawHisActivity.class).findViewById(R.id.rv_with_draw);
        // The added cash makes 13 on the server, yet a refresh must go back to ten rows.
        pages(history, () -> {
            Store.Cash c = new Store.Cash();
            c.account = a;
            server.store.cashes.add(c);
        });

        MyHarvestActivity harvest = launch(MyHarvestActivity.class);
        pages(harvest.findViewById(R.id.rv_harvest_his), () -> server.store.open(invitee, server.store.packet(null, 1, 1)));
        // 13 commissions of 0.1, twelve opened before and one added during the pages check, sum to
        // 1.3.
        assertEquals("¥1.3", text(harvest, R.id.all_salary));
    }

    // ---- helpers ----

    /** A fresh signed-in account (balance 100) that has opened the given number of packets. */
    private static Store.Account account(String mobile, int packets) {
        Store.Account a = server.store.register(mobile, "pw");
        for (int i = 0; i < packets; i++) {
            // Each packet opened here has a total of 10 and a count of 3.
            server.store.open(a, server.store.packet(null, 10, 3));
        }
        signIn(a.token);
        return a;
    }

    /**
     * Today's value of the envelopes plus the balance, formatted as the wallet formats it.
     */
    private static String total(Store.Account a) {
        return String.format("%.8f", a.envelopes * server.store.price() + a.balance);
    }

    /** One point per day of the server's price history, today's price last, labelled with its date. */
    private static void assertPriceLine(LineChartView chart) {
        List<PointValue> points = chart.getLineChartData().getLines().get(0).getValues();
        assertEquals(server.store.prices.size(), points.size());
        assertEquals((float) server.store.price(), points.get(points.size() - 1).getY(), 0);
        List<lecho.lib.hellocharts.model.AxisValue> labels = chart.getLineChartData().getAxisXBottom().getValues();
        assertEquals(points.size(), labels.size());
        // Store.now() is in seconds; dividing and multiplying by 86400 cuts it to the start of the
        // UTC day, for example 90000 becomes 86400, and ×1000 makes milliseconds for MM-dd.
        String today = new SimpleDateFormat("MM-dd").format(new Date(Store.now() / 86400 * 86400 * 1000));
        assertEquals(today, new String(labels.get(labels.size() - 1).getLabelAsChars()));
    }

    private static View header(TwinklingRefreshLayout pull) {
        // The header is found by type among the layout's children; a layout without one fails the
        // test.
        for (int i = 0; i < pull.getChildCount(); i++) {
            if (pull.getChildAt(i) instanceof RefreshHeader) {
                return pull.getChildAt(i);
            }
        }
        throw new AssertionError("no header");
    }

    /** The withdraw screen as the wallet screen's 提现 opens it, once the wallet has loaded. */
    private static WithdrawalsActivity withdrawals(Store.Account a) {
        WalletActivity wallet = launch(WalletActivity.class);
        // Waiting for the total ensures the wallet has loaded, without which the withdraw button
        // starts nothing.
        waitUntil(() -> text(wallet, R.id.ti_money_number).equals(total(a)));
        shadowOf(app()).clearNextStartedActivities();
        wallet.findViewById(R.id.tv_tix).performClick();
        return (WithdrawalsActivity) follow();
    }

    /** Fills the form (amount null: as it is) and sends it; a success waits for the next screen. */
    private static void submit(Activity wd, String name, String account, String amount) {
        ((EditText) wd.findViewById(R.id.et_name)).setText(name);
        ((EditText) wd.findViewById(R.id.et_zfb)).setText(account);
        if (amount != null) {
            ((EditText) wd.findViewById(R.id.et_input_gu)).setText(amount);
        }
        aSecondLater();
        // Counts taken before the click tell a refusal (a new toast) from a success (a started
        // screen).
        int toasts = ShadowToast.shownToastCount();
        int cashes = server.store.cashes.size();
        wd.findViewById(R.id.tv_sure_ti).performClick();
        // peekNextStartedActivity leaves the intent in place, so the caller's follow() can still
        // read it.
        waitUntil(() -> ShadowToast.shownToastCount() > toasts || shadowOf(app()).peekNextStartedActivity() != null);
        // With no new toast, the submit succeeded and must have added exactly one cash to the
        // store.
        if (ShadowToast.shownToastCount() == toasts) {
            assertEquals(cashes + 1, server.store.cashes.size());
        }
    }

    /** 10 rows, 12 after scrolling to the end (appended; once more after a failed try), 10 again after a refresh with one more on the server. */
    private static void pages(XRecyclerView list, Runnable addOne) {
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // A failed load-more is staged first, so the scroll's append is the retry that succeeds.
        loadMoreFails(list);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        addOne.run();
        // After the refresh, the list goes back to one page of ten even though the server holds
        // one row more.
        list.refresh();
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    private static List<Store.Cash> cashes(Store.Account a) {
        List<Store.Cash> mine = new ArrayList<>();
        for (Store.Cash c : server.store.cashes) {
            // Records are matched by object identity with the account, not by its fields.
            if (c.account == a) mine.add(c);
        }
        return mine;
    }

    private static List<Store.Commission> commissions(Store.Account a) {
        List<Store.Commission> mine = new ArrayList<>();
        for (Store.Commission c : server.store.commissions) {
            if (c.account == a) mine.add(c);
        }
        return mine;
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
