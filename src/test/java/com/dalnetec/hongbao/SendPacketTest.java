/*
 * Drives the app's send-a-packet flow end to end under Robolectric against the in-process server
 * store that AppHost provides, then checks the packet the store recorded and the sender's balance.
 * Each test first calls openSend, which sets me, main and index, and every helper that reads those
 * fields needs it to have run. Helpers type into a page's fields, write PNG files for the picture
 * picker, pick a map position and walk the pay popup. They hand each finished child activity's
 * result back to the send screen. openAs then signs in a second account and checks that it can
 * find and open the packet on its own map.
 */
package com.dalnetec.hongbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dalnetec.hongbao.activity.SendBagPositionActivity;
import com.dalnetec.hongbao.activity.SendRedBagActivityIndex;
import com.dalnetec.hongbao.activity.WebContentAdtivity1;
import com.dalnetec.hongbao.adapter.MainAdapter;
import com.dalnetec.hongbao.fragment.RedBagFragment;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.MyIntentService;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.jaiky.imagespickers.preview.MultiImgShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending a packet (nearby with position and password, nation-wide with a link), its pictures and paying. */
@RunWith(RobolectricTestRunner.class)
public class SendPacketTest extends AppHost {
    /**
     * Counter shared by every account() call in the class, so each registration gets a distinct
     * mobile number.
     */
    private static int next = 0;
    private Store.Account me;
    private MainActivity main;
    private SendRedBagActivityIndex index;

    /**
     * The counter is padded to four digits, so next = 7 registers 13710100007; every account uses
     * the password 123456.
     */
    private static Store.Account account() {
        return server.store.register("1371010" + String.format("%04d", next++), "123456");
    }

