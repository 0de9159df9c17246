/*
 * Builds a fixed list of ten languages, finds the stored code's index and hands both to
 * LanguageAdapter with this fragment as listener. A tap only records the code in selectedLocale;
 * nothing is applied until Continue. Close, or Continue with no tap, just finishes the activity.
 * Otherwise LocaleHelper.setLocale runs, BaseUIActivity is started for "HomePage" and this
 * activity finishes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;

/**
 * NAP's language page, opened from the home page drawer: the language list of the login screen's
 * dialog. Continue stores the chosen code as "Saved Locale" (read by BA when it wraps each screen's
 * context) and reopens the home page so every screen is built in that language; close goes back.
 */
public class LanguageFragment extends Fragment implements LocaleChangeListener {

    /**
     * Empty until a row is tapped; applyLocale treats empty as no change.
     */
    private String selectedLocale = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_change_langauge, container, false);
        ArrayList<LanguageItem> languages = new ArrayList<>();
        languages.add(new LanguageItem("English", "English", "en"));
        languages.add(new LanguageItem("Hindi", "हिंदी", "hi"));
        languages.add(new LanguageItem("Kannada", "ಕನ್ನಡ", "kn"));
        languages.add(new LanguageItem("Tamil", "தமிழ்", "ta"));
        languages.add(new LanguageItem("Telugu", "తెలుగు", "te"));
        languages.add(new LanguageItem("Marathi", "मराठी", "mr"));
        languages.add(new LanguageItem("Gujarathi", "ગુજરાતી", "gu"));
        languages.add(new LanguageItem("Malayalam", "മലയാളം", "ml"));
        languages.add(new LanguageItem("Urdu", "اردو", "ur"));
        languages.add(new LanguageItem("Bengali", "বাংলা", "bn"));
        // The LocaleHelper value is used only when "Saved Locale" is absent from the preferences.
        String saved = requireContext().getSharedPreferences("Locale Preference", Context.MODE_PRIVATE)
                .getString("Saved Locale", LocaleHelper.getLanguage(requireContext()));
        // Matching ignores case and the last match wins; no match, e.g. a stored "fr", leaves 0,
        // so English starts checked. A stored "HI" gives index 1.
        int selected = 0;
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getCode().equalsIgnoreCase(saved)) selected = i;
        }
        RecyclerView list = view.findViewById(R.id.recycle_langague);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new LanguageAdapter(languages, this, selected));
        view.findViewById(R.id.img_close).setOnClickListener(v -> requireActivity().finish());
        Button continueButton = view.findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(v -> applyLocale());
        return view;
    }

    @Override
    public void onLocaleSelected(String code) {
        selectedLocale = code;
    }

    private void applyLocale() {
        // Tapping the already-stored language still counts as a choice and restarts the home page.
        if (selectedLocale.isEmpty()) {
            requireActivity().finish();
            return;
        }
        Context context = requireContext();
        // Runs before the intent is built so the home page started next reads the new code.
        LocaleHelper.setLocale(context, selectedLocale);
        Intent intent = new Intent(context, BaseUIActivity.class);
        intent.putExtra("classType", "HomePage");
        // Without FLAG_ACTIVITY_SINGLE_TOP, CLEAR_TOP finishes an existing BaseUIActivity and
        // everything above it, so the home page is created anew.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing keeps this page from returning with the back key over the new home page.
        requireActivity().finish();
    }
}
