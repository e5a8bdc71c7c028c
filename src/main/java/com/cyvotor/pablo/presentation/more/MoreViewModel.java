/*
 * Builds the six More-menu entries and publishes them as LiveData. loadMenu swaps in localized
 * titles and descriptions, subscribes to the mission repository's subject for the mission badge,
 * and posts a first list. Each later badge update rebuilds and reposts the whole list.
 */
package com.cyvotor.pablo.presentation.more;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.util.SparseArray;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.mission.MissionRepository;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class MoreViewModel extends AndroidViewModel {

    private static final String TAG = "MoreViewModel";

    /**
     * Must be set before loadMenu, which subscribes through it.
     */
    MissionRepository missionApi;
    /**
     * Defaults until loadMenu replaces them. All the per-entry arrays are indexed in parallel by
     * menu position, so they must keep the same order.
     */
    private String[] titles = new String[]{"스토어", "미션", "파블로 프리미엄", "컬렉션", "카테고리", "설정"};
    private int[] menuIds = new int[]{0, 1, 2, 3, 4, 5};

    private int[] menuIcons = new int[]{R.drawable.icon_more_store, R.drawable.icon_more_mission, R.drawable.icon_more_premium,
            R.drawable.icon_more_collection, R.drawable.icon_more_category, R.drawable.icon_more_setting};

    /**
     * Badge flags keyed by menu type; only type 1 is ever written.
     */
    private SparseArray<Boolean> badgeStates = new SparseArray<>();
    /**
     * Null until the first build, which lets onBadgeUpdated skip rebuilding before loadMenu has
     * posted a list.
     */
    private List<MenuItem> menuItems = null;
    private String[] descriptions = new String[]{"파블로 스토어에서 다양한\n세트 상품을 지금 만나보세요", "다양하고 재미있는 미션을\n수행하고 메달을 모아보세요", "1,000개 이상의 모든 그림들을\n무제한으로 이용해 보세요",
            "매주 업데이트 되는\n다양한 컬렉션을 완성해 보세요", "카테고리별로 파블로의\n모든 그림들을 만나보세요", "돋보기, 진동효과, 콤보효과를\n설정해 보세요"};
    private MutableLiveData<Boolean> newBadgeLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    private CompositeDisposable disposables = new CompositeDisposable();
    private MutableLiveData<List<MenuItem>> menuItemsLiveData = new MutableLiveData<>();

    public MoreViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<List<MenuItem>> getMenuItems() {
        return menuItemsLiveData;
    }

    public void loadMenu() {
        titles = new String[]{PicassoApplication.getAppContext().getResources().getString(R.string.store), PicassoApplication.getAppContext().getResources().getString(R.string.mission), PicassoApplication.getAppContext().getResources().getString(R.string.pablo_premium), PicassoApplication.getAppContext().getResources().getString(R.string.collection), PicassoApplication.getAppContext().getResources().getString(R.string.category), PicassoApplication.getAppContext().getResources().getString(R.string.setting)};
        descriptions = new String[]{PicassoApplication.getAppContext().getResources().getString(R.string.store_explain), PicassoApplication.getAppContext().getResources().getString(R.string.mission_explain), PicassoApplication.getAppContext().getResources().getString(R.string.subscription_explain), PicassoApplication.getAppContext().getResources().getString(R.string.collection_explain), PicassoApplication.getAppContext().getResources().getString(R.string.category_explain), PicassoApplication.getAppContext().getResources().getString(R.string.setting_explain)};

        // If the subject delivers a value during subscribe, onBadgeUpdated only records the badge,
        // and the refresh on the next line includes it.
        disposables.add(missionApi.getSelectedIndexSubject().subscribe(count -> onBadgeUpdated(count)));
        refreshMenuItems();
    }

    private void onBadgeUpdated(Integer count) {
        // Any count above zero shows the badge; for example, 3 marks type 1 as new, and 0 clears
        // it.
        badgeStates.put(1, count > 0);

        if (menuItems != null) {
            refreshMenuItems();
        }
    }

    private void refreshMenuItems() {
        menuItems = buildMenuItems();
        // postValue works off the main thread; if several posts happen before the main thread
        // runs, observers see only the last list.
        menuItemsLiveData.postValue(menuItems);
    }

    public List<MenuItem> buildMenuItems() {
        // The length of titles decides how many items are built, so the other arrays must be at
        // least as long.
        return Stream.range(0, titles.length)
                .map(this::createMenuItem)
                .collect(Collectors.toList());
    }

    private MenuItem createMenuItem(Integer position) {
        MenuItem item = new MenuItem();
        item.position = position;
        item.title = titles[position];
        item.iconRes = menuIcons[position];
        item.description = descriptions[position];
        item.menuType = menuIds[position];
        // A missing entry counts as false, so no menu type other than 1 is ever marked new.
        item.isNew = badgeStates.get(item.menuType) != null && badgeStates.get(item.menuType);

        return item;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Ends the badge subscription added in loadMenu.
        disposables.dispose();
    }
}
