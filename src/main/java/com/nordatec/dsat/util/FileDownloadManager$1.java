/*
 * A download listener whose six callbacks all have empty bodies, so a task it is attached to runs
 * with its progress, pauses, completion, warnings and errors ignored.
 */
package com.nordatec.dsat.util;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

class FileDownloadManager$1 extends FileDownloadListener {
    FileDownloadManager$1() {
    }

    @Override
    protected void warn(BaseDownloadTask paramBaseDownloadTask) {
    }

    @Override
    protected void progress(BaseDownloadTask paramBaseDownloadTask, int paramInt1, int paramInt2) {
    }

    @Override
    protected void pending(BaseDownloadTask paramBaseDownloadTask, int paramInt1, int paramInt2) {
    }

    @Override
    protected void paused(BaseDownloadTask paramBaseDownloadTask, int paramInt1, int paramInt2) {
    }

    @Override
    protected void completed(BaseDownloadTask paramBaseDownloadTask) {
    }

    @Override
    protected void error(BaseDownloadTask paramBaseDownloadTask, Throwable paramThrowable) {
    }
}
