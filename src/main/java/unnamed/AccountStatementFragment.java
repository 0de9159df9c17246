/*
 * Lets the user pick an account, a period (current or a specific dd/MM/yyyy range) and a format
 * (on-screen view or PDF), then asks the server for the statement and shows it, emails it or saves
 * it as a PDF. onCreateView fills three spinners. Their selection listeners store each choice in
 * fields and call updateVisibility, which shows the date range and the matching buttons. A button
 * tap goes through onClick to validateAndFetch, which checks the network, the account and the
 * dates before requestStatement runs. View and email requests use a ServiceTask answered by
 * errorCallback, and downloads use a PdfDownloadTask answered by pdfCallback; both report through
 * DialogUtils alerts that feed actionCallback.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.mzrb.mzrb.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as the click listener for the back, home, date and action buttons, so every tap on them
 * arrives in onClick.
 */
public class AccountStatementFragment extends Fragment implements View.OnClickListener {

    /**
     * Each button is disabled in requestStatement when its request starts and re-enabled by the
     * matching callback, so a second tap can't send a duplicate while a request is pending.
     */
    private Button btnView, btnDownload, btnEmail;
    TextView formatTypeLabel;
    ImageView startDateButton;
    ImageView toDateButton;
    /**
     * Decrypted in onCreateView and used only to choose the success message after a PDF download;
     * it stays null if decryption throws.
     */
    String bankCode;
    RadioButton viewRadio;
    /**
     * Copied from the selected AccountItem, like matDate, and passed unchanged to
     * StatementFragment.
     */
    private String matAmount;
    RadioButton downloadRadio;
    RadioButton emailRadio;
    RadioGroup radioGroup;
    /**
     * Filled from AppPreferences.getCifNumber and sent as the CIF number of every request.
     */
    private String sessionToken;
    /**
     * Set in onAttach before super.onAttach, so onCreateView and every callback can use it;
     * showPdfDialog also casts it to Activity.
     */
    private Context context;
    private Spinner accountSpinner;
    private String accountType;
    private SharedPreferences preferences;
    DatePickerDialog datePicker;
    private String primaryColor;
    private String accountNumber;
    private String accountTypeCode;
    private String themeColor;
    /**
     * Set by the date picker and by updateVisibility. validateDateRange parses these fields, not
     * the text views, so they must stay in step with startDateView and endDateView.
     */
    private String dateTo, dateFrom;
    /**
     * startDate and endDate are read again from the text views in validateAndFetch and are the
     * values the requests send; period holds the current label of the transaction spinner.
     */
    private String startDate, endDate, period;
    private Spinner transactionForSpinner, formatTypeSpinner;
    private RelativeLayout dateRangeLayout;
    RelativeLayout formatTypeLayout;

    private String accountName = "";
    private String matDate;
    /**
     * Defaults to the label at index 0 of the format spinner.
     */
    private String formatType = "View";

    /**
     * Set by pdfCallback to the name the PDF was saved under and read by the OK button in
     * showPdfDialog, so that dialog must only appear after a successful save.
     */
    private String fileName;

    private TextView endDateView;
    private TextView startDateView;
    /**
     * Initial text for both date fields whenever a specific period is chosen.
     */
    private String defaultPeriodLabel;
    private LinearLayout downloadButtonLayout;

    /**
     * Only one open-PDF dialog is tracked: showPdfDialog dismisses the old one before creating a
     * new one, and onDestroy dismisses whatever is left.
     */
    private AlertDialog dialog;
    private AppUtils uiHelper;
    private NetworkChecker networkChecker;
    private final ValueChecker sessionState = new ValueChecker();
    private SpinnerAdapter accountAdapter;

