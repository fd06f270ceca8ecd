/*
 * Robolectric tests of the packet detail screen, RegBagMsgActivity, and the screens reached from
 * it: image pager, wallet, receiver list, ad web pages, message board and the user's packet lists.
 * All of them run against the shared server store. The detail is reached in one of two ways.
 * openOnMap goes through splash, home map, marker and dialog, as a user does. detail launches the
 * activity directly with the extras a list row passes. In both cases loaded() then waits for the
 * server's header. Each account() call registers a new mobile, and each packet gets its own point,
 * so data from one test does not land on another's map spot.
 */
package com.dalnetec.hongbao;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.dalnetec.hongbao.activity.ImagePagerActivity;
import com.dalnetec.hongbao.activity.MyRedBagActivity;
import com.dalnetec.hongbao.activity.ReceiveListActivity;
import com.dalnetec.hongbao.activity.RegBagMsgActivity;
import com.dalnetec.hongbao.activity.SendMsgBoardActivity;
import com.dalnetec.hongbao.activity.SplashActivity;
import com.dalnetec.hongbao.activity.WalletActivity;
import com.dalnetec.hongbao.activity.WebContentAdtivity;
import com.dalnetec.hongbao.activity.WebContentAdtivity1;
import com.dalnetec.hongbao.fragment.RedBagFragment;
import com.dalnetec.hongbao.utils.MyApp;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PacketDetailTest extends AppHost {
    /**
     * Static, so numbers keep rising across all tests of the class in one run.
     */
    private static int mobile = 10000;

    private static Store.Account account() {
        // The first call registers "139000910000", the next "139000910001".
        return server.store.register("1390009" + (mobile++), "pw");
    }

    private static Store.Packet packet(Store.Account sender, String city, int num, String pics) {
        // Amount 10 per packet: eleven sent packets total the 110 checked in
        // myPacketsReceivedAndSent.
        Store.Packet k = server.store.packet(sender, 10, num);
        k.paid = true;
        // The id makes each title unique, so asserting a title identifies the packet.
        k.title = "新店开业" + k.id;
        k.city = city;
        k.pics = pics;
        // its own point near the fix, on a meridian no other test class uses (off the grid of the system packets' scatter)
        k.lat = 39.9087 + k.id * 1e-5;
        k.lng = 116.39781;
        return k;
    }

    private static String pic(int n) {
        return server.url() + "/img/avatar/" + n + ".png";
    }

    private static void comment(Store.Account from, Store.Packet k, String text) {
        Store.Word w = new Store.Word();
        w.packet = k;
        w.account = from;
        w.text = text;
        // Added straight to the store, so the app sees it only on its next request.
        server.store.comments.add(w);
    }

    /** From the start with a saved session to the home map, with my profile loaded. */
    private static RedBagFragment home(Store.Account me) {
        signIn(me.token);
        launch(SplashActivity.class);
        pass(3000);
        RedBagFragment page = fragment((MainActivity) follow(), RedBagFragment.class);
        // Waits until the loaded profile is this account's, so screens opened next read the right
        // user.
        waitUntil(() -> MyApp.getUserinfo() != null && me.inviteCode.equals(MyApp.getUserinfo().getInvite_code()));
        return page;
    }

    /** The home map, a tap on the packet's marker, 立即领取. */
    private static void openOnMap(Store.Account me, Store.Packet k) {
        RedBagFragment page = home(me);
        AMap map = ((TextureMapView) page.getView().findViewById(R.id.map_show)).getMap();
        // Nation-wide packets are drawn at a spot computed for the viewer, so the marker is looked
        // up there.
        double[] at = shownAt(k, me);
        waitUntil(() -> {
            // Each poll advances the clock 100 ms, enough for the delayed first list request and
            // its redraws.
            pass(100);
            return marker(map, at[0], at[1]) != null;
        });
        map.clickMarker(marker(map, at[0], at[1]));
        pass(100);
        // The dialog opened by the marker carries the tag "da"; its receive button opens the
        // packet.
        page.getChildFragmentManager().findFragmentByTag("da").getView().findViewById(R.id.iv_now_receive).performClick();
        // The detail (and, for nation-wide packets, the ad page) starts only after the server
        // replies.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
    }

    /** The server's answer has filled the header: "N  人领取" (the layout's placeholder is "0 人领取"). */
    private static void loaded(RegBagMsgActivity a) {
        waitUntil(() -> text(a, R.id.sum_person).endsWith("  人领取"));
    }

    /** The detail as a row of my packet lists opens it, with the header filled in. */
    private static RegBagMsgActivity detail(Store.Account me, Store.Packet k, String type) {
        signIn(me.token);
        // The same two extras a row of the user's packet lists passes; type is set by the caller
        // and may be null.
        Intent intent = new Intent(app(), RegBagMsgActivity.class).putExtra("packet_id", String.valueOf(k.id)).putExtra("packetOrderId", k.orderId());
        RegBagMsgActivity a = launch(RegBagMsgActivity.class, intent.putExtra("type", type));
        loaded(a);
        return a;
    }

    /** Rows below the list's header views (ReceiveListActivity's list has none). */
    private static int rows(XRecyclerView list) {
        // Item count minus the header rows, so a first page of 10 reads as 10.
        return list.getAdapter().getItemCount() - headers(list);
    }

    private static int headers(XRecyclerView list) {
        return list.getContext() instanceof ReceiveListActivity ? 0 : 1;
    }

    /** Lays the list out at a row and returns the row's view. */
    private static View row(XRecyclerView list, int i) {
        // Scrolling lays the row out first; a view holder is found only for a row the layout has
        // placed.
        list.scrollToPosition(i + headers(list));
        pass(100);
        return list.findViewHolderForAdapterPosition(i + headers(list)).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A downward scroll that shows the last row: the list asks for the next page. */
    private static void scrollToEnd(XRecyclerView list) {
        // Lets pending layout finish, then scrolls far enough to reach the last row whatever the
        // row height.
        pass(100);
        list.scrollBy(0, 100000);
    }

    /** A tap a second after the last (DoubleClickUtil drops a tap within a second of the last). */
    private static void click(View v) {
        // Without the one-second gap, DoubleClickUtil would drop a second tap in the same test.
        aSecondLater();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void detailOfAnOpenedPacket() {
        Store.Account sender = account();
        Store.Account me = account();
        // Eight shares and two pictures; three other accounts open it first, so with me the header
        // reads "4  人领取".
        Store.Packet k = packet(sender, "北京市", 8, pic(1) + "," + pic(2));
        for (int i = 0; i < 3; i++) server.store.open(account(), k);
        openOnMap(me, k);
        RegBagMsgActivity a = (RegBagMsgActivity) follow();
        loaded(a);
        Store.Receipt mine = k.receipt(me);
        assertEquals(mine.money, Double.parseDouble(text(a, R.id.received_how_money)), 0);
        // The envelope amount is shown without trailing zeros, for example 2.50 as "+ 2.5 红包股".
        assertEquals("+ " + new java.math.BigDecimal(String.valueOf(mine.envelopes)).stripTrailingZeros().toPlainString() + " 红包股", text(a, R.id.tv_add_gu));
        assertEquals(sender.username, text(a, R.id.tv_name));
        assertEquals(k.title, text(a, R.id.tv_ad_title));
        assertEquals("4  人领取", text(a, R.id.sum_person));
        assertEquals("北京市", text(a, R.id.tv_type));
        for (int id : new int[]{R.id.iv3, R.id.iv4, R.id.iv5, R.id.iv6}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, a.findViewById(R.id.iv2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv1).getVisibility());

        ViewGroup grid = a.findViewById(R.id.pic_rec);
        // Lets the picture grid lay out its two children before counting and tapping.
        pass(100);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        ImagePagerActivity pager = (ImagePagerActivity) follow();
        // Tapping the second picture opens the pager at picture 2 of 2.
        assertEquals("2/2", text(pager, R.id.tv_indicator));

        a.findViewById(R.id.go_wallet).performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.t1).performClick();
        Intent list = shadowOf(app()).getNextStartedActivity();
        assertEquals(ReceiveListActivity.class.getName(), list.getComponent().getClassName());
        // The receiver list is opened for this packet's order id.
        assertEquals(k.orderId(), list.getStringExtra("packetOrderId"));
    }

    @Test
    public void headerStatusWhenIGotNothing() {
        Store.Account sender = account();
        Store.Packet none = packet(sender, "北京市", 3, "");
        Store.Packet some = packet(sender, "北京市", 3, "");
        Store.Packet all = packet(sender, "北京市", 2, "");
        server.store.open(account(), some);
        server.store.open(account(), all);
        server.store.open(account(), all);
        // The sender sees one status per case: nothing opened, 1 of 3 opened, and 2 of 2 opened.
        assertEquals("红包还未拆取", text(detail(sender, none, null), R.id.received_how_money));
        assertEquals("您的红包还未拆完", text(detail(sender, some, null), R.id.received_how_money));
        RegBagMsgActivity a = detail(sender, all, null);
        assertEquals("手慢了，红包已经领完了", text(a, R.id.received_how_money));
        // With nothing received, the envelope line and the wallet link are hidden.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_add_gu).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.go_wallet).getVisibility());
    }

    @Test
    public void systemPacketShowsTheAdSlotAndANationWideOneItsLink() {
        Store.Account me = account();
        Store.Packet sys = server.store.systemPacket(me, 5, 2, "系统红包");
        server.store.open(me, sys);
        RegBagMsgActivity a = detail(me, sys, null);
        assertEquals("全国", text(a, R.id.tv_type));
        // A system packet shows one view in the ad slot and no picture grid.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.adline)).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.pic_rec).getVisibility());

        // City "all" also reads 全国; its picture opens WebContentAdtivity1 loading the packet's
        // link.
        Store.Packet k = packet(account(), "all", 3, pic(3));
        k.linked = "http://127.0.0.1:1/shop";
        server.store.open(me, k);
        RegBagMsgActivity b = detail(me, k, null);
        assertEquals("全国", text(b, R.id.tv_type));
        pass(100);
        ((ViewGroup) b.findViewById(R.id.pic_rec)).getChildAt(0).performClick();
        WebContentAdtivity1 web = (WebContentAdtivity1) follow();
        assertEquals(k.linked, shadowOf(webView(web)).getLastLoadedUrl());
    }

    private static WebView webView(FragmentActivity a) {
        // The fragment placed in R.id.line has a WebView as its root view.
        return (WebView) a.getSupportFragmentManager().findFragmentById(R.id.line).getView();
    }

    @Test
    public void countdownBlocksBackForFiveSeconds() {
        Store.Account me = account();
        Store.Packet k = packet(account(), "北京市", 3, "");
        server.store.open(me, k);
        // Type "1" starts a five-second countdown in place of the back icon.
        RegBagMsgActivity a = detail(me, k, "1");
        assertEquals("5", text(a, R.id.tv_title_back));
        assertEquals(View.GONE, a.findViewById(R.id.iv_back).getVisibility());
        pass(4000);
        assertEquals("1", text(a, R.id.tv_title_back));
        // Back is refused with a toast while the countdown runs.
        a.onBackPressed();
        assertEquals("请查看5秒", toast());
        assertFalse(a.isFinishing());
        pass(1000);
        // At five seconds the countdown hides and the back icon shows, after which back finishes
        // the screen.
        assertEquals(View.GONE, a.findViewById(R.id.tv_title_back).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_back).getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void commentsPageAndASentOneShowsAfterReload() {
        Store.Account me = account();
        Store.Packet k = packet(account(), "北京市", 3, "");
        server.store.open(me, k);
        // Twelve comments, so the first page of 10 shows the newest, 第12条, first.
        for (int i = 1; i <= 12; i++) comment(account(), k, "第" + i + "条");
        RegBagMsgActivity a = detail(me, k, null);
        XRecyclerView list = a.findViewById(R.id.xrc);
        TextView count = a.findViewById(R.id.msg_num);
        waitUntil(() -> "12".equals(count.getText().toString()));
        assertEquals(10, rows(list));
        assertEquals("第12条", text(row(list, 0), R.id.tv_content));
        scrollToEnd(list);
        // Scrolling to the end loads the last two, ending with the oldest, 第1条.
        waitUntil(() -> rows(list) == 12);
        assertEquals("第1条", text(row(list, 11), R.id.tv_content));

        click(a.findViewById(R.id.send));
        // An empty message is refused with a toast.
        assertEquals("请输入留言内容", toast());
        ((EditText) a.findViewById(R.id.enter_room)).setText("恭喜发财");
        click(a.findViewById(R.id.send));
        waitUntil(() -> "13".equals(count.getText().toString()));
        // After sending, the list reloads from page one: 10 rows with the new comment on top, and
        // the input is cleared.
        assertEquals(10, rows(list));
        assertEquals("恭喜发财", text(row(list, 0), R.id.tv_content));
        assertEquals("", text(a, R.id.enter_room));
        Store.Word sent = server.store.comments.get(server.store.comments.size() - 1);
        assertEquals("恭喜发财", sent.text);
        assertTrue(sent.packet == k && sent.account == me);
    }

    @Test
    public void aCommentWithASensitiveWordIsRefused() {
        Store.Account me = account();
        Store.Packet k = packet(account(), "北京市", 3, "");
        RegBagMsgActivity a = detail(me, k, null);
        int before = server.store.comments.size();
        ((EditText) a.findViewById(R.id.enter_room)).setText("低价代开发票");
        // The word is refused with a toast: nothing reaches the store, even after 300 ms, and the
        // text stays in the field.
        click(a.findViewById(R.id.send));
        assertEquals("您输入的内容包含敏感词汇，请查正后在进行操作", toast());
        settle(300);
        assertEquals(before, server.store.comments.size());
        assertEquals("低价代开发票", text(a, R.id.enter_room));
    }

    @Test
    public void receiversPaged() {
        Store.Account me = account();
        Store.Packet k = packet(account(), "北京市", 20, "");
        server.store.open(me, k);
        // Twelve of 20 shares are taken, so the receiver list pages as 10 and then 12.
        for (int i = 0; i < 11; i++) server.store.open(account(), k);
        RegBagMsgActivity d = detail(me, k, null);
        d.findViewById(R.id.t1).performClick();
        ReceiveListActivity a = (ReceiveListActivity) follow();
        waitUntil(() -> "12人领取".equals(text(a, R.id.tv_title)));
        XRecyclerView list = a.findViewById(R.id.xrc);
        assertEquals(10, rows(list));
        // The store's first receipt is the list's first row.
        Store.Receipt first = k.receipts.get(0);
        View row = row(list, 0);
        assertEquals(first.account.username, text(row, R.id.tv_name));
        assertEquals(first.money, Double.parseDouble(text(row, R.id.content).replace("元", "")), 0);
        scrollToEnd(list);
        waitUntil(() -> rows(list) == 12);
        // Pull-to-refresh starts over at page one.
        list.refresh();
        waitUntil(() -> rows(list) == 10);
    }

    @Test
    public void adPageOfANationWidePacket() {
        Store.Account me = account();
        Store.Packet k = packet(account(), "all", 3, pic(4));
        k.linked = "http://127.0.0.1:1/ad";
        openOnMap(me, k);
        WebContentAdtivity web = (WebContentAdtivity) follow();
        // The nation-wide packet's ad page opens on top and loads the packet's link.
        waitUntil(() -> k.linked.equals(shadowOf(webView(web)).getLastLoadedUrl()));
        assertEquals("5", text(web, R.id.tv_title_back));
        web.onBackPressed();
        assertEquals("请查看5秒", toast());
        // After five seconds back is allowed, and the detail beneath is the next screen.
        pass(5000);
        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertTrue(follow() instanceof RegBagMsgActivity);

        Store.Packet near = packet(account(), "北京市", 3, "");
        server.store.open(me, near);
        // For a packet with no link set, the ad page finishes on its own.
        WebContentAdtivity other = launch(WebContentAdtivity.class, new Intent(app(), WebContentAdtivity.class)
                .putExtra("packet_id", String.valueOf(near.id)).putExtra("type", "1"));
        waitUntil(other::isFinishing);
    }

    @Test
    public void messageBoardForTheLastOpenedPacket() {
        Store.Account me = account();
        Store.Packet k = packet(account(), "北京市", 3, "");
        // The packet is not opened; showing its detail is enough for the board.
        detail(me, k, null);
        // Launched without extras, the board posts for the packet of the detail shown just before.
        SendMsgBoardActivity a = launch(SendMsgBoardActivity.class);
        click(a.findViewById(R.id.tv_publish));
        assertEquals("留言不能为空", toast());
        ((EditText) a.findViewById(R.id.ed_msg_board)).setText("谢谢老板");
        click(a.findViewById(R.id.tv_publish));
        waitUntil(a::isFinishing);
        Store.Word w = server.store.words.get(server.store.words.size() - 1);
        assertEquals("谢谢老板", w.text);
        // The word is stored in words, not in comments, linked to that packet and account.
        assertTrue(w.packet == k && w.account == me);
    }

    @Test
    public void myPacketsReceivedAndSent() {
        Store.Account me = account();
        Store.Account other = account();
        double got = 0;
        for (int i = 0; i < 11; i++) {
            got += server.store.open(me, packet(other, "北京市", 2, i == 10 ? pic(5) : "")).money;
            packet(me, "北京市", 2, i == 10 ? pic(6) : "");
        }
        // The last packet created is my eleventh sent one, so it tops the sent list.
        Store.Packet mine = server.store.packets.get(server.store.packets.size() - 1);
        server.store.open(other, mine);
        server.store.open(account(), mine);
        home(me).getView().findViewById(R.id.iv_user).performClick();
        follow().findViewById(R.id.ll_my_red_bag).performClick();
        MyRedBagActivity a = (MyRedBagActivity) follow();
        XRecyclerView received = a.findViewById(R.id.rv_receiver);
        XRecyclerView sent = a.findViewById(R.id.rv_deliver);
        waitUntil(() -> rows(received) == 10);
        assertEquals(got, Double.parseDouble(text(received, R.id.how_reg_bag)), 1e-6);
        assertEquals(me.balance, Double.parseDouble(text(received, R.id.how_reg_bag_money)), 0);
        View top = row(received, 0);
        assertEquals(other.username, text(top, R.id.tv_name));
        // The newest received packet, the eleventh, has a picture, so its row shows the image.
        assertEquals(View.VISIBLE, top.findViewById(R.id.iv_img).getVisibility());
        loadMoreFails(received);
        scrollToEnd(received);
        // After loadMoreFails the scroll still ends with all 11 rows.
        waitUntil(() -> rows(received) == 11);
        // The sent list stays empty until its tab is shown.
        assertEquals("the sent tab loads when shown", 0, rows(sent));

        click(a.findViewById(R.id.tv_deliver));
        waitUntil(() -> rows(sent) == 10);
        assertEquals("2", text(sent, R.id.how_reg_bag));
        // Eleven sent packets of 10 each give 110.
        assertEquals(110, Double.parseDouble(text(sent, R.id.how_reg_bag_money)), 0);
        View row = row(sent, 0);
        assertEquals(mine.title, text(row, R.id.content));
        loadMoreFails(sent);
        scrollToEnd(sent);
        waitUntil(() -> rows(sent) == 11);
        row(sent, 0).performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(RegBagMsgActivity.class.getName(), detail.getComponent().getClassName());
        // A sent row opens the detail with that packet's order id.
        assertEquals(mine.orderId(), detail.getStringExtra("packetOrderId"));

        // Shown again, each tab starts over at page 1 (replaces, not appends).
        click(a.findViewById(R.id.tv_receiver));
        // Switching tabs reloads page one, so each list is back to 10 rows.
        waitUntil(() -> rows(received) == 10);
        click(a.findViewById(R.id.tv_deliver));
        waitUntil(() -> rows(sent) == 10);
    }
}
