/*
 * Shows the user's artworks in a two-column grid fed by ArtworkViewModel, with an edit mode for
 * selecting and deleting items. In normal mode a tap launches PixelActivity, sends a stat and
 * exports the item; in edit mode a tap toggles the item's selection and refreshes the select-all
 * and delete labels. The fragment's editMode flag and the view model's selection mode are set
 * separately: cancel and isAvailable only change the view model, and the items observer restores
 * the normal bars when it next fires while editMode is true. onDestroyView removes the scroll
 * listener and both observers registered in onActivityCreated.
 */
package com.cyvotor.pablo.fragment;

import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.AvailabilityChecker;
import com.cyvotor.pablo.api.analytics.StatEvent;
import com.cyvotor.pablo.component.adapter.PixelItemAdapter;
import com.cyvotor.pablo.model2.Divider;
import com.cyvotor.pablo.model2.PlaybackSelection;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.util.TypefaceCache;
import com.cyvotor.pablo.view.component.CustomTypefaceSpan;
import com.cyvotor.pablo.view.component.EdgeSpacingItemDecoration;
import com.cyvotor.pablo.viewmodel.ArtworkViewModel;
import com.bumptech.glide.RequestManager;
import com.squareup.otto.Subscribe;
import com.annimon.stream.Optional;

import java.util.List;

public class MyItemGridFragment extends UnbindableFragment implements FragmentEventListener, AvailabilityChecker {
    public static final String TAG = "MyItemGridFragment";
    /**
     * Bundle key under which restoreState reads categoryId back.
     */
    private static final String SAVED_CATEGORY_ID = "saved-category-id";

    /**
     * Passed to the adapter at construction, so it must be set before onActivityCreated runs.
     */
    RequestManager glideManager;

