package com.dalnetec.hongbao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ClickFilter;
import com.dalnetec.hongbao.utils.DoubleClickUtil;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric: the server replacement (in-process on a free port unless
 * -Dhome.url names a running one, also the proxy for the OSS bucket's host), the device's mounted storage, the permissions a user grants, launching and following activities, letting the
 * network answer, and pictures of the screen.
 */
public abstract class AppHost {
    public static ApiServer server;

    @Before
    public void connect() throws Exception {
        // each test is a new process of the app: the statics it keeps start over
        for (Class<?> guard : new Class<?>[]{DoubleClickUtil.class, ClickFilter.class}) {
            field(guard, "lastClickTime").setLong(null, 0);
        }
        field(MyApp.class, "userinfo").set(null, null);
        MyApp.oss = null;
        field(EventBus.class, "defaultInstance").set(null, null);
        String url = System.getProperty("home.url");
        if (url == null) {
            if (server == null) {
                server = new ApiServer(0);
                server.start();
            }
            url = server.url();
        }
        UrlRes.HOME_URL = url;
        // the server replacement also answers, as the HTTP proxy, for the OSS bucket's host from oss.dir
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(url).getPort()));
        if (System.getProperty("oss.dir") == null) {
            System.setProperty("oss.dir", Files.createTempDirectory("oss").toString());
        }
        System.setProperty("location.lat", System.getProperty("location.lat", "39.9087"));
        System.setProperty("location.lng", System.getProperty("location.lng", "116.3975"));
        System.setProperty("location.city", System.getProperty("location.city", "北京市"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * ButterKnife re-enables clicks from a task on the main looper: run it before the next test. Picasso (its cache and threads)
     * and the calls still out end with the process: a late answer reaches no later test.
     */
    @After
    public void drain() throws Exception {
        ShadowLooper.idleMainLooper();
        synchronized (OkGo.calls) {
            for (okhttp3.Call call : OkGo.calls) {
                call.cancel();
            }
        }
        Picasso picasso = (Picasso) field(Picasso.class, "singleton").get(null);
        if (picasso != null) {
            field(Picasso.class, "singleton").set(null, null);
            picasso.shutdown();
            ShadowLooper.idleMainLooper();
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * A second later on the real clock, as far as the app's tap guards (DoubleClickUtil, ClickFilter: a tap within 1 s
     * of the last is dropped) can tell: their last tap moves a second back, and the main looper runs.
     */
    public static void aSecondLater() {
        ShadowLooper.idleMainLooper();
        try {
            for (Class<?> guard : new Class<?>[]{DoubleClickUtil.class, ClickFilter.class}) {
                Field last = field(guard, "lastClickTime");
                last.setLong(null, last.getLong(null) - 1000);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A session as after a login: the token saved where the app reads it. */
    public static void signIn(String token) {
        PreferenceUtils.setPrefString(app(), "token", token);
        MyApp.ToKen = token;
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity the app asked for last, as the system would; null when it asked for none. */
    public static Activity follow() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets time pass on the main looper (delays, timers). */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper while the network answers, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while so that replies that may come have come. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the step with the server out of reach (connections refused), until its requests have failed. */
    public static void offline(Runnable step) {
        String url = UrlRes.HOME_URL;
        UrlRes.HOME_URL = "http://127.0.0.1:1";
        try {
            step.run();
            settle(500);
        } finally {
            UrlRes.HOME_URL = url;
        }
    }

    /** The list asks for its next page while the server is out of reach; then the user scrolls back up a little. */
    public static void loadMoreFails(XRecyclerView list) {
        offline(() -> {
            pass(100);
            list.scrollBy(0, 100000);
        });
        list.scrollBy(0, -200);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity's fragment of that type (a page of MainActivity); null when it has none. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The newest marker at that point (markers added later come later), or null. */
    public static Marker marker(AMap map, double lat, double lng) {
        Marker found = null;
        for (Marker m : map.getMarkers()) {
            if (Math.abs(m.getPosition().latitude - lat) < 1e-9 && Math.abs(m.getPosition().longitude - lng) < 1e-9) found = m;
        }
        return found;
    }

    /** Where the viewer's map shows a user's packet: its point, or for a nation-wide one the server's spot for it in the viewer's circle. */
    public static double[] shownAt(Store.Packet k, Store.Account viewer) {
        return "all".equals(k.city) ? ApiServer.spot(k, viewer, Double.parseDouble(System.getProperty("location.lat")),
                Double.parseDouble(System.getProperty("location.lng"))) : new double[]{k.lat, k.lng};
    }

    /** The point lies inside the map's circle around the device's position (location.lat/lng). */
    public static boolean inCircle(AMap map, double[] at) {
        float[] metres = new float[1];
        Location.distanceBetween(Double.parseDouble(System.getProperty("location.lat")), Double.parseDouble(System.getProperty("location.lng")),
                at[0], at[1], metres);
        return metres[0] <= map.getCircles().get(0).getRadius();
    }

    public static void shot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
