package unnamed;

import android.content.Context;
import android.widget.Button;

import androidx.gridlayout.widget.GridLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Fills a grid with a scrambled PIN keypad: the digits 0-9 in a new random order each time, plus
 * a clear key and a delete key.
 */
public class PinPadHelper {

    public void attachKeypad(Context context, GridLayout grid, IntConsumer onDigit, Runnable onClear, Runnable onDelete) {
        List<Integer> digits = new ArrayList<>();
        for (int d = 0; d <= 9; d++) {
            digits.add(d);
        }
        Collections.shuffle(digits);
        grid.removeAllViews();
        grid.setColumnCount(3);
        for (int i = 0; i < digits.size(); i++) {
            int digit = digits.get(i);
            if (i == 9) {
                grid.addView(key(context, "CLR", v -> onClear.run()));
            }
            grid.addView(key(context, String.valueOf(digit), v -> onDigit.accept(digit)));
        }
        grid.addView(key(context, "DEL", v -> onDelete.run()));
    }

    private Button key(Context context, String label, android.view.View.OnClickListener action) {
        Button key = new Button(context);
        key.setText(label);
        key.setOnClickListener(action);
        return key;
    }
}
