/*
 * Sets up a timer-based search with a scheduler whose run() queues a GetPoiInfoByInput task on the
 * presenter's timer with no delay. The task's run body and the handler's message handling do no
 * work yet.
 */
package com.nordatec.dsat.transfer.fragment.input;

import android.os.Handler;
import android.os.Message;

import com.nordatec.dsat.util.TransferQueryManager;

import java.util.Timer;
import java.util.TimerTask;

public class InputSearchPresenter implements InputSearchConstract.InputSearchBasePresenter {

    private Timer timer;

    private TransferQueryManager queryManager;

    class GetPoiInfoByInput extends TimerTask{
        @Override
        public void run() {
        }
    }


    private class MainHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            int what=msg.what;

        }
    }

    class GetPoiInfoScheduler implements Runnable {
        InputSearchPresenter presenter;

        @Override
        public void run() {
            // The presenter field and its timer must both be set before run(), or this line throws
            // a NullPointerException.
            presenter.timer.schedule(presenter.new GetPoiInfoByInput(), 0);
        }
    }


}
