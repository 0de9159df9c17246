package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.altetix.cedge.cedge.validation_activity.AadharValidationActivity;
import com.altetix.mzrb.mzrb.R;

/**
 * Legacy registration (RA): activates mobile banking for an existing user by Aadhaar OTP (AadharValidationActivity).
 * Arguments: stepNumber "one" (cif_id_intent is a CIF) or "two" (cif_id_intent / account_intent is an
 * account number) and str_mob_number. On success the callback gets "yes+" and the activation text.
 */
public class AadharFragment extends Fragment {

    private static final int VALIDATE = 1;
    private final AuthCallback callback;

    public AadharFragment() {
        this(null);
    }

    public AadharFragment(AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            String identifier = args.getString("cif_id_intent", args.getString("account_intent"));
            Intent intent = new Intent(getActivity(), AadharValidationActivity.class);
            intent.putExtra("one".equals(args.getString("stepNumber")) ? "CIFNUMBER" : "ACCOUNTNUMBER", identifier);
            intent.putExtra("MOBILENUMBER", args.getString("str_mob_number"));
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
