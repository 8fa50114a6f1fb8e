package com.sysavik.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the push-ad SDK's ad screen: a plain screen that says what it stands for.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Push ad (stand-in)");
        setContentView(text);
    }
}
