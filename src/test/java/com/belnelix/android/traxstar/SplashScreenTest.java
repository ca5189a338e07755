/*
 * Starts the launcher screen under Robolectric and checks that it saves a non-empty push
 * registration id and then opens the login screen with no extras.
 */
package com.belnelix.android.traxstar;

import android.content.Context;
import android.content.Intent;

import com.belnelix.android.traxstar.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launcherStoresPushIdAndOpensLogin() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        // nextStarted idles the main looper up to 400 times, 50 ms apart, and returns null if
        // nothing was started in that time.
        Intent next = AppStart.nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getExtras());
        String id = splash.getSharedPreferences("SplashScreen", Context.MODE_PRIVATE)
                .getString("registration_id", "");
        assertFalse(id.isEmpty());
    }
}
