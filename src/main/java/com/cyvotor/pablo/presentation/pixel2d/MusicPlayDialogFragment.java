/*
 * Presents a music picker that fades in a dimm layer and slides its content up from the bottom.
 * Tracks are listed in a horizontal RecyclerView, next to an ON/OFF sound label. newInstance must
 * supply the MusicPlayViewModel before the view is created. onCreateView then binds views, builds
 * a MusicIconAdapter fed by the view model's track list, and re-centres the selected track each
 * time that list changes. Free tracks picked in the list go back to the view model, while other
 * tracks open the subscribe dialog. Back, cancel and dimm clicks all close through
 * dismissWithAnimation, and onDestroyView unbinds views and disposes subscriptions.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.SubscribeDialogHelper;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.model.MusicInfo;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.FontTextView;
import com.cyvotor.pablo.view.component.EdgeSpacingItemDecoration;
import com.cyvotor.pablo.viewmodel.MusicPlayViewModel;
import com.bumptech.glide.RequestManager;
import com.tencent.mm.opensdk.utils.Log;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Completable;

import java.util.ArrayList;
import dagger.android.support.DaggerAppCompatDialogFragment;

public class MusicPlayDialogFragment extends DaggerAppCompatDialogFragment {
    @BindView(R.id.autoPlayOnOff)
    FontTextView autoPlayOnOff;
    @BindView(R.id.dimmLayout)
    LinearLayout dimmLayout;
    /**
     * Handed to MusicIconAdapter in onCreateView; this class never assigns it.
     */
    RequestManager glideManager;
    /**
     * Disposed in onDestroyView; adding to it after that disposes the new subscription at once, as
     * RxJava's CompositeDisposable does.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    @BindView(R.id.musicRecyclerView)
    RecyclerView musicRecyclerView;
    @BindView(R.id.baseLayout)
    ConstraintLayout reportLayout;
    /**
     * Stays null when onCreateView returned early for a missing view model, which is why
     * onDestroyView checks it.
     */
    Unbinder unbinder;
    ErrorToaster errorToaster;
    MusicIconAdapter adapter;
    MusicPlayViewModel viewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void setViewModel(MusicPlayViewModel musicPlayViewModel) {
        this.viewModel = musicPlayViewModel;
    }

    /**
     * The view model is passed through a setter, not arguments. onCreateView dereferences it, so
     * it must be set first; a dialog the system recreates has none and closes itself.
     */
    public static MusicPlayDialogFragment newInstance(MusicPlayViewModel musicPlayViewModel) {
        MusicPlayDialogFragment musicPlayDialogFragment = new MusicPlayDialogFragment();
        musicPlayDialogFragment.setViewModel(musicPlayViewModel);
        return musicPlayDialogFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // STYLE_NO_FRAME removes the dialog frame, so the inflated layout supplies its own dimm
        // layer and content.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_NoActionBar_Transparent);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.viewModel == null) {
            dismiss();
            return null;
        }
        View inflate = layoutInflater.inflate(R.layout.fragment_music_selection, viewGroup, false);
        this.unbinder = ButterKnife.bind(this, inflate);
        inflate.setSystemUiVisibility(7172);
        this.adapter = new MusicIconAdapter(this.glideManager);
        Log.d("musicDialogFragment", "dialogfragment id : " + hashCode());
        // Each item click is routed to onMusicSelected.
        this.adapter.getItemClicks().subscribe(musicSelection -> onMusicSelected(musicSelection));
        // The label's colour and text follow the view model's sound flag; toggleAutoPlay uses the
        // same two styles.
        if (this.viewModel.isSoundEnabled()) {
            this.autoPlayOnOff.setTextColor(Color.parseColor("#ff1259"));
            this.autoPlayOnOff.setText("ON");
        } else {
            this.autoPlayOnOff.setTextColor(Color.parseColor("#4d333333"));
            this.autoPlayOnOff.setText("OFF");
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.musicRecyclerView.setLayoutManager(layoutManager);
        this.musicRecyclerView.addItemDecoration(createItemDecoration(getContext()));
        this.musicRecyclerView.setAdapter(this.adapter);
        // Observed with the fragment as lifecycle owner; each new list replaces the adapter items
        // and schedules a re-centre.
        this.viewModel.getTrackListLive().observe(this, list -> onMusicListChanged(layoutManager, list));
        showDimmAnimated();
        this.autoPlayOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MusicPlayDialogFragment.this.toggleAutoPlay();
            }
        });
        return inflate;
    }

    /**
     * Only free tracks reach the view model, through getSelectedLive().accept. For any other track
     * the subscribe dialog opens and no selection is made.
     */
    private void onMusicSelected(MusicSelection musicSelection) {
        if (musicSelection.getMusicInfo().isFree()) {
            this.viewModel.getSelectedLive().accept(musicSelection);
        } else {
            SubscribeDialogHelper.showSubscribeDialog(getActivity().getSupportFragmentManager());
        }
    }

    /**
     * The 50 ms delay lets the RecyclerView lay out the new items before scrollToSelected looks up
     * child views.
     */
    private void onMusicListChanged(LinearLayoutManager layoutManager, ArrayList<MusicInfo> arrayList) {
        this.adapter.setItems(arrayList);
        new Handler().postDelayed(() -> scrollToSelected(arrayList, layoutManager), 50L);
    }

    // Scrolls the list so that the selected item ends up centred.
    private void scrollToSelected(ArrayList<MusicInfo> arrayList, LinearLayoutManager layoutManager) {
        int selectedIdx = -1;
        // If several items report themselves as selected, the last one in the list wins.
        for (MusicInfo musicInfo : arrayList) {
            if (musicInfo.isSelected()) {
                selectedIdx = musicInfo.getIdx();
                Log.d("musicDialogScroll", "Selected! selectedMusicInfoidx : " + selectedIdx);
            }
        }
        Log.d("musicDialogScroll", "selectedMusicInfoidx : " + selectedIdx);
        if (selectedIdx != -1) {
            // The idx is decremented before use as an adapter position, so idx 3 becomes position
            // 2.
            selectedIdx--;
            // Converts the position to a child index relative to the first visible item. For
            // example, position 5 with item 3 first visible gives child 2. A negative result skips
            // scrolling entirely.
            int itemViewIdx = selectedIdx - layoutManager.findFirstVisibleItemPosition();
            if (itemViewIdx >= 0 && itemViewIdx < this.adapter.getItemCount()) {
                Log.d("musicDialogScroll", "idx : " + itemViewIdx);
                View itemView = layoutManager.getChildAt(itemViewIdx);
                int[] location = new int[2];
                if (itemView != null) {
                    itemView.getLocationOnScreen(location);
                    // offset = x + itemWidth / 2 - listWidth / 2, where x is the item's on-screen
                    // left edge. For a 1080 px list and an item at x 700 with width 200, this
                    // gives 700 + 100 - 540 = 260, a scroll of 260 px to the right.
                    int offset = -(int) (this.musicRecyclerView.getWidth() / 2.0f - location[0] - itemView.getWidth() / 2.0f);
                    // With auto play on, the scroll is animated; otherwise it jumps.
                    if (this.viewModel.isAutoPlay()) {
                        Log.d("musicDialogScroll", "Case 1) itemViewIdx : " + itemViewIdx);
                        this.musicRecyclerView.smoothScrollBy(offset, 0);
                    } else {
                        Log.d("musicDialogScroll", "Case 2) itemViewIdx : " + itemViewIdx);
                        this.musicRecyclerView.scrollBy(offset, 0);
                    }
                } else {
                    // When no child view exists at that index, this jumps to the position and sets
                    // its left edge to half the list width minus 41 dp, which centres an 82 dp
                    // wide item.
                    Log.d("musicDialogScroll", "Case 3) idxOutOfBound : " + selectedIdx);
                    layoutManager.scrollToPositionWithOffset(selectedIdx, (int) (this.musicRecyclerView.getWidth() / 2 - DisplayUtils.dipToPx(82.0f) / 2.0f));
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupViews();
    }

    private void setupViews() {
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Back presses run the animated close instead of an immediate cancel.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                Log.d("hideMusicFragment", "Case 1");
                MusicPlayDialogFragment.this.dismissWithAnimation();
            }
        };
    }

    /**
     * Flips the view model's sound flag and redraws the label in the same ON and OFF styles as
     * onCreateView.
     */
    public void toggleAutoPlay() {
        if (this.viewModel.isSoundEnabled()) {
            this.autoPlayOnOff.setTextColor(Color.parseColor("#4d333333"));
            this.autoPlayOnOff.setText("OFF");
            this.viewModel.setSoundEnabled(false);
            return;
        }
        this.autoPlayOnOff.setTextColor(Color.parseColor("#ff1259"));
        this.autoPlayOnOff.setText("ON");
        this.viewModel.setSoundEnabled(true);
    }

    @OnClick({2131297254})
    public void onClickCancel() {
        Log.d("hideMusicFragment", "Case 2");
        dismissWithAnimation();
    }

    @OnClick({2131296496})
    public void onClickDimm() {
        Log.d("hideMusicFragment", "Case 3");
        dismissWithAnimation();
    }

    /**
     * Only logs, so a click on its view leaves the dialog open, unlike the two handlers above.
     */
    @OnClick({2131296325})
    public void onClickNothing() {
        Log.d("hideMusicFragment", "Case 4");
    }

    /**
     * Fades the dimm layer in over 200 ms while the content plays the 200 ms slide-up animation.
     */
    private void showDimmAnimated() {
        this.dimmLayout.setAlpha(0.0f);
        this.dimmLayout.setVisibility(View.VISIBLE);
        this.dimmLayout.animate().alpha(1.0f).setDuration(200L).start();
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom_200);
        this.reportLayout.setVisibility(View.VISIBLE);
        this.reportLayout.startAnimation(loadAnimation);
    }

    /**
     * Runs two animations side by side. The dimm fade-out is wrapped in a Completable whose
     * completion calls hideDimm. The content slide-down dismisses the dialog when it ends.
     */
    public void dismissWithAnimation() {
        this.disposables.add(Completable.create((CompletableOnSubscribe) emitter -> animateDimm(emitter)).subscribe(() -> hideDimm()));
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_bottom_200);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // reportLayout becomes null once onDestroyView has unbound the views, and the
                // animation end can fire after that.
                if (MusicPlayDialogFragment.this.reportLayout != null) {
                    MusicPlayDialogFragment.this.reportLayout.setVisibility(View.GONE);
                }
                MusicPlayDialogFragment.this.dismiss();
            }
        });
        this.reportLayout.startAnimation(loadAnimation);
    }

    private void animateDimm(CompletableEmitter emitter) {
        // The animator's end action completes the emitter, which in turn runs hideDimm.
        this.dimmLayout.animate().alpha(0.0f).setDuration(200L).withEndAction(emitter::onComplete);
    }

    private void hideDimm() {
        if (this.dimmLayout != null) {
            this.dimmLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        // Disposing here cancels a pending hideDimm from dismissWithAnimation.
        this.disposables.dispose();
    }

    private RecyclerView.ItemDecoration createItemDecoration(Context context) {
        // Builds three horizontal inset pairs in dp, converted to px: 21 left with 14 right, 0
        // with 14, and 0 with 21. They are passed in the order 0/14, 21/14, 0/21, and
        // EdgeSpacingItemDecoration decides which pair applies to which item.
        Rect rect = new Rect((int) DisplayUtils.dipToPxWithContext(context, 21.0f), 0, (int) DisplayUtils.dipToPxWithContext(context, 14.0f), 0);
        Rect rect2 = new Rect((int) DisplayUtils.dipToPxWithContext(context, 0.0f), 0, (int) DisplayUtils.dipToPxWithContext(context, 14.0f), 0);
        return new EdgeSpacingItemDecoration(rect2, rect, new Rect((int) DisplayUtils.dipToPxWithContext(context, 0.0f), 0, (int) DisplayUtils.dipToPxWithContext(context, 21.0f), 0));
    }
}
