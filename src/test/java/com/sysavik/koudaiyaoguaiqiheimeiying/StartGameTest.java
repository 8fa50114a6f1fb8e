/*
 * Robolectric tests of the start button's path. The first press unpacks the rom to external
 * storage and opens the emulator. Later presses need 60 points from AppConnect: with fewer, the
 * offer wall opens; with enough, the game is marked activated and the emulator starts. Points read
 * in one launch must still count in the next, before the offer wall has answered.
 */
package com.sysavik.koudaiyaoguaiqiheimeiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysavik.wp.AppConnect;

import eu.codlab.game.gameba.activities.EmulatorActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartGameTest {

    /**
     * This path is relative to external storage. The emulator intent must carry a file Uri to this
     * file.
     */
    private static final String ROM = "/sysavik/com.sysavik.koudaiyaoguaiqiheimeiying/kdygqhmy.gba";

    @After
    public void releaseOfferWall() {
        // Clears the shared AppConnect so that a balance set with setPoints doesn't reach the next
        // test.
        AppConnect.getInstance(RuntimeEnvironment.getApplication()).finalize();
    }

    /** Presses start on a fresh install: the trial start, which unpacks the rom. */
    private static Intent firstStart(Activity home) {
        home.findViewById(R.id.startButton).performClick();
        // The progress dialog must be up at once, while the unpacking only completes when settle
        // drains the background and main loopers.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        AppStart.settle();
        // Returns the intent of the activity the start opened, or null if it started none.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void firstStartUnpacksRomAndOpensEmulator() throws Exception {
        Activity home = AppStart.launch().get();

        Intent started = firstStart(home);

        File rom = new File(Environment.getExternalStorageDirectory().getPath() + ROM);
        assertTrue(rom.isFile());
        assertEquals("游戏数据加载完毕，马上进入游戏！", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The emulator receives the rom as a file Uri in the ACTION_VIEW data, and
        // EmulatorActivity shows its last path segment.
        assertEquals(Uri.fromFile(rom), started.getData());
        Activity emulator = Robolectric.buildActivity(EmulatorActivity.class, started).setup().get();
        TextView shown = (TextView) ((ViewGroup) emulator.findViewById(android.R.id.content)).getChildAt(0);
        // The content frame's first child is the single TextView the emulator screen sets.
        assertTrue(shown.getText().toString().endsWith("kdygqhmy.gba"));
    }

    @Test
    public void laterStartUnderSixtyPointsAsksForActivation() throws Exception {
        Activity home = AppStart.launch().get();
        firstStart(home);

        home.findViewById(R.id.startButton).performClick();

        AlertDialog activation = ShadowAlertDialog.getLatestAlertDialog();
        // A fresh AppConnect reports 0 points, so the message gives 60 needed and 0 held.
        assertEquals("激活游戏需要60积分，您当前还有0积分！", shadowOf(activation).getMessage().toString());
        // The neutral button leads to the offer wall. Because the points are still short, no
        // activity may start.
        activation.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppStart.settle();
        assertEquals("Offer wall (stand-in)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void sixtyPointsActivateAndStartTheGameAtOnce() throws Exception {
        ActivityController<? extends Activity> controller = AppStart.launch();
        Activity home = controller.get();
        firstStart(home);
        // The resume that follows makes the home screen read the 60 points before the press.
        AppConnect.getInstance(home).setPoints(60);
        controller.pause().resume();

        home.findViewById(R.id.startButton).performClick();

        assertEquals(EmulatorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The activation is kept as isPlayGame in the preferences file named after the package
        // plus _temp.
        assertTrue(home.getSharedPreferences(home.getPackageName() + "_temp", Context.MODE_PRIVATE)
                .getBoolean("isPlayGame", false));
    }

    @Test
    public void savedPointsActivateOnNextLaunchBeforeOfferWallAnswers() throws Exception {
        ActivityController<? extends Activity> first = AppStart.launch();
        firstStart(first.get());
        AppConnect.getInstance(first.get()).setPoints(65);
        // The first activity reads 65 on resume and is then destroyed, so the next launch can only
        // learn of those points through what the app saved.
        first.pause().resume().pause().stop().destroy();

        // The next launch's offer wall reports 0 until it is paid; the saved 65 points count.
        Activity home = Robolectric.buildActivity(MainActivity.class).create().get();
        // The activity is only created, never resumed, and only background loopers are drained. So
        // no resume-time points refresh has run before the press, and the saved 65 points alone
        // must let the game start.
        AppStart.idleBackground();
        home.findViewById(R.id.startButton).performClick();

        assertEquals(EmulatorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
