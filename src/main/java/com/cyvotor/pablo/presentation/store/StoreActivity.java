/*
 * Store screen host: it shows StoreFragment in the content area and, when started with a productId
 * extra, opens ProductActivity for that product on top. The id can arrive at creation or, for an
 * instance already on top, through onNewIntent. Both paths read it with getProductId, which turns
 * a missing extra into an empty string.
 */
package com.cyvotor.pablo.presentation.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.presentation.product.ProductActivity;
import com.cyvotor.pablo.util.FragmentUtils;

import dagger.android.support.DaggerAppCompatActivity;

public class StoreActivity extends DaggerAppCompatActivity {
    /**
     * Opens the store without a product, so no ProductActivity follows.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, StoreActivity.class);
        activity.startActivity(intent);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings back an existing StoreActivity instead of stacking a new
     * one. This class reads productId in onCreate and onNewIntent.
     */
    public static void launchWithProductId(Activity activity, String productId) {
        Intent intent = new Intent(activity, StoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("productId", productId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_bottom_200, R.anim.fade_out_500);

        FragmentUtils.addFragmentIfAbsent(getSupportFragmentManager(), android.R.id.content, "StoreFragment", StoreFragment::newInstance);

        String productId = getProductId(getIntent().getExtras());
        // Checking savedInstanceState opens ProductActivity only on first creation; a recreated
        // activity still holds the same intent and would otherwise open the product again.
        if (savedInstanceState == null && !TextUtils.isEmpty(productId)) {
            ProductActivity.launchFromActivity(this, productId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String productId = getProductId(intent.getExtras());
        if (!TextUtils.isEmpty(productId)) {
            ProductActivity.launchFromActivity(this, productId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The exit transition is replaced only when the activity is finishing, not on every pause.
        if (isFinishing()) {
            overridePendingTransition(0, R.anim.slide_to_bottom_200);
        }
    }

    /**
     * Returns an empty string for a null bundle or a missing key, and getString's default also
     * covers a key mapped to null, so callers only need to test for emptiness.
     */
    private String getProductId(Bundle bundle) {
        if (bundle != null && bundle.containsKey("productId")) {
            return bundle.getString("productId", "");
        }

        return "";
    }
}
