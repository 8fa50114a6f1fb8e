/*
 * Shares one instance; receiveMessage starts each manifest service whose class extends
 * MainService, rethrowing lookup failures as IllegalStateException.
 */
package com.sysavik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

/**
 * Stand-in for the push-ad SDK's manager: receiveMessage starts the app's push service, the
 * MainService subclass that the app's manifest registers.
 */
public class PAManager {

    private static PAManager instance;

    public static synchronized PAManager getInstance(Context context) {
        if (instance == null) {
            instance = new PAManager();
        }
        return instance;
    }

    public void receiveMessage(Activity activity, boolean receive) {
        try {
            ServiceInfo[] services = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo service : services) {
                if (MainService.class.isAssignableFrom(Class.forName(service.name))) {
                    activity.startService(new Intent().setClassName(activity, service.name));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
