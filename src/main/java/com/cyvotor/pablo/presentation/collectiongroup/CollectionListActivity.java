/*
 * Full-screen host for the collection list that slides in and out in one of two directions. start
 * packs an animation type into the intent, and onCreate reads it back, using 0 when it is absent.
 * onCreate then posts the type to the view model so the fragment can pick a matching top icon,
 * applies the enter transition and adds the list fragment into android.R.id.content. onPause
 * applies the matching exit transition only when the activity is finishing.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.FragmentUtils;

public class CollectionListActivity extends dagger.android.support.DaggerAppCompatActivity {

    CollectionItemViewModel viewModel;

    private int animType = 0;

    public static void start(Activity activity, int aniType) {
        Intent intent = new Intent(activity, CollectionListActivity.class);
        // CLEAR_TOP closes any activities above an existing instance in the task instead of
        // stacking a second list screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ani_type", aniType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        animType = getAniType(extras);

        // LiveData keeps this value, so the fragment's observer, registered later in
        // onActivityCreated, still receives it.
        viewModel.getCollectionCount().postValue(animType);

        applyEnterAnimation();
        // The fragment goes straight into the content view, so the activity sets no layout of its
        // own.
        FragmentUtils.addFragmentIfAbsent(getSupportFragmentManager(), android.R.id.content, "CollectionListFragment", CollectionListFragment::newInstance);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checked here so the exit transition is set only when this screen is leaving, not when
        // another screen merely covers it.
        if (isFinishing()) {
            applyExitAnimation();
        }
    }

    private int getAniType(Bundle bundle) {
        if (bundle == null) {
            return 0;
        }

        if (bundle.containsKey("ani_type")) {
            return bundle.getInt("ani_type");
        }

        return 0;
    }

    /**
     * Type 1 slides up from the bottom and type 0 slides in from the right; any other value keeps
     * the default transition.
     */
    private void applyEnterAnimation() {
        switch (animType) {
            case 1: {
                overridePendingTransition(R.anim.slide_from_bottom_200, R.anim.fade_out_500);
                break;
            }
            case 0: {
                overridePendingTransition(R.anim.slide_from_right_300, R.anim.fade_out_500);
                break;
            }
            default: {
                break;
            }
        }
    }

    private void applyExitAnimation() {
        switch (animType) {
            case 1: {
                overridePendingTransition(0, R.anim.slide_to_bottom_200);
                break;
            }
            case 0: {
                overridePendingTransition(0, R.anim.slide_to_right_300);
                break;
            }
            default: {
                break;
            }
        }
    }
}
