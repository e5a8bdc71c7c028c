/*
 * newInstance keeps the banner in a field. onCreateView inflates the layout and binds the image
 * view. onActivityCreated then paints the banner's background colour and loads its image through
 * requestManager, using the image domain plus the banner path. A page made without newInstance,
 * including one recreated by the system, has no banner and leaves the image empty.
 */
package com.cyvotor.pablo.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.config.CommonPrefs;

/**
 * One page of the home banner carousel: the banner image on its background colour. Clicks are
 * handled by the pager that holds the page.
 */
public class HomeBannerFragment extends UnbindableFragment {
  /**
   * Not set in this class. It must be assigned before onActivityCreated, or the load dereferences
   * null.
   */
  RequestManager requestManager;

  @BindView(R.id.imageBanner)
  ImageView imageBanner;

  private Banner banner;

  public static HomeBannerFragment newInstance(Banner banner) {
    HomeBannerFragment fragment = new HomeBannerFragment();
    // Held in a field rather than in arguments, so the banner does not survive recreation of the
    // fragment.
    fragment.banner = banner;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_home_banner, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (banner != null) {
      bindBanner(banner);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Releases the ButterKnife bindings made in onCreateView, so the view is not referenced after
    // destruction.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  private void bindBanner(Banner banner) {
    // An empty colour leaves the layout's background as it is. A colour that parseColor rejects
    // falls back to transparent.
    if (!TextUtils.isEmpty(banner.getBgColor())) {
      try {
        imageBanner.setBackgroundColor(Color.parseColor(banner.getBgColor()));
      } catch (IllegalArgumentException e) {
        imageBanner.setBackgroundColor(Color.TRANSPARENT);
      }
    }

    // The domain and the path are joined with no separator added.
    String imagePath = CommonPrefs.getPrefs().getImageDomain() + banner.getBannerPath();
    requestManager.load(imagePath).into(imageBanner);
  }
}
