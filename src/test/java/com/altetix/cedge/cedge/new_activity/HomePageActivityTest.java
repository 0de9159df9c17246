/*
 * Before each test the customer logs in with MPIN 135790 through HomeHost. The test waits for the
 * login screen to start its next screen, builds HomePageActivity directly, and waits until the
 * transaction list has an adapter. open taps a view on the home page, checks which activity was
 * started, and builds that activity from the started intent. The logout tests confirm the dialog
 * and then reuse the stored token in an account request until the bank's reply starts with ALERT,
 * which shows the session has ended.
 */
package com.altetix.cedge.cedge.new_activity;

import static com.altetix.cedge.cedge.new_activity.HomeHost.logIn;
import static com.altetix.cedge.cedge.new_activity.HomeHost.nextStarted;
import static com.altetix.cedge.cedge.new_activity.HomeHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.activity.BankProducts;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.mzrb.mzrb.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.ApiEndpoint;
import unnamed.AppPreferences;
import unnamed.DisplayFormatter;
import unnamed.LocaleHelper;

/** What the logged-in customer opens from the home page: profile, notifications, language, products, logout. */
public class HomePageActivityTest extends HomeHost {

    private HomePageActivity home;

    @Before
    public void logInToHome() throws Exception {
        LoginActivity login = logIn(context, "135790");
        // The started intent is not used; waiting for it only ensures the login has gone through
        // before the home page is built.
        nextStarted(login);
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        RecyclerView transactions = home.findViewById(R.id.transaction_list);
        // An adapter on the transaction list marks that the home page has received its data.
        waitFor("home page", () -> transactions.getAdapter() != null);
    }

    /** The intent the home page started on this tap, built into its activity. */
    private <T extends android.app.Activity> T open(int id, Class<T> screen) throws InterruptedException {
        home.findViewById(id).performClick();
        Intent intent = nextStarted(home);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the started intent gives the new screen the extras the home page put into
        // it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void profileShowsTheCustomerAndTheCkycNumber() throws Exception {
        NewProfileActivity profile = open(R.id.profile_button, NewProfileActivity.class);
        TextView ckyc = profile.findViewById(R.id.ckyc_number);
        // The CKYC number arrives later than the rest of the profile, so the test waits for it.
        // The CIF and mobile number are compared right after.
        waitFor("CKYC number", () -> "10012345678901".equals(ckyc.getText().toString()));
        assertEquals(HomeHost.CIF, ((TextView) profile.findViewById(R.id.cif_number)).getText().toString());
        assertEquals("9000000001", ((TextView) profile.findViewById(R.id.mobile_number)).getText().toString());
    }

    @Test
    public void notificationsListTheBanksMessages() throws Exception {
        NotificationActivity notifications = open(R.id.notification_icon, NotificationActivity.class);
        RecyclerView list = notifications.findViewById(R.id.rv_notifications);
        waitFor("notifications", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void languagePageStoresTheChosenLanguageAndReopensHome() throws Exception {
        NAP page = open(R.id.language_button, NAP.class);
        assertEquals("language", page.getIntent().getStringExtra("FromWhichPage"));
        RecyclerView languages = page.findViewById(R.id.recycle_langague);
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        languages.measure(0, 0);
        languages.layout(0, 0, 1000, 2000);
        // Taps the second language in the list; the next assertions expect "hi" to be stored.
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        page.findViewById(R.id.btn_continue).performClick();
        assertEquals("hi", LocaleHelper.getLanguage(LocaleHelper.wrap(context)));
        assertEquals("HomePage", nextStarted(page).getStringExtra("classType"));
    }

    @Test
    public void productsOpenTheBankProducts() throws Exception {
        home.findViewById(R.id.products_button).performClick();
        assertEquals(BankProducts.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /** Confirms the logout dialog; the screen then opens the login screen, the bank ends the session and the screen closes. */
    private void assertLoggedOut(android.app.Activity screen) throws InterruptedException {
        HomeHost.tapDialogButton("Logout");
        Intent next = nextStarted(screen);
        assertEquals("LoginScreen", next.getStringExtra("classType"));
        // The token is stored encrypted, and the request needs it in plain text.
        String token = new DisplayFormatter().decryptWithKey(context, AppPreferences.getToken(context));
        String request = "{\"cifNumber\":\"" + HomeHost.CIF + "\",\"token\":\"" + token + "\"}";
        // Each poll sends a full request and waits for its reply. A reply starting with ALERT
        // marks the token as no longer accepted. The InterruptedException is wrapped because a
        // BooleanSupplier cannot throw checked exceptions.
        waitFor("session closed", () -> {
            try {
                return HomeHost.send(context, ApiEndpoint.GET_ALL_ACCOUNT_DETAILS_MOB, request).startsWith("ALERT");
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() throws Exception {
        home.findViewById(R.id.logout_button).performClick();
        assertLoggedOut(home);
    }

    @Test
    public void profileLogoutTextEndsTheSession() throws Exception {
        NewProfileActivity profile = open(R.id.profile_button, NewProfileActivity.class);
        // tapText returns the clickable view the tap reached; it must be the logout row, not the
        // label inside it.
        assertEquals(R.id.logout_container, HomeHost.tapText(profile.getWindow().getDecorView(), "Logout").getId());
        assertLoggedOut(profile);
    }
}
