/*
 * Shared setup for screen tests: setUp starts the bank server from the stubs directory, signs the
 * package with the bank's appSignature setting, logs the customer in through BankApiClient and
 * stores the encrypted preferences the screens read. The static helpers drive the Robolectric main
 * looper, host a fragment in an activity and collect text from dialogs. tearDown stops the server
 * so the next test can bind the same port.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.mzrb.mzrb.R;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.bank.BankServer;

/**
 * Base of the service screen tests: the bank stand-in (stubs/bank) runs, the customer has logged
 * in and the account lists are stored as the home screen stores them; the screen under test is
 * hosted in a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp1.class)
public abstract class LoggedInBankTest {

    /**
     * The customer number and mobile of the test customer in the bank data; otp looks up SMS by
     * MOBILE.
     */
    static final String CIF = "100000001";
    static final String MOBILE = "9000000001";

    final Context context = RuntimeEnvironment.getApplication();
    final DisplayFormatter formatter = new DisplayFormatter();
    BankServer bank;
    /** The getAllAccountDetails_MOB reply of the login, as the home screen receives it. */
    String accounts;

    @Before
    public void setUp() throws Exception {
        bank = new BankServer(Paths.get("stubs")).start(BankServer.PORT);
        // The signature comes from the bank's own settings, so the key derived on the app side is
        // the one the server uses for requests and replies.
        CryptoHelperTest.sign(context, bank.setting("appSignature"));
        AppPreferences.setAndroidId(context, "MZRB");
        AppPreferences.setHeaderLight(context, "#1565C0");
        AppPreferences.setHeaderDark(context, "#0D47A1");
        // Every encrypted preference is written after the signature and android id are set, since
        // encryptWithKey derives its key from both.
        AppPreferences.setBankId(context, formatter.encryptWithKey(context, "MZRB"));
        // Logs in with the device id and MPIN and takes the session token from the reply's
        // userConfigurationDTO.
        String token = JsonParser.parseString(send(ApiEndpoint.LOGIN_MOB, "{\"imeiNumber\":\"stub-device-0001\",\"mpin\":\"135790\"}"))
                .getAsJsonObject().getAsJsonObject("userConfigurationDTO").get("token").getAsString();
        accounts = send(ApiEndpoint.GET_ALL_ACCOUNT_DETAILS_MOB, "{\"cifNumber\":\"" + CIF + "\",\"token\":\"" + token + "\"}");
        // Only the openSavingAccounts array is stored, encrypted, as the saving account lists.
        String saving = JsonParser.parseString(accounts).getAsJsonObject().get("openSavingAccounts").toString();
        AppPreferences.setAccountListJson(context, accounts);
        AppPreferences.setSavingAccountNumberList(context, formatter.encryptWithKey(context, saving));
        AppPreferences.setAllSavingListNumber1(context, formatter.encryptWithKey(context, saving));
        AppPreferences.setMobileImei(context, formatter.encryptWithKey(context, "stub-device-0001"));
        AppPreferences.setCifNumber(context, formatter.encryptWithKey(context, CIF));
        AppPreferences.setMobileNo(context, formatter.encryptWithKey(context, MOBILE));
        AppPreferences.setToken(context, formatter.encryptWithKey(context, token));
    }

    @After
    public void tearDown() {
        bank.stop();
    }

    /**
     * Encrypts the JSON, waits for the callback and decrypts a successful reply; on error or
     * failure result stays null, so the caller's parsing fails.
     */
    private String send(ApiEndpoint endpoint, String json) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        String[] result = new String[1];
        new BankApiClient().sendRequest(context, endpoint.getPath(), formatter.encryptWithKey(context, json), new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                result[0] = formatter.decryptWithKey(context, response);
                done.countDown();
            }

            @Override
            public void onError(String error) {
                done.countDown();
            }

            @Override
            public void onFailure(SpannableString message) {
                done.countDown();
            }
        });
        // The wait allows 60 seconds for the server to answer.
        assertTrue(done.await(60, TimeUnit.SECONDS));
        return result[0];
    }

    /** Runs the main looper until the condition holds (the screens call the bank off the main thread). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds of looper idle plus a 50 ms sleep, about 30 seconds, before the final
        // assertion fails the test.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The host is themed before setup as AppCompat requires; commitNow attaches the fragment at
     * once and idling the looper runs its posted work before the view is returned.
     */
    static View show(Fragment fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.requireView();
    }

    /** The OTP the bank last sent by SMS to the customer's mobile. */
    String otp() {
        // Takes the first run of six digits in the last message sent to MOBILE and fails when
        // there is none.
        Matcher digits = Pattern.compile("\\d{6}").matcher(bank.data().lastSmsTo(MOBILE));
        assertTrue(digits.find());
        return digits.group();
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String dialogText() {
        return dump(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and joins the text of each TextView, one per line; a
     * TextView ends the walk on its branch.
     */
    static String dump(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder texts = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) texts.append(dump(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
