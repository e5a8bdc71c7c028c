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

import com.a.a.j;
import com.bumptech.glide.l;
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

/**
 * Grid of the user's shared items. An empty list shows the blank view, whose button requires login
 * before the publish flow opens.
 */
public class ShareListFragment extends UnbindableFragment {

    private static final String tag = ShareListFragment.class.getSimpleName();

    PublishViewModel publishViewModel;

    l glideManager;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.upperDivider)
    View upperDivider;

    @BindView(R.id.blank)
    View blankView;

    ErrorToaster toaster;

    GifFrameLoader shareModel;

    private PublishAdapter adapter;
    /**
     * Fragment-scoped and cleared in onDestroyView, unlike the click subscriptions held by the
     * view model.
     */
    private io.reactivex.b.b_2 disposables = new io.reactivex.b.b_2();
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
        super.onActivityCreated(savedInstanceState);
        this.setupRecyclerView();
        this.observeItems();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.a();
    }

    private void setupRecyclerView() {
        // Two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        PublishItemDecoration itemDecoration = new PublishItemDecoration(0, 0, 0, 0);
        recyclerView.a(itemDecoration);

        this.scrollListener = new UpperDividerScrollListener();
        recyclerView.a(scrollListener);

        // The adapter outlives view recreation, so the click subscriptions are registered once and
        // kept in the view model's disposables. Re-registering them on each view would fire
        // handlers more than once.
        if (adapter == null) {
            adapter = new PublishAdapter(glideManager, shareModel);
            this.publishViewModel
                    .disposables
                    .a(adapter
                            .createClicks()
                            .d(this::openPublishProcess));
            this.publishViewModel
                    .disposables
                    .a(adapter
                            .itemClicks()
                            .b(io.reactivex.a.b.a_2.a())
                            .d(this::onItemClick));
            this.publishViewModel
                    .disposables
                    .a(adapter
                            .settingClicks()
                            .d(this::openImageSettings));
            this.publishViewModel
                    .disposables
                    .a(adapter
                            .likeClicks()
                            .c(this::onItemBound)
                            .d(this::onLikeClick));
        }

        recyclerView.setAdapter(adapter);
    }

    private void openPublishProcess(RecyclerView.w holder) {
        PublishProcessActivity.startWithType(getActivity(), 0);
    }

    private void onItemClick(RecyclerView.w holder) {
        // Position comes from the holder; the item may be the create cell, hence the type check.
        PublishItem item = this.adapter.getItem(holder.e());
        if (item instanceof PixelPublishItem) {
            PixelItem pixelItem = this.publishViewModel.toPixelItem(item);

            if (pixelItem != null) {
                this.publishViewModel.trackShare(pixelItem.getItemId());
                PixelMainActivity.launchItem(this.getContext(), PixelActivity.class, pixelItem, false);
            } else {
                // A null pixel item means no connectivity.
                Toast.makeText(getContext(), getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openImageSettings(RecyclerView.w holder) {
        // The cast assumes settings clicks come only from pixel cells.
        PixelPublishItem cell = (PixelPublishItem) this.adapter.getItem(holder.e());
        SharedImageSettingDialogFragment
                .newInstance(cell)
                .a(this.getActivity().getSupportFragmentManager(), null);
    }

    private void onItemBound(RecyclerView.w rawHolder) {
        j
                .b(rawHolder)
                .a((com.a.a.a.h<RecyclerView.w>) PublishBaseViewHolder.class::isInstance)
                .a((com.a.a.a.d<RecyclerView.w, PublishBaseViewHolder>) PublishBaseViewHolder.class::cast)
                .a(this::bindItem);
    }

    private void bindItem(PublishBaseViewHolder holder) {
        this.adapter.subscribeLikes(holder);
    }

    private void onLikeClick(RecyclerView.w holder) {
        PixelPublishItem cell = (PixelPublishItem) this.adapter.getItem(holder.e());
        // Sends the opposite of the cell's current liked state. onLikeCompleted takes both result
        // and error, clearing the adapter's cached entry for the cell.
        this.publishViewModel
                .setLiked(cell, !cell.getPublishInfo().isLiked())
                .a(io.reactivex.a.b.a_2.a())
                .a((liked, error) -> this.onLikeCompleted(cell, liked, error))
                .a(liked -> this.onLikeSuccess(cell, liked), error -> this.onLikeFailure(cell, error));
    }

    private void onLikeCompleted(PixelPublishItem cell, Boolean liked, Throwable err) {
        this.adapter.removeCached(cell.getItemId());
    }

    private void onLikeSuccess(PixelPublishItem cell, boolean isLiked) {
        // Only a liked result saves the item to the gallery. The count change follows the cell's
        // own flag, not the server value.
        if (isLiked) {
            this.publishViewModel
                    .saveGalleryItem(cell.getPublishInfo())
                    .b(io.reactivex.i.a_2.b())
                    .e();

            if(cell.getPublishInfo() != null) {

                Log.d("rxsharetest", "state after \"like\" server response : " +
                        String.valueOf(cell.getPublishInfo().isLiked()));
                this.publishViewModel.toggleUserState(cell.getPublishInfo().isLiked());
            }
        }
    }

    /**
     * Rollback: toast, flip the cell's like back, re-emit the list, then reset the adapter.
     */
    private void onLikeFailure(PixelPublishItem cell, Throwable err) {
        this.toaster.toast(err);
        cell.toggleLike();
        this.publishViewModel.refreshItems();
        this.adapter.reset();
    }

    @OnClick(R.id.blank_button_layout)
    public void onClickBlankButtonLayout() {
        if (publishViewModel.isLoggedIn()) {
            // Log-in complete case.
            PublishProcessActivity.startWithType(getActivity(), 0);

        } else {
            // Log-in required case.
            disposables.a(publishViewModel
                    .getRefreshSubject()
                    .a(io.reactivex.a_2.LATEST)
                    .e()
                    .b(io.reactivex.i.a_2.a())
                    .a(io.reactivex.a.b.a_2.a())
                    .a(this::onLoginSuccess, ShareListFragment::ignoreError));

            LoginActivity.launchFromFragment(this, 0);
        }
    }

    private void onLoginSuccess(Unit rawUnit) {
        PublishProcessActivity.startWithType(getActivity(), 0);
    }

    private static void ignoreError(Throwable error) { }

    private void observeItems() {
        disposables.a(
                this.publishViewModel.getItems()
                        .asFlowable(this)
                        .a(this::showItems, ShareListFragment::logObserveError));
    }

    private void showItems(List<PublishItem> items) {
        // Empty or null shows the blank view; with the create cell added only to non-empty lists,
        // a user with no shares lands here.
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

    class UpperDividerScrollListener extends RecyclerView.n {
        @Override
        public void a(RecyclerView recyclerView, int dx, int dy) {
            super.a(recyclerView, dx, dy);
            // Downward scroll shows the divider; upward or zero hides it.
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
            int lastVisiblePosition = ((LinearLayoutManager) (recyclerView.getLayoutManager())).q();
            // Works because GridLayoutManager extends LinearLayoutManager. Example: 20 items, last
            // visible 17, leaves 3, so loadMore runs. It runs on every scroll callback in that
            // range.
            if (recyclerView.getAdapter().a() - lastVisiblePosition < 4) {
                loadMore();
            }
        }
    }


}
