/*
 * Robolectric tests that start MainActivity before each case and call each core bridge handler
 * through AppTestBase.request. They check the status and data of each reply, and what the handler
 * did to the activity: intents started, orientation set, permissions asked. Action, method and key
 * names are taken by numeric id from lookup, or from IdCodec.encode in the config test. Tests that
 * expect a script sent back to the engine call enableDebug first, then read scripts(), which idles
 * the main looper before returning the logged scripts.
 */
package app.bridge.handlers;

import static app.codec.StringLookup.lookup;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.game.app.AppTestBase;
import com.game.app.MainActivity;
import com.game.app.R;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.bridge.JsBridge;
import app.codec.BridgeStringDecoder;
import app.codec.IdCodec;
import app.net.PingRequest;
import app.util.AdIdHelper;

/**
 * Each core handler through the bridge of the started app. Where a hidden string is an Android
 * name (a system service, an intent action) the stand-in's token is none, and the code takes its
 * own null or failure branch.
 */
public class CoreHandlersTest extends AppTestBase {
    private MainActivity activity;
    /**
     * getNextStartedActivity pops one started intent per call, so each check sees only the intent
     * of the request just before it. A null result means none was started.
     */
    private ShadowActivity shadow;

    @Before
    public void startActivity() {
        // setup() takes the activity through create, start and resume before any request is sent.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /**
     * Builds params as {lookup(key): [lookup(id), ...]}, with the ids looked up in the order
     * given. The device and telephony tests pass their wanted field names this way.
     */
    private static JSONObject fields(long key, long... ids) throws Exception {
        JSONArray list = new JSONArray();
        for (long id : ids) {
            list.put(lookup(id));
        }
        return new JSONObject().put(lookup(key), list);
    }

    /**
     * A set request answers status 1 without reaching a clipboard. A following get answers the
     * fixed value that lookup gives for its id.
     */
    @Test
    public void clipboardGivesTheDefaultWhileItsServiceNameIsHidden() throws Exception {
        String clipboard = lookup(-58559005747836952L);
        assertEquals(1, status(request(clipboard, lookup(-58559048697509912L),
                new JSONObject().put(lookup(-58559237676070936L), "copied"))));
        JSONObject got = data(request(clipboard, lookup(-58559143186790424L), null));
        assertEquals(lookup(-58551150252652568L), got.getString(lookup(-58559259150907416L)));
    }

    @Test
    public void deviceInfoAnswersTheListedFieldsAndTheDocumentsPath() throws Exception {
        String device = lookup(-58556252673800216L);
        // Ten field names are asked for at once. The reply is then checked key by key against
        // Build, Locale and AdIdHelper, or against fixed values.
        JSONObject info = data(request(device, lookup(-58556282738571288L), fields(-58556441652361240L,
                -58556493191968792L, -58556544731576344L, -58556828199417880L, -58556905508829208L,
                -58557051537717272L, -58557197566605336L, -58557240516278296L, -58557335005558808L,
                -58557438084773912L, -58557523984119832L)));
        assertEquals(Build.BRAND.trim(), info.getString(lookup(-58556518961772568L)));
        assertEquals(Build.MODEL.trim(), info.getString(lookup(-58556570501380120L)));
        // The locale field is the language, then a looked-up string, then the country. For an
        // en-US default it starts with en and ends with US.
        assertEquals(Locale.getDefault().getLanguage() + lookup(-58547452285810712L) + Locale.getDefault().getCountry(),
                info.getString(lookup(-58556866854123544L)));
        assertEquals(Build.VERSION.SDK_INT, info.getInt(lookup(-58556978523273240L)));
        assertEquals(Build.VERSION.RELEASE, info.getString(lookup(-58557124552161304L)));
        assertEquals(AdIdHelper.getAdId(), info.getString(lookup(-58557219041441816L)));
        // One asked field is absent from the reply, not present with a null value.
        assertFalse(info.has(lookup(-58557287760918552L)));
        assertEquals(lookup(-58547679919077400L), info.getString(lookup(-58557386545166360L)));
        assertFalse(info.getBoolean(lookup(-58557481034446872L)));
        assertFalse(info.getBoolean(lookup(-58557558343858200L)));

        // Params without a field list give an empty data object, not an error.
        assertEquals(0, data(request(device, lookup(-58556282738571288L), new JSONObject())).length());
        // The window service's name is hidden, so there is no manager to measure the screen.
        assertThrows(NullPointerException.class, () -> request(device, lookup(-58556282738571288L),
                fields(-58556441652361240L, -58556596271183896L)));

        // Only the path's last segment is compared.
        String path = data(request(device, lookup(-58556321393276952L), null)).getString(lookup(-58557592703596568L));
        assertTrue(path, path.endsWith("Documents"));
    }

    @Test
    public void telephonyNeedsItsManagerForEverySimField() throws Exception {
        String telephony = lookup(-58554964183611416L);
        // The list holds lookup(-1L), which matches no field the handler answers, so the data
        // object comes back empty.
        assertEquals(0, data(request(telephony, lookup(-58554989953415192L),
                fields(-58555028608120856L, -1L))).length());
        // Each of these five fields is asked for alone and needs the telephony manager. With none,
        // the NullPointerException passes out of handleRequest instead of becoming an error reply.
        for (long field : new long[] { -58555075852761112L, -58555187521910808L, -58555299191060504L,
                -58555453809883160L, -58555599838771224L }) {
            assertThrows(NullPointerException.class, () -> request(telephony, lookup(-58554989953415192L),
                    fields(-58555028608120856L, field)));
        }
    }

    @Test
    public void networkAnswersWithoutItsManagerAndReachabilityAnswersFromTheBackground() throws Exception {
        String network = lookup(-58557614178433048L);
        // Both methods answer without a connectivity manager: the connected flag is false, and the
        // type is a fixed looked-up value.
        assertFalse(data(request(network, lookup(-58557648538171416L), null)).getBoolean(lookup(-58557777387190296L)));
        assertEquals(lookup(-58551708598401048L),
                data(request(network, lookup(-58557704372746264L), null)).getString(lookup(-58557833221765144L)));

        enableDebug();
        // dispatchMessage gives no reply. The reachability result comes back only as a script sent
        // to the engine, here for host localhost with a 1000 ms timeout.
        JsBridge.dispatchMessage(message(network, lookup(-58557854696601624L), new JSONObject()
                .put(lookup(-58557910531176472L), "localhost").put(lookup(-58557932006012952L), 1000)));
        // The answer is produced in the background, so the test polls scripts() every 50 ms, at
        // most 100 times (about five seconds), before reading the first script.
        for (int i = 0; i < 100 && scripts().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(BridgeStringDecoder.decode(-58547362091497496L), scripts().get(0).msg);
    }

    @Test
    public void pingFallbackAnswersOnlyForAHostThatReplies() throws Exception {
        // Runs the real system ping command, so it needs a ping binary and a localhost that
        // resolves. A 2000 ms timeout becomes -W 2, since (2000 + 999) / 1000 = 2.
        assertTrue(PingRequest.forHost("localhost").timeoutMillis(2000).execute().isReachable());
        // A .invalid name is reserved and never resolves. ping therefore fails and isReachable is
        // false, either through a non-zero exit or through the 1000 ms wait running out.
        assertFalse(PingRequest.forHost("no-such-host.invalid").timeoutMillis(1000).execute().isReachable());
    }

    @Test
    public void launcherOpensUrlsAndInstalledPackagesOnly() throws Exception {
        String launcher = lookup(-58561071627106328L);
        // A URL opens as an activity whose data is exactly that URL, and the reply's flag is true.
        JSONObject reply = request(launcher, lookup(-58561101691877400L),
                new JSONObject().put(lookup(-58561179001288728L), "https://example.org/news"));
        assertTrue(data(reply).getBoolean(lookup(-58561316440242200L)));
        assertEquals("https://example.org/news", shadow.getNextStartedActivity().getDataString());

        // The test app's own package is installed, so launching it resolves to MainActivity.
        reply = request(launcher, lookup(-58561140346583064L), new JSONObject().put(lookup(-58561333620111384L), "com.game.app"));
        assertTrue(data(reply).getBoolean(lookup(-58561355094947864L)));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // A package that isn't installed answers false and starts nothing.
        reply = request(launcher, lookup(-58561140346583064L), new JSONObject().put(lookup(-58561333620111384L), "org.not.installed"));
        assertFalse(data(reply).getBoolean(lookup(-58561355094947864L)));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void storeAndUrlOpenWithoutAPackageWhenTheirAppIsNotInstalled() throws Exception {
        String ui = lookup(-58555870421710872L);
        // The store intent's data is a looked-up prefix followed by the package name. No package
        // is set, so any app that handles its action and data may open it.
        request(ui, lookup(-58555904781449240L), new JSONObject().put(lookup(-58556063695239192L), "com.some.game"));
        Intent store = shadow.getNextStartedActivity();
        assertEquals(lookup(-58552494577416216L), store.getAction());
        assertEquals(lookup(-58552610541533208L) + "com.some.game", store.getDataString());
        assertNull(store.getPackage());

        // The URL intent likewise names no package.
        request(ui, lookup(-58555982090860568L), new JSONObject().put(lookup(-58556080875108376L), "https://example.org"));
        Intent url = shadow.getNextStartedActivity();
        assertEquals("https://example.org", url.getDataString());
        assertNull(url.getPackage());
    }

    @Test
    public void orientationRequestsReachTheActivity() throws Exception {
        String orientation = lookup(-58558833949145112L);
        // Each looked-up orientation value becomes the matching ActivityInfo constant on the
        // activity. Landscape is set first, then portrait, so the second request must override the
        // first.
        request(orientation, lookup(-58558915553523736L), new JSONObject().put(lookup(-58558984273000472L), lookup(-58555788817332248L)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        request(orientation, lookup(-58558915553523736L), new JSONObject().put(lookup(-58558984273000472L), lookup(-58555831767005208L)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void shareIsTrueOnlyWhenAChooserStarted() throws Exception {
        String share = lookup(-58557966365751320L);
        JSONObject text = new JSONObject().put(lookup(-58558082329868312L), "Share").put(lookup(-58558219768821784L), "hello");
        // With no activity for ACTION_CHOOSER the share answers false. The same request answers
        // true once a chooser is registered below.
        assertFalse(data(request(share, lookup(-58557992135555096L), text)).getBoolean(lookup(-58558267013462040L)));

        // The system's chooser, as a device has it.
        ComponentName chooser = new ComponentName("android", "android.ChooserActivity");
        // The filter needs CATEGORY_DEFAULT, because implicit startActivity resolution only
        // matches activities whose filter declares that category.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chooser, filter);
        assertTrue(data(request(share, lookup(-58557992135555096L), text)).getBoolean(lookup(-58558267013462040L)));
        Intent started = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The text is read from the intent the chooser wraps under EXTRA_INTENT, using a looked-up
        // extra key.
        Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello", shared.getStringExtra(lookup(-58554156729759768L)));

        // The APK's FileProvider authority ends in a hidden string, so no uri is given for it.
        assertFalse(data(request(share, lookup(-58558039380195352L), new JSONObject())).getBoolean(lookup(-58558486056794136L)));
        // Nothing was started for the APK share that answered false.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void configInfoAnswersTheObjectItBuilds() throws Exception {
        // This test names the action, method and keys with IdCodec.encode rather than lookup.
        JSONObject config = data(request(IdCodec.encode(-58546799450781720L), IdCodec.encode(-58546816630650904L), null));
        assertEquals(activity.getString(R.string.app_name), config.getString(IdCodec.encode(-58546881055160344L)));
        assertFalse(config.getBoolean(IdCodec.encode(-58546855285356568L)));
        assertEquals(IdCodec.encode(-58546975544440856L), config.getString(IdCodec.encode(-58546919709866008L)));
        assertEquals(1727160552, config.getInt(IdCodec.encode(-58547177407903768L)));
        // JSONObject has no value equality, so the two objects are compared by toString. The
        // expected one is parsed from the text IdCodec gives for its id.
        assertEquals(new JSONObject(IdCodec.encode(-58547271897184280L)).toString(),
                config.getJSONObject(IdCodec.encode(-58547250422347800L)).toString());
    }

    @Test
    public void vibrateAnswersWithoutAVibratorWhileItsServiceNameIsHidden() throws Exception {
        String vibrate = lookup(-58556102349944856L);
        // Status is 1 with a 300 duration and with no params at all, so neither a missing duration
        // nor the absent vibrator fails the request.
        assertEquals(1, status(request(vibrate, lookup(-58556141004650520L), new JSONObject().put(lookup(-58556175364388888L), 300))));
        assertEquals(1, status(request(vibrate, lookup(-58556141004650520L), null)));
    }

    @Test
    public void permissionsAreCheckedRequestedAndTheirResultsSentToScript() throws Exception {
        String permissions = lookup(-58559452424435736L);
        JSONObject camera = new JSONObject().put(lookup(-58559821791623192L), Manifest.permission.CAMERA);
        // The CAMERA check follows the application's grant: false before grantPermissions, true
        // after.
        assertFalse(data(request(permissions, lookup(-58559499669075992L), camera)).getBoolean(lookup(-58559869036263448L)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(data(request(permissions, lookup(-58559499669075992L), camera)).getBoolean(lookup(-58559869036263448L)));
        // This other method still answers false for CAMERA after the grant.
        assertFalse(data(request(permissions, lookup(-58559585568421912L),
                new JSONObject().put(lookup(-58559899101034520L), Manifest.permission.CAMERA))).getBoolean(lookup(-58559946345674776L)));

        request(permissions, lookup(-58559744482211864L), new JSONObject().put(lookup(-58559976410445848L), Manifest.permission.RECORD_AUDIO));
        // The handler's request reaches the activity, whose shadow records the permissions and
        // request code.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[] { Manifest.permission.RECORD_AUDIO }, asked.requestedPermissions);

        enableDebug();
        // A result under request code 1 sends no script, while the recorded code sends exactly
        // one. Results are therefore matched by request code before anything goes to the script.
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertTrue(scripts().isEmpty());
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals(1, scripts().size());
    }

    @Test
    public void fetchedAdIdIsCachedAndKeptOverARestart() throws Exception {
        // Reads the id straight from AdvertisingIdClient, then polls up to 100 times at 50 ms
        // until AdIdHelper has fetched and cached the same value in the background.
        String id = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        for (int i = 0; i < 100 && !id.equals(AdIdHelper.getAdId()); i++) {
            Thread.sleep(50);
        }
        assertEquals(id, AdIdHelper.getAdId());

        // A new process: nothing in memory, the store opened anew.
        Field memory = AdIdHelper.class.getDeclaredField("adId");
        memory.setAccessible(true);
        // Clears the static adId field by reflection, so AdIdHelper's in-memory copy can't supply
        // the value.
        memory.set(null, null);
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // The id must be read back from the default MMKV store under its looked-up key, showing
        // that the fetch also persisted it.
        assertEquals(id, MMKV.defaultMMKV().getString(lookup(-58551326346311704L), null));
    }

    @Test
    public void everyHandlerRejectsAnUnknownMethodAndItsActionForm() throws Exception {
        for (long name : new long[] { -58559005747836952L, -58556252673800216L, -58554964183611416L,
                -58557614178433048L, -58561071627106328L, -58555870421710872L, -58558833949145112L,
                -58557966365751320L, -58556102349944856L, -58559452424435736L }) {
            // Each of the ten handlers answers status -2 to method none, the code
            // InvalidRequestException maps to.
            assertEquals(-2, status(request(lookup(name), "none", new JSONObject())));
        }
        enableDebug();
        // Sent through dispatchMessage, an unknown network method and a clipboard set with empty
        // params together leave exactly two scripts.
        JsBridge.dispatchMessage(message(lookup(-58557614178433048L), "none", new JSONObject()));
        JsBridge.dispatchMessage(message(lookup(-58559005747836952L), lookup(-58559048697509912L), new JSONObject()));
        assertEquals(2, scripts().size());
    }
}
