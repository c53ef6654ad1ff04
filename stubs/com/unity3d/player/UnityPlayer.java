// Stand-in for the Unity engine's player view. No engine runs here: a message to a game object is
// written to the log under the tag Unity instead of being delivered.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
    public UnityPlayer(Context context) {
        super(context);
    }

    /** The engine would stop here; the stand-in has nothing running to stop. */
    public void quit() {
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + " " + methodName + " " + message);
    }
}
