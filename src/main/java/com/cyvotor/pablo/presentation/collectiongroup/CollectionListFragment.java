/*
 * Shows the list of collections with a blank state, a mission banner, and coupon and review
 * dialogs. onActivityCreated wires the click callbacks, builds the RecyclerView and adapter, and
 * then observes the five LiveData streams of CollectionItemViewModel, each stream driving one
 * handler. Item taps log analytics and open PixelActivity, and collection taps log and open
 * CategoryActivity. The injected fields must be set before onActivityCreated. Views bound in
 * onCreateView are released in onDestroyView.
 */
package com.cyvotor.pablo.presentation.collectiongroup;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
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
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.analytics.SelectedItemHolder;
import com.cyvotor.pablo.api.collection.Collection;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.common.MessageDialogs;
import com.cyvotor.pablo.common.ReviewDialogHelper;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.view.MissionNotificationView;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.presentation.FadeScrollListener;
import com.cyvotor.pablo.presentation.category.CategoryActivity;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.FontTextView;
import com.cyvotor.pablo.view.component.EachSpacingItemDecoration;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

import java.util.ArrayList;
import java.util.List;

public class CollectionListFragment extends UnbindableFragment {

    GifBitmapLoader gifBitmapLoader;
    AchievementCollector achievementCollector;
    SubscribeViewModel subscribeViewModel;
    CollectionItemViewModel collectionViewModel;
    com.bumptech.glide.RequestManager requestManager;

