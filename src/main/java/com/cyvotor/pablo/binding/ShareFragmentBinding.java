/*
 * Maps the share screen's inflated layout onto the view fields of PanelLayoutBinding and wires
 * three click handlers to a ReplayClickHandler view model. mapBindings fills a 31-slot array in
 * which slots 4 to 30 are found through sViewsWithIds and slots 0 to 3 have no entry there.
 * setViewModel marks bit 1 and invalidateAll sets bit 2, and executeBindings runs its work when
 * either is present, binding one lazily created listener per click target to the current view
 * model. Each listener forwards its click to one ReplayClickHandler method.
 */
package com.cyvotor.pablo.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.MissionNotificationView;
import com.cyvotor.pablo.pixel3d.Pixel3dReplayFragment.ReplayClickHandler;
import com.cyvotor.pablo.view.FontTextView;
import com.cyvotor.pablo.view.UnderlinedTextView;

/**
 * Data binding implementation for Share screen
 */
public class ShareFragmentBinding extends PanelLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each value is the array slot mapBindings stores that view in, and the constructor casts
        // by these same slots, so both must change together; a mismatch hands the wrong view to a
        // field or fails the cast.
        sViewsWithIds.put(R.id.scrollView, 4);
        sViewsWithIds.put(R.id.scrollChild, 5);
        sViewsWithIds.put(R.id.content_top_guideline, 6);
        sViewsWithIds.put(R.id.bottom_container, 7);
        sViewsWithIds.put(R.id.hash_tag_layout, 8);
        sViewsWithIds.put(R.id.hashTagTextView, 9);
        sViewsWithIds.put(R.id.colorBottomController, 10);
        sViewsWithIds.put(R.id.center_guideline, 11);
        sViewsWithIds.put(R.id.top_guideline, 12);
        sViewsWithIds.put(R.id.btn_save_bg, 13);
        sViewsWithIds.put(R.id.btn_save, 14);
        sViewsWithIds.put(R.id.btn_instagram_bg, 15);
        sViewsWithIds.put(R.id.btn_instagram, 16);
        sViewsWithIds.put(R.id.btn_faceBook_bg, 17);
        sViewsWithIds.put(R.id.btn_faceBook, 18);
        sViewsWithIds.put(R.id.btn_more_bg, 19);
        sViewsWithIds.put(R.id.btn_more, 20);
        sViewsWithIds.put(R.id.fragmentContainer, 21);
        sViewsWithIds.put(R.id.transit_image_view, 22);
        sViewsWithIds.put(R.id.colorTopControllerLayout, 23);
        sViewsWithIds.put(R.id.colorTopController, 24);
        sViewsWithIds.put(R.id.backBtn, 25);
        sViewsWithIds.put(R.id.backBtnTouchArea, 26);
        sViewsWithIds.put(R.id.playBtn, 27);
        sViewsWithIds.put(R.id.toast_area, 28);
        sViewsWithIds.put(R.id.toastTextView, 29);
        sViewsWithIds.put(R.id.notificationView, 30);
    }

    /**
     * Each is created on the first bind with a non-null view model and then reused; later binds
     * only swap the presenter inside it.
     */
    private FacebookClickListener facebookListener;
    private InstagramClickListener instagramListener;
    private MoreClickListener moreListener;

    // views
    private final ConstraintLayout rootLayout;
    // 1: viewModel
    private long mDirtyFlags = -1L;

    public ShareFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // 31 slots: index 0 is the root ConstraintLayout, and the rest feed the super
        // constructor's view parameters.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    private ShareFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[22],
                (FrameLayout) bindings[26],
                (RelativeLayout) bindings[7],
                (ImageButton) bindings[18],
                (View) bindings[17],
                (ImageButton) bindings[16],
                (View) bindings[15],
                (ImageButton) bindings[20],
                (View) bindings[19],
                (ImageButton) bindings[14],
                (View) bindings[13],
                (Guideline) bindings[11],
                (ConstraintLayout) bindings[10],
                (RelativeLayout) bindings[24],
                (FrameLayout) bindings[23],
                (Guideline) bindings[6],
                (FrameLayout) bindings[21],
                (LinearLayout) bindings[8],
                (UnderlinedTextView) bindings[1],
                (FontTextView) bindings[9],
                (MissionNotificationView) bindings[30],
                (ImageView) bindings[27],
                (FrameLayout) bindings[2],
                (ImageView) bindings[3],
                (ConstraintLayout) bindings[5],
                (NestedScrollView) bindings[4],
                (RelativeLayout) bindings[28],
                (FontTextView) bindings[29],
                (Guideline) bindings[12],
                (ImageView) bindings[25]
                );
        this.underlinedTitle.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.footerFrame.setTag(null);
        this.footerImage.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full refresh. Assigning instead of OR-ing drops a pending bit 1, but
            // mask 3 in executeBindings still covers the view model.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 6 is accepted; a non-null value of any type other than ReplayClickHandler makes
        // the cast throw ClassCastException.
        if (6 == variableId) {
            setViewModel((ReplayClickHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void setViewModel(ReplayClickHandler viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR keeps a pending full-refresh bit, so a view model set right after construction
            // gives flags 2|1 = 3.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReplayClickHandler viewModel = this.viewModel;

        MoreClickListener viewModelOnShareHashtagAndroidViewViewOnClickListener = null;
        FacebookClickListener viewModelOnPlayClickAndroidViewViewOnClickListener = null;
        InstagramClickListener viewModelOnResetClickAndroidViewViewOnClickListener = null;

        // Mask 3 is bit 1 or bit 2. With a null view model the three locals stay null, and the
        // next block passes null to setOnClickListener, which removes the click handlers from
        // those views.
        if ((dirtyFlags & 3) != 0) {

                if (viewModel != null) {
                    // read viewModel::onPlayClick
                    viewModelOnPlayClickAndroidViewViewOnClickListener = (facebookListener == null) ? (facebookListener = new FacebookClickListener()) : facebookListener;
                    // bind stores the view model in the cached listener and returns that same
                    // object, because the view model is non-null here; the one instance is rebound
                    // on every pass.
                    viewModelOnPlayClickAndroidViewViewOnClickListener = viewModelOnPlayClickAndroidViewViewOnClickListener.bind(viewModel);
                    // read viewModel::onResetClick
                    viewModelOnResetClickAndroidViewViewOnClickListener = (instagramListener == null) ? (instagramListener = new InstagramClickListener()) : instagramListener;
                    viewModelOnResetClickAndroidViewViewOnClickListener = viewModelOnResetClickAndroidViewViewOnClickListener.bind(viewModel);
                    // read viewModel::onShareHashtag
                    viewModelOnShareHashtagAndroidViewViewOnClickListener = (moreListener == null) ? (moreListener = new MoreClickListener()) : moreListener;
                    viewModelOnShareHashtagAndroidViewViewOnClickListener = viewModelOnShareHashtagAndroidViewViewOnClickListener.bind(viewModel);
                }
        }
        // underlinedTitle forwards to onShareHashtag, footerFrame to onPlayClick and footerImage
        // to onResetClick, through MoreClickListener, FacebookClickListener and
        // InstagramClickListener in that order.
        if ((dirtyFlags & 3) != 0) {

            this.underlinedTitle.setOnClickListener(viewModelOnShareHashtagAndroidViewViewOnClickListener);
            this.footerFrame.setOnClickListener(viewModelOnPlayClickAndroidViewViewOnClickListener);
            this.footerImage.setOnClickListener(viewModelOnResetClickAndroidViewViewOnClickListener);
        }
    }

    /**
     * Turns a View click into ReplayClickHandler.onPlayClick on the presenter stored by bind.
     */
    public static class FacebookClickListener implements View.OnClickListener {
        private ReplayClickHandler presenter;

        public FacebookClickListener bind(ReplayClickHandler presenter) {
            this.presenter = presenter;
            // Returning null for a null presenter lets the caller clear the view's click listener
            // instead of attaching one with no presenter behind it.
            return (presenter == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // The presenter comes from the latest bind, so a view model replaced by setViewModel
            // takes effect once executeBindings has run.
            presenter.onPlayClick(arg0);
        }
    }
    /**
     * Follows the same pattern, forwarding clicks to onResetClick.
     */
    public static class InstagramClickListener implements View.OnClickListener {
        private ReplayClickHandler presenter;

        public InstagramClickListener bind(ReplayClickHandler presenter) {
            this.presenter = presenter;
            return (presenter == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            presenter.onResetClick(arg0);
        }
    }
    /**
     * Follows the same pattern, forwarding clicks to onShareHashtag.
     */
    public static class MoreClickListener implements View.OnClickListener {
        private ReplayClickHandler presenter;

        public MoreClickListener bind(ReplayClickHandler presenter) {
            this.presenter = presenter;
            return (presenter == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            presenter.onShareHashtag(arg0);
        }
    }
}
