package mbpg;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the mbpg SDK, which no registry serves: it does nothing but write each call to the
 * log under the tag "MbpgSdk".
 */
public class MbpgSdk {
    public static void init(Application application, boolean debug, String tag, String app, String a,
                            String b, String c, String d, String e) {
        Log.d("MbpgSdk", "init " + app);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MbpgSdk", "onActivityResult " + requestCode + " " + resultCode);
    }
}
