/*
 * Builds an ACTION_SEND intent that carries the video file as EXTRA_STREAM with the movie share
 * type, and hands it to the system chooser with no package set. canShare asks the package manager
 * whether any activity matches that intent. share resolves the same intent again right before
 * starting the chooser, and returns false when an input is missing or nothing can handle it.
 */
package com.cyvotor.pablo.component.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvotor.pablo.util.DeviceInfo;

import java.io.File;

/**
 * Shares the video file through the system chooser, with no target app set.
 */
public class ChooserShare extends ShareHandler {
	@Override
	public boolean share(String filePath, Context applicationContext, Activity activity) {
		if(activity == null || applicationContext == null || TextUtils.isEmpty(filePath)) return false;
		Intent intent = buildIntent(filePath);
		// startActivity would throw ActivityNotFoundException if no activity matched, so this
		// returns false first.
		if(intent.resolveActivity(activity.getPackageManager()) == null) return false;
		activity.startActivity(Intent.createChooser(intent, null));
		return true;
	}

	@Override
	public boolean canShare(String filePath, Activity activity) {
		// Unlike share, only null is rejected here, not an empty path.
		if(filePath == null || activity == null) return false;
		return !activity.getPackageManager()
				.queryIntentActivities(buildIntent(filePath), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	private Intent buildIntent(String filePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(ShareType.MOVIE.toString());
		Uri videoUri = getFileUri(new File(filePath));
		// Lets the app that receives the stream read the URI on devices where this check is true.
		if(DeviceInfo.isNougatOrLater())
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(Intent.EXTRA_STREAM, videoUri);
		return intent;
	}
}
