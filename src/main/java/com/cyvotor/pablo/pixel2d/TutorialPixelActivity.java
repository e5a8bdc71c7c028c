/*
 * Tutorial variant of PixelActivity. It always builds a TutorialPixelFragment, slides in from the
 * bottom for stage one, and advances stages on Pixel2dViewModel events. A message event at stage
 * two finishes the screen and opens the recommended category. At other stages it reveals the block
 * overlay, and once that completes, stage one swaps in the view model's default item as stage two
 * and rebuilds the fragment. A navigation event hides the blocks.
 */
package com.cyvotor.pablo.pixel2d;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.fragment.PixelFragment;
import com.cyvotor.pablo.fragment.TutorialPixelFragment;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.category.CategoryActivity;
import com.cyvotor.pablo.presentation.tutorial.TutorialConstants;

public class TutorialPixelActivity extends PixelActivity {
    @Override
    protected PixelFragment createFragment(PixelItem pixelItem, boolean needsPreparation) {
        return TutorialPixelFragment.newInstance(pixelItem, needsPreparation);
    }

    @Override
    protected void observeViewModels() {
        super.observeViewModels();
        pixel2dViewModel.getMessageEvent().observe(this, unit -> onStepAdvanced(unit));
        pixel2dViewModel.getNavigationEvent().observe(this, unit -> onStepComplete(unit));
    }

    @Override
    protected void applyTransition() {
        if(pixelItem.getTutorialType() == TutorialConstants.stageOne) {
            overridePendingTransition(R.anim.slide_from_bottom_200, R.anim.fade_out_500);
        }
    }

    private void onStepComplete(Unit unit) {
        blockView.hideBlocks().subscribe();
    }

    private void onStepAdvanced(Unit unit) {
        if(pixelItem.getTutorialType() == TutorialConstants.stageTwo) {
            finish();
            CategoryActivity.startWithItem(this, TutorialConstants.recommendCategoryKey, null, 0, 2);
        } else {
            // The reveal subscription is kept in disposables, so onDestroy cancels it before
            // loadNextStage can run.
            disposables.add(blockView.revealBlocks().subscribe(() -> loadNextStage()));
        }
    }

    private void loadNextStage() {
        if(pixelItem.getTutorialType() == TutorialConstants.stageOne) {
            PixelItem pixelItem = pixel2dViewModel.getDefaultPixelItem();
            pixelItem.setTutorial(true);
            pixelItem.setTutorialType(TutorialConstants.stageTwo);
            // The field must be replaced before reloadFragment, which builds the new fragment from
            // it.
            this.pixelItem = pixelItem;
            reloadFragment();
        }
    }
}