    private final AuthCallback actionCallback = new AuthCallback() {
        @Override
        public void onResult(String action) {
            // Every alert result clears both dates and returns all three spinners to their first
            // entries, so the form starts over after any alert.
            startDateView.setText("");
            endDateView.setText("");
            accountSpinner.setSelection(0);
            transactionForSpinner.setSelection(0);
            formatTypeSpinner.setSelection(0);

            // "PDF" offers to open the saved file and "LOGOUT" pops this fragment and goes back to
            // the login screen. Any other action, such as "ERROR", "ALERT" or "INTERNET", only
            // resets the form.
            if (action.equalsIgnoreCase("PDF")) {
                showPdfDialog();

            } else if (action.equalsIgnoreCase("LOGOUT")) {
                getActivity().getSupportFragmentManager().popBackStack();
                logout();
            }
        }
    };

    /**
     * Receives the ServiceTask result for the view and email requests.
     */
    private final ResponseListener errorCallback = new ResponseListener() {
        @Override
        public void onError(String message) {
            // On failure all three buttons are re-enabled and progress is hidden before the error
            // alert appears.
            btnDownload.setEnabled(true);
            btnEmail.setEnabled(true);
            btnView.setEnabled(true);
            DialogUtils.hideProgress();
            DialogUtils.showAlert(actionCallback, uiHelper, themeColor, context, message, "ERROR");
        }

        @Override
        public void onResponse(String response, String requestName) {
            btnDownload.setEnabled(true);
            btnEmail.setEnabled(true);
            btnView.setEnabled(true);
            // Splits at the first space only, so the last part is everything after the status
            // word. For example, "ALERT: BAD REQUEST" gives "ALERT:" and "BAD REQUEST". A response
            // with no space is its own last part.
            String[] parts = response.split(" ", 2);
            // The status word (ERROR / ALERT) is at the start of the response
            String s;
            // A 5-character response such as "ERROR" is taken whole. Longer ones contribute their
            // first seven characters, so "ALERT: Email sent" gives "ALERT: ". An empty response
            // stays empty and reaches the statement branch below.
            if (response.length() > 0) {
                if (response.length() == 5) {
                    s = response.substring(0, 5);
                } else {
                    s = response.substring(0, Math.min(7, response.length()));
                }
            } else {
                s = response;
            }
            // The match is case-insensitive and looks only at this prefix, so ERROR or ALERT
            // further into a statement body does not raise an alert.
            if (s.toLowerCase().contains("ERROR".toLowerCase())) {

                DialogUtils.showAlert(actionCallback, uiHelper, themeColor, context, response, "ERROR");

            } else if (s.toLowerCase().contains("ALERT".toLowerCase())) {
                if (response.contains("BAD REQUEST") || response.contains("SESSION TIMEOUT")) {

                    // Bad-request and session-timeout alerts carry the "LOGOUT" tag, which leads
                    // through actionCallback to logout; colons are removed from the text shown.
                    DialogUtils.showAlert(actionCallback, uiHelper, themeColor, context, parts[parts.length - 1].replace(":", ""), "LOGOUT");

                } else if (response.toLowerCase().contains("Email sent".toLowerCase())) {

                    // An email confirmation is shown as a success instead of a plain alert.
                    DialogUtils.showAlert(actionCallback, uiHelper, themeColor, context, parts[parts.length - 1].replace(":", ""), "SUCCESS");

                } else {

                    DialogUtils.showAlert(actionCallback, uiHelper, themeColor, context, parts[parts.length - 1].replace(":", ""), "ALERT");

                }
            } else {
                // Any response without a status prefix is treated as statement data.
                // StatementFragment replaces this fragment in frame1 and is added to the back
                // stack, so Back returns to this form.
                FragmentTransaction _ft;
                Fragment frag = new StatementFragment();
                _ft = getFragmentManager().beginTransaction();
                _ft.replace(R.id.frame1, frag);
                _ft.addToBackStack(null);
                Bundle args = new Bundle();
                // These bundle keys are the only link to StatementFragment, so renaming one
                // changes what that fragment receives.
                args.putString("accountno", accountNumber);
                args.putString("json_response", response);
                args.putString("ListKey", "fulltransaction");
                args.putString("matDate", matDate);
                args.putString("matAmount", matAmount);
                args.putString("frompage", "viewstatement");
                frag.setArguments(args);

                _ft.commit();
            }

            // Runs on every success path, after the alert or the fragment switch.
            DialogUtils.hideProgress();
        }
    };

