/*
 * Reads and writes plain text on the system clipboard through the activity held by Cocos2dxHelper.
 * Reads run on the calling thread and fall back to a fixed default string. Writes are posted to
 * the UI thread, and failures are only logged.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;

import org.cocos2dx.lib.Cocos2dxHelper;

import static app.codec.StringLookup.lookup;

public class ClipboardHelper {
    /**
     * @return If the clip data is not text or failed to read, return the default text.
     */
    public static String getClipboardText() {
        // This value is returned whenever no text is read.
        String text = lookup(-58551150252652568L);

        try {
            ClipboardManager clipboard = (ClipboardManager) Cocos2dxHelper.getActivity().getSystemService(lookup(-58551154547619864L));
            if (clipboard != null && clipboard.hasPrimaryClip()) {
                ClipData clipData = clipboard.getPrimaryClip();

                ClipDescription description = clipData.getDescription();
                // Only clips whose description has the looked-up MIME type are read. Any other
                // clip leaves the default in place.
                if (description.hasMimeType(lookup(-58551197497292824L))) {
                    // Only the first item of a multi-item clip is used.
                    ClipData.Item item = clipData.getItemAt(0);

                    // getText is null for an item that holds no text. The resulting exception is
                    // caught and the default is returned.
                    text = item.getText().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    public static void setClipboardText(final String text) {
        // The write is asynchronous, so a read straight after this call may still see the old
        // text.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardManager clipboard = (ClipboardManager) Cocos2dxHelper.getActivity().getSystemService(lookup(-58551055763372056L));

                    ClipData clipData = ClipData.newPlainText(lookup(-58551098713045016L), text);

                    clipboard.setPrimaryClip(clipData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
