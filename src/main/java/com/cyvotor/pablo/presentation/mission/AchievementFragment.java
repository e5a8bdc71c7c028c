/*
 * Shows the mission list, star and medal summary, rank, guide panel and mission dialogs for the
 * achievement screen. observeViewModel wires view-model LiveData to handlers; setMissions builds
 * the two-column adapter and pushes the list into missionsRelay. Requests to open a mission, by
 * index from the view model or by position from the bus event, wait on that relay until the
 * adapter exists. Counts come from achievementCollector's mission tracker, and bus registration,
 * bindings and disposables are released in onDestroyView.
 */
package com.cyvotor.pablo.presentation.mission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.RecyclerItemClickListener;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.api.mission.MissionResult;
import com.cyvotor.pablo.bus.BusHolder;
import com.cyvotor.pablo.model2.TrackState;
import com.cyvotor.pablo.common.MessageDialogs;
import com.cyvotor.pablo.common.ReviewDialogHelper;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.view.MissionNotificationView;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.squareup.otto.Subscribe;

import io.reactivex.BackpressureStrategy;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class AchievementFragment extends UnbindableFragment {

    RequestManager glideManager;

    /**
     * Source of the mission tracker whose map, list, completed count and total level fill the
     * views here.
     */
    AchievementCollector achievementCollector;

    /**
     * Supplies every observed LiveData and the coupon repository read by the coupon and review
     * dialog handlers.
     */
    AchievementViewModel achievementViewModel;

    SubscribeViewModel subscribeViewModel;
    @BindView(R.id.missionRateTextView)
    TextView missionRateTextView;
    @BindView(R.id.medalCountView)
    TextView medalCountView;
    @BindView(R.id.startCountView)
    TextView starCountView;
    @BindView(R.id.missionStarContainer)
    LinearLayout missionStarContainer;
    @BindView(R.id.missionRankTextView)
    TextView missionRankTextView;
    @BindView(R.id.missionPercentageContainer)
    LinearLayout percentageContainer;
    @BindView(R.id.prefixTextView)
    TextView preFixTextView;
    @BindView(R.id.postfixTextView)
    TextView postFixTextView;
    @BindView(R.id.missionRecyclerView)
    RecyclerView missionRecyclerView;
    @BindView(R.id.guideContainer)
    RelativeLayout guideContainer;
    @BindView(R.id.missionGuideTextView)
    TextView missionGuideTextView;
    @BindView(R.id.notificationView)
    MissionNotificationView missionNotificationView;
    @BindView(R.id.guideTouchArea)
    FrameLayout guideTouchArea;
    @BindView(R.id.baseLayout)
    LinearLayout baseLayout;
    @BindView(R.id.btn_close)
    ImageButton btnClose;

    /**
     * Null until the first non-empty mission list arrives; open requests use this null check to
     * decide whether to wait on missionsRelay.
     */
    private MissionAdapter adapter;
    private MissionDialog dialog;
    /**
     * Kept so setupRecyclerView can remove the previous click listener before adding a new one.
     */
    private RecyclerView.OnItemTouchListener itemClickListener;

    /**
     * Both margin pairs use the same dip values, 26 above and 15 below, so the with-stars and
     * no-stars layouts differ only in which summary views are visible.
     */
    private int starsTopMargin = (int) DisplayUtils.dipToPx(26);
    private int noStarsTopMargin = (int) DisplayUtils.dipToPx(26);
    private int starsBottomMargin = (int) DisplayUtils.dipToPx(15);
    private int noStarsBottomMargin = (int) DisplayUtils.dipToPx(15);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Replays the latest mission list to late subscribers; pending open requests subscribe here
     * with take(1) and fire once setMissions emits.
     */
    private com.jakewharton.rxrelay2.BehaviorRelay<List<MissionProgress>> missionsRelay = com.jakewharton.rxrelay2.BehaviorRelay.create();
    /**
     * Holds those pending relay subscriptions; disposed in onDestroyView.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public static AchievementFragment newInstance() {
        return new AchievementFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_achievement, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so bus events reach
        // onAchievementMoveToEvent only while the view exists.
        BusHolder.getInstance().register(this);
        // A text that is only the placeholder splits into an empty array; the resulting index
        // error lands in the catch below.
        try {
            // split takes a regular expression, but % has no special meaning there, so the text is
            // cut at the literal "%d%%"; a text like "Top %d%% users" gives prefix "Top " and
            // postfix " users".
            String[] topRanks = getResources().getString(R.string.top_rank).split("%d%%");
            // A text with no placeholder, or ending with it, yields one piece because trailing
            // empty strings are dropped, so the postfix is cleared.
            if (topRanks.length <= 1) {
                preFixTextView.setText(topRanks[0]);
                postFixTextView.setText("");
            } else {
                preFixTextView.setText(topRanks[0]);
                postFixTextView.setText(topRanks[1]);
            }
        } catch (Exception e) {
            // a malformed top_rank text leaves the prefix and postfix views as they are
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeViewModel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends open-mission requests still waiting on missionsRelay so they no longer run against
        // unbound views.
        disposables.dispose();

        if (unbinder != null) {
            unbinder.unbind();
        }
        BusHolder.getInstance().unregister(this);

        // Dismisses a review dialog left showing by showDialog; getActivity is read here, so the
        // fragment must still be attached.
        ReviewDialogHelper.dismissReviewDialog(getActivity().getSupportFragmentManager());
    }

    @OnClick(R.id.notificationView)
    public void onGuideCloseClick() {
        guideContainer.setVisibility(View.GONE);
        achievementViewModel.subscribeErrors();
    }

    /**
     * Called from onActivityCreated, after ButterKnife binding, so every callback can touch bound
     * views. Observers stop with the view lifecycle.
     */
    public void observeViewModel() {
        achievementViewModel.getMissionListData().observe(getViewLifecycleOwner(), this::setMissions);
        achievementViewModel.getLoadingData().observe(getViewLifecycleOwner(), this::updateGuide);
        achievementViewModel.getStarCountData().observe(getViewLifecycleOwner(), this::setRank);
        achievementViewModel.getMissionResultData().observe(getViewLifecycleOwner(), this::updateMissionList);
        achievementViewModel.getPositionData().observe(getViewLifecycleOwner(), this::showMissionWhenReady);
        achievementViewModel.getTitleData().observe(getViewLifecycleOwner(), this::refreshMission);
        achievementViewModel.getSelectedMissionData().observe(getViewLifecycleOwner(), this::showMissionNotification);
        achievementViewModel.getDescriptionData().observe(getViewLifecycleOwner(), this::showAlert);
        achievementViewModel.getCouponData().observe(getViewLifecycleOwner(), this::showMessageDialog);
        achievementViewModel.getLevelData().observe(getViewLifecycleOwner(), this::showDialog);

    }

    private void showDialog(Unit unit) {
        // When the coupon store reports an available item and consumes it, the review dialog is
        // skipped; otherwise it is shown.
        if (achievementViewModel.couponRepository.couponStore.consumeIfAvailable()) {
            return;
        }

        ReviewDialogHelper.showReviewDialog(getActivity().getSupportFragmentManager());

    }

    private void showMessageDialog(String couponId) {
        // An empty pollQuery result suppresses the coupon-end dialog.
        if (CharSequenceUtils.isEmpty(achievementViewModel.couponRepository.pollQuery())) {
            return;
        }
        MessageDialogs.showCouponEndDialog(getActivity().getSupportFragmentManager(), couponId);
    }

    private void showMissionNotification(MissionProgress progress) {
        missionNotificationView.setAchievementCollector(this.achievementCollector);
        missionNotificationView.show();
    }

    private void refreshMission(final String missionKey) {
        final MissionProgress progress = achievementCollector.getMissionTracker().getMissionsById().get(missionKey);

        // The whole list is reset, not one item, and only when the key names a tracked mission and
        // the adapter already exists.
        if (progress != null && adapter != null) {
            adapter.setItems(achievementCollector.getMissionList());
        }
    }

    private void updateGuide(boolean isLoaded) {
        if (isLoaded) {
            guideContainer.setVisibility(View.GONE);
        } else {
            // Before loading finishes the guide shows both description strings on two lines.
            missionGuideTextView.setText(
                    getResources().getString(R.string.mission_guide_description1) +
                            "\n" +
                            getResources().getString(R.string.mission_guide_description2));
            guideContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setRank(int rankData) {
        // A value of 12 displays as "12%".
        missionRankTextView.setText(rankData + "%");
    }

    private void updateMissionList(List<MissionResult> results) {
        // A total level of 0 hides the rate, percentage and star views and applies the no-stars
        // margins; any other total shows them with the stars margins. updateSummary repeats this
        // same branch.
        if (achievementCollector.getMissionTracker().getTotalLevel() == 0) {
            missionRateTextView.setVisibility(View.GONE);
            percentageContainer.setVisibility(View.GONE);
            missionStarContainer.setVisibility(View.GONE);
            LinearLayout.LayoutParams missionLayoutParams = (LinearLayout.LayoutParams) missionRecyclerView.getLayoutParams();
            missionLayoutParams.setMargins(0, noStarsTopMargin, 0, noStarsBottomMargin);
            missionRecyclerView.setLayoutParams(missionLayoutParams);
        } else {
            missionRateTextView.setVisibility(View.VISIBLE);
            percentageContainer.setVisibility(View.VISIBLE);
            missionStarContainer.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams missionLayoutParams = (LinearLayout.LayoutParams) missionRecyclerView.getLayoutParams();
            missionLayoutParams.setMargins(0, starsTopMargin, 0, starsBottomMargin);
            missionRecyclerView.setLayoutParams(missionLayoutParams);
        }

        // Counts are refreshed here only once the adapter exists; before that setMissions writes
        // them through updateSummary.
        if (adapter != null) {
            final List<MissionProgress> missionProgresses = achievementCollector.getMissionList();
            adapter.setItems(missionProgresses);
            // "" + int turns the count into text; setText with a bare int would instead be read as
            // a string resource id.
            medalCountView.setText("" + achievementCollector.getMissionTracker().getCompletedMissions());
            starCountView.setText("" + achievementCollector.getMissionTracker().getTotalLevel());
        }
    }

    private void setMissions(List<MissionProgress> missions) {
        // An empty list returns early and leaves adapter null, so open requests keep waiting on
        // missionsRelay.
        if (missions.size() == 0) return;

        // Fades the layout in over 50 ms each time a new list arrives.
        baseLayout.setAlpha(0.f);
        baseLayout.animate().alpha(1.f).setDuration(50);

        // The adapter gets its own ArrayList holding the same entries.
        ArrayList<MissionProgress> items = new ArrayList<>();
        items.addAll(missions);

        // A new adapter replaces the old one on every non-empty list.
        adapter = new MissionAdapter(glideManager);
        adapter.setItems(items);

        setupRecyclerView();

        updateSummary();

        // Emitted last, after the adapter is attached, so waiting requests scroll and open against
        // the new list.
        missionsRelay.accept(missions);
    }

    private void setupRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        missionRecyclerView.setLayoutManager(gridLayoutManager);
        missionRecyclerView.setAdapter(adapter);

        missionRecyclerView.setNestedScrollingEnabled(false);
        missionRecyclerView.setHasFixedSize(true);

        // Removing the previous listener stops one tap from opening the dialog once per earlier
        // list.
        if (itemClickListener != null) {
            missionRecyclerView.removeOnItemTouchListener(itemClickListener);
        }
        itemClickListener = new RecyclerItemClickListener(requireContext(), new RecyclerItemClickListener.EmptyOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position is read from the current adapter, so it matches the list
                // last set.
                MissionProgress progress = (MissionProgress) adapter.getItem(position);
                showMissionDialog(progress);
            }
        });
        missionRecyclerView.addOnItemTouchListener(itemClickListener);
    }

    /**
     * Writes the completed-mission and total-level counts, then applies the same stars or no-stars
     * layout branch as updateMissionList.
     */
    private void updateSummary() {
        medalCountView.setText("" + achievementCollector.getMissionTracker().getCompletedMissions());
        starCountView.setText("" + achievementCollector.getMissionTracker().getTotalLevel());
        if (achievementCollector.getMissionTracker().getTotalLevel() == 0) {
            missionRateTextView.setVisibility(View.GONE);
            percentageContainer.setVisibility(View.GONE);
            missionStarContainer.setVisibility(View.GONE);
            LinearLayout.LayoutParams missionLayoutParams = (LinearLayout.LayoutParams) missionRecyclerView.getLayoutParams();
            missionLayoutParams.setMargins(0, noStarsTopMargin, 0, noStarsBottomMargin);
            missionRecyclerView.setLayoutParams(missionLayoutParams);
        } else {
            missionRateTextView.setVisibility(View.VISIBLE);
            percentageContainer.setVisibility(View.VISIBLE);
            missionStarContainer.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams missionLayoutParams = (LinearLayout.LayoutParams) missionRecyclerView.getLayoutParams();
            missionLayoutParams.setMargins(0, starsTopMargin, 0, starsBottomMargin);
            missionRecyclerView.setLayoutParams(missionLayoutParams);
        }
    }

    // without an adapter yet, waits for the mission list before showing the mission
    private void showMissionWhenReady(int index) {
        if (adapter == null) {
            // take(1) opens the mission once for the first list and then ends the subscription;
            // the relay hands over its latest list even if it arrived before subscribing.
            disposables.add(
                    missionsRelay.toFlowable(BackpressureStrategy.LATEST)
                            .take(1)
                            .subscribe((List<MissionProgress> missions) -> onIndexMissionsReady(index, missions)));
        } else {
            showMissionByIndex(index);
        }
    }

    private void onIndexMissionsReady(int index, List unused) {
        // The list argument is ignored; the mission is looked up by key.
        showMissionByIndex(index);
    }

    @Subscribe
    public void onAchievementMoveToEvent(final TrackState event) {
        // Same wait-then-open pattern as showMissionWhenReady, keyed by the event's position
        // instead of an index.
        if (adapter == null) {
            disposables.add(
                    missionsRelay.toFlowable(BackpressureStrategy.LATEST)
                            .take(1)
                            .subscribe((List<MissionProgress> missions) -> onEventMissionsReady(event, missions)));
        } else {
            showMissionForEvent(event);
        }
    }

    private void onEventMissionsReady(TrackState event, List unused) {
        showMissionForEvent(event);
    }

    public void showMissionByIndex(int index) {
        // Index 7 becomes "mission_007" and 123 stays "mission_123"; -1, the activity's default,
        // becomes "mission_-01".
        String key = String.format("mission_%03d", index);
        // A key with no tracked mission yields null, which showMissionDialog ignores.
        MissionProgress targetMission = achievementCollector.getMissionTracker().getMissionsById().get(key);
        showMissionDialog(targetMission);
    }

    public void showMissionForEvent(final TrackState event) {
        String key = String.format("mission_%03d", event.getPosition());
        MissionProgress targetMission = achievementCollector.getMissionTracker().getMissionsById().get(key);
        showMissionDialog(targetMission);
    }

    private void showMissionDialog(MissionProgress progress) {
        // These guards cover a missing mission and a view already unbound, since ButterKnife's
        // unbind clears bound fields.
        if (progress == null) return;
        if (missionRecyclerView == null) return;

        // The mission's sort order is used directly as the adapter position to scroll to.
        missionRecyclerView.scrollToPosition(progress.getMission().getSortOrder());

        MissionDialog.MissionDialogBuilder missionDialogBuilder = new MissionDialog.MissionDialogBuilder(getActivity(), false);
        missionDialogBuilder.setCancelable(true)
                .setCanceledOnTouchOutside(true);

        // Keeps the newest dialog in the dialog field; a previous one is not dismissed here.
        dialog = missionDialogBuilder.create(progress, getActivity(), glideManager, achievementCollector);
        dialog.show();
    }

    @OnClick(R.id.btn_close)
    public void onCloseClicked() {
        // Finishes the host only when attached; a detached fragment's null activity is skipped.
        com.annimon.stream.Optional.ofNullable(getActivity()).ifPresent(Activity::finish);
    }

    private void showAlert(String descriptionData) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setMessage(descriptionData);
        // The OK button only dismisses; the alert has no other action.
        alertBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertBuilder.create().show();
    }
}
