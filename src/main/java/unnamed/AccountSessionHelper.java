/*
 * Sends a logout request and fetches the terms text through BankApiClient, with DisplayFormatter
 * encrypting outgoing payloads and decrypting responses. logout builds a JSON payload from the
 * decrypted stored CIF number plus logout=true, encrypts it as one string and sends it. Each of
 * its three callbacks first hides the progress dialog. On success it also logs the decrypted
 * reply, may show a status alert, cancels the application timer and may show a success alert.
 * fetchTermsAndConditions sends an empty body and stores the decrypted reply in AppPreferences.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.util.Log;

import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.mzrb.mzrb.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountSessionHelper {
    private final DisplayFormatter encryptor = new DisplayFormatter();
    private final DialogHelper dialogHelper = new DialogHelper();
    private final BankApiClient apiClient = new BankApiClient();

    public void logout(Context context, boolean showSuccess, String statusCode) {
        Map<String, Object> payload = new HashMap<>();
        // The stored CIF value is run through decryptWithKey before going into the map, and the
        // whole map is then encrypted again as a single JSON string.
        payload.put("cifNumber", encryptor.decryptWithKey(context, AppPreferences.getCifNumber(context)));
        payload.put("logout", Boolean.TRUE);

        String encrypted = encryptor.encryptWithKey(context, new JSONObject(payload).toString());

        apiClient.sendRequest(context, ApiEndpoint.logout.getPath(), encrypted, new ApiCallback() {
            @Override
            public void onFailure(SpannableString hint) {
                // Progress is hidden on failure and error as well, so no outcome leaves the dialog
                // showing.
                DialogUtils.hideProgress();
                Log.e("logout_error", hint.toString());
            }

            @Override
            public void onError(String error) {
                DialogUtils.hideProgress();
                Log.e("logout_error", error);
            }

            @Override
            public void onSuccess(String response) {
                DialogUtils.hideProgress();
                String decrypted = encryptor.decryptWithKey(context, response);
                Log.i("logout_response", decrypted);

                // statusCode must be non-null here, or equalsIgnoreCase throws inside the
                // callback. Matching ignores case, so "session_timeout" also shows the expired
                // alert, and any code other than the two listed shows no status alert.
                if (statusCode.equalsIgnoreCase("SESSION_TIMEOUT")) {
                    dialogHelper.showAlertOnUiThread(context, "Your session is expired!", "OK", R.drawable.icon_error_symbol, "");
                } else if (statusCode.equalsIgnoreCase("ERROR_NOT_HANDLED")) {
                    dialogHelper.showAlertOnUiThread(context, "Something Went Wrong", "OK", R.drawable.icon_error_symbol, "");
                }

                ((MyApp1) MyApp1.getApplication()).cancelTimer();

                // This is independent of the status alert, so a timeout with showSuccess true
                // shows both alerts, expired first.
                if (showSuccess) {
                    dialogHelper.showAlertOnUiThread(context, context.getString(R.string.succ_lessiongloggedout1), "OK", R.drawable.icon_tick_mark, "");
                }
            }
        });
    }

    public void fetchTermsAndConditions(Context context) {
        // The body is an empty string, so nothing is encrypted on the way out, but the reply is
        // still decrypted.
        apiClient.sendRequest(context, ApiEndpoint.GET_TERMS_AND_CONDITION_MOB.getPath(), "", new ApiCallback() {
            @Override
            public void onFailure(SpannableString hint) {
                Log.e("getTermsAndCondition_error", hint.toString());
            }

            @Override
            public void onError(String error) {
                Log.e("getTermsAndCondition_error", error);
            }

            @Override
            public void onSuccess(String response) {
                // A decryption failure is only logged, and the stored terms then keep their
                // previous value.
                try {
                    String decrypted = encryptor.decryptWithKey(context, response);
                    AppPreferences.setTermsAndCondition(context, decrypted);
                } catch (Exception e) {
                    Log.e("getTermsAndCondition_error", "Could not decrypt terms response", e);
                }
            }
        });
    }
}
