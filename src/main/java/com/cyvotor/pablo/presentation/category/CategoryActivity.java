/*
 * Opens the category screen for one group and hosts its item grid. The static starters pack the
 * group ID, an optional item ID, the item type and an animation type into the intent. onCreate
 * reads these back, closes the screen when the group ID is missing or empty, starts loading
 * through the view model, adds the grid fragment and, if an item ID was given, opens that item.
 * The animation type read at creation picks the enter transition, and onPause applies the matching
 * exit transition only when the activity is finishing.
 */
package com.cyvotor.pablo.presentation.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import javax.inject.Inject;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.FragmentUtils;

/**
 * アプリ内機能の画面。関連するアイテム一覧表示を行う。
 */
public class CategoryActivity extends dagger.android.support.DaggerAppCompatActivity {

    /**
     * Filled in by Dagger during super.onCreate, so it can be used only after that call.
     */
    @Inject
    CategoryViewModel viewModel;

    /**
     * 0: 右からスライド、1 と 2: 下からスライド
     */
    private int animationType = 0;

    /**
     * アプリ内機能画面を起動する。起動する際に指定管理IDを渡す必要がある。
     *
     * @param activity    起動元Activity
     * @param groupItemId 指定管理ID
     * @param type        アイテムのタイプ
     */
    public static void startWithGroup(Activity activity, String groupItemId, int type, int aniType) {
        Intent intent = new Intent(activity, CategoryActivity.class);

        // If an instance of this activity is already in the task, the activities above it are
        // cleared. startWithItem does not add this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra(EXTRA_GROUP_ITEM_ID, groupItemId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ANI_TYPE, aniType);

        // The extra keys used here must match the ones the getters read back in onCreate.
        activity.startActivity(intent);
    }

    /**
     * アプリ内機能画面を起動する。起動する際に指定管理IDを渡す必要がある。
     *
     * @param activity    起動元Activity
     * @param groupItemId 指定管理ID
     * @param itemId      アイテムID
     */
    public static void startWithItem(Activity activity, String groupItemId, String itemId, int type, int aniType) {
        // Adds itemId, which onCreate uses to open that item right after the screen is set up.
        Intent intent = new Intent(activity, CategoryActivity.class);

        intent.putExtra(EXTRA_GROUP_ITEM_ID, groupItemId);
        intent.putExtra(EXTRA_ITEM_ID, itemId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ANI_TYPE, aniType);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // The animation type is read before the group ID check, so an early finish still uses the
        // chosen enter and exit transitions.
        animationType = getAniType(getIntent().getExtras());
        applyEnterAnimation();

        final String groupItemId = getGroupItemId(getIntent().getExtras());
        // getGroupItemId returns "" for a null bundle, a missing key or a null value, so this one
        // check covers every absent case.
        if (TextUtils.isEmpty(groupItemId)) {
            finish();
            return;
        }

        int type = getType(getIntent().getExtras());
        // The third argument is true only for animation type 2. For example, type 1 also slides in
        // from the bottom but passes false.
        viewModel.loadByMode(groupItemId, type, animationType == 2);

        // The factory is passed as a method reference, so a CategoryFragment is built only when
        // the helper calls it.
        FragmentUtils.addFragmentIfAbsent(getSupportFragmentManager(), R.id.fragmentContainer, "categoryFragment", CategoryActivity::createCategoryFragment);
        String itemId = getItemId(getIntent().getExtras());
        if (!TextUtils.isEmpty(itemId)) {
            // Runs after loading has started and the grid fragment has been requested.
            viewModel.openPixelItem(this, itemId);
        }
    }

    private static Fragment createCategoryFragment() {
        // The category type is always 1, whatever type came in the intent.
        return CategoryFragment.newInstance(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Activityの入り方を設定する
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

    /**
     * Activityの出方を設定する
     */
    private void applyExitAnimation() {
        // The incoming screen gets no animation (0), and this one leaves toward the side it
        // entered from: right for type 0, bottom for types 1 and 2.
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
        // A pause caused by another screen opening on top does not change the transition. The exit
        // animation is used only when this activity is closing.
        if (isFinishing()) {
            applyExitAnimation();
        }
    }

    private String getGroupItemId(Bundle bundle) {
        if (bundle != null && bundle.containsKey(EXTRA_GROUP_ITEM_ID)) {
            // The "" default also covers a key that is present but mapped to null.
            return bundle.getString(EXTRA_GROUP_ITEM_ID, "");
        }
        return "";
    }

    private String getItemId(Bundle bundle) {
        if (bundle != null && bundle.containsKey(EXTRA_ITEM_ID)) {
            return bundle.getString(EXTRA_ITEM_ID, "");
        }
        return "";
    }

    private int getType(Bundle bundle) {
        if (bundle != null && bundle.containsKey(EXTRA_TYPE)) {
            // A missing key or null bundle yields 0, which is the same as an explicit type 0.
            return bundle.getInt(EXTRA_TYPE);
        }
        return 0;
    }

    private int getAniType(Bundle bundle) {
        if (bundle != null && bundle.containsKey(EXTRA_ANI_TYPE)) {
            return bundle.getInt(EXTRA_ANI_TYPE);
        }
        return 0;
    }

    /**
     * Keys shared by the starters and the getters; renaming one side alone makes the value read as
     * its default.
     */
    private static final String EXTRA_ANI_TYPE = "ani_type";
    private static final String EXTRA_GROUP_ITEM_ID = "groupItemId";
    private static final String EXTRA_ITEM_ID = "itemId";
    private static final String EXTRA_TYPE = "type";
}
