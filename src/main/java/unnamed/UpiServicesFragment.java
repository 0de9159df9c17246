/*
 * Shows the UPI services menu: it decrypts the bank id and the user's enabled services, turns the
 * two known UPI service codes into menu items and lists them. For one bank id the layout follows a
 * stored list-or-grid switch, and every other bank gets a list. A click on an item goes through
 * serviceClickListener, which opens the matching payment screen in frame1 or, for any other item,
 * starts the home page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class UpiServicesFragment extends Fragment implements View.OnClickListener {

    private Context context;

    private FragmentNavigator navigator;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_common_main_services, container, false);

        navigator = new FragmentNavigator();
        AppUtils styler = new AppUtils();

        AppPreferences.getHeaderDark(context);
        String light = AppPreferences.getHeaderLight(context);

// Header Components
        RelativeLayout rlayHeader = root.findViewById(R.id.rlay_header);
        TextView headerTxt = root.findViewById(R.id.text_header);
        RelativeLayout backBtn = root.findViewById(R.id.img_back);
        headerTxt.setText(getString(R.string.upi_otpions));
        RelativeLayout homeBtn = root.findViewById(R.id.img_home);

        // bank stays empty when decryption fails, which sends the layout to the default list
        // branch.
        String bank = "";
        CryptoHelper helper = new CryptoHelper();

        try {
            bank = helper.decrypt(
                    AppPreferences.getBankId(context),
                    CryptoHelper.deriveKey(
                            AppPreferences.getAndroidId(context),
                            AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))
                    )
            );
        } catch (Exception ignored) {
        }
// Apply UI Color + Build Services
        styler.setStatusBarColor2(context, light);
        rlayHeader.setBackgroundColor(Color.parseColor(light));

        backBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);

        RecyclerView servicerecycler_list = root.findViewById(R.id.servicerecycler_list);

        ArrayList<MenuItemData> itemData = new ArrayList<>();
        // The stored service list is encrypted and decrypts to a JSON array of service codes.
        String menuStr = AppPreferences.getAllUserService(context);
        try {
            menuStr = helper.decrypt(
                    menuStr,
                    CryptoHelper.deriveKey(
                            AppPreferences.getAndroidId(context),
                            AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))
                    )
            );
            JSONArray jArray = new JSONArray(menuStr);
            // Only the two UPI codes add items, compared ignoring case, and the items keep the
            // array's order; other codes are skipped. If decryption or parsing fails, the list
            // keeps whatever items were added before the failure and may be empty.
            for (int i = 0; i < jArray.length(); i++) {
                if (jArray.get(i).toString().equalsIgnoreCase("MOB_F_FT_UPIPayToVPA"))
                    itemData.add(new MenuItemData(getString(R.string.paytovpa), R.drawable.payvpa));

                else if (jArray.get(i).toString().equalsIgnoreCase("MOB_F_FT_UPIPayAccount"))
                    itemData.add(new MenuItemData(getString(R.string.paytoaccno), R.drawable.paybank));
            }
        } catch (Exception ignored) {
        }

        // Only this bank id honours the list or grid switch, and the grid shows three items per
        // row.
        if (bank.equalsIgnoreCase("AJMSB1")) {

            // A switch value of list, ignoring case, picks the list; any other value picks the
            // grid.
            if (AppPreferences.getSwitchStatus(context).equalsIgnoreCase("list")) {
                servicerecycler_list.setLayoutManager(new LinearLayoutManager(context));
                ListServiceAdapter listAdapter =
                        new ListServiceAdapter(context, itemData, light, serviceClickListener);
                servicerecycler_list.setAdapter(listAdapter);

            } else {

                servicerecycler_list.setLayoutManager(new GridLayoutManager(context, 3));
                GridServiceAdapter gridAdapter =
                        new GridServiceAdapter(itemData, light, serviceClickListener);
                servicerecycler_list.setAdapter(gridAdapter);

            }
        } else {
            servicerecycler_list.setLayoutManager(new LinearLayoutManager(context));

            ListServiceAdapter listAdapter =
                    new ListServiceAdapter(context, itemData, light, serviceClickListener);
            servicerecycler_list.setAdapter(listAdapter);
        }

        return root;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_back:
                // Back pops the top entry of the activity's back stack, while home finishes the
                // activity.
                getActivity().getSupportFragmentManager().popBackStack();
                break;

            case R.id.img_home:
                getActivity().finish();
                break;
        }
    }

    private final MenuClickCallback serviceClickListener = new MenuClickCallback() {
        @Override
        public void onMenuClick(String menuName) {
            // Menu names are matched against the same localized strings used to build the items,
            // so the item titles and these checks must stay in step.
            if (menuName.equalsIgnoreCase(context.getString(R.string.paytovpa))) {
                Fragment payToMobileFragment = new PayToVpaFragment();
                // After navigator.navigateTo, the fragment is also placed in frame1 through the
                // parent fragment manager, with its own back stack entry.
                navigator.navigateTo(context, payToMobileFragment);

                FragmentManager fma = getParentFragmentManager();
                FragmentTransaction txa = fma.beginTransaction();
                txa.replace(R.id.frame1, payToMobileFragment);
                txa.addToBackStack(null);
                txa.commit();
            } else if (menuName.equalsIgnoreCase(context.getString(R.string.paytoaccno))) {
                Fragment payAccountFragment = new OtherBankTransferFragment();
                navigator.navigateTo(context, payAccountFragment);

                Bundle args = new Bundle();
                // The transfer screen receives UPI_P2A as its transaction type and innerpage as
                // the page it was opened from.
                args.putString("FromTransactionType", "UPI_P2A");
                args.putString("FromWhichPage", "innerpage");
                payAccountFragment.setArguments(args);
                FragmentManager fma = getParentFragmentManager();
                FragmentTransaction txa = fma.beginTransaction();
                txa.replace(R.id.frame1, payAccountFragment);
                txa.addToBackStack(null);
                txa.commit();
            } else {
                // Any other menu name starts BaseUIActivity with HomePage as the class type.
                Intent intent = new Intent(context, BaseUIActivity.class);
                intent.putExtra("classType", "HomePage");
                startActivity(intent);
            }
        }

        @Override
        public void onMenuLongClick(String menuName) {
        }
    };
}
