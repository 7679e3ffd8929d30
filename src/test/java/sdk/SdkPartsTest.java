/*
 * Tests the SDK's parts under Robolectric: the KYC screen's form, its result to the caller and its
 * stored data, the card number and expiry fields' formatting, the list with an empty view, and
 * start-up registration of the web-pay plugin and transaction handlers. startKyc runs before each
 * test. It sets KycHolder.kycFlow to a session for a caller activity and then launches KYCActivity
 * from that caller. Tests type into the form's EditText children and read results from the
 * caller's shadow and the "sdk_prefs" preferences.
 */
package sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.game.app.AppTestBase;
import com.google.android.material.textfield.TextInputLayout;
import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.mvp.kyc.KYCActivity;
import com.renvero.yapsdk.yap.widget.CardExpiryEditView;
import com.renvero.yapsdk.yap.widget.CardNumberEditView;
import com.renvero.yapsdk.yap.widget.EmptyRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.log.LogAdapter;
import app.log.LogConfig;
import app.log.Logger;
import app.plugin.pay.WebPayPlugin;
import app.tran.InTranRegistry;
import app.webpay.WebPayHandler;
import common.KycHolder;
import flow.KycSession;
import storage.KycStorage;
import tranhandler.IpuTranHandler;

public class SdkPartsTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The preferences that the KYC code writes to; its keys combine the account id, the request id
     * and the field name.
     */
    private final SharedPreferences stored = app.getSharedPreferences("sdk_prefs", Context.MODE_PRIVATE);
    private Activity caller;
    /**
     * Kept so that a test can check submit writes the user name back onto this same account
     * object.
     */
    private KycSession.Account account;
    private ActivityController<KYCActivity> kycController;
    private KYCActivity kyc;
    private EditText name;
    private EditText email;
    private TextInputLayout emailLayout;
    private Button submit;

    /** A caller activity sets its session in KycHolder and starts the KYC screen. */
    @Before
    public void startKyc() {
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        account = new KycSession.Account("acc1");
        Bundle extra = new Bundle();
        extra.putString("order", "o-7");
        // 42 is the result code the caller receives on submit, and the extra bundle's entries are
        // copied into the result intent.
        KycHolder.kycFlow = new KycSession(caller, account, "req9", 42, extra);
        caller.startActivity(new Intent(caller, KYCActivity.class));
        // The intent that the caller started is passed on, so KYCActivity is built from it as a
        // launch would build it.
        kycController = Robolectric.buildActivity(KYCActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        kyc = kycController.get();
        // The form fields are TextInputLayouts, and the tests type into their inner EditText.
        name = ((TextInputLayout) kyc.findViewById(R.id.user_name)).getEditText();
        emailLayout = kyc.findViewById(R.id.email);
        email = emailLayout.getEditText();
        submit = kyc.findViewById(R.id.submit);
    }

    @Test
    public void kycSubmitIsEnabledByANameAndAValidEmailAndReturnsThemToTheCaller() {
        assertFalse(submit.isEnabled());
        name.setText("Ann Lee");
        // An address with nothing after the @ keeps submit disabled even with a name present.
        email.setText("ann@");
        assertFalse(submit.isEnabled());
        email.setText("ann@example.org");
        assertTrue(submit.isEnabled());

        // The device is rotated before the submit: the screen is made anew and keeps the session.
        kyc = kycController.recreate().get();
        // recreate returns a new activity instance with new views, so submit is looked up again.
        submit = kyc.findViewById(R.id.submit);
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Submit stores the name under a key made of the account and request ids and the email
        // under an account-scoped key, then finishes both the caller and the KYC screen.
        assertEquals("Ann Lee", stored.getString("kyc_acc1_req9_name", null));
        assertEquals("ann@example.org", stored.getString("acc1_kyc_email_key", null));
        assertEquals("Ann Lee", account.userName);
        assertTrue(caller.isFinishing());
        assertEquals(42, shadowOf(caller).getResultCode());
        Intent result = shadowOf(caller).getResultIntent();
        assertEquals("ann@example.org", result.getStringExtra("email"));
        assertEquals("o-7", result.getStringExtra("order"));
        assertTrue(kyc.isFinishing());
    }

    @Test
    public void kycShowsABadEmailWhenItsFieldLosesFocusAndBackClearsTheStoredData() {
        email.requestFocus();
        email.setText("ann@example");
        // While the email field keeps focus, no error is shown even for an invalid address; the
        // error appears only when focus moves away.
        assertNull(emailLayout.getError());
        name.requestFocus();
        assertEquals(kyc.getString(R.string.email_invalid), emailLayout.getError());
        email.requestFocus();
        // Robolectric answers getCurrentFocus only with the view that a test gives it.
        shadowOf(kyc).setCurrentFocus(email);
        email.setText("ann@example.org");
        // Editing the focused field to a valid address clears the earlier error.
        assertNull(emailLayout.getError());

        KycStorage.save(app, account, "Ann Lee", "ann@example.org", "req9");
        // An adapter under a test tag lets the error that back logs be read from ShadowLog.
        Logger.addAdapter(new LogAdapter(LogConfig.builder().tag("kyc-test").build()));
        kyc.findViewById(R.id.back_ic).performClick();
        // Back removes what KycStorage.save wrote and finishes only the KYC screen, leaving the
        // caller running with no result.
        assertNull(stored.getString("kyc_acc1_req9_email", null));
        assertTrue(ShadowLog.getLogsForTag("kyc-test").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.equals("do not finish KYC!")));
        assertFalse(caller.isFinishing());
        assertTrue(kyc.isFinishing());
    }

    @Test
    public void cardNumberGroupsDigitsInFoursAndDeletingADashDeletesTheDigitBeforeIt() {
        CardNumberEditView number = new CardNumberEditView(kyc, null);
        for (char digit : "123456789".toCharArray()) {
            // Digits are appended one at a time so the formatting runs after each one; a dash goes
            // in after every fourth digit.
            number.getText().append(digit);
        }
        assertEquals("1234-5678-9", number.getText().toString());
        number.setText("4111111111111111");
        assertEquals("4111-1111-1111-1111", number.getText().toString());
        number.setText("12345");
        // 12345 shows as 1234-5. Deleting the dash at index 4 also removes the 4 before it, and
        // the remaining 1235 is regrouped with no dash.
        number.getText().delete(4, 5);
        assertEquals("1235", number.getText().toString());
    }

    @Test
    public void cardExpiryFormatsMonthAndYearCappedAtFiveCharacters() {
        CardExpiryEditView expiry = new CardExpiryEditView(kyc, null);
        expiry.getText().append('1');
        expiry.getText().append('2');
        // The slash is added as soon as two digits are typed, and the month stays null until the
        // year is complete.
        assertEquals("12/", expiry.getText().toString());
        assertNull(expiry.getMonth());
        for (char digit : "291".toCharArray()) {
            expiry.getText().append(digit);
        }
        // Only two of the three further digits fit, because five characters is the cap, so the
        // final 1 is dropped.
        assertEquals("12/29", expiry.getText().toString());
        assertEquals("12", expiry.getMonth());
        // getYear widens the two-digit year by prefixing 20.
        assertEquals("2029", expiry.getYear());
        expiry.setText("0731");
        assertEquals("07/31", expiry.getText().toString());
    }

    @Test
    public void emptyListShowsItsEmptyViewWhileTheAdapterHasNoItems() {
        EmptyRecyclerView list = new EmptyRecyclerView(kyc, null);
        View empty = new View(kyc);
        // The count sits in an array so that the anonymous adapter reads the changes the test
        // makes.
        int[] count = { 0 };
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count[0];
            }
        };
        list.setAdapter(adapter);
        // With zero items, the list hides itself and shows the empty view as soon as the empty
        // view is set.
        list.setEmptyView(empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        count[0] = 2;
        // Visibility follows the insert and remove notifications, so count is changed before each
        // notify call.
        adapter.notifyItemRangeInserted(0, 2);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        count[0] = 0;
        adapter.notifyItemRangeRemoved(0, 2);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void startRegistersTheWebPayPluginAndInTranRegistryMapsIpu() {
        // Clearing first means the entries seen below come from this provider run.
        Sdk.registries.clear();
        // The system installs the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(InitializationProvider.class);
        assertTrue(Sdk.registries.get("all") instanceof WebPayPlugin);
        assertTrue(Sdk.registries.get("all").registry.get("webpay") instanceof WebPayHandler);

        InTranRegistry in = new InTranRegistry();
        // registerTranTypes fills the static sSupportTranTypes map, which all instances share.
        in.registerTranTypes();
        assertEquals("in", in.getType());
        assertTrue(InTranRegistry.sSupportTranTypes.get(TranOdr.TRAN_TYPE.IPU) instanceof IpuTranHandler);
    }
}
