/*
 * Shares a video to Instagram through an explicit ACTION_SEND intent of type video/mp4. share
 * wraps the file in a FileProvider Uri under the authority "<app package>.provider". It launches
 * only when an Instagram activity resolves. canShare builds a similar intent with getFileUri,
 * which gives a FileProvider Uri on Nougat and later and a file Uri before. It only reports
 * whether such an activity resolves and starts nothing.
 */
package com.cyvotor.pablo.component.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.cyvotor.pablo.component.share.ShareTargets.SharePlatform;
import com.cyvotor.pablo.util.DeviceInfo;

import java.io.File;
import java.util.List;

public class InstagramShare extends ShareHandler {
	@Override
	public boolean share(String filePath, Context applicationContext, Activity activity) {
		// A null context or activity, or an empty path, returns false before any intent is built.
		if(activity == null || applicationContext == null || TextUtils.isEmpty(filePath)) return false;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(ShareType.MOVIE.toString());
		File file = new File(filePath);
		// FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
		// the provider's configured paths.
		Uri contentUri =
						FileProvider.getUriForFile(applicationContext,
										applicationContext.getApplicationContext().getPackageName()
														+ ".provider", file);
		intent.putExtra(Intent.EXTRA_STREAM, contentUri);

		intent.setPackage(SharePlatform.INSTAGRAM.getPackageName());

		boolean successful = false;
		// Find out if Instagram installed locally
		List<ResolveInfo> resInfo = activity.getPackageManager()
						.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// The first resolved activity whose package starts with the Instagram package name becomes
		// the explicit target; with no match, share returns false without launching.
		for(ResolveInfo info : resInfo) {
			if(info.activityInfo.packageName.startsWith(SharePlatform.INSTAGRAM.getPackageName())) {
				// if it does we tell Instagram to use it for the sharing
				intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				successful = true;
				break;
			}
		}

		// if instagram can be invoked do it
		if(successful) {
			activity.startActivity(intent);
		}

		return successful;
	}

	@Override
	public boolean canShare(String filePath, Activity activity) {
		// Null checks only; an empty path still proceeds and builds a Uri for it.
		if(filePath == null || activity == null) return false;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(ShareType.MOVIE.toString());
		File file = new File(filePath);
		Uri videoUri = getFileUri(file);
		if(DeviceInfo.isNougatOrLater())
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra(Intent.EXTRA_STREAM, videoUri);
		intent.setPackage(SharePlatform.INSTAGRAM.getPackageName());

		boolean successful = false;
		// Find out if Instagram installed locally
		List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for(ResolveInfo info : resInfo) {
			if(info.activityInfo.packageName.startsWith(SharePlatform.INSTAGRAM.getPackageName())) {
				// if it does we tell Instagram to use it for the sharing
				intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				successful = true;
				break;
			}
		}
		// True only when an Instagram activity resolved; the built intent is then discarded.
		return successful;
	}
}
