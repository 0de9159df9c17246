/*
 * Tests MPIN login on HomeHost's registered phone against the bank server. The right MPIN starts
 * BaseUIActivity for the home page, where the account number is masked, the balance stays hidden
 * until revealed, and three transactions are listed. A wrong MPIN shows the bank's alert, empties
 * the boxes and starts nothing. The row texts on the login screen are tapped as a finger would tap
 * them, and each must reach its own row.
 */
package com.altetix.cedge.cedge.new_activity;

import static com.altetix.cedge.cedge.new_activity.HomeHost.alertText;
import static com.altetix.cedge.cedge.new_activity.HomeHost.logIn;
import static com.altetix.cedge.cedge.new_activity.HomeHost.nextStarted;
import static com.altetix.cedge.cedge.new_activity.HomeHost.openLogin;
import static com.altetix.cedge.cedge.new_activity.HomeHost.tapText;
import static org.robolectric.Shadows.shadowOf;
import static com.altetix.cedge.cedge.new_activity.HomeHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.mzrb.mzrb.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** MPIN login against the bank stand-in, and the home page it leads to. */
public class LoginActivityTest extends HomeHost {

    @Test
    public void rightMpinOpensHomeWithTheBalanceAndLastTransactions() throws Exception {
        LoginActivity login = logIn(context, "135790");
        // Nothing is tapped after logIn fills the six boxes, so the started screen follows from
        // the typing alone.
        Intent next = nextStarted(login);
        assertEquals(BaseUIActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomePage", next.getStringExtra("classType"));

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        RecyclerView transactions = home.findViewById(R.id.transaction_list);
        waitFor("last transactions", () -> transactions.getAdapter() != null);
        // The adapter holds exactly three transactions for this customer.
        assertEquals(3, transactions.getAdapter().getItemCount());
        TextView number = home.findViewById(R.id.account_number);
        TextView balance = home.findViewById(R.id.saving_account_balance);
        assertEquals("********0001", number.getText().toString());
        // The hidden balance is "₹ " followed by one or more asterisks and "/-". The actual text
        // is the assertion message, so a failure shows what was displayed.
        assertTrue(balance.getText().toString(), balance.getText().toString().matches("₹ \\*+/-"));
        home.findViewById(R.id.hide_amount).performClick();
        // Tapping hide_amount reveals the balance in grouped form with two decimals.
        assertEquals("₹ 52,340.75/-", balance.getText().toString());
    }

    @Test
    public void wrongMpinShowsTheBanksAlertAndClearsTheBoxes() throws Exception {
        LoginActivity login = logIn(context, "000000");
        waitFor("alert", () -> alertText().startsWith("Invalid MPIN"));
        // The first box is checked as evidence that the boxes were cleared after the alert.
        assertEquals("", ((EditText) login.findViewById(R.id.inputCode1)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The rows take a tap on their text: Contact Us opens the bank's page, Register and Switch account start over. */
    @Test
    public void rowTextsRunTheirRows() throws Exception {
        LoginActivity login = openLogin(context);
        assertFalse(login.findViewById(R.id.face_text).isShown());
        assertEquals(R.id.contact_us_tab, tapText(login.getWindow().getDecorView(), "Contact Us").getId());
        // The contact row starts its intent at once, so the queue is read directly, without
        // nextStarted.
        Intent contact = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals("https://bank.example/contact", contact.getDataString());

        int[] rows = {R.id.new_account, R.id.switch_different_account};
        String[] texts = {"Register", "Switch account"};
        for (int i = 0; i < rows.length; i++) {
            // A fresh login screen for each row, because the previous tap finishes the screen it
            // was made on.
            login = openLogin(context);
            assertEquals(rows[i], tapText(login.getWindow().getDecorView(), texts[i]).getId());
            // SIM binding is on: the app starts over from the launcher, as for a new device.
            assertEquals(BaseUIActivity.class.getName(), nextStarted(login).getComponent().getClassName());
            assertTrue(login.isFinishing());
        }
    }
}
