// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.data;

import com.torrerio.imobilelite.commons.EventStatus;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Holds the listener type the feature query services report to (GetFeaturesByBufferService).
 */
public class GetFeaturesByGeometryService {

    /**
     * Receives a feature query's outcome; waitUntilProcessed blocks until the submitted query
     * task has ended.
     */
    public static abstract class GetFeaturesEventListener {
        /**
         * Stays null when process returned without submitting a task.
         */
        private Future<?> future;

        /**
         * Called from the pool thread with the result and PROCESS_COMPLETE or PROCESS_FAILED.
         */
        public abstract void onGetFeaturesStatusChanged(Object sourceObject, EventStatus status);

        protected void setProcessFuture(Future<?> future) {
            this.future = future;
        }

        /**
         * Returns at once when no task was submitted for this listener.
         */
        public void waitUntilProcessed() throws InterruptedException, ExecutionException {
            if (this.future == null) {
                return;
            }
            this.future.get();
        }
    }
}
