package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the analytics and online settings service. The session calls do nothing;
 * the online parameters come from online_config.properties beside this file, which stands for
 * the service's settings. They are there at once, so no listener is ever told of later ones.
 */
public class MobclickAgent {

    private static final String SETTINGS = "online_config.properties";

    private static final Properties params = new Properties();

    /**
     * This does nothing here, whereas the analytics SDK's own onResume starts timing a session for
     * the activity.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onError(Context context) {
    }

    public static synchronized void updateOnlineConfig(Context context) {
        try (InputStream in = MobclickAgent.class.getResourceAsStream(SETTINGS)) {
            params.clear();
            params.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SETTINGS, e);
        }
    }

    public static synchronized String getConfigParams(Context context, String key) {
        return params.getProperty(key);
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener onlineConfigureListener) {
    }
}
