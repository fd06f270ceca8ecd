/*
 * Robolectric tests that drive the home map page of MainActivity against the shared test server's
 * Store. Each test registers accounts and seeds paid packets in the store. It then starts from the
 * splash screen with a saved session and checks markers, packet dialogs, header texts, saved
 * preferences and the screens the app starts. home() fills the shared fields home, bag and map,
 * and close() tears them down, so every view, marker or tap helper needs home() to have run first.
 * Packets the tests create are kept in made so that withdraw() can unpay them after each test.
 */
package com.dalnetec.hongbao;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dalnetec.hongbao.activity.NetWordNewsActivity;
import com.dalnetec.hongbao.activity.RegBagMsgActivity;
import com.dalnetec.hongbao.activity.SendRedBagActivityIndex;
import com.dalnetec.hongbao.activity.ShareActivity;
import com.dalnetec.hongbao.activity.SplashActivity;
import com.dalnetec.hongbao.activity.UserCenterActivity;
import com.dalnetec.hongbao.activity.WebContentAdtivity;
import com.dalnetec.hongbao.bean.EventSendRedResult;
import com.dalnetec.hongbao.bean.EventUserInfoRefresh;
import com.dalnetec.hongbao.bean.event.UserPhotoEvent;
import com.dalnetec.hongbao.fragment.RedBagFragment;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home map (RedBagFragment, page 0 of MainActivity), its packet dialogs and header. */
@RunWith(RobolectricTestRunner.class)
public class MapTest extends AppHost {
    /**
     * The position the first fix reports in these tests: packets are placed relative to it, and
     * the camera and the pin are expected back on it.
     */
    private static final double LAT = 39.9087, LNG = 116.3975;
    /**
     * The running MainActivity. home() sets it and close() destroys it; null when no home screen
     * is up.
     */
    private ActivityController<MainActivity> home;
    private Fragment bag;
    private AMap map;

    /**
     * Every packet a test created, including system packets added directly, so withdraw() can
     * reset them after the test.
     */
    private final List<Store.Packet> made = new ArrayList<>();

    @After
    public void close() {
        // Lifecycle steps run in order; the null check covers tests that never reached home() and
        // headerLinks, which destroys the activity itself and clears the field.
        if (home != null) home.pause().stop().destroy();
        home = null;
    }

    /** The shared server keeps no packet of these tests on later maps. */
    @After
    public void withdraw() {
        for (Store.Packet k : made) {
            // Undoes the paid flag that packet() sets.
            k.paid = false;
        }
    }

    /** From the splash screen with a saved session to the home map (page 0). */
    private void home(Store.Account a) {
        // Lets a test call home() again: the previous MainActivity is torn down before a new one
        // is built.
        close();
        signIn(a.token);
        launch(SplashActivity.class);
        // Three seconds lets the splash screen hand over to the next screen, whose intent is read
        // on the next line.
        pass(3000);
        // Builds MainActivity from the intent the splash started, and setup() runs it through
        // create, start and resume so the fragment's view exists.
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        bag = fragment(home.get(), RedBagFragment.class);
        map = ((TextureMapView) view(R.id.map_show)).getMap();
    }

    /** Home, then the list the first fix asks for (100 ms later), with k on it. */
    private void homeWith(Store.Account a, Store.Packet k) {
        home(a);
        // The first list request goes out 100 ms after the fix, so this clock step lets it start
        // before the wait.
        pass(100);
        waitUntil(() -> at(k) != null);
    }

