/*
 * Makes the action-bar up arrow act as the back key, so whatever a subclass does in onBackPressed
 * runs for both.
 */
package com.zalnedex.bollywood.stickers.wastickerapps;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen whose action bar's up item goes back.
 */
public class BaseBackActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme without an action bar leaves getSupportActionBar null, and then no up arrow is
        // set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
