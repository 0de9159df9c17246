/*
 * Each row is a RadioButton built in code with black text, not inflated, and labelled "Name
 * (native name)". selected is the only state: binding checks the row at that position, and a tap
 * moves it, reports the code and redraws. Example: selectedIndex 2, tap row 5, selected becomes 5,
 * onLocaleSelected gets languages[5]'s code, and row 2 rebinds unchecked.
 */
package unnamed;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The languages of the language dialog, one radio row each; the row at selectedIndex starts
 * checked and a tap reports the row's code to the listener.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {

    private final ArrayList<LanguageItem> languages;
    private final LocaleChangeListener listener;
    /**
     * Starts at the given index; an index outside the list checks no row until the first tap.
     */
    private int selected;

    public LanguageAdapter(ArrayList<LanguageItem> languages, LocaleChangeListener listener, int selectedIndex) {
        this.languages = languages;
        this.listener = listener;
        this.selected = selectedIndex;
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RadioButton row = new RadioButton(parent.getContext());
        row.setTextColor(Color.BLACK);
        return new LanguageHolder(row);
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int position) {
        LanguageItem item = languages.get(position);
        holder.row.setText(item.getName() + " (" + item.getNativeName() + ")");
        holder.row.setChecked(position == selected);
        holder.row.setOnClickListener(v -> {
            // A holder no longer bound to an item, e.g. mid data change, reports NO_POSITION;
            // returning avoids calling languages.get with -1.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            selected = holder.getAdapterPosition();
            listener.onLocaleSelected(languages.get(selected).getCode());
            // Rebinding every row unchecks the previously checked button, since each RadioButton
            // stands alone and no RadioGroup links them.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    static class LanguageHolder extends RecyclerView.ViewHolder {
        final RadioButton row;

        LanguageHolder(RadioButton row) {
            super(row);
            this.row = row;
        }
    }
}
