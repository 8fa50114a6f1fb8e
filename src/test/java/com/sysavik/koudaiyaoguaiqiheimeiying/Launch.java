/*
 * Runs the app once under Robolectric and prints the home activity's title and class name. It then
 * prints each visible button's text in brackets, one per line.
 */
package com.sysavik.koudaiyaoguaiqiheimeiying;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, not a test: `mvn -q test -Dtest=Launch` opens the launcher activity in
 * Robolectric, which stands for the device, and prints the home screen's visible buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Activity home = AppStart.launch().get();
        System.out.println(home.getTitle() + " - " + home.getClass().getSimpleName());
        // android.R.id.content is the frame that holds the activity's layout, so the walk covers
        // every view the activity set.
        print(home.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // Hidden buttons print nothing. A container prints nothing itself but recurses into its
        // children in index order, so buttons print in layout order.
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            System.out.println("[" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
