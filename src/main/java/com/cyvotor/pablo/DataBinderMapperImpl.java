/*
 * Builds data-binding objects for four layouts after checking that the root view carries the
 * expected tag. The static table turns each layout resource id into a case number from 1 to 4, and
 * getDataBinder switches on that number. getLayoutId maps a tag string back to its resource id.
 * collectDependencies adds one more mapper, from the base adapters library.
 */
package com.cyvotor.pablo;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.cyvotor.pablo.binding.EditorLayoutBindingImpl;
import com.cyvotor.pablo.binding.ItemBindingImpl;
import com.cyvotor.pablo.binding.PaletteBindingImpl;
import com.cyvotor.pablo.binding.ShareFragmentBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The capacity of 4 matches the four entries. SparseIntArray.get returns 0 for an id it does not
   * hold, so the case numbers start at 1 and 0 means the layout is not in this table.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(com.cyvotor.pablo.R.layout.fragment_pixel3d, 1);
    layoutIds.put(com.cyvotor.pablo.R.layout.fragment_pixel3d_replay, 2);
    layoutIds.put(com.cyvotor.pablo.R.layout.pixel3d_palette, 3);
    layoutIds.put(com.cyvotor.pablo.R.layout.pixel3d_palette_item, 4);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // An unknown layout id reads as 0, skips the tag check and returns null.
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each branch accepts only its layout's exact tag with the "_0" suffix. A known layout with
      // any other tag throws instead of returning null. For example, a view inflated from
      // fragment_pixel3d and tagged "layout/fragment_pixel3d_0" yields an EditorLayoutBindingImpl.
      switch(localizedLayoutId) {
        case 1: {
          if ("layout/fragment_pixel3d_0".equals(tag)) {
            return new EditorLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pixel3d is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/fragment_pixel3d_replay_0".equals(tag)) {
            return new ShareFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pixel3d_replay is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/pixel3d_palette_0".equals(tag)) {
            return new PaletteBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pixel3d_palette is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/pixel3d_palette_item_0".equals(tag)) {
            return new ItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pixel3d_palette_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before the table is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag or an unmatched tag returns 0, the same "unknown" value the static table gives.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/fragment_pixel3d_0":
        return com.cyvotor.pablo.R.layout.fragment_pixel3d;
      case "layout/fragment_pixel3d_replay_0":
        return com.cyvotor.pablo.R.layout.fragment_pixel3d_replay;
      case "layout/pixel3d_palette_0":
        return com.cyvotor.pablo.R.layout.pixel3d_palette;
      case "layout/pixel3d_palette_item_0":
        return com.cyvotor.pablo.R.layout.pixel3d_palette_item;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name, "_all"; every other id maps to null.
    return localId == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for its single entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
