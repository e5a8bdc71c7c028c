/*
 * An Android screen for editing the user's nickname and profile picture, then uploading both
 * through SettingViewModel. Two BehaviorSubjects hold whether the nickname is valid and whether an
 * image is ready. onCreate merges them with combineLatest to enable or disable the done button. A
 * picture is chosen in steps: storage permission, then the system picker, then a copy into a cache
 * file at sourcePath, then ProfileImageCropFragment shown under cropFragmentTag. done() writes the
 * crop back to sourcePath and sets profileImageFile. The back, close and done actions check
 * whether that fragment is present, so the same buttons either leave the crop step or finish the
 * screen.
 */
package com.cyvotor.pablo.presentation.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.PixelProgressDialog;
import com.cyvotor.pablo.PixelationActivity;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.profile.ProfileUploadResponse;
import com.cyvotor.pablo.common.PermissionHelper;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.error.ErrorToaster;
import com.cyvotor.pablo.fragment.ProfileImageCropFragment;
import com.cyvotor.pablo.imagecrop.model.CropInfo;
import com.cyvotor.pablo.imagecrop.util.BitmapLoadUtils;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.FileUtils;
import com.cyvotor.pablo.util.ImageUtils;
import com.cyvotor.pablo.view.BitmapCircleImageView;
import com.cyvotor.pablo.viewmodel.SettingViewModel;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.inject.Inject;

public class ProfileSettingActivity extends dagger.android.support.DaggerAppCompatActivity {

    /**
     * Intent extra read in onCreate. When it is absent the screen defaults to vertical mode.
     */
    static String isVerticalExtraKey = "isVerticalShowingWithXBtn";

    /**
     * Whatever fragment is registered under cropFragmentTag must implement this. done() casts it,
     * and then casts the returned object to CropInfo, so any other type throws ClassCastException.
     */
    public interface CropInfoProvider{
        Object getCropInfo();
    }

    /**
     * The crop step is active exactly when a fragment with this tag is attached. Back, close and
     * done all test this to choose their behaviour.
     */
    public static final String cropFragmentTag = ProfileImageCropFragment.class.getSimpleName();

    @BindView(R.id.backBtn) ImageView backBtn;
    @BindView(R.id.doneBtn) ImageView doneBtn;

    @BindView(R.id.image_layout) View imageLayout;
    @BindView(R.id.profile_image) BitmapCircleImageView profileImage;
    @BindView(R.id.exampleText) TextView exampleText;
    @BindView(R.id.nickNameInput) EditText nickNameInput;
    @BindView(R.id.cameraIcon) ImageView cameraIcon;
    @BindView(R.id.letterCount) TextView letterCount;
    @BindView(R.id.caution) TextView caution;

    @BindView(R.id.cautionLine) View cautionLine;
    @BindView(R.id.title) TextView titleView;
    @BindView(R.id.closeBtn) ImageView closeBtn;



    /**
     * Fixed file where an image downloaded from the server is saved, so an unchanged picture can
     * still be uploaded from disk.
     */
    String profileImagePath = FileUtil.getAppFilesDir() + "/" +"my_profile_image.png";
    String nickName;
    /**
     * File that done() uploads. It stays null until a downloaded image is saved or a crop is
     * written.
     */
    File profileImageFile;
    /**
     * Cache copy of the picked image. The crop result overwrites this same path.
     */
    String sourcePath;

    boolean isVerticalShowing;
    /**
     * Set when the nickname field gains focus or the camera icon is tapped, and never cleared.
     * combineReadiness only reads it when one of the subjects emits, so setting it alone does not
     * refresh the done button.
     */
    boolean nickNameFocused = false;

