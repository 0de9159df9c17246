/*
 * Looks up every view of the account details dialog layout once, in the private constructor, and
 * exposes them as final fields so callers read and set them without repeated findViewById calls.
 * The only way to build one is inflate, which creates a fresh view tree that is not attached
 * anywhere; the caller puts getRoot into whatever shows the dialog.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.account_details_dialog, which DialogHelper shows. */
public final class AccountDetailsDialogBinding {

    private final View root;
    public final TextView screenshotHeader;
    public final TextView holderLabel;
    public final ImageView iconOne;
    public final TextView accountHolderValue;
    public final ImageView iconTwo;
    public final TextView accountNumberValue;
    public final ImageView iconThree;
    public final TextView accountTypeValue;
    public final ImageView iconFour;
    public final TextView ifscValue;
    public final TextView branchNameValue;
    public final TextView branchCodeValue;
    public final Button copyButton;
    public final Button smsButton;
    public final Button shareButton;

    /**
     * Each field is resolved against root, so a view id missing from the layout leaves that field
     * null rather than failing here.
     */
    private AccountDetailsDialogBinding(View root) {
        this.root = root;
        screenshotHeader = root.findViewById(R.id.screenshot_header);
        holderLabel = root.findViewById(R.id.holder_label);
        iconOne = root.findViewById(R.id.icon_one);
        accountHolderValue = root.findViewById(R.id.account_holder_value);
        iconTwo = root.findViewById(R.id.icon_two);
        accountNumberValue = root.findViewById(R.id.account_number_value);
        iconThree = root.findViewById(R.id.icon_three);
        accountTypeValue = root.findViewById(R.id.account_type_value);
        iconFour = root.findViewById(R.id.icon_four);
        ifscValue = root.findViewById(R.id.ifsc_value);
        branchNameValue = root.findViewById(R.id.branch_name_value);
        branchCodeValue = root.findViewById(R.id.branch_code_value);
        copyButton = root.findViewById(R.id.copy_button);
        smsButton = root.findViewById(R.id.sms_button);
        shareButton = root.findViewById(R.id.share_button);
    }

    /**
     * Returns the top view of the inflated tree, the one to hand to the dialog that displays it.
     */
    public View getRoot() {
        return root;
    }

    /**
     * A null parent with attachToRoot false returns the layout's own root, unattached. Each call
     * builds a new, independent set of views.
     */
    public static AccountDetailsDialogBinding inflate(LayoutInflater inflater) {
        return new AccountDetailsDialogBinding(inflater.inflate(R.layout.account_details_dialog, null, false));
    }
}
