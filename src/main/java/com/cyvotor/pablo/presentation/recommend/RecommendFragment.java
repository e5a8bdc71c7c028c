/*
 * Shows the recommendation screen that follows a finished drawing and routes the user's next pick
 * to a 2D or 3D screen. onCreate reads the arguments stored by newInstance and starts the view
 * model's load. onActivityCreated then binds the three click callbacks before observing, so every
 * adapter built in showRecommendations receives handlers that are already set. Each tap goes
 * through one of three open methods, which share the navigated flag so that only the first tap per
 * resume logs an event and navigates; onResume clears the flag again. Navigation usually finishes
 * the host activity, and for 3D targets it also enables rendering on the host and may defer the
 * launch or the finish until the host or the 3D event hub is ready.
 */
package com.cyvotor.pablo.presentation.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.Dispatch3dActivity;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.ads.AdReadyCallback;
import com.cyvotor.pablo.analytics.SelectedItemHolder;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.pixel3d.Pixel3dEventHub;
import com.cyvotor.pablo.pixel3d.RunnableDispatcher;
import com.cyvotor.pablo.presentation.BaseListAdapter;
import com.cyvotor.pablo.presentation.category.CategoryActivity;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.component.EdgeSpacingItemDecoration;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecommendFragment extends UnbindableFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * Passed unchanged into every adapter that showRecommendations builds, together with
     * gifBitmapLoader.
     */
    RequestManager requestManager;

    GifBitmapLoader gifBitmapLoader;

    /**
     * Replaced by a new instance on every emission of the recommendations LiveData rather than
     * updated in place.
     */
    private RecommendAdapter adapter;
    private ItemClickCallback<PixelItem> pixelItemCallback;
    private ItemClickCallback<Collection> collectionCallback;
    private ItemClickCallback<SelectedItemHolder> itemCallback;

    private String pixelId;
    private long duration;
    private int pixelCount;
    private int missCount;

    /**
     * Set by the first accepted tap and cleared in onResume; while it is set, the open methods
     * return early, so rapid repeated taps cannot start two navigations.
     */
    private AtomicBoolean navigated = new AtomicBoolean(false);
    /**
     * Holds the pending one-shot subscription from finishOnDispatch so that onDestroy can cancel
     * it if the fragment dies before the hub emits.
     */
    private Disposable finishDisposable;
    RecommendViewModel viewModel;

    /**
     * Values are kept in the arguments bundle, copied into plain fields and reach the view model
     * only through onCreate.
     */
    public static RecommendFragment newInstance(String pixelId, long duration, int pixelCount, int missCount) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle args = new Bundle();
        args.putString("pixel-id", pixelId);
        args.putLong("duration", duration);
        args.putInt("pixel-count", pixelCount);
        args.putInt("miss-count", missCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults (a null id and zero counts), and load
        // still runs with them.
        Bundle args = getArguments();
        if (args != null) {
            pixelId = args.getString("pixel-id");
            duration = args.getLong("duration");
            pixelCount = args.getInt("pixel-count");
            missCount = args.getInt("miss-count");
        }
        // Runs on every onCreate, including after recreation; load clears the view model's earlier
        // subscriptions first, so repeated calls do not stack.
        viewModel.load(pixelId, duration, pixelCount, missCount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Callbacks must exist before observing, because showRecommendations can run at once if
        // the LiveData already holds a value, and the adapter copies the callback references when
        // it is constructed.
        bindCallbacks();
        observeViewModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables taps when the user comes back to this screen, for example after a navigation
        // that did not finish the host.
        navigated.set(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a finishOnDispatch wait so that a late hub event cannot call requireActivity on
        // a destroyed fragment.
        if (finishDisposable != null) {
            finishDisposable.dispose();
        }
        // View bindings are released here rather than in onDestroyView, so recyclerView stays set
        // until the fragment itself is destroyed.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void observeViewModel() {
        // Tied to the view lifecycle, so no update reaches a view that has been torn down.
        viewModel.getRecommendations().observe(getViewLifecycleOwner(), this::showRecommendations);
    }

    private void bindCallbacks() {
        itemCallback = this::openPixelBundle;
        pixelItemCallback = this::openPixelItem;
        collectionCallback = this::openCollection;
    }

    /**
     * Handles a tap on an item inside a collection card; the holder carries both the item and its
     * collection, and the two are logged together before navigating.
     */
    private void openPixelBundle(SelectedItemHolder pixelItemHolder) {
        if(pixelItemHolder == null) {
            return;
        }

        PixelItem pixelItem = pixelItemHolder.getPixelItem();

        // The flag is tested here but set only after logging, so a rejected tap logs nothing.
        if(viewModel == null || navigated.get()) {
            return;
        }
        viewModel.recordPixelInCollection(pixelItem, pixelItemHolder.getCollection());
        navigated.set(true);

        // The route depends on both the finished item's type and the tapped item's type. From 3D
        // to 3D, a launch is posted through the host. From 3D to 2D, PixelActivity is started
        // directly. From a 2D drawing, either type goes through PixelMainActivity.launchItem.
        if (viewModel.getCurrentItem().getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
            // requireActivity throws IllegalStateException once the fragment is detached; the
            // catch drops the navigation silently, and navigated stays true until the next
            // onResume.
            try {
                if (pixelItem.getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
                    // The posted runnable holds the activity only weakly, so a launch that runs
                    // after the host is gone receives null from get instead of keeping the
                    // activity alive.
                    WeakReference<FragmentActivity> activityRef = new WeakReference<>(requireActivity());
                    Runnable runnable = () -> launch3dPreview(activityRef, pixelItem);

                    // requireActivity never yields null, so the dispatcher branch is taken
                    // whenever the call succeeds; the host must implement RunnableDispatcher for
                    // the cast in toPixel3dHost to pass.
                    Optional.ofNullable(requireActivity())
                            .map(RecommendFragment::toPixel3dHost)
                            .ifPresentOrElse(dispatcher -> runWhenReady(runnable, dispatcher), () -> runNow(runnable));

                    // Rendering is enabled and finish is requested right away, while the posted
                    // launch runs later on the host's dispatcher.
                    prepare3dView();
                    requireActivity().finish();
                } else {
                    // The item travels as a Parcelable under the key pixeling-bundle inside the
                    // pixel_item_bundle extra, with the save toast switched off both on the item
                    // and as a separate extra.
                    Intent intent = new Intent(requireActivity(), PixelActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pixelItem.setShowSaveToastForced(false);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("pixeling-bundle", pixelItem);
                    intent.putExtra("pixel_item_bundle", bundle);
                    intent.putExtra("show-save-toast", false);
                    requireActivity().startActivity(intent);
                    requireActivity().finish();
                }
            } catch (IllegalStateException e) {
                // Ignore it
            }
        } else {
            // Coming from a 2D drawing, a 3D target delays finishing the host until the 3D event
            // hub emits, while a 2D target finishes it at once.
            if (pixelItem.getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
                prepare3dView();
                finishOnDispatch();
            } else {
                requireActivity().finish();
            }

            // finish only requests the host's teardown, so requireActivity still returns the host
            // here and the launch is issued after the finish request.
            PixelMainActivity.launchItem(
                    requireActivity(),
                    PixelActivity.class,
                    pixelItem,
                    false);
        }
    }

    /**
     * Passes whatever the weak reference still holds, which may be null if the activity was
     * collected before the runnable ran.
     */
    private static void launch3dPreview(WeakReference<FragmentActivity> activityRef, PixelItem pixelItem) {
        Dispatch3dActivity.launch(activityRef.get(), pixelItem, false, false);
    }

    /**
     * Throws ClassCastException if the host does not implement RunnableDispatcher.
     */
    private static RunnableDispatcher toPixel3dHost(FragmentActivity activity) {
        return (RunnableDispatcher) activity;
    }

    /**
     * Hands the runnable to the host to run later; runNow is the fallback that executes it
     * directly on the calling thread.
     */
    private static void runWhenReady(Runnable runnable, RunnableDispatcher dispatcher) {
        dispatcher.post(runnable);
    }

    private static void runNow(Runnable runnable) {
        runnable.run();
    }

    /**
     * Handles a tap on a single recommended item; it follows the same routing as openPixelBundle
     * but logs a plain recommendation view instead of a view inside a collection.
     */
    private void openPixelItem(PixelItem pixelItem) {
        if(pixelItem == null) {
            return;
        }

        if(viewModel == null || navigated.get()) {
            return;
        }
        viewModel.recordView(pixelItem);
        navigated.set(true);

        if (viewModel.getCurrentItem().getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
            try {
                if (pixelItem.getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
                    WeakReference<FragmentActivity> activityRef = new WeakReference<>(requireActivity());
                    Runnable runnable = () -> launch3dPreview(activityRef, pixelItem);

                    Optional.ofNullable(requireActivity())
                            .map(RecommendFragment::toPixel3dHost)
                            .ifPresentOrElse(dispatcher -> runWhenReady(runnable, dispatcher), () -> runNow(runnable));

                    prepare3dView();
                    requireActivity().finish();
                } else {
                    Intent intent = new Intent(requireActivity(), PixelActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pixelItem.setShowSaveToastForced(false);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("pixeling-bundle", pixelItem);
                    intent.putExtra("pixel_item_bundle", bundle);
                    intent.putExtra("show-save-toast", false);
                    requireActivity().startActivity(intent);
                    requireActivity().finish();
                }
            } catch (IllegalStateException e) {
                // Ignore it
            }
        } else {
            if (pixelItem.getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
                prepare3dView();
                finishOnDispatch();
            } else {
                requireActivity().finish();
            }

            PixelMainActivity.launchItem(
                    requireActivity(),
                    PixelActivity.class,
                    pixelItem,
                    false);
        }
    }

    /**
     * Handles a tap on a collection card. Unlike the item handlers, it sets navigated even when
     * the view model is missing, and in that case it takes the CategoryActivity route because the
     * type check cannot run.
     */
    private void openCollection(Collection collection) {
        if(collection == null) {
            return;
        }

        if(navigated.get()) {
            return;
        }
        navigated.set(true);
        if(viewModel != null) {
            viewModel.recordCollectionView(collection);
        }
        // After a 3D drawing the collection opens through Dispatch3dActivity, identified by the
        // what extra set to collection plus the collection id; otherwise CategoryActivity shows
        // it.
        if (viewModel != null && viewModel.getCurrentItem().getContentsType() == Dimensions.DimensionType.TYPE_3D.getValue()) {
            Intent intent3d = new Intent(requireActivity(), Dispatch3dActivity.class);
            intent3d.putExtra("what", "collection");
            intent3d.putExtra("collection-id", collection.getCollectionId());
            Intent startIntent = intent3d;
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // In both branches finish is requested before the start call; because finish only
            // schedules teardown, requireActivity still works for the start.
            requireActivity().finish();
            requireActivity().startActivity(startIntent);
        } else {
            requireActivity().finish();
            CategoryActivity.startWithGroup(
                    requireActivity(),
                    collection.getCollectionId(),
                    1, 1);
        }
    }

    /**
     * Builds a fresh adapter from the current callbacks and loader on each emission and reinstalls
     * the layout manager and adapter, so the list is fully rebuilt rather than diffed.
     */
    private void showRecommendations(List<RecommendGroup> groupItem) {
        adapter = new RecommendAdapter(requestManager,
                pixelItemCallback,
                collectionCallback,
                itemCallback,
                gifBitmapLoader);
        adapter.setItems(groupItem);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Without this check every emission would add another decoration, and the bottom spacing
        // would grow each time.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(createItemDecoration(getContext()));
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    // Finishes the host once the 3D hub emits its next event
    private void finishOnDispatch() {
        // BackpressureStrategy.LATEST keeps only the newest pending hub event, and firstElement
        // takes one event and then cancels the subscription. observeOn makes the host's finish run
        // on the main thread.
        finishDisposable = Pixel3dEventHub.getInstance()
                .getItemSubject()
                .toFlowable(BackpressureStrategy.LATEST)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .firstElement()
                .subscribe(this::onFinishEvent);
    }

    /**
     * Called for only the first hub event; the event's value is ignored.
     */
    private void onFinishEvent(Unit u) {
        requireActivity().finish();
    }

    /**
     * requireActivity never returns null, so the host is always cast to AdReadyCallback and given
     * the callback; a host that does not implement it causes a ClassCastException.
     */
    private void prepare3dView() {
        Optional.ofNullable(requireActivity()).map(RecommendFragment::toRenderer).ifPresent(RecommendFragment::enableRendering);
    }

    private static AdReadyCallback toRenderer(FragmentActivity activity) {
        return (AdReadyCallback) activity;
    }

    private static void enableRendering(AdReadyCallback dispatcher) {
        // Gives the host a supplier whose answer is always true.
        dispatcher.accept(RecommendFragment::alwaysTrue);
    }

    private static Boolean alwaysTrue() {
        return true;
    }

    /**
     * Only the third spacing is non-zero: 35 dp converted to pixels as bottom spacing, while the
     * first and default spacings are empty.
     */
    private RecyclerView.ItemDecoration createItemDecoration(Context context) {
        Rect firstSpacing = new Rect(0, 0, 0, 0);
        Rect defaultSpacing = new Rect(0, 0, 0, 0);
        Rect resultSpacing = new Rect(0, 0, 0, (int) DisplayUtils.dipToPxWithContext(context, 35));
        return new EdgeSpacingItemDecoration(firstSpacing, defaultSpacing, resultSpacing);
    }

    /**
     * Renders one row per RecommendGroup and picks each row's view holder by the type stored in
     * that group.
     */
    public static class RecommendAdapter extends BaseListAdapter<RecommendGroup, ItemViewHolder> {

        /**
         * Holds the type of each group, kept parallel to the item list so that getItemViewType and
         * getItemId can answer by position.
         */
        private List<Integer> itemTypes = new ArrayList<>();
        private RequestManager requestManager;
        private ItemClickCallback pixelItemCallback;
        private ItemClickCallback collectionCallback;
        private ItemClickCallback itemCallback;
        private GifBitmapLoader gifBitmapLoader;

        public RecommendAdapter(RequestManager requestManager,
                                ItemClickCallback pixelItemCallback,
                                ItemClickCallback collectionCallback,
                                ItemClickCallback itemCallback,
                                GifBitmapLoader gifBitmapLoader) {
            super();
            this.requestManager = requestManager;
            this.pixelItemCallback = pixelItemCallback;
            this.itemCallback = itemCallback;
            this.collectionCallback = collectionCallback;
            this.gifBitmapLoader = gifBitmapLoader;
            // Stable ids come from getItemId, which returns the group type; ids stay unique
            // because load builds at most one group of each type.
            setHasStableIds(true);
        }

        @Override
        public void setItems(List<RecommendGroup> items) {
            // Rebuilt before super.setItems so the type list already matches the new items when
            // the base class takes them over.
            itemTypes.clear();
            for(int i=0; i < items.size(); i++) {
                itemTypes.add(items.get(i).getItemType());
            }
            super.setItems(items);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 is the pixel item row and type 1 the collection card, which gets both the
            // item-in-collection and the collection callbacks. Type 2 is the drawing result, and
            // any other type yields null.
            if(viewType == 0) {
                return PixelItemGroupViewHolder.create(parent, pixelItemCallback, gifBitmapLoader);
            } else if(viewType == 1) {
                return CollectionViewHolder.create(parent, itemCallback, collectionCallback, gifBitmapLoader);
            } else if(viewType == 2) {
                return ResultViewHolder.create(parent);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Passes the raw payload: a list of PixelItem for type 0, a Collection for type 1, and
            // a DrawingResultInfo for type 2, as built in RecommendViewModel.
            holder.bind(requestManager, getItem(position).getItem());
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the recorded types answer -1 instead of throwing.
            return itemTypes.size() > position ? itemTypes.get(position) : -1;
        }

        @Override
        public long getItemId(int position) {
            // Unlike getItemViewType, this has no bounds check, so the position must lie within
            // the item list.
            return itemTypes.get(position);
        }
    }
}