    private View view(int id) {
        // Valid only after home(); the fragment's view exists once setup() has run.
        return bag.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static Store.Account account(String mobile) {
        return server.store.register(mobile, "pw");
    }

    /** A paid packet of the sender, dLat degrees north of the fix. */
    private Store.Packet packet(Store.Account sender, double dLat, int num, String password) {
        // Every packet here gets amount 2 and the given number of shares. Callers change the
        // fields afterwards, before the app asks for the list.
        Store.Packet k = server.store.packet(sender, 2, num);
        made.add(k);
        k.paid = true;
        // For example, dLat 0.004 puts the packet at 39.9127, 116.3975; dLat 1 is about 111 km
        // north, beyond any distance these tests set.
        k.lat = LAT + dLat;
        k.lng = LNG;
        // An empty password gives the plain marker and no password field; a non-empty one gives
        // the locked icon and a visible field (see packetsOnTheMap and passwordPacket).
        k.password = password;
        return k;
    }

    private Marker at(Store.Packet k) {
        // Looks up the marker at the packet's own coordinates; the tests treat null as not drawn.
        return marker(map, k.lat, k.lng);
    }

    private int count(int icon) {
        int n = 0;
        for (Marker m : map.getMarkers()) {
            // Markers are told apart only by icon resource, for example iv_map_bag3 for system
            // packets.
            if (m.getIcon().getResourceId() == icon) n++;
        }
        return n;
    }

    /** Taps the marker; the packet dialog it opens. */
    private DialogFragment tap(Marker m) {
        // clickMarker returns false if no listener handled the tap, so a missing listener fails
        // here rather than at the dialog lookup.
        assertTrue(map.clickMarker(m));
        // Runs the pending fragment transaction so the dialog is attached before the lookup by
        // tag.
        ShadowLooper.idleMainLooper();
        return (DialogFragment) bag.getChildFragmentManager().findFragmentByTag("da");
    }

    /** Taps 拆 (a second tap within a second is ignored by the dialog). */
    private void open(DialogFragment dialog) {
        // Moves the clock past the dialog's one-second guard so this tap is not dropped as a
        // repeat.
        aSecondLater();
        dialog.getView().findViewById(R.id.iv_now_receive).performClick();
    }

    private static int width(ImageView v) {
        Drawable d = v.getDrawable();
        // Anything that is not a bitmap counts as width 0, so the 96 px check keeps polling until
        // a real bitmap arrives.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
    }

    /** Waits for Picasso to put the server's avatar (96 px; the placeholder has 64) into the view: its dispatcher batches on a 200 ms delay. */
    private static void avatarIn(ImageView v) {
        waitUntil(() -> {
            // Each poll advances the clock by the 200 ms batch delay before checking again.
            pass(200);
            return width(v) == 96;
        });
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) bag.getChildFragmentManager().findFragmentByTag(tag);
    }

    private void click(int id) {
        view(id).performClick();
        // Lets whatever the click posted to the main thread run before the caller reads the
        // result.
        ShadowLooper.idleMainLooper();
    }

    /** The screen the app opened (the last one asked for) shows packet k; its "type". */
    private static String opened(Store.Packet k, Class<?> screen) {
        // The start happens only after the server's reply, so poll with peek, which leaves the
        // intent in place.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // The intent returned here is taken off the list, so openPacket's second call reads the
        // detail started before the ad page.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(k.id), intent.getStringExtra("packet_id"));
        return intent.getStringExtra("type");
    }

