package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

/**
 * Stand-in for the analytics SDK's online settings callback: told when new online parameters
 * arrive.
 */
public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
