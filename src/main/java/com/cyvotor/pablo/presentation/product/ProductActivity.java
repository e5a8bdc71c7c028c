/*
 * Screen that hosts the product page. The static launchers put the product ID, and optionally an
 * item ID, into an intent with CLEAR_TOP. onCreate plays the slide-in animation, finishes at once
 * when no product ID is present, passes the IDs to the view model, and adds ProductFragment under
 * a fixed tag. onPause plays the slide-out animation only when the activity is finishing.
 */
package com.cyvotor.pablo.presentation.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.FragmentUtils;

public class ProductActivity extends dagger.android.support.DaggerAppCompatActivity {

	ProductViewModel viewModel;

	public static void launchFromFragment(Fragment fragment, String productId) {
		Intent intent = new Intent(fragment.getContext(), ProductActivity.class);
		// CLEAR_TOP removes any activities above an existing instance of this screen in the task
		// instead of stacking another copy on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("productId", productId);
		fragment.startActivity(intent);
	}

	public static void launchFromActivity(Activity activity, String productId) {
		Intent intent = new Intent(activity, ProductActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("productId", productId);
		activity.startActivity(intent);
	}

	public static void launchWithItemFromFragment(Fragment fragment, String productId, String itemId) {
		Intent intent = new Intent(fragment.getContext(), ProductActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("productId", productId);
		intent.putExtra("itemId", itemId);
		fragment.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.slide_from_bottom_200, R.anim.fade_out_500);

		final String productId = getProductId(getIntent().getExtras());
		// Missing extras, a missing key and an empty value all reach here as an empty string, and
		// each closes the screen.
		if (TextUtils.isEmpty(productId)) {
			finish();
			return;
		}

		final String itemId = getItemId(getIntent().getExtras());
		viewModel.setProductId(productId);

		// The item ID is optional. An empty one leaves the view model's pixel selection untouched.
		if (!TextUtils.isEmpty(itemId)) {
			viewModel.setPixelId(itemId);
		}

		FragmentUtils.addFragmentIfAbsent(
				getSupportFragmentManager(), android.R.id.content, "productFragment", () -> ProductFragment.newInstance());
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Limited to finishing so that leaving the screen for another activity keeps the default
		// transition.
		if (isFinishing()) {
			overridePendingTransition(0, R.anim.slide_to_bottom_200);
		}
	}

	private String getProductId(Bundle extras) {
		if (extras != null && extras.containsKey("productId")) {
			// getString returns the default only when the key is absent or maps to null, so the
			// result is never null.
			return extras.getString("productId", "");
		}
		return "";
	}

	private String getItemId(Bundle extras) {
		if (extras != null && extras.containsKey("itemId")) {
			return extras.getString("itemId", "");
		}
		return "";
	}
}
