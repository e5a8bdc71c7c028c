/*
 * ButterKnife binding for PixelActivity. The constructor looks up the four annotated views in the
 * source view and assigns them to the activity's fields, failing when one is missing or has the
 * wrong type. unbind nulls those fields again, and PixelActivity calls it in onDestroy.
 */
package com.cyvotor.pablo.pixel2d;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.component.view.AdNotificationView;
import com.cyvotor.pablo.component.view.BlockView;
import com.cyvotor.pablo.component.view.MissionNotificationView;

public class PixelActivity_ViewBinding implements Unbinder {
    private PixelActivity target;

    public PixelActivity_ViewBinding(PixelActivity target, View source) {
        this.target = target;

        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragmentContainer, "field 'fragmentContainer'", FrameLayout.class);
        target.missionNotificationView = Utils.findRequiredViewAsType(source, R.id.notificationView, "field 'missionNotificationView'", MissionNotificationView.class);
        target.adNotificationView = Utils.findRequiredViewAsType(source, R.id.adNotificationView, "field 'adNotificationView'", AdNotificationView.class);
        target.blockView = Utils.findRequiredViewAsType(source, R.id.blockView, "field 'blockView'", BlockView.class);
    }

    @Override
    public void unbind() {
        PixelActivity target = this.target;
        // A second unbind throws, because the first call nulled target.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.fragmentContainer = null;
        target.missionNotificationView = null;
        target.adNotificationView = null;
        target.blockView = null;
    }
}
