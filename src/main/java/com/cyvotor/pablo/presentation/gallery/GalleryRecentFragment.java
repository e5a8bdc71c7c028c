/*
 * Shows the recent gallery tab as a two-column grid fed by the recent view model's item stream,
 * with pull-to-refresh, load-more paging and an offline blank screen. onActivityCreated runs
 * setupListeners, which builds galleryAdapter, before observeViewModels, which subscribes to the
 * adapter's click streams; that order is required. The first item batch attaches the adapter and
 * swaps the placeholder image for the list, and later batches only replace the items.
 * firstLoadDone and canLoadMore are shared between the subscribers and the scroll listeners.
 * Subscriptions are collected in disposables and cleared when the view is destroyed.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.gallery.GalleryListType;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model.GifFrameLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.presentation.gallery.row.GalleryItemRow;
import com.cyvotor.pablo.presentation.gallery.row.GalleryProgressRow;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;
import com.cyvotor.pablo.view.RefreshNestedScrollAnimationLayout;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GalleryRecentFragment extends UnbindableFragment {

  @BindView(R.id.refreshLayout)
  RefreshNestedScrollAnimationLayout refreshLayout;
  @BindView(R.id.recentRecyclerView)
  RecyclerView recentRecyclerView;
  @BindView(R.id.upperDivider)
  View upperDivider;
  @BindView(R.id.networkBlank)
  View networkBlankView;
  @BindView(R.id.dummy_image)
  ImageView dummyImageView;
  com.bumptech.glide.RequestManager requestManager;
  ErrorToaster toastHelper;
  GifFrameLoader gifFrameLoader;
  GalleryRecentViewModel recentViewModel;
  GalleryOverallViewModel overallViewModel;

  GalleryRecentAdapter galleryAdapter;
  /**
   * Stays false until the first item batch attaches the adapter, and decides which branch the
   * items subscriber takes.
   */
  boolean firstLoadDone;
  /**
   * Lets only one loadMore request run at a time. LoadMoreScrollListener clears it, and
   * removeProgressItems sets it again once the view model reports the more-load finished.
   */
  boolean canLoadMore;

  /**
   * Cleared rather than disposed in onDestroyView, so the same container can take new
   * subscriptions when the view is created again.
   */
  CompositeDisposable disposables = new CompositeDisposable();


  public static GalleryRecentFragment newInstance() {
    GalleryRecentFragment fragment = new GalleryRecentFragment();
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.gallery_recent, container, false);
    unbinder = ButterKnife.bind(this, v);
    // Reset for every new view, so a recreated view attaches the adapter again on its first batch.
    firstLoadDone = false;
    canLoadMore = true;

    recentRecyclerView.addItemDecoration(new GalleryItemDecoration2(16, 16, 0, 0));
    recentRecyclerView.setLayoutManager(createGridLayoutManager());
    // LoadMoreScrollListener casts the layout manager to LinearLayoutManager, which holds because
    // GridLayoutManager extends it.
    recentRecyclerView.addOnScrollListener(new LoadMoreScrollListener());

    // When neither connectivity check passes, only the offline blank is shown.
    if (!PicassoApplication.isNetworkConnected() && !PicassoApplication.isWifiConnected()) {
      networkBlankView.setVisibility(View.VISIBLE);
      dummyImageView.setVisibility(View.GONE);
      refreshLayout.setVisibility(View.GONE);
    }


    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Dereferences recentViewModel, so the view model must already be set when the activity is
    // created.
    Log.d("Recent_Publish_Fragment", "GalleryRecentFragment - Observation start viewmodel id : " + recentViewModel.hashCode() + " fragment id : " + this.hashCode());
    setupListeners();
    observeViewModels();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    disposables.clear();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  private void setupListeners() {
    // Created here so observeViewModels can read its streams, but it is attached to the
    // RecyclerView only when the first item batch arrives.
    galleryAdapter = new GalleryRecentAdapter(requestManager, gifFrameLoader, overallViewModel);
    refreshLayout.setOnRefreshListener(new RefreshNestedScrollAnimationLayout.RefreshListener() {
      @Override
      public void onRefresh() {
        if (recentViewModel != null) {
          recentViewModel.loadPageStructure(false);
          overallViewModel.requestLogin();
        }
      }
    });

    recentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // canScrollVertically(-1) is true when the list is not at its top. Touch on the refresh
        // layout is then disabled, so a pull can start only from the top.
        boolean isUpEnable = recyclerView.canScrollVertically(-1);
        boolean isDownEnable = recyclerView.canScrollVertically(1);

        if (refreshLayout != null) {
          refreshLayout.setTouchDisable(isUpEnable);

          // When the list can scroll both ways it is mid-content, so a refresh that is running or
          // preparing is reset.
          if (isUpEnable && isDownEnable) {
            RefreshNestedScrollAnimationLayout.RefreshState state = refreshLayout.getState();
            if (state == RefreshNestedScrollAnimationLayout.RefreshState.REFRESHING
                || state == RefreshNestedScrollAnimationLayout.RefreshState.REFRESHING_PREPARE) {
              refreshLayout.reset();
            }
          }
        }
      }
    });
  }

  private void observeViewModels() {

    /** GalleryOverallViewModel **/

    // reload the page unless the emitted tab has already been loaded
    disposables.add(Flowable
        .combineLatest(overallViewModel.getLoginStateSignal().toFlowable(BackpressureStrategy.LATEST)
                .filter(value -> {
                  return value;
                })
                .doOnNext(value -> Log.d("rxTest_recent", value.toString())),
            overallViewModel.getPageCountSignal().toFlowable(BackpressureStrategy.LATEST)
                .filter(value -> {
                  return value == 1;
                })
                .doOnNext(value -> Log.d("rxTest_recent", value.toString())),
            (likeChanged, removedIndex) -> {
              return Pair.create(likeChanged, removedIndex);
            }
        )
        .subscribe(pair -> {
          // The first-load branch below records GalleryTabType.RECENT's value in this same set,
          // which decides whether this reload is skipped.
          if (!overallViewModel.getLoadedIds().contains(pair.second)) {
            recentViewModel.loadPageStructure(false);
          }
        })
    );

    // scroll to the top when requested for the recent tab
    disposables.add(overallViewModel.getPageEvents()
        .toFlowableFor(this)
        .filter(value -> {
          return value == 1;
        })
        .subscribe(value -> {
          Log.d("scrollRecentTest", "Case 1");
          scrollToTop();
          // Writing -1 back replaces the handled request with a value this filter rejects.
          overallViewModel.getPageEvents().accept(-1);
        })
    );

    /** GalleryRecentViewModel **/


    disposables.add(recentViewModel.getProgressLiveData()
        .toFlowableFor(this)
        .subscribe(shouldScroll -> {
          if (shouldScroll) {
            // Waits 500 ms before scrolling, then resets the flag to false, which this subscriber
            // ignores.
            recentRecyclerView.postDelayed(() -> {
              Log.d("scrollRecentTest", "Case 2");
              scrollToTop();
              recentViewModel.getProgressLiveData().accept(false);
            }, 500);

          }
        })
    );

    disposables.add(recentViewModel.getErrorSubject()
        .toFlowableFor(this)
        .subscribe(error -> {
          // Errors are toasted, and the blank is shown, only while offline; errors that arrive
          // while connected are dropped here.
          if (!(PicassoApplication.isNetworkConnected() || PicassoApplication.isWifiConnected())) {
            toastHelper.toast(error);
            networkBlankView.setVisibility(View.VISIBLE);
            dummyImageView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
          }
        })
    );

    // Each tag selection in the adapter is forwarded straight into the view model's subjects.
    galleryAdapter.getTagsAreaSelections().subscribe(recentViewModel.getTagSeqSubject());
    galleryAdapter.getTagSelections().subscribe(recentViewModel.getSortOptionSubject());

    disposables.add(recentViewModel.getItemsLiveData()
        .toFlowableFor(this)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(rows -> {
          if (!(PicassoApplication.isNetworkConnected() || PicassoApplication.isWifiConnected())) {
            networkBlankView.setVisibility(View.VISIBLE);
            dummyImageView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
          } else {
            networkBlankView.setVisibility(View.GONE);

            Log.d("Recent_Publish_Fragment", "list item setting - list size : " + rows.size());

            // Later batches only replace the rows and make the list visible again, in case offline
            // handling had hidden it.
            if (firstLoadDone) {
              galleryAdapter.setItems(rows);
              refreshLayout.setVisibility(View.VISIBLE);
              Log.d("Recent_Publish_Fragment", "adapter setItems done-afterward load");
            } else {
              // The blink animation starts and switchVisibility then clears it at once, hiding the
              // placeholder and showing the list in the same pass.
              recentRecyclerView.setAdapter(galleryAdapter);
              galleryAdapter.setItems(rows);
              dummyImageView.setVisibility(View.VISIBLE);
              dummyImageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.blink));
              switchVisibility(dummyImageView, refreshLayout);
              firstLoadDone = true;

              overallViewModel.getLoadedIds().add(GalleryTabType.RECENT.getValue());

              Log.d("Recent_Publish_Fragment", "adapter setItems done-first load");
            }
          }
        })
    );


    // The end of an initial load stops the pull-to-refresh indicator.
    disposables.add(recentViewModel
        .getInitialLoadRelay()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(unit -> {
          stopRefreshing();
        })
    );

    // The end of a more-load removes the progress rows and re-enables paging.
    disposables.add(recentViewModel
        .getMoreLoadRelay()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(unit -> {
          removeProgressItems();
        })
    );

    // Each emission appends a loading footer when the list ends in an item row.
    disposables.add(recentViewModel
        .getRefreshRelay()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(unit -> {
          addLoadingFooter();
        })
    );


    disposables.add(galleryAdapter.getTagsAreaClicks().subscribe(this::onLikeClicked));
    disposables.add(galleryAdapter.getTagsTitleClicks().subscribe(this::onMoreClicked));
    // doOnNext rebinds the holder's like stream before the same click toggles the like.
    disposables.add(galleryAdapter.getTaggedItemsClicks().doOnNext(this::onTypedItemClicked).subscribe(this::onLikeToggled));
    disposables.add(galleryAdapter.getRecentImageClicks().subscribe(this::onUserClicked));

  }


  /**
   * Loads the full pixel item for the tapped row and opens it on the main thread; load errors are
   * toasted.
   */
  private void onLikeClicked(RecyclerView.ViewHolder holder) {
    GalleryItemRow row = (GalleryItemRow) galleryAdapter.getItem(holder.getAdapterPosition());
    disposables.add(overallViewModel.loadPixelItem(row)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(item -> {
          onItemClicked(item);
        }, err -> showError(err)));
  }

  // 아이템 클릭시 로컬 로딩
  private void onItemClicked(PixelItem item) {
    // A null item or an empty id shows the R.string.error_delete_already toast instead of opening
    // anything.
    if (item != null && !TextUtils.isEmpty(item.getItemId())) {
      overallViewModel.loadCategory(GalleryListType.RECENT, item.getItemId());
      PixelMainActivity.launchItem(getContext(), PixelActivity.class, item, false);
    } else {
      Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_delete_already), Toast.LENGTH_SHORT).show();
    }
  }

  private void showError(Throwable error) {
    toastHelper.toast(error);
  }

  private void onMoreClicked(RecyclerView.ViewHolder v) {
    GalleryItemMoreDialogFragment
        .newInstance((GalleryItemRow) galleryAdapter.getItem(v.getAdapterPosition()))
        .show(getActivity().getSupportFragmentManager(), "moreImages");
  }

  /**
   * Only BaseGalleryViewHolder instances are rebound; null and other holder types are ignored.
   */
  private void onTypedItemClicked(RecyclerView.ViewHolder vh) {
    com.annimon.stream.Optional.ofNullable(vh)
      .filter(BaseGalleryViewHolder.class::isInstance)
      .map(BaseGalleryViewHolder.class::cast)
      .ifPresent(this::updateTypedItem);
  }

  private void updateTypedItem(BaseGalleryViewHolder typedViewHolder) {
    galleryAdapter.bindLikeStream(typedViewHolder);
  }

  /**
   * Requests the opposite of the row's current liked state. doOnEvent drops the cached like on
   * both success and failure, before either callback runs.
   */
  private void onLikeToggled(RecyclerView.ViewHolder v) {
    GalleryItemRow row = (GalleryItemRow) galleryAdapter.getItem(v.getAdapterPosition());
    overallViewModel.setLiked(row.getGalleryItem(), !row.isLiked())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnEvent((value, error) -> refreshItemAfterLike(row, value, error))
        .subscribe(likeValue -> {
                applyLike(row, likeValue);
            },
            err -> onLikeFailed(row, err));
  }

  private void ignoreResult(Object result) {
  }

  private void refreshItemAfterLike(GalleryItemRow row, Boolean value, Throwable throwable) {
    galleryAdapter.removeCachedLike(row.getItemId());
  }

  /**
   * Only a true result acts. It stamps likedAt with the current time and fetches comments on the
   * io scheduler, ignoring the result and logging errors. When publish info is present, it also
   * sets auto refresh from row.isLiked().
   */
  private void applyLike(GalleryItemRow row, Boolean likeValue) {
    if (likeValue) {
      row.getGalleryItem().setLikedAt(System.currentTimeMillis());
      overallViewModel.fetchComments(row.getGalleryItem()).subscribeOn(Schedulers.io())
          .subscribe(this::ignoreResult, err -> Log.e("Recent_Publish_Fragment", "fetchComments error", err));
      if(row.getPublishInfo() != null)
        overallViewModel.setAutoRefresh(row.isLiked());
    }
  }

  /**
   * Toasts the error, toggles the row's like, refreshes the view model's items and redraws the
   * whole adapter.
   */
  private void onLikeFailed(GalleryItemRow row, Throwable err) {
    toastHelper.toast(err);
    row.toggleLike();

    recentViewModel.refreshItems();
    galleryAdapter.notifyDataSetChanged();
  }

  /**
   * Opens the creator screen for the row's user seq, then passes that same id to unlikeItem.
   */
  private void onUserClicked(RecyclerView.ViewHolder v) {
    int userId = ((GalleryItemRow) galleryAdapter.getItem(v.getAdapterPosition())).getGalleryItem().getUserSeq();
    GalleryCreatorActivity.launch(getActivity(), userId);

    overallViewModel.unlikeItem(userId);
  }

  /**
   * Clears a's animation first so the hidden placeholder stops blinking.
   */
  private void switchVisibility(View a, View b) {
    a.clearAnimation();
    a.setVisibility(View.GONE);
    b.setVisibility(View.VISIBLE);
  }

  /**
   * Bound to the retry button on the offline blank. The items subscriber restores the hidden views
   * if the reload arrives while online.
   */
  @OnClick(R.id.blank_button_retry)
  public void onClickRetry() {
    recentViewModel.loadPageStructure(false);
  }

  /**
   * Two spans per row. A null adapter gives 0. A null row or view type 3 takes one span, so two
   * such rows sit side by side, and every other type takes the full width. For example, a header
   * followed by three type-3 rows lays out as a full-width header, then a pair, then a single row.
   */
  private GridLayoutManager createGridLayoutManager() {
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        if (galleryAdapter == null)
          return 0;
        if (galleryAdapter.getItem(position) == null || galleryAdapter.getItem(position).getViewType() == 3)
          return 1;
        else
          return 2;
      }
    });
    return layoutManager;
  }

  private void stopRefreshing() {
    if (refreshLayout != null) {
      refreshLayout.scheduleRefreshed();
    }
  }

  /**
   * Keeps every row whose view type is not 100, which drops the progress rows, then re-enables
   * paging.
   */
  private void removeProgressItems() {
    List items = com.annimon.stream.Stream.of(
        galleryAdapter.getItems())
        .filter(row -> row.getViewType() != 100)
        .toList();
    galleryAdapter.setItems(items);
    canLoadMore = true;
  }

  /**
   * Adds a footer only to a non-empty list whose last row is an item row, so repeated emissions do
   * not stack footers. It appends to the list from getItems and notifies only that last index.
   */
  private void addLoadingFooter() {
    List<GalleryRow> items = galleryAdapter.getItems();
    if (items.size() > 0 && items.get(items.size() - 1) instanceof GalleryItemRow) {
      items.add(new GalleryProgressRow());
      galleryAdapter.notifyItemInserted(items.size() - 1);
    }
  }


  /**
   * The null check covers calls that arrive after unbind has cleared the field, such as the
   * delayed scroll.
   */
  public void scrollToTop() {
    if (recentRecyclerView != null) {
      recentRecyclerView.scrollToPosition(0);
    }
  }


  class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
      int currentCount = recyclerView.getAdapter()
          .getItemCount();

      // Subtracting 3 from both leaves their difference unchanged, so the test is count minus last
      // visible index below 4. With 20 rows and last visible index 17, 20 - 17 = 3 loads more,
      // while index 16 gives 4 and does not.
      lastVisiblePosition -= 3;
      currentCount -= 3;

      Log.d("Scroll for More images", "currentCount : " + currentCount + " lastvisiblePosition : " + lastVisiblePosition);
      // A nonzero dy skips the onScrolled(0, 0) calls that RecyclerView makes after layout.
      if (Math.abs(dy) > 0 && (currentCount - lastVisiblePosition) < 4) {
        if (canLoadMore) {
          recentViewModel.loadMore();
          // Cleared right after the request so further scroll events do not send more requests
          // until removeProgressItems runs.
          canLoadMore = false;
        }
      }
    }
  }
}
