/*
 * Shows the weekly best list. start packs the items, an update time, a type and an animation
 * choice into the intent. onCreate reads them back with defaults, hands them to the
 * CategoryViewModel through showRecommended, and then places a CategoryFragment in the container.
 * The animation choice sets the enter transition in onCreate and the exit transition applied in
 * onPause when the activity finishes.
 */
package com.cyvotor.pablo.presentation.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.FragmentUtils;

import dagger.android.support.DaggerAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class WeeklyBestActivity extends DaggerAppCompatActivity {
    CategoryViewModel viewModel;

    private int animationType = 0;

    /**
     * The extra keys must match the getters below. With FLAG_ACTIVITY_CLEAR_TOP, activities above
     * an existing instance in the task are cleared.
     */
    public static void start(Context context, ArrayList<PixelItem> bestItems, long updatedAt, int type, int aniType) {
        Intent intent = new Intent(context,  WeeklyBestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", type);
        intent.putExtra("ani_type", aniType);
        intent.putParcelableArrayListExtra("bestItems", bestItems);
        intent.putExtra("updatedAt", updatedAt);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // The animation type is read first so the enter transition is set during onCreate. Values
        // other than 0, 1 or 2 match no case and keep the default transition.
        animationType = getAniType(getIntent().getExtras());
        applyEnterAnimation();

        int type = getType(getIntent().getExtras());
        List<PixelItem> bestItems = getBestItems(getIntent().getExtras());
        // viewModel is dereferenced right after super.onCreate, so it must already be set by then.
        // Only animationType 2 makes the sixth argument true.
        viewModel.showRecommended(
                getString(R.string.weekly) + "\nBEST 100",
                getUpdatedAt(getIntent().getExtras()),
                R.drawable.img_home_best,
                bestItems, type, (animationType == 2), true);

        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.fragmentContainer,
                "weeklyBestItemsFragment", WeeklyBestActivity::createWeeklyFragment);
    }

    private static Fragment createWeeklyFragment() {
        return CategoryFragment.newInstance(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Type 0 slides in from the right, while 1 and 2 slide in from the bottom; applyExitAnimation
     * mirrors the same pairing.
     */
    private void applyEnterAnimation() {
        switch (animationType) {
            case 0:
                overridePendingTransition(R.anim.slide_from_right_300, R.anim.fade_out_500);
                break;
            case 1:
            case 2:
                overridePendingTransition(R.anim.slide_from_bottom_200, R.anim.fade_out_500);
                break;
        }
    }

    private void applyExitAnimation() {
        switch (animationType) {
            case 0:
                overridePendingTransition(0, R.anim.slide_to_right_300);
                break;
            case 1:
            case 2:
                overridePendingTransition(0, R.anim.slide_to_bottom_200);
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // The exit transition is applied only when finishing, so a pause caused by another screen
        // covering this one leaves it out.
        if (isFinishing()) {
            applyExitAnimation();
        }
    }

    private int getAniType(Bundle extras) {
        int aniType = 0;
        if (extras != null && extras.containsKey("ani_type")) {
            aniType = extras.getInt("ani_type");
        }
        return aniType;
    }
    private int getType(Bundle extras) {
        int type = 0;
        if (extras != null && extras.containsKey("type")) {
            type = extras.getInt("type");
        }
        return type;
    }

    /**
     * When the extras or the key are missing, showRecommended gets an empty list instead of null.
     */
    private List<PixelItem> getBestItems(Bundle extras) {
        List<PixelItem> bestItems = new ArrayList<>();
        if (extras != null && extras.containsKey("bestItems")) {
            bestItems = extras.getParcelableArrayList("bestItems");
        }
        return bestItems;
    }

    private long getUpdatedAt(Bundle extras) {
        long updatedAt = 0L;
        if (extras != null && extras.containsKey("updatedAt")) {
            updatedAt = extras.getLong("updatedAt");
        }
        return updatedAt;
    }
}
