/*
 * Shows the user's shared items in a two-column grid backed by PublishViewModel, switching to a
 * blank view with a publish button when the list is empty. The adapter's click streams route to
 * opening the publish flow, opening an item in the editor, opening image settings, and toggling
 * likes; the server's answer to a like either updates counts or rolls the cell back. Scrolling
 * near the end asks the view model for more pages. The blank button either starts publishing or
 * sends the user to log in first and continues after the view model's refresh event.
 * publishViewModel, glideManager and gifFrameLoader must be set before onActivityCreated, and
 * toaster before a like fails.
 */
package com.cyvotor.pablo.presentation.publish;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model.GifFrameLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.presentation.login.LoginActivity;
import com.cyvotor.pablo.presentation.pixelation.SharedImageSettingDialogFragment;
import com.cyvotor.pablo.presentation.publish.items.PixelPublishItem;
import com.cyvotor.pablo.presentation.publish.items.PublishItem;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessActivity;
import com.cyvotor.pablo.util.ListUtils;

import java.util.List;

public class ShareListFragment extends UnbindableFragment {

    private static final String tag = ShareListFragment.class.getSimpleName();

    PublishViewModel publishViewModel;

    RequestManager glideManager;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.upperDivider)
    View upperDivider;

    @BindView(R.id.blank)
    View blankView;

    ErrorToaster toaster;

    GifFrameLoader gifFrameLoader;

    private PublishAdapter adapter;
    /**
     * Fragment-scoped and cleared in onDestroyView, unlike the click subscriptions, which are
     * cleared in onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private io.reactivex.disposables.CompositeDisposable adapterDisposables = new io.reactivex.disposables.CompositeDisposable();
    private UpperDividerScrollListener scrollListener;

    public static ShareListFragment newInstance() {
        return new ShareListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_list, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The view model's item stream is subscribed only after the adapter exists, because
        // showItems writes into it.
        super.onActivityCreated(savedInstanceState);
        this.setupRecyclerView();
        this.observeItems();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapterDisposables.clear();
    }

    private void setupRecyclerView() {
        // GridLayoutManager extends LinearLayoutManager, which lets the scroll listener cast it to
        // find the last visible position.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        PublishItemDecoration itemDecoration = new PublishItemDecoration(0, 0, 0, 0);
        recyclerView.addItemDecoration(itemDecoration);

        this.scrollListener = new UpperDividerScrollListener();
        recyclerView.addOnScrollListener(scrollListener);

        // The adapter outlives view recreation, so the click subscriptions are registered once and
        // kept in the fragment's adapter disposables. Re-registering them on each view would fire
        // handlers more than once.
        if (adapter == null) {
            adapter = new PublishAdapter(glideManager, gifFrameLoader);
            this.adapterDisposables
                    .add(adapter
                            .getImportClicks()
                            .subscribe(this::openPublishProcess));
            this.adapterDisposables
                    .add(adapter
                            .getItemClicks()
                            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(this::onItemClick));
            this.adapterDisposables
                    .add(adapter
                            .getMoreClicks()
                            .subscribe(this::openImageSettings));
            this.adapterDisposables
                    .add(adapter
                            .getLikeClicks()
                            .doOnNext(this::cacheClickedItem)
                            .subscribe(this::onLikeClick));
        }

        recyclerView.setAdapter(adapter);
    }

    private void openPublishProcess(RecyclerView.ViewHolder holder) {
        PublishProcessActivity.startWithType(getActivity(), 0);
    }

    /**
     * Only pixel cells open; the create cell and other item types are ignored. A null result from
     * toPixelItem means the item is neither local nor reachable offline, so a network toast is
     * shown instead.
     */
    private void onItemClick(RecyclerView.ViewHolder holder) {
        PublishItem item = this.adapter.getItem(holder.getAdapterPosition());
        if (item instanceof PixelPublishItem) {
            PixelItem pixelItem = this.publishViewModel.toPixelItem(item);

            if (pixelItem != null) {
                this.publishViewModel.trackShare(pixelItem.getItemId());
                PixelMainActivity.launchItem(this.getContext(), PixelActivity.class, pixelItem, false);
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openImageSettings(RecyclerView.ViewHolder holder) {
        // Assumes the clicked cell is a PixelPublishItem; any other item type throws on the cast.
        PixelPublishItem cell = (PixelPublishItem) this.adapter.getItem(holder.getAdapterPosition());
        SharedImageSettingDialogFragment
                .newInstance(cell)
                .show(this.getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Null holders and holders that are not PublishBaseViewHolder are skipped, so only those are
     * cached before the like request.
     */
    private void cacheClickedItem(RecyclerView.ViewHolder rawHolder) {
        Optional
                .ofNullable(rawHolder)
                .filter((com.annimon.stream.function.Predicate<RecyclerView.ViewHolder>) PublishBaseViewHolder.class::isInstance)
                .map((com.annimon.stream.function.Function<RecyclerView.ViewHolder, PublishBaseViewHolder>) PublishBaseViewHolder.class::cast)
                .ifPresent(this::cacheItem);
    }

    private void cacheItem(PublishBaseViewHolder holder) {
        this.adapter.cacheHolderItem(holder);
    }

    /**
     * Requests the opposite of the cell's current like state. doOnEvent runs before the success or
     * error callback and drops the cached item on every outcome, including an empty completion.
     */
    private void onLikeClick(RecyclerView.ViewHolder holder) {
        PixelPublishItem cell = (PixelPublishItem) this.adapter.getItem(holder.getAdapterPosition());
        this.publishViewModel
                .setLiked(cell, !cell.getPublishInfo().isLiked())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnEvent((liked, error) -> this.onLikeCompleted(cell, liked, error))
                .subscribe(liked -> this.onLikeSuccess(cell, liked), error -> this.onLikeFailure(cell, error));
    }

    private void onLikeCompleted(PixelPublishItem cell, Boolean liked, Throwable err) {
        this.adapter.removeCached(cell.getItemId());
    }

    /**
     * Only a positive answer from the server saves the item to the gallery and adjusts the like
     * count; a false answer changes nothing here.
     */
    private void onLikeSuccess(PixelPublishItem cell, boolean isLiked) {
        if (isLiked) {
            this.publishViewModel
                    .saveGalleryItem(cell.getPublishInfo())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(ShareListFragment::ignoreResult, ShareListFragment::ignoreError);

            if(cell.getPublishInfo() != null) {

                Log.d("rxsharetest", "state after \"like\" server response : " +
                        String.valueOf(cell.getPublishInfo().isLiked()));
                this.publishViewModel.updateLikeCount(cell.getPublishInfo().isLiked());
            }
        }
    }

    /**
     * Shows the error, toggles the cell's like state in place, and re-posts the list and notifies
     * the adapter so the grid redraws it.
     */
    private void onLikeFailure(PixelPublishItem cell, Throwable err) {
        this.toaster.toast(err);
        cell.toggleLike();
        this.publishViewModel.refreshItems();
        this.adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.blank_button_layout)
    public void onClickBlankButtonLayout() {
        // When logged out, the listener on the refresh subject is attached before LoginActivity
        // starts, because the subject does not replay and a refresh sent earlier would be missed.
        // firstElement makes it fire at most once.
        if (publishViewModel.isLoggedIn()) {
            // Log-in complete case.
            PublishProcessActivity.startWithType(getActivity(), 0);

        } else {
            // Log-in required case.
            disposables.add(publishViewModel
                    .getRefreshSubject()
                    .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                    .firstElement()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onLoginSuccess, ShareListFragment::ignoreError));

            LoginActivity.launchFromFragment(this, 0);
        }
    }

    private void onLoginSuccess(Unit rawUnit) {
        PublishProcessActivity.startWithType(getActivity(), 0);
    }

    private static void ignoreError(Throwable error) { }

    private static void ignoreResult(Object result) { }

    private void observeItems() {
        disposables.add(
                this.publishViewModel.getItems()
                        .toFlowableFor(this)
                        .subscribe(this::showItems, ShareListFragment::logObserveError));
    }

    /**
     * An empty list swaps the grid for the blank view. The adapter still receives the list, so it
     * stays in step with the data.
     */
    private void showItems(List<PublishItem> items) {
        if (ListUtils.isEmpty(items)) {
            recyclerView.setVisibility(View.GONE);
            blankView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.GONE);
        }

        this.adapter.setItems(items);
    }

    private static void logObserveError(Throwable e) {
        Log.d(tag, "observeData: " + e.getMessage());
    }

    private void loadMore() {
        this.publishViewModel.reloadIfCached();
    }

    /**
     * Shows the divider while scrolling down and hides it on any other scroll, including dy of 0.
     * The null checks cover scroll events that arrive after unbind cleared the view.
     */
    class UpperDividerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                if (upperDivider != null && upperDivider.getVisibility() != View.VISIBLE) {
                    upperDivider.setVisibility(View.VISIBLE);
                }
            } else {
                if (upperDivider != null && upperDivider.getVisibility() != View.INVISIBLE) {
                    upperDivider.setVisibility(View.INVISIBLE);
                }
            }

            // Load the next page when fewer than four items remain below the last visible one.
            int lastVisiblePosition = ((LinearLayoutManager) (recyclerView.getLayoutManager())).findLastVisibleItemPosition();
            // For example, with 20 items and the last visible position at 17, 20 - 17 = 3 is below
            // 4, so more pages are requested. This check runs on every scroll event past that
            // point.
            if (recyclerView.getAdapter().getItemCount() - lastVisiblePosition < 4) {
                loadMore();
            }
        }
    }


}
