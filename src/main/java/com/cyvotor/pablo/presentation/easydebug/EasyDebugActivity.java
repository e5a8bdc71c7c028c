/*
 * Hosts the debug color fragment in the activity's content view and passes along the "itemId"
 * intent extra.
 */
package com.cyvotor.pablo.presentation.easydebug;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.util.FragmentUtils;

import dagger.android.support.DaggerAppCompatActivity;

public class EasyDebugActivity extends DaggerAppCompatActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // getStringExtra returns null when the extra is absent; the fragment turns that null into ""
    // when it reads its arguments.
    String itemId = getIntent().getStringExtra("itemId");
    // The fragment is built inside a lambda, so whether and when it is created is left to the
    // helper, keyed by the tag "easyDebugFragment".
    FragmentUtils.addFragmentIfAbsent(getSupportFragmentManager(), android.R.id.content,
        "easyDebugFragment",
        () -> createFragment(itemId));
  }

  private static Fragment createFragment(String itemId) {
    return EasyColorDebugFragment.newInstance(itemId);
  }
}
