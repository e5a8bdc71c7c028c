/*
 * Shares a video to Weibo in the same way as WeChatShare, with the Weibo package as the target.
 * share resolves a MediaStore Uri through resolveMediaPath and launches the matching Weibo
 * activity if one exists. canShare uses getFileUri and only answers whether such an activity
 * resolves. A null argument throws rather than returning false.
 */
package com.cyvotor.pablo.component.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.cyvotor.pablo.component.share.ShareTargets.SharePlatform;
import com.cyvotor.pablo.util.DeviceInfo;

import java.io.File;
import java.util.List;

public class WeiboShare extends ShareHandler {
	@Override
	public boolean share(String filePath, Context applicationContext, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(ShareType.MOVIE.toString());
		// The Uri is the MediaStore row for the path when one exists; otherwise it is the raw path
		// parsed as-is.
		Uri videoUri = Uri.parse(resolveMediaPath(filePath, applicationContext.getContentResolver()));
		// Grant flags are added only from Nougat on, matching the content Uris used there.
		if(DeviceInfo.isNougatOrLater())
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.setPackage(SharePlatform.WEIBO.getPackageName());
		intent.putExtra(Intent.EXTRA_STREAM, videoUri);
		boolean successful = false;
		// Find out if Weibo installed locally
		List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// The first resolved activity whose package name starts with the Weibo package becomes the
		// explicit target. With no match, share returns false and launches nothing.
		for(ResolveInfo info : resInfo) {
			if(info.activityInfo.packageName.startsWith(SharePlatform.WEIBO.getPackageName())) {
				// if it does we tell Weibo to use it for the sharing
				intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				successful = true;
				break;
			}
		}

		// if Weibo can be invoked do it
		if(successful) {
			activity.startActivity(intent);
		}

		return successful;
	}

	@Override
	public boolean canShare(String filePath, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(ShareType.MOVIE.toString());
		// new File throws NullPointerException for a null filePath, since there is no guard here.
		File file = new File(filePath);
		// This is a FileProvider Uri on Nougat and later and a file Uri before, unlike the
		// MediaStore Uri used in share.
		Uri videoUri = getFileUri(file);
		if(DeviceInfo.isNougatOrLater())
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.setPackage(SharePlatform.WEIBO.getPackageName());
		intent.putExtra(Intent.EXTRA_STREAM, videoUri);

		boolean successful = false;
		// Find out if Weibo installed locally
		List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for(ResolveInfo info : resInfo) {
			if(info.activityInfo.packageName.startsWith(SharePlatform.WEIBO.getPackageName())) {
				// if it does we tell Weibo to use it for the sharing
				intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				successful = true;
				break;
			}
		}
		// True only when a Weibo activity resolves for this intent; the intent itself is
		// discarded.
		return successful;
	}
}
