/*
 * Drives the user-centre screens end to end under Robolectric against the in-process server store.
 * Each test registers a fresh account, signs in with its token and reaches the map, then clicks
 * through to the screen under test. It compares what that screen shows with the store's account,
 * notice or version records. The helpers map() and centre() fix the order every test needs:
 * sign-in, the queued intent service run by hand, the main activity launched, and a wait until the
 * fetched user info belongs to the new account. Tests that change the store's shared notice list
 * or version map put the earlier values back in finally blocks.
 */
package com.dalnetec.hongbao;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetec.hongbao.activity.AboutUsActivity;
import com.dalnetec.hongbao.activity.ChangeNameActivity;
import com.dalnetec.hongbao.activity.IniverActivity;
import com.dalnetec.hongbao.activity.MyHarvestActivity;
import com.dalnetec.hongbao.activity.MyIniverActivity;
import com.dalnetec.hongbao.activity.MyQRCodeActivity;
import com.dalnetec.hongbao.activity.MyRedBagActivity;
import com.dalnetec.hongbao.activity.NetWordNewsActivity;
import com.dalnetec.hongbao.activity.ShareActivity;
import com.dalnetec.hongbao.activity.ShareRuleActivity;
import com.dalnetec.hongbao.activity.UserCenterActivity;
import com.dalnetec.hongbao.activity.UserMsgActivity;
import com.dalnetec.hongbao.activity.WalletActivity;
import com.dalnetec.hongbao.bean.event.IsAddIvined;
import com.dalnetec.hongbao.fragment.RedBagFragment;
import com.dalnetec.hongbao.utils.DateUtils;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.MyIntentService;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.view.AddInivedDialogFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends AppHost {
    /**
     * Counts the accounts made so far; being static, it keeps phone numbers distinct across all
     * test instances in the same JVM.
     */
    private static int next = 0;
    private Store.Account me;
    private MainActivity main;

    private static Store.Account account() {
        // The counter is zero-padded to four digits after the fixed prefix, so next 7 gives
        // 13912000007; past 9999 the suffix grows to five digits.
        return server.store.register("1391200" + String.format("%04d", next++), "123456");
    }

    /** A fresh account on the map, as after a start with its saved token: the map has fetched its user info. */
    private void map() {
        me = account();
        signIn(me.token);
        // Sign-in leaves MyIntentService as the next started service, and Robolectric does not run
        // started services by itself, so the test builds it from that intent and delivers one
        // start command.
        Robolectric.buildIntentService(MyIntentService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        main = launch(MainActivity.class);
        // The wait ends only when the OSS client exists and the static user info carries this
        // account's invite code, so user info from an earlier test cannot satisfy it.
        waitUntil(() -> MyApp.oss != null && MyApp.getUserinfo() != null && me.inviteCode.equals(MyApp.getUserinfo().getInvite_code()));
        // Drops starts queued during launch so that later reads of started intents see only what a
        // click opens.
        shadowOf(app()).clearNextStartedActivities();
    }

    /** A view of the map (the wallet page has an iv_user too). */
    private <T extends View> T onMap(int id) {
        return fragment(main, RedBagFragment.class).getView().findViewById(id);
    }

    /** The map's iv_user opens the user centre. */
    private UserCenterActivity centre() {
        map();
        click(onMap(R.id.iv_user));
        return (UserCenterActivity) follow();
    }

    private static void click(View view) {
        // Idling before and after lets earlier posted work finish and makes whatever the click
        // posts, such as a started screen or a toast, visible to the next assertion.
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String started() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call checks
        // a different start.
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    /** Picasso has put a loaded picture (not the placeholder) into the view; its batches wait 200 ms. */
    private static boolean loaded(ImageView view) {
        // The clock moves 200 ms before each check; inside waitUntil this repeats until the batch
        // has been delivered.
        pass(200);
        Drawable d = view.getDrawable();
        // Null means nothing has been set yet, and the placeholder is a different drawable class,
        // so only a drawable whose class is named PicassoDrawable counts as loaded.
        return d != null && d.getClass().getSimpleName().equals("PicassoDrawable");
    }

    /**
     * The test avatar's colour as 0xRRGGBB: red 0x2E, green 0x7D, blue 0x32.
     */
    private static final int GREEN = 0x2E7D32;

    /** The view shows a loaded picture whose middle is GREEN (JPEG keeps it within a few levels). */
    private static boolean green(ImageView view) {
        if (!loaded(view)) return false;
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the centre pixel is sampled; scaling or cropping a one-colour picture leaves that
        // pixel the same colour.
        int px = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // The absolute channel differences are summed and must stay under 12; for example 0x307B33
        // differs by 2 + 2 + 1 = 5 and passes.
        return Math.abs(Color.red(px) - 0x2E) + Math.abs(Color.green(px) - 0x7D) + Math.abs(Color.blue(px) - 0x32) < 12;
    }

    private static String toastAfter(Runnable r) {
        // Clearing first stops an older toast from ending the wait at once.
        ShadowToast.reset();
        r.run();
        waitUntil(() -> toast() != null);
        return toast();
    }

    @Test
    public void userCentreShowsTheAccountAndOpensEachRow() {
        UserCenterActivity c = centre();
        assertEquals(me.username, text(c, R.id.tv_user_name));
        assertEquals("我的邀请码 " + me.inviteCode, text(c, R.id.tv_my_invite));
        waitUntil(() -> loaded(c.findViewById(R.id.iv_user_head)));
        // rows and screens are parallel arrays of eight entries: the i-th row must start the i-th
        // activity.
        int[] rows = {R.id.rl_user_msg, R.id.ll_my_red_bag, R.id.ll_my_harvest, R.id.ll_my_extract, R.id.ll_input_invite,
                R.id.ll_my_qr_code, R.id.ll_aboutus, R.id.ll_news};
        Class<?>[] screens = {UserMsgActivity.class, MyRedBagActivity.class, MyHarvestActivity.class, WalletActivity.class,
                IniverActivity.class, MyQRCodeActivity.class, AboutUsActivity.class, NetWordNewsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(c.findViewById(rows[i]));
            // Each click's start is consumed here, so a row that started nothing would fail on the
            // next intent or on null.
            assertEquals(screens[i].getName(), started());
        }
        click(c.findViewById(R.id.tv_invite_copy));
        assertEquals(me.inviteCode, ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("已复制到剪切板，快去粘贴吧~", toast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels
    public void newAvatarIsUploadedSavedAndReloadedByTheCentreAndTheMap() throws Exception {
        UserCenterActivity c = centre();
        // Both heads must show a loaded picture before the change, so the green check at the end
        // proves that they reloaded.
        waitUntil(() -> loaded(c.findViewById(R.id.iv_user_head)) && loaded(onMap(R.id.iv_user)));
        click(c.findViewById(R.id.rl_user_msg));
        UserMsgActivity profile = (UserMsgActivity) follow();
        assertEquals(me.username, text(profile, R.id.tv_name));
        waitUntil(() -> loaded(profile.findViewById(R.id.iv_head)));
        click(profile.findViewById(R.id.rl_name));
        Intent change = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChangeNameActivity.class.getName(), change.getComponent().getClassName());
        // The name row hands the current name to the edit screen in the userName extra.
        assertEquals(me.username, change.getStringExtra("userName"));

        File pic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "avatar.png");
        // The public pictures directory may not exist yet in the test file system.
        pic.getParentFile().mkdirs();
        // a camera-sized picture in one colour: larger than OSSUploadFile's 1280 px
        BufferedImage big = new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = big.createGraphics();
        g.setColor(new java.awt.Color(GREEN));
        g.fillRect(0, 0, 2000, 1500);
        ImageIO.write(big, "png", pic);
        click(profile.findViewById(R.id.rl_head));
        // Item 1 of the head dialog is the entry whose click starts the picker intent read next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(app()).getNextStartedActivity();
        // The picker's answer is delivered directly: RESULT_OK with the file path as the only
        // entry of the select_result string list.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(pic.getPath()))));
        // Both the store's portrait and the success toast are awaited, so the upload and the save
        // request have both completed.
        waitUntil(() -> me.portrait != null && "修改成功".equals(toast()));

        String url = PreferenceUtils.getPrefString(app(), "HeadUrl", "");
        assertEquals(me.portrait, url);
        assertTrue(url.startsWith(MyApp.OSS_BUCKET_HOST_ID + "/images/"));
        // uploaded at half size: 1000 x 750
        BufferedImage stored = ImageIO.read(new File(System.getProperty("oss.dir"), MyApp.OSS_BUCKET + url.substring(MyApp.OSS_BUCKET_HOST_ID.length())));
        assertEquals(1000, stored.getWidth());
        assertEquals(750, stored.getHeight());
        // both heads load it from its URL and show it
        waitUntil(() -> green(c.findViewById(R.id.iv_user_head)) && green(onMap(R.id.iv_user)));
    }

    @Test
    public void changedNameIsSavedAndShownInTheCentre() {
        UserCenterActivity c = centre();
        click(c.findViewById(R.id.rl_user_msg));
        Activity profile = follow();
        click(profile.findViewById(R.id.rl_name));
        Activity change = follow();
        assertEquals(me.username, ((EditText) change.findViewById(R.id.et_user_name)).getText().toString());
        // An empty name must be refused with a toast while the screen stays open.
        type(change, R.id.et_user_name, "");
        click(change.findViewById(R.id.tv_save));
        assertEquals("昵称不能为空", toast());
        type(change, R.id.et_user_name, "红包达人");
        click(change.findViewById(R.id.tv_save));
        // The screen finishes only after the save succeeds; the four checks below then cover the
        // store, the saved preference, the profile and the centre.
        waitUntil(change::isFinishing);
        assertEquals("红包达人", me.username);
        assertEquals("红包达人", PreferenceUtils.getPrefString(app(), "username", ""));
        assertEquals("红包达人", text(profile, R.id.tv_name));
        assertEquals("红包达人", text(c, R.id.tv_user_name));
    }

    @Test
    public void inviterIsBoundAndShown() {
        Store.Account inviter = account();
        UserCenterActivity c = centre();
        click(c.findViewById(R.id.ll_input_invite));
        IniverActivity bind = (IniverActivity) follow();
        // With no inviter yet, the inviter line is hidden.
        assertEquals(View.GONE, bind.findViewById(R.id.line).getVisibility());
        click(bind.findViewById(R.id.tv_go));
        assertEquals("请输入邀请码", toast());
        type(bind, R.id.ed1, inviter.inviteCode);
        click(bind.findViewById(R.id.tv_go));
        waitUntil(bind::isFinishing);
        assertEquals("绑定成功", toast());
        // assertSame checks that the store linked the very Account object that owns the entered
        // code.
        assertSame(inviter, me.parent);

        // Opening the row again must now show the bound inviter's name and hide the code field.
        click(c.findViewById(R.id.ll_input_invite));
        IniverActivity shown = (IniverActivity) follow();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.line).getVisibility());
        assertEquals(inviter.username, text(shown, R.id.tv_name));
        assertEquals(View.GONE, shown.findViewById(R.id.ed1).getVisibility());
    }

    @Test
    public void qrCodeShowsTheInviteCodeAndTheServersImage() {
        UserCenterActivity c = centre();
        click(c.findViewById(R.id.ll_my_qr_code));
        Activity qr = follow();
        assertEquals("我的邀请码 " + me.inviteCode, text(qr, R.id.tv_1));
        // The QR picture comes from the server, so it is awaited until it has loaded.
        waitUntil(() -> loaded(qr.findViewById(R.id.iv_qr)));
    }

    @Test
    public void posterIsWrittenAndOfferedForSharing() throws Exception {
        map();
        click(onMap(R.id.ll_hint));
        ShareActivity share = (ShareActivity) follow();
        assertEquals("当前距离：" + me.distance + "米", text(share, R.id.tv_distance));
        assertEquals(me.username, text(share, R.id.tv_name));
        assertEquals("邀请码:" + me.inviteCode, text(share, R.id.tv_code));
        waitUntil(() -> loaded(share.findViewById(R.id.im_head)));

        // With the permission denied, tapping share must ask for it and show no dialog yet.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(share.findViewById(R.id.tv_share));
        ShadowActivity.PermissionsRequest ask = shadowOf(share).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ask.requestedPermissions[0]);
        assertNull(share.getSupportFragmentManager().findFragmentByTag("shareDialogFragment"));
        // Answers the recorded request as granted by calling the result handler directly with its
        // request code.
        share.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();

        File[] shots = new File(MyApp.shotImage).listFiles();
        // Exactly one poster file is written, and its width equals the shotview's width.
        assertEquals(1, shots.length);
        assertEquals(share.findViewById(R.id.shotview).getWidth(), ImageIO.read(shots[0]).getWidth());
        DialogFragment offer = (DialogFragment) share.getSupportFragmentManager().findFragmentByTag("shareDialogFragment");
        // Tapping the first share target must show no toast and close the dialog.
        ShadowToast.reset();
        click(offer.getView().findViewById(R.id.tv_wx));
        assertNull(toast());
        assertNull(share.getSupportFragmentManager().findFragmentByTag("shareDialogFragment"));

        // With the permission granted up front, share opens the dialog without asking.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(share.findViewById(R.id.tv_share));
        offer = (DialogFragment) share.getSupportFragmentManager().findFragmentByTag("shareDialogFragment");
        click(offer.getView().findViewById(R.id.tv_pyq));
        assertEquals("手机上微信版本不支持分享到朋友圈", toast());

        click(share.findViewById(R.id.text_right));
        assertEquals(ShareRuleActivity.class.getName(), started());
    }

    private static RecyclerView.Adapter rows(Activity news) {
        return ((RecyclerView) news.findViewById(R.id.rec)).getAdapter();
    }

    @Test
    public void noticesNewestFirstInPagesOfTenAndTheEmptyViewWhenNone() {
        // A copy of the store's notices, put back in the finally block so other tests see the
        // original list.
        List<Store.Notice> seed = new ArrayList<>(server.store.notices);
        try {
            synchronized (server.store) {
                // The checks below expect 12 notices in all: ten on the first page and two more
                // after loading the next.
                for (int i = 0; i < 9; i++) {
                    server.store.notices.add(new Store.Notice("通知" + i, "内容" + i, Store.now()));
                }
            }
            map();
            click(onMap(R.id.iv_msg));
            Activity news = follow();
            waitUntil(() -> rows(news).getItemCount() == 10);
            ShadowLooper.idleMainLooper();
            View row = ((RecyclerView) news.findViewById(R.id.rec)).getChildAt(0);
            // Notices are appended, so the newest is the last one in the store and must be the
            // first row.
            Store.Notice newest = server.store.notices.get(server.store.notices.size() - 1);
            assertEquals(newest.title, ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(newest.content, ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
            assertEquals(DateUtils.longToDate(String.valueOf(newest.time)), ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
            assertEquals(View.GONE, news.findViewById(R.id.empytLine).getVisibility());
            // A failed load-more is staged before the scroll, so this scroll must still append the
            // second page.
            loadMoreFails(news.findViewById(R.id.rec));
            ((RecyclerView) news.findViewById(R.id.rec)).scrollBy(0, 100000);
            waitUntil(() -> rows(news).getItemCount() == 12);
            // a refresh that fails closes its loading dialog
            offline(((XRecyclerView) news.findViewById(R.id.rec))::refresh);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // Emptying the store makes the next refresh return no rows.
            synchronized (server.store) {
                server.store.notices.clear();
            }
            ((XRecyclerView) news.findViewById(R.id.rec)).refresh();
            waitUntil(() -> rows(news).getItemCount() == 0);
            // With no rows, the empty view shows and the list is hidden.
            assertEquals(View.VISIBLE, news.findViewById(R.id.empytLine).getVisibility());
            assertEquals(View.GONE, news.findViewById(R.id.rec).getVisibility());
        } finally {
            synchronized (server.store) {
                server.store.notices.clear();
                server.store.notices.addAll(seed);
            }
        }
    }

    @Test
    public void aboutShowsTheVersionAsTheSeedSays() {
        UserCenterActivity c = centre();
        click(c.findViewById(R.id.ll_aboutus));
        Activity about = follow();
        assertEquals("红包1.0", text(about, R.id.version));
        assertEquals("当前版本已是最新版本", text(about, R.id.version1));
        // The click is repeated on each poll until a toast appears.
        waitUntil(() -> {
            click(about.findViewById(R.id.version1));
            return toast() != null;
        });
        assertEquals("当前版本已是最新版本", toast());
        // An up-to-date version shows the toast and no update dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * EventBus subscriber that records, in order, each code carried by an IsAddIvined event.
     */
    public static class Codes {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(IsAddIvined e) {
            got.add(e.getInived());
        }
    }

    @Test
    public void inviteBindingStatuses() {
        Store.Account inviter = account();
        UserCenterActivity c = centre();
        click(c.findViewById(R.id.ll_input_invite));
        IniverActivity bind = (IniverActivity) follow();
        // The account's own code is refused; the screen stays open and nothing is bound.
        type(bind, R.id.ed1, me.inviteCode);
        assertEquals("不能填写自己的邀请码", toastAfter(() -> click(bind.findViewById(R.id.tv_go))));
        assertFalse(bind.isFinishing());
        assertNull(me.parent);

        // MyIniverActivity: status "0" keeps it open with the msg, status "1" closes it
        MyIniverActivity first = launch(MyIniverActivity.class);
        click(first.findViewById(R.id.tv_go));
        assertEquals("请输入邀请码", toast());
        // A code that no account holds is refused and keeps the screen open.
        type(first, R.id.ed1, "HB0000");
        assertEquals("邀请码不存在", toastAfter(() -> click(first.findViewById(R.id.tv_go))));
        assertFalse(first.isFinishing());
        type(first, R.id.ed1, inviter.inviteCode);
        assertEquals("绑定成功", toastAfter(() -> click(first.findViewById(R.id.tv_go))));
        assertTrue(first.isFinishing());
        assertSame(inviter, me.parent);

        // After the binding made on the other screen, a second binding is refused and the screen
        // stays open.
        type(bind, R.id.ed1, inviter.inviteCode);
        assertEquals("您已绑定过邀请人", toastAfter(() -> click(bind.findViewById(R.id.tv_go))));
        assertFalse(bind.isFinishing());

        // Clearing first lets each loop pass check the single start caused by its own click.
        shadowOf(app()).clearNextStartedActivities();
        for (int id : new int[]{R.id.iv_back, R.id.tv_cancel}) {
            MyIniverActivity leave = launch(MyIniverActivity.class);
            click(leave.findViewById(id));
            assertEquals(MainActivity.class.getName(), started());
            assertTrue(leave.isFinishing());
        }

        // the dialog: an empty code refused, a code posted as IsAddIvined
        Codes codes = new Codes();
        // Registered only for this block; the finally block unregisters it even when an assertion
        // fails.
        EventBus.getDefault().register(codes);
        try {
            AddInivedDialogFragment dialog = new AddInivedDialogFragment();
            dialog.show(bind.getSupportFragmentManager(), "AddInivedDialogFragment");
            ShadowLooper.idleMainLooper();
            click(dialog.getView().findViewById(R.id.tv_yes));
            assertEquals("请输入邀请码", toast());
            ((EditText) dialog.getView().findViewById(R.id.ed1)).setText(inviter.inviteCode);
            click(dialog.getView().findViewById(R.id.tv_yes));
            assertEquals(Arrays.asList(inviter.inviteCode), codes.got);
            // After posting the code, the dialog is no longer added to its manager.
            assertFalse(dialog.isAdded());
        } finally {
            EventBus.getDefault().unregister(codes);
        }
    }

    /**
     * The three version fields in the order that version() takes them; versionBranches saves and
     * restores them by index in this order.
     */
    private static final String[] VERSION_KEYS = {"vsn_name", "vsn_code", "vsn_code_lower"};

    private static void version(String name, String code, String lowest) {
        // All three writes happen under the store's monitor, as the other store changes in these
        // tests do.
        synchronized (server.store) {
            server.store.version.put("vsn_name", name);
            server.store.version.put("vsn_code", code);
            server.store.version.put("vsn_code_lower", lowest);
        }
    }

    @Test
    public void versionBranches() throws Exception {
        // Saves the current values so that the finally block can restore them.
        String[] seed = new String[3];
        for (int i = 0; i < 3; i++) {
            seed[i] = server.store.version.getString(VERSION_KEYS[i]);
        }
        try {
            // a newer version: offered on version1, the offer on a tap
            version("1.1", "2", "1");
            Activity about = launch(AboutUsActivity.class);
            waitUntil(() -> text(about, R.id.version1).equals("请更新到最新版本1.1"));
            click(about.findViewById(R.id.version1));
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本，是否更新？", shadowOf(offer).getMessage().toString());

            // below the lowest: the package downloads at once; not signed like the app, it is dropped
            version("1.1", "2", "2");
            Activity old = launch(AboutUsActivity.class);
            // The wait ends once the latest dialog is a ProgressDialog that has closed.
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
            assertNull("nothing installed", shadowOf(app()).getNextStartedActivity());
            assertFalse(new File(Environment.getExternalStorageDirectory(), "redPacket/app/data.apk").exists());
            // After the dropped package, the screen still shows the up-to-date text.
            assertEquals("当前版本已是最新版本", text(old, R.id.version1));
        } finally {
            version(seed[0], seed[1], seed[2]);
        }
    }
}
