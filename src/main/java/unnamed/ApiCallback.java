package unnamed;

import android.text.SpannableString;

/** Result of a BankApiClient call: the reply body, an error text, or a formatted error. */
public interface ApiCallback {
    void onSuccess(String response);

    void onError(String error);

    void onFailure(SpannableString message);
}
