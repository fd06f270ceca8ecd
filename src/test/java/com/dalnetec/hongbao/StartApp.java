package com.dalnetec.hongbao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalnetec.hongbao.activity.LoginActivity;
import com.dalnetec.hongbao.activity.SplashActivity;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.MyIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the app from its launcher activity against the server at -Dhome.url, as a device would,
 * keeping the app's preferences in target/device between starts. With -Dlogin=MOBILE/PASSWORD it types them into the
 * login screen when that screen comes up. Prints the screen that is up and saves a PNG of it (-Dscreen.file).
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        File prefs = new File(System.getProperty("device.dir", "target/device"), "prefs.json");
        SharedPreferences store = PreferenceManager.getDefaultSharedPreferences(app());
        if (prefs.exists()) {
            SharedPreferences.Editor editor = store.edit();
            for (Map.Entry<String, Object> e : JSON.parseObject(new String(Files.readAllBytes(prefs.toPath()), StandardCharsets.UTF_8)).entrySet()) {
                if (e.getValue() instanceof Integer) {
                    editor.putInt(e.getKey(), (Integer) e.getValue());
                } else if (e.getValue() instanceof Long) {
                    editor.putLong(e.getKey(), (Long) e.getValue());
                } else {
                    editor.putString(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            editor.commit();
            MyApp.ToKen = store.getString("token", "");
        }
        // the service MyApp started when the process came up runs now, on the kept preferences
        Robolectric.buildIntentService(MyIntentService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);

        launch(SplashActivity.class);
        pass(3000);
        Activity screen = follow();
        settle(3000);
        String login = System.getProperty("login");
        if (login != null && screen instanceof LoginActivity) {
            ((EditText) screen.findViewById(R.id.et_mobile)).setText(login.split("/")[0]);
            ((EditText) screen.findViewById(R.id.et_password)).setText(login.split("/")[1]);
            screen.findViewById(R.id.btn_login).performClick();
            waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null || toast() != null);
            Activity next = follow();
            if (next == null) {
                System.out.println("Login refused: " + toast());
            } else {
                screen = next;
                settle(3000);
            }
        }

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        File png = new File(System.getProperty("screen.file", "target/screen.png"));
        shot(screen, png);
        System.out.println("Picture: " + png.getAbsolutePath());
        prefs.getParentFile().mkdirs();
        Files.write(prefs.toPath(), new JSONObject((Map<String, Object>) store.getAll()).toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
