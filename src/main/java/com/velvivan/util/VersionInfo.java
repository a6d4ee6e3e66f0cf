/*
 * install opens the same file that FileDownloader writes, APK_NAME in the given folder. It uses a
 * VIEW intent typed as an Android package, which the system installer handles.
 */
package com.velvivan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * The update package: its file name in the download folder, and its installation.
 */
public class VersionInfo {
	public static final String APK_NAME = "update.apk";

	/**
	 * Starts the system installer on the update downloaded into dir.
	 */
	public static void install(File dir, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(dir, APK_NAME)),
				"application/vnd.android.package-archive");
		// NEW_TASK is needed when context is not an activity, for example a service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
