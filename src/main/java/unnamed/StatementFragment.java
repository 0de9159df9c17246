package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.model.AccountStatementDTO;
import com.altetix.cedge.cedge.model.AllAccountDetailRes;
import com.altetix.mzrb.mzrb.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a getStatement_MOB reply handed over by AccountSummaryFragment (mini statement, ListKey
 * "last10transaction") or AccountStatementFragment ("fulltransaction"): the account and its
 * transactions. Arguments: accountno, json_response, matDate, matAmount, ListKey, frompage.
 */
public class StatementFragment extends Fragment {

    /** The header text of this screen. */
    protected int titleRes() {
        Bundle args = getArguments();
        return args != null && "last10transaction".equals(args.getString("ListKey")) ? R.string.mini_statement : R.string.acc_statement;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_statement_list, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.text_header)).setText(titleRes());
        ((TextView) view.findViewById(R.id.text_details)).setText(getString(R.string.text_account_no, args.getString("accountno", "")));
        AllAccountDetailRes reply = new Gson().fromJson(args.getString("json_response", "{}"), AllAccountDetailRes.class);
        List<AccountStatementDTO> rows = reply == null || reply.getAccountStatementDTO() == null
                ? new ArrayList<>() : reply.getAccountStatementDTO();
        RecyclerView list = view.findViewById(R.id.recycle_statement_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new StatementAdapter(getContext(), rows));
        view.findViewById(R.id.img_back).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        view.findViewById(R.id.img_home).setOnClickListener(v -> requireActivity().finish());
        return view;
    }
}
