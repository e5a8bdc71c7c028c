/*
 * Connects the views of PixelationReplayFragment's layout to the fragment's fields and sends taps
 * on seven of them to its click handlers. The constructor looks up each view by id in source and
 * assigns it to the matching field. For each clickable view it also keeps the view in a private
 * field, so unbind can remove its listener. unbind clears all fields and listeners and may run
 * only once per binding.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.PixelReplayView;
import com.cyvotor.pablo.view.FontTextView;

public class PixelationReplayFragment_ViewBinding implements Unbinder {

    /**
     * The bound fragment; unbind sets it to null, and a later unbind detects the second call that
     * way.
     */
    private PixelationReplayFragment target;

    /**
     * Views that got click listeners, kept so unbind can clear them after the fragment's fields
     * are nulled.
     */
    private View dimmView;
    private View cancelView;
    private View originalView;
    private View heartView;
    private View twirlView;
    private View starView;
    private View shareView;

    /**
     * Each required lookup fails with an exception when the id is absent from source or the view
     * has another type, and the quoted text names the field in that message. Lookups run in the
     * order shown, so the first failure stops all later bindings.
     */
    public PixelationReplayFragment_ViewBinding(final PixelationReplayFragment target, View source) {
        this.target = target;

        target.replayView = Utils.findRequiredViewAsType(source, R.id.replayView, "field 'replayView'", PixelReplayView.class);
        target.saveBtn = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'saveBtn'", ImageButton.class);
        target.instagramBtn = Utils.findRequiredViewAsType(source, R.id.btn_instagram, "field 'instagramBtn'", ImageButton.class);
        target.faceBookBtn = Utils.findRequiredViewAsType(source, R.id.btn_faceBook, "field 'faceBookBtn'", ImageButton.class);
        target.moreBtn = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'moreBtn'", ImageButton.class);
        target.playBtn = Utils.findRequiredViewAsType(source, R.id.playBtn, "field 'playBtn'", ImageView.class);
        target.playBtnTouchArea = Utils.findRequiredViewAsType(source, R.id.playBtnTouchArea, "field 'playBtnTouchArea'", FrameLayout.class);
        target.hashTagPabloTextView = Utils.findRequiredViewAsType(source, R.id.hashTagPabloTextView, "field 'hashTagPabloTextView'", TextView.class);
        target.toastArea = Utils.findRequiredViewAsType(source, R.id.toast_area, "field 'toastArea'", RelativeLayout.class);
        target.toastTextView = Utils.findRequiredViewAsType(source, R.id.toastTextView, "field 'toastTextView'", TextView.class);
        target.baseLayout = Utils.findRequiredViewAsType(source, R.id.baseLayout, "field 'baseLayout'", ConstraintLayout.class);
        target.colorBottomController = Utils.findRequiredViewAsType(source, R.id.colorBottomController, "field 'colorBottomController'", ConstraintLayout.class);
        // A plain lookup followed by castView keeps the untyped View in a local, so it can be
        // stored in dimmView and given a listener.
        View view = Utils.findRequiredView(source, R.id.dimmLayout, "field 'dimmLayout' and method 'onClickDimm'");
        target.dimmLayout = Utils.castView(view, R.id.dimmLayout, "field 'dimmLayout'", LinearLayout.class);
        dimmView = view;
        // The debouncing listener ignores further taps until it re-enables itself after the
        // current one, so a quick double tap calls onClickDimm once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDimm();
            }
        });
        // Cancel, original, heart, twirl, star and share below follow the same pattern: lookup,
        // cast, keep the view, set a debounced listener for its handler.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClickCancel'");
        target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.originalLayout, "field 'originalLayout' and method 'onClickOriginal'");
        target.originalLayout = Utils.castView(view, R.id.originalLayout, "field 'originalLayout'", LinearLayout.class);
        originalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOriginal();
            }
        });
        view = Utils.findRequiredView(source, R.id.heartLayout, "field 'heartLayout' and method 'onClickHeart'");
        target.heartLayout = Utils.castView(view, R.id.heartLayout, "field 'heartLayout'", LinearLayout.class);
        heartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHeart();
            }
        });
        view = Utils.findRequiredView(source, R.id.twirlLayout, "field 'twirlLayout' and method 'onClickTwirl'");
        target.twirlLayout = Utils.castView(view, R.id.twirlLayout, "field 'twirlLayout'", LinearLayout.class);
        twirlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTwirl();
            }
        });
        view = Utils.findRequiredView(source, R.id.starLayout, "field 'starLayout' and method 'onClickStar'");
        target.starLayout = Utils.castView(view, R.id.starLayout, "field 'starLayout'", LinearLayout.class);
        starView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStar();
            }
        });
        // These three description texts take no taps, so only the typed lookup is needed.
        target.duration_desc = Utils.findRequiredViewAsType(source, R.id.duration_desc, "field 'duration_desc'", TextView.class);
        target.pixel_desc = Utils.findRequiredViewAsType(source, R.id.pixel_desc, "field 'pixel_desc'", TextView.class);
        target.error_desc = Utils.findRequiredViewAsType(source, R.id.error_desc, "field 'error_desc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.shareLayout, "field 'shareLayout' and method 'onClickShare'");
        target.shareLayout = Utils.castView(view, R.id.shareLayout, "field 'shareLayout'", ConstraintLayout.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShare();
            }
        });
        // The remaining lookups are plain typed bindings with no listeners.
        target.replayLayout = Utils.findRequiredViewAsType(source, R.id.replayLayout, "field 'replayLayout'", ConstraintLayout.class);
        target.try_toast_area = Utils.findRequiredViewAsType(source, R.id.try_toast_area, "field 'try_toast_area'", RelativeLayout.class);
        target.tv_original = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'tv_original'", FontTextView.class);
        target.tv_star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tv_star'", FontTextView.class);
        target.tv_twirl = Utils.findRequiredViewAsType(source, R.id.tv_twirl, "field 'tv_twirl'", FontTextView.class);
        target.tv_heart = Utils.findRequiredViewAsType(source, R.id.tv_heart, "field 'tv_heart'", FontTextView.class);
    }

    /**
     * Nulls every bound field on the fragment, so it keeps no views after unbinding, then detaches
     * the seven click listeners.
     */
    @Override
    public void unbind() {
        PixelationReplayFragment target = this.target;
        // A second call finds target null and throws, so each binding must be unbound exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other reset, so a repeated call reaches the check above.
        this.target = null;
        target.replayView = null;
        target.saveBtn = null;
        target.instagramBtn = null;
        target.faceBookBtn = null;
        target.moreBtn = null;
        target.playBtn = null;
        target.playBtnTouchArea = null;
        target.hashTagPabloTextView = null;
        target.toastArea = null;
        target.toastTextView = null;
        target.baseLayout = null;
        target.colorBottomController = null;
        target.dimmLayout = null;
        target.tv_cancel = null;
        target.originalLayout = null;
        target.heartLayout = null;
        target.twirlLayout = null;
        target.starLayout = null;
        target.duration_desc = null;
        target.pixel_desc = null;
        target.error_desc = null;
        target.shareLayout = null;
        target.replayLayout = null;
        target.try_toast_area = null;
        target.tv_original = null;
        target.tv_star = null;
        target.tv_twirl = null;
        target.tv_heart = null;
        // The anonymous listeners capture the fragment, so removing them ends the views'
        // references to it.
        dimmView.setOnClickListener(null);
        dimmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        originalView.setOnClickListener(null);
        originalView = null;
        heartView.setOnClickListener(null);
        heartView = null;
        twirlView.setOnClickListener(null);
        twirlView = null;
        starView.setOnClickListener(null);
        starView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
