/*
 * Renders one account's details as a single block of text. It parses the JSON reply from the
 * arguments with Gson, appends labelled lines for whatever details it finds, and adds a maturity
 * line when a maturity date was passed. Back pops this fragment off the back stack, and home
 * closes the hosting activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.altetix.cedge.cedge.model.AccountDetails;
import com.altetix.cedge.cedge.model.BasicAccountsData;
import com.altetix.mzrb.mzrb.R;
import com.google.gson.Gson;

/**
 * Shows a getAccountDetails_MOB reply handed over by AccountSummaryFragment (arguments accountno,
 * json_response, matDate, matAmount, ProductCode): holder, number, type, IFSC, branch, and the
 * maturity of a deposit.
 */
public class AccountDetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_service_title, container, false);
        // With no arguments an empty Bundle is used, so every lookup below falls back to its
        // default value.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.text_header)).setText(R.string.account_details);
        // A missing reply defaults to "{}", which Gson parses with no fields set. An empty string
        // parses to null, which the next line turns into null details, leaving only the account
        // number line.
        BasicAccountsData reply = new Gson().fromJson(args.getString("json_response", "{}"), BasicAccountsData.class);
        AccountDetails details = reply == null ? null : reply.getAccountDetails();
        StringBuilder text = new StringBuilder(getString(R.string.text_account_no, args.getString("accountno", "")));
        if (details != null) {
            text.append('\n').append(getString(R.string.label_acc_holder)).append(": ").append(details.getAccountHolderName())
                    .append('\n').append(getString(R.string.label_acc_type)).append(": ").append(details.getAccountType())
                    .append('\n').append(getString(R.string.label_ifsc)).append(": ").append(details.getIfscCode())
                    .append('\n').append(getString(R.string.label_branch)).append(": ").append(details.getBranchName())
                    .append(" (").append(details.getBranchCode()).append(')');
        }
        String matDate = args.getString("matDate", "");
        // The maturity line appears only for a non-empty matDate. matAmount is printed after the
        // rupee sign as given, and is empty when absent.
        if (matDate != null && !matDate.isEmpty()) {
            text.append('\n').append(getString(R.string.label_maturity)).append(": ").append(matDate)
                    .append("  \u20B9 ").append(args.getString("matAmount", ""));
        }
        ((TextView) view.findViewById(R.id.text_details)).setText(text);
        view.findViewById(R.id.img_back).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        view.findViewById(R.id.img_home).setOnClickListener(v -> requireActivity().finish());
        return view;
    }
}
