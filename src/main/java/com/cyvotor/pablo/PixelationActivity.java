/*
 * Runs a pick, crop and pixelate flow. The picker's result is copied into one cache file, a
 * CropFragment is shown on it, and Next then opens a PixelationFragment that carries the crop
 * result, or starts processing when that screen is already showing. The fragments list acts as a
 * step history: showFragment pushes onto it and onBackPressed pops it, while each step replaces
 * the container's content. Only filePath is kept across recreation. The two progress dialogs are
 * created on first use and closed in onDestroy.
 */
package com.cyvotor.pablo;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyvotor.pablo.fragment.CropFragment;
import com.cyvotor.pablo.fragment.PixelationFragment;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

import dagger.android.AndroidInjection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a picked photo into a new pixel picture: pick, crop, choose a level, save. The content
 * fragments are kept in order in {@link #getFragments()}; the last one is on screen.
 */
public class PixelationActivity extends AppCompatActivity {
    /**
     * Checked in onActivityResult so that results for other requests are ignored.
     */
    private static final int REQUEST_PICK_IMAGE = 102;

    SubscribeViewModel subscribeViewModel;

    /**
     * Step history: onCreate rebuilds it from restored CropInfoProvider fragments, showFragment
     * appends, onActivityResult clears it for a new picture and onBackPressed pops it.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private View nextButton;
    /**
     * Path of the cache copy of the picked image, passed to both steps as "file-path" and saved
     * under "saved-file-path" so a recreated activity keeps it.
     */
    private String filePath;
    private PixelProgressDialog loadingDialog;
    private PixelProgressDialog transferDialog;

    /**
     * A content fragment that hands its result to the next step.
     */
    public interface CropInfoProvider {
        /**
         * goToPixelation casts this result to Parcelable for the level screen's arguments, so the
         * crop screen's implementation has to return one.
         */
        Object getCropInfo();
    }

    public static class BitmapDecoder {
        public static final int MAX_IMAGE_SIZE = 1024;

        /**
         * Options that decode the file with the largest power-of-two sample size that keeps both
         * sides at or above MAX_IMAGE_SIZE where possible.
         */
        public static BitmapFactory.Options decodeSampled(String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass that fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            int sampleSize = 1;
            int largest = Math.max(options.outWidth, options.outHeight);
            // Sample size doubles while the longer side, divided by the doubled size, still
            // reaches 1024. For 4000 px: 4000/2=2000 passes, 4000/4=1000 stops, so the size is 2
            // and the decode gives 2000 px. Anything under 2048 px keeps 1.
            while (largest / (sampleSize * 2) >= MAX_IMAGE_SIZE) {
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
            // Reset so that the returned options decode real pixels.
            options.inJustDecodeBounds = false;
            return options;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the fields are set before any fragments are restored.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixelation);

        findViewById(R.id.backBtn).setOnClickListener(view -> onBackPressed());
        nextButton = findViewById(R.id.nextBtn);
        nextButton.setOnClickListener(view -> onClickNext());

        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("saved-file-path");
        }
        // The list itself is not saved, so after recreation it is rebuilt only from the step
        // fragments the manager still holds.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CropInfoProvider) {
                fragments.add(fragment);
            }
        }
        // A fresh start with no restored step goes straight to the picker.
        if (fragments.isEmpty()) {
            pickImage();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("saved-file-path", filePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        if (transferDialog != null && transferDialog.isShowing()) {
            transferDialog.dismiss();
        }
    }

    public View getNextButton() {
        return nextButton;
    }

    /**
     * Returns the live list, not a copy, so callers that change it change the step history.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    public void pickImage() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(galleryIntent, getString(R.string.import_string)), REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }

        // A cancelled pick, missing data or an unreadable stream each give null.
        String path = resultCode == RESULT_OK && data != null ? copyUriToTempFile(data.getData()) : null;
        if (path == null) {
            // Without a picture there is nothing to show unless an earlier step is still open.
            if (fragments.isEmpty()) {
                finish();
            }
            return;
        }

        filePath = path;
        // A new picture starts a new history, so Back cannot return to the steps of an earlier
        // picture.
        fragments.clear();
        Bundle arguments = new Bundle();
        arguments.putString("file-path", filePath);
        CropFragment cropFragment = CropFragment.newInstance();
        cropFragment.setArguments(arguments);
        showFragment(cropFragment, CropFragment.TAG);
    }

    private String copyUriToTempFile(Uri originUri) {
        if (originUri == null) {
            return null;
        }
        InputStream inputStream;
        try {
            // If the content cannot be opened, the pick is treated as cancelled.
            inputStream = getContentResolver().openInputStream(originUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        if (inputStream == null) {
            return null;
        }
        // Each pick reuses this one name, and the old copy is deleted before the new stream is
        // written.
        File file = new File(FileUtil.getCacheTempDir() + "pixelationImageTemp");
        FileUtils.deleteIfExists(file);
        FileUtils.writeStreamToFile(file, inputStream);
        return file.toString();
    }

    /**
     * Opens the level screen with the crop chosen on the crop screen.
     */
    public void goToPixelation() {
        // Acts only on the crop screen, so on the level screen nothing is pushed.
        Fragment current = currentFragment();
        if (!(current instanceof CropFragment)) {
            return;
        }

        Bundle arguments = new Bundle();
        arguments.putString("file-path", filePath);
        // The crop result travels in the argument bundle, which survives the fragment being
        // recreated.
        arguments.putParcelable("crop-info", (Parcelable) ((CropInfoProvider) current).getCropInfo());
        PixelationFragment pixelationFragment = PixelationFragment.newInstance();
        pixelationFragment.setArguments(arguments);
        showFragment(pixelationFragment, PixelationFragment.TAG);
    }

    /**
     * Next means go to levels on the crop screen and process on the level screen. With no step
     * shown, it does nothing.
     */
    private void onClickNext() {
        Fragment current = currentFragment();
        if (current instanceof CropFragment) {
            goToPixelation();
        } else if (current instanceof PixelationFragment) {
            ((PixelationFragment) current).onProcessClick();
        }
    }

    private Fragment currentFragment() {
        // Null while no step exists, for example while the picker is open on first start.
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    private void showFragment(Fragment fragment, String tag) {
        fragments.add(fragment);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.pixelationContainer, fragment, tag)
                .commitAllowingStateLoss();
        // Each new step makes Next clickable again.
        nextButton.setClickable(true);
    }

    @Override
    public void onBackPressed() {
        // Pops the current step and also removes the previous one, because showFragment appends it
        // again. For example, [crop, level] becomes [crop] with crop shown again. With one step or
        // none, the default Back handling applies.
        if (fragments.size() > 1) {
            fragments.remove(fragments.size() - 1);
            Fragment previous = fragments.remove(fragments.size() - 1);
            showFragment(previous, previous.getTag());
        } else {
            super.onBackPressed();
        }
    }

    public void showLoading() {
        // May be called from any thread, because the dialog work is posted to the UI thread.
        runOnUiThread(this::showLoadingDialog);
    }

    private void showLoadingDialog() {
        // Skipped while finishing and while a dialog is already up, so repeated calls show a
        // single dialog.
        if (isFinishing() || (loadingDialog != null && loadingDialog.isShowing())) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new PixelProgressDialog(this);
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        runOnUiThread(this::hideLoadingDialog);
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A progress dialog that stays up while the picture and its frames are saved.
     */
    public void showTransferDialog() {
        // Unlike showLoading, this is not posted to the UI thread, so it is to be called there.
        if (isFinishing() || (transferDialog != null && transferDialog.isShowing())) {
            return;
        }
        if (transferDialog == null) {
            transferDialog = new PixelProgressDialog(this);
        }
        transferDialog.setCancelable(false);
        transferDialog.setCanceledOnTouchOutside(false);
        transferDialog.show();
    }

    /**
     * May be called from any thread; the percentage is shown on the transfer dialog.
     */
    public void updateTransferProgress(float progress) {
        runOnUiThread(() -> {
            if (transferDialog != null && transferDialog.isShowing()) {
                // The value is truncated, then capped at 100: 42.9 shows "42%" and 130.0 shows
                // "100%".
                transferDialog.showText(Math.min((int) progress, 100) + "%");
            }
        });
    }
}