    /** A form POST to the server replacement; its JSON reply. */
    private static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // Setting output makes the connection send a POST with the form as its body.
        c.setDoOutput(true);
        // The caller must URL-encode the values; pushedPacket does so for a Chinese title.
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return JSON.parseObject(c.getInputStream(), JSONObject.class);
    }

    private static String started() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Null when nothing was started, which lets tests assert that a late server answer opened
        // no screen.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Counts the EventUserInfoRefresh posts (the wallet tab's cue). */
    public static class Refreshes {
        public int n;

        @Subscribe
        public void on(EventUserInfoRefresh e) {
            // Counts every post delivered while the instance is registered.
            n++;
        }
    }

    /**
     * Registered only around home() in positionAndHeader, so only the posts made during start-up
     * are counted.
     */
    private final Refreshes refreshes = new Refreshes();

    @Test
    public void positionAndHeader() {
        Store.Account a = account("13800080001");
        // The distance shows in tv_f_w and becomes the circle radius. The envelope count feeds the
        // money in the title.
        a.distance = 3000;
        a.envelopes = 4;
        // With every notice marked read, the unread badge tv_num stays invisible; headerLinks
        // leaves this unset and sees the badge.
        a.notesRead = server.store.notices.size();
        String lat = System.getProperty("location.lat");
        // The property is saved and cleared so the first location attempt fails with error 12. It
        // is restored before the reset button is tapped.
        System.clearProperty("location.lat");
        EventBus.getDefault().register(refreshes);
        home(a);
        waitUntil(() -> text(R.id.tv_title).contains("￥"));
        EventBus.getDefault().unregister(refreshes);
        assertTrue(toast().startsWith("location Error, ErrCode:12"));
        // a packet sent before the first fix: nothing to redraw yet
        EventBus.getDefault().post(new EventSendRedResult());
        settle(300);
        // The expected title is 4 envelopes times the store's price plus 100, printed with eight
        // decimals; for example, a price of 0.5 would give 102.00000000.
        String money = String.format("%.8f", server.store.price() * 4 + 100);
        assertEquals("  ￥   " + money, text(R.id.tv_title));
        assertEquals("3000  米 ", text(R.id.tv_f_w));
        assertEquals(View.INVISIBLE, view(R.id.tv_num).getVisibility());
        assertEquals(a.inviteCode, MyApp.getUserinfo().getInvite_code());
        // The header keeps an absolute URL to this account's avatar on the test server.
        assertEquals(server.url() + "/img/avatar/" + a.id + ".png", PreferenceUtils.getPrefString(app(), "HeadUrl", ""));
        assertEquals(1, refreshes.n);
        // The wallet tab's money view on the activity shows the same amount as the map header.
        waitUntil(() -> ((TextView) home.get().findViewById(R.id.ti_money_number)).getText().toString().endsWith(money));
        ImageView user = (ImageView) view(R.id.iv_user);
        avatarIn(user);

        // no fix yet: the reset button asks for one
        assertTrue(map.getCircles().isEmpty());
        // Restoring the coordinate lets the next location request succeed.
        System.setProperty("location.lat", lat);
        view(R.id.iv_location_reset).performClick();
        ShadowLooper.idleMainLooper();
        // After the reset the camera, the move_pin marker and a circle of a.distance (3000 m) all
        // sit at the fix.
        assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(LNG, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(R.drawable.move_pin, map.getMarkers().get(0).getIcon().getResourceId());
        assertEquals(LAT, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(3000, map.getCircles().get(0).getRadius(), 0);
        // with a fix it recentres
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), 10));
        // This time no looper idle is needed: with a fix already known, the camera moves back at
        // once.
        view(R.id.iv_location_reset).performClick();
        assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-9);

        // an avatar changed elsewhere (absolute URL) reaches the header
        PreferenceUtils.setPrefString(app(), "HeadUrl", server.url() + "/img/avatar/0.png");
        // The event's argument is empty; the header picks up the new URL saved in preferences just
        // before.
        EventBus.getDefault().post(new UserPhotoEvent(""));
        // The 64 px placeholder must show first, proving the view reloads rather than keeping the
        // old bitmap.
        assertEquals("placeholder while the new one loads", 64, width(user));
        avatarIn(user);
    }

    @Test
    public void packetsOnTheMap() {
        Store.Account a = account("13800080011"), b = account("13800080012");
        // plain and locked sit 0.004° north and south of the fix. far sits a whole degree north
        // and must not be drawn.
        Store.Packet plain = packet(b, 0.004, 1, ""), locked = packet(b, -0.004, 1, "1234"), far = packet(b, 1, 1, "");
        Store.Packet city = packet(b, 0.5, 1, "");
        // The city packet is 0.5° away, beyond the viewer's distance. It is still drawn because
        // the location city matches (location.city is set back to 北京市 below).
        city.distance = "city";
        city.city = "北京市";
        // A system packet for the viewer is added to made so withdraw() resets it with the others.
        made.add(server.store.systemPacket(a, 5, 1, "测试红包"));
        // A lower bound for the refresh time the app saves after the first list.
        long before = System.currentTimeMillis();
        homeWith(a, plain);
        assertEquals(R.drawable.red_h3, at(plain).getIcon().getResourceId());
        assertEquals(R.drawable.red_h_m3, at(locked).getIcon().getResourceId());
        assertNull(at(far));
        // a city packet reaches the city's users beyond their distance
        assertNotNull(at(city));
        // System packets are not drawn at a known point, so they are found by icon and checked to
        // lie within 0.0125° of the fix in each axis.
        int system = count(R.mipmap.iv_map_bag3);
        assertTrue(system >= 1);
        for (Marker m : map.getMarkers()) {
            if (m.getIcon().getResourceId() == R.mipmap.iv_map_bag3) {
                assertEquals(LAT, m.getPosition().latitude, 0.0125);
                assertEquals(LNG, m.getPosition().longitude, 0.0125);
            }
        }
        // After the first list the app has saved 10 as the packet number, 0 as the refresh count
        // and a time no earlier than before.
        assertEquals(10, PreferenceUtils.getPrefInt(app(), "REDPACKET_FRESH_PACKET_NUM", 0));
        assertEquals(0, PreferenceUtils.getPrefInt(app(), "REDPACKET_FRESH_NUM", -1));
        assertTrue(PreferenceUtils.getPrefLong(app(), "REDPACKET_FRESH_TIME", 0) >= before);

        // a minute later the list is asked again
        Store.Packet later = packet(b, 0.006, 1, "");
        // A second system packet appears on the next request as one more iv_map_bag3 marker.
        made.add(server.store.systemPacket(a, 5, 1, "测试红包"));
        // A minute of clock time triggers the repeated list request.
        pass(60000);
        waitUntil(() -> at(later) != null);
        assertEquals(system + 1, count(R.mipmap.iv_map_bag3));
        // The saved count equals the number of markers less one.
        assertEquals(map.getMarkers().size() - 1, PreferenceUtils.getPrefInt(app(), "REDPACKET_FRESH_NUM", -1));

        // and not those of another city
        System.setProperty("location.city", "上海市");
        try {
            // A new account in 上海市 gets no marker for the 北京市 city packet.
            homeWith(account("13800080013"), plain);
            assertNull(at(city));
        } finally {
            // Restored in finally so later tests see 北京市 even if the assertion fails.
            System.setProperty("location.city", "北京市");
        }
    }

    @Test
    public void openPacket() {
        Store.Account a = account("13800080021"), b = account("13800080022");
        Store.Packet near = packet(b, 0.003, 1, ""), nation = packet(b, 0, 1, "");
        // A packet with no position and city "all" is nation-wide. It is drawn at the spot shownAt
        // gives for this viewer, not at its own coordinates.
        nation.lat = nation.lng = 0;
        nation.city = "all";
        homeWith(a, near);
        // a nation-wide packet shows inside the user's circle
        double[] spot = shownAt(nation, a);
        assertTrue(inCircle(map, spot));
        DialogFragment d = tap(at(near));
        assertEquals(b.username, ((TextView) d.getView().findViewById(R.id.tv_name)).getText().toString());
        // No password, so the password field is gone from the dialog.
        assertEquals(View.GONE, d.getView().findViewById(R.id.ed_red_pwd).getVisibility());
        avatarIn((ImageView) d.getView().findViewById(R.id.iv_head));
        open(d);
        // Opening succeeds with type "1"; then the marker and the dialog are removed and the store
        // holds a receipt.
        assertEquals("1", opened(near, RegBagMsgActivity.class));
        assertNull(at(near));
        assertNull(dialog("da"));
        assertNotNull(near.receipt(a));
        // Opening also credited the viewer with envelopes.
        assertTrue(a.envelopes > 0);

        // a nation-wide packet also opens its ad page
        open(tap(marker(map, spot[0], spot[1])));
        // the ad page on top of the detail
        assertEquals("1", opened(nation, WebContentAdtivity.class));
        // The detail screen is started too, beneath the ad page.
        opened(nation, RegBagMsgActivity.class);
        assertNull(marker(map, spot[0], spot[1]));
        assertNotNull(nation.receipt(a));
    }

    @Test
    public void pushedPacket() throws Exception {
        Store.Account a = account("13800080031"), b = account("13800080032"), c = account("13800080033");
        // One degree away, so the packet is never on the map; it reaches the user only as a push.
        Store.Packet first = packet(b, 1, 1, "");
        server.store.push(a, first);
        home(a);
        // The push dialog appears after start-up, carrying the packet's order id in its arguments.
        waitUntil(() -> dialog("push") != null);
        assertEquals(first.orderId(), dialog("push").getArguments().getString("order_id"));
        // Another account takes the only share first, so the tap below gets the failure toast and
        // the dialog closes.
        server.store.open(c, first);
        dialog("push").getView().findViewById(R.id.iv_now_receive).performClick();
        waitUntil(() -> "领取失败".equals(toast()));
        assertNull(dialog("push"));

        // Pushes a second packet through the server's HTTP admin path; code "1" marks success.
        assertEquals("1", post("/admin/push", "mobile=" + a.mobile + "&amount=3&num=1&title=" + URLEncoder.encode("推送红包", "UTF-8")).getString("code"));
        // Index 1 is the second push, after first at index 0.
        Store.Packet second = a.pushes.get(1);
        home(a);
        waitUntil(() -> dialog("push") != null);
        assertEquals(second.orderId(), dialog("push").getArguments().getString("order_id"));
        dialog("push").getView().findViewById(R.id.iv_now_receive).performClick();
        opened(second, RegBagMsgActivity.class);
        assertNotNull(second.receipt(a));

        // closed before the server answers: the answer opens nothing
        post("/admin/push", "mobile=" + a.mobile + "&amount=3&num=1&title=x");
        home(a);
        waitUntil(() -> dialog("push") != null);
        // The tap and the dismissal run while this thread holds the store's monitor, so anything
        // on the server synchronized on the store waits until the dialog is gone.
        synchronized (server.store) {
            dialog("push").getView().findViewById(R.id.iv_now_receive).performClick();
            dialog("push").dismiss();
            ShadowLooper.idleMainLooper();
        }
        settle(500);
        // The late answer started no screen.
        assertNull(started());
    }

    @Test
    public void headerLinks() {
        Store.Account a = account("13800080041");
        // 2500 should appear in tv_f_w and be passed as the share screen's distance extra.
        a.distance = 2500;
        home(a);
        waitUntil(() -> text(R.id.tv_f_w).startsWith("2500"));
        assertEquals(View.VISIBLE, view(R.id.tv_num).getVisibility());
        // notesRead is not set here, so the badge shows the number of notices.
        assertEquals(String.valueOf(server.store.notices.size()), text(R.id.tv_num));
        click(R.id.iv_user);
        assertEquals(UserCenterActivity.class.getName(), started());
        click(R.id.iv_msg);
        assertEquals(NetWordNewsActivity.class.getName(), started());
        // Opening the messages screen clears the badge.
        assertEquals(View.INVISIBLE, view(R.id.tv_num).getVisibility());
        click(R.id.iv_send_money);
        assertEquals(SendRedBagActivityIndex.class.getName(), started());
        click(R.id.ll_hint);
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("2500", share.getStringExtra("distance"));

        // left while the first list is asked for: its answer is dropped
        home(a);
        // Lets the first list request go out before the activity is destroyed.
        pass(100);
        // Destroyed directly instead of through close(). The field is cleared so @After skips it.
        home.destroy();
        home = null;
        // No assertion: the test passes if the late answer arriving after destruction throws
        // nothing.
        settle(500);
    }

    @Test
    public void systemCountRestoredFromSavedTime() throws Exception {
        Store.Account a = account("13800080061");
        // the count shows nowhere on screen: read from the fragment
        Field all = RedBagFragment.class.getDeclaredField("SysRedNumAll");
        // The field is private, so reflection has to open it.
        all.setAccessible(true);
        long saved = System.currentTimeMillis() - 35 * 60000;
        PreferenceUtils.setPrefInt(app(), "REDPACKET_FRESH_NUM", 4);
        PreferenceUtils.setPrefLong(app(), "REDPACKET_FRESH_TIME", saved);
        // A saved count of 4 with a time 35 minutes back gives 4 + 3 (three whole ten-minute
        // spans) = 7.
        home(a);
        // one more per ten minutes since the saved time
        assertEquals(7, all.getInt(bag));
        // the first list saves the restored count again (it sets none itself)
        pass(100);
        // Waits until the first list has saved a newer time.
        waitUntil(() -> PreferenceUtils.getPrefLong(app(), "REDPACKET_FRESH_TIME", 0) > saved);
        assertEquals(4, PreferenceUtils.getPrefInt(app(), "REDPACKET_FRESH_NUM", -1));

        // never more than packet_num
        PreferenceUtils.setPrefInt(app(), "REDPACKET_FRESH_NUM", 9);
        PreferenceUtils.setPrefLong(app(), "REDPACKET_FRESH_TIME", saved);
        // 9 + 3 would be 12, but the count is capped at the 10 saved as the packet number.
        home(a);
        assertEquals(10, all.getInt(bag));
    }

    @Test
    public void passwordPacket() {
        Store.Account a = account("13800080071"), b = account("13800080072");
        // Locked with 1234, 0.005° north of the fix.
        Store.Packet locked = packet(b, 0.005, 1, "1234");
        homeWith(a, locked);
        DialogFragment d = tap(at(locked));
        EditText pwd = (EditText) d.getView().findViewById(R.id.ed_red_pwd);
        assertEquals(View.VISIBLE, pwd.getVisibility());
        open(d);
        // An empty password is refused before anything is sent, so the toast can be read at once.
        assertEquals("请输入密码", toast());
        pwd.setText("0000");
        open(d);
        // A wrong password gets the server's error toast; the dialog and the marker stay so the
        // user can retry.
        waitUntil(() -> "红包密码错误".equals(toast()));
        assertNotNull(dialog("da"));
        assertNotNull(at(locked));
        pwd.setText("1234");
        open(d);
        assertEquals("1", opened(locked, RegBagMsgActivity.class));
        assertNull(at(locked));
        assertNotNull(locked.receipt(a));
    }

    @Test
    public void takenAndUsedUpPacketsLeaveTheMap() {
        Store.Account a = account("13800080081"), b = account("13800080082"), c = account("13800080083");
        // taken has two shares and a opens one below, so it still has a share left. usedUp has one
        // share, which c takes. left stays untouched for the dismissal case.
        Store.Packet taken = packet(b, 0.001, 2, ""), usedUp = packet(b, -0.001, 1, ""), left = packet(b, 0.002, 1, "");
        homeWith(a, usedUp);
        // These opens come after the map is drawn, so the markers are still there when tapped.
        server.store.open(a, taken);
        server.store.open(c, usedUp);
        open(tap(at(taken)));
        waitUntil(() -> "您已经领取过这个红包了".equals(toast()));
        // Each refusal removes that packet's marker and closes the dialog without starting a
        // screen.
        assertNull(at(taken));
        assertNull(dialog("da"));
        open(tap(at(usedUp)));
        waitUntil(() -> "红包已被领完".equals(toast()));
        assertNull(at(usedUp));
        assertNull(dialog("da"));
        assertNull(started());
        // closed before the server answers: the answer opens nothing
        DialogFragment d = tap(at(left));
        // Same as in pushedPacket: the dismissal happens while the store's monitor is held.
        synchronized (server.store) {
            open(d);
            d.dismiss();
            ShadowLooper.idleMainLooper();
        }
        settle(500);
        assertNull(started());
    }
}
