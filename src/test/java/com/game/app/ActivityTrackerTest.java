/*
 * Checks that the bridge's intent-info request answers with the intent MainActivity was started or
 * re-sent with. It also checks that starting, then pausing and stopping the activity, each send
 * one script when debug is on.
 */
package com.game.app;

import static app.codec.StringLookup.lookup;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ActivityTrackerTest extends AppTestBase {
    private static JSONObject intentInfo() throws Exception {
        return data(request(lookup(-58554826744657944L), lookup(-58554869694330904L), null));
    }

    @Test
    public void answersTheMainActivityIntentAndReportsItsStartAndStop() throws Exception {
        // Before any MainActivity is built, the data is empty.
        assertEquals(0, intentInfo().length());
        enableDebug();
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?room=7")).putExtra("level", 3);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertEquals(1, scripts().size());

        JSONObject info = intentInfo();
        assertEquals("game://open?room=7", info.getString(lookup(-58554916938971160L)));
        assertEquals(3, info.getJSONObject(lookup(-58554934118840344L)).getInt("level"));

        // A new intent without a uri replaces the launch intent: the uri key disappears and the
        // extra now reads 4.
        controller.newIntent(new Intent().putExtra("level", 4));
        info = intentInfo();
        assertFalse(info.has(lookup(-58554916938971160L)));
        assertEquals(4, info.getJSONObject(lookup(-58554934118840344L)).getInt("level"));

        // Pause then stop adds exactly one script, for two in all.
        controller.pause().stop();
        assertEquals(2, scripts().size());
    }
}
