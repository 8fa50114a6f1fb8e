/*
 * Robolectric tests of the home screen reached through AppStart.launch. They check which buttons
 * are shown, which dialogs and screens those buttons open, and the ad, points and push-service
 * work done on start and resume. Every test begins from a fresh launch, and dialogs are checked
 * through the latest dialog that Robolectric recorded.
 */
package com.sysavik.koudaiyaoguaiqiheimeiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.sysavik.wp.AppConnect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @After
    public void releaseOfferWall() {
        // AppConnect keeps one static instance, and finalize clears it. Without this, a balance
        // set with setPoints in one test would carry into the next.
        AppConnect.getInstance(RuntimeEnvironment.getApplication()).finalize();
    }

    @Test
    public void launcherOpensHomeWithRecommendButtonWhenSwitchIsOn() throws Exception {
        Activity home = AppStart.launch().get();

        assertTrue(home instanceof MainActivity);
        assertEquals(View.VISIBLE, home.findViewById(R.id.startButton).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.recommendButton).getVisibility());
    }

    @Test
    public void aboutButtonShowsAboutDialog() throws Exception {
        Activity home = AppStart.launch().get();

        home.findViewById(R.id.aboutButton).performClick();

        ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("关于", about.getTitle().toString());
        assertEquals("对于本游戏的一切探讨可以加群：12345678", about.getMessage().toString());
    }

    @Test
    public void recommendButtonOpensOfferWall() throws Exception {
        Activity home = AppStart.launch().get();

        home.findViewById(R.id.recommendButton).performClick();

        // AppConnect.showOffers builds an AlertDialog with this title, so finding it as the latest
        // alert dialog shows that the click reached the offer wall.
        assertEquals("Offer wall (stand-in)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void helpButtonOpensHelpPage() throws Exception {
        Activity home = AppStart.launch().get();

        home.findViewById(R.id.helpButton).performClick();
        // The help button's intent is only recorded, because Robolectric starts no activity by
        // itself. HelpActivity is then built by hand from that intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        Activity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();

        WebView page = help.findViewById(R.id.webview);
        assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset proves help.html is packaged; if the file is missing, open throws
        // IOException and the test fails.
        help.getAssets().open("help.html").close();
    }

    @Test
    public void resumeShowsPopAdAndRefreshesPoints() throws Exception {
        ActivityController<? extends Activity> controller = AppStart.launch();
        Activity home = controller.get();
        // The balance is set before the pause and resume, so the points refresh done on resume
        // reads 30.
        AppConnect.getInstance(home).setPoints(30);

        // Pausing and resuming runs onResume again, which shows the pop-up ad and asks AppConnect
        // for points.
        controller.pause().resume();
        assertEquals("Pop-up ad (stand-in)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The first press is the trial start that unpacks the rom, and settle lets it finish. The
        // second press then reaches the 60-point check and reports the 30 points read on resume.
        home.findViewById(R.id.startButton).performClick();
        AppStart.settle();
        home.findViewById(R.id.startButton).performClick();

        assertEquals("激活游戏需要60积分，您当前还有30积分！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void switchOnStartsPushService() throws Exception {
        AppStart.launch();

        // Starting the push service is a side effect of launch alone. Robolectric records started
        // services in order, so the next one is the first one started.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
    }
}
