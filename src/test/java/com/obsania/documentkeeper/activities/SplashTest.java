/*
 * Checks where the splash screen goes once its delay ends, and that going back before then starts
 * nothing. Each run also checks that the notification channel exists.
 */
package com.obsania.documentkeeper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Three seconds of main-looper time run the delayed jump; the splash must then be finishing,
     * and the started screen's class is returned.
     */
    private String launchAndWait() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        NotificationManager manager = splash.getSystemService(NotificationManager.class);
        assertEquals("Documentkeeper", manager.getNotificationChannel(ZiaApp.notificationChannelId).getName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutPasswordOpensSetup() {
        assertEquals(FingerprintActivity.class.getName(), launchAndWait());
    }

    @Test
    public void withPasswordOpensLogin() {
        // With the set flag stored, the splash opens login rather than setup.
        PrefsHelper.putBoolean(RuntimeEnvironment.getApplication(), "is_password_set", true);
        assertEquals(LoginActivityN.class.getName(), launchAndWait());
    }

    @Test
    public void backBeforeTheDelayEndsOpensNothing() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        // Back is pressed and the screen destroyed before the delay ends, so the pending jump must
        // not fire after the clock moves past it.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
