// Stand-in for the remote-config service com.umeng.onlineconfig: no config is ever fetched, so
// every lookup fails and the callers' own defaults apply.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent instance = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void updateOnlineConfig(Context context) {
    }

    public String getConfigParams(Context context, String key) {
        throw new IllegalStateException("no online config value for " + key);
    }
}
