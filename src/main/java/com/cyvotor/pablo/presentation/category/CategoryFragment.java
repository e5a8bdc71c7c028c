/*
 * Shows the grid of items for the loaded category under a header fragment, CategoryInfoFragment,
 * placed in layout_category_Info. As the list scrolls, the header is moved up by the total scroll
 * distance and the title bar fades in. Views are bound in onCreateView. onActivityCreated then
 * builds the adapter, decoration and listeners before it subscribes to the LiveData of the
 * injected CategoryViewModel, using the view lifecycle. CategoryInfoFragment also reads and posts
 * to that view model, for example the sort order value used here as top padding. The fragment is
 * registered on the event bus from onCreateView to onDestroyView so it can receive Footer events
 * that open the subscribe dialog.
 */
package com.cyvotor.pablo.presentation.category;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.RecyclerItemClickListener;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.model2.Footer;
import com.cyvotor.pablo.common.MessageDialogs;
import com.cyvotor.pablo.common.ReviewDialogHelper;
import com.cyvotor.pablo.common.SubscribeDialogHelper;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.decoration.GridSpacingDecoration;
import com.cyvotor.pablo.component.view.MissionNotificationView;
import com.cyvotor.pablo.dimension.Dimensions;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.GifBitmapLoader;
import com.cyvotor.pablo.pixel2d.PixelActivity;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.FragmentUtils;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends UnbindableFragment {

    private static final String TAG = "CategoryFragment";
    private static final String ARG_CATEGORY_TYPE = "categoryType";

    @Inject
    EventLogger analyticsTracker;
    @Inject
    CategoryViewModel viewModel;
    @Inject
    SubscribeViewModel subscribeViewModel;
    @Inject
    RequestManager glideRequestManager;
    /**
     * Given to the adapter as its item callback; it logs the selection and then opens the item.
     */
    ItemClickCallback<PixelItem> itemSelector = this::openPixel;
    @Inject
    AchievementCollector achievementCollector;
    @Inject
    GifBitmapLoader gifBitmapLoader;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_count)
    TextView tvTitleItemCount;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.layout_title)
    ConstraintLayout layoutTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_category_Info)
    ViewGroup layoutCategoryInfo;

    @BindView(R.id.notificationView)
    MissionNotificationView missionNotificationView;

    private PixelItemAdapter adapter;
    /**
     * カテゴリ画面のタイプ
     */
    private int categoryType;

    private float titleAlpha = 1.0f;
    private ValueAnimator expandAnimator = null;
    private ValueAnimator collapseAnimator = null;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<Integer> pendingIds = new ArrayList<>(3);
    private AnimationState animationState = AnimationState.IDLE;
    /**
     * A placeholder until setupViews replaces it with twice the system's scaled touch slop.
     */
    private int touchSlop = 50;


    /**
     * When run, it does not change the state at once: it posts a second task on the main-thread
     * handler that sets ANIMATE 100 ms later.
     */
    private Runnable stateResetTask = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                handler.postDelayed(this::setAnimateState, 100);
            }
        }

        private void setAnimateState() {
            animationState = AnimationState.ANIMATE;
        }
    };

    /**
     * A null item is ignored and analytics is optional. requireActivity throws if the fragment is
     * no longer attached.
     */
    private void openPixel(PixelItem item) {
        if (item == null) {
            return;
        }
        if (analyticsTracker != null) {
            analyticsTracker.selectItemHome(item.getItemId(), Dimensions.DimensionType.labelFor(item.getContentsType()));
        }
        PixelMainActivity.launchItem(requireActivity(), PixelActivity.class, item, false);
    }

    /**
     * The value is written to the field and, when a bundle exists, into the arguments, so it is
     * restored in onAttach after the system recreates the fragment.
     */
    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
        if (getArguments() != null) {
            getArguments().putInt(ARG_CATEGORY_TYPE, categoryType);
        }
    }

    /**
     * categoryType is kept in a field and in the arguments, so a fragment recreated by the system
     * through the empty constructor restores it in onAttach.
     */
    public static CategoryFragment newInstance(int categoryType) {
        // setArguments runs before setCategoryType, so the setter's write lands in the same
        // bundle.
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY_TYPE, categoryType);
        fragment.setArguments(args);
        fragment.setCategoryType(categoryType);
        return fragment;
    }

    /**
     * The system uses this public no-argument constructor to recreate the fragment, and
     * categoryType then comes back from the arguments.
     */
    public CategoryFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // If the key is absent, the current field value is kept.
            categoryType = getArguments().getInt(ARG_CATEGORY_TYPE, categoryType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pixel_category, container, false);
        // Kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView; Footer events are delivered only while the
        // view exists.
        BusHolder.getInstance().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews must come first, because the item observer writes into the adapter it
        // creates.
        setupViews();
        observeViewModel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        BusHolder.getInstance().unregister(this);
        // Closes any review dialog that onAccountStatus may have shown through the activity's
        // fragment manager.
        ReviewDialogHelper.dismissReviewDialog(getActivity().getSupportFragmentManager());
    }

    /**
     *
     * Configure view components
     */
    private void setupViews() {
        // The header goes into the child fragment manager, so its lifecycle follows this fragment.
        FragmentUtils.replaceFragment(getChildFragmentManager(),
                R.id.layout_category_Info,
                "categoryInfoFragment",
                CategoryInfoFragment::newInstance);

        animationState = AnimationState.IDLE;
        // For example, a scaled slop of 8 px gives a touchSlop of 16 px.
        touchSlop = ViewConfiguration.get(requireContext()).getScaledTouchSlop() * 2;


        recyclerView.setHasFixedSize(true);

        adapter = new PixelItemAdapter(glideRequestManager,gifBitmapLoader, itemSelector, categoryType);
        recyclerView.setAdapter(adapter);

        GridSpacingDecoration itemDecoration;
        // viewModel.recommended must already be set here, because it fixes the decoration for the
        // life of the view.
        if (viewModel.recommended) {
            itemDecoration = new GridSpacingDecoration(2, 4, false, false);
        } else {
            itemDecoration = new GridSpacingDecoration(2, 5, false, false);
        }

        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The total scroll distance since this listener was attached; it drives both the
            // header offset and the title fade.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalDy += dy;
                layoutCategoryInfo.setTranslationY(-totalDy);
                // The title reaches full opacity after one tenth of the header height. For
                // example, with a 400 px header, 20 px of scroll gives 0.5 and 40 px or more gives
                // 1. The value is clamped to 0 to 1 when scrolled back.
                float alpha = Math.max(Math.min(totalDy / (layoutCategoryInfo.getHeight() / 10f), 1f), 0f);
                layoutTitle.setAlpha(alpha);

                // The offset handler is called only in the default mode when the screen is not
                // local-only.
                if (viewModel.isDefaultMode() && !viewModel.getLocalOnly()) {
                    onOffsetChanged(totalDy, dy);
                }
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(requireContext(), new RecyclerItemClickListener.EmptyOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);

                PixelItem pixelItem = adapter.getItem(position);
                // Positions without an item return null and are ignored.
                if (pixelItem != null) {

                    // The item is saved before PixelActivity is launched.
                    viewModel.saveItem(pixelItem.getItemId(),pixelItem.getContentsType());
                    PixelMainActivity.launchItem(requireContext(), PixelActivity.class, pixelItem, false);
                }
            }

        }));

        if (viewModel.getLocalOnly()) {
            // In local-only mode the back arrow becomes a close icon. The click action is the same
            // finish.
            ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_top_close_white));
        }
    }

    private void onOffsetChanged(int y, int dy) {

    }

    @OnClick(R.id.iv_back)
    public void onCloseClicked() {
        // Does nothing if the fragment is already detached from its activity.
        com.annimon.stream.Optional.ofNullable(getActivity()).ifPresent(Activity::finish);
    }


    /**
     * Assign values to view components from view model
     *
     */
    private void observeViewModel() {
        // Observers are bound to the view lifecycle, so they are removed with the view and not
        // added twice when the view is recreated.
        viewModel.getPixelItems().observe(getViewLifecycleOwner(), this::onItemsChanged);
        viewModel.getUpdateText().observe(getViewLifecycleOwner(), this::onSubtitleChanged);
        viewModel.getBackgroundColor().observe(getViewLifecycleOwner(), color -> setTitleBackground((int) color));
        viewModel.getTitle().observe(getViewLifecycleOwner(), this::setTitle);
        viewModel.getMission().observe(getViewLifecycleOwner(), this::onMissionUpdated);
        // The emitted string is used as the alert dialog message.
        viewModel.getImageUrl().observe(getViewLifecycleOwner(), this::showAlertDialog);
        viewModel.getSortOrder().observe(getViewLifecycleOwner(), sortOrder -> applyTopPadding((int) sortOrder));
        viewModel.getBannerList().observe(getViewLifecycleOwner(), this::onBannersChanged);
        // The emitted string is used as the coupon end dialog message.
        viewModel.getBgColor().observe(getViewLifecycleOwner(), this::showMessageDialog);
        viewModel.getState().observe(getViewLifecycleOwner(), this::onAccountStatus);
    }


    private void onBannersChanged(List<Banner> banners) {
    }

    private void onItemsChanged(List<PixelItem> pixelItems) {
        updateAdapter(pixelItems);
        // Only one source sets the count label: in recommended mode it comes from the update text
        // in onSubtitleChanged, otherwise from the list size here.
        if (!viewModel.recommended) {
            showItemCount(pixelItems);
        }
    }

    private void onSubtitleChanged(String s) {
        if (viewModel.recommended) {
            showItemCountText(s);
        }
    }

    private void onAccountStatus(Unit status) {
        // If the coupon store returns true here, the review dialog is not shown.
        if (viewModel.couponApi.couponStore.consumeIfAvailable())
            return;
        ReviewDialogHelper.showReviewDialog(getActivity().getSupportFragmentManager());
    }

    private void showItemCount(List<PixelItem> pixelItems) {
        // The list size is formatted into the number_of_pictures string.
        tvTitleItemCount.setText(String.format(getString(R.string.number_of_pictures), pixelItems.size()));
    }

    private void showItemCountText(String text) {
        tvTitleItemCount.setText(text);
    }

    private void showMessageDialog(String message) {
        // The dialog appears only when pollQuery returns non-empty text.
        if (CharSequenceUtils.isEmpty(viewModel.couponApi.pollQuery())) {
            return;
        }
        MessageDialogs.showCouponEndDialog(getActivity().getSupportFragmentManager(), message);
    }

    private void applyTopPadding(int padding){
        // The value arrives in dp and is converted to pixels; at density 2, for example,
        // CategoryInfoFragment's 188 becomes 376 px.
        padding = (int)DisplayUtils.dipToPx(padding);
        if(recyclerView.getPaddingTop()!=padding){
            recyclerView.setPadding(recyclerView.getPaddingLeft(),padding,recyclerView.getPaddingRight(),recyclerView.getPaddingBottom());
            // Setting the adapter again makes the list rebuild its item views with the new
            // padding. Repeated equal values skip this.
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The progress value itself is not read; each emission shows the notification view.
     */
    private void onMissionUpdated(MissionProgress missionProgress) {
        missionNotificationView.setAchievementCollector(achievementCollector);
        missionNotificationView.show();
    }

    private void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            // Line breaks are turned into spaces so the title shows on one line. A null or empty
            // title is set as it is.
            title = title.replaceAll("\n", " ");
        }
        tvTitle.setText(title);
    }

    private void setTitleBackground(int color) {
        layoutTitle.setBackgroundColor(color);
    }

    private void updateAdapter(List<PixelItem> items) {
        adapter.setItems(items);
    }


    private enum AnimationState {
        IDLE, ANIMATE, HOLD
    }

    /**
     * The single OK button only dismisses the dialog.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Otto calls this for each Footer posted to the bus while the fragment is registered.
     */
    @com.squareup.otto.Subscribe
    public void onSubsciptionShowEvent(Footer event) {
        SubscribeDialogHelper.showSubscribeDialog(getActivity().getSupportFragmentManager());
    }
}
