/*
 * Drives the fund transfer screens end to end on a logged-in session, then checks the bank's data:
 * moved balances, statement narrations and refusal messages. open and ready bring a screen to the
 * point of entry: debit account shown, first beneficiary picked and a purpose chosen. submit then
 * confirms an amount, and authorise enters the TPIN and OTP. Each click idles the main looper, and
 * await polls where the screen changes only after a reply. Before each test, location is granted
 * through ShadowLocationServices, which @Config installs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.cedge.cedge.new_activity.FragmentHandleActivity;
import com.altetix.cedge.cedge.new_activity.SubServiceActivity;
import com.altetix.mzrb.mzrb.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;

/**
 * The transfer screens against the bank stand-in: debit account and beneficiary, limit check,
 * confirmation, TPIN, OTP, transfer and its result.
 */
@Config(application = MyApp1.class, shadows = ShadowLocationServices.class)
public class TransferScreensBankTest extends LoggedInBankTest {

    @Before
    public void allowLocation() {
        ShadowLocationServices.allowLocation();
        // The staff account list is stored as an empty list in the encrypted form the other
        // preferences use.
        AppPreferences.setAllStaffAccounts(context, formatter.encryptWithKey(context, "[]"));
    }

    private JsonObject account(String accountNumber) {
        // Searches every customer's accounts and returns the JSON row itself, so changing it, as
        // the RTGS test does, changes what the bank holds.
        for (JsonElement customer : bank.data().customers()) {
            for (JsonElement account : customer.getAsJsonObject().getAsJsonArray("accounts")) {
                JsonObject row = account.getAsJsonObject();
                if (row.get("accountNumber").getAsString().equals(accountNumber)) return row;
            }
        }
        // An unknown account fails the test with its number as the message.
        throw new AssertionError(accountNumber);
    }

    private BigDecimal balance(String accountNumber) {
        // BigDecimal.equals also compares scale, so expected values keep the balance's two
        // decimals; subtracting "150" from a two-decimal balance still gives two decimals.
        return new BigDecimal(account(accountNumber).get("availableBalance").getAsString());
    }

    /** The narration of the account's last statement row, which names the transfer's kind. */
    private String lastNarration(String accountNumber) {
        JsonArray rows = account(accountNumber).getAsJsonArray("transactions");
        // The last row is the one most recently added.
        return rows.get(rows.size() - 1).getAsJsonObject().get("narration").getAsString();
    }