    /**
     * Handles the PdfDownloadTask result: response carries the text status and result carries the
     * PDF bytes.
     */
    private final PdfDownloadCallback pdfCallback = new PdfDownloadCallback() {
        @Override
        public void onError(String message) {
            DialogUtils.hideProgress();
            // Only the download button is re-enabled, because downloadPdf is reached only through
            // that button.
            btnDownload.setEnabled(true);
            DialogUtils.showAlert(actionCallback, uiHelper, themeColor, context, message, "ERROR");
        }

        @Override
        public void onSuccess(String response, String requestName, DownloadResponse<byte[]> result) {
            // If response is null nothing runs, so the progress indicator and the disabled button
            // are left as they are.
            if (response != null) {
                try {

                    btnDownload.setEnabled(true);
                    DialogUtils.hideProgress();
                    String[] parts = response.split(" ", 2);
                    String s;
                    if (response.length() > 0) {
                        if (response.length() == 5) {
                            s = response.substring(0, 5);
                        } else {
                            s = response.substring(0, Math.min(7, response.length()));
                        }
                    } else {
                        s = response;
                    }
                    // Uses the same prefix rules as errorCallback, but here every ALERT, session
                    // timeout included, is shown as a plain alert.
                    if (s.toLowerCase().contains("ERROR".toLowerCase())) {

                        DialogUtils.showAlert(actionCallback, uiHelper, themeColor, context, response, "ERROR");

                    } else if (s.toLowerCase().contains("ALERT".toLowerCase())) {

                        DialogUtils.showAlert(actionCallback, uiHelper, themeColor, context, parts[parts.length - 1].replace(":", ""), "ALERT");
                    } else {
                        try {
                            // One copy goes to the app folder, the other to the public Downloads collection
                            InputStream downloads = new ByteArrayInputStream(result.getBytes());
                            // Two separate streams over the same bytes, because each copy reads
                            // its own stream to the end.
                            InputStream download = new ByteArrayInputStream(result.getBytes());
                            // This app-folder copy is the one showPdfDialog later opens through
                            // getDownloadDir.
                            File mediaFolder = uiHelper.getOrCreateDownloadDir(context);

                            // Picks the first free name. For account 123, "123_mob.pdf" is tried
                            // first, then "123(1)_mob.pdf", "123(2)_mob.pdf" and so on while a
                            // file by that name exists.
                            fileName = accountNumber + "_mob.pdf";
                            File file = new File(mediaFolder, fileName);
                            int i = 0;
                            while (file.exists()) {
                                i++;
                                fileName = accountNumber + "(" + i + ")_mob.pdf";
                                file = new File(mediaFolder, fileName);
                            }
                            // Copies in 1 KB chunks. The finally block closes the file even when a
                            // write fails, and the outer catch then shows the failure toast.
                            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
                            byte[] buffer = new byte[1024];
                            try {
                                int bytesRead;
                                while ((bytesRead = download.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, bytesRead);
                                }
                                outputStream.flush();
                            } finally {
                                outputStream.close();
                            }
                            download.close();
                            // On API 29 (Android 10) and later a second copy with the same name is
                            // also added to the shared Downloads collection; earlier versions keep
                            // only the app-folder copy.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try {
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
                                    values.put(MediaStore.Downloads.MIME_TYPE, "application/pdf");
                                    values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                                    ContentResolver resolver = context.getContentResolver();
                                    // insert returns the URI of the new Downloads entry, and
                                    // openOutputStream writes the bytes to it.
                                    Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                                    OutputStream out = context.getContentResolver().openOutputStream(uri);
                                    try {
                                        int c;
                                        while ((c = downloads.read(buffer)) != -1) {
                                            out.write(buffer, 0, c);
                                        }
                                        out.flush();
                                    } finally {
                                        out.close();
                                    }
                                    downloads.close();
                                } catch (IOException e) {
                                    // An IOException here only shows a toast. The app-folder copy
                                    // already exists, so the success alert below still appears.
                                    Toast.makeText(context, "Fail to create file", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Two bank codes get their own success text. Both alerts use the "PDF"
                            // tag, so actionCallback then offers to open the file.
                            if ("ADCB".equalsIgnoreCase(bankCode) || "APGB".equalsIgnoreCase(bankCode)) {
                                DialogUtils.showAlert(actionCallback, uiHelper, themeColor, context, getString(R.string.success_downloadstatadcb), "PDF");
                            } else {
                                DialogUtils.showAlert(actionCallback, uiHelper, themeColor, context, getString(R.string.success_downloadstat), "PDF");
                            }
                        } catch (Exception e) {

                            // Any other failure while saving, such as creating the folder, is
                            // logged and reported by a toast, and no "PDF" alert follows.
                            Log.i("RR", "EXCEPTIOPM**" + e);
                            Toast.makeText(context, "Fail to create file", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception ex) {
                    // Any other exception only hides progress; no message is shown.
                    DialogUtils.hideProgress();
                }
            }
        }
    };

    /**
     * The context is stored before the fragment lifecycle continues, because onCreateView uses it
     * at once for preferences and adapters.
     */
    @Override
    public void onAttach(Context activity) {
        context = activity;
        super.onAttach(activity);
    }

    /**
     * Only JsonSyntaxException is caught at the outer level, so other exceptions raised while
     * wiring the views leave this method.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_account_statement, container, false);
        try{
            uiHelper = new AppUtils();
            networkChecker = new NetworkChecker();
            primaryColor = AppPreferences.getHeaderDark(context);
            themeColor = AppPreferences.getHeaderLight(context);
            preferences = PreferenceManager.getDefaultSharedPreferences(context);

            CryptoHelper cryptoHelper = new CryptoHelper();
            try {
                // Both values are decrypted with a key from CryptoHelper.deriveKey, built from the
                // Android ID and a key derived from the app's signature hash. If anything throws,
                // they stay null.
                bankCode= cryptoHelper.decrypt(AppPreferences.getBankId(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                sessionToken = cryptoHelper.decrypt(AppPreferences.getCifNumber(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            } catch (Exception e) {

            }
            startDateButton = (ImageView) view.findViewById(R.id.img_startdate);
            toDateButton = (ImageView) view.findViewById(R.id.img_todate);
            startDateView = (TextView) view.findViewById(R.id.edit_startdate);
            endDateView = (TextView) view.findViewById(R.id.edit_todate);
            RelativeLayout backLayout = (RelativeLayout) view.findViewById(R.id.img_back);
            btnView = (Button) view.findViewById(R.id.btn_view);
            RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.rlay_header);
            TextView headerText = (TextView) view.findViewById(R.id.text_header);
            accountSpinner = (Spinner) view.findViewById(R.id.spin_account);
            downloadButtonLayout = (LinearLayout) view.findViewById(R.id.llay_down_btn);
            dateRangeLayout = (RelativeLayout) view.findViewById(R.id.rlay_start_end_date);
            transactionForSpinner = (Spinner) view.findViewById(R.id.spin_transactionfor);
            formatTypeSpinner = (Spinner) view.findViewById(R.id.spin_formattype);
            btnDownload = (Button) view.findViewById(R.id.btn_download);
            btnEmail = (Button) view.findViewById(R.id.btn_email);
            RelativeLayout homeLayout = (RelativeLayout) view.findViewById(R.id.img_home);
            viewRadio = (RadioButton) view.findViewById(R.id.radio_view);
            downloadRadio = (RadioButton) view.findViewById(R.id.radio_download);
            emailRadio = (RadioButton) view.findViewById(R.id.radio_email);

            formatTypeLabel = (TextView) view.findViewById(R.id.text_formattype);
            formatTypeLayout = (RelativeLayout) view.findViewById(R.id.rlay_formattype);

            radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);

            uiHelper.setButtonColor(btnDownload, themeColor);
            uiHelper.setButtonColor(btnView, themeColor);
            uiHelper.setStatusBarColor2(context, themeColor);

            // themeColor must be a string that Color.parseColor accepts, such as "#RRGGBB". A bad
            // value throws IllegalArgumentException, which the outer catch does not handle.
            headerLayout.setBackgroundColor(Color.parseColor(themeColor));
            List<String> list1 = new ArrayList<>();
            formatTypeLabel.setVisibility(View.VISIBLE);
            formatTypeLayout.setVisibility(View.VISIBLE);
            // The radio group is hidden, so the format is chosen only through the format spinner.
            radioGroup.setVisibility(View.GONE);
            // "Select" at index 0 is a placeholder that matches no branch in updateVisibility, so
            // dates and buttons stay hidden until a real period is chosen.
            list1.add("Select");
            btnView.setText(getText(R.string.text_view));

            backLayout.setOnClickListener(this);
            startDateButton.setOnClickListener(this);
            toDateButton.setOnClickListener(this);
            btnView.setOnClickListener(this);
            homeLayout.setOnClickListener(this);
            btnEmail.setOnClickListener(this);
            btnDownload.setOnClickListener(this);
            headerText.setText(getString(R.string.acc_statement));

            list1.add("Current Period");
            list1.add("Specific Period");

            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context, R.layout.layout_spinner, R.id.txt, list1);
            transactionForSpinner.setAdapter(adapter1);
            transactionForSpinner.setSelection(0);

            transactionForSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    // The label text itself is stored, and updateVisibility compares it with
                    // "Current Period" and "Specific Period".
                    period = arg0.getItemAtPosition(arg2).toString();
                    updateVisibility();
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            List<String> list2 = new ArrayList<>();
            // These labels must match the "View" and "PDF" strings compared in updateVisibility.
            list2.add("View");
            list2.add("PDF");

            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(context, R.layout.layout_spinner, R.id.txt, list2);
            formatTypeSpinner.setAdapter(adapter2);
            formatTypeSpinner.setSelection(0);

            formatTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    formatType = arg0.getItemAtPosition(arg2).toString();
                    updateVisibility();

                }

                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            List<AccountItem> accountList;
            Gson gson = new Gson();
            String json = AppPreferences.getAllAccountListNumber(context);

            try {
                // The account list is stored encrypted under the same derived key as the
                // identifiers above.
                String decryptedJson = cryptoHelper.decrypt(json, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                // On a null or empty result a data-error toast appears and the account spinner
                // gets no adapter. An exception while decrypting or parsing leaves the same state
                // without the toast.
                if (decryptedJson != null && !decryptedJson.isEmpty()) {
                    accountList = gson.fromJson(decryptedJson, new TypeToken<List<AccountItem>>() {
                    }.getType());
                    // Sorting needs AccountItem to be Comparable, and the cast relies on Gson
                    // building an ArrayList for a List type.
                    Collections.sort(accountList);
                    accountAdapter = new AccountAdapter(context, R.id.txt, (ArrayList<AccountItem>) accountList);
                    accountSpinner.setAdapter(accountAdapter);
                } else {
                    Toast.makeText(context, getString(R.string.somethingwrongdata), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
            try {
                accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                        // The fields of the chosen item are copied into this fragment, and these
                        // copies, not the spinner, are what the requests send.
                        AccountItem item = (AccountItem) accountAdapter.getItem(arg2);
                        accountNumber = item.getAccountNumber();
                        accountName = item.getAccountName();
                        accountType = item.getAccountType();
                        matAmount = item.getMatAmount();
                        matDate = item.getMatDate();
                        accountTypeCode = item.getAccountTypeCode();
                        Log.i("RR", "accountTypeCode**" + accountTypeCode);

                    }

                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

                // Computed once per view creation and reused each time a specific period is
                // chosen.
                defaultPeriodLabel = DateUtils.getTimestamp("others");

            } catch (JsonSyntaxException e) {

            }
        }catch (JsonSyntaxException ex){

        }
        return view;
    }

    /**
     * Back and home both finish the host activity. The three action buttons differ only in the
     * request name they pass to validateAndFetch, and requestStatement later uses that name to
     * pick the endpoint.
     */
    @Override
    public void onClick(View view) {

        String action = "";
        String dateType = "";

        switch (view.getId()) {
            case R.id.img_back:
            case R.id.img_home:
                getActivity().finish();
                break;

            case R.id.img_startdate:
                dateType = "start";
                showDatePicker(dateType);
                break;

            case R.id.img_todate:
                dateType = "to";
                showDatePicker(dateType);
                break;
            case R.id.btn_view:
                action = "getStatement_MOB";
                validateAndFetch(action);

                break;

            case R.id.btn_download:
                action = "downloadStatement_MOB";
                validateAndFetch(action);
                break;

            case R.id.btn_email:
                action = "emailStatement_MOB";
                validateAndFetch(action);
                break;

            default:
                break;
        }

    }

    /**
     * Any name other than the view and email names counts as a download. It goes to downloadPdf,
     * which checks the network again and answers through pdfCallback instead of errorCallback.
     */
    private void requestStatement(String endPoint) {
        String apiUrl;
        if (endPoint.equalsIgnoreCase("getStatement_MOB")) {
            btnView.setEnabled(false);
            apiUrl = "https://mobile-banking.example/OnlineBank/getStatement_MOB";
        } else if (endPoint.equalsIgnoreCase("emailStatement_MOB")) {
            btnEmail.setEnabled(false);
            apiUrl = "https://mobile-banking.example/OnlineBank/emailStatement_MOB";
        } else {
            btnDownload.setEnabled(false);
            downloadPdf();
            return;
        }
        sendStatementRequest(apiUrl, endPoint);
    }

    /**
     * Shows progress and runs a ServiceTask whose result returns to errorCallback under apiName.
     * For the current period, startDate and endDate are empty strings.
     */
    private void sendStatementRequest(String apiUrl, String apiName) {
        DialogUtils.showProgress(context);
        RequestParams requestParams = new RequestParams();
        requestParams.setCifNumber(sessionToken);
        requestParams.setAccountNumber(accountNumber);
        requestParams.setFromDate(startDate);
        requestParams.setToDate(endDate);
        requestParams.setStatementType("fullstatement");
        requestParams.setAccountType(accountType);
        requestParams.setAccountTypeCode(accountTypeCode);
        ServiceTask task = new ServiceTask(context, errorCallback, apiUrl, apiName, requestParams);
        task.execute();
    }

    /**
     * Starts the login screen in a new task with the old task cleared, passing LoginScreen as the
     * class type and marking the session as autologout.
     */
    private void logout() {
        Intent i = new Intent(context, BaseUIActivity.class);
        i.putExtra("classType", "LoginScreen");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("session", "autologout");
        i.putExtra("status", "fromothers");
        startActivity(i);
        getActivity().finish();
    }

    private void validateDateRange(String request) {
        // Expects dd/MM/yyyy, the format showDatePicker builds. Any other text makes parse throw
        // ParseException, which is swallowed, so nothing is sent and no message appears.
        DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateUtils dateUtils = new DateUtils();
        // Called with the end date first, before either date is parsed.
        String monthDiff = dateUtils.monthsBetween(dateTo, dateFrom);

        try {
            // A result above 0 means the start date is later than the end date; equal dates pass
            // this check.
            if (simpleDateFormat.parse(dateFrom).compareTo(simpleDateFormat.parse(dateTo)) > 0) {
                Toast.makeText(context, "DateFrom should be less than DateTo", Toast.LENGTH_SHORT).show();
            } else {
                // The request is sent only when monthsBetween returns exactly "12"; any other
                // result shows the range message.
                if (monthDiff.equalsIgnoreCase("12")) {
                    requestStatement(request);
                } else {
                    Toast.makeText(context, "Range should not exceed more than 12 month", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (ParseException e) {
        }
    }

    /**
     * Opens on today's date and writes the chosen date into the start or end field, depending on
     * type.
     */
    private void showDatePicker(String type) {
        try {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months count from 0, so picking March gives 2 here and 3 after
                    // this step.
                    monthOfYear = monthOfYear + 1;
                    // Pads to two digits: month 3 and day 5 become "03" and "05", giving "05/03/"
                    // followed by the year.
                    String selectedMonth = (monthOfYear < 10 && monthOfYear > 0) ? "0" + monthOfYear : String.valueOf(monthOfYear);
                    String selectedDay = (dayOfMonth < 10 && dayOfMonth > 0) ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                    if (type.equalsIgnoreCase("start")) {
                        dateFrom = selectedDay + "/" + selectedMonth + "/" + year;
                        startDateView.setText(dateFrom);
                    } else {
                        dateTo = selectedDay + "/" + selectedMonth + "/" + year;
                        endDateView.setText(dateTo);
                    }
                }
            }, year, month, day);

            // Future dates can't be picked; there is no earliest date.
            datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

            datePicker.show();
        } catch (Exception e) {
        }
    }

    /**
     * Everything below runs only when checkConnection returns 0; any other value shows the network
     * alert tagged "INTERNET".
     */
    private void validateAndFetch(String requestName) {

        if (networkChecker.checkConnection(context) == 0) {
            if (!ValidationUtils.validateAccountNumber(accountNumber, context)) return;

            startDate = startDateView.getText().toString().trim();
            endDate = endDateView.getText().toString().trim();
            // Both dates empty (current period) sends at once. Only an end date shows the
            // date-from error, only a start date shows the date error, and two dates go through
            // validateDateRange.
            if (startDate.isEmpty() && startDate.equalsIgnoreCase("")) {
                if (endDate.isEmpty() && endDate.equalsIgnoreCase("")) {
                    requestStatement(requestName);
                } else {
                    Toast.makeText(context, "" + getString(R.string.err_Date_from_msg), Toast.LENGTH_SHORT).show();
                }

            } else if (endDate.isEmpty() && endDate.equalsIgnoreCase("")) {
                Toast.makeText(context, "" + getString(R.string.err_Date_msg), Toast.LENGTH_SHORT).show();
            } else {
                validateDateRange(requestName);
            }
        } else {
            DialogUtils.showAlert(actionCallback, uiHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Shows the download row, then makes each action button visible only if its service code is in
     * the user's decrypted service list.
     */
    private void loadDownloadOptions() {
        downloadButtonLayout.setVisibility(View.VISIBLE);
        String json1 = preferences.getString("alluserservice", "");
        JSONArray jarray1;
        try {
            CryptoHelper cryptoHelper1 = new CryptoHelper();
            String decryptedJson1 = cryptoHelper1.decrypt(json1, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            jarray1 = new JSONArray(decryptedJson1);
            // Show only the buttons for services enabled for this user
            for (int i = 0; i < jarray1.length(); i++) {
                // Buttons are only ever made visible here, never hidden, and a failure to decrypt
                // or parse leaves them as they were while the row stays visible.
                if (jarray1.get(i).toString().equalsIgnoreCase("MOB_NF_AccountStatementDownload")) {
                    btnDownload.setVisibility(View.VISIBLE);
                } else if (jarray1.get(i).toString().equalsIgnoreCase("MOB_NF_AccountStatementEmail")) {
                    btnEmail.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps each period and format pair to the visible controls. Any exception, including one from
     * a null period before the first selection, is swallowed and leaves the layout unchanged.
     */
    private void updateVisibility() {
        try {
            if (period.equalsIgnoreCase("Specific Period") && formatType.equalsIgnoreCase("View")) {
                dateRangeLayout.setVisibility(View.VISIBLE);
                btnView.setVisibility(View.VISIBLE);
                downloadButtonLayout.setVisibility(View.GONE);
                // A specific period fills both fields with defaultPeriodLabel and sets dateTo and
                // dateFrom to match, so validation sees the same values the user sees.
                startDateView.setText(defaultPeriodLabel);
                endDateView.setText(defaultPeriodLabel);
                dateTo = defaultPeriodLabel;
                dateFrom = defaultPeriodLabel;

            } else if (period.equalsIgnoreCase("Current Period") && formatType.equalsIgnoreCase("View")) {
                // The current period clears both dates, so validateAndFetch finds them empty and
                // sends the request without a range.
                dateRangeLayout.setVisibility(View.GONE);
                startDateView.setText("");
                endDateView.setText("");
                dateTo = "";
                dateFrom = "";
                btnView.setVisibility(View.VISIBLE);
                downloadButtonLayout.setVisibility(View.GONE);
            } else if (period.equalsIgnoreCase("Specific Period") && formatType.equalsIgnoreCase("PDF")) {
                dateRangeLayout.setVisibility(View.VISIBLE);
                startDateView.setText(defaultPeriodLabel);
                endDateView.setText(defaultPeriodLabel);
                dateTo = defaultPeriodLabel;
                dateFrom = defaultPeriodLabel;
                loadDownloadOptions();
                btnView.setVisibility(View.GONE);
            } else if (period.equalsIgnoreCase("Current Period") && formatType.equalsIgnoreCase("PDF")) {
                dateRangeLayout.setVisibility(View.GONE);
                startDateView.setText("");
                endDateView.setText("");
                dateTo = "";
                dateFrom = "";
                loadDownloadOptions();
                btnView.setVisibility(View.GONE);
            } else {
                // Reached for the "Select" placeholder: dates and all buttons are hidden.
                dateRangeLayout.setVisibility(View.GONE);
                downloadButtonLayout.setVisibility(View.GONE);
                btnView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Asks whether to open the PDF saved as fileName; the dialog can only be closed by its
     * buttons.
     */
    @SuppressLint("InflateParams")
    private void showPdfDialog() {
        View dialogView = android.view.View.inflate(context, R.layout.alert_custom_2button_, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        builder.setCancelable(false);
        TextView text_confirmmsg = (TextView) dialogView.findViewById(R.id.text_confirmmsg);
        text_confirmmsg.setText(getString(R.string.openpdf));
        Button okButton = (Button) dialogView.findViewById(R.id.btn_ok);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);

        // The OK button uses primaryColor, while the form buttons use themeColor.
        uiHelper.setButtonColor(okButton, primaryColor);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is opened only while this dialog is still showing, so a stray second
                // tap does nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    File downloadDir = uiHelper.getDownloadDir(context);
                    File file = new File(downloadDir, fileName);
                    // The authority must be a provider declared as the package name plus
                    // ".provider", otherwise FileProvider.getUriForFile throws
                    // IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    // Grants the viewing app read access to the content URI; without it the viewer
                    // can't read the file.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
        // Closes any dialog still open before this one replaces the reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }

        // The dialog is created and shown only while the host activity is not finishing.
        if (!((Activity) context).isFinishing()) {
            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Sends the same fields as sendStatementRequest except the statement type, and checks the
     * network again before showing progress.
     */
    private void downloadPdf() {
        if (networkChecker.checkConnection(context) == 0) {
            DialogUtils.showProgress(context);
            RequestParams requestParams = new RequestParams();
            requestParams.setToDate(endDate);
            requestParams.setFromDate(startDate);
            requestParams.setAccountTypeCode(accountTypeCode);
            requestParams.setAccountNumber(accountNumber);
            requestParams.setCifNumber(sessionToken);
            requestParams.setAccountType(accountType);
            PdfDownloadTask task = new PdfDownloadTask(context, pdfCallback, "https://mobile-banking.example/OnlineBank/downloadStatement_MOB", "downloadStatement_MOB", requestParams);
            task.execute();
        } else {
            DialogUtils.showAlert(actionCallback, uiHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Dismisses the open-PDF dialog and any DialogUtils alerts or progress before the fragment
     * goes, so none of them outlive the fragment.
     */
    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
        DialogUtils.dismissAll();
        DialogUtils.hideProgress();
        super.onDestroy();
    }
}
