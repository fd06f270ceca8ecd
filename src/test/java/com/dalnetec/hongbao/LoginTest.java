/*
 * Robolectric tests of login, the main screen's tabs, session loss, sign-out and the version
 * check. They run against the shared in-process server that AppHost starts. Each test drives real
 * activities through taps and dialogs. It follows started intents as the system would, waits for
 * network replies on the main looper, and then checks the server's store and the saved
 * preferences. The server's version fields are saved before each test and put back after it,
 * because several tests change them and the server outlives each test class.
 */
package com.dalnetec.hongbao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnetec.hongbao.activity.LoginActivity;
import com.dalnetec.hongbao.activity.SplashActivity;
import com.dalnetec.hongbao.activity.UserCenterActivity;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, the main screen, an expired session, sign-out and the update check. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppHost {
    /**
     * The version fields as they were before the test, so restoreVersion can put them back.
     */
    private String vsnCode, vsnLower;

    @Before
    public void keepVersion() {
        vsnCode = server.store.version.getString("vsn_code");
        vsnLower = server.store.version.getString("vsn_code_lower");
    }

    /** All test classes share the server: put its version back. */
    @After
    public void restoreVersion() {
        server.store.version.put("vsn_code", vsnCode);
        server.store.version.put("vsn_code_lower", vsnLower);
    }

    /**
     * Sets the text directly, without key events, so any text watchers still fire but no IME is
     * involved.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // Running pending main-looper tasks first lets a click guard re-enable from a previous
        // tap, so this click is not dropped.
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // The looper is idled after the click so work the dialog's handler posts, such as showing
        // the next dialog, has run before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    private static LoginActivity typeLogin(String mobile, String password) {
        // Each call opens a new login screen, so earlier screens stay open unless the caller
        // finishes them.
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    /** Logs in through the login screen and follows it to the main screen. */
    private static MainActivity logIn(String mobile, String password) {
        LoginActivity login = typeLogin(mobile, password);
        waitUntil(login::isFinishing);
        return (MainActivity) follow();
    }

    private static MainActivity signedInMain(String mobile) {
        // Registers straight in the store and saves the token, skipping the login screen and its
        // first-login invite.
        signIn(server.store.register(mobile, "pw").token);
        return launch(MainActivity.class);
    }

    /** The main screen once its map has loaded the user info, which the user centre reads. */
    private static MainActivity loadedMain(String mobile) {
        MainActivity main = signedInMain(mobile);
        waitUntil(() -> MyApp.getUserinfo() != null && server.store.account(mobile).inviteCode.equals(MyApp.getUserinfo().getInvite_code()));
        return main;
    }

    /** Asks 立即下载 on the update dialog and waits for the download to end. */
    private static void download() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The update prompt must not be cancelable, so the user can't back out of it.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(ask).isCancelable());
        press(ask, DialogInterface.BUTTON_POSITIVE);
        // Tapping download replaces the prompt with a ProgressDialog; its closing marks the end of
        // the download.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        waitUntil(() -> !progress.isShowing());
        // The download folder on external storage must exist once the download is done.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "redPacket/app").isDirectory());
    }

    @Test
    public void firstLoginFromTheStartSavesTheSessionAndOpensMainWithTheInvite() {
        SplashActivity splash = launch(SplashActivity.class);
        // Three seconds of looper time lets the splash's delayed start of the login screen run.
        pass(3000);
        LoginActivity login = (LoginActivity) follow();
        // With both boxes empty, the mobile check runs first.
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_mobile, "13700000001");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", toast());
        // The server creates an account on first login, so no account after settling shows that no
        // request went out for either failed check.
        settle(300);
        assertNull("nothing sent", server.store.account("13700000001"));

        type(login, R.id.et_password, "pw1");
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        Store.Account a = server.store.account("13700000001");
        // The saved token, the in-memory token and the username must all match what the server
        // issued.
        assertEquals(a.token, PreferenceUtils.getPrefString(app(), "token", ""));
        assertEquals(a.token, MyApp.ToKen);
        assertEquals(a.username, PreferenceUtils.getPrefString(app(), "username", ""));
        assertEquals(a.inviteCode, MyApp.getUserinfo().getInvite_code());
        // A successful first login also closes the splash screen that started it.
        assertTrue(splash.isFinishing());
        MainActivity main = (MainActivity) follow();
        // Only a first login opens the invite dialog on the main screen.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("InviteDialogFragment"));
        // The OSS client is set up after login; waiting for it keeps its late work out of the next
        // test.
        waitUntil(() -> MyApp.oss != null);
    }

    @Test
    public void laterLoginHasNoInviteAndAWrongPasswordShowsTheMessage() {
        // The first login creates the account; finishing main leaves the next logins to run on
        // fresh screens.
        logIn("13700000002", "pw2").finish();
        LoginActivity wrong = typeLogin("13700000002", "other");
        waitUntil(() -> "密码错误".equals(toast()));
        assertFalse(wrong.isFinishing());
        // A wrong password keeps the login screen and starts nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());

        MainActivity main = logIn("13700000002", "pw2");
        // The default is true, so this passes only if the extra was sent as false.
        assertFalse(main.getIntent().getBooleanExtra("First", true));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("InviteDialogFragment"));
        assertEquals(server.store.account("13700000002").token, PreferenceUtils.getPrefString(app(), "token", ""));
    }

    @Test
    public void mainTabsFollowThePageAndTwoBacksLeave() {
        MainActivity main = signedInMain("13700000003");
        ViewPager pager = main.findViewById(R.id.zd_viewpager);
        // The wallet tab moves the pager to page 1 and swaps the pressed icon and text colours.
        click(main, R.id.rl_my_wallet);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_my_wallet_pressed).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_red_bag_press).getVisibility());
        assertEquals(main.getResources().getColor(R.color.colorPrimary), ((TextView) main.findViewById(R.id.tv_my_wallet)).getCurrentTextColor());
        // 0xff999999 is the colour the test expects for an unselected tab label.
        assertEquals(0xff999999, ((TextView) main.findViewById(R.id.tv_red_bag)).getCurrentTextColor());
        click(main, R.id.rl_red_bag);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_red_bag_press).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_my_wallet_pressed).getVisibility());
        assertEquals(0xff999999, ((TextView) main.findViewById(R.id.tv_my_wallet)).getCurrentTextColor());

        // The first back only toasts; a second back soon after finishes the screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void inviteDialogBindsTheParent() {
        // The parent registers directly, so its invite code exists without a login.
        Store.Account parent = server.store.register("13700000004", "pw");
        MainActivity main = logIn("13700000005", "pw5");
        DialogFragment invite = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("InviteDialogFragment");
        View v = invite.getView();
        // An empty code toasts and keeps the dialog open.
        v.findViewById(R.id.tv_yes).performClick();
        assertEquals("请输入邀请码", toast());
        // The tap guards drop a tap within one second of the last one, so each retry moves their
        // clock back first.
        aSecondLater();
        ((EditText) v.findViewById(R.id.et_enter)).setText("HB0");
        v.findViewById(R.id.tv_yes).performClick();
        // An unknown code comes back as a server message, and the dialog stays.
        waitUntil(() -> "邀请码不存在".equals(toast()));
        assertTrue(invite.isAdded());
        aSecondLater();
        ((EditText) v.findViewById(R.id.et_enter)).setText(parent.inviteCode);
        v.findViewById(R.id.tv_yes).performClick();
        waitUntil(() -> !invite.isAdded());
        // A valid code links the accounts on the server, and the app's cached user info picks up
        // the parent.
        assertEquals(parent, server.store.account("13700000005").parent);
        assertEquals(parent.username, MyApp.getUserinfo().getParent().getUsername());
    }

    @Test
    public void aDroppedSessionOnAnyScreenReturnsToLogin() {
        MainActivity main = loadedMain("13700000006");
        click(main, R.id.iv_user);
        UserCenterActivity centre = (UserCenterActivity) follow();
        // Clearing the token on the server makes any later request from this session fail its auth
        // check.
        server.store.account("13700000006").token = null;
        // The news screen's request is the first one to hit the dropped session.
        click(centre, R.id.ll_news);
        Activity news = follow();
        waitUntil(news::isFinishing);
        // The default "x" tells a removed key apart from a stored empty token, and the app stores
        // "".
        assertEquals("", PreferenceUtils.getPrefString(app(), "token", "x"));
        // Every open screen, not just the one that got the reply, closes before login starts.
        assertTrue(main.isFinishing() && centre.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutDropsTheSessionAndTheNextStartLogsIn() {
        MainActivity main = loadedMain("13700000007");
        click(main, R.id.iv_user);
        UserCenterActivity centre = (UserCenterActivity) follow();
        click(centre, R.id.tv_go);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the dialog signs out on the server, which clears the token.
        waitUntil(() -> server.store.account("13700000007").token == null);
        pass(500);
        assertEquals("", PreferenceUtils.getPrefString(app(), "token", "x"));
        assertTrue(main.isFinishing() && centre.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // A new start after sign-out finds no session and goes to login.
        launch(SplashActivity.class);
        pass(3000);
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionDownloadsAndDropsAPackageNotSignedLikeTheApp() {
        // The server now reports a higher version code, so the main screen's check offers an
        // update.
        server.store.version.put("vsn_code", "2");
        signedInMain("13700000008");
        download();
        // The downloaded package is removed and no install intent follows.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "redPacket/app/data.apk").exists());
        assertNull("nothing installed", shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void anEqualVersionAsksNothingAndDecliningANewerOneClosesEverything() {
        signedInMain("13700000009");
        // With the server's version unchanged, a second of replies brings no prompt.
        settle(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        server.store.version.put("vsn_code", "2");
        MainActivity main = launch(MainActivity.class);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Declining a newer version finishes the main screen.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTooOldVersionOnAnyReplyRunsTheUpdateCheck() {
        server.store.version.put("vsn_code", "2");
        // Raising the lowest allowed version makes any reply, even the login reply, trigger the
        // update check.
        server.store.version.put("vsn_code_lower", "2");
        LoginActivity login = typeLogin("13700000010", "pw");
        download();
        // UpdateUtil hands what it downloaded to the installer
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "redPacket/app/data.apk"), new File(install.getData().getPath()));
        // The too-old reply stops the login, so no account is created and the login screen stays
        // open.
        assertNull("not logged in", server.store.account("13700000010"));
        assertFalse(login.isFinishing());
    }
}
