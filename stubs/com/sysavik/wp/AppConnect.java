package com.sysavik.wp;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the offer-wall and pop-up ad SDK. Its points balance is 0 (unpaid); only a test's
 * own call to setPoints changes it. The pop-up ad and the offer wall are plain dialogs.
 */
public class AppConnect {

    private static final String CURRENCY_NAME = "积分";

    private static AppConnect instance;

    private int points;

    public static synchronized AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    /** For tests only: the balance that getPoints reports. */
    public void setPoints(int points) {
        this.points = points;
    }

    public void getPoints(UpdatePointsNotifier notifier) {
        notifier.getUpdatePoints(CURRENCY_NAME, points);
    }

    public void showPopAd(Context context, int theme) {
        new AlertDialog.Builder(context)
                .setMessage("Pop-up ad (stand-in)")
                .setPositiveButton("关闭", null)
                .show();
    }

    public void showOffers(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Offer wall (stand-in)")
                .setMessage("当前" + points + CURRENCY_NAME)
                .setPositiveButton("关闭", null)
                .show();
    }

    @Override
    public void finalize() {
        synchronized (AppConnect.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
