package com.altetix.cedge.cedge.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.TagHeaderBinding;

import com.altetix.mzrb.mzrb.R;

/**
 * FAQ page opened from the home page drawer and the old login screen, without extras. The code
 * names no FAQ content source, so the page shows its title and goes back on the back arrow.
 */
public class FAQ extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TagHeaderBinding header = TagHeaderBinding.bind(getLayoutInflater().inflate(R.layout.tag_header, null));
        setContentView(header.getRoot());
        header.headerTitle.setText(R.string.faq);
        header.backButton.setOnClickListener(v -> finish());
    }
}