    /** A fresh account signed in: its map finds the position, and iv_send_money opens the send screen. */
    private void openSend() {
        me = account();
        signIn(me.token);
        // Runs the recorded service start once, with start id 1; the wait below depends on what it
        // sets up.
        Robolectric.buildIntentService(MyIntentService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        main = launch(MainActivity.class);
        // the map's first fetch of packets runs 100 ms after the position is found
        waitUntil(() -> {
            pass(100);
            // Loops until MyApp.oss is set and REDPACKET_FRESH_TIME holds a non-zero time; each
            // round lets 100 ms go by.
            return MyApp.oss != null && PreferenceUtils.getPrefLong(app(), "REDPACKET_FRESH_TIME", 0) != 0;
        });
        // Clears the recorded activity starts, so the one left for follow() is the screen the
        // click opens.
        shadowOf(app()).clearNextStartedActivities();
        main.findViewById(R.id.iv_send_money).performClick();
        index = (SendRedBagActivityIndex) follow();
    }

    /**
     * Page 1 is first selected through its title tab; page 0 is read from the adapter as it is.
     */
    private Fragment page(int n) {
        if (n == 1) {
            click(index.findViewById(R.id.tv_title1));
        }
        return ((MainAdapter) ((ViewPager) index.findViewById(R.id.zd_viewpager)).getAdapter()).getItem(n);
    }

    /**
     * The map of the activity's map_show view; both the main screen and the position screen have
     * one.
     */
    private static AMap map(Activity a) {
        return ((TextureMapView) a.findViewById(R.id.map_show)).getMap();
    }

    private static View v(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) v(f, id)).getText().toString();
    }

    private static void type(Fragment f, int id, String s) {
        ((EditText) v(f, id)).setText(s);
    }

    private static void fill(Fragment f, String amount, String count, String words) {
        type(f, R.id.send_how_money, amount);
        type(f, R.id.send_several_bag, count);
        type(f, R.id.et_say_what, words);
    }

    /**
     * Idling before the click runs whatever is already posted, and idling after it runs what the
     * click posts, so callers can assert right away.
     */
    private static void click(View view) {
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Hands the finished activity's result back to the activity that started it, as the system would. */
    private static void answer(Activity from, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        pass(100);
    }

    /**
     * i indexes the grid's current child views, not its data.
     */
    private static View cell(Fragment f, int i, int id) {
        return ((RecyclerView) v(f, R.id.imgs)).getChildAt(i).findViewById(id);
    }

    /** The grid's add slot opens the picker; n new image files in the pictures folder are ticked there, then 完成. */
    private Activity pick(Fragment f, int n) throws Exception {
        // Each file gets a nanoTime name, so files from earlier calls are not ticked again; n = 0
        // writes none and only reopens the picker and confirms.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            names.add("p" + System.nanoTime() + ".png");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dir, names.get(i)));
        }
        RecyclerView grid = (RecyclerView) v(f, R.id.imgs);
        // The last cell is the add slot: with three pictures the grid has four cells, and index 3
        // opens the picker.
        click(cell(f, grid.getChildCount() - 1, R.id.iv_item_pic_empty));
        Activity picker = follow();
        pass(100);
        // In the picker's layout, child 0 holds one CheckBox per image labelled with its file
        // name, and child 1 is the finish button.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup rows = (ViewGroup) root.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only rows that name this call's files are ticked, so earlier selections stay as they
            // were.
            if (names.contains(((CheckBox) rows.getChildAt(i)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        root.getChildAt(1).performClick();
        answer(index, picker);
        // Returned so callers can read the extras the picker was started with.
        return picker;
    }

    private View popup(int id) {
        return shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** 确定 opens the pay popup; the option is tapped, then 去支付 (after the app's double-tap guard: 1 s). */
    private void pay(Fragment f, int option) {
        // Waits a second before each tap so it gets past the app's double-tap guard.
        aSecondLater();
        click(v(f, R.id.tv_sure_the_money));
        click(popup(option));
        aSecondLater();
        click(popup(R.id.tv_go));
    }

    /** Balance, then 确定 in the notice dialog. */
    private void payFromBalance(Fragment f) {
        pay(f, R.id.ll_yue_pay);
        // The notice dialog is found by its fragment tag in the send screen's fragment manager.
        DialogFragment notice = (DialogFragment) index.getSupportFragmentManager().findFragmentByTag("NoticeDialogFragment");
        click(notice.getDialog().findViewById(R.id.tv_dialog_circle_out_tips_out));
    }

    /** Where the position screen's map is panned to: about 1.7 km from the device. */
    private static final LatLng CHOSEN = new LatLng(39.92, 116.41);

    /** SendBagPositionActivity from rl_go_location: the map panned to CHOSEN, a scope tab, then tv_sure; its answer reaches the page. */
    private void position(Fragment f, int tab) {
        click(v(f, R.id.rl_go_location));
        SendBagPositionActivity position = (SendBagPositionActivity) follow();
        // Panning moves the map centre, and the screen reports the centre as the chosen point.
        map(position).moveCamera(CameraUpdateFactory.newLatLngZoom(CHOSEN, 14));
        click(position.findViewById(tab));
        click(position.findViewById(R.id.tv_sure));
        answer(index, position);
    }

    private static Store.Packet last() {
        // The newest packet the store holds; the list must not be empty.
        return server.store.packets.get(server.store.packets.size() - 1);
    }

    private static List<String> names(String pics) {
        List<String> names = new ArrayList<>();
        for (String url : pics.split(",")) {
            // Every URL must start with the bucket host and a slash. The part kept is what follows
            // the last underscore, so host/x_p123.png gives p123.png, which matches pick's file
            // names because they contain no underscore.
            assertTrue(url, url.startsWith(MyApp.OSS_BUCKET_HOST_ID + "/"));
            names.add(url.substring(url.lastIndexOf('_') + 1));
        }
        return names;
    }

    /**
     * Another account's map shows the packet (the newest at its point, not the pin), a nation-wide one at the server's
     * spot for it in that account's circle; tapping it and 立即领取 opens it.
     */
    private void openAs(Store.Account b, Store.Packet k, String password) {
        // Computed before b signs in, from the packet and b.
        double[] at = shownAt(k, b);
        signIn(b.token);
        MainActivity m = launch(MainActivity.class);
        waitUntil(() -> {
            pass(100);
            Marker x = marker(map(m), at[0], at[1]);
            // Keeps polling until a marker sits at that point and it is not the map's first
            // marker.
            return x != null && x != map(m).getMarkers().get(0);
        });
        assertTrue(inCircle(map(m), at));
        map(m).clickMarker(marker(map(m), at[0], at[1]));
        ShadowLooper.idleMainLooper();
        // The open dialog is the child fragment tagged da inside RedBagFragment.
        View dialog = fragment(m, RedBagFragment.class).getChildFragmentManager().findFragmentByTag("da").getView();
        ((EditText) dialog.findViewById(R.id.ed_red_pwd)).setText(password);
        aSecondLater();
        dialog.findViewById(R.id.iv_now_receive).performClick();
        // Done once the store records a receipt of k for b.
        waitUntil(() -> k.receipt(b) != null);
    }

    @Test
    public void sendsNearbyWithPositionAndPassword() throws Exception {
        openSend();
        Fragment f = page(0);
        fill(f, "2", "2", "附近的红包");
        position(f, R.id.tv_nearby);
        assertEquals("附近", text(f, R.id.tv_scope));
        String address = text(f, R.id.tv_address);
        click(v(f, R.id.rl_add_lock));
        DialogFragment lock = (DialogFragment) index.getSupportFragmentManager().findFragmentByTag("AddPwdDialogFragment");
        ((EditText) lock.getDialog().findViewById(R.id.ed1)).setText("65432");
        click(lock.getDialog().findViewById(R.id.tv_yes));
        // A five-digit password leaves the dialog open and the lock icon hidden; the six-digit one
        // below is taken.
        assertTrue("a 5-digit password is not taken", lock.getDialog().isShowing());
        assertEquals(View.GONE, v(f, R.id.iv_dense_press).getVisibility());
        ((EditText) lock.getDialog().findViewById(R.id.ed1)).setText("654321");
        click(lock.getDialog().findViewById(R.id.tv_yes));
        assertEquals(View.VISIBLE, v(f, R.id.iv_dense_press).getVisibility());
        // radio1 makes the stored sex f.
        click(v(f, R.id.radio1));
        pick(f, 2);
        payFromBalance(f);
        waitUntil(() -> "余额支付成功".equals(toast()));
        assertTrue(index.isFinishing());
        Store.Packet k = last();
        assertEquals(me, k.sender);
        assertTrue(k.paid);
        assertEquals("654321", k.password);
        // The nearby scope stores distance 1 and the chosen point's city.
        assertEquals("1", k.distance);
        assertEquals("北京市", k.city);
        assertEquals("f", k.sex);
        // stored where the map was panned to, with the address of that point
        assertEquals(CHOSEN.latitude, k.lat, 1e-4);
        assertEquals(CHOSEN.longitude, k.lng, 1e-4);
        assertTrue(address, address.endsWith("(" + k.lat + "," + k.lng + ")"));
        assertEquals(2, names(k.pics).size());
        // The balance, 100 for a new account, loses the amount of 2.
        assertEquals(98, me.balance, 1e-9);
        openAs(account(), k, "654321");
    }

    @Test
    public void choosesThePositionOnTheMapAndItsScopeReachesThePage() {
        // Set for this test only and cleared in finally, so tests that run after it don't see
        // them.
        System.setProperty("location.district", "东城区");
        System.setProperty("location.street", "长安街");
        try {
            openSend();
            Fragment f = page(0);
            click(v(f, R.id.rl_go_location));
            SendBagPositionActivity position = (SendBagPositionActivity) follow();
            AMap map = map(position);
            // The camera opens on the device position; after 100 ms the first marker is the pin
            // there.
            assertEquals(Double.parseDouble(MyApp.lat), map.getCameraPosition().target.latitude, 1e-9);
            pass(100);
            Marker pin = map.getMarkers().get(0);
            assertEquals(Double.parseDouble(MyApp.lat), pin.getPosition().latitude, 1e-6);
            assertEquals(Double.parseDouble(MyApp.lng), pin.getPosition().longitude, 1e-6);
            // Resetting the location gives a title made of city, district and street.
            click(position.findViewById(R.id.iv_location_reset));
            assertEquals("北京市东城区长安街", text(position, R.id.tv_title));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(CHOSEN, 14));
            click(position.findViewById(R.id.tv_area));
            click(position.findViewById(R.id.tv_sure));
            // Result code 102 with the area scope: both address and area stop at the district,
            // without the street.
            assertEquals(102, shadowOf(position).getResultCode());
            Intent result = shadowOf(position).getResultIntent();
            assertEquals("area", result.getStringExtra("scope"));
            assertEquals("北京市东城区", result.getStringExtra("address"));
            assertEquals("北京市", result.getStringExtra("city"));
            assertEquals("北京市东城区", result.getStringExtra("area"));
            // the map centre, not the device's position
            assertEquals(CHOSEN.latitude, Double.parseDouble(result.getStringExtra("lat")), 1e-4);
            assertEquals(CHOSEN.longitude, Double.parseDouble(result.getStringExtra("lng")), 1e-4);
            answer(index, position);
            // The area scope reads 全区 on the page; the city scope below reads 全市, with only the
            // city as the address.
            assertEquals("全区", text(f, R.id.tv_scope));
            assertEquals("北京市东城区", text(f, R.id.tv_address));
            position(f, R.id.tv_city);
            assertEquals("全市", text(f, R.id.tv_scope));
            assertEquals("北京市", text(f, R.id.tv_address));
        } finally {
            System.clearProperty("location.district");
            System.clearProperty("location.street");
        }
    }

    @Test
    public void sendsNationWideWithLink() throws Exception {
        openSend();
        Fragment f = page(1);
        fill(f, "3.5", "3", "全国的红包");
        // The total is shown as typed, with a yuan sign in front.
        assertEquals("¥3.5", text(f, R.id.money));
        String link = server.url() + "/ad";
        type(f, R.id.et_link, link);
        click(v(f, R.id.show));
        // show opens the web screen with the typed link.
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebContentAdtivity1.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("webview"));
        // radio0 gives the stored sex m, while radio1 in the nearby test gives f.
        click(v(f, R.id.radio0));
        pick(f, 2);
        // A paid packet from another account at a fixed point, standing for one sent while this
        // screen was open.
        Store.Packet other = server.store.packet(account(), 1, 1);
        other.paid = true;
        other.lat = 39.9101;
        other.lng = 116.3980;
        payFromBalance(f);
        waitUntil(() -> "余额支付成功".equals(toast()));
        assertTrue(index.isFinishing());
        Store.Packet k = last();
        assertEquals(me, k.sender);
        assertTrue(k.paid);
        // A nation-wide packet is stored with the city all and with the link.
        assertEquals("all", k.city);
        assertEquals(link, k.linked);
        assertEquals("m", k.sex);
        assertEquals(2, names(k.pics).size());
        // The balance of 100 less the 3.5 sent.
        assertEquals(96.5, me.balance, 1e-9);
        // the map fetches its packets again (EventSendRedResult) and shows the one sent meanwhile
        waitUntil(() -> marker(map(main), other.lat, other.lng) != null);
        openAs(account(), k, "");
    }

    @Test
    public void picturesGridPickerAndUpload() throws Exception {
        openSend();
        Fragment f = page(1);
        fill(f, "1", "1", "图片");
        Activity picker = pick(f, 3);
        // The picker is started allowing up to nine images, and three pictures plus the add slot
        // make four cells.
        assertEquals(9, picker.getIntent().getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        assertEquals(4, ((RecyclerView) v(f, R.id.imgs)).getChildCount());
        // Deleting the first picture leaves two pictures and the add slot.
        click(cell(f, 0, R.id.iv_item_pic_del));
        pass(100);
        assertEquals(3, ((RecyclerView) v(f, R.id.imgs)).getChildCount());
        click(cell(f, 1, R.id.iv_item_pic_img));
        Intent show = shadowOf(app()).getNextStartedActivity();
        assertEquals(MultiImgShowActivity.class.getName(), show.getComponent().getClassName());
        // Tapping the second picture opens the preview at position 1 with the two kept paths.
        assertEquals(1, show.getIntExtra("position", -1));
        List<String> kept = show.getStringArrayListExtra("photos");
        assertEquals(2, kept.size());
        picker = pick(f, 0);
        // Reopening the picker passes the kept paths as already selected.
        assertEquals(kept, picker.getIntent().getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST));
        payFromBalance(f);
        waitUntil(() -> "余额支付成功".equals(toast()));
        // Only the two kept pictures are uploaded, compared by file name.
        assertEquals(new HashSet<>(Arrays.asList(new File(kept.get(0)).getName(), new File(kept.get(1)).getName())),
                new HashSet<>(names(last().pics)));
    }

    @Test
    public void alipayAndWeChatLeaveThePacketUnpaid() throws Exception {
        openSend();
        Fragment f = page(1);
        fill(f, "2", "1", "支付");
        pick(f, 1);
        // Each failed payment attempt still adds one unpaid packet, so the count grows by two.
        int before = server.store.packets.size();
        pay(f, R.id.ll_zfb_pay);
        waitUntil(() -> "支付失败".equals(toast()));
        assertFalse(last().paid);
        pay(f, R.id.ll_wx_pay);
        waitUntil(() -> server.store.packets.size() == before + 2);
        // Lets 300 ms go by before checking that the packet stays unpaid.
        settle(300);
        assertFalse(last().paid);
        assertFalse(index.isFinishing());
        // Neither attempt touched the balance of 100.
        assertEquals(100, me.balance, 1e-9);
        type(f, R.id.send_how_money, "200");
        payFromBalance(f);
        // An amount of 200 exceeds the balance of 100, so the send is refused and no packet is
        // added.
        waitUntil(() -> "发布结果：余额不足".equals(toast()));
        assertEquals(before + 2, server.store.packets.size());
    }

    private void refused(Fragment f, String why) {
        // Taps 确定 once the guard's second has passed and expects exactly that toast.
        aSecondLater();
        click(v(f, R.id.tv_sure_the_money));
        assertEquals(why, toast());
    }

    @Test
    public void judeRefusesWhatIsMissing() throws Exception {
        openSend();
        Fragment near = page(0);
        fill(near, "1", "1", "附近");
        // On the nearby page a missing position is refused, even with amount, count and words
        // filled.
        refused(near, "请选择红包位置");
        Fragment f = page(1);
        // The refusals come in a fixed order: the link for show, then amount, count, link scheme,
        // words and pictures.
        click(v(f, R.id.show));
        assertEquals("请输入广告链接", toast());
        refused(f, "请输入你想发出的金额");
        type(f, R.id.send_how_money, "1");
        refused(f, "请输入你想发出的红包个数");
        type(f, R.id.send_several_bag, "1");
        type(f, R.id.et_link, "www.a");
        refused(f, "请输入以http或者https开头的链接地址");
        click(v(f, R.id.show));
        assertEquals("请输入以http或者https开头的链接地址", toast());
        // A link without http or https opens nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());
        type(f, R.id.et_link, "http://a");
        refused(f, "请输入描述");
        type(f, R.id.et_say_what, "描述");
        refused(f, "请至少选择一张图片");
        // No check passed, so the pay popup never opened.
        assertNull(shadowOf(app()).getLatestPopupWindow());
    }

    @Test
    public void payOptionsToggle() throws Exception {
        openSend();
        Fragment f = page(1);
        fill(f, "1", "1", "切换");
        pick(f, 1);
        // The options toggle: picking one clears the others, and tapping the picked one again
        // clears it.
        aSecondLater();
        click(v(f, R.id.tv_sure_the_money));
        click(popup(R.id.ll_yue_pay));
        assertEquals(R.drawable.iv_pressed, icon(R.id.iv_yue_pay));
        click(popup(R.id.ll_zfb_pay));
        assertEquals(R.drawable.iv_pressed, icon(R.id.iv_zfb_pay));
        assertEquals(R.drawable.iv_normal, icon(R.id.iv_yue_pay));
        click(popup(R.id.ll_zfb_pay));
        assertEquals(R.drawable.iv_normal, icon(R.id.iv_zfb_pay));
        click(popup(R.id.ll_wx_pay));
        assertEquals(R.drawable.iv_pressed, icon(R.id.iv_wx_pay));
        click(popup(R.id.ll_yue_pay));
        assertEquals(R.drawable.iv_normal, icon(R.id.iv_wx_pay));
        click(popup(R.id.ll_yue_pay));
        assertEquals(R.drawable.iv_normal, icon(R.id.iv_yue_pay));
        aSecondLater();
        click(popup(R.id.tv_go));
        // With no option picked, 去支付 asks for one.
        assertEquals("请选择支付方式", toast());
    }

    private int icon(int id) {
        // The resource id the icon's drawable was created from, which tells iv_pressed from
        // iv_normal.
        return shadowOf(((ImageView) popup(id)).getDrawable()).getCreatedFromResId();
    }
}
