/*
 * Tests FragmentHandleActivity's account screens against the bank server, after the login that
 * LoggedInBankTest performs. Before each test, the preferences the home screen would store are set
 * up: theme colour, allowed services and open accounts, all encrypted with formatter. open starts
 * the activity for one service through the FromWhichPage extra. screen reads the fragment
 * currently in frame1, and rows counts a list's adapter items. Tests click views, then idle the
 * main looper or use await until the fragment, list or file appears.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.new_activity.FragmentHandleActivity;
import com.altetix.mzrb.mzrb.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;


/**
 * The account screens of FragmentHandleActivity against the bank stand-in (stubs/bank), after the
 * login and the home screen's account list as HomePageActivity stores them.
 */
public class AccountScreensBankTest extends LoggedInBankTest {

    @Before
    public void storeAccountScreenState() {
        AppPreferences.setBankDarkerShade(context, "#0D47A1");
        // The service list has summary, statement display and statement download but no email
        // service; pdfDownloadWritesTheStatementFile relies on that.
        AppPreferences.setAllUserService(context, formatter.encryptWithKey(context,
                "[MOB_NF_AccountSummary, MOB_NF_AccountStatementDispaly, MOB_NF_AccountStatementDownload]"));
        JsonObject reply = JsonParser.parseString(accounts).getAsJsonObject();
        // Only the allOpenAccounts array of the accounts reply is stored, as JSON text, encrypted
        // with the app's key.
        AppPreferences.setAllAccountListNumber(context, formatter.encryptWithKey(context, reply.get("allOpenAccounts").toString()));
    }

    private FragmentHandleActivity open(ServiceType service) {
        // The service name in FromWhichPage decides which fragment the activity puts in frame1.
        return Robolectric.buildActivity(FragmentHandleActivity.class, new Intent(context, FragmentHandleActivity.class)
                .putExtra("FromWhichPage", service.getServiceName())).setup().get();
    }

    private static Fragment screen(FragmentHandleActivity host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.frame1);
    }

    private static int rows(View view, int listId) {
        return ((RecyclerView) view.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void summaryListsAccountsByKind() {
        // The summary first lists one account. Each of the deposit, loan and closed tabs then
        // replaces the list with one account of that kind, checked by its title at position 0.
        View summary = screen(open(ServiceType.MOB_NF_ACCOUNT_SUMMARY)).requireView();
        assertEquals(1, rows(summary, R.id.recycle_account_list));
        int[] tabs = {R.id.llay_deposti_accts, R.id.llay_loan_accts, R.id.llay_closed_accts};
        String[] titles = {"FIXED DEPOSIT 1 YEAR", "KISAN CREDIT LOAN", "SB GENERAL (CLOSED)"};
        for (int i = 0; i < tabs.length; i++) {
            summary.findViewById(tabs[i]).performClick();
            // Idling runs the posted adapter update and layout, so the view holder at position 0
            // exists when it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = summary.findViewById(R.id.recycle_account_list);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(titles[i], ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.text_acc_title)).getText().toString());
        }
    }

    @Test
    public void accountDetailsAndMiniStatementShowBankData() throws Exception {
        FragmentHandleActivity host = open(ServiceType.MOB_NF_ACCOUNT_SUMMARY);
        View row = ((RecyclerView) screen(host).requireView().findViewById(R.id.recycle_account_list))
                .findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.btn_acc_details).performClick();
        // The details button replaces the summary in frame1 asynchronously, once the bank replies.
        await(() -> screen(host) instanceof AccountDetailsFragment);
        String details = ((TextView) screen(host).requireView().findViewById(R.id.text_details)).getText().toString();
        assertTrue(details, details.contains("Asha Verma") && details.contains("MZRB0000001"));

        // A fresh host is opened because the first one's frame now holds the details fragment, not
        // the account list.
        FragmentHandleActivity other = open(ServiceType.MOB_NF_ACCOUNT_SUMMARY);
        ((RecyclerView) screen(other).requireView().findViewById(R.id.recycle_account_list))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_mini_statement).performClick();
        await(() -> screen(other) instanceof StatementFragment);
        // The mini statement for this account lists three transactions.
        assertEquals(3, rows(screen(other).requireView(), R.id.recycle_statement_list));
    }

    /** Picks a date in the statement screen's date picker, as the user does. */
    private static void pickDate(View statement, int button, int year, int month, int day) {
        statement.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, as DatePickerDialog expects.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date-set listener write the picked date into the screen's field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View statementFor(FragmentHandleActivity host, int period, int format) {
        View statement = screen(host).requireView();
        ((Spinner) statement.findViewById(R.id.spin_transactionfor)).setSelection(period);
        ((Spinner) statement.findViewById(R.id.spin_formattype)).setSelection(format);
        shadowOf(Looper.getMainLooper()).idle();
        return statement;
    }

    @Test
    public void statementForAPeriodListsItsTransactions() throws Exception {
        FragmentHandleActivity host = open(ServiceType.MOB_NF_ACCOUNT_STATEMENT_DISPLAY);
        // Period position 2 with format 0 asks for a date range shown on screen, so both dates are
        // picked next.
        View statement = statementFor(host, 2, 0);
        pickDate(statement, R.id.img_startdate, 2026, 11, 1);
        pickDate(statement, R.id.img_todate, 2026, 11, 6);
        statement.findViewById(R.id.btn_view).performClick();
        await(() -> screen(host) instanceof StatementFragment);
        // Two of the account's transactions fall inside the picked range.
        assertEquals(2, rows(screen(host).requireView(), R.id.recycle_statement_list));
    }

    @Test
    public void periodWithoutFromDateShowsTheMessage() {
        View statement = statementFor(open(ServiceType.MOB_NF_ACCOUNT_STATEMENT_DISPLAY), 2, 0);
        ((TextView) statement.findViewById(R.id.edit_startdate)).setText("");
        statement.findViewById(R.id.btn_view).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_Date_from_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pdfDownloadWritesTheStatementFile() throws Exception {
        FragmentHandleActivity host = open(ServiceType.MOB_NF_ACCOUNT_STATEMENT_DISPLAY);
        // Period 1 with format 1 selects the PDF download, which shows the download button.
        View statement = statementFor(host, 1, 1);
        View download = statement.findViewById(R.id.btn_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        // The customer has the download service but not the email one.
        assertEquals(View.GONE, statement.findViewById(R.id.btn_email).getVisibility());
        download.performClick();
        // The expected file lives in the app's download directory and is named after the account.
        File pdf = new File(new AppUtils().getOrCreateDownloadDir(context), "001100000001_mob.pdf");
        await(pdf::exists);
        // The button's re-enabling is taken as the end of the download before the file is read.
        await(() -> download.isEnabled());
        // ISO-8859-1 maps each byte to one character, so the binary PDF decodes without error and
        // the header check compares its first five bytes.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
    }
}