    private static final String TAG = "CollectionListFragment";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_title)
    ConstraintLayout mLayoutTitle;
    @BindView(R.id.rv_collections)
    RecyclerView mRvCollections;
    @BindView(R.id.layout_blank)
    ViewGroup mLayoutBlank;
    @BindView(R.id.blankImage)
    ImageView mBlankImage;
    @BindView(R.id.blankText)
    FontTextView mBlankText;
    @BindView(R.id.divider_bottom_of_title)
    View mDividerBottomOfTitle;
    @BindView(R.id.notificationView)
    MissionNotificationView missionNotificationView;
    @BindView(R.id.topBackButton)
    ImageView topBackButton;

    private CollectionTypedAdapter adapter;

    private ItemClickCallback<SelectedItemHolder> itemClickListener;
    private ItemClickCallback<Collection> collectionClickListener;

    public static CollectionListFragment newInstance() {

        Bundle bundle = new Bundle();
        CollectionListFragment productDetailFragment = new CollectionListFragment();
        productDetailFragment.setArguments(bundle);
        return productDetailFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_item_list, container, false);
        // Stored so onDestroyView can release the bindings; every @BindView field is null before
        // this call and again after unbind.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These must be assigned before setupViews, because the adapter receives the callback
        // references when it is constructed and would otherwise keep nulls.
        itemClickListener = this::onItemClicked;
        collectionClickListener = this::onCollectionClicked;

        setupViews();
        observeViewModel();
    }

    private void onItemClicked(SelectedItemHolder selectedItemHolder) {
        if (selectedItemHolder == null) {
            return;
        }
        // Logs the item id, the collection's sequence and a label for the item's content type
        // before navigating.
        collectionViewModel.analyticsTracker.selectItemInCollectionCollectionList(selectedItemHolder.getPixelItem().getItemId(), selectedItemHolder.getCollection().getCollectionSeq(), Dimensions.DimensionType.labelFor(selectedItemHolder.getPixelItem().getContentsType()));

        PixelMainActivity.launchItem(requireActivity(), PixelActivity.class, selectedItemHolder.getPixelItem(), false);
    }

    private void onCollectionClicked(Collection collection) {
        // The tracker is read from the view model, so it must be assigned there before any tap
        // arrives.
        collectionViewModel.analyticsTracker.selectCollectionCollectionList(collection.getCollectionSeq());
        CategoryActivity.startWithGroup(requireActivity(), collection.getCollectionId(), 1, 0);
    }

    private void setupViews() {

        mTvTitle.setText(getString(R.string.collection));
        mBlankText.setText(requireContext().getString(R.string.product_empty));

        mRvCollections.setHasFixedSize(true);
        // Needs requestManager and gifBitmapLoader to be set already; the adapter shares the
        // fragment's Glide manager for all rows.
        adapter = new CollectionTypedAdapter(itemClickListener, collectionClickListener, requestManager, 1, gifBitmapLoader);
        mRvCollections.setAdapter(adapter);
        mRvCollections.addItemDecoration(createItemDecoration());
        mRvCollections.addOnScrollListener(new FadeScrollListener(mDividerBottomOfTitle, false));
    }

    private void observeViewModel() {
        // Each observer is tied to the fragment's lifecycle, so updates stop once it is destroyed,
        // and a value posted earlier, such as the animation type, is delivered when observation
        // starts.
        collectionViewModel.getCollections().observe(this, this::showCollections);
        collectionViewModel.getMission().observe(this, this::onMissionChanged);
        collectionViewModel.getCollectionCount().observe(this, this::updateBackButton);
        collectionViewModel.getTitle().observe(this, this::showToast);
        collectionViewModel.getNotice().observe(this, this::showNotice);
    }

    private void showNotice(Unit unit) {

        // When consumeIfAvailable returns true the notice is dropped; otherwise the review dialog
        // opens on the activity's fragment manager.
        if (collectionViewModel.couponRepository.couponStore.consumeIfAvailable()) {
            return;
        }
        ReviewDialogHelper.showReviewDialog(getActivity().getSupportFragmentManager());
    }

    private void showToast(String message) {
        // The dialog appears only when the repository's pending query is non-empty; the emitted
        // message itself is not checked and becomes the dialog text.
        if (CharSequenceUtils.isEmpty(collectionViewModel.couponRepository.pollQuery())) {
            return;
        }
        MessageDialogs.showCouponEndDialog(getActivity().getSupportFragmentManager(), message);
    }

    private void onMissionChanged(MissionProgress missionProgress) {
        // The emitted progress is not read; each change sets the collector again before showing
        // the banner.
        missionNotificationView.setAchievementCollector(achievementCollector);
        missionNotificationView.show();
    }

    private void showCollections(List<Collection> items) {

        // An empty list swaps the RecyclerView for the blank layout, and the adapter still
        // receives that empty list so old rows are replaced.
        boolean isEmptyList = items.size() == 0;

        mLayoutBlank.setVisibility(isEmptyList ? View.VISIBLE : View.GONE);
        mRvCollections.setVisibility(isEmptyList ? View.GONE : View.VISIBLE);

        adapter.setItems(items);
    }

    private void updateBackButton(Integer type) {
        // Type 1, which slides in from the bottom, gets a close icon and type 0, which slides in
        // from the right, gets a back arrow, matching CollectionListActivity's transitions; any
        // other value leaves the icon from the layout.
        switch (type) {
            case 1: {
                requestManager.load(Integer.valueOf(R.drawable.icon_top_close)).into(topBackButton);
                break;
            }
            case 0: {
                requestManager.load(Integer.valueOf(R.drawable.icon_top_back)).into(topBackButton);
                break;
            }
        }
    }

    @OnClick(R.id.topBackButton)
    public void onBackClick() {
        // Wrapped in Optional because getActivity returns null once the fragment is detached.
        com.annimon.stream.Optional.ofNullable(getActivity()).ifPresent(activity -> activity.finish());
    }

    private EachSpacingItemDecoration createItemDecoration() {
        // Every row gets 16dp on each side and 9.5dp above and below, so two neighbours sit 19dp
        // apart; firstRect narrows the top to 5dp and lastRect the bottom to 5dp. Each value is
        // truncated to whole pixels, for example 9.5dp at density 3 gives 28 px.
        Rect commonRect = new Rect((int) DisplayUtils.dipToPxWithContext(getContext(), 16), (int) DisplayUtils.dipToPxWithContext(getContext(), 9.5f), (int) DisplayUtils.dipToPxWithContext(getContext(), 16), (int) DisplayUtils.dipToPxWithContext(getContext(), 9.5f));
        Rect firstRect = new Rect((int) DisplayUtils.dipToPxWithContext(getContext(), 16), (int) DisplayUtils.dipToPxWithContext(getContext(), 5), (int) DisplayUtils.dipToPxWithContext(getContext(), 16), (int) DisplayUtils.dipToPxWithContext(getContext(), 9.5f));
        Rect lastRect = new Rect((int) DisplayUtils.dipToPxWithContext(getContext(), 16), (int) DisplayUtils.dipToPxWithContext(getContext(), 9.5f), (int) DisplayUtils.dipToPxWithContext(getContext(), 16), (int) DisplayUtils.dipToPxWithContext(getContext(), 5));

        List<EachSpacingItemDecoration.SpacingInfo> spacingInfos = new ArrayList<>();
        spacingInfos.add(new EachSpacingItemDecoration.SpacingInfo(0, false, false, firstRect));
        spacingInfos.add(new EachSpacingItemDecoration.SpacingInfo(-1, false, true, commonRect));
        spacingInfos.add(new EachSpacingItemDecoration.SpacingInfo(-1, true, false, lastRect));

        return new EachSpacingItemDecoration(spacingInfos);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and the review dialog opened by showNotice is dismissed
        // along with the view so it does not outlive it.
        unbinder.unbind();
        ReviewDialogHelper.dismissReviewDialog(getActivity().getSupportFragmentManager());
    }
}
