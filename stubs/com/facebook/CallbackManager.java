// Stand-in for the Facebook SDK's callback manager: no sign-in runs here, so an activity result is
// written to the log.
package com.facebook;

import android.content.Intent;
import android.util.Log;

public interface CallbackManager {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) ->
                    Log.i("CallbackManager", "Activity result: request " + requestCode + ", result " + resultCode);
        }
    }
}
