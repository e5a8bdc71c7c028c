/*
 * A Toast that inflates its own layout, sets the message text and shows it pinned to the bottom at
 * a fixed offset.
 */
package com.cyvotor.pablo.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;

public class PixelToast extends Toast {

	private Context context;

	public PixelToast(Context context) {
		super(context);
		this.context = context;
	}

	public void showMessage(String message, int length) {
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflate.inflate(R.layout.toast_pixel_default, null);
		TextView textView = (TextView) layout.findViewById(R.id.textView);
		textView.setText(message);

		display(this, layout, length);
	}

	private void display(Toast toast, View layout, int length) {
		// The offset starts at 103 dp. On Galaxy S8 or S8+, or when a navigation bar setting
		// exists without a soft bar, the bar height is subtracted: at density 3 that is 309 px,
		// and with a 144 px bar it becomes 165 px.
		int defaultErrorMargin = (int) DisplayUtils.dipToPx(103.0f);
		if ((DeviceInfo.isGalaxyS8Plus() || DeviceInfo.isGalaxyS8())
				|| ((DisplayUtils.hasNavigationBarSetting()) && (!DisplayUtils.hasSoftNavigationBar()))) {
			defaultErrorMargin = defaultErrorMargin - DisplayUtils.getNavigationBarHeight();
		}
		toast.setGravity(Gravity.BOTTOM, 0, defaultErrorMargin);
		toast.setView(layout);
		toast.setDuration(length);
		toast.show();
	}
}
