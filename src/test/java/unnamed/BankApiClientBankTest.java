/*
 * Sends encrypted JSON through BankApiClient.sendRequest to the local BankServer and waits on a
 * latch for one of its three callbacks. The setup must sign the package with the certificate the
 * bank expects and store the "MZRB" seed before any request, because encryption and the bank's
 * check both depend on them. The tests cover a decoded good reply, an alert for an unknown device,
 * and an error when the package is signed with another certificate.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.SpannableString;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.bank.BankServer;

/** BankApiClient.sendRequest as the screens use it, against the bank stand-in (stubs/bank). */
@RunWith(RobolectricTestRunner.class)
public class BankApiClientBankTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DisplayFormatter formatter = new DisplayFormatter();
    private BankServer bank;

    /** The bank; the package signed with the certificate the bank knows; the seed the splash stores. */
    @Before
    public void setUp() throws Exception {
        // Starts the bank on its fixed port, so BankApiClient reaches it with no extra
        // configuration.
        bank = new BankServer(Paths.get("stubs")).start(BankServer.PORT);
        // Signs the package with the bank's own appSignature setting, so the bank accepts its
        // requests.
        CryptoHelperTest.sign(context, bank.setting("appSignature"));
        AppPreferences.setAndroidId(context, "MZRB");
    }

    @After
    public void tearDown() {
        bank.stop();
    }

    /** Sends the JSON encrypted as the screens do; returns the decrypted reply, or the error callback's text. */
    private String send(ApiEndpoint endpoint, String json) throws InterruptedException {
        // The callbacks run on another thread. The latch makes send wait, and the one-element
        // array carries the result out of the anonymous class.
        CountDownLatch done = new CountDownLatch(1);
        String[] result = new String[1];
        new BankApiClient().sendRequest(context, endpoint.getPath(), formatter.encryptWithKey(context, json), new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // A success reply is decrypted with the same key; errors and failures are tagged
                // so tests can tell the three paths apart.
                result[0] = formatter.decryptWithKey(context, response);
                done.countDown();
            }

            @Override
            public void onError(String error) {
                result[0] = "onError " + error;
                done.countDown();
            }

            @Override
            public void onFailure(SpannableString message) {
                result[0] = "onFailure " + message;
                done.countDown();
            }
        });
        // The test fails if no callback arrives within 60 seconds.
        assertTrue(done.await(60, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void goodRequestGetsDecodedReply() throws Exception {
        // The bank-details reply is JSON whose bankURLs object names the bank.
        String reply = send(ApiEndpoint.GET_BANK_DETAILS_MOB, "{\"androidVersionCode\":\"28(1.3.3)\",\"mobileBankingMode\":\"ANDROID\"}");
        assertEquals("Stand-in Rural Bank", JsonParser.parseString(reply).getAsJsonObject()
                .getAsJsonObject("bankURLs").get("bankName").getAsString());
    }

    @Test
    public void unregisteredDeviceGetsAlert() throws Exception {
        // An unregistered device still reaches onSuccess; its decrypted reply is an alert text
        // rather than user details.
        String reply = send(ApiEndpoint.GET_USER_DETAILS, "{\"imeiNumber\":\"unknown-device\",\"mobileBankingMode\":\"ANDROID\"}");
        assertTrue(reply, reply.startsWith("ALERT: ") && reply.contains("device is not registered"));
    }

    @Test
    public void otherSigningCertificateIsRefused() throws Exception {
        // Re-signing with a different certificate makes the bank refuse the request, which arrives
        // through onError.
        CryptoHelperTest.sign(context, "00112233445566778899aabbccddeeff");
        String reply = send(ApiEndpoint.GET_BANK_DETAILS_MOB, "{\"mobileBankingMode\":\"ANDROID\"}");
        // ErrorReporter's text for an HTTP 401
        assertTrue(reply, reply.startsWith("onError ") && reply.contains("[#1002:GET_BANK_DETAILS_MOB]"));
    }
}
