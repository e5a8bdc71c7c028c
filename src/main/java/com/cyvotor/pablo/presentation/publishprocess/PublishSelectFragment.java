/*
 * Shows the user's unpublished items in a two-column grid, lets them pick one, and moves on to the
 * publish screen. It pairs the view model's filtered list with whether any local items exist at
 * all. When the list is empty, it shows one of four empty-state views chosen by the view model
 * position and that flag. Tapping an item marks it selected and reveals the next button. That
 * button opens the publish activity when logged in and the login screen otherwise; a login that
 * follows reopens the publish activity through the view model's refresh event.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.arch.lifecycle.Observer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.common.PixelationDialog;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.decoration.GridSpacingDecoration;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.login.LoginActivity;
import com.cyvotor.pablo.navigation.SchemeAction;
import com.cyvotor.pablo.navigation.scheme.SchemeParser;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.viewmodel.ImportViewModel;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PublishSelectFragment extends UnbindableFragment {
    private static final String TAG = "PublishSelectFragment";

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.blank1) View makeBlank;
    @BindView(R.id.blank2) View galleryBlank;
    @BindView(R.id.blank3) View makeHasPublishedAllBlank;
    @BindView(R.id.blank4) View galleryHasPublishedAllBlank;
    @BindView(R.id.nextBtnToPublish) TextView nextBtnToPublish;

    /**
     * These are not set here and must be assigned before onActivityCreated, which uses all three.
     */
    PublishProcessViewModel viewModel;
    ImportViewModel importViewModel;

    com.bumptech.glide.RequestManager glide;

    private PixelItemAdapter adapter;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private PixelDialog progressDialog;
    private PixelationDialog loadingDialog;

    /**
     * Stays null until the first tap; the next button only becomes visible after one.
     */
    private PixelItem selectedItem =null;

    public static PublishSelectFragment newInstance() {
        return new PublishSelectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_select, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
        observeViewModel();

        // The reward state drives the loading dialog's ads-loading display and is ignored while no
        // dialog exists.
        importViewModel.getRewardLive().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onAdsLoadingChanged((Boolean) o);
            }

            public void onAdsLoadingChanged(Boolean loading) {
                if (loadingDialog != null) {
                    loadingDialog.setAdsLoading(loading);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if the view was never created.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void setupRecyclerView() {
        // Two columns, with a decoration given the same span count and a spacing of 5.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(2, 5, false,false);
        recyclerView.addItemDecoration(gridSpacingDecoration);

        // The adapter survives view recreation, so its click subscription is made only once.
        if (adapter == null) {
            adapter = new PixelItemAdapter(glide);
            adapter.getClickSubject().subscribe((holder) -> onItemSelected((RecyclerView.ViewHolder) holder));
        }
        recyclerView.setAdapter(adapter);

        // throttleFirst drops taps within 2 seconds after an accepted one, so a double tap cannot
        // launch the publish screen twice.
        com.jakewharton.rxbinding2.view.RxView.clicks(nextBtnToPublish)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Object o) -> onNextClicked(o));
    }

    private void onItemSelected(RecyclerView.ViewHolder holder) {
        // Uses the holder's current adapter position, so the item matches what is shown at tap
        // time.
        PixelItem item = (PixelItem) adapter.getItem(holder.getAdapterPosition());
        viewModel.markSelectedItem(item);
        selectedItem = item;

        nextBtnToPublish.setVisibility(View.VISIBLE);
    }

    private void onNextClicked(Object o) {
        if (viewModel.isReady()) {
            PublishProcessActivity.startWithLocalId(getActivity(), selectedItem.getItemId(), true);
        } else {
            // Passes 0 as the request code.
            LoginActivity.launchFromFragment(this, 0);
        }
    }

    @OnClick(R.id.bt_cancel)
    public void selectorCancelClick() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @OnClick(R.id.blank_button_layout)
    public void onClickBlankButtonLayout() {
        openImportScreen(Unit.INSTANCE);
    }

    @OnClick(R.id.blank_button_layout_gallery)
    public void onClickBlankGalleryButtonLayout() {
        openImportScreen(Unit.INSTANCE);
    }

    private void openImportScreen(Unit unit) {
        // Opens the import flow through the app scheme, then closes this screen.
        SchemeParser.handleScheme(Uri.parse("pablo://import?action=" + SchemeAction.EXECUTE_IMPORT.getName()));
        getActivity().finish();
    }

    private void observeViewModel() {
        PublishSelectFragment fragment = this;
        // Each list emission drives a render, paired with the latest "has any items" flag. List
        // emissions that arrive before the count has emitted are dropped by withLatestFrom.
        disposables.add(
                viewModel.getPixelItems().toFlowableFor(this)
                        .withLatestFrom(
                                viewModel.getItemCount().toFlowableFor(this).map(
                                       (count) -> isPositive(count)),
                                        Pair::create)
                        .subscribe((io.reactivex.functions.Consumer<Pair>) (pair) -> fragment.renderPublishList(pair),
                                (io.reactivex.functions.Consumer<Throwable>) (error) -> logObserveError(error))
        );

        // Reached when a login completes after the next button sent the user to the login screen.
        viewModel.getEvents().observe(this, (event) -> fragment.openPublishProcess(event));
    }

    private static Boolean isPositive(Long count) {
        return count > 0;
    }

    /**
     * For example, at position 1 with a count of 3 and an empty list, galleryHasPublishedAllBlank
     * is shown; with a count of 0, galleryBlank is shown.
     */
    private void renderPublishList(Pair pair) {
        if (ListUtils.isEmpty((Collection) pair.first)) {
            recyclerView.setVisibility(View.GONE);
            if (viewModel.getPosition() == 1) {
                if ((Boolean) pair.second)
                    galleryHasPublishedAllBlank.setVisibility(View.VISIBLE);
                else
                    galleryBlank.setVisibility(View.VISIBLE);
            } else {
                if ((Boolean) pair.second)
                    makeHasPublishedAllBlank.setVisibility(View.VISIBLE);
                else
                    makeBlank.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            galleryBlank.setVisibility(View.GONE);
            makeBlank.setVisibility(View.GONE);
            makeHasPublishedAllBlank.setVisibility(View.GONE);
            galleryHasPublishedAllBlank.setVisibility(View.GONE);
        }
        // The adapter gets the list in both branches, so an empty list also clears the grid.
        adapter.setItems((List) pair.first);
    }

    private static void logObserveError(Throwable error) {
        Log.d(TAG, "observeData: " + error.getMessage());
    }

    private void openPublishProcess(Unit e) {
        PublishProcessActivity.startWithLocalId(getActivity(), selectedItem.getItemId(), true);
    }
}
