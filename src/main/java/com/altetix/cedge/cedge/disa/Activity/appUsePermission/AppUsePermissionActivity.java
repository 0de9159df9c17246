package com.altetix.cedge.cedge.disa.Activity.appUsePermission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.altetix.cedge.cedge.disa.Activity.instaDigiDocumentRequiredList.InstaDigiDocumentRequiredListActivity;
import com.altetix.mzrb.mzrb.R;

import unnamed.ActivityGuard;
import unnamed.LocaleHelper;

/**
 * Asks for the permissions the document-list screen checks (camera, fine and coarse location).
 * It is left alone in the task, so once all are granted it starts that screen again, which goes
 * on with the flow, and finishes.
 */
public class AppUsePermissionActivity extends AppCompatActivity {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
        ActivityGuard.protect(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_use_permission);
        View appBar = findViewById(R.id.app_bar);
        ((TextView) appBar.findViewById(R.id.tv_customAppBar_bankName)).setText(R.string.app_name);
        ((ImageView) appBar.findViewById(R.id.imgView_customAppBar_bankLogo)).setImageResource(R.drawable.cedgelogo);
        findViewById(R.id.btn_permission_allow).setOnClickListener(view -> ActivityCompat.requestPermissions(this, PERMISSIONS, 1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // also on return from the system settings, where the user may have granted them
        continueIfGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        continueIfGranted();
    }

    private void continueIfGranted() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        startActivity(new Intent(this, InstaDigiDocumentRequiredListActivity.class));
        finish();
    }
}
