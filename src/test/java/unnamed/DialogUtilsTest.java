/*
 * Shows DialogUtils' alert and confirm dialogs in a themed activity, presses their buttons, and
 * reads the strings each dialog passes to its callback, which here appends to one list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    private AppCompatActivity startActivity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompat requires an AppCompat theme when the
        // activity is created.
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    @Test
    public void alertShowsMessageAndReportsItsTypeOnOk() {
        AppCompatActivity activity = startActivity();
        List<String> results = new ArrayList<>();

        // The callback is the list's add, so each reported string lands in results in click order.
        DialogUtils.showAlert(results::add, new AppUtils(), "#1565C0", activity, "Transfer done", "SUCCESS");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Transfer done", ((TextView) dialog.findViewById(R.id.text_succesmsg)).getText().toString());
        // OK closes the dialog and reports the type passed in, here SUCCESS.
        dialog.findViewById(R.id.btn_success_).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("SUCCESS", results.get(0));

        // The confirm dialog runs with null for its second and third arguments.
        DialogUtils.showConfirmDialog(results::add, null, null, activity, "Continue?", "Register");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_).performClick();
        DialogUtils.showConfirmDialog(results::add, null, null, activity, "Continue?", "Register");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_success_).performClick();
        // Cancel reports the bare type and OK prefixes it with yes+, giving Register at index 1
        // and yes+Register at index 2.
        assertEquals("Register", results.get(1));
        assertEquals("yes+Register", results.get(2));
    }
}
