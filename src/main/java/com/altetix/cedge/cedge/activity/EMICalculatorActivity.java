/*
 * Calculates a loan's equated monthly instalment from a principal, an annual interest rate in
 * percent and a period in months, then shows the instalment, interest, principal and total
 * payable. onCreate binds the views, applies the stored theme colors, decrypts the bank logo URL
 * and bank name, fills two spinners and routes the back, home and calculate buttons to onClick. A
 * calculate click runs calculateFromInputs, which requires a connection check to pass, validates
 * and parses the three fields, calls computeEmi and formats the results. The screen has an input
 * state and a result state, switched by showEmiCalculator and showCalculator and told apart by
 * comparing the header text with the calculator string.
 */
package com.altetix.cedge.cedge.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.mzrb.mzrb.R;

import android.icu.text.DecimalFormat;
import android.icu.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.CryptoHelper;
import unnamed.DialogUtils;
import unnamed.LogoHelper;
import unnamed.NetworkChecker;
import unnamed.ValidationUtils;

public class EMICalculatorActivity extends BA implements
		View.OnClickListener {

    private TextView headerText;
    /**
     * Cancelled, when not null, before the activity finishes from the input state.
     */
    CountDownTimer otpTimer = null;
    RelativeLayout mainLayout;
    /**
     * The result panel. It is visible only while the header reads the calculator string.
     */
    LinearLayout calculatorLayout;
    Button calculateButton;
    TextView emiValueText;
    TextView loanAmountText;
    TextView loanTenureText;
    TextView totalInterestText;
    TextView totalPayableText;
    String selectedYear;
    String selectedMonth;
    private Context context;
    private AppUtils themeHelper;
    private NetworkChecker utilHelper;
    private String themeColor;
    private String logoUrl;
    private CoordinatorLayout coordinatorLayout;
    private EditText roiInput;
    private EditText principalInput;
    private EditText periodInput;
    /**
     * The one response dialog kept by showResponseDialog. A new dialog replaces one that is still
     * showing, and onDestroy dismisses it.
     */
    private AlertDialog alertDialog;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.img_home:
            case R.id.btn_otpcancel:
                // Back, home and cancel share one rule. In the result state they return to the
                // input panel. In the input state they cancel the timer and close the activity.
                if (headerText.getText().toString().equalsIgnoreCase(getString(R.string.calculator))) {
                    showEmiCalculator();
                } else {
                    if (otpTimer != null) {
                        otpTimer.cancel();
                    }
                    finish();
                }
                break;
            case R.id.btn_calculate:
                calculateFromInputs();
                break;
            default:
                break;
        }
    }

    private void calculateFromInputs() {
        // The calculation runs only when checkConnection returns 0. Any other value goes to the
        // dialog in the else branch.
        if (utilHelper.checkConnection(context) == 0) {
            // The validators run in the order principal, period, rate and stop at the first
            // failure, so each click reports at most one validation problem.
            if (!ValidationUtils.validatePrincipal(principalInput, context, coordinatorLayout)) {
                return;
            } else if (!ValidationUtils.validatePeriod(periodInput, context, coordinatorLayout)) {
                return;
            }else if (!ValidationUtils.validateRate(roiInput, context, coordinatorLayout)) {
                return;
            }
            try {
                String principalInputValue = principalInput.getText().toString();
                String roiInputValue = roiInput.getText().toString();
                String periodInputValue = periodInput.getText().toString();

                // The pattern accepts "12" and "12.5", and also "1.2.3". A value like that then
                // fails parseDouble and lands in the catch below, which shows the invalid input message.
                String amountPattern = "^\\d+(\\.\\d+)*$";
                Pattern pattern = Pattern.compile(amountPattern);
                Matcher matcher = pattern.matcher(principalInputValue);
                if (!matcher.matches()) {
                    Snackbar.make(coordinatorLayout, getString(R.string.invalidInput), Snackbar.LENGTH_LONG).show();
                    return;
                }
                Matcher matcher1 = pattern.matcher(roiInputValue);
                if (!matcher1.matches()) {
                    Snackbar.make(coordinatorLayout, getString(R.string.invalidInput), Snackbar.LENGTH_LONG).show();
                    return;
                }
                Matcher matcher3 = pattern.matcher(periodInputValue);
                if (!matcher3.matches()) {
                    Snackbar.make(coordinatorLayout, getString(R.string.invalidInput), Snackbar.LENGTH_LONG).show();
                    return;
                }
                Double principalAmount = Double.parseDouble(principalInputValue);
                Double roiValue = Double.parseDouble(roiInputValue);
                // The period must be a whole number. "12" passes the pattern and parses, while
                // "12.5" passes the pattern but makes parseInt throw, which the catch reports as
                // invalid input. Values above Integer.MAX_VALUE also throw here.
                Integer noofMonthsValue = Integer.parseInt(periodInputValue);

                // Example: 100000 at 12 percent over 12 months gives a monthly rate of 0.01 and an
                // EMI of about 8884.88. That makes the total about 106618.55 and the interest
                // about 6618.55.
                Double EMIValue = computeEmi(principalAmount, roiValue, noofMonthsValue);
                // The total uses the unrounded EMI, so the shown total can differ from the shown
                // EMI times the months. In the example, 8885 times 12 is 106620, but the total
                // shows as 106619.
                Double totalValue = EMIValue * noofMonthsValue;
                Double interestValue = totalValue - principalAmount;

                // The last three digits form one group and the digits before them groups of two.
                // For example, 1234567 prints as "12,34,567".
                NumberFormat nfIn = new DecimalFormat("#,##,##,##,###");
                // Math.round rounds halves up to a long. In the example above the screen shows
                // 8,885, then 6,619, 1,00,000 and 1,06,619.
                long emiCalcul = Math.round(EMIValue);
                long pricipalValue = Math.round(principalAmount);
                long interestLongValue = Math.round(interestValue);
                long totalLongValue = Math.round(totalValue);

                emiValueText.setText(getString(R.string.rs) + " " + nfIn.format(emiCalcul));
                totalInterestText.setText(getString(R.string.rs) + " " + nfIn.format(interestLongValue));
                loanAmountText.setText(getString(R.string.rs) + " " + nfIn.format(pricipalValue));
                totalPayableText.setText(getString(R.string.rs) + " " + nfIn.format(totalLongValue));
                loanTenureText.setText(periodInputValue);
                // In the input state the header is not the calculator string, so a successful
                // calculation switches to the result panel.
                if (headerText.getText().toString().equalsIgnoreCase(getString(R.string.calculator))) {
                    showEmiCalculator();
                } else {
                    showCalculator();
                }
            } catch (Exception e) {
                Snackbar.make(coordinatorLayout, getString(R.string.invalidInput), Snackbar.LENGTH_LONG).show();
            }
            // This runs after a successful calculation and after the invalid-input catch, but not
            // after an early validation or pattern return.
            themeHelper.hideKeyboard(context);
        } else {
            // "ERROR" makes the dialog show the error image.
            showResponseDialog(context, getString(R.string.netconnect), "ERROR");
        }
    }

    private double computeEmi(double principalValue, double roiinterestValue, int noofMonths) {
        // Converts the annual percentage to a monthly fraction: 12 becomes 0.01.
        double roiPerMonthValue = roiinterestValue / 12.0 / 100.0;
        // A rate of 0 makes this 0 times infinity, which is NaN and later rounds to 0. A period of
        // 0 with a nonzero rate gives infinity.
        return principalValue * roiPerMonthValue * (Math.pow(1.0 + roiPerMonthValue, noofMonths)
				/ ((Math.pow(1.0 + roiPerMonthValue, noofMonths)) - 1.0));
	//	EMI = [P x R x (1+R)^N]/[(1+R)^N-1]
	}

    /**
     * Clears the task and starts BaseUIActivity on its login screen, with extras marking an auto
     * logout. Its one caller is the dialog button for a SUCCESS type.
     */
    private void navigateToLogin() {
        finish();
        Intent intentLogin = new Intent(context, BaseUIActivity.class);
        intentLogin.putExtra("classType", "LoginScreen");
        intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentLogin.putExtra("session", "autologout");
        intentLogin.putExtra("status", "fromothers");
        startActivity(intentLogin);

    }

    private void showCalculator() {
        calculatorLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        headerText.setText(getString(R.string.calculator));
    }

    /**
     * Keeps the first occurrence of each string in the original order, so [a, b, a] becomes [a,
     * b]. The contains check scans the output list for every item.
     */
    private ArrayList<String> removeDuplicates(List<String> list) {
		ArrayList<String> inputlist = new ArrayList<String>();
        for (String item : list) {
			if (!inputlist.contains(item)) {
				inputlist.add(item);
            }
        }
		return inputlist;
	}

    private void showEmiCalculator() {
        calculatorLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        headerText.setText(getString(R.string.emi_calculator));
    }
    /**
     * type chooses the image, compared ignoring case: ALERT gives the cancel image, ERROR the
     * error image, and any other value the tick. The dialog cannot be cancelled by back or an
     * outside touch, so only its button closes it.
     */
    private void showResponseDialog(final Context ctx, String message, final String type) {
        View customView = View.inflate(ctx, R.layout.alert_custom_response, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(false);
        builder.setView(customView);
        TextView updatemessage = customView.findViewById(R.id.text_succesmsg);
        updatemessage.setText(message);
        ImageView resultimage = customView.findViewById(R.id.succes_img);
        if (type.equalsIgnoreCase("ALERT")) {
            resultimage.setBackgroundResource(R.drawable.cancel_pop);

        } else if (type.equalsIgnoreCase("ERROR")) {
            resultimage.setBackgroundResource(R.drawable.error_pop);

        } else {
            resultimage.setBackgroundResource(R.drawable.tick);
        }
        Button okButton = customView.findViewById(R.id.btn_success_);


            themeHelper.setButtonColor(okButton, themeColor);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // After the dialog closes, only the SUCCESS type goes on to the login screen.
                // Other types just close it.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog.cancel();
                    if (type.equalsIgnoreCase("SUCCESS")) {
                        navigateToLogin();
                    }
                }
            }
        });

        Dialog dialog = alertDialog;
        // A dialog that is still showing is closed first, so at most one response dialog is open
        // and the field always points to the visible one.
        if (dialog != null && dialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        // The cast needs ctx to be an Activity. Every call in this class passes the field that
        // onCreate sets to this activity. No dialog is shown once the activity is finishing.
        if (!((Activity) context).isFinishing()) {
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emicalculator);
        this.context = EMICalculatorActivity.this;
        themeHelper = new AppUtils();
        LogoHelper imageLoader = new LogoHelper();
        utilHelper = new NetworkChecker();
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        // The activity starts in the input state, with the main panel shown and the result panel
        // hidden.
        mainLayout.setVisibility(View.VISIBLE);
		calculatorLayout = (LinearLayout) findViewById(R.id.ll_calculator_value);
        calculatorLayout.setVisibility(View.GONE);
        String appColor = AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);
		calculateButton = (Button) findViewById(R.id.btn_calculate);
        headerText = (TextView) findViewById(R.id.text_header);
        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.rlay_header);
        RelativeLayout backButton = (RelativeLayout) findViewById(R.id.img_back);
        RelativeLayout homeButton = (RelativeLayout) findViewById(R.id.img_home);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        ImageView logoView = (ImageView) findViewById(R.id.img_logo);
        ImageView cogoview = (ImageView) findViewById(R.id.cimg_logo);
        TextView bankNameView = (TextView) findViewById(R.id.text_bankname);
		roiInput = (EditText) findViewById(R.id.edit_roi);
        principalInput = (EditText) findViewById(R.id.edit_principal);
        periodInput = (EditText) findViewById(R.id.edit_period);
        Spinner spinnerYears = (Spinner) findViewById(R.id.spin_year);// fetch the spinner from
		Spinner spinnerMonths = (Spinner) findViewById(R.id.spin_month);// fetch the spinner from
        // A malformed stored color throws here, outside any try, and stops onCreate before the
        // listeners are set.
        bankNameView.setTextColor(Color.parseColor(themeColor));
        headerText.setText((getString(R.string.emi_calculator)));
		emiValueText = (TextView) findViewById(R.id.txt_emi_value);
		loanAmountText = (TextView) findViewById(R.id.txt_loanamount_value);
		loanTenureText = (TextView) findViewById(R.id.txt_loan_tenure);
		totalInterestText = (TextView) findViewById(R.id.txt_total_interest);
        totalPayableText = (TextView) findViewById(R.id.txt_total_amount_payable);
        // The status bar first takes the dark header color. The call at the end of onCreate sets
        // it to the light color, so the light color is the one that remains.
        themeHelper.setStatusBarColor2(context, appColor);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        themeHelper.setButtonColor(calculateButton, themeColor);
        backButton.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);

        CryptoHelper cryptcom = new CryptoHelper();
        try {
            String value = AppPreferences.getBankId(context);
            String secretkey = (CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            logoUrl = cryptcom.decrypt(value, secretkey);
            imageLoader.loadLogo(logoUrl, logoView, context, cogoview);

            // The bank id and bank name share one try here, so a failed bank id decryption also
            // leaves the bank name unset.
            String bankurl = cryptcom.decrypt(AppPreferences.getAppBankName(context), (CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)))));
            themeHelper.applyTextViewStyle(context, bankNameView);
            bankNameView.setText(bankurl);
        } catch (Exception ensecption) {
        }
        List<String> yearList = new ArrayList<>();// create an array list
        // Each spinner holds only its placeholder entry, so removeDuplicates returns the list
        // unchanged.
        yearList.add("Select Year");
        ArrayList updateText = removeDuplicates(yearList);
        ArrayAdapter yearAdapter = new ArrayAdapter(this, R.layout.layout_spinner, R.id.txt, updateText);//create an adapter
        spinnerYears.setAdapter(yearAdapter);// set the spinner adapter
        spinnerYears.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner also reports its initial selection after layout, so the placeholder
                // text is toasted when the screen opens.
                selectedYear = parent.getItemAtPosition(position).toString();
                Toast.makeText(context, selectedYear, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayList<String> monthsmessage = new ArrayList<>();// create an array list
        monthsmessage.add("Select Month");
        ArrayList updatetex = removeDuplicates(monthsmessage);
        ArrayAdapter monthAdapter = new ArrayAdapter(this, R.layout.layout_spinner, R.id.txt, updatetex);//create an adapter
        spinnerMonths.setAdapter(monthAdapter);// set the spinner adapter
        spinnerMonths.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedMonth = parent.getItemAtPosition(position).toString();
                Toast.makeText(context, selectedMonth, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

			}
		});
        themeHelper.setStatusBarColor2(context, themeColor);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
    }

    @Override
    public void onDestroy() {
        // Closes a response dialog that is still showing before the window goes away.
        // DialogUtils.dismissAll runs next, before super.onDestroy.
        Dialog dialog = alertDialog;
        if (dialog != null && dialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        DialogUtils.dismissAll();
        super.onDestroy();
    }
}
