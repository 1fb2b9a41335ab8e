/*
 * For each intent it receives, the service starts a FileDownloader task that saves the URL given
 * in the "map_url" extra to one fixed file on external storage. Every listener callback is empty,
 * so the outcome is never reported anywhere.
 */
package com.nordatec.dsat.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

public class FileDownloadService extends IntentService {

	private String tag = FileDownloadService.class.getSimpleName();

	
	/**
	 * Android creates services through the public no-argument constructor, which passes in the
	 * worker thread name.
	 */
	public FileDownloadService() {
		this("FileDownloadService");
	}

	public FileDownloadService(String name) {
		super(name);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
			// Every intent writes to this same target path.
			String path = Environment.getExternalStorageDirectory().toString() + "/supermap/macau.mbtiles";
			String url = intent.getStringExtra("map_url");
			FileDownloader downloader = FileDownloader.getImpl();
			// onHandleIntent returns as soon as start() has been called.
			downloader.create(url).setPath(path).setListener(new FileDownloadListener() {

				@Override
				protected void completed(BaseDownloadTask task) {
				}

				@Override
				protected void error(BaseDownloadTask task, Throwable e) {
				}

				@Override
				protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
				}

				@Override
				protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
				}

				@Override
				protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
				}

				@Override
				protected void warn(BaseDownloadTask task) {
				}
			}).start();
	}
}
