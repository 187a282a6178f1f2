/*
 * Robolectric test of the launch path: the package's launch intent resolves to
 * SplashScreenActivity, which starts LoginActivity after a delay and finishes itself, and the
 * login screen then shows username, password and login button with the project list gone.
 */
package com.brasano.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brasano.housekeeping.Controller.LoginActivity;
import com.brasano.housekeeping.Controller.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launcherShowsSplashThenLoginForm() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brasano.housekeeping");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());

        // Idling 4400 ms and then 200 more pins the hand-off to between 4400 and 4600 ms after
        // setup; a splash timeout outside that window fails one of the two checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4400));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.etUsername).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.etPassword).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.lv_projects).getVisibility());
        // Nothing started means the fresh login form waits for input instead of moving on by
        // itself.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
