package com.dalnetec.hongbao;

import com.dalnetec.hongbao.activity.LoginActivity;
import com.dalnetec.hongbao.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppHost {

    @Test
    public void withoutTokenOpensLogin() {
        launch(SplashActivity.class);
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
