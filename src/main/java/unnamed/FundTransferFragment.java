/*
 * The fragment inflates the shared services layout and colours the status bar and header from the
 * stored header colour. It then decrypts the user's stored service list and adds a row for each of
 * NEFT, RTGS and IMPS P2A whose service code appears in it. Each row's label text is also recorded
 * in transactionTypes against its transfer code. ListServiceAdapter reports a tapped row by that
 * label, so onMenuClick can look the code back up and open OtherBankTransferFragment in
 * R.id.frame1.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "Other Bank Transfer": lists the kinds of other-bank transfer (NEFT, RTGS, IMPS) found in the
 * user's stored service list and opens the transfer screen for the one tapped.
 */
public class FundTransferFragment extends Fragment implements MenuClickCallback {

    /**
     * Set in onAttach; onCreateView and onMenuClick both use it, so they depend on the fragment
     * having been attached first.
     */
    private Context context;

    /** The transfer type each listed label opens OtherBankTransferFragment with. */
    private final Map<String, String> transactionTypes = new HashMap<>();

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_common_main_services, container, false);
        // The same colour string feeds the status bar, this header and the adapter's labels;
        // Color.parseColor has no fallback here, so the stored value must parse, e.g. "#1A2B3C".
        String light = AppPreferences.getHeaderLight(context);
        new AppUtils().setStatusBarColor2(context, light);
        root.findViewById(R.id.rlay_header).setBackgroundColor(Color.parseColor(light));
        ((TextView) root.findViewById(R.id.text_header)).setText(ServiceType.MOB_F_FT_NEFT.getServiceName());
        // Back and home both close the hosting activity: this list is its first screen.
        root.findViewById(R.id.img_back).setOnClickListener(v -> requireActivity().finish());
        root.findViewById(R.id.img_home).setOnClickListener(v -> requireActivity().finish());

        // The decrypted service codes the user has; addIfEnabled tests each transfer service
        // against this list.
        List<String> services = new DisplayFormatter().decryptStringList(context, AppPreferences.getAllUserService(context));
        ArrayList<MenuItemData> itemData = new ArrayList<>();
        // Rows appear in this call order, and any service missing from the list gets no row, so
        // the list may end up with zero, one, two or three rows.
        addIfEnabled(services, itemData, ServiceType.MOB_F_FT_NEFT, R.string.other_bank_neft_transfer, "NEFT");
        addIfEnabled(services, itemData, ServiceType.MOB_F_FT_RTGS, R.string.other_bank_rtgs_transfer, "RTGS");
        addIfEnabled(services, itemData, ServiceType.MOB_F_FT_IMPS_P2A, R.string.other_bank_p2a_transfer, "IMPS_P2A");

        RecyclerView servicerecycler_list = root.findViewById(R.id.servicerecycler_list);
        servicerecycler_list.setLayoutManager(new LinearLayoutManager(context));
        servicerecycler_list.setAdapter(new ListServiceAdapter(context, itemData, light, this));
        return root;
    }

    /**
     * The label string is both the row text and the map key, so two services with the same label
     * text would share one map entry, the later one winning.
     */
    private void addIfEnabled(List<String> services, List<MenuItemData> itemData, ServiceType service, int label, String transactionType) {
        if (services.contains(service.getService())) {
            itemData.add(new MenuItemData(getString(label), service.getIcon()));
            transactionTypes.put(getString(label), transactionType);
        }
    }

    /**
     * menuName is the tapped row's label. Example: tapping the row for
     * R.string.other_bank_rtgs_transfer looks up "RTGS"; a label never added gives null for
     * "FromTransactionType".
     */
    @Override
    public void onMenuClick(String menuName) {
        Fragment transferFragment = new OtherBankTransferFragment();
        // This only sets a Slide enter transition on the new fragment, so it has to happen before
        // the commit for the replace to animate.
        new FragmentNavigator().navigateTo(context, transferFragment);
        Bundle args = new Bundle();
        args.putString("FromTransactionType", transactionTypes.get(menuName));
        args.putString("FromWhichPage", "mainpage");
        transferFragment.setArguments(args);
        // No addToBackStack is called, so this replace is not recorded for the fragment manager's
        // back navigation.
        getParentFragmentManager().beginTransaction().replace(R.id.frame1, transferFragment).commit();
    }

    /**
     * Long presses on transfer rows do nothing.
     */
    @Override
    public void onMenuLongClick(String menuName) {
    }
}
