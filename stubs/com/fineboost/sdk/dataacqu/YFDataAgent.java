// Stand-in for the EAS data agent: no server is reached. Each record that the agent would upload is
// written to the log under the tag EAS instead.
package com.fineboost.sdk.dataacqu;

import android.util.Log;

public class YFDataAgent {
    private static YFDataAgent instance;
    private final String appId;
    private String accountId = "";

    private YFDataAgent(String appId) {
        this.appId = appId;
    }

    public static YFDataAgent sharedInstance(String appId) {
        if (instance == null) {
            instance = new YFDataAgent(appId);
        }
        return instance;
    }

    public void event(String eventId, String params) {
        upload("event " + eventId, params);
    }

    public void userSetOnce(String params) {
        upload("user_setOnce", params);
    }

    public void userSet(String params) {
        upload("user_set", params);
    }

    public void userAdd(String params) {
        upload("user_add", params);
    }

    public void login(String accountId, String params) {
        this.accountId = accountId;
        upload("login", params);
    }

    private void upload(String kind, String params) {
        Log.i("EAS", kind + " app_id=" + appId + " account=" + accountId
                + " did=" + SystemProps.getInstance().__did + " params=" + params);
    }
}
