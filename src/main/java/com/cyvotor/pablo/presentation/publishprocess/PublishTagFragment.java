/*
 * Lets the user add, edit and delete up to three hashtags for an image, then either publish the
 * image or change the tags of an item already on the server. The tag list and the image come from
 * PublishProcessViewModel streams subscribed in observeData. Each tag emission redraws the tag
 * list and its highlight overlay, and picks add mode or edit mode by whether any item is marked
 * selected. Tag clicks, send and cancel only call into the view model, so the screen changes only
 * when the view model emits again. OK joins the tags into one "#a #b" string and finishes the
 * activity on success.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.publish.PublishResponse;
import com.cyvotor.pablo.common.KeyboardVisibilityWatcher;
import com.cyvotor.pablo.common.PixelDialog;
import com.cyvotor.pablo.common.PixelDialog.PixelDialogBuilder;
import com.cyvotor.pablo.common.PixelToast;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.navigation.scheme.SchemeParser;
import com.cyvotor.pablo.presentation.gallery.GalleryRecentViewModel;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.transform.AlphaBitmapTransformation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Objects;

public class PublishTagFragment extends UnbindableFragment {
  public static final String TAG = PublishTagFragment.class.getSimpleName();

  /**
   * viewModel and glide must be set before onActivityCreated, because setupViews hands glide to
   * the adapters and observeData subscribes to viewModel.
   */
  PublishProcessViewModel viewModel;
  GalleryRecentViewModel galleryViewModel;
  RequestManager glide;

  @BindView(R.id.editModeBackground) View editModeBackground;
  @BindView(R.id.dimmLayout) LinearLayout dimmLayout;
  @BindView(R.id.topDimmLayout) LinearLayout topDimmLayout;
  @BindView(R.id.title) TextView title;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.recyclerViewForHighLighting) RecyclerView recyclerViewForHighLighting;
  @BindView(R.id.et_tag) EditText et_tag;
  @BindView(R.id.iv_send) ImageView iv_send;
  @BindView(R.id.scrollView) ScrollView scrollView;
  @BindView(R.id.itemImageView) ImageView itemImageView;
  @BindView(R.id.bt_ok) ImageView bt_ok;
  @BindView(R.id.bt_back) ImageView bt_back;
  @BindView(R.id.relativeLayoutInScrollView) RelativeLayout relativeLayoutInScrollView;
  @BindView(R.id.tagPageParent) RelativeLayout tagPageParent;
  @BindView(R.id.bottomLayout) View bottomLayout;
  @BindView(R.id.letterCount) TextView letterCount;
  @BindView(R.id.contentArea) View contentArea;

  /**
   * True when publishing a new image and false when changing tags of a published item. It is also
   * stored in the arguments so it survives recreation.
   */
  private boolean enterMode = false;

  private TagAdapter tagAdapter;
  private TagVisibilityAdapter highlightAdapter;

  /**
   * Adapter position of the tag being edited, or -1 in add mode. onClickSend branches on this
   * value.
   */
  private int selectedPosition = -1;
  /**
   * Holds the adapter click subscriptions and the view model stream subscriptions.
   */
  private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
  private KeyboardVisibilityWatcher keyboardObserver;
  PixelDialog dialog;
  /**
   * Counts how often et_tag has gained focus since onActivityCreated. The max-tag alert needs it
   * above zero, so the first focus gain never shows the alert.
   */
  private int focusCount;
  private InputMethodManager imm;

  private KeyboardVisibilityWatcher.KeyboardListener keyboardListener =
      new KeyboardVisibilityWatcher.KeyboardListener() {
        @Override public void onKeyboardVisibilityChanged(boolean isVisible, int height,
            int bottom) {
        }
      };
  /**
   * True while an existing tag is edited. It is set by a tag click and cleared when an emitted
   * list has no selected item. It shrinks the target height in centerScrollView and exempts focus
   * from the max-tag alert.
   */
  private boolean editMode;

  /**
   * Posted to the scroll view so it runs after layout, when heights are measured. Each branch
   * subtracts the current scrollY, so the relative smoothScrollBy ends at an absolute target.
   */
  public void centerScrollView() {

    scrollView.post(new Runnable() {
      @Override public void run() {

        float viewHeight;
        if (editMode) {
          // In edit mode 44dp is taken off the visible height, so centring aims at a shorter
          // viewport.
          viewHeight = scrollView.getHeight() - (int) DisplayUtils.dipToPx(44);
        } else {
          viewHeight = scrollView.getHeight();
        }

        if (scrollView.getChildAt(0) != null) {
          float childHeight = scrollView.getChildAt(0).getHeight();
          float contentHeight = contentArea.getHeight();
          int alreadyscrolledAmount = scrollView.getScrollY();
          // scrollAmount is the full scroll range, and half of it centres the child. Example:
          // child 1000px and view 600px give 400, target 200; from scrollY 50 the scroll is by
          // 150.
          int scrollAmount = (int) (childHeight - viewHeight);

          if (contentHeight <= viewHeight) {

            int[] recyclerViewLocation = new int[2];
            int[] editModeBgLocation = new int[2];
            recyclerView.getLocationOnScreen(recyclerViewLocation);
            editModeBackground.getLocationOnScreen(editModeBgLocation);

            int recyclerViewY = recyclerViewLocation[1];

            int editModeBackgroundY = editModeBgLocation[1];

            Log.d("TagScrollTest 0",
                "recyclerViewY :" + recyclerViewY + "  editModeBackgroundY : " + editModeBackgroundY);

            // When the content fits, add mode always centres. Edit mode centres only if the tag
            // list's bottom reaches below the top of the edit background on screen.
            if (!editMode || (editMode && recyclerViewY + recyclerView.getHeight()
                > editModeBackgroundY)) {
              Log.d("TagScrollTest 1",
                  "alreadyscrolledAmount :" + alreadyscrolledAmount + "  scrollAmount : "
                      + scrollAmount / 2);
              scrollView.smoothScrollBy(0, (-alreadyscrolledAmount + scrollAmount / 2));
            }
          } else {
            // (int) (contentHeight - viewHeight)/2 : half the height by which the content exceeds the view
            Log.d("TagScrollTest 2",
                "alreadyscrolledAmount :" + alreadyscrolledAmount + "  scrollAmount : " + scrollAmount
                    / 2 + " more scrollAmount : " + (int) (contentHeight - viewHeight) / 2);
            // When content is taller than the viewport, the target is half the scroll range plus
            // half the overflow plus 20dp. Example: child 1200, view 600, content 800 and 20dp =
            // 40px give 300 + 100 + 40 = 440, minus scrollY.
            scrollView.smoothScrollBy(0, (-alreadyscrolledAmount
                + ((int) (childHeight - viewHeight) / 2
                + ((int) (contentHeight - viewHeight) / 2)))
                + (int) DisplayUtils.dipToPx(20));
          }
        }
      }
    });
  }

  /**
   * A public no-argument constructor is required so Android can re-create the fragment;
   * newInstance is the way to pass enterMode.
   */
  public PublishTagFragment() {
  }

  public static PublishTagFragment newInstance(boolean enterMode) {
    PublishTagFragment fragment = new PublishTagFragment();
    fragment.enterMode = enterMode;
    Bundle args = new Bundle();
    args.putBoolean("enterMode", enterMode);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The binder is kept in the inherited unbinder field so the view bindings can be released
    // later.
    View view = inflater.inflate(R.layout.fragment_publish_tag, container, false);
    unbinder = ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The argument overrides the field, because after recreation the field is back to false while
    // the Bundle still holds the flag.
    if (getArguments() != null) {
      enterMode = getArguments().getBoolean("enterMode", enterMode);
    }

    // getView is non-null here because onCreateView returned the inflated view; requireNonNull
    // throws if that ever fails.
    keyboardObserver = new KeyboardVisibilityWatcher(Objects.requireNonNull(getView()));
    keyboardObserver.addKeyboardListener(keyboardListener);

    focusCount = 0;

    // setupViews must run first: it creates the adapters that observeData's tag emissions call
    // setItems on.
    setupViews();
    observeData();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();

    if (keyboardObserver != null) {
      keyboardObserver.removeKeyboardListener(keyboardListener);
    }
  }

  private void setupViews() {
    // With ADJUST_RESIZE the window shrinks when the keyboard appears; the resulting layout pass
    // fires the global layout listener, which re-centres the tags.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    // Keeps the dim layer at least two thirds of the real screen height, e.g. 1920px tall gives
    // 1280px.
    dimmLayout.setMinimumHeight((int) (DisplayUtils.getRealScreenSize().y / 1.5f));
    imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    // recyclerView
    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
    // Tags flow left to right and wrap onto new lines, packed at the start and centred vertically
    // within each line.
    layoutManager.setFlexDirection(0);
    layoutManager.setFlexWrap(1);
    layoutManager.setJustifyContent(0);
    layoutManager.setAlignItems(2);
    // No item animator, so setItems redraws instantly instead of animating each list change.
    recyclerView.setItemAnimator(null);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = (int) DisplayUtils.dipToPx(3.3f);
        outRect.right = (int) DisplayUtils.dipToPx(3.5f);
        outRect.top = (int) DisplayUtils.dipToPx(12);
      }
    });

    // recyclerViewForHighLighting
    FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(getContext());
    layoutManager2.setFlexDirection(0);
    layoutManager2.setFlexWrap(1);
    layoutManager2.setJustifyContent(0);
    layoutManager2.setAlignItems(2);
    recyclerViewForHighLighting.setItemAnimator(null);
    recyclerViewForHighLighting.setLayoutManager(layoutManager2);
    recyclerViewForHighLighting.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = (int) DisplayUtils.dipToPx(3.3f);
        outRect.right = (int) DisplayUtils.dipToPx(3.5f);
        outRect.top = (int) DisplayUtils.dipToPx(12);
      }
    });

    // Adapters and their click subscriptions are created once per fragment instance. A recreated
    // view reuses them instead of subscribing again.
    if (tagAdapter == null) {
      tagAdapter = new TagAdapter(glide);
      // A tag click enters edit mode for that tag.
      disposables.add(tagAdapter.getSelectClicks().subscribe(this::onEditTagRequested));
      // Delete clicks go to onDeleteTagRequested, which removes the tag at the clicked position.
      disposables.add(tagAdapter.getDeleteClicks().subscribe(this::onDeleteTagRequested));
    }
    recyclerView.setAdapter(tagAdapter);

    if (highlightAdapter == null) {
      highlightAdapter = new TagVisibilityAdapter(glide);
    }
    recyclerViewForHighLighting.setAdapter(highlightAdapter);

    et_tag.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length against 20, e.g. "7/20". Send is enabled only for non-empty
        // text.
        letterCount.setText(s.length() + "/20");
        if (s.length() > 0) {
          enableSend();
        } else {
          disableSend();
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
        // Strips every UnderlineSpan after each change so no underline styling stays in the field.
        for (UnderlineSpan e : s.getSpans(0, s.length(), UnderlineSpan.class)) {
          s.removeSpan(e);
        }
      }
    });

    letterCount.setText("0/" + 20);

    if (enterMode) {

      title.setText(getString(R.string.enter_tag));
    } else {
      title.setText(getString(R.string.edit_tag));
    }

    // Fires on every layout pass of the list, so centring re-runs whenever tags change or the
    // keyboard resizes the window.
    recyclerView.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {

            centerScrollView();
          }
        });
  }

  /**
   * Only asks the view model to mark the tag. The edit UI appears when the tag stream emits the
   * item as selected.
   */
  private void onEditTagRequested(RecyclerView.ViewHolder selected) {
    editMode = true;
    selectedPosition = selected.getAdapterPosition();
    viewModel.checkTag(selectedPosition);
  }

  private void onDeleteTagRequested(RecyclerView.ViewHolder selected) {
    selectedPosition = selected.getAdapterPosition();
    viewModel.removeTag(selectedPosition);
  }

  private void observeData() {
    disposables.add(viewModel.getTagItems()
        .toFlowableFor(this)
        .subscribe(list -> {
          if (list.size() > 0) {
            enableOkButton();
          } else {
            disableOkButton();
          }
          String currentTagEditing = "";
          boolean tagSelected = false;
          // If several items were marked selected, the last one's name is used.
          for (TagItem item : list) {
            if (item.selected) {
              tagSelected = true;
              currentTagEditing = item.name;
            }
          }
          tagAdapter.setItems(list);
          highlightAdapter.setItems(list);

          // Edit mode: dim the page, show the overlay list, and fill the field with the tag name,
          // cursor at the end.
          if (tagSelected) {
            showDimm();
            recyclerViewForHighLighting.setVisibility(View.VISIBLE);
            requestTagFocus();
            et_tag.setText(currentTagEditing);
            et_tag.setSelection(currentTagEditing.length());
          } else {
            recyclerViewForHighLighting.setVisibility(View.INVISIBLE);
            hideDimm();
            editMode = false;
            selectedPosition = -1;
            et_tag.setText("");
            // Add mode: below three tags the field is focused for another entry. At three, send is
            // disabled and the keyboard hidden.
            if (viewModel.getTagItems().getValue().size() < 3) {
              requestTagFocus();
            } else {
              Log.d("keyboardHiding : ", "max dataSet detected");
              disableSend();
              clearTagFocus();
              imm.hideSoftInputFromWindow(et_tag.getWindowToken(), 0);
            }
          }
        }, e -> {
          Log.d(TAG, "observeData: " + e.getMessage());
        })
    );

    disposables.add(viewModel.getImageToPublish()
        .toFlowableFor(this)
        .subscribe(publish -> {

          showImage(publish);
        }, e -> {
          Log.d(TAG, "observeData: " + e.getMessage());
        })
    );
  }

  /**
   * A local image loads from the thumbnail file. Otherwise the path is appended to the image
   * domain and shown in grayscale.
   */
  private void showImage(InfoOfImageToPublish publish) {
    Log.d("thumbnailPath", publish.getThumbnailPath());
    String thumbnailPath = publish.getThumbnailPath();
    File file = new File(thumbnailPath);

    if (publish.isImageInLocal) {
      loadThumbnailFile(file, 1, glide);
    } else {
      loadColoredThumbnail(thumbnailPath, 1, glide);
    }
  }

  @OnFocusChange(R.id.et_tag)
  public void onFocusChanged(View view, boolean hasFocus) {
    Log.d("keyboardHiding : ", "focusChanged : " + hasFocus);
    // Only a later focus gain in add mode with three or more tags shows the limit alert and drops
    // focus again. Edit mode may focus freely.
    if (hasFocus && viewModel.getTagItems().getValue().size() >= 3 && !editMode && focusCount > 0) {
      showAlert(String.format(getString(R.string.maximum_tag_count_noti), 3));
      disableSend();
      imm.hideSoftInputFromWindow(et_tag.getWindowToken(), 0);
      clearTagFocus();
    }
    if (hasFocus) {
      Log.d("howmanyfocus", "focus");
      focusCount++;
    }
  }

  @OnClick(R.id.cancelEditMode)
  void onClickEditModeCancel() {
    viewModel.setTagChecked(false, selectedPosition);
  }

  /**
   * Both modes reject text with any character outside ASCII letters and digits, showing a toast
   * for 2000 ms. Otherwise the selected tag is updated or a new one added.
   */
  @OnClick(R.id.iv_send)
  public void onClickSend() {
    if (selectedPosition != -1) {

      if (hasNonEnglish(et_tag.getText())) {
        new PixelToast(getActivity()).showMessage(getString(R.string.tag_english_only), 2000);
      } else {
        viewModel.updateTag(et_tag.getText().toString(), false, selectedPosition);
      }
    } else {

      if (hasNonEnglish(et_tag.getText())) {
        new PixelToast(getActivity()).showMessage(getString(R.string.tag_english_only), 2000);
      } else {
        viewModel.addTag(et_tag.getText().toString());
      }
    }
  }

  public void enableSend() {
    iv_send.setSelected(true);
    iv_send.setClickable(true);
  }

  public void disableSend() {
    iv_send.setSelected(false);
    iv_send.setClickable(false);
  }

  /**
   * Letters are limited to ASCII, but Character.isDigit accepts any Unicode decimal digit, not
   * only 0-9.
   */
  public boolean isTagChar(int code) {
    return ('A' <= code && code <= 'Z') || ('a' <= code && code <= 'z') || Character.isDigit(code);
  }

  public boolean hasNonEnglish(Editable editable) {
    for (char c : editable.toString().toCharArray()) {
      if (!isTagChar(c)) {
        return true;
      }
    }
    return false;
  }

  @OnClick(R.id.bt_back)
  public void onClickBack() {
    if (getActivity() != null) getActivity().finish();
  }

  /**
   * Example: tags "cat" and "dog" give "#cat #dog"; trim drops the trailing space, and an empty
   * list gives "".
   */
  @OnClick(R.id.bt_ok)
  public void onClickOK() {
    String mergedTags = "";

    for (TagItem item : viewModel.getTagItems().getValue()) {
      mergedTags += "#" + item.name + " ";
    }

    mergedTags = mergedTags.trim();

    if (enterMode) {
      // doOnSuccess runs on the io thread and sets the app-wide loading flag to true; the result
      // then moves to the main thread to finish or report the error.
      viewModel.publishItem(mergedTags,
        viewModel.getImageToPublish().getValue().getLocalItemId(),
          viewModel.getImageToPublish().getValue().isGif())
          .observeOn(Schedulers.io())
          .doOnSuccess(PublishTagFragment::onPublishSaved)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::onPublishFinished, this::notifyPublishError);
    } else {
      viewModel.requestTagChange(viewModel.getImageToPublish().getValue().getServerItemId(), mergedTags)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::closeOnSuccess, this::notifyRequestError);
    }
  }

  private static void onPublishSaved(PublishResponse response) {
    PicassoApplication.getInstance()
        .getLoadingLiveData()
        .accept(true);
  }

  private void onPublishFinished(PublishResponse response) {
    if (getActivity() != null) getActivity().finish();
    // Finishes the activity, then opens the gallery through the app scheme with requestLatest.
    SchemeParser.handleScheme(Uri.parse("pablo://gallery?requestLatest"));
  }

  private void notifyPublishError(Throwable e) {
    // Skips the dialog when the error arrives after the fragment has detached, since building it
    // needs a context.
    if (isAdded() && getContext() != null) {
      showErrorAlert(e.getMessage());
    }
  }

  private void closeOnSuccess(Object item) {
    if (getActivity() != null) getActivity().finish();
  }

  private void notifyRequestError(Throwable e) {
    if (isAdded() && getContext() != null) {
      showErrorAlert(e.getMessage());
    }
  }

  private void clearTagFocus() {
    et_tag.clearFocus();
  }

  /**
   * Makes the field focusable before requesting focus. The keyboard is shown 100 ms later, after
   * focus has settled.
   */
  private void requestTagFocus() {
    et_tag.setFocusable(true);
    et_tag.setFocusableInTouchMode(true);
    et_tag.requestFocus();
    if (getActivity().getCurrentFocus() instanceof EditText) {
      Log.d("focusTest : ", "Edittext");
    } else if (getActivity().getCurrentFocus() instanceof ImageView) {
      Log.d("focusTest : ", "ImageView");
    }
    et_tag.postDelayed(() -> showKeyboard(), 100);
  }

  private void showKeyboard() {
    imm.showSoftInput(et_tag, 0);
  }

  public void showDimm() {
    topDimmLayout.setVisibility(View.VISIBLE);
    dimmLayout.setVisibility(View.VISIBLE);
    editModeBackground.setVisibility(View.VISIBLE);
  }

  public void hideDimm() {
    topDimmLayout.setVisibility(View.INVISIBLE);
    dimmLayout.setVisibility(View.INVISIBLE);
    editModeBackground.setVisibility(View.INVISIBLE);
  }

  public void enableOkButton() {
    bt_ok.setAlpha(1f);
    bt_ok.setClickable(true);
  }

  public void disableOkButton() {
    bt_ok.setAlpha(0.3f);
    bt_ok.setClickable(false);
  }

  private void loadColoredThumbnail(String thumbnailPath, float scale, RequestManager glide) {
    ColorMatrix colorMatrix = new ColorMatrix();
    // Saturation 0 makes the filter grayscale. It is set on the ImageView itself, not on the Glide
    // request.
    colorMatrix.setSaturation(0);
    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);

    String thumbnailUrl = CommonPrefs.getPrefs().getImageDomain() + thumbnailPath;
    itemImageView.setColorFilter(filter);
    glide.load(thumbnailUrl)
        .apply(new com.bumptech.glide.request.RequestOptions().transforms(new Transformation[]{new AlphaBitmapTransformation(getContext(), scale)}))
        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
        .into(itemImageView);
  }

  /**
   * The signature is keyed on the file's last-modified time, so Glide's cache misses and reloads
   * when the file is rewritten.
   */
  private void loadThumbnailFile(File file, float scale, RequestManager glide) {
    glide.load(file)
        .apply(new com.bumptech.glide.request.RequestOptions().transforms(new Transformation[]{new AlphaBitmapTransformation(getContext(), scale)})
        .signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(file.lastModified()))))
        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
        .into(itemImageView);
  }

  /**
   * The dialog field holds the latest dialog, and the confirm button dismisses through it.
   * SOFT_INPUT_STATE_UNCHANGED leaves the keyboard as it was.
   */
  public void showAlert(String message) {
    PixelDialogBuilder dialogBuilder = new PixelDialogBuilder(getContext(), false);

    dialogBuilder.setMessage(message)
        .setCancelable(false)
        .setCanceledOnTouchOutside(false)
        .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });

    dialog = dialogBuilder.build();
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    dialog.show();
  }

  /**
   * Same as showAlert, with an error title added.
   */
  public void showErrorAlert(String message) {
    PixelDialogBuilder dialogBuilder = new PixelDialogBuilder(getContext(), false);

    dialogBuilder.setTitleRes(R.string.error)
        .setMessage(message)
        .setCancelable(false)
        .setCanceledOnTouchOutside(false)
        .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });

    dialog = dialogBuilder.build();
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    dialog.show();
  }
}