    /**
     * Both subjects start at false, so the combined stream emits "not ready" right after
     * subscription.
     */
    BehaviorSubject<Boolean> nickNameValid = BehaviorSubject.createDefault(false);
    BehaviorSubject<Boolean> profileImageReady = BehaviorSubject.createDefault(false);
    BehaviorSubject<Boolean> profileReadySubject = BehaviorSubject.createDefault(false);
    public BehaviorSubject<Boolean> profileReadyObservable(){
        return profileReadySubject;
    }

    @Inject SettingViewModel settingViewModel;
    @Inject com.bumptech.glide.RequestManager glideManager;
    @Inject ErrorToaster toaster;
    PixelDialog dialog;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance on the back stack instead of stacking
     * a second one. The boolean picks the entry and exit animations.
     */
    public static void start(Activity activity, boolean isVerticalShowing){
        Intent intent = new Intent(activity, ProfileSettingActivity.class);
        intent.putExtra(isVerticalExtraKey, isVerticalShowing);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    private Unbinder unbinder;
    /**
     * If the crop step is showing, removing the fragment returns to the edit form and restores its
     * title without finishing. Otherwise the activity finishes. overridePendingTransition is
     * applied right after finish(), so the exit animation mirrors the entry chosen in onCreate.
     * handleUploadResult also calls this after a successful upload.
     */
    @OnClick(R.id.backBtn)
    public void exitViaBackBtn(){
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(cropFragmentTag);
        if (fragment == null){
            super.finish();
            if (isVerticalShowing){
                overridePendingTransition(0, R.anim.slide_to_bottom_300);
            }else{
                overridePendingTransition(R.anim.slide_from_left_300,R.anim.slide_to_right_300);
            }
        }else{
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
            titleView.setText(R.string.edit_profile_title);
        }
    }

    /**
     * Same behaviour as exitViaBackBtn, bound to the close button shown in vertical mode.
     */
    @OnClick(R.id.closeBtn)
    public void exitViaCloseBtn(){
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(cropFragmentTag);
        if (fragment == null){
            super.finish();
            if (isVerticalShowing){
                overridePendingTransition(0, R.anim.slide_to_bottom_300);
            }else{
                overridePendingTransition(R.anim.slide_from_left_300,R.anim.slide_to_right_300);
            }
        }else{
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
            titleView.setText(R.string.edit_profile_title);
        }
    }

    /**
     * Same two-level logic as the buttons, but the system back path goes through
     * super.onBackPressed() instead of finish().
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(cropFragmentTag);
        if (fragment == null){
            super.onBackPressed();
            if (isVerticalShowing){
                overridePendingTransition(0, R.anim.slide_to_bottom_300);
            }else{
                overridePendingTransition(R.anim.slide_from_left_300,R.anim.slide_to_right_300);
            }
        }else{
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
            titleView.setText(R.string.edit_profile_title);
        }
    }

    @OnClick(R.id.xBtn)
    public void xBtnClicked(){
        // Clearing the text runs the TextWatcher, which marks the nickname invalid and shows the
        // example hint again.
        nickNameInput.setText("");
    }

    /**
     * With no crop fragment, this uploads the current text and profileImageFile. That file may
     * still be null, in which case no image is sent. During the crop step, it applies the crop
     * instead and returns to the form without uploading.
     */
    @OnClick(R.id.doneBtn)
    public void done(){
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(cropFragmentTag);
        if (fragment == null){
            nickName = nickNameInput.getText().toString();
            uploadProfile(nickName, profileImageFile);
        }else{
            CropInfo cropInfo = (CropInfo) ((CropInfoProvider) fragment).getCropInfo();
            Bitmap bitmap = null;
            if (cropInfo != null) {
                // The crop is taken from the file on disk at sourcePath, limited by the decoder's
                // MAX_IMAGE_SIZE, not from a bitmap held in memory.
                bitmap = cropInfo.cropBitmap(sourcePath, PixelationActivity.BitmapDecoder.MAX_IMAGE_SIZE);
            }
            // The PNG overwrites the temp copy at sourcePath. Only when the write succeeds does
            // the preview change and the image count as ready. The fragment is removed in both
            // cases.
            if (ImageUtils.writePng(bitmap, sourcePath, 100)){
                profileImage.setSrcScale(1f);
                profileImage.setCircleBorderColor(0);
                profileImage.setImageBitmap(bitmap);
                profileImageFile = new File(sourcePath);
                profileImageReady.onNext(true);
            }
            titleView.setText(R.string.edit_profile_title);
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
        }
    }

    @OnClick(R.id.cameraIcon)
    public void cameraIconClicked(){
        // Counts as user interaction, so a valid nickname can make the screen ready once a subject
        // next emits.
        nickNameFocused = true;
        boolean isNeedToRequestUserPermission = false;
        String permission = PermissionHelper.getDeniedPermission(PicassoApplication.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // A non-empty result is treated as a denied permission and requested. The picker then
        // opens from onRequestPermissionsResult instead of here.
        if (!TextUtils.isEmpty(permission)){
            isNeedToRequestUserPermission = true;
            requestStoragePermission(permission);
        }

        if (!isNeedToRequestUserPermission){
            openImagePicker();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profilesetting);
        unbinder = ButterKnife.bind(this);
        isVerticalShowing = getIntent().getBooleanExtra(isVerticalExtraKey,true);

        // Vertical mode slides up from the bottom and shows the close button. Horizontal mode
        // slides in from the right and shows the back button. Exactly one of the two is visible.
        if (isVerticalShowing){
            overridePendingTransition(R.anim.slide_from_bottom_200,R.anim.fade_out_500);
            closeBtn.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
        }else{
            overridePendingTransition(R.anim.slide_from_right_300,R.anim.slide_to_left_300);
            closeBtn.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
        }

        // Emits whenever either subject changes, once both have a value, which the defaults make
        // immediate. Example: nickNameValid=true, profileImageReady=false and
        // nickNameFocused=false give false, so done stays disabled.
        disposables.add(
                Flowable.combineLatest(nickNameValid.toFlowable(BackpressureStrategy.LATEST),
                                profileImageReady.toFlowable(BackpressureStrategy.LATEST),
                                (nickNameOk, imageReady)->{
                                    return this.combineReadiness(nickNameOk, imageReady);
                                })
                .subscribe(ready -> this.updateDoneButton(ready))
        );

        // The nickname and stored image path from the view model seed the form when the screen
        // opens.
        disposables.add(settingViewModel.observeNickName()
                .subscribe(nickName -> this.showNickName(nickName))
        );
        // A failing image-path stream falls back to the blank default picture.
        disposables.add(settingViewModel.observeProfileImagePath()
                .subscribe(former -> this.loadProfileImage(former), error -> onProfileLoadError(error))
        );
        // The window resizes when the keyboard opens, so the input and done button stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        nickNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int after) {
                int textLength = charSequence.length();
                // before and after are counts of replaced and inserted characters, not lengths.
                // The hint is refreshed on a pure insertion or a pure deletion, and skipped when
                // characters are replaced one for one, such as "a" replaced by "b".
                if ((before <= 0 && after > 0) ||(before > 0 && after <= 0)) {
                    updateExampleVisibility(textLength);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Strips any underline spans from the text so the nickname shows without
                // underlines.
                UnderlineSpan spans[] = editable.getSpans(0, editable.length(), UnderlineSpan.class);
                for (UnderlineSpan span : spans) {
                    editable.removeSpan(span);
                }
                int length = editable.length();
                if (length > 0) {
                    nickNameInput.setGravity(Gravity.CENTER);
                    char currentChar= editable.charAt(length - 1);
                    // Validity is judged on the whole text, before the trailing character is
                    // trimmed below.
                    if (containsDisallowedChar(editable)){
                        caution.setVisibility(View.VISIBLE);
                        cautionLine.setAlpha(1.0f);
                        cautionLine.setBackgroundColor(Color.parseColor("#fe1a5e"));
                        nickNameValid.onNext(false);
                    }else{
                        caution.setVisibility(View.GONE);
                        cautionLine.setAlpha(0.2f);
                        cautionLine.setBackgroundColor(Color.parseColor("#000000"));
                        nickNameValid.onNext(true);
                    }
                    // Drop the last typed character when it exceeds the limit or is whitespace
                    if ((length > maxNickNameLength)||Character.isWhitespace(currentChar)){
                        editable.replace(length - 1, length, "");
                    }
                }else{
                    // Empty text is left-aligned and invalid, with no caution shown.
                    nickNameInput.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                    caution.setVisibility(View.GONE);
                    cautionLine.setAlpha(0.2f);
                    cautionLine.setBackgroundColor(Color.parseColor("#000000"));
                    nickNameValid.onNext(false);
                }
                // Uses the current length, so after a trim the counter reads 12/12 and not 13/12.
                letterCount.setText((editable.length())+"/"+ maxNickNameLength);
            }
        });

        nickNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view == nickNameInput){
                    if (hasFocus){
                        nickNameFocused = true;
                    }
                }
            }
        });

        // Starts centred, which matches the non-empty styling in the watcher.
        nickNameInput.setGravity(Gravity.CENTER);
    }

    /**
     * Ready when an image is prepared, or when the nickname is valid and the user has interacted.
     * A valid nickname loaded from the server alone does not enable done.
     */
    private Boolean combineReadiness(Boolean nickNameOk, Boolean imageReady){
        com.tencent.mm.opensdk.utils.Log.d("profileReady?", nickNameOk+"      "+imageReady +"   "+nickNameFocused);
        return (imageReady || (nickNameOk && nickNameFocused));
    }


    private void updateDoneButton(Boolean ready){
        if (ready){
            doneBtn.setAlpha(1.0f);
            doneBtn.setClickable(true);
        }else{
            // Disabled state: the button is dimmed and stops receiving clicks.
            doneBtn.setAlpha(0.2f);
            doneBtn.setClickable(false);
        }
    }

    /**
     * An empty stored nickname only resets the counter and leaves the validity flag unchanged.
     * setText on a non-empty name also runs the TextWatcher before the valid flag is pushed here.
     */
    private void showNickName(String nickName){
        if (nickName.length() > 0){
            nickNameInput.setText(nickName);
            letterCount.setText((nickName.length())+"/"+maxNickNameLength);
            exampleText.setVisibility(View.GONE);
            nickNameValid.onNext(true);
        }else{
            letterCount.setText("0/"+maxNickNameLength);
        }
    }

    /**
     * The stored value is a relative path, prefixed with the image domain from CommonPrefs. The
     * downloaded bitmap is shown, then saved to profileImagePath. The image counts as ready only
     * if that save succeeds, so an unchanged picture can be re-uploaded.
     */
    private void loadProfileImage(String imagePath){
        if (imagePath.length() > 0){
            String loadPath = CommonPrefs.getPrefs().getImageDomain() + imagePath;
            glideManager.asBitmap()
                    .load(loadPath)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(final Bitmap bitmap, final Transition<? super Bitmap> glideAnimation) {
                            profileImage.setSrcScale(1f);
                            profileImage.setCircleBorderColor(0);
                            profileImage.setImageBitmap(bitmap);
                            if (ImageUtils.writePng(bitmap, profileImagePath, 100)){
                                profileImageFile = new File(profileImagePath);
                                profileImageReady.onNext(true);
                            }
                        };

                        @Override
                        public void onLoadFailed(final Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            setDefaultProfileImage(profileImage);
                        }
                    });

        }else{
            setDefaultProfileImage(profileImage);
        }
    }

    /**
     * The error itself is not reported. The screen just shows the default picture.
     */
    private void onProfileLoadError(final Throwable throwable) {
       setDefaultProfileImage(profileImage);
    }

    /**
     * Default look: profile background and border colours, with the blank icon scaled to 0.67 of
     * the circle. It also pushes "not ready", which can disable done unless a focused valid
     * nickname remains.
     */
    public void setDefaultProfileImage(BitmapCircleImageView imageView){
        imageView.setCircleBgColor(getResources().getColor(R.color.profile_bg_color));
        imageView.setSrcScale(.67f);
        imageView.setCircleBorderColor(getResources().getColor(R.color.profile_border_color));
        imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pablo_blank));
        profileImageReady.onNext(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are unbound here, and clearing the disposables stops view-model callbacks from
        // reaching the nulled view fields.
        unbinder.unbind();
        disposables.clear();
    }

    /**
     * Upper bound enforced by trimming in the TextWatcher and shown in every counter text.
     */
    private int maxNickNameLength = 12;

    public void updateExampleVisibility(int length){
        if (length > 0){
            this.exampleText.setVisibility(View.GONE);
        }else{
            this.exampleText.setVisibility(View.VISIBLE);
        }
    }

    // ASCII letters or digits
    public boolean isAllowedNickChar(int value){
        // Takes a code point. Character.isDigit accepts any Unicode decimal digit, not only '0' to
        // '9'. Example: 'A' (65) passes, '_' (95) fails.
        return ((65 <= value && value <= 90) || (97 <= value && value <= 122) || (Character.isDigit(value)));
    }

    /**
     * Stops at the first disallowed character. Empty input returns false.
     */
    public boolean containsDisallowedChar(Editable input) {
        for (char item : input.toString().toCharArray() ) {
            if (!isAllowedNickChar(item)) {
                return true;
            }
        }
        return false;
    }

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The image is downsampled to about 360 px wide and saved to a second fixed file, and that
     * smaller file is uploaded. With a null image, null is passed and only the nickname changes.
     * Results are observed on the main thread because the handlers touch views.
     */
    public void uploadProfile(String nickName, File profileImage){
        File smallProfileImage = null;
        if (profileImage != null) {
            BitmapFactory.Options options = ProfileSettingActivity.SampledOptionsFactory.createSampledOptions(profileImage.getPath());
            Bitmap bitmap = BitmapLoadUtils.loadBitmapWithOptions(profileImage.getPath(), options);
            String smallImagePath = FileUtil.getAppFilesDir() + "/" + "my_profile_image_resized.png";
            ImageUtils.savePng(bitmap, smallImagePath, 100);
            smallProfileImage = new File(smallImagePath);
        }

        disposables.add(settingViewModel.updateProfile(nickName, smallProfileImage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( response -> handleUploadResult(nickName, response),
                    error -> showError(error))
        );
    }

    private void handleUploadResult(String nickName, ProfileUploadResponse response){
        // Code 0 means success: the nickname and any returned image path are stored in the view
        // model, and the screen closes. Any other code shows the server's message in a dialog and
        // stays open.
        if (response.getCode() == 0){
            settingViewModel.setNickName(nickName);
            if (response.getResult() != null) {
                settingViewModel.setProfileImagePath(response.getResult());
            }
            exitViaBackBtn();
        }else{
            showConfirmDialog(response.getMessage());
        }
    }

    private void showError(Throwable throwable) {
        // Transport or stream errors go to the shared toaster, not the dialog used for server
        // codes.
        toaster.toast(throwable);
    }

    private void openImagePicker(){
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        // Must match the code checked in onActivityResult.
        int requestCode = 101;
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored. On success the picked content is
        // copied to a local file, because the crop step works on a file path.
        if (requestCode == 101 && resultCode == RESULT_OK) {
             sourcePath = copyUriToTempFile(data.getData());
             startCrop(sourcePath);
        }
    }

    /**
     * Returns null when the URI is null or cannot be opened. startCrop then finishes the activity.
     * The fixed temp file is deleted and rewritten on each pick. Its path is built by plain
     * concatenation, so the cache directory string is expected to end with a separator.
     */
    private String copyUriToTempFile(Uri originUri) {
        if (originUri == null) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = this.getContentResolver().openInputStream(originUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (inputStream == null) {
            return null;
        }
        String cacheDir = FileUtil.getCacheTempDir();
        File f = new File(cacheDir +"profileImageTemp.png");
        FileUtils.deleteIfExists(f);
        FileUtils.writeStreamToFile(f, inputStream);
        return f.toString();
    }

    /**
     * Decodes in two passes: bounds only, then the real decode with inSampleSize set. The target
     * height keeps the aspect ratio. Example: a 1080x1920 image targets 360x640.
     */
    public static class SampledOptionsFactory {
        public static BitmapFactory.Options createSampledOptions(String imagePath) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            options.inSampleSize = ImageUtils.sampleSizeFor(options, 360, (int) (((float)options.outHeight/options.outWidth)*360));
            options.inJustDecodeBounds = false;
            return options;
        }
    }
    /**
     * An unreadable pick finishes the whole screen rather than returning to the form.
     */
    private void startCrop(String fileFullPath) {
        boolean validFile = isValidImageFile(fileFullPath);
        if(!validFile){
            finish();
            return;
        }
        Bundle bundle = createCropArgs(fileFullPath);
        showCropFragment(cropFragmentTag, bundle, false);
    }

    /**
     * replace() puts the fragment in contentArea under the tag that the other methods look up.
     * commitAllowingStateLoss is used because this runs from onActivityResult, which can come
     * before the activity resumes, when a plain commit may throw.
     */
    private void showCropFragment(String tag, Bundle bundle, boolean addToBackstack) {
        Fragment cropFragment = ProfileImageCropFragment.newInstance();

        if(bundle != null)  cropFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.contentArea, cropFragment, tag);
        if(addToBackstack) fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commitAllowingStateLoss();
        titleView.setText(getString(R.string.crop));
    }



    private Bundle createCropArgs(String bitmapPath) {
        Bundle bundle = new Bundle();
        bundle.putString("file-path", bitmapPath);
        return bundle;
    }

    /**
     * Valid means a non-empty path, an existing file, and a bounds-only decode that reports
     * positive dimensions. A bounds-only decode allocates no pixels.
     */
    private boolean isValidImageFile(String fileFullPath) {
        if(TextUtils.isEmpty(fileFullPath)) return false;

        File imageFile = new File(fileFullPath);
        if(!imageFile.exists()) return false;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileFullPath, options);

        int height = options.outHeight;
        int width = options.outWidth;

        return (height > 0 && width > 0);
    }

    private void requestStoragePermission(String permission){
        // Request code 2 is the one matched in onRequestPermissionsResult.
        PermissionHelper.requestNativePermissions(this, new String[]{permission}, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker opens only if the permission is now held. A denial does nothing further.
        if (requestCode == 2 && PermissionHelper.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openImagePicker();
        }
    }
    /**
     * Created on first use and reused afterwards.
     */
    private PixelProgressDialog loadingDialog;

    public void showLoading() {
        // Posts to the UI thread, so this can be called from any thread.
        runOnUiThread(() -> showLoadingDialog());
    }

    private void showLoadingDialog() {
        // Returns early when the dialog is already visible, so repeated calls do not stack
        // dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new PixelProgressDialog(this);
        }

        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        runOnUiThread(()-> hideLoadingDialog());
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Non-cancellable dialog with a single confirm button. It is kept in a field so the button
     * listener can dismiss it, and each call replaces that field.
     */
    public void showConfirmDialog(String message) {
        PixelDialog.PixelDialogBuilder builder = new PixelDialog.PixelDialogBuilder(this, false);
        builder.setMessage(message)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                })
        ;
        dialog = builder.build();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        dialog.show();
    }
}
