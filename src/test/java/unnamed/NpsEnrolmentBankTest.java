/*
 * Drives NPS enrolment across its screens: the landing page, the eligibility check and the details
 * wizard, then checks what the bank server recorded. setUp makes Retrofit deliver callbacks like
 * the Android platform, starts the bank server and stores the customer's encrypted preferences,
 * including only the OPEN accounts. Each step clicks a button, idles or awaits the main looper and
 * hands the next started intent to a newly built activity. tearDown stops the server and puts
 * Retrofit's original platform back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.LoggedInBankTest.await;
import static unnamed.LoggedInBankTest.dialogText;
import static unnamed.LoggedInBankTest.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.cedge.cedge.national_pension_scheme.NPSActivity;
import com.altetix.cedge.cedge.national_pension_scheme.NPSUserDetailActivity;
import com.altetix.cedge.cedge.national_pension_scheme.NPSUserEligibilityCheckActivity;
import com.altetix.mzrb.mzrb.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubs.bank.BankServer;

/**
 * NPS enrolment (NPSActivity, eligibility check, details wizard) against the bank stand-in, for
 * the customer whose accounts the home screen has stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp1.class)
public class NpsEnrolmentBankTest {

    /**
     * Static so that the first platform seen in this JVM survives from one test to the next.
     */
    private static Object jvmRetrofit;

    private static final String CIF = "100000001";
    private static final String MOBILE = "9000000001";
    private final Context context = RuntimeEnvironment.getApplication();
    private final DisplayFormatter formatter = new DisplayFormatter();
    private BankServer bank;

    /**
     * Retrofit picks its platform once, when first loaded in the test JVM. On a phone it is the
     * Android one, which calls the screens back on the main thread, as they expect: put that one
     * in place for these tests and the JVM one back after them.
     */
    private static void retrofitPlatform(Object platform) throws Exception {
        // PLATFORM is a static final field, so it is written through Unsafe at its static base and
        // offset rather than with Field.set.
        Field field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM");
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        // Only the first call saves the current value, so later swaps never replace the saved
        // original with the Android platform.
        if (jvmRetrofit == null) jvmRetrofit = unsafe.getObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field));
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), platform);
    }

    @Before
    public void setUp() throws Exception {
        // The Android platform class has a private constructor, hence setAccessible before
        // newInstance.
        Constructor<?> android = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
        android.setAccessible(true);
        retrofitPlatform(android.newInstance());
        bank = new BankServer(Paths.get("stubs")).start(BankServer.PORT);
        CryptoHelperTest.sign(context, bank.setting("appSignature"));
        AppPreferences.setAndroidId(context, "MZRB");
        AppPreferences.setBankId(context, formatter.encryptWithKey(context, "MZRB"));
        // Collects the OPEN accounts of customer CIF from the bank's data; accounts in any other
        // status are left out of the stored list.
        JsonArray open = new JsonArray();
        for (JsonElement customer : bank.data().customers()) {
            if (!CIF.equals(customer.getAsJsonObject().get("cifNumber").getAsString())) continue;
            for (JsonElement account : customer.getAsJsonObject().getAsJsonArray("accounts")) {
                if ("OPEN".equals(account.getAsJsonObject().get("accountStatus").getAsString())) open.add(account);
            }
        }
        AppPreferences.setAllAccountListNumber(context, formatter.encryptWithKey(context, open.toString()));
        AppPreferences.setCifNumber(context, formatter.encryptWithKey(context, CIF));
        AppPreferences.setMobileNo(context, formatter.encryptWithKey(context, MOBILE));
        AppPreferences.setAppBankName(context, formatter.encryptWithKey(context, "Stand-in Rural Bank"));
        AppPreferences.setBankPrimaryShade(context, "#1565C0");
        AppPreferences.setBankDarkerShade(context, "#0D47A1");
        AppPreferences.setBankLighterShade(context, "#42A5F5");
    }

    @After
    public void tearDown() throws Exception {
        bank.stop();
        // Restores the saved platform after the server has stopped, so later tests in the JVM get
        // Retrofit's original behaviour.
        retrofitPlatform(jvmRetrofit);
    }

    /** The eligibility screen reached from the landing page's Proceed, with the customer's details loaded. */
    private NPSUserEligibilityCheckActivity eligibility() throws InterruptedException {
        NPSActivity landing = Robolectric.buildActivity(NPSActivity.class).setup().get();
        landing.findViewById(R.id.btnSubmit).performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(NPSUserEligibilityCheckActivity.class.getName(), next.getComponent().getClassName());
        NPSUserEligibilityCheckActivity screen = Robolectric.buildActivity(NPSUserEligibilityCheckActivity.class, next).setup().get();
        // The PAN appears only after the bank's customer details have loaded, so waiting for it
        // means the form is ready.
        await(() -> text(screen.getWindow().getDecorView(), R.id.pan_input).equals("ABCPV1234K"));
        return screen;
    }

    private static void type(View page, int id, String value) {
        ((TextView) page.findViewById(id)).setText(value);
    }

    /**
     * Passing false sets the text without filtering, so no suggestion popup opens.
     */
    private static void choose(View page, int id, String label) {
        ((AutoCompleteTextView) page.findViewById(id)).setText(label, false);
    }

    /**
     * Idling the main looper runs the page change the click posts before the next page is read.
     */
    private static void next(Activity screen) {
        screen.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyEmailIsRefused() throws Exception {
        NPSUserEligibilityCheckActivity screen = eligibility();
        type(screen.getWindow().getDecorView(), R.id.email_input, "");
        type(screen.getWindow().getDecorView(), R.id.amount_input, "1000");
        // Submitting with an empty email shows the validation toast and starts no activity.
        screen.findViewById(R.id.submit_button).performClick();
        assertEquals(screen.getString(R.string.please_make_sure_email_id_is_filled_and_valid), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void savingsCustomerEnrolsAndBankRecordsIt() throws Exception {
        NPSUserEligibilityCheckActivity check = eligibility();
        type(check.getWindow().getDecorView(), R.id.amount_input, "1000");
        check.findViewById(R.id.submit_button).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // take it afterwards.
        await(() -> shadowOf(check).peekNextStartedActivity() != null);
        NPSUserDetailActivity wizard = Robolectric.buildActivity(NPSUserDetailActivity.class,
                shadowOf(check).getNextStartedActivity()).setup().get();
        wizard.findViewById(R.id.tier_one_only_button).performClick();

        View personal = wizard.findViewById(R.id.personal_details);
        // Name and gender come prefilled from the bank's customer details.
        assertEquals("ASHA VERMA", text(personal, R.id.full_name_input));
        assertEquals("Female", text(personal, R.id.gender_dropdown));
        choose(personal, R.id.title_dropdown, "Smt");
        type(personal, R.id.place_of_birth_input, "Rampur");
        choose(personal, R.id.marital_status_dropdown, "Unmarried");
        choose(personal, R.id.display_name_dropdown, "Full name");
        type(personal, R.id.father_name_input, "Mohan Verma");
        type(personal, R.id.mother_name_input, "Sita Verma");
        choose(personal, R.id.occupation_dropdown, "Salaried");
        next(wizard);

        View address = wizard.findViewById(R.id.address_details);
        type(address, R.id.address_line1_input, "12 Market Road");
        type(address, R.id.address_line2_input, "Ward 4");
        type(address, R.id.pincode_input, "244901");
        // The pincode lookup fills district and state asynchronously, so the test waits for the
        // district.
        await(() -> text(address, R.id.district_input).equals("Rampur"));
        assertEquals("Uttar Pradesh", text(address, R.id.state_dropdown));
        next(wizard);

        View scheme = wizard.findViewById(R.id.scheme_details);
        choose(scheme, R.id.scheme_dropdown, "Stand-in Pension Fund");
        scheme.findViewById(R.id.radioActive).performClick();
        type(scheme, R.id.equity_input, "50");
        type(scheme, R.id.corporate_bonds_input, "30");
        type(scheme, R.id.government_bonds_input, "10");
        next(wizard);
        // 50+30+10 makes 90: the wizard shows the all-fields-mandatory message and stays on the
        // scheme page; with 20 the total is 100 and it moves on.
        assertTrue(dialogText().contains(wizard.getString(R.string.all_fields_are_mandatory)));
        assertEquals(View.GONE, wizard.findViewById(R.id.nominee_details).getVisibility());
        type(scheme, R.id.government_bonds_input, "20");
        next(wizard);

        View nominee = wizard.findViewById(R.id.nominee_details);
        // The relationship dropdown only gets its adapter once the relationship list has loaded.
        await(() -> ((AutoCompleteTextView) nominee.findViewById(R.id.first_nominee).findViewById(R.id.relationship_dropdown))
                .getAdapter() != null);
        AutoCompleteTextView count = nominee.findViewById(R.id.nominee_count_dropdown);
        count.setText("1", false);
        // setText with false fires no item click, so the listener is called by hand with position
        // 0, the choice 1.
        count.getOnItemClickListener().onItemClick(null, null, 0, 0);
        View first = nominee.findViewById(R.id.first_nominee);
        type(first, R.id.first_name_input, "Sita Verma");
        // Eighteen this year, but only from tomorrow: still a minor, so a guardian is asked for.
        type(first, R.id.date_of_birth_input, LocalDate.now().minusYears(18).plusDays(1)
                .format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        assertEquals(View.VISIBLE, first.findViewById(R.id.guardian_name_layout).getVisibility());
        // A birth date decades back makes the nominee an adult and hides the guardian field again.
        type(first, R.id.date_of_birth_input, "01-01-1962");
        assertEquals(View.GONE, first.findViewById(R.id.guardian_name_layout).getVisibility());
        choose(first, R.id.relationship_dropdown, "Mother");
        next(wizard);

        View bankPage = wizard.findViewById(R.id.bank_details);
        // The account number is taken from the OPEN accounts stored in setUp.
        assertEquals("001100000001", text(bankPage, R.id.bankAccNum));
        File image = File.createTempFile("nps", ".png");
        // Copies an image from the app's drawables to a temporary file so both pickers return a
        // real file Uri.
        Files.copy(Paths.get("src/main/res/drawable/icon_tick_mark.png"), image.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        for (int card : new int[]{R.id.card_user_image_picker, R.id.card_user_signature_picker}) {
            bankPage.findViewById(card).performClick();
            // Each card click starts a picker; its result is answered with the image's file Uri.
            shadowOf(wizard).receiveResult(shadowOf(wizard).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(image)));
        }
        bankPage.findViewById(R.id.btn_eligible_check).performClick();
        Intent otp = shadowOf(wizard).getNextStartedActivity();
        assertEquals(MOBILE, otp.getStringExtra("mobileNumber"));
        // The OTP screen is answered with responseStatus true, which lets the wizard submit the
        // registration.
        shadowOf(wizard).receiveResult(otp, Activity.RESULT_OK, new Intent().putExtra("responseStatus", true));

        JsonArray registrations = bank.data().section("nps").getAsJsonObject().getAsJsonArray("registrations");
        // Submission runs off the main thread, so the test waits until the bank holds exactly one
        // registration.
        await(() -> registrations.size() == 1);
        JsonObject record = registrations.get(0).getAsJsonObject();
        assertEquals(CIF, record.get("cifNumber").getAsString());
        // The alternative investment was left empty: only the three filled schemes are sent and counted.
        assertEquals(3, record.getAsJsonArray("schemeT1List").size());
        assertEquals(3, record.get("bnkT1NumberOfSchema").getAsInt());
        // The relationship chosen as Mother reaches the bank in upper case.
        assertEquals("MOTHER", record.getAsJsonArray("nomTier1").get(0).getAsJsonObject().get("relationship").getAsString());
        // The closing dialog shows the PRAN the bank assigned to the recorded registration.
        await(() -> dialogText().contains(record.get("pranNumber").getAsString()));
    }
}
