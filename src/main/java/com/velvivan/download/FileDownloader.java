/*
 * getFileSize must run before download, because download refuses a size of 0. download presizes
 * the file, splits it into equal ranges and starts one RangeThread per range, then waits for all
 * of them. Each thread writes its bytes at its own offset and reports every chunk through the
 * synchronized progress method. progress keeps the running total, saves the range's byte count and
 * tells the listener. An exception in any thread is kept and rethrown once all threads have ended.
 */
package com.velvivan.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvivan.service.DownloadProgressListener;
import com.velvivan.util.VersionInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update file into a folder in byte ranges, one thread a range. The bytes done of
 * each range are kept in the "down" preferences, so a download that stopped resumes where each
 * range left off.
 */
public class FileDownloader {
	private Context context;
	private String url;
	private File file;
	private int threads;
	private int fileSize;
	private int downloaded;
	private Exception failure;
	private SharedPreferences prefs;
	private DownloadProgressListener listener;

	public FileDownloader(Context context, String url, File dir, int threads) {
		this.context = context;
		this.url = url;
		this.file = new File(dir, VersionInfo.APK_NAME);
		this.threads = threads;
	}

	/**
	 * Asks the server for the size of the file, 0 when it can't be had.
	 */
	public int getFileSize() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("HEAD");
			// A server that gives no length returns -1, which becomes 0. On an IOException,
			// fileSize keeps its previous value.
			fileSize = Math.max(conn.getContentLength(), 0);
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileSize;
	}

	/**
	 * Fetches the file's ranges not yet done and reports the bytes downloaded so far.
	 */
	public void download(DownloadProgressListener listener) throws Exception {
		if (fileSize <= 0) {
			throw new IOException("unknown file size: " + url);
		}
		this.prefs = context.getSharedPreferences("down", Context.MODE_PRIVATE);
		this.listener = listener;
		downloaded = 0;
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		// Setting the full length first lets every range thread seek to its own offset and write
		// there.
		out.setLength(fileSize);
		out.close();
		// Ceiling division: 10 bytes over 3 threads gives a block of 4 and the ranges [0,4), [4,8)
		// and [8,10). With 2 bytes over 3 threads, the last range is [2,2) and its thread does
		// nothing.
		int block = (fileSize + threads - 1) / threads;
		RangeThread[] ranges = new RangeThread[threads];
		for (int i = 0; i < threads; i++) {
			int start = Math.min(fileSize, i * block);
			// The count saved for range i, or 0 when there is none, lets that range resume;
			// downloaded starts as the sum of these counts.
			ranges[i] = new RangeThread(i, start, Math.min(fileSize, start + block), prefs.getInt(String.valueOf(i), 0));
			downloaded += ranges[i].done;
		}
		listener.onDownloadSize(downloaded);
		for (RangeThread range : ranges) {
			range.start();
		}
		for (RangeThread range : ranges) {
			range.join();
		}
		if (failure != null) {
			throw failure;
		}
	}

	/**
	 * Synchronized because every range thread calls it. done is the range's total so far, while
	 * bytes is only the new chunk.
	 */
	synchronized void progress(int range, int done, int bytes) {
		downloaded += bytes;
		prefs.edit().putInt(String.valueOf(range), done).commit();
		listener.onDownloadSize(downloaded);
	}

	private class RangeThread extends Thread {
		private final int range;
		private final int start;
		private final int end;
		int done;

		RangeThread(int range, int start, int end, int done) {
			this.range = range;
			this.start = start;
			this.end = end;
			this.done = done;
		}

		@Override
		public void run() {
			if (start + done >= end) {
				return;
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				// The header's end is inclusive, so range [4,8) with 1 byte done asks for
				// "bytes=5-7".
				conn.setRequestProperty("Range", "bytes=" + (start + done) + "-" + (end - 1));
				InputStream in = conn.getInputStream();
				RandomAccessFile out = new RandomAccessFile(file, "rw");
				out.seek(start + done);
				byte[] buffer = new byte[8192];
				int n;
				// Each read is capped at what the range still lacks, so no write goes past end.
				while (start + done < end && (n = in.read(buffer, 0, Math.min(buffer.length, end - start - done))) != -1) {
					out.write(buffer, 0, n);
					done += n;
					progress(range, done, n);
				}
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				failure = e;
			}
		}
	}
}
