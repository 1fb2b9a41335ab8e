package com.nordatec.dsat.util;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * Every override has an empty body, so this listener reacts to no callback.
 */
class FileDownloadManager$1 extends FileDownloadListener {
    FileDownloadManager$1() {
    }

    @Override
    protected void k(BaseDownloadTask paramBaseDownloadTask) {
    }

    @Override
    protected void h(BaseDownloadTask paramBaseDownloadTask, int paramInt1, int paramInt2) {
    }

    @Override
    protected void g(BaseDownloadTask paramBaseDownloadTask, int paramInt1, int paramInt2) {
    }

    @Override
    protected void f(BaseDownloadTask paramBaseDownloadTask, int paramInt1, int paramInt2) {
    }

    @Override
    protected void b(BaseDownloadTask paramBaseDownloadTask) {
    }

    @Override
    protected void d(BaseDownloadTask paramBaseDownloadTask, Throwable paramThrowable) {
    }
}
