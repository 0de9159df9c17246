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
import com.altetix.mzrb.mzrb.R;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.CommonMain2Binding;
import unnamed.LanguageFragment;
import unnamed.LoginFragment;
import unnamed.ProfileFragment;
import unnamed.SerializableMarker;

/**
 * Hosts one fragment in R.id.frame1, chosen by the "FromWhichPage" intent extra. onCreate binds
 * the layout, sets the enter transition and then loads the fragment, in that order.
 */
public class NAP extends BA
{
    private Context context;
    private AppUtils appHelper;

    private void bindLayout() {
        ((CommonMain2Binding) DataBindingUtil.setContentView(this, R.layout.common_main2))
                .setMarker(new SerializableMarker());
    }

    private Transition createExplodeTransition() {
        Transition t = new Explode();
        t.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        return t;
    }

    private void loadFragment() {
        // The dark header colour from preferences themes this screen.
        String bankColor = AppPreferences.getHeaderDark(context);
        String from      = getIntent().getStringExtra("FromWhichPage");
        appHelper.setStatusBarColor2(context, bankColor);

        FragmentTransaction tx;
        Fragment f;
        // Matching ignores case. Branches that only pick tx and f share the single commit at the
        // end of the method.
        if (from.equalsIgnoreCase("profile")) {
            tx = getSupportFragmentManager().p();
            f  = new ProfileFragment();
        } else if (from.equalsIgnoreCase("language")) {
            tx = getSupportFragmentManager().p();
            f  = new LanguageFragment();
        } else if (from.equalsIgnoreCase("loginepass")) {
            f = new LoginFragment();
            Bundle b = new Bundle();
            b.putString("FromWhichPage", "loginepass");
            b.putString("FromBack", "expirepin");
            f.setArguments(b);
            tx = getSupportFragmentManager().p();
        } else if (from.equalsIgnoreCase("profilepage")) {
            f = new LoginFragment();
            Bundle b = new Bundle();
            b.putString("FromWhichPage", "profilepage");
            b.putString("FromBack", "expirepin");
            f.setArguments(b);
            // This branch commits its own transaction and returns, so the shared commit below is
            // skipped.
            getSupportFragmentManager().p().q(R.id.frame1, f).i();
            return;
        } else if (from.equalsIgnoreCase("expirempass")) {
            f = new LoginFragment();
            Bundle b = new Bundle();
            b.putString("FromWhichPage", "loginepass");
            b.putString("FromBack", "expirepin");
            b.putString("FromMain", "expirempass");
            f.setArguments(b);
            tx = getSupportFragmentManager().p();
        } else {
            // An unrecognised value starts BaseUIActivity as the login screen instead of loading a
            // fragment.
            Intent i = new Intent(this, BaseUIActivity.class);
            i.putExtra("classType", "LoginScreen");
            startActivity(i);
            return;
        }
        tx.q(R.id.frame1, f).i();
    }

    private void setupWindowTransition() {
        Transition t = createExplodeTransition();
        getWindow().setEnterTransition(t);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getSupportFragmentManager().d1();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before loadFragment, which reads preferences through it.
        context   = this;
        appHelper = new AppUtils();

        bindLayout();
        setupWindowTransition();
        loadFragment();
    }
}
