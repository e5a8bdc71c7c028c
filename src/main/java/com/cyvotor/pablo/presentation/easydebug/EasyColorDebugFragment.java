/*
 * Shows a debug list of palette groups for one item, where each row has a group color swatch and a
 * nested list of that group's colors. The fragment reads the item id from its arguments, takes the
 * first state from the injected EasyStateCache, and hands that state's palette groups to a
 * GroupAdapter. Each RvViewHolder owns its own ColorAdapter, whose ColorViewHolders each paint one
 * ARGB color. The load subscription lives in a CompositeDisposable that is cleared together with
 * the view.
 */
package com.cyvotor.pablo.presentation.easydebug;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.pixel2d.pixeldata.easy.ColorInfo;
import com.cyvotor.pablo.pixel2d.pixeldata.easy.PaletteGroup;
import com.cyvotor.pablo.presentation.BaseListAdapter;
import com.cyvotor.pablo.presentation.easy.BaseEasyState;
import com.cyvotor.pablo.presentation.easy.EasyStateCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class EasyColorDebugFragment extends UnbindableFragment {
  /**
   * Assigned from outside by EasyColorDebugFragmentInjector.inject. It must be set before
   * onActivityCreated, which dereferences it through loadPaletteGroups.
   */
  EasyStateCache presenter;

  @BindView(R.id.recycler_view) RecyclerView recyclerView;

  private String itemId = "";
  private CompositeDisposable disposables = new CompositeDisposable();

  /**
   * The id travels in the arguments Bundle rather than a constructor parameter, so it survives the
   * system recreating the fragment.
   */
  public static EasyColorDebugFragment newInstance(String itemId) {
    Bundle bundle = new Bundle();
    bundle.putString("itemId", itemId);

    EasyColorDebugFragment fragment = new EasyColorDebugFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_easy_color_debug, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Bundle.getString with a default returns that default for a missing key or an explicit null
    // value, so a null id passed to newInstance loads the state for "".
    itemId = getArguments().getString("itemId", "");
    // The adapter must be installed before the load starts, because showPaletteGroups casts
    // recyclerView.getAdapter() and would otherwise get null.
    setupRecyclerView();
    loadPaletteGroups();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    // Clearing drops a pending load so showPaletteGroups cannot run against an unbound view.
    // clear, unlike dispose, keeps the container usable if the view is created again.
    disposables.clear();
  }

  private void setupRecyclerView() {
    GroupAdapter adapter = new GroupAdapter();
    recyclerView.setAdapter(adapter);
  }

  private void loadPaletteGroups() {
    // firstElement keeps only the first emitted state and then ends, so later state changes do not
    // refresh the list. Results are delivered on the main thread because they touch the adapter.
    disposables.add(
        presenter.loadState(itemId)
        .firstElement()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::showPaletteGroups));
  }

  private void showPaletteGroups(BaseEasyState state) {
    List<PaletteGroup> paletteGroups = state.getPaletteGroups();
    GroupAdapter adapter = (GroupAdapter) recyclerView.getAdapter();
    adapter.setItems(paletteGroups);
  }

  // Row view holder
  static class RvViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.group_index) TextView groupIndexTv;
    @BindView(R.id.group_color_iv) ImageView groupColorIv;
    @BindView(R.id.color_list_rv) RecyclerView colorListRv;

    public static RvViewHolder create(ViewGroup parent, int layoutRes) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(layoutRes, parent, false);
      return new RvViewHolder(view);
    }

    public RvViewHolder(View itemView) {
      super(itemView);
      // The returned Unbinder is not kept, so the holder's views stay bound for the holder's whole
      // lifetime.
      ButterKnife.bind(this, itemView);

      // Setup color list
      ColorAdapter colorAdapter = new ColorAdapter();
      // Each row gets its own adapter once, when the holder is created. bind reuses it by casting,
      // so installing any other adapter type here would break bind.
      colorListRv.setAdapter(colorAdapter);
    }

    public void bind(final PaletteGroup paletteGroup) {
      int groupId = paletteGroup.getGroupId();

      // Bind group view
      int color = groupId;
      // The group id itself is used as the packed ARGB int, so its top byte is the alpha: an id of
      // 0xFF00FF00 paints opaque green.
      groupColorIv.setBackgroundColor(color);

      // Bind color list
      ColorAdapter colorAdapter = (ColorAdapter) colorListRv.getAdapter();
      colorAdapter.setItems(paletteGroup.getPaletteColors());
    }

  }

  static class GroupAdapter extends BaseListAdapter {
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createRvViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindRvViewHolder((RvViewHolder) holder, position);
    }

    public RvViewHolder createRvViewHolder(ViewGroup parent, int viewType) {
      return RvViewHolder.create(parent, R.layout.rv_item_easy_color_debug);
    }

    public void bindRvViewHolder(RvViewHolder holder, final int position) {
      // getItem returns an untyped element, so this adapter's items must be PaletteGroup objects,
      // as showPaletteGroups supplies.
      final PaletteGroup paletteGroup = (PaletteGroup) getItem(position);
      holder.bind(paletteGroup);
    }
  }

  // Color view holder
  static class ColorViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.color_iv) ImageView colorIv;

    public static ColorViewHolder create(ViewGroup parent, int layoutRes) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(layoutRes, parent, false);
      return new ColorViewHolder(view);
    }

    public ColorViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void bind(ColorInfo info) {
      // Packs four 0–255 channels into one int: a=255, r=255, g=0, b=0 gives 0xFFFF0000, opaque
      // red.
      int color = Color.argb(info.getA(), info.getR(), info.getG(), info.getB());
      colorIv.setBackgroundColor(color);
    }
  }

  static class ColorAdapter extends BaseListAdapter {
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createColorViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindColorViewHolder((ColorViewHolder) holder, position);
    }

    public ColorViewHolder createColorViewHolder(ViewGroup parent, int viewType) {
      return ColorViewHolder.create(parent, R.layout.rv_item_easy_color_list_debug);
    }

    public void bindColorViewHolder(ColorViewHolder holder, int position) {
      // The items here are the palette colors set in RvViewHolder.bind, and each one is cast to
      // ColorInfo.
      final ColorInfo colorInfo = (ColorInfo) getItem(position);
      holder.bind(colorInfo);
    }
  }

}
