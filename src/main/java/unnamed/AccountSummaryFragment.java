/*
 * Shows the customer's accounts in four tabs (transaction, deposit, loan and closed) and opens a
 * chosen account's details or mini statement. onCreateView decrypts stored bank, device and
 * customer values and styles the header and tabs. It then either parses the stored account JSON
 * through loadAccountSummary or, after a pause, restores the last tab from arrays already held in
 * fields. Tab clicks rebuild the adapter from one array through showTabAccounts and
 * showAccountList. Row taps come back through accountOpListenerValue, which sends a request whose
 * reply reaches responseListenerValue; that reply either raises an alert, whose status
 * logoutListenerValue acts on, or replaces this fragment in frame1 with a statement or details
 * screen. A connectivity receiver registered in onCreateView and removed in onDestroy shows or
 * dismisses a no-network alert.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The account arrays, the selected tab and the tapped account's values live on the instance, so
 * they stay available while the fragment waits on the back stack behind a details or statement
 * screen, and they are reused when its view is rebuilt.
 */
public class AccountSummaryFragment extends Fragment implements View.OnClickListener {
    /**
     * The four arrays start empty and are filled only by loadAccountSummary, so a tab shown before
     * a successful load gets no rows and shows the empty text.
     */
    private JSONArray jSONArray_openClosedAccounts = new JSONArray(), jSONArray_loanAccounts = new JSONArray(), jSONArray_savinAccounts = new JSONArray(), jSONArray_depositAccounts = new JSONArray();
    private RecyclerView recycle_accountList;
    private RecyclerView.Adapter accountAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Rows for the default transaction tab, built from the saving accounts array on each full
     * load.
     */
    private ArrayList<AccountItem> accountDataItems;
    private AppUtils accountHelper;
    private LinearLayout llay_transact_accts, llay_deposti_accts, llay_loan_accts, llay_closed_accts, llay_2;
    private TextView text_transact_accts, text_depost_accts, text_loan_accts, text_closed_accts;
    private String fromWhichpage;
    /**
     * Last tab the user picked, written by onClick and the first load; highlightTab reads it back
     * when the view is rebuilt.
     */
    String selectedTab;
    private NetworkChecker networkChecker;
    private Context contextValue;
    /**
     * accountNo, matDate and matAmount are copied from the tapped row before a request, because
     * the reply handler needs them to fill the next screen's arguments.
     */
    private String themeColorString, accountNo, matDate, matAmount;
    private String imeiNumber, customerIdValue, bankCodeString, userIdNumber;
    String productCode;
    private TextView emptyText;
    /**
     * Empty on first creation; onPause sets it to "2", which tells onCreateView to restore the tab
     * instead of reloading.
     */
    String resumeStatus = "";
    /**
     * One listener serves both the details and the statement request; the serviceName argument
     * tells the replies apart.
     */
    private final ResponseListener responseListenerValue = new ResponseListener() {
        @Override
        public void onError(String response) {
            // A transport failure hides the spinner and shows the raw message with status ERROR,
            // which logoutListenerValue answers by popping this screen.
            DialogUtils.hideProgress();
            DialogUtils.showAlert(logoutListenerValue, accountHelper, themeColorString, contextValue, response, "ERROR");
        }
        @Override
        public void onResponse(String response, String serviceName) {
            // Splits only at the first space, so "ALERT: SESSION TIMEOUT" gives "ALERT:" and
            // "SESSION TIMEOUT"; the last part, with colons removed, is the text shown in alerts.
            String[] parts = response.split(" ", 2);
            // Stays empty for an empty response, which then matches no status word and falls
            // through to the service branch below.
            String lastLine = "";
            DialogUtils.hideProgress();
            // the response status is read from its first characters
            if (response.length() > 0) {
                // A status word is read from the start of the response: a response of up to six
                // characters is read whole, anything longer gives seven characters. Seven covers
                // "SUCCESS" (7 letters), and "ALERT" or "ERROR" (5 letters) plus two more
                // characters such as a colon.
                if (response.length() < 7) {
                    lastLine = response;
                } else {
                    lastLine = response.substring(0, 7);
                }
            }
            // Matching is case-insensitive, but the word must lie wholly inside the
            // seven-character prefix: "SUCCESS" only at the very start, and "ALERT" or "ERROR"
            // only if they start within the first three characters.
            if (lastLine.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogUtils.showAlert(logoutListenerValue, accountHelper, themeColorString, contextValue, response, "SUCCESS");
            } else if (lastLine.toLowerCase().contains("ALERT".toLowerCase())) {
                // Session-ending alerts are checked before the service name, so they lead to
                // logout whichever request produced them.
                if (response.contains("BAD REQUEST") || response.contains("SESSION TIMEOUT")) {
                    DialogUtils.showAlert(logoutListenerValue, accountHelper, themeColorString, contextValue, parts[1].replace(":", ""), "LOGOUT");
                } else if (serviceName.equalsIgnoreCase("getAllAccountDetails_MOB")) {
                    // A failed account-list request is shown as FAIL, so closing it pops this
                    // fragment; other alerts use ALERT, which leaves the screen in place.
                    DialogUtils.showAlert(logoutListenerValue, accountHelper, themeColorString, contextValue, parts[parts.length - 1].replace(":", ""), "FAIL");
                } else {
                    DialogUtils.showAlert(logoutListenerValue, accountHelper, themeColorString, contextValue, parts[parts.length - 1].replace(":", ""), "ALERT");
                }
            } else if (lastLine.toLowerCase().contains("ERROR".toLowerCase())) {
                // Starting with ERROR shows the whole response unchanged, while alerts show only
                // the text after the first space.
                DialogUtils.showAlert(logoutListenerValue, accountHelper, themeColorString, contextValue, response, "ERROR");
            } else {
                // Any reply that does not start with a status word is taken as data and handed on
                // unparsed under "json_response"; the service name picks the screen, and an
                // unknown service does nothing.
                if (serviceName.equalsIgnoreCase("getStatement_MOB")) {
                    StatementFragment lastTenTransactionsActFragment = new StatementFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame1, lastTenTransactionsActFragment);
                    // Added to the back stack so Back returns to this summary, whose view is then
                    // rebuilt using the resumeStatus that onPause set.
                    transaction.addToBackStack(null);
                    Bundle bundle = new Bundle();
                    bundle.putString("accountno", accountNo);
                    bundle.putString("json_response", response);
                    bundle.putString("matDate", matDate);
                    bundle.putString("matAmount", matAmount);
                    bundle.putString("ListKey", "last10transaction");
                    bundle.putString("frompage", "viewstatement");
                    lastTenTransactionsActFragment.setArguments(bundle);
                    transaction.commit();
                } else if (serviceName.equalsIgnoreCase("getAccountDetails_MOB")) {
                    AccountDetailsFragment accountDetailsFragment = new AccountDetailsFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame1, accountDetailsFragment);
                    transaction.addToBackStack(null);
                    Bundle bundle = new Bundle();
                    bundle.putString("accountno", accountNo);
                    bundle.putString("json_response", response);
                    bundle.putString("matDate", matDate);
                    bundle.putString("matAmount", matAmount);
                    // Only the details screen gets the product code, which onAccountDetails sets
                    // and onMiniStatement leaves unchanged.
                    bundle.putString("ProductCode", productCode);
                    accountDetailsFragment.setArguments(bundle);
                    transaction.commit();
                }
            }
        }
    };
    /**
     * Acts on the status an alert was shown with: FAIL and ERROR leave this screen, LOGOUT also
     * sends the user to login, and SUCCESS, ALERT and INTERNET cause nothing here.
     */
    private final AuthCallback logoutListenerValue = new AuthCallback() {
        @Override
        public void onResult(String actionStatus) {
            if (actionStatus.equalsIgnoreCase("FAIL") || actionStatus.equalsIgnoreCase("ERROR")) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else if (actionStatus.equalsIgnoreCase("LOGOUT")) {
                // The pop is requested before navigateToLogin starts the login activity and
                // finishes the host activity.
                getActivity().getSupportFragmentManager().popBackStack();
                navigateToLogin();
            }
        }
    };
    /**
     * Both callbacks follow the same order: copy the row's values into fields, check the network,
     * show the spinner, then send the request whose reply comes to responseListenerValue.
     */
    private final AccountDetailsCallback accountOpListenerValue = new AccountDetailsCallback() {
        @Override
        public void onAccountDetails(RequestParams listItem) {
            accountNo = listItem.getAccountNumber();
            matDate = listItem.getMaturityDate();
            matAmount = listItem.getMaturityAmount();
            productCode = listItem.getProductCode();
            // A checkConnection result of 0 lets the request go out; any other value shows the
            // no-connection alert with status INTERNET instead.
            if (networkChecker.checkConnection(contextValue) == 0) {
                // The spinner shown here is hidden by responseListenerValue in both onError and
                // onResponse.
                DialogUtils.showProgress(contextValue);
                // The request carries the decrypted customer id and the row's account, product and
                // branch codes, with empty from and to dates.
                RequestParams params = new RequestParams();
                params.setCifNumber(customerIdValue);
                params.setAccountNumber(listItem.getAccountNumber());
                params.setFromDate("");
                params.setToDate("");
                params.setProductCode(listItem.getProductCode());
                listItem.getRequestType().toUpperCase();
                params.setBranchCode(listItem.getBranchCode());
                // The reply reaches responseListenerValue with the service name
                // "getAccountDetails_MOB", which selects AccountDetailsFragment there.
                ServiceTask serviceTask = new ServiceTask(contextValue, responseListenerValue,
                        "https://bankserver.example/OnlineBank/getAccountDetails_MOB",
                        "getAccountDetails_MOB", params);
                serviceTask.execute();

            } else {
                DialogUtils.showAlert(logoutListenerValue, accountHelper, themeColorString, contextValue,
                        getString(R.string.netconnect), "INTERNET");
            }
        }

        @Override
        public void onMiniStatement(RequestParams listItem) {
            // Unlike onAccountDetails, productCode is not updated here, so it keeps the value from
            // the last details request.
            accountNo = listItem.getAccountNumber();
            matDate = listItem.getMaturityDate();
            matAmount = listItem.getMaturityAmount();
            if (networkChecker.checkConnection(contextValue) == 0) {
                DialogUtils.showProgress(contextValue);
                RequestParams params = new RequestParams();
                params.setCifNumber(customerIdValue);
                params.setAccountNumber(listItem.getAccountNumber());
                params.setFromDate("");
                params.setToDate("");
                // Apart from the service name, this statement type is the only thing that sets
                // this request apart from the details request.
                params.setStatementType("ministatement");
                params.setProductCode(listItem.getProductCode());
                listItem.getRequestType().toUpperCase();
                params.setBranchCode(listItem.getBranchCode());

                // Tagged "getStatement_MOB", so a data reply opens StatementFragment with ListKey
                // "last10transaction" and frompage "viewstatement".
                ServiceTask serviceTask = new ServiceTask(contextValue,
                        responseListenerValue,
                        "https://bankserver.example/OnlineBank/getStatement_MOB",
                        "getStatement_MOB", params);

                serviceTask.execute();
            } else {
                DialogUtils.showAlert(logoutListenerValue, accountHelper, themeColorString, contextValue,
                        getString(R.string.netconnect), "INTERNET");
            }
        }

    };

    /**
     * Parses the account list JSON stored in preferences and stores its mobile number and token
     * again in encrypted form. If the JSON's imeiNumber matches the value decrypted in
     * onCreateView, it keeps all four account arrays and shows the saving accounts as the
     * transaction tab; a mismatch raises a LOGOUT alert. Any exception, such as a missing "token",
     * "imeiNumber" or array key, ends the method with nothing shown, leaving the list without a
     * new adapter.
     */
    private void loadAccountSummary() {
        String storedAccountJson = AppPreferences.getAccountListJson(contextValue);
        // A fresh list on every call, so a reload never doubles the rows.
        accountDataItems = new ArrayList<>();

        try {
            JSONObject accountJson = new JSONObject(storedAccountJson);
            CryptoHelper helper = new CryptoHelper();
            // The key is derived the same way as in onCreateView, from the Android ID and the
            // app's signature hash.
            String encryptedUserId = helper.encrypt(accountJson.optString("mobileNumber"),
                    CryptoHelper.deriveKey(AppPreferences.getAndroidId(contextValue),
                            AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(contextValue))));
            AppPreferences.setMobileNo(contextValue, encryptedUserId);
            // Unlike the mobile number, the token is read with getString, so a missing token
            // throws and the rest of the load is skipped.
            String encryptedSessionId = helper.encrypt(accountJson.getString("token"),
                    CryptoHelper.deriveKey(AppPreferences.getAndroidId(contextValue),
                            AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(contextValue))));
            AppPreferences.setToken(contextValue, encryptedSessionId);
            // Both values are written before this check, so they are updated even when it fails. A
            // null imeiNumber, left when decryption failed in onCreateView, makes equalsIgnoreCase
            // return false and takes the LOGOUT branch.
            if (accountJson.getString("imeiNumber").equalsIgnoreCase(imeiNumber)) {
                // All four arrays are kept so that later tab switches can rebuild lists without
                // reading preferences again.
                jSONArray_depositAccounts = accountJson.getJSONArray("openOtherAccounts");
                jSONArray_loanAccounts = accountJson.getJSONArray("openLoanAccounts");
                jSONArray_savinAccounts = accountJson.getJSONArray("openSavingAccounts");
                jSONArray_openClosedAccounts = accountJson.getJSONArray("allClosedAccounts");
                Log.i("RR", "jsonArray_openClosedAccounts**" + jSONArray_openClosedAccounts);
                // Only the saving array is turned into rows here, matching the transaction tab
                // that onCreateView selects on a full load.
                if (jSONArray_savinAccounts.length() > 0) {
                    emptyText.setVisibility(View.GONE);
                    for (int index = 0; index < jSONArray_savinAccounts.length(); index++) {
                        AccountItem accountListData = new AccountItem();
                        JSONObject jSONObject_data = jSONArray_savinAccounts.getJSONObject(index);
                        accountListData.setAccountNumber(jSONObject_data.optString("accountNumber"));
                        accountListData.setAccountDescription(jSONObject_data.optString("accountDescription"));
                        accountListData.setAccountTitle(jSONObject_data.optString("accountDescription"));
                        accountListData.setTotalAmount(jSONObject_data.optString("totalAmount"));
                        accountListData.setCurrentBalance(jSONObject_data.optString("currentBalance"));
                        accountListData.setAvailableBalance(jSONObject_data.optString("availableBalance"));
                        accountListData.setBalance(jSONObject_data.optString("balance"));
                        accountListData.setApprovedBalance(jSONObject_data.optString("approvedBalance"));
                        accountListData.setProductCode(jSONObject_data.optString("productCode"));
                        accountListData.setAccountTypeCode(jSONObject_data.optString("accountTypeCode"));
                        // has() is checked because optString would give an empty string for a
                        // missing key, not the app's default label.
                        accountListData.setApprovedBalanceText(jSONObject_data.has("approvedBalanceText") ?
                                jSONObject_data.optString("approvedBalanceText") :
                                getString(R.string.text_approvedbalace));
                        accountListData.setAccountStatus(jSONObject_data.optString("accountStatus"));
                        accountListData.setBranchCode(jSONObject_data.optString("branchCode"));
                        accountListData.setMatDate(jSONObject_data.optString("matDate"));
                        accountListData.setMatAmount(jSONObject_data.optString("matAmount"));
                        accountListData.setBranchName(jSONObject_data.optString("branchName"));
                        accountListData.setAvailableBalanceStatus(jSONObject_data.optString("availabaleBalanceStatus"));
                        accountListData.setCurrentBalanceStatus(jSONObject_data.optString("currentBalanceStatus"));
                        accountDataItems.add(accountListData);
                    }
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }
                // Unlike showAccountList, this path also sets setHasFixedSize(true), a setting
                // that stays on the RecyclerView for later adapters.
                layoutManager = new LinearLayoutManager(contextValue);
                recycle_accountList.setLayoutManager(layoutManager);
                recycle_accountList.setHasFixedSize(true);
                accountAdapter = new AccountSummaryAdapter(accountDataItems, accountOpListenerValue,
                        themeColorString, bankCodeString, contextValue);
                recycle_accountList.setAdapter(accountAdapter);
            } else {
                // An imeiNumber in the stored JSON that differs from the decrypted one raises a
                // LOGOUT alert, which makes logoutListenerValue pop this screen and open login.
                DialogUtils.showAlert(logoutListenerValue, accountHelper, themeColorString, contextValue,
                        getString(R.string.somethingwrongdata), "LOGOUT");
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Opens BaseUIActivity in a new, cleared task so no earlier activity stays behind it. It
     * passes the login screen type along with the "autologout" session and "fromothers" status
     * extras, then finishes the host activity.
     */
    private void navigateToLogin() {
        Intent intent = new Intent(contextValue, BaseUIActivity.class);
        intent.putExtra("classType", "LoginScreen");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("session", "autologout");
        intent.putExtra("status", "fromothers");
        startActivity(intent);
        getActivity().finish();
    }


    /**
     * Shows one tab's accounts and toggles the empty-state text. Any value other than the three
     * named tabs falls through to the closed accounts. Arrays loadAccountSummary has not filled
     * are empty.
     */
    private void showTabAccounts(String selectedTabValue) {
        if (selectedTabValue.equalsIgnoreCase("transaction_acc")) {
            // Each branch sets the empty text from the array's length, not from how many rows were
            // parsed into the adapter.
            showAccountList(recycle_accountList, jSONArray_savinAccounts);
            if (jSONArray_savinAccounts.length() > 0) {
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
        } else if (selectedTabValue.equalsIgnoreCase("deposit_acc")) {
            showAccountList(recycle_accountList, jSONArray_depositAccounts);
            if (jSONArray_depositAccounts.length() > 0) {
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
        } else if (selectedTabValue.equalsIgnoreCase("loan_acc")) {
            showAccountList(recycle_accountList, jSONArray_loanAccounts);
            if (jSONArray_loanAccounts.length() > 0) {
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            showAccountList(recycle_accountList, jSONArray_openClosedAccounts);
            if (jSONArray_openClosedAccounts.length() > 0) {
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        // The context is stored before anything else runs, since onCreateView, the listeners and
        // the receiver all read contextValue.
        contextValue = context;
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // When the fragment was opened with FromWhichPage "mainpage", Back finishes the
                // whole activity; any other value, including the empty default, pops back to the
                // previous fragment.
                if (fromWhichpage.equalsIgnoreCase("mainpage")) {
                    getActivity().finish();
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                break;
            case R.id.img_home:
                getActivity().finish();
                break;
            case R.id.llay_transact_accts:
                showTabAccounts("transaction_acc");
                // Stored so onCreateView can restore this tab through highlightTab after the view
                // is rebuilt.
                selectedTab = "transaction_acc";
                // The selected tab gets a white background and black label, and the other three
                // get the theme colour with white labels; every case below follows the same
                // pattern.
                llay_transact_accts.setBackgroundColor(getResources().getColor(R.color.white));
                text_transact_accts.setTextColor(getResources().getColor(R.color.black));
                text_loan_accts.setTextColor(getResources().getColor(R.color.white));
                text_closed_accts.setTextColor(getResources().getColor(R.color.white));
                text_depost_accts.setTextColor(getResources().getColor(R.color.white));
                llay_deposti_accts.setBackgroundColor(Color.parseColor(themeColorString));
                llay_loan_accts.setBackgroundColor(Color.parseColor(themeColorString));
                llay_closed_accts.setBackgroundColor(Color.parseColor(themeColorString));
                break;
            // Loan tab selected; same colour pattern as the transaction case.
            case R.id.llay_loan_accts:
                showTabAccounts("loan_acc");
                selectedTab = "loan_acc";
                llay_transact_accts.setBackgroundColor(Color.parseColor(themeColorString));
                text_depost_accts.setTextColor(getResources().getColor(R.color.white));
                text_transact_accts.setTextColor(getResources().getColor(R.color.white));
                text_loan_accts.setTextColor(getResources().getColor(R.color.black));
                text_closed_accts.setTextColor(getResources().getColor(R.color.white));
                llay_deposti_accts.setBackgroundColor(Color.parseColor(themeColorString));
                llay_loan_accts.setBackgroundColor(getResources().getColor(R.color.white));
                llay_closed_accts.setBackgroundColor(Color.parseColor(themeColorString));
                break;
            // Deposit tab selected; this list comes from "openOtherAccounts".
            case R.id.llay_deposti_accts:
                showTabAccounts("deposit_acc");
                selectedTab = "deposit_acc";
                llay_transact_accts.setBackgroundColor(Color.parseColor(themeColorString));
                text_depost_accts.setTextColor(getResources().getColor(R.color.black));
                text_transact_accts.setTextColor(getResources().getColor(R.color.white));
                text_loan_accts.setTextColor(getResources().getColor(R.color.white));
                text_closed_accts.setTextColor(getResources().getColor(R.color.white));
                llay_deposti_accts.setBackgroundColor(getResources().getColor(R.color.white));
                llay_loan_accts.setBackgroundColor(Color.parseColor(themeColorString));
                llay_closed_accts.setBackgroundColor(Color.parseColor(themeColorString));
                break;
            // Closed tab selected; any tab name other than the three above also ends up on this
            // list in showTabAccounts.
            case R.id.llay_closed_accts:
                showTabAccounts("closed_acc");
                selectedTab = "closed_acc";
                llay_transact_accts.setBackgroundColor(Color.parseColor(themeColorString));
                text_transact_accts.setTextColor(getResources().getColor(R.color.white));
                text_loan_accts.setTextColor(getResources().getColor(R.color.white));
                text_closed_accts.setTextColor(getResources().getColor(R.color.black));
                text_depost_accts.setTextColor(getResources().getColor(R.color.white));
                llay_deposti_accts.setBackgroundColor(Color.parseColor(themeColorString));
                llay_loan_accts.setBackgroundColor(Color.parseColor(themeColorString));
                llay_closed_accts.setBackgroundColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated first because every findViewById call below reads from this view.
        View view = inflater.inflate(R.layout.frag_account_summary, container, false);
        accountHelper = new AppUtils();
        networkChecker = new NetworkChecker();
        // Listens for connectivity changes on the attached context until onDestroy unregisters the
        // receiver.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        contextValue.registerReceiver(networkReceiver, filter);
        AppPreferences.getHeaderDark(contextValue);
        // themeColorString colours the header and the unselected tabs through Color.parseColor,
        // which throws IllegalArgumentException if the string is not a colour it can parse.
        themeColorString = AppPreferences.getHeaderLight(contextValue);
        CryptoHelper cryptVal = new CryptoHelper();
        try {
            // The four values are decrypted in order inside one try, so a failure leaves that
            // field and every later one null, with no message shown.
            bankCodeString = cryptVal.decrypt(AppPreferences.getBankId(contextValue), CryptoHelper.deriveKey(
                    AppPreferences.getAndroidId(contextValue), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(contextValue))));
            imeiNumber = cryptVal.decrypt(AppPreferences.getMobileImei(contextValue), CryptoHelper.deriveKey(
                    AppPreferences.getAndroidId(contextValue), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(contextValue))));
            customerIdValue = cryptVal.decrypt(AppPreferences.getCifNumber(contextValue), CryptoHelper.deriveKey(
                    AppPreferences.getAndroidId(contextValue), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(contextValue))));
            userIdNumber = cryptVal.decrypt(AppPreferences.getToken(contextValue), CryptoHelper.deriveKey(
                    AppPreferences.getAndroidId(contextValue), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(contextValue))));
        } catch (Exception ignored) {
        }
        Bundle args = this.getArguments();
        // Missing arguments give an empty string, which onClick treats as not coming from
        // "mainpage".
        fromWhichpage = args != null ? args.getString("FromWhichPage") : "";
        RelativeLayout rlay_header = view.findViewById(R.id.rlay_header);
        TextView text_header = view.findViewById(R.id.text_header);
        recycle_accountList = view.findViewById(R.id.recycle_account_list);
        llay_transact_accts = view.findViewById(R.id.llay_transact_accts);
        llay_deposti_accts = view.findViewById(R.id.llay_deposti_accts);
        llay_loan_accts = view.findViewById(R.id.llay_loan_accts);
        llay_closed_accts = view.findViewById(R.id.llay_closed_accts);
        text_transact_accts = view.findViewById(R.id.text_transact_accts);
        text_depost_accts = view.findViewById(R.id.text_depost_accts);
        text_loan_accts = view.findViewById(R.id.text_loan_accts);
        text_closed_accts = view.findViewById(R.id.text_closed_accts);
        // The closed tab's label is set in code, replacing whatever the layout gave it.
        text_closed_accts.setText(R.string.closed_inop_accts);
        emptyText = view.findViewById(R.id.emptyText);
        llay_2 = view.findViewById(R.id.lay2);
        RelativeLayout btnBack = view.findViewById(R.id.img_back);
        RelativeLayout btnHome = view.findViewById(R.id.img_home);
        btnBack.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        llay_transact_accts.setOnClickListener(this);
        llay_deposti_accts.setOnClickListener(this);
        llay_loan_accts.setOnClickListener(this);
        llay_closed_accts.setOnClickListener(this);
        accountHelper.setStatusBarColor2(contextValue, themeColorString);
        rlay_header.setBackgroundColor(Color.parseColor(themeColorString));
        // Starting colours match the transaction tab, which the first load selects.
        llay_transact_accts.setBackgroundColor(getResources().getColor(R.color.white));
        text_transact_accts.setTextColor(getResources().getColor(R.color.black));
        llay_deposti_accts.setBackgroundColor(Color.parseColor(themeColorString));
        llay_loan_accts.setBackgroundColor(Color.parseColor(themeColorString));
        llay_closed_accts.setBackgroundColor(Color.parseColor(themeColorString));
        // For this one bank code, the deposit and closed tabs get a 10-pixel left margin and lay2
        // gets a 10-pixel top margin, since setMargins takes pixels. The casts require these views
        // to sit in LinearLayout parents, and a null bank code skips the block because
        // equalsIgnoreCase is called on the literal.
        if ("FNCB".equalsIgnoreCase(bankCodeString)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    llay_deposti_accts.getLayoutParams();
            layoutParams.setMargins(10, 0, 0, 0);
            llay_deposti_accts.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams_1 = (LinearLayout.LayoutParams)
                    llay_closed_accts.getLayoutParams();
            layoutParams_1.setMargins(10, 0, 0, 0);
            llay_closed_accts.setLayoutParams(layoutParams_1);

            LinearLayout.LayoutParams layoutparmas_2 = (LinearLayout.LayoutParams)
                    llay_2.getLayoutParams();
            layoutparmas_2.setMargins(0, 10, 0, 0);
            llay_2.setLayoutParams(layoutparmas_2);
        }
        text_header.setText(getString(R.string.acc_summary));

        // after a pause the loaded accounts are kept, so only the selected tab is restored
        if (resumeStatus.isEmpty() || resumeStatus.equalsIgnoreCase("1")) {
            selectedTab = "transaction_acc";
            // First creation: the stored JSON is parsed and the transaction tab is shown.
            loadAccountSummary();
        } else {
            // After onPause, the fields still hold the arrays and selectedTab, so only the list
            // and tab colours are rebuilt, overriding the transaction styling set above.
            highlightTab(selectedTab);
        }
        return view;
    }

    /**
     * Restores the list and tab colours for a saved tab name, using the same colour scheme as
     * onClick. It does not write selectedTab, which already holds the value, and any unknown name
     * selects the closed tab.
     */
    private void highlightTab(String selectedTab_value) {
        if (selectedTab_value.equalsIgnoreCase("transaction_acc")) {
            showTabAccounts("transaction_acc");
            llay_transact_accts.setBackgroundColor(getResources().getColor(R.color.white));
            text_transact_accts.setTextColor(getResources().getColor(R.color.black));
            text_loan_accts.setTextColor(getResources().getColor(R.color.white));
            text_closed_accts.setTextColor(getResources().getColor(R.color.white));
            text_depost_accts.setTextColor(getResources().getColor(R.color.white));
            llay_deposti_accts.setBackgroundColor(Color.parseColor(themeColorString));
            llay_loan_accts.setBackgroundColor(Color.parseColor(themeColorString));
            llay_closed_accts.setBackgroundColor(Color.parseColor(themeColorString));
        } else if (selectedTab_value.equalsIgnoreCase("deposit_acc")) {
            showTabAccounts("deposit_acc");
            llay_transact_accts.setBackgroundColor(Color.parseColor(themeColorString));
            text_depost_accts.setTextColor(getResources().getColor(R.color.black));
            text_transact_accts.setTextColor(getResources().getColor(R.color.white));
            text_loan_accts.setTextColor(getResources().getColor(R.color.white));
            text_closed_accts.setTextColor(getResources().getColor(R.color.white));
            llay_deposti_accts.setBackgroundColor(getResources().getColor(R.color.white));
            llay_loan_accts.setBackgroundColor(Color.parseColor(themeColorString));
            llay_closed_accts.setBackgroundColor(Color.parseColor(themeColorString));

        } else if (selectedTab_value.equalsIgnoreCase("loan_acc")) {
            showTabAccounts("loan_acc");
            llay_transact_accts.setBackgroundColor(Color.parseColor(themeColorString));
            text_depost_accts.setTextColor(getResources().getColor(R.color.white));
            text_transact_accts.setTextColor(getResources().getColor(R.color.white));
            text_loan_accts.setTextColor(getResources().getColor(R.color.black));
            text_closed_accts.setTextColor(getResources().getColor(R.color.white));
            llay_deposti_accts.setBackgroundColor(Color.parseColor(themeColorString));
            llay_loan_accts.setBackgroundColor(getResources().getColor(R.color.white));
            llay_closed_accts.setBackgroundColor(Color.parseColor(themeColorString));

        } else {
            showTabAccounts("closed_acc");
            llay_transact_accts.setBackgroundColor(Color.parseColor(themeColorString));
            text_transact_accts.setTextColor(getResources().getColor(R.color.white));
            text_loan_accts.setTextColor(getResources().getColor(R.color.white));
            text_closed_accts.setTextColor(getResources().getColor(R.color.black));
            text_depost_accts.setTextColor(getResources().getColor(R.color.white));
            llay_deposti_accts.setBackgroundColor(Color.parseColor(themeColorString));
            llay_loan_accts.setBackgroundColor(Color.parseColor(themeColorString));
            llay_closed_accts.setBackgroundColor(getResources().getColor(R.color.white));

        }
    }

    /**
     * Turns each element of the given array into an AccountItem and sets a new layout manager and
     * adapter. The adapter goes onto recycle_accountList, the same view every caller passes. If an
     * element is not a JSONObject, the exception is caught before the adapter is set, so the
     * previous list stays on screen.
     */
    private void showAccountList(RecyclerView recyclerView, JSONArray jSONArray) {
        layoutManager = new LinearLayoutManager(contextValue);
        recyclerView.setLayoutManager(layoutManager);
        ArrayList<AccountItem> accountitem = new ArrayList<>();
        try {
            for (int index = 0; index < jSONArray.length(); index++) {
                AccountItem accountItem = new AccountItem();
                JSONObject jSONObject_data = jSONArray.getJSONObject(index);
                accountItem.setAccountNumber(jSONObject_data.optString("accountNumber"));
                accountItem.setAccountDescription(jSONObject_data.optString("accountDescription"));
                accountItem.setAccountTitle(jSONObject_data.optString("accountDescription"));
                accountItem.setTotalAmount(jSONObject_data.optString("totalAmount"));
                accountItem.setCurrentBalance(jSONObject_data.optString("currentBalance"));
                accountItem.setAvailableBalance(jSONObject_data.optString("availableBalance"));
                accountItem.setAccountStatus(jSONObject_data.optString("accountStatus"));
                accountItem.setBranchCode(jSONObject_data.optString("branchCode"));
                accountItem.setMatAmount(jSONObject_data.optString("matAmount"));
                accountItem.setMatDate(jSONObject_data.optString("matDate"));
                accountItem.setBranchName(jSONObject_data.optString("branchName"));
                accountItem.setBalance(jSONObject_data.optString("balance"));
                accountItem.setApprovedBalance(jSONObject_data.optString("approvedBalance"));
                accountItem.setAvailableBalanceStatus(jSONObject_data.optString("availabaleBalanceStatus"));
                accountItem.setCurrentBalanceStatus(jSONObject_data.optString("currentBalanceStatus"));
                accountItem.setProductCode(jSONObject_data.optString("productCode"));
                accountItem.setAccountTypeCode(jSONObject_data.optString("accountTypeCode"));
                // Same fallback label as in loadAccountSummary when the key is absent.
                accountItem.setApprovedBalanceText(jSONObject_data.has("approvedBalanceText") ?
                        jSONObject_data.optString("approvedBalanceText") :
                        getString(R.string.text_approvedbalace));
                accountitem.add(accountItem);
            }
            accountAdapter = new AccountSummaryAdapter(accountitem,
                    accountOpListenerValue, themeColorString, bankCodeString, contextValue);
            recycle_accountList.setAdapter(accountAdapter);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        // Closes any open dialogs and the progress spinner before unregistering the receiver set
        // up in onCreateView.
        DialogUtils.dismissAll();
        DialogUtils.hideProgress();
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Marks that the view has been shown before, so the next onCreateView restores selectedTab
        // instead of parsing the stored JSON again.
        resumeStatus = "2";
        super.onPause();
    }

    /**
     * Counts the device as online only when there is an active network and it reports isConnected;
     * a null NetworkInfo counts as offline.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean connected;
            if ((networkInfo != null && networkInfo.isConnected()))
                connected = true;
            else
                connected = false;

            if (connected) {
                // Coming back online closes every dialog, including an earlier no-network alert.
                DialogUtils.dismissAll();
            } else {
                // logoutListenerValue takes no action on the INTERNET status, so this alert only
                // informs the user.
                DialogUtils.showAlert(logoutListenerValue, accountHelper, themeColorString,
                        contextValue, getString(R.string.netconnect), "INTERNET");

            }
        }
    };
}