    private static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper before the test looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static boolean shown(View screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Lets the shown Snackbar time out. A Snackbar made while another shows waits for it, held only
     * weakly, so a garbage collection in between loses its message; one left showing at a test's end
     * keeps the next test's first message waiting too.
     */
    private static void messageRunsOut() {
        // Four seconds of looper time lets a short or long Snackbar run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Picks the first row of the open picker dialog. */
    private static void pickFirst() {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_select_items);
        // The list must already have laid out its rows; otherwise getChildAt(0) is null.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen with the first beneficiary chosen and a purpose picked. */
    private View open(Fragment fragment) throws InterruptedException {
        return ready(show(fragment));
    }

    private View ready(View screen) throws InterruptedException {
        // The debit account row appears only after the screen's data has loaded, so nothing is
        // clicked before then.
        await(() -> shown(screen, R.id.rlay_debitaccnumber));
        click(screen, R.id.rlay_selectbeneficiry);
        pickFirst();
        ((Spinner) screen.findViewById(R.id.spinRemaraks)).setSelection(1);
        // The spinner's selection callback is queued on the main looper, so idling applies it
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Submits the amount and confirms it, up to the TPIN entry. */
    private static void submit(View screen, String amount) throws InterruptedException {
        type(screen, R.id.edit_amount, amount);
        click(screen, R.id.btn_add_submit);
        // The confirmation panel shows only once the amount checks pass.
        await(() -> shown(screen, R.id.rlay_confirm_self_Accounts));
        click(screen, R.id.btn_confirm);
    }

    /** Enters the TPIN and the OTP the bank sent. */
    private void authorise(View screen) throws InterruptedException {
        // Success paths all use this TPIN; the refusal test shows that a different one is
        // rejected.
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
        // The result dialog names the credited account, which shows the transfer completed.
        await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("Beneficiary Account: 001100000002"));
        assertEquals(debit.subtract(new BigDecimal("150")), balance("001100000001"));
        // Both sides change by exactly the amount: debit − 150 and credit + 150.
        assertEquals(credit.add(new BigDecimal("150")), balance("001100000002"));
    }

    @Test
    public void withinBankRefusesEmptyAmountAmountAboveLimitAndWrongTpin() throws Exception {
        View screen = open(new WithinBankTransferFragment());
        // Messages are read from the coordinator layout that the Snackbar is attached to.
        View form = screen.findViewById(R.id.coordinatorLayout);
        click(screen, R.id.btn_add_submit);
        assertTrue(dump(form).contains("Enter a valid Amount"));
        // Without this, the limit message below would queue behind the first one.
        messageRunsOut();
        type(screen, R.id.edit_amount, "30000");
        click(screen, R.id.btn_add_submit);
        // 30000 is above the 25000 within-bank limit that the message names.
        assertTrue(dump(form).contains("Amount exceeds the limit of 25000"));
        messageRunsOut();

        submit(screen, "100");
        type(screen, R.id.edit_profile_password, "111111");
        click(screen, R.id.tpin_btn_submit);
        await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("Invalid TPIN"));
        // A refused TPIN stops before the OTP step, so the OTP panel never appears.
        assertEquals(View.GONE, screen.findViewById(R.id.llay_otpregister).getVisibility());
    }

    /** Opens Payments' "Other Bank Transfer" and picks the given row of its transfer kinds. */
    private View otherBankTransfer(Intent otherBank, int row) throws InterruptedException {
        // Built from the intent that Payments started, so the activity gets the extras
        // SubServiceActivity put on it.
        FragmentHandleActivity host = Robolectric.buildActivity(FragmentHandleActivity.class, otherBank).setup().get();
        RecyclerView kinds = host.findViewById(R.id.servicerecycler_list);
        // The three transfer kinds; the tests use row 0 for NEFT and row 1 for RTGS.
        assertEquals(3, kinds.getAdapter().getItemCount());
        kinds.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen kind's fragment replaces frame1, and its view is then readied like the other
        // screens.
        return ready(host.getSupportFragmentManager().findFragmentById(R.id.frame1).requireView());
    }

    /** Opens Payments and taps its one service, "Other Bank Transfer"; returns the screen it starts. */
    private Intent otherBankFromPayments() {
        AppPreferences.setSessionTime(context, 5);
        // Only NEFT, RTGS and IMPS are granted, and together they make up a single Payments row.
        AppPreferences.setAllUserService(context, formatter.encryptWithKey(context, "[MOB_F_FT_NEFT, MOB_F_FT_RTGS, MOB_F_FT_IMPS_P2A]"));
        SubServiceActivity payments = Robolectric.buildActivity(SubServiceActivity.class, new Intent(context, SubServiceActivity.class)
                .putExtra("CATEGORY_ID", ServiceCategory.PAYMENT.getCategoryId())).setup().get();
        RecyclerView services = payments.findViewById(R.id.recycler_view);
        // The three services collapse into one row.
        assertEquals(1, services.getAdapter().getItemCount());
        services.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent is returned rather than followed, so each otherBankTransfer call builds a
        // fresh activity from it.
        return shadowOf(payments).getNextStartedActivity();
    }

    /** NEFT, RTGS and IMPS share Payments' one "Other Bank Transfer" row; NEFT and RTGS each reach the bank as themselves. */
    @Test
    public void otherBankTransferFromPaymentsSendsTheChosenKind() throws Exception {
        Intent otherBank = otherBankFromPayments();

        BigDecimal debit = balance("001100000001");
        View neft = otherBankTransfer(otherBank, 0);
        submit(neft, "200");
        authorise(neft);
        await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("Rs. 200.00 transferred"));
        assertEquals(debit.subtract(new BigDecimal("200")), balance("001100000001"));
        // The spaces around NEFT make it match the word alone, not as part of another token.
        assertTrue(lastNarration("001100000001").contains(" NEFT "));

        account("001100000001").addProperty("availableBalance", "300000.00");
        // The balance and the first inter-bank beneficiary's limit are both raised to 300000, so
        // an RTGS amount of 2,50,000 passes both checks.
        bank.data().customers().get(0).getAsJsonObject().getAsJsonObject("beneficiaries").getAsJsonArray("inter")
                .get(0).getAsJsonObject().addProperty("beneficiaryTransferLimit", "300000");
        View rtgs = otherBankTransfer(otherBank, 1);
        type(rtgs, R.id.edit_amount, "200");
        click(rtgs, R.id.btn_add_submit);
        // 200 is below the RTGS minimum, so the amount is refused before confirmation.
        assertTrue(dump(rtgs.findViewById(R.id.coordinatorLayout)).contains("RTGS amount must be 2,00,000 or more"));
        // submit types over the refused amount.
        submit(rtgs, "250000");
        authorise(rtgs);
        await(() -> dialogText().contains("Rs. 250000.00 transferred"));
        // 300000.00 − 250000 = 50000.00, kept at two decimals, so equals holds.
        assertEquals(new BigDecimal("50000.00"), balance("001100000001"));
        assertTrue(lastNarration("001100000001").contains(" RTGS "));
    }

