/*
 * Hosts the gallery tabs. Once the activity is created, it builds the pager adapter and custom tab
 * views, observes the overall view model, and forwards page selections to its page count signal,
 * starting with the popular page. Tab fonts switch between medium and regular as tabs are
 * selected, and reselecting a tab also sends its position to the page events. Playback selections
 * move the pager, and are queued in pendingAction while the pager is not yet set up. The add
 * button opens the publish flow directly when logged in; otherwise it waits for login and the next
 * refresh signal.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.cyvotor.pablo.PixelMainActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.model2.PlaybackSelection;
import com.cyvotor.pablo.fragment.FragmentEventListener;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.presentation.login.LoginActivity;
import com.cyvotor.pablo.presentation.publishprocess.PublishProcessActivity;
import com.cyvotor.pablo.util.BackgroundExecutor;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.TypefaceCache;

import java.util.Iterator;
import java.util.List;

public class GalleryFragment extends UnbindableFragment implements PixelMainActivity.Refreshable,
        FragmentEventListener,
        AvailabilityChecker {
    private static final String TAG = GalleryFragment.class.getSimpleName();

    @BindView(R.id.container)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    /**
     * Must be assigned before onActivityCreated, which reads it.
     */
    GalleryOverallViewModel overallViewModel;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private GalleryPagerAdapter pagerAdapter;
    /**
     * Holds only the latest playback selection that arrived before the pager existed;
     * setupViewPager runs it and then clears it.
     */
    private Runnable pendingAction;
    private io.reactivex.disposables.Disposable pageChangeDisposable;

    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        // A click listener makes the root view clickable, so taps on empty space are consumed
        // instead of passing to views underneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG + "onInit", "GalleryFragment - Observation start");

        // The adapter and tabs must exist before the observers and page selections can touch them.
        setupViewPager();
        observeViewModel();

        //기본페이지(popular)
        disposables.add(com.jakewharton.rxbinding2.support.v4.view.RxViewPager.pageSelections(viewPager)
                .subscribe(this::onPageChanged));
        overallViewModel.getPageCountSignal().onNext(GalleryTabType.POPULAR.getValue());
        Log.d("galleryrxText", "default idx(popular page) published");
    }

    /**
     * Only pages not yet in loadedIds are signalled, so returning to a loaded page does not load
     * it again.
     */
    private void onPageChanged(Integer i) {
        if (!overallViewModel.getLoadedIds().contains(i)) {
            overallViewModel.getPageCountSignal().onNext(i);
            Log.d("galleryrxText", "viewPager change / "+i);
        }
    }

    @Override
    public void onDestroyView() {
        // The LiveData observers were registered with the fragment as owner, which outlives its
        // view. Removing them here keeps a recreated view from adding a second set.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }

        if(pageChangeDisposable != null) {
            pageChangeDisposable.dispose();
        }
        disposables.clear();
        overallViewModel.getPublishRepository().getUploadStatus().removeObservers(this);
        overallViewModel.getIsLoading().removeObservers(this);
    }

    @OnClick(R.id.iv_add)
    public void onClickAdd() {
        onAddClicked();
    }

    /**
     * tabs is null after unbind, and a tab or its custom view may be missing, so each step is
     * checked.
     */
    private void updateTabSelected(int position, boolean selected) {
        if (tabs != null) {
            TabLayout.Tab tab = tabs.getTabAt(position);
            if (tab != null) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    pagerAdapter.bindTabTitle(customView, position, selected);
                }
            }
        }
    }
    private void observeViewModel() {
        // A change in upload status jumps to page 1; the loading state toggles the selected look
        // of tab 1.
        overallViewModel.getPublishRepository().getUploadStatus().observe(this, this::selectSecondPage);
        overallViewModel.getIsLoading().observe(this, this::onTabSelectionChanged);
    }

    private void selectSecondPage(Unit unit) {
        viewPager.setCurrentItem(1);
    }

    private void onTabSelectionChanged(Boolean loading) {
        updateTabSelected(1, loading);
    }

    /**
     * Finishes the host activity every time and always reports available.
     */
    @Override
    public boolean isAvailable() {
        getActivity().finish();
        return true;
    }

    private ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onEvent(PlaybackSelection playbackSelection) {
        // The supplier reads the field when it runs, so a queued action sees a pager bound later.
        final com.annimon.stream.function.Supplier<ViewPager> supplier = this::getViewPager;
        if (supplier.get() != null) {
            // The page change runs on BackgroundExecutor; if the pager is gone by then, the
            // Optional is empty and nothing happens.
            BackgroundExecutor.execute(() -> navigatePagerWhenReady(supplier, playbackSelection));
        } else {
            // the pager is not set up yet; run once setupViewPager() has finished
            pendingAction = () -> navigatePagerLater(supplier, playbackSelection);
        }
    }

    /**
     * The track's position is used directly as the page index.
     */
    private static void setPagerPage(PlaybackSelection playbackSelection, ViewPager pagerApplicable) {
        pagerApplicable.setCurrentItem(playbackSelection.getTrack().getPosition());
    }

    private static void navigatePagerWhenReady(com.annimon.stream.function.Supplier<ViewPager> supplier, PlaybackSelection playbackSelection) {
        com.annimon.stream.Optional.ofNullable(supplier)
                .map(com.annimon.stream.function.Supplier::get)
                .ifPresent(pagerApplicable -> setPagerPage(playbackSelection, pagerApplicable));
    }

    /**
     * Run from setupViewPager once the pager exists; like the direct path, it hands the move to
     * BackgroundExecutor.
     */
    private static void navigatePagerLater(com.annimon.stream.function.Supplier<ViewPager> supplier, PlaybackSelection playbackSelection) {
        BackgroundExecutor.execute(() -> navigatePagerDeferred(supplier, playbackSelection));
    }

    private static void setPagerPageNow(PlaybackSelection playbackSelection, ViewPager pagerApplicable) {
        pagerApplicable.setCurrentItem(playbackSelection.getTrack().getPosition());
    }

    private static void navigatePagerDeferred(com.annimon.stream.function.Supplier<ViewPager> supplier, PlaybackSelection playbackSelection) {
        com.annimon.stream.Optional.ofNullable(supplier)
                .map(com.annimon.stream.function.Supplier::get)
                .ifPresent(pagerApplicable -> setPagerPageNow(playbackSelection, pagerApplicable));
    }

    /**
     * Logged-out path: it subscribes for the first refresh signal before launching login, so the
     * publish flow opens on the main thread once that signal arrives. Errors are dropped. Type 1
     * is passed on both paths.
     */
    private void onAddClicked() {
        if (overallViewModel.isLoggedIn()) {
            PublishProcessActivity.startWithType(getActivity(), 1);
        } else {
            disposables.add(overallViewModel.getRefreshSignal()
                    .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                    .firstElement()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((Unit item) -> openPublishProcess(item), GalleryFragment::ignoreError));
            LoginActivity.launchFromFragment(this, 0);
        }
    }
    private static void ignoreError(Throwable throwable) {

    }

    private void openPublishProcess(Unit item) {
        PublishProcessActivity.startWithType(getActivity(), 1);
    }

    /**
     * The existing child fragments are only logged. setupWithViewPager rebuilds the tabs, so the
     * custom views are set after it. Tab 0 starts with the medium font as the selected tab, and
     * Korean devices use the bundled Noto font.
     */
    private void setupViewPager() {
        List<Fragment> frs = getChildFragmentManager().getFragments();
        Iterator<Fragment> iit = frs.iterator();
        while(iit.hasNext()) {
            Fragment fr = iit.next();
            Log.d(TAG + "onInit", "fragment recycled : " + fr.getId() + " / " + fr.getTag());
        }
        pagerAdapter = new GalleryPagerAdapter(
                getChildFragmentManager(), getContext());
        viewPager.setAdapter(pagerAdapter);

        tabs.setSelectedTabIndicatorHeight((int)DisplayUtils.dipToPx(2.0F));
        tabs.setupWithViewPager(viewPager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            tab.setCustomView(pagerAdapter.createTabView(getContext(), i, ""));
            if(i == 0) {
                if (DeviceInfo.isKorean()) {
                    ((TextView) tab.getCustomView().findViewById(R.id.text)).setTypeface(TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Medium-Hestia.otf"));
                } else {
                    ((TextView) tab.getCustomView().findViewById(R.id.text)).setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                }
            }
        }
        pagerAdapter.setupTabs(tabs);
        // Playback selections that arrived before the pager existed are applied once, now that it
        // exists.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }

        // Selected and reselected tabs use the medium font and unselected ones the regular font;
        // reselecting also pushes the tab position to the page events.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (DeviceInfo.isKorean()) {
                    ((TextView) tab.getCustomView().findViewById(R.id.text)).setTypeface(TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Medium-Hestia.otf"));
                } else {
                    ((TextView) tab.getCustomView().findViewById(R.id.text)).setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (DeviceInfo.isKorean()) {
                    ((TextView) tab.getCustomView().findViewById(R.id.text)).setTypeface(TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Regular-Hestia.otf"));
                } else {
                    ((TextView) tab.getCustomView().findViewById(R.id.text)).setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (DeviceInfo.isKorean()) {
                    ((TextView) tab.getCustomView().findViewById(R.id.text)).setTypeface(TypefaceCache.getInstance().getTypeface("font/NotoSansCJKkr-Medium-Hestia.otf"));
                } else {
                    ((TextView) tab.getCustomView().findViewById(R.id.text)).setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                }
                overallViewModel.getPageEvents().accept(tab.getPosition());
            }
        });
    }
    @Override
    public void refresh() {
        // Emits true on the login state signal.
        overallViewModel.getLoginStateSignal().onNext(true);
        Log.d("galleryrxText", "galleryTabSelected");
    }
}
