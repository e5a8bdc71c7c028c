package com.cyvotor.pablo.recovery;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyvotor.pablo.R;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * 기기이동전용 Activity
 */
public class RecoveryActivity extends DaggerAppCompatActivity {
    /**
     * Kept so the Activity's own bindings can be released later.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);
        unbinder = ButterKnife.bind(this);
        // The recovery screen is the dialog itself, so it is shown on the first create; a recreated Activity keeps the restored dialog.
        if (savedInstanceState == null) {
            showIntroDialog();
        }
    }

    private void showIntroDialog() {
        RecoveryDialogFragment.newInstance().show(getSupportFragmentManager(), null);
    }

}
