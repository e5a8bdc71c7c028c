package com.cyvotor.pablo.component.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.util.DeviceInfo;

import java.io.File;

/**
 * Each subclass builds an ACTION_SEND intent for one platform. share() launches it, and canShare()
 * only reports whether it resolves.
 */
public abstract class ShareHandler {
	public abstract boolean share(String filePath, Context context, Activity activity);

	public abstract boolean canShare(String filePath, Activity activity);

	/**
	 * Looks up the path in the external video MediaStore and returns the string uri/_ID. With no
	 * match, the path is returned unchanged. Because the selection uses LIKE, % and _ in the path
	 * act as wildcards.
	 */
	protected String resolveMediaPath(String path, ContentResolver contentResolver) {
		String videoPath = path;
		Uri uri = MediaStore.Video.Media.getContentUri("external");
		String[] projection = {android.provider.MediaStore.Video.Media._ID};

		String selection = MediaStore.Video.Media.DATA + " LIKE ?";
		String[] selectionArgs = new String[] { path };

		//Filter results
		Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);

		if (cursor != null && cursor.getCount() != 0) {
			// Only the first matching row is used.
			cursor.moveToFirst();
			long videoId = cursor.getLong(cursor.getColumnIndex(projection[0]) );
			videoPath =  uri + "/" + videoId;
		}
		if (cursor != null) {
			cursor.close();
		}
		return videoPath;
	}

	/**
	 * Constructs a Uri for a given File: a FileProvider content Uri on Nougat and later,
	 * a plain file Uri otherwise.
	 *
	 * @param file File to get the Uri of
	 * @return Uri to the given file.
	 */
	protected Uri getFileUri(File file) {
		return DeviceInfo.isNougatOrLater()
				? FileProvider.getUriForFile(PicassoApplication.getAppContext(), PicassoApplication.getAppContext().getApplicationContext().getPackageName() + ".provider", file)
				: Uri.fromFile(file);
	}
}
