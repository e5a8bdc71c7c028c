/*
 * Hosts an ImageCropView inside PixelationActivity and hands the activity its crop state through
 * getCropInfo. When the activity is created it takes the image path from the arguments or saved
 * state, finishes the activity when there is none, and has LoadImageTask decode the bitmap before
 * setting it on the view. It also observes the premium flag. For non-premium users it tries to
 * load the same path as a GIF, keeping the activity's next button unclickable until Glide reports
 * back and showing an import dialog on success. A later premium value then moves on to pixelation
 * if a GIF was loaded.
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
import com.cyvotor.pablo.common.PixelationGifDialog;
import com.cyvotor.pablo.common.SubscribeDialogHelper;
import com.cyvotor.pablo.imagecrop.util.BitmapLoadUtils;
import com.cyvotor.pablo.imagecrop.view.ImageCropView;
import com.cyvotor.pablo.log.LogHelper;
import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

/**
 * PixelationActivity content fragment, contains {@link ImageCropView} to resize and crop image.
 * Resolves bitmap crop information through {@link PixelationActivity.CropInfoProvider}.
 */
public class CropFragment extends UnbindableFragment implements PixelationActivity.CropInfoProvider {

    public static final String TAG = "CropFragment";

    ImportViewModel importViewModel;
    SubscribeViewModel subscribeViewModel;

    /**
     * Bound by CropFragment_ViewBinding in onCreateView and set to null in onDestroyView, so code
     * running off the main thread must check it.
     */
    @BindView(R.id.cropImageView)
    ImageCropView cropImageView;

    /**
     * Image path from the "file-path" argument, or from saved state after recreation; when it is
     * empty the activity is finished instead of loading.
     */
    private String filePath;
    private String loadedPath;
    /**
     * Held so the premium button can dismiss the dialog it belongs to.
     */
    private PixelationGifDialog dialog;
    /**
     * Set once Glide loads the path as a GIF; a premium value arriving while it is true sends the
     * activity on to pixelation.
     */
    private boolean gifLoaded;

    public boolean isGifLoaded() {
        return gifLoaded;
    }

    public static CropFragment newInstance() {
        return new CropFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crop, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                filePath = arguments.getString("file-path");
            }
        } else {
            // Falls back to an empty path, which ends the activity below.
            filePath = savedInstanceState.getString("saved-file-path", "");
        }

        if (!TextUtils.isEmpty(filePath))
            loadImage(filePath);
        else
            getActivity().finish();

        // Observed with the fragment as lifecycle owner, so the handler runs for the current value
        // and for each later change while the fragment is active.
        subscribeViewModel.getPremiumLiveData()
                .observe(this, this::onSubscriptionChanged);

    }

    private void onSubscriptionChanged(Boolean isPremium) {
        if (isPremium) {
            LogHelper.debug("cropAfterSubs", "got Subscribed- " + System.currentTimeMillis());
            if (gifLoaded && requireActivity() != null) {
                if (requireActivity() instanceof PixelationActivity) {
                    // Cleared before navigating so a repeated premium value does not navigate
                    // twice.
                    gifLoaded = false;
                    ((PixelationActivity) requireActivity()).goToPixelation();
                }
            }
        } else {
            ((PixelationActivity) requireActivity()).getNextButton().setClickable(false);
            // The next button stays unclickable until the GIF load either fails or succeeds.
            loadGif(filePath);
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

        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onActivityCreated when the fragment is recreated.
        outState.putString("saved-file-path", filePath);
    }

    //---------------- CropInfoProvider implementation ------------------
    @Override
    public Object getCropInfo() {
        return cropImageView.getCropInfo();
    }

    /**
     * Loads the bitmap on a background thread and sets it to {@link ImageCropView}.
     */
    private void loadImage(final String path) {
        // LoadImageTask decodes the file and posts only the view update and hideLoading back to
        // the UI thread.
        PicassoApplication.runOnCachedThread(new LoadImageTask(path));
    }

    /**
     * The dialog cannot be cancelled, so the user leaves it only by the close button, which clears
     * the activity's fragment list and reopens the image picker, or by the premium button.
     */
    public void showImportDialog() {
        PixelationGifDialog.PixelationGifBuilder builder = new PixelationGifDialog.PixelationGifBuilder(requireActivity(), false);
        builder.setTitle(getString(R.string.import_gif))
                .setMessage(getString(R.string.import_gif_desc))
                .setSubText(getString(R.string.import_unlimited_gif))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (requireActivity() != null) {
                            if (requireActivity() instanceof PixelationActivity) {
                                ((PixelationActivity) requireActivity()).getFragments().clear();
                                ((PixelationActivity) requireActivity()).pickImage();
                            }
                        }

                    }
                })
                .setPremiumListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        importViewModel.refreshStore();
                        clearChildFragments();
                        dialog.dismiss();
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    private void clearChildFragments() {
        SubscribeDialogHelper.showSubscribeDialog(getChildFragmentManager());
    }

    /**
     * Loads the path as a GIF only to learn whether it is one; either listener outcome re-enables
     * the next button, and only success shows the import dialog and sets gifLoaded.
     */
    private void loadGif(String filePath) {
        try {
            // the loaded resource is not used; only the listener below reacts to the load
            SimpleTarget target = new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                }
            };
            // A signature from the current time gives each request a new cache key, so Glide
            // decodes the file again instead of reusing an earlier result.
            Glide.with(this)
                    .asGif()
                    .load(filePath)
                    .apply(RequestOptions.signatureOf(new ObjectKey(String.valueOf(System.currentTimeMillis()))))
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                Target<GifDrawable> target,
                                boolean isFirstResource) {
                            ((PixelationActivity) requireActivity()).getNextButton().setClickable(true);
                            // Returning false lets Glide go on to notify the target as usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model,
                                Target<GifDrawable> target,
                                DataSource dataSource, boolean isFirstResource) {
                            ((PixelationActivity) requireActivity()).getNextButton().setClickable(true);
                            showImportDialog();
                            gifLoaded = true;
                            return false;
                        }
                    })
                    .into(target);
            LogHelper.debug("isgifincrop", "gif O");
        } catch (Exception e) {
        }
    }

    private class LoadImageTask implements Runnable {

        final String path;

        public LoadImageTask(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            // The getActivity checks skip the UI calls when the fragment is no longer attached;
            // decoding still runs.
            if (getActivity() != null)
                ((PixelationActivity) getActivity()).showLoading();

            BitmapFactory.Options bo = PixelationActivity.BitmapDecoder.decodeSampled(path);

            final Bitmap bitmap = BitmapLoadUtils.loadBitmapWithOptions(path, bo);
            loadedPath = path;

            if (getActivity() != null) {
                // The view may only be changed on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null when the view was destroyed while decoding ran.
                        if (cropImageView != null) {
                            cropImageView.setImageBitmap(bitmap);
                        }

                        ((PixelationActivity) getActivity()).hideLoading();
                    }
                });
            }
        }
    }
}
