/*
 * Fills the Contact Us screen with the bank's logo, name, support mail addresses and contact
 * number, all read from encrypted preferences. onCreate looks up the views, decrypts the bank id
 * and the bank name, and applies the light header color. It then decrypts the stored bank
 * response, parses it as JSON and reads the values under its "bankURLs" object. Each decryption
 * and the color step sit in their own inner try, so a failure in one still lets the later ones
 * run. The back button is the only click handled, and it closes the activity.
 */
package com.altetix.cedge.cedge.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.altetix.mzrb.mzrb.R;

import org.json.JSONObject;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.CryptoHelper;
import unnamed.LogoHelper;
import unnamed.NetworkChecker;

public class ContactUs extends Activity implements View.OnClickListener {

    /**
     * Receives the first comma-separated entry of supportMailId.
     */
    private TextView mbQueryText;
    /**
     * Receives the second supportMailId entry, or the same address as mbQueryText when there is
     * only one.
     */
    private TextView generalQueryText;
    /**
     * Receives the first comma-separated entry of contactUs.
     */
    private TextView generalQueryNumberText;
    private TextView bankNameView;
    private TextView headerText;
    private String bankName;
    private ImageView logoView;
    private String logoUrl;
    private Context context;
    private AppUtils themeHelper;
    private LogoHelper imageLoader;
    private NetworkChecker utilHelper;
    private String appColor;
    private String themeColor;
    private CoordinatorLayout coordinatorLayout;
    private RelativeLayout headerLayout;
    private RelativeLayout backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything runs inside one try. An exception after setContentView leaves the rest of the
        // screen unfilled and is logged.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_contactus);
            context = this;
            themeHelper = new AppUtils();
            imageLoader = new LogoHelper();
            utilHelper = new NetworkChecker();
            appColor =  AppPreferences.getHeaderDark(context);
            themeColor =  AppPreferences.getHeaderLight(context);
            mbQueryText = (TextView) findViewById(R.id.textmbquery);
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
            headerLayout = (RelativeLayout) findViewById(R.id.rlay_header);
            backButton = (RelativeLayout) findViewById(R.id.img_back);
            backButton.setOnClickListener(this);

            generalQueryText = (TextView) findViewById(R.id.mbgenaralquery);
            generalQueryNumberText = (TextView) findViewById(R.id.mbgenaralquerynumber);
            headerText = (TextView) findViewById(R.id.text_header);
            logoView = (ImageView) findViewById(R.id.img_logo);
            ImageView circleimageview = (ImageView) findViewById(R.id.cimg_logo);
            bankNameView = (TextView) findViewById(R.id.text_bankname);
            ImageView forwardarrowview = (ImageView) findViewById(R.id.imgnewlogo);
            headerText.setText(getString(R.string.contactus));

            CryptoHelper cryptcom = new CryptoHelper();
            // The decrypted bank id is used as the logo URL. The bank name is decrypted in its
            // own try, so it is shown even if the bank id fails to decrypt.
            try {
                String value = AppPreferences.getBankId(context);
                String secretkey = (CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                logoUrl = cryptcom.decrypt(value, secretkey);

                // Both the plain logo view and the circular logo view are passed to LogoHelper
                // together.
                imageLoader.loadLogo(logoUrl, logoView, context, circleimageview);
            } catch (Exception ensecption) {
                Log.e("ContactUs", "Bank id could not be decrypted", ensecption);
            }
            try {
                // The key is rebuilt here with the same derivation as for the bank id, so this
                // step does not depend on the try above succeeding.
                bankName = cryptcom.decrypt(AppPreferences.getAppBankName(context), (CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)))));
                bankNameView.setText(bankName);
            } catch (Exception ensecption) {
                Log.e("ContactUs", "Bank name could not be decrypted", ensecption);
            }
            try {
                themeHelper.setStatusBarColor2(context, themeColor);
                headerLayout.setBackgroundColor(Color.parseColor(themeColor));
            } catch (Exception colorException) {
                Log.e("ContactUs", "Header color could not be applied", colorException);
            }
            // The bank response must decrypt to a JSON object holding a "bankURLs" object.
            // getJSONObject throws when that key is missing, which skips both the mail step and
            // the number step.
            String ontbound = AppPreferences.getBankResponse(context);
            try {
                String value = ontbound;
                String secretkey = (CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                String onbbankurls = cryptcom.decrypt(value, secretkey);
                JSONObject jsonObject = new JSONObject(onbbankurls);
                JSONObject bankurltags = jsonObject.getJSONObject("bankURLs");
                if (bankurltags.has("supportMailId")) {
                    String supportmail = bankurltags.optString("supportMailId").toString();
                    // Example: "A,B" puts A in the first mail field and B in the second. A value
                    // without a comma puts the same address in both fields.
                    if (supportmail.contains(",")) {
                        String cinglesupportarray[] = supportmail.split(",");
                        String supportmailone = cinglesupportarray[0];
                        mbQueryText.setText(supportmailone);
                        // split drops trailing empty strings, so "A," gives a one-element array
                        // and the second field repeats A.
                        String supportmailtwo = cinglesupportarray.length > 1 ? cinglesupportarray[1] : supportmailone;
                        generalQueryText.setText(supportmailtwo);
                    } else {
                        mbQueryText.setText(supportmail);
                        generalQueryText.setText(supportmail);
                    }
                }

                if (bankurltags.has("contactUs")) {
                    String contactus = bankurltags.optString("contactUs").toString();
                    // Only the first number is shown: for "N1,N2" the field shows N1, and any
                    // further numbers are dropped.
                    if (contactus.contains(",")) {
                        String cinglephnumbers[] = contactus.split(",");
                        String mobileonebank = cinglephnumbers[0];
                        generalQueryNumberText.setText(mobileonebank);

                    } else {
                        generalQueryNumberText.setText(contactus);
                    }

                }

            } catch (Exception e) {
            }
            // These run after all the inner tries, so the style and theme color are applied
            // whether or not any decryption succeeded. A malformed themeColor throws here and is
            // caught by the outer catch.
            themeHelper.applyTextViewStyle(context, bankNameView);
            bankNameView.setTextColor(Color.parseColor(themeColor));

        } catch (Exception e) {
            Log.e("ContactUs", "Contact screen could not be filled", e);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so img_back is the only id that
        // reaches this switch.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
