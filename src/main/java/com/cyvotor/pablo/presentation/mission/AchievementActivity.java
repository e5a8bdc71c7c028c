/*
 * Hosts the achievement screen: start and startWithMissionIndex launch it, onCreate and
 * onNewIntent read an optional missionIndex extra and pass it to the view model's selectPosition,
 * and the content fragment is added under a tag. Custom slide animations run on entry and on
 * finishing.
 */
package com.cyvotor.pablo.presentation.mission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.FragmentUtils;

import dagger.android.support.DaggerAppCompatActivity;

public class AchievementActivity extends DaggerAppCompatActivity {

    AchievementViewModel viewModel;

    /**
     * Failures to start, such as an ActivityNotFoundException, are only logged here, whereas
     * startWithMissionIndex lets them propagate.
     */
    public static void start(Activity activity) {
        try {
            Intent intent = new Intent(activity, AchievementActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance and routes the new intent to
            // onNewIntent instead of creating another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            activity.startActivity(intent);
        } catch (Exception e) {
            Log.d("achievementerror", e.toString());
        }
    }

    public static void startWithMissionIndex(Activity activity, int missionIndex) {
        Intent intent = new Intent(activity, AchievementActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("missionIndex", missionIndex);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_from_bottom_200, R.anim.fade_out_500);

        int missionIndex = getMissionIndex(getIntent().getExtras());
        // With no extra, -1 is selected.
        viewModel.selectPosition(missionIndex);

        FragmentUtils.addFragmentIfAbsent(
                getSupportFragmentManager(),
                android.R.id.content,
                "achievementFragment",
                AchievementFragment::newInstance);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent rather than the first.
        setIntent(intent);
        viewModel.selectPosition(getMissionIndex(intent.getExtras()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when leaving for good does it slide out downward; ordinary pauses keep the default
        // transition.
        if (isFinishing()) {
            overridePendingTransition(0, R.anim.slide_to_bottom_200);
        }
    }

    private int getMissionIndex(Bundle bundle) {
        return bundle != null && bundle.containsKey("missionIndex") ? bundle.getInt("missionIndex", -1) : -1;
    }
}
