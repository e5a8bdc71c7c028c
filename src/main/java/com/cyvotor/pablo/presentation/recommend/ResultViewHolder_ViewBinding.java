/*
 * Looks up the duration, pixel count and miss description TextViews in a ResultViewHolder's item
 * view when constructed, and nulls those fields again on unbind.
 */
package com.cyvotor.pablo.presentation.recommend;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;

public class ResultViewHolder_ViewBinding implements Unbinder {
    private ResultViewHolder target;

    public ResultViewHolder_ViewBinding(ResultViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field in its message, if the id is absent from
        // the view or the view found is not a TextView.
        target.durationTv = Utils.findRequiredViewAsType(source, R.id.duration_desc, "field 'durationTv'", TextView.class);
        target.pixelCountTv = Utils.findRequiredViewAsType(source, R.id.pixel_desc, "field 'pixelCountTv'", TextView.class);
        target.errorCountTv = Utils.findRequiredViewAsType(source, R.id.error_desc, "field 'errorCountTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ResultViewHolder target = this.target;
        // Unbinding works once: target is cleared right after this check, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.durationTv = null;
        target.pixelCountTv = null;
        target.errorCountTv = null;
    }
}
