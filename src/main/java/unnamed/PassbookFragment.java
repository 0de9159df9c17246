/*
 * Shows the passbook request screen: the user picks a saved account and either all periods or a
 * specific date range, then requests the statement from a service and opens a detail screen with
 * the reply. onCreateView decrypts the CIF number and the stored account list, fills both spinners
 * and wires the click handler, while the spinner listeners keep the selected account and the
 * period state in fields. A click on the view button runs validateAndSubmit, then
 * validateDateRange when both dates are filled, then requestPassbook. The response listener either
 * shows an alert, whose result goes to logoutListener, or replaces the frame with
 * PassbookDetailFragment.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.mzrb.mzrb.R;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PassbookFragment extends Fragment implements View.OnClickListener {

    private Spinner accountSpinner;
    private Spinner transactionSpinner;

    private Context context;

    private RelativeLayout dateRangeLayout;
    private LinearLayout bottomButtonLayout;

    private androidx.appcompat.app.AlertDialog dialog;

    /**
     * State shared between the listeners: the account fields come from the account spinner,
     * startDate and endDate from the picker or the period selection, startDateText and endDateText
     * from the text views at submit time, and periodType from the period spinner.
     */
    private String
            customerId,
            cifNumber,
            accountNumber,
            lastValue = "",
            startDate,
            endDate,
            startDateText,
            endDateText,
            mode = "View",
            selectedAccountName,
            selectedAccountCode,
            accountType,
            othersLabel,
            themeColor,
            periodType;

    private TextView startDateView, endDateView;

    private SpinnerAdapter accountAdapter;

    ImageView startDateIcon, endDateIcon;

    private Button viewButton;

    DatePickerDialog datePickerDialog;

    private AppUtils styler;
    private NetworkChecker networkChecker;
    private SharedPreferences preferences;

    @Override
    public void onAttach(Context con) {
        // The context is kept because onCreateView and every listener use it for preferences,
        // adapters, toasts and dialogs.
        this.context = con;
        super.onAttach(con);
    }

    // View
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.frag_passbook_menu, container, false);

        // This outer try catches only JsonSyntaxException; the decryption and account list steps
        // have their own catches, which swallow any exception and leave the related fields unset.
        try {
            styler = new AppUtils();
            networkChecker = new NetworkChecker();
            customerId = AppPreferences.getHeaderDark(context);
            themeColor = AppPreferences.getHeaderLight(context);
            preferences = PreferenceManager.getDefaultSharedPreferences(context);



            // Each stored value is decrypted with a key derived from the device's Android ID and a
            // key built from the app signature hash, so the same derivation is repeated for every
            // field.
            CryptoHelper helper = new CryptoHelper();

            // ---- Bank / CIF ----
            try {
                helper.decrypt(
                        AppPreferences.getBankId(context),
                        CryptoHelper.deriveKey(
                                AppPreferences.getAndroidId(context),
                                AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))
                        )
                );
                // If decryption throws, cifNumber stays null and is later put into the request
                // parameters as it is.
                cifNumber = helper.decrypt(
                        AppPreferences.getCifNumber(context),
                        CryptoHelper.deriveKey(
                                AppPreferences.getAndroidId(context),
                                AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))
                        )
                );
            } catch (Exception e) {
            }

            // ---- UI Components ----
            startDateIcon = root.findViewById(R.id.img_startdate);
            endDateIcon = root.findViewById(R.id.img_todate);
            startDateView = root.findViewById(R.id.edit_startdate);
            endDateView = root.findViewById(R.id.edit_todate);

            RelativeLayout backBtn = root.findViewById(R.id.img_back);
            viewButton = root.findViewById(R.id.btn_view);
            RelativeLayout header = root.findViewById(R.id.rlay_header);
            TextView headerTxt = root.findViewById(R.id.text_header);
            accountSpinner = root.findViewById(R.id.spin_account);
            bottomButtonLayout = root.findViewById(R.id.llay_down_btn);
            dateRangeLayout = root.findViewById(R.id.rlay_start_end_date);
            transactionSpinner = root.findViewById(R.id.spin_transactionfor);
            RelativeLayout homeBtn = root.findViewById(R.id.img_home);

            // ---- Styling ----
            styler.setButtonColor(viewButton, themeColor);
            styler.setStatusBarColor2(context, themeColor);
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, and
            // the outer catch does not handle that exception.
            header.setBackgroundColor(Color.parseColor(themeColor));

            // ---- Events ----
            backBtn.setOnClickListener(this);
            startDateIcon.setOnClickListener(this);
            endDateIcon.setOnClickListener(this);
            viewButton.setOnClickListener(this);
            homeBtn.setOnClickListener(this);

            headerTxt.setText(getString(R.string.passbook));

            // ---- Transaction Type Spinner ----
            List<String> mainList = new ArrayList<>();
            // These entries must match the strings applyPeriodSelection compares against, ignoring
            // case; position 0 selects All Period.
            mainList.add("All Period");
            mainList.add("Specific Period");

            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    context,
                    R.layout.layout_spinner,
                    R.id.txt,
                    mainList
            );
            transactionSpinner.setAdapter(adapter);
            transactionSpinner.setSelection(0);

            transactionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The text of the chosen entry becomes periodType, and the date layout and
                    // date fields are then updated from it.
                    periodType = parent.getItemAtPosition(position).toString();
                    applyPeriodSelection();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // No action needed
                }
            });

            /* ===== Gson instance ===== */
            Gson gson = new Gson();
            // The account list is stored encrypted and decrypts to a JSON array of AccountItem
            // objects.
            String accountsEncrypted = AppPreferences.getSavingAccountListJson(context);

            try {
                /* 1. Decrypt the encrypted JSON string */
                String accountsJson = helper.decrypt(accountsEncrypted, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context),
                        AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));

                if (accountsJson != null && !accountsJson.isEmpty()) {

                    /* 2. Convert JSON → List<AccountItem> */
                    Type listType = new TypeToken<List<AccountItem>>() {
                    }.getType();
                    // Gson builds an ArrayList for a List type, and the cast below relies on that;
                    // sorting uses AccountItem's natural order, so AccountItem must implement
                    // Comparable.
                    List<AccountItem> itemList = gson.fromJson(accountsJson, listType);
                    Collections.sort(itemList);

                    /* 3. Set adapter */
                    accountAdapter = new AccountAdapter(context, R.id.txt, (ArrayList<AccountItem>) itemList);
                    accountSpinner.setAdapter(accountAdapter);

                } else
                    Toast.makeText(context, getString(R.string.somethingwrongdata), Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
            }


            /* Spinner selection handling */
            accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // accountAdapter is set only when the decrypted list was non-empty, and the
                    // position indexes the sorted list.
                    AccountItem selected = (AccountItem) accountAdapter.getItem(position);
                    // Only the text before the first hyphen is kept, so 123-SB becomes 123; a
                    // value without a hyphen is kept whole.
                    accountNumber = selected.getAccountNumber().split("-")[0];
                    lastValue = selected.getMatAmount();
                    accountType = selected.getAccountType();
                    selectedAccountName = selected.getAccountName();
                    selectedAccountCode = selected.getAccountTypeCode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // othersLabel is the text placed in both date fields when Specific Period is chosen.
            othersLabel = DateUtils.getTimestamp("others");

        } catch (JsonSyntaxException ignored) {
        }

        return root;
    }


    /* ============================================================
     *  CLICK HANDLER
     * ============================================================ */

    @Override
    public void onClick(View v) {

        // An empty pickerType means no picker opens after the switch; only the two date icons set
        // it.
        String pickerType = "";

        switch (v.getId()) {

            case R.id.img_startdate:
                pickerType = "start";
                break;

            case R.id.img_todate:
                pickerType = "to";
                break;

            case R.id.btn_view:

                // Runs the checks and, when they pass, sends the request; each failed check is
                // reported by a toast or an alert.
                validateAndSubmit("getStatement_MOB");
                break;

            case R.id.img_back:
            // Back and home both finish the host activity rather than popping this fragment.
            case R.id.img_home:
                getActivity().finish();
                break;
        }

        if (!pickerType.isEmpty()) {
            showDatePicker(pickerType);
        }
    }


    /* ============================================================
     *  DATE PICKER
     * ============================================================ */

    private void showDatePicker(final String dateType) {

        try {
            // The picker opens on today's date.
            Calendar calendar = Calendar.getInstance();

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

                    // DatePicker months are zero-based, so one is added before padding to two
                    // digits. For example, selectedMonth 1 and selectedDay 5 give 05/02 followed
                    // by the year, which matches the dd/MM/yyyy format parsed in
                    // validateDateRange.
                    String mon = (selectedMonth + 1) < 10 && (selectedMonth + 1) > 0
                            ? "0" + (selectedMonth + 1)
                            : String.valueOf(selectedMonth + 1);

                    String day = selectedDay < 10 && selectedDay > 0
                            ? "0" + selectedDay
                            : String.valueOf(selectedDay);

                    // Any type other than start, including to, fills the end date.
                    if (dateType.equalsIgnoreCase("start")) {
                        startDate = day + "/" + mon + "/" + selectedYear;
                        startDateView.setText(startDate);
                    } else {
                        endDate = day + "/" + mon + "/" + selectedYear;
                        endDateView.setText(endDate);
                    }
                }

            }, year, month, day);

            // Dates later than the current moment cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();

        } catch (Exception ignored) {
        }
    }

    /* ============================================================
     * LOGOUT CALLBACK
     * ============================================================ */
    private final AuthCallback logoutListener = new AuthCallback() {
        @Override
        public void onResult(String response) {
            // Every alert result clears both dates and resets both spinners to their first
            // entries, before the LOGOUT check.
            startDateView.setText("");
            endDateView.setText("");
            accountSpinner.setSelection(0);
            transactionSpinner.setSelection(0);

            // A LOGOUT result, which onResponse requests for BAD REQUEST or SESSION TIMEOUT
            // replies, pops this screen and opens login. The response must not be null.
            if (response.equalsIgnoreCase("LOGOUT")) {
                getActivity().getSupportFragmentManager().popBackStack();
                openLoginScreen();
            }
        }
    };

    /* ============================================================
     * SERVICE RESPONSE LISTENER
     * ============================================================ */
    private final ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onError(String message) {
            // The button is re-enabled on both paths so that a new request can be made.
            viewButton.setEnabled(true);
            DialogUtils.hideProgress();
            DialogUtils.showAlert(logoutListener, styler, themeColor, context, message, "ERROR");
        }

        @Override
        public void onResponse(String xmlOrMessage, String action) {

            viewButton.setEnabled(true);

            // Splits off the first word so that the alert text is everything after it; a reply
            // with no space keeps its whole text in split2[0].
            String[] split2 = xmlOrMessage.split(" ", 2);
            String status = "";

            if (xmlOrMessage.length() > 0) {
                // status is the first seven characters, or the whole reply when it is shorter, and
                // a five-character reply such as ERROR is taken whole. For ALERT: SESSION TIMEOUT,
                // status is "ALERT: " and the ALERT branch runs.
                status = (xmlOrMessage.length() == 5 ?
                        xmlOrMessage.substring(0, 5) :
                        xmlOrMessage.substring(0, Math.min(7, xmlOrMessage.length())));
            }

            if (status.toLowerCase().contains("ERROR".toLowerCase())) {

                DialogUtils.showAlert(logoutListener, styler, themeColor, context, xmlOrMessage, "ERROR");

            } else if (status.toLowerCase().contains("ALERT".toLowerCase())) {

                // Both message choices show the text after the first space with colons removed, so
                // ALERT: SESSION TIMEOUT shows SESSION TIMEOUT. The dialog type is LOGOUT only
                // when the reply mentions BAD REQUEST or SESSION TIMEOUT.
                DialogUtils.showAlert(
                        logoutListener,
                        styler, themeColor,
                        context,
                        (xmlOrMessage.contains("BAD REQUEST")
                                        || xmlOrMessage.contains("SESSION TIMEOUT")) ?
                                (split2.length > 1 ? split2[1] : split2[0]).replace(":", "") :
                                (split2.length > 1 ? split2[1] : split2[0]).replace(":", ""),
                        (xmlOrMessage.contains("BAD REQUEST")
                                        || xmlOrMessage.contains("SESSION TIMEOUT")) ?
                                "LOGOUT" : "ALERT"
                );

            } else {

                // Any reply whose status holds neither ERROR nor ALERT is treated as data and
                // passed whole to the detail screen, together with the selected account number.
                Fragment fragment = new PassbookDetailFragment();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction tx = fm.beginTransaction();

                tx.replace(R.id.frame1, fragment);
                // Adding the transaction to the back stack lets back return to this form.
                tx.addToBackStack(null);

                Bundle args = new Bundle();
                args.putString("accountno", accountNumber);
                args.putString("json_response", xmlOrMessage);
                fragment.setArguments(args);

                tx.commit();
            }
            // The progress shown in requestPassbook is hidden for every kind of reply.
            DialogUtils.hideProgress();
        }
    };

    /* ============================================================
     * VALIDATE AND SUBMIT
     * ============================================================ */
    private void validateAndSubmit(String type) {
        // A result of 0 lets validation continue; any other value shows the internet alert
        // instead.
        if (networkChecker.checkConnection(context) == 0) {

            // Stops here when ValidationUtils rejects accountNumber.
            if (!ValidationUtils.validateAccountNumber(accountNumber, context)) return;

            startDateText = startDateView.getText().toString().trim();
            endDateText = endDateView.getText().toString().trim();

            // When both dates are empty, the choice is All Period and the request goes out with
            // empty dates. When only the start or only the end is empty, the matching date message
            // is shown. When both are filled, the range is validated.
            if (startDateText.isEmpty() && startDateText.equalsIgnoreCase("")) {
                if ((endDateText.isEmpty() && endDateText.equalsIgnoreCase("")))
                    requestPassbook();
                else
                    Toast.makeText(context, "" + getString(R.string.err_Date_from_msg), Toast.LENGTH_SHORT).show();

            } else if ((endDateText.isEmpty() && endDateText.equalsIgnoreCase(""))) {
                Toast.makeText(context, "" + getString(R.string.err_Date_msg), Toast.LENGTH_SHORT).show();

            } else {
                validateDateRange(type);
            }

        } else {
            DialogUtils.showAlert(logoutListener, styler, themeColor, context,
                    getString(R.string.netconnect), "INTERNET");
        }
    }

    /* ============================================================
     * DATE RANGE VALIDATION
     * ============================================================ */
    private void validateDateRange(String type) {

        // Parses the startDate and endDate fields, not the trimmed texts, so they must hold
        // dd/MM/yyyy values from the picker. A value that fails to parse is dropped by the catch
        // with no message. monthsBetween takes the end date first and is computed before parsing.
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        DateUtils utils = new DateUtils();
        String monthdiff = utils.monthsBetween(endDate, startDate);

        try {
            Date start = format.parse(startDate);
            Date end = format.parse(endDate);

            // The request goes out only when start is not after end and monthsBetween returns
            // "12".
            if (start.compareTo(end) > 0) {
                Toast.makeText(context, "DateFrom should be less than DateTo", Toast.LENGTH_SHORT).show();
            } else if (monthdiff.equalsIgnoreCase("12")) {
                requestPassbook();
            } else
                Toast.makeText(context, "Range should not exceed more than 12 month", Toast.LENGTH_SHORT).show();

        } catch (ParseException ignored) {
        }
    }

    /* ============================================================
     * PASSBOOK API CALL
     * ============================================================ */
    private void requestPassbook() {

        // The request uses startDateText and endDateText captured in validateAndSubmit, so this
        // must run only after it; for All Period both are empty.
        DialogUtils.showProgress(context);
        RequestParams params = new RequestParams();
        params.setCifNumber(cifNumber);
        params.setAccountNumber(accountNumber);
        params.setFromDate(startDateText);
        params.setToDate(endDateText);
        params.setAccountType(accountType);
        // The reply arrives through responseListener under the getEPassbook action.
        new ServiceTask(context, responseListener,
                "https://bankapi.example/service/getEPassbook",
                "getEPassbook", params).execute();
    }

    /* ============================================================
     * LOGIN SCREEN REDIRECTION (if session expired)
     * ============================================================ */
    private void openLoginScreen() {
        // The new-task and clear-task flags remove the existing activity stack, so back cannot
        // return here. The extras name LoginScreen as the class type and mark the session as
        // autologout.
        Intent intent = new Intent(context, BaseUIActivity.class);
        intent.putExtra("classType", "LoginScreen");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("session", "autologout");
        intent.putExtra("status", "fromothers");
        startActivity(intent);
        getActivity().finish();
    }

    /* ============================================================
     * CLEANUP
     * ============================================================ */
    @Override
    public void onDestroy() {
        // Closes any dialog still showing, along with the shared DialogUtils dialogs and progress,
        // so none of them outlive the fragment.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
        DialogUtils.dismissAll();
        DialogUtils.hideProgress();
        super.onDestroy();
    }

    private void applyPeriodSelection() {

        try {
            String defaultValue = "";

            // SPECIFIC PERIOD (VIEW MODE)
            if (periodType.equalsIgnoreCase("Specific Period")
                    && mode.equalsIgnoreCase("View")) {

                // Specific Period shows the date fields, prefilled with othersLabel, and stores
                // that label as both dates.
                dateRangeLayout.setVisibility(View.VISIBLE);
                startDateView.setText(othersLabel);
                endDateView.setText(othersLabel);
                defaultValue = othersLabel;

            }

            // ALL PERIOD (VIEW MODE)
            else if (periodType.equalsIgnoreCase("All Period")
                    && mode.equalsIgnoreCase("View")) {

                // All Period hides the fields and clears both dates, which validateAndSubmit reads
                // as a request with no range.
                dateRangeLayout.setVisibility(View.GONE);
                startDateView.setText("");
                endDateView.setText("");
                defaultValue = "";
            } else {
                return;
            }

            // Reset both dates to the default value
            startDate = defaultValue;
            endDate = defaultValue;

        } catch (Exception ignored) {
        }
    }
}
