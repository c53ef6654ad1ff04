// Stand-in for Meta Audience Network's ad settings: the options are written to the log.
package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

public class AdSettings {
    public static void setDataProcessingOptions(String[] dataProcessingOptions) {
        Log.i("AdSettings", "Data processing options: " + Arrays.toString(dataProcessingOptions));
    }
}
