package com.cyvotor.pablo;

import android.content.Intent;
import android.os.Bundle;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * Entry point for pablo:// links from notifications and push messages. It shows nothing: the link
 * and its extras are handed on to PixelMainActivity, which dispatches the scheme, and this screen
 * finishes at once.
 */
public class SchemeLauncherActivity extends DaggerAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent source = getIntent();
        Intent intent = new Intent(this, PixelMainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(source.getData());
        if (source.getExtras() != null) {
            intent.putExtras(source.getExtras());
        }
        // An existing main screen receives the link in onNewIntent; otherwise a new one reads it
        // from its launch intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
