/*
 * Routes to a single destination chosen by the "FromWhichPage" intent extra. A profile or language
 * fragment goes into frame1, an expired PIN opens the PIN screen, and any other value opens the
 * login screen. onCreate binds the layout, sets the enter transition and then routes. The routing
 * must come last because the fragment replaces the view with id frame1 from that layout. The three
 * PIN branches share openPinChange, which adds the PIN type and closes this activity.
 */
package com.altetix.cedge.cedge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Explode;
import android.transition.Transition;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.cedge.cedge.new_activity.MTPINNumberActivity;
import com.altetix.mzrb.mzrb.R;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.CommonMain2Binding;
import unnamed.LanguageFragment;
import unnamed.PinExtraKey;
import unnamed.ProfileFragment;
import unnamed.SerializableMarker;

public class NAP extends BA
{
    private Context context;
    private AppUtils appHelper;

    private void bindLayout() {
        ((CommonMain2Binding) DataBindingUtil.setContentView(this, R.layout.common_main2))
                .setMarker(new SerializableMarker());
    }

    /**
     * The duration comes from an integer resource, so the animation length is set in resources
     * rather than in code.
     */
    private Transition createExplodeTransition() {
        Transition t = new Explode();
        t.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        return t;
    }

    private void loadFragment() {
        // The dark header colour stored in preferences is the one applied to the status bar here.
        String bankColor = AppPreferences.getHeaderDark(context);
        // The extra must be present: a null value throws NullPointerException at the first
        // equalsIgnoreCase below.
        String from      = getIntent().getStringExtra("FromWhichPage");
        appHelper.setStatusBarColor2(context, bankColor);

        // Only the profile and language branches assign tx and f; every other branch returns
        // first, so the shared commit only ever runs for those two.
        FragmentTransaction tx;
        Fragment f;
        if (from.equalsIgnoreCase("profile")) {
            tx = getSupportFragmentManager().beginTransaction();
            f  = new ProfileFragment();
        } else if (from.equalsIgnoreCase("language")) {
            tx = getSupportFragmentManager().beginTransaction();
            f  = new LanguageFragment();
        } else if (from.equalsIgnoreCase("loginepass")) {
            Intent pin = new Intent(this, MTPINNumberActivity.class);
            Bundle b = new Bundle();
            // Both extras tell the PIN screen where it was opened from; "expirepin" is the same in
            // all three PIN branches.
            b.putString("FromWhichPage", "loginepass");
            b.putString("FromBack", "expirepin");
            pin.putExtras(b);
            openPinChange(pin, PinExtraKey.Change_MPIN);
            return;
        } else if (from.equalsIgnoreCase("profilepage")) {
            Intent pin = new Intent(this, MTPINNumberActivity.class);
            Bundle b = new Bundle();
            b.putString("FromWhichPage", "profilepage");
            b.putString("FromBack", "expirepin");
            pin.putExtras(b);
            // This branch starts its own screen and returns, so the shared commit below is
            // skipped.
            openPinChange(pin, PinExtraKey.Change_TPIN);
            return;
        } else if (from.equalsIgnoreCase("expirempass")) {
            Intent pin = new Intent(this, MTPINNumberActivity.class);
            Bundle b = new Bundle();
            // This branch sends "loginepass" as its FromWhichPage, like the loginepass branch. It
            // differs only by the extra FromMain value.
            b.putString("FromWhichPage", "loginepass");
            b.putString("FromBack", "expirepin");
            b.putString("FromMain", "expirempass");
            pin.putExtras(b);
            openPinChange(pin, PinExtraKey.Change_MPIN);
            return;
        } else {
            // Any unmatched value, for example "settings", falls through to here. Unlike the PIN
            // branches, this one does not finish the current activity.
            Intent i = new Intent(this, BaseUIActivity.class);
            i.putExtra("classType", "LoginScreen");
            startActivity(i);
            return;
        }
        tx.replace(R.id.frame1, f).commit();
    }

    /** An expired PIN: the PIN screen sets a new one (pinType Change_MPIN or Change_TPIN) in place of this host. */
    private void openPinChange(Intent pin, PinExtraKey pinType) {
        // Both the key and the value come from the enum's getValue, so the PIN screen reads the
        // type under the SELECT_PIN key.
        pin.putExtra(PinExtraKey.SELECT_PIN.getValue(), pinType.getValue());
        startActivity(pin);
        // Finishing here removes this host from the back stack, so Back on the PIN screen does not
        // return to an empty frame.
        finish();
    }

    private void setupWindowTransition() {
        Transition t = createExplodeTransition();
        getWindow().setEnterTransition(t);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the extra popBackStack then pops one more fragment
        // transaction, if there is one.
        super.onBackPressed();
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context   = this;
        appHelper = new AppUtils();

        // The binding must come before loadFragment, which commits into frame1 from this layout
        // and also sets the status bar colour.
        bindLayout();
        setupWindowTransition();
        loadFragment();
    }
}
