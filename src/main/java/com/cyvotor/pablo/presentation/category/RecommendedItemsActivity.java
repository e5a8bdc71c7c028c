/*
 * Shows a list of recommended items on the category layout. start packs the mode, the animation
 * type and the items into intent extras. onCreate reads them back with defaults and hands them to
 * CategoryViewModel.showPictureSet with a title built from the user's nickname, then adds a
 * CategoryFragment under a fixed tag. The animation type picks matching enter and exit
 * transitions.
 */
package com.cyvotor.pablo.presentation.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.FragmentUtils;

import dagger.android.support.DaggerAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class RecommendedItemsActivity extends DaggerAppCompatActivity {

    CategoryViewModel categoryViewModel;

    public static void start(Context context, ArrayList<PixelItem> bestItems, int mode, int type) {
        Intent intent = new Intent(context, RecommendedItemsActivity.class);
        // With CLEAR_TOP, if this activity is already in the task, the activities above it are
        // finished instead of another copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", mode);
        intent.putExtra("ani_type", type);
        intent.putParcelableArrayListExtra("bestItems", bestItems);
        context.startActivity(intent);
    }

    UserRepository userRepository;
    private int animationType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        animationType = getAnimationType(getIntent().getExtras());
        applyEnterTransition();

        int mode = getType(getIntent().getExtras());
        List<PixelItem> items = getBestItems(getIntent().getExtras());
        String userName = userRepository.getNickName();
        // Without a nickname the guest title is used; otherwise the nickname fills the format
        // string. Animation type 2 is passed on as the localOnly flag.
        categoryViewModel.showPictureSet(
                TextUtils.isEmpty(userName) ? getString(R.string.recommended_for_guest)
                        : String.format(getString(R.string.recommended_for_user), userName),
                R.drawable.img_home_recommend, items, mode, animationType == 2);

        // The fragment is supplied as a factory together with a fixed tag, so FragmentUtils
        // receives the means to build it rather than a ready instance.
        FragmentUtils.addFragmentIfAbsent(
                getSupportFragmentManager(),
                R.id.fragmentContainer,
                "recommendedItemsFragment",
                RecommendedItemsActivity::createFragment
        );

    }

    private static Fragment createFragment() {
        return CategoryFragment.newInstance(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Type 0 slides in from the right and types 1 and 2 from the bottom; any other value keeps the
     * default transition.
     */
    private void applyEnterTransition() {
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

    private void applyExitTransition() {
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
        // The exit transition is applied only while finishing, so pausing for another screen keeps
        // its normal animation.
        if (isFinishing()) {
            applyExitTransition();
        }
    }

    /**
     * A missing bundle or key yields 0, which selects the slide-from-right transitions.
     */
    private int getAnimationType(Bundle bundle) {
        int type = 0;
        if (bundle != null) {
            if (bundle.containsKey("ani_type")) {
                type = bundle.getInt("ani_type");
            }
        }
        return type;
    }

    private int getType(Bundle bundle) {
        int type = 0;
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                type = bundle.getInt("type");
            }
        }
        return type;
    }

    /**
     * Missing extras give an empty list, so showPictureSet reports zero pictures.
     */
    private List<PixelItem> getBestItems(Bundle bundle) {
        List<PixelItem> bestItems = new ArrayList<>();

        if (bundle != null) {
            if (bundle.containsKey("bestItems")) {
                bestItems = bundle.getParcelableArrayList("bestItems");
            }
        }
        return bestItems;
    }
}
