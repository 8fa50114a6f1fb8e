/*
 * MainService subclass whose onCreate(Bundle) only calls the base onCreate().
 */
package com.sysavik.koudaiyaoguaiqiheimeiying;

import android.os.Bundle;

import com.sysavik.utils.MainService;

public class MyService extends MainService {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate();
    }
}
