/*
 * Activity that only defers to com.sysavik.utils.MainActivity without adding behaviour.
 */
package com.sysavik.koudaiyaoguaiqiheimeiying;

import android.os.Bundle;

public class MyActivity extends com.sysavik.utils.MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
