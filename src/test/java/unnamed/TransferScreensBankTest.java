package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.mzrb.mzrb.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/**
 * The transfer screens against the bank stand-in: debit account and beneficiary, limit check,
 * confirmation, TPIN, OTP, transfer and its result.
 */
@Config(application = MyApp1.class, shadows = ShadowLocationServices.class)
public class TransferScreensBankTest extends LoggedInBankTest {

    @Before
    public void allowLocation() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = application.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.8);
        here.setLongitude(79.0);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AppPreferences.setAllStaffAccounts(context, formatter.encryptWithKey(context, "[]"));
    }

    private BigDecimal balance(String accountNumber) {
        for (JsonElement customer : bank.data().customers()) {
            for (JsonElement account : customer.getAsJsonObject().getAsJsonArray("accounts")) {
                JsonObject row = account.getAsJsonObject();
                if (row.get("accountNumber").getAsString().equals(accountNumber)) return new BigDecimal(row.get("availableBalance").getAsString());
            }
        }
        throw new AssertionError(accountNumber);
    }

    private static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static boolean shown(View screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Picks the first row of the open picker dialog. */
    private static void pickFirst() {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_select_items);
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen with the first beneficiary chosen and a purpose picked. */
    private View open(Fragment fragment) throws InterruptedException {
        View screen = show(fragment);
        await(() -> shown(screen, R.id.rlay_debitaccnumber));
        click(screen, R.id.rlay_selectbeneficiry);
        pickFirst();
        ((Spinner) screen.findViewById(R.id.spinRemaraks)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Submits the amount and confirms it, up to the TPIN entry. */
    private static void submit(View screen, String amount) throws InterruptedException {
        type(screen, R.id.edit_amount, amount);
        click(screen, R.id.btn_add_submit);
        await(() -> shown(screen, R.id.rlay_confirm_self_Accounts));
        click(screen, R.id.btn_confirm);
    }

    /** Enters the TPIN and the OTP the bank sent. */
    private void authorise(View screen) throws InterruptedException {
        type(screen, R.id.edit_profile_password, "246802");
        click(screen, R.id.tpin_btn_submit);
        await(() -> shown(screen, R.id.llay_otpregister));
        type(screen, R.id.edit_otp, otp());
        click(screen, R.id.btn_otp_register);
    }

    @Test
    public void withinBankTransferMovesTheAmount() throws Exception {
        BigDecimal debit = balance("001100000001");
        BigDecimal credit = balance("001100000002");
        View screen = open(new WithinBankTransferFragment());
        submit(screen, "150");
        authorise(screen);
        await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("Beneficiary Account: 001100000002"));
        assertEquals(debit.subtract(new BigDecimal("150")), balance("001100000001"));
        assertEquals(credit.add(new BigDecimal("150")), balance("001100000002"));
    }

    @Test
    public void withinBankRefusesEmptyAmountAmountAboveLimitAndWrongTpin() throws Exception {
        View screen = open(new WithinBankTransferFragment());
        View form = screen.findViewById(R.id.coordinatorLayout);
        click(screen, R.id.btn_add_submit);
        assertTrue(dump(form).contains("Enter a valid Amount"));
        type(screen, R.id.edit_amount, "30000");
        click(screen, R.id.btn_add_submit);
        assertTrue(dump(form).contains("Amount exceeds the limit of 25000"));

        submit(screen, "100");
        type(screen, R.id.edit_profile_password, "111111");
        click(screen, R.id.tpin_btn_submit);
        await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("Invalid TPIN"));
        assertEquals(View.GONE, screen.findViewById(R.id.llay_otpregister).getVisibility());
    }

    @Test
    public void neftTransferToAnotherBankDebitsTheAccount() throws Exception {
        BigDecimal debit = balance("001100000001");
        OtherBankTransferFragment fragment = new OtherBankTransferFragment();
        Bundle args = new Bundle();
        args.putString("FromTransactionType", "NEFT");
        args.putString("FromWhichPage", "innerpage");
        fragment.setArguments(args);
        View screen = open(fragment);
        submit(screen, "200");
        authorise(screen);
        await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("to 50100200300"));
        assertEquals(debit.subtract(new BigDecimal("200")), balance("001100000001"));
    }

    @Test
    public void impsToMobileAndMmidReachesItsResult() throws Exception {
        BigDecimal debit = balance("001100000001");
        View screen = open(new ImpsTransferFragment());
        submit(screen, "250");
        authorise(screen);
        await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("to 9012345"));
        assertEquals(debit.subtract(new BigDecimal("250")), balance("001100000001"));
    }

    @Test
    public void quickTransferByIfscReachesItsResult() throws Exception {
        BigDecimal debit = balance("001100000001");
        View screen = show(new QuickTransferFragment());
        click(screen, R.id.rlay_quick_transf_select_acc);
        pickFirst();
        type(screen, R.id.edit_beneficry_name, "MEENA SHAH");
        type(screen, R.id.edit_beneficry_acc_num, "50100200300");
        type(screen, R.id.edit_confirm_acc_num, "50100200300");
        type(screen, R.id.edit_ifsc_code, "HDFC0000123");
        click(screen, R.id.btnsearch);
        await(() -> shown(screen, R.id.tableifscdetails));
        type(screen, R.id.edit_amount, "300");
        ((Spinner) screen.findViewById(R.id.spinRemaraks)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(screen, R.id.btn_quick_tranf_submit);
        await(() -> shown(screen, R.id.rlay_confirm_quick_transf));
        click(screen, R.id.btn_confirm_qt);
        type(screen, R.id.edit_profile_password, "246802");
        click(screen, R.id.tpin_btn_submit);
        await(() -> shown(screen, R.id.llay_otpregister_qt));
        type(screen, R.id.edit_otp, otp());
        click(screen, R.id.btn_otp_register);
        await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("to 50100200300"));
        assertEquals(debit.subtract(new BigDecimal("300")), balance("001100000001"));
    }
}
