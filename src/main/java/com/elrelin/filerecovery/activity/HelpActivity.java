/*
 * Shows the help layout, and its start click handler opens the main screen and closes this one.
 */
package com.elrelin.filerecovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elrelin.filerecovery.R;

public final class HelpActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }

    public final void onStartClick(@Nullable View view) {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing drops the help screen from the back stack, so back from the main screen does
        // not return here.
        finish();
    }
}
