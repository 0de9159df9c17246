/*
 * Starts app activities under Robolectric with MyApp1 and checks which activity or fragment each
 * one opens. A home tile leads to its category's service list, a listed service to its screen in
 * frame1, and an expired MPIN at login to the PIN change. setUp stores the values those screens
 * read in AppPreferences before any activity is built.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.activity.NAS;
import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.cedge.cedge.new_activity.FragmentHandleActivity;
import com.altetix.cedge.cedge.new_activity.MTPINNumberActivity;
import com.altetix.cedge.cedge.new_activity.SubServiceActivity;
import com.altetix.mzrb.mzrb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Home tile -> NAS -> a category's service list (SubServiceActivity) -> the service's screen
 * (FragmentHandleActivity); an expired PIN at login -> NAP -> the PIN screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp1.class)
public class ServiceNavigationTest {

    /**
     * The application context, which both setUp and the started activities use, so the stored
     * preferences are visible to the screens.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** What the splash and login store: the key seed, bank colours and id, the user's services. */
    @Before
    public void setUp() {
        CryptoHelperTest.sign(context, CryptoHelperTest.SIGNATURE);
        AppPreferences.setAndroidId(context, "MZRB");
        DisplayFormatter formatter = new DisplayFormatter();
        AppPreferences.setBankPrimaryShade(context, "#1565C0");
        AppPreferences.setBankDarkerShade(context, "#0D47A1");
        AppPreferences.setHeaderLight(context, "#1565C0");
        AppPreferences.setHeaderDark(context, "#0D47A1");
        // The bank id and service list are stored in the form encryptWithKey produces rather than
        // as plain text.
        AppPreferences.setBankId(context, formatter.encryptWithKey(context, "MZRB"));
        // The user holds three services; the My Account list below expects two of them.
        AppPreferences.setAllUserService(context, formatter.encryptWithKey(context,
                "[MOB_NF_AccountSummary, MOB_NF_AccountStatementDispaly, MOB_F_FT_RTGS]"));
    }

    private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setClass points the intent at the activity under test, and setup() takes it through
        // create, start and resume, so any activity it starts while opening is already recorded.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void homeTileOpensItsCategoryList() {
        NAS host = start(NAS.class, new Intent().putExtra("FromWhichPage", "payment"));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SubServiceActivity.class.getName(), next.getComponent().getClassName());
        // A missing extra reads as -1, so the comparison fails instead of throwing.
        assertEquals(ServiceCategory.PAYMENT.getCategoryId(), next.getIntExtra("CATEGORY_ID", -1));
    }

    @Test
    public void categoryListsTheUsersServicesAndOpensOne() {
        SubServiceActivity list = start(SubServiceActivity.class,
                new Intent().putExtra("CATEGORY_ID", ServiceCategory.MY_ACCOUNT.getCategoryId()));
        RecyclerView services = list.findViewById(R.id.recycler_view);
        // Only services both in the category and in the user's stored list appear as rows.
        assertEquals(2, services.getAdapter().getItemCount());
        // The second row (position 1) should start the statement screen, passing its display name
        // in FromWhichPage.
        services.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FragmentHandleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Account Statement", next.getStringExtra("FromWhichPage"));
    }

    @Test
    public void serviceOpensItsScreenInFrame1() {
        FragmentHandleActivity host = start(FragmentHandleActivity.class,
                new Intent().putExtra("FromWhichPage", ServiceType.MOB_NF_ACCOUNT_STATEMENT_DISPLAY.getServiceName()));
        // FromWhichPage carries the service name, which decides the fragment placed in frame1.
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.frame1) instanceof AccountStatementFragment);
    }

    /** The Enquiry category's "Nomination History" opens the nominee screen in its enquiry mode. */
    @Test
    public void nominationHistoryOpensNomineeEnquiry() {
        String name = ServiceType.MOB_F_NomineeRegistration1.getServiceName();
        FragmentHandleActivity host = start(FragmentHandleActivity.class, new Intent().putExtra("FromWhichPage", name));
        Fragment screen = host.getSupportFragmentManager().findFragmentById(R.id.frame1);
        assertTrue(screen instanceof NomineeRegistrationFragment);
        // The mode reaches the fragment through its arguments, and the header shows the service
        // name the screen was opened with.
        assertEquals(1, screen.requireArguments().getInt("routeEnquiry"));
        assertEquals(name, ((TextView) screen.requireView().findViewById(R.id.text_header)).getText().toString());
    }

    @Test
    public void expiredMpinOpensThePinChange() {
        NAP host = start(NAP.class, new Intent().putExtra("FromWhichPage", "expirempass"));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MTPINNumberActivity.class.getName(), next.getComponent().getClassName());
        // The PIN screen learns which PIN flow to run from the SELECT_PIN extra, here the
        // Change_MPIN value.
        assertEquals(PinExtraKey.Change_MPIN.getValue(), next.getStringExtra(PinExtraKey.SELECT_PIN.getValue()));
    }
}