    @BindView(R.id.upperDivider)
    View upperDivider;
    @BindView(R.id.blank)
    View blankView;
    @BindView(R.id.topBarEditMode)
    View topBarEditMode;
    @BindView(R.id.bottomSelectorLayout)
    View bottomSelectorLayout;
    @BindView(R.id.selectorOkText)
    TextView selectorOkTextView;
    @BindView(R.id.selectAllText)
    TextView selectAllTextView;
    @BindView(R.id.topBackButton)
    ImageView topBackButton;
    @BindView(R.id.topBarNormal)
    View topBarNormal;
    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.edit)
    TextView editView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Like glideManager, this is handed to the adapter when the adapter is created.
     */
    GifBitmapLoader gifBitmapLoader;

    private PixelItemAdapter adapter;
    private ItemClickCallback<PixelItem> itemClickListener;
    /**
     * True from editClick until the items observer or toggleEditMode(false) ends edit mode; it
     * decides what a tap does and what isAvailable returns.
     */
    private boolean editMode;
    /**
     * Reused for each delete label and cleared before each rebuild.
     */
    private StringBuilder selectionText = new StringBuilder();
    /**
     * Mirrors the select-all label: true means the label reads deselect all, and selectAllClick
     * passes the flipped value to setAllChecked.
     */
    private boolean selectAll = false;
    private UpperDividerScrollListener scrollListener;
    /**
     * Created in newInstance and applied to the count digits in the delete label.
     */
    private TypefaceSpan titleSpan;
    private String categoryId;
    /**
     * Loaded in onResume and used by updateSelectorText for both the plain and the counted label.
     */
    private String deleteLabel;

    ArtworkViewModel artworkViewModel;

    /**
     * categoryId and the title span are written straight into fields; after recreation,
     * restoreState can refill categoryId from the saved bundle.
     */
    public static MyItemGridFragment newInstance(String categoryId) {
        MyItemGridFragment fragment = new MyItemGridFragment();
        fragment.categoryId = categoryId;
        Typeface typeface = TypefaceCache.getInstance().getTypeface("font/Roboto-Medium.ttf");
        fragment.titleSpan = new CustomTypefaceSpan("", typeface);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_grid, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "MyItemGridFragment onResume");
        // Refreshed on every resume so the delete label follows the current resources.
        deleteLabel = getString(R.string.delete);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d(TAG, "MyItemGridFragment onActivityCreated ");

        // Order matters: the click listener must exist before setupRecyclerView captures it in the
        // adapter, and observers come last so the adapter is in place when items arrive.
        restoreState(savedInstanceState);

        initItemClickListener();

        setupRecyclerView();

        setupTitleBar();

        observeViewModel();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        Log.d(TAG, "MyItemGridFragment onHiddenChaned " + isHidden);
    }

    @Override
    public void onDestroyView() {
        itemClickListener = null;

        // Dropping the adapter makes the next setupRecyclerView build a new one that captures the
        // new click listener.
        if(adapter != null)
            adapter = null;

        recyclerView.removeOnScrollListener(scrollListener);
        scrollListener = null;

        // The observers use the fragment as owner, which outlives the view, so without removal
        // each new view would add another pair.
        artworkViewModel.getItems().removeObservers(this);
        artworkViewModel.getSelected().removeObservers(this);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString(SAVED_CATEGORY_ID);
        }
    }

    private void initItemClickListener() {
        itemClickListener = (ItemClickCallback<PixelItem>) item -> handleItemClick(item);
    }

    private void handleItemClick(PixelItem item) {
        onItemClick(item);
    }

    private void setupRecyclerView() {

        // The grid uses two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        recyclerView.addItemDecoration(createItemDecoration());

        scrollListener = new UpperDividerScrollListener();

        recyclerView.addOnScrollListener(scrollListener);
        // Reuses an adapter that survived; after onDestroyView it is null, so a fresh one is
        // built.
        if (adapter == null) {
            adapter = new PixelItemAdapter(itemClickListener, glideManager, gifBitmapLoader);
        }

        recyclerView.setAdapter(adapter);
    }

    private void setupTitleBar() {
        titleTextView.setText(getString(R.string.my_artwork));
        topBackButton.setEnabled(false);
        topBackButton.setVisibility(View.INVISIBLE);
    }

    private void updateItems(List<PixelItem> items) {
        if (adapter != null) {
            // Unlike refreshItems, this path passes the position from getNoScrollPosition along
            // with the items.
            adapter.setItemsWithColumns(items, getNoScrollPosition());
        }
    }

    private void refreshItems(List<PixelItem> items) {
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    private void observeViewModel() {
        // Update the list when the data changes
        artworkViewModel.getItems().observe(this, new Observer<List<PixelItem>>() {
            @Override
            public void onChanged(List<PixelItem> items) {
                onItemsChanged(items);
            }

            public void onItemsChanged(List<PixelItem> items) {
                // Items arriving in edit mode end it: selection mode is turned off, the bars are
                // restored and the list is replaced without scrolling; otherwise the list updates
                // and scrolls to the top unless a refresh is running. The empty-state header is
                // updated in both cases.
                if (editMode) {
                    setArtworkEditMode(false);
                    toggleEditMode(false);
                    refreshItems(items);
                } else {
                    updateItems(items);
                    scrollToTopIfNeeded();
                }
                updateHeaderVisibility(ListUtils.isEmpty(items));
            }
        });
        artworkViewModel.getSelected().observe(this, new Observer<List<PixelItem>>() {
            @Override
            public void onChanged(List<PixelItem> items) {
                onSelectionChanged(items);
            }

            public void onSelectionChanged(List<PixelItem> items) {
                // Only non-empty selection lists replace the adapter items; an empty one leaves
                // the grid as it is.
                if (ListUtils.isNotEmpty(items)) {
                    for (PixelItem it : items) {
                        Log.d(TAG, "MyItemGridFragment, EditMode onChanged: " + it.getItemId() + " selected "
                                + it.isSelected());
                    }
                    adapter.setItems(items);
                }
            }
        });
    }

    private int getNoScrollPosition() {
        return -3;
    }

    private RecyclerView.ItemDecoration createItemDecoration() {
        // The int casts truncate the pixel values, e.g. 3.75 becomes 3.
        int horizontalPortraitSpacing = (int) DisplayUtils.dipToPx(1);
        int verticalSpacing = (int) DisplayUtils.dipToPx(2.5f);
        int bottomSpacing = (int) DisplayUtils.dipToPx(15);

        // Rect takes left, top, right, bottom: ordinary cells get 1dp sides and 2.5dp top and
        // bottom, the second rect has a 15dp top, and the third has no bottom;
        // EdgeSpacingItemDecoration decides which rows get which.
        Rect portraitRect = new Rect(horizontalPortraitSpacing, verticalSpacing, horizontalPortraitSpacing, verticalSpacing);
        Rect portraitBottomRect = new Rect(horizontalPortraitSpacing, bottomSpacing, horizontalPortraitSpacing,
                verticalSpacing);
        Rect portraitTopRect = new Rect(horizontalPortraitSpacing, verticalSpacing, horizontalPortraitSpacing, 0);

        return new EdgeSpacingItemDecoration(portraitRect, portraitBottomRect, portraitTopRect);
    }

    private void scrollToTopIfNeeded() {
        // While the view model reports a refresh, the position is kept so the refresh does not
        // jump the grid to the top.
        if ( recyclerView != null && !artworkViewModel.getRefreshing().get()) {
            recyclerView.scrollToPosition(0);
        }
    }

    protected void selectItem(PixelItem item) {
        // send stat
        artworkViewModel.sendStat(item.getItemId(), StatEvent.ITEM_MY);
        // Called after the launch in onItemClick, so the stat and export follow the activity
        // start.
        artworkViewModel.exportItem(item);
    }

    protected void onItemClick(PixelItem item) {
        if (editMode) {
            // A null item is ignored only in edit mode.
            if (item == null) return;
            artworkViewModel.selectItem(item);
            updateSelectorText();
            // The label switches to deselect all once every item is marked; for example, 4 items
            // with 4 marked gives true, and 4 with 3 marked gives false.
            if (matchesSelectionCount(getSelectedCount())) {
                updateSelectAllText(true);
            } else {
                updateSelectAllText(false);
            }
        } else {
            // open item
            PixelMainActivity.launchItem(requireActivity(), PixelActivity.class, item, false);
            selectItem(item);
        }
    }

    @OnClick(R.id.edit)
    public void editClick() {
        // The view model enters selection mode before the bars switch, so taps in the new mode hit
        // a view model already selecting.
        setArtworkEditMode(true);
        toggleEditMode(true);
    }

    @OnClick(R.id.selectAllText)
    public void selectAllClick() {
        // Flips selectAll through the label update first, then passes the new value; for example,
        // false becomes true, the label reads deselect all, and every item is checked.
        updateSelectAllText(!selectAll);
        // select all
        artworkViewModel.setAllChecked(selectAll);
        updateSelectorText();
    }

    @OnClick(R.id.selectorCancel)
    public void selectorCancelClick() {
        // Only the view model changes here; the bars are restored by the items observer.
        setArtworkEditMode(false);
    }

    @OnClick(R.id.selectorOk)
    public void selectorOkClick() {
        int selectedCount = getSelectedCount();
        // The confirm dialog appears only when at least one item is marked.
        if (selectedCount > 0) {
            showDeleteConfirm();
        }
    }

    // check if grid has items
    private void updateHeaderVisibility(boolean isEmpty) {
        // When the list is empty, the divider and blank placeholder are shown and the edit button
        // is hidden; when it is not, the divider is left to the scroll listener.
        if (isEmpty) {
            upperDivider.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.GONE);
        } else {
            blankView.setVisibility(View.GONE);
            editView.setVisibility(View.VISIBLE);
        }
    }

    private void setArtworkEditMode(boolean isEditMode) {
        artworkViewModel.setSelectionMode(isEditMode);
    }

    private void toggleEditMode(boolean isEditMode) {
        // The casts require the host activity to be PixelMainActivity.
        if (isEditMode) {
            ((PixelMainActivity) getActivity()).hideTabBar();

            topBarEditMode.setVisibility(View.VISIBLE);
            bottomSelectorLayout.setVisibility(View.VISIBLE);

            topBarNormal.setVisibility(View.GONE);
            // Reapplies the stored flag on entry, and leaving edit mode resets it, so each new
            // session starts with select all.
            updateSelectAllText(selectAll);
            updateSelectorText();
        } else {
            ((PixelMainActivity) getActivity()).showTabBar();

            bottomSelectorLayout.setVisibility(View.GONE);
            topBarEditMode.setVisibility(View.GONE);
            topBarNormal.setVisibility(View.VISIBLE);

            resetSelectAll();
        }
        // The flag changes only after the bars and labels have been switched.
        editMode = isEditMode;
    }

    private void resetSelectAll() {
        this.selectAll = false;
    }

    private void updateSelectAllText(boolean isSelectAll) {
        selectAll = isSelectAll;

        if (selectAllTextView != null) {
            selectAllTextView.setText(getString(selectAll ? R.string.deselect_all : R.string.select_all));
        }
    }

    private void updateSelectorText() {
        int count = getSelectedCount();
        if (count > 0) {
            selectionText.setLength(0);
            // For a label X with 3 marked items, the text becomes "X (3)", and the count digits
            // get the title typeface.
            selectionText.append(deleteLabel).append(" (").append(count).append(")");
            SpannableString spannableString = buildSelectionLabel(selectionText.toString());

            selectorOkTextView.setText(spannableString);
        } else {
            selectorOkTextView.setText(deleteLabel);
        }
    }

    private int getSelectedCount() {
        // With no view model the count is 0.
        return Optional.ofNullable(artworkViewModel)
                .map((com.annimon.stream.function.Function<ArtworkViewModel, Integer>) ArtworkViewModel::getMarkedCount)
                .orElse(0);
    }

    private boolean matchesSelectionCount(int selectedCount) {
        int count = Optional.ofNullable(artworkViewModel)
                .map((com.annimon.stream.function.Function<ArtworkViewModel, Integer>) ArtworkViewModel::getItemCount)
                .orElse(0);
        // Zero items with zero marked also counts as a match.
        return count == selectedCount;
    }

    private SpannableString buildSelectionLabel(String selectionString) {
        // The span covers the digits between the parentheses; in "X (12)" the "(" is at index 2,
        // so the span runs from 3 to 5 and covers "12".
        int startIndex = selectionString.indexOf("(") + 1;
        int endIndex = selectionString.indexOf(")");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(selectionString);
        spannableStringBuilder.setSpan(this.titleSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return new SpannableString(spannableStringBuilder);
    }

    private void deleteSelected() {
        // Deletion is left to the view model; any later items change reaches the observer, which
        // ends edit mode if it is still on.
        artworkViewModel.resetSelectedItems();
    }

    private void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.delete))
                .setMessage(R.string.delete_warning_message)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, (dialogInterface, i) -> onDeleteConfirmed(dialogInterface, i))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> onDeleteCancelled(dialogInterface, i));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    private void onDeleteConfirmed(DialogInterface dialog, int whichButton) {
        this.deleteSelected();
    }

    /**
     * Cancelling leaves the selection and edit mode unchanged.
     */
    private static void onDeleteCancelled(DialogInterface dialog, int whichButton) { }

    @Override
    public void onEvent(PlaybackSelection selection) { }

    @Override
    public boolean isAvailable() {
        // Returns true when there was an edit mode to leave; the bars revert through the items
        // observer.
        if (editMode) {
            setArtworkEditMode(false);
            return true;
        }
        return false;
    }

    // event bus

    @Subscribe
    public void onPixelCleared(Divider pixelClearEvent) {
    }

    /**
     * Scrolling down shows the divider, and any dy of 0 or less hides it; the visibility checks
     * skip redundant setVisibility calls.
     */
    class UpperDividerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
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
