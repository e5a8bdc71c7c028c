/*
 * Shares a video to Facebook with an ACTION_SEND intent of type video/mp4, restricted to the
 * Facebook package. share starts the activity only if a matching Facebook activity resolves. The
 * stream Uri is the MediaStore content Uri from resolveMediaPath when the file is indexed,
 * otherwise the raw path parsed as a Uri. canShare ignores its arguments and only asks the
 * Facebook SDK ShareDialog whether it can show video content.
 */
package com.cyvotor.pablo.component.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.facebook.share.model.ShareVideoContent;
import com.cyvotor.pablo.component.share.ShareTargets.SharePlatform;
import com.cyvotor.pablo.util.DeviceInfo;

import java.util.List;

public class FacebookShare extends ShareHandler {
	@Override
	public boolean share(String filePath, Context applicationContext, Activity activity) {
		boolean successful = false;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(ShareType.MOVIE.toString());
		Uri uri = Uri.parse(resolveMediaPath(filePath, applicationContext.getContentResolver()));
		if(DeviceInfo.isNougatOrLater())
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.setPackage(SharePlatform.FACEBOOK.getPackageName());
		intent.putExtra(Intent.EXTRA_STREAM, uri);

		// Find out if facebook installed locally
		List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// Pins the intent to the first resolved activity whose package starts with the Facebook
		// package name. If none matches, nothing is started and false is returned.
		for(ResolveInfo info : resInfo) {
			if(info.activityInfo.packageName.startsWith(SharePlatform.FACEBOOK.getPackageName())) {
				// if it does we tell Facebook to use it for the sharing
				intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				successful = true;
				break;
			}
		}

		// if facebook can be invoked do it
		if(successful) {
			activity.startActivity(intent);
		}

		return successful;
	}

	@Override
	public boolean canShare(String filePath, Activity activity) {
		return com.facebook.share.widget.ShareDialog.canShow(ShareVideoContent.class);
	}
}
