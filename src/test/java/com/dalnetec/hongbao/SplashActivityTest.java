/*
 * Checks the splash screen under Robolectric. The picture folders exist, and leaving the screen
 * before its delay starts nothing. After the delay it opens login without a saved token and the
 * main screen with one.
 */
package com.dalnetec.hongbao;

import com.dalnetec.hongbao.activity.LoginActivity;
import com.dalnetec.hongbao.activity.SplashActivity;
import com.dalnetec.hongbao.utils.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppHost {

    @Test
    public void withoutTokenOpensLogin() {
        // the picture folders are there from the first launch
        assertTrue(new File(MyApp.shotImage).isDirectory() && new File(MyApp.getTruename).isDirectory());
        // left before its delay: it opens nothing
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        pass(3000);
        assertNull(shadowOf(app()).peekNextStartedActivity());

        launch(SplashActivity.class);
        // The delay is over after 3,100 ms but not after 2,900 ms.
        pass(2900);
        assertNull("waits its delay", shadowOf(app()).peekNextStartedActivity());
        pass(200);
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTokenOpensMain() {
        signIn("a-saved-token");
        launch(SplashActivity.class);
        pass(3000);
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
