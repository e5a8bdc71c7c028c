/*
 * Shows a picture in an ImageCropView for profile editing and hands the crop result to the hosting
 * ProfileSettingActivity through getCropInfo. The file path comes from the "file-path" argument on
 * first creation and from "saved-file-path" in saved state after recreation. If the path is empty
 * or missing, the host activity is finished instead of loading anything. Decoding runs on a cached
 * background thread in CropLoader, which toggles the activity's loading indicator and posts the
 * bitmap back to the UI thread. The host must be a ProfileSettingActivity, because the view
 * callbacks and the loader cast getActivity() to it.
 */
package com.cyvotor.pablo.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelationActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.imagecrop.util.BitmapLoadUtils;
import com.cyvotor.pablo.imagecrop.view.ImageCropView;
import com.cyvotor.pablo.presentation.setting.ProfileSettingActivity;

public class ProfileImageCropFragment extends UnbindableFragment implements ProfileSettingActivity.CropInfoProvider{

  public static final String TAG = CropFragment.class.getSimpleName();

  private String filePath;
  private String loadedFilePath;

  public static ProfileImageCropFragment newInstance() {
    return new ProfileImageCropFragment();
  }

  /**
   * Bound in onCreateView and nulled by the unbinder in onDestroyView, so it is null whenever the
   * fragment has no view.
   */
  @BindView(R.id.cropImageView)
  ImageCropView cropImageView;

  public ProfileImageCropFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_crop, container, false);
    // unbinder is inherited from UnbindableFragment, and onDestroyView releases it.
    unbinder = ButterKnife.bind(this, view);
    ((ProfileSettingActivity)getActivity()).profileReadyObservable().onNext(true);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Saved state takes precedence over arguments, so the path survives recreation even if the
    // arguments changed.
    if (savedInstanceState == null) {
      Bundle extras = getArguments();
      if (extras != null) {
        filePath = extras.getString("file-path");
      }
    } else {
      filePath = savedInstanceState.getString("saved-file-path", "");
    }

    if (!TextUtils.isEmpty(filePath)) {
      loadImage(filePath);
    }
    else {
      // With no path there is nothing to crop, so the whole host activity closes.
      getActivity().finish();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    if (unbinder != null) {
      unbinder.unbind();
    }

    ((ProfileSettingActivity)getActivity()).profileReadyObservable().onNext(false);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Written under the key onActivityCreated reads back, so a recreated fragment reloads the same
    // file.
    outState.putString("saved-file-path", filePath);
  }

  private void loadImage(String filePath) {
    PicassoApplication.runOnCachedThread(new CropLoader(filePath));
  }

  /**
   * Depends on cropImageView being bound, so it must be called between onCreateView and
   * onDestroyView.
   */
  @Override
  public Object getCropInfo() {
    return cropImageView.getCropInfo();
  }

  private class CropLoader implements Runnable {
    final String path;

    public CropLoader(String path) {
      this.path = path;
    }

    @Override
    public void run() {
      // This runs off the UI thread while the fragment may be detached, so getActivity() is
      // checked again before each use.
      if (getActivity() != null) {
        ((ProfileSettingActivity)getActivity()).showLoading();
      }

      // The options from BitmapDecoder are computed for this path and then passed to the loader
      // that decodes the same file.
      BitmapFactory.Options decodeOptions = PixelationActivity.BitmapDecoder.decodeSampled(path);

      final Bitmap bitmap = BitmapLoadUtils.loadBitmapWithOptions(path, decodeOptions);

      loadedFilePath = path;

      if (getActivity() != null) {
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // By the time this runnable executes, the view may be destroyed and the field nulled
            // by the unbinder.
            if (cropImageView != null) {
              cropImageView.setImageBitmap(bitmap);
            }

            if (getActivity() != null) {
              ((ProfileSettingActivity)getActivity()).hideLoading();
            }
          }
        });
      }
    }
  }
}
