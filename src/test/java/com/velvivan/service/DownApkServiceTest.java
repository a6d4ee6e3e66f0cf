package com.velvivan.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.velvivan.AppTest;
import com.velvivan.download.FileDownloader;
import com.velvivan.util.VersionInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DownApkServiceTest extends AppTest {

	@Test
	public void downloadsTheUpdateAndStartsTheInstallerOnIt() {
		DownApkService service = Robolectric.buildService(DownApkService.class).create().get();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(Environment.getExternalStorageDirectory(), VersionInfo.APK_NAME);
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(service.fileSize, apk.length());
		assertEquals(0, service.getSharedPreferences("down", 0).getAll().size());
		assertEquals(DownApkService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void downloadResumesEachRangeFromItsSavedProgress() throws Exception {
		DownApkService service = Robolectric.buildService(DownApkService.class).get();
		File dir = Files.createTempDirectory("down").toFile();
		DownloadProgressListener listener = new DownloadProgressListener(new DownApkThread(service, service.updateUrl, dir));
		FileDownloader whole = new FileDownloader(service, service.updateUrl, dir, 2);
		int size = whole.getFileSize();
		whole.download(listener);
		File apk = new File(dir, VersionInfo.APK_NAME);
		byte[] full = Files.readAllBytes(apk.toPath());
		assertEquals(size, full.length);

		int half = (size + 1) / 2;
		try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
			file.seek(1000);
			file.write(new byte[half - 1000]);
			file.seek(half + 10);
			file.write(~full[half + 10]);
		}
		SharedPreferences down = service.getSharedPreferences("down", 0);
		down.edit().clear().putInt("0", 1000).putInt("1", size - half).commit();
		FileDownloader resumed = new FileDownloader(service, service.updateUrl, dir, 2);
		resumed.getFileSize();
		resumed.download(listener);
		byte[] after = Files.readAllBytes(apk.toPath());
		assertEquals((byte) ~full[half + 10], after[half + 10]);
		after[half + 10] = full[half + 10];
		assertArrayEquals(full, after);
		assertEquals(half, down.getInt("0", 0));
	}
}
