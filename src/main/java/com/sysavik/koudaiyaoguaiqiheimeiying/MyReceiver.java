/*
 * Broadcast receiver that forwards every broadcast unchanged to MainReceiver's onReceive, adding
 * nothing of its own.
 */
package com.sysavik.koudaiyaoguaiqiheimeiying;

import android.content.Context;
import android.content.Intent;

import com.sysavik.utils.MainReceiver;

public class MyReceiver extends MainReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context,intent);
    }
}
