/*
 * Runs the download off the main thread. It creates the FileDownloader, stores its file size on
 * the service so DownApkHandler can detect completion, and then runs the download with a progress
 * listener built from this thread. Any exception is printed and the thread ends.
 */
package com.velvivan.service;

import com.velvivan.download.FileDownloader;

import java.io.File;

/**
 * 下载线程
 *
 */
class DownApkThread extends Thread {
	final DownApkService service;


	private final String url;

	/**
	 * 文件路径
	 */
	private final File target;

	DownApkThread(DownApkService service, String url, File target) {
		
		this.service = service;
		this.url = url;
		this.target = target;
	}
	public void run() {
		service.downloader = new FileDownloader(service.getApplicationContext(),
				url, target, 2);
		service.fileSize = service.downloader.getFileSize();
	System.out.println("文件大小"+service.fileSize);
		try {
			service.downloader.download(new DownloadProgressListener(this));
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

}
