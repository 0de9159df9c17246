/*
 * Shows the services of one category as a list and opens a screen for the one the user taps.
 * onCreate decrypts the stored user service text and takes the category's services. It drops those
 * not named in that text, then those repeating a priority, and hands the rest to ServiceAdapter,
 * which reports taps back through onServiceClick. setupUi runs last because it reads binding,
 * context and categoryId, which onCreate sets first.
 */
package com.altetix.cedge.cedge.new_activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.altetix.cedge.cedge.autologout1.BA;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppPreferences;
import unnamed.DisplayFormatter;
import unnamed.ServiceAdapter;
import unnamed.ServiceCategory;
import unnamed.ServiceClickListener;
import unnamed.ServiceType;
import unnamed.SubServiceBinding;

public class SubServiceActivity extends BA implements ServiceClickListener {
    private int categoryId;
    private Context context;
    private String servicesJson;
    private final DisplayFormatter serviceCache = new DisplayFormatter();
    private SubServiceBinding binding;


    /**
     * This is a plain substring test on the decrypted text, so a service "AB" is kept whenever the
     * text contains "AB" anywhere, including inside a longer name such as "ABC".
     */
    private boolean isFilteredOut(ServiceType st) {
        return !servicesJson.contains(st.getService());
    }

    /**
     * Set.add returns false for a priority already seen, so only the first service with each
     * priority stays; priorities 1, 2, 1 keep the first two entries.
     */
    private static boolean isDuplicate(Set<Object> seen, ServiceType st) {
        return !seen.add(st.getServicePriority());
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void setupUi() {
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        window.addFlags(Integer.MIN_VALUE);
        // The shade is read through context, which onCreate assigns before calling setupUi.
        window.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));

        binding.toolbar.getRoot().setBackgroundColor(
                Color.parseColor(AppPreferences.getBankDarkerShade(this))
        );


        binding.toolbar.headerTitle.setText(ServiceCategory.getCategoryName(categoryId));

        binding.toolbar.backButton.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void onServiceClick(ServiceType serviceType) {
        // The tapped service's name is passed on as the FromWhichPage extra.
        Intent intent = new Intent(context, FragmentHandleActivity.class);
        intent.putExtra("FromWhichPage", serviceType.getServiceName());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SubServiceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        context = this;
        servicesJson = serviceCache.decryptWithKey(this, AppPreferences.getAllUserService(this));
        // When the extra is missing, category 0 is used.
        categoryId = getIntent().getIntExtra("CATEGORY_ID", 0);
        Log.i("allServices", "user services loaded");
        List<ServiceType> subServices = ServiceType.getServicesByCategory(categoryId);
        Log.i("subServices", subServices.toString());
        // Filtering runs before de-duplication, so a service the user lacks cannot claim a
        // priority and push out an allowed service that has the same one.
        subServices.removeIf(this::isFilteredOut);
        Log.i("subServicesRemoved", subServices.toString());
        Set<Object> seenPriorities = new HashSet<>();
        subServices.removeIf(st -> isDuplicate(seenPriorities, st));
        Log.i("subServicesRemovedDuplicates", subServices.toString());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new ServiceAdapter(this, subServices, this));
        setupUi();
    }

}
