package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.altetix.cedge.cedge.validation_activity.ValidateDebitCardActivity;
import com.altetix.mzrb.mzrb.R;

/**
 * Legacy registration (RA): activates mobile banking for an existing user by debit card (ValidateDebitCardActivity, REGISTRATION).
 * Arguments: stepNumber "one" (cif_id_intent is a CIF) or "two" (cif_id_intent / account_intent is an
 * account number) and str_mob_number. On success the callback gets "yes+" and the activation text.
 */
public class AccountFragment extends Fragment {

    private static final int VALIDATE = 1;
    private final AuthCallback callback;

    public AccountFragment() {
        this.callback = null;
    }

    public AccountFragment(AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            String identifier = args.getString("cif_id_intent", args.getString("account_intent"));
            Intent intent = new Intent(getActivity(), ValidateDebitCardActivity.class);
            intent.putExtra("one".equals(args.getString("stepNumber")) ? "CIFNUMBER" : "ACCOUNTNUMBER", identifier);
            intent.putExtra("MOBILENUMBER", args.getString("str_mob_number"));
            intent.putExtra("STATUS", "REGISTRATION");
            startActivityForResult(intent, VALIDATE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback != null && resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("responseStatus", false)) {
            callback.onResult("yes+" + getString(R.string.user_activation_success));
        }
    }
}
