/*
 * Shows the user's pixelation items in a two-column grid, or a blank placeholder when the list is
 * empty. onActivityCreated builds the RecyclerView and its adapter, then subscribes to the view
 * model's loaded and display item streams. Adapter clicks open an item, start an import, or show
 * the share-settings dialog. The blank button, adapter import clicks and the view model's import
 * event all pass through one storage permission check. That check starts PixelationActivity either
 * at once or after the permission result for request code 2. viewModel, glide and gifFrameLoader
 * are set from outside and must be in place before onActivityCreated.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.PixelationActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.PermissionHelper;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model.GifFrameLoader;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.presentation.pixelation.item.ListItem;
import com.cyvotor.pablo.presentation.pixelation.item.PixelItemListItem;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.view.component.EdgeSpacingItemDecoration;

import java.util.List;

public class PixelationListFragment extends UnbindableFragment {
    private static final String TAG = "PixelationListFragment";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.upperDivider)
    View upperDivider;

    @BindView(R.id.blank)
    View blankView;

    private PixelationPainter helper = new PixelationPainter();
    private PixelationPlaceholder itemMapper = new PixelationPlaceholder();

    /**
     * viewModel, glide and gifFrameLoader are not assigned in this class. They must be set before
     * onActivityCreated, since setupRecyclerView and observeViewModel use them.
     */
    PixelationListViewModel viewModel;

    com.bumptech.glide.RequestManager glide;
    GifFrameLoader gifFrameLoader;

    /**
     * Built only while null, so a recreated view reuses the same adapter, and its three click
     * subscriptions are added once per fragment instance.
     */
    private PixelationListAdapter adapter;
    private UpperDividerScrollListener scrollListener;
    /**
     * Holds this fragment's subscriptions; cleared in onDestroy, not left to the activity-scoped
     * view model.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public static PixelationListFragment newInstance() {
        return new PixelationListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pixelation_list, container, false);
        // unbinder comes from UnbindableFragment; onDestroyView releases it.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This must run before observeViewModel, because showItems and onEditModeChanged both call
        // adapter.setItems.
        setupRecyclerView();
        observeViewModel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check skips unbinding when no binding was made.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every subscription held, including the adapter click streams, but keeps
        // the container usable.
        disposables.clear();
    }

    private void setupRecyclerView() {
        // The 2 is the column count.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(createItemDecoration());

        scrollListener = new UpperDividerScrollListener();
        recyclerView.addOnScrollListener(scrollListener);
        // With no item animator, updates pushed through setItems redraw rows without change
        // animations.
        recyclerView.setItemAnimator(null);

        if (adapter == null) {
            adapter = new PixelationListAdapter(glide, gifFrameLoader);
            final PixelationListFragment fragment = this;

            disposables.add(adapter.getImportClicks()
                .subscribe(fragment::onAddClicked));

            disposables.add(adapter.getItemClicks()
                .subscribe(fragment::onItemSelected));

            disposables.add(adapter.getShareClicks()
                .subscribe(fragment::showImageSettingDialog));
        }

        recyclerView.setAdapter(adapter);
    }

    /**
     * Each adapter click stream delivers the clicked ViewHolder; an import click ignores it and
     * goes straight to the permission check.
     */
    private void onAddClicked(RecyclerView.ViewHolder w) {
        onBlankAction(Unit.INSTANCE);
    }

    private void onItemSelected(RecyclerView.ViewHolder w) {
        // The position is read when the click arrives, so it reflects the holder's current place
        // in the adapter.
        PixelationListFragment.this.onItemClick((ListItem) adapter.getItem(w.getAdapterPosition()));
    }

    private void showImageSettingDialog(RecyclerView.ViewHolder w) {
        // The double cast assumes share clicks come only from PixelItemListItem rows; any other
        // item type would throw ClassCastException here.
        PixelItemListItem item = (PixelItemListItem) (ListItem) adapter.getItem(w.getAdapterPosition());
        PixelatedImageSettingDialogFragment dialog = PixelatedImageSettingDialogFragment.newInstance(item);
        dialog.show(getActivity().getSupportFragmentManager(),
            null);
    }

    @OnClick(R.id.blank_button_layout)
    public void onClickBlankButtonLayout() {
        onBlankAction(Unit.INSTANCE);
    }

    /**
     * The Unit argument is ignored; its type only matches the import event's value.
     */
    private void onBlankAction(Unit unit) {
        checkStoragePermissionAndOpen();
    }

    private void observeViewModel() {
        final PixelationListFragment fragment = this;

        // Load errors are only logged. Display-item updates have no error handler.
        disposables.add(viewModel.getLoadedItems()
            .toFlowableFor(getViewLifecycleOwner())
            .subscribe(fragment::showItems, PixelationListFragment::logError));

        disposables.add(viewModel.getDisplayItems()
            .toFlowableFor(getViewLifecycleOwner())
            .subscribe(fragment::onEditModeChanged));

        // The LiveData observer is tied to the view lifecycle owner rather than added to
        // disposables.
        viewModel.getImportEvent().observe(getViewLifecycleOwner(), unit -> fragment.onBlankAction(unit));
    }

    private void showItems(List<ListItem> list) {
        // An empty list swaps the grid for the blank view. The adapter receives the list in either
        // case.
        if (ListUtils.isEmpty(list)) {
            recyclerView.setVisibility(View.GONE);
            blankView.setVisibility(View.VISIBLE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.GONE);
        }

        adapter.setItems(list);
    }

    private static void logError(Throwable throwable) {
        Log.d(TAG, "observeData: " + throwable.getMessage());
    }

    private void onEditModeChanged(List<ListItem> list) {
        Log.d(TAG, "editMode, EditMode onChanged: " + list.toString());

        // An empty display list is ignored, so the adapter keeps its current items instead of
        // showing nothing.
        if (ListUtils.isNotEmpty(list)) {
            adapter.setItems(list);
        }
    }

    private void checkStoragePermissionAndOpen() {
        boolean requestNeeded = false;

        // A non-empty result is the name of the permission still denied and triggers a request. An
        // empty result skips the request and opens PixelationActivity directly.
        String p = PermissionHelper.getDeniedPermission(getContext(), "android.permission.READ_EXTERNAL_STORAGE");
        if (!TextUtils.isEmpty(p)) {
            requestNeeded = true;
            requestStoragePermission(p);
        }

        if (!requestNeeded) {
            Intent intent = new Intent(getContext(), PixelationActivity.class);
            startActivity(intent);
        }
    }

    private void requestStoragePermission(String p) {
        PermissionHelper.requestFragmentPermission(
            PixelationListFragment.this, p,
            2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch(requestCode) {
            case 2:
                // The grant is rechecked against the actual permission state rather than read from
                // grantResults. If the user denied it, nothing is started.
                if (PermissionHelper.hasPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE")) {
                    Intent intent = new Intent(getContext(), PixelationActivity.class);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    protected void onItemClick(ListItem item) {
        // In edit mode a tap toggles selection and posts a toast event; a null item is ignored.
        // Outside edit mode only PixelItemListItem rows open anything.
        if (viewModel.getEditMode().get()) {
            if (item != null) {
                viewModel.toggleItemSelection(item);
                viewModel.getToastEvent().postValue(Unit.INSTANCE);
            }

        }
        else {
            if (item instanceof PixelItemListItem) {
                // The view model receives a copy of the pixel item, while the launched screen gets
                // the original instance.
                viewModel.prepareItemAsync(((PixelItemListItem) item).getPixelItem().copy());
                PixelMainActivity.launchItem(requireActivity(), PixelActivity.class,((PixelItemListItem) item).getPixelItem(), false);
            }
        }
    }

    private RecyclerView.ItemDecoration createItemDecoration() {
        // The (int) casts truncate, so a fractional pixel result such as 3.75 becomes 3.
        int rectDivider = (int)DisplayUtils.dipToPx(1f);
        int rectSmallMargin = (int)DisplayUtils.dipToPx(2.5f);
        int rectLargeMargin = (int)DisplayUtils.dipToPx(15f);

        // The three rects share the 1dp side insets. They differ only in rect1's 15dp top and
        // rect2's zero bottom; EdgeSpacingItemDecoration decides which rect applies to which item.
        Rect rect0 = new Rect(rectDivider, rectSmallMargin, rectDivider, rectSmallMargin);
        Rect rect1 = new Rect(rectDivider, rectLargeMargin, rectDivider, rectSmallMargin);
        Rect rect2 = new Rect(rectDivider, rectSmallMargin, rectDivider, 0);

        return new EdgeSpacingItemDecoration(rect0, rect1, rect2);
    }

    // Shows the upper divider while scrolling down, hides it otherwise
    class UpperDividerScrollListener extends RecyclerView.OnScrollListener {

        public UpperDividerScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            super.onScrolled(recyclerView, dx, dy);
            // A dy of 0 falls to the hiding branch. The null checks cover scroll callbacks that
            // arrive after unbinding has cleared upperDivider, and the visibility checks skip
            // redundant setVisibility calls. INVISIBLE keeps the divider's layout space.
            if (dy > 0) {
                if (upperDivider != null && upperDivider.getVisibility() != View.VISIBLE) {
                    upperDivider.setVisibility(View.VISIBLE);
                }

            } else {
                if (upperDivider != null && upperDivider.getVisibility() != View.INVISIBLE) {
                    upperDivider.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
