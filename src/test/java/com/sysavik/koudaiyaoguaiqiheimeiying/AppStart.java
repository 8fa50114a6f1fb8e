/*
 * Test helper that starts the app as the launcher does and then drains the queued work. launch
 * ends with settle, and tests that must hold back main-thread callbacks call idleBackground on its
 * own.
 */
package com.sysavik.koudaiyaoguaiqiheimeiying;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the device does: the launcher activity that the manifest names, then lets
 * its background thread and the UI thread finish what they were handed.
 */
final class AppStart {

    private AppStart() {
    }

    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Following the manifest's launcher intent keeps the tests right if the launcher activity
        // changes. The call returns null when no activity is marked as the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume and makes the window visible, so resume-time work is
        // already queued before settle.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        settle();
        return controller;
    }

    /** Waits for the background threads, then runs what they posted to the UI thread. */
    static void settle() {
        // Background loopers go first, because what they post to the main looper only runs in the
        // idle that follows.
        idleBackground();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleBackground() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The main looper is left out so callers can finish background work while main-thread
            // callbacks stay pending.
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
    }
}
