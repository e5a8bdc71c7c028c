/*
 * Hosts a tabbed pager of pixelation lists under a collapsing header that shows the profile name,
 * the profile image and item, like and share counts, plus an edit mode that swaps in a selection
 * toolbar and a bottom delete bar. onCreateView binds the views, and onActivityCreated then runs
 * setupViews before registerObservers, because the observer callbacks use deleteText and the pager
 * that setupViews prepares. The list, setting, import and publish view models feed the header and
 * counters through LiveData and Rx streams. The listViewModel and publishViewModel fields must be
 * set before onActivityCreated, since both methods dereference them. onDestroyView undoes the
 * binding, the dialogs, the subscriptions and the network receiver.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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

import com.cyvotor.pablo.AvailabilityChecker;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.PermissionHelper;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.common.SubscribeDialogHelper;
import com.cyvotor.pablo.common.AppBarVisibilityListener;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.model2.PlaybackSelection;
import com.cyvotor.pablo.fragment.FragmentEventListener;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.presentation.login.LoginActivity;
import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessActivity;
import com.cyvotor.pablo.presentation.setting.ProfileSettingActivity;
import com.cyvotor.pablo.util.BackgroundExecutor;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.ListUtils;
import com.cyvotor.pablo.util.TypefaceCache;
import com.cyvotor.pablo.view.BitmapCircleImageView;
import com.cyvotor.pablo.view.component.CustomTypefaceSpan;
import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.SettingViewModel;

import java.util.ArrayList;
import java.util.List;

public class PixelationAndShareFragment extends UnbindableFragment implements PixelMainActivity.Refreshable, FragmentEventListener, AvailabilityChecker {
	private static final String TAG = PixelationAndShareFragment.class.getSimpleName();


	/**
	 * The selection typeface span is assigned only here, so createSelectionSpan relies on
	 * fragments being built through this factory.
	 */
	public static PixelationAndShareFragment newInstance() {
		PixelationAndShareFragment fragment = new PixelationAndShareFragment();
		fragment.typefaceSpan = new CustomTypefaceSpan("", TypefaceCache.getInstance().getTypeface("font/Roboto-Medium.ttf"));
		return fragment;
	}

	@BindView(R.id.topAppBarLayout) AppBarLayout topAppBarLayout;
	// Toolbar Normal
	@BindView(R.id.topBarNormal) View topBarNormal;
	@BindView(R.id.tv_myItems) TextView tv_myItems;
	@BindView(R.id.tv_likes) TextView tv_likes;
	@BindView(R.id.tv_shares) TextView tv_shares;
	@BindView(R.id.title) TextView titleTextView;
	@BindView(R.id.edit) TextView editView;
	@BindView(R.id.profile_image)
	BitmapCircleImageView profileImage;
	@BindView(R.id.profileEdit)
    ImageView profileEdit;

    @BindView(R.id.tv_topTitle) TextView tv_topTitle;
    @BindView(R.id.bt_add) View bt_add;

	// Toolbar Edit Mode
	@BindView(R.id.topBarEditMode) ConstraintLayout topBarEditMode;
	@BindView(R.id.selectAllText) TextView selectAllTextView;
	// Bottom
	@BindView(R.id.bottomSelectorLayout) View bottomSelectorLayout;
	@BindView(R.id.selectorOkText) TextView selectorOkTextView;
	@BindView(R.id.container)
	ViewPager viewPager;
	@BindView(R.id.tabs)
	TabLayout tabs;
	/**
	 * Mirrors the select-all label; only updateSelectAllText and resetSelectAll write it.
	 */
	private boolean allSelected = false;
	/**
	 * Reused buffer for the delete label; updateSelectedCount empties it before each rebuild.
	 */
	private StringBuilder selectionText = new StringBuilder();
	/**
	 * Cleared in onDestroyView; clear() disposes the held subscriptions but leaves the container
	 * usable if the view is created again.
	 */
	private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
	private PixelationPagerAdapter pagerAdapter;
	private TypefaceSpan typefaceSpan;

	/**
	 * Filled in setupViews and read by updateSelectedCount, so selection updates must not arrive
	 * before setupViews runs.
	 */
	private String deleteText;
	PixelationListViewModel listViewModel;
	PublishViewModel publishViewModel;
	ImportViewModel importViewModel;
	SettingViewModel settingViewModel;
	com.bumptech.glide.RequestManager requestManager;
	/**
	 * Registered in registerObservers and unregistered in onDestroyView.
	 */
	BroadcastReceiver networkReceiver;
	/**
	 * Written by applyEditMode; isAvailable decides back behaviour from the view model's edit
	 * flag, not from this field.
	 */
	private boolean editMode;
	@BindView(R.id.networkErrorAlert) View networkErrorAlert;
	@BindView(R.id.guide_subscribe_tv) TextView guideSubscribeText;
	@BindView(R.id.importIntroLayout)
	View ImportIntroLayout;

	private PixelDialog dialog;
	private android.support.v7.app.AlertDialog deleteDialog;
	/**
	 * Set by onEvent while the pager is still null; setupViews runs it once the adapter is
	 * attached, then clears it.
	 */
	private Runnable pendingAction;
	/**
	 * Last selected page index; onClickAddItem uses it to choose between importing and publishing.
	 */
	private int currentTab;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pixelation_share, container, false);
		// Keeps the binder so onDestroyView can release the bound views.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rechecked on every resume so the intro hides once storage read permission is granted;
		// this method only hides it and never shows it again.
		updateImportIntro();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupViews();
		registerObservers();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Null only when onCreateView did not bind.
		if (unbinder != null) {
			unbinder.unbind();
		}

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
		}

		disposables.clear();

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, which happens when registration failed in registerObservers, so the error is
		// only logged.
		try {
			if (networkReceiver != null){
				getActivity().unregisterReceiver(networkReceiver);
			}
		}
		catch (IllegalArgumentException e) {
			Log.d("networkStatus", e.getMessage());
		}
	}

	private void setupViews() {
		deleteText = getString(R.string.delete);
		pagerAdapter = new PixelationPagerAdapter(getChildFragmentManager(), getContext());
		viewPager.setAdapter(pagerAdapter);

		// Tab indicator is 2dp, converted to pixels and truncated to an int.
		tabs.setSelectedTabIndicatorHeight((int) DisplayUtils.dipToPx(2.0f));
		tabs.setupWithViewPager(viewPager);

		// Each tab gets a custom view from the adapter with an empty third argument;
		// configureTabLayout runs after every tab has its view.
		for (int i = 0; i < tabs.getTabCount(); i++) {
			tabs.getTabAt(i).setCustomView(pagerAdapter.createTabView(getContext(), i,""));
		}
		pagerAdapter.configureTabLayout(tabs);

		//  toolbar offsets
		topAppBarLayout.addOnOffsetChangedListener(new AppBarVisibilityListener(bt_add, editView, false));
		topAppBarLayout.addOnOffsetChangedListener(new AppBarVisibilityListener(tv_topTitle, editView, false));
		// Replays a selection that onEvent received before the pager existed, now that the adapter
		// is set.
		if (pendingAction != null){
			pendingAction.run();
			pendingAction = null;
		}

        // Each page change first updates the edit button for that page, then records the index as
        // currentTab.
        com.jakewharton.rxbinding2.support.v4.view.RxViewPager.pageSelections(viewPager).doOnNext(index -> {
			updateEditButton(index);
		}).subscribe(page -> {
			setCurrentTab(page);
		});

		// Profile icon, title and image share the same rule: a logged-in user opens profile
		// settings, otherwise login starts with request code 4.
		profileEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( publishViewModel.isLoggedIn() )
					ProfileSettingActivity.start(getActivity(), true);
				else
					LoginActivity.launchFromFragment(PixelationAndShareFragment.this, 4);
			}
		});

		titleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( publishViewModel.isLoggedIn() )
					ProfileSettingActivity.start(getActivity(), true);
				else
					LoginActivity.launchFromFragment(PixelationAndShareFragment.this, 4);
			}
		});

		profileImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( publishViewModel.isLoggedIn() )
					ProfileSettingActivity.start(getActivity(), true);
				else
					LoginActivity.launchFromFragment(PixelationAndShareFragment.this, 4);
			}
		});

		topAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener(){
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
				// The title fades in as the header collapses: an offset of -150 with a scroll
				// range of 300 gives alpha 0.5, and full collapse gives 1.
				Float alpha =  ((float)Math.abs(i))/appBarLayout.getTotalScrollRange();
				Log.d("offsetchangelisten", i + " / " + appBarLayout.getTotalScrollRange() + " / " + appBarLayout.getHeight());
				tv_topTitle.setAlpha(alpha);
			}
		});

	}

	private void setCurrentTab(Integer tab) {
		this.currentTab = tab;
	}

	private void updateImportIntro() {
		final String deniedPermission = PermissionHelper.getDeniedPermission(getContext(),
				Manifest.permission.READ_EXTERNAL_STORAGE);
		// An empty or null result means the permission is granted.
		if (TextUtils.isEmpty(deniedPermission)) {
			ImportIntroLayout.setVisibility(View.GONE);
		}
	}

	private void registerObservers() {
		// Alias so the lambdas below call the fragment's private helpers explicitly.
		final PixelationAndShareFragment fragment = PixelationAndShareFragment.this;

		// network status receiver
		networkReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("networkStatus", "change detected");
				// The alert shows only when both the network check and the Wi-Fi check report no
				// connection.
				if (!PicassoApplication.isNetworkConnected() && !PicassoApplication.isWifiConnected()) {
					networkErrorAlert.setVisibility(View.VISIBLE);
				} else {
					networkErrorAlert.setVisibility(View.GONE);
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

		// A failed registration is logged and swallowed; networkReceiver stays non-null, which is
		// why onDestroyView guards its unregister call.
		try {
			getActivity().registerReceiver(networkReceiver, intentFilter);
		}
		catch (Exception e) {
			Log.d("networkStatus", e.getMessage());
		}

		// Nickname and profile image path streams drive the header; both subscriptions end through
		// disposables in onDestroyView.
		disposables.add(settingViewModel.observeNickName().subscribe(title -> {
			fragment.setTitle(title);
		}));
		disposables.add(settingViewModel.observeProfileImagePath().subscribe(imageName -> {
			fragment.loadProfileImage(imageName);
		}));

		// The toast event serves as the selection-changed signal that refreshes the delete label
		// and select-all state.
		listViewModel.getToastEvent().observe(this, unit -> {
			fragment.onSelectionChanged(unit);
		});

		listViewModel.getItemCount().observe(this, number -> {
			fragment.setLikesCount(number);
		});

		listViewModel.getReplayCount().observe(this, number -> {
			fragment.setSharesCount(number);
		});

		// The same loaded-items source is subscribed twice, here for the item counter and below
		// for the edit button's visibility.
		disposables.add(listViewModel.getLoadedItems().toFlowableFor(this).subscribe(item ->
		{
			fragment.updateItemCount(item);
		}, errors -> {
			logObserveError(errors);
		}));

		// The subscribe guide is hidden as INVISIBLE, keeping its space, once the purchased flag
		// is true, and shown when it is false.
		importViewModel.getPurchasedLive().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean aBoolean) {
				setGuideVisibility(aBoolean);
			}

			public void setGuideVisibility(Boolean show){
				guideSubscribeText.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
			}

		});
		disposables.add(listViewModel.getLoadedItems().toFlowableFor(this).subscribe(playables -> {
			fragment.updateEditVisibility(playables);
		}));
	}

	/**
	 * An empty nickname shows "Guest" in both the expanded and collapsed titles.
	 */
	private void setTitle( String text){
		if( text.length() > 0) {
			titleTextView.setText(text);
			tv_topTitle.setText(text);
		}
		else {
			titleTextView.setText("Guest");
			tv_topTitle.setText("Guest");
		}
	}

	/**
	 * A non-empty name is appended to the configured image domain and loaded through Glide;
	 * success shows the bitmap at full scale with border color 0, while a failed load or an empty
	 * name shows the blank icon at 0.64 scale with the profile background and border colors.
	 */
	private void loadProfileImage(String imageName){
		if( imageName.length() > 0 ){
			String profileImageUrl = CommonPrefs.getPrefs().getImageDomain() + imageName;
			requestManager.asBitmap().load(profileImageUrl).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
					profileImage.setSrcScale(1.0f);
					profileImage.setCircleBorderColor(0);
					profileImage.setImageBitmap(bitmap);
				}

				@Override
				public void onLoadFailed(Drawable errorDrawable) {
					profileImage.setCircleBgColor(getResources().getColor(R.color.profile_bg_color));
					profileImage.setSrcScale(0.64f);
					profileImage.setCircleBorderColor(getResources().getColor(R.color.profile_border_color));
					profileImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
							R.drawable.icon_pablo_blank));
				}
			});
		}
		else{
			profileImage.setCircleBgColor(getResources().getColor(R.color.profile_bg_color));
			profileImage.setSrcScale(0.64f);
			profileImage.setCircleBorderColor(getResources().getColor(R.color.profile_border_color));
			profileImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_pablo_blank));
		}
	}

	private void updateItemCount(List list) {
		// Shows the list size minus one, floored at zero and grouped: 5 items give "4", 0 items
		// give "0", 1235 items give "1,234".
		tv_myItems.setText(String.format("%,d", Math.max(list.size() - 1, 0) ));
	}

	private static void logObserveError(Throwable errors) {
		Log.d(TAG, "observeData: " + errors.getMessage());
	}

	/**
	 * Error handler for the post-login publish subscription; errors are dropped.
	 */
	private static void ignoreError(Throwable errors) {
	}

	/**
	 * INVISIBLE rather than GONE keeps the edit button's layout space when the list is empty.
	 */
	private void updateEditVisibility(List playable) {
		if (ListUtils.isEmpty(playable)) {
			editView.setVisibility(View.INVISIBLE);
		} else {
			editView.setVisibility(View.VISIBLE);
		}
	}

	private void setLikesCount(int number) {
		tv_likes.setText(String.format("%,d", number));
	}

	private void setSharesCount(int number) { tv_shares.setText(String.format("%,d", number)); }

	/**
	 * With nothing loaded and nothing selected the counts are 0 and 0, so the label reads as all
	 * selected.
	 */
	private void onSelectionChanged(Unit unit) {
		updateSelectedCount();

		if(isAllSelected(getSelectedCount())) {
			updateSelectAllText(true);
		}
		else{
			updateSelectAllText(false);
		}
	}

	private boolean isAllSelected(int selectedCount) {
		// A null view model counts as zero loaded items.
		return com.annimon.stream.Optional.ofNullable(listViewModel).map(PixelationListViewModel::getLoadedCount).orElse(0) == selectedCount;
	}

	@OnClick(R.id.importIntroLayout)
	public void onClickImport() {
		listViewModel.getImportEvent().postValue(Unit.INSTANCE);
	}

	@OnClick(R.id.edit)
	public void editClick() {
		setEditMode(true);
		applyEditMode(true);
	}

	/**
	 * updateSelectAllText flips allSelected first, so selectAll receives the new state; reversing
	 * these two lines would send the old state.
	 */
	@OnClick(R.id.selectAllText)
	public void selectAllClick() {
		updateSelectAllText(!allSelected);
		listViewModel.selectAll(allSelected);
		updateSelectedCount();
	}

	@OnClick(R.id.selectorCancelText)
	public void selectorCancelClick() {
		setEditMode(false);
		applyEditMode(false);
	}

	/**
	 * The delete dialog opens only when at least one item is selected.
	 */
	@OnClick(R.id.selectorOkText)
	public void selectorOkClick() {
		if (getSelectedCount() > 0) {
			showDeleteDialog();
		}
	}

	@OnClick(R.id.bt_add)
	public void onClickAddItem() {
		// On the MY tab the add button starts an import; on every other tab it starts publishing.
		if( currentTab == PixelationPagerAdapter.PixelationTab.MY.ordinal())
			listViewModel.getImportEvent().postValue(Unit.INSTANCE);
		else{
			startPublish();
		}
	}

	@OnClick(R.id.guide_subscribe_tv)
	public void clickSubscribeGuide() {
		SubscribeDialogHelper.showSubscribeDialog(getChildFragmentManager());
	}

	private void setEditMode(boolean editable) {
		listViewModel.setEditMode(editable);
	}

	/**
	 * The dialog is kept in deleteDialog so onDestroyView can dismiss it if it is still showing.
	 */
	private void showDeleteDialog() {
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.delete))
				.setMessage(R.string.delete_warning_message)
				.setCancelable(false)
				.setPositiveButton(R.string.confirm, (dialog, which) -> {
					onDeleteConfirmed(dialog, which);
				})
				.setNegativeButton(R.string.cancel, (dialog, which) -> dismissDialog(dialog, which));
		final android.support.v7.app.AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		deleteDialog = alertDialog;
		alertDialog.show();
	}

	private void onDeleteConfirmed(DialogInterface dialog, int which) {
		deleteSelectedItems();
	}

	/**
	 * Saves the selection, then restores the normal UI; only applyEditMode runs here, while the
	 * cancel and back paths also call setEditMode(false).
	 */
	private void deleteSelectedItems() {
		listViewModel.saveSelectedItems();
		applyEditMode(false);
	}

	private void applyEditMode(boolean editMode) {

		// The view model flag is set before the views change; isAvailable reads this flag to route
		// the back action.
		listViewModel.getEditMode().set(editMode);

		if (editMode) {
			((PixelMainActivity)getActivity()).hideTabBar();
			tabs.setVisibility(View.GONE);
			// Edit mode hides the tabs and jumps to the first page, so selection happens there.
			viewPager.setCurrentItem(0);
			topBarEditMode.setVisibility(View.VISIBLE);
			tv_topTitle.setVisibility(View.GONE);
			editView.setVisibility(View.GONE);
			bottomSelectorLayout.setVisibility(View.VISIBLE);
			topBarNormal.setVisibility(View.GONE);
			// Re-applies the stored select-all state and selected count to the edit toolbar and
			// delete bar.
			updateSelectAllText(allSelected);
			updateSelectedCount();
		} else {
			((PixelMainActivity)getActivity()).showTabBar();
			tabs.setVisibility(View.VISIBLE);
			editView.setVisibility(View.VISIBLE);
			bottomSelectorLayout.setVisibility(View.GONE);
			topBarEditMode.setVisibility(View.GONE);
			tv_topTitle.setVisibility(View.VISIBLE);
			topBarNormal.setVisibility(View.VISIBLE);
			// Leaving edit mode resets select-all and replaces the display items with an empty
			// list.
			resetSelectAll();
			listViewModel.getDisplayItems().setValueSafely(new ArrayList());
		}
		this.editMode = editMode;
	}

	private void resetSelectAll() {
		allSelected = false;
	}

	private void updateSelectAllText(boolean allSelected) {
		this.allSelected = allSelected;
		// ButterKnife's unbind nulls the bound views, so this check covers selection events that
		// arrive after onDestroyView.
		if (selectAllTextView != null) {
			selectAllTextView.setText(getString(this.allSelected ? R.string.deselect_all
					: R.string.select_all));
		}
	}

	/**
	 * With 3 selected and a delete text of "Delete", the label becomes "Delete (3)" with the
	 * number styled; with 0 selected it is the plain delete text.
	 */
	private void updateSelectedCount() {
		final int selectedCount = getSelectedCount();
		if (selectedCount > 0) {
			selectionText.setLength(0);
			selectionText.append(deleteText).append(" (").append(selectedCount).append(")");
			final SpannableString selectionString = createSelectionSpan(selectionText.toString());
			selectorOkTextView.setText(selectionString);
		} else {
			selectorOkTextView.setText(deleteText);
		}
	}

	private int getSelectedCount() {
		return (com.annimon.stream.Optional.ofNullable(listViewModel).map(PixelationListViewModel::getSelectedCount).orElse(0));
	}

	/**
	 * Styles the text between the first "(" and the first ")": for "Delete (3)" the start is 7 + 1
	 * = 8 and the end is 9, covering just "3".
	 */
	private SpannableString createSelectionSpan(String rawString) {
		int tabStart = rawString.indexOf("(") + 1;
		int tabEnd = rawString.indexOf(")");
		SpannableStringBuilder ssb = new SpannableStringBuilder(rawString);
		ssb.setSpan(typefaceSpan, tabStart, tabEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return new SpannableString(ssb);
	}

	/**
	 * On the MY tab the button is shown only when loaded items exist and is otherwise left as it
	 * was; every other tab hides it.
	 */
	private void updateEditButton(int position) {
		if (position == PixelationPagerAdapter.PixelationTab.MY.ordinal()) {
			// MY tab
			if (com.annimon.stream.Optional.ofNullable(listViewModel.getLoadedItems())
					.map(LiveData::getValue)
					.map(List::size)
					.orElse(0) > 0) {
				editView.setVisibility(View.VISIBLE);
			}
		} else {
			// other tabs
			editView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Serves as the back handler: in edit mode it leaves edit mode, otherwise it finishes the
	 * activity, and it always reports the back action as handled.
	 */
	@Override
	public boolean isAvailable() {
		if (listViewModel.getEditMode().get()) {
			setEditMode(false);
			applyEditMode(false);
		} else {
			getActivity().finish();
		}

		// back action completed here
		return true;
	}

	private ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * The supplier reads the field when it runs, so deferred work sees the pager that exists then;
	 * with no pager yet, the selection waits in pendingAction until setupViews.
	 */
	@Override
	public void onEvent(PlaybackSelection selection) {
		final ViewPager viewPager = getViewPager();
		com.annimon.stream.function.Supplier<ViewPager> pagerSupplier = () -> {return this.getViewPager();};
		if (viewPager != null) {
			BackgroundExecutor.execute(() -> selectWhenReady(pagerSupplier, selection));
		} else {
			// view pager not created yet; run once the views are set up
			pendingAction = () -> selectLater(pagerSupplier, selection);
		}
	}

	/**
	 * Nothing happens if the supplier or the pager it returns is null.
	 */
	private void selectWhenReady(com.annimon.stream.function.Supplier<ViewPager> pagerSupplier, PlaybackSelection selection) {
		com.annimon.stream.Optional.ofNullable(pagerSupplier)
				.map(com.annimon.stream.function.Supplier::get)
				.ifPresent(pager -> selectPage(selection, pager));
	}

	/**
	 * Moves the pager to the selection track's position, then passes the selection metadata to the
	 * list view model as an import.
	 */
	private void selectPage(PlaybackSelection selection, ViewPager pager) {
		pager.setCurrentItem(selection.getTrack().getPosition());
		listViewModel.onImportEvent(selection.getMetadata());
	}

	/**
	 * Deferred path from pendingAction, handed to BackgroundExecutor like the immediate path in
	 * onEvent.
	 */
	private void selectLater(com.annimon.stream.function.Supplier<ViewPager> pagerSupplier, PlaybackSelection selection) {
		BackgroundExecutor.execute(() -> selectWhenLaidOut(pagerSupplier, selection));
	}

	private void selectWhenLaidOut(com.annimon.stream.function.Supplier<ViewPager> pagerSupplier, PlaybackSelection selection) {
		com.annimon.stream.Optional.ofNullable(pagerSupplier)
				.map(com.annimon.stream.function.Supplier::get)
				.ifPresent(pager -> selectPageItem(selection, pager));
	}

	private void selectPageItem(PlaybackSelection selection, ViewPager pager) {
		pager.setCurrentItem(selection.getTrack().getPosition());
		listViewModel.onImportEvent(selection.getMetadata());
	}

	/**
	 * A logged-in user goes straight to the publish process with type 0; otherwise the first
	 * refresh emission, which keeps only the latest value and is delivered on the main thread,
	 * launches publishing, and this subscription is made before login starts.
	 */
	private void startPublish(){

		if( publishViewModel.isLoggedIn() == true)
			PublishProcessActivity.startWithType(getActivity(), 0);
		else {
			disposables.add(publishViewModel.getRefreshSubject()
					.toFlowable(io.reactivex.BackpressureStrategy.LATEST)
					.firstElement()
					.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(this::launchPublishProcess, PixelationAndShareFragment::ignoreError));

			LoginActivity.launchFromFragment(PixelationAndShareFragment.this, 0);
		}
	}

	private void launchPublishProcess(Unit unit){
		PublishProcessActivity.startWithType(getActivity(), 0);
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
	}

	/**
	 * Called by PixelMainActivity through Refreshable; it asks the publish view model to observe
	 * login again.
	 */
	@Override
	public void refresh() {
		publishViewModel.observeLogin();
	}
}
