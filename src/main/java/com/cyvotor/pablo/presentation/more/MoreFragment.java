/*
 * Shows the More menu as a RecyclerView and opens the screen for a tapped entry. Views are bound
 * in onCreateView. onActivityCreated then sets up the adapter and touch handling and observes the
 * view model's menu list, and onDestroyView unbinds. An event that arrives through
 * FragmentEventListener before the adapter is attached is stored as one pending action and
 * replayed at the end of initViews. Taps and events both end in openSection.
 */
package com.cyvotor.pablo.presentation.more;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.RecyclerItemClickListener;
import com.cyvotor.pablo.common.SubscribeDialogHelper;
import com.cyvotor.pablo.component.decoration.GridSpacingDecoration;
import com.cyvotor.pablo.fragment.FragmentEventListener;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model2.PlaybackSelection;
import com.cyvotor.pablo.presentation.categorylist.CategoryListActivity;
import com.cyvotor.pablo.presentation.collectiongroup.CollectionListActivity;
import com.cyvotor.pablo.presentation.mission.AchievementActivity;
import com.cyvotor.pablo.presentation.setting.SettingActivity;
import com.cyvotor.pablo.presentation.store.StoreActivity;
import com.cyvotor.pablo.navigation.SchemeAction;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class MoreFragment extends UnbindableFragment implements FragmentEventListener {

  @BindView(R.id.menuRecyclerView)
  RecyclerView menuRecyclerView;
  private MenuAdapter menuAdapter;
  private RequestManager glideManager;
  /**
   * Must be set before onActivityCreated, since observeMenuItems reads it there.
   */
  MoreViewModel viewModel;
  private CompositeDisposable disposables = new CompositeDisposable();

  public static MoreFragment newInstance() {
    return new MoreFragment();
  }

  // runs once the views exist, for an event delivered before that
  Runnable pendingAction;

  public MoreFragment() {

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Ties Glide's image loads for the menu rows to this fragment's lifecycle.
    glideManager = Glide.with(this);
    Log.d("SetExceptionwhy1", "attached");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View fragmentView = inflater.inflate(R.layout.fragment_more, container, false);
    unbinder = ButterKnife.bind(this, fragmentView);
    return fragmentView;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // initViews has to come first because showMenu writes into menuAdapter, which initViews
    // creates.
    initViews();
    observeMenuItems();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    disposables.dispose();
    // unbinder is null if onCreateView never bound views, so unbind is skipped then.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  private void initViews() {
    menuAdapter = new MenuAdapter(glideManager);
    menuRecyclerView.setAdapter(menuAdapter);
    // Japanese locales get 17dp side, 12dp top and 27dp bottom padding; others keep the layout's
    // padding.
    if (DeviceInfo.isJapanese())
      menuRecyclerView.setPadding((int) DisplayUtils.dipToPx(17.0f), (int) DisplayUtils.dipToPx(12.0f), (int) DisplayUtils.dipToPx(17.0f), (int) DisplayUtils.dipToPx(27.0f));
    GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(26, 26, false, false);
    menuRecyclerView.addItemDecoration(spacingDecoration);
    menuRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(requireContext(), new RecyclerItemClickListener.EmptyOnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // The touched position indexes the adapter's current items, and the item's menuType, not
        // its position, picks the destination.
        MenuItem item = (MenuItem) menuAdapter.getItem(position);
        openSection(item.menuType);
      }
    }));
    // Replays the one event that arrived before the adapter existed, then clears it so it runs
    // only once.
    if (pendingAction != null) {
      pendingAction.run();
      pendingAction = null;
    }
  }

  private void observeMenuItems() {
    viewModel.getMenuItems().observe(getViewLifecycleOwner(), menuItems -> showMenu(menuItems));
  }

  private void showMenu(List<MenuItem> menuItems) {
    menuAdapter.setItems(menuItems);
  }

  @Override
  public void onEvent(PlaybackSelection selection) {
    // Same condition that initViews establishes; if it fails, only the latest event is kept and
    // replaces any earlier pending one.
    if (menuRecyclerView != null && menuAdapter != null && menuRecyclerView.getAdapter() == menuAdapter) {
      handleMenuEvent(selection);
    } else {
      pendingAction = () -> handleMenuEvent(selection);
    }
  }

  private void handleMenuEvent(PlaybackSelection selection) {
    // OPEN_PROMOTION opens settings with that action passed along; any other event uses the
    // selected track's position as a menu type.
    if (selection.getMetadata() == SchemeAction.OPEN_PROMOTION) {
      SettingActivity.startWithAction(getActivity(), selection.getMetadata());
    } else
      openSection(selection.getTrack().getPosition());
  }

  private void openSection(int section) {
    int type = 1;
    // Menu types 0 to 5 match MoreViewModel's menuIds; any other number does nothing. Collection
    // and category lists both open with type 1.
    switch (section) {
      case 0:
        StoreActivity.launch(getActivity());
        break;
      case 1:
          AchievementActivity.start(getActivity());
        break;
      case 2:
        SubscribeDialogHelper.showSubscribeDialog(getChildFragmentManager());
        break;
      case 3:
        CollectionListActivity.start(getActivity(), type);
        break;
      case 4:
        CategoryListActivity.start(getActivity(), type);
        break;
      case 5:
        SettingActivity.start(getActivity());
        break;

    }
  }
}
