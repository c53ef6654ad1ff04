package com.sylevan.candy.blast.fever.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program as its hosts do. Robolectric plays Android and launches the activity that the
 * manifest names as the launcher; this class plays Unity's scripts and calls the activity's public
 * methods by name with string arguments, as AndroidJavaObject.Call does, letting the main looper run
 * after each call. The log, with what reaches Unity, goes to standard output.
 * <pre>mvn -B test -Dtest=UnityHost -Dcalls="SetUnityCallbackName GameManager; playInterstitialAd"</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        UnityPlayerActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idle();
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            Object[] args = Arrays.copyOfRange(words, 1, words.length);
            Method method = Arrays.stream(activity.getClass().getMethods())
                    .filter(m -> m.getName().equals(words[0]) && m.getParameterCount() == args.length)
                    .findFirst().orElseThrow(() -> new NoSuchMethodException(call.trim()));
            Object result = method.invoke(activity, args);
            System.out.println(call.trim() + (method.getReturnType() == void.class ? "" : " -> " + result));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Android's part: the manifest's launcher activity, created and resumed. */
    static UnityPlayerActivity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        return (UnityPlayerActivity) Robolectric.buildActivity(launcher.asSubclass(UnityPlayerActivity.class), intent)
                .setup().get();
    }
}
