/*
 * Drives the 3D pixel-painting screen. It inflates the editor layout, fills the palette rows, and
 * wires the tool menu, music button and ad countdown. It then reacts to LiveData and Rx streams
 * from Pixel3dViewModel, the replay and subscription view models and the purchase-induce handler.
 * The view models and handler must be set before onActivityCreated, which starts the handler,
 * registers observers and binds streams. The disposables container holds the subscriptions made in
 * onCreateView, by each countdown and by bindStreams; onDestroyView disposes and nulls it. When
 * rendering completes, a capture is requested and the host Pixel3dProcessActivity is asked to show
 * the replay.
 */
package com.cyvotor.pablo.pixel3d;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.LiveDataReactiveStreams;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.advantage.AdvantageManager;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.binding.EditorLayoutBinding;
import com.cyvotor.pablo.common.PaintDialog;
import com.cyvotor.pablo.common.SubscribeDialogHelper;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.component.adapter.ItemSpacingDecoration;
import com.cyvotor.pablo.component.adapter.SpacedItemDecoration;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.pixel2d.AutoPlayDialogFragment;
import com.cyvotor.pablo.viewmodel.MusicPlayViewModel;
import com.cyvotor.pablo.viewmodel.PurchaseInduceViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Flowable;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class Pixel3dRenderFragment extends UnbindableFragment {
	private static final String TAG = "Pixel3dRenderFragment";

	/**
	 * These package-visible view models and the handler below are not assigned in this class, so
	 * they are set from outside before onActivityCreated reads them.
	 */
	Pixel3dViewModel viewModel;
	Pixel3dReplayViewModel replayViewModel;
	SubscribeViewModel subscribeViewModel;
	PurchaseInduceViewModel purchaseInduceViewModel;
    PurchaseInduceHandler purchaseInduceHandler;
	/**
	 * Taken from the host activity in onCreateView; onStop and startReplay stop its playback, and
	 * onResume selects the track again.
	 */
	MusicPlayViewModel musicPlayViewModel;
	private EditorLayoutBinding binding;
	/**
	 * Always backs the top palette row; secondRowAdapter receives the second half of the colors
	 * only when there are 16 or more.
	 */
	private PaletteAdapter firstRowAdapter;
	private PaletteAdapter secondRowAdapter;
	private CompositeDisposable disposables = new CompositeDisposable();
	/**
	 * A BehaviorRelay replays its latest Unit to new subscribers; it is handed to the purchase
	 * handler at start and fed a Unit after each finished reset.
	 */
	private com.jakewharton.rxrelay2.BehaviorRelay<Unit> actionRelay = com.jakewharton.rxrelay2.BehaviorRelay.create();
	/**
	 * Holds the last out-of-tools dialog so its click listeners can dismiss it.
	 */
	private PaintDialog dialog;
	/**
	 * Cleared at the first tick of each countdown run and set when the mute relay reports true;
	 * once set, the rest of that run stays hidden.
	 */
	private AtomicBoolean countdownPaused = new AtomicBoolean(false);
	public static Pixel3dRenderFragment newInstance() {
		return new Pixel3dRenderFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "Pixel3dRenderFragment, onCreate: viewModel " + viewModel);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "Pixel3dRenderFragment, onCreateView: ");
		this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pixel3d, container, false);
		// The binding's viewModel variable receives a ClickHandlers instance, so the layout's
		// click handlers call its methods.
		this.binding.setViewModel(new ClickHandlers());
		// The cast throws ClassCastException unless the host is Pixel3dProcessActivity.
		musicPlayViewModel = ((Pixel3dProcessActivity)getActivity()).getMusicViewModel();
		// Keeps the music icon in step with playback; observeOn moves delivery to the main thread
		// because updatePlayIcon touches views.
		disposables.add(musicPlayViewModel.getPlayingSubject()
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this::updatePlayIcon));

		binding.musicButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("3dmusicplay");
				// Opens the music dialog only when no fragment with this tag exists or the
				// existing one is hidden, so repeated taps do not stack visible dialogs.
				if (prev == null || (prev != null && !prev.isVisible()))  {
					AutoPlayDialogFragment.create(musicPlayViewModel)
						.show(getActivity().getSupportFragmentManager(), "3dmusicplay");
				}
			}
		});
		return this.binding.getRoot();
	}

	/**
	 * true shows the music-on icon and false the music-off icon.
	 */
	private void updatePlayIcon(Boolean state) {
		if (state) {
			this.binding.musicButton.setImageResource(R.drawable.icon_top_bgm);
		} else {
			this.binding.musicButton.setImageResource(R.drawable.icon_top_bgm_off);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		musicPlayViewModel.stopPlaybackAsync();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.d(TAG, "Pixel3dRenderFragment, onViewCreated: ");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "Pixel3dRenderFragment, onActivityCreated: ");
		super.onActivityCreated(savedInstanceState);
		// getActivityOptional goes through requireActivity, so this throws if the fragment is
		// detached.
		this.getActivityOptional().ifPresent(Pixel3dRenderFragment::selectTab);

		PixelItem item = this.viewModel.getPixelItem();
		// Passes subscription, ad, progress and reward-load state, the view stub to show the
		// purchase view in, and actionRelay to the handler before any observer is registered.
		purchaseInduceHandler.start(viewModel.isSubscription(), item.isSubscribeUserState(),
                viewModel.isAdvertisement(), binding.purchaseStub.getViewStub(), item.getItemId(),
                viewModel.hasProgress(), viewModel.getRewardLoadState(), actionRelay);

		observeViewModels();
		// In restricted mode, a Unit goes into the unit relay, which bindStreams combines with the
		// find state; showControls then makes the tool view visible.
		if (viewModel.isRestricted()) {
			viewModel.getUnitRelay().accept(Unit.INSTANCE);
		}
		// onDestroyView sets disposables to null, so a new container is made before bindStreams
		// adds to it.
		if (disposables == null) {
			disposables = new CompositeDisposable();
		}
		this.bindStreams();
		if (viewModel.isRestricted()) {
			showControls();
		}
	}

	private static void selectTab(Pixel3dProcessActivity activity) {
		activity.setGlTranslationY(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Waits synchronously on the main thread for the first premium-validity value, then picks
		// the music track for this item with it.
		boolean isPremium = (Boolean)PurchaseManager.getInstance().getAnyValid().firstElement().blockingGet();
		musicPlayViewModel.selectTrack(isPremium, viewModel.getPixelItem().getItemId(), false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaves find mode and stops the view model's timer while the screen is not in the
		// foreground.
		this.viewModel.resetFindState(false);
		this.viewModel.stopTimer();
	}

	@Override
	public void onDestroyView() {
		Log.d(TAG, "Pixel3dRenderFragment, onDestroyView: ");
		super.onDestroyView();
		// Ends any completion animation before the adapters, handler and subscriptions tied to
		// this view are released.
		viewModel.onCompleteAnimationEnd();
		this.firstRowAdapter = null;
		this.secondRowAdapter = null;
        // Observers use the fragment, not its view, as owner, so they may still fire after this
        // point; the hint and rewarded observers and updateScrollProgress check this field for
        // null.
        if (purchaseInduceHandler != null) {
            purchaseInduceHandler.destroy();
            purchaseInduceHandler = null;
        }
		// Disposing cancels the music-icon, countdown and stream subscriptions; nulling the field
		// makes onActivityCreated build a fresh container.
		if (this.disposables != null) {
			disposables.dispose();
			disposables = null;
		}
	}

	@Override
	public void onDestroy() {
        Log.d(TAG, "Pixel3dRenderFragment, onDestroy: ");
        super.onDestroy();
	}

	/**
	 * Every LiveData observer here uses the fragment as its lifecycle owner: it gets values only
	 * while the fragment is at least started, and it is removed on destroy. The handler must
	 * already be set, since it is read directly below.
	 */
	private void observeViewModels() {

		// Shows the colored count as count/total.
		this.viewModel.getColoredCountLive().observe(this, (progress) -> {
			this.showProgressText(progress);
		});

		this.viewModel.getDrawingItemsLive().observe(this, this::showItems);
		this.viewModel.getProgressLive().observe(this, (scrollPosition) -> {
			updateScrollProgress(scrollPosition);
		});
		this.viewModel.getRenderStateLive().observe(this, (state) -> {
			handleAnimationState(state);
		});
		this.viewModel.getFinishedLive().observe(this, new Observer<Boolean>() {

			@Override
			public void onChanged(Boolean aBoolean) {
				handle(aBoolean);
			}

			public void handle(Boolean complete) {
			}
		});
		this.viewModel.getHintLive().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean aBoolean) {
				handle(aBoolean);
			}

			public void handle(Boolean completed) {
				// Hint changes are ignored once rendering has reached COMPLETE_ANIMATION or
				// COMPLETE, because handleAnimationState has already started the replay for those
				// states.
				Pixel3dViewModel.RenderState state = com.annimon.stream.Optional.ofNullable(viewModel)
					.map((com.annimon.stream.function.Function<Pixel3dViewModel, Pixel3dViewModel.RenderState>) Pixel3dViewModel::getRenderState).get();
				if (state == Pixel3dViewModel.RenderState.COMPLETE_ANIMATION
						|| state == Pixel3dViewModel.RenderState.COMPLETE) {
					return;
				}
                if (purchaseInduceHandler == null
                        || com.annimon.stream.Optional.ofNullable(requireActivity())
                        .map((com.annimon.stream.function.Function<FragmentActivity, Boolean>) Activity::isFinishing)
                        .orElse(false)) {
                    // bail out if the view is destroyed or the activity is finishing
                    return;
                }
                // true shows the purchase popup and false dismisses it.
                if (completed) {
                    purchaseInduceHandler.showPopup(getContext());
                } else {
                    purchaseInduceHandler.dismissPopup();
                }
			}
		});

		this.viewModel.getRewardedLive().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean aBoolean) {
				handle(aBoolean);
			}

			// Only a true value hides the induce view, and nothing happens once onDestroyView has
			// cleared the handler.
			public void handle(Boolean dismiss) {
				com.annimon.stream.Optional.ofNullable(purchaseInduceHandler)
					.ifPresent( (handler) -> {
						hideIfRequested(dismiss, handler);
					});
			}

			private void hideIfRequested(Boolean dismiss, PurchaseInduceHandler handler) {
				if (dismiss) {
					handler.hideInduce();
				}
			}
		});

		this.viewModel.getResetDoneLive().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean aBoolean) {
				handle(aBoolean);
			}

			public void handle(Boolean aBoolean) {
				// On a finished reset, emits a Unit on actionRelay, the relay the purchase handler
				// received at start.
				if (aBoolean) {
					actionRelay.accept(Unit.INSTANCE);
					onReset();
				}
			}
		});
		this.viewModel.getTimeoutLive().observe(this, new Observer<Boolean>() {

			@Override
			public void onChanged(Boolean aBoolean) {
				handle(aBoolean);
			}
			// Each timeout value, true or false, starts a new countdown: intervalRange emits 1 to
			// 5, the first at once and then one per second, and the subscription joins
			// disposables.
			private void handle(Boolean reset) {
				disposables.add(io.reactivex.Observable.intervalRange(1L, 5L, 0L, 1000L, TimeUnit.MILLISECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe((tick) -> tick(tick)));
			}

			// Ticks 1..5 once per second, showing a countdown from 3 to 0
			private void tick(Long tick) {
				if (tick == 1) {
					countdownPaused.set(false);
				}
				// Example: tick 1 gives 3, tick 4 gives 0 and tick 5 gives -1; updateCountdown
				// animates the notification in at 3 and out at 0.
				long remainingSeconds = 4 - tick;
				// Reads the mute relay's current value synchronously; while muted, or once paused
				// in this run, the notification is hidden with -1.
				if (viewModel.getMuteRelay().toFlowable(BackpressureStrategy.LATEST).firstElement().blockingGet()
					|| countdownPaused.get()) {
					countdownPaused.set(true);
					updateCountdown(-1);
				} else {
					updateCountdown(remainingSeconds);
					// In this branch the flag is already false, so the interstitial shows exactly
					// when the count reaches 0, at tick 4.
					if (remainingSeconds == 0
							&& !countdownPaused.getAndSet(false)) {
						viewModel.showInterstitial(true);
					}
				}
			}
		});

		// The emitted int is used as the tool type for the out-of-tools dialog.
		this.viewModel.getLackingTool().observe(this, (remainingCount) -> {
			this.showOutOfToolsDialog(remainingCount);
		});
		this.viewModel.getFindStateLive().observe(this, new Observer<Pixel3dViewModel.FindState>() {

			@Override
			public void onChanged(Pixel3dViewModel.FindState findState) {
				handle(findState);
			}

			// The tool view is visible only in FindState.NONE; INVISIBLE keeps its layout space
			// during a find.
			public void handle(Pixel3dViewModel.FindState state) {
				if (state == Pixel3dViewModel.FindState.NONE) {
					binding.toolView.setVisibility(View.VISIBLE);
				} else {
					binding.toolView.setVisibility(View.INVISIBLE);
				}
			}
		});
		this.purchaseInduceViewModel.getPurchaseState().observe(this, new Observer<Boolean>() {

			@Override
			public void onChanged(Boolean aBoolean) {
				handle(aBoolean);
			}

			// Forwards whether the purchase view is shown to the view model as its ads-shown flag.
			public void handle(Boolean shown) {
				if (viewModel != null) {
					viewModel.setAdsShown(shown);
				}
			}
		});
		this.replayViewModel.getReadyState().observe(this, new Observer<Boolean>() {

			@Override
			public void onChanged(Boolean aBoolean) {
				handle(aBoolean);
			}

			// When ready, overlays the view model's preview bitmap, if it has one, on the replay
			// transition image; when not ready, hides that image.
			public void handle(Boolean state) {
				if (state) {
					com.annimon.stream.Optional.ofNullable(viewModel.getPreviewBitmap())
						.ifPresent(this::showPreview);
				} else {
					binding.transitFromReplayImage.setVisibility(View.INVISIBLE);
				}
			}

			private void showPreview(Bitmap bitmap) {
				int paletteSize = viewModel.getPaletteCount();
				// The offset passed to the overscan matrix is the palette count minus BUTTON_SIZE.
				int previewTranslation = paletteSize - Pixel3dConstants.BUTTON_SIZE;
				Matrix matrix = viewModel.createOverscanMatrix(bitmap, previewTranslation);
				binding.transitFromReplayImage.setVisibility(View.VISIBLE);
				binding.transitFromReplayImage.setImageMatrix(matrix);
				binding.transitFromReplayImage.setImageBitmap(bitmap);
			}
		});

        purchaseInduceHandler.getShowInduceLive().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean aBoolean) {
				handle(aBoolean);
			}

			// While the induce view shows, the color controller and tool view are hidden and the
			// view model is disabled; when it hides, they return and a Unit is pushed to the unit
			// relay.
			public void handle(Boolean state) {
				binding.colorBottomController.setVisibility(state ? View.INVISIBLE : View.VISIBLE);
				binding.toolView.setVisibility(state ? View.INVISIBLE : View.VISIBLE);
				viewModel.setEnabled(!state);
				if (!state) {
					viewModel.getUnitRelay()
						.accept(Unit.INSTANCE);
				}
			}
		});

        purchaseInduceHandler.getAdClickLive().observe(this, new Observer<Unit>() {
			@Override
			public void onChanged(Unit unit) {
				handle(unit);
			}

			// An ad click asks the view model for rewarded ads.
			public void handle(Unit aBoolean) {
				com.annimon.stream.Optional.ofNullable(viewModel)
					.ifPresent((model) -> {
						reset(model);
					});
			}

			private void reset(Pixel3dViewModel model) {
				model.requestRewardAds();
			}
		});
		// Premium changes go to onSubscribeChanged, which acts only on true.
		this.subscribeViewModel.getPremiumLiveData().observe(this, this::onSubscribeChanged);
	}

	/**
	 * Both COMPLETE_ANIMATION and COMPLETE start the replay; every other state is ignored.
	 */
	private void handleAnimationState(Pixel3dViewModel.RenderState state) {
		if (state == Pixel3dViewModel.RenderState.COMPLETE_ANIMATION
				|| state == Pixel3dViewModel.RenderState.COMPLETE) {
			startReplay();
		}
	}

	/**
	 * Once premium, restores the drawing, marks the tool view as a subscriber and hides its notice
	 * container; false changes nothing.
	 */
	private void onSubscribeChanged(Boolean aBoolean) {
		if (aBoolean) {
			this.viewModel.setDrawingRestored(true);
			this.binding.toolView.setSubscribeUser(true);
			binding.toolView.getMenu_notiContainer().setVisibility(View.GONE);
		}
	}

	public class ClickHandlers {
		public void onCloseClick(View view) {
			com.annimon.stream.Optional.ofNullable(getActivity())
				.ifPresent((activity) -> {
					finishActivity(activity);
				});
		}

		/**
		 * Close is delegated to the host's own back handling.
		 */
		private void finishActivity(FragmentActivity activity) {
			Pixel3dProcessActivity pixelActivity = (Pixel3dProcessActivity) activity;
			pixelActivity.handleBackPressed();
		}

		public void onSettingsClick(View view) {
		}

		public void onHelpClick(View view) {

		}
	}
	private void maybeShowCompletion() {
		Pixel3dViewModel.RenderState state = com.annimon.stream.Optional.ofNullable(viewModel)
			.map((com.annimon.stream.function.Function<Pixel3dViewModel, Pixel3dViewModel.RenderState>) Pixel3dViewModel::getRenderState)
			.get();
		if (state == Pixel3dViewModel.RenderState.COMPLETE_ANIMATION) {
			EditorLayoutBinding completedBinding = binding;
		}
	}

	/**
	 * The first non-null list builds the adapters and reward tools once; this is detected by the
	 * top recycler having no adapter yet. Every list is then split across the rows, and
	 * executePendingBindings runs even for null so the bindings apply at once.
	 */
	private void showItems(List<Pixel3dPaletteItem> items) {
		if (items != null) {
			if (binding.topPaletteRecycler.getAdapter() == null) {
				setupLists(items.size());
				bindRewardTools(items.size());
			}
			distributeItems(items);
		}
		binding.executePendingBindings();
	}

	private void bindRewardTools(int paintCount) {
		AdvantageManager manager = viewModel.getAdvantageManager();
		binding.toolView.bindAdvantages(manager);
		binding.toolView.adjustFabMargin(paintCount);
		binding.toolView.setFinderClickListener(itemClickListener);
	}

	private void setupLists(int size) {
		// 16 or more colors use two rows, with SpacedItemDecoration on top and
		// ItemSpacingDecoration below; fewer colors use one row with PaletteItemDecoration and
		// hide the bottom recycler.
		boolean boost = size >= 16;
		firstRowAdapter = new PaletteAdapter(this::toggleItem);
		secondRowAdapter = new PaletteAdapter(this::toggleItem2);
		binding.topPaletteRecycler.setAdapter(firstRowAdapter);
		binding.topPaletteRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		RecyclerView.ItemDecoration topDecoration = boost ? new SpacedItemDecoration() : new PaletteItemDecoration();
		binding.topPaletteRecycler.addItemDecoration(topDecoration);
		if (boost) {
			binding.bottomPaletteRecycler.setAdapter(secondRowAdapter);
			binding.bottomPaletteRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
			binding.bottomPaletteRecycler.addItemDecoration(new ItemSpacingDecoration());
		} else {
			binding.bottomPaletteRecycler.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the inverse of the item's current selection for its palette index; both row callbacks
	 * do the same.
	 */
	private void toggleItem(Pixel3dPaletteItem item) {
		boolean selected = !item.isSelected();
		viewModel.selectColor(item.getIndex(), selected);
	}

	private void toggleItem2(Pixel3dPaletteItem item) {
		boolean selected = !item.isSelected();
		viewModel.selectColor(item.getIndex(), selected);
	}

	private void distributeItems(List<Pixel3dPaletteItem> items) {
		// Uses the same threshold of 16 as setupLists, so the second row has its adapter whenever
		// it is used. Example: 17 items give mid 8, the top row gets items 0 to 7 and the bottom
		// row items 8 to 16. subList returns views backed by items, not copies.
		boolean useDoubleRow = items.size() >= 16;
		if (useDoubleRow) {
			int mid = items.size() / 2;
			firstRowAdapter.setItems(items.subList(0, mid));
			secondRowAdapter.setItems(items.subList(mid, items.size()));
		} else {
			firstRowAdapter.setItems(items);
		}
	}

	private void updateScrollProgress(float scrollPosition) {
		if (binding == null
				|| viewModel == null) {
			return;
		}
		// A null flag LiveData counts as false, which lets the divider logic below run.
		boolean showPalette = com.annimon.stream.Optional.ofNullable(viewModel.getFlagLive())
			.map((com.annimon.stream.function.Function<MutableLiveData<Boolean>, Boolean>) LiveData::getValue)
			.orElse(false);
		if (scrollPosition <= 4.0F) {
			float dividerProgress = 1.0f - ((scrollPosition - viewModel.getDisplayScale()) / 0.5F);
			if (dividerProgress > 0.05F) {
			}
		}
		boolean inducing = false;
		 if (purchaseInduceHandler != null) {
           // The divider shows when scrollPosition exceeds the display scale; e.g. with scale 1.0,
           // a value of 1.5 shows it and 0.8 hides it. The handler gets the same threshold for its
           // own divider.
           purchaseInduceHandler.setDividerVisible(scrollPosition > viewModel.getDisplayScale());
           inducing = purchaseInduceHandler.isInduceShown();
		 }
		// The bottom divider is updated only while the flag is false, and it stays hidden while
		// the induce view is up.
		if (!showPalette) {
			binding.bottomDivider.setVisibility(scrollPosition > viewModel.getDisplayScale() && !inducing ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private void startReplay() {
		// Music stops even when one of the checks below returns early.
		musicPlayViewModel.stopPlaybackAsync();
		Fragment prev = getActivity() != null
			? getActivity().getSupportFragmentManager().findFragmentByTag("pixel3dReplayFragment")
			: null;
		// These checks stop a second replay while a replay fragment exists, after the view model
		// is gone, or while a capture request is still marked true.
		if (prev != null) {
			return;
		}
		if (viewModel == null) {
			return;
		}
		boolean adsRunning = com.annimon.stream.Optional.ofNullable(viewModel.getCaptureRequestLive())
			.map((com.annimon.stream.function.Function<MutableLiveData<Boolean>, Boolean>) LiveData::getValue)
			.orElse(false);
		if (adsRunning) {
			return;
		}

		// A snapshot of the dirty flag, taken before the capture request; the callback below uses
		// this value, not a later one.
		boolean rewardFlag = viewModel.getDirtyFlag().get();
		// postValue sets the request on the main thread later; the first element of the capture
		// relay then completes the hand-off.
		viewModel.getCaptureRequestLive()
				.postValue(true);
		viewModel.getCaptureRelay()
				.firstElement()
				.subscribe((shared) -> notifyActivity(rewardFlag, shared));
	}

	/**
	 * Only rewardFlag reaches the activity; the shared value is not read.
	 */
	private void notifyActivity(boolean rewardFlag, Boolean shared) {
		getActivityOptional().ifPresent((activity) -> {
			applyFlag(rewardFlag, activity);
		});
	}

	private static void applyFlag(boolean rewardFlag, Pixel3dProcessActivity pixel3dProcessActivity) {
		pixel3dProcessActivity.showReplayFragment(rewardFlag);
	}

	/**
	 * The notification is hidden while paused and shown otherwise; it animates in at 3 and out at
	 * 0, and every value, including -1 when paused, goes to setRemainingSeconds.
	 */
	private void updateCountdown(long remainingSeconds) {
		if (countdownPaused.get()) {
			binding.adNotificationView.setVisibility(View.INVISIBLE);
		} else {
			binding.adNotificationView.setVisibility(View.VISIBLE);
		}

		if (remainingSeconds == 3) {
			binding.adNotificationView.show();
		} else if (remainingSeconds == 0) {
			binding.adNotificationView.hide();
		}
		binding.adNotificationView.setRemainingSeconds(remainingSeconds);

	}

	/**
	 * Example: 120 colored of 400 shows "120/400".
	 */
	private void showProgressText(int progress) {
		String progressText = progress + "/" + viewModel.getTotalCount();
		binding.pixelCountText.setText(progressText);
	}

	private void showControls() {
		binding.toolView.setVisibility(View.VISIBLE);
	}

	/**
	 * type is a tool index. The tool view is shown first, and premium users get no dialog.
	 */
	private void showOutOfToolsDialog(int type) {
		binding.toolView.setVisibility(View.VISIBLE);
		if (viewModel.isPremium()) {
			return;
		}
		// Replaces each literal "%s" in the string resource with the tool's name.
		String description = getResources().getString(R.string.out_of_tools_description)
			.replace("%s", binding.toolView.getToolName(type));
		PaintDialog.PaintDialogBuilder builder = new PaintDialog.PaintDialogBuilder(this.requireActivity(), false)
			.setTitle(getString(R.string.out_of_tools))
			.setIndex(type)
			.setMessage(description)
			.setCancelable(true)
			.setCanceledOnTouchOutside(true)
			.setAdvantage(viewModel.advantageManager)
			.setLoadingObservable(viewModel.getRewardLoadState().toFlowable(BackpressureStrategy.LATEST))
			.setPremiumClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A premium tap opens the subscribe dialog in the child fragment manager and
					// closes this dialog.
					SubscribeDialogHelper.showSubscribeDialog(getChildFragmentManager());
					if (dialog != null
							&& dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			})
			.setAdsClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A rewarded tap requests the tool when the view model allows a claim;
					// otherwise it shows the limit message in the activity's info dialog. Either
					// way the dialog closes.
					if (viewModel.canClaimDailyTool(type)) {
						useTool(type);
					} else {
						String limitedMessage = String.format(getString(R.string.get_free_tools_limited_description)
								, binding.toolView.getToolName(type));
						getActivityOptional()
							.ifPresent((activity) -> {
								showLimitedInfo(limitedMessage, activity);
							});
					}
					if (dialog != null
							&& dialog.isShowing()) {
						dialog.dismiss();
					}
				}

				private void showLimitedInfo(String limitedMessage, Pixel3dProcessActivity activity) {
					activity.showInfoDialog(limitedMessage, false);
				}
			});
		dialog = builder.build();
		// The first dismiss signal unmutes through resetToolState.
		dialog
			.dismissSignal()
			.toFlowable(BackpressureStrategy.LATEST)
			.firstElement()
			.subscribe((dismissed) -> resetToolState(dismissed));
		dialog.show();
		// Muting makes any running countdown hide its notification and stay paused for the rest of
		// that run, so no interstitial appears over the dialog.
		viewModel.getMuteRelay().accept(true);
	}

	/**
	 * Clears the mute so later countdowns can run; the dismiss value is not read.
	 */
	private void resetToolState(Unit dismissed) {
		viewModel.getMuteRelay().accept(false);
	}

	private void useTool(int type) {
		com.annimon.stream.Optional.ofNullable(viewModel)
			.ifPresent((model) -> {
				observeToolUse(type, model);
			});
	}

	/**
	 * Requests a rewarded tool for this type and handles the result on the main thread.
	 */
	private void observeToolUse(int type, Pixel3dViewModel model) {
		model
			.requestRewardTool(type)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe((integer) -> onToolUsed(type, integer));
	}

	private void onToolUsed(int type, Integer charge) {
		Log.d(TAG, "onClick: reward charge type " + charge + " , " + type);
		// The charge is applied only when the returned value equals the requested type; Integer ==
		// int unboxes, so this compares values, not references.
		if (charge == type) {
			viewModel.requestCharge(charge);
		}
	}

	private void onRewardClaimed(Unit unit) {
		maybeShowCompletion();
	}

	/**
	 * Both subscriptions go into disposables, so onDestroyView ends them. combineLatest emits only
	 * after the find LiveData, bridged with the fragment as its lifecycle owner, and the unit
	 * relay have each produced a value. Every Unit sent in this class is Unit.INSTANCE, so
	 * distinctUntilChanged passes only the first one; later refreshes come from find-state
	 * changes.
	 */
	private void bindStreams() {
		disposables.add(viewModel.getUnitBehavior()
				.toFlowable(BackpressureStrategy.LATEST)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onRewardClaimed));
		disposables.add(Flowable.combineLatest(LiveDataReactiveStreams.toPublisher(this, viewModel.getFindLive()),
				viewModel.getUnitRelay().toFlowable(BackpressureStrategy.LATEST).distinctUntilChanged(),
				Pixel3dRenderFragment::combineFlags)
				.subscribe(this::refreshMenu));
	}

	/**
	 * Keeps the find value; the Unit only controls when a value is emitted.
	 */
	private static Boolean combineFlags(Boolean selected, Unit unused) {
		return selected;
	}

	/**
	 * The flag is not read; the first-try guide shows whenever the tool view is visible.
	 */
	private void refreshMenu(Boolean flag) {
		if (binding.toolView.getVisibility() == View.VISIBLE) {
			binding.toolView.showFirstTryGuide();
		}
	}

	private void onReset() {
	}

	/**
	 * requireActivity either throws or returns an activity, so the Optional is never empty; the
	 * cast throws unless the host is Pixel3dProcessActivity.
	 */
	private com.annimon.stream.Optional<Pixel3dProcessActivity> getActivityOptional() {
		return com.annimon.stream.Optional.ofNullable(requireActivity())
			.map((com.annimon.stream.function.Function<FragmentActivity, Pixel3dProcessActivity>) Pixel3dRenderFragment::toPixelActivity);
	}

	private static Pixel3dProcessActivity toPixelActivity(FragmentActivity activity) {
		return (Pixel3dProcessActivity)activity;
	}

	private ItemClickCallback<Unit> itemClickListener = new ItemClickCallback<Unit>() {
		@Override
		public void onItemClick(Unit item) {
			handleClick(item);
		}

		// A finder tap from the tool view starts find mode, but only while the binding exists.
		public void handleClick(Unit item) {
			if (binding != null) {
				viewModel.startFind();
			}
		}
	};
}
