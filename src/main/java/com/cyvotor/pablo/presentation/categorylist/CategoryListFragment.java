/*
 * Displays the category list and reacts to the shared CategoryListViewModel. onCreateView binds
 * the views, and onActivityCreated then builds the RecyclerView and its adapter before subscribing
 * to the LiveData streams, because submitCategories writes to the adapter. Item taps are
 * debounced, logged, and open CategoryActivity for the tapped category, while the close icon
 * finishes the activity. The coupon and account-state streams decide whether to show a coupon-end
 * message dialog or a review dialog, and the review dialog is dismissed when the view is torn
 * down.
 */
package com.cyvotor.pablo.presentation.categorylist;

import android.app.Activity;
import android.content.Context;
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

import com.annimon.stream.Optional;
import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.RecyclerItemClickListener;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.common.MessageDialogs;
import com.cyvotor.pablo.common.ReviewDialogHelper;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.view.MissionNotificationView;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model.Category;
import com.cyvotor.pablo.presentation.FadeScrollListener;
import com.cyvotor.pablo.presentation.category.CategoryActivity;
import com.cyvotor.pablo.util.CharSequenceUtils;

import java.util.List;

public class CategoryListFragment extends UnbindableFragment {
    private static final String TAG = "CategoryListFragment";

    public static CategoryListFragment newInstance() {
        return new CategoryListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);
        // The unbinder is kept so that onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
        observeViewModel();
    }

    CategoryListViewModel viewModel;
    RequestManager glide;
    AchievementCollector achievementCollector;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.layout_title)
    ConstraintLayout layoutTitle;
    @BindView(R.id.rv_items)
    RecyclerView rvItems;
    @BindView(R.id.notificationView)
    MissionNotificationView missionNotificationView;
    @BindView(R.id.divider_bottom_of_title)
    View mDividerBottomOfTitle;

    private CategoryListAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if called twice, so it must run exactly once for each onCreateView.
        unbinder.unbind();
        ReviewDialogHelper.dismissReviewDialog(getActivity().getSupportFragmentManager());
    }

    private void setupRecyclerView() {
        // A fixed size tells RecyclerView that changes to the items do not change its own
        // dimensions.
        rvItems.setHasFixedSize(true);
        adapter = new CategoryListAdapter(glide);
        rvItems.setAdapter(adapter);
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(requireContext(), new RecyclerItemClickListener.EmptyOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // ignore clicks that follow the previous one within 300 ms
                long currentMills = System.currentTimeMillis();
                // Example: with a previous click at 1000 ms, a click at 1250 is dropped and
                // lastClickTime stays 1000, while a click at 1310 goes through. Dropped clicks
                // never move the window.
                if (currentMills - lastClickTime < 300) {
                    return;
                }
                lastClickTime = currentMills;

                Category category = (Category) adapter.getItem(position);
                // The tapped category is logged by its sequence number but opened by its id, with
                // zeros for the two remaining startWithGroup arguments.
                viewModel.getEventLogger().selectCategoryCategoryList(category.getCategorySeq());
                CategoryActivity.startWithGroup(getActivity(), category.getCategoryId(), 0, 0);
            }
        }));
        rvItems.addOnScrollListener(new FadeScrollListener(mDividerBottomOfTitle, false));
    }

    /**
     * Because this starts at construction time, taps within the first 300 ms after the fragment is
     * created are also ignored.
     */
    private long lastClickTime = System.currentTimeMillis();

    @OnClick(R.id.iv_close)
    public void onCloseClicked() {
        // getActivity() returns null once the fragment is detached, and Optional skips finish in
        // that case.
        Optional.ofNullable(getActivity())
                .ifPresent(Activity::finish);
    }

    private void observeViewModel() {
        // Every observer uses the fragment as its lifecycle owner, so updates arrive only while
        // the fragment is at least started.
        viewModel.getCategoriesData().observe(this, this::submitCategories);
        viewModel.getMissionData().observe(this, this::showMissionNotification);
        viewModel.getAniTypeData().observe(this, (aniType -> updateCloseIcon(aniType)));
        viewModel.getMessageData().observe(this, this::showMessage);
        viewModel.getAccountStateData().observe(this, this::handleAccountState);
    }

    private void handleAccountState(Unit unit) {
        // When consumeIfAvailable returns true, the review dialog is not shown for this update.
        if (viewModel.couponRepository.couponStore.consumeIfAvailable())
            return;

        ReviewDialogHelper.showReviewDialog(getActivity().getSupportFragmentManager());
    }

    private void showMessage(String message) {
        // The dialog appears only when pollQuery returns non-empty text; the message shown comes
        // from the coupon query stream.
        if (CharSequenceUtils.isEmpty(viewModel.couponRepository.pollQuery()))
            return;

        MessageDialogs.showCouponEndDialog(getActivity().getSupportFragmentManager(), message);
    }

    private void updateCloseIcon(int aniType) {
        int res = 0;
        // 0 shows a back arrow and 1 shows a close icon, matching the activity's side and bottom
        // transitions. Any other value leaves the current icon in place.
        switch (aniType) {
            case 0:
                res = R.drawable.icon_top_back;
                glide.load(res)
                        .into(ivClose);
                return;
            case 1:
                res = R.drawable.icon_top_close;
                glide.load(res)
                        .into(ivClose);
                return;
        }
    }

    private void submitCategories(List<Category> categories) {
        adapter.setItems(categories);
    }

    private void showMissionNotification(MissionProgress missionProgress) {
        // The progress value is not read; each emission sets the collector and shows the view
        // again.
        missionNotificationView.setAchievementCollector(achievementCollector);
        missionNotificationView.show();
    }
}
