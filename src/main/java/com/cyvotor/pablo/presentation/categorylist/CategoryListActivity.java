/*
 * Hosts the category list screen. start() launches it with an animation type extra, and onCreate
 * reads that type back and pushes it into the activity-scoped CategoryListViewModel so the
 * fragment can pick its close icon. onCreate then plays the matching enter transition and adds
 * CategoryListFragment. The same type picks the exit transition once the activity is finishing.
 */
package com.cyvotor.pablo.presentation.categorylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.FragmentUtils;

public class CategoryListActivity extends dagger.android.support.DaggerAppCompatActivity {
    CategoryListViewModel viewModel;

    /**
     * Type 0 slides the screen in from the right and 1 from the bottom. CLEAR_TOP removes
     * activities stacked above an existing instance in the task instead of creating another on
     * top.
     */
    public static void start(Activity activity, int aniType) {
        Intent intent = new Intent(activity, CategoryListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ani_type", aniType);
        activity.startActivity(intent);
    }

    private int aniType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aniType = getAniType(getIntent().getExtras());
        // LiveData keeps the last value, so the fragment, which starts observing later, still
        // receives this type.
        viewModel.getAniTypeData().postValue(aniType);
        applyEnterAnimation();
        FragmentUtils.addFragmentIfAbsent(getSupportFragmentManager(), android.R.id.content, "categoryListFragment",
                CategoryListFragment::newInstance);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs only when finishing, so pausing behind another screen does not override that
        // screen's transition.
        if (isFinishing()) {
            applyExitAnimation();
        }
    }

    /**
     * A missing bundle or missing extra falls back to 0, the slide-from-right pair.
     */
    private int getAniType(Bundle arguments) {
        if (arguments != null && arguments.containsKey("ani_type")) {
            return arguments.getInt("ani_type");
        }
        return 0;
    }

    private void applyEnterAnimation() {
        switch (aniType) {
            case 0:
                overridePendingTransition(R.anim.slide_from_right_300, R.anim.fade_out_500);
                break;
            case 1:
                overridePendingTransition(R.anim.slide_from_bottom_200, R.anim.fade_out_500);
                break;
            default:
                // 그 외, 애니메이션 기본값
                break;
        }
    }

    private void applyExitAnimation() {
        switch (aniType) {
            case 0:
                overridePendingTransition(0, R.anim.slide_to_right_300);
                break;
            case 1:
                overridePendingTransition(0, R.anim.slide_to_bottom_200);
                break;
            default:
                // 그 외, 애니메이션 기본값
                break;
        }
    }
}
