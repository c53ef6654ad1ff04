/*
 * Keeps one lazily created FacebookManager, reached through getInstance, whose Facebook
 * CallbackManager is handed each activity result given to onActivityResult, so callbacks
 * registered on it can fire.
 */
package com.unity3d.android;

import android.content.Intent;

import com.facebook.CallbackManager;

public class FacebookManager {
    private static FacebookManager _instance;
    CallbackManager callbackManager = CallbackManager.Factory.create();

    public static FacebookManager getInstance() {
        if (_instance == null) {
            _instance = new FacebookManager();
        }
        return _instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
