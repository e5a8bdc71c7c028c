/*
 * Shows one user's profile screen: a collapsing header with nickname, avatar and item, like and
 * share counts, above a two-column grid of that user's gallery items, plus block and unblock
 * flows. onCreate reads the user number from the intent, initialises the view model with it,
 * builds the adapter and header behaviour in setupProfile, then subscribes in bindObservers to
 * LiveData values and Rx streams from the view model and to click streams from the adapter. Which
 * of four panels is visible (grid, empty-share blank, network blank or block layout) is decided by
 * showList, updateBlockState and showNetworkError. Block results are written back into the view
 * model's block LiveData, whose observer runs updateBlockState again.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.PixelProgressDialog;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.BlockResponse;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.GifFrameLoader;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.presentation.gallery.row.GalleryItemRow;
import com.cyvotor.pablo.presentation.gallery.row.GalleryProgressRow;
import com.cyvotor.pablo.presentation.gallery.row.GalleryRow;
import com.cyvotor.pablo.presentation.login.LoginActivity;
import com.cyvotor.pablo.presentation.setting.ProfileSettingActivity;
import com.cyvotor.pablo.view.BitmapCircleImageView;
import com.cyvotor.pablo.view.FontTextView;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import javax.inject.Inject;

public class GalleryCreatorActivity extends DaggerAppCompatActivity {
    private Unbinder unbinder;
    /**
     * Collects the Rx subscriptions made in bindObservers, onLikeClicked and the block and unblock
     * calls so they can be disposed together.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    @Inject GalleryCreatorViewModel viewModel;
    @Inject GalleryOverallViewModel overallViewModel;
    /**
     * Created in setupProfile rather than injected; the span lookup and the click streams both
     * read it.
     */
    GalleryCreatorAdapter adapter;
    @Inject RequestManager requestManager;
    @Inject ErrorToaster toaster;

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.infoArea) AppBarLayout infoAreaCollapsable;
    @BindView(R.id.myItemCountView) FontTextView myItemCountView;
    @BindView(R.id.myItemDescView) FontTextView myItemDescView;
    @BindView(R.id.myLikeCountView) FontTextView myLikeCountView;
    @BindView(R.id.myLikeDescView) FontTextView myLikeDescView;
    @BindView(R.id.myShareCountView) FontTextView myShareCountView;
    @BindView(R.id.myShareDescView) FontTextView myShareDescView;
    @BindView(R.id.nickNameInInfoArea) FontTextView nickNameInInfoArea;
    @BindView(R.id.nickNameInTopBar) FontTextView nickNameInTopBar;

    @BindView(R.id.myShareLayout) LinearLayout myShareLayout;
    @BindView(R.id.myLikeLayout) LinearLayout myLikeLayout;
    @BindView(R.id.settingBtn) ImageView settingBtn;
    @BindView(R.id.settingBtnArea) View settingBtnArea;

    @BindView(R.id.profile_image) BitmapCircleImageView profileImage;
    @BindView(R.id.profileEdit) ImageView profileEdit;
    @BindView(R.id.collapsableToolbarLayout) CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.paddingView) View paddingView;
    @BindView(R.id.topBar) View topBar;

    @BindView(R.id.networkBlank) View networkBlankView;
    @BindView(R.id.shareBlank) View shareBlankView;
    @BindView(R.id.blockLayout) View blockLayout;

    @Inject GifFrameLoader gifFrameLoader;

    GridLayoutManager layoutManager;

    /**
     * Read from the "user-seq" extra, or -1 if it is absent; compared with the current user's
     * number to choose own-profile mode, and sent to the block and unblock calls.
     */
    private int userSeq;
    String nickName;
    /**
     * Set in setupProfile; showItemMenu uses it to choose between the own-item menu and the report
     * dialog.
     */
    boolean isMyProfile;
    boolean isRefreshing;
    boolean hasLoaded;
    PixelProgressDialog loadingDialog;
    /**
     * Shared by applyBlockDialogs and showUserBlockResult; each build replaces it, so the cancel
     * and confirm buttons dismiss whichever dialog was built most recently.
     */
    PixelDialog dialog;
    /**
     * Absolute vertical offset of the app bar, updated on every offset change.
     */
    int scrollOffset;
    private int darkColor = Color.parseColor("#333333");
    private int whiteColor = Color.parseColor("#FFFFFF");
    private float dimAlpha = 0.5f;
    private int accentColor = Color.parseColor("#019cff");
    private int highlightColor = Color.parseColor("#fffd38");
    private float fullAlpha = 1.0f;

    /**
     * Opens the profile for the given user number, which is passed as the "user-seq" extra that
     * onCreate reads back.
     */
    public static void launch(FragmentActivity context, int userSeq){
        Intent intent = new Intent(context, GalleryCreatorActivity.class);
        intent.putExtra("user-seq", userSeq);
        // With CLEAR_TOP, an existing instance and the activities above it are cleared, and a
        // new instance is created, so onCreate runs again for the new intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing subscriptions before unbinding stops their callbacks from touching views that
        // ButterKnife has released.
        disposables.clear();
        unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation slides this screen in from the right while the previous one fades;
        // onPause sets the matching exit slide.
        overridePendingTransition(R.anim.slide_from_right_300, R.anim.fade_out_500);
        setContentView(R.layout.userprofile_layout);
        unbinder = ButterKnife.bind(this);
        isRefreshing = false;
        hasLoaded = true;
        recyclerView.addItemDecoration(new GalleryItemDecoration3(16, 16, 0,19));
        // The layout manager is installed before any adapter exists, so its span lookup has to
        // cope with a null adapter.
        layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener());
        // Must be read before viewModel.init and setupProfile, which both depend on it; a missing
        // extra gives -1.
        userSeq = getIntent().getIntExtra("user-seq", -1);

        loadingDialog = new PixelProgressDialog(this);

        // The view model is initialised first because setupProfile compares the view model's
        // current user number with userSeq.
        viewModel.init(userSeq);
        setupProfile();
        // bindObservers subscribes to the adapter's click streams, so it must run after
        // setupProfile has created the adapter.
        bindObservers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The exit slide is applied only when the activity is actually closing, not on every
        // pause.
        if (isFinishing()){
            overridePendingTransition(0, R.anim.slide_to_right_300);
        }
    }

    @OnClick(R.id.btnRetry) public void onClickRetry(){
        // After a network error, retry reloads the user profile through the view model.
        viewModel.loadUserProfile();
    }

    @OnClick(R.id.backBtn) public void onClickBackBtn(){
        finish();
    }

    /**
     * The share button opens the block dialog fragment with false, the same flag the settings area
     * uses while the user is blocked.
     */
    @OnClick(R.id.myShareBtn) public void onClickUnlockBtn() {
        showBlockDialog(false);
    }

    private void setupProfile() {
        // Shown here and dismissed once the first list or an error arrives, in showList or
        // showNetworkError.
        if (this.loadingDialog != null) {
            this.loadingDialog.show();
        }
        this.adapter = new GalleryCreatorAdapter(this.requestManager, this.gifFrameLoader);
        this.infoAreaCollapsable.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d("offsetchangelisten", verticalOffset + " / " + appBarLayout.getTotalScrollRange());
                GalleryCreatorActivity.this.scrollOffset = Math.abs(verticalOffset);
                // Fades the top-bar nickname in as the header collapses, with alpha equal to the
                // collapsed fraction: an offset of -150 with a total range of 300 gives 150 / 300
                // = 0.5, and a fully collapsed header gives 1.
                GalleryCreatorActivity.this.nickNameInTopBar.setAlpha(((float) Math.abs(verticalOffset)) / ((float) appBarLayout.getTotalScrollRange()));
            }
        });
        // Own-profile mode shows the share section and the edit icon. Tapping the edit icon, the
        // nickname or the avatar opens profile settings when logged in, and otherwise opens the
        // login screen with argument 4.
        if (this.viewModel.getCurrentUserSeq() == this.userSeq) {
            this.isMyProfile = true;
            this.myShareLayout.setVisibility(View.VISIBLE);
            this.profileEdit.setVisibility(View.VISIBLE);
            this.profileEdit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (GalleryCreatorActivity.this.overallViewModel.isLoggedIn()) {
                        ProfileSettingActivity.start(GalleryCreatorActivity.this, true);
                    } else {
                        LoginActivity.launchFromActivity(GalleryCreatorActivity.this, 4);
                    }
                }
            });
            this.nickNameInInfoArea.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (GalleryCreatorActivity.this.overallViewModel.isLoggedIn()) {
                        ProfileSettingActivity.start(GalleryCreatorActivity.this, true);
                    } else {
                        LoginActivity.launchFromActivity(GalleryCreatorActivity.this, 4);
                    }
                }
            });
            this.profileImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (GalleryCreatorActivity.this.overallViewModel.isLoggedIn()) {
                        ProfileSettingActivity.start(GalleryCreatorActivity.this, true);
                    } else {
                        LoginActivity.launchFromActivity(GalleryCreatorActivity.this, 4);
                    }
                }
            });
        } else {
            // On another user's profile, the settings button area is shown and the item caption
            // uses the image string; that area's click action is set later in updateBlockState.
            this.isMyProfile = false;
            this.settingBtn.setVisibility(View.VISIBLE);
            this.settingBtnArea.setVisibility(View.VISIBLE);
            this.myItemDescView.setText(R.string.image);
        }
        this.recyclerView.setAdapter(this.adapter);
    }

    private void bindObservers() {
        // The avatar starts as a scaled-down blank icon with a border; loadProfileImage replaces
        // it only when a non-empty cover path arrives.
        this.profileImage.setCircleBgColor(getResources().getColor(R.color.profile_bg_color));
        this.profileImage.setSrcScale(0.64f);
        this.profileImage.setCircleBorderColor(getResources().getColor(R.color.profile_border_color));
        this.profileImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pablo_blank));
        this.viewModel.getLikeCount().observe(this, likeCount -> setLikeCount(likeCount));
        // The follower count is shown in the share field, and the shared count in the item field.
        this.viewModel.getFollowerCount().observe(this, shareCount -> setShareCount(shareCount));
        this.viewModel.getSharedCount().observe(this, itemCount -> setItemCount(itemCount));
        this.viewModel.getNickName().observe(this, nickName -> setNickName(nickName));
        this.viewModel.getCoverPath().observe(this, coverPath -> loadProfileImage(coverPath));
        this.viewModel.getBlockListUser().observe(this, blockedUser -> updateBlockState(blockedUser));
        // Errors are toasted and switch the screen to the network-blank panel.
        this.disposables.add(this.viewModel.getErrors().toObservable(this).subscribe(throwable -> {
            showNetworkError(throwable);
        }));
        // Gallery lists are delivered on the main thread because showList changes views and the
        // adapter.
        this.disposables.add(this.viewModel.getGalleryItems().toFlowableFor(this).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<GalleryRow>>) itemList -> {
            showList(itemList);
        }));
        // Loaded events run an empty handler, more-items events strip special rows through
        // removeSpecialItems, and reload events append a progress row through appendLoadingItem.
        this.disposables.add(this.viewModel.getLoadedSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(unit -> {
            onIgnoredEvent(unit);
        }));
        this.disposables.add(this.viewModel.getMoreItemsSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(unit -> {
            onRemoveEvent(unit);
        }));
        this.disposables.add(this.viewModel.getReloadSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(unit -> {
            onLoadMoreEvent(unit);
        }));
        // First clicks open the item, second clicks open the item menu, title clicks open the sort
        // options, and third clicks toggle the like.
        this.disposables.add(this.adapter.getFirstClicks().subscribe(holder -> {
            onLikeClicked(holder);
        }));
        this.disposables.add(this.adapter.getSecondClicks().subscribe(holder -> {
            showItemMenu(holder);
        }));
        this.disposables.add(this.adapter.getTitleClicks().doOnNext(holder -> {
            dropViewHolder(holder);
        }).subscribe(holder -> {
            showSortOptions(holder);
        }));
        // doOnNext runs handleFooterClick for each click before onLikeToggle receives it.
        this.disposables.add(this.adapter.getThirdClicks().doOnNext(holder -> {
            handleFooterClick(holder);
        }).subscribe(holder -> {
            onLikeToggle(holder);
        }));
    }

    private void setLikeCount(Integer likeCount) {
        // Negative counts are clamped to 0, and "%,d" adds grouping separators, so 12345 shows as
        // 12,345 in a locale that uses commas.
        this.myLikeCountView.setText(String.format("%,d", new Object[]{Integer.valueOf(Math.max(likeCount.intValue(), 0))}));
    }

    private void setShareCount(Integer shareCount) {
        // Uses the same clamping and grouping as setLikeCount.
        this.myShareCountView.setText(String.format("%,d", new Object[]{Integer.valueOf(Math.max(shareCount.intValue(), 0))}));
    }

    private void setItemCount(Integer itemCount) {
        // Uses the same clamping and grouping as setLikeCount.
        this.myItemCountView.setText(String.format("%,d", new Object[]{Integer.valueOf(Math.max(itemCount.intValue(), 0))}));
    }

    private void setNickName(String nickName) {
        // Kept in a field because applyBlockDialogs formats the confirmation title from it.
        this.nickName = nickName;
        this.nickNameInInfoArea.setText(nickName);
        this.nickNameInTopBar.setText(nickName);
    }

    private void loadProfileImage(String coverPath) {
        // A null or empty path leaves the blank placeholder in place; otherwise the path is
        // appended to the configured image domain to form the URL.
        if (!TextUtils.isEmpty(coverPath)) {
            this.requestManager.asBitmap().load(CommonPrefs.getPrefs().getImageDomain() + coverPath).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    // The real photo fills the circle: both scales are reset to 1, and the border
                    // colour is set to 0, which is fully transparent.
                    GalleryCreatorActivity.this.profileImage.setSrcScale(1.0f);
                    GalleryCreatorActivity.this.profileImage.setDisplayScale(1.0f);
                    GalleryCreatorActivity.this.profileImage.setCircleBorderColor(0);
                    GalleryCreatorActivity.this.profileImage.setImageBitmap(resource);
                }
            });
        }
    }

    private void updateBlockState(Boolean blocked) {
        // When blocked, the header is expanded with animation and darkened, and the counts are
        // dimmed. Only the block layout is shown, and the settings area opens the block dialog
        // with false.
        if (blocked) {
            this.infoAreaCollapsable.setExpanded(true, true);
            this.infoAreaCollapsable.setBackgroundColor(this.darkColor);
            this.topBar.setBackgroundColor(this.darkColor);
            applyBlockedStyle();
            this.blockLayout.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            this.networkBlankView.setVisibility(View.GONE);
            this.shareBlankView.setVisibility(View.GONE);
            this.settingBtnArea.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    GalleryCreatorActivity.this.showBlockDialog(false);
                }
            });
            return;
        }
        // When not blocked, the grid is rebuilt from the view model's current item list, or the
        // empty blank is shown if that list is null or empty. The settings area then opens the
        // block dialog with true.
        this.blockLayout.setVisibility(View.GONE);
        this.networkBlankView.setVisibility(View.GONE);
        if (this.viewModel.getGalleryItems().getValue() == null || ((List) this.viewModel.getGalleryItems().getValue()).size() <= 0) {
            this.shareBlankView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        } else {
            this.shareBlankView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            this.adapter.setItems(this.viewModel.getGalleryItems().getValue());
        }
        this.infoAreaCollapsable.setBackgroundColor(this.accentColor);
        this.topBar.setBackgroundColor(this.accentColor);
        applyNormalStyle();
        this.settingBtnArea.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GalleryCreatorActivity.this.showBlockDialog(true);
            }
        });
    }

    private void showNetworkError(Throwable error) {
        this.toaster.toast(error);
        this.networkBlankView.setVisibility(View.VISIBLE);
        this.shareBlankView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.GONE);
        this.blockLayout.setVisibility(View.GONE);
        this.loadingDialog.dismiss();
    }

    private void showList(final List<GalleryRow> list) {
        // Panels are chosen in this order: no network connection comes first, then a blocked user,
        // then an empty list, and only a non-empty list reaches the adapter.
        if (!(PicassoApplication.isNetworkConnected() || PicassoApplication.isWifiConnected())) {
            this.networkBlankView.setVisibility(View.VISIBLE);
            this.shareBlankView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.GONE);
            this.blockLayout.setVisibility(View.GONE);
        } else if (this.viewModel.getBlockListUser().getValue().booleanValue()) {
            this.blockLayout.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            this.networkBlankView.setVisibility(View.GONE);
            this.shareBlankView.setVisibility(View.GONE);
        } else if (list.size() == 0) {
            this.blockLayout.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.GONE);
            this.networkBlankView.setVisibility(View.GONE);
            this.shareBlankView.setVisibility(View.VISIBLE);
        } else {
            this.blockLayout.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            this.networkBlankView.setVisibility(View.GONE);
            this.shareBlankView.setVisibility(View.GONE);
            this.adapter.setItems(list);
        }
        // Closes the loading dialog opened in setupProfile once a list has been handled.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        // Measurement is delayed 100 ms on the main looper, so the grid can lay out the new items
        // before adjustCollapsingLayout reads positions and the scroll extent.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                GalleryCreatorActivity.this.adjustCollapsingLayout(list);
            }
        }, 100);
    }

    // Stops the header from collapsing when the whole list fits below it.
    private void adjustCollapsingLayout(List<GalleryRow> list) {
        int lastVisibleItemPosition = this.layoutManager.findLastCompletelyVisibleItemPosition();
        Log.d("creatorRecyclerView", "recyclerView.computeVerticalScrollRange() : " + this.recyclerView.computeVerticalScrollRange() + " extent: " + this.recyclerView.computeVerticalScrollExtent() + " offset: " + this.recyclerView.computeVerticalScrollOffset() + " recyclerView.getHeight()" + (this.recyclerView.getHeight() - this.infoAreaCollapsable.getHeight()));
        Log.d("creatorscroll", "lastVisibleItemPosition :" + lastVisibleItemPosition + " listsize - 1 : " + (list.size() - 1));
        // Both conditions must hold: the last row is fully visible, and the content extent is
        // smaller than the grid height minus the header height. For example, a 1600 px grid with a
        // 600 px header leaves 1000, so an extent of 900 qualifies.
        if (lastVisibleItemPosition == list.size() - 1 && this.recyclerView.computeVerticalScrollExtent() < this.recyclerView.getHeight() - this.infoAreaCollapsable.getHeight()) {
            AppBarLayout.LayoutParams tbParams = (AppBarLayout.LayoutParams) this.collapsingToolbarLayout.getLayoutParams();
            // Clearing the scroll flags and the AppBarLayout behaviour pins the header; nothing in
            // this class sets them back, so the change lasts for the life of this activity.
            tbParams.setScrollFlags(0);
            this.collapsingToolbarLayout.setLayoutParams(tbParams);
            CoordinatorLayout.LayoutParams apLayoutParmas = (CoordinatorLayout.LayoutParams) this.infoAreaCollapsable.getLayoutParams();
            apLayoutParmas.setBehavior(null);
            this.infoAreaCollapsable.setLayoutParams(apLayoutParmas);
        }
    }

    private void onRemoveEvent(Unit e) {
        // Handles more-items events from the view model.
        removeSpecialItems();
    }

    private void onLoadMoreEvent(Unit e) {
        // Handles reload events from the view model.
        appendLoadingItem();
    }

    private void onLikeClicked(RecyclerView.ViewHolder holder) {
        // The clicked holder's adapter position indexes the adapter, and the row there must be a
        // GalleryItemRow, or the cast throws.
        final GalleryItemRow row = (GalleryItemRow) this.adapter.getItem(holder.getAdapterPosition());
        // The full PixelItem is loaded for the row and opened on the main thread; failures are
        // only toasted.
        this.disposables.add(this.overallViewModel.loadPixelItem(row).observeOn(AndroidSchedulers.mainThread()).subscribe(pixelItem -> {
            openPixel(pixelItem);
        }, throwable -> {
            showError(throwable);
        }));
    }

    private void openPixel(PixelItem pixelItem) {
        // A null item or an empty item id is treated as already deleted, and only a toast is
        // shown.
        if (pixelItem == null || TextUtils.isEmpty(pixelItem.getItemId())) {
            Toast.makeText(this, getResources().getString(R.string.error_delete_already), Toast.LENGTH_SHORT).show();
            return;
        }
        // The view is recorded before the pixel screen is launched with the item.
        this.overallViewModel.recordView(pixelItem.getItemId());
        PixelMainActivity.launchItem(this, PixelActivity.class, pixelItem, false);
    }

    private void showError(Throwable throwable) {
        this.toaster.toast(throwable);
    }

    private void showItemMenu(RecyclerView.ViewHolder holder) {
        GalleryItemRow row = (GalleryItemRow) this.adapter.getItem(holder.getAdapterPosition());
        // The user's own items get the more-options dialog; other users' items get the report
        // dialog.
        if (this.isMyProfile) {
            GalleryMyItemMoreDialogFragment.newInstance(row).show(getSupportFragmentManager(), "makePrivate");
        } else {
            GalleryReportDialogFragment.newInstance(row).show(getSupportFragmentManager(), "tagInput");
        }
    }

    private static void dropViewHolder(RecyclerView.ViewHolder holder) {
        com.annimon.stream.Optional.ofNullable(holder);
    }

    private void showSortOptions(RecyclerView.ViewHolder holder) {
        // The sort dialog receives the view model's current sortOptions.
        GalleryCreatorSortOptionDialogFragment.newInstance(this.viewModel.sortOptions).show(getSupportFragmentManager(), "GalleryCreatorSortOptionDialogFragment");
    }

    private void handleFooterClick(RecyclerView.ViewHolder holder) {
        // Only holders that are BaseGalleryViewHolder instances reach dismissFooter; null holders
        // and other holder types are ignored.
        com.annimon.stream.Optional.ofNullable(holder)
                .filter((com.annimon.stream.function.Predicate<RecyclerView.ViewHolder>) BaseGalleryViewHolder.class::isInstance)
                .map((com.annimon.stream.function.Function<RecyclerView.ViewHolder, BaseGalleryViewHolder>) BaseGalleryViewHolder.class::cast)
                .ifPresent(this::dismissFooter);
    }

    private void dismissFooter(final BaseGalleryViewHolder viewHolder) {
        // Releases the adapter's subscription for this holder.
        this.adapter.unsubscribeHolder(viewHolder);
    }

    private void onLikeToggle(RecyclerView.ViewHolder holder) {
        final GalleryItemRow row = (GalleryItemRow) this.adapter.getItem(holder.getAdapterPosition());
        // Requests the opposite of the row's current like state; doOnEvent runs refreshItem on
        // both success and error, before the subscriber callbacks.
        this.overallViewModel.setLiked(row.getGalleryItem(), !row.isLiked()).observeOn(AndroidSchedulers.mainThread())
                .doOnEvent((aBoolean, throwable) -> refreshItem(row, aBoolean, throwable))
                .subscribe(success -> {
                    onLikeResult(row, success);
                }, throwable -> {
                    onLikeFailure(row, throwable);
                });
    }

    private void refreshItem(GalleryItemRow row, Boolean aBoolean, Throwable throwable) {
        // Removes the adapter's cached entry for this item, whatever the outcome.
        this.adapter.removeCachedItem(row.getItemId());
    }

    private void onLikeResult(GalleryItemRow row, Boolean success) {
        // A false result changes nothing. A true result stamps the like time from the current
        // clock and starts a comment fetch on the io scheduler, whose result is discarded and
        // whose failure is only logged. For rows with publish info, it also updates auto refresh.
        if (success.booleanValue()) {
            row.getGalleryItem().setLikedAt(System.currentTimeMillis());
            this.overallViewModel.fetchComments(row.getGalleryItem()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(this::ignoreResult, this::ignoreError);
            if (row.getPublishInfo() != null) {
                this.overallViewModel.setAutoRefresh(row.isLiked());
            }
        }
    }

    private void ignoreResult(Object result) {
    }

    private void ignoreError(Throwable throwable) {
        // Comment fetch failures are logged and otherwise ignored.
        Log.d("fetchComments", "fetchComments failed", throwable);
    }

    private void onLikeFailure(GalleryItemRow row, Throwable throwable) {
        // After the error toast, the row's like flag is toggled, the view model's items are
        // refreshed and the whole grid is redrawn.
        this.toaster.toast(throwable);
        row.toggleLike();
        this.viewModel.refreshGalleryItems();
        this.adapter.notifyDataSetChanged();
    }

    private GridLayoutManager createLayoutManager() {
        // Two columns: rows of view type 3 take one span, so two sit side by side, while every
        // other row type spans both columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (GalleryCreatorActivity.this.adapter == null) {
                    return 0;
                }
                if (GalleryCreatorActivity.this.adapter.getItem(position).getViewType() != 3) {
                    return 2;
                }
                return 1;
            }
        });
        return gridLayoutManager;
    }

    private void removeSpecialItems() {
        // Keeps every row whose view type is not 100 and replaces the adapter's items with the
        // result, then sets hasLoaded.
        List<GalleryRow> filtered = com.annimon.stream.Stream.of(this.adapter.getItems())
                .filter((com.annimon.stream.function.Predicate<GalleryRow>) row -> isNormalItem(row)).toList();
        this.adapter.setItems(filtered);
        this.hasLoaded = true;
    }

    private static boolean isNormalItem(GalleryRow row) {
        return row.getViewType() != 100;
    }

    private static void onIgnoredEvent(Unit e) {
    }

    // Adds a loading row after the last gallery item.
    private void appendLoadingItem() {
        List<GalleryRow> items = this.adapter.getItems();
        // Runs only when the list is non-empty and its last row is an item row. A second call
        // while a progress row is last adds nothing, so progress rows do not pile up.
        if (items.size() > 0 && items.get(items.size() - 1) instanceof GalleryItemRow) {
            items.add(new GalleryProgressRow());
            // Notifies the adapter of the insertion at the new last index.
            this.adapter.notifyItemInserted(items.size() - 1);
        }
    }

    // Requests more items when the list is scrolled near its end.
    class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView v, int dx, int dy) {
            super.onScrolled(v, dx, dy);
            // The cast works because GridLayoutManager extends LinearLayoutManager.
            int lastVisibleItemPosition = ((LinearLayoutManager) v.getLayoutManager()).findLastVisibleItemPosition() - 3;
            int maxShowingCount = v.getAdapter().getItemCount() - 3;
            Log.d("Scroll for More images", "maxShowingCount : " + maxShowingCount + " lastvisiblePosition : " + lastVisibleItemPosition);
            // The two "- 3" offsets cancel, so this is itemCount minus the value from findLastVisibleItemPosition() being
            // below 4. Example: with 20 items and findLastVisibleItemPosition() at 17, 20 - 17 = 3, so more items are
            // requested. It runs on every scroll callback while the condition holds, including
            // upward scrolls, so loadMoreItems can be called many times in a row.
            if (maxShowingCount - lastVisibleItemPosition < 4) {
                GalleryCreatorActivity.this.viewModel.loadMoreItems();
            }
        }
    }


    public void showBlockDialog(boolean flag){
        // Passes the flag unchanged to the dialog fragment, together with this activity.
        GalleryUserBlockDialogFragment.newInstance(this, flag).show(getSupportFragmentManager(), "blockdialogfragment");

    }

    /**
     * Builds a confirmation dialog whose title includes the stored nickname. With isBlocking true,
     * the positive button calls blockUser, and otherwise unblockUser, both for this profile's
     * userSeq.
     */
    public void applyBlockDialogs(boolean isBlocking) {
        String title, desc, ok;

        final PixelDialog.PixelDialogBuilder dialogBuilder = new PixelDialog.PixelDialogBuilder(this, false);
        if (isBlocking) {
            title = String.format(getString(R.string.block_user_alert_title), this.nickName);
            desc = getString(R.string.block_user_alert_desc);
            ok = getString(R.string.block);
        } else {
            title = String.format(getString(R.string.unlock_user_alert_title), this.nickName);
            desc = getString(R.string.unlock_user_alert_desc);
            ok = getString(R.string.unlock_user);
        }

        dialogBuilder
                .setTitle(title)
                .setMessage(desc)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isBlocking) {
                            blockUser(userSeq);
                        } else {
                            unblockUser(userSeq);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the dialog field, which holds this dialog unless another one
                        // was built after it.
                        dialog.dismiss();
                    }
                });
        dialog = dialogBuilder.build();
        Window window = dialog.getWindow();
        // Leaves the soft keyboard state unchanged when the dialog appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        dialog.show();
    }

    /**
     * Shows a message-only dialog reporting that the given nickname was blocked or unblocked, with
     * a confirm button that dismisses it.
     */
    public void showUserBlockResult(String nickName, boolean isBlocked){

        String desc;
        final PixelDialog.PixelDialogBuilder dialogBuilder = new PixelDialog.PixelDialogBuilder(this, false);
        if (isBlocked){
            desc = String.format(getString(R.string.user_blocked_desc), nickName);
        } else {
            desc = String.format(getString(R.string.user_unlocked_desc), nickName);
        }

        dialogBuilder
                .setMessage(desc)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog = dialogBuilder.build();
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        dialog.show();
    }

    public void blockUser(int targetUserSeq){
        // The result is observed on the main thread because onBlockResponse changes LiveData with
        // setValue and shows a dialog.
        disposables.add(
                viewModel.blockUser(targetUserSeq)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onBlockResponse, this::onBlockError));
    }

    private void onBlockResponse(BlockResponse blockResponse){

        // Only code 0 counts as success, and any other code shows nothing. On success, setting the
        // block LiveData to true runs updateBlockState through its observer, and the result dialog
        // uses the nickname shown in the header.
        if (blockResponse.getCode() == 0){
            viewModel.getBlockListUser().setValue(true);
            showUserBlockResult(nickNameInInfoArea.getText().toString(), true);
        }
    }

    private void onBlockError(Throwable throwable){
        // A failed block request is only toasted, and the block state is left as it was.
        toaster.toast(throwable);
    }

    public void unblockUser(int targetUserSeq){
        disposables.add(
                viewModel.unblockUser(targetUserSeq)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onUnblockResponse, this::onUnblockError));
    }

    private void onUnblockResponse(BlockResponse blockResponse){

        // Works like onBlockResponse but sets the block state to false, which restores the grid
        // and normal styling through updateBlockState.
        if (blockResponse.getCode() == 0){
            viewModel.getBlockListUser().setValue(false);
            showUserBlockResult(nickNameInInfoArea.getText().toString(), false);
        }
    }

    private void onUnblockError(Throwable throwable){
        // A failed unblock request is only toasted, and the block state is left as it was.
        toaster.toast(throwable);
    }

    public void applyBlockedStyle(){
        // The item and like figures turn white at half opacity; the share figures are left
        // unchanged.
        myItemCountView.setTextColor(whiteColor);
        myItemCountView.setAlpha(dimAlpha);
        myItemDescView.setAlpha(dimAlpha);

        myLikeCountView.setTextColor(whiteColor);
        myLikeCountView.setAlpha(dimAlpha);
        myLikeDescView.setAlpha(dimAlpha);
    }

    public void applyNormalStyle(){
        // Reverses applyBlockedStyle for the same item and like views, using the highlight colour
        // and full opacity.
        myItemCountView.setTextColor(highlightColor);
        myItemCountView.setAlpha(fullAlpha);
        myItemDescView.setAlpha(fullAlpha);

        myLikeCountView.setTextColor(highlightColor);
        myLikeCountView.setAlpha(fullAlpha);
        myLikeDescView.setAlpha(fullAlpha);
    }
}
