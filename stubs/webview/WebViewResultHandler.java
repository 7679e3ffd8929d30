package webview;

import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the web view module's result handler, which no registry serves: it writes each
 * result to the log under the tag "WebViewResult".
 */
public class WebViewResultHandler {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("WebViewResult", "onActivityResult " + requestCode + " " + resultCode);
    }
}