    @Test
    public void otherBankTransferConfirmsTheRemarkTypedLast() throws Exception {
        View neft = otherBankTransfer(otherBankFromPayments(), 0);
        Spinner purpose = neft.findViewById(R.id.spinRemaraks);
        // The last purpose entry is chosen before a remark is typed, and the confirmation must
        // show the typed text.
        purpose.setSelection(purpose.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        type(neft, R.id.edit_remakrs, "School fees");
        type(neft, R.id.edit_amount, "200");
        click(neft, R.id.btn_add_submit);
        await(() -> shown(neft, R.id.rlay_confirm_self_Accounts));
        assertEquals("School fees", ((TextView) neft.findViewById(R.id.text_descrption)).getText().toString());

        // Back returns to the form; after the remark changes, resubmitting must show the new text,
        // not the first one.
        click(neft, R.id.img_back);
        type(neft, R.id.edit_remakrs, "House rent");
        click(neft, R.id.btn_add_submit);
        await(() -> shown(neft, R.id.rlay_confirm_self_Accounts));
        assertEquals("House rent", ((TextView) neft.findViewById(R.id.text_descrption)).getText().toString());
    }

    @Test
    public void impsToMobileAndMmidReachesItsResult() throws Exception {
        BigDecimal debit = balance("001100000001");
        View screen = open(new ImpsTransferFragment());
        submit(screen, "250");
        authorise(screen);
        // The result dialog names the beneficiary's destination once the transfer is done.
        await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("to 9012345"));
        assertEquals(debit.subtract(new BigDecimal("250")), balance("001100000001"));
    }

    @Test
    public void quickTransferByIfscReachesItsResult() throws Exception {
        BigDecimal debit = balance("001100000001");
        // Quick transfer takes typed beneficiary details rather than a saved one, so it skips
        // ready().
        View screen = show(new QuickTransferFragment());
        click(screen, R.id.rlay_quick_transf_select_acc);
        pickFirst();
        type(screen, R.id.edit_beneficry_name, "MEENA SHAH");
        type(screen, R.id.edit_beneficry_acc_num, "50100200300");
        type(screen, R.id.edit_confirm_acc_num, "50100200300");
        type(screen, R.id.edit_ifsc_code, "HDFC0000123");
        click(screen, R.id.btnsearch);
        // The IFSC details table appears only after the search reply, and it must show before the
        // amount is submitted.
        await(() -> shown(screen, R.id.tableifscdetails));
        type(screen, R.id.edit_amount, "300");
        ((Spinner) screen.findViewById(R.id.spinRemaraks)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(screen, R.id.btn_quick_tranf_submit);
        // This screen uses its own confirmation and OTP panel ids, so submit and authorise cannot
        // be reused.
        await(() -> shown(screen, R.id.rlay_confirm_quick_transf));
        click(screen, R.id.btn_confirm_qt);
        type(screen, R.id.edit_profile_password, "246802");
        click(screen, R.id.tpin_btn_submit);
        await(() -> shown(screen, R.id.llay_otpregister_qt));
        type(screen, R.id.edit_otp, otp());
        click(screen, R.id.btn_otp_register);
        await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("to 50100200300"));
        // The debit falls by exactly 300 once the result dialog shows.
        assertEquals(debit.subtract(new BigDecimal("300")), balance("001100000001"));
    }
}
