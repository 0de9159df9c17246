/*
 * Builds a one-column list from the JSON array stored in default SharedPreferences, keeping only
 * objects whose planType equals this tab's argument, and labels each with label(). plans and
 * labels grow in step, so a list position picks the matching object. A tap sets RESULT_OK with
 * that object's JSON and finishes the host activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.altetix.mzrb.mzrb.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One tab of Payu_Activity_ViewPlan: the plans of one planType out of the list the activity saved
 * under "getplans_response". Picking a plan returns it to the caller as "str_jsonresponse".
 */
public class PlanFragment extends Fragment {

    /**
     * Serves both as the argument key and as the JSON field that each plan is matched on.
     */
    private static final String PLAN_TYPE = "planType";

    public static Fragment newInstance(String planType) {
        PlanFragment fragment = new PlanFragment();
        Bundle args = new Bundle();
        args.putString(PLAN_TYPE, planType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of fragment_plan must be a ListView, or this cast throws.
        ListView list = (ListView) inflater.inflate(R.layout.fragment_plan, container, false);
        String planType = requireArguments().getString(PLAN_TYPE);
        List<JSONObject> plans = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        try {
            // The default "[]" turns a missing preference into an empty tab rather than an
            // exception.
            JSONArray all = new JSONArray(PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("getplans_response", "[]"));
            for (int i = 0; i < all.length(); i++) {
                JSONObject plan = all.getJSONObject(i);
                if (plan.optString(PLAN_TYPE).equals(planType)) {
                    // Added together with its label, so list position i indexes both lists. On a
                    // JSONException partway through, the plans read before it stay listed.
                    plans.add(plan);
                    labels.add(label(plan));
                }
            }
        } catch (JSONException e) {
            // no readable plans: the tab stays empty
        }
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Activity activity = requireActivity();
            // Sends back the whole object, planType included, as its JSON text.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("str_jsonresponse", plans.get(position).toString()));
            activity.finish();
        });
        return list;
    }

    /** The plan's values other than its type, one per line. */
    private static String label(JSONObject plan) {
        StringBuilder text = new StringBuilder();
        // Follows the object's own key order. For example,
        // {"planType":"Data","amount":"199","validity":"28 days"} gives "199" and "28 days" on two
        // lines.
        for (Iterator<String> keys = plan.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals(PLAN_TYPE) && !plan.optString(key).isEmpty()) {
                // A newline goes only before a value that is not the first, so no label starts or
                // ends with one, and empty values add nothing.
                text.append(text.length() == 0 ? "" : "\n").append(plan.optString(key));
            }
        }
        return text.toString();
    }
}
