/*
 * Turns a JSON array of plans, passed in the getplans extra, into one ViewPager tab per distinct
 * planType, each page being a PlanFragment built from that type. onCreate themes the toolbar and
 * tab strip, reads the JSON, finds the pager and tabs, and only then calls loadPlans, which needs
 * all of them. The raw JSON is also stored in default SharedPreferences under getplans_response.
 * Leaving through onBackPressed returns RESULT_OK with an empty str_jsonresponse extra.
 */
package com.altetix.cedge.cedge.payubillpayrecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import androidx.fragment.app.FragmentPagerAdapter;
import unnamed.PlanFragment;

public class Payu_Activity_ViewPlan extends BA {
    private ArrayList<String> planTypes;
    private String plansJson;
    private Context context;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * planTypes ends up holding each distinct planType once, in HashSet iteration order rather
     * than array order; for types A, B, A the list has A and B.
     */
    private void loadPlans() {
        planTypes = new ArrayList<>();
        // A null extra parses as an empty array and gives no tabs; if parsing throws midway,
        // planTypes keeps the types read before the failing element, because the list is rebuilt
        // after each one.
        try {
            JSONArray planArray = new JSONArray(plansJson == null ? "[]" : plansJson);
            Set<String> uniqueSet = new HashSet<>();
            Set<String> duplicateSet = new HashSet<>();
            planTypes = new ArrayList<>();
            if (planArray.length() > 0) {
                for (int i = 0; i < planArray.length(); i++) {
                    JSONObject planObject = planArray.getJSONObject(i);
                    if (!uniqueSet.add(planObject.getString("planType"))) {
                        duplicateSet.add(planObject.getString("planType"));
                        planTypes = new ArrayList<>(uniqueSet);
                    } else {
                        duplicateSet.add(planObject.getString("planType"));
                        planTypes = new ArrayList<>(uniqueSet);
                    }
                }
            }
        } catch (JSONException e) {
        }
        // This runs even when parsing failed; a null plansJson is written as a null string value.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
        edit.putString("getplans_response", this.plansJson);
        edit.apply();
        viewPager.setAdapter(new PlanPagerAdapter(getSupportFragmentManager(), planTypes));
        tabLayout.setupWithViewPager(viewPager);
        // Keeps every page alive instead of recreating fragments on swipe; ViewPager raises values
        // below 1, so an empty list still gets the default limit.
        this.viewPager.setOffscreenPageLimit(planTypes.size());
    }

    /**
     * Titles and pages both index the list loadPlans builds, so tab i's title matches the type its
     * PlanFragment receives.
     */
    class PlanPagerAdapter extends FragmentPagerAdapter {
        final ArrayList<String> planTypes;

        PlanPagerAdapter(FragmentManager fragmentManager, ArrayList<String> arrayList) {
            super(fragmentManager);
            this.planTypes = arrayList;
        }

        @Override
        public int getCount() {
            return this.planTypes.size();
        }

        @Override
        public Fragment getItem(int i) {
            return PlanFragment.newInstance(Payu_Activity_ViewPlan.this.planTypes.get(i));
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return this.planTypes.get(i);
        }
    }


    @Override
    public void onBackPressed() {
        // The caller gets a success result carrying no response text.
        Intent intent = new Intent();
        intent.putExtra("str_jsonresponse", "");
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payu_viewpla);
        this.context = this;
        String str_theme_color = AppPreferences.getHeaderLight(this.context);
        AppPreferences.getHeaderDark(this.context);
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.plansJson = getIntent().getStringExtra("getplans");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(Color.parseColor(str_theme_color));
        toolbar.setTitleTextColor(-1);
        getSupportActionBar().setTitle("Plans");
        new AppUtils().setStatusBarColor2(this.context, str_theme_color);
        this.viewPager = findViewById(R.id.viewpager);
        this.tabLayout = findViewById(R.id.tabs);
        this.tabLayout.setTabGravity(0);
        this.tabLayout.setSelectedTabIndicatorColor(Color.parseColor(str_theme_color));
        this.tabLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor(str_theme_color));
        loadPlans();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Items other than this id go to the default handling; that id ends the screen through
        // onBackPressed, so the same result is set.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
}
